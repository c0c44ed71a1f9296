package opcua.types.server;

import com.prosysopc.ua.CodegenModel;
import com.prosysopc.ua.nodes.UaInstance;

import java.util.ArrayList;
import java.util.List;

import opcua.types.Serializers;

/**
 * The InformationModel used with the OPC-UA server side code generator.
 */
public class InformationModel {
    /**
     * Creates a list of the server node classes that correspond to the
     * ObjectTypes of the model.
     *
     * @return the list of classes
     */
    private static List<Class<? extends UaInstance>> createClassesList() {
        // Lists every server node class of this package. A new type's node class has to be added
        // here to become part of MODEL.
        ArrayList<Class<? extends UaInstance>> list = new ArrayList<>();
        list.add(Algorithm_TypeNode.class);
        list.add(Characteristics_TypeNode.class);
        list.add(ClassifierTypeNode.class);
        list.add(Input_TypeNode.class);
        list.add(IntelligentSensor_TypeNode.class);
        list.add(Interface_TypeNode.class);
        list.add(Output_TypeNode.class);
        list.add(Sensor_TypeNode.class);
        return list;
    }

    /**
     * The model that provides information about the classes and serializers
     */
    public static final CodegenModel MODEL =
            new CodegenModel(createClassesList(), Serializers.SERIALIZERS);
}
