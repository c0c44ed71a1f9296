/*
 * Interface for a device that bundles elementary sensors and algorithms under one UID and IP.
 */
package fusion.manager;

import java.util.List;

public interface IntelligentSensorInterface {
	
	public String getUID();
	public List<Sensor> getElementarySensors();
	public List<Algorithm> getAlgorithms();
	public String getIP();
	
	public void addElementarySensor(Sensor sensor);
	public void addAlgorithm(Algorithm algorithm);

}
