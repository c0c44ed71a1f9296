/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.client;

import com.prosysopc.ua.ApplicationIdentity;
import com.prosysopc.ua.CodegenModel;
import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.UaAddress;
import com.prosysopc.ua.Wire;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.opcfoundation.ua.builtintypes.DataValue;
import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;
import org.opcfoundation.ua.builtintypes.Variant;
import org.opcfoundation.ua.core.ServerState;
import org.opcfoundation.ua.transport.security.SecurityMode;

/**
 * A connection to one server. Once connected, it asks the server for its state every second: a
 * server that announces its shutdown is reported through onShutdown, one that stops answering
 * through a change to CommunicationFault, and one that answers again through a change back to
 * Running.
 */
public class UaClient {
    static final long STATUS_INTERVAL_MILLIS = 1000;

    private final String uri;
    private final UaAddress address;
    private final List<ServerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final AddressSpace addressSpace = new AddressSpace();
    private ApplicationIdentity applicationIdentity;
    private ApplicationIdentity serverIdentity;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private volatile boolean connected;
    private volatile ServerState state = ServerState.Unknown;
    private volatile String serverStatusError;
    private boolean shutdownReported;

    public UaClient(String serverUri) throws URISyntaxException {
        uri = serverUri;
        address = new UaAddress(serverUri);
    }

    public String getUri() {
        return uri;
    }

    /**
     * This stub ignores the security mode and always talks its own unsecured protocol, whereas the
     * Prosys client uses the chosen mode when it opens the secure channel.
     */
    public void setSecurityMode(SecurityMode securityMode) {
    }

    public ApplicationIdentity getApplicationIdentity() {
        return applicationIdentity;
    }

    public void setApplicationIdentity(ApplicationIdentity applicationIdentity) {
        this.applicationIdentity = applicationIdentity;
    }

    /** The identity the server gave when the connection was opened. */
    public ApplicationIdentity getServerIdentity() {
        return serverIdentity;
    }

    public String getServerStatusError() {
        return serverStatusError;
    }

    public void addServerStatusListener(ServerStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * This stub ignores the model, unlike the Prosys client, which registers the generated classes
     * so that nodes it reads come back as instances of those types.
     */
    public void registerModel(CodegenModel model) {
    }

    public AddressSpace getAddressSpace() {
        return addressSpace;
    }

    public void connect() throws StatusException {
        try {
            open();
        } catch (IOException e) {
            throw new StatusException("Cannot connect to " + uri + ": " + e.getMessage(), e);
        }
        connected = true;
        state = ServerState.Running;
        Thread monitor = new Thread(this::watchServer, "UaClient status " + uri);
        monitor.setDaemon(true);
        monitor.start();
    }

    public synchronized void disconnect() {
        connected = false;
        close();
    }

    public synchronized DataValue readAttribute(NodeId nodeId, UnsignedInteger attributeId) throws StatusException {
        if (socket == null)
            throw new StatusException("Not connected to " + uri);
        try {
            out.writeUTF("READ");
            Wire.writeNodeId(out, nodeId);
            out.writeInt(attributeId.intValue());
            out.flush();
            if (!in.readBoolean())
                throw new StatusException(in.readUTF());
            return new DataValue(new Variant(Wire.readValue(in)));
        } catch (IOException e) {
            throw new StatusException("Reading " + nodeId + " from " + uri + " failed: " + e.getMessage(), e);
        }
    }

    private synchronized void open() throws IOException {
        close();
        socket = Wire.connect(address, 5000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        out.writeUTF("HELLO");
        out.flush();
        serverIdentity = new ApplicationIdentity();
        serverIdentity.setApplicationDescription(Wire.readDescription(in));
        shutdownReported = false;
    }

    private synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
    }

    /** The server's answer: state, seconds till shutdown and reason; null when it is gone. */
    private synchronized Object[] readStatus() {
        try {
            if (socket == null)
                throw new IOException("Not connected");
            out.writeUTF("STATUS");
            out.flush();
            return new Object[] { ServerState.valueOf(in.readUTF()), in.readInt(), Wire.readString(in) };
        } catch (IOException e) {
            serverStatusError = e.toString();
            close();
            return null;
        }
    }

    private void watchServer() {
        while (connected) {
            try {
                Thread.sleep(STATUS_INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            if (!connected)
                return;
            if (state == ServerState.CommunicationFault) {
                try {
                    open();
                } catch (IOException e) {
                    serverStatusError = e.toString();
                    continue;
                }
                setState(ServerState.Running);
                continue;
            }
            Object[] status = readStatus();
            if (status == null) {
                setState(ServerState.CommunicationFault);
            } else if (status[0] == ServerState.Shutdown && !shutdownReported) {
                shutdownReported = true;
                for (ServerStatusListener l : listeners)
                    l.onShutdown(this, (Integer) status[1], new LocalizedText((String) status[2], Locale.ENGLISH));
            }
        }
    }

    private void setState(ServerState newState) {
        ServerState oldState = state;
        state = newState;
        if (connected)
            for (ServerStatusListener l : listeners)
                l.onStateChange(this, oldState, newState);
    }
}
