/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   a line received on a serial port. */
package com.pi4j.io.serial;

import java.io.IOException;

public class SerialDataEvent {

    private final String line;

    SerialDataEvent(String line) {
        this.line = line;
    }

    public String getAsciiString() throws IOException {
        return line;
    }
}
