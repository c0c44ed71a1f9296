/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

import java.net.URI;
import java.net.URISyntaxException;

/** An "opc.tcp://host:port/path" address. */
public class UaAddress {
    private final URI uri;

    public UaAddress(String address) throws URISyntaxException {
        if (address == null)
            throw new URISyntaxException("null", "No address");
        uri = new URI(address);
        if (uri.getHost() == null || uri.getPort() < 0)
            throw new URISyntaxException(address, "Host and port are needed");
    }

    public String getHost() {
        return uri.getHost();
    }

    public int getPort() {
        return uri.getPort();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
