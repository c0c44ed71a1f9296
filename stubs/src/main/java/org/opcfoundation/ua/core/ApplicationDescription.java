/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.core;

import org.opcfoundation.ua.builtintypes.LocalizedText;

/** Describes an application, as servers register it with the discovery server. */
public class ApplicationDescription {
    private LocalizedText applicationName;
    private String applicationUri;
    private String productUri;
    private ApplicationType applicationType = ApplicationType.Server;
    private String[] discoveryUrls = new String[0];

    public LocalizedText getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(LocalizedText applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationUri() {
        return applicationUri;
    }

    public void setApplicationUri(String applicationUri) {
        this.applicationUri = applicationUri;
    }

    public String getProductUri() {
        return productUri;
    }

    public void setProductUri(String productUri) {
        this.productUri = productUri;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    public String[] getDiscoveryUrls() {
        return discoveryUrls;
    }

    public void setDiscoveryUrls(String[] discoveryUrls) {
        this.discoveryUrls = discoveryUrls;
    }
}
