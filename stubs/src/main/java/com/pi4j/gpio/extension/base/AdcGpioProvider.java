/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   an ADC chip. The raw value of a channel is the number in the text file <devices>/<chip>/<channel>
   (devices folder: system property pi4j.devices, default "devices"), read on every call. A file that
   is being rewritten can be read as empty; the channel then keeps its last reading, as an ADC would. */
package com.pi4j.gpio.extension.base;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public abstract class AdcGpioProvider {

    private final String chip;
    private final Map<String, Double> last = new HashMap<>();

    protected AdcGpioProvider(String chip) {
        this.chip = chip;
    }

    public double readChannel(String channel) {
        Path file = Paths.get(System.getProperty("pi4j.devices", "devices"), chip, channel);
        try {
            String text = Files.readString(file).trim();
            if (text.isEmpty() && last.containsKey(channel)) {
                return last.get(channel);
            }
            // An empty file before any reading throws NumberFormatException; a real ADC always
            // converts.
            double value = Double.parseDouble(text);
            last.put(channel, value);
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
