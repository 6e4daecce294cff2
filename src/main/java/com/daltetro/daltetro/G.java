/*
 * Application class that, on start, loads the api-keys native library and fills the static
 * configuration strings from its native getters, for other code to read. It then installs a
 * ViewPump interceptor that gives inflated views a default font.
 */
package com.daltetro.daltetro;

import android.app.Application;

import io.github.inflationx.viewpump.ViewPump;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class G extends Application {

    public static String payUrl;
    public static String passSh;
    public static String videoBaseUrl;

    public static String apiKey;
    public static String baseUrl;

    public native String getAPIKey();
    public native String getbaseurlbar();
    public native String getpassshbar();
    public native String getPaid();
    public native String getpayurl();
    public native String getbaseurlvideo();

    @Override public void onCreate() {
        super.onCreate();
        // Must run before any native getter below is called, or those calls throw
        // UnsatisfiedLinkError.
        System.loadLibrary("api-keys");

        // A fixed prefix followed by the native path part.
        baseUrl = "https://app-backend.example/"+getbaseurlbar();
        passSh = getpassshbar();
        apiKey = getAPIKey();
        getPaid();
        payUrl = getpayurl();
        videoBaseUrl = getbaseurlvideo();

        ViewPump.Builder builder = ViewPump.builder();
        // Applies only to contexts wrapped with ViewPumpContextWrapper, as the activities do in
        // attachBaseContext.
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("font/IRANSansMobile.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(builder.build());

    }
}
