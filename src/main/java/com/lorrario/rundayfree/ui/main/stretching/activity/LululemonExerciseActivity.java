/*
 * Shows a list of stretching videos loaded through GsonParser. A lower pager has one thumbnail
 * page per video, and a separate pager holds one player fragment that plays the selected video's
 * link. Selecting a thumbnail page stores the index in both position and currentPage, posts a
 * redraw of title, counter, description and arrows, and starts playback. A pager that starts
 * settling stops the current video first. Activity pause and resume are forwarded to the player,
 * and reaching the last video sets the user's isFirstStretching flag.
 */
package com.lorrario.rundayfree.ui.main.stretching.activity;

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
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.json.GsonParser;
import com.lorrario.rundayfree.json.model.LululemonExerciseMedia;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import exercise.ExerciseThumbnailFragment;
import exercise.YoutubePlayerFragment;

import adapter.TabPagerAdapter;

import analytics.AnalyticsLogger;

public class LululemonExerciseActivity extends BaseActivity implements View.OnClickListener {
    ViewPager pager;
    TextView contentText;
    TextView titleText;
    TextView positionText;
    List<LululemonExerciseMedia> videoList;

    int menuType;
    GsonParser gsonParser;
    int position = 0;
    int currentPage = 0;

    ViewPager youtubePager;
    protected TabPagerAdapter pagerAdapter;

    ImageView prevArrow;
    ImageView nextArrow;

    /**
     * Every redraw comes through here: the arrows follow currentPage, while the text and pager
     * move use position.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 콘텐츠 업데이트
            updateVideoInfo();
            updateArrowVisibility();
            // 페이지 넘긴다
            showPageAndMarkFirstDone();
            return false;
        }
    });

    /**
     * The player is the fragment added at index 0 in setupYoutubePager, so initUI must have run
     * before any lifecycle call reaches this.
     */
    private void pausePlayer() {
        YoutubePlayerFragment fragment = (YoutubePlayerFragment) pagerAdapter.getItem(0);
        fragment.pauseVideo();
    }

    /**
     * Plays the link for currentPage, not position; onPageSelected sets both to the same index
     * just before calling this.
     */
    private void playVideo() {
        YoutubePlayerFragment fragment = (YoutubePlayerFragment) pagerAdapter.getItem(0);
        fragment.playVideo(videoList.get(currentPage).getSt_Link());
    }

    private void resumePlayer() {
        YoutubePlayerFragment fragment = (YoutubePlayerFragment) pagerAdapter.getItem(0);
        fragment.resumeVideo();
    }

    private void updateVideoInfo() {
        titleText.setText(videoList.get(position).getTitle(getContext()));
        positionText.setText((position + 1) + " / " + videoList.size());
        contentText.setText(videoList.get(position).getDescription(getContext()));
    }

    /**
     * Called from onPageSelected. The posted redraw then calls setCurrentItem with the index that
     * is already current, which ViewPager ignores, so no loop arises.
     */
    private void setCurrentPosition(int position) {
        this.position = position;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }


    /**
     * Looks up a drawable by bare name and returns 0 when none matches.
     */
    public int getDrawableId(String imageName) {
        String resPrefix = "@drawable/" + imageName;
        return getResources().getIdentifier(resPrefix, "drawable", getPackageName());
    }

