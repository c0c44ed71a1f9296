/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

/** An OPC UA UInt32. */
public final class UnsignedInteger extends Number {
    private static final long serialVersionUID = 1L;
    private final long value;

    public UnsignedInteger(long value) {
        if (value < 0 || value > 0xFFFFFFFFL)
            throw new IllegalArgumentException("Out of UInt32 range: " + value);
        this.value = value;
    }

    /** Reads the 32 bits of an int as an unsigned value. */
    public static UnsignedInteger getFromBits(int bits) {
        return new UnsignedInteger(bits & 0xFFFFFFFFL);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
