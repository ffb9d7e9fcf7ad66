/*
 * Shows an external authorization page in an embedded WebView and returns the outcome to the
 * calling activity through setResult. onCreate reads the start URL from the "authorizationUrl"
 * extra, configures the WebView and attaches three helpers: a JavaScript bridge that the page sees
 * as "App", a page client that watches finished loads for the callback address, and a chrome
 * client that shows page alerts as native dialogs. The screen closes with RESULT_OK when the
 * bridge receives "0" or when a load of the callback address finishes. Back navigation moves
 * through WebView history before the screen closes.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.LogUtil;

public class OtherDeviceConnectWebActivity extends BaseActivity {

    private WebView webView;
    private String pageTitle;

    @Override
    protected boolean useTopBar() {
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.other_device_connect_web_act;
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be assigned before setupToolbar runs, because setupToolbar copies it into the
        // toolbar title.
        pageTitle = getString(R.string.text_585);

        Intent intent = getIntent();
        String url = intent.getStringExtra("authorizationUrl");

        setupToolbar();
        webView=(WebView) findViewById(R.id.webview);

        webView.getSettings().setJavaScriptEnabled(true);//자스실행
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//캐시 사용 안 함
        // The page can call the JsBridge methods as App.Action(...) and App.Result(...), and this
        // works only because JavaScript is enabled above.
        webView.addJavascriptInterface(new JsBridge(), "App");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);


        // The mixed content setting exists only from API 21. With NEVER_ALLOW, a secure page
        // cannot load insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Both clients are set before loadUrl, so the first page load already passes through them.
        webView.setWebChromeClient(new AlertWebChromeClient());
        webView.setWebViewClient(new OAuthWebViewClient());
        webView.loadUrl(url);
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ff));
        toolbar.setTitle(pageTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_top_arrow_back_black));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // This returns false even after handling home. The up arrow goes through onBackPressed, so
        // it also steps back through WebView history first.
        return false;
    }

    // 자바스크립트에서 자바로 통신하기
    private class JsBridge {
        /**
         * Both handlers are created while onCreate runs on the main thread, so they post to that
         * thread. Bridge methods are called on a WebView background thread and must pass through
         * here before touching the activity.
         */
        private final Handler resultHandler = new Handler();
        private final Handler actionHandler = new Handler();

        @JavascriptInterface
        public void Action(String msg) {
            actionHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void Result(final String msg) {
            resultHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("ok" + msg);
                    // Only the exact string "0" closes the screen; any other value is logged and
                    // ignored, and the page stays open. The result reuses the launching intent
                    // with a "result" extra added.
                    if ("0".equals(msg)) {
                        Intent intent = getIntent();
                        intent.putExtra("result", msg);
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The user moves back through pages visited inside the WebView, and the activity closes
        // only when that history is empty. In that case no result is set here, so the caller gets
        // the default cancelled result.
        if (webView.canGoBack()) {
            webView.goBack();   // 뒤로가기
        } else {
            finish();   // 창 닫기
        }
    }

    private class OAuthWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Only the part before the first '?' is logged, which keeps the query string, where
            // the verifier can appear, out of the log.
            LogUtil.debug(">> URL = " + url.split("\\?")[0]);

            // we parse the callback-url to extract the oauth_verifier
            if (url.contains("http://callback.example/location_eng.html")) {
                // A finished load of this one page under the callback host is ignored. This check
                // must come first, because the broader host match below would also accept it.
                return;
            } else if (url.contains("http://callback.example/")) {
                // parse the url and extract the oauth_vefifier
                Uri uri = Uri.parse(url);
                // getQueryParameter returns null when the parameter is absent, so the caller can
                // receive RESULT_OK with a null oauthVerifier. The log records only whether a
                // verifier arrived.
                String oauthVerifier = uri.getQueryParameter("oauth_verifier");
                LogUtil.debug("oauthVerifier received = " + (oauthVerifier != null));

                Intent intent = new Intent();
                intent.putExtra("oauthVerifier", oauthVerifier);

                // Unlike JsBridge.Result, this uses a new intent, so the caller sees only the
                // oauthVerifier extra.
                setResult(RESULT_OK, intent);
                finish();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * https 인증서 오류 시 페이지 로드를 취소합니다.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded into this same WebView, so links never leave for an outside
            // browser.
            view.loadUrl(url);
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This is the same in-WebView loading as the string overload, for platforms that pass
            // a WebResourceRequest.
            view.loadUrl(request.getUrl().toString());
            return false;
        }
    }

    private class AlertWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new androidx.appcompat.app.AlertDialog.Builder(OtherDeviceConnectWebActivity.this)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            // Returning true tells the WebView that the alert is handled here. The page script
            // waits until result.confirm() runs, and setCancelable(false) leaves the OK button as
            // the only way to close the dialog.
            return true;
        }
    }
}
