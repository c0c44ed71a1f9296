/*
 * Concrete server node class for the Interface object type, id 1010, matching Interface_Type's
 * annotation. It adds nothing to Interface_TypeNodeBase.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the Interface type, i=1010
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1010")
public class Interface_TypeNode extends Interface_TypeNodeBase {
	/**
	 * Merely forwards its arguments to the base constructor.
	 */
	protected Interface_TypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
