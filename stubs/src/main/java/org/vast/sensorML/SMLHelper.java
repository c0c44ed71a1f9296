/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * creates empty description objects. */
package org.vast.sensorML;

import net.opengis.sensorml.v20.ClassifierList;
import net.opengis.sensorml.v20.PhysicalSystem;
import net.opengis.sensorml.v20.Term;

public class SMLHelper {

    public PhysicalSystem newPhysicalSystem() {
        return new PhysicalSystem();
    }

    public Term newTerm() {
        return new Term(null, null);
    }

    public ClassifierList newClassifierList() {
        return new ClassifierList();
    }
}
