/*
 * Shows a challenge's terms page in a WebView and joins the challenge when the page asks. The page
 * calls back through a JavaScript object named HybridApp: goBrowser opens a URL with an
 * ACTION_VIEW intent, and challengeJoin hands its number to applyJoinResult. A nonzero number
 * sends the join request. The reply's Result then becomes this activity's result code before it
 * finishes, for the launching screen to read.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.web.WebScriptBridge;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;
import api.ApiService;

import java.util.Date;

public class ChallengeTermWebActivity extends BaseActivity
{

    WebView webView;
    String termUrl;
    int challengeId;

    /**
     * Last number received from the page; 0 means no request is sent.
     */
    int joinResult = 0;

    private void applyJoinResult(int result) {
        joinResult = result;

        // Example: challengeJoin(0) only stores 0 and leaves the page open, while challengeJoin(1)
        // stores 1 and calls requestJoin.
        if (joinResult != 0) {
            requestJoin();
        }
    }

    /**
     * The code passed in is the server's Result value rather than RESULT_OK or RESULT_CANCELED, so
     * the caller has to compare it against server codes.
     */
    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    private void requestJoin() {
        ApiService.getInstance(getContext()).joinChallenge(
                user.getUid()
                , user.getAccessToken()
                , user.getLSeq()
                , challengeId
                , CommonUtil.formatDate(new Date())
                , new d_2<BaseResponse>() {
                    @Override
                    public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                        // The activity finishes only when response.e() is true; otherwise, and in
                        // the failure callback, the terms page stays open.
                        if (response.e()) {
                            BaseResponse res = response.a();
                            finishWithResult(res.Result);
                        }
                    }
                    @Override
                    public void a(b_2<BaseResponse> call, Throwable t) {

                    }
                });
    }

    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled below so the page can call the HybridApp methods; without it
        // neither bridge method could be reached.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebScriptBridge() {

            @JavascriptInterface
            @Override
            public void goBrowser(String url) {
                super.goBrowser(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }

            @JavascriptInterface
            @Override
            public void challengeJoin(int result) {
                super.challengeJoin(result);
                applyJoinResult(result);
            }

        }, "HybridApp");
        webView.loadUrl(termUrl);
    }

    @Override
    protected boolean useTopBar()
    {
        return true;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.challenge_term_web_act;
    }

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected void setData()
    {

        Intent intent = getIntent();
        if (intent != null) {
            termUrl = intent.getStringExtra("extra_term_url");
            challengeId = intent.getIntExtra("extra_challenge_id", -1);
        }

        // A missing or empty URL closes the activity before anything loads; challengeId falls back
        // to -1.
        if (StringUtil.isEmpty(termUrl)) {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(getString(R.string.text_6010));

        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (!CommonUtil.canClick()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home: finish();break;
        }
        return false;
    }
}
