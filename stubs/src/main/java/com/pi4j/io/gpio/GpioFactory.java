/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the factory of the GPIO controller. */
package com.pi4j.io.gpio;

public class GpioFactory {

    private static final GpioController CONTROLLER = new GpioController();

    public static GpioController getInstance() {
        return CONTROLLER;
    }
}
