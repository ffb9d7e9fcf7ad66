/*
 * Steps through a list of exercises one page at a time, in stretching mode (0) or strength mode
 * (1), chosen by the "menu_key" intent extra. The shared index position is changed by swipes
 * (selectPage) and by the previous/next buttons and labels (prevPage, nextPage). Each change is
 * rendered by sending an empty message to handler, whose callback refreshes the labels and
 * description, moves the pager and, on the last step, marks that mode as completed for the user in
 * the database. Each pager page is an ExerciseImageFragment fed with drawable ids built from that
 * step's media sequence.
 */
package com.lorrario.rundayfree.ui.app.other.stretching.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.json.model.ExerciseMedia;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.ImageLoader;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.fragment.ExerciseImageFragment;

import java.util.List;

import logging.Logger;

import analytics.Analytics;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener {
    ViewPager pager;
    ImageButton prevButton;
    ImageButton nextButton;
    TextView contentText;
    TextView nowText, nextText, positionText, prevText;
    List<Step> steps;
    int position = 0;
    // 0: 스트레칭, 1: 근력훈련
    int mode;
    ExerciseMedia exerciseMedia;
    /**
     * Every refresh goes through this handler, so views are updated on the looper it was created
     * with; the callback shows the content first and then syncs the pager and the completion flag.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateContent();
            updatePagerAndFlags();
            return false;
        }
    });
    ImageLoader imageLoader;

    /**
     * Shows the previous/next controls only where that neighbour exists. The first-position branch
     * never reads index -1, and the last-position branch never reads past the end.
     */
    private void updateContent() {
        if (position == 0) {
            prevText.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            nextText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextText.setText(steps.get(position + 1).getName());
        } else if (position == steps.size() - 1) {
            prevText.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
            nextText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            prevText.setText(steps.get(position - 1).getName());
        } else {
            prevText.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
            nextText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextText.setText(steps.get(position + 1).getName());
            prevText.setText(steps.get(position - 1).getName());
        }
        nowText.setText(steps.get(position).getName());
        // Position is zero-based and the label is one-based: index 2 of 5 steps reads "3 / 5".
        positionText.setText((position + 1) + " / " + steps.size());

        // The current step's media is kept in exerciseMedia, and its description value is passed
        // through getLocalizedText for display.
        exerciseMedia = steps.get(position).getExerciseMedia();
        contentText.setText(AppUtilKt.getLocalizedText(this, exerciseMedia.getSt_Description()));
    }

    /**
     * Called from the pager listener after a swipe; it records the page and schedules a refresh
     * instead of updating views directly.
     */
    private void selectPage(int pageNumber) {
        position = pageNumber;
        handler.sendEmptyMessage(0);
    }

    private void setToolbarTitle(Toolbar toolbar, String title) {
        // Posting defers the title change until the handler's queue runs it, after the caller has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(title);
            }
        });
    }

    public int[] getImageResIds(int code, List<Integer> idx) {
        String prefix = "";
        int[] resIds;
        if (mode == 0) {
            prefix = "@drawable/stretching_" + code + "_";
        } else if (mode == 1) {
            prefix = "@drawable/strength_" + code + "_";
        }
        resIds = new int[idx.size()];
        for (int i = 0; i < idx.size(); i++) {
            String name = prefix;
            int no = idx.get(i);
            // Numbers below 10 are zero-padded to two digits; 10 and above are appended as they
            // are.
            if (no < 10) {
                name += "0" + no;
            } else {
                name += String.valueOf(no);
            }
            resIds[i] = getResources().getIdentifier(name, "drawable", getPackageName());
        }
        return resIds;
    }

    public void loadImage(int resId, ImageView view, Bitmap bmpRun) {
        imageLoader.loadBitmap(resId, view, bmpRun);
    }

    /**
     * Builds each page from the step at that index; getCount falls back to 0 while steps is null,
     * as it is after onDestroy.
     */
    public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

        public ExercisePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (steps == null) {
                return 0;
            }
            return steps.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The image family comes from the first training entry's M_SecType, and the image
            // order from the media's St_SQC list.
            int code = steps.get(position).getTrainingList().get(0).getM_SecType();
            List<Integer> idx = steps.get(position).getExerciseMedia().getSt_SQC();
            int[] resIds = getImageResIds(code, idx);

            Logger.log("image count : " + resIds.length + "/" + idx.size());
            return ExerciseImageFragment.newInstance(resIds);
        }
    }

    /**
     * Moves forward one step and refreshes; at the last step the increment is undone and no
     * message is sent, so with 5 steps position 4 stays 4 and nothing redraws.
     */
    public void nextPage() {

        position++;
        if (position >= steps.size()) {
            position = steps.size() - 1;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Mirror of nextPage: at position 0 the decrement is undone and no refresh is queued.
     */
    public void prevPage() {
        position--;
        if (position < 0) {
            position = 0;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Syncs the pager to position; when this changes the page, the pager's listener calls
     * selectPage with the same index, which queues one more refresh.
     */
    public void updatePagerAndFlags() {
        pager.setCurrentItem(position);
        // Reaching the last step sets the per-mode completion flag; the database write is skipped
        // when the user already has the flag, so it happens once.
        if (position >= steps.size() - 1) {
            // 마지막에 도달시 Flag 변경
            if (mode == 0) {
                // 스트레칭.
                if (!user.isFirstStretching()) {
                    ContentValue values = new ContentValue();
                    values.put("isFirstStretching", true);
                    dbManager.updateObject(user, user.getId(), values);
                }
            } else if (mode == 1) {
                // 운동.
                if (!user.isFirstMuscle()) {
                    ContentValue values = new ContentValue();
                    values.put("isFirstMuscle", true);
                    dbManager.updateObject(user, user.getId(), values);
                }
            }
        }
    }

    @Override
    protected void setData() {
        if (getIntent() != null) {
            // Falls back to mode 0 when the extra is absent.
            mode = getIntent().getIntExtra("menu_key", 0);
        }
        // Only mode 1 assigns steps here, from the course's weight list.
        if (mode == 1) {
            steps = courseData.getWeightList();
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.exercise_swipe;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }


    /**
     * Wires the views and the pager; it reads mode to pick the toolbar title, so mode must already
     * be set when it runs.
     */
    protected void initUI() {
        prevButton = findViewById(R.id.exercise_pre_bt);
        nextButton = findViewById(R.id.exercise_next_bt);
        contentText = findViewById(R.id.exercise_content_tv);
        prevText = findViewById(R.id.exercise_pre_tv);
        nowText = findViewById(R.id.exercise_now_tv);
        nextText = findViewById(R.id.exercise_next_tv);
        positionText = findViewById(R.id.exercise_position_tv);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevText.setOnClickListener(this);
        nextText.setOnClickListener(this);

        nowText.setSelected(true);

        // Mode 1 uses localized text 62 for the title, and every other mode uses text 61.
        if (mode == 1) {
            setToolbarTitle(toolbar, AppUtilKt.getLocalizedText(this, 62));
        } else {
            setToolbarTitle(toolbar, AppUtilKt.getLocalizedText(this, 61));
        }
        pager = findViewById(R.id.vpRun);
        pager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager()));
        pager.setPageTransformer(true, new PageFadeTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressedCallback() {
        if(mode == 0){
            // The event label carries the one-based step reached, so leaving on the third step
            // logs "스트레칭_종료_3" or "근력훈련_종료_3".
            Analytics.logEvent("버튼선택","스트레칭_종료_"+(position + 1));
        }else{
            Analytics.logEvent("버튼선택","근력훈련_종료_"+(position + 1));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        imageLoader = ImageLoader.getInstance(this);
        initUI();

        // This first message draws the current step once the views and pager exist.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Clearing steps makes the pager adapter report zero pages.
        steps = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each button and its label share one action; clamping at the ends happens in nextPage and
        // prevPage.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.execute(() -> {
            // Home finishes the activity; the lambda returns false for every item.
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
            }
            return false;
        });
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }
}
