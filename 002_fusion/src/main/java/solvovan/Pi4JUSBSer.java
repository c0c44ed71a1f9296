package solvovan;

import com.pi4j.io.gpio.exception.UnsupportedBoardType;
import com.pi4j.io.serial.Baud;
import com.pi4j.io.serial.DataBits;
import com.pi4j.io.serial.FlowControl;
import com.pi4j.io.serial.Parity;
import com.pi4j.io.serial.Serial;
import com.pi4j.io.serial.SerialConfig;
import com.pi4j.io.serial.SerialDataEvent;
import com.pi4j.io.serial.SerialDataEventListener;
import com.pi4j.io.serial.SerialFactory;
import com.pi4j.io.serial.StopBits;

import java.io.IOException;
import java.util.concurrent.Semaphore;

public class Pi4JUSBSer{
	
	/**
	 * Holds the fields of the latest message split on ';'. It is written by the serial listener
	 * thread and read by callers.
	 */
	volatile String[] data;
	int count = 0;

	final Serial serial;

	/**
	 * Set by the listener when a message arrives and cleared by the reader in SensorThread.
	 */
	public volatile boolean receivedUSBSerial = false;
	
	Semaphore semaphor = new Semaphore(1,true);
	
	public Pi4JUSBSer(){

		// create an instance of the serial communications class
		serial = SerialFactory.createInstance();
		
		// create and register the serial data listener
		serial.addListener(new SerialDataEventListener() {
			
			@Override
			public void dataReceived(SerialDataEvent event) {
				
				try {
					String in = event.getAsciiString(); //Receive message string;
					data = in.split(";"); 
					receivedUSBSerial = true;
					// Acknowledges every received message by sending 'a' back to the board.
					serial.write('a');
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		

		// create serial config object
		SerialConfig config = new SerialConfig();

		// set default serial settings (device, baud rate, flow control, etc)
		try {
			// The device path and line settings are fixed, so the board must appear as
			// /dev/ttyACM0 at 115200 baud, 8N1, with no flow control.
			config.device("/dev/ttyACM0")
					.baud(Baud._115200)
					.dataBits(DataBits._8)
					.parity(Parity.NONE)
					.stopBits(StopBits._1)
					.flowControl(FlowControl.NONE);
			
			serial.open(config);
			serial.write(new byte[]{100}); //Send initial byte
		} catch (UnsupportedBoardType | IOException e) {
			e.printStackTrace();
		}
	}
	
	public void requestData(){
		
		try {
			// The semaphore allows only one writer at a time; it is released even if the write throws.
			semaphor.acquire();
			try {
				/*Write Char to request new data from the micro controller*/
				char charPort = Integer.toString(1).charAt(0);
				serial.write(charPort);
			} finally {
				semaphor.release();
			}
			
		} catch (IllegalStateException | IOException | InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The index selects a field of the last message. A read before any message arrives throws
	 * NullPointerException, and an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public Object getValue(int sensCHInd) {
		return Double.parseDouble(data[sensCHInd]);
	}
}
