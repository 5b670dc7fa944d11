/*
 * Declares two Time4 Id calls as Retrofit POSTs in Kotlin suspend form: each sends its request
 * inside a JsonRpcRequest envelope and decodes a JsonRpcResp with Gson. Both calls hit the same
 * relative path, so only the request body tells them apart on the server. The nested Companion
 * lazily builds one shared proxy against the license's Time4eid endpoint.
 */
package com.syvoto.mobile.igsmart.networking.services;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.LicenseModel;
import com.syvoto.mobile.igsmart.networking.req.JsonRpcRequest;
import com.syvoto.mobile.igsmart.networking.req.SecurePinCertificateReq;
import com.syvoto.mobile.igsmart.networking.req.TokenInfoReq;
import com.syvoto.mobile.igsmart.networking.resp.JsonRpcResp;
import com.syvoto.mobile.igsmart.networking.resp.SecurePinCertificateResp;
import com.syvoto.mobile.igsmart.networking.resp.TokenInfoResp;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/*
 * Time4 Id service interface using Retrofit and suspend function for coroutine.
 * This service manages the SecurePinCertificate and TokenInfo.
 */
public interface Time4IdService {

    /**
     * The Continuation parameter and Object return make Retrofit run this as a suspend call; the
     * generic envelope types are what Gson serializes and decodes.
     */
    @Headers("Content-Type: application/json")
    @POST("mobile")
    Object getSecurePinCertificate(
            @Body JsonRpcRequest<SecurePinCertificateReq> data,
            Continuation<? super JsonRpcResp<SecurePinCertificateResp>> c) ;

    @Headers("Content-Type: application/json")
    @POST("mobile")
    Object getTokenInfo(@Body JsonRpcRequest<TokenInfoReq> data, Continuation<? super JsonRpcResp<TokenInfoResp>> c);

    /*
    * Provide an instance of this interface
    * */
    final class Companion {
        /**
         * Declared volatile so a proxy stored on one thread is visible to others.
         */
        private static volatile Time4IdService instance = null;
        public static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final Time4IdService getClient(LicenseModel licenseModel,
                                              OkHttpClient httpClient) {
            // Builds the proxy only when none exists; later calls return it unchanged and do not
            // read their LicenseModel or OkHttpClient arguments.
            if (instance == null) {
                Retrofit.Builder retrofit = new Retrofit.Builder();
                retrofit.baseUrl(licenseModel.getTime4eidEndpoint());
                Gson gson = new Gson();
                retrofit.addConverterFactory(GsonConverterFactory.create(gson));
                retrofit.client(httpClient);
                Retrofit retrofitClient = retrofit.build();
                instance = retrofitClient.create(Time4IdService.class);
            }

            return instance;
        }

        /**
         * Returns null until getClient or setInstance has stored a proxy.
         */
        public final Time4IdService getInstance() {
            return instance;
        }

        /**
         * Replaces the shared proxy; storing null makes the next getClient build a new one.
         */
        public final void setInstance(Time4IdService instance) {
            Companion.instance = instance;
        }
    }

    //Companion for singleton usage
    Companion Companion = Time4IdService.Companion.INSTANCE;
}
