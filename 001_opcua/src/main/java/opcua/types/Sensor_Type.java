package opcua.types;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseObjectType;

/**
 * Must match Ids.Sensor_Type. All three children are typed object nodes, not variables, so their
 * getters return the component interfaces.
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1004")
public interface Sensor_Type extends BaseObjectType {
    static final String CHARACTERISTICS = "Characteristics";
    static final String CLASSIFIER = "Classifier";
    static final String OUTPUT = "Output";

    @Mandatory Characteristics_Type getCharacteristicsNode();

    @Mandatory ClassifierType getClassifierNode();

    @Mandatory Output_Type getOutputNode();
}
