/*
 * Declares what each sensor exposes: identity and phenomenon, data format, network address and
 * port, hardware interface, current reading and interface start-up.
 */
package fusion.manager;

public interface SensorInterface {

	public String getUID();
	
	public String getfoi();
	
	public String getPhysPheno();

	public String getDataType();
	
	public int getDataLength();
	
	public String getIP();
	
	public int getPort();
	
	public int getOutputDimensonality();
	
	public String getInterfaceType();
	
	public int getInterfaceChannel();

	public Object getSensorData();
	
	public void initDataInterface();

	
}
