/*
 * Concrete server node class for the Characteristics object type. It adds nothing to its generated
 * base and binds it, through the annotation, to type id 1007.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the Characteristics type, i=1007
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1007")
public class Characteristics_TypeNode extends Characteristics_TypeNodeBase {
	/**
	 * Protected, and only passes its arguments on to the base.
	 */
	protected Characteristics_TypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
