/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.transport.security;

/** Message security of a connection; the stand-in only has none. */
public final class SecurityMode {
    public static final SecurityMode NONE = new SecurityMode();
    public static final SecurityMode[] NON_SECURE = { NONE };

    private SecurityMode() {
    }
}
