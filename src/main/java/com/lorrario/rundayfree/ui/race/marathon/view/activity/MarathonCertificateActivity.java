/*
 * Gets a marathon finish certificate URL from the server, renders that page, captures it into a
 * bitmap and shares it as a JPEG. On success, loadCertificatePage loads the page in an off-screen
 * WebView only to read its body size through the "HybridApp" JavaScript bridge. captureCertificate
 * then resizes the visible WebView to that aspect ratio, loads the page again and draws it into
 * certBitmap. The share buttons write that bitmap to a file once and reuse imagePath, and
 * onDestroy deletes the file. The loading indicator shown for the request is hidden on each error
 * branch and after the capture step.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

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
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResCertificate;
import com.lorrario.rundayfree.network.web.WebScriptBridge;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.io.File;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import listener.SingleClickListener;

import config.LanguageUtil;

import share.ShareUtil;

public class MarathonCertificateActivity extends BaseActivity
{
    /**
     * A single fixed path under LanguageUtil.SAVE_PATH is used for every saved certificate image.
     */
    public static final String IMAGE_PATH = LanguageUtil.SAVE_PATH + "marathon_certificateImg";

    /**
     * Both default to -1 when the intent lacks the extra, and are sent unchanged in the
     * certificate request.
     */
    int marathonId, competitionId; // 대회일련번호, 대회종목일련번호

    /**
     * Set only by the delayed capture in captureCertificate; it stays null until that finishes
     * with a non-zero size.
     */
    Bitmap certBitmap;
    WebView webView;
    /**
     * Empty until the first share, then holds the saved file's path for reuse and for deletion in
     * onDestroy.
     */
    String imagePath;

    @Override
    protected boolean useTopBar()
    {
        return true;
    }


    @Override
    protected Activity useActivityStack()
    {
        return this;
    }


    @Override
    protected int setLayout()
    {
        return R.layout.race_marathon_certificate_act;
    }


    @Override
    protected void setData()
    {
        // 전달받은 정보 파싱
        Intent intent = getIntent();
        if(intent != null)
        {
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
            competitionId = intent.getIntExtra("extra_competition_id", -1);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5608);
        setBackButton(false);

        initUI();

        // Runs after initUI, so webView already exists when the response later leads to
        // captureCertificate.
        requestCertificate();
    }


    private void requestCertificate()
    {
        TimeUtil.showLoading(getActivity());

        MarathonApiClient.getInstance(getContext()).requestCertificate(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, competitionId,
                new d_2<ResCertificate>()
                {
                    @Override
                    public void b(b_2<ResCertificate> call, u_2<ResCertificate> response)
                    {
                        if (response.e())
                        {
                            ResCertificate resCertificate = response.a();
                            // Only a Result of 30000 goes on to load the page. Any other Result, a
                            // response where response.e() is false, or the failure callback just
                            // hides the loading indicator.
                            if (resCertificate.Result == 30000)
                            {
                                String url = resCertificate.getCertUrl();
                                loadCertificatePage(url);
                            }
                            else
                                TimeUtil.hideLoading();
                        }
                        else
                            TimeUtil.hideLoading();
                    }


                    @Override
                    public void a(b_2<ResCertificate> call, Throwable t)
                    {
                        TimeUtil.hideLoading();
                    }
                });
    }


    // 인증서 파일 저장
    private void saveCertificateImage()
    {
        // The file is written only once per activity. After the first share, imagePath is
        // non-empty, so later shares reuse the same file and do not save the bitmap again.
        if(StringUtil.isEmpty(imagePath))
        {
            File file = FileUtil.saveJpeg(certBitmap, IMAGE_PATH);
            imagePath = file.getPath();
        }
    }


    private void initShareButtons()
    {
        // Each share button saves first, because the ShareUtil calls receive a file path rather
        // than the bitmap.
        findViewById(R.id.ivFacebook).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // 인증서 파일 저장
                saveCertificateImage();

                // fb 공유
                ShareUtil.shareFacebook(getActivity(), imagePath);
            }
        });

        findViewById(R.id.ivInstagram).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // 인증서 파일 저장
                saveCertificateImage();

                // insta 공유
                ShareUtil.shareInstagram(getActivity(), imagePath);
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // 인증서 파일 저장
                saveCertificateImage();

                // twitter 공유
                ShareUtil.shareTwitter(getActivity(), imagePath);
            }
        });

        findViewById(R.id.ivEtc).setOnClickListener(new SingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // 인증서 파일 저장
                saveCertificateImage();

                // etc 공유
                ShareUtil.shareEtc(getActivity(), imagePath);
            }
        });
    }


    private void initUI()
    {
        // The toolbar may be absent, so its colour is only set when it exists.
        if(toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        setupWebView();
        initShareButtons();
    }

    private void setupWebView()
    {
        webView = findViewById(R.id.webView);
        // Fixing text zoom at 100 stops the system font size setting from enlarging the
        // certificate text.
        webView.getSettings().setTextZoom(100);
        // Overview mode together with a wide viewport zooms the page out so its full width fits
        // the view.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }


    // 임시 웹뷰로 인증서 페이지의 크기를 구함
    private void loadCertificatePage(final String url)
    {
        // This WebView is never added to the layout. It only runs the page's scripts and reports
        // the body size back through the bridge.
        final WebView tempWebview = new WebView(getContext());
        tempWebview.getSettings().setJavaScriptEnabled(true);
        tempWebview.addJavascriptInterface(new WebScriptBridge()
        {
            // JavascriptInterface methods are called on a WebView background thread, not the main
            // thread; this is why captureCertificate posts its view changes to the main looper.
            // The values arrive as strings, height first, and are parsed as ints.
            @JavascriptInterface
            public void processHeight(String height, String width)
            {
                captureCertificate(url, Integer.parseInt(width), Integer.parseInt(height));
            }
        } , "HybridApp");
        tempWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(final WebView view, String url)
            {
                // Measuring waits one second after the page finishes loading, so content laid out
                // after load is included in the body size.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The script passes offsetHeight before offsetWidth, matching the
                        // parameter order of processHeight.
                        view.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight, document.querySelector('body').offsetWidth);");
                    }
                }, 1000L);
                super.onPageFinished(view, url);
            }
        });

        tempWebview.loadUrl("https://marathon.example:4010" + url);
    }


    // webview 화면을 캡쳐 이미지로 저장
    private void captureCertificate(final String url, int width, int height)
    {
        // Fits the page's aspect ratio into the visible view using integer arithmetic. Example: a
        // 1080x1600 view and a 360x640 page give newHeight 1080*640/360 = 1920. That exceeds 1600,
        // so the width becomes 1600*360/640 = 900 and the height 900*640/360 = 1600.
        int newHeight = webView.getWidth() * height / width;
        final ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

        layoutParams.width = webView.getWidth();

        // Width-fit is kept unless the scaled height would overflow the view's current height; in
        // that case the size is fitted to the height instead.
        if(webView.getHeight() < newHeight)
            layoutParams.width = webView.getHeight() * width / height;

        layoutParams.height = layoutParams.width * height / width;

        // Layout changes and loadUrl must happen on the main thread, while this method is reached
        // from the bridge thread.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                webView.setLayoutParams(layoutParams);
                // The new client replaces any earlier one, so the capture runs once the page has
                // finished loading in the resized view.
                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageFinished(final WebView view, String url)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Measuring with UNSPECIFIED lets the WebView report its full
                                // content size. The layout call then applies that size so that
                                // draw covers the whole page.
                                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                                view.setDrawingCacheEnabled(true);
                                view.buildDrawingCache();

                                int width = view.getMeasuredWidth();
                                int height = view.getMeasuredHeight();

                                // A zero width or height skips creating the bitmap, leaving
                                // certBitmap unchanged, but the loading indicator is still hidden.
                                if (width != 0 && height != 0)
                                {
                                    certBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                                    // Canvas to which this bitmap will be drawn
                                    Canvas tempCanvas = new Canvas(certBitmap);

                                    // Draw view on canvas
                                    view.draw(tempCanvas);
                                }

                                TimeUtil.hideLoading();
                            }
                        }, 2000); // 캡처 전 2초 대기
                    }
                });
                webView.loadUrl("https://marathon.example:4010" + url);
            }
        });
    }


    @Override
    public void onBackPressed()
    {
        // Back always closes the screen, with no confirmation.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The close item and the home button both finish the activity in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // 인증서 이미지 파일 캐쉬 삭제
        if(!StringUtil.isEmpty(imagePath))
            FileUtil.deleteFile(imagePath);
    }


    // 메뉴 선택
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Taps rejected by AppUtil.isClickAllowed are ignored.
        if (!AppUtil.isClickAllowed())
            return false;

        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
            case R.id.common_close:
                finish();
                break;
        }

        return false;
    }
}
