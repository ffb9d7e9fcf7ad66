/*
 * Drives the screen for one free-form or single-goal run or walk, which is open-ended or bounded
 * by time, distance or steps. It fills the two info cards and pager fragments according to the
 * plan type and courseType, and sets the goal values. During the session, handlers for time ticks,
 * location changes and step counts update running totals, persist them to the exercise and
 * location tables, and then call checkTime, checkDistance or checkStep. Those checks end the
 * session at the goal or trigger spoken feedback. The fields define, definel, isSoundFeedBack and
 * startHalfFeedTime are shared by the checks and the feedback methods, so they set how often
 * anything is spoken. setData must run first, because it picks the feedback intervals and loads
 * the training voice file that playOnVoice answers to.
 */
package com.lorrario.rundayfree.ui.plan.view.run.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cd.h_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.RunningStartEvent;
import com.lorrario.rundayfree.event.StepEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.ui.common.manager.VoiceFeedHelper;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import dc.RunMapFragment;
import dc.RunSectionFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import q5.d_2;
import q5.i_2;

public class FreeRunningActivity extends BaseRunningActivity{
    /**
     * Last whole distance step already counted for feedback: whole kilometers or miles, or meters
     * in steps of 100 for plan type 7. checkDistanceFeedBack advances it by one step per call, so
     * after a sudden jump it catches up over several calls.
     */
    private int define = 0;
    /**
     * Next feedback threshold: running time in milliseconds for time feedback, or a step count for
     * STEPS courses. It starts at 300000 (five minutes in ms), and setData lowers it to 1000 for
     * walk STEPS courses.
     */
    private long definel = 300000;
    /**
     * Added to definel after each periodic time message: 300000 ms is every five minutes, and
     * setData raises it to 600000 ms for walk FREE and TIME courses.
     */
    private long timeGap = 300000;
    /**
     * Set once by startEvent, and only while the service is bound.
     */
    boolean isStartEvent;
    /**
     * Set in setData from the plan type; it chooses walk or run half-way messages and is passed to
     * every feedback text builder.
     */
    boolean walkUse = false;
    /**
     * serviceConnected calls startEvent only when this is zero or below; with the initial 9999
     * that call is skipped.
     */
    long elapsedTime = 9999;
    /**
     * Wall-clock milliseconds when the half-way message was last started; 0 means no mute window.
     * checkHalfFeedPlaying reads it and clears it.
     */
    private long startHalfFeedTime = 0;
    /**
     * Only loaded for plan type 7. Feedback is spoken when the 100 m counter define is a multiple
     * of it; for example, 500 gives messages at 500, 1000 and 1500 m.
     */
    private int testPlanInterval;

    /**
     * Latches after the half-way message so it plays at most once per activity. The step, time and
     * distance checks all share this flag.
     */
    private boolean isSoundFeedBack = false;
    /**
     * Step increment added to definel after each step announcement in checkStep.
     */
    private long stepGap = 1000;

