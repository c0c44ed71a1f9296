/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * thrown when a description cannot be read. An IOException, so the callers' catch clauses
 * next to FileNotFoundException compile as written. */
package org.vast.xml;

import java.io.IOException;

public class XMLReaderException extends IOException {

    public XMLReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
