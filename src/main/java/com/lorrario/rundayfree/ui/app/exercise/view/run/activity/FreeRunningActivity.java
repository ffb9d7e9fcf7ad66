/*
 * Runs a free or goal-based workout screen: it reacts to time, location and step events, keeps
 * running totals, saves them to the database and fills two on-screen info slots. setRunInfo picks
 * each slot's data type, and updateExerciseActivity and updateTime then write values only into the
 * slot whose type matches. Goal checks (checkTime, checkDistance, checkStep) run after each event
 * and either end the exercise or play voice feedback. A half-goal announcement holds back other
 * automatic and manual feedback for 20 seconds. setData must run before events arrive, because it
 * sets the feedback thresholds and builds feedbackConfig, which every feedback player needs.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.RunningStartEvent;
import com.lorrario.rundayfree.common.eventbus.StepEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.FreeRunType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.RunningDataType;
import com.lorrario.rundayfree.ui.common.manager.VoiceFeedHelper;

import app.media.VoiceFeedbackConfig;
import app.media.VoiceFeedbackData;
import app.media.MixedCourseFeedback;
import app.media.PaceFeedback;
import app.media.StepCountFeedback;
import app.media.TimeFeedback;

import data.VoiceTypes;

import remoteconfig.RemoteConfigManager;

import app.prefs.AppConfig;

import app.exercise.ui.FreeSectionFragment;
import app.exercise.ui.GoogleMapFragment;


import logging.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import event.EventSubscriber;

import org.json.JSONObject;

/**
 * Most of the state read here (planId, courseType, runningTime, totalDistance, stepPlayer, the
 * info views, dbManager) is inherited from FreeRunActivity; this subclass decides what to show,
 * when to give feedback and when the goal is met.
 */
public class FreeRunningActivity extends FreeRunActivity {
    /**
     * Location-count threshold for cadence in getEvent: while fewer than 60 locations are stored
     * and runningTime is below minGap, cadence is measured from the first stored location.
     */
    private static final int WALK_INTERVAL = 60;
    /**
     * Progress counter for distance feedback in checkDistanceFeedBack, starting at 0: it holds
     * metres in 100 m steps for type-7 plans, and whole km or mile units otherwise.
     */
    private int define = 0;
    /**
     * Feedback spacing in metres for type-7 plans, read from the grade table in setData; it is the
     * divisor in define % testPlanInterval, so it must be nonzero when that branch runs.
     */
    private int testPlanInterval;
    /**
     * Data type for the first info slot; NONE makes every slot switch in this class skip it.
     */
    private RunEnum.RunningDataType firstDataType = RunEnum.RunningDataType.NONE;
    /**
     * Data type for the second info slot; setRunInfo assigns it together with firstDataType.
     */
    private RunEnum.RunningDataType secondDataType = RunEnum.RunningDataType.NONE;
    /**
     * Wall-clock milliseconds at which the half-goal feedback started; 0 means no hold is active,
     * because checkHalfFeedPlaying then measures from the epoch and returns false.
     */
    private long startHalfFeedTime = 0;
    /**
     * Makes the half-goal announcement play at most once; nothing in this class sets it back to
     * false.
     */
    private boolean isHalfFeedbackPlayed = false;
    /**
     * Built at the end of setData from plan, course, units and walking or hiking flags; every
     * feedback object created here takes it.
     */
    private VoiceFeedbackConfig feedbackConfig;

    /**
     * Set to true by startEvent, and only while the service is bound.
     */
    boolean isStartEvent;
    /**
     * Set in setData from the normalized plan id; it selects the longer walking intervals and is
     * passed into the announcements and feedbackConfig.
     */
    boolean walkUse = false;
    /**
     * True only when the raw planId equals 96; setData compares it without normalizing.
     */
    boolean isHiking = false;
    /**
     * With this starting value, serviceConnected skips startEvent unless elapsedTime is lowered to
     * zero or below.
     */
    long elapsedTime = 9999;

    /**
     * Adds nothing to the superclass restore.
     */
    @Override
    protected void restoreExercise(Exercise ex) {
        super.restoreExercise(ex);
    }

