/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the MCP3008 ADC on SPI; its channels are the files <devices>/mcp3008/CH0 to CH7. */
package com.pi4j.gpio.extension.mcp;

import com.pi4j.gpio.extension.base.AdcGpioProvider;
import com.pi4j.io.spi.SpiChannel;
import com.pi4j.io.spi.SpiMode;
import java.io.IOException;

public class MCP3008GpioProvider extends AdcGpioProvider {

    public MCP3008GpioProvider(SpiChannel channel, int speed, SpiMode mode) throws IOException {
        // The arguments are ignored, and no SPI device is opened.
        super("mcp3008");
    }
}
