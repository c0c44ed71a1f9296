/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.client;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.core.ServerState;
import org.opcfoundation.ua.core.ServerStatusDataType;

/** Is told what a client learns of its server's state. */
public interface ServerStatusListener {
    void onShutdown(UaClient uaClient, long secondsTillShutdown, LocalizedText shutdownReason);

    void onStateChange(UaClient uaClient, ServerState oldState, ServerState newState);

    void onStatusChange(UaClient uaClient, ServerStatusDataType status);
}
