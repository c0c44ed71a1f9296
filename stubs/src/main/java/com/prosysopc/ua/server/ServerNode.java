/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

import com.prosysopc.ua.nodes.InstanceNode;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/** A node owned by a node manager of a server. */
public abstract class ServerNode extends InstanceNode {
    protected ServerNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
            LocalizedText displayName) {
        super(nodeManager.getServer().getAddressSpace().getNamespaceTable(), nodeId, browseName, displayName);
    }

    /** Called once the node and its children exist. */
    public void afterCreate() {
    }

    protected void callAfterCreateIfExists(ServerNode node) {
        if (node != null)
            node.afterCreate();
    }
}
