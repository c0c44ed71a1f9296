/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.core;

import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/** Attribute ids of a node. */
public final class Attributes {
    public static final UnsignedInteger BrowseName = new UnsignedInteger(3);
    public static final UnsignedInteger Value = new UnsignedInteger(13);

    private Attributes() {
    }
}
