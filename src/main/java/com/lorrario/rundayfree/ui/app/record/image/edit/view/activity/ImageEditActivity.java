/*
 * Builds a shareable picture by layering stickers over the photo at imagePath inside a
 * ShareMotionView. The photo becomes the base layer once the view has been laid out. The sticker
 * pager gets this activity twice as its callback and reports back through onProgress, onResult,
 * onMessage, onReset, changeTemplateColor and onBitmapLoaded. onProgress inflates a record layout,
 * fills it from runningData and draws it into a template bitmap. The check item flattens the
 * layers with getThumbnailImage, saves a JPEG and opens ImageSnsActivity under request 8004. A
 * RESULT_OK from that screen closes this one with RESULT_OK as well. Back and home delete the
 * input file.
 */
package com.lorrario.rundayfree.ui.app.record.image.edit.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.record.image.edit.view.component.MotionView;
import com.lorrario.rundayfree.ui.app.record.image.edit.view.component.ShareMotionView;
import com.lorrario.rundayfree.ui.app.record.image.sns.ui.ImageSnsActivity;
import com.lorrario.rundayfree.ui.common.model.StickerPlanEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import adapter.StickerPagerAdapter;
import app.ui.callback.BitmapCallback;
import callback.MotionListener;
import app.ui.callback.TextCallback;
import logging.Logger;
import model.RunningData;
import model.StickerItem;
import app.prefs.AppConfig;
import app.sticker.BitmapOverlay;
import app.transform.ImageTransform;

import java.io.File;

