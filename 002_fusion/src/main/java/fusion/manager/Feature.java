package fusion.manager;

import fusion.manager.aggregation.UnimodalPotentialFunction;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * A feature computed by a loaded algorithm, with its membership function and IO threads.
 */

public class Feature implements FeatureServerInterface {

	/**
	 * The output port is the input port + 1. The config thread steps ports by 2, so pairs never
	 * overlap.
	 */
	private int portIn;				//core
	private int portOut;			//core + 1
	private FeatureInThread inThread;
	private FeatureOutThread outThread;
	private boolean isTrained = false;
	private Object featureValue = null;
	/**
	 * This is volatile because the input thread writes it and the output thread reads it.
	 */
	public volatile Double memValue = null;
	String UID;
	List<Sensor> sensors;
	Algorithm algorithm;
	
	private Class<?> AlgClass;

    private Object AlgClassObject;
    
    private Method m;
	
	private List<Double> trainData;
	
	UnimodalPotentialFunction memFunc;
	
	/**
	 * loadAlgorithmClass reads algorithm.getUID(), so the algorithm must be set first. If loading
	 * fails, m stays null and every computeValue returns null.
	 */
	public Feature(String UID, Algorithm algorithm, int port) {
		this.UID = UID;
		this.algorithm = algorithm;
		portIn = port;
		portOut = port+1;
		loadAlgorithmClass();
		trainData = new ArrayList<Double>();
		sensors = new ArrayList<Sensor>();
		
		memFunc = new UnimodalPotentialFunction();
	}
	
	@Override
	public String getUID() {
		return UID;
	}
	
	public List<Sensor> getSensors() {
		return sensors;
	}
	
	public void addSensor(Sensor sensor) {
		sensors.add(sensor);
	}
	
	@Override
	public Algorithm getAlgorithm() {
		return algorithm;
	}

	/**
	 * Training uses the first 100 non-null values. The 100th call trains, so memValue stays null
	 * until the 101st.
	 */
	@Override
	public Object computeFeatureValue(Object data) {
		// The first 100 values train the membership function, later values get a membership value
		featureValue = computeValue(data);
		if (featureValue != null && !isTrained) {
			// The algorithm's run must return a Double, otherwise this cast throws.
			trainData.add((Double)featureValue);
			if (trainData.size() == 100) {
				trainMembershipFunction(trainData);
			}
		} else if (isTrained && featureValue != null) {
			memValue = computeMembershipValue((double)featureValue);
		}
		
		return featureValue;
	}
	
	public void initIOThreads() {
		inThread = new FeatureInThread(portIn, this);
		inThread.start();
		outThread = new FeatureOutThread(portOut, this);
		outThread.start();
	}
	
	public void closeThreads() {
		inThread.closeThread();
		outThread.closeThread();
	}
	
	@Override
	public void trainMembershipFunction(List<Double> data) {
		memFunc.train(data);
		isTrained = true;
	}

	@Override
	public double computeMembershipValue(double input) {
		return memFunc.computeMembershipValue(input);
	}

	@Override
	public boolean isTrained() {
		return isTrained;
	}

	@Override
	public void loadAlgorithmClass() {
		
		String dir = System.getProperty("user.dir");
		try{	
		// Create a File object on the root of the directory containing the class file
			File file = new File(dir+"/ExternalJavaFiles"+File.separator);
		
			// Convert File to a URL
			URI uri = file.toURI();
			URL url = uri.toURL();

			URL[] urls = new URL[] { url };

			// Create a new class loader with the directory
			ClassLoader classLoader = new URLClassLoader(urls);

			// Load in the class; the class file is expected in the algorithms subfolder
			
			System.out.println("Load " + "algorithms."+algorithm.getUID());
			// Each feature gets its own class loader rooted at ExternalJavaFiles, and so its own
			// loaded class and instance. The class needs a public no-arg constructor and a public
			// run(double).
			AlgClass = classLoader.loadClass("algorithms." + algorithm.getUID());
			
			Constructor<?> constructor = AlgClass.getConstructor();
		    
		    // Creating an object of the loaded algorithm class
		    AlgClassObject = constructor.newInstance();
            		    
		    // Get the method which shall be used for the computation
			m = AlgClass.getMethod("run",double.class);	
	     }
		
		catch (Exception e){
		 		e.printStackTrace(); 
		}
		
	}
	
	public Object computeValue(Object input){
		
	    try { 
	    	
	    	double in = (double) input;
  	    	// Any failure, including one inside run, gives null. computeFeatureValue skips null
  	    	// values.
  	    	Object result = m.invoke(AlgClassObject, in);
	    	return result;
	    	
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
		
	}
}