    /**
     * Picks what the two info slots show from the normalized plan id, course type and exercise
     * type. firstDataType defaults to NONE, so a path that does not assign it leaves the first
     * slot title unset.
     */
    @Override
    protected void setRunInfo() {

        // The switch keys on the normalized id. For an id with no case, both types stay as they
        // were, NONE at start. Example: normalized 97, OUTDOOR and a TIME course gives DISTANCE
        // then PACE.
        int realPlanId = AppUtilKt.normalizePlanId(planId);

        switch (realPlanId) {
            case 4 :
                firstDataType = RunEnum.RunningDataType.DISTANCE;
                secondDataType = RunEnum.RunningDataType.CALORIE;
                break;
            case 96 :
                // For 96 and 97, an exercise type other than OUTDOOR assigns nothing, so both
                // slots stay NONE and both title setters do nothing.
                if(exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {
                    if(courseType == RunEnum.CourseType.FREE.ordinal()) { //목표없음
                        firstDataType = RunEnum.RunningDataType.DISTANCE;
                        secondDataType = RunEnum.RunningDataType.TIME;
                    } else if(courseType == RunEnum.CourseType.TIME.ordinal()) {
                        firstDataType = RunEnum.RunningDataType.STEP;
                        secondDataType = RunEnum.RunningDataType.DISTANCE;
                    } else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                        firstDataType = RunEnum.RunningDataType.TIME;
                        secondDataType = RunEnum.RunningDataType.STEP;
                    }
                }

                break;
            case 97 :
                if(exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {
                    if(courseType == RunEnum.CourseType.FREE.ordinal()) { //목표없음
                        firstDataType = RunEnum.RunningDataType.DISTANCE;
                        secondDataType = RunEnum.RunningDataType.TIME;
                    } else if(courseType == RunEnum.CourseType.TIME.ordinal()) {
                        firstDataType = RunEnum.RunningDataType.DISTANCE;
                        secondDataType = RunEnum.RunningDataType.PACE;
                    } else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                        firstDataType = RunEnum.RunningDataType.TIME;
                        secondDataType = RunEnum.RunningDataType.PACE;
                    }
                }

                break;
            case 98 :
                // Unlike 96 and 97, plan 98 does not check the exercise type, and it is the only
                // case that also maps a STEPS course.
                if(courseType == RunEnum.CourseType.FREE.ordinal()) { //목표없음
                    firstDataType = RunEnum.RunningDataType.DISTANCE;
                    secondDataType = RunEnum.RunningDataType.TIME;
                } else if(courseType == RunEnum.CourseType.TIME.ordinal()) {
                    firstDataType = RunEnum.RunningDataType.DISTANCE;
                    secondDataType = RunEnum.RunningDataType.CALORIE;
                } else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                    firstDataType = RunEnum.RunningDataType.TIME;
                    secondDataType = RunEnum.RunningDataType.CALORIE;
                } else if(courseType == RunEnum.CourseType.STEPS.ordinal()) {
                    firstDataType = RunEnum.RunningDataType.DISTANCE;
                    secondDataType = RunEnum.RunningDataType.TIME;
                }
                break;
            // Plans 5 and 7 share one mapping, and only for OUTDOOR exercise.
            case 5 :
            case 7 :
                if(exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {
                    firstDataType = RunEnum.RunningDataType.TIME;
                    secondDataType = RunEnum.RunningDataType.CALORIE;;
                }
                break;

            case 99 :
                if(courseType == RunEnum.CourseType.FREE.ordinal()) { //목표없음
                    firstDataType = RunEnum.RunningDataType.DISTANCE;
                    secondDataType = RunEnum.RunningDataType.TIME;

                    // An INDOOR free course on plan 99 shows calories instead of time in the
                    // second slot.
                    if(exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
                        secondDataType = RunEnum.RunningDataType.CALORIE;
                    }

                } else if(courseType == RunEnum.CourseType.TIME.ordinal()) {
                    firstDataType = RunEnum.RunningDataType.DISTANCE;
                    secondDataType = RunEnum.RunningDataType.CALORIE;
                } else if(courseType == RunEnum.CourseType.DISTANCE.ordinal()) {
                    firstDataType = RunEnum.RunningDataType.TIME;
                    secondDataType = RunEnum.RunningDataType.CALORIE;
                }
                break;

        }

        // Titles are set after both types are final; a NONE type matches no case, so that label
        // keeps its layout text.
        setFirstInfoTitle(firstDataType);
        setSecondInfoTitle(secondDataType);
    }

    /**
     * Sets the first slot's title from the data type. DISTANCE also sets the unit label from
     * mileUse. CALORIE sets the unit label only for INDOOR exercise, so other exercise types keep
     * whatever unit text the slot already holds.
     */
    private void setFirstInfoTitle(RunEnum.RunningDataType dataType) {
        switch (dataType) {
            case TIME :
                tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 128));
                break;

