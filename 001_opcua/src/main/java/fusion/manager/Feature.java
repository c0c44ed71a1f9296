/*
 * Links an algorithm on a source host to the sensors it reads and the entity it observes. It also
 * holds the in and out ports set by setPorts and a list of attribute input ports it feeds.
 * Attribute.addFeature reads its sensors to collect sensor UIDs.
 */
package fusion.manager;

import java.util.ArrayList;
import java.util.List;

public class Feature implements FeatureClientInterface{
	
	String UID;
	List<String> suitablePhysPheno;
	List<Sensor> sensors;
	Algorithm algorithm;
	String foi;
	String ip;
	int portsIn;
	int portsOut;
	List<Integer> attributeInPorts;
	
	
	public Feature(String UID, List<String> suitablePhysPheno, Algorithm algorithm, String observedEntity) {
		this.UID = UID;
		this.suitablePhysPheno = suitablePhysPheno;
		this.algorithm = algorithm;
		foi = observedEntity;
		
		// The IP is taken from the algorithm here, so algorithm must not be null.
		ip = algorithm.getIP();
		
		attributeInPorts = new ArrayList<Integer>();
		
		sensors = new ArrayList<Sensor>();
	}
	
	
	public String getUID() {return UID;}
	public List<String> getSuitablePhysPheno() {return suitablePhysPheno;}
	public List<Sensor> getSensors() {return sensors;}
	public String getfoi() {return foi;}
	public Algorithm getAlgorithm() {return algorithm;}
	public void setfoi(String observedEntity) {foi = observedEntity;}
	public void addSensor(Sensor sensor) {
		sensors.add(sensor);
	}
	public void setPorts(int portsIn, int portsOut) {
		this.portsIn = portsIn;
		this.portsOut = portsOut;
	}
	public int getInPort() {return portsIn;}
	public int getOutPort() {return portsOut;}
	
	public String getIP() {return ip;}
	
	public List<Integer> getAttributePorts(){return attributeInPorts;}
	public void addAttributePort(int attributePort) {
		attributeInPorts.add(attributePort);
	}
	
}
