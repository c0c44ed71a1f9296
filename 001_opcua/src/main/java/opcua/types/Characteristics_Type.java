/*
 * Typed view of an object type holding four Double variables (height, length, weight and width),
 * identified by the same id as Ids.Characteristics_Type.
 */
package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1007")
public interface Characteristics_Type extends BaseObjectType {
    /**
     * These browse names are lower-case, unlike the capitalised names used by the other types in
     * this package.
     */
    static final String HEIGHT = "height";
    static final String LENGTH = "length";
    static final String WEIGHT = "weight";
    static final String WIDTH = "width";

    /**
     * Each property pairs a Node getter that returns the variable node with a value setter and
     * getter; every setter declares StatusException.
     */
    @Mandatory BaseDataVariableType getHeightNode();

    @Mandatory void setHeight(Double value) throws StatusException;
    @Mandatory Double getHeight();

    @Mandatory BaseDataVariableType getLengthNode();

    @Mandatory void setLength(Double value) throws StatusException;
    @Mandatory Double getLength();

    @Mandatory BaseDataVariableType getWeightNode();

    @Mandatory void setWeight(Double value) throws StatusException;
    @Mandatory Double getWeight();

    @Mandatory BaseDataVariableType getWidthNode();

    @Mandatory void setWidth(Double value) throws StatusException;
    @Mandatory Double getWidth();
}
