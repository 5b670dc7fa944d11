package com.syvoto.mobile.igsmart.networking.resp;

import java.util.List;

public final class CredentialsListResp {
    public static final int $stable = 8;
    /**
     * There is no setter or constructor argument, so this stays null unless the deserializer sets
     * it.
     */
    private List<String> credentialIDs;

    public final List<String> getCredentialIDs() {
        return this.credentialIDs;
    }

    /**
     * The id the server holds as the user's default credential, or null.
     */
    private String defaultCredential;

    public final String getDefaultCredential() {
        return this.defaultCredential;
    }
}
