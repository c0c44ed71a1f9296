package opcua.types.client;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.client.AddressSpace;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * An implementation of the {@link IntelligentSensor_TypeImplBase} type for OPC-UA client.
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1002")
public class IntelligentSensor_TypeImpl extends IntelligentSensor_TypeImplBase {
    /**
     * Creates a new instance of the type.
     * @param context represents the context in which the type is used
     * @param nodeId the NodeId of the node containing the data
     * @param browseName the QName of the type
     * @param displayName the display name of the type
     */
    protected IntelligentSensor_TypeImpl(
            AddressSpace context,
            NodeId nodeId,
            QualifiedName browseName,
            LocalizedText displayName) {
        // Only forwards to the base class; the TypeDefinitionId annotation binds this class to
        // type 1002 in the IntelligentSensor namespace, and the class is registered in
        // InformationModel.
        super(context, nodeId, browseName, displayName);
    }
}
