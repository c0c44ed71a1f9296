/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the factory of serial ports. */
package com.pi4j.io.serial;

public class SerialFactory {

    public static Serial createInstance() {
        return new Serial();
    }
}
