/*
 * Shows a challenge completion certificate web page, renders it into a bitmap and lets the user
 * share that image. The URL read in setData is first loaded into a hidden WebView, which reports
 * the page body's size back through a JavaScript bridge. captureCertificate then resizes the
 * visible WebView to that aspect ratio, reloads the page there and draws it into
 * certificateBitmap. Each share button writes that bitmap to a JPEG on first use and passes the
 * file path on, and onDestroy deletes the file.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.web.WebScriptBridge;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import listener.SingleClickListener;

import language.LanguageUtil;

import share.ShareUtil;

public class ChallengeCertificateActivity extends BaseActivity {


    /**
     * Holds the value of the extra_certification_url intent extra. It stays null when the extra is
     * absent, and loadCertificatePage then does nothing.
     */
    String certificationUrl;
    /**
     * Stays empty until the first share writes the JPEG, and is deleted in onDestroy.
     */
    String savedImagePath;
    WebView webView;
    /**
     * Filled by the delayed render in captureCertificate and read by ensureImageSaved on the first
     * share.
     */
    Bitmap certificateBitmap;
    /**
     * Uses a fixed file name under LanguageUtil.imageDirPath, so every save targets the same path.
     */
    public static final String certificateImagePath = LanguageUtil.imageDirPath + "challenge_certificateImg";

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_certificate_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle(R.string.text_672);
        setBackButton(false);
        initUI();
        // Starts the measure-then-capture chain. The progress indicator shown there is hidden only
        // after the bitmap is drawn.
        loadCertificatePage(certificationUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is written or deleted if the user never shared.
        if(!StringUtil.isEmpty(savedImagePath)){
            FileUtil.deleteFile(savedImagePath);
        }
    }

    private void initUI(){
        if(toolbar!=null){
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        setupWebView();
        setShareListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    protected void setData() {
        Intent it = getIntent();
        if(it!=null){
            this.certificationUrl = it.getStringExtra("extra_certification_url");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!CommonUtil.isAvailable()){
            return false;
        }

        int id = item.getItemId();

        // Both the toolbar home button and the close menu item finish the screen, and false is
        // returned either way.
        if (id == android.R.id.home || id == R.id.common_close) {
            finish();
        }
        return false;
    }

    private void setupWebView(){
        webView = findViewById(R.id.webView);

        // A fixed 100% text zoom keeps the system font size from rescaling the page. Wide-viewport
        // overview mode fits the page to the view width.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    // Saves the captured certificate once and reuses the file for later shares
    private void ensureImageSaved(){
        // Only the first share writes the file. Later shares reuse savedImagePath even if
        // certificateBitmap was replaced afterwards.
        if(StringUtil.isEmpty(savedImagePath)){
            savedImagePath = FileUtil.saveJpeg(certificateBitmap, certificateImagePath).getPath();
        }
    }

    private void setShareListeners(){
        // Each of the four buttons saves the image first, so the share helper always receives a
        // file path.
        findViewById(R.id.ivFacebook).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ensureImageSaved();

                ShareUtil.shareToFacebook(getActivity(), savedImagePath);
            }
        });

        findViewById(R.id.ivInstagram).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ensureImageSaved();

                ShareUtil.shareToInstagram(getActivity(), savedImagePath);
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ensureImageSaved();

                ShareUtil.shareToTwitter(getActivity(), savedImagePath);
            }
        });

        findViewById(R.id.ivEtc).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ensureImageSaved();

                ShareUtil.shareToEtc(getActivity(), savedImagePath);
            }
        });
    }

    // Loads the page off-screen first to measure the body size via the JS bridge
    private void loadCertificatePage(String url){

        // With a null or empty URL, no progress indicator is shown and no capture happens.
        if(StringUtil.isEmpty(url)){
            return;
        }

        TimeUtil.showProgress(getActivity());

        // This separate WebView is never added to the layout and serves only for measuring, so the
        // visible view is loaded only once the size is known.
        final WebView mWebview = new WebView(getContext());
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Page script calls processHeight(height, width) under the name HybridApp. parseInt throws
        // NumberFormatException if either value is not a plain integer string.
        mWebview.addJavascriptInterface(new WebScriptBridge() {
            @JavascriptInterface
            public void processHeight(final String height, final String width) {
                captureCertificate(url, Integer.parseInt(width), Integer.parseInt(height));
            }
        }, "HybridApp");

        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The 1000 ms delay lets content that lays out after onPageFinished count toward
                // the measured body size.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight, document.querySelector('body').offsetWidth);");
                    }
                }, 1000);

                super.onPageFinished(view, url);
            }
        });
        mWebview.loadUrl(url);
    }

    // Fits the visible WebView to the page's aspect ratio, then renders it into a bitmap
    private void captureCertificate(String url, int originalWidth, int originalHeight){
        // displayWidth is the height the page would need at the view's full width. For example,
        // with a 1080x1920 view and an 800x1200 page, it is 1080*1200/800 = 1620; since 1920 is
        // not below that, the width stays 1080 and the height becomes 1620. A zero size makes the
        // integer division throw ArithmeticException.
        int displayWidth = webView.getWidth() * originalHeight / originalWidth;

        final ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = webView.getWidth();

        // When the view is too short, the width is fitted to the height instead. With a height of
        // 1400, the width becomes 1400*800/1200 = 933 and the height 933*1200/800 = 1399.
        if(webView.getHeight()<displayWidth){
            layoutParams.width = webView.getHeight() * originalWidth / originalHeight;
        }

        layoutParams.height = layoutParams.width * originalHeight / originalWidth;

        // Bridge methods are called off the UI thread, so the layout change and the reload are
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(layoutParams);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Waits 2000 ms after the visible page finishes loading before drawing it.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Unspecified measure specs let the view take its preferred size,
                                // and laying it out at 0,0 gives the bitmap the same bounds.
                                int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                view.measure(measuredWidth, measuredHeight);
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();
                                // ARGB_8888 uses 4 bytes per pixel, so a 1080x1620 capture takes
                                // about 7 MB.
                                certificateBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(certificateBitmap);
                                view.draw(canvas);
                                // The indicator shown in loadCertificatePage is hidden only here,
                                // so it stays visible if the page never reports its size.
                                TimeUtil.hideProgress();
                            }
                        }, 2000);
                    }
                });
                webView.loadUrl(url);
            }
        });
    }

}
