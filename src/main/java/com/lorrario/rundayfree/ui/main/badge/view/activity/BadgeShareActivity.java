/*
 * Renders a badge's image, title, subtitle and gain date into a layout, captures that layout as a
 * bitmap and hands a JPEG of it to share targets. setupViews shows the values setData reads from
 * intent extras, so setData must have run before initUI. A delayed task draws the layout into
 * shareBitmap a second after Glide starts loading the image. Each share button calls
 * ensureShareImage, which writes the JPEG once and reuses its path, then shares it and reports the
 * share to the server. Leaving the screen sets RESULT_OK only if at least one report succeeded,
 * and onDestroy deletes the JPEG.
 */
package com.lorrario.rundayfree.ui.main.badge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import api.ApiService;

import listener.SingleClickListener;

import lang.LanguageUtil;

import share.ShareUtil;

/**
 * Desc    : 배지 공유 이미지 생성 화면
 */
public class BadgeShareActivity extends BaseActivity {

    /**
     * Base path handed to FileUtil.saveJpeg; the path of the file actually written is kept in
     * sharePath.
     */
    public static final String SHARE_IMAGE_PATH = LanguageUtil.ROOT_PATH + "badge_shareImg";

    String badgeImageUrl;
    String badgeTitle;
    String badgeSubtitle;
    String gainDate;
    /**
     * Set by the delayed draw in setupViews or, if a share is tapped before that runs, by
     * ensureShareImage.
     */
    Bitmap shareBitmap;
    /**
     * Empty until the first share; once set, every later share reuses this file, and onDestroy
     * deletes it.
     */
    String sharePath;
    /**
     * Holds -1 when the intent carries no badge id extra.
     */
    int badgeId;

    /**
     * Incremented only when the server answers a share report with Result 30000, so tapping a
     * share button alone does not count.
     */
    int shareCount = 0;

    RelativeLayout shareLayout;
    ImageView badgeImage;
    TextView titleText;
    TextView subtitleText;
    TextView gainDateText;


    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.badge_share_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5185);
        setBackButton(false);
        initUI();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            badgeImageUrl = intent.getStringExtra("extra_badge_img_url");
            badgeTitle = intent.getStringExtra("extra_badge_title");
            badgeSubtitle = intent.getStringExtra("extra_badge_subtitle");
            gainDate = intent.getStringExtra("extra_badge_gain_date");
            badgeId = intent.getIntExtra("extra_badge_id", -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The temporary JPEG is removed only if a share created it.
        if (!StringUtil.isEmpty(sharePath)) {
            FileUtil.deleteFile(sharePath);
        }
    }

    //============================================================================================// Util

    private void finishWithResult() {
        // For example, two shares where one report failed leave shareCount at 1, which gives
        // RESULT_OK; with no successful report the result is RESULT_CANCELED.
        if (shareCount > 0) {
            // 배지 리프레쉬
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // 배지 공유 등록을 요청한다.
    private void reportShare() {
        // Sends the badge id with the user's credentials; failures are ignored, so the share
        // itself still happens but is not counted.
        ApiService.getInstance(getContext()).requestBadgeShare(user.getUid(), user.getAccessToken(), user.getLSeq(),
                badgeId, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(ApiCall<BaseResponse> call, ApiResponse<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse responseData = response.body();
                            if (responseData.Result == 30000) {
                                shareCount++;
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<BaseResponse> call, Throwable t) {

                    }
                });
    }

    private void ensureShareImage() {
        // The saved path gates this whole step, so the JPEG is written at most once per screen,
        // and later bitmap redraws do not change the shared file.
        if (StringUtil.isEmpty(sharePath)) {
            if (shareBitmap == null) {
                // Draws the layout now if the delayed capture has not run yet; this uses the
                // measured size, so the layout must already have been measured.
                shareBitmap = Bitmap.createBitmap(shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                shareLayout.draw(new Canvas(shareBitmap));
            }
            sharePath = FileUtil.saveJpeg(shareBitmap, SHARE_IMAGE_PATH).getPath();
        }
    }


    //============================================================================================// Init


    private void initUI() {
        setupViews();
        setShareListeners();
    }

    private void setupViews() {
        shareLayout = findViewById(R.id.rlShare);
        badgeImage = findViewById(R.id.ivBadge);
        titleText = findViewById(R.id.tvTitle);
        titleText.setText(badgeTitle);
        subtitleText = findViewById(R.id.tvSubTitle);
        subtitleText.setText(badgeSubtitle);
        gainDateText = findViewById(R.id.tvGainDate);
        gainDateText.setText(gainDate);

        // Paired with TimeUtil.stop() in the delayed task below.
        TimeUtil.start(getContext());

        // 이미지 로드
        Glide.with(getActivity()).load(badgeImageUrl).into(badgeImage);

        // 1초 후 공유 레이아웃을 비트맵으로 그린다.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Captures the layout a fixed 1000 ms after setup to give Glide time to load the
                // badge image; the capture is not tied to Glide finishing.
                shareBitmap = Bitmap.createBitmap(shareLayout.getMeasuredWidth(), shareLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas bg = new Canvas(shareBitmap);
                shareLayout.draw(bg);
                TimeUtil.stop();
            }
        }, 1000);
    }

    private void setShareListeners() {
        findViewById(R.id.ivFacebook).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Each button runs the same sequence: ensure the file exists, share it, then
                // report the share. The report is sent whatever the share target does.
                ensureShareImage();
                ShareUtil.shareFacebook(getActivity(), sharePath);
                reportShare();
            }
        });

        findViewById(R.id.ivInstagram).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ensureShareImage();
                ShareUtil.shareInstagram(getActivity(), sharePath);
                reportShare();
            }
        });

        findViewById(R.id.ivTwitter).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ensureShareImage();
                ShareUtil.shareTwitter(getActivity(), sharePath);
                reportShare();
            }
        });

        findViewById(R.id.ivEtc).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ensureShareImage();
                ShareUtil.shareEtc(getActivity(), sharePath);
                reportShare();
            }
        });
    }


    //============================================================================================// LifeCycle, Result

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult so the caller learns whether any share was recorded.
        finishWithResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isSingleClick()) return false;
        int id = item.getItemId();
        // Both the home arrow and the close item end the screen the same way as back.
        if (id == android.R.id.home || id == R.id.common_close) {
            finishWithResult();
        }
        return false;
    }
}
