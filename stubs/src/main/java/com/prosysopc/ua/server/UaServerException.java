/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

public class UaServerException extends Exception {
    private static final long serialVersionUID = 1L;

    public UaServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
