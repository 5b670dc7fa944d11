/*
 * Request body for one credential's details: only the id varies, while the constructor fixes
 * certificates to "chain" and sets certInfo and authInfo to true on every request.
 */
package com.syvoto.mobile.igsmart.networking.req;

public final class CredentialsInfoReq {
    public static final int $stable = 0;

    private final String credentialID;

    private final String certificates;
    private final boolean certInfo;
    private final boolean authInfo;


    public CredentialsInfoReq(String credentialID) {
        this.credentialID = credentialID;
        this.certificates = "chain";
        this.certInfo = true;
        this.authInfo = true;
    }

    public final boolean getAuthInfo() {
        return authInfo;
    }

    public final boolean getCertInfo() {
        return certInfo;
    }

    public final String getCertificates() {
        return certificates;
    }

    public final String getCredentialID() {
        return credentialID;
    }
}
