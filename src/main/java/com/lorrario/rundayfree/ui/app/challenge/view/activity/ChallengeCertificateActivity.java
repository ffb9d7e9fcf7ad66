/*
 * Shows a challenge certificate web page sized to keep the page's aspect ratio, and lets the user
 * share a snapshot of it. onCreate sets up the visible WebView and the share buttons. It then
 * loads the intent's URL into an off-screen WebView, which reports the page body's width and
 * height back through a JavaScript bridge. resizeWebView uses those sizes to set the visible
 * WebView's dimensions, loads the same URL into it and, after a delay, draws it into
 * certificateBitmap. A share tap writes that bitmap to a JPEG once and reuses the path, and
 * onDestroy deletes the file.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.io.File;

import app.prefs.AppConfig;

import app.share.ShareHelper;

import util.SingleClickListener;

public class ChallengeCertificateActivity extends BaseActivity {
    /**
     * Fixed path for the saved JPEG, so every share in this screen reuses the same file.
     */
    public static final String CERTIFICATE_IMAGE_PATH = AppConfig.imageDir + "challenge_certificateImg";

    String certificateUrl;
    WebView certificateWebView;
    /**
     * Filled by the delayed capture in resizeWebView once the visible page has loaded, and written
     * to disk by the share buttons.
     */
    Bitmap certificateBitmap;

    /**
     * Stays null until the first share and keeps the JPEG from being written again.
     */
    String savedImagePath;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_certificate_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if( intent != null ){
            // If the extra is absent this stays null, and loadCertificate then returns without
            // loading anything.
            certificateUrl = intent.getStringExtra("extra_certification_url");
        }
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    private void saveCertificateImage() {
        // Only the first share writes the file, so later taps reuse the path and the JPEG keeps
        // the bitmap as it was at that first save.
        if( TextUtil.isNullOrEmpty(savedImagePath) ) {
            File imageFile      = FileUtil.saveJpeg(certificateBitmap, CERTIFICATE_IMAGE_PATH);
            savedImagePath  = imageFile.getPath();
        }
    }

    private void initShareButtons(){
        // setText
        ((TextView)findViewById(R.id.tvFacebook)).setText(AppUtilKt.getLocalizedText(ChallengeCertificateActivity.this, 5193));
        ((TextView)findViewById(R.id.tvInstagram)).setText(AppUtilKt.getLocalizedText(ChallengeCertificateActivity.this, 5194));
        ((TextView)findViewById(R.id.tvTwitter)).setText(AppUtilKt.getLocalizedText(ChallengeCertificateActivity.this, 5195));
        ((TextView)findViewById(R.id.tvEtc)).setText(AppUtilKt.getLocalizedText(ChallengeCertificateActivity.this, 5196));

        // set Listener
        findViewById(R.id.ivFacebook).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Saving first gives the share helper a path to the JPEG, and the other three
                // buttons follow the same pattern.
                saveCertificateImage();
                ShareHelper.shareToFacebook(getActivity(), savedImagePath);
            }
        });

        findViewById(R.id.ivInstagram).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveCertificateImage();
                ShareHelper.shareToInstagram(getActivity(), savedImagePath);
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveCertificateImage();
                ShareHelper.shareToTwitter(getActivity(), savedImagePath);
            }
        });

        findViewById(R.id.ivEtc).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveCertificateImage();
                ShareHelper.shareImage(getActivity(), savedImagePath);
            }
        });
    }

    private void initWebView() {
        certificateWebView = findViewById(R.id.webView);
        // Fixing text zoom at 100% stops the system font scale from reflowing the page, and
        // overview mode with a wide viewport fits the page to the view width.
        certificateWebView.getSettings().setTextZoom(100);
        certificateWebView.getSettings().setLoadWithOverviewMode(true);
        certificateWebView.getSettings().setUseWideViewPort(true);
        certificateWebView.getSettings().setJavaScriptEnabled(true);
    }

    private void loadCertificate(final String url) {
        // A null or empty URL skips loading entirely, so the waiting dialog is never shown.
        if( TextUtil.isNullOrEmpty(url) ) {
            return;
        }
        AppUtil.showWaitingDialog(getActivity());
        // A second WebView that is never added to the layout loads the page only to measure its
        // body size.
        WebView getHeightWeb = new WebView(getContext());
        getHeightWeb.getSettings().setJavaScriptEnabled(true);

        class WebViewScriptInterface extends WebScriptBridge {
            @JavascriptInterface
            public void processHeight(String height, String width) {
                // The script passes height first and width second, and they are handed on in
                // resizeWebView's width-then-height order. A non-numeric value makes parseInt
                // throw.
                resizeWebView(url, Integer.parseInt(width), Integer.parseInt(height));
            }
        }
        // The name HybridApp must match the window.HybridApp.processHeight call in the injected
        // script.
        getHeightWeb.addJavascriptInterface(new WebViewScriptInterface(), "HybridApp");
        getHeightWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String loadedUrl) {
                // Waits one second after the load before reading the body size, so the page has
                // time to lay out.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        view.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight, document.querySelector('body').offsetWidth);");
                    }
                }, 1000);

                super.onPageFinished(view, loadedUrl);
            }
        });
        getHeightWeb.loadUrl(url);
    }

    private void resizeWebView(final String url, int preImageWidth, int preImageHeight) {
        // 원본 페이지 비율을 유지하면서 WebView 안에 들어가도록 크기 지정.
        int webWidth = certificateWebView.getWidth();
        int webHeight = certificateWebView.getHeight();
        // Gives the height the view would need at its full width. For example, a 300x600 view and
        // an 800x1200 page give 300*1200/800 = 450.
        int webViewHeightByWebViewWidth = webWidth * preImageHeight / preImageWidth;

        final ViewGroup.LayoutParams layoutParams = certificateWebView.getLayoutParams();

        layoutParams.width = webWidth;

        // When that height does not fit, the width is shrunk to match the available height
        // instead. With a 300x400 view and the same page, 450 > 400, so the width becomes
        // 400*800/1200 = 266 after truncation.
        if( webHeight < webViewHeightByWebViewWidth ) {
            layoutParams.width = webHeight * preImageWidth / preImageHeight;
        }

        // Height follows from the chosen width and the page ratio: 1200*300/800 = 450 in the first
        // example and 1200*266/800 = 399 in the second.
        layoutParams.height = preImageHeight*layoutParams.width/preImageWidth;


        // JavascriptInterface callbacks run off the main thread, so the layout change and the page
        // load are posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                certificateWebView.setLayoutParams(layoutParams);
                certificateWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(final WebView view, final String loadedUrl) {
                        Handler captureHandler = new Handler(Looper.getMainLooper());
                        // Waits two seconds after the visible page loads before drawing it.
                        // Unspecified measure specs let the bitmap take the view's full measured
                        // content size.
                        captureHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.measure(View.MeasureSpec.makeMeasureSpec(
                                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(
                                                View.MeasureSpec.UNSPECIFIED,
                                                View.MeasureSpec.UNSPECIFIED));
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();
                                certificateBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(certificateBitmap);
                                view.draw(canvas);
                                // Closes the waiting dialog that loadCertificate opened, once the
                                // bitmap has been drawn.
                                AppUtil.hideWaitingDialog();
                            }
                        }, 2000);
                    }
                });
                certificateWebView.loadUrl(url);
            }
        });
    }

    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        initWebView();
        initShareButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtilKt.getLocalizedText(this, 672));
        setBackButton(false);
        initUI();
        // initUI must run before this call because resizeWebView reads the size of the visible
        // WebView that initWebView looks up.
        loadCertificate(certificateUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the JPEG only if a share created it.
        if( !TextUtil.isNullOrEmpty(savedImagePath) ) {
            FileUtil.deleteFile(savedImagePath);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button and the close menu item both finish the activity, and false is
        // returned to the listener in every case.
        return menuSingleClickListener.onMenuItemClick(()->{
            switch( item.getItemId() ) {
                case android.R.id.home:
                case R.id.common_close:
                    finish();
                    break;
            }

            return false;
        });
    }
}
