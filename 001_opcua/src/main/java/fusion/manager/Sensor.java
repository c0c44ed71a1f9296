/*
 * Describes one elementary sensor: its phenomenon, observed entity, output dimensionality, data
 * type and length, and the source IP and port it is reached on, all fixed at construction.
 * Attribute and the feature lookup match sensors by UID.
 */
package fusion.manager;

public class Sensor implements SensorClientInterface{
	
	boolean isInitDataInterface = false;
	private String UID;
	private String physPheno;
	private int dimensionality;
	private String foi;
	private String dataType;
	private int dataLength;
	private String sourceIP;
	private int port;
	
	public Sensor(String UID, String suitablePhysPheno, int signalDimensionality, String dataType, int dataLength, String sourceIP, int port, String observedEntity) {
		
		this.UID = UID;
        this.physPheno = suitablePhysPheno;
        this.foi = observedEntity;
        this.dimensionality = signalDimensionality;
        this.dataType = dataType;
        this.dataLength = dataLength;
        this.sourceIP = sourceIP;
        this.port = port;		
	}

	
	
	public String getUID() {return UID;}
	public String getfoi() {return foi;}
	public String getPhysPheno() {return physPheno;}
	/**
	 * Returns the signalDimensionality passed to the constructor; a sensor has only an output
	 * side.
	 */
	public int getOutputDimensonality(){return dimensionality;}
	public String getDataType() {return dataType;}
	public int getDataLength() {return dataLength;}
	public String getIP() {return sourceIP;}
	public int getPort() {return port;}
	
	
	
}