    @Override
    protected void setRunInfo(){
        int planId = JsonUtil.getPlanType(this.planId);
        switch(planId){
            case 98:
                if(courseType == RunEnum.CourseType.FREE.ordinal()) {
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 125));
                    tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 128));

                    if(mileUse){
                        tvRunFree_Info1_Content02.setText(TimeUtil.getText(this, 42));
                    }else{
                        tvRunFree_Info1_Content02.setText(TimeUtil.getText(this, 41));
                    }
                }else if(courseType == RunEnum.CourseType.TIME.ordinal()){
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 125));
                    tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 127));

                    if(mileUse){
                        tvRunFree_Info1_Content02.setText(TimeUtil.getText(this, 42));
                    }else{
                        tvRunFree_Info1_Content02.setText(TimeUtil.getText(this, 41));
                    }
                    tvRunFree_Info2_Content02.setText(TimeUtil.getText(this, 168));
                }else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()){
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 128));
                    tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 127));
                    tvRunFree_Info2_Content02.setText(TimeUtil.getText(this, 168));
                }else if(courseType == RunEnum.CourseType.STEPS.ordinal()){
                    tvRunFree_Info1_Title.setText(R.string.text_125);
                    tvRunFree_Info2_Title.setText(R.string.text_128);
                    if(mileUse){
                        tvRunFree_Info1_Content02.setText(R.string.text_42);
                    }else{
                        tvRunFree_Info1_Content02.setText(R.string.text_41);
                    }
                }
                break;
            case 99:
                if(courseType == RunEnum.CourseType.FREE.ordinal()) {
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 125));
                    tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 128));
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 125));

                    // Indoor free sessions on plan type 99 give the second card the title used by
                    // TIME courses plus the text_168 unit, because updateExerciseActivity writes
                    // calories there. Outdoor sessions keep the other title, because updateTime
                    // writes the time into that card.
                    if(exerciseType == RunEnum.ExerciseType.INDOOR.getValue()){
                        tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 127));
                        tvRunFree_Info2_Content02.setText(R.string.text_168);
                    }else {
                        tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 128));
                    }

                    if(mileUse){
                        tvRunFree_Info1_Content02.setText(R.string.text_42);
                    }else{
                        tvRunFree_Info1_Content02.setText(R.string.text_41);
                    }
                }else if(courseType == RunEnum.CourseType.TIME.ordinal()){
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 125));
                    tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 127));

                    if(mileUse){
                        tvRunFree_Info1_Content02.setText(R.string.text_42);
                    }else{
                        tvRunFree_Info1_Content02.setText(R.string.text_41);
                    }
                    tvRunFree_Info2_Content02.setText(R.string.text_168);
                }else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()){
                    // Only outdoor DISTANCE courses on plan type 99 are relabeled; indoor ones
                    // keep whatever the labels already held.
                    if(exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {
                        tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 128));
                        tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 127));
                        if(mileUse){
                            tvRunFree_Info1_Content02.setText(R.string.text_42);
                        }else{
                            tvRunFree_Info1_Content02.setText(R.string.text_41);
                        }
                        tvRunFree_Info2_Content02.setText(R.string.text_168);
                    }
                }
                break;
            case 4:
                tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 125));
                tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 35));

                if(mileUse){
                    tvRunFree_Info1_Content02.setText(R.string.text_42);
                }else{
                    tvRunFree_Info1_Content02.setText(R.string.text_41);
                }
                break;
            case 5:
            case 7:
                // Plan types 5 and 7 relabel only outdoor sessions; the first card holds time,
                // filled by updateTime.
                if(exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {
                    tvRunFree_Info1_Title.setText(TimeUtil.getText(this, 128));
                    tvRunFree_Info2_Title.setText(TimeUtil.getText(this, 35));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getRunType(){
        int planId = JsonUtil.getPlanType(this.planId);
        switch (planId){
            case 4:
                courseType = RunEnum.CourseType.TIME.ordinal();
                break;
            case 5:
            case 7:
                courseType = RunEnum.CourseType.DISTANCE.ordinal();
                break;
            case 98:
            case 99:
                break;
            default:
                courseType = RunEnum.CourseType.NONE.ordinal();
                break;
        }
        return courseType;
    }

    @Override
    protected String getCourseName(){
        switch(planId){
            case 4:
                return getString(R.string.text_220000);
            case 5:
                return getString(R.string.text_220001);
            case 7:
                return getString(R.string.text_5005);
            case 1005:
                if(courseId == 100501){
                    return TimeUtil.getText(context, 1088);
                }else if(courseId == 100502){
                    return TimeUtil.getText(context, 1090);
                }else {
                    return TimeUtil.getText(this, courseModule.getT_Name());
                }
            case 1099:
                // For plan 1099 the first test is on courseType being 1001; only after that is
                // courseId compared.
                if(courseType == 1001) {
                    return TimeUtil.getText(context, 1091);
                }else{
                    if(courseId == 1004){
                        return TimeUtil.getText(context, 1095);
                    }else{
                        return TimeUtil.getText(this, courseModule.getT_Name());
                    }
                }
            case 1104:
                if(courseId == 110401){
                    return getString(R.string.text_1092);
                }
                return TimeUtil.getText(this, courseModule.getT_Name());
            case 98:
            case 99:
                if(courseType == RunEnum.CourseType.FREE.ordinal()) {
                    if(courseId == RunEnum.FreeRunType.FREE_WALK.getValue()){
                        return getString(R.string.text_6603);
                    }else if(courseId == RunEnum.FreeRunType.FREE_RUN.getValue()){
                        return getString(R.string.text_292);
                    }else{
                        return TimeUtil.getText(this, courseModule.getT_Name());
                    }
                }else if(courseType == RunEnum.CourseType.TIME.ordinal()){
                    if(courseId == RunEnum.FreeRunType.FREE_WALK_TIME.getValue()){
                        return getString(R.string.text_2085);
                    }else if(courseId == RunEnum.FreeRunType.FREE_RUN_TIME.getValue()){
                        return getString(R.string.text_293);
                    }else{
                        return TimeUtil.getText(this, courseModule.getT_Name());
                    }
                }else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()){
                    if(courseId == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue()){
                        return getString(R.string.text_2086);
                    }else if(courseId == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue()){
                        return getString(R.string.text_294);
                    }else{
                        return TimeUtil.getText(this, courseModule.getT_Name());
                    }
                }else if(courseType == RunEnum.CourseType.STEPS.ordinal()){
                    if(courseId == RunEnum.FreeRunType.FREE_WALK_STEPS.getValue()){
                        return getString(R.string.text_2087);
                    }else{
                        return TimeUtil.getText(this, courseModule.getT_Name());
                    }
                }else{
                    return TimeUtil.getText(this, courseModule.getT_Name());
                }
            default:
                // Other plan IDs above 1000 get their title from RundayUtil; every remaining plan
                // gets an empty name.
                if(planId > 1000){
                    return RundayUtil.getPlanTitle(this, planId, courseId, false);
                }
                return "";
        }
    }

    @Override
    protected String getStartDialogTitle() {
        if (RundayUtil.isWalkPlan(planId)) {
            return getString(R.string.text_2080);
        } else {
            return getString(R.string.text_100153);
        }
    }

    @Override
    protected String getStartDialogSound() {
        if (RundayUtil.isWalkPlan(planId)) {
            return "_2089.m4a";
        } else {
            return "_1263.m4a";
        }
    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean isFinish, boolean isTtsUse){
        ArrayList<String> endList = new ArrayList<>();

        StringBuilder string = new StringBuilder();
        string.append(getEndVoicePath(isTtsUse));

        if(JsonUtil.getPlanType(planId) == 4 || JsonUtil.getPlanType(planId) == 5 || JsonUtil.getPlanType(planId) == 7 || courseType == RunEnum.CourseType.DISTANCE.ordinal()|| courseType == RunEnum.CourseType.STEPS.ordinal() || courseType == RunEnum.CourseType.TIME.ordinal()){
            if(isFinish){
                string.append("_1265.m4a");
            }else{
                string.append("_1217.m4a");
            }
        }else{
            string.append("_1210.m4a");
        }

        endList.add(string.toString());
        return endList;
    }

    @Override
    protected void setData() {
        super.setData();
        if(JsonUtil.getPlanType(planId) == 7){
            // Only plan type 7 loads the interval. The modulo in checkDistanceFeedBack is reached
            // only for plan type 7, so other plans never divide by the default 0.
            testPlanInterval = mAppData.getTestPlanData().getFeedbackTimeInterval();
        }
        walkUse = RundayUtil.isWalkPlan(JsonUtil.getPlanType(planId));
        // For walk plans, FREE and TIME courses slow periodic time feedback to every 600000 ms
        // (ten minutes). STEPS courses start the step threshold at 1000, so the first step
        // announcement comes just past 1000 steps and the next ones follow every stepGap steps.
        if(walkUse) {
            if (courseType == RunEnum.CourseType.FREE.ordinal() || courseType == RunEnum.CourseType.TIME.ordinal()) {
                definel = 600000;
                timeGap = 600000;
            }else if(courseType == RunEnum.CourseType.STEPS.ordinal()){
                definel = 1000;
            }
        }

        // The voice helper is a shared instance, so it is reset before initRemoteVoiceFile loads
        // this course's training file and registers this activity as its listener.
        VoiceFeedHelper.getInstance(this).reset();

        initRemoteVoiceFile();
    }

    @Override
    protected void serviceConnected() {
        // startEvent runs before the superclass handling, and only when elapsedTime is zero or
        // below.
        if(elapsedTime <= 0){
            LogUtil.debug("################# serviceConnection -> startEvent");
            startEvent();
        }

        super.serviceConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The step counter is stopped after the base class has finished its own teardown.
        stopStepCounter();
    }

    @Override
    protected void setGoalValue() {
        int planType = JsonUtil.getPlanType(planId);
        switch (planType) {
            case 98:
            case 99:
                goalTime = courseData.getFreeGoalTime();
                goalDistance = courseData.getFreeGoalDistance();
                goalSteps = courseData.getGoalSteps();
                break;
            default:
                goalTime = courseData.getGoalTime();
                goalDistance = courseData.getGoalDistance();
                goalSteps = courseData.getGoalSteps();
                break;
        }

        LogUtil.debug("setGoalValue goalDistance : " + goalDistance);
    }

    @Override
    protected void createDB() {
        super.createDB();

        if(dbobject.exercise != null) {
            ExerciseDialy table = new ExerciseDialy();
            table.setExerciseId(dbobject.exercise.getId());
            table.setShoesId(dbobject.exercise.getShoesId());
            dbManager.addObject(table);
        }
    }

    @Override
    protected void setViewPagerFragment() {
        // Indoor sessions get only the section page. Other exercise types add a map page after it,
        // so the section page comes first in both cases.
        if(exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
            cFragmentPagerAdapter.addFragment(RunSectionFragment.newInstance(getRunType(), getExerciseType(), goalTime, goalDistance, goalSteps), getString(R.string.text_122), R.drawable.run_section);
        }else{
            cFragmentPagerAdapter.addFragment(RunSectionFragment.newInstance(getRunType(), getExerciseType(), goalTime, goalDistance, goalSteps), getString(R.string.text_122), R.drawable.run_section);
            cFragmentPagerAdapter.addFragment(RunMapFragment.newInstance(), getString(R.string.text_123), R.drawable.run_map);
        }
    }

    @Override
    protected void updateExerciseActivity(double totalDistance, double nowPace, double totalCalorie, int totalStep) {
        LogUtil.info("updateExerciseActivity : " + totalDistance + "/" + nowPace + "/" + totalCalorie + "/" + totalStep);
        String distanceTxt;
        if (mileUse) {
            distanceTxt = LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_MILE, totalDistance);
        } else {
            distanceTxt = LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_KM, totalDistance);
        }
        String caloriesTxt = LocationUtil.formatDistance(LocationUtil.UNIT.CALORIE, totalCalorie);

        int planId = JsonUtil.getPlanType(this.planId);
        switch (planId) {
            case 4:
                if(mileUse) {
                    tvRunFree_Info1_Content01.setText(distanceTxt);
                    tvRunFree_Info1_Content02.setText(R.string.text_42);
                }else{
                    tvRunFree_Info1_Content01.setText(distanceTxt);
                    tvRunFree_Info1_Content02.setText(R.string.text_41);
                }

                //사용자 체중이 0일 경우 여기서 칼로리가 측정되지 않음.
                if(userData.getWeight() > 0) {
                    tvRunFree_Info2_Content01.setText(caloriesTxt);
                }else {
                    tvRunFree_Info2_Content01.setText("--");
                    tvRunFree_Info2_Content02.setText(R.string.text_168);
                }
                break;
            case 99:
                if(courseType != RunEnum.CourseType.DISTANCE.ordinal()){
                    if(mileUse) {
                        tvRunFree_Info1_Content01.setText(distanceTxt);
                        tvRunFree_Info1_Content02.setText(R.string.text_42);
                    }else{
                        tvRunFree_Info1_Content01.setText(distanceTxt);
                        tvRunFree_Info1_Content02.setText(R.string.text_41);
                    }
                }

                // Outdoor free runs on plan type 99 stop here, because updateTime writes the
                // elapsed time into the second card in that case.
                if(courseType == RunEnum.CourseType.FREE.ordinal() && exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()){
                    return;
                }

                //사용자 체중이 0일 경우 여기서 칼로리가 측정되지 않음.
                if(userData.getWeight() > 0){
                    tvRunFree_Info2_Content01.setText(caloriesTxt);
                }else{
                    tvRunFree_Info2_Content01.setText("--");
                    tvRunFree_Info2_Content02.setText(R.string.text_168);
                }
                break;
            case 5:
            case 7:
                //사용자 체중이 0일 경우 여기서 칼로리가 측정되지 않음.
                if(userData.getWeight() > 0) {
                    tvRunFree_Info2_Content01.setText(caloriesTxt);
                }else{
                    tvRunFree_Info2_Content01.setText("--");
                    tvRunFree_Info2_Content02.setText(R.string.text_168);
                }
                break;
            case 98:
                if(courseType != RunEnum.CourseType.DISTANCE.ordinal()){
                    if(mileUse) {
                        tvRunFree_Info1_Content01.setText(distanceTxt);
                        tvRunFree_Info1_Content02.setText(R.string.text_42);
                    }else {
                        tvRunFree_Info1_Content01.setText(distanceTxt);
                        tvRunFree_Info1_Content02.setText(R.string.text_41);
                    }
                }

                // On plan type 98, FREE and STEPS courses skip calories, because updateTime shows
                // the time in the second card for them.
                if(courseType != RunEnum.CourseType.FREE.ordinal() && courseType != RunEnum.CourseType.STEPS.ordinal()) {
                    //사용자 체중이 0일 경우 여기서 칼로리가 측정되지 않음.
                    if(userData.getWeight() > 0) {
                        tvRunFree_Info2_Content01.setText(caloriesTxt);
                    }else{
                        tvRunFree_Info2_Content01.setText("--");
                        tvRunFree_Info2_Content02.setText(R.string.text_168);
                    }
                }
                break;
        }
    }

    @Override
    protected void updateTime(long runningTime) {
        String timetxt = TimeUtil.formatTime(runningTime);

        switch (JsonUtil.getPlanType(planId)) {
            case 5:
            case 7:
                tvRunFree_Info1_Content01.setText(timetxt);
                tvRunFree_Info1_Content02.setVisibility(View.GONE);
                break;
            case 98:
                // On plan type 98, only DISTANCE courses show time in the first card. TIME courses
                // write nothing here, and FREE and STEPS courses use the second card.
                if(courseType != RunEnum.CourseType.FREE.ordinal() && courseType != RunEnum.CourseType.STEPS.ordinal()){
                    if(courseType == RunEnum.CourseType.DISTANCE.ordinal()){
                        tvRunFree_Info1_Content01.setText(timetxt);
                        tvRunFree_Info1_Content02.setVisibility(View.GONE);
                    }
                }else {
                    tvRunFree_Info2_Content01.setText(timetxt);
                    tvRunFree_Info2_Content02.setVisibility(View.GONE);
                }
                break;
            case 99:
                if(courseType == RunEnum.CourseType.FREE.ordinal() && exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {
                    tvRunFree_Info2_Content01.setText(timetxt);
                    tvRunFree_Info2_Content02.setVisibility(View.GONE);
                }else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()){
                    tvRunFree_Info1_Content01.setText(timetxt);
                    tvRunFree_Info1_Content02.setVisibility(View.GONE);
                }
                break;
        }
    }

    @h_2
    public void getEvent(RunningStartEvent startEvent) {
        runningStart = startEvent.isRunningStart();
    }

    @h_2
    public void getStep(StepEvent stepEvent) {
        totalStep = stepEvent.getSteps();
        LogUtil.info("free getStepCount Steps : " + totalStep);

        if(!autoEnd){
            if( courseType == RunEnum.CourseType.STEPS.ordinal() ){
                totalStep = getStepCount();
                updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
                checkStep();
            }
        }
    }

    @h_2
    public void getEvent(LocationChangeEvent locationEvent) {
        setGpsState(locationEvent.getLocationObj());

        if (dbobject != null) {
            Exercise table = dbobject.exercise;

            ExerciseObject exerciseData = locationEvent.getExerciseObj();
            int ret = -1;
            if (exerciseData != null) {
                // Remembers when data last arrived; the else branch below uses this to decide
                // whether the shown pace is stale.
                lastUpdateRunningTime = runningTime;

                totalStep = getStepCount();
                totalDistance = exerciseData.getTotalDistance();
                totalCalorie = exerciseData.getTotalCalorie();
                nowPace = exerciseData.getNowPace();
                avgPace = exerciseData.getAvgPace();

                updateExerciseActivity(totalDistance, nowPace, totalCalorie, totalStep);
                updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);

                setUserData(totalDistance, totalCalorie, nowPace, avgPace);

                // Average pace in minutes per kilometer: 16.666… is 1000 m divided by 60 s, and
                // that is divided by the speed in m/s. For example, 2 km in 600000 ms gives 2000 /
                // 600 = 3.333 m/s, and 16.667 / 3.333 = 5.0. The next lines reset it to 0 while no
                // distance exists.
                totalAvgPace = 16.666666666667 / (totalDistance * 1000 / (runningTime/1000));
                if(totalDistance <= 0){
                    totalAvgPace = 0;
                }

                // Attaches the current step count to the location's extras under the key
                // extra_stepcount_data. Any failure is only printed, so the update carries on.
                try {
                    Bundle b = new Bundle();
                    b.putInt("extra_stepcount_data", getStepCount());
                    locationEvent.getLocationObj().nowLocation.setExtras(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ContentValue contentValue = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exerciseData.getLocationCount(), totalStep, courseType);
                // ret stays -1 when no exercise data arrived or when updateObject returns -1;
                // checkDistance at the end runs only when ret is something else.
                ret = dbManager.updateObject(table, table.getId(), contentValue);

                // A new section starts at every whole distance unit
                int sectionNumber = (int) totalDistance;
                // Entering a new whole unit records the current time as the section's start.
                // Otherwise the section's distance and time are measured from that start. Section
                // pace is minutes per unit and is computed only past 0.05, so a tiny distance
                // cannot produce a huge pace. Example: a section that started at 360000 ms, now at
                // 1.5 and 660000 ms, gives 300000 ms = 5 min over 0.5, a pace of 10.
                if (sectionNumber != sectionIndex) {
                    sectionIndex = sectionNumber;
                    preSectionTime = runningTime;
                } else {
                    double subDistance = sectionIndex == 0 ? totalDistance : totalDistance - sectionIndex;
                    curSectionDistance = subDistance;
                    curSectionTime = sectionIndex == 0 ? runningTime : runningTime - preSectionTime;

                    if (curSectionDistance > 0.05f) {
                        curSectionPace = (float) (curSectionTime / 1000.f / 60.f) / curSectionDistance;
                    }
                }
            } else {
                // Without fresh exercise data, the shown pace drops to 0 once more than
                // paceResetTime has passed since the last data update, so a stopped runner does
                // not keep showing an old pace.
                double pace = (runningTime - lastUpdateRunningTime) > paceResetTime ? 0 : nowPace;
                updateExerciseFragment(totalDistance, pace, totalCalorie, totalStep);
            }

            LocationObject locationData = locationEvent.getLocationObj();

            if (locationData != null && locationData.getNowLocation() != null) {
                // Points restored from an interrupted session are handed to this location object
                // once; the list is cleared after the fragment update, so later events skip this
                // block. With more than 100 restored points, the cadence base moves to 100 entries
                // before the end, and a negative index is clamped to 0.
                if( restoreLocationList != null) {
                    locationData.setRestoreList(restoreLocationList);
                    stepCount = TimeUtil.getLastStepCount(restoreLocationList);
                    if (restoreLocationList.size() > 0) {
                        if (restoreLocationList.size() > 100) {
                            beforeIndex = restoreLocationList.size() - 100;
                        }
                        if (beforeIndex < 0) {
                            beforeIndex = 0;
                        }
                        beforeRunningTime = restoreLocationList.get(beforeIndex).getRealExerciseTime();
                        beforeSteps = restoreLocationList.get(beforeIndex).getStepCount();
                        beforeCadence = restoreLocationList.get(beforeIndex).getCadence();
                    }
                }
                updateLocationFragment(totalDistance, locationData);
                restoreLocationList = null;

                int cadence;
                // Cadence compares the current steps and time against a base point. Early in the
                // run (before minGap and with fewer than 60 stored points) the base is the first
                // point. After that, the base is locationList[beforeIndex], and beforeIndex
                // advances by one per update, so the base slides along the list. With no stored
                // points, or with beforeIndex past the end, cadence is 0.
                if (locationList.size() > 0 && beforeIndex < locationList.size()) {
                    if(runningTime < minGap && locationList.size() < 60) {
                        beforeRunningTime = locationList.get(0).getRealExerciseTime();
                        beforeSteps = locationList.get(0).getStepCount();
                        beforeCadence = locationList.get(0).getCadence();
                        cadence = TimeUtil.getCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                    }else{
                        beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
                        beforeSteps = locationList.get(beforeIndex).getStepCount();
                        beforeCadence = locationList.get(beforeIndex).getCadence();
                        beforeIndex++;
                        cadence = TimeUtil.getCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                    }
                } else {
                    cadence = 0;
                }
                Location location = createLocation(table, locationData.getNowLocation(), runningTime, totalDistance, 0, getStepCount(), cadence, locationData.allLocation);
                // The new row is both kept in locationList, where the cadence base is read, and
                // saved to the database.
                locationList.add(location);
                dbManager.addObject(location);
            }

            if(ret != -1) {
                checkDistance();
            }
        }
    }

    @Override
    @h_2
    public void getTime(TrainingEvent.TimeModel timeObj) {
        super.getTime(timeObj);

        runningTime = timeObj.getTotalTime();
        int ret = -1;

        if(dbobject != null) {
            try {
                Exercise table = dbobject.exercise;
                ContentValue contentValue = createExerciseTime(runningTime);
                ret = dbManager.updateObject(table, table.getId(), contentValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The time label is refreshed for plan type 98 or for any outdoor session, except on TIME
        // courses.
        if(JsonUtil.getPlanType(planId) == 98 || exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()){
            if(courseType != RunEnum.CourseType.TIME.ordinal()){
                updateTime(runningTime);
            }
        }

        updateTimeFragment(runningTime);
        updateStepFragment(getStepCount());

        if(useCheerUp) {
            showCheerUpMsg(runningTime);
        }

        if(ret != -1){
            checkTime();
        }
    }

    @Override
    public void playOnVoice(final int voiceType, String tts, Training training){
        LogUtil.debug("#### playOnVoice : " + tts);
        switch(voiceType){
            case 0:
            case 1:
                if(!StringUtil.isEmpty(tts)){
                    if(stepPlayer != null) {
                        stepPlayer.speak(tts);
                    }
                }
                break;
            case 31:
                playDistanceFeedBack();
                break;
        }
    }

    /**
     * Acts only for STEPS courses. Reaching the goal clamps totalStep to goalSteps, sets autoEnd
     * and ends the exercise. Otherwise the half-way message plays once; on that call the interval
     * check is skipped. After that, each time steps pass definel, definel grows by stepGap and
     * step feedback plays. For a walk course, definel starts at 1000, so feedback at 1001 steps
     * moves it to 2000.
     */
    protected void checkStep(){
        if( courseType == RunEnum.CourseType.STEPS.ordinal() ){
            if(totalStep >= goalSteps){
                totalStep = goalSteps;
                autoEnd = true;
                LogUtil.info("endExerciseCall : " + totalStep + "/" + goalSteps);
                endExerciseCall();
            } else if(totalStep >= goalSteps / 2 && !isSoundFeedBack){
                startHalfFeedTime = System.currentTimeMillis();
                playHalfFeedBack();
                isSoundFeedBack = true;
            }else{
                if(totalStep > definel){
                    definel = definel + stepGap;
                    playStepFeedBack();
                }
            }
        }
    }

    /**
     * Plan type 98 FREE courses get only periodic time feedback every timeGap. TIME courses with a
     * planId of 1000 or more end at goalTime; before that, they hand the elapsed seconds to the
     * voice helper when the course has a remote file name other than the text null. Lower plan IDs
     * end at goalTime, play the half-way message once, and otherwise give periodic time feedback.
     * With definel at 300000, feedback plays at 300001 ms and the next one comes after 600000 ms.
     */
    protected void checkTime(){
        if( JsonUtil.getPlanType(planId) == 98 && courseType == RunEnum.CourseType.FREE.ordinal()) {
            if (runningTime > definel) {
                definel = definel + timeGap;
                playTimeFeedBack();
            }
        } else if(courseType == RunEnum.CourseType.TIME.ordinal()) {
            if(planId >= 1000) {
                if(runningTime >= goalTime){
                    runningTime = goalTime;
                    autoEnd = true;
                    endExerciseCall();
                }else {
                    if(courseModule.getRemoteFile() != null && !courseModule.getRemoteFile().equals("null")){
                        VoiceFeedHelper.getInstance(getContext()).callRunTimeVoiceFile(runningTime / 1000.0f);
                    }
                }
            }else{
                if(runningTime >= goalTime){
                    runningTime = goalTime;
                    autoEnd = true;
                    endExerciseCall();
                }else if(runningTime >= goalTime / 2 && !isSoundFeedBack) {
                    startHalfFeedTime = System.currentTimeMillis();
                    playHalfFeedBack();
                    isSoundFeedBack = true;
                }else{
                    if(runningTime > definel){
                        definel = definel + timeGap;
                        playTimeFeedBack();
                    }
                }
            }
        }
    }

    /**
     * Plan type 99 FREE courses get only distance feedback. DISTANCE courses that are not indoor
     * end once totalDistance reaches goalDistance, and the distance is clamped to the goal. Before
     * the goal, plan IDs of 1000 or more go straight to checkDistanceFeedBack, while lower IDs
     * first play the half-way message once at half the goal.
     */
    protected void checkDistance(){
        if( JsonUtil.getPlanType(planId) == 99 && courseType == RunEnum.CourseType.FREE.ordinal() ){
            checkDistanceFeedBack();
        }else if( courseType == RunEnum.CourseType.DISTANCE.ordinal() && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            if (planId >= 1000) {
                if (Double.compare(totalDistance, goalDistance) >= 0) {
                    totalDistance = goalDistance;
                    autoEnd = true;
                    endExerciseCall();
                } else {
                    checkDistanceFeedBack();
                }
            } else {
                if (Double.compare(totalDistance, goalDistance) >= 0) {
                    totalDistance = goalDistance;
                    autoEnd = true;
                    endExerciseCall();
                }else if(Double.compare(totalDistance, goalDistance / 2) >= 0 && !isSoundFeedBack) {
                    startHalfFeedTime = System.currentTimeMillis();
                    playHalfFeedBack();
                    isSoundFeedBack = true;
                } else {
                    checkDistanceFeedBack();
                }
            }
        }
    }

    @Override
    @h_2
    public void getMusicEvent(MusicEvent musicEvent){
        super.getMusicEvent(musicEvent);
    }

    @Override
    @h_2
    public void getGpsEvent(GpsStatusObject gpsObj){
        super.getGpsEvent(gpsObj);
    }

    private void startEvent() {
        // Repeated calls have no effect once the flag is set, and nothing happens while the
        // service is unbound.
        if (mBound && !isStartEvent) {
            isStartEvent = true;
        }
    }

    /**
     * Decides whether the current distance deserves a spoken update, using define to remember
     * which step was last handled. Plan type 7 counts in 100 m steps with its own interval; other
     * plans count whole kilometers or miles, or defer to the remote voice file.
     */
    private void checkDistanceFeedBack(){
        if(JsonUtil.getPlanType(planId) == 7) {
            // Truncates the distance to 100 m steps expressed in meters: 1.27 becomes 12, then
            // 1.2, then 1200.
            int totalDistanceas = (int) ((int) (totalDistance * 10) / (double) 10 * 1000);
            // define catches up by 100 m per call, so after a jump of several steps the following
            // calls keep stepping until it matches.
            if (define != totalDistanceas) {
                define = define + 100;
                if (define % testPlanInterval == 0) {
                    playDistanceFeedBack();
                }
            }
        }else{
            double totalDistanceas = totalDistance;
            if(mileUse){
                // 0.621371 converts kilometers to miles, so in mile mode the built-in schedule
                // follows whole miles.
                totalDistanceas *= 0.621371;
            }

            LogUtil.debug("Running planId = " + planId);
            LogUtil.debug("Running planId = " + totalDistance);
            // Courses with a remote voice file and a planId of 1000 or more pass meters to the
            // voice helper (totalDistance * 1000, not the mile value) instead of using the
            // built-in schedule.
            if(courseModule.getRemoteFile() != null && !courseModule.getRemoteFile().equals("null") &&  planId >= 1000){
                VoiceFeedHelper.getInstance(getContext()).callRunVoiceFile((float) totalDistance * 1000.0f);
            }else{
                // Distance value to Integer
                int distanceStep = (int) totalDistanceas;
                // When the whole-unit value changes, define moves up by one. Below 50 units every
                // change speaks; from 50 to under 100, only when the current unit is a multiple of
                // 5; from 100 up, only multiples of 10. For example, 55.3 gives step 55, a
                // multiple of 5, so it speaks.
                if (define != distanceStep) {
                    define = define + 1;
                    if (totalDistanceas > 0 && totalDistanceas < 50) {
                        playDistanceFeedBack();
                    } else if (totalDistanceas >= 50 && totalDistanceas < 100) {
                        if (distanceStep % 5 == 0) {
                            playDistanceFeedBack();
                        }
                    } else if (totalDistanceas >= 100) {
                        if (distanceStep % 10 == 0) {
                            playDistanceFeedBack();
                        }
                    }
                }
            }
        }
    }

    private void playDistanceFeedBack() {
        // Stays silent within 20 s of a half-way message and during the first second of running.
        if(checkHalfFeedPlaying()) {
            return;
        }
        if(runningTime > 1000) {
            StringBuilder tts = new StringBuilder();
            String extTts = "";
            // DISTANCE courses and plan type 99 use distance feedback with the overall average
            // pace. Plan type 7 uses test feedback with the current section pace. Other plans
            // prepend a cheer message and use time feedback with the section pace.
            if(courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                extTts = voiceFeedback.getDistanceFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
            } else {
                int planId = JsonUtil.getPlanType(this.planId);
                switch (planId) {
                    case 7:
                        extTts = voiceFeedback.getTestFeedback(mileUse, speedUse, curSectionPace, totalDistance, runningTime);
                        break;
                    case 99:
                        extTts = voiceFeedback.getDistanceFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
                        break;
                    default:
                        // (int)(Math.random() * 2) yields 0 or 1, so the cheer array needs at
                        // least two entries.
                        int randindex = (int) (Math.random() * 2);
                        tts.append(voiceFeedback.getCheerMessages()[randindex]);
                        extTts = voiceFeedback.getTimeFeedback(mileUse, speedUse, walkUse, curSectionPace, totalDistance, totalStep, runningTime);
                        break;
                }
            }

            LogUtil.debug("#### curSectionPace : " + curSectionPace + ", feed : " + extTts);

            if (!StringUtil.isEmpty(extTts)) {
                tts.append(extTts);
            }
            stepPlayer.speak(tts.toString());
        }
    }

    private void playHalfFeedBack(){
        // Speaks only once an average pace exists. Callers set startHalfFeedTime and
        // isSoundFeedBack before calling, so other feedback is muted for 20 s and the half-way
        // message is used up even when nothing is spoken here.
        if(totalAvgPace > 0) {
            String[] half;
            String extTts = "";
            StringBuilder tts = new StringBuilder();
            if(JsonUtil.getPlanType(planId) == 7) {
                // (int)(Math.random() * 1) is always 0, so the first test half message is used.
                int randindex = (int) (Math.random() * 1);
                tts.append(voiceFeedback.getTestHalfMessages()[randindex]);
                extTts = voiceFeedback.getTestFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
            }else{
                if(walkUse) {
                    half = voiceFeedback.getHalfWalkMessages();
                } else {
                    half = voiceFeedback.getHalfRunMessages();
                }
                // Picks a random walk or run half message. Plan type 4 and TIME courses then add
                // time feedback; everything else adds distance feedback, joined with a comma.
                tts.append(half[(int) (Math.random() * half.length)]);
                if((JsonUtil.getPlanType(planId) == 4 || courseType == RunEnum.CourseType.TIME.ordinal())){
                    extTts = voiceFeedback.getTimeFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
                }else {
                    extTts = voiceFeedback.getDistanceFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
                }
            }
            if(!StringUtil.isEmpty(extTts)){
                tts.append("," + extTts);
            }
            stepPlayer.speak(tts.toString());
        }
    }

    private void playStepFeedBack(){
        if(checkHalfFeedPlaying()) {
            return;
        }

        // Also stays silent without a voiceFeedback, or at one step or fewer.
        if(voiceFeedback == null || totalStep <= 1){
            return;
        }

        StringBuilder tts = new StringBuilder();
        int index = (int) (Math.random() * 2);
        tts.append(voiceFeedback.getCheerMessages()[index]);

        String extTts;
        // The spoken step count is rounded down to whole hundreds: 2345 becomes 2300.
        int t = (int)Math.floor(totalStep / 100) * 100;
        extTts = voiceFeedback.getStepFeedback(mileUse, totalDistance, t, runningTime);

        if(!StringUtil.isEmpty(extTts)){
            tts.append("," + extTts);
        }
        if(stepPlayer != null) {
            stepPlayer.speak(tts.toString());
        }
    }

    private void playTimeFeedBack(){
        if(checkHalfFeedPlaying()) {
            return;
        }
        // Needs more than one second of running; it then speaks a random cheer followed by time
        // feedback that uses the overall average pace.
        if(runningTime > 1000) {
            StringBuilder tts = new StringBuilder();
            int index = (int) (Math.random() * 2);
            tts.append(voiceFeedback.getCheerMessages()[index]);
            String extTts = voiceFeedback.getTimeFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
            if(!StringUtil.isEmpty(extTts)){
                tts.append("," + extTts);
            }
            if(stepPlayer != null) {
                stepPlayer.speak(tts.toString());
            }
        }
    }

    @Override
    protected void onDoubleTabFeedBack(){
        playManualFeedBack();
    }

    /**
     * A double tap speaks the current status at once, without a cheer prefix. STEPS courses get
     * step feedback with the exact, unrounded count; TIME courses get time feedback; all others
     * get distance feedback. The same 20 s mute and first-second skip apply as for the automatic
     * messages.
     */
    private void playManualFeedBack(){
        if(checkHalfFeedPlaying()) {
            return;
        }

        if(runningTime > 1000) {
            String extTts;
            if(courseType == RunEnum.CourseType.STEPS.ordinal()) {
                extTts = voiceFeedback.getStepFeedback(mileUse, totalDistance, totalStep, runningTime);
            }else if(courseType == RunEnum.CourseType.TIME.ordinal()){
                extTts = voiceFeedback.getTimeFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
            }else{
                extTts = voiceFeedback.getDistanceFeedback(mileUse, speedUse, walkUse, totalAvgPace, totalDistance, totalStep, runningTime);
            }
            if(stepPlayer != null) {
                stepPlayer.speak(extTts);
            }
        }
    }

    @Override
    protected void restoreExercise(Exercise restoreTable){
        super.restoreExercise(restoreTable);
    }

    /**
     * Returns true while fewer than 20 whole seconds have passed since startHalfFeedTime; the cast
     * truncates, so 19.9 s still counts. Once the window has passed, it clears startHalfFeedTime
     * to 0, which makes later calls see a huge elapsed time and return false until a new half-way
     * message sets it again. It uses wall-clock time, not runningTime.
     */
    private boolean checkHalfFeedPlaying(){
        boolean isPlaying = false;
        long gap = 20;
        double elapsedTime = (double)(System.currentTimeMillis() - startHalfFeedTime) / 1000.0;
        if((long)elapsedTime < gap){
            isPlaying = true;
            return isPlaying;
        }
        startHalfFeedTime = 0;
        return isPlaying;
    }

    private void initRemoteVoiceFile(){
        // Without a usable T_File name (null, empty or the text null), no training file is loaded,
        // so playOnVoice receives nothing from the helper.
        try {
            String tFile = courseModule.getT_File();
            if (tFile == null) {
                return;
            }
            if(tFile.isEmpty()){
                return;
            }
            if(tFile.equals("null")){
                return;
            }
            String remoteFile = courseModule.getRemoteFile();

            boolean hasRemoteValue = remoteFile != null;
            hasRemoteValue = hasRemoteValue && !remoteFile.isEmpty();
            hasRemoteValue = hasRemoteValue && !remoteFile.equals("null");
            // Without a remote file name, the bundled training file is loaded straight away.
            if(!hasRemoteValue){
                initVoiceFile(tFile);
            }else{
                // The fetch completes asynchronously. When task.p() is true, the remote config
                // string named by remoteFile is parsed as a JSON object, and its array under the
                // tFile key becomes the Training list. A parse failure is recorded to Crashlytics,
                // and no training file is set on that path. When task.p() is false, the bundled
                // file is used instead.
                remoteConfigManager.fetchAndActivate(new d_2<Boolean>() {
                    @Override
                    public void onComplete(@NonNull i_2<Boolean> task) {
                        if(task.p()){
                            try {
                                LogUtil.debug("remoteFile : " + remoteFile + "/ tFile : " + tFile);
                                JSONObject json = new JSONObject(remoteConfigManager.getString(remoteFile));
                                String content = json.getJSONArray(tFile).toString();
                                List<Training> list = JsonUtil.getGson().fromJson(content, new TypeToken<List<Training>>() {
                                }.getType());
                                VoiceFeedHelper.getInstance(getContext())
                                        .setTrainingFile(list)
                                        .setVoiceListener(FreeRunningActivity.this);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }else{
                            initVoiceFile(tFile);
                        }
                    }
                });
            }
        }catch(Exception e){
            // Any exception while reading the course module or starting the fetch is only logged,
            // which leaves the helper without a new training file.
            LogUtil.info("initRemoteVoiceFile : " + e.getMessage());
        }
    }

    private void initVoiceFile(String tFile){
        // Builds an asset path from the name; for example, T1 gives json/T1.json. It then
        // registers this activity so that playOnVoice receives the helper's events.
        String path = String.format("json/%s.json", tFile);
        VoiceFeedHelper.getInstance(getContext())
                .setTrainingFile(path)
                .setVoiceListener(this);
    }
}
