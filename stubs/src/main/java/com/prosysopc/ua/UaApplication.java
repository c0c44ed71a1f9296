/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

/** What servers and clients share. */
public abstract class UaApplication {
    public enum Protocol {
        OpcTcp, Https
    }
}
