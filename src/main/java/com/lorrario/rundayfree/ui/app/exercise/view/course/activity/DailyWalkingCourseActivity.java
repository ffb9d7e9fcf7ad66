/*
 * Shows the daily walking plan screen, where four cards each pick one course of plan 15, show that
 * course's count and open the run-ready screen. onCreate binds the views before calling
 * loadCourseData(15). refreshData reloads the states of plan 15 and writes both the plan total and
 * the four per-course counts. A card click stores the course id, logs an event and then starts
 * RunningReadyActivity.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.util.TextToSpeechHelper;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;

import app.prefs.AppConfig;
import guide.popup.GuideDialogs;
import analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import logging.Logger;
import util.SingleClickListener;

public class DailyWalkingCourseActivity extends BaseCourseActivity{
    /**
     * Text-to-speech helper released in onDestroy; when it was never created the null check skips
     * shutdown.
     */
    private TextToSpeechHelper worker;

    /**
     * Today's date as a yyyyMMdd integer, computed and logged in initViews.
     */
    private int today;

    private TextView countView;

    /**
     * Per-course count labels; index n shows the count of course 1500 plus n, written by
     * refreshData.
     */
    private TextView count1View;
    private TextView count2View;
    private TextView count3View;
    private TextView count4View;
    /**
     * Cards whose clicks select courses 1501 to 1504 through clickListener.
     */
    private CardView condition1Card;
    private CardView condition2Card;
    private CardView condition3Card;
    private CardView condition4Card;

    @Override
    protected int setLayout() {
        return R.layout.daily_walking_plan_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        if(worker != null){
            worker.shutdown();
            worker = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling goes through menuSingleClickListener so repeated taps are filtered, and
        // the lambda reports false for every item.
        return menuSingleClickListener.handleClick(() -> {
            switch (item.getItemId()){
                case android.R.id.home:
                    finish();
                    break;
                case R.id.guide:

                    GuideDialogs.showCourseGuide(getContext(),popupManager, courseData.getPlanId());

                    break;
            }
            return false;
        });
    }

    /**
     * Sets the course on the shared courseData and saves the same id in the "user_pref"
     * preferences under user_select_course.
     */
    private void selectCourse(int courseType){
        courseData.setCourseId(courseType);
        pm.putInt("user_pref", getString(R.string.user_select_course), courseType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        // initViews binds the count labels and cards before loadCourseData(15), because
        // refreshData writes to all five labels and would fail on unbound fields.
        initViews();
        loadCourseData(15);
    }

    @Override
    protected void setData() {

    }

    private void initViews(){
        if(toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        Calendar today = Calendar.getInstance();

        Date todayDate = today.getTime();
        // The yyyyMMdd pattern yields only digits, so parseInt gives an eight-digit value that
        // fits in an int.
        String formatedNow = new SimpleDateFormat("yyyyMMdd").format(todayDate);
        this.today = (Integer.parseInt(formatedNow));
        Logger.log("today : "+this.today);

        countView = findViewById(R.id.tts_plan_count_tv);

        // The total-count block is hidden unless the app is ad-free; the per-course labels are not
        // affected by this check.
        if(!AppConfig.isAdFree(getContext())){
            findViewById(R.id.llCountInfo).setVisibility(View.GONE);
        }

        count1View = findViewById(R.id.tvCount1);
        count2View = findViewById(R.id.tvCount2);
        count3View = findViewById(R.id.tvCount3);
        count4View = findViewById(R.id.tvCount4);

        condition1Card = findViewById(R.id.tts_plan_condition1_cv);
        condition2Card = findViewById(R.id.tts_plan_condition2_cv);
        condition3Card = findViewById(R.id.tts_plan_condition3_cv);
        condition4Card = findViewById(R.id.tts_plan_condition4_cv);

        condition1Card.setOnClickListener(clickListener);
        condition2Card.setOnClickListener(clickListener);
        condition3Card.setOnClickListener(clickListener);
        condition4Card.setOnClickListener(clickListener);

    }

    /**
     * Each card id maps to one course id from 1501 to 1504; the course is saved before the ready
     * screen starts, so that screen sees the new selection.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.tts_plan_condition1_cv:
                    selectCourse(1501);
                    Analytics.logEvent("버튼선택","매일즐겁게걷기_가볍게걷기");
                    startReadyActivity();
                    break;
                case R.id.tts_plan_condition2_cv:
                    selectCourse(1502);
                    Analytics.logEvent("버튼선택","매일즐겁게걷기_빠르게걷기");
                    startReadyActivity();
                    break;
                case R.id.tts_plan_condition3_cv:
                    selectCourse(1503);
                    Analytics.logEvent("버튼선택","매일즐겁게걷기_파워워킹");
                    startReadyActivity();
                    break;
                case R.id.tts_plan_condition4_cv:
                    selectCourse(1504);
                    Analytics.logEvent("버튼선택","매일즐겁게걷기_인터벌워킹");
                    startReadyActivity();
                    break;
            }
        }
    };

    /**
     * No intent extras are passed; the chosen course reaches the ready screen only through
     * courseData and the preferences.
     */
    private void startReadyActivity(){
        startActivity(new Intent(this, RunningReadyActivity.class));
    }


    @Override
    protected void refreshData() {
        // Course states for plan 15 are reloaded on each refresh so that counts include runs
        // finished since the screen was last shown.
        HashMap<Integer,CourseState> stateHashMap = loadCourseStates(15);
        // The suffix is empty when the app language equals the Korean language code and a single
        // space otherwise; it is shared by all five labels.
        String suffix = AppConfig.getAppLanguage(getContext()).equals(Locale.KOREA.getLanguage())?"":" ";
        countView.setText(" "+ getTotalCount(stateHashMap)+ suffix);

        // Per-course labels get no leading space, unlike the total; a count of 3 for course 1502
        // shows "3" in Korean and "3 " otherwise.
        count1View.setText(getCourseCount(1501,stateHashMap)+ suffix);
        count2View.setText(getCourseCount(1502,stateHashMap)+ suffix);
        count3View.setText(getCourseCount(1503,stateHashMap)+ suffix);
        count4View.setText(getCourseCount(1504,stateHashMap)+ suffix);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume.
        Analytics.logScreen(this,"플랜코스선택");
    }
}
