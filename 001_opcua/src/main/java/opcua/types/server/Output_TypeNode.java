/*
 * Concrete server node class for the Output object type, id 1005. All of its accessors come from
 * Output_TypeNodeBase.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the Output type, i=1005
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1005")
public class Output_TypeNode extends Output_TypeNodeBase {
	/**
	 * Hands its four arguments straight to the base constructor.
	 */
	protected Output_TypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
