/*
 * Runs the screen for a step-up (stair) workout on top of AbstractRunActivity, with subclasses
 * supplying the run type, course name, goals and info-panel text. onCreate builds the UI, starts
 * the run and binds to ExerciseService. When the connection arrives, the activity reuses the
 * service's running session or starts a new one. It then either reloads the user's last exercise
 * row or inserts a fresh one into dbobject.exercise. On finish it releases the player, unbinds,
 * writes the final values to the exercise and user rows, plays the end voice and sends a result
 * bundle.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.service.ExerciseService;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;

import app.media.SpeechTextBuilder;

import java.util.Date;
import java.util.List;

abstract class BaseStepUpRunningActivity extends AbstractRunActivity {

    /**
     * Compared with runType in endExerciseCall: when they match, autoEnd is left as it was instead
     * of being forced to true.
     */
    public static final int VERTICAL_RUN = 1005;

    protected TextView tvRunFree_Info1_Title;
    protected TextView tvRunFree_Info2_Title;
    protected TextView tvRunFree_Info1_Content01;
    protected TextView tvRunFree_Info1_Content02;
    protected TextView tvRunFree_Info2_Content01;
    protected TextView tvRunFree_Info2_Content02;

    /**
     * Stays empty until setData assigns it from getCourseName.
     */
    protected String courseName = "";

    protected int runType;
    protected CourseModule courseModule;
    protected ChallengeExercise cExercise;
    /**
     * The goal fields are filled by the subclass in setGoalValue; goalFloor starts at 1 and tStair
     * divides distance into floors for plan 95.
     */
    protected long goalTime = 0;
    protected float goalDistance = 0;
    protected int goalFloor = 1;
    protected double tStair = 3.5d;
    protected double eLevel = 1.6d;
    /**
     * Reloaded from the stored exercise on restore and written back when the run ends.
     */
    protected long runningTime = 0L;
    protected double totalDistance;
    protected double totalCalorie;
    protected double totalAvgPace;
    protected double nowPace;
    protected double voiceDistance = -1d;
    protected int stepCount;

    protected boolean autoEnd; // 자동종료 여부

    /**
     * Taken from the stored exercise's section index on restore.
     */
    private int sectionPosition;
    private int sectionSize;
    private int selectSectionPosition = -1;

    protected long curSectionTime = 0;
    protected double curSectionDistance = 0;
    protected long preSectionTime = 0;
    protected int sectionIndex = 0;
    protected double curSectionPace = 0;
    /**
     * Null until a restore loads the pressure rows saved for the resumed exercise.
     */
    protected @Nullable
    List<Pressure> restorePressureList;
    protected SpeechTextBuilder voiceFeedback;

    protected abstract int getRunType();

    protected abstract void setRunInfo();

    protected abstract void setGoalValue();

    protected abstract void updateTime(long time);

    protected abstract void updateExerciseActivity(double distance, int stepCount);

    protected abstract String getCourseName();

    @Override
    protected void setData() {
        super.setData();

        voiceFeedback = new SpeechTextBuilder();
        runType = getRunType();
        courseModule = courseData.getCourse(planId, courseId);
        courseName = getCourseName();

        // 목표 값 넣어주는 함수
        setGoalValue();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When killAndRestart returns true, the UI setup, run start and service binding below are
        // all skipped.
        if (killAndRestart()) return;
        initUI();

        // main tab menu icon tint disable
        stRun.setTabIconTint(null);

        startRun();
        // Bound last; the connection callback arrives later and attaches the session to this run.
        bindService();
    }

    @Override
    protected void initUI() {
        super.initUI();
        changeActionbarTitle(courseName);
        // xml 레이아웃 get
        uiRunInfo();
    }


    @Override
    protected int setLayout() {
        return R.layout.run_free_swipe_act;
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    protected void bindService() {
        Intent intent = new Intent(getContext(), ExerciseService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Guarded by mBound, so a second call (onDestroy after endExerciseCall) does nothing; the
     * service is stopped as well as unbound.
     */
    protected void unbindService() {
        if (mBound) {
            Intent intent = new Intent(getContext(), ExerciseService.class);
            stopService(intent);
            unbindService(serviceConnection);
            mBound = false;
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ExerciseService.LocalBinder binder = (ExerciseService.LocalBinder) service;
            mExerciseService = binder.getService();
            mBound = true;

            // A service that is already running keeps its session. Otherwise a new exercise is
            // started, and the service is also started explicitly so it does not depend on this
            // binding alone.
            if (mExerciseService.isRunning()) {
                stepPlayer = mExerciseService.getSession();
            } else {
                mExerciseService.startExercise(planId, courseId);
                stepPlayer = mExerciseService.getSession();
                Intent intent = new Intent(getContext(), ExerciseService.class);
                BaseStepUpRunningActivity.this.startServiceOs(intent);
            }

            // On restore, the last exercise in the list returned for the user is taken as the one
            // to resume, and counting is switched off; otherwise a new row is created.
            if (restore) {
                List<Exercise> lastExercise = dbManager.getAllObjectExercise(user.getUserId());
                int size = lastExercise.size();
                Exercise exercise = lastExercise.get(size - 1);
                restoreExercise(exercise);
                isCounting = false;

            } else {
                createDB();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mExerciseService = null;
            mBound = false;
        }
    };

    /**
     * Keeps the inserted row in dbobject.exercise, so the end-of-run update and the result bundle
     * refer to it.
     */
    protected void createDB() {
        Exercise exercise = createExercise();
        dbManager.addObject(exercise);
        dbobject.exercise = exercise;
    }

    protected Exercise createExercise() {
        Exercise exercise = new Exercise();
        exercise.setUser(user);
        exercise.setPlanId(planId);
        exercise.setCourseIndex(courseId);
        exercise.setExerciseType(2);
        exercise.setCourseName(courseName);
        // The UUTC is the device UUID joined to the current epoch milliseconds with "@".
        exercise.setUUTC(RundayUtil.getDeviceUuid(BaseStepUpRunningActivity.this) + "@" + System.currentTimeMillis());
        exercise.setStartTime(new Date(System.currentTimeMillis()));
        exercise.setEventStartTime(new Date(courseData.getEventStartTime()));
        Shoes shoes = ShoesManager.getUsedShoes(BaseStepUpRunningActivity.this);
        // Shoes are attached only when a shoe record exists with an id above zero.
        if (shoes != null && shoes.getShoesId() > 0) {
            exercise.setShoesId(shoes.getShoesId());
            exercise.setShoesUutc(shoes.getUutc());
        }
        return exercise;
    }

    @Override
    public void restoreExercise() {
        ExerciseObject exerciseObject = new ExerciseObject();
        exerciseObject.setTotalDistance(dbobject.exercise.getDistance());
        exerciseObject.setTotalpace(dbobject.exercise.getPace());
        exerciseObject.setTotalCalorie(dbobject.exercise.getCalorie());
        exerciseObject.setLocationCount(dbobject.exercise.getLocationCount());
        stepUPManager.setExerciseObj(exerciseObject, dbobject.exercise.getStepCount());
    }

    protected void restoreExercise(Exercise exercise) {
        // If the session is already paused, the pause dialog is shown first.
        if (stepPlayer.isPaused()) {
            showPauseDialog();
        }
        this.dbobject.exercise = exercise;
        this.runningTime = this.dbobject.exercise.getRunningTime();
        this.sectionPosition = this.dbobject.exercise.getSectionIndex();
        this.totalDistance = this.dbobject.exercise.getDistance();
        this.stepCount = this.dbobject.exercise.getStepCount();
        this.totalAvgPace = this.dbobject.exercise.getPace();
        this.totalCalorie = this.dbobject.exercise.getCalorie();
        this.dbobject.sectionExercises = dbManager.getAllOSectionExercise(this.dbobject.exercise.getId());
        this.restorePressureList = dbManager.getAllPressureExerciseID(this.dbobject.exercise.getId());
        // The player's clock is restored before the totals and pressure data are reapplied. The
        // training start is signalled only when this is not a renewed run.
        stepPlayer.restoreTime(runningTime);
        restoreExercise();
        restorePressure();
        if (!renew) stepPlayer.onTrainingStart();
    }

    private void uiRunInfo() {
        rlRunMainlock = (RelativeLayout) findViewById(R.id.rlRunMainlock);
        // Touches on the lock layout go to the double-tap gesture detector.
        rlRunMainlock.setOnTouchListener((v, event) -> getDoubleTabGestureDetector().onTouchEvent(event));

        tvRunFree_Info1_Title = (TextView) findViewById(R.id.tvRunFree_Info1_Title);
        tvRunFree_Info1_Content01 = (TextView) findViewById(R.id.tvRunFree_Info1_Content01);
        tvRunFree_Info1_Content02 = (TextView) findViewById(R.id.tvRunFree_Info1_Content02);
        tvRunFree_Info2_Title = (TextView) findViewById(R.id.tvRunFree_Info2_Title);
        tvRunFree_Info2_Content01 = (TextView) findViewById(R.id.tvRunFree_Info2_Content01);
        tvRunFree_Info2_Content02 = (TextView) findViewById(R.id.tvRunFree_Info2_Content02);

        // Called after the six TextViews are bound, so the subclass can fill them.
        setRunInfo();

    }

    @Override
    protected void getLock() {
        // Lock mode raises the pager and info panel above the other children and switches all six
        // texts to color_ff.
        rlRunMain.bringChildToFront(rlRunPager);
        rlRunMain.bringChildToFront(llRunInfo);

        tvRunFree_Info1_Title.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
        tvRunFree_Info2_Title.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
        tvRunFree_Info1_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
        tvRunFree_Info1_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
        tvRunFree_Info2_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
        tvRunFree_Info2_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
    }

    @Override
    protected void getUnLock() {
        // Unlock mode gives the titles color_75 and the contents color_21.
        tvRunFree_Info1_Title.setTextColor(ContextCompat.getColor(this, R.color.color_75));
        tvRunFree_Info2_Title.setTextColor(ContextCompat.getColor(this, R.color.color_75));
        tvRunFree_Info1_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_21));
        tvRunFree_Info1_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_21));
        tvRunFree_Info2_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_21));
        tvRunFree_Info2_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_21));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These run after super.onDestroy and still apply when endExerciseCall has already
        // unbound.
        unbindService();
        stopPressure();
        stopStepCounter();
    }

    @Override
    protected void endExerciseCall() {
        // The player is released and the service unbound before the database writes. The result
        // bundle is built last, so it carries the final row id and flags.
        releaseStepPlayer();
        unbindService();

        updateExerciseDB();
        updateUserDB();

        // playEndVoice gets autoEnd before it may be forced to true below; the database update
        // above also reads the earlier value.
        playEndVoice(autoEnd, false);

        if (runType != VERTICAL_RUN) {
            autoEnd = true;
        }
        reqNotiTrainingStop(createResultBundle());
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }


    /**
     * For plan 95, floors are distance divided by tStair, so 35 over 3.5 gives 10. Other plans
     * scale distance against goalDistance and goalFloor through divideByRatio.
     */
    private void updateExerciseDB() {
        ContentValue values = new ContentValue();
        values.put("isCompleteExercise", true);
        values.put("runningTime", runningTime);
        values.put("endTime", new Date(System.currentTimeMillis()));
        if (planId == 95) {
            values.put("userFloor", totalDistance / tStair);
        } else {
            values.put("userFloor", AppUtils.divideByRatio(totalDistance, goalDistance, goalFloor));
        }
        values.put("distance", totalDistance);
        values.put("stepCount", stepCount);
        // On an auto-ended free time course, runningTime is put again with the smaller of goal and
        // actual, so 1805 against a goal of 1800 stores 1800.
        if (autoEnd && RundayUtil.isFreeRunTimeCourse(planId, courseId)) {
            values.put("runningTime", Math.min(goalTime, runningTime));
        }
        // For plan 95 the goal is recorded as what was achieved: distance, with floors computed
        // from the course module's stair value. goalTime is stored only for the time-based free
        // type.
        if (planId == 95) {
            values.put("goalDistance", totalDistance);
            values.put("goalFloor", totalDistance / courseModule.getT_Stair());
            if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                values.put("goalTime", goalTime);
            }
        } else {
            values.put("goalDistance", goalDistance);
            values.put("goalFloor", goalFloor);
        }
        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), values);
    }

    private void updateUserDB() {
        // Stamps the user row with the moment this run ended.
        ContentValue cv = new ContentValue();
        cv.put("lastRunDate", new Date(System.currentTimeMillis()));
        dbManager.updateObject(user, user.getId(), cv);
    }

    private Bundle createResultBundle() {
        // Carries the row id, course and plan, exercise type and the restore, renew and autoEnd
        // flags to reqNotiTrainingStop.
        Bundle bundle = new Bundle();
        bundle.putInt("id", dbobject.exercise.getId());
        bundle.putInt("courseId", courseId);
        bundle.putInt("planId", planId);
        bundle.putInt("exerciseType", dbobject.exercise.getExerciseType());
        bundle.putBoolean("restore", restore);
        bundle.putBoolean("renew", renew);
        bundle.putBoolean("autoEnd", autoEnd);
        return bundle;
    }
}
