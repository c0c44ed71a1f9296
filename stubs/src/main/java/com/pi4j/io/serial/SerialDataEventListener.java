/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the listener of a serial port. */
package com.pi4j.io.serial;

public interface SerialDataEventListener {

    void dataReceived(SerialDataEvent event);
}
