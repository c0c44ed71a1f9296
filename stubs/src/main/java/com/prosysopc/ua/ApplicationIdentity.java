/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.transport.security.KeyPair;

/**
 * The description of an application. Plain stand-in for its certificates: none are created, as
 * no security is negotiated.
 */
public class ApplicationIdentity {
    private ApplicationDescription applicationDescription;

    public static KeyPair loadOrCreateIssuerCertificate(String name, File privatePath, String password,
            int validityDays, boolean renew) {
        return new KeyPair();
    }

    /**
     * Keeps only the description; the Prosys SDK also loads or creates a certificate and key.
     */
    public static ApplicationIdentity loadOrCreateCertificate(ApplicationDescription description,
            String organisation, String password, File privatePath, KeyPair issuer, int[] keySizes,
            boolean enableHttps, String... hostNames) {
        ApplicationIdentity identity = new ApplicationIdentity();
        identity.setApplicationDescription(description);
        return identity;
    }

    public static KeyPair loadOrCreateHttpsCertificate(ApplicationDescription description, String hostName,
            String password, KeyPair issuer, File privatePath, boolean renew) {
        return new KeyPair();
    }

    public static String getActualHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public void setHttpsCertificate(KeyPair certificate) {
    }

    public ApplicationDescription getApplicationDescription() {
        return applicationDescription;
    }

    public void setApplicationDescription(ApplicationDescription applicationDescription) {
        this.applicationDescription = applicationDescription;
    }
}
