/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

/** Decides on certificates that fail validation; the stand-in validates none. */
public interface CertificateValidationListener {
}
