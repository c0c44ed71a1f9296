/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.core;

public enum ServerState {
    Running, Failed, NoConfiguration, Suspended, Shutdown, Test, CommunicationFault, Unknown
}
