/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   an SPI device; only its default mode. */
package com.pi4j.io.spi;

public interface SpiDevice {

    SpiMode DEFAULT_SPI_MODE = SpiMode.MODE_0;
}
