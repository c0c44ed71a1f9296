/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server.io;

/** Is told of reads and writes of node values; the stand-in tells it nothing. */
public interface IoManagerListener {
}
