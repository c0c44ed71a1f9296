/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

import com.prosysopc.ua.ApplicationIdentity;
import com.prosysopc.ua.CodegenModel;
import com.prosysopc.ua.ModelTypes;
import com.prosysopc.ua.PkiFileBasedCertificateValidator;
import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.UaAddress;
import com.prosysopc.ua.UaApplication;
import com.prosysopc.ua.Wire;
import com.prosysopc.ua.nodes.UaInstance;
import com.prosysopc.ua.nodes.UaNode;
import com.prosysopc.ua.nodes.UaNodeFactoryException;
import com.prosysopc.ua.nodes.UaVariable;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.Attributes;
import org.opcfoundation.ua.core.ServerState;
import org.opcfoundation.ua.core.UserTokenPolicy;
import org.opcfoundation.ua.transport.security.HttpsSecurityPolicy;
import org.opcfoundation.ua.transport.security.SecurityMode;

/**
 * A server answering the stand-in's clients on its OpcTcp port: the identity it was given, the
 * browse name and value of its nodes, and its state. Namespace 0 is OPC UA, 1 the server, then
 * each loaded model and each node manager in the order they come. No security is negotiated.
 */
public class UaServer extends UaApplication {
    /** Limits of sessions, not enforced by the stand-in. */
    public static class SessionManager {
        public void setMaxSessionCount(int maxSessionCount) {
        }

        public void setMaxSessionTimeout(double maxSessionTimeout) {
        }
    }

    /** Limits of subscriptions, not enforced: the stand-in has no subscriptions. */
    public static class SubscriptionManager {
        public void setMaxSubscriptionCount(int maxSubscriptionCount) {
        }
    }

    /** Settings of the HTTPS transport, which the stand-in does not serve. */
    public static class HttpsSettings {
        public void setCertificateValidator(PkiFileBasedCertificateValidator validator) {
        }

        public void setHttpsSecurityPolicies(HttpsSecurityPolicy[] policies) {
        }
    }

    private final ModelTypes addressSpace = new ModelTypes();
    private final List<CodegenModel> models = new ArrayList<>();
    private final List<NodeManagerUaNode> nodeManagers = new ArrayList<>();
    private final Map<NodeId, UaNode> nodes = new ConcurrentHashMap<>();
    private final List<Socket> sessions = new CopyOnWriteArrayList<>();
    private final SessionManager sessionManager = new SessionManager();
    private final SubscriptionManager subscriptionManager = new SubscriptionManager();
    private final HttpsSettings httpsSettings = new HttpsSettings();
    private ApplicationIdentity applicationIdentity;
    private UaAddress discoveryServerAddress;
    private NodeManagerRoot nodeManagerRoot;
    private ServerSocket serverSocket;
    private String serverName = "";
    private int port = 4840;
    private volatile ServerState state = ServerState.Unknown;
    private volatile int secondsTillShutdown;
    private volatile String shutdownReason;

    public String[] getServerUris() {
        return addressSpace.getNamespaceTable().size() > 1
                ? new String[] { addressSpace.getNamespaceTable().get(1) } : new String[0];
    }

