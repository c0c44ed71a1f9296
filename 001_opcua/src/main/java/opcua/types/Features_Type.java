/*
 * Typed view of an object type with no declared members, matching Ids.Features_Type.
 */
package opcua.types;

import com.prosysopc.ua.TypeDefinitionId;
import com.prosysopc.ua.types.opcua.BaseObjectType;

@TypeDefinitionId("nsu=http:/init-owl.de/IntelligentSensor/;i=1008")
public interface Features_Type extends BaseObjectType {

}
