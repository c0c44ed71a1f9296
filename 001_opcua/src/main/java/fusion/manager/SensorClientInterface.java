/*
 * Read-only view of an elementary sensor's identity, signal description and network endpoint.
 */
package fusion.manager;

public interface SensorClientInterface {
	
	public String getUID();
	public String getfoi();
	public String getPhysPheno();
	public String getDataType();
	public int getDataLength();
	public String getIP();
	public int getPort();
	public int getOutputDimensonality();

}
