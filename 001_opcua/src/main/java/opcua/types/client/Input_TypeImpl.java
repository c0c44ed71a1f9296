package opcua.types.client;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.client.AddressSpace;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * An implementation of the {@link Input_TypeImplBase} type for OPC-UA client.
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1009")
public class Input_TypeImpl extends Input_TypeImplBase {
    /**
     * Creates a new instance of the type.
     * @param context represents the context in which the type is used
     * @param nodeId the NodeId of the node containing the data
     * @param browseName the QName of the type
     * @param displayName the display name of the type
     */
    protected Input_TypeImpl(
            AddressSpace context,
            NodeId nodeId,
            QualifiedName browseName,
            LocalizedText displayName) {
        // Only forwards to the base class; the TypeDefinitionId annotation binds this class to
        // type 1009 in the IntelligentSensor namespace, which the generated model relies on.
        super(context, nodeId, browseName, displayName);
    }
}
