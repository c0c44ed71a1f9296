/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.types.opcua;

import com.prosysopc.ua.nodes.UaVariable;

/** A variable node holding data. */
public interface BaseDataVariableType extends UaVariable {
}