    @Override
    protected int setLayout() {
        return R.layout.exercise_swipe_lululemon;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    protected void initUI() {
        contentText = findViewById(R.id.exercise_content_tv);
        titleText = findViewById(R.id.exercise_now_tv);
        positionText = findViewById(R.id.exercise_position_tv);
        titleText.setSelected(true);
        prevArrow = findViewById(R.id.ivPrev);
        nextArrow = findViewById(R.id.ivNext);

        youtubePager = findViewById(R.id.vpYoutube);
        // Built before the thumbnail pager. It reads videoList.get(0), so setData must already
        // have loaded a non-empty list.
        setupYoutubePager(youtubePager);

        pager = findViewById(R.id.pager);
        LululemonPagerAdapter adapter = new LululemonPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new BaseActivity.PageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.debug("#### onPageSelected : " + position);
                // currentPage changes only here, so the arrows follow the page the pager actually
                // shows.
                currentPage = position;
                setCurrentPosition(position);
                playVideo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.debug("#### onPageScrollStateChanged : " + state);
                // On release or a smooth programmatic scroll, the pager enters SETTLING before it
                // reports the new page. The old video is therefore stopped before onPageSelected
                // plays the next one.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    stopVideo();
                }
            }
        });
    }

    /**
     * Past the end, the increment is undone and nothing is posted. Otherwise the redraw moves the
     * pager, and the resulting onPageSelected updates currentPage and plays the video.
     */
    public void goToNextVideo() {
        position++;
        if (position >= videoList.size()) {
            position = videoList.size() - 1;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public void goToPreviousVideo() {
        position--;
        if (position < 0) {
            position = 0;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The flag written is always isFirstStretching, whatever menuType is. The check limits the
     * database write to the first time the last video is reached.
     */
    public void showPageAndMarkFirstDone() {
        pager.setCurrentItem(position);
        if (position >= videoList.size() - 1) {
            // 여기서 더 넘어가면 안됨. 미션 완료
            if (!user.isFirstStretching()) {
                ContentValue value = new ContentValue();
                value.put("isFirstStretching", true);
                dbManager.updateObject(user, user.getId(), value);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the 1-based video index and reports RESULT_OK to the caller, as the home button
        // does.
        AnalyticsLogger.logEvent("버튼선택", "스트레칭_종료_" + (position + 1));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_pre_bt:
            case R.id.exercise_pre_tv:
                goToPreviousVideo();
                break;
            case R.id.exercise_next_bt:
            case R.id.exercise_next_tv:
                goToNextVideo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            menuType = getIntent().getIntExtra("menu_key", 0);
        }
        // The parser is built from the context and used at once to load the full video list.
        gsonParser = new GsonParser(getContext());
        videoList = gsonParser.getLululemonStretchingList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        setTitle("");
        initUI();
        // Sets the arrows immediately for currentPage 0 instead of waiting for the posted redraw,
        // which repeats the call.
        updateArrowVisibility();
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // With videoList null, the thumbnail adapter reports 0 pages.
        videoList = null;
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.canHandleClick()) {
            return false;
        }

        int i = item.getItemId();
        if (i == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    public class LululemonPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public LululemonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            if (videoList == null) {
                return 0;
            }
            return videoList.size();
        }

        /**
         * Each thumbnail page gets its index, the drawable id for its thumb name (0 if no drawable
         * matches) and the video link.
         */
        @Override
        public Fragment getItem(int position) {
            String thumb = videoList.get(position).getSt_Thumb();
            return ExerciseThumbnailFragment.newInstance(position, getDrawableId(thumb), videoList.get(position).getSt_Link());
        }
    }


    /**
     * widthRatio is width / (width + height). Above 0.4, which means width is more than two thirds
     * of height, the player pager is forced to a 3:2 aspect ratio. Example: 1080x2340 gives about
     * 0.32 and keeps the layout's ratio, while 2340x1080 gives about 0.68 and switches to 3:2. The
     * ratio is also passed to the player fragment, which starts with the first video's link.
     */
    private void setupYoutubePager(ViewPager pager) {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        double widthRatio = (double) width / (width + height);

        if (widthRatio > 0.4) {
            // The cast requires the player pager to sit in a ConstraintLayout.
            ConstraintLayout.LayoutParams lp =
                    (ConstraintLayout.LayoutParams) youtubePager.getLayoutParams();

            lp.dimensionRatio = "3:2";
            youtubePager.setLayoutParams(lp);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(YoutubePlayerFragment.newInstance(videoList.get(0).getSt_Link(), widthRatio), getString(R.string.text_5776));
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Called when the thumbnail pager starts settling.
     */
    private void stopVideo() {
        YoutubePlayerFragment fragment = (YoutubePlayerFragment) pagerAdapter.getItem(0);
        fragment.stopVideo();
    }

    /**
     * Shows both arrows, then hides whichever side has no neighbour. INVISIBLE keeps their space,
     * so the layout does not shift. With a single video, both arrows are hidden.
     */
    private void updateArrowVisibility() {
        prevArrow.setVisibility(View.VISIBLE);
        nextArrow.setVisibility(View.VISIBLE);

        if (currentPage <= 0) {
            prevArrow.setVisibility(View.INVISIBLE);
        }

        if (currentPage >= videoList.size() - 1) {
            nextArrow.setVisibility(View.INVISIBLE);
        }
    }
}
