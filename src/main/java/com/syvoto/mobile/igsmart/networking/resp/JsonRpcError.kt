package com.syvoto.mobile.igsmart.networking.resp

/**
 * The "error" object of a JSON-RPC response; its code is handed on in DataWrapper.Error.
 */
data class JsonRpcError(val code: Int)
