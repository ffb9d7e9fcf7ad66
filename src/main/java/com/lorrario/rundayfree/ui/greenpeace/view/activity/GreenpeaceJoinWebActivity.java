/*
 * Shows an event join page in a WebView with JavaScript enabled and a bridge object exposed to the
 * page as HybridApp. When the page reports a join result, flag 1 sends a join request to the
 * server and any other flag shows a failure dialog. A server result of 30000 opens
 * GreenpeaceMainActivity for the same event, clears the activity stack and closes this screen. The
 * page can also ask to open an address in an outside viewer.
 */
package com.lorrario.rundayfree.ui.greenpeace.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.hybrid.bridge.HybridAppBridge;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.service.ChallengeService;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.EventTitleUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GreenpeaceJoinWebActivity extends BaseActivity {

    WebView webView;
    int eventId;
    /**
     * Full address built by GreenpeaceMainActivity.openJoinWeb and passed in the intent.
     */
    String joinUrl;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.greenpeace_join_web_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null){
            // eventId defaults to -1 and is used both for the title and for the join request.
            eventId = intent.getIntExtra("extra_event_id", -1);
            joinUrl = intent.getStringExtra("extra_join_url");
        }
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(EventTitleUtil.getTitle(getContext(), eventId));

        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Only the home item is handled; it closes the screen.
            case android.R.id.home :
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //===============================================================================================

    private void setupWebView(){
        webView = findViewById(R.id.webview);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setTextZoom(100);
        }

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the page to call the bridge methods.
        webView.getSettings().setJavaScriptEnabled(true);
        // Bridge methods are called on a WebView background thread, which is why UI work is posted
        // back with runOnUiThread.
        webView.addJavascriptInterface(new HybridAppBridge(){
            @JavascriptInterface
            @Override
            public void eventJoin(int joinFlag) {
                super.eventJoin(joinFlag);

                // Only flag 1 counts as success; for example 0 or 2 shows the failure dialog.
                GreenpeaceJoinWebActivity.this.runOnUiThread(() -> handleJoinResult(joinFlag == 1));
            }

            @JavascriptInterface
            @Override
            public void goBrowser(String url) {
                super.goBrowser(url);

                // Opens the address with ACTION_VIEW, so the system picks an app to show it.
                GreenpeaceJoinWebActivity.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, "HybridApp");

        // Loaded after addJavascriptInterface so the bridge is present when this page loads.
        webView.loadUrl(joinUrl);
    }

    private void handleJoinResult(boolean isSuccess){
        if(isSuccess){
            requestJoin();
        }else {
            showJoinFailDialog();
        }
    }

    private void showJoinFailDialog(){
        // Dialog 1120 from popupManager; its positive button does nothing beyond the default
        // handling.
        popupManager.createDialog(1120, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
            }
        }).show();
    }

    private void requestJoin(){
        // Only an HTTP success carrying result 30000 moves on; any other outcome leaves the join
        // page showing.
        ChallengeService.getInstance(getContext()).joinEvent(user.getUid(), user.getAccessToken(), user.getLSeq(), eventId, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.isSuccessful()){
                    BaseResponse res = response.body();
                    if(res.getResult() == 30000){

                        goToMain();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    private void goToMain(){
        // The main screen starts with the same event id and checks join status again in its
        // onCreate.
        Intent intent = new Intent(getContext(), GreenpeaceMainActivity.class);
        intent.putExtra("extra_event_id", eventId);
        startActivity(intent);
        mAppData.clearActivityStack();
        finish();
    }
}
