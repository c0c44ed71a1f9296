package fusion.manager;

import com.pi4j.io.i2c.I2CBus;

import solvovan.Pi4JUART;
import solvovan.Pi4JUSBSer;
import solvovan.Pi4jGPIO;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

/*
 * Implements a Server Thread of a sensor
 */
public class SensorThread extends Thread {
	
	// socket server and the port on which it will listen
	private ServerSocket server;
	private int port; 
	private volatile boolean stop = false;
	
	/*Dataprovider*/
	Pi4jGPIO gpio;
	int channel;
	Pi4JUART serial;
	Pi4JUSBSer usbSerial; // USB Serial class to obtain the data from the micro controller module
	I2CBus i2c;
	
	/*Sensor Types*/
	static final int TYPEGPIO = 1;
	static final int TYPEUART = 2;
	static final int TYPEUSBSERIAL = 3;
	static final int TYPEI2C = 4;
	
	private int type;
	
	
	private Object value = null;

	/**
	 * An unknown type only prints a message; the thread can still be started, and requests then
	 * fail because getCurrentSensValue returns null.
	 */
	public SensorThread(int type, int channel, int port) {
		
		this.port = port;
		this.type = type;
		
        if(type == TYPEGPIO){
			this.channel = channel;

			/*Create GPIO object*/
			try {
				// A failure here leaves gpio null, so later GPIO reads throw NullPointerException.
				gpio = new Pi4jGPIO(channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else if(type == TYPEUART){
        	serial = new Pi4JUART();
		}else if(type == TYPEUSBSERIAL){
			this.channel = channel;
		}else if(type == TYPEI2C){
			
		}else{
			System.out.println("No type for type=" + type + " exists.");
		}
	}

	public void run() {
		
		try {
			// If binding fails, server stays null and every accept in listenToClient throws, which
			// prints a stack trace about every 200 ms.
			server = new ServerSocket(port);
		} catch (IOException e) {
			e.printStackTrace();
		}

		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				// Restores the interrupt flag so the loop condition sees it and the thread ends.
				Thread.currentThread().interrupt();
			}

			listenToClient();
		}
	}
	
	public void setUSBSerial(Pi4JUSBSer usbSerial){
		this.usbSerial = usbSerial;
	}

	public void listenToClient() {
	
		/* Setup Network Stream
		 * open a connection to the client; it is closed when the client leaves
		 */
		try (Socket socket = server.accept()) {
			
			ObjectInputStream ois = new ObjectInputStream(
					socket.getInputStream()) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only String request objects may be deserialized; any other class in the
					// stream is rejected before it is instantiated.
					if (!String.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in request stream");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					throw new InvalidClassException("Unexpected proxy class in request stream");
				}
			};
			ObjectOutputStream oos = new ObjectOutputStream(
					socket.getOutputStream());
			
			while(!stop){
	
				/*Handle requests for data*/
				String message = (String) ois.readObject();
	
				switch (message) {
				
				case "data":
					value = getCurrentSensValue();
					// The cast needs a Double value; a null value from an unknown type, or a
					// non-Double from UART, throws here. Negative readings are sent as positive.
					value = Math.abs((double)value);
		            // Reply is the 8-byte big-endian IEEE 754 encoding of the value, for example
		            // 1.0 becomes 3F F0 00 00 00 00 00 00.
		            byte[] outMessage = ByteBuffer.allocate(8).putDouble((double) value).array();
					oos.writeObject(outMessage);
					oos.flush();
					oos.reset(); //Objects stored in the stream will prevent garbage collection. Since multiple current values are sent, "reset" clears the stream's object table
					break;
				default:
					// Only the text "data" is understood; anything else gets this string reply.
					oos.writeObject("Received message can not be interpreted");
					oos.flush();
				}
				
			}
			
			// Always true here, since the loop only exits when stop is set; on exceptions only the
			// client's socket is closed.
			if(stop){
				ois.close();
				oos.close();
				socket.close();
				server.close();
				interrupt();
			}

		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public Object getCurrentSensValue(){
		
		if(type == TYPEGPIO){
			value = gpio.getValue();
			return value;
		}else if(type == TYPEUART){
			return serial.getValue();
		}else if(type == TYPEUSBSERIAL){
			
			/*USB Serial Mode*/
			usbSerial.requestData();
			//Wait for the new data, then reset the received flag to false.
			do {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (!usbSerial.receivedUSBSerial);
			// Cleared only after the wait, so a reply that arrives before requestData is called
			// also ends the wait.
			usbSerial.receivedUSBSerial = false;
			
			return usbSerial.getValue(channel);
		}else{
			return null;
		}
	}

	/**
	 * Only sets the flag; it takes effect after the current read returns.
	 */
	public void closeThread() {
		stop = true;
	}
}
