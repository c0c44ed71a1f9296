/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   an I2C bus; nothing uses it yet. */
package com.pi4j.io.i2c;

public interface I2CBus {
}
