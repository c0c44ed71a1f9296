/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.encoding.binary;

/** Encodes structured data types of a model; the project's model declares none. */
public interface IEncodeableSerializer {
}
