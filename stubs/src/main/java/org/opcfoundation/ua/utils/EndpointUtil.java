/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class EndpointUtil {
    private EndpointUtil() {
    }

    /** The addresses of this machine's interfaces, IPv6 ones only when asked for. */
    public static Set<InetAddress> getInetAddresses(boolean enableIPv6) {
        Set<InetAddress> result = new LinkedHashSet<>();
        try {
            for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress a : Collections.list(n.getInetAddresses()))
                    if (enableIPv6 || a.getAddress().length == 4)
                        result.add(a);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return result;
    }
}
