/*
 * Typed view of the classifier object type (id matches Ids.ClassifierType), with string variables
 * for area, location and physical quantity plus a string-array FOI variable. The constants hold
 * their browse names.
 */
package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.Optional;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1003")
public interface ClassifierType extends BaseObjectType {
    static final String AREA = "Area";
    static final String F_O_I = "FOI";
    static final String LOCATION = "Location";
    static final String PHYSICAL_QUANTITY = "PhysicalQuantity";

    @Optional BaseDataVariableType getAreaNode();

    @Optional void setArea(String value) throws StatusException;
    @Optional String getArea();

    @Mandatory BaseDataVariableType getFOINode();

    /**
     * FOI is the only array-valued property here; the others hold a single string.
     */
    @Mandatory void setFOI(String[] value) throws StatusException;
    @Mandatory String[] getFOI();

    @Mandatory BaseDataVariableType getLocationNode();

    @Mandatory void setLocation(String value) throws StatusException;
    @Mandatory String getLocation();

    @Mandatory BaseDataVariableType getPhysicalQuantityNode();

    @Mandatory void setPhysicalQuantity(String value) throws StatusException;
    @Mandatory String getPhysicalQuantity();
}
