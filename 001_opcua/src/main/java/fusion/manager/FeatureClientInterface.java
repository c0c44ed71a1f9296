/*
 * Interface through which a feature is read and configured: identity, sensors, algorithm, host and
 * ports, plus setters for observed entity, ports, sensors and attribute ports.
 */
package fusion.manager;

import java.util.List;

public interface FeatureClientInterface {
	
	public String getUID();
	public List<Sensor> getSensors();
	public String getfoi();
	public Algorithm getAlgorithm();
	public String getIP();
	public int getInPort();
	public int getOutPort();
	public List<Integer> getAttributePorts();
	
	public void setfoi(String observedEntity);
	public void setPorts(int portsIn, int portsOut);
	public void addSensor(Sensor sensor);
	public void addAttributePort(int attributePort);

}
