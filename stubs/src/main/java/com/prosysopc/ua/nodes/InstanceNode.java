/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.nodes;

import java.util.ArrayList;
import java.util.List;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * The node state the server and client node classes share: ids, names and child components.
 * Browse names of children are looked up through the namespace table of the owning address
 * space.
 */
public abstract class InstanceNode implements UaInstance {
    private final List<String> namespaceTable;
    private final NodeId nodeId;
    private QualifiedName browseName;
    private LocalizedText displayName;
    private final List<UaNode> components = new ArrayList<>();

    protected InstanceNode(List<String> namespaceTable, NodeId nodeId, QualifiedName browseName,
            LocalizedText displayName) {
        this.namespaceTable = namespaceTable;
        this.nodeId = nodeId;
        this.browseName = browseName;
        this.displayName = displayName;
    }

    @Override
    public NodeId getNodeId() {
        return nodeId;
    }

    @Override
    public QualifiedName getBrowseName() {
        return browseName;
    }

    @Override
    public void setBrowseName(QualifiedName browseName) {
        this.browseName = browseName;
    }

    @Override
    public LocalizedText getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(LocalizedText displayName) {
        this.displayName = displayName;
    }

    @Override
    public void addComponent(UaNode component) {
        components.add(component);
    }

    /** The child with this browse name, or null. */
    @Override
    public UaNode getComponent(QualifiedName browseName) {
        for (UaNode c : components)
            if (c.getBrowseName().equals(browseName))
                return c;
        return null;
    }

    /** The browse name with the index that the namespace URI has in this address space. */
    protected QualifiedName getQualifiedName(String namespaceUri, String name) {
        return new QualifiedName(namespaceTable.indexOf(namespaceUri), name);
    }
}
