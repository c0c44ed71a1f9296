/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

import com.prosysopc.ua.ModelTypes;
import com.prosysopc.ua.types.opcua.FolderType;
import com.prosysopc.ua.types.opcua.server.FolderTypeNode;

import org.opcfoundation.ua.core.Identifiers;

/** The node manager of the standard namespace, holding the Objects folder. */
public class NodeManagerRoot extends NodeManagerUaNode {
    private final FolderType objectsFolder;

    NodeManagerRoot(UaServer server) throws UaInstantiationException {
        super(server, ModelTypes.OPC_UA_NAMESPACE);
        objectsFolder = (FolderType) createInstance(FolderTypeNode.class, "Objects", Identifiers.ObjectsFolder);
    }

    public FolderType getObjectsFolder() {
        return objectsFolder;
    }
}
