/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.client;

import com.prosysopc.ua.UaAddress;
import com.prosysopc.ua.Wire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.opcfoundation.ua.core.ApplicationDescription;

/** The servers a discovery server knows, itself first, as it answered when asked. */
public class ServerList extends ArrayList<ApplicationDescription> {
    private static final long serialVersionUID = 1L;

    public ServerList(String discoveryServerUrl) throws ServerListException {
        try (Socket socket = Wire.connect(new UaAddress(discoveryServerUrl), 3000)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.writeUTF("LIST");
            out.flush();
            for (int n = in.readInt(); n > 0; n--)
                add(Wire.readDescription(in));
        } catch (IOException | URISyntaxException e) {
            throw new ServerListException(" " + discoveryServerUrl + ": " + e.getMessage());
        }
    }
}
