/*
 * Runs a web-based authorization page for connecting a watch service and returns the outcome to
 * its caller. onCreate reads the authorization URL and device type from extras, sets the toolbar
 * title from the type, configures the WebView and loads the URL. OAuthWebViewClient inspects each
 * navigation. On a recognised callback it takes the code or oauth_verifier query value, returns it
 * as "extra_code" with RESULT_OK and finishes. A Fitbit error callback finishes without a result.
 * Page script can also call App.Result("0") to finish with RESULT_OK. Back steps through WebView
 * history before closing.
 */
package com.lorrario.rundayfree.ui.app.other.setting.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import logging.Logger;

public class WatchConnectWebActivity extends BaseActivity {
    /**
     * Set in onCreate; onBackPressedCallback relies on it for history navigation.
     */
    private WebView webView;
    /**
     * Must be assigned before setupToolbar reads it, which onCreate's order ensures.
     */
    private String pageTitle;

    @Override
    protected int setLayout() {
        return R.layout.watch_connect_web_act;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected boolean useTopBar() {
        // False because this screen installs its own toolbar from the layout in setupToolbar.
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ff));
        toolbar.setTitle(pageTitle);
        setSupportActionBar(toolbar);

        // Non-null here because setSupportActionBar was just called with the layout toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_top_arrow_back_black));  // 뒤로가기 버튼 아이콘 설정
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public void onBackPressedCallback() {
        // History comes first, so a multi-page login flow steps back page by page before the
        // activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authorizationUrl = getIntent().getStringExtra("extra_authorization_url");
        String connectingDeviceType = getIntent().getStringExtra("extra_connecting_device_type");

        // Unrecognised types fall to default and get an empty title; the numeric IDs are lookups
        // into localized text.
        switch (WatchConnectType.getType(connectingDeviceType)) {
            case FITBIT:
                pageTitle = AppUtilKt.getLocalizedText(this, 6317);
                break;
            case GARMIN:
                pageTitle = AppUtilKt.getLocalizedText(this, 585);
                break;
            default:
                pageTitle = "";
        }

        // Runs after the switch, so the toolbar shows the title just chosen.
        setupToolbar();

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes WebAppInterface to page script as "App"; only its @JavascriptInterface methods,
        // Action and Result, are callable.
        webView.addJavascriptInterface(new WebAppInterface(), "App");
        // Mixed content is never allowed, so the page cannot load non-HTTPS resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new OAuthWebViewClient());
        webView.loadUrl(authorizationUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selection is routed through menuSingleClickListener, and its result is the lambda's
        // false.
        return menuSingleClickListener.onSingleClick(()-> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressedCallback();
                    break;
            }

            return false;
        });
    }

    private class ChromeClient extends WebChromeClient {
        /* JsAlert 표시 */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows alert() text as a native dialog that cannot be cancelled, so OK and
            // result.confirm() are the only way out and the page script resumes; returning true
            // marks the alert as handled here.
            new AlertDialog.Builder(WatchConnectWebActivity.this).setTitle("").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setCancelable(false).create().show();
            return true;
        }
    }

    private class WebAppInterface {
        /**
         * Created while onCreate runs, so both handlers post to the main thread; bridge calls
         * arrive on a WebView background thread.
         */
        private final Handler resultHandler = new Handler();
        private final Handler actionHandler = new Handler();

        WebAppInterface() {
        }

        private void handleResult(String result) {
            Logger.debug("ok" + result);
            // Only "0" finishes the activity; any other value is just logged. The launching intent
            // is returned, so its original extras go back together with "result".
            if ("0".equals(result)) {
                Intent intent = getIntent();
                // 결과 데이터를 전달
                intent.putExtra("result", result); // result 값을 결과 데이터에 추가
                setResult(RESULT_OK, intent); // 결과 데이터 설정
                finish();
            }
        }

        @JavascriptInterface
        public void Action(String action) {
            actionHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void Result(String result) {
            // Hops from the bridge thread to the main thread before touching setResult and finish.
            resultHandler.post(() -> handleResult(result));
        }
    }

    private class OAuthWebViewClient extends WebViewClient {

        private boolean handleUrl(WebView view, String url) {
            // Matched with contains on the whole URL; a callback whose query is code=abc returns
            // "abc" as extra_code.
            if (url.contains("oauth-rundayfree://oauth-callback/fitbit?code=")) {
                String code = getQueryParam(url, "code");
                finishWithCode(code);
                return true;
            } else if (url.contains("oauth-rundayfree://oauth-callback/fitbit?error")) {
                // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no
                // data.
                finish();
                return true;
            } else if (url.contains("oauth-one.example/")) {
                // getQueryParameter returns null when oauth_verifier is absent, and that null is
                // then returned as extra_code.
                String oauthVerifier = getQueryParam(url, "oauth_verifier");
                finishWithCode(oauthVerifier);
                return true;
            } else if (url.contains("oauth-two.example/")) {
                String oauthVerifier = getQueryParam(url, "oauth_verifier");
                finishWithCode(oauthVerifier);
                return true;
            }

            // Any other URL is loaded again in this same WebView, and false is returned.
            view.loadUrl(url);
            return false;
        }

        private void finishWithCode(String code) {
            // A fresh Intent, unlike handleResult, so only extra_code goes back to the caller.
            Intent intent = new Intent();
            intent.putExtra("extra_code", code);
            setResult(RESULT_OK, intent);
            finish();
        }

        private String getQueryParam(String url, String key) {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(key);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug(">> URL = " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads send the URL to handleUrl, so older and newer API levels intercept
            // the same callbacks.
            return handleUrl(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleUrl(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error) {
            // The superclass default cancels the load, so a page with a certificate error does not
            // display.
            super.onReceivedSslError(view, sslHandler, error);
        }
    }
}
