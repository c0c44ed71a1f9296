/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

/** An instance of a type could not be made. */
public class UaInstantiationException extends Exception {
    private static final long serialVersionUID = 1L;

    public UaInstantiationException(String message, Throwable cause) {
        super(message, cause);
    }
}
