/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.nodes;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/** A node of an address space. */
public interface UaNode {
    NodeId getNodeId();

    QualifiedName getBrowseName();

    void setBrowseName(QualifiedName browseName);

    LocalizedText getDisplayName();

    void setDisplayName(LocalizedText displayName);

    void addComponent(UaNode component);

    UaNode getComponent(QualifiedName browseName);
}
