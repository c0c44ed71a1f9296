/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.nodes;

/** A node that is an instance of a type. */
public interface UaInstance extends UaNode {
}
