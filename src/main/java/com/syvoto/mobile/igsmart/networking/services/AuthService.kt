package com.syvoto.mobile.igsmart.networking.services

import com.google.gson.Gson
import com.syvoto.mobile.igsmart.model.LicenseModel
import com.syvoto.mobile.igsmart.networking.resp.AuthTokenResp
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Each call posts form fields to a path under the base URL built from the license's oauthEndpoint
 * when the shared instance was first created.
 */
interface AuthService {
	@e_2 @o_2("oauth2/token")
	suspend fun getAuthToken(
		@c_2("code") code: String,
		@c_2("client_id") clientId: String,
		@c_2("client_secret") clientSecret: String,
		@c_2("code_verifier") codeVerifier: String,
		@c_2("redirect_uri") redirectUri: String,
		@c_2("device_info") deviceInfo: String,
		@c_2("grant_type") grantType: String = "authorization_code"
	): AuthTokenResp

	@e_2 @o_2("oauth2/token")
	suspend fun refreshAuthToken(
		@c_2("refresh_token") refreshToken: String,
		@c_2("client_id") clientId: String,
		@c_2("client_secret") clientSecret: String,
		@c_2("code_verifier") codeVerifier: String,
		@c_2("grant_type") grantType: String = "refresh_token"
	): AuthTokenResp

	/**
	 * tokenTypeHint has a default but comes before clientId and clientSecret, so a call that
	 * leaves it out must pass those two by name.
	 */
	@e_2 @o_2("oauth2/revoke")
	suspend fun revokeAccessToken(
		@c_2("token") token: String,
		@c_2("token_type_hint") tokenTypeHint: String = "access_token",
		@c_2("client_id") clientId: String?,
		@c_2("client_secret") clientSecret: String?,
	)

	@e_2 @o_2("oauth2/token")
	suspend fun authSignature(
		@c_2("client_id") clientId: String,
		@c_2("client_secret") clientSecret: String,
		@c_2("redirect_uri") redirectUri: String,
		@c_2("code") code: String,
		@c_2("grant_type") grantType: String = "authorization_code"
	): AuthTokenResp

	companion object {
		@Volatile
		private var instance: AuthService? = null

		/**
		 * The first instance built is cached. Later calls return it and ignore their license and
		 * client arguments, so a different oauthEndpoint never takes effect.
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
