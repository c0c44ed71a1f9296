/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:Term with its label and value. */
package net.opengis.sensorml.v20;

public class Term {

    private final String label;
    private String value;

    public Term(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
