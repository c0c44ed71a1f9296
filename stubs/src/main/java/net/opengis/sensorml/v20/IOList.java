/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:InputList or sml:OutputList, the data component of each input or output in file order. */
package net.opengis.sensorml.v20;

import java.util.ArrayList;
import java.util.List;

public class IOList {

    private final List<DataComponent> components = new ArrayList<>();

    public void add(DataComponent component) {
        components.add(component);
    }

    public DataComponent getComponent(int index) {
        return components.get(index);
    }
}
