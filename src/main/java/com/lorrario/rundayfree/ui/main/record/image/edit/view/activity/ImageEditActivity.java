/*
 * Lets the user decorate a photo with stickers and a rendered record card, then passes the result
 * to ImageSnsActivity. setData reads the photo path and running data from the launching intent.
 * Once ShareMotionView has a size, the photo becomes its fixed background sticker. The sticker
 * pager adapter receives this activity as its listener, and the listener callbacks add free
 * stickers, swap record layouts, set a title image and cycle the text colour. Most additions go
 * through motionView.post so they run on the UI thread, which also lets the worker threads in
 * loadRecordImages hand back their bitmaps. Confirming saves motionView's thumbnail as a JPEG and
 * opens the SNS screen; an OK result from it closes this screen with OK too.
 */
package com.lorrario.rundayfree.ui.main.record.image.edit.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.model.StickerPlanEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.image.edit.view.component.ShareMotionView;
import com.lorrario.rundayfree.ui.main.record.image.sns.ui.ImageSnsActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.StringUtil;

import language.LanguageUtil;
import listener.ImageEditListener;
import listener.RecordImageListener;
import listener.StickerListener;
import option.StickerOptions;
import sticker.StickerItem;

public class ImageEditActivity extends BaseActivity implements StickerListener, ImageEditListener, RecordImageListener{

    public static final String cachePath = LanguageUtil.cachePath;

    /**
     * Divisor for screen density when scaling decoded record images. A density of 3.0 gives a
     * ratio of 1.5; a density of 2.0 gives 1.0, so the image is left unscaled.
     */
    private final float scale = 2;

    /**
     * View
     */
    ShareMotionView motionView;

    ViewPager stickerPager;
    TabLayout stickerTabs;
    adapter.StickerPagerAdapter stickerAdapter;

    /**
     * Today-sticker drawables, indexed by runningData.getTodayStickerIndex(). Loaded in setData
     * and read in onStickerSelected.
     */
    TypedArray stickerIcons;

    /**
     * Data
     */
    String imagePath;
    running.RunningData runningData;

    StickerPlanEnum planEnum;
    int planId, courseId, targetId;

    /**
     * Record-layout text colours. colorIndex only ever grows and is reduced modulo the array
     * length wherever it is used.
     */
    final int[] colors = {Color.WHITE, Color.BLACK};
    int colorIndex = 0;

    @Override
    protected boolean useTopBar(){
        return true;
    }

    @Override
    protected Activity useActivityStack(){
        return this;
    }

    @Override
    protected int setLayout(){
        return R.layout.image_edit_act;
    }

