/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * the xlink properties of a sml:FeatureList or sml:ComponentList, in file order. */
package net.opengis.sensorml.v20;

import java.util.ArrayList;
import java.util.List;

public class LinkList {

    private final List<Link> links = new ArrayList<>();

    public void add(Link link) {
        links.add(link);
    }

    public int size() {
        return links.size();
    }

    public Link getProperty(int index) {
        return links.get(index);
    }
}
