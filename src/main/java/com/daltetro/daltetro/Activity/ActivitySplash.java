/*
 * Splash screen that fades in the logo, waits about two seconds, then calls checkUpdate with the
 * stored user number and routes the user from the reply. A Timer drives the wait and hands off to
 * checkLogin on the UI thread. The Retrofit callback then opens Activity_Show_Book, shows an
 * update dialog, or clears the stored login and opens Activity_Login. Failed calls, and a
 * broadcast receiver that finds no active network, both swap the loading view for a no-internet
 * view; tapping that view's text recreates the activity to start over.
 */
package com.daltetro.daltetro.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.G;
import com.daltetro.daltetro.R;
import com.daltetro.daltetro.model.AppContent;
import com.daltetro.daltetro.model.UpdateInfo;
import com.daltetro.daltetro.network.ApiClient;
import com.daltetro.daltetro.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends AppCompatActivity {
    /**
     * Set to the running splash in onCreate and not cleared here, so it keeps pointing at the last
     * created instance.
     */
    public static ActivitySplash instance;

    Timer timer;
    /**
     * Counts timer ticks on the UI thread; checkLogin runs when it reads 2.
     */
    int tickCount = 0;
    TextView internetConnectText;
    ImageView logoImage;
    private LinearLayout loadingLayout;
    private LinearLayout noInternetLayout;
    private NetworkReceiver networkReceiver;

    /**
     * Filled from the token of the first UpdateInfo in a successful reply; stays empty until then.
     */
    public String latestVersion = "";
    private Dialog updateDialog;
    /**
     * Reads Activity_Login.prefs, and opens them itself when the splash is restored without
     * Activity_Login.onCreate having run. user_number is an empty string when nobody has logged in.
     */
    private void checkLogin(){
        if (Activity_Login.prefs == null)
            Activity_Login.prefs = new com.securepreferences.SecurePreferences(this, ApiClient.prefsPassword, "login_italiano");
        String login = Activity_Login.prefs.getString("user_number","");

        // Retrofit on Android runs the callback on the main thread, so the callback can touch the
        // views directly.
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        Call<AppContent> call = apiService.checkUpdate(G.apiKey,login);

        call.enqueue(new Callback<AppContent>() {
            @Override
            public void onResponse(Call<AppContent> call, Response<AppContent> response) {
                // An unsuccessful response and a failed call both show the no-internet view, whose
                // text retries.
                if (response.isSuccessful()){

                    List<UpdateInfo> updateInfoList = response.body().getUpdateInfos();

                    // A non-empty list routes by its first entry only. An empty list clears the
                    // stored prefs and opens Activity_Login, so the next start shows the login
                    // form.
                    if (updateInfoList.size() > 0){

                        if (updateInfoList.size() > 0) {
                            latestVersion = updateInfoList.get(0).getToken();
                            // A version value of 3 goes straight to Activity_Show_Book. Any other
                            // value shows the update dialog, and the splash closes from there.
                            if (updateInfoList.get(0).getVersionApp() == 3) {
                                Intent intent = new Intent(ActivitySplash.this, Activity_Show_Book.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Full-screen dialog over the splash; both of its exits, cancel
                                // and the button, finish the splash.
                                updateDialog = new Dialog(ActivitySplash.this, android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
                                updateDialog.setContentView(R.layout.update);


                                updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                Button btnDetails = updateDialog.findViewById(R.id.btn_up);

                                // Download link of the first entry, held in a final local so the
                                // click listener can still use it after onResponse returns.
                                final String url = updateInfoList.get(0).getLinkDownload();

                                btnDetails.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        // Opens the link with ACTION_VIEW in any browsable app
                                        // that handles it, then closes the splash.
                                        intent.setData(Uri.parse(url));
                                        startActivity(intent);
                                        finish();
                                    }
                                });


                                updateDialog.show();
                            }
                        }
                    }else {
                        Activity_Login.prefsEditor = Activity_Login.prefs.edit();
                        Activity_Login.prefsEditor.clear().apply();
                        Activity_Login.prefsEditor = Activity_Login.prefs.edit();
                        Activity_Login.prefsEditor.clear().apply();
                        finish();
                        startActivity(new Intent(ActivitySplash.this,Activity_Login.class));
                    }
                }
                else onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<AppContent> call, Throwable t) {
                // The no-internet view stays up; nothing retries until its text is tapped.
                loadingLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);

            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the font interceptor installed in G applies to
        // this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        instance = this;
        loadingLayout = findViewById(R.id.layout_splash_loding);
        noInternetLayout = findViewById(R.id.layout_internet);
        internetConnectText = findViewById(R.id.internet_connect);
        logoImage = findViewById(R.id.img_logo);

        // Fires at once and then every 1000 ms on the Timer thread, posting each tick to the UI
        // thread. Ticks read 0, 1 and 2, so checkLogin runs about two seconds in, and only once,
        // because the timer is cancelled first.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tickCount == 2) {
                            timer.cancel();
                            checkLogin();
                        }
                        tickCount++;
                    }
                });
            }
        }, 0, 1000);

        internetConnectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate() runs onCreate again, so a new timer starts and checkLogin is retried
                // after the same wait.
                recreate();
            }
        });

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Two seconds, matching the timer's wait before checkLogin.
        fadeInAnimation.setDuration(2000);
        fadeInAnimation.setFillAfter(true);
        logoImage.startAnimation(fadeInAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so checkLogin is not started after the activity is gone.
        timer.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is created on each onStart and removed in onStop, so it only listens
        // while the screen is visible.
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        unregisterReceiver(networkReceiver);
        super.onStop();
    }

    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService("connectivity");
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // True for any active network that is connected or connecting, whatever its type.
            boolean isWifiConn = networkInfo != null && networkInfo.isConnectedOrConnecting();

            // Only the lost-connection case changes the views; a network coming back does not hide
            // the no-internet view again.
            if (!isWifiConn) {
                loadingLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }

        }
    }
}
