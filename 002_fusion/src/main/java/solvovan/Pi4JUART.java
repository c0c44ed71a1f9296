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

/**
 * Reads a sensor on the UART of the Raspberry Pi (/dev/serial0) via the library Pi4J.
 * The sensor sends one reading per line; the latest reading is kept.
 */
public class Pi4JUART {
	
	/*Latest reading, null before the first one*/
	private volatile Double value = null;
	
	final Serial serial;
	
	public Pi4JUART(){
		
		serial = SerialFactory.createInstance();
		
		// The listener is added before open so the first line is not missed.
		serial.addListener(new SerialDataEventListener() {
			
			@Override
			public void dataReceived(SerialDataEvent event) {
				
				try {
					// parseDouble ignores leading and trailing whitespace, so the line ending does
					// no harm.
					value = Double.parseDouble(event.getAsciiString()); //Each line is one reading
				} catch (NumberFormatException e) {
					// Lines that are no number are ignored.
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		SerialConfig config = new SerialConfig();
		
		try {
			// 9600 baud, 8 data bits, no parity, 1 stop bit.
			config.device("/dev/serial0")
					.baud(Baud._9600)
					.dataBits(DataBits._8)
					.parity(Parity.NONE)
					.stopBits(StopBits._1)
					.flowControl(FlowControl.NONE);
			
			// If opening fails, the error is only printed and getValue stays null.
			serial.open(config);
		} catch (UnsupportedBoardType | IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the latest reading, or null before the first one.
	 */
	public Double getValue(){
		return value;
	}
}
