/*
 * Typed view of the top-level sensor object type (id matches Ids.IntelligentSensor_Type), exposing
 * two unsigned counts, for algorithms and for sensors.
 */
package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

import org.opcfoundation.ua.builtintypes.UnsignedInteger;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1002")
public interface IntelligentSensor_Type extends BaseObjectType {
    /**
     * Browse names of the two count variables.
     */
    static final String NUM_ALGORITHMS = "NumAlgorithms";
    static final String NUM_SENSORS = "NumSensors";

    @Mandatory BaseDataVariableType getNumAlgorithmsNode();

    /**
     * Takes the OPC UA UnsignedInteger type, not a Java int, so callers must wrap counts before
     * writing.
     */
    @Mandatory void setNumAlgorithms(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getNumAlgorithms();

    @Mandatory BaseDataVariableType getNumSensorsNode();

    @Mandatory void setNumSensors(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getNumSensors();
}