public class ImageEditActivity extends BaseActivity implements
        TextCallback,
        BitmapCallback,
        MotionListener {
    /**
     * Finished images are written here under the fixed name completeImg, so each save replaces the
     * last one.
     */
    public static final String outputPathPrefix = AppConfig.imageDir;

    // Views
    ShareMotionView motionView;
    ViewPager stickerViewPager;
    TabLayout stickerTabLayout;

    StickerPagerAdapter stickerPagerAdapter;

    /**
     * Holds the day sticker resources; onBitmapLoaded indexes it with runningData.getDayIndex().
     */
    TypedArray stickerArray;
    // Values
    String imagePath;
    RunningData runningData;

    /**
     * Derived from planId in setData; it picks which of the three branches in onProgress fills the
     * record layout.
     */
    StickerPlanEnum planEnum;
    int planId, courseId, targetId;
    private final float scaleFactor = 2.f;
    /**
     * colorIndex % colors.length picks the tint, so the template alternates white and black. For
     * example, after three calls to changeTemplateColor the index is 3, 3 % 2 = 1, and the tint is
     * black.
     */
    final int[] colors = {
            0xffffffff,
            0xff000000
    };
    int colorIndex = 0;
    /**
     * Makes the saved toast appear only the first time a template sticker is added.
     */
    boolean firstLaunch = true;

    /**
     * Only double taps are forwarded to the view; selection and release are ignored.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {
        @Override
        public void onEntitySelected(@Nullable BitmapOverlay entity) {
            // nothing
        }

        @Override
        public void onEntityDoubleTap(@NonNull BitmapOverlay entity) {
            motionView.handleDoubleTap(entity);
        }

        @Override
        public void onEntityReleased(@NonNull BitmapOverlay entity) {
            // nothing
        }
    };

    /**
     * The work is posted to motionView so the overlay is built with the view's laid-out width and
     * height, not the zero size it has before layout.
     */
    private void addCurrentImage() {
        motionView.post(new Runnable() {
            @Override
            public void run() {
                ImageTransform transform = new ImageTransform();
                Bitmap currImg = FileUtil.loadOrientedBitmap(imagePath);

                // The base overlay is sized to the whole view, unlike the record stickers from
                // createStickerEntity, which use their own bitmap size.
                BitmapOverlay overlay = new BitmapOverlay(
                        transform, currImg,
                        true, false,
                        motionView.getWidth(),
                        motionView.getHeight()
                );
                overlay.setVisible(false);

                motionView.setBaseImage(overlay);
            }
        });
    }

    /**
     * Adds the record template drawn by onProgress. It is tinted with the current color so a
     * replacement template keeps the color chosen earlier.
     */
    private void addBitmapSticker(Bitmap bitmap) {
        motionView.post(new Runnable() {
            @Override
            public void run() {
                if (firstLaunch) {
                    firstLaunch = false;
                    showSavedToast();
                }
                ImageTransform transform = new ImageTransform();

                BitmapOverlay overlay = new BitmapOverlay(
                        transform, bitmap,
                        true, false,
                        motionView.getWidth(),
                        motionView.getHeight()
                );
                overlay.setVisible(false);

                overlay.setTintColor(colors[colorIndex % colors.length]);
                motionView.setTemplateSticker(overlay);
            }
        });
    }

    private void addResourceSticker(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 makes the decoder keep every second pixel in each direction, so the
        // sticker holds about a quarter of the full-size pixels.
        options.inSampleSize = 2;
        Bitmap arbitraryBitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        addBitmapSticker(arbitraryBitmap, false);
    }

    /**
     * Unlike the one-argument overload, this builds the overlay at once with the width and height
     * motionView has at call time. Only addSticker is posted to the view.
     */
    private void addBitmapSticker(Bitmap bitmap, boolean isVisible) {
        ImageTransform transform = new ImageTransform();

        BitmapOverlay overlay = new BitmapOverlay(
                transform, bitmap,
                true, isVisible,
                motionView.getWidth(),
                motionView.getHeight()
        );

        addEntity(overlay);
    }

    private void addEntity(BitmapOverlay overlay) {
        motionView.post(new Runnable() {
            @Override
            public void run() {
                motionView.addSticker(overlay);
            }
        });
    }

    /**
     * Only shrinks the view. A height above the screen width is cut down to the screen width, so
     * the view ends up no taller than it is wide. For example, with a 1080 px wide screen and a
     * 1500 px tall view, the height becomes 1080. A shorter view is left alone.
     */
    private void adjustViewHeight(int screenWidth, int motionViewHeight) {
        ViewGroup.LayoutParams params = motionView.getLayoutParams();
        if (screenWidth < motionViewHeight) {
            params.height = screenWidth;
            motionView.setLayoutParams(params);
            motionView.requestLayout();
        }
    }

    /**
     * Places a default sticker near the top right of the view. The translation is stored in
     * multiples of the bitmap's own size.
     */
    private BitmapOverlay createStickerEntity(Bitmap bitmap) {
        int rightMargin = 40;

        ImageTransform transform = new ImageTransform();

        // The cast applies to the int difference before the division, so the fraction is kept. For
        // example, a 1080 px view and a 200 px bitmap give (1080 - 240) / 200 = 4.2 widths, which
        // leaves 40 px between the sticker and the right edge.
        float tx = (float) (motionView.getWidth() - (bitmap.getWidth() + rightMargin)) / bitmap.getWidth();
        // 45 px down, expressed in bitmap heights. For a 90 px tall bitmap that is 0.5.
        float ty = 45.f / bitmap.getHeight();

        transform.setTranslateX(tx); // unit of tx,ty is percentage of width, height of the image
        transform.setTranslateY(ty);

        BitmapOverlay overlay = new BitmapOverlay(
                transform, bitmap,
                true, false,
                bitmap.getWidth(),
                bitmap.getHeight()
        );
        overlay.setVisible(false);

        return overlay;
    }

    private void initMotionView() {
        motionView = findViewById(R.id.motionView);

        motionView.setMotionListener(this);
        motionView.setMotionViewCallback(motionViewCallback);
        motionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until both sizes are positive. Every call,
                // including the one that removes it, adjusts the height and posts addCurrentImage.
                if (motionView.getWidth() > 0 && motionView.getHeight() > 0) {
                    // Now we know the motion view's size
                    motionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int screenWidth = AppUtils.getScreenWidth(context);
                int motionViewHeight = motionView.getHeight();

                // adjust motion view height
                adjustViewHeight(screenWidth, motionViewHeight);

                // add current image
                addCurrentImage();
            }
        });
    }

    /**
     * The pager is given the tab count, so it has one page per tab: two here. The page-change
     * listener moves the tab indicator, and the tab listener moves the pager, keeping both in
     * step.
     */
    private void initStickerTabs() {
        stickerTabLayout = findViewById(R.id.tlSticker);
        stickerTabLayout.addTab(stickerTabLayout.newTab().setText(AppUtilKt.getLocalizedText(this, 5179)));
        stickerTabLayout.addTab(stickerTabLayout.newTab().setText(AppUtilKt.getLocalizedText(this, 5180)));

        stickerViewPager = findViewById(R.id.vpSticker);
        stickerPagerAdapter = new StickerPagerAdapter(this.getSupportFragmentManager(),
                stickerTabLayout.getTabCount(),
                planId,
                targetId,
                this, this);

        stickerViewPager.setAdapter(stickerPagerAdapter);
        stickerViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickerTabLayout));
        stickerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                stickerViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // nothing
            }
        });
    }

    /**
     * Request code 8004 is the one onActivityResult checks before closing this screen.
     */
    private void startSnsActivity(String completeImgPath) {
        Intent intent = new Intent(getActivity(), ImageSnsActivity.class);
        intent.putExtra("extra_image_path", completeImgPath);
        startActivityForResult(intent, 8004);
    }

    private void initViews() {
        initMotionView();
        initStickerTabs();
    }

    private void showSavedToast() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(
                R.layout.view_toast,
                null
        );

        ((TextView) layout.findViewById(R.id.tvToastMsg)).setText(R.string.text_5182);

        Toast toast = new Toast(getContext());

        // The custom toast layout is shown at the top center, shifted 300 px down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        toast.show();
    }

    @Override
    public void changeTemplateColor() {
        ++colorIndex;
        motionView.setTemplateColor(colors[colorIndex % colors.length]);
    }

    /**
     * Builds the default record template first. It then decodes the resource default stickers on
     * the calling thread so that some bitmaps exist even if downloads fail. The worker thread only
     * tries to download when defaultUrlA is non-empty. A slot is replaced only when its download
     * returns a bitmap. Any exception skips the post, so no default stickers are set in that case.
     */
    @Override
    public void onResult(String defaultUrlA, String defaultUrlB) {
        onProgress(R.layout.view_share_record_default);

        Bitmap[] defaultBitmapArr = createDefaultStickerBitmaps();

        Thread thread = new Thread(new Runnable() {
            // Slot 0 becomes the sticker passed with true, and slot 1 the one passed with false.
            private void applyStickers(Bitmap[] defaultBitmapArr) {
                if (defaultBitmapArr == null) {
                    defaultBitmapArr = createDefaultStickerBitmaps();
                }

                BitmapOverlay entityA = createStickerEntity(defaultBitmapArr[0]);
                motionView.setDefaultSticker(true, entityA);

                BitmapOverlay entityB = createStickerEntity(defaultBitmapArr[1]);
                motionView.setDefaultSticker(false, entityB);
            }

            @Override
            public void run() {
                try {
                    if (!TextUtil.isNullOrEmpty(defaultUrlA)) {
                        // This local value shadows the scaleFactor field. It scales the download
                        // by half the screen density; for example, density 3.0 gives 1.5.
                        float scaleFactor = Resources.getSystem().getDisplayMetrics().density / 2;

                        Bitmap defaultBitmapA = AppUtils.downloadBitmap(defaultUrlA);

                        if (defaultBitmapA != null) {
                            defaultBitmapA = AppUtils.scaleBitmap(defaultBitmapA, scaleFactor);
                            defaultBitmapArr[0] = defaultBitmapA;
                        }

                        Bitmap defaultBitmapB = AppUtils.downloadBitmap(defaultUrlB);

                        if (defaultBitmapB != null) {
                            defaultBitmapB = AppUtils.scaleBitmap(defaultBitmapB, scaleFactor);
                            defaultBitmapArr[1] = defaultBitmapB;
                        }
                    }

                    // create sticker entities
                    motionView.post(() -> applyStickers(defaultBitmapArr));

                } catch (Exception e) {
                    // ignore
                }
            }
        });
        thread.start();
    }

    @Override
    public void onReset() {
        motionView.removeTemplateSticker();
    }

    @Override
    public void onProgress(int layoutId) {
        // A layoutId of zero or less does nothing. Otherwise the current template is removed
        // first, so at most one record template is shown at a time.
        if (layoutId > 0) {
            // remove existing sticker
            onReset();

            boolean isWalk = RundayUtil.isInStateListA(planId);
            // isOpenDevice and isNoStepInfo switch the speed, pace and calories slots from their
            // usual values to altitude or steps.
            boolean isOpenDevice = planId == 96;
            boolean isNoStepInfo = planId == 97;

            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = li.inflate(layoutId, null);
            // The inflated root is made square at the view's width, while the container below is
            // stretched to the view's full width and height.
            view.setLayoutParams(new ViewGroup.LayoutParams(motionView.getWidth(), motionView.getWidth()));

            RelativeLayout viewLayout = view.findViewById(R.id.rlContainer);

            if (viewLayout != null) {
                ViewGroup.LayoutParams layoutParams = viewLayout.getLayoutParams();
                layoutParams.width = motionView.getWidth();
                layoutParams.height = motionView.getHeight();

                viewLayout.setLayoutParams(layoutParams);
            }

            ImageView ivTitle = view.findViewById(R.id.ivTitle);
            ImageView imgLogo = view.findViewById(R.id.imgLogo);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvDate = view.findViewById(R.id.tvDate);

            RelativeLayout rlBusiness = view.findViewById(R.id.rlBusiness);
            ImageView ivBusinessLogo = view.findViewById(R.id.ivBusinessLogo);
            TextView tvBusinessTitle = view.findViewById(R.id.tvBusinessTitle);
            TextView tvBusinessDate = view.findViewById(R.id.tvBusinessDate);

            // MARATHON prefers a title bitmap over text. BUSINESS shows the business block with
            // its own title and date. Every other plan hides the business block.
            if (planEnum == StickerPlanEnum.MARATHON) {
                if (ivTitle != null && runningData.getTitleBitmap() != null) {
                    ivTitle.setImageBitmap(runningData.getTitleBitmap());
                } else if (tvTitle != null) {
                    tvTitle.setText(runningData.getTitle());
                }

                if (tvDate != null) {
                    tvDate.setText(runningData.getDate());
                }
            } else if (planEnum == StickerPlanEnum.BUSINESS) {
                if (tvDate != null) {
                    tvDate.setVisibility(View.GONE);
                }

                if (rlBusiness != null) {
                    rlBusiness.setVisibility(View.VISIBLE);
                }

                if (tvBusinessDate != null) {
                    tvBusinessDate.setText(runningData.getDate());
                }

                if (tvBusinessTitle != null) {
                    // An empty title hides the business title row rather than showing a blank
                    // line.
                    if (runningData.getTitle().isEmpty()) {
                        tvBusinessTitle.setVisibility(View.GONE);
                    } else {
                        tvBusinessTitle.setText(runningData.getTitle());
                    }
                }

                // ivBusinessLogo is used without a null check, so any layout used with the
                // BUSINESS plan must contain it. The logo is read from a fixed absolute path plus
                // the file name in runningData.
                File businessLogoPath = new File("data/data/com.lorrario.rundayfree/files/image/" + runningData.getBusinessLogoFileName());
                ivBusinessLogo.setImageBitmap(BitmapFactory.decodeFile(businessLogoPath.getAbsolutePath()));
            } else {
                if (rlBusiness != null) {
                    rlBusiness.setVisibility(View.GONE);
                }

                if (tvDate != null) {
                    tvDate.setText(runningData.getDate());
                }

                // A title bitmap set earlier by onMessage takes priority over every text title.
                if (ivTitle != null && runningData.getTitleBitmap() != null) {
                    ivTitle.setImageBitmap(runningData.getTitleBitmap());
                } else {
                    // Plans in state list B show the title and the course name in separate plan
                    // and course fields.
                    if (RundayUtil.isInStateListB(planId)) {
                        TextView tvPlan = view.findViewById(R.id.tvPlan);
                        TextView tvCourse = view.findViewById(R.id.tvCourse);

                        if (tvPlan != null) {
                            tvPlan.setText(runningData.getTitle());
                        }

                        if (tvCourse != null) {
                            tvCourse.setText(runningData.getCourseName());
                        }
                    } else if (tvTitle != null) {
                        tvTitle.setText(runningData.getTitle());
                    }
                }
            }

            // 공유 항목 - 시간
            TextView tvTime = view.findViewById(R.id.tvTime);

            if (tvTime != null) {
                tvTime.setText(runningData.getTimeText(getContext()));
            }

            // 공유 항목 - 거리
            TextView tvDistance = view.findViewById(R.id.tvDistance);

            if (tvDistance != null) {
                // Plans in state list B show the raw distance with no decimals plus a localized
                // unit text, rather than the formatted distance text.
                if (RundayUtil.isInStateListB(planId)) {
                    tvDistance.setText(AppUtils.formatValue(runningData.getDistance(), 0) + AppUtilKt.getLocalizedText(this, 5096));
                } else {
                    tvDistance.setText(runningData.getDistanceText(getContext()));
                }
            }

            TextView tvSpeedTitle = view.findViewById(R.id.tvSpeedTitle);
            // Walking plans get the steps label. The two device flags get the altitude label. All
            // other plans get the speed label.
            if (tvSpeedTitle != null) {
                tvSpeedTitle.setText(
                        isWalk ? R.string.text_2081 :
                                (isOpenDevice || isNoStepInfo) ? R.string.text_739 : R.string.text_5203
                );
            }

            ImageView ivSpeed = view.findViewById(R.id.ivSpeed);
            if (ivSpeed != null) {
                ivSpeed.setImageDrawable(
                        ContextCompat.getDrawable(
                                this,
                                (isWalk) ? R.drawable.ic_record_walk : R.drawable.ic_record_speed
                        )
                );
            }

            // 공유 항목 - 속도
            TextView tvSpeed = view.findViewById(R.id.tvSpeed);
            // This slot shows steps for walking, altitude when either device flag is set, and
            // speed otherwise, matching the title chosen above.
            if (tvSpeed != null) {
                if (isWalk) {
                    // Walking
                    tvSpeed.setText(AppUtilKt.formatCountOrDash(runningData.getSteps(), false));
                } else {
                    // Running
                    if (isOpenDevice || isNoStepInfo) {
                        tvSpeed.setText(runningData.getAltitudeText());
                    } else {
                        tvSpeed.setText(runningData.getSpeedText(getContext()));
                    }
                }
            }

            TextView tvPaceTitle = view.findViewById(R.id.tvPaceTitle);
            TextView tvPace = view.findViewById(R.id.tvPace);
            if (tvPace != null) {
                // The pace slot has four outcomes. State list B shows the pace value with two
                // decimals. Walking, or the open-device flag with layout 12, shows steps. Neither
                // flag set, or no-step-info with any layout except 06, shows pace. Open device
                // with any other layout, or no-step-info with layout 06, shows altitude. In each
                // case the title is relabelled to match.
                if (RundayUtil.isInStateListB(planId)) {
                    tvPace.setText(AppUtils.formatValue(runningData.getPaceValue(), 2));
                } else {
                    // set pace data
                    if (isWalk || ((isOpenDevice) && layoutId == R.layout.view_share_record_12)) {
                        if (tvPaceTitle != null) {
                            tvPaceTitle.setText(R.string.text_2081);
                        }
                        tvPace.setText(AppUtilKt.formatCountOrDash(runningData.getSteps(), false));
                    } else {
                        if ((!isOpenDevice && !isNoStepInfo) || (isNoStepInfo && layoutId != R.layout.view_share_record_06)) {
                            tvPace.setText(runningData.getPaceText());
                        } else {
                            if (tvPaceTitle != null) {
                                tvPaceTitle.setText(R.string.text_739);
                            }
                            tvPace.setText(runningData.getAltitudeText());
                        }
                    }
                }
            }

            // 공유 항목 - 소모 칼로리
            TextView tvCaloriesTitle = view.findViewById(R.id.tvCaloriesTitle);
            TextView tvCalories = view.findViewById(R.id.tvCalories);
            if (tvCalories != null) {
                // With either device flag set, the calories slot is reused for steps and its title
                // is relabelled.
                if ((!isOpenDevice && !isNoStepInfo)) {
                    tvCalories.setText(runningData.getCaloriesText());
                } else {
                    if (tvCaloriesTitle != null) {
                        tvCaloriesTitle.setText(R.string.text_2081);
                    }
                    tvCalories.setText(AppUtilKt.formatCountOrDash(runningData.getSteps(), false));
                }
            }

            // heart rate
            TextView tvHeartRate = view.findViewById(R.id.tvHeartRate);
            if (tvHeartRate != null) {
                tvHeartRate.setText(runningData.getHeartRateText(getContext()));
            }

            // 공유 항목 - 달린 길 이미지
            ImageView ivMap = view.findViewById(R.id.ivMap);

            if (ivMap != null) {
                // Layout 09 stretches the map image over the whole view; other layouts keep the
                // map size set in the XML.
                if (layoutId == R.layout.view_share_record_09) {
                    ViewGroup.LayoutParams layoutParams = ivMap.getLayoutParams();
                    layoutParams.width = motionView.getWidth();
                    layoutParams.height = motionView.getHeight();

                    ivMap.setLayoutParams(layoutParams);
                }

                if (runningData.hasMapImage()) {
                    ivMap.setImageBitmap(FileUtil.loadOrientedBitmap(runningData.getMapImagePath()));
                }
            }

            // 공유 항목 - 러닝코스명
            TextView tvCourseName = view.findViewById(R.id.tvCourseName);
            if (tvCourseName != null) {
                tvCourseName.setText(runningData.getCourseName());
            }

            // 공유 항목 - 평균 고도
            TextView tvAltitude = view.findViewById(R.id.tvAltitude);
            if (tvAltitude != null) {
                Logger.log("[RunningSticker] : " + runningData.getAltitudeText());
                tvAltitude.setText(runningData.getAltitudeText());
            }

            // The measured size sets the bitmap size, and layout pins the view to the motion
            // view's bounds before it is drawn into an ARGB_8888 bitmap.
            view.measure(motionView.getWidth(), motionView.getHeight());
            view.layout(0, 0, motionView.getWidth(), motionView.getHeight());

            view.buildDrawingCache();
            Bitmap templateBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(templateBitmap);
            view.draw(c);

            // The drawn layout becomes the template sticker. The first time this happens it also
            // triggers the saved toast.
            addBitmapSticker(templateBitmap);
        }
    }

    /**
     * Returns two stickers: slot 0 is the default image and slot 1 is its black variant. Plans in
     * state list C get the edm versions of both.
     */
    public Bitmap[] createDefaultStickerBitmaps() {
        Bitmap[] bitmapArr = new Bitmap[2];

        if (RundayUtil.isInStateListC(planId)) {
            bitmapArr[0] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default_edm);
            bitmapArr[1] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default_edm_black);
        } else {
            bitmapArr[0] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default);
            bitmapArr[1] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default_black);
        }

        return bitmapArr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(requestCode + "/" + resultCode);
        // Only a RESULT_OK for request 8004 closes this screen. Cancelling the SNS screen returns
        // to editing.
        if (requestCode == 8004 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressedCallback() {
        // imagePath already carries the .jpg added in setData, so this deletes the file that was
        // opened for editing.
        FileUtil.deleteFile(imagePath);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppUtilKt.getLocalizedText(this, 5181));
        setBackButton(true);

        initViews();
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // motionView is set to null after release, so the onDestroy cleanup runs only once for it.
        if (motionView != null) {
            motionView.release();
            AppUtils.releaseViewTree(motionView);
            motionView = null;
        }
        AppUtils.releaseViewTree(getWindow().getDecorView()); // yield GC
        System.gc();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home deletes the input image just as the back callback does. Check saves the flattened
        // image and does not finish this screen; that happens only after the SNS result.
        return menuSingleClickListener.onClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                FileUtil.deleteFile(imagePath);
                finish();
            } else if (itemId == R.id.check) {
                // create bitmap from add stamps
                Bitmap bitmap = motionView.getThumbnailImage();

                // saveJpeg gets the path without an extension, while the SNS screen gets it with
                // .jpg appended.
                String outputPath = outputPathPrefix + "completeImg";
                // save bitmap
                FileUtil.saveJpeg(bitmap, outputPath);

                // start sns activity
                startSnsActivity(outputPath + ".jpg");
            }
            // The lambda returns false for every item, including the ones it handled.
            return false;
        });
    }

    /**
     * Downloads a slogan image on a background thread, scales it by half the screen density and
     * stores it as the title bitmap in runningData. Nothing is redrawn here. The bitmap only shows
     * up the next time onProgress builds a template. An empty URL, a failed download or an
     * exception leaves the title bitmap unchanged.
     */
    @Override
    public void onMessage(String defaultUrl) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtil.isNullOrEmpty(defaultUrl)) {
                        float scaleFactor = Resources.getSystem().getDisplayMetrics().density / 2;

                        Bitmap defaultBitmap = AppUtils.downloadBitmap(defaultUrl);

                        if (defaultBitmap != null) {
                            defaultBitmap = AppUtils.scaleBitmap(defaultBitmap, scaleFactor);
                            // use the modified slogan bitmap
                            runningData.setTitleBitmap(defaultBitmap);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        });
        thread.start();
    }

    @Override
    protected void setData() {
        Intent data = getIntent();
        if (data != null) {
            // When the extra is absent, string concatenation turns the null into the path
            // "null.jpg".
            imagePath = data.getStringExtra("extra_image_path") + ".jpg";

            runningData = data.getParcelableExtra("extra_running_data_obj");
            planId = data.getIntExtra("extra_plan_id", -1);
            courseId = data.getIntExtra("extra_course_id", -1);

            planEnum = StickerPlanEnum.getPlanEnum(planId);
            // Unlike the plan and course ids, which default to -1, a missing target id defaults to
            // 1.
            targetId = data.getIntExtra("extra_target_id", 1);

            // fall back to empty data
            if (runningData == null) {
                // A missing parcel is replaced by zeroed data, so the later getters in onProgress
                // still have an object to read.
                runningData = new RunningData(null, 0L, 0.0, 0.0, 0.0, 0, false, 0, null, 0.0);
            }
        }

        // This is read even when there is no intent, so onBitmapLoaded can always index it.
        stickerArray = getResources().obtainTypedArray(R.array.arr_etc_today_sticker);
    }

    @Override
    protected int setLayout() {
        return R.layout.image_edit_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBitmapLoaded(StickerItem bitmapStickerItem, Bitmap bitmap) {
        // The day-00 item stands for whichever day sticker matches runningData.getDayIndex(), so
        // that resource is decoded at reduced size instead of using the delivered bitmap. Any
        // other item is added as delivered, with its own visibility flag.
        if (bitmapStickerItem.getResId() == R.drawable.img_share_sticker_day_00) {
            addResourceSticker(stickerArray.getResourceId(runningData.getDayIndex(), -1));
        } else {
            addBitmapSticker(bitmap, bitmapStickerItem.isVisible());
        }
    }
}
