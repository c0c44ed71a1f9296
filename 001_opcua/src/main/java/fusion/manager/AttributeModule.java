/*
 * An attribute tied to one observed entity, by which AttributeStore.getAttributeModule finds it;
 * everything else comes from Attribute.
 */
package fusion.manager;

import java.util.List;
import java.util.concurrent.Semaphore;

public class AttributeModule extends Attribute{
	
	String foi;
	
	public AttributeModule(String UID, String foi, List<String> suitablePhysPheno, List<String> suitableFeatures, Semaphore iiwowaSemaphore) {
		super(UID, suitablePhysPheno, suitableFeatures, iiwowaSemaphore);
		
		this.foi = foi;
	}
	
	public String getFoi() {
		return foi;
	}

}
