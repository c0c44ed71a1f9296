/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * the callers only construct it. */
package org.vast.swe;

public class SWEHelper {
}
