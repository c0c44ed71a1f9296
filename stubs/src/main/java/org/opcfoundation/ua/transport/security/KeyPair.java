/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.transport.security;

/** A certificate and its private key; the stand-in makes none, as it negotiates no security. */
public final class KeyPair {
}
