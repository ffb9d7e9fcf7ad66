/*
 * Runs one timed workout made of steps. setData builds the step list for the plan and course,
 * scaling times for plan 17, and initUI draws a bar graph where bar widths follow step times.
 * onCreate binds ExerciseService, whose connection callback starts the session and then either
 * resumes the user's last stored Exercise or creates new rows. Event-bus handlers for time,
 * location, step and sound update shared fields such as runningTime, planTime, sectionPosition and
 * totalDistance. They write these to the Exercise, SectionExercise and Location rows and push them
 * to the pager fragments. A sound event past the last step finishes the run and stops the service.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.ExerciseState;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.RunningStartEvent;
import com.lorrario.rundayfree.common.eventbus.StepEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.eventbus.model.SectionObject;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.service.ExerciseService;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.TrainingGroup;
import com.lorrario.rundayfree.ui.common.model.UserData;

import app.course.PlanCourseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import event.EventSubscriber;

import app.exercise.ui.RunProgressListener;
import app.exercise.ui.LapListener;
import app.exercise.ui.LockableFragment;
import app.exercise.ui.GoogleMapFragment;
import app.exercise.ui.SectionFragment;
import app.exercise.ui.StatsFragment;

import logging.Logger;
import util.DpUtil;

import graph.ExerciseGraphView;

import data.VoiceTypes.StartVoiceType;

/**
 * Function：程序运行界面
 */
public class RunningActivity extends AbstractRunActivity {
    /**
     * 课程信息
     */
    private CourseModule course;

    /**
     * Unlock control. initUI attaches unLockTouchListener to it and swaps its image for plans in
     * RundayUtil's state list C.
     */
    private ImageButton btnUnLock;

    /**
     * Row that setGraph fills with one ExerciseGraphView per step once layout has given it a
     * width.
     */
    private LinearLayout llRunGraphContainer;

    /**
     * Holds the section time label. initUI sets its height to 5% of the screen height.
     */
    private RelativeLayout llRunGraphItem;

    /**
     * Plan数据
     */
    private PlanCourseManager courseData;

    /**
     * 用户信息
     */
    private UserData userData;

    /**
     * 跑步列表
     */
    private List<Step> runningList;
    /**
     * 柱形图
     */
    private List<ExerciseGraphView> graphList;
    /**
     * 区间时间
     */
    private TextView tvRunGraphTime;
    /**
     * 剩余总体时间
     */
    private TextView tvRunGraphRemainTotalTime, tvRunGraphRemainTotalTimeTitle;

    /**
     * 总时间
     */
    private long totalTime;

    /**
     * 计划时间
     */
    private long planTime;

    /**
     * 运动时间
     */
    private long runningTime;

    /**
     * 恢复的位置列表
     */
    private List<Location> restoreLocationList;

    /**
     * 区间大小
     */
    private int sectionSize;

    /**
     * 区间坐标
     */
    private int sectionPosition = 0;

    /**
     * Section last passed to changeSection. The initial -1 matches no step index, so the first
     * sound event, even for step 0, triggers a section change.
     */
    private int selectSectionPosition = -1;
    /**
     * 语音坐标
     */
    private int voicePosition = 0;

    /**
     * 播放坐标
     */
    private int playPosition = 0;

    /**
     * 定时长
     */
    private int definel = 0;

    /**
     * 各区间累计结束时间
     */
    private long[] lastSectionTime;

    /**
     * 全部距离
     */
    private double totalDistance;

    /**
     * 总步数
     */
    private int totalStep;

    /**
     * 全部卡路里
     */
    private double totalCalorie;

    /**
     * 全部平均配速
     */
    private double totalAvgPace;

    /**
     * 当前配速
     */
    private double nowPace;

    /**
     * 平均配速
     */
    private double avgPace;

    /**
     * 步行的平均配速
     */
    private double walkPace = 0;

    /**
     * 跑步的平均配速
     */
    private double runPace = 0;

    /**
     * 系数
     */
    private double coefficient = 0;

    /**
     * 时间数组
     */
    private float[] timeArr;

    /**
     * Shortened bar lengths, used in place of timeArr when the whole plan is too long to draw to
     * scale. setGraph stores half of each step time here, or 1000 for steps of 3600 s or more.
     */
    private float[] subTimeArr;
    /**
     * 总时间是否过长
     */
    private boolean isLongTime = false;

    /**
     * 训练组
     */
    private RunEnum.TrainingGroup trainingGroup;

    /**
     * 柱形图的高度
     */
    int runGraphItemHeight = 80;

    /**
     * 底部容器
     */
    private LinearLayout llRunGraph, llRunBottomContent;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onDoubleTabFeedBack() {

    }

    @Override
    protected void getLock() {
        // Brings the pager and then the info panel to the front of rlRunMain, so the info panel
        // ends up on top. invalidate redraws the children in their new z-order.
        rlRunMain.bringChildToFront(rlRunPager);
        rlRunMain.bringChildToFront(llRunInfo);
        rlRunMain.invalidate();
    }

