/*
 * Declares the OAuth2 token and revoke calls as form-encoded Retrofit POSTs, resolved against the
 * license's OAuth endpoint. getClient builds one Gson-backed implementation on the given OkHttp
 * client and caches it.
 */
package com.syvoto.mobile.igsmart.networking.services

import com.google.gson.Gson
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.networking.resp.AuthTokenResp
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import okhttp3.OkHttpClient
import retrofit2.Retrofit

interface AuthService {
	/**
	 * Authorization-code exchange that also sends the PKCE code_verifier and device_info in the
	 * form body.
	 */
	@FormUrlEncoded @POST("oauth2/token")
	suspend fun getAuthToken(
		@Field("code") code: String,
		@Field("client_id") clientId: String,
		@Field("client_secret") clientSecret: String,
		@Field("code_verifier") codeVerifier: String,
		@Field("redirect_uri") redirectUri: String,
		@Field("device_info") deviceInfo: String,
		@Field("grant_type") grantType: String = "authorization_code"
	): AuthTokenResp

	/**
	 * Same token endpoint with grant_type refresh_token; code_verifier is sent here too.
	 */
	@FormUrlEncoded @POST("oauth2/token")
	suspend fun refreshAuthToken(
		@Field("refresh_token") refreshToken: String,
		@Field("client_id") clientId: String,
		@Field("client_secret") clientSecret: String,
		@Field("code_verifier") codeVerifier: String,
		@Field("grant_type") grantType: String = "refresh_token"
	): AuthTokenResp

	/**
	 * tokenTypeHint has a default but sits before clientId and clientSecret, which have none, so
	 * callers must pass those two by name.
	 */
	@FormUrlEncoded @POST("oauth2/revoke")
	suspend fun revokeAccessToken(
		@Field("token") token: String,
		@Field("token_type_hint") tokenTypeHint: String = "access_token",
		@Field("client_id") clientId: String?,
		@Field("client_secret") clientSecret: String?,
	)

	/**
	 * Authorization-code exchange like getAuthToken, but without code_verifier or device_info.
	 */
	@FormUrlEncoded @POST("oauth2/token")
	suspend fun authSignature(
		@Field("client_id") clientId: String,
		@Field("client_secret") clientSecret: String,
		@Field("redirect_uri") redirectUri: String,
		@Field("code") code: String,
		@Field("grant_type") grantType: String = "authorization_code"
	): AuthTokenResp

	companion object {
		@Volatile
		private var instance: AuthService? = null

		/**
		 * Once instance is set, later calls return it whatever license and client they pass.
		 */
		fun getClient(license: LicenseModel, client: OkHttpClient) = instance ?: run {
			Retrofit.Builder()
				.baseUrl(license.oauthEndpoint)
				.addConverterFactory(GsonConverterFactory.create(Gson()))
				.client(client)
				.build()
				.create(AuthService::class.java)
				.also { instance = it }
		}
	}
}
