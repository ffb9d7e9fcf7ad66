/*
 * Shows the daily running plan screen, where four condition cards each pick one course of plan 3
 * and then open the run-ready screen. onCreate binds the views and click listeners first, then
 * calls loadCourseData(3). refreshData fills the total-count label from loadCourseStates(3). A
 * card click runs selectCourse, logs an analytics event and starts RunningReadyActivity, in that
 * order, so the chosen course is stored before the next screen opens.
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
import com.lorrario.rundayfree.common.util.AppUtilKt;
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

public class DailyRunningCourseActivity extends BaseCourseActivity{
    /**
     * Text-to-speech helper released in onDestroy; the null check means nothing is shut down when
     * it was never created, and nulling it stops a second shutdown.
     */
    private TextToSpeechHelper worker;

    /**
     * Today's date packed as an eight-digit yyyyMMdd integer by initViews; the largest such value,
     * 99991231, fits easily in an int.
     */
    private int today;

    /**
     * Label for the total count of the plan, written by refreshData and bound in initViews, so
     * initViews must run before refreshData dereferences it.
     */
    private TextView countView;

    /**
     * The four condition cards share clickListener, which tells them apart by view id and maps
     * them to course ids 201 to 204.
     */
    private CardView condition1Card;
    private CardView condition2Card;
    private CardView condition3Card;
    private CardView condition4Card;

    @Override
    protected int setLayout() {
        return R.layout.tts_plan_act;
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
        // The handling is wrapped in menuSingleClickListener so rapid repeated taps are filtered,
        // and this method returns whatever handleClick returns.
        return menuSingleClickListener.handleClick(() -> {
                    switch (item.getItemId()){
                        case android.R.id.home:
                            finish();
                            break;
                        case R.id.guide:

                            // The guide dialog is chosen by the plan id currently held in
                            // courseData.
                            GuideDialogs.showCourseGuide(getContext(),popupManager, courseData.getPlanId());

                            break;
                    }
                    // The lambda reports false for every item, including home and guide, after it
                    // has acted on them.
                    return false;
                });
    }

    /**
     * Stores the chosen course id in two places: on the shared courseData and in the "user_pref"
     * preferences under the user_select_course key.
     */
    private void selectCourse(int courseType){
        courseData.setCourseId(courseType);
        pm.putInt("user_pref", getString(R.string.user_select_course), courseType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass sets up the layout from setLayout() first, so findViewById in initViews
        // can only succeed after this call.
        super.onCreate(savedInstanceState);
        setBackButton(true);
        // Views are bound before loadCourseData(3) so that countView and the card listeners exist
        // by the time course data is loaded.
        initViews();
        loadCourseData(3);
    }

    @Override
    protected void setData() {

    }

    private void initViews(){
        if(toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        // 텍스팅 설정 처리
        ((TextView)findViewById(R.id.tvPlanTitle)).setText(AppUtilKt.getLocalizedText(this, 200190));
        ((TextView)findViewById(R.id.tvPlanContent)).setText(AppUtilKt.getLocalizedText(this, 100053));
        ((TextView)findViewById(R.id.tvExerciseCount)).setText(AppUtilKt.getLocalizedText(this, 5002));
        ((TextView)findViewById(R.id.tvExerciseCountUnit)).setText(AppUtilKt.getLocalizedText(this, 201));


        ((TextView)findViewById(R.id.tvCondition1)).setText(AppUtilKt.getLocalizedText(this, 324));
        ((TextView)findViewById(R.id.tvTitleCondition1)).setText(AppUtilKt.getLocalizedText(this, 320));
        ((TextView)findViewById(R.id.tvCondition2)).setText(AppUtilKt.getLocalizedText(this, 325));
        ((TextView)findViewById(R.id.tvTitleCondition2)).setText(AppUtilKt.getLocalizedText(this, 321));
        ((TextView)findViewById(R.id.tvCondition3)).setText(AppUtilKt.getLocalizedText(this, 326));
        ((TextView)findViewById(R.id.tvTitleCondition3)).setText(AppUtilKt.getLocalizedText(this, 322));
        ((TextView)findViewById(R.id.tvCondition4)).setText(AppUtilKt.getLocalizedText(this, 327));
        ((TextView)findViewById(R.id.tvTitleCondition4)).setText(AppUtilKt.getLocalizedText(this, 323));

        // The local Calendar shadows the int field of the same name, so the field is assigned
        // through this.today below.
        Calendar today = Calendar.getInstance();
        Date todayDate = today.getTime();
        int nMonth = today.get(Calendar.MONTH);
        int nDay = today.get(Calendar.DAY_OF_MONTH);
        // SimpleDateFormat with pattern yyyyMMdd gives a digit-only string, which parseInt turns
        // into the integer form kept in the today field.
        String formatedNow = new SimpleDateFormat("yyyyMMdd").format(todayDate);
        this.today = (Integer.parseInt(formatedNow));
        Logger.log("today : "+this.today);

        countView = findViewById(R.id.tts_plan_count_tv);

        // The count block is hidden unless the app is ad-free, but countView is still bound and
        // written by refreshData.
        if(!AppConfig.isAdFree(getContext())){
            findViewById(R.id.llCountInfo).setVisibility(View.GONE);
        }

        condition1Card = findViewById(R.id.tts_plan_condition1_cv);
        condition2Card = findViewById(R.id.tts_plan_condition2_cv);
        condition3Card = findViewById(R.id.tts_plan_condition3_cv);
        condition4Card = findViewById(R.id.tts_plan_condition4_cv);

        // Every card gets the same listener instance, so one click filter covers all four cards.
        condition1Card.setOnClickListener(clickListener);
        condition2Card.setOnClickListener(clickListener);
        condition3Card.setOnClickListener(clickListener);
        condition4Card.setOnClickListener(clickListener);

    }

    /**
     * The SingleClickListener base filters repeated taps before onSingleClick runs; clicks from
     * any view other than the four cards fall through the switch and do nothing.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()){
                case R.id.tts_plan_condition1_cv:
                    // The course is selected and persisted before the ready screen starts, so that
                    // screen finds the new choice in courseData and the preferences.
                    selectCourse(201);
                    Analytics.logEvent("버튼선택", "매일달리기_컨디션나쁨");
                    startReadyActivity();
                    break;
                case R.id.tts_plan_condition2_cv:
                    selectCourse(202);
                    Analytics.logEvent("버튼선택", "매일달리기_컨디션보통");
                    startReadyActivity();
                    break;
                case R.id.tts_plan_condition3_cv:
                    selectCourse(203);
                    Analytics.logEvent("버튼선택", "매일달리기_컨디션좋음");
                    startReadyActivity();
                    break;
                case R.id.tts_plan_condition4_cv:
                    selectCourse(204);
                    Analytics.logEvent("버튼선택", "매일달리기_컨디션최상");
                    startReadyActivity();
                    break;
            }
        }
    };

    /**
     * No extras are passed; the ready screen relies on the course already stored by selectCourse.
     */
    private void startReadyActivity(){
        startActivity(new Intent(this, RunningReadyActivity.class));
    }

    @Override
    protected void refreshData() {
        // States are reloaded for plan 3 on every refresh, so the count reflects runs recorded
        // since the last refresh.
        HashMap<Integer,CourseState> stateHashMap = loadCourseStates(3);
        // The count gets a leading space, and a trailing space unless the app language matches the
        // Korean language code; for a total of 5 this gives " 5" in Korean and " 5 " otherwise.
        countView.setText(" "+ getTotalCount(stateHashMap)+ (AppConfig.getAppLanguage(getContext()).equals(Locale.KOREA.getLanguage())?"":" "));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume, including returning from the ready screen,
        // not only on first creation.
        Analytics.logScreen(this,"플랜코스선택");
    }
}
