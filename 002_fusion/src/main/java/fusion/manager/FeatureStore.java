package fusion.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the complete list of features including all logic about how this will behave (e.g. algorithm execution, raw/fused values, memberships of this feature).
 *
 */
public class FeatureStore {
	
	private List<Feature> features;
	FeatureConfigThread confThread;
	List<Algorithm> algorithms;
	
	public FeatureStore(List<Algorithm> algorithms) {
		features = new ArrayList<Feature>();
		this.algorithms = algorithms;
	}	

	/**
	 * Returns the list of all features.
	 */
	public List<Feature> getFeatureList() {
		// This returns the live list, which the config thread adds to and clears.
		return features;
	}
	
	/**
	 * Returns the feature with given UID, if a feature with specified UID exists in the feature list.
	 * @param UID
	 * @return the feature, or null if there is none
	 */
	public Feature getFeature(String UID) {
		for (int i = 0; i < features.size(); i++) {
			// With duplicate UIDs, the first match wins.
			if (features.get(i).getUID().equals(UID)) {
				return features.get(i);
			}
		}
		return null;
	}
	
	public Feature getFeature(int index) {
		return features.get(index);
	}
	
			
	/**
	 * Returns a new list of features which are given by a certain sensor with a given UID.
	 * @param uid
	 */
	public List<Feature> getFeaturesWithSensor(String uid) {
		List<Feature> featuresSens = new ArrayList<Feature>();
		String uidS;
		for (int i = 0; i < features.size(); i++) {
			for (int j = 0; j < features.get(i).getSensors().size(); j++) {
				// A feature is added once per matching sensor, so two sensors with the same UID
				// list it twice.
				uidS = features.get(i).getSensors().get(j).getUID();
				if (uidS.equals(uid)) {
					featuresSens.add(features.get(i));
				}
			}
		}
		return featuresSens;
	}
	
	/**
	 * Returns a new list of features which are computed by a certain algorithm with a given UID.
	 * @param uid
	 */
	public List<Feature> getFeaturesWithAlgorithm(String uid) {
		List<Feature> featuresAlg = new ArrayList<Feature>();
		String uidA;
		for (int i = 0; i < features.size(); i++) {
				uidA = features.get(i).getAlgorithm().getUID();
				if (uidA.equals(uid)) {
					featuresAlg.add(features.get(i));
				}
		}
		return featuresAlg;
	}
	
	/**
	 * Returns the algorithm with a given UID from the total list of algorithms.
	 * @param uid
	 * @return the algorithm, or null if there is none
	 */
	public Algorithm getAlgorithm(String uid) {
		String uidA;
		for (int i = 0; i < algorithms.size(); i++) {
				uidA = algorithms.get(i).getUID();
				if (uidA.equals(uid)) {
					return algorithms.get(i);
				}
		}
		return null;
	}
	
	/**
	 * Adds a feature to the list of features, a feature contains information about the used algorithm and sensor.
	 * @param feature
	 */
	public void addFeature(Feature feature) {
		// The feature's IO threads are started before it is listed.
		feature.initIOThreads();
		features.add(feature);
	}
	
	/**
	 * Returns if a feature with a given UID is existing in the current list of features.
	 * @param UID
	 */
	public boolean isFeatureExisting(String UID) {
		boolean isExisting = false;
		// All entries are scanned, even after a match.
		for (int i = 0; i < features.size(); i++) {
			if (features.get(i).getUID().equals(UID)) {
				isExisting = true;
			}
		}
		return isExisting;
	}
	
	public void clear() {
		// This does not close feature threads, so callers close them first.
		features.clear();
	}
	
	/**
	 * Initializes the FeatureConfigThread (Thread listening to the port 9900).
	 */
	public void initConfigThread() {
		// Features get ports from 9901 upward.
		confThread = new FeatureConfigThread(9900, this);
		confThread.start();
	}
	
	public void closeConfigThread() {
		for (int i = 0; i < features.size(); i++) {
			features.get(i).closeThreads();
		}
		// Feature threads are closed before the config thread stops.
		confThread.closeThread();
	}
}
