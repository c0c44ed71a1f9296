/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   serial baud rates. */
package com.pi4j.io.serial;

public enum Baud {
    _9600, _115200
}
