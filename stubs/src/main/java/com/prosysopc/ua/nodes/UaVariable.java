/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.nodes;

import com.prosysopc.ua.StatusException;

import org.opcfoundation.ua.builtintypes.DataValue;

/** A node that holds a value. */
public interface UaVariable extends UaInstance {
    DataValue getValue();

    void setValue(Object value) throws StatusException;
}