    /**
     * 데이터 초기화.
     */
    @Override
    protected void setData(){

        Intent intent = getIntent();
        if(intent != null){
            // ".jpg" is appended to the caller's path. The background load and both cancel paths
            // therefore read or delete "<extra>.jpg".
            imagePath = intent.getStringExtra("extra_image_path") + ".jpg";
            runningData = intent.getParcelableExtra("extra_running_data_obj");
            planId = intent.getIntExtra("extra_plan_id", -1);
            courseId = intent.getIntExtra("extra_course_id", -1);
            // planEnum decides which title branch drawRecordLayout takes.
            planEnum = StickerPlanEnum.getPlanEnum(planId);
            // targetId defaults to 1, while planId and courseId default to -1.
            targetId = intent.getIntExtra("extra_target_id", 1);

            //데이터가 없을 경우 기본값 사용
            if(runningData == null){
                // Placeholder record, so drawRecordLayout and onStickerSelected still have an
                // object to read when the caller sent none.
                runningData = new running.RunningData(null, 0, 0, 0, 0, 0, false, 0);
            }
        }

        // Loaded even when there is no intent, because onStickerSelected indexes into it.
        stickerIcons = getResources().obtainTypedArray(R.array.arr_etc_today_sticker);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(requestCode + "/" + resultCode);

        // 8004 is the request code startSnsActivity uses. Only RESULT_OK from the SNS screen
        // closes this one and forwards OK. Any other result leaves the user editing.
        if(requestCode == 8004){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 편집 중인 이미지 파일을 삭제한다.
        FileUtil.deleteFile(imagePath);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5181);
        setBackButton(true);
        // The pager adapter built here receives planId and targetId, so setData must already have
        // filled them.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy(){

        // Motion View 메모리 삭제
        if(motionView != null){
            motionView.release();
            motionView = null;
        }

        //이미지 메모리 해제
        CommonUtil.recycleView(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        //중복 방지 처리
        if(!CommonUtil.isClickAllowed()){
            return false;
        }

        switch(item.getItemId()){

            case android.R.id.home:
                // 편집 중인 이미지 파일을 삭제한다.
                FileUtil.deleteFile(imagePath);

                finish();
                break;

            case R.id.check:
                // The thumbnail is saved under a fixed cache base name, overwriting any earlier
                // one. The SNS screen is then given that base plus ".jpg".
                Bitmap completeBmp = motionView.getThumbnailImage();
                String filePath = cachePath+"completeImg";
                FileUtil.saveJpeg(completeBmp, filePath);

                startSnsActivity(filePath + ".jpg");
                break;
        }

        return false;
    }

    /**
     * 기본 스티커 Bitmap 반환
     */
    public Bitmap[] createDefaultStickers(){
        // Fallback pair used by loadRecordImages. Slot 0 stands in for the running-info image and
        // slot 1 for the route image. planIds in list C take the alternative drawables.
        Bitmap[] bitmaps = new Bitmap[2];
        if(RundayUtil.isInStateListC(planId)){
            bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default_edm);
            bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default_edm_black);
        }else{
            bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default);
            bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.img_share_sticker_default_black);
        }
        return bitmaps;
    }

    /**
     * onGlobalLayout 이후에 수행되어야 하는 기능들은 다 여기서.
     */
    private void setupMotionView(){
        motionView = (ShareMotionView)findViewById(R.id.motionView);
        motionView.setMotionListener(this);
        motionView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout(){
                        // The listener is removed only once both dimensions are non-zero. Until
                        // then the height cap and the background load below run again on every
                        // layout pass.
                        if(motionView.getWidth() > 0 && motionView.getHeight() > 0){
                            motionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // 디바이스 스크린 높이 구하기.
                        int screenHeight = CommonUtil.getScreenHeight(context);
                        int motionViewHeight = motionView.getHeight();
                        adjustViewHeight(screenHeight, motionViewHeight);
                        loadBackgroundImage();
                    }
                });
    }

    private void setupTabs(){
        stickerTabs = (TabLayout)findViewById(R.id.tlSticker);
        stickerTabs.addTab(stickerTabs.newTab().setText(R.string.text_5179));
        stickerTabs.addTab(stickerTabs.newTab().setText(R.string.text_5180));

        stickerPager = (ViewPager)findViewById(R.id.vpSticker);
        // The page count comes from the two tabs just added, so tabs and pages stay equal in
        // number only while both are built here.
        stickerAdapter = new adapter.StickerPagerAdapter(getSupportFragmentManager(), stickerTabs.getTabCount(), planId, targetId, this, this);
        stickerPager.setAdapter(stickerAdapter);

        // Links the two widgets both ways: swiping the pager moves the tab indicator, and tapping
        // a tab moves the pager.
        stickerPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(stickerTabs));
        stickerTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab){
                stickerPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab){

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab){

            }
        });
    }

    private void startSnsActivity(String imagePath){
        Intent intent = new Intent(getActivity(), ImageSnsActivity.class);
        intent.putExtra("extra_image_path", imagePath);
        startActivityForResult(intent, 8004);
    }

    //뷰 준비
    private void setupViews(){
        setupMotionView();
        setupTabs();
    }

    /**
     * 스크린 높이가 뷰 높이보다 작으면 뷰 높이를 스크린 높이로 설정
     */
    private void adjustViewHeight(int screenHeight, int motionViewHeight){
        ViewGroup.LayoutParams params = motionView.getLayoutParams();
        // Only ever shrinks the view. With a 1920 screen and a 2100 view, the height becomes 1920;
        // a view shorter than the screen keeps its height.
        if(screenHeight < motionViewHeight){
            params.height = screenHeight;
            motionView.setLayoutParams(params);
            motionView.requestLayout();
        }
    }

    /**
     * 리소스 ID로 스티커 추가
     */
    private void addStickerResource(int sticker){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sticker);
        addStickerFromBitmap(bitmap);
    }

    private void addStickerFromBitmap(Bitmap bitmap){
        StickerOptions options = new StickerOptions();
        // Each sticker gets a fresh StickerOptions and is sized against motionView's current
        // dimensions, so this must run after layout.
        StickerItem stickerItem = new StickerItem(options, bitmap, motionView.getWidth(), motionView.getHeight());
        addStickerItem(stickerItem);
    }

    private void addStickerItem(final StickerItem stickerItem){
        // Posting defers the add to the UI thread's queue, after any pending layout pass.
        motionView.post(new Runnable(){
            @Override
            public void run(){
                motionView.addSticker(stickerItem);
            }
        });
    }

    /**
     * [스티커 탭] 선택 콜백
     */
    @Override
    public void onStickerSelected(int stickerId, Bitmap bitmap){
        // day_00 is a placeholder entry. The real sticker is the stickerIcons resource at
        // runningData's today-sticker index, and the passed bitmap is ignored in this case.
        if(stickerId == R.drawable.img_share_sticker_day_00){
            addStickerResource(stickerIcons.getResourceId(runningData.getTodayStickerIndex(), -1));
        }else{
            addStickerFromBitmap(bitmap);
        }
    }

    /**
     * 배경 이미지 로드
     */
    private void loadBackgroundImage(){
        motionView.post(new Runnable(){
            @Override
            public void run(){
                StickerOptions options = new StickerOptions();
                Bitmap bitmap = FileUtil.loadBitmap(imagePath);
                StickerItem stickerItem = new StickerItem(options, bitmap, motionView.getWidth(), motionView.getHeight());
                // The photo is fixed in place so it cannot be dragged out from under the other
                // stickers.
                stickerItem.setMovable(false);
                motionView.setBackgroundSticker(stickerItem);
            }
        });
    }

    private StickerItem createStickerItem(Bitmap bmp){
        StickerOptions recordStickerOptions = new StickerOptions();
        // Both offsets are divided by the bitmap's own size. With a 1080-wide view and a 400×300
        // bitmap, posX = (1080 − 440) / 400 = 1.6 and posY = 45 / 300 = 0.15. The item is sized to
        // the bitmap, not to the view.
        float rate = (float)(motionView.getWidth() - (bmp.getWidth() + 40)) / bmp.getWidth();
        float resultY = 45.0F / bmp.getHeight();
        recordStickerOptions.setPosX(rate);
        recordStickerOptions.setPosY(resultY);
        StickerItem recordStickerItem = new StickerItem(recordStickerOptions, bmp, bmp.getWidth(), bmp.getHeight());
        recordStickerItem.setMovable(false);
        return recordStickerItem;
    }

    /**
     * [러닝정보 탭] 초기 콜백
     */
    @Override
    public void loadRecordImages(final String runningInfoImagePath, final String runningMapImagePath){
        // The default record card is drawn first, and the fallback array is built on the UI thread
        // before the worker starts.
        drawRecordLayout(R.layout.view_share_record_default);
        final Bitmap[] bmpArr = createDefaultStickers();

        new Thread(new Runnable(){
            @Override
            public void run(){
                try{
                    //러닝정보 이미지 로드
                    if(!StringUtil.isNullOrEmpty(runningInfoImagePath)){
                        // The route image is only tried when the info path is non-empty. Each
                        // decoded image replaces its default slot only if decoding returned
                        // non-null, after being scaled by density / scale.
                        float ratio = Resources.getSystem().getDisplayMetrics().density / scale;
                        Bitmap runningTextBitmap = CommonUtil.decodeBitmap(runningInfoImagePath);
                        if(runningTextBitmap != null){
                            bmpArr[0] = CommonUtil.scaleBitmap(runningTextBitmap, ratio);
                        }

                        //러닝경로 이미지 로드
                        Bitmap runningMapImage = CommonUtil.decodeBitmap(runningMapImagePath);
                        if(runningMapImage != null){
                            bmpArr[1] = CommonUtil.scaleBitmap(runningMapImage, ratio);
                        }
                    }

                    //Default 스티커 적용
                    motionView.post(() -> applyStickers(bmpArr));
                }catch(Exception e){
                }
            }

            private void applyStickers(Bitmap[] stickers){
                if(stickers == null){
                    stickers = createDefaultStickers();
                }
                //러닝정보 추가
                StickerItem stickerItem = createStickerItem(stickers[0]);
                // true sets the running-info sticker; false (below) sets the route sticker.
                motionView.setRecordSticker(true, stickerItem);

                //러닝경로 추가
                StickerItem mapItem = createStickerItem(stickers[1]);
                motionView.setRecordSticker(false, mapItem);
            }

        }).start();
    }

    @Override
    public void clearStickers(){
        motionView.clearRecordStickers();
    }

    /**
     * 기록 레이아웃을 그려 스티커로 추가한다.
     */
    @Override
    public void drawRecordLayout(int layoutResId){

        // Resource ids of zero or less are ignored, and the current record stickers stay as they
        // are.
        if(layoutResId > 0){
            // Clearing first means each redraw replaces the previous record stickers instead of
            // stacking on them.
            clearStickers();
            boolean rundayWalk = RundayUtil.isInStateListA(planId);
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(layoutResId, null);
            // The root gets square width×width params. The container below is then resized to the
            // full width×height of the motion view.
            layout.setLayoutParams(new ViewGroup.LayoutParams(motionView.getWidth(), motionView.getWidth()));

            // 전체 레이아웃 사이즈 조절.
            RelativeLayout parentLayout = (RelativeLayout)layout.findViewById(R.id.rlContainer);
            if(parentLayout != null){
                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                params.width = motionView.getWidth();
                params.height = motionView.getHeight();
                parentLayout.setLayoutParams(params);
            }

            //title
            ImageView iv_title = (ImageView)layout.findViewById(R.id.ivTitle);
            ImageView img_logo = (ImageView)layout.findViewById(R.id.imgLogo);
            TextView tv_title = (TextView)layout.findViewById(R.id.tvTitle);
            TextView tv_date = (TextView)layout.findViewById(R.id.tvDate);

            //business title
            RelativeLayout business_container = (RelativeLayout)layout.findViewById(R.id.rlBusiness);
            ImageView business_logo = (ImageView)layout.findViewById(R.id.ivBusinessLogo);
            TextView business_title = (TextView)layout.findViewById(R.id.tvBusinessTitle);
            TextView business_date = (TextView)layout.findViewById(R.id.tvBusinessDate);

            // 플랜 종류에 따라 타이틀 설정
            if(planEnum == StickerPlanEnum.MARATHON){
                if(iv_title != null && runningData.getTitleBitmap() != null){
                    iv_title.setImageBitmap(runningData.getTitleBitmap());
                }else{
                    if(tv_title != null){
                        tv_title.setText(runningData.getTitle());
                    }
                }

                if(tv_date != null){
                    tv_date.setText(runningData.getDateText());
                }
            }else if(planEnum == StickerPlanEnum.BUSINESS){
                if(tv_date != null){
                    tv_date.setVisibility(View.GONE);
                }
                if(business_container != null){
                    business_container.setVisibility(View.VISIBLE);
                }
                if(business_date != null){
                    business_date.setText(runningData.getDateText());
                }
                if(business_title != null){
                    if(runningData.getTitle().isEmpty()){
                        business_title.setVisibility(View.GONE);
                    }else{
                        business_title.setText(runningData.getTitle());
                    }
                }
                // The business logo is chosen by planId range: above 1200, 1101–1200 and 1001–1100
                // each get their own drawable, so 1150 gets the second. At 1000 or below the
                // layout's own image stays.
                if(planId > 1200){
                    business_logo.setImageResource(R.drawable.img_genie_logo_w);
                }else if(planId > 1100){
                    business_logo.setImageResource(R.drawable.img_greenpease_logo_w);
                }else if(planId > 1000){
                    business_logo.setImageResource(R.drawable.img_lifeplus_logo_horizontal);
                }
            }else{
                if(business_container != null){
                    business_container.setVisibility(View.GONE);
                }
                if(tv_date != null){
                    tv_date.setText(runningData.getDateText());
                }
                if(iv_title != null && runningData.getTitleBitmap() != null){
                    iv_title.setImageBitmap(runningData.getTitleBitmap());
                }else{
                    if(tv_title != null){
                        tv_title.setText(runningData.getTitle());
                    }
                }
            }

            //time
            TextView tv_time = (TextView)layout.findViewById(R.id.tvTime);
            if(tv_time != null){
                tv_time.setText(runningData.getTimeText(getContext()));
            }

            //distance
            TextView tv_distance = (TextView)layout.findViewById(R.id.tvDistance);
            if(tv_distance != null){
                // List B plans show distance as a whole number plus a unit string, and pace
                // (below) as a two-decimal number, instead of runningData's formatted text.
                if(RundayUtil.isInStateListB(planId)){
                    tv_distance.setText(CommonUtil.formatDecimal(runningData.getDistanceValue(), 0) + getString(R.string.text_5096));
                }else{
                    tv_distance.setText(runningData.getDistanceText(getContext()));
                }
            }

            //speed
            TextView tv_speed_title = (TextView)layout.findViewById(R.id.tvSpeedTitle);
            if(tv_speed_title != null){
                tv_speed_title.setText(rundayWalk ? R.string.text_2081 : R.string.text_5203);
            }
            ImageView iv_speed = (ImageView)layout.findViewById(R.id.ivSpeed);
            if(iv_speed != null){
                int resId_speed = rundayWalk ? R.drawable.ic_record_walk : R.drawable.ic_record_speed;
                Drawable drawable = ContextCompat.getDrawable(this, resId_speed);
                iv_speed.setImageDrawable(drawable);
            }
            TextView tv_speed = (TextView)layout.findViewById(R.id.tvSpeed);
            if(tv_speed != null){
                if(rundayWalk){
                    tv_speed.setText(JsonUtil.formatSpeed(runningData.getSpeedValue(), false));
                }else{
                    tv_speed.setText(runningData.getSpeedText(getContext()));
                }
            }

            //pace
            TextView tv_pace_title = (TextView)layout.findViewById(R.id.tvPaceTitle);
            TextView tv_pace = (TextView)layout.findViewById(R.id.tvPace);
            if(tv_pace != null){
                if(RundayUtil.isInStateListB(planId)){
                    tv_pace.setText(CommonUtil.formatDecimal(runningData.getPaceValue(), 2));
                }else{
                    // Walking plans put speed in the pace slot and retitle it with the same string
                    // used for the speed title.
                    if(rundayWalk){
                        if(tv_pace_title != null){
                            tv_pace_title.setText(R.string.text_2081);
                        }
                        tv_pace.setText(JsonUtil.formatSpeed(runningData.getSpeedValue(), false));
                    }else{
                        tv_pace.setText(runningData.getPaceText());
                    }
                }
            }

            //calorie
            TextView tv_calorie = (TextView)layout.findViewById(R.id.tvCalories);
            if(tv_calorie != null){
                tv_calorie.setText(runningData.getCaloriesText());
            }

            //heartRate
            TextView tv_heartRate = (TextView)layout.findViewById(R.id.tvHeartRate);
            if(tv_heartRate != null){
                tv_heartRate.setText(runningData.getHeartRateText(getContext()));
            }

            //route
            ImageView iv_split = (ImageView)layout.findViewById(R.id.ivMap);
            if(iv_split != null){
                // Only view_share_record_09 stretches the route image to the full motion view.
                if(layoutResId == R.layout.view_share_record_09){
                    ViewGroup.LayoutParams params = iv_split.getLayoutParams();
                    params.width = motionView.getWidth();
                    params.height = motionView.getHeight();
                    iv_split.setLayoutParams(params);
                }
                if(runningData.hasMapImage()){
                    iv_split.setImageBitmap(FileUtil.loadBitmap(runningData.getMapImagePath()));
                }
            }

            //courseName
            TextView tv_courseName = (TextView)layout.findViewById(R.id.tvCourseName);
            if(tv_courseName != null){
                tv_courseName.setText(runningData.getCourseName());
            }

            // Lays the view out offscreen at motion-view size and draws it into an ARGB_8888
            // bitmap of the measured size. That bitmap becomes the record-layout sticker.
            layout.measure(motionView.getWidth(), motionView.getHeight());
            layout.layout(0, 0, motionView.getWidth(), motionView.getHeight());
            layout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);
            addStickerBitmap(bitmap);
        }
    }

    /**
     * Makes the hint toast appear only for the first record layout applied in this activity
     * instance.
     */
    private boolean firstLayout = true;

    private void addStickerBitmap(Bitmap bitmap){
        motionView.post(new Runnable(){
            @Override
            public void run(){
                if(firstLayout){
                    firstLayout = false;
                    showToast();
                }
                StickerOptions options = new StickerOptions();
                StickerItem stickerItem = new StickerItem(options, bitmap, motionView.getWidth(), motionView.getHeight());
                stickerItem.setMovable(false);
                // Reads colorIndex when the post runs, so a layout redrawn after onNextColor keeps
                // the colour last chosen.
                stickerItem.setColor(colors[(colorIndex % colors.length)]);
                motionView.setRecordLayoutSticker(stickerItem);
            }
        });
    }

    private void showToast(){
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_toast, null);

        TextView tvMsg = (TextView)layout.findViewById(R.id.tvToastMsg);
        tvMsg.setText(R.string.text_5182);

        Toast toast = new Toast(getContext());
        // Shows the toast at the top centre, 300 pixels down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void setBackgroundFromPath(final String resultPath){
        // Despite its name, this scales the decoded image by density / scale and stores it as
        // runningData's title bitmap on a worker thread. Nothing is redrawn here, so the image
        // only appears in a later drawRecordLayout call. A failed decode leaves the previous title
        // bitmap in place.
        final float ratio = Resources.getSystem().getDisplayMetrics().density / scale;

        new Thread(new Runnable(){
            @Override
            public void run(){
                try{
                    if(!StringUtil.isNullOrEmpty(resultPath)){
                        Bitmap runningTempBitmap = CommonUtil.decodeBitmap(resultPath);
                        if(runningTempBitmap != null){
                            Bitmap runningBitmap = CommonUtil.scaleBitmap(runningTempBitmap, ratio);
                            runningData.setTitleBitmap(runningBitmap);
                        }
                    }
                }catch(Exception e){
                }
            }
        }).start();
    }

    @Override
    public void onNextColor(){
        // Starting from 0, one call gives index 1 (black) and the next gives 2, which maps back to
        // white. The colour is applied directly to the existing record stickers.
        colorIndex += 1;
        motionView.setRecordColor(colors[colorIndex % colors.length]);
    }
}
