/*
 * Concrete server node class for the model's Algorithm object type. It adds no members; the
 * annotation ties its generated base to type id 1006 in the IntelligentSensor namespace.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the Algorithm type, i=1006
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1006")
public class Algorithm_TypeNode extends Algorithm_TypeNodeBase {
	/**
	 * Only forwards its four arguments to the base constructor.
	 */
	protected Algorithm_TypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
