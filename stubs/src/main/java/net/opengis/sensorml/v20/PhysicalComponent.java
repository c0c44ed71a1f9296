/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:PhysicalComponent description. */
package net.opengis.sensorml.v20;

public class PhysicalComponent extends AbstractProcess {
}
