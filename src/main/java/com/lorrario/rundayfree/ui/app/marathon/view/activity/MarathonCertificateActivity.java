/*
 * Shows a marathon finisher certificate as a web page, then captures it as a bitmap that the share
 * buttons can save and send. onCreate reads the IDs, wires the views and calls loadCertificate. A
 * successful response calls renderCertificate, which loads the page in an off-screen WebView and
 * reads the page body's size through a JavaScript bridge. captureCertificate then sizes the
 * visible WebView to that aspect ratio, loads the page again and draws it into certificateBitmap.
 * Each share button writes that bitmap to a JPEG once, the first time one is clicked, and
 * onDestroy deletes the file.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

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
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCertificate;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.prefs.AppConfig;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.share.ShareHelper;

import util.SingleClickListener;

public class MarathonCertificateActivity extends BaseActivity {
    /**
     * Set from the launching intent in setData; -1 when the extra is absent.
     */
    int marathonId;
    int competitionId;
    WebView webView;
    /**
     * Stays null until captureCertificate draws a page with a non-zero measured size.
     */
    Bitmap certificateBitmap;
    /**
     * Empty until the first share click saves the JPEG; it is then reused by later clicks and
     * removed in onDestroy.
     */
    String imagePath;
    public static final String certificateImagePath = AppConfig.imageDir + "marathon_certificateImg";


    private void loadCertificate() {
        // The waiting dialog stays up on success and is hidden only after captureCertificate
        // finishes drawing; failures hide it right away.
        AppUtil.showWaitingDialog(getActivity());
        MarathonApiClient api = MarathonApiClient.getApi(getContext());
        api.requestCertificate(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId,
                competitionId,
                new Callback<ResCertificate>() {
                    @Override
                    public void onFailure(Call<ResCertificate> call, Throwable t) {
                        AppUtil.hideWaitingDialog();
                    }

                    @Override
                    public void onResponse(Call<ResCertificate> call,
                                           Response<ResCertificate> response) {
                        if (response.isSuccessful()) {
                            ResCertificate body = response.body();
                            // Only Result 30000 moves on to rendering; any other value, or an
                            // unsuccessful HTTP response, just hides the dialog.
                            if (body.Result == 30000) {
                                renderCertificate(body.getCertUrl());
                                return;
                            }
                        }
                        AppUtil.hideWaitingDialog();
                    }
                });
    }

    private void renderCertificate(String certUrl) {
        // This WebView is never attached to the layout; it is used only to learn the page body's
        // size before the visible view is sized.
        WebView webViewCapture = new WebView(getContext());
        webViewCapture.getSettings().setJavaScriptEnabled(true);
        // The page calls back into Java through the name "HybridApp", which must match the object
        // the injected script uses.
        webViewCapture.addJavascriptInterface(new WebScriptBridge() {
            @JavascriptInterface
            public void processHeight(String height, String width) {
                // JavaScript supplies both values as strings, so they are parsed to ints here
                // before the width and height are passed on.
                captureCertificate(certUrl, Integer.parseInt(width), Integer.parseInt(height));
            }
        }, "HybridApp");
        webViewCapture.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Waits 1000 ms after the page finishes loading, then runs a script that reports
                // the body's offsetHeight and offsetWidth back through processHeight.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl(
                                "javascript:window.HybridApp.processHeight(" +
                                        "document.querySelector('body').offsetHeight, document.querySelector('body').offsetWidth);");
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }
        });

        webViewCapture.loadUrl(
                "https://certificate.example:4010"
                        + certUrl);
    }

    /**
     * Keeps the page's aspect ratio while fitting it into the current WebView bounds. Example: a
     * 1000×1200 view and an 800×1200 page give a needed height of 1500, which is taller than 1200,
     * so the width becomes 1200·800/1200 = 800 and the height 800·1200/800 = 1200.
     */
    private void captureCertificate(String certUrl, int intWidth, int intHeight) {
        int webContentHeight = (webView.getWidth() * intHeight) / intWidth;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = webView.getWidth();
        if (webView.getHeight() < webContentHeight) {
            params.width = (webView.getHeight() * intWidth) / intHeight;
        }
        params.height = (params.width * intHeight) / intWidth;
        // JavaScript bridge callbacks do not arrive on the main thread, so layout changes and
        // loading are posted to the main looper.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.setLayoutParams(params);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After the page loads, waits 2000 ms before measuring and drawing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Measuring with UNSPECIFIED lets the view report its full content
                                // size rather than the size of the visible area.
                                view.measure(View.MeasureSpec.makeMeasureSpec(
                                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
                                                View.MeasureSpec.UNSPECIFIED));
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();
                                final int width = view.getMeasuredWidth();
                                final int height = view.getMeasuredHeight();

                                // A zero width or height would make Bitmap.createBitmap throw, so
                                // no bitmap is produced in that case.
                                if (width != 0 && height != 0) {
                                    certificateBitmap =
                                            Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                                    Bitmap.Config.ARGB_8888);
                                    Canvas bigcanvas = new Canvas(certificateBitmap);
                                    view.draw(bigcanvas);
                                }
                                // Runs on every path through this step, so the dialog opened in
                                // loadCertificate is always closed here.
                                AppUtil.hideWaitingDialog();
                            }
                        }, 2000);
                    }
                });
                webView.loadUrl("https://certificate.example:4010" + certUrl);
            }
        });
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
        initWebView();
        initShareButtons();
    }

    private void initShareButtons() {
        findViewById(R.id.ivFacebook).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each button saves first, so imagePath is set before it is handed to the share
                // helper.
                saveCertificateImage();
                ShareHelper.shareToFacebook(getActivity(), imagePath);
            }
        });

        findViewById(R.id.ivInstagram).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveCertificateImage();
                ShareHelper.shareToInstagram(getActivity(), imagePath);
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveCertificateImage();
                ShareHelper.shareToTwitter(getActivity(), imagePath);
            }
        });

        findViewById(R.id.ivEtc).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveCertificateImage();
                ShareHelper.shareImage(getActivity(), imagePath);
            }
        });
    }

    private void saveCertificateImage() {
        // Writes the JPEG only the first time; later calls keep the existing path.
        if (TextUtil.isNullOrEmpty(imagePath)) {
            imagePath = FileUtil.saveJpeg(certificateBitmap, certificateImagePath).getPath();
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
            competitionId = intent.getIntExtra("extra_competition_id", -1);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_certificate_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's toolbar is set up in super.onCreate, so it must run before initUI reads
        // toolbar.
        setTitle(R.string.text_5608);
        setBackButton(false);
        initUI();
        loadCertificate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the JPEG written by saveCertificateImage, if one was saved.
        if (!TextUtil.isNullOrEmpty(imagePath)) {
            FileUtil.deleteFile(imagePath);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The lambda always returns false; both the home and close items finish the activity.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                case R.id.common_close:
                    finish();
                    break;
            }
            return false;
        });
    }
}
