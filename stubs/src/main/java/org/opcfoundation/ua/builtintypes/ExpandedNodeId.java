/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

/** A node id that names its namespace by URI, as "nsu=URI;i=1002". */
public final class ExpandedNodeId {
    private final String namespaceUri;
    private final String identifier;

    private ExpandedNodeId(String namespaceUri, String identifier) {
        this.namespaceUri = namespaceUri;
        this.identifier = identifier;
    }

    public static ExpandedNodeId parseExpandedNodeId(String s) {
        int sep = s.lastIndexOf(';');
        if (!s.startsWith("nsu=") || sep < 0)
            throw new IllegalArgumentException("Not an expanded node id: " + s);
        return new ExpandedNodeId(s.substring(4, sep), s.substring(sep + 1));
    }

    @Override
    public String toString() {
        return "nsu=" + namespaceUri + ";" + identifier;
    }
}
