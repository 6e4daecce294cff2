package com.daltetro.daltetro.network;

import b.b.b.f_2;
import b.b.b.g_2;

import com.daltetro.daltetro.G;

import e.x;

import g.m;
import g.p.a.a_2;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static m retrofit = null;
    public static String baseUrl = G.baseUrl;
    public static String apiKey = G.payUrl;
    public static String appId = G.passSh;
    public static String separator = "@#$%";
    public static String encodedFirst = "YW1vdW5";
    public static String encodedSecond = "aWRfYm9vaw";
    public static String encodedThird = "dG9rZW4";


    /**
     * Builds the client once, on the first call, and returns the same instance after that. baseUrl
     * is read only at that moment, so later changes to it are ignored.
     */
    public static m getRetrofit() {
        if (retrofit == null) {
            g_2 gsonBuilder = new g_2();
            gsonBuilder.c();
            f_2 gson = gsonBuilder.b();
            x.b_2 clientBuilder = new x.b_2();
            // Both timeouts are set to 60 seconds.
            clientBuilder.d(60L, TimeUnit.SECONDS);
            clientBuilder.c(60L, TimeUnit.SECONDS);
            x client = clientBuilder.a();
            m.b_2 retrofitBuilder = new m.b_2();
            retrofitBuilder.a(a_2.d(gson));
            retrofitBuilder.b(baseUrl);
            retrofitBuilder.f(client);
            retrofit = retrofitBuilder.d();
        }
        return retrofit;
    }
}
