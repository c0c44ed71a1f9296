/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:IdentifierList, the terms of one sml:identification. */
package net.opengis.sensorml.v20;

import java.util.ArrayList;
import java.util.List;

public class IdentifierList {

    private final List<Term> identifiers = new ArrayList<>();

    public List<Term> getIdentifier2List() {
        return identifiers;
    }
}
