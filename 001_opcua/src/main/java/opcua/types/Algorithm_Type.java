/*
 * Typed client view of the algorithm object type, whose id equals Ids.Algorithm_Type: a string
 * code-path variable plus typed Input and Output child objects, with browse names given by the
 * constants.
 */
package opcua.types;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.BaseObjectType;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1006")
public interface Algorithm_Type extends BaseObjectType {
    static final String CODE_PATH = "CodePath";
    static final String INPUT = "Input";
    static final String OUTPUT = "Output";

    /**
     * Returns the variable node itself, while setCodePath and getCodePath work on its value.
     */
    @Mandatory BaseDataVariableType getCodePathNode();

    @Mandatory void setCodePath(String value) throws StatusException;
    @Mandatory String getCodePath();

    @Mandatory Input_Type getInputNode();

    @Mandatory Output_Type getOutputNode();
}
