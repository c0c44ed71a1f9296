/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * only named in a throws clause by the callers; never thrown by this stand-in. */
package org.vast.xml;

import java.io.IOException;

public class XMLWriterException extends IOException {
}
