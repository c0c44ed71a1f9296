/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * one xlink property (sml:feature or sml:component); an absent attribute gives null. */
package net.opengis.sensorml.v20;

public class Link {

    private final String href;
    private final String title;
    private final String arcRole;

    public Link(String href, String title, String arcRole) {
        this.href = href;
        this.title = title;
        this.arcRole = arcRole;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }

    public String getArcRole() {
        return arcRole;
    }
}
