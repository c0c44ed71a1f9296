/*
 * Concrete server node class for the Classifier object type, bound to type id 1007's neighbour
 * 1003 by the annotation; all behaviour lives in ClassifierTypeNodeBase.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the Classifier type, i=1003
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1003")
public class ClassifierTypeNode extends ClassifierTypeNodeBase {
	/**
	 * Forwards its arguments unchanged to ClassifierTypeNodeBase.
	 */
	protected ClassifierTypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
