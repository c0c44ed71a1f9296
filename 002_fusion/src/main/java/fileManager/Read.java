package fileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.opengis.sensorml.v20.ClassifierList;
import net.opengis.sensorml.v20.PhysicalComponent;
import net.opengis.sensorml.v20.PhysicalSystem;
import net.opengis.sensorml.v20.SimpleProcess;

import org.jdom.JDOMException;
import org.vast.sensorML.SMLUtils;
import org.vast.xml.XMLReaderException;
import org.vast.xml.XMLWriterException;

/**
 * Manages the reading (from file) of the Intelligent Sensor description and the subcomponent description references.
 *
 */
public class Read {
	
	/**
	 * SensorML 2.0 reader, matching the v20 classes cast to below.
	 */
	private SMLUtils smlUtils = new SMLUtils("2.0");
	protected PhysicalSystem Isens;
	private int numSens;
	private int numAlgs;
	private List<PhysicalComponent>	listOfSolidSens;
	private List<SimpleProcess> listOfAlgorithms;
	
	
	/**
	 * Reads System/<folder>/INTELLIGENT_SENSOR.xml relative to the working directory. A missing or
	 * unparseable file ends the JVM with exit status 0.
	 */
	public Read(String folderNameSelfDescription){		
		
		try {
			//read self-description of intelligent sensor, must have defined name and be located at the defined path
			Isens = (PhysicalSystem)smlUtils.readProcess(new FileInputStream(new File("System/"+folderNameSelfDescription+"/INTELLIGENT_SENSOR.xml")));
		} catch (XMLReaderException | FileNotFoundException e) {
			e.printStackTrace();
			System.out.println("!!!!!!!Could not read description file of Intelligent Sensor!!!!!!!");
			System.out.println("!!!!!!!Make sure that the file is located at correct directory (project dir/System/INTELLIGENT_SENSOR.xml) at the device!!!!!!!");
			System.exit(0);
		}
		// extractComponents increments these once per component it adds, so they always equal the
		// list sizes.
		numSens = 0;
		numAlgs = 0;
		// A null result from the parser is handled like a read failure.
		if(Isens == null){
			System.out.println("!!!!!!!Could not read description file of Intelligent Sensor!!!!!!!");
			System.out.println("!!!!!!!Make sure that the file is located at correct directory at the device!!!!!!!");
			System.exit(0);
		}
		// The lists must exist before extractComponents adds to them.
		listOfSolidSens = new ArrayList<>();
		listOfAlgorithms = new ArrayList<>();
		// If one component fails to read, the loop stops there. The ones read before it stay in
		// the lists and counts, and later ones are skipped.
		try {
			extractComponents(Isens);
		} catch (IOException | JDOMException e) {
			e.printStackTrace();
			System.out.println("a");
		}
		
	}
	
	/**
	 * Returns the intelligent sensor's name.
	 * @return The Name of the intelligent sensor as a String.
	 */
	public String getNameIsens(){
		// Takes the first identifier of the first identification list. It throws if either list is
		// empty.
		String name =Isens.getIdentificationList().get(0).getIdentifier2List().get(0).getValue();
		return name;
		
	}
	
	/**
	 * Returns the intelligent sensor's UID.
	 * @return The UID of the intelligent sensor as a String.
	 */
	public String getUIDIsens(){
		String name =Isens.getIdentifier().getValue();
		return name;
		
	}
	/**
	 * Returns the number of Sensor devices that build up the intelligent sensor.
	 * @return The number of sensors.
	 */
	public int getNumSens() throws JDOMException, IOException {
		return numSens;
	}
	
	/**
	 * Returns the number of sub algorithms computing on one or more sensors.
	 * @return The number of sub algorithms computing on one or more sensors.
	 */
	public int getNumAlg() throws Exception {
		return numAlgs;
	}
		
	/**
	 * Return the value of the classifier term with the given label.
	 * @param numSensor:[0,numberSensors-1].
	 * @return The value of the term with the given label, or null if there is none.
	 */
	public String getSensorClassifierTerm(int numSensor,String nameTerm) {		
		// Only the first classification list is searched. Labels are compared exactly, and the
		// first match wins.
		for(int i=0;i<listOfSolidSens.get(numSensor).getClassificationList().get(0).getClassifierList().size();i++){
			if(listOfSolidSens.get(numSensor).getClassificationList().get(0).getClassifierList().get(i).getLabel().equals(nameTerm)){
				return listOfSolidSens.get(numSensor).getClassificationList().get(0).getClassifierList().get(i).getValue();
			}
		}
	return null;
		
	}
	
