/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.client;

/** The discovery server could not be asked. */
public class ServerListException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerListException(String message) {
        super(message);
    }
}
