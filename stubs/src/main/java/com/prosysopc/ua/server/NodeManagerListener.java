/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

/** Is told of node changes by clients; the stand-in's clients change none. */
public interface NodeManagerListener {
}
