/*
 * Builds and caches one Retrofit instance for the app's server, and holds shared static strings
 * copied from G. The first getRetrofit call fixes the base URL, the Gson setup and the timeouts,
 * and later calls return the cached instance.
 */
package com.daltetro.daltetro.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.daltetro.daltetro.G;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static Retrofit retrofit = null;
    /**
     * Read only when the Retrofit instance is first built, so changing it afterwards does not
     * affect requests.
     */
    public static String baseUrl = G.baseUrl;
    public static String payUrl = G.payUrl;
    public static String prefsPassword = G.passSh;
    public static String separator = "@#$%";
    public static String amountKey = "YW1vdW5";
    public static String bookIdKey = "aWRfYm9vaw";
    public static String tokenKey = "dG9rZW4";


    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient parsing accepts JSON that the strict parser rejects, such as unquoted names.
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // These sixty-second read and connect timeouts apply to every call made through this
            // client.
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
}
