/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:SimpleProcess description. */
package net.opengis.sensorml.v20;

public class SimpleProcess extends AbstractProcess {
}
