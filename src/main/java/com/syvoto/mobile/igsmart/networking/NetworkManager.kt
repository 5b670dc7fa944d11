/*
 * Central networking object: it keeps a license and one OkHttp client, passes both to each
 * service's client getter, and turns suspend calls into DataWrapper results. Until setup runs, the
 * license fields are empty strings and the client has no timeouts or interceptors. Callers assign
 * getAuthData and refreshTokenSync; the AuthInterceptor gets the access token and the refresh
 * through onRefreshAuthToken, which lets one refresh run at a time. request maps thrown exceptions
 * to Error values, and jsonRpcRequest then unwraps the JSON-RPC result or error.
 */
package com.syvoto.mobile.igsmart.networking

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.syvoto.mobile.igsmart.model.AuthData
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.HttpErrorModel
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.networking.resp.JsonRpcResp
import com.syvoto.mobile.igsmart.networking.services.AuthService
import com.syvoto.mobile.igsmart.networking.services.CscService
import com.syvoto.mobile.igsmart.networking.services.Time4IdService
import com.syvoto.mobile.igsmart.networking.services.UserService
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException

object NetworkManager {

    private const val CONNECTION_TIMEOUT_SEC = 20L
    private const val READ_TIMEOUT_SEC = 30L
    private const val HTTP_LOG_TAG = "OkHttp"

    var getAuthData: (() -> AuthData?) = { null }

    var refreshTokenSync: (() -> RefreshTokenResult) = { RefreshTokenResult.FAILED }
    enum class RefreshTokenResult { ALREADY_REFRESHING, SUCCESS, FAILED }

    /**
     * Read and written only inside synchronized(this).
     */
    private var isAlreadyRefreshingToken: Boolean = false

    private var license = LicenseModel("", "", "", "", "", "", "")

    private var httpClient: OkHttpClient = OkHttpClient().newBuilder().build()

    /**
     * Evaluated once per setup call, so a later change to the log level takes effect only when
     * setup runs again.
     */
    private fun httpLogLevel(): HttpLoggingInterceptor.Level =
        if (Log.isLoggable(HTTP_LOG_TAG, Log.DEBUG)) HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE

    /**
     * A non-null result gives Success; otherwise Error carries the error code, or null when there
     * is no error object.
     */
    private fun <T> rpcRespToWrappedDataResp(resp: JsonRpcResp<T>): DataWrapper<T> =
        (resp.result?.let { DataWrapper.Success(it) }) ?: DataWrapper.Error(resp.error?.code)

    /**
     * Only the check-and-set is locked, so a second caller gets ALREADY_REFRESHING at once instead
     * of waiting. The finally block clears the flag even if refreshTokenSync throws.
     */
    internal fun onRefreshAuthToken(): RefreshTokenResult {
        synchronized(this) {
            if (isAlreadyRefreshingToken)
                return RefreshTokenResult.ALREADY_REFRESHING // a refresh is already in progress

            isAlreadyRefreshingToken = true
        }
        try {
            return refreshTokenSync()
        } finally {
            synchronized(this) { isAlreadyRefreshingToken = false }
        }
    }

    fun setup(license: LicenseModel) {
        this.license = license

        // Each call replaces the client; service clients taken afterwards use the new one.
        httpClient = OkHttpClient().newBuilder()
            .connectTimeout(CONNECTION_TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(httpLogLevel()))
            .addInterceptor(AuthInterceptor({ getAuthData()?.accessToken }, { onRefreshAuthToken() }))
            .build()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 23 on, this only checks that an active network exists. Older versions also
        // require it to be connected or connecting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager.activeNetwork == null) {
                return false
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
                return false
            }
        }
        return true
    }

    /**
     * A computed property, so each read calls getClient with the current license and client.
     */
    val authClient: AuthService get() {
        return AuthService.getClient(license, httpClient)
    }

    val cscClient: CscService get() {
        return CscService.Companion.INSTANCE.getClient(license, httpClient)
    }

    val time4IdClient: Time4IdService get() {
        return Time4IdService.Companion.INSTANCE.getClient(license, httpClient)
    }

    val userClient: UserService get() {
        return UserService.Companion.INSTANCE.getClient(license, httpClient)
    }

    /**
     * Parses the error body as JSON into HttpErrorModel; a missing body or any parsing failure
     * gives null.
     */
    private fun buildError(httpException: HttpException): HttpErrorModel? {
        return try {
            httpException.response()?.errorBody()?.string()?.let {
                Gson().fromJson(it, HttpErrorModel::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An IOException becomes a connection error without a status code. An HttpException keeps its
     * status code and parsed body, and any other throwable becomes a generic error.
     */
    suspend fun <T> request(context: CoroutineContext = Dispatchers.IO, request: suspend () -> T): DataWrapper<T> =
        withContext(context) {
            try {
                DataWrapper.Success(request())
            } catch (e: Throwable) {
                when (e) {
                    is IOException -> DataWrapper.Error(null, HttpErrorModel().asConnection())
                    is HttpException -> DataWrapper.Error(e.code(), buildError(e))
                    else -> DataWrapper.Error(null, ErrorModel().asGeneric())
                }
            }
        }

    /**
     * Transport errors pass through as they are, and a successful transport response is unwrapped
     * by rpcRespToWrappedDataResp, so callers handle one DataWrapper either way.
     */
    suspend fun <T> jsonRpcRequest(resp: suspend () -> JsonRpcResp<T>): DataWrapper<T> =
        when (val wrapResp = request(request = resp)) {
            is DataWrapper.Success -> rpcRespToWrappedDataResp(wrapResp.data)
            is DataWrapper.Error -> wrapResp as DataWrapper<T>
        }
}
