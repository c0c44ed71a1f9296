package opcua.types.client;

import com.prosysopc.ua.CodegenModel;
import com.prosysopc.ua.nodes.UaInstance;

import java.util.ArrayList;
import java.util.List;

import opcua.types.Serializers;

/**
 * The InformationModel used with the OPC-UA client side code generator.
 */
public class InformationModel {
    /**
     * Creates a list of generated classes that correspond to
     * ObjectTypes, VariableTypes, DataTypes, ReferenceTypes or EventTypes in
     * the model.
     *
     * @return the list of classes
     */
    private static List<Class<? extends UaInstance>> createClassesList() {
        // Each TypeDefinitionId class must appear here, or its nodes are not created as the typed
        // class. The list is built once, when MODEL is initialised.
        ArrayList<Class<? extends UaInstance>> list = new ArrayList<>();
        list.add(Algorithm_TypeImpl.class);
        list.add(Characteristics_TypeImpl.class);
        list.add(ClassifierTypeImpl.class);
        list.add(Features_TypeImpl.class);
        list.add(Input_TypeImpl.class);
        list.add(IntelligentSensor_TypeImpl.class);
        list.add(Output_TypeImpl.class);
        // Eight classes; all of them are registered together with the shared Serializers in one
        // CodegenModel.
        list.add(Sensor_TypeImpl.class);
        return list;
    }

    /**
     * The model that provides information about the classes and serializers
     */
    public static final CodegenModel MODEL =
            new CodegenModel(createClassesList(), Serializers.SERIALIZERS);
}
