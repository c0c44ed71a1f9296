/*
 * Groups the elementary sensors and algorithms found on one source host under a UID and IP. The
 * add methods append to them, and the getters return the live lists, so callers see later
 * additions.
 */
package fusion.manager;

import java.util.ArrayList;
import java.util.List;

public class IntelligentSensor implements IntelligentSensorInterface {
	
	private String UID;
	private List<Sensor> sensors = new ArrayList<Sensor>();
	private List<Algorithm> algorithms = new ArrayList<Algorithm>();
	private String sourceIP;
	
	public IntelligentSensor(String UID, String sourceIP) {
		this.UID = UID;
		this.sourceIP = sourceIP;
	}
	

	@Override
	public String getUID() {return UID;}
	
	@Override
	public List<Sensor> getElementarySensors() {return sensors;}

	@Override
	public List<Algorithm> getAlgorithms() {return algorithms;}
	
	@Override
	public void addElementarySensor(Sensor sensor) {
		sensors.add(sensor);
	}
	
	@Override
	public void addAlgorithm(Algorithm algorithm) {
		algorithms.add(algorithm);	
	}


	@Override
	public String getIP() {return sourceIP;}

}
