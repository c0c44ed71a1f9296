/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.types.opcua;

import com.prosysopc.ua.nodes.UaInstance;

/** An object node. */
public interface BaseObjectType extends UaInstance {
}
