/*
 * Shows one bundled HTML page in a WebView, chosen by the "switch_webview_select" extra: 205 gives
 * the privacy policy and 206 the terms, each with a matching title. The shared WebViewClient
 * drives a spinner dialog. It shows the spinner when a page starts under the default cache mode
 * and hides it on finish or error. A failed load is retried once from cache. onDestroy tears down
 * the dialog and then the WebView.
 */
package com.talriren.color.paint.number.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.talriren.color.paint.number.R;

public class HelpActivity extends AppCompatActivity {
    /**
     * Assigned in initWebView; onDestroy destroys it and sets it back to null.
     */
    public WebView webView = null;
    public ProgressDialog progressDialog;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_help);

        initWebView();
        // The default is 201 when the extra is absent. Any value other than 205 or 206 leaves the
        // URL null.
        int switchWebviewSelect = getIntent().getIntExtra("switch_webview_select", 201);
        String urlForSelect = getUrlForSelect(switchWebviewSelect);
        webView.loadUrl(urlForSelect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onDestroy() {
        // Closed before the activity is torn down so the dialog's window does not stay attached.
        dismissLoading();
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Consumes the back key and finishes with a slide-out animation instead of the default
            // back handling.
            overridePendingTransition(0, R.anim.slide_left_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void initWebView() {
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Created as the activity is constructed, before onCreate, so initWebView can attach it.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            HelpActivity.this.dismissLoading();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                HelpActivity.this.showLoading();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Retry from the cache when the network load fails
            if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // After this switch the mode is no longer the default. The reload therefore shows
                // no spinner, and a second error does not retry again.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.loadUrl(failingUrl);
            }
            HelpActivity.this.dismissLoading();
        }
    };

    public final void showLoading() {
        // The dialog is built once and reused; any exception from show is ignored.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMessage("loading…");
            this.progressDialog.setCancelable(true);
        }
        try {
            this.progressDialog.show();
        } catch (Exception e) {
        }
    }

    public final void dismissLoading() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    public final String getUrlForSelect(int switchWebviewSelect) {
        String url = null;
        switch (switchWebviewSelect) {
            case 205:
                setTitle(R.string.title_privacy_policy);
                url = "file:///android_asset/privacy.html";
                break;
            case 206:
                setTitle(R.string.title_terms);
                url = "file:///android_asset/terms.html";
                break;
            default:
                break;
        }
        return url;
    }
}
