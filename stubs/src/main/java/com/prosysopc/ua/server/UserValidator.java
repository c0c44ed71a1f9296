/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.server;

/** Decides which users may log in; the stand-in only has anonymous sessions. */
public interface UserValidator {
}
