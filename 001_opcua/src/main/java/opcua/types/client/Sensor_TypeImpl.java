/*
 * Concrete client class for the Sensor type: the TypeDefinitionId annotation ties it to that
 * type's node id, and the constructor only forwards to Sensor_TypeImplBase.
 */
package opcua.types.client;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.client.AddressSpace;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Implementation of the Sensor type, i=1004
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1004")
public class Sensor_TypeImpl extends Sensor_TypeImplBase {
	protected Sensor_TypeImpl(AddressSpace addressSpace, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(addressSpace, nodeId, browseName, displayName);
	}
}
