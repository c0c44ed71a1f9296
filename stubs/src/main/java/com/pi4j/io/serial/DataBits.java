/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   serial data bits. */
package com.pi4j.io.serial;

public enum DataBits {
    _8
}
