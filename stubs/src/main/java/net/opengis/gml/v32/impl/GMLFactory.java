/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * the callers only construct it. */
package net.opengis.gml.v32.impl;

public class GMLFactory {
}