            case DISTANCE :
                tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 125));
                if(mileUse) {
                    tvRunFree_Info1_Content02.setText(AppUtilKt.getLocalizedText(this, 42));
                } else {
                    tvRunFree_Info1_Content02.setText(AppUtilKt.getLocalizedText(this, 41));
                }

                break;

            case STEP:
                tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 2094));
                break;

            case PACE :
                tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 126));
                break;

            case CALORIE :
                tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 128));
                if(exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
                    tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 127));
                    tvRunFree_Info1_Content02.setText(AppUtilKt.getLocalizedText(this, 168));
                } else {
                    tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 128));
                }
                break;
        }
    }

    /**
     * Works like setFirstInfoTitle for the second slot, except that CALORIE always sets both title
     * and unit label, whatever the exercise type.
     */
    private void setSecondInfoTitle(RunEnum.RunningDataType dataType) {

        switch (dataType) {
            case TIME :
                tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 128));
                break;

            case DISTANCE :
                tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 125));
                if(mileUse) {
                    tvRunFree_Info2_Content02.setText(AppUtilKt.getLocalizedText(this, 42));
                } else {
                    tvRunFree_Info2_Content02.setText(AppUtilKt.getLocalizedText(this, 41));
                }

                break;

            case STEP:
                tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 2094));
                break;

            case PACE :
                tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 126));
                break;

            case CALORIE :
                tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 127));
                tvRunFree_Info2_Content02.setText(AppUtilKt.getLocalizedText(this, 168));
                break;
        }
    }

    /**
     * A double tap asks for manual feedback; playManualFeedBack still stays silent during the
     * 20-second half-goal hold and during the first second of running.
     */
    @Override
    protected void onDoubleTabFeedBack() {
        playManualFeedBack();
    }

    /**
     * INDOOR exercise gets only the section page. Every other type also gets a map page, added
     * after the section page, so the section page comes first in both cases.
     */
    @Override
    protected void setViewPagerFragment() {
        if(exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
            cFragmentPagerAdapter.addFragment(
                    FreeSectionFragment.newInstance(getRunType(), getExerciseType(), goalTime, goalDistance, goalSteps),
                    AppUtilKt.getLocalizedText(this,122),
                    R.drawable.run_section);
        } else {
            cFragmentPagerAdapter.addFragment(FreeSectionFragment.newInstance(getRunType(), getExerciseType(), goalTime, goalDistance, goalSteps), AppUtilKt.getLocalizedText(this,122), R.drawable.run_section);
            cFragmentPagerAdapter.addFragment(GoogleMapFragment.newInstance(), AppUtilKt.getLocalizedText(this,123), R.drawable.run_map);
        }
    }

    @Override
    protected void setGoalValue() {
        // Free plans read the goals the user set for them, and the challenge plans the selected
        // challenge's time and distance. Steps come from the same getter either way.
        if(RundayUtil.isInStateListD(AppUtilKt.normalizePlanId(planId))) {
            goalTime = courseData.getGoalTime();
            goalDistance = courseData.getGoalDistance();
            goalSteps = courseData.getGoalStep();
        } else {
            goalTime = courseData.getChallengeTime();
            goalDistance = courseData.getChallengeDistance();
            goalSteps = courseData.getGoalStep();
        }
        Logger.debug("setGoalValue goalDistance : " + goalDistance);
    }

    /**
     * Builds the course title, keyed on the raw planId rather than the normalized one. Free plan
     * titles are templates: for a distance course with goalDistance 5.0 and km units, "{0}"
     * becomes formatValue(DISTANCE_KM, 5.0) and "{1}" the km unit string. Time courses fill "{0}"
     * with the formatted goalTime, and step courses with goalSteps. Plans not listed return an
     * empty string unless planId is above 1000.
     */
    @Override
    protected String getCourseName() {
        String courseName = "";

        if(planId == 1005) {
            if(courseId == 100501) {
                courseName = AppUtilKt.getLocalizedText(context, 1088);
            } else if(courseId == 100502) {
                courseName = AppUtilKt.getLocalizedText(context, 1090);
            } else {
                courseName = AppUtilKt.getLocalizedText(this, courseModule.getT_Name());
            }
        } else if(planId == 1099) {

            if(courseType == 1001) {
                courseName = AppUtilKt.getLocalizedText(context, 1091);
            } else if(courseId == 1004) {
                courseName = AppUtilKt.getLocalizedText(context, 1095);
            } else {
                courseName = AppUtilKt.getLocalizedText(this, courseModule.getT_Name());
            }
        } else if(planId == 1104) {
            if(courseId == 110401) {
                courseName = AppUtilKt.getLocalizedText(this, 1092);
            } else {
                courseName = AppUtilKt.getLocalizedText(this, courseModule.getT_Name());
            }
        } else if(planId == 1304) {
            if(courseId == 130401) {
                courseName = AppUtilKt.getLocalizedText(this, 1186);
            } else {
                courseName = AppUtilKt.getLocalizedText(this, courseModule.getT_Name());
            }
        } else if(planId == 4 ||
                planId == 5 ||
                planId == 7 ||
                planId == 96 ||
                planId == 97 ||
                planId == 98 ||
                planId == 99) {
            courseName = AppUtilKt.getLocalizedText(this,courseModule.getT_Name());

            if(courseId == RunEnum.FreeRunType.FREE_HIKING_DISTANCE.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_TRAIL_RUN_DISTANCE.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue()) {
                LocationUtil.UNIT unit;
                String unitText;

                if(mileUse) {
                    unit = LocationUtil.UNIT.DISTANCE_MILE;
                    unitText = context.getString(R.string.text_42);
                } else {
                    unit = LocationUtil.UNIT.DISTANCE_KM;
                    unitText = context.getString(R.string.text_41);
                }

                courseName =  courseName.replace("{0}", LocationUtil.formatValue(unit, goalDistance));
                courseName =  courseName.replace("{1}", unitText);

            } else if(courseId == RunEnum.FreeRunType.FREE_HIKING_TIME.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_TRAIL_RUN_TIME.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_RUN_TIME.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_WALK_TIME.getValue()
            ) {
                courseName =  courseName.replace("{0}", AppUtil.formatDuration(goalTime));
            } else if(courseId == RunEnum.FreeRunType.FREE_RUN_STEPS.getValue() ||
                    courseId == RunEnum.FreeRunType.FREE_WALK_STEPS.getValue()
            ) {
                AppUtilKt.getLocalizedText(context, 1077);
                courseName =  courseName.replace("{0}", String.valueOf(goalSteps));
            }
        } else {
            // Any other plan id above 1000 takes its name from RundayUtil.getCourseName; ids at or
            // below 1000 fall through with "".
            if(planId > 1000) {
                String bdCourseCode = RundayUtil.getCourseName(this, this.planId, this.courseId, false);
                courseName = bdCourseCode;
            }
        }
        return courseName;
    }

    /**
     * Returns courseType and also assigns it, so later goal checks read the value chosen here.
     * State-list plans keep their own course type, normalized plan 4 becomes TIME, 5 and 7 become
     * DISTANCE, and all others NONE. Example: normalized plan 5 gives the DISTANCE ordinal, so
     * checkDistance then treats the run as a distance goal.
     */
    @Override
    protected int getRunType() {

        int realPlanId = AppUtilKt.normalizePlanId(planId);

        if(RundayUtil.isInStateListD(realPlanId)) {
            return courseType = courseType;
        } else if(realPlanId == 4) {
            return courseType = RunEnum.CourseType.TIME.ordinal();
        } else if(realPlanId == 5
                || realPlanId == 7
        ) {
            return courseType = RunEnum.CourseType.DISTANCE.ordinal();
        } else {
            return courseType = RunEnum.CourseType.NONE.ordinal();
        }
    }

    /**
     * The walking check comes first and takes the raw planId; trail run and hiking are matched on
     * the normalized id, and every remaining plan gets the free-run start voice.
     */
    @Override
    protected VoiceTypes.StartVoiceType getStartVoiceType() {
        if(RundayUtil.isWalkingPlan(planId))
            return VoiceTypes.StartVoiceType.WALK;
        else if(AppUtilKt.normalizePlanId(planId) == 97)
            return VoiceTypes.StartVoiceType.TRAIL_RUN;
        else if(AppUtilKt.normalizePlanId(planId) == 96)
            return VoiceTypes.StartVoiceType.HIKING;
        else
            return VoiceTypes.StartVoiceType.FREE_RUN;
    }

    /**
     * Returns one language-specific file path. Plans 4, 5 and 7, and any DISTANCE, STEPS or TIME
     * course, choose between the stopped and completed voices from isServiceStopped. Every other
     * run gets the default end voice.
     */
    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean isServiceStopped, boolean autoEnd) {

        ArrayList<String> voiceList = new ArrayList<>();
        String voiceType = VoiceTypes.EndVoiceType.DEFAULT.getFileName();

        if(AppUtilKt.normalizePlanId(planId) == 4
            || AppUtilKt.normalizePlanId(planId) == 5
            || AppUtilKt.normalizePlanId(planId) == 7
            || courseType == RunEnum.CourseType.DISTANCE.ordinal()
            || courseType == RunEnum.CourseType.STEPS.ordinal()
            || courseType == RunEnum.CourseType.TIME.ordinal()
        ) {

            if(isServiceStopped) { // 중단
                voiceType = VoiceTypes.EndVoiceType.STOPPED.getFileName();
            } else { //완료
                voiceType = VoiceTypes.EndVoiceType.COMPLETED.getFileName();
            }
        }

        voiceList.add(AppConfig.getLanguageFilePath(voiceType));
        return voiceList;
    }

    /**
     * Runs after each location event whose exercise update succeeded. FREE courses on plans 99 and
     * 97 get only periodic distance feedback. A DISTANCE course that is not INDOOR either ends at
     * the goal or gives feedback. Example with goal 5.0: at 2.6 the half-goal announcement plays
     * once, and at 5.02 the distance is clamped to 5.0 and the exercise ends. Other course types
     * do nothing.
     */
    protected void checkDistance() {

        if (courseType == RunEnum.CourseType.FREE.ordinal() && (AppUtilKt.normalizePlanId(planId) == 99 || AppUtilKt.normalizePlanId(planId) == 97)) {
            checkDistanceFeedBack();
            return;
        }

        if(courseType == RunEnum.CourseType.DISTANCE.ordinal() && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {   //목표거리
            boolean isEndExercise = false;
            boolean isHalfRunDis = false;

            // Double.compare >= 0 counts exactly reaching the goal as reached.
            if(Double.compare(totalDistance, goalDistance) >= 0) {
                isEndExercise = true;
            }

            if(Double.compare(totalDistance, goalDistance / 2.0) >= 0) {
                isHalfRunDis = true;
            }

            if(isEndExercise) { //목표 거리 달성했는지 체크
                // Clamping makes the stored and shown distance equal the goal rather than the
                // slight overshoot from the last GPS fix.
                totalDistance = goalDistance;
                autoEnd = true;
                endExerciseCall();
            } else {
                // Custom courses skip the half-goal announcement and use only regular distance
                // feedback.
                if (RundayUtil.isCustomCourse(planId)) {
                    checkDistanceFeedBack();
                    return;
                }

                if(isHalfRunDis && !isHalfFeedbackPlayed) { //목표 거리 절반 달성
                    startHalfFeedTime = System.currentTimeMillis();
                    playHalfFeedBack();
                    isHalfFeedbackPlayed = true;
                } else {    //일반 거리 피드백
                    checkDistanceFeedBack();
                }
            }
        }
    }

    /**
     * Picks one of three feedback schemes. Type-7 plans count 100 m steps. Custom courses with a
     * remote voice file pass metres to VoiceFeedHelper, which decides what to play. All other
     * plans play once for each whole km or mile passed, with sparser checks at long distances.
     */
    private void checkDistanceFeedBack() {
        if(RundayUtil.isPlanType7(planId)) {
            // 100m 단위로 진행하며 testPlanInterval 간격마다 피드백
            int totalKm =(int)((int)(totalDistance * 10) / 10.0 * 1000);
            if(define != totalKm) {
                // define moves 100 m per call, not straight to totalKm, so each 100 m mark is
                // checked in turn across successive location events. With an interval of 500,
                // feedback plays when define reaches 500, 1000 and so on.
                define = define + 100;
                if(define % testPlanInterval == 0) {
                    playDistanceFeedBack();
                }
            }
        } else if(hasBizVoice()) {
            float totalMeter = (float)totalDistance * 1000;
            VoiceFeedHelper.getInstance(getContext()).callRunVoiceFile(totalMeter);
        } else {
            double step = 0;
            if(mileUse) {
                // Converts km to miles, so the whole-unit counter counts miles when mileUse is
                // set.
                step = totalDistance * 0.621371;
            } else {
                step = totalDistance;
            }

            int stepI = (int)step;
            // define counts whole units and moves by one per call. Example: 3.2 km with define at
            // 2 moves define to 3, and step lies in (0, 50), so feedback plays.
            if(define != stepI) {
                define += 1;
                if(step > 0 && step < 50.0) {
                    playDistanceFeedBack();
                } else if(step >= 50.0 && step < 100.0) {
                    // From 50 units on, the modulus is taken on the unrounded distance: step %
                    // 5.0, and from 100 on, step % 10.0.
                    if(step % 5.0 == 0) {
                        playDistanceFeedBack();
                    }
                } else if(step >= 100.0) {
                    if(step % 10.0 == 0) {
                        playDistanceFeedBack();
                    }
                }
            }
        }
    }

    /**
     * Stays silent during the half-goal hold; otherwise the current totals are captured in
     * VoiceFeedbackData and played through MixedCourseFeedback. playOnVoice also calls it.
     */
    private void playDistanceFeedBack() {
        if(checkHalfFeedPlaying()) return;

        MixedCourseFeedback odf = new MixedCourseFeedback(feedbackConfig, stepPlayer);
        odf.playFeedback(new VoiceFeedbackData(runningTime, totalDistance, totalStep, totalAvgPace, curSectionPace, beforeAltitude));
    }

    /**
     * Has no hold check, because it is the feedback that starts the hold: every caller sets
     * startHalfFeedTime just before calling it.
     */
    private void playHalfFeedBack() {
        PaceFeedback odf = new PaceFeedback(feedbackConfig, stepPlayer);
        odf.playFeedback(new VoiceFeedbackData(runningTime, totalDistance, totalStep, totalAvgPace, curSectionPace, beforeAltitude));
    }

    /**
     * Plays only after the first 1000 ms of running, and only when stepPlayer exists. STEPS
     * courses hear time and distance. TIME courses, and FREE courses while hiking, hear the
     * standard announcement. All others hear the extended one.
     */
    private void playManualFeedBack() {
        if(checkHalfFeedPlaying()) return;

        if(runningTime > 1000) {
            String feedback;
            if(courseType == RunEnum.CourseType.STEPS.ordinal()) {
                feedback = voiceFeedback.buildTimeAndDistance(mileUse, totalDistance, totalStep, runningTime);
            } else if(courseType == RunEnum.CourseType.TIME.ordinal()
                    || (courseType == RunEnum.CourseType.FREE.ordinal() && isHiking)) {
                feedback = voiceFeedback.buildAnnouncement(mileUse, speedUse, walkUse, isHiking, totalAvgPace, totalDistance, totalStep, runningTime, beforeAltitude);
            } else {
                feedback = voiceFeedback.buildExtendedAnnouncement(mileUse, speedUse, walkUse, isHiking, totalAvgPace, totalDistance, totalStep, runningTime, beforeAltitude);
            }

            if(stepPlayer != null) stepPlayer.playVoiceList(feedback);
        }
    }

    private void playTimeFeedBack() {
        if(checkHalfFeedPlaying()) return;

        TimeFeedback odf = new TimeFeedback(feedbackConfig, stepPlayer);
        odf.playFeedback(new VoiceFeedbackData(runningTime, totalDistance, totalStep, totalAvgPace, curSectionPace, beforeAltitude));
    }

    private void playStepFeedBack() {
        if(checkHalfFeedPlaying()) return;

        StepCountFeedback odf = new StepCountFeedback(feedbackConfig, stepPlayer);
        odf.playFeedback(new VoiceFeedbackData(runningTime, totalDistance, totalStep, totalAvgPace, curSectionPace, beforeAltitude));
    }

    /**
     * Returns true while fewer than 20 whole seconds have passed since startHalfFeedTime. Example:
     * a half-goal announcement at t blocks calls at t + 12 s. At t + 20 s the call returns false
     * and clears the start time, so later checks return false without measuring again.
     */
    private boolean checkHalfFeedPlaying() {
        long timeAfterFeed = (long)((System.currentTimeMillis() - startHalfFeedTime) / 1000.0);
        final long probeTime = 20;

        if(timeAfterFeed >= probeTime) {
            startHalfFeedTime = 0;
            return false;
        }
        return true;
    }

    /**
     * At runningTime 0 the maximum restarts from the current altitude; later readings only raise
     * it. The maximum is saved onto the exercise row, while the fragment gets the current
     * altitude.
     */
    private void getAltitudeData(double altitude) {
        BaseTable exercise = dbobject.exercise;
        if(runningTime == 0) {
            maxAltitude = altitude;
        } else if(altitude > maxAltitude) {
            maxAltitude = altitude;
        }

        ContentValue cv = createExerciseAltitude(maxAltitude);
        dbManager.updateObject(exercise, exercise.getId(), cv);
        updateAltitudeFragment(altitude);
    }

    /**
     * Runs after each time event whose database update succeeded. FREE courses on plans 98 and 96
     * only give periodic time feedback. TIME courses end at the goal or give half-goal,
     * custom-voice or periodic feedback. Other course types do nothing here.
     */
    protected void checkTime() {
        if(courseType == RunEnum.CourseType.FREE.ordinal() && (AppUtilKt.normalizePlanId(planId) == 98 || AppUtilKt.normalizePlanId(planId) == 96
        )) {
            // definel is the next feedback time in ms and moves one timeGap per playback. Example:
            // definel 300000 and runningTime 300500 move definel to 600000 and play once.
            if(runningTime > definel) {
                definel = definel + timeGap;
                playTimeFeedBack();
            }

            return;
        }

        if(courseType == RunEnum.CourseType.TIME.ordinal()) {
            boolean isEndExercise = false;
            boolean isHalfRunTime = false;

            if(runningTime >= goalTime) {
                isEndExercise = true;
            }

            // Half the goal: a goalTime of 1800000 ms gives a half mark at 900000.
            if(runningTime >= goalTime / 2) {
                isHalfRunTime = true;
            }

            if(isEndExercise) { //목표 시간 달성
                // Clamped to goalTime so the stored duration matches the goal exactly.
                runningTime = goalTime;
                autoEnd = true;
                endExerciseCall();
            } else {
                if(hasBizVoice()) {
                    // Custom remote-voice courses get elapsed seconds and return before the
                    // half-goal and periodic feedback.
                    VoiceFeedHelper.getInstance(getContext()).callRunTimeVoiceFile((float)runningTime / 1000);
                    return;
                }

                if(isHalfRunTime && !isHalfFeedbackPlayed) { //목표 시간 절반 달성
                    startHalfFeedTime = System.currentTimeMillis();
                    playHalfFeedBack();
                    isHalfFeedbackPlayed = true;
                } else {
                    if(runningTime > definel) {
                        definel = definel + timeGap;
                        playTimeFeedBack();
                    }
                }
            }
        }
    }

    /**
     * True only for a custom course whose remote file name is set and is not the literal text
     * "null".
     */
    private boolean hasBizVoice() {
        return RundayUtil.isCustomCourse(planId)
                && courseModule.getRemoteFile() != null
                && !courseModule.getRemoteFile().equals("null");
    }

    /**
     * Acts only on STEPS courses. Reaching goalSteps clamps totalStep to the goal, sets autoEnd
     * and ends the exercise. The half mark plays once. After that, feedback plays each time
     * totalStep passes definel, which moves by stepGap. Example: definel 1000 and totalStep 1003
     * move definel to 2000 and play step feedback.
     */
    protected void checkStep() {
        if(courseType != RunEnum.CourseType.STEPS.ordinal()) return;

        boolean isEndExercise = false;
        boolean isHalfRunStep = false;

        if(totalStep >= goalSteps) {
            isEndExercise = true;
        }

        if(totalStep >= goalSteps / 2) {
            isHalfRunStep = true;
        }

        if(isEndExercise) { //목표 걸음 달성
            totalStep = goalSteps;
            autoEnd = true;

            Logger.info("endExerciseCall : " + totalStep + "/" + goalSteps);
            endExerciseCall();
        } else {
            if(isHalfRunStep && !isHalfFeedbackPlayed) { //목표 걸음 절반 달성
                startHalfFeedTime = System.currentTimeMillis();
                playHalfFeedBack();
                isHalfFeedbackPlayed = true;
            } else {
                // definel is shared with checkTime; setData picks its starting value per course
                // type.
                if(totalStep > definel) {
                    definel = definel + stepGap;
                    playStepFeedBack();
                }
            }
        }
    }

    /**
     * Extends the superclass setup. Walking and hiking FREE or TIME courses use 10-minute time
     * feedback, walking or hiking STEPS courses use 1000-step feedback, and all other plans use 5
     * minutes. Walking or hiking DISTANCE courses keep the field defaults. The feedback config is
     * built last because it reads walkUse and isHiking, which are set just above.
     */
    @Override
    protected void setData() {
        super.setData();

        if(AppUtilKt.normalizePlanId(planId) == 7) {
            // Only normalized plan 7 loads an interval; checkDistanceFeedBack divides by it.
            testPlanInterval = mAppData.getGradeTable().getFeedbackTimeInterval();
        }

        walkUse = RundayUtil.isWalkingPlan(AppUtilKt.normalizePlanId(planId));
        // Compared against the raw planId, unlike walkUse, which uses the normalized id.
        isHiking = planId == 96;

        if(walkUse || isHiking) {
            if(courseType == RunEnum.CourseType.FREE.ordinal() || courseType == RunEnum.CourseType.TIME.ordinal()) {
                definel = 10 * 60 * 1000;
                timeGap = 10 * 60 * 1000;
            } else if(courseType == RunEnum.CourseType.STEPS.ordinal()) {
                definel = 1000;
                stepGap = 1000;
            }
        } else {
            definel = 5 * 60 * 1000;
            timeGap = 5 * 60 * 1000;
        }

        // The shared helper is reset before initRemoteVoiceFile loads a training file into it.
        VoiceFeedHelper.getInstance(this).reset();
        initRemoteVoiceFile();
        feedbackConfig = new VoiceFeedbackConfig(planId, courseId, RunEnum.CourseType.getType(courseType), mileUse, speedUse, walkUse, isHiking);
    }

    /**
     * Nothing loads when the course has no training file name. Without a remote key the bundled
     * JSON is loaded at once. With a remote key, remote config is fetched asynchronously. On
     * success, the remote string is parsed as a JSON object, the array under the tFile key becomes
     * a Training list, and the helper gets that list. A failed fetch falls back to the bundled
     * file. A failed parse is only recorded to Crashlytics, and nothing is loaded.
     */
    private void initRemoteVoiceFile() {
        try {
            String tFile = courseModule.getT_File();
            if(tFile == null || tFile.isEmpty() || tFile.equals("null")) return;

            String remoteFile = courseModule.getRemoteFile();
            boolean isRemoteFile = remoteFile != null && !remoteFile.isEmpty() && !remoteFile.equals("null");

            if (!isRemoteFile) {
                initVoiceFile(tFile);
            } else {
                if (remoteConfigManager == null)
                    remoteConfigManager = RemoteConfigManager.getInstance(this);

                remoteConfigManager.fetchAndActivate(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // Exceptions inside this callback are handled here, not by the outer
                        // catch, because the callback runs after initRemoteVoiceFile has returned.
                        if (task.isSuccessful()) {
                            try {
                                Logger.debug("remoteFile : " + remoteFile + "/ tFile : " + tFile);

                                JSONObject jo = new JSONObject(remoteConfigManager.getString(remoteFile));
                                String trainingJson = jo.getJSONArray(tFile).toString();

                                // TypeToken keeps the generic List<Training> type, so Gson builds
                                // Training elements.
                                Type type = new TypeToken<List<Training>>(){}.getType();
                                List<Training> trainingList = AppUtilKt.createGson().fromJson(trainingJson, type);

                                VoiceFeedHelper.getInstance(FreeRunningActivity.this.getContext()).setTrainingFile(trainingList).setVoiceListener(FreeRunningActivity.this);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        } else {
                            // Fetch failure falls back to the bundled asset with the same name.
                            initVoiceFile(tFile);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // This catch sees only errors raised before the asynchronous fetch is started.
            Logger.info("initRemoteVoiceFile : " + e.getMessage());
        }
    }

    /**
     * A tFile value X resolves to the path json/X.json; the helper reports playback back through
     * this activity's playOnVoice.
     */
    private void initVoiceFile(String tFile) {
        String filePath = String.format("json/%s.json",tFile);
        VoiceFeedHelper.getInstance(getContext()).setTrainingFile(filePath).setVoiceListener(this);
    }

    /**
     * Takes runningTime from the event and saves it to the exercise row. type stays -1 when there
     * is no dbobject or the update throws, and then checkTime is skipped. The time slot is
     * refreshed only when the course is not TIME and the plan is 98 or 96 or the exercise is
     * OUTDOOR. The time and step fragments always update.
     */
    @Override
    @EventSubscriber
    public void getTime(TrainingEvent.TimeModel model) {
        super.getTime(model);

        runningTime = model.getTotalTime();
        int type = -1;

        try {
            if(dbobject != null) {
                type = dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), createExerciseTime(runningTime));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if((AppUtilKt.normalizePlanId(planId) == 98 || AppUtilKt.normalizePlanId(planId) == 96 || exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) && (courseType != RunEnum.CourseType.TIME.ordinal()))
            updateTime(runningTime);

        updateTimeFragment(runningTime);
        updateStepFragment(getStepCount());

        if(useCheerUp)
            showCheerUpMsg(runningTime);

        if(type != -1) {
            checkTime();
        }
    }
    /**
     * Next feedback mark: milliseconds for time feedback, steps for step feedback. These defaults
     * last unless setData replaces them.
     */
    private long definel = 5 * 60 * 1000;
    /**
     * Milliseconds added to definel after each time feedback.
     */
    private long timeGap = 5 * 60 * 1000;
    /**
     * Steps added to definel after each step feedback.
     */
    private long stepGap = 1000;
    /**
     * Handles each location update. With exercise data, it copies the totals, refreshes the
     * screen, recomputes average and section pace, and saves the exercise row. Without it, the
     * fragment only refreshes, with pace shown as 0 once updates have stopped for longer than
     * paceResetTime. When a location is present, it updates altitude and cadence and stores a
     * Location row. checkDistance runs only if the exercise row update succeeded.
     */
    @EventSubscriber
    public void getEvent(LocationChangeEvent lce) {
        int success = -1;
        setGpsState(lce.getLocationObj());

        if (dbobject != null) {
            Exercise ex = dbobject.exercise;
            ExerciseObject exObj = lce.getExerciseObj();
            if (exObj != null) {
                lastUpdateRunningTime = runningTime;
                totalStep = getStepCount();
                totalDistance = exObj.getTotalDistance();
                totalCalorie = exObj.getTotalCalorie();
                nowPace = exObj.getNowPace();
                avgPace = exObj.getAvgPace();

                // A zero or negative maximum from the event is ignored, so the value kept by
                // getAltitudeData survives.
                if(exObj.getMaxAltitude() > 0) {
                    maxAltitude = exObj.getMaxAltitude();
                }

                updateExerciseActivity(totalDistance, nowPace, totalCalorie, totalStep);
                updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);

                setUserData(totalDistance, totalCalorie, nowPace, avgPace);

                // Minutes per km equals (1000/60) divided by the speed in m/s. Example: 2 km in
                // 600 s gives 3.333 m/s and a pace of 5.0. Seconds are truncated. Under one second
                // the divisor is 0, the double division gives Infinity, and pace becomes 0.
                totalAvgPace = (Double.compare(totalDistance, 0) > 0) ? (16.666666666667 / (totalDistance * 1000 / (Long) (runningTime / 1000))) : 0;

                try {
                    Bundle bundle = new Bundle();
                    // The current step count is attached to the location's extras inside a try, so
                    // a missing location does not stop the update.
                    bundle.putInt("extra_stepcount_data", getStepCount());
                    lce.getLocationObj().nowLocation.setExtras(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ContentValue cv = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exObj.getLocationCount(), totalStep, courseType);
                success = dbManager.updateObject(ex, ex.getId(), cv);

                // Sections are whole distance units. Crossing into a new one records its start
                // time. Inside a section, pace is section minutes per unit distance, once more
                // than 0.05 is covered. Example: section 2 started at 600000 ms, and now 2.4 at
                // 720000 ms gives 2 min / 0.4 = 5.0.
                int distanceSection = (int) totalDistance;
                if (distanceSection != sectionIndex) {
                    sectionIndex = distanceSection;
                    preSectionTime = runningTime;
                } else {
                    curSectionDistance = sectionIndex == 0 ? totalDistance : totalDistance - sectionIndex;
                    curSectionTime = sectionIndex == 0 ? runningTime : runningTime - preSectionTime;
                    if (curSectionDistance > 0.05f) {
                        curSectionPace = curSectionTime / 1000.0f / 60.0f / curSectionDistance;
                    }
                }
            } else {
                // With no exercise data, a pace older than paceResetTime is shown as 0 instead of
                // the stale value.
                double term = (runningTime - lastUpdateRunningTime) > paceResetTime ? 0 : nowPace;
                updateExerciseFragment(totalDistance, term, totalCalorie, totalStep);
            }

            LocationObject lo = lce.getLocationObj();
            if (lo != null && lo.getNowLocation() != null) {
                // After a restore, the restored list is handed to the location object once. It
                // seeds the cadence baseline from up to 100 entries back, and is then cleared on
                // the next line but one.
                if (restoreLocationList != null) {
                    lo.setRestoreList(restoreLocationList);
                    stepCount = AppUtil.getStepCountOneMinute(restoreLocationList);
                    if (restoreLocationList.size() > 0) {
                        if(restoreLocationList.size() > 100) beforeIndex = restoreLocationList.size() - 100;
                        if(beforeIndex < 0) beforeIndex = 0;
                        beforeRunningTime = restoreLocationList.get(beforeIndex).getRealExerciseTime();
                        beforeSteps = restoreLocationList.get(beforeIndex).getStepCount();
                        beforeCadence = restoreLocationList.get(beforeIndex).getCadence();
                    }
                }
                updateLocationFragment(totalDistance, lo);
                getAltitudeData(lo.getNowLocation().getAltitude());


                restoreLocationList = null;


                int cadence = 0;
                // Early in the run, cadence is measured from the first stored location. Later,
                // beforeIndex moves one entry per event, so the baseline slides forward with the
                // list.
                if(locationList.size() > 0 && beforeIndex < locationList.size()) {
                    if(runningTime < minGap && locationList.size() < WALK_INTERVAL) {
                        beforeRunningTime = locationList.get(0).getRealExerciseTime();
                        beforeSteps = locationList.get(0).getStepCount();
                        beforeCadence = locationList.get(0).getCadence();
                        cadence = AppUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                    } else {
                        beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
                        beforeSteps = locationList.get(beforeIndex).getStepCount();
                        beforeCadence = locationList.get(beforeIndex).getCadence();
                        cadence = AppUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                        beforeIndex++;
                    }
                }

                // Each event with a location appends one Location row, both to the in-memory list
                // used for cadence and to the database.
                Location location = createLocation(ex, lo.getNowLocation(), runningTime, totalDistance, 0, getStepCount(), cadence, lo.allLocation);
                locationList.add(location);
                dbManager.addObject(location);
            }

            if (success != -1) {
                checkDistance();
            }
        }
    }

    /**
     * Stores the raw count from the event. For STEPS courses not yet auto-ended, it is replaced by
     * getStepCount() and goals are checked. The autoEnd guard keeps a finished step goal from
     * ending the exercise again.
     */
    @EventSubscriber
    public void getStep(StepEvent objEvent) {
        int rStep = objEvent.getSteps();
        totalStep = rStep;
        Logger.info("free getStepCount Steps : " + totalStep);
        if(!autoEnd && courseType == RunEnum.CourseType.STEPS.ordinal()) {
            totalStep = getStepCount();
            updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
            checkStep();
        }
    }

    /**
     * The step counter is stopped after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopStepCounter();
    }

    @EventSubscriber
    @Override
    public void getGpsEvent(GpsStatusObject objEvent) {
        super.getGpsEvent(objEvent);
    }

    @EventSubscriber
    @Override
    public void getMusicEvent(MusicEvent objEvent) {
        super.getMusicEvent(objEvent);
    }

    /**
     * Copies the start flag from the event into runningStart.
     */
    @EventSubscriber
    public void getEvent(RunningStartEvent objEvent) {
        boolean rStart = objEvent.isRunningStart();

        runningStart = rStart;
    }

    /**
     * startEvent runs before the superclass connection handling, and only when elapsedTime is zero
     * or below.
     */
    @Override
    protected void serviceConnected() {
        if(elapsedTime <= 0) {
            Logger.debug("################# serviceConnection -> startEvent");
            startEvent();
        }

        super.serviceConnected();
    }

    /**
     * Sets isStartEvent once, and only while the service is bound.
     */
    private void startEvent() {
        if(mBound) {
            if(!isStartEvent) {
                isStartEvent = true;
            }
        }
    }

    /**
     * After the superclass creates the exercise, a diary row is added, linked to that exercise's
     * id and shoes id; nothing is added when no exercise row exists.
     */
    @Override
    protected void createDB() {
        super.createDB();

        if(dbobject.exercise != null) {
            ExerciseDialy uExDialy = new ExerciseDialy();
            uExDialy.setExerciseId(dbobject.exercise.getId());
            uExDialy.setShoesId(dbobject.exercise.getShoesId());
            dbManager.addObject(uExDialy);
        }
    }

    /**
     * Formats distance, calories and steps, and writes each into the slot whose data type matches,
     * with the first slot preferred for distance and steps. Pace and calories go only to the
     * second slot. Time slots are left to updateTime.
     */
    @Override
    protected void updateExerciseActivity(double distance, double pace, double calorie, int step) {
        Logger.info("updateExerciseActivity : " + distance + "/" + pace + "/" + calorie + "/" + step);
        LocationUtil.UNIT distanceUnit;
        LocationUtil.UNIT calorieUnit = LocationUtil.UNIT.CALORIE;
        String distanceStr;
        String stepStr;
        String calorieStr;


        if(mileUse) {
            distanceUnit = LocationUtil.UNIT.DISTANCE_MILE;
        } else {
            distanceUnit = LocationUtil.UNIT.DISTANCE_KM;
        }

        distanceStr = LocationUtil.formatValue(distanceUnit, distance);
        calorieStr = LocationUtil.formatValue(calorieUnit, calorie);
        stepStr = AppUtilKt.formatCountOrDash(step, false);

        if(firstDataType == RunEnum.RunningDataType.DISTANCE) {
            tvRunFree_Info1_Content01.setText(distanceStr);
        } else if(secondDataType == RunEnum.RunningDataType.DISTANCE) {
            tvRunFree_Info2_Content01.setText(distanceStr);
        }

        if(secondDataType == RunEnum.RunningDataType.PACE) {
            // With no positive pace, a placeholder is shown: "0" in speed mode, a dash pattern in
            // pace mode. A unit label is set only in speed mode.
            String paceText = speedUse ? "0" : "-'--''";

            if(Double.compare(pace, 0) > 0) {
                paceText = LocationUtil.formatPaceOrSpeed(mileUse, speedUse, pace);
            }
            String speedUnit = "";

            if(speedUse) {
                if(mileUse)
                    speedUnit = AppUtilKt.getLocalizedText(this, 182); //mph
                else
                    speedUnit = AppUtilKt.getLocalizedText(this, 181); // kph
            }

            tvRunFree_Info2_Content01.setText(paceText);
            tvRunFree_Info2_Content02.setText(speedUnit);
        }

        if(secondDataType == RunEnum.RunningDataType.CALORIE) {
            // Without a positive body weight, "--" is shown instead of a calorie value, and the
            // unit label is reset.
            if(userData.getWeight() > 0) {
                tvRunFree_Info2_Content01.setText(calorieStr);
            } else {
                tvRunFree_Info2_Content01.setText("--");
                tvRunFree_Info2_Content02.setText(R.string.text_168);
            }

        }

        if(firstDataType == RunEnum.RunningDataType.STEP) {
            tvRunFree_Info1_Content01.setText(stepStr);
        } else if(secondDataType == RunEnum.RunningDataType.STEP) {
            tvRunFree_Info2_Content01.setText(stepStr);
        }
    }

    /**
     * Writes the formatted duration into whichever slot has TIME and hides that slot's unit label,
     * since a duration needs none.
     */
    @Override
    protected void updateTime(long time) {
        String timeString = AppUtil.formatDuration(time);

        if(firstDataType == RunEnum.RunningDataType.TIME) {
            tvRunFree_Info1_Content01.setText(timeString);
            tvRunFree_Info1_Content02.setVisibility(View.GONE);
        } else if(secondDataType == RunEnum.RunningDataType.TIME) {
            tvRunFree_Info2_Content01.setText(timeString);
            tvRunFree_Info2_Content02.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order: a walking plan (raw planId) first, then normalized 96, then 97, and
     * every remaining plan gets the default title.
     */
    @Override
    protected String getStartDialogTitle() {

        if(RundayUtil.isWalkingPlan(planId))
            return AppUtilKt.getLocalizedText(this, 2080);
        else
            if(AppUtilKt.normalizePlanId(planId) == 96)
                return AppUtilKt.getLocalizedText(this, 1197);

            if(AppUtilKt.normalizePlanId(planId) == 97)
                return AppUtilKt.getLocalizedText(this, 1198);
            else
                return AppUtilKt.getLocalizedText(this, 100153);
    }

    /**
     * Listener callback from VoiceFeedHelper. Types 0 and 1 play the training voice for a
     * non-empty code when a player exists. Type 31 plays distance feedback, which still respects
     * the half-goal hold. Every other type is ignored.
     */
    @Override
    public void playOnVoice(int type, String code, Training training) {
        Logger.debug("#### playOnVoice : " + type + "/" + code);
        switch (type) {
            case 0 :
            case 1 :
                if(!TextUtil.isNullOrEmpty(code)) {
                    if(stepPlayer != null) stepPlayer.playTrainingVoice(code, training);
                }

                break;
            default :
                if(type == 31)
                    playDistanceFeedBack();
                break;
        }
    }
}
