/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

import java.io.File;

/** Plain stand-in: no certificates are stored or checked, as no security is negotiated. */
public class PkiFileBasedCertificateValidator {
    /**
     * Ignored here, unlike the Prosys SDK.
     */
    public void setValidationListener(CertificateValidationListener validationListener) {
    }

    public File getBaseDir() {
        return new File("PKI/CA");
    }
}
