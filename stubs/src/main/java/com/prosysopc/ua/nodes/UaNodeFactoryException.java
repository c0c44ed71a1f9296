/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.nodes;

public class UaNodeFactoryException extends Exception {
    private static final long serialVersionUID = 1L;

    public UaNodeFactoryException(String message) {
        super(message);
    }
}
