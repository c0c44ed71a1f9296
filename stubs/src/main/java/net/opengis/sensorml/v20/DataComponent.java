/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a SWE data component (swe:DataRecord, swe:Count, swe:Quantity, swe:Text, swe:Category, ...)
 * with its name, swe:label, swe:value and, for a record, its fields. */
package net.opengis.sensorml.v20;

import java.util.ArrayList;
import java.util.List;

public class DataComponent {

    private final String name;
    private final String label;
    private final DataValue data;
    private final List<DataComponent> fields = new ArrayList<>();

    public DataComponent(String name, String label, String value) {
        this.name = name;
        this.label = label;
        this.data = new DataValue(value);
    }

    public void addComponent(DataComponent field) {
        fields.add(field);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public DataValue getData() {
        return data;
    }

    public int getComponentCount() {
        return fields.size();
    }

    public DataComponent getComponent(int index) {
        return fields.get(index);
    }

    /** The field with this name, or null if there is none. */
    public DataComponent getComponent(String name) {
        for (DataComponent field : fields) {
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }
}
