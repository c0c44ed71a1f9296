/*
 * Read-only view of an algorithm's description, implemented by Algorithm with one getter per
 * stored field.
 */
package fusion.manager;

public interface AlgorithmInterface {

	public String getUID();
	public String[] getPhysPheno();
	public String getDataType();
	public int getDataLength();
	public String getIP();
	public int getOutputDimensonality();
	public int getInputDimensonality();
	
	
	
}
