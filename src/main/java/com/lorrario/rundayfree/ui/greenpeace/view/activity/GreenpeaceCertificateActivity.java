/*
 * Fetches a certificate page address for the event and tab passed in the intent, loads it into a
 * WebView, and turns the rendered page into a bitmap. The bitmap is captured 2000 ms after the
 * page finishes loading, by measuring the WebView to its full content size and drawing it onto a
 * canvas. Each share button writes that bitmap to a file on the first tap, reuses the same path on
 * later taps, and hands the path to a share helper. The saved file is deleted when the activity is
 * destroyed. onCreate sets up the WebView before requesting the certificate, because the response
 * callback loads the page into it.
 */
package com.lorrario.rundayfree.ui.greenpeace.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.AppConfig;
import com.lorrario.rundayfree.feature.community.share.sns.view.util.SnsShareUtil;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResCertificate;
import com.lorrario.rundayfree.network.retrofit.service.ChallengeService;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GreenpeaceCertificateActivity extends BaseActivity {

    /**
     * Path of the saved certificate image; stays empty until the first share tap, and onDestroy
     * deletes the file only when it is set.
     */
    String filePath;
    /**
     * Set only by the capture step in loadCertificate; the share buttons save whatever this holds
     * at tap time.
     */
    Bitmap certificateBitmap;

    WebView webView;

    /**
     * Read from the intent (-1 when the extra is missing) and sent with the certificate request.
     */
    int eventId;
    int tabId;

    /**
     * Fixed file name for the saved image, so every save uses the same name.
     */
    public static final String certificateImageName = AppConfig.FILE_PREFIX + "challenge_certificateImg";

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.greenpeace_certificate_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null){
            eventId = intent.getIntExtra("extra_event_id", -1);
            tabId = intent.getIntExtra("extra_tab_id", -1);
        }
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5608);

        // No back arrow; the close menu item and the back key are the ways out.
        setBackButton(false);
        if(toolbar != null){
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        setupWebView();
        setupShareButtons();
        requestCertificate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the home item and the close item finish the screen; the method still returns false
        // for every item.
        switch (item.getItemId()){
            case android.R.id.home :
            case R.id.common_close :
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the temporary image written for sharing, if one was written.
        if(!StringUtil.isEmpty(filePath)){
            FileUtil.deleteFile(filePath);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }

    //==============================================================================================

    private void setupWebView(){
        webView = findViewById(R.id.webView);

        // Text zoom is pinned at 100 percent so the system font size does not rescale the
        // certificate page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setTextZoom(100);
        }

        // Wide viewport plus overview mode make the page lay out at its own width and then zoom
        // out to fit the view.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }

    private void setupShareButtons(){
        View btn = findViewById(R.id.ivFacebook);
        // Each of the four buttons saves the image first, so the share helper always receives the
        // path saveCertificateFile sets.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCertificateFile();
                SnsShareUtil.shareFacebook(getActivity(), filePath, "");
            }
        });

        btn = findViewById(R.id.ivInstagram);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCertificateFile();
                SnsShareUtil.shareInstagram(getActivity(), filePath);
            }
        });

        btn = findViewById(R.id.ivTwitter);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCertificateFile();
                SnsShareUtil.shareTwitter(getActivity(), filePath);
            }
        });

        btn = findViewById(R.id.ivEtc);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCertificateFile();
                SnsShareUtil.shareOther(getActivity(), filePath);
            }
        });
    }

    private void saveCertificateFile(){
        // Saves only once; a second tap finds filePath set and reuses the same file.
        if(StringUtil.isEmpty(filePath)){
            filePath = FileUtil.saveBitmap(certificateBitmap, certificateImageName).getPath();
        }
    }

    private void requestCertificate(){

        // On success the progress indicator is hidden at the end of the capture step in loadCertificate.
        NetworkUtil.showProgress(getActivity());

        // Sends the user's uid, token and LSeq with eventId and tabId; only result code 30000
        // leads to loading the page.
        ChallengeService.getInstance(getContext()).getCertificate(user.getUid(), user.getAccessToken(), user.getLSeq(), eventId, tabId, new Callback<ResCertificate>() {
            @Override
            public void onResponse(Call<ResCertificate> call, Response<ResCertificate> response) {
                if(response.isSuccessful()){
                    ResCertificate res = response.body();
                    if(res.getResult() == 30000){
                        loadCertificate(res.getCertUrl());
                        return;
                    }
                }
                // Reached when the HTTP call fails or the result code is not 30000, so the
                // progress indicator is hidden here.
                NetworkUtil.hideProgress();
            }

            @Override
            public void onFailure(Call<ResCertificate> call, Throwable t) {
                NetworkUtil.hideProgress();
            }
        });
    }

    private void loadCertificate(String url){

        // The client is set before loadUrl so this load's finish callback reaches it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished( final WebView webView, String url) {

                // Capture runs 2000 ms after the page finishes, posted through a Handler on the
                // thread that delivered onPageFinished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Size-0 UNSPECIFIED specs let the WebView measure to its full content
                        // rather than the screen, and layout then sizes it to that, so the bitmap
                        // covers the whole page.
                        int cWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int cHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        webView.measure(cWidth, cHeight);
                        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

                        webView.setDrawingCacheEnabled(true);
                        webView.buildDrawingCache();

                        // One ARGB_8888 pixel takes 4 bytes, so a measured 1080 x 3000 page gives
                        // a bitmap of about 12,960,000 bytes.
                        certificateBitmap = Bitmap.createBitmap(
                                webView.getMeasuredWidth(),
                                webView.getMeasuredHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(certificateBitmap);
                        // Drawing onto a canvas backed by the bitmap copies the rendered page into
                        // certificateBitmap.
                        webView.draw(canvas);

                        NetworkUtil.hideProgress();
                    }
                }, 2000);
            }
        });

        // The response gives a path that is appended to a fixed server base address.
        webView.loadUrl("https://app-server.example:2941" + url);
    }
}
