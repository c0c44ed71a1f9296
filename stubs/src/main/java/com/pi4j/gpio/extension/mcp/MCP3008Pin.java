/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the channels of the MCP3008. */
package com.pi4j.gpio.extension.mcp;

public enum MCP3008Pin {
    CH0, CH1, CH2, CH3, CH4, CH5, CH6, CH7
}
