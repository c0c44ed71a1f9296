/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

import java.util.Objects;

/** Identifies a node: a namespace index and a string or numeric identifier. */
public final class NodeId {
    private final int namespaceIndex;
    private final Object value;

    public NodeId(int namespaceIndex, String value) {
        this.namespaceIndex = namespaceIndex;
        this.value = value;
    }

    public NodeId(int namespaceIndex, int value) {
        this.namespaceIndex = namespaceIndex;
        this.value = value;
    }

    public int getNamespaceIndex() {
        return namespaceIndex;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeId && ((NodeId) o).namespaceIndex == namespaceIndex
                && ((NodeId) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespaceIndex, value);
    }

    @Override
    public String toString() {
        return "ns=" + namespaceIndex + (value instanceof Integer ? ";i=" : ";s=") + value;
    }
}
