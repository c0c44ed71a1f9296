package fusion.manager;

import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * This is an attribute not tied to a single module. Its first constructor argument becomes the
 * UID.
 */
public class AttributeGeneral extends Attribute{

	String attrType;
	String foi;
	
	
	public AttributeGeneral(String type, String attrType, String foi, List<String> suitablePhysPheno, List<String> suitableFeatures, Semaphore iiwowaSemaphore) {
		super(type, suitablePhysPheno, suitableFeatures, iiwowaSemaphore);
		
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
