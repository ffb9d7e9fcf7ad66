/*
 * Abstract base for the free-run and free-walk screens, which share one layout, one bound
 * ExerciseService and one exercise record in the database. onCreate returns early if
 * killAndRestart() says so; otherwise it builds the info views, starts the run and binds the
 * service. When the binding arrives, the service session becomes stepPlayer, and the activity
 * either restores the last stored exercise or creates a new one, then starts location tracking.
 * endExerciseCall releases the session, unbinds, writes the final exercise and user rows, plays
 * the end voice and hands a result bundle to reqNotiTrainingStop. Subclasses supply the run type,
 * goals, course name and how figures are shown.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.service.ExerciseService;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;

import app.media.SpeechTextBuilder;
import app.callback.VoiceListener;

import java.util.Date;
import java.util.List;

import logging.Logger;

/**
 *@description 자유달리기 화면을 담당하는 클래스
 *@see {@link AbstractRunActivity}
 *@see {@link SpeechTextBuilder}
 */
public abstract class FreeRunActivity extends AbstractRunActivity implements VoiceListener {
    
    protected boolean autoEnd;//목표 도달
    
    protected long runningTime;//러닝 타임
    
    protected double avgPace;
    
    protected double nowPace;
    
    protected double totalDistance;
    
    protected double totalCalorie;
    
    protected double totalAvgPace;
    
    protected int totalStep;
    
    protected String courseName = "";
    
    protected int runType;
    
    protected PlanModule planModule;
    
    protected CourseModule courseModule;
    
    /**
     * The goal fields start at zero and are filled by the subclass in setGoalValue().
     * updateExerciseDB stores at most one of them, picked by the course type.
     */
    protected long goalTime = 0;
    
    protected double goalDistance = 0;
    
    protected int goalSteps = 0;
    
    protected long curSectionTime = 0;
    
    protected double curSectionDistance = 0;
    
    protected double curSectionPace = 0;
    
    protected long preSectionTime = 0;
    
    protected int sectionIndex = 0;
    
    protected double maxAltitude;
    
    protected double beforeAltitude;
    
    protected RelativeLayout rlRunMainlock;
    
    protected TextView tvRunFree_Info1_Title;
    
    protected TextView tvRunFree_Info1_Content01;
    
    protected TextView tvRunFree_Info1_Content02;
    
    protected TextView tvRunFree_Info2_Title;
    
    protected TextView tvRunFree_Info2_Content01;
    
    protected TextView tvRunFree_Info2_Content02;

    // 재시작 시 필요함
    protected List<Location> restoreLocationList;

    /**
     * Holds the step list that courseData returns for the current plan and course. It is loaded at
     * the end of setData().
     */
    private List<Step> runningList;
    
    protected List<Integer> stepcountList;
    
    /**
     * Created in setData() before any subclass hook runs, so subclasses can build spoken feedback
     * from it.
     */
    protected SpeechTextBuilder voiceFeedback;
    
    @Override
    protected int setLayout() {
        return R.layout.run_free_swipe_act;
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        changeActionbarTitle(courseName);
        uiRunInfo();
    }
    
