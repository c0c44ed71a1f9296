/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.nodes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member for a child node that an instance may lack. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Optional {
}
