/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:PhysicalSystem description with its linked components. */
package net.opengis.sensorml.v20;

public class PhysicalSystem extends AbstractProcess {

    private final LinkList componentList = new LinkList();

    public LinkList getComponentList() {
        return componentList;
    }
}
