/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.transport.security;

/** A security policy of the HTTPS transport, which the stand-in does not serve. */
public final class HttpsSecurityPolicy {
    public static final HttpsSecurityPolicy[] ALL = { new HttpsSecurityPolicy() };

    private HttpsSecurityPolicy() {
    }
}
