/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.client;

import com.prosysopc.ua.ModelTypes;

/** The namespaces and model types a client knows. */
public class AddressSpace extends ModelTypes {
}
