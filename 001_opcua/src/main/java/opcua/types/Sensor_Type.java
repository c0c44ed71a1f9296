package opcua.types;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseObjectType;

/**
 * Must match Ids.Sensor_Type. All four children are typed object nodes, not variables, so their
 * getters return the component interfaces.
 */
@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1004")
public interface Sensor_Type extends BaseObjectType {
    static final String CHARACTERISTICS = "Characteristics";
    static final String CLASSIFIER = "Classifier";
    static final String INTERFACE = "Interface";
    static final String OUTPUT = "Output";

    @Mandatory Characteristics_Type getCharacteristicsNode();

    @Mandatory ClassifierType getClassifierNode();

    @Mandatory Interface_Type getInterfaceNode();

    @Mandatory Output_Type getOutputNode();
}