	/**
	 * Return the information given by "getSensorFOI" (the link).
	 * @param numSensor:[0,numberSensors-1].
	 * @return The link of the feature of interest (String).
	 */
	public String getSensorFOIHref(int numSensor) {
		// Only the first feature of interest is used.
		String foiS = listOfSolidSens.get(numSensor).getFeaturesOfInterest().getFeatureList().getProperty(0).getHref();
		return foiS;
		
	}
	
	/**
	 * Return the information given by "getSensorFOI" (the title of the linked file).
	 * @param numSensor:[0,numberSensors-1].
	 * @return The title of the feature of interest
	 */
	public String getSensorFOITitle(int numSensor) {
		String foiS = listOfSolidSens.get(numSensor).getFeaturesOfInterest().getFeatureList().getProperty(0).getTitle();
		return foiS;
		
	}
	
	/**
	 * Return the UID of a specific sensor.
	 * @param numSensor:[0,numberSensors-1].
	 * @return The SensorID
	 */
	public String getSensorUID(int numSensor) {
		String uid = listOfSolidSens.get(numSensor).getIdentifier().getValue();
		return uid;
		
	}
	
	/**
	 * Return the UID of a specific algorithm.
	 * @param numAlg:[0,numberAlgorithms-1].
	 * @return The AlgorithmID
	 */
	public String getAlgorithmUID(int numAlg) {
		String uid = listOfAlgorithms.get(numAlg).getIdentifier().getValue();
		return uid;
		
	}
	
	/**
	 * Return the information given by "getAlgorithmCodePath" (the path of the algoritm java code).
	 * @param numAlg:[0,numberAlgorithms-1].
	 * @return The file path as a String
	 */
	public String getAlgorithmCodePath(int numAlg) {
		// Only the first identification list is searched, for the exact label "Code Path".
		for(int i=0;i<listOfAlgorithms.get(numAlg).getIdentificationList().get(0).getIdentifier2List().size();i++){
			if(listOfAlgorithms.get(numAlg).getIdentificationList().get(0).getIdentifier2List().get(i).getLabel().equals("Code Path")){
				return listOfAlgorithms.get(numAlg).getIdentificationList().get(0).getIdentifier2List().get(i).getValue();
			}
		}
	return null;
	
		
	}
	
	
	
	
	/**
	 * Get the dimensionality of the output from a specific IoT device (Sensor).
	 * @param numSensor [0,numberSensors-1].
	 * @return ZERO for a scalar, One for a 1D vector with multiple samples.
	 */
	public int getSensorOutputDimension(int numSensor){
		// These output getters read a child of the first output component by name. If the child is
		// absent, the call throws.
		int dimSens = listOfSolidSens.get(numSensor).getOutputList().getComponent(0).getComponent("dimensionality").getData().getIntValue();
		return dimSens;
	}
	
	/**
	 * Get the length of the output vector from a specific IoT device (Sensor).
	 * @param numSensor [0,numberSensors-1].
	 * @return returns the length of the output vector
	 */
	public int getSensorOutputDataLength(int numSensor){
		int dimSens = listOfSolidSens.get(numSensor).getOutputList().getComponent(0).getComponent("dataLength").getData().getIntValue();
		return dimSens;
	}
	
	/**
	 * Return the datatype of the output elements from a specific IoT device (Sensor).
	 * @param numSensor [0,numberSensors-1].
	 * @return returns the datatype of the output elements as a String.
	 */
	public String getSensorOutputDataType(int numSensor){
		// Type, interface and physical quantity come from the label, not from a data value.
		String type = listOfSolidSens.get(numSensor).getOutputList().getComponent(0).getComponent("dataType").getLabel();
		return type;
	}
	
