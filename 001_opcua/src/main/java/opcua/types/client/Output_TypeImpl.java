/*
 * Concrete client class for the Output type: the TypeDefinitionId annotation ties it to that
 * type's node id, and the constructor only forwards to Output_TypeImplBase, which holds every
 * accessor.
 */
package opcua.types.client;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.client.AddressSpace;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Implementation of the Output type, i=1005
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1005")
public class Output_TypeImpl extends Output_TypeImplBase {
	protected Output_TypeImpl(AddressSpace addressSpace, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(addressSpace, nodeId, browseName, displayName);
	}
}