    /**
     * Only the OpcTcp port is kept here and a port given for any other protocol is dropped, while
     * the SDK server keeps a port for each protocol it serves.
     */
    public void setPort(UaApplication.Protocol protocol, int port) {
        if (protocol == UaApplication.Protocol.OpcTcp)
            this.port = port;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /** The stand-in listens on every address of the machine. */
    public void setBindAddresses(Set<InetAddress> addresses) {
    }

    public boolean isEnableIPv6() {
        return false;
    }

    /**
     * The validator is ignored and no client certificate is checked, whereas the SDK server
     * validates client certificates with it.
     */
    public void setCertificateValidator(PkiFileBasedCertificateValidator validator) {
    }

    public void setApplicationIdentity(ApplicationIdentity applicationIdentity) {
        this.applicationIdentity = applicationIdentity;
    }

    public HttpsSettings getHttpsSettings() {
        return httpsSettings;
    }

    public void setSecurityModes(SecurityMode[] modes) {
    }

    /** Only anonymous sessions are served. */
    public void addUserTokenPolicy(UserTokenPolicy policy) {
    }

    public void setUserValidator(UserValidator userValidator) {
    }

    public void setDiscoveryServerAddress(UaAddress discoveryServerAddress) {
        this.discoveryServerAddress = discoveryServerAddress;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public SubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    public ModelTypes getAddressSpace() {
        return addressSpace;
    }

    public NodeManagerRoot getNodeManagerRoot() {
        return nodeManagerRoot;
    }

    /** Registers the server's namespace and the standard nodes. */
    public void init() throws UaServerException {
        addressSpace.addNamespace(applicationIdentity.getApplicationDescription().getApplicationUri());
        try {
            nodeManagerRoot = new NodeManagerRoot(this);
        } catch (UaInstantiationException e) {
            throw new UaServerException("Cannot create the standard nodes", e);
        }
    }

    public void registerModel(CodegenModel model) {
        models.add(model);
    }

    void addNodeManager(NodeManagerUaNode nodeManager) {
        nodeManagers.add(nodeManager);
    }

    void addNode(UaNode node) {
        nodes.put(node.getNodeId(), node);
    }

    /** The registered class bound to the type, or null. */
    Class<?> getNodeClass(String typeKey) {
        for (CodegenModel model : models)
            for (Class<? extends UaInstance> c : model.getClasses())
                if (typeKey != null && typeKey.equals(ModelTypes.typeKey(c)))
                    return c;
        return null;
    }

    /** Initialises the node managers, listens for clients and registers with the discovery server. */
    public void start() throws UaServerException {
        try {
            for (NodeManagerUaNode nodeManager : nodeManagers)
                nodeManager.init();
            serverSocket = new ServerSocket(port);
        } catch (StatusException | UaNodeFactoryException | IOException e) {
            throw new UaServerException("Cannot start the server: " + e.getMessage(), e);
        }
        state = ServerState.Running;
        Thread acceptor = new Thread(this::acceptClients, "UaServer " + port);
        acceptor.setDaemon(true);
        acceptor.start();
        tellDiscoveryServer("REGISTER");
    }

    /** Tells connected clients, leaves the discovery server, and stops after the given seconds. */
    public void shutdown(int seconds, LocalizedText reason) {
        shutdownReason = reason.getText();
        secondsTillShutdown = seconds;
        state = ServerState.Shutdown;
        tellDiscoveryServer("UNREGISTER");
        try {
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            if (serverSocket != null)
                serverSocket.close();
            for (Socket s : sessions)
                s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private ApplicationDescription description() {
        ApplicationDescription own = applicationIdentity.getApplicationDescription();
        ApplicationDescription d = new ApplicationDescription();
        d.setApplicationName(own.getApplicationName());
        d.setApplicationUri(own.getApplicationUri());
        d.setProductUri(own.getProductUri());
        d.setDiscoveryUrls(new String[] {
                "opc.tcp://" + ApplicationIdentity.getActualHostName() + ":" + port + "/" + serverName });
        return d;
    }

    private void tellDiscoveryServer(String command) {
        if (discoveryServerAddress == null)
            return;
        try (Socket socket = Wire.connect(discoveryServerAddress, 3000)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(command);
            Wire.writeDescription(out, description());
            out.flush();
            new DataInputStream(socket.getInputStream()).readBoolean();
        } catch (IOException e) {
            System.out.println("Discovery server " + discoveryServerAddress + " not reached: " + e.getMessage());
        }
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                sessions.add(socket);
                Thread session = new Thread(() -> serve(socket), "UaServer session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed by shutdown
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                String command = in.readUTF();
                if (command.equals("HELLO")) {
                    Wire.writeDescription(out, description());
                } else if (command.equals("STATUS")) {
                    out.writeUTF(state.name());
                    out.writeInt(secondsTillShutdown);
                    Wire.writeString(out, shutdownReason);
                } else if (command.equals("READ")) {
                    read(Wire.readNodeId(in), in.readInt(), out);
                } else {
                    return;
                }
                out.flush();
            }
        } catch (IOException e) {
            // the client has gone
        } finally {
            sessions.remove(socket);
        }
    }

    /**
     * Only BrowseName, and Value for variables, are answered. Any other attribute gives
     * Bad_AttributeIdInvalid, whereas an OPC UA server reads every attribute a node has.
     */
    private void read(NodeId nodeId, int attributeId, DataOutputStream out) throws IOException {
        UaNode node = nodes.get(nodeId);
        if (node == null) {
            out.writeBoolean(false);
            out.writeUTF("Bad_NodeIdUnknown: " + nodeId);
        } else if (attributeId == Attributes.BrowseName.intValue()) {
            out.writeBoolean(true);
            Wire.writeValue(out, node.getBrowseName());
        } else if (attributeId == Attributes.Value.intValue() && node instanceof UaVariable) {
            out.writeBoolean(true);
            Wire.writeValue(out, ((UaVariable) node).getValue().getValue().getValue());
        } else {
            out.writeBoolean(false);
            out.writeUTF("Bad_AttributeIdInvalid: " + attributeId + " of " + nodeId);
        }
    }
}
