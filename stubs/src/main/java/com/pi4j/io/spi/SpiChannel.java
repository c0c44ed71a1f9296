/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the SPI chip selects. */
package com.pi4j.io.spi;

public enum SpiChannel {
    CS0
}
