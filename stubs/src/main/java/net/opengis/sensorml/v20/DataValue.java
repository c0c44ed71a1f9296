/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * the swe:value text of a data component. */
package net.opengis.sensorml.v20;

public class DataValue {

    private final String text;

    public DataValue(String text) {
        this.text = text;
    }

    /** Throws NumberFormatException if the component has no integer swe:value. */
    public int getIntValue() {
        return Integer.parseInt(text);
    }
}
