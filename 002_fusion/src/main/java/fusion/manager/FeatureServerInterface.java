package fusion.manager;

import java.util.List;

/**
 * Any action that is done on a learned feature happens here.
 *
 */
public interface FeatureServerInterface {
	
	
	/**
	 * In Feature, null means the algorithm failed, and such values are not used for training.
	 */
	public Object computeFeatureValue(Object data); // Returns the value of the compute algorithm
	
	/**
	 * Feature calls this itself after 100 values and marks itself trained.
	 */
	public void trainMembershipFunction(List<Double> data); // start training with this data, the user shall define that data
	
	public double computeMembershipValue(double input); // This should get the defined value of the compute algorithm and returns the memebership of the feature, depending on the membership function
	
	public Object computeValue(Object input); // method to compute the algorithm value(to execute the java file)

	public boolean isTrained(); // returns the condition if the membership function is modeled or not
	
	/**
	 * Feature calls this from its constructor.
	 */
	public void loadAlgorithmClass(); // This is to load the java files, if any Algorithm is used, it has to be first compiled in the system (using the method from Algorithm)
	
	public String getUID();
	
	public Algorithm getAlgorithm();
	
	public void addSensor(Sensor sensor);


}
