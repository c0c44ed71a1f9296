/*
 * An attribute that carries its own attribute type and observed entity besides the UID; port
 * handling, fusion and history all come from Attribute, and AttributeStore gives these attributes
 * the lowest IIWOWA indices.
 */
package fusion.manager;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * This is an attribute not tied to a single module.
 */
public class AttributeGeneral extends Attribute{

	String attrType;
	String foi;
	
	
	public AttributeGeneral(String UID, String attrType, String foi, List<String> suitablePhysPheno, List<String> suitableFeatures, Semaphore iiwowaSemaphore) {
		super(UID, suitablePhysPheno, suitableFeatures, iiwowaSemaphore);
		
		this.foi = foi;
		this.attrType = attrType;
		
	}
	
	
	public String getAttrType() {
		return attrType;
	}
	public String getFoI() {
		return foi;
	}
	
}
