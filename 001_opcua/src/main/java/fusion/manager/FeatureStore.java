package fusion.manager;

import java.util.ArrayList;
import java.util.List;

//is an ArrayList of all Features
public class FeatureStore {
	
	private List<Feature> features = new ArrayList<Feature>();
	
	
	public List<Feature> getFeatureList() {
		return features;
	}
	
	
	//returns one specific feature from the features list, given its UID
	public Feature getFeature(String UID) {

		for (int i=0; i<features.size(); i++)
		{
			if(features.get(i).getUID().equals(UID))
			{
				return features.get(i);
			}  
		}
		return null;
	}
	
	//returns one specific feature from the features list, given its position in the list
	public Feature getFeature(int index) {
		return features.get(index);
	}
	
	
	//return all features connected to a specific sensor
	public List<Feature> getFeaturesWithSensor(String uid) {
		
		List<Feature> featuresSens = new ArrayList<Feature>();
		
		for (int i=0; i<features.size(); i++) {
			
			for(int j =0; j<features.get(i).getSensors().size(); j++) {
				String uidS = features.get(i).getSensors().get(j).getUID();
				if(uidS.equals(uid))
				{
					featuresSens.add(features.get(i));
				} 
			}
		}
		return featuresSens;
	}
	
	//return all features working with a specific algorithm
	public List<Feature> getFeaturesWithAlgorithm(String uid) {
		
		List<Feature> featuresAlg = new ArrayList<Feature>();
		
		for (int i=0; i<features.size(); i++) {
			
			// This throws if any feature has a null algorithm or UID.
			String uidA = features.get(i).getAlgorithm().getUID();
			if(uidA.equals(uid))
			{
				featuresAlg.add(features.get(i));
			}  
		}
		return featuresAlg;	
	}
	
	public void addFeature(Feature feature) {
		features.add(feature);
	}
	
	//RESET ALL
	public void clear() {features.clear();}
}
