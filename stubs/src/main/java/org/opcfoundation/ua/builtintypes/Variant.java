/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

import java.util.Arrays;

/** Holds a value of any built-in type. */
public final class Variant {
    private final Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public int intValue() {
        return ((Number) value).intValue();
    }

    /** An array prints as "[a, b]". */
    @Override
    public String toString() {
        if (value instanceof Object[])
            return Arrays.toString((Object[]) value);
        return String.valueOf(value);
    }
}
