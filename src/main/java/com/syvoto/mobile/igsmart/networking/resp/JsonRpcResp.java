/*
 * Typed JSON-RPC response envelope holding a result and an error, either of which may be null. The
 * constructor sets id to 1 whatever the input, so getId returns 1 for objects built through it.
 */
package com.syvoto.mobile.igsmart.networking.resp;

public final class JsonRpcResp<T> {
    public static final int $stable = 0;
    private final String jsonrpc;
    private final T result;
    private final JsonRpcError error;
    private final long id;

    public JsonRpcResp(String jsonrpc, T result, JsonRpcError error) {
        this.jsonrpc = jsonrpc;
        this.result = result;
        this.error = error;
        this.id = (long) 1;
    }

    public final JsonRpcError getError() {
        return this.error;
    }

    public final long getId() {
        return this.id;
    }

    public final String getJsonrpc() {
        return this.jsonrpc;
    }

    public final T getResult() {
        return this.result;
    }
}
