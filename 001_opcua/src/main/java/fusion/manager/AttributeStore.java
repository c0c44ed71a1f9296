/*
 * Holds the module and general attributes and drives their shared steps. These are dropping
 * attributes with too few features, creating one IIWOWA with equal weights and giving each
 * attribute its index, stopping the input threads, and running the thread that writes histories to
 * a CSV file. initIIWOWA must run before startWriteCsvThread, since the writer reads iiwowa on
 * every pass.
 */
package fusion.manager;

import fusion.manager.aggregation.IIWOWA;

import java.util.ArrayList;
import java.util.List;

public class AttributeStore {
	
	private List<AttributeModule> AttributesM = new ArrayList<AttributeModule>();	
	private List<AttributeGeneral> AttributesG = new ArrayList<AttributeGeneral>();
	IIWOWA iiwowa;
	private writeForUIThread writeForUI;
	
	
	public AttributeStore() {	}
	
	
	public List<AttributeModule> getAttributeModuleList() {
		return AttributesM;
	}
	
	/**
	 * Returns the first module attribute whose observed entity equals module, or null if none
	 * does.
	 */
	public AttributeModule getAttributeModule(String module) {
		for(int i = 0; i<AttributesM.size(); i++) {
			if(AttributesM.get(i).getFoi().equals(module)) {return AttributesM.get(i);}
		}
		return null;
	}
	
	public List<AttributeGeneral> getAttributeGeneralList() {
		return AttributesG;
	}
		
	public void setAttributeModuleList(List<AttributeModule> newAttributeModuleList) {
		AttributesM = newAttributeModuleList;
	}
	public void setAttributeGeneralList(List<AttributeGeneral> newAttributeGeneralList) {
		AttributesG = newAttributeGeneralList;
	}
	public void addAttributeModule(AttributeModule attribute) {
		AttributesM.add(attribute);
	}
	
	public void addAttributeGeneral(AttributeGeneral attribute) {
		AttributesG.add(attribute);
	}
	
	public void initIIWOWA() {
		//args: weights
		//initialize equal Weights
		
		List<Double> weights = new ArrayList<Double>();
		
		// Example: two general and three module attributes give five weights of 0.2; with no
		// attributes the loop adds no weights.
		int numAttributes = AttributesM.size()+AttributesG.size();
		
		for(int i = 0; i<numAttributes; i++) {
			weights.add((double) 1/numAttributes);
		}
		
		iiwowa = new IIWOWA(weights);
		
		//inform the attributes that the IIWOWA is there and let them know their position
		int index = 0;
		
		// General attributes get indices 0 to G-1 and module attributes G onwards. Both the
		// indices and the weight count come from the lists as they stand at this call.
		for(int i = 0; i<AttributesG.size(); i++) {
			AttributesG.get(i).setIndex(index);
			AttributesG.get(i).setIIWOWA(iiwowa);
			index++;
		}
		
		for(int i = 0; i<AttributesM.size(); i++) {
			AttributesM.get(i).setIndex(index);
			AttributesM.get(i).setIIWOWA(iiwowa);
			index++;
		}
	
		
		
	}
	
	
	public void removeBadAttributes() {
		//remove all attributes with less than 2 features
		List<AttributeModule> module = new ArrayList<AttributeModule>();
		List<AttributeGeneral> general = new ArrayList<AttributeGeneral>();
		
		for(int i = 0; i<AttributesG.size(); i++) {
			if(AttributesG.get(i).getFeatures().size() > 1) {general.add(AttributesG.get(i));}
		}
		
		for(int i = 0; i<AttributesM.size(); i++) {
			if(AttributesM.get(i).getFeatures().size() > 1) {module.add(AttributesM.get(i));}
		}
		
		// The lists are replaced rather than edited, so lists obtained earlier from the getters
		// still hold the dropped attributes.
		AttributesG = general;
		AttributesM = module;
		
	}
	
	
	public void closeAttributeThreads() {
		
		for(int i = 0; i<AttributesG.size(); i++) {
			AttributesG.get(i).closeThreads();
		}
		
		for(int i = 0; i<AttributesM.size(); i++) {
			AttributesM.get(i).closeThreads();
		}
		
	}

	public void startWriteCsvThread() {
		writeForUI = new writeForUIThread(this);
		writeForUI.start();
	}
	
	public void stoptWriteCsvThread() {
		if (writeForUI != null) {
			writeForUI.shutdown();
		}
	}
}
