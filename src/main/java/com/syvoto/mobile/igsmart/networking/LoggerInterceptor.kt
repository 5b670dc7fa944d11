/*
 * Logs every request and response passing through OkHttp at debug level as pretty-printed JSON,
 * then returns the real response unchanged. The request side gathers method, URL, connection
 * protocol, headers with Authorization masked, and body text; the response side adds status code,
 * elapsed time and body. Bodies are copied into separate buffers so the request still sends and
 * the response can still be read downstream. Exceptions from the call are logged and rethrown.
 */
package com.syvoto.mobile.igsmart.networking

import android.util.Log
import com.google.gson.GsonBuilder
import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class LoggerInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response
        val request: Request = chain.request()
        try {
            val connection: Connection? = chain.connection()
            val jsonRequest = requestBodyToString(request)

            val jsonObjectRequest = JSONObject().apply {
                put("method", request.method)
                put("url", request.url.toUrl())
                // chain.connection() is null for an application interceptor, in which case
                // protocol is left out of the log.
                if (connection != null) put("protocol", connection.protocol())
                put("headers", getHeadersAsJsonObj(request.headers))
                put("body", jsonRequest)
            }
            logJsonObject("REQ", jsonObjectRequest)
            try {
                val start = System.nanoTime()
                response = chain.proceed(request)
                val end = System.nanoTime()
                val respTime = TimeUnit.NANOSECONDS.toMillis(end - start)

                // contentLength is -1 when the length is unknown, giving -1-byte; a 512-byte body
                // logs 512-byte, and only a missing body gives unknown-length.
                val bodySize = response.body?.contentLength()
                    ?.let { "$it-byte" } ?: "unknown-length"

                val jsonResponseString = responseBodyToString(response)

                val jsonObjectResponse = JSONObject().apply {
                    put("reqUrl", request.url.toUrl())
                    put("code", response.code)
                    put("respTime", "$respTime ms")
                    put("bodySize", bodySize)
                    put("body", jsonResponseString)
                }
                logJsonObject("RESP", jsonObjectResponse)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "intercept: HTTP FAILED!! ", e)
                // Rethrown after logging so the failure still reaches the caller.
                throw e
            }
        } catch (error: Error) {
            error.printStackTrace()
            response = chain.proceed(request)
        }
        return response
    }

    private fun cleanJson(str: String): String = str.replace("\\", "")
    private fun getHeadersAsJsonObj(headers: Headers): JSONObject {
        val jsonObject = JSONObject()
        // Repeated header names overwrite each other in the JSONObject, so only the last value of
        // a repeated header is logged.
        for (index in 0 until headers.size) {
            val name = headers.name(index)
            // Keep credentials out of the log
            val value = if (name.equals("Authorization", ignoreCase = true)) "***" else headers.value(index)
            jsonObject.put(name, value)
        }
        return jsonObject
    }

    private fun logJsonObject(tag: String, jsonObj: JSONObject) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val body = jsonObj.get("body")
        val emoji = "\uD83D\uDCDE\uD83D\uDCDE"
        val message = "\n$emoji $tag:$emoji\n\n${gson.toJson(jsonObj)}\n\n"
        Log.d(TAG, message)
    }

    private fun requestBodyToString(request: Request): String {
        val buffer = Buffer()
        request.body?.writeTo(buffer)

        val type = request.body?.contentType()
        val charset = type?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

        // Writing into a fresh Buffer leaves the request body itself untouched; a missing body
        // yields an empty string, and the charset defaults to UTF-8 when the content type names
        // none.
        return buffer.readString(buffer.size, charset)
    }

    private fun responseBodyToString(response: Response): String {
        val source = response.body?.source()
        source?.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source?.buffer

        val type = response.body?.contentType()
        val charset = type?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

        // Reading a clone leaves the buffered bytes in place for whoever consumes the response
        // body next; a null body yields an empty string.
        return buffer?.clone()?.readString(charset) ?: ""
    }

    companion object {
        const val TAG = "LoggerInterceptor"
        const val LOG_INDENTATION_SPACES = 4
    }

}
