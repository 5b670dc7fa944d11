/*
 * Immutable token response holding access, refresh and id tokens, token type and expiry, each a
 * String set once in the constructor.
 */
package com.syvoto.mobile.igsmart.networking.resp;

public final class AuthTokenResp {
    public static final int $stable = 0;
    private final String access_token;

    private final String refresh_token;

    private final String token_type;
    /**
     * Expiry is kept as a String, so callers must parse it before doing any time arithmetic with
     * it.
     */
    private final String expires_in;

    private final String id_token;

    public AuthTokenResp(String access_token, String refresh_token, String token_type, String expires_in, String id_token) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        this.id_token = id_token;
    }

    public final String getAccess_token() {
        return access_token;
    }

    public final String getExpires_in() {
        return expires_in;
    }

    public final String getId_token() {
        return id_token;
    }

    public final String getRefresh_token() {
        return refresh_token;
    }

    public final String getToken_type() {
        return token_type;
    }
}
