/*
 * Typed view of an input object type (id matches Ids.Input_Type) with an unsigned dimension and a
 * string array of physical quantities.
 */
package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

import org.opcfoundation.ua.builtintypes.UnsignedInteger;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1009")
public interface Input_Type extends BaseObjectType {
    static final String DIMENSION = "Dimension";
    static final String PHYSICAL_QUANTITIES = "PhysicalQuantities";

    @Mandatory BaseDataVariableType getDimensionNode();

    /**
     * UnsignedInteger is the OPC UA builtin type, used because Java has no unsigned 32-bit int.
     */
    @Mandatory void setDimension(UnsignedInteger value) throws StatusException;
    @Mandatory UnsignedInteger getDimension();

    @Mandatory BaseDataVariableType getPhysicalQuantitiesNode();

    @Mandatory void setPhysicalQuantities(String[] value) throws StatusException;
    @Mandatory String[] getPhysicalQuantities();
}
