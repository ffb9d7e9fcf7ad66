/*
 * Walks the user through a list of stretching or strength steps, one ViewPager page per step, with
 * labels for the previous, current and next step, a 1-based counter and the step description.
 * Arrow buttons, neighbour labels and swipes all change position and then post an empty message.
 * The handler refreshes the labels and moves the pager to position, and reaching the last step
 * writes a one-time completion flag for the current menu type to the user record. menuType, read
 * from the "menu_key" intent extra in setData, picks the step list, toolbar title, image prefix,
 * flag and analytics label.
 */
package com.lorrario.rundayfree.ui.main.stretching.activity;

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
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.json.model.ExerciseMedia;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.ImageLoader;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.List;

import analytics.AnalyticsLogger;

import exercise.ExerciseFragment;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener {
    ViewPager pager;
    TextView contentText;
    TextView prevText;
    TextView nowText;
    TextView nextText;
    TextView positionText;
    List<Step> steps;
    ImageButton prevButton;
    ImageButton nextButton;
    ImageLoader imageLoader;
    int menuType;
    ExerciseMedia currentMedia;
    int position = 0;
    /**
     * Every navigation path redraws through here. An empty message is sent, so the label refresh
     * and pager move run later on the queue of the thread that built the activity, not inside the
     * click or page callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 콘텐츠 업데이트
            updateContent();
            // 페이지 넘긴다
            showPageAndMarkFirstDone();
            return false;
        }
    });

    /**
     * Chooses which neighbour labels show from position: the first step hides the previous side,
     * the last step hides the next side, and a middle step shows both. The first branch reads
     * steps.get(1), so the list needs at least two entries. Example: with 5 steps at position 2,
     * the labels show steps 1 and 3 and the counter reads "3 / 5".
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
        positionText.setText((position + 1) + " / " + steps.size());
        currentMedia = steps.get(position).getExerciseMedia();
        contentText.setText(TimeUtil.getDisplayText(this, currentMedia.getSt_Description()));
    }

    /**
     * Called from onPageSelected after a swipe. The redraw then calls setCurrentItem with the
     * index that is already current, which ViewPager ignores, so the selection does not feed back
     * into itself.
     */
    private void setCurrentPosition(int position) {
        this.position = position;
        handler.sendEmptyMessage(0);
    }

    /**
     * Posting defers the title change to a later turn of the message queue instead of applying it
     * during initUI.
     */
    private void setToolbarTitle(final Toolbar toolbar, final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(title);
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public int[] getStretchImageIds(int secType, List<Integer> sqcList) {
        String resPrefix = "";

        if (menuType == 0) {
            // Stretching
            resPrefix = "@drawable/stretching_" + secType + "_"; // drawable 이름 앞에 들어갈 부분
        } else if (menuType == 1) {
            // Workout
            resPrefix = "@drawable/strength_" + secType + "_";
        }

        int[] queueResArray = new int[sqcList.size()]; // stretching 한 가지에 대한 전체 drawable id 수량

        for (int i = 0; i < sqcList.size(); i++) {
            int sqc = sqcList.get(i);
            String resName = sqc < 10 ? resPrefix + "0" + sqc : resPrefix + sqc;
            queueResArray[i] = getResources().getIdentifier(resName, "drawable", getPackageName());
        }
        return queueResArray;
    }

    public void loadImage(int resourceId, ImageView imageView, Bitmap defaultBitmap) {
        imageLoader.loadImage(resourceId, imageView, defaultBitmap);
    }

    /**
     * Advances one step. Past the end, the increment is undone and no message is sent, so nothing
     * redraws. Example: with 4 steps at position 3, position becomes 4, is clamped back to 3, and
     * the screen stays as it is.
     */
    public void goToNextPage() {
        position++;
        if (position >= steps.size()) {
            position = steps.size() - 1;
        } else {
            handler.sendEmptyMessage(0);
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

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * The arrow buttons and the neighbour labels share this activity as their click listener, so
     * tapping a label's text navigates the same way as its arrow.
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

        // A TextView runs marquee scrolling only while selected, so this lets a long step name
        // scroll if the layout asks for marquee.
        nowText.setSelected(true);

        if (menuType == 1) {
            setToolbarTitle(toolbar, getString(R.string.text_62));
        } else {
            setToolbarTitle(toolbar, getString(R.string.text_61));
        }

        pager = findViewById(R.id.vpRun);

        // The adapter reads steps, so setData must have filled the list before this point; with
        // steps null the pager shows no pages.
        StepPagerAdapter adapter = new StepPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new BaseActivity.PageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Mirror of goToNextPage: at position 0 the decrement is undone and no redraw is sent.
     */
    public void goToPreviousPage() {
        position--;
        if (position < 0) {
            position = 0;
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Moves the pager to position, then sets the first-completion flag for the menu type once the
     * last step is reached. The isFirst checks write only while the flag is still false, and
     * menuType values other than 0 and 1 write nothing. Example: 5 steps, menuType 1 and position
     * 4 write isFirstMuscle = true.
     */
    public void showPageAndMarkFirstDone() {
        pager.setCurrentItem(position);
        if (position >= steps.size() - 1) {
            // 미션 완료
            if (menuType == 0) {
                if (!user.isFirstStretching()) {
                    ContentValue value = new ContentValue();
                    value.put("isFirstStretching", true);
                    dbManager.updateObject(user, user.getId(), value);
                }
            } else if (menuType == 1) {
                if (!user.isFirstMuscle()) {
                    ContentValue value = new ContentValue();
                    value.put("isFirstMuscle", true);
                    dbManager.updateObject(user, user.getId(), value);
                }
            }
        }
    }

    /**
     * Logs the 1-based step the user left on (position 2 logs suffix 3), then finishes directly
     * without calling super.
     */
    @Override
    public void onBackPressed() {
        if (menuType == 0) {
            AnalyticsLogger.logEvent("버튼선택", "스트레칭_종료_" + (position + 1));
        } else {
            AnalyticsLogger.logEvent("버튼선택", "근력훈련_종료_" + (position + 1));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_pre_bt:
            case R.id.exercise_pre_tv:
                goToPreviousPage();
                break;
            case R.id.exercise_next_bt:
            case R.id.exercise_next_tv:
                goToNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setData() {
        // A missing extra leaves menuType at 0; any value other than 1 loads the stretching steps.
        if (getIntent() != null) {
            menuType = getIntent().getIntExtra("menu_key", 0);
        }
        if (menuType == 1) {
            steps = courseData.getStrengthSteps();
        } else {
            steps = courseData.getStretchingSteps();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        imageLoader = ImageLoader.getInstance(this);
        initUI();
        // Initial redraw for position 0 once the views exist.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // After this, the adapter's getCount returns 0 because steps is null.
        steps = null;
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Throttled taps are dropped. Every path returns false, and only the home item finishes
        // the screen.
        if (!CommonUtil.canHandleClick()) {
            return false;
        }

        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return false;
    }

    /**
     * Creates one image page per step. FragmentStatePagerAdapter may discard off-screen page
     * fragments and call getItem again when they come back.
     */
    public class StepPagerAdapter extends FragmentStatePagerAdapter {

        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getCount() {
            if (steps == null) {
                return 0;
            }
            return steps.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The image set is keyed by the sec type of the step's first training entry, so each
            // step needs a non-empty training list.
            int secType = ((Training) steps.get(position).getTrainingList().get(0)).getM_SecType();
            List<Integer> sqcList = steps.get(position).getExerciseMedia().getSt_SQC();
            int[] resourceIds = getStretchImageIds(secType, sqcList);
            LogUtil.debug("image count : " + resourceIds.length + "/" + sqcList.size());
            return ExerciseFragment.newInstance(resourceIds);
        }
    }
}
