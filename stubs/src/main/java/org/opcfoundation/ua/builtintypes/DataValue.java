/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

/** The value of an attribute as read from a node. */
public final class DataValue {
    private final Variant value;

    public DataValue(Variant value) {
        this.value = value;
    }

    public Variant getValue() {
        return value;
    }
}
