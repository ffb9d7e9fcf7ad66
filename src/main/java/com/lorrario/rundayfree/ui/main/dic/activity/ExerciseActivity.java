/*
 * Shows a swipeable, step-by-step guide for one exercise course, either stretching or strength as
 * chosen by the "menu_key" intent extra. setData picks the step list, and initUI wires the views
 * and a ViewPager whose StepPagerAdapter builds one ImageFragment per step from drawable frame
 * ids. Swipes, the arrow buttons and the neighbour labels all move the shared position field. Each
 * move posts an empty message to handler, which redraws the labels and description, then syncs the
 * pager and records completion once the last step is shown.
 */
package com.lorrario.rundayfree.ui.main.dic.activity;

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
import com.lorrario.rundayfree.analytics.EventLogger;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.json.model.ExerciseMedia;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.dic.fragment.ImageFragment;
import com.lorrario.rundayfree.util.HtmlUtil;
import com.lorrario.rundayfree.util.ImageLoader;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.List;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;
    ImageButton preButton, nextButton;
    TextView contentText;
    TextView nowText, prevText, nextText, positionText;

    /**
     * Zero-based index of the step on screen, read by the handler callback, so it must lie within
     * steps whenever a message is processed.
     */
    int position = 0;
    /**
     * 0 means stretching and 1 means strength; it selects the step list, toolbar title, drawable
     * name prefix, completion flag and analytics label.
     */
    int exerciseType;
    List<Step> steps;
    ExerciseMedia exerciseMedia;

    ImageLoader imageLoader;

    /**
     * Called from the page-change listener; it stores the index and defers the redraw to handler
     * rather than updating views inside the pager callback.
     */
    private void setPosition (int position) {
        this.position = position;
        handler.sendEmptyMessage(0);
    }

    /**
     * Picks one of three arrow layouts from position: with 5 steps, position 0 shows only the next
     * label (step 1's name), position 4 shows only the previous label (step 3's name), and
     * position 2 shows both.
     */
    private void refreshViews () {
        if (position == 0) {

            prevText.setVisibility(View.GONE);
            preButton.setVisibility(View.GONE);

            nextText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextText.setText (steps.get(position + 1).getName());
        }

        else if (position == steps.size()-1) {

            prevText.setVisibility(View.VISIBLE);
            preButton.setVisibility(View.VISIBLE);

            nextText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);

            prevText.setText  (steps.get(position - 1).getName());
        }

        else {

            prevText.setVisibility(View.VISIBLE);
            preButton.setVisibility(View.VISIBLE);

            nextText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            nextText.setText(steps.get(position + 1).getName());
            prevText.setText(steps.get(position - 1).getName());
        }

        nowText.setText  (steps.get(position).getName());
        // Shown one-based, so position 2 of 5 steps reads "3 / 5".
        positionText.setText((position + 1) + " / " + steps.size());

        // Cached in the exerciseMedia field; its description is passed through HtmlUtil.formatHtml
        // before display.
        exerciseMedia = steps.get(position).getExerciseMedia();
        contentText.setText(HtmlUtil.formatHtml(this, exerciseMedia.getSt_Description()));
    }

    /**
     * Created at field initialization on the activity's thread. Every empty message sent to it
     * triggers a full redraw followed by updateCompletion, which moves the pager to position.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler (new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            refreshViews();
            updateCompletion();

            return false;
        }
    });

    public Handler getHandler () {
        return handler;
    }

    /**
     * Pre-increments, then undoes the step if it ran past the end: with 5 steps at position 4,
     * position becomes 5, is clamped back to 4, and no message is sent, so nothing redraws.
     */
    public void nextPage () {

        if (++position >= steps.size()) {
            position = steps.size() - 1;
        }
        else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Mirror of nextPage: at position 0 it drops to -1, is reset to 0 and sends no message.
     */
    public void prevPage () {

        if (--position < 0) {
            position = 0;
        }
        else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * exerciseType and steps must already be set here, because the toolbar title and
     * StepPagerAdapter.getCount read them.
     */
    protected void initUI() {

        preButton      = (ImageButton)findViewById(R.id.exercise_pre_bt);
        nextButton     = (ImageButton)findViewById(R.id.exercise_next_bt);
        contentText    = (TextView)findViewById(R.id.exercise_content_tv);
        prevText       = (TextView)findViewById(R.id.exercise_pre_tv);
        nowText        = (TextView)findViewById(R.id.exercise_now_tv);
        nextText       = (TextView)findViewById(R.id.exercise_next_tv);
        positionText   = (TextView)findViewById(R.id.exercise_position_tv);

        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        prevText.setOnClickListener(this);
        nextText.setOnClickListener(this);

        nowText.setSelected(true);

        if (exerciseType == 1) {
            setToolbarTitle(toolbar, getString(R.string.text_62));
        }
        else {
            setToolbarTitle(toolbar, getString(R.string.text_61));
        }

        viewPager = (ViewPager)findViewById(R.id.vpRun);
        viewPager.setAdapter(new StepPagerAdapter(getSupportFragmentManager()));
        viewPager.setPageTransformer(true, new PagerTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Runs after every redraw. When a button changed position, setCurrentItem moves the pager to
     * match. On the last step it writes the completion flag to the user record only while that
     * flag is still false, so later visits do not write again.
     */
    public void updateCompletion () {

        viewPager.setCurrentItem(position);
        if (position >= steps.size()-1) {
            if(exerciseType == 0) {

                if (!user.isFirstStretching()) {

                    ContentValue updateValues = new ContentValue();
                    updateValues.put("isFirstStretching", true);
                    dbManager.updateObject(user, user.getId(), updateValues);
                }

            } else if(exerciseType == 1) {

                if (!user.isFirstMuscle()) {

                    ContentValue updateValues = new ContentValue();
                    updateValues.put("isFirstMuscle", true);
                    dbManager.updateObject(user, user.getId(), updateValues);
                }
            }
        }
    }

    /**
     * Logs the exit with the one-based step number, using a label that depends on exerciseType,
     * then closes the screen.
     */
    @Override
    public void onBackPressed() {

        if (exerciseType == 0) {

            EventLogger.logEvent("버튼선택", "스트레칭_종료_" + (position + 1));
        }
        else {
            EventLogger.logEvent("버튼선택", "근력훈련_종료_" + (position + 1));
        }

        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.exercise_pre_bt:
            case R.id.exercise_pre_tv:
                prevPage();
                break;
            case R.id.exercise_next_bt:
            case R.id.exercise_next_tv:
                nextPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        imageLoader = ImageLoader.getInstance(this);
        initUI();
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        steps = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }

        // Returns false even after handling the home button.
        return false;
    }

    @Override
    protected void setData() {

        // The extra defaults to 0, so a missing value opens the stretching list.
        if (getIntent()!= null) {
            exerciseType = getIntent().getIntExtra("menu_key", 0);
        }

        if (exerciseType == 1) {
            steps = courseData.getStrengthStepList();
        }
        else {
            steps = courseData.getStretchingStepList();
        }
    }

    /**
     * Posted through handler, so the title is applied after the current work on this thread
     * finishes, such as the rest of onCreate when called from initUI.
     */
    private void setToolbarTitle(final Toolbar toolbar, final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                toolbar.setTitle(title);
            }
        });
    }

    public void setImage (int dstWidth, ImageView view, Bitmap defaultBitmap) {
        imageLoader.display(dstWidth, view, defaultBitmap);
    }

    public int[] getImageIds (int min, List<Integer> array) {

        String resName = "";

        if (exerciseType == 0) {
            resName = "@drawable/stretching_" + min + "_";
        }
        else if(exerciseType == 1) {
            resName = "@drawable/strength_" + min + "_";
        }

        int[] ids = new int[array.size()];
        for (int i=0; i < array.size(); i++) {

            int digit = array.get(i);

            // Frame numbers below 10 are zero-padded in the drawable names
            String resId = digit < 10 ? resName + "0" + digit : resName + digit;

            // getIdentifier returns 0 when no drawable matches, so the array keeps its length but
            // may hold zero ids.
            ids[i] = getResources().getIdentifier(resId, "drawable", getPackageName());
        }

        return ids;
    }

    @Override
    protected int setLayout() {
        return R.layout.exercise_swipe;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    /**
     * FragmentStatePagerAdapter builds each step's page on demand through getItem.
     */
    public class StepPagerAdapter extends FragmentStatePagerAdapter {

        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // After onDestroy clears steps, this reports zero pages instead of reading a null
            // list.
            if(steps == null){
                return 0;
            }else {
                return steps.size();
            }
        }

        @Override
        public Fragment getItem(int position) {

            // The first Training's M_SecType becomes the number embedded in the drawable names,
            // and the media's St_SQC list gives the frame numbers.
            int digit = ((Training) steps.get(position).getTrainingList().get(0)).getM_SecType();

            List<Integer> array = steps.get(position).getExerciseMedia().getSt_SQC();

            int[] rids = getImageIds (digit, array);

            LogUtil.log("image count : " + rids.length + "/" + array.size());

            return ImageFragment.newInstance(rids);
        }
    }
}
