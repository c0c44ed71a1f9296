/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   an analog input pin of an ADC. */
package com.pi4j.io.gpio;

import com.pi4j.gpio.extension.base.AdcGpioProvider;

public class GpioPinAnalogInput {

    private final AdcGpioProvider provider;
    private final String channel;

    GpioPinAnalogInput(AdcGpioProvider provider, String channel) {
        this.provider = provider;
        this.channel = channel;
    }

    public double getValue() {
        return provider.readChannel(channel);
    }
}
