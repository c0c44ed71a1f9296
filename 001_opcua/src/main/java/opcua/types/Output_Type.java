/*
 * Typed view of an output object type (id matches Ids.Output_Type) with three unsigned variables
 * (data length, dimension and port) and a string data type. Both Sensor_Type and Algorithm_Type
 * return this interface from getOutputNode, so one shape describes the outputs of both.
 */
package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

import org.opcfoundation.ua.builtintypes.UnsignedInteger;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1005")
public interface Output_Type extends BaseObjectType {
    /**
     * The name "Dimension" is also used in Input_Type, and each type resolves it within its own
     * children.
     */
    static final String DATA_LENGTH = "DataLength";
    static final String DATA_TYPE = "DataType";
    static final String DIMENSION = "Dimension";
    static final String PORT = "Port";

    /**
     * Each variable has a Node getter for the node itself and a value setter and getter; every
     * setter declares StatusException.
     */
    @Mandatory BaseDataVariableType getDataLengthNode();

    @Mandatory void setDataLength(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getDataLength();

    @Mandatory BaseDataVariableType getDataTypeNode();

    @Mandatory void setDataType(String value) throws StatusException;
    @Mandatory String getDataType();

    @Mandatory BaseDataVariableType getDimensionNode();

    @Mandatory void setDimension(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getDimension();

    @Mandatory BaseDataVariableType getPortNode();

    @Mandatory void setPort(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getPort();
}
