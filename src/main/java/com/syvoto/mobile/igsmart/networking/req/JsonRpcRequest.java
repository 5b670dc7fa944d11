/*
 * JSON-RPC envelope around typed params: jsonrpc is fixed at "2.0" and id at 1, so only method and
 * params vary per call.
 */
package com.syvoto.mobile.igsmart.networking.req;

public final class JsonRpcRequest<T> {
    public static final int $stable = 0;

    private final String jsonrpc;

    private final String method;

    private final T params;

    private final long id;


    public JsonRpcRequest(String method, T params) {
        this.method = method;
        this.params = params;
        this.id = 1;
        this.jsonrpc = "2.0";
    }

    public final String getMethod() {
        return method;
    }

    public final T getParams() {
        return params;
    }
}
