/*
 * Keeps one lazily built, process-wide Retrofit service that parses replies with Gson and delivers
 * callbacks on the main thread. setBaseUrl drops the cached instance, so the next getInstance
 * rebuilds it against the new URL. Both static methods are synchronized, so a reset and a rebuild
 * cannot interleave.
 */
package com.fendeno.emilocker.distributor.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the one Retrofit client whose Api makes every backend call. */
public class RetrofitClient {

    private static String baseUrl = "https://backend.example/api/v2/";
    private static RetrofitClient instance;
    /**
     * Built once in the constructor, so a changed base URL needs a new instance.
     */
    private final Api api;

    private RetrofitClient() {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks update views, so they run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
    }

    /** Points the client at another backend; the next getInstance builds it anew. */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        instance = null;
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public Api getApi() { return api; }
}
