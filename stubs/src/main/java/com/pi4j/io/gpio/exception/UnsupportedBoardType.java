/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the error for a board the driver does not know. Unchecked. */
package com.pi4j.io.gpio.exception;

public class UnsupportedBoardType extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
