/*
 * Concrete server node class for the Sensor object type, id 1004, inheriting its four child
 * accessors unchanged.
 */
package opcua.types.server;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.server.NodeManagerUaNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side node of the Sensor type, i=1004
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1004")
public class Sensor_TypeNode extends Sensor_TypeNodeBase {
	/**
	 * Just forwards its arguments to Sensor_TypeNodeBase.
	 */
	protected Sensor_TypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}
}
