/*
 * Describes a processing algorithm offered by a source host: its UID, suitable phenomena, input
 * and output dimensionality, data type and length, and source IP. All of these are fixed at
 * construction and read through the AlgorithmInterface getters; Feature copies its IP from here.
 */
package fusion.manager;

public class Algorithm implements AlgorithmInterface{
	
	private String UID;
	private String[] physPheno;
	private int inDimensionality;
	private int outDimensionality;
	private String dataType;
	private int dataLength;
	private String sourceIP;
	
	
	public Algorithm(String UID, String[] suitablePhysPheno, int inputDimensionality, int outputDimensionality, String dataType, int dataLength, String sourceIP) {

		this.UID = UID;
        // The caller's array is stored as is and returned by getPhysPheno, so later edits to it
        // show through.
        this.physPheno = suitablePhysPheno;		
        this.inDimensionality = inputDimensionality;
        this.outDimensionality = outputDimensionality;
        this.dataType = dataType;
        this.dataLength = dataLength;
        this.sourceIP = sourceIP;
	}
	
	
	public String getUID() {
		return UID;
	}
	
	public String[] getPhysPheno() {
		return physPheno;
	}
	
	public String getDataType() {
		return dataType;
	}
	
	public int getDataLength() {
		return dataLength;
	}
	
	public String getIP() {
		return sourceIP;
	}
	
	public int getOutputDimensonality() {
		return outDimensionality;
	}
	
	public int getInputDimensonality() {
		return inDimensionality;
	}
	

}
