/*
 * Plays a stretching routine from a list of media items loaded by GsonParser, each with a
 * thumbnail, title, description and video link. Two pagers cooperate: pager pages through
 * thumbnails built by MediaPagerAdapter, while youtubePager holds one VideoFragment. That fragment
 * is reloaded with the selected item's link whenever a thumbnail page is selected. Page changes
 * and the next/previous methods move the shared position and post to handler, which redraws the
 * text and arrows and syncs pager. Activity pause and resume are forwarded to the video, and
 * reaching the last item sets the user's first-stretching flag once.
 */
package com.lorrario.rundayfree.ui.main.dic.activity;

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
import com.lorrario.rundayfree.analytics.EventLogger;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.json.GsonParser;
import com.lorrario.rundayfree.json.model.LululemonExerciseMedia;
import com.lorrario.rundayfree.ui.common.pager.adapter.CrewPagerAdapter;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.dic.fragment.MediaFragment;
import com.lorrario.rundayfree.ui.main.dic.fragment.VideoFragment;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LululemonExerciseActivity extends BaseActivity implements View.OnClickListener {

    ViewPager pager;
    ViewPager youtubePager;
    ImageView prevButton, nextButton;
    TextView contentText, nowText, positionText;

    /**
     * Filled in setData; it must be non-empty before initUI, because setupVideoPager reads the
     * first item's link.
     */
    List<LululemonExerciseMedia> mediaList;

    GsonParser gsonParser;
    protected CrewPagerAdapter pagerAdapter;

    /**
     * Drives the title, description, counter and pager position.
     */
    int position = 0;
    /**
     * Drives the arrows and the video link; only a page selection in pager sets it.
     */
    int selectedPage = 0;

    /**
     * Passes the link of the item at selectedPage to the video fragment. This method and the video
     * helpers below all reach that fragment by casting pagerAdapter.getItem(0).
     */
    private void loadVideo () {
        String youtubeId =mediaList.get(selectedPage).getSt_Link();
        VideoFragment videoFragment = (VideoFragment)pagerAdapter.getItem(0);
        videoFragment.loadVideo(youtubeId);
    }

    private void resumeVideo () {

        VideoFragment videoFragment = (VideoFragment)pagerAdapter.getItem(0);
        videoFragment.resumeVideo();
    }

    private void pauseVideo () {

        VideoFragment videoFragment = (VideoFragment)pagerAdapter.getItem(0);
        videoFragment.pauseVideo();
    }

    private void restartVideo () {

        VideoFragment videoFragment = (VideoFragment)pagerAdapter.getItem(0);
        videoFragment.restartVideo();
    }

    /**
     * Shows both arrows first, then hides the ends. INVISIBLE keeps their space in the layout.
     * With 4 items, page 0 hides the previous arrow, page 3 hides the next arrow, and a single
     * item hides both.
     */
    private void updateArrows () {
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        if(selectedPage <= 0) {
            prevButton.setVisibility(View.INVISIBLE);
        }

        if (selectedPage >= mediaList.size()-1){
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateText () {

        // Title and description are resolved per item with a Context.
        nowText.setText  (mediaList.get(position).getTitle(getContext()));
        positionText.setText((position + 1) + " / " + mediaList.size());
        contentText.setText(mediaList.get(position).getDescription(getContext()));
    }

    public int getDrawableId(String name) {
        String resName = "@drawable/" + name;
        return getResources().getIdentifier(resName, "drawable", getPackageName());
    }

    private void setPosition (int position) {
        this.position = position;
        handler.sendEmptyMessage(0);
    }

    /**
     * Redraws in a fixed order: the text, then the arrows, then updatePager, which moves pager to
     * position.
     */
    private Handler handler = new Handler (new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            updateText();
            updateArrows();
            updatePager();
            return false;
        }
    });

    /**
     * Clamps like a bounded counter: with 4 items at position 3, position becomes 4, is reset to
     * 3, and no redraw is posted.
     */
    public void nextItem () {

        if (++position >= mediaList.size()) {
            position = mediaList.size() - 1;
        }
        else {
            handler.sendEmptyMessage(0);
        }
    }

    public void previousItem () {


        if (--position < 0) {
            position = 0;
        }
        else {
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Moves pager to position. On the last item it sets isFirstStretching on the user record only
     * while the flag is still false.
     */
    public void updatePager () {

        pager.setCurrentItem(position);
        if (position >= mediaList.size()-1) {
            if (!user.isFirstStretching()) {

                ContentValue updateValues = new ContentValue();
                updateValues.put("isFirstStretching", true);
                dbManager.updateObject(user, user.getId(), updateValues);
            }
        }
    }

    protected void initUI() {

        contentText    = (TextView)findViewById(R.id.exercise_content_tv);
        nowText        = (TextView)findViewById(R.id.exercise_now_tv);
        positionText   = (TextView)findViewById(R.id.exercise_position_tv);
        prevButton     = (ImageView) findViewById(R.id.ivPrev);
        nextButton     = (ImageView) findViewById(R.id.ivNext);

        nowText.setSelected(true);

        // Set up before the thumbnail pager, so pagerAdapter already exists when any page-change
        // callback calls loadVideo.
        youtubePager = (ViewPager) findViewById(R.id.vpYoutube);
        setupVideoPager (youtubePager);

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new MediaPagerAdapter(getSupportFragmentManager()));
        pager.setPageTransformer(true, new PagerTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {

                LogUtil.log("#### onPageSelected : " + position);
                selectedPage = position;
                setPosition(position);
                loadVideo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.log("#### onPageScrollStateChanged : " + state);
                // 2 is ViewPager.SCROLL_STATE_SETTLING, so the video restarts each time a swipe
                // enters its settling phase.
                if (state == 2) {
                    restartVideo();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Logs the exit with the one-based position before closing.
        EventLogger.logEvent("버튼선택", "스트레칭_종료_" + (position + 1));
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exercise_pre_bt:
            case R.id.exercise_pre_tv:
                previousItem();
                break;
            case R.id.exercise_next_bt:
            case R.id.exercise_next_tv:
                nextItem();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        setTitle("");

        initUI();
        // Called directly so the arrows are correct before the first handler message is processed.
        updateArrows();

        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        mediaList = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }

        return false;
    }

    /**
     * Pauses the video while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Resumes the video when the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeVideo();
    }

    @Override
    protected void setData() {

        if (getIntent()!= null) {
            getIntent().getIntExtra("menu_key", 0);
        }

        gsonParser = new GsonParser(getContext());
        mediaList = gsonParser.getLululemonStretchingList();
    }

    private void setupVideoPager (ViewPager viewPager) {

        int width, height;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // Share of width in width plus height: 1080x1920 gives 0.36 and keeps the layout's ratio,
        // while 1920x1080 gives 0.64 and switches to 3:2. The test holds when width exceeds two
        // thirds of height.
        double videoRatio = (double) width / (width + height);
        // Wide screens get a 3:2 video area
        if (videoRatio > 0.4) {
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)youtubePager.getLayoutParams();
            param.dimensionRatio = "3:2";
            youtubePager.setLayoutParams(param);
        }

        pagerAdapter = new CrewPagerAdapter(getSupportFragmentManager());
        // The only fragment in this adapter, which is why the video helpers use index 0. It starts
        // with the first item's link and the computed ratio.
        pagerAdapter.addFragment(VideoFragment.newInstance(mediaList.get(0).getSt_Link(), videoRatio), getString(R.string.text_5776));
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected int setLayout() {
        return R.layout.exercise_swipe_lululemon;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    public class MediaPagerAdapter extends FragmentStatePagerAdapter {

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
            List<Fragment> fragments = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // After onDestroy clears mediaList, this reports zero pages instead of reading a null
            // list.
            if(mediaList == null){
                return 0;
            }else {
                return mediaList.size();
            }
        }

        @Override
        public Fragment getItem(int position) {

            // The thumbnail name is resolved to a drawable id, and MediaFragment receives the page
            // index, that id and the item's link.
            String resId = mediaList.get(position).getSt_Thumb();
            return MediaFragment.newInstance(position, getDrawableId(resId), mediaList.get(position).getSt_Link());
        }
    }
}