    @Override
    protected void getUnLock() {

    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean hasCamera, boolean outdoor) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // killAndRestart can end this instance early; in that case no UI is built and no service
        // is bound.
        if (killAndRestart()) {
            return;
        }
        initUI();
        startRun();
        // Binding comes last. onServiceConnected reads runningList and writes the views that
        // initUI has already looked up.
        bindService();
    }

    private void bindService() {
        Intent i = new Intent(getContext(), ExerciseService.class);
        // BIND_AUTO_CREATE creates the service if needed. The rest of the setup waits for
        // onServiceConnected.
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on the service returning its in-process LocalBinder.
            ExerciseService.LocalBinder binder = (ExerciseService.LocalBinder) service;
            mExerciseService = binder.getService();
            mBound = true;
            // Starts the exercise with this activity's steps, then keeps the service's session as
            // stepPlayer for pause, restore and section control.
            mExerciseService.startExerciseWithSteps(planId, courseId, runningList);
            stepPlayer = mExerciseService.getSession();
            // definel takes the time of the current training entry in the current section. At
            // first that is section 0, entry 0.
            definel = (int) runningList.get(sectionPosition).getTrainingList().get(playPosition).getM_Time();

            // If the service is already running, only the background music resumes. Otherwise the
            // service is also started, so it keeps running apart from this binding.
            if (mExerciseService.isRunning()) {
                stepPlayer.resumeBgmPlayer();
            } else {
                Intent startIntent = new Intent(RunningActivity.this, ExerciseService.class);
                startServiceOs(startIntent);
            }

            if (restore) {
                // Resuming takes the last Exercise in the user's list as the run to continue. A
                // fresh run creates new rows instead. Location updates start only after either
                // path has set dbobject.exercise, which getEvent needs before it writes anything.
                List<Exercise> exerciseList = dbManager.getAllObjectExercise(user.getUserId());
                Exercise exercise = exerciseList.get(exerciseList.size() - 1);
                restoreExercise(exercise);
                isCounting = false;
            } else {
                createDB();
            }
            startLocationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mExerciseService = null;
            mBound = false;
        }
    };

    @EventSubscriber
    public void getEvent(LocationChangeEvent event) {
        // GPS state is updated on every event. Everything after this is skipped until an exercise
        // row exists.
        setGpsState(event.getLocationObj());

        if (dbobject == null) {
            return;
        }
        Exercise exercise = dbobject.exercise;
        if (exercise == null) {
            return;
        }
        ExerciseObject exerciseObj = event.getExerciseObj();
        if (exerciseObj != null) {
            // Records when totals last arrived, so the else branch below can tell that the pace
            // has gone stale.
            this.lastUpdateRunningTime = runningTime;
            this.totalStep = getStepCount();
            this.totalDistance = exerciseObj.getTotalDistance();
            this.totalCalorie = exerciseObj.getTotalCalorie();
            this.nowPace = exerciseObj.getNowPace();
            this.avgPace = exerciseObj.getAvgPace();
            updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
            setUserData(totalDistance, totalCalorie, nowPace, avgPace);

            // Speed in m/s is 1000 × distance over whole elapsed seconds; 60/3.6 divided by that
            // speed gives minutes per km. Example: 5 km in 1800000 ms gives 5000/1800 ≈ 2.78 m/s,
            // and 16.67/2.78 ≈ 6.0 min/km.
            totalAvgPace = (1000 * totalDistance) / (runningTime / 1000);
            double avg = 60 / 3.6 / totalAvgPace;
            totalAvgPace = avg;

            // A zero distance gives zero speed, which makes the quotient above infinite, so 0 is
            // stored instead.
            if (totalDistance <= 0) {
                totalAvgPace = 0;
            }
            ContentValue values = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie,
                    exerciseObj.getLocationCount(), totalStep, courseType);
            dbManager.updateObject(exercise, exercise.getId(), values);
        } else {
            // Without new totals the last pace is shown again. Once more than paceResetTime has
            // passed since the last update, it is shown as 0, so a stopped runner does not see an
            // old pace.
            double tempNowPace = nowPace;
            long updateGapTime = runningTime - lastUpdateRunningTime;
            if (updateGapTime > paceResetTime) {
                tempNowPace = 0;
            }
            updateExerciseFragment(totalDistance, tempNowPace, totalCalorie, totalStep);
        }

        SectionObject sectionObj = event.getSectionObj();
        if (dbobject.sectionExercises != null && dbobject.sectionExercises.size() > 0) {
            // Section stats go to the row at sectionPosition. This works because
            // createSectionExercise makes one row per step, in step order.
            SectionExercise sectionExercise = dbobject.sectionExercises.get(sectionPosition);
            if (sectionObj != null) {
                double dis = sectionObj.getDistance();
                double pace = 0;
                // Section pace uses planTime, the time spent in the current section; the section
                // row's runningTime is planTime too.
                if (dis > 0) {
                    pace = LocationUtil.calculatePace(dis, planTime / 1000);
                }
                // Only the plain RUN type sets avgpace. Any of the four run types sets runAvgPace.
                if (sectionExercise.getSectionType() == ExerciseState.ExerciseType.RUN.getNum()) {
                    userData.avgpace = pace;
                }
                if (isRun(sectionExercise.getSectionType())) {
                    Logger.debug("Run pace : " + pace);
                    userData.runAvgPace = pace;
                }
                Logger.debug("section distance : " + dis + "/ pace : " + pace);
                ContentValue sectionValues = createSectionExerciseValue(dis, pace, sectionObj.getCalorie(),
                        sectionObj.getLocationCount());
                dbManager.updateObject(sectionExercise, sectionExercise.getId(), sectionValues);
            }
        }

        LocationObject locationObj = event.getLocationObj();

        if (locationObj != null) {
            if (locationObj.getNowLocation() != null) {
                Location loc;

                // After a restore, the stored locations go to the location object once; the list
                // is then cleared below, so this runs only on the first location after resuming.
                // With more than 100 stored points, the cadence baseline moves to the point 100
                // before the end. A negative index is clamped to 0.
                if (restoreLocationList != null) {
                    locationObj.setRestoreList(restoreLocationList);
                    stepCount = AppUtil.getStepCountOneMinute(restoreLocationList);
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
                updateLocationFragment(totalDistance, locationObj);

                restoreLocationList = null;
                // Cadence compares the current steps and time with a baseline location. Early in a
                // run (runningTime under minGap and fewer than 60 locations) the baseline is the
                // first location. Later it is the location at beforeIndex, which then moves up by
                // one each tick, so the gap to the newest point stays about the same.
                int cadence = 0;
                if (locationList.size() > 0 && beforeIndex < locationList.size()) {
                    if (runningTime < minGap && locationList.size() < 60) {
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

                // Each new location carries the running totals. It is kept in locationList for
                // later cadence baselines and also stored in the database.
                loc = this.createLocation(exercise, locationObj.getNowLocation(), runningTime, totalDistance, 0,
                        getStepCount(), cadence, locationObj.allLocation);
                locationList.add(loc);
                dbManager.addObject(loc);
            }
        }
    }


    @EventSubscriber
    public void getStep(StepEvent event) {
        // Takes the count from the event, but STEPS courses replace it with getStepCount().
        this.totalStep = event.getSteps();
        Logger.info("running getStepCount Steps : " + this.totalStep);

        if (courseType == RunEnum.CourseType.STEPS.ordinal()) {
            totalStep = getStepCount();
        }

    }

    @Override
    @EventSubscriber
    public void getTime(TrainingEvent.TimeModel model) {
        // On each time tick, total time and time in the section are stored first, because the
        // remaining time and the fragments below read them.
        super.getTime(model);
        runningTime = model.getTotalTime();
        planTime = model.getPlanTime();
        lastUpdateRunningTime = runningTime;
        Exercise exercise = dbobject.exercise;
        // Indoor runs write the running time to the exercise row on every tick.
        if (isIndoorExercise()) {
            ContentValue values = createExerciseTime(runningTime);
            dbManager.updateObject(exercise, exercise.getId(), values);
        }
        updateRemainTime(getRemainTime());
        updateTimeFragment(runningTime, planTime);
        if (useCheerUp) {
            showCheerUpMsg(runningTime);
        }
        updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, getStepCount());
        Logger.info("!!!!!!!playPosition + " + playPosition + ";;;" + planTime);
        // 当前训练时间已到时刷新区间步频
        if (RundayUtil.isInStateListC(planId)
                && (int) runningList.get(sectionPosition).getTrainingList().get(playPosition).getM_Time()
                <= (int) (planTime / 1000L)) {
            // This fires on every tick once the threshold is reached. With an entry time of 30,
            // each tick with planTime of 30000 ms or more calls changeSpmFragment.
            changeSpmFragment(sectionPosition);
        }
    }

    @EventSubscriber
    public void getSoundModel(TrainingEvent.SoundModel event) {
        // A step index inside the list switches section once and resets playPosition and definel.
        // An index at or beyond sectionSize means every step is done, so the run ends.
        int stepPosition = event.getStepPosition();
        Logger.debug("!!!!!!! + " + stepPosition);
        if (stepPosition < sectionSize) {
            if (stepPosition != selectSectionPosition) {
                playPosition = 0;
                definel = 0;
                changeSection(stepPosition);
            }
        } else {
            endExerciseCall();
        }
    }

    @EventSubscriber
    public void getEvent(RunningStartEvent event) {
        this.runningStart = event.isRunningStart();
    }

    @Override
    @EventSubscriber
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    @Override
    @EventSubscriber
    public void getGpsEvent(GpsStatusObject obj) {
        super.getGpsEvent(obj);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public int getVoicePosition() {
        return voicePosition;
    }

    @Override
    protected StartVoiceType getStartVoiceType() {
        // Plans in state list A use the alternate start voice and a different dialog title text.
        // All other plans use the default voice and title.
        if (RundayUtil.isInStateListA(planId)) {
            return StartVoiceType.ALTERNATE;
        }
        return StartVoiceType.DEFAULT;
    }

    @Override
    protected String getStartDialogTitle() {
        if (RundayUtil.isInStateListA(planId)) {
            return AppUtilKt.getLocalizedText(this, 2080);
        }
        return AppUtilKt.getLocalizedText(this, 100153);
    }

    @Override
    protected void initUI() {
        super.initUI();

        // initUI reads course and courseData, which setData creates, so setData must have run
        // before it.
        changeActionbarTitle(AppUtilKt.getLocalizedText(this.getContext(), course.getT_Name()));

        btnUnLock = (ImageButton) findViewById(R.id.btnUnLock);
        btnUnLock.setOnTouchListener(unLockTouchListener);
        llRunGraphContainer = (LinearLayout) findViewById(R.id.llRunGraphContainer);

        llRunGraphItem = (RelativeLayout) findViewById(R.id.llRunGraphItem);
        // The graph row is 5% of the screen height; for example, 1920 px gives 96 px. getView also
        // scales bar intensity to this height.
        runGraphItemHeight = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.05f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, runGraphItemHeight);
        llRunGraphItem.setLayoutParams(layoutParams);

        tvRunGraphTime = (TextView) findViewById(R.id.tvRunGraphTime);
        tvRunGraphRemainTotalTime = (TextView) findViewById(R.id.tvRunGraphRemainTotalTime);

        tvRunGraphRemainTotalTimeTitle = (TextView) findViewById(R.id.tvRunGraphRemainTotalTimeTitle);
        tvRunGraphRemainTotalTimeTitle.setText(AppUtilKt.getLocalizedText(this, 124));

        // For state list C plans the section time label is recoloured and the unlock button gets
        // another image.
        if (RundayUtil.isInStateListC(courseData.getPlanId())) {
            tvRunGraphTime.setTextColor(ContextCompat.getColor(this, R.color.color_00));
            btnUnLock.setImageResource(R.drawable.btn_lock_edm_walking);
        }

        // The bars are not drawn until layout has given the container a width.
        setGraph();
    }

    @Override
    protected void setViewPagerFragment() {
        int sectionIcon = R.drawable.run_section;
        int mapIcon = R.drawable.run_map;
        int statsIcon = R.drawable.run_stats;

        // Plan 21 uses its own set of tab icons.
        if (planId == 21) {
            sectionIcon = R.drawable.run_section_edm_walking;
            statsIcon = R.drawable.run_stats_edm_walking;
            mapIcon = R.drawable.run_map_edm_walking;
        }
        // Indoor runs get only the section page. Outdoor runs get the stats, section and map
        // pages, in that order.
        if (isIndoorExercise()) {
            cFragmentPagerAdapter.addFragment(SectionFragment.newInstance(runningList), AppUtilKt.getLocalizedText(this, 122), sectionIcon);

        } else {
            cFragmentPagerAdapter.addFragment(StatsFragment.newInstance(runningList), AppUtilKt.getLocalizedText(this, 121), statsIcon);
            cFragmentPagerAdapter.addFragment(SectionFragment.newInstance(runningList), AppUtilKt.getLocalizedText(this, 122), sectionIcon);
            cFragmentPagerAdapter.addFragment(GoogleMapFragment.newInstance(), AppUtilKt.getLocalizedText(this, 123), mapIcon);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.run_swipe_act;
    }

    @Override
    protected void setData() {
        super.setData();
        graphList = new ArrayList<ExerciseGraphView>();
        userData = new UserData(this);

        courseData = new PlanCourseManager(this);
        // course must be loaded before getTotalTime and, for plan 17, before trainingGroup is read
        // from its group index.
        course = courseData.getCourse(planId, courseId);

        // getCoursePlan uses trainingGroup to choose between interval steps and rate-scaled steps,
        // so it must be set before runningList is built.
        if (planId == 17) {
            trainingGroup = RunEnum.TrainingGroup.values()[course.getT_Group()];
        }

        totalTime = getTotalTime();
        runningList = getCoursePlan(planId, courseId);
        sectionSize = runningList.size();
        lastSectionTime = new long[sectionSize];

        // lastSectionTime[j] is the sum of step times 0..j in ms, which is when section j ends.
        // Example: steps of 300, 60 and 90 s give 300000, 360000 and 450000. getRemainTime uses
        // these values.
        for (int j = sectionSize - 1; j >= 0; j--) {
            for (int k = 0; k <= j; k++) {
                lastSectionTime[j] += (long) (runningList.get(k).getTime() * 1000);
            }
        }
        // The phase moves on only for a fresh start, not when resuming or renewing.
        if (!restore && !renew) {
            setPhase();
        }
    }

    /**
     * 获得课程计划
     */
    private List<Step> getCoursePlan(int planId, int courseId) {
        // Plan 17 interval runs load the steps of another plan and course, whose ids come from
        // peldeDexData floor and step. Other plan 17 groups load this course and scale it by
        // peldeDexData distance as a rate. All other plans use the course as stored.
        if (planId == 17) {
            if (trainingGroup == RunEnum.TrainingGroup.INTERVAL) {
                int intervalPlanId = peldeDexData.getFloor();
                int intervalCourseId = peldeDexData.getStep();
                return courseData.getRunningList(intervalPlanId, intervalCourseId);
            } else {
                return getRunningListByLevel(courseData.getRunningList(planId, courseId), peldeDexData.getDistance());
            }
        } else {
            return courseData.getRunningList(planId, courseId);
        }
    }

    /**
     * 按比率调整训练时间
     */
    private List<Step> getRunningListByLevel(List<Step> runningList, double rate) {
        // Changes the steps in place and returns the same list. Warm-up and cool-down steps keep
        // their times. Every entry of the other steps becomes its time × rate, passed through
        // AppUtils.floorDecimal with 0 digits.
        for (Step step : runningList) {
            int type = step.getTrainingType();
            ExerciseState.ExerciseType exerciseType = ExerciseState.ExerciseType.getExerciseType(type);
            switch (exerciseType) {
                case WARM_UP:
                case COOL_DOWN:
                    break;
                default:
                    Logger.debug("------------------------------");
                    Logger.debug("ExerciseType: " + step.getName());
                    Logger.debug("Rate : " + rate);
                    List<Training> trainingList = step.getTrainingList();
                    int trainS = trainingList.size();
                    for (int k = 0; k < trainS; k++) {
                        Training training = trainingList.get(k);
                        float time = (float) AppUtils.floorDecimal(training.getM_Time() * rate, 0);
                        training.setM_Time(time);
                    }
                    // The second-to-last entry is set to 3 s before the last; for example, a
                    // scaled last entry of 120 gives 117. Each scaled step must have at least two
                    // entries.
                    Training secondToLast = trainingList.get(trainS - 2);
                    secondToLast.setM_Time(trainingList.get(trainS - 1).getM_Time() - 3);

                    // 寻找最大时间
                    float max = Collections.max(step.getTrainingList(), (l, r) -> Float.compare(l.getM_Time(), r.getM_Time())).getM_Time();
                    // The step's time becomes its largest entry time. setData's section end times
                    // and setGraph's bar widths both use this scaled value.
                    step.setTime(max);
                    Logger.debug("Max training time :" + max);
                    break;
            }
        }
        return runningList;
    }

    /**
     * FUNCTION：设置阶段
     */
    private void setPhase() {
        // For plan 3 only, the stored group position moves forward in a cycle: -1 becomes 0, and
        // with a max size of 4, position 3 wraps to 0. Without a stored max size the position is
        // reset to -1.
        if (planId == 3) {
            int maxSize = pm.getInt("app_pref", getString(R.string.app_phase_max_group_size), 0);
            if (maxSize > 0) {
                int groupPosition = pm.getInt("app_pref", getString(R.string.app_phase_group_position), -1);
                groupPosition = groupPosition + 1;
                if (groupPosition >= maxSize) {
                    groupPosition = 0;
                }
                pm.putInt("app_pref", getString(R.string.app_phase_group_position), groupPosition);
            } else {
                pm.putInt("app_pref", getString(R.string.app_phase_group_position), -1);
            }
        }
    }


    /**
     * FUNCTION：获取总时间
     */
    private long getTotalTime() {
        long totalTime = 0;
        try {
            // Total planned time in ms. Plan 17 takes peldeDexData level in seconds, so 1800 gives
            // 1800000; other plans use the course time. On any exception the error goes to
            // Crashlytics with a note on whether course was null, and 0 is returned.
            if (planId == 17) {
                totalTime = peldeDexData.getLevel() * 1000L;
            } else {
                totalTime = course.getT_Time() * 1000L;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log("course : " + (course == null));
        }
        return totalTime;
    }

    /**
     * FUNCTION：设置图
     */
    private void setGraph() {
        // Bar widths need the container's measured width, so the work runs on the first global
        // layout. The listener then removes itself so the bars are added only once.
        ViewTreeObserver vto = llRunGraphContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llRunGraphContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                float addTime = 0;
                float subAddTime = 0;
                timeArr = new float[runningList.size()];
                subTimeArr = new float[runningList.size()];
                for (int i = 0; i < runningList.size(); i++) {
                    Step run = runningList.get(i);
                    float time = run.getTime();
                    addTime += time;
                    timeArr[i] = time;
                    // The short time is half the step time. For steps of 3600 s or more the
                    // divisor is time/1000, so the short time is 1000.
                    float division = 2;
                    if (time >= 3600) {
                        division = time / 1000;
                    }
                    float subTime = time / division;
                    subTimeArr[i] = subTime;
                    subAddTime += subTime;
                }

                // The usable width leaves startX on each side: 30 dp for state list C plans, 7 dp
                // otherwise.
                float startX = AppUtil.dpToPx(context, RundayUtil.isInStateListC(planId) ? 30 : 7);
                int graphWidth = llRunGraphContainer.getWidth() - (int) (startX * 2);

                int round = 2;

                // If the full time is more than twice the pixel width, the bars use the short
                // times. coefficient turns seconds into pixels. Example: at 1000 px, steps
                // totalling 2400 s are over 2000, so the short total of 1200 s is used, giving
                // about 0.833 px/s.
                if (addTime > graphWidth * round) {
                    isLongTime = true;
                    coefficient = graphWidth / subAddTime;
                } else {
                    coefficient = graphWidth / addTime;
                }

                for (int j = 0; j < runningList.size(); j++) {
                    // Each bar takes its intensity type from its step's first training entry.
                    // getView reads isLongTime and coefficient, so both are set above.
                    Training train = runningList.get(j).getTrainingList().get(0);
                    int type = train.getM_SecType();
                    ExerciseGraphView view = getView(j, type);
                    llRunGraphContainer.addView(view);
                    graphList.add(view);
                }
                // Highlights the current section now. changeSection may have run while graphList
                // was still empty, when changeGraph returns without drawing.
                changeGraph(sectionPosition);
            }
        });
    }

    /**
     * FUNCTION：创建事件的数据库
     */
    private void createDB() {
        // The exercise row is inserted first because the section, diary and plan 17 rows refer to
        // it. The diary uses its id.
        Exercise exercise = createExercise();

        createSectionExercise(exercise);

        createExerciseDiary(exercise);

        if (planId == 17) {
            createPeldeDexTable(exercise);
        }
    }

    /**
     * FUNCTION：创建事件
     */
    private Exercise createExercise() {
        Exercise exercise = new Exercise();
        exercise.setUser(user);
        exercise.setPlanId(planId);
        exercise.setCourseIndex(courseId);
        exercise.setExerciseType(exerciseType);
        exercise.setCourseName(AppUtilKt.getLocalizedText(this, course.getT_Name()));
        // UUTC joins the device id and the current millis with "@".
        exercise.setUUTC(RundayUtil.getDeviceUuid(this) + "@" + System.currentTimeMillis());
        exercise.setStartTime(new Date(System.currentTimeMillis()));
        Shoes shoes = ShoesManager.getUsedShoes(this);
        // Shoes are linked only when one is in use and its id is positive.
        if (shoes != null && shoes.getShoesId() > 0) {
            exercise.setShoesId(shoes.getShoesId());
            exercise.setShoesUutc(shoes.getUutc());
        }

        dbManager.addObject(exercise);
        // dbobject.exercise is the row that the location, time and end handlers update.
        dbobject.exercise = exercise;

        return exercise;
    }

    /**
     * FUNCTION：创建区间事件
     */
    private void createSectionExercise(Exercise exercise) {
        List<SectionExercise> sectionExercises = new ArrayList<SectionExercise>();
        // One row per step, in list order, so a row's index matches the step index used as
        // sectionPosition. Line breaks are removed from step names.
        for (int i = 0; i < sectionSize; i++) {
            SectionExercise sectionExercise = new SectionExercise();
            sectionExercise.setExercise(exercise);
            sectionExercise.setSectionName(runningList.get(i).getName().replace("\n", ""));
            sectionExercise.setSectionType(runningList.get(i).getTrainingType());
            sectionExercise.setStartTime(new Date(System.currentTimeMillis()));
            sectionExercises.add(sectionExercise);
            dbManager.addObject(sectionExercise);
        }
        dbobject.sectionExercises = sectionExercises;
    }

    /**
     * FUNCTION：创建每日锻炼记录
     */
    private void createExerciseDiary(Exercise exercise) {
        if (exercise != null) {
            ExerciseDialy diary = new ExerciseDialy();
            diary.setExerciseId(exercise.getId());
            diary.setShoesId(exercise.getShoesId());
            dbManager.addObject(diary);
        }
    }

    /**
     * FUNCTION：创建智能锻炼表
     */
    private void createPeldeDexTable(Exercise exercise) {
        if (exercise != null) {
            PeldeDexTable table = new PeldeDexTable();
            table.setExercise(exercise);
            table.setDayTrainingID(peldeDexData.getMode());
            table.setTargetTime(peldeDexData.getLevel());
            table.setTargetPace(peldeDexData.getPace());
            // Interval sessions record the plan and course ids their steps came from. Other groups
            // record the scaling rate, matching the choice made in getCoursePlan.
            if (trainingGroup == RunEnum.TrainingGroup.INTERVAL) {
                table.setIntervalPlanID(peldeDexData.getFloor());
                table.setIntervalCourseID(peldeDexData.getStep());
            } else {
                table.setTrainingRate(peldeDexData.getDistance());
            }
            dbManager.addObject(table);
        }
    }


    /**
     * FUNCTION：恢复运动
     */
    private void restoreExercise(Exercise exercise) {
        // If the session is paused when the run is resumed, the pause dialog is shown first.
        if (stepPlayer.isPaused()) {
            showPauseDialog();
        }

        dbobject.exercise = exercise;

        runningTime = exercise.getRunningTime();

        // The section comes from the index that saveIndex stored. playPosition and voicePosition
        // restart at 0 within that section.
        sectionPosition = dbobject.exercise.getSectionIndex();

        playPosition = 0;

        voicePosition = 0;

        List<SectionExercise> sectionExercises = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
        dbobject.sectionExercises = sectionExercises;
        // Kept until the next location event, which hands the list to the location object and sets
        // the cadence baseline.
        restoreLocationList = dbManager.getAllLocationExerciseID(dbobject.exercise.getId());

        // The session is moved to the saved section and running time before restoreExercise() in
        // the superclass runs.
        stepPlayer.restoreSectionTime(sectionPosition, exercise.getRunningTime());

        restoreExercise();

        // For a renewed run the session is not told to start training here.
        if (!renew) {
            stepPlayer.onTrainingStart();
        }
    }

    /**
     * FUNCTION：结束运行调用
     */
    @Override
    protected void endExerciseCall() {
        // Location updates stop and the service is stopped and unbound. calPace then reads the
        // stored section rows to get walkPace and runPace for the final update.
        updateLocationRunState(false);
        releaseStepPlayer();
        unbindService();
        calPace();

        ContentValue exerciseValues = new ContentValue();
        // Marks the exercise complete and stores the final running time, both paces and the end
        // time.
        exerciseValues.put("isCompleteExercise", true);
        exerciseValues.put("runningTime", runningTime);
        exerciseValues.put("walkPace", walkPace);
        exerciseValues.put("runPace", runPace);
        exerciseValues.put("endTime", new Date(System.currentTimeMillis()));
        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), exerciseValues);

        ContentValue userValues = new ContentValue();
        // The user's lastRunDate is set to now.
        userValues.put("lastRunDate", new Date(System.currentTimeMillis()));
        dbManager.updateObject(user, user.getId(), userValues);

        playEndVoice(true, false);

        // The bundle gives the stop request the exercise id, course, plan, exercise type and the
        // restore and renew flags. autoEnd is true on this path.
        Bundle bundle = new Bundle();
        bundle.putInt("id", dbobject.exercise.getId());
        bundle.putInt("courseId", courseId);
        bundle.putInt("planId", planId);
        bundle.putInt("exerciseType", dbobject.exercise.getExerciseType());
        bundle.putBoolean("restore", restore);
        bundle.putBoolean("renew", renew);
        bundle.putBoolean("autoEnd", true);

        reqNotiTrainingStop(bundle);
    }

    /**
     * A section's runningTime is planTime, the time spent in the current section, not the total
     * run time.
     */
    protected ContentValue createSectionExerciseValue(double dis, double pace, double calorie, int locationCount) {
        ContentValue values = new ContentValue();
        values.put("distance", dis);
        values.put("pace", pace);
        values.put("runningTime", planTime);

        values.put("calorie", calorie);
        values.put("locationCount", locationCount);
        return values;
    }

    /**
     * FUNCTION：计算配速
     */
    private void calPace() {
        // Distance-weighted average paces for walking and running sections. Example: walk sections
        // of 1 km at 10 and 0.5 km at 12 give (10 + 6) / 1.5 ≈ 10.67. Sections with zero distance
        // or zero pace are skipped. If none qualify, the field keeps its earlier value, starting
        // at 0.
        List<SectionExercise> sectionExercises = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
        if (sectionExercises == null) {
            return;
        }
        double walkDistance = 0;
        double walkPaceSum = 0;
        double rundistance = 0;
        double runPaceSum = 0;

        for (SectionExercise sectionExercise : sectionExercises) {
            double dis = sectionExercise.getDistance();
            double pace = sectionExercise.getPace();
            Logger.debug("calPace --> distance/pace : " + dis + "/" + pace);
            if (isWalk(sectionExercise.getSectionType())) {
                if (dis > 0 && pace > 0) {
                    walkDistance = walkDistance + dis;
                    walkPaceSum = walkPaceSum + (dis * pace);
                }
            } else if (isRun(sectionExercise.getSectionType())) {
                if (dis > 0 && pace > 0) {
                    rundistance = rundistance + dis;
                    runPaceSum = runPaceSum + (dis * pace);
                }
            }
        }

        if (walkDistance > 0) {
            walkPace = walkPaceSum / walkDistance;
        }
        if (rundistance > 0) {
            runPace = runPaceSum / rundistance;
        }
    }

    /**
     * FUNCTION：是步行
     */
    private boolean isWalk(int type) {
        // Warm-up, cool-down and the four walk types count as walking. The four run types do not,
        // and any other type gives false.
        ExerciseState.ExerciseType eType = ExerciseState.ExerciseType.getExerciseType(type);
        switch (eType) {
            case WARM_UP:
                return true;
            case COOL_DOWN:
                return true;
            case SLOW_WALK:
                return true;
            case WALK:
                return true;
            case SPEED_WALK:
                return true;
            case FULL_SPEED_WALK:
                return true;
            case SLOW_RUN:
            case RUN:
            case SPEED_RUN:
            case FULL_SPEED_RUN:
                return false;
        }
        return false;
    }

    /**
     * FUNCTION：是跑步
     */
    private boolean isRun(int type) {
        // Only the four run types count as running, so calPace adds warm-up and cool-down to the
        // walking average only.
        ExerciseState.ExerciseType eType = ExerciseState.ExerciseType.getExerciseType(type);
        switch (eType) {
            case WARM_UP:
                return false;
            case COOL_DOWN:
                return false;
            case SLOW_WALK:
                return false;
            case WALK:
                return false;
            case SPEED_WALK:
                return false;
            case FULL_SPEED_WALK:
                return false;
            case SLOW_RUN:
            case RUN:
            case SPEED_RUN:
            case FULL_SPEED_RUN:
                return true;
        }
        return false;
    }

    /**
     * 停止并解绑服务
     */
    private void unbindService() {
        // mBound stops this from running twice: endExerciseCall and onDestroy both call it.
        if (mBound) {
            Intent it = new Intent(getContext(), ExerciseService.class);
            stopService(it);
            unbindService(serviceConnection);
            mBound = false;
        }
    }

    /**
     * 破坏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the step counter and releases the service when the screen is destroyed.
        stopStepCounter();
        unbindService();
    }

    /**
     * 剩余时间
     */
    private long getRemainTime() {
        // Remaining time is the total minus the end time of the previous section minus time spent
        // in this one. Example: total 1800000 ms, section 2 with lastSectionTime[1] = 600000 and
        // 120000 ms elapsed leaves 1080000 ms.
        if (sectionPosition > 0) {
            return totalTime - lastSectionTime[sectionPosition - 1] - planTime;
        }
        return totalTime - planTime;
    }

    private void updateRemainTime(long remainTime) {
        // The remaining time is formatted with AppUtil.formatDuration into the graph's
        // remaining-time label.
        String text = AppUtil.formatDuration(remainTime);
        tvRunGraphRemainTotalTime.setText(text);
    }

    /**
     * FUNCTION：改变步骤
     */
    private void changeSection(int position) {
        // The index is stored first and then saved with saveIndex, so a resumed run returns to
        // this section. After that the section is reset and the graph and fragments are updated.
        sectionPosition = position;
        selectSectionPosition = position;
        Logger.debug("sectionPosition : " + sectionPosition);

        saveIndex();
        resetSection();
        changeGraph(sectionPosition);
        changeSectionFragment(sectionPosition);

        // State list C plans play an animation on rlRunMain with View.INVISIBLE when the section
        // changes.
        if (RundayUtil.isInStateListC(courseData.getPlanId())) {
            AppUtils.startViewAnimation(this, rlRunMain, View.INVISIBLE);
        }

        // The first entry's type becomes userData.trainingType. When vibration is on, a
        // half-second vibration marks the change.
        Step step = runningList.get(sectionPosition);
        Training training = step.getTrainingList().get(0);
        int intensity = training.getM_SecType();

        userData.trainingType = intensity;
        updateMusicDialog(false);
        if (useVibe) {

            vibrator.vibrate(500);
        }
    }


    /**
     * FUNCTION：柱形图
     */
    private void changeGraph(int selectIndex) {
        // Does nothing until setGraph has added the bars.
        if (graphList.size() < 1) {
            return;
        }

        ExerciseGraphView gv = graphList.get(selectIndex);
        gv.showHighlightBackground();
        tvRunGraphTime.setVisibility(View.VISIBLE);
        int timeAlignRightDp = 17;

        float startMargin = AppUtil.dpToPx(getContext(), timeAlignRightDp);
        float textWidthHalf = tvRunGraphTime.getMeasuredWidth() / 2f;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The time label is centred over the selected bar. At the first bar it moves half of 17 dp
        // to the right, and at the last bar the same amount to the left. Example: bar at x 0,
        // width 100, margin 34 px, label width 40 gives 0 + 134/2 − 20 = 47.
        if (selectIndex == 0) {
            params.leftMargin = (int) (gv.getX() + (gv.getMeasuredWidth() + startMargin) / 2f - textWidthHalf);
        } else if (selectIndex == graphList.size() - 1) {
            params.leftMargin = (int) (gv.getX() + (gv.getMeasuredWidth() - startMargin) / 2f - textWidthHalf);
        } else {
            params.leftMargin = (int) (gv.getX() + gv.getMeasuredWidth() / 2 - textWidthHalf);
        }

        tvRunGraphTime.setLayoutParams(params);

        Step step = runningList.get(selectIndex);
        String text = AppUtil.formatElapsed(step.getTime() * 1000);
        tvRunGraphTime.setText(text);
        // Labels longer than five characters use 11 dip instead of 14.
        if (text.length() > 5) {
            tvRunGraphTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            tvRunGraphTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        // All other bars go back to the normal background, so only the selected bar stays
        // highlighted.
        for (int i = 0; i < graphList.size(); i++) {
            if (i == selectIndex) {
                continue;
            }
            ExerciseGraphView g = graphList.get(i);
            g.showNormalBackground();
        }

        // Plan 21 recolours the toolbar, bottom areas, tab strip and main frame. The colour
        // resource is named by the selected step's entry at voicePosition and looked up by name at
        // runtime.
        if (planId == 21) {
            String color = runningList.get(selectIndex).getTrainingList().get(voicePosition).getSectionImg();
            toolbar.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(color, "color", getPackageName())));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff));
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_top_arrow_back_black);
            upArrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_ff), PorterDuff.Mode.SRC_ATOP));
            actionBar.setHomeAsUpIndicator(upArrow);

            llRunGraph = (LinearLayout) findViewById(R.id.llRunGraph);
            llRunBottomContent = (LinearLayout) findViewById(R.id.llRunBottomContent);

            llRunGraph.setBackgroundResource(getResources().getIdentifier(color, "color", getPackageName()));
            llRunBottomContent.setBackgroundResource(getResources().getIdentifier(color, "color", getPackageName()));

            tvRunGraphRemainTotalTime.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            tvRunGraphRemainTotalTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            btnLock.setImageResource(R.drawable.btn_unlock_edm_walking);
            vRunLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00d26d));

            stRun.setTabIconTint(null);
            stRun.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_00d26d));
            stRun.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(color, "color", getPackageName())));
            flRunMain.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(color, "color", getPackageName())));
            llRunGraphContainer.setBackgroundResource(R.drawable.bg_start_graph_edm_walking);
        }
    }


    private void changeSectionFragment(int position) {
        // Only fragments whose view exists are notified. LapListener pages get the section and
        // playPosition; RunProgressListener pages get a cadence change. The cast requires every
        // pager fragment to be a LockableFragment.
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment lockable = (LockableFragment) getFragment(i);
                if (lockable.getView() != null) {
                    if (lockable instanceof LapListener) {
                        LapListener lapListener = (LapListener) lockable;
                        lapListener.onLapChanged(position, playPosition);
                    }
                    if (lockable instanceof RunProgressListener) {
                        RunProgressListener listener = (RunProgressListener) lockable;
                        listener.onCadenceChanged(position);
                    }
                }
            }
        }
    }

    private void changeSpmFragment(int position) {
        // Works like changeSectionFragment, but only calls onSectionChanged on LapListener pages.
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment lockable = (LockableFragment) getFragment(i);
                if (lockable.getView() != null) {
                    if (lockable instanceof LapListener) {
                        LapListener lapListener = (LapListener) lockable;
                        lapListener.onSectionChanged(position, playPosition);
                    }
                }
            }
        }
    }

    /**
     * FUNCTION：保存索引
     */
    private void saveIndex() {
        // Stores sectionPosition as sectionIndex, the value restoreExercise reads back.
        ContentValue values = new ContentValue();
        values.put("sectionIndex", sectionPosition);
        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), values);
    }

    /**
     * 增加播放坐标
     */
    public void addPlayPosition() {
        // Moves to the next training entry in the current section. getSoundModel resets it to 0 on
        // a section change.
        playPosition++;
    }

    /**
     * Next and previous ask the session to skip a section. Both do nothing until the service has
     * connected.
     */
    public void nextStepPlayer() {
        if (stepPlayer != null) {
            stepPlayer.nextSection();
        }
    }

    public void preStepPlayer() {
        if (stepPlayer != null) {
            stepPlayer.previousSection();
        }
    }

    /**
     * FUNCTION：ExerciseGraphView
     */
    private ExerciseGraphView getView(int index, int type) {
        ExerciseGraphView graphView = new ExerciseGraphView(getContext());
        // Bar width is coefficient × the chosen time; for example, 0.833 px/s × 150 s gives 124
        // px. Height comes from the type scaled to runGraphItemHeight. The last applyLayout
        // argument is false only for the first bar.
        float barTime = isLongTime ? subTimeArr[index] : timeArr[index];

        Logger.info("RunningAct getView llRunGraphContainer : " + runGraphItemHeight);

        int intensity = graphView.computeIntensityValue(type, runGraphItemHeight);
        int width = (int) (coefficient * barTime);
        Drawable drawable = graphView.getDrawableForSdk(type, planId);
        if (index == 0) {
            graphView.applyLayout(width, intensity, drawable, false);
        } else {
            graphView.applyLayout(width, intensity, drawable, true);
        }
        return graphView;
    }
}
