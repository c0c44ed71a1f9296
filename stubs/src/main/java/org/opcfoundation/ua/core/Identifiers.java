/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.core;

import org.opcfoundation.ua.builtintypes.NodeId;

/** Node ids of the standard namespace. */
public final class Identifiers {
    public static final NodeId Organizes = new NodeId(0, 35);
    public static final NodeId ObjectsFolder = new NodeId(0, 85);

    private Identifiers() {
    }
}
