/*
 * Concrete server node class for the IntelligentSensor object type, id 1002. It inherits all of
 * its accessors from IntelligentSensor_TypeNodeBase unchanged.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the IntelligentSensor type, i=1002
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1002")
public class IntelligentSensor_TypeNode extends IntelligentSensor_TypeNodeBase {
	/**
	 * Only passes the node manager, id and names up to the base class.
	 */
	protected IntelligentSensor_TypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
