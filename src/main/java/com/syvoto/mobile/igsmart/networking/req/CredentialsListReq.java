/*
 * Request body for listing credentials: maxResults and clientData are set once in the constructor
 * and passed on unchecked.
 */
package com.syvoto.mobile.igsmart.networking.req;

public final class CredentialsListReq {
    public static final int $stable = 0;

    private final String clientData;

    private final int maxResults;

    public CredentialsListReq(int maxResults, String clientData) {
        this.maxResults = maxResults;
        this.clientData = clientData;
    }

    public final String getClientData() {
        return this.clientData;
    }

    public final int getMaxResults() {
        return this.maxResults;
    }
}
