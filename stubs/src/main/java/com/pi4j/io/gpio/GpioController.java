/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the GPIO controller; here only the analog inputs of an MCP3008. */
package com.pi4j.io.gpio;

import com.pi4j.gpio.extension.base.AdcGpioProvider;
import com.pi4j.gpio.extension.mcp.MCP3008Pin;

public class GpioController {

    GpioController() {
    }

    public GpioPinAnalogInput provisionAnalogInputPin(AdcGpioProvider provider, MCP3008Pin pin, String name) {
        // The name is ignored, unlike Pi4J, which gives it to the pin.
        return new GpioPinAnalogInput(provider, pin.name());
    }
}
