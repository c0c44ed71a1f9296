package opcua.types.client;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.client.AddressSpace;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * An implementation of the {@link Algorithm_TypeImplBase} type for OPC-UA client.
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1006")
public class Algorithm_TypeImpl extends Algorithm_TypeImplBase {
    /**
     * Creates a new instance of the type.
     * @param context represents the context in which the type is used
     * @param nodeId the NodeId of the node containing the data
     * @param browseName the QName of the type
     * @param displayName the display name of the type
     */
    protected Algorithm_TypeImpl(
            AddressSpace context,
            NodeId nodeId,
            QualifiedName browseName,
            LocalizedText displayName) {
        // Only forwards to the base class; the TypeDefinitionId annotation above is what ties this
        // class to type 1006 in the IntelligentSensor namespace, so editing that id breaks the
        // mapping.
        super(context, nodeId, browseName, displayName);
    }
}
