/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.types.opcua.server;

import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.server.ServerNode;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;

import org.opcfoundation.ua.builtintypes.DataValue;
import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.Variant;

/** A variable node of a server; its value is what clients read. */
public class BaseDataVariableTypeNode extends ServerNode implements BaseDataVariableType {
    private volatile Object value;

    protected BaseDataVariableTypeNode(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
            LocalizedText displayName) {
        super(nodeManager, nodeId, browseName, displayName);
    }

    @Override
    public DataValue getValue() {
        return new DataValue(new Variant(value));
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }
}