	/**
	 * Return the interface type of the output from a specific IoT device (Sensor).
	 * @param numSensor [0,numberSensors-1].
	 * @return returns the interface type as a String.
	 */
	public String getSensorInterfaceType(int numSensor){
		String type = listOfSolidSens.get(numSensor).getOutputList().getComponent(0).getComponent("interface").getLabel();
		return type;
	}
	/**
	 * Return the channel of the sensor output .
	 * @param numSensor [0,numberSensors-1].
	 * @return returns the interface channel.
	 */
	public int getSensorInterfaceChannel(int numSensor){
		int channel = listOfSolidSens.get(numSensor).getOutputList().getComponent(0).getComponent("channel").getData().getIntValue();
		return channel;
	}
	
	/**
	 * Get the dimensionality of the output from a specific Algorithm.
	 * @param numAlg [0,numberAlgorithms-1].
	 * @return returns the output dimensionality
	 */
	public int getAlgorithmOutputDimension(int numAlg){
		int dimAlg = listOfAlgorithms.get(numAlg).getOutputList().getComponent(0).getComponent("dimensionality").getData().getIntValue();
		return dimAlg;
	}
	
	/**
	 * Get the dimensionality of the input from a specific Algorithm.
	 * @param numAlg [0,numberAlgorithms-1].
	 * @return returns the input dimensionality
	 */
	public int getAlgorithmInputDimension(int numAlg){
		int dimAlg = listOfAlgorithms.get(numAlg).getInputList().getComponent(0).getComponent("dimensionality").getData().getIntValue();
		return dimAlg;
	}
	
	/**
	 * Get physical quantity of the output of a specific Algorithm.
	 * @param numAlg [0,numberAlgorithms-1].
	 * @return returns the physical quantity of the output as a String
	 */
	public String getAlgorithmOutputPhysQuant(int numAlg){
		String physQ = listOfAlgorithms.get(numAlg).getOutputList().getComponent(0).getComponent("type").getLabel();
		return physQ;
	}
	
	/**
	 * Get physical quantitys of the inputs of a specific Algorithm.
	 * @param numAlg [0,numberAlgorithms-1].
	 * @return returns the physical quantitys of the inputs in an array of Strings
	 */
	public String[] getAlgorithmInputPhysQuant(int numAlg){
		ArrayList<String> names = new ArrayList<String>();
		// Returns the labels of all children of the first input component except "dimensionality",
		// in their order. For example, children named dimensionality, a, b give the labels of a
		// and b.
		for(int i=0; i<listOfAlgorithms.get(numAlg).getInputList().getComponent(0).getComponentCount(); i++){
			if(!listOfAlgorithms.get(numAlg).getInputList().getComponent(0).getComponent(i).getName().equals("dimensionality"))
				names.add(listOfAlgorithms.get(numAlg).getInputList().getComponent(0).getComponent(i).getLabel());
		}
		String [] inPhyQunat = new String[names.size()];
		for(int i=0; i<names.size(); i++){
			inPhyQunat[i] = names.get(i);
		}
		return inPhyQunat;
	}
	
	
	
	// Private methods
	private void extractComponents(PhysicalSystem sys) throws XMLWriterException, IOException, JDOMException {		
		// The arc role decides the kind of component, matched exactly against "sensor" or
		// "algorithm". Other roles are ignored. The order of components sets the numSensor and
		// numAlg indices used by every getter.
		int num_Components = sys.getComponentList().size();
		for (int i=0;i<num_Components;i++){
			
			// The href is opened as a local file path, relative to the working directory.
			if(sys.getComponentList().getProperty(i).getArcRole().equals("sensor")){
				numSens=numSens+1;
				
				// The cast throws ClassCastException if the referenced file describes another
				// process type. The constructor does not catch it, so it ends construction.
				listOfSolidSens.add((PhysicalComponent) smlUtils.readProcess(new FileInputStream(new File(sys.getComponentList().getProperty(i).getHref()))));
			
			}
		
			if(sys.getComponentList().getProperty(i).getArcRole().equals("algorithm")){
				numAlgs=numAlgs+1;
				listOfAlgorithms.add((SimpleProcess) smlUtils.readProcess(new FileInputStream(new File(sys.getComponentList().getProperty(i).getHref()))));
			}
				
			
		}
		
		
	}

	
}
