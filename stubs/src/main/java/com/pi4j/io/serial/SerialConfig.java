/* Stand-in for Pi4J 1.x (the Raspberry Pi board and its driver, which need the Pi's native library):
   the settings of a serial port; only the device matters to the stand-in. */
package com.pi4j.io.serial;

public class SerialConfig {

    String device;

    public SerialConfig device(String device) {
        this.device = device;
        return this;
    }

    /**
     * This stub drops every setting but the device, whereas Pi4J keeps them.
     */
    public SerialConfig baud(Baud baud) {
        return this;
    }

    public SerialConfig dataBits(DataBits dataBits) {
        return this;
    }

    public SerialConfig parity(Parity parity) {
        return this;
    }

    public SerialConfig stopBits(StopBits stopBits) {
        return this;
    }

    public SerialConfig flowControl(FlowControl flowControl) {
        return this;
    }
}
