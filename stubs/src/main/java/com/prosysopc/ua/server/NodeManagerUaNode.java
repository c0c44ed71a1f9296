/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

import com.prosysopc.ua.ModelTypes;
import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.UaNode;
import com.prosysopc.ua.nodes.UaNodeFactoryException;
import com.prosysopc.ua.server.io.IoManagerListener;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import java.lang.reflect.Constructor;
import java.util.Locale;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Owns the nodes of one namespace of a server. Instances of a type are made as the class that a
 * registered model binds to the type, with the children that the loaded model file gives the
 * type; a child's node id is its parent's followed by "/ns:BrowseName".
 */
public class NodeManagerUaNode {
    /** Takes listeners of value reads and writes; the stand-in tells them nothing. */
    public static class IoManager {
        public void addListeners(IoManagerListener[] listeners) {
        }
    }

    private final UaServer server;
    private final int namespaceIndex;
    private final IoManager ioManager = new IoManager();

    public NodeManagerUaNode(UaServer server, String namespaceUri) {
        this.server = server;
        namespaceIndex = server.getAddressSpace().addNamespace(namespaceUri);
        server.addNodeManager(this);
    }

    public UaServer getServer() {
        return server;
    }

    public int getNamespaceIndex() {
        return namespaceIndex;
    }

    public IoManager getIoManager() {
        return ioManager;
    }

    /** The stand-in's clients change no nodes, so the listener is told nothing. */
    public void addListener(NodeManagerListener listener) {
    }

    /** Called by the server when it starts. */
    protected void init() throws StatusException, UaNodeFactoryException {
    }

    public UaNode createInstance(Class<?> type, String name) throws UaInstantiationException {
        return createInstance(type, name, new NodeId(namespaceIndex, name));
    }

    public UaNode createInstance(Class<?> type, String name, NodeId nodeId) throws UaInstantiationException {
        ServerNode node = instantiate(type, nodeId, new QualifiedName(namespaceIndex, name));
        node.afterCreate();
        return node;
    }

    /**
     * The reference type is ignored and the node always becomes a component, whereas the SDK adds
     * a reference of the given type.
     */
    public void addNodeAndReference(UaNode parent, UaNode node, NodeId referenceType) {
        parent.addComponent(node);
    }

    private ServerNode instantiate(Class<?> type, NodeId nodeId, QualifiedName browseName)
            throws UaInstantiationException {
        String typeKey = ModelTypes.typeKey(type);
        Class<?> nodeClass = type.isInterface() ? server.getNodeClass(typeKey) : type;
        if (nodeClass == null)
            throw new UaInstantiationException("No registered class for " + type.getName(), null);
        ServerNode node;
        try {
            Constructor<?> c = nodeClass.getDeclaredConstructor(NodeManagerUaNode.class, NodeId.class,
                    QualifiedName.class, LocalizedText.class);
            c.setAccessible(true);
            node = (ServerNode) c.newInstance(this, nodeId, browseName,
                    new LocalizedText(browseName.getName(), Locale.ENGLISH));
        } catch (ReflectiveOperationException e) {
            throw new UaInstantiationException("Cannot make " + nodeClass.getName(), e);
        }
        server.addNode(node);
        for (ModelTypes.Child child : server.getAddressSpace().getChildren(typeKey)) {
            QualifiedName childName = new QualifiedName(server.getAddressSpace().addNamespace(child.namespaceUri),
                    child.name);
            NodeId childId = new NodeId(nodeId.getNamespaceIndex(), nodeId.getValue() + "/" + childName);
            Class<?> childClass = child.variable ? BaseDataVariableTypeNode.class : server.getNodeClass(child.typeKey);
            node.addComponent(instantiate(childClass == null ? BaseObjectTypeNode.class : childClass, childId, childName));
        }
        return node;
    }
}
