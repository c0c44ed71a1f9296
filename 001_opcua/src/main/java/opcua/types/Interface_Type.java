package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Must match Ids.Interface_Type. The interface a sensor is read through: its type (e.g. GPIO,
 * UART, USB) and its channel.
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1010")
public interface Interface_Type extends BaseObjectType {
    /**
     * These equal the browse names Interface_TypeNodeBase looks up as literals, so a rename has to
     * change both places or the node getters return null.
     */
    static final String CHANNEL = "Channel";
    static final String TYPE = "Type";

    @Mandatory BaseDataVariableType getChannelNode();

    /**
     * The server implementation wraps StatusException in a RuntimeException instead of throwing
     * it.
     */
    @Mandatory void setChannel(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getChannel();

    @Mandatory BaseDataVariableType getTypeNode();

    @Mandatory void setType(String value) throws StatusException;
    @Mandatory String getType();
}
