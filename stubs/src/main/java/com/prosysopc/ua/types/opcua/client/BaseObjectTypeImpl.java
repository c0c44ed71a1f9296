/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.types.opcua.client;

import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.InstanceNode;
import com.prosysopc.ua.types.opcua.BaseObjectType;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/** An object node as a client holds it. */
public abstract class BaseObjectTypeImpl extends InstanceNode implements BaseObjectType {
    protected BaseObjectTypeImpl(AddressSpace addressSpace, NodeId nodeId, QualifiedName browseName,
            LocalizedText displayName) {
        super(addressSpace.getNamespaceTable(), nodeId, browseName, displayName);
    }
}
