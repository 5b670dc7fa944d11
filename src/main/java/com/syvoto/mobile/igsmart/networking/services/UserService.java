/*
 * Declares the Time4User calls as Retrofit POSTs in Kotlin suspend form, each wrapped in a
 * JsonRpcRequest envelope and decoded from a JsonRpcResp with Gson. Both post to the same relative
 * path, so only the request body distinguishes a login from a user-info lookup. The nested
 * Companion lazily builds one shared proxy against the license's Time4user endpoint.
 */
package com.syvoto.mobile.igsmart.networking.services;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.LicenseModel;
import com.syvoto.mobile.igsmart.networking.req.JsonRpcRequest;
import com.syvoto.mobile.igsmart.networking.req.LoginWithAccessTokenReq;
import com.syvoto.mobile.igsmart.networking.req.RetrieveUserInfoReq;
import com.syvoto.mobile.igsmart.networking.resp.JsonRpcResp;
import com.syvoto.mobile.igsmart.networking.resp.LoginWithGoogleAccessTokenResp;
import com.syvoto.mobile.igsmart.networking.resp.RetrieveUserInfoResp;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/*
 * Gives access to the Time4User endpoint server.
 * It provides two methods for the direct communication through Retrofit and suspend function for coroutine
 */
public interface UserService {

    /**
     * Decodes its reply as LoginWithGoogleAccessTokenResp inside the JSON-RPC envelope.
     */
    @Headers("Content-Type: application/json")
    @POST("t4ujson")
    Object loginWithAccessToken(@Body JsonRpcRequest<LoginWithAccessTokenReq> data, Continuation<? super JsonRpcResp<LoginWithGoogleAccessTokenResp>> c);

    @Headers("Content-Type: application/json")
    @POST("t4ujson")
    Object retrieveUserInfo(@Body JsonRpcRequest<RetrieveUserInfoReq> data, Continuation<? super JsonRpcResp<RetrieveUserInfoResp>> c);

    /*
     * Provide an instance of this interface
     * */
    final class Companion {
        /**
         * Declared volatile so a proxy stored on one thread is visible to others.
         */
        private static volatile UserService instance = null;
        public static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final UserService getClient(LicenseModel licenseModel,
                                           OkHttpClient httpClient) {

            // Only the first call builds the proxy; later calls return it and ignore their
            // LicenseModel and OkHttpClient arguments.
            if (instance == null) {
                Retrofit.Builder retrofit = new Retrofit.Builder();
                retrofit.baseUrl(licenseModel.getTime4userEndpoint());
                Gson gson = new Gson();
                retrofit.addConverterFactory(GsonConverterFactory.create(gson));
                retrofit.client(httpClient);
                Retrofit retrofitClient = retrofit.build();
                instance = retrofitClient.create(UserService.class);
            }

            return instance;
        }

        /**
         * Returns null until getClient or setInstance has stored a proxy.
         */
        public final UserService getInstance() {
            return instance;
        }

        /**
         * Replaces the shared proxy; storing null makes the next getClient rebuild it.
         */
        public final void setInstance(UserService instance) {
            Companion.instance = instance;
        }
    }

    //Companion for singleton usage
    Companion Companion = UserService.Companion.INSTANCE;
}
