package fusion.manager;

import solvovan.Pi4JUSBSer;

/*
 * Implements the class of a sensor node
 */

public class Sensor implements SensorInterface{

	/**
	 * Set as soon as initDataInterface runs, even when the interface type matches neither GPIO nor
	 * UART and no thread is started.
	 */
	boolean isInitDataInterface = false;
	
	/*Values defining this sensor*/
	private String UID;
	private String physPheno; // information regarding the physical phenomenon originating from the sensor
	private int dimensionality; // information regarding the dimension of the signal
	private String foi;
	private String dataType; // data Type as a String (e.g. "Integer", "Double", "String", ...)
	private int dataLength; // length of the data
	private String sourceIP; // IP4-Address for incoming data stream
	private int port; // Port on which data interface is available
	private String interfaceType; // Interface type of the sensor (e.g. GPIO, UART, ...)
	private int interfaceChannel; // Channel on which the sensor is connected via Interface
	
	/*Object for reading out sensor data*/
	private SensorThread sensThread = null;
	
	/*Basic constructor*/
	public Sensor(String UID, String physIndicator, int dimensionality, String dataType, int dataLength, String sourceIP, String interfaceType, int interfaceChannel, int port, String foi){
		
		/*Set information attributes*/
		this.UID = UID;
		this.physPheno = physIndicator;
		this.foi = foi;
		
		/*Set data attributes*/
		this.dimensionality = dimensionality;
		this.dataType = dataType;
		this.dataLength = dataLength;
		this.sourceIP = sourceIP;
				
		/*Set interface attributes*/
		this.port = port;
		this.interfaceType = interfaceType;
		this.interfaceChannel = interfaceChannel;
	}
	
	public String getUID(){
		return UID;
	}
	
	public String getfoi(){
		return foi;
	}
	
	public String getPhysPheno(){
		return physPheno;
	}
	
	public int getOutputDimensonality(){
		return dimensionality;
	}
	
	public String getDataType(){
		return dataType;
	}
	
	public int getDataLength(){
		return dataLength;
	}
	
	public String getIP(){
		return sourceIP;
	}
	
	public void initDataInterface(){
		
		isInitDataInterface = true;
		// Only "GPIO" and "UART" start a reader thread; any other type leaves sensThread null, so
		// getSensorData and closeSensorInterface would then throw NullPointerException.
		if(interfaceType.equals("GPIO")){
			sensThread = new SensorThread(SensorThread.TYPEGPIO, interfaceChannel, port);
			sensThread.start();
		}else if(interfaceType.equals("UART")){
			sensThread = new SensorThread(SensorThread.TYPEUART, interfaceChannel, port);
			sensThread.start();
		}
	}
	
	/**
	 * USB serial sensors are started through this method instead of initDataInterface, and it
	 * leaves isInitDataInterface unchanged.
	 */
	public void initUSBDataInterface(Pi4JUSBSer usbSerial){
		sensThread = new SensorThread(SensorThread.TYPEUSBSERIAL, interfaceChannel, port); //data comes from USBSerial
		// Must be set before start, because the thread reads usbSerial on its first data request.
		sensThread.setUSBSerial(usbSerial);
		sensThread.start();
	}
	
	/**
	 * Requires a started thread. The stop flag is only checked after the next request arrives, so
	 * the socket can stay open until then.
	 */
	public void closeSensorInterface(){
		sensThread.interrupt();
		sensThread.closeThread();
	}	
	
	/**
	 * Reads the hardware directly on the caller's thread, not a cached value; in USB mode this
	 * blocks until the board answers.
	 */
	public Object getSensorData(){
		return sensThread.getCurrentSensValue();
	}
	
	public int getPort(){
		return port;
	}
	
	public String getInterfaceType(){
		return interfaceType;
	}
	
	public int getInterfaceChannel(){
		return interfaceChannel;
	}



}
