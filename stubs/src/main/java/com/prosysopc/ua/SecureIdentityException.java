/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

public class SecureIdentityException extends Exception {
    private static final long serialVersionUID = 1L;

    public SecureIdentityException(String message) {
        super(message);
    }
}