    @Override
    protected void setData() {
        // super.setData() has to run first because planId, courseId and courseData are read right
        // after it. For plan 42, planModule and courseModule stay null, so subclass code must
        // allow for that.
        super.setData();

        // 42번 플랜은 플랜/코스 모듈이 없음
        if(planId != 42){
            planModule = courseData.findPlanByType(planId);
            courseModule = courseData.getCourse(planId, courseId);
        }

        voiceFeedback  = new SpeechTextBuilder();
        // setGoalValue() is called after getRunType() and getCourseName(), so a subclass can base
        // its goals on the run type already stored in runType.
        runType = getRunType();
        courseName = getCourseName();
        setGoalValue();
        runningList = courseData.getRunningList(planId, courseId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If killAndRestart() returns true, the UI is not built, no run starts and the service is
        // never bound. mBound then stays false, and the later unbind calls do nothing.
        if(killAndRestart())return;
        initUI();
        startRun();
        bindService();
    }

    private void uiRunInfo() {
        rlRunMainlock = findViewById(R.id.rlRunMainlock);
        // Touches on the lock overlay go to the double-tap detector, and its onTouchEvent result
        // decides whether the event is consumed.
        rlRunMainlock.setOnTouchListener((v, event) -> getDoubleTabGestureDetector().onTouchEvent(event));

        tvRunFree_Info1_Title =findViewById(R.id.tvRunFree_Info1_Title);//페이스, 거리, 시간을 알려주는 텍스트
        tvRunFree_Info1_Content01 =findViewById(R.id.tvRunFree_Info1_Content01);//페이스, 거리, 시간을 알려주는 텍스트
        tvRunFree_Info1_Content02 =findViewById(R.id.tvRunFree_Info1_Content02);//페이스, 거리, 시간을 알려주는 텍스트
        tvRunFree_Info2_Title =findViewById(R.id.tvRunFree_Info2_Title);
        tvRunFree_Info2_Content01 =findViewById(R.id.tvRunFree_Info2_Content01);//페이스, 거리, 시간을 알려주는 텍스트
        tvRunFree_Info2_Content02 =findViewById(R.id.tvRunFree_Info2_Content02);//페이스, 거리, 시간을 알려주는 텍스트
        // The subclass fills the six info views here, so every findViewById above must finish
        // before this call.
        setRunInfo();
    }
    
    protected abstract void setRunInfo();
    /**
     * 킬 앤 리스타트 후 저장된 운동을 복원하는 메서드
     * @param exercise 복원해야하는 {@link Exercise}
     */
    protected void restoreExercise(Exercise exercise) {
        Logger.log("FreeRunning restoreExercise()");
        // stepPlayer must already come from the service session. onServiceConnected sets it before
        // calling this method.
        if(stepPlayer.isPaused())showPauseDialog();
        dbobject.exercise = exercise;
        runningTime = exercise.getRunningTime();
        restoreLocationList = dbManager.getAllLocationExerciseID(dbobject.exercise.getId());
        // The session clock restarts from the stored running time, so elapsed time carries on
        // after a restart instead of going back to zero.
        stepPlayer.restoreTime(runningTime);
        restoreExercise();
        // A renewed exercise is restored without calling onTrainingStart again.
        if(!renew) stepPlayer.onTrainingStart();
    }

    /**
     * 새 운동 기록을 DB에 생성하기 위한 메서드
     */
    protected void createDB() {
        createExercise();
    }

    /**
     * 운동과 관련한 기본적인 정보들을 DB에 만들어주는 메서드
     */
    protected Exercise createExercise(){
        Exercise exercise = new Exercise();
        exercise.setUser(user);
        exercise.setPlanId(planId);
        exercise.setCourseIndex(courseId);
        exercise.setCourseType(courseType);
        exercise.setExerciseType(exerciseType);
        exercise.setCourseName(courseName);
        // The UUTC has the form "<device uuid>@<current millis>", so two exercises made on the
        // same device at different milliseconds get different keys.
        exercise.setUUTC(RundayUtil.getDeviceUuid(this) + "@" + System.currentTimeMillis());
        exercise.setStartTime(new Date(System.currentTimeMillis()));
        exercise.setEventStartTime(new Date(courseData.getEventStartTime()));
        Shoes mShoes = ShoesManager.getUsedShoes(this);
        // A shoe is linked only when one is in use and its id is positive; otherwise the shoe
        // columns are left unset.
        if(mShoes!=null && mShoes.getShoesId() > 0){
            exercise.setShoesId(mShoes.getShoesId());
            exercise.setShoesUutc(mShoes.getUutc());
        }

        // The row is stored first and then kept in dbobject.exercise. Later updates
        // (updateExerciseDB, createResultBundle) use its id.
        dbManager.addObject(exercise);
        dbobject.exercise = exercise;

        return exercise;
    }

    @Override
    protected void getLock() {
        // The pager and the info panel are moved in front of the other children so they stay
        // visible while the screen is locked. All six text views then switch to color_ff.
        rlRunMain.bringChildToFront(rlRunPager);
        rlRunMain.bringChildToFront(llRunInfo);
        tvRunFree_Info1_Title.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_ff));
        tvRunFree_Info2_Title.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_ff));
        tvRunFree_Info1_Content01.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_ff));
        tvRunFree_Info1_Content02.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_ff));
        tvRunFree_Info2_Content01.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_ff));
        tvRunFree_Info2_Content02.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_ff));
    }
    
    @Override
    protected void getUnLock() {
        // Undoes getLock's colours: the titles go back to color_75 and the four content views to
        // color_21. The child order is left as it is.
        tvRunFree_Info1_Title.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_75));
        tvRunFree_Info2_Title.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_75));
        tvRunFree_Info1_Content01.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_21));
        tvRunFree_Info1_Content02.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_21));
        tvRunFree_Info2_Content01.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_21));
        tvRunFree_Info2_Content02.setTextColor(ContextCompat.getColor(FreeRunActivity.this, R.color.color_21));
    }

    protected abstract int getRunType();

    protected abstract void setGoalValue();

    protected abstract String getCourseName();

    protected abstract void updateTime(long time);

    /**
     * Called at the end of onServiceConnected, after the exercise row exists, so location updates
     * always have a record to attach to.
     */
    protected void serviceConnected() {
        startLocationService();
    }
    
    @Override
    protected Activity useActivityStack() {
        return this;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService();
    }
    
    protected void bindService() {
        Intent intent = new Intent(getContext(), ExerciseService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cn, IBinder binder) {
            // The cast assumes the service is local and returns ExerciseService.LocalBinder.
            mExerciseService = ((ExerciseService.LocalBinder) binder).getService();
            mBound = true;
            mExerciseService.startExercise(planId,courseId);
            stepPlayer = mExerciseService.getSession();
            boolean isRunning = mExerciseService.isRunning();
            // If the service is already running, the current sound state is posted to the session.
            // Otherwise the service is started with startServiceOs in addition to the binding.
            if (isRunning) stepPlayer.postSoundModelEvent();
            else{
                Intent intent = new Intent(getContext(), ExerciseService.class);
                startServiceOs(intent);
            }
            if (restore) {
                // 가장 마지막에 저장된 운동을 복원
                List<Exercise> exercises = dbManager.getAllObjectExercise(user.getUserId());
                // The last element of the user's exercise list is taken as the one to restore, so
                // this branch needs at least one stored exercise for the user.
                restoreExercise(exercises.get(exercises.size() - 1));
                isCounting = false;
            }
            else createDB();

            serviceConnected();

        }
        @Override
        public void onServiceDisconnected(ComponentName cn) {
            mExerciseService = null;
            mBound = false;
        }
    };

    protected void unbindService() {
        // The mBound guard matters because both endExerciseCall and onDestroy call this method,
        // and Context.unbindService throws IllegalArgumentException for a connection that is no
        // longer bound. The service is stopped before the connection is released.
        if (mBound){
            stopService(new Intent(getContext(), ExerciseService.class));
            unbindService(serviceConnection);
            mBound = false;
        }
    }
    
    @Override
    protected void endExerciseCall(){
        // Order matters here: the session is released and the service unbound before the database
        // is written. The final rows then use the running time, distance and step values already
        // held in this activity's fields.
        updateLocationRunState(false);
        releaseStepPlayer();
        unbindService();
        updateExerciseDB();
        updateUserDB();
        playEndVoice(autoEnd, false);
        // autoEnd is forced to true for every run type outside the five fixed time, distance and
        // step types. This happens after updateExerciseDB and playEndVoice, so only the result
        // bundle sees the new value.
        if(runType!=RunEnum.FreeRunType.FREE_RUN_TIME.getValue() && runType!=RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue()
                && runType!=RunEnum.FreeRunType.FREE_WALK_TIME.getValue() && runType!=RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue() && runType!=RunEnum.FreeRunType.FREE_WALK_STEPS.getValue())
            autoEnd =true;
        reqNotiTrainingStop(createResultBundle());
    }
    private Bundle createResultBundle() {
        Bundle bundle = new Bundle();
        // The keys here are the ones the result screen reads. The id comes from the exercise row
        // created or restored earlier.
        bundle.putInt("id", dbobject.exercise.getId());
        bundle.putInt("courseId",courseId);
        bundle.putInt("planId",planId);
        bundle.putInt("exerciseType",dbobject.exercise.getExerciseType());
        bundle.putBoolean("restore",restore);
        bundle.putBoolean("renew",renew);
        bundle.putBoolean("autoEnd",autoEnd);
        return bundle;
    }
    
    /**
     * 러닝 운동 종료 후 반영되어야하는 데이터들을 DB에 반영시키기 위한 메서드.
     */
    private int updateExerciseDB(){
        ContentValue cv = new ContentValue();
        cv.put("isCompleteExercise",true);
        cv.put("runningTime",runningTime);
        cv.put("endTime", new Date(System.currentTimeMillis()));
        // Only the first matching course type (time, then distance, then steps) gets its goal
        // stored. Other courses store no goal column.
        if(RundayUtil.isFreeRunTimeCourse(planId, courseId))
            cv.put("goalTime",goalTime);
        else if(RundayUtil.isFreeRunDistanceCourse(planId, courseId))
            cv.put("goalDistance",goalDistance);
        else if(RundayUtil.isFreeWalkStepsCourse(planId, courseId))
            cv.put("goalStep",goalSteps);
        // When the goal was reached, the stored figure is capped at the goal. For example, a time
        // goal of 1800000 with a runningTime of 1805000 is saved as 1800000, which replaces the
        // runningTime value put earlier. A distance of 5.03 against a goal of 5.0 is saved as 5.0.
        if(autoEnd){
            if(RundayUtil.isFreeRunTimeCourse(planId, courseId))
                cv.put("runningTime", Math.min(goalTime,runningTime));
            else if(RundayUtil.isFreeRunDistanceCourse(planId, courseId))
                cv.put("distance", Math.min(goalDistance, totalDistance));
            else if(RundayUtil.isFreeWalkStepsCourse(planId, courseId))
                cv.put("stepCount", Math.min(goalSteps, totalStep));
        }
        // Returns whatever dbManager.updateObject reports for the update keyed by the exercise id.
        return dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), cv);
    }

    private void updateUserDB() {
        ContentValue cv = new ContentValue();
        // Only lastRunDate is changed on the user row, and it is set to the moment the run ends.
        cv.put("lastRunDate", new Date(System.currentTimeMillis()));
        dbManager.updateObject(user,user.getId(),cv);
    }

    /**
     * Subclasses implement this hook to update their fields and views with the latest distance,
     * calories, pace and step count.
     */
    protected abstract void updateExerciseActivity(double distance, double cal, double pace, int step);
}
