/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * the value of a gml:identifier. */
package net.opengis.sensorml.v20;

public class Identifier {

    private final String value;

    public Identifier(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
