/*
 * Declares the credential and hash-signing calls of the CSC interface as Retrofit POST endpoints
 * in Kotlin suspend form. Each method takes a Continuation last and returns Object, so Retrofit
 * and the Kotlin runtime treat it as a suspend function. Request models go out as JSON and replies
 * are decoded with Gson. The nested Companion lazily builds one shared proxy whose base URL is the
 * LicenseModel's CSC endpoint, and every call goes through that proxy.
 */
package com.syvoto.mobile.igsmart.networking.services;

import com.google.gson.Gson;
import com.syvoto.mobile.igsmart.model.LicenseModel;
import com.syvoto.mobile.igsmart.model.SignHashModel;
import com.syvoto.mobile.igsmart.networking.req.AuthorizeReq;
import com.syvoto.mobile.igsmart.networking.req.CredentialsInfoReq;
import com.syvoto.mobile.igsmart.networking.req.CredentialsListReq;
import com.syvoto.mobile.igsmart.networking.req.SignHashReq;
import com.syvoto.mobile.igsmart.networking.resp.AuthorizeResp;
import com.syvoto.mobile.igsmart.networking.resp.CredentialsInfoResp;
import com.syvoto.mobile.igsmart.networking.resp.CredentialsListResp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/*
* CSC interface using Retrofit and suspend functions for coroutines.
*/
public interface CscService {

    /**
     * Paths are relative and resolve against the base URL; Retrofit rejects a base URL whose path
     * does not end in a slash.
     */
    @Headers("Content-Type: application/json")
    @POST("credentials/authorize")
    Object authorize(@Body AuthorizeReq data, Continuation<? super AuthorizeResp> c);

    @Headers("Content-Type: application/json")
    @POST("credentials/info")
    Object credentialsInfo(@Body CredentialsInfoReq data, Continuation<? super CredentialsInfoResp> c);

    @Headers("Content-Type: application/json")
    @POST("credentials/list")
    Object credentialsList(@Body CredentialsListReq data, Continuation<? super CredentialsListResp> c);

    /**
     * Reuses the info request model, and the Unit result means no reply model is decoded.
     */
    @Headers("Content-Type: application/json")
    @POST("credentials/setDefault")
    Object setDefaultCredential(@Body CredentialsInfoReq data, Continuation<? super Unit> c);

    /**
     * No explicit header here, but the Gson converter still sends the body as JSON; the reply is
     * decoded straight into SignHashModel.
     */
    @POST("signatures/signHash")
    Object signHash(@Body SignHashReq data, Continuation<? super SignHashModel> c);

    /*
    * Provide an instance of this interface
    * */
    final class Companion {
        /**
         * Declared volatile so a proxy stored on one thread is visible to others.
         */
        private static volatile CscService instance = null;
        public static final Companion INSTANCE = new Companion();

        private Companion() {}

        /**
         * Builds the proxy only on the first call; after that it returns the same instance and
         * ignores later LicenseModel or OkHttpClient arguments.
         */
        public final CscService getClient(LicenseModel licenseModel,
                                          OkHttpClient httpClient) {

            if (instance == null) {
                Retrofit.Builder retrofit = new Retrofit.Builder();
                retrofit.baseUrl(licenseModel.getCscEndpoint());
                Gson gson = new Gson();
                retrofit.addConverterFactory(GsonConverterFactory.create(gson));
                retrofit.client(httpClient);
                Retrofit retrofitClient = retrofit.build();
                instance = retrofitClient.create(CscService.class);
            }

            return instance;
        }

        /**
         * Returns null until getClient or setInstance has stored a proxy.
         */
        public final CscService getInstance() {
            return instance;
        }

        /**
         * Replaces the shared proxy; storing null makes the next getClient build a fresh one from
         * its arguments.
         */
        public final void setInstance(CscService instance) {
            Companion.instance = instance;
        }
    }

    //Companion for singleton usage
    Companion Companion = CscService.Companion.INSTANCE;
}
