/*
 * Plays a list of stretching videos loaded through GsonParser using two pagers. One is a swipeable
 * pager with one ExerciseVideoFragment page per item; the other is a one-page pager holding a
 * YoutubeFragment that plays the selected item's link. A swipe sets selectedIndex and position,
 * loads that item's link into the YouTube fragment, and queues an empty message. The handler then
 * refreshes the texts and arrows, syncs the pager, and marks stretching as completed once the last
 * item is reached. The video is stopped in onPause and resumed in onResume.
 */
package com.lorrario.rundayfree.ui.app.other.stretching.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.LululemonExerciseMedia;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.fragment.ExerciseVideoFragment;
import app.fragment.YoutubeFragment;

import app.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import analytics.Analytics;

public class LululemonExerciseActivity extends BaseActivity implements View.OnClickListener {
    ViewPager pager;
    ViewPager youtubePager;
    TextView contentText;
    TextView nowText;
    TextView positionText;
    ImageView prevImage, nextImage;
    List<LululemonExerciseMedia> stretchingList;
    int position = 0;
    int mode;
    /**
     * Index last reported by a swipe; the arrows follow it, while the texts follow position.
     */
    int selectedIndex = 0;
    GsonParser gsonParser;
    protected TabPagerAdapter adapter;
    /**
     * Each refresh runs the texts, then the arrows, then the pager sync and flag write, in that
     * order.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateTexts();
            updateArrows();
            updateStretchingFlag();
            return false;
        }
    });

    public class LululemonPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public LululemonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (stretchingList == null) {
                return 0;
            }
            return stretchingList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its index, the drawable id of the item's thumbnail and the item's
            // link.
            String thumbName = stretchingList.get(position).getSt_Thumb();
            return ExerciseVideoFragment.newInstance(position, getDrawableId(thumbName),
                    stretchingList.get(position).getSt_Link());
        }
    }


    /**
     * Resolves a drawable by name; getIdentifier returns 0 when no drawable matches.
     */
    public int getDrawableId(String name) {
        name = "@drawable/" + name;
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * At the last item the increment is undone and no refresh is queued.
     */
    public void nextPage() {

        position++;
        if (position >= stretchingList.size()) {
            position = stretchingList.size() - 1;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    private void updateTexts() {
        nowText.setText(stretchingList.get(position).getTitle(getContext()));
        // Position is zero-based and the counter is one-based, so the first of 8 items reads "1 /
        // 8".
        positionText.setText((position + 1) + " / " + stretchingList.size());
        contentText.setText(stretchingList.get(position).getDescription(getContext()));
    }

    private void setPosition(int pageNumber) {
        position = pageNumber;
        handler.sendEmptyMessage(0);
    }

    /**
     * setupYoutube reads the first list item, so stretchingList must be loaded and non-empty
     * before this runs.
     */
    protected void initUI() {
        contentText = findViewById(R.id.exercise_content_tv);
        nowText = findViewById(R.id.exercise_now_tv);
        positionText = findViewById(R.id.exercise_position_tv);

        nowText.setSelected(true);

        prevImage = findViewById(R.id.ivPrev);
        nextImage = findViewById(R.id.ivNext);

        youtubePager = findViewById(R.id.vpYoutube);

        setupYoutube(youtubePager);

        pager = findViewById(R.id.pager);
        pager.setAdapter(new LululemonPagerAdapter(getSupportFragmentManager()));
        pager.setPageTransformer(true, new PageFadeTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A swipe updates both indices, schedules the refresh and switches the YouTube
            // fragment to the newly selected item's link.
            @Override
            public void onPageSelected(int position) {
                Logger.log("#### onPageSelected : " + position);
                selectedIndex = position;
                setPosition(position);
                loadVideo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.log("#### onPageScrollStateChanged : " + state);
                // State 2 is ViewPager.SCROLL_STATE_SETTLING; as a swipe settles, the YouTube
                // fragment's web view is released.
                if (state == 2) playVideo();
            }
        });
    }

    /**
     * Sizes and fills the YouTube pager. The screen width's share of width plus height picks the
     * shape: 1080x1920 gives 1080/3000 = 0.36 and keeps the layout's ratio, while 1200x1600 gives
     * about 0.43, above 0.4, and switches to 3:2. The same ratio is handed to the fragment.
     */
    private void setupYoutube(ViewPager pager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        double ratio = (double) width / (double) (width + height);

        if (ratio > 0.4D) {
            // The layout params come from the youtubePager field, which is the same view that
            // initUI passes in as pager.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) youtubePager.getLayoutParams();
            layoutParams.dimensionRatio = "3:2";
            youtubePager.setLayoutParams(layoutParams);
        }

        adapter = new TabPagerAdapter(getSupportFragmentManager());

        // The single tab starts on the first item's link; later items reach it through loadVideo.
        adapter.addFragment(YoutubeFragment.newInstance(stretchingList.get(0).getSt_Link(), ratio), AppUtilKt.getLocalizedText(this, 5776));

        pager.setAdapter(adapter);
    }

    /**
     * At position 0 the decrement is undone and no refresh is queued.
     */
    public void prevPage() {
        position--;
        if (position < 0) {
            position = 0;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public void updateStretchingFlag() {
        // Syncs the swipe pager to position; a page change made here runs the pager's
        // onPageSelected.
        pager.setCurrentItem(position);
        if (position >= stretchingList.size() - 1) {
            // 마지막에 도달시 Flag 변경
            // 스트레칭. 운동은 변경 안함
            if (!user.isFirstStretching()) {
                ContentValue values = new ContentValue();
                values.put("isFirstStretching", true);
                dbManager.updateObject(user, user.getId(), values);
            }
        }
    }

    @Override
    public void onBackPressedCallback() {
        Analytics.logEvent("버튼선택", "스트레칭_종료_" + (position + 1));

        // RESULT_OK is returned to the caller both here and from the home button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle("");

        initUI();
        // The arrows are set once before the first message, and the message then applies them
        // again together with the texts and flag.
        updateArrows();

        handler.sendEmptyMessage(0);
    }

    private void updateArrows() {
        prevImage.setVisibility(View.VISIBLE);
        nextImage.setVisibility(View.VISIBLE);

        // INVISIBLE keeps each arrow's space, so the layout does not shift at either end of the
        // list.
        if (selectedIndex <= 0) {
            //첫번째
            prevImage.setVisibility(View.INVISIBLE);
        }

        if (selectedIndex >= stretchingList.size() - 1) {
            //마지막
            nextImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // After this the swipe pager's adapter reports zero pages.
        stretchingList = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.execute(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    setResult(RESULT_OK);
                    finish();
            }
            return false;
        });
    }

    /**
     * Index 0 is the only fragment added in setupYoutube; its video is switched to the item at
     * selectedIndex.
     */
    private void loadVideo() {
        YoutubeFragment fragment = (YoutubeFragment) adapter.getItem(0);
        fragment.loadVideo(stretchingList.get(selectedIndex).getSt_Link());
    }

    private void playVideo() {
        // Releases the YouTube fragment's web view; called when a swipe settles.
        YoutubeFragment fragment = (YoutubeFragment) adapter.getItem(0);
        fragment.releaseWebView();
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            // Falls back to mode 0 when the extra is absent.
            mode = getIntent().getIntExtra("menu_key", 0);
        }
        gsonParser = new GsonParser(getContext());
        // The list loaded here is read by initUI, both adapters and every refresh.
        stretchingList = gsonParser.getLululemonStretchingList();
    }

    @Override
    protected int setLayout() {
        return R.layout.exercise_swipe_lululemon;
    }

    @Override
    public void onClick(View v) {
        // Next and previous ids, button or label, map to nextPage and prevPage, which clamp at the
        // ends.
        switch (v.getId()) {
            case R.id.exercise_next_bt:
            case R.id.exercise_next_tv:
                nextPage();
                break;
            case R.id.exercise_pre_bt:
            case R.id.exercise_pre_tv:
                prevPage();
                break;
        }
    }


    private void pauseVideo() {
        ((YoutubeFragment) adapter.getItem(0)).stopVideo();
    }

    private void resumeVideo() {
        ((YoutubeFragment) adapter.getItem(0)).resumeVideo();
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
    public void onPause() {
        super.onPause();
        // Stops the video while the activity is not in the foreground; onResume resumes it.
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }
}
