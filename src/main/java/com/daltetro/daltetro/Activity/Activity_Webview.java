/*
 * Shows a web page whose URL arrives as the "url" extra, with JavaScript enabled, behind a loading
 * dialog that closes when a page finishes loading. Links followed inside the page load in the same
 * WebView.
 */
package com.daltetro.daltetro.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.daltetro.daltetro.LoadingDialog;
import com.daltetro.daltetro.R;

public class Activity_Webview extends AppCompatActivity {

    private WebView webView;
    private String pageUrl;
    LoadingDialog loadingDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle would throw here, before the WebView is set up.
        pageUrl = bundle.getString("url");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, while the dialog is shown only once, in onCreate.
                loadingDialog.dismiss();
            }

            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

        });

        webView.loadUrl(pageUrl);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
