/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.core;

/** A kind of user token a server accepts; the stand-in negotiates no security. */
public final class UserTokenPolicy {
    public static final UserTokenPolicy ANONYMOUS = new UserTokenPolicy("anonymous");
    public static final UserTokenPolicy SECURE_USERNAME_PASSWORD = new UserTokenPolicy("username");
    public static final UserTokenPolicy SECURE_CERTIFICATE = new UserTokenPolicy("certificate");

    private final String policyId;

    private UserTokenPolicy(String policyId) {
        this.policyId = policyId;
    }

    @Override
    public String toString() {
        return policyId;
    }
}
