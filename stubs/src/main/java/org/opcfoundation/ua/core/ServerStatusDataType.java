/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.core;

/** The status a server reports; the stand-in's clients report only its state. */
public class ServerStatusDataType {
}
