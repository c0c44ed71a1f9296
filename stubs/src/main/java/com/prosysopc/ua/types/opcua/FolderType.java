/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.types.opcua;

/** An object node that organises others. */
public interface FolderType extends BaseObjectType {
}
