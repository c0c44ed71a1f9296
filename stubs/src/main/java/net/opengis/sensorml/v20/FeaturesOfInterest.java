/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * sml:featuresOfInterest, the links of its sml:FeatureList. */
package net.opengis.sensorml.v20;

public class FeaturesOfInterest {

    private final LinkList featureList = new LinkList();

    public LinkList getFeatureList() {
        return featureList;
    }
}
