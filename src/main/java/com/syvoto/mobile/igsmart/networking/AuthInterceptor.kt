/*
 * Attaches a bearer access token to each outgoing request and recovers from transport failures and
 * expired tokens. The token is read afresh through getAccessToken on every pass, so a cloned call
 * that re-enters this interceptor after a refresh carries the new token. Exceptions and failed
 * retries become a synthetic 500 response instead of propagating.
 */
package com.syvoto.mobile.igsmart.networking

import android.content.Context
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.syvoto.mobile.igsmart.generics.AppInitializer
import com.syvoto.mobile.igsmart.networking.NetworkManager.RefreshTokenResult
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AuthInterceptor(
    val getAccessToken: () -> String?,
    val onNeedToRefreshToken: () -> RefreshTokenResult
) : Interceptor {
    /**
     * The body is a JSON-RPC 2.0 error object with code -500 and id 1 when the request body
     * mentions jsonrpc, otherwise an empty object; the HTTP status is 500 either way.
     */
    private fun generateFallbackResponse(request: Request): Response {
        val json =
            if (isJsonRpc(request))
                "{\"jsonrpc\": \"2.0\", \"error\": {\"code\": -500, \"message\": \"Request Failed.\"}, \"id\": 1}"
            else
                "{}"
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_2)
            .message("Generic IGSmart Error")
            .code(500)
            .body(json.toByteArray().toResponseBody("application/json".toMediaTypeOrNull()))
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .build()
    }

    private fun isJsonRpc(request: Request): Boolean {
        val rpcMark = "jsonrpc"
        // A request without a body is never treated as JSON-RPC; otherwise any occurrence of the
        // substring in the body text counts.
        val rb = request.body ?: return false
        val buffer = okio.Buffer()
        rb.writeTo(buffer)
        return buffer.readUtf8().contains(rpcMark)
    }

    /**
     * Blocks the calling thread until the enqueued clone completes; a network failure resumes with
     * the fallback response rather than throwing.
     */
    private fun reEnqueueCall(call: Call): Response? = runBlocking {
        suspendCoroutine<Response?> {
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    it.resume(generateFallbackResponse(call.request()))
                }

                override fun onResponse(call: Call, response: Response) {
                    it.resume(response)
                }

            })
        }
    }

    fun initializeApp(context: Context) {
        AppInitializer.initializeApp(context)
    }
    fun setupFirebaseCustomLogs(accessToken: String){
        AppInitializer.setupFirebaseCustomLogs(accessToken)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = getAccessToken()
        val requestC = call@{
            return@call when {
                token.isNullOrEmpty() -> request
                else -> {
                    setupFirebaseCustomLogs(token)
                    request.newBuilder()
                        .header("Authorization", "Bearer $token")
                        .build()
                }
            }
        }
        val authorizedRequest = requestC.invoke()
        val response = try {
            chain.proceed(authorizedRequest)
        } catch (ex: Exception) {
            Log.e(TAG, "intercept: ", ex)
            // Any exception from the rest of the chain is logged and replaced by the 500 fallback,
            // so callers get a response instead of an exception.
            return generateFallbackResponse(authorizedRequest)
        }
        // Only a 401 on a request sent with a non-null token triggers a refresh.
        if (token == null || response.code != 401) return response
        return when (onNeedToRefreshToken()) {
            RefreshTokenResult.SUCCESS -> {
                // The 401 is closed before the clone runs so its connection is released; the clone
                // passes through this interceptor again and picks up the refreshed token.
                response.close()
                FirebasePerfOkHttpClient.execute(chain.call().clone())
            }

            RefreshTokenResult.ALREADY_REFRESHING -> {
                // While another refresh is running, the clone is enqueued and awaited; the
                // original 401 is closed only if a replacement arrives, and is returned otherwise.
                reEnqueueCall(chain.call().clone())?.also { response.close() } ?: response
            }

            else -> response
        }


    }

    companion object {
        const val TAG = "AuthInterceptor"
    }
}
