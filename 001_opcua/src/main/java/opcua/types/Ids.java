/*
 * Holds parsed ExpandedNodeId constants for the nine custom object types, one per interface in
 * this package. Each string must match the @TypeDefinitionId on the matching interface. All nine
 * share one namespace and differ only in numeric id, from 1002 to 1010.
 */
package opcua.types;

import org.opcfoundation.ua.builtintypes.ExpandedNodeId;

public class Ids {
    public static final ExpandedNodeId Algorithm_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1006");
    public static final ExpandedNodeId Characteristics_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1007");
    public static final ExpandedNodeId ClassifierType = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1003");
    public static final ExpandedNodeId Features_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1008");
    public static final ExpandedNodeId Input_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1009");
    public static final ExpandedNodeId IntelligentSensor_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1002");
    public static final ExpandedNodeId Interface_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1010");
    public static final ExpandedNodeId Output_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1005");
    public static final ExpandedNodeId Sensor_Type = init("nsu=http:/init-owl.de/IntelligentSensor/;i=1004");

    /**
     * Runs once per constant during static initialisation, in the order the fields are declared.
     */
    private static ExpandedNodeId init(String s) {
        return ExpandedNodeId.parseExpandedNodeId(s);
    }
}
