/*
 * Shows a challenge's terms page in a WebView and lets the page start the join. When the page
 * calls challengeJoin on the HybridApp bridge with a nonzero code, the join API runs, and the
 * server's Result becomes this activity's result before it finishes. A transport failure finishes
 * with RESULT_CANCELED instead. Links the page passes to goBrowser open outside the WebView.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.network.CommunityApiClient;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.Date;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.version.ApiResponse;

public class ChallengeTermWebActivity extends BaseActivity {
    /**
     * Holds the last code reported by the page; 0 means it has not asked to join.
     */
    int resultCode = 0;
    String termUrl;
    int challengeId;
    WebView webView;

    /**
     * A zero code is stored without calling the server; any other value, positive or negative,
     * starts one join request per call.
     */
    private void setResultCode(int resultCode) {
        this.resultCode = resultCode;

        if(resultCode != 0) joinChallenge();
    }

    /**
     * The caller receives the server's Result number itself as the result code, not RESULT_OK.
     */
    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    private void joinChallenge() {
        CommunityApiClient.create(getContext())
                .applyChallengeBase(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        AppUtils.formatDateTime(new Date()),
                        new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                // An HTTP error status returns without finishing, so the user
                                // stays on the terms page.
                                if (response.isSuccessful()) {
                                    ApiResponse res = response.body();
                                    finishWithResult(res.Result);
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                finishWithResult(Activity.RESULT_CANCELED);
                            }
                        }
                );
    }

    private void setupWebView() {
        webView = findViewById(R.id.webview);
        // A fixed text zoom keeps the page layout independent of the system font scale; overview
        // mode with a wide viewport fits the page to the screen width.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the page to reach the bridge.
        webView.getSettings().setJavaScriptEnabled(true);

        // Registered before loadUrl because an interface added this way is visible to pages only
        // from the next load; the bridge methods are called on a WebView background thread, not
        // the UI thread.
        webView.addJavascriptInterface(new WebScriptBridge() {
            @Override
            @JavascriptInterface
            public void challengeJoin(int resultCode) {
                super.challengeJoin(resultCode);

                setResultCode(resultCode);
            }

            @Override
            @JavascriptInterface
            public void goBrowser(String url) {
                super.goBrowser(url);
                AppUtilKt.openUrl(ChallengeTermWebActivity.this, url);
            }
        }, "HybridApp");

        webView.loadUrl(termUrl);
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(AppUtilKt.getLocalizedText(this, 6010));

        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.onMenuClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_term_web_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();

        if (intent != null) {
            termUrl = intent.getStringExtra("extra_term_url");
            challengeId = intent.getIntExtra("extra_challenge_id", -1);
        }

        // Without a URL nothing can be shown, so the screen closes; a null intent also ends up
        // here.
        if(TextUtil.isNullOrEmpty(termUrl)) {
            finish();
        }
    }
}
