/*
 * Runs one plan-based workout screen and keeps it in step with a bound ExerciseService that owns
 * the step player. When the service connects, the screen either rebuilds the last saved exercise
 * or creates new exercise, section and diary rows. Event handlers then feed location, time and
 * section changes into the fragments, the step bar graph and the database. A step position past
 * the last section, or the inherited end path, finishes the run: it stops and unbinds the service,
 * computes distance-weighted walk and run paces, writes the final row and opens the result screen.
 * Fields such as sectionPosition, runningTime and planTime are shared by every handler.
 */
package com.lorrario.rundayfree.ui.plan.run.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.ExerciseState;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.SectionExercise;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.event.model.SectionObject;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.RunPageFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.MapFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.SectionFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.StatsFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.SectionAware;
import com.lorrario.rundayfree.service.ExerciseService;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.plan.common.component.StepBarView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.model.schedule.PlanStore;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 프로그램으로 운동을 했을때 동작하는 화면
 */
public class RunningActivity extends RunActivityData {
    /**
     * Handles connecting to ExerciseService. The plan is handed over before the step player is
     * read. The service is started only if it is not already running; if it is running, its player
     * is resumed instead. Database rows must exist before location tracking starts, so the restore
     * or create step comes first.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mExerciseService = ((ExerciseService.ExerciseBinder) service).getService();
            mBound = true;
            mExerciseService.setPlan(planId, runningList);
            stepPlayer = mExerciseService.getStepPlayer();
            if (mExerciseService.isRunning() == false) {
                Intent cIntent = new Intent(RunningActivity.this, ExerciseService.class);
                startServiceOs(cIntent);
            } else {
                stepPlayer.resume();
            }

            // On restore, the newest exercise in the user's list is treated as the one to resume,
            // and counting is turned off.
            if (restore == true) {
                List<Exercise> lstObject = dbManager.getAllObjectExercise(user.getUserId());
                restoreExercise(lstObject.get(lstObject.size() - 1));
                isCounting = false;
            } else {
                createDB();
            }

            startLocationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clears the reference so no later code uses a dead service; mBound also guards
            // unbindService.
            mExerciseService = null;
            mBound = false;
        }
    };
    private TextView tvRunGraphTime;
    private TextView tvRunGraphRemainTotalTime;

    private List<Step> runningList; // 구간 리스트
    private LinearLayout llRunGraphContainer;
    private UserData userData;
    private PlanStore courseData;
    private PlanModule course;
    private List<Location> restoreLocationList;
    private double totalDistance;
    private double totalCalorie;
    private double nowPace;
    private double avgPace;
    private double totalAvgPace;
    /**
     * All three values are in milliseconds. totalTime is the course time times 1000. runningTime
     * and planTime come from time events.
     */
    private long runningTime, planTime, totalTime;
    private int sectionSize = 0;
    /**
     * Cumulative end time of each section in milliseconds, filled in setData and read by
     * getRemainTime.
     */
    private long[] lastSectionTime;

    private List<StepBarView> graphList; // 그래프 리스트
    private float[] timeArr; // 각 구간의 시간 배열
    private float[] subTimeArr; // 각 구간의 축소된 시간 배열
    private double coefficient = 0; // 그래프 길이 변환 시 사용되는 계수
    private boolean isLongTime = false; // 계수 2배 범위를 넘어갈 경우 체크

    /**
     * 현재 구간의 위치
     */
    private int sectionPosition;
    /**
     * Last section applied by changeSection. It starts at -1, so the first sound event, even for
     * position 0, always triggers a change.
     */
    private int selectSectionPosition = -1;

    /**
     * 걷기 평균페이스
     */
    private double walkPace = 0;

    /**
     * 달리기 평균페이스
     */
    private double runPace = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUI below reads course and runningList, so setData must already have filled them.
        super.onCreate(savedInstanceState);

        if (killAndRestart()) {
            return;
        }

        initUI();
        startRun();

        bindService();
    }

    // 인터페이스 함수(override 해줘야 한다.)
    @Override
    protected int setLayout() {
        return R.layout.run_swipe_act;
    }

    @Override
    protected Activity useActivityStack() {

        return this;
    }

    // /함수(override 해줘야 한다.)
    @Override
    protected void setViewPagerFragment() {
        // Indoor runs show only the section page. Outdoor runs show the stats, section and map
        // pages in that order.
        if (exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
            cFragmentPagerAdapter.addFragment(SectionFragment.newInstance(runningList), getString(R.string.text_122), R.drawable.run_section);
        } else {
            cFragmentPagerAdapter.addFragment(StatsFragment.newInstance(), getString(R.string.text_121), R.drawable.run_stats);
            cFragmentPagerAdapter.addFragment(SectionFragment.newInstance(runningList), getString(R.string.text_122), R.drawable.run_section);
            cFragmentPagerAdapter.addFragment(MapFragment.newInstance(), getString(R.string.text_123), R.drawable.run_map);
        }
    }

    // /함수(override 해줘야 한다.)
    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean isAuto, boolean isCustomSound) {
        ArrayList<String> endVoiceFiles = new ArrayList<String>();
        String endVoice = getEndVoicePath(isCustomSound);
        // Only plan 3 gets an end voice file. Every other plan returns an empty list.
        if (planId == 3) {
            endVoiceFiles.add(endVoice + "_0820.m4a");
        }

        return endVoiceFiles;
    }

    // /함수(override 해줘야 한다.)
    @Override
    protected String getStartDialogTitle() {
        return getString(R.string.text_100046);
    }

    private Exercise createExercise() {

        Exercise cExercise = new Exercise();
        cExercise.setUser(user);
        cExercise.setPlanId(planId);
        cExercise.setCourseIndex(courseId);
        cExercise.setExerciseType(exerciseType);
        cExercise.setCourseName(NetworkUtil.getStringByName(this, course.getT_Name()));
        // The unique key is the user key, an "@" sign and the current epoch milliseconds.
        cExercise.setUUTC(mAppData.getUserKey() + "@" + System.currentTimeMillis());
        cExercise.setStartTime(new Date(System.currentTimeMillis()));

        Shoes cShoes = ShoesUtil.getSelectedShoes(this);
        if (cShoes != null) {
            // A shoe is attached only when one is selected and its id is positive.
            if (cShoes.getShoesId() > 0) {
                cExercise.setShoesId(cShoes.getShoesId());
                cExercise.setShoesUutc(cShoes.getUutc());
            }
        }

        // The row is stored first so that later updates, and the section and diary rows, can use
        // its id through dbobject.exercise.
        dbManager.addObject(cExercise);

        dbobject.exercise = cExercise;

        return cExercise;
    }

    /**
     * Rebuilds state from a saved exercise. It reloads the running time, the section index, the
     * section rows and the saved locations, moves the step player to that section and time, and
     * then calls the inherited no-argument restoreExercise. Playback resumes only when renew is
     * false.
     */
    private void restoreExercise(Exercise exercise) {
        if (stepPlayer.isPaused() == true) {
            showPauseDialog();
        }

        dbobject.exercise = exercise;
        runningTime = dbobject.exercise.getRunningTime();
        sectionPosition = dbobject.exercise.getSectionIndex();
        dbobject.sectionExercises = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
        restoreLocationList = dbManager.getAllLocationExerciseID(dbobject.exercise.getId());
        stepPlayer.seekTo(sectionPosition, runningTime);
        restoreExercise();

        if (renew == false) {
            stepPlayer.play();
        }
    }

    /**
     * Creates one row per step in runningList order, so getEvent can index
     * dbobject.sectionExercises by sectionPosition. Line breaks are removed from step names before
     * they are stored.
     */
    private void createSectionExercise(Exercise cExercise) {
        List<SectionExercise> lstSectionExerciseObject = new ArrayList<SectionExercise>();

        for (int i = 0; i < sectionSize; i++) {
            SectionExercise cSectionExercise = new SectionExercise();
            cSectionExercise.setExercise(cExercise);
            cSectionExercise.setSectionName(runningList.get(i).getName().replace("\n", ""));
            cSectionExercise.setSectionType(runningList.get(i).getTrainingType());
            cSectionExercise.setStartTime(new Date(System.currentTimeMillis()));

            lstSectionExerciseObject.add(cSectionExercise);

            dbManager.addObject(cSectionExercise);
        }

        dbobject.sectionExercises = lstSectionExerciseObject;
    }

    @f.d.a.h_2
    public void getEvent(LocationChangeEvent event) {

        // On each LocationChangeEvent it updates the GPS state, then the exercise, section and
        // location rows in turn. Nothing is written while dbobject is null.
        setGpsState(event.getLocationObj());

        if (dbobject != null) {

            Exercise cExercise = dbobject.exercise;
            ExerciseObject exerciseObject = event.getExerciseObj();
            if (exerciseObject != null) {

                // Records when exercise data last arrived. The else branch uses it to decide when
                // the pace display has gone stale.
                lastUpdateRunningTime = runningTime;

                // 운동 DB
                totalDistance = exerciseObject.getTotalDistance(); // 총 이동거리
                totalCalorie = exerciseObject.getTotalCalorie(); // 총 소모 칼로리
                nowPace = exerciseObject.getNowPace(); // 현재 페이스
                avgPace = exerciseObject.getAvgPace(); // 평균 페이스

                updateExerciseFragment(totalDistance, nowPace, totalCalorie);
                setUserData(totalDistance, totalCalorie, nowPace, avgPace);

                // Converts to a pace. runningTime / 1000 is integer division to whole seconds. For
                // example, distance 2 and runningTime 600000 give 2000 / 600 = 3.333, and 16.667 /
                // 3.333 = 5.0. A distance of zero or less forces 0.
                totalAvgPace = 1000.0 / 60.0 / ((totalDistance * 1000.0) / (double) (runningTime / 1000));
                if (totalDistance <= 0) {
                    totalAvgPace = 0;
                }

                ContentValue cExerciseVal = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exerciseObject.getLocationCount());
                dbManager.updateObject(cExercise, cExercise.getId(), cExerciseVal);
            } else {

                // With no new exercise data, the shown pace drops to 0 once more than
                // paceResetTime has passed since the last update. Otherwise the last pace is kept.
                double shownPace = runningTime - lastUpdateRunningTime > paceResetTime ? 0.0 : nowPace;

                updateExerciseFragment(totalDistance, shownPace, totalCalorie);
            }

            // 구간 DB
            SectionObject sectionObject = event.getSectionObj();
            SectionExercise cSectionExercise = dbobject.sectionExercises.get(sectionPosition);
            if (sectionObject != null) {
                double distance = sectionObject.getDistance(); // 이동거리
                double sectionAvgPace;
                // Same formula as the total pace, but it uses planTime, so 0.5 distance over
                // planTime 150000 gives 16.667 / (500 / 150) = 5.0.
                sectionAvgPace = 1000.0 / 60.0 / ((distance * 1000.0) / (double) (planTime / 1000));
                if (distance <= 0) {
                    sectionAvgPace = 0;
                }

                // avgpace is set only for the plain RUN type. runAvgPace below is set for all four
                // run types.
                if (cSectionExercise.getSectionType() == ExerciseState.ExerciseType.RUN.getValue()) {
                    userData.avgpace = sectionAvgPace;
                }

                // 달리기 구간이면 평균페이스 보관
                if (isRun(cSectionExercise.getSectionType())) {
                    LogUtil.d("Run pace : " + sectionAvgPace);
                    userData.runAvgPace = sectionAvgPace;
                }

                ContentValue cSectionVal = createSectionExerciseValue(distance, sectionAvgPace, sectionObject.getCalorie(), sectionObject.getLocationCount());

                dbManager.updateObject(cSectionExercise, cSectionExercise.getId(), cSectionVal);
            }

            // 위치 DB
            LocationObject locationObject = event.getLocationObj();
            if (locationObject != null) {
                if (locationObject.getNowLocation() != null) {

                    // Any saved route is attached only to the first fix that arrives, then
                    // dropped, so the map receives it once.
                    if (restoreLocationList != null) {
                        locationObject.setRestoreList(restoreLocationList);
                    }

                    updateLocationFragment(totalDistance, locationObject);

                    restoreLocationList = null;
                    Location cLocation = createLocation(cExercise, locationObject.getNowLocation(), runningTime, totalDistance);
                    dbManager.addObject(cLocation);
                }
            }
        }
    }

    /**
     * 구간정보 (음성 때문에 미리 가져옴 )
     * 
     * @param soundModel
     */
    @f.d.a.h_2
    public void getSoundModel(TrainingEvent.SoundModel soundModel) {

        // A position inside the plan switches the section only if it differs from the last one
        // applied. A position at or past sectionSize ends the workout.
        int position = soundModel.getStepPosition();
        LogUtil.d("!!!!!!! + " + position);
        if (position < sectionSize) {
            if (position != selectSectionPosition) {
                changeSection(position);
            }

        } else
            endExerciseCall();
    }

    /**
     * 구간정보 시간 정보 운동 기록 시 구간 DB에 보관하는 시간정보를 가져온다
     * 
     * @param time
     */
    @f.d.a.h_2
    public void getTime(TrainingEvent.TimeModel time) {

        // Time events with a total of zero or less are ignored, so running and plan times keep
        // their last values.
        if (time.getTotalTime() <= 0) {

        } else {
            runningTime = time.getTotalTime();
            planTime = time.getPlanTime();
            updateRemainTime(getRemainTime());
            updateTimeFragment(runningTime, planTime);

            if (useCheerUp) {
                showCheerUpMsg(runningTime);
            }
        }
    }

    /**
     * Remaining course time in milliseconds. It subtracts the end time of the previous section and
     * planTime, then adds 1000. With sections of 60, 120 and 60 seconds, totalTime 240000,
     * sectionPosition 1 and planTime 30000, it gives 240000 - 60000 - 30000 + 1000 = 151000.
     */
    private long getRemainTime() {
        long remainTime = 0;

        if (sectionPosition > 0)
            remainTime = totalTime - lastSectionTime[sectionPosition - 1] - planTime + 1000;
        else
            remainTime = totalTime - planTime + 1000;

        return remainTime;
    }

    private void updateRemainTime(long remainTime) {
        String str = NetworkUtil.formatTime(remainTime);
        tvRunGraphRemainTotalTime.setText(str);
    }

    private void uiGraph() {
        llRunGraphContainer = (LinearLayout) findViewById(R.id.llRunGraphContainer);
        tvRunGraphTime = (TextView) findViewById(R.id.tvRunGraphTime);
        tvRunGraphRemainTotalTime = (TextView) findViewById(R.id.tvRunGraphRemainTotalTime);
        setGraph();
    }

    private void changeGraph(int position) {
        // The bars are built only after the first layout pass, so an early section change finds
        // the list empty and returns.
        if (graphList.size() < 1) {
            return;
        }

        StepBarView cCurrentGraph = graphList.get(position);
        cCurrentGraph.select();

        tvRunGraphTime.setVisibility(View.VISIBLE);

        // 시간 text view x 좌표 결정
        float startMargin = NetworkUtil.dpToPx(getContext(), 17);
        // Half the label width, so the label can be centred on a point.
        float subMargin = tvRunGraphTime.getMeasuredWidth() / 2.0f;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The first bar's centre shifts right by half of the 17dp margin, and the last bar's
        // shifts left by the same amount. With x 0, width 100, a 34px margin and a 40px-wide
        // label, the first bar gives 0 + 134 / 2 - 20 = 47.
        if (position == 0) {
            lp.leftMargin = (int) (cCurrentGraph.getX() + ((cCurrentGraph.getMeasuredWidth() + startMargin) / 2) - subMargin);
        } else if (position == graphList.size() - 1) {
            lp.leftMargin = (int) (cCurrentGraph.getX() + ((cCurrentGraph.getMeasuredWidth() - startMargin) / 2) - subMargin);
        } else {
            lp.leftMargin = (int) (cCurrentGraph.getX() + (cCurrentGraph.getMeasuredWidth() / 2) - subMargin);
        }

        tvRunGraphTime.setLayoutParams(lp);

        // 시간 text
        String formatedTime = NetworkUtil.formatDuration(runningList.get(position).getTime() * 1000);
        tvRunGraphTime.setText(formatedTime);

        // 시간 text size 변경
        if (formatedTime.length() > 5) {
            tvRunGraphTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            tvRunGraphTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        // 현재 position 구간을 제외하고, 색이 바뀌었던 바를 모두 원래대로 되돌린다.
        for (int i = 0; i < graphList.size(); i++) {
            if (i != position) {
                graphList.get(i).deselect();
            }
        }
    }

    private void setGraph() {

        // Width is known only after layout, so the bars are built in a one-time global layout
        // callback that removes itself first.
        llRunGraphContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                llRunGraphContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // layout 사이즈
                int graphContainerSize = llRunGraphContainer.getWidth();

                // 시간 계수 구하기
                float realTime = 0;
                float totalTime = 0;
                float subTotalTime = 0;
                timeArr = new float[runningList.size()];
                subTimeArr = new float[runningList.size()];
                for (int i = 0; i < runningList.size(); i++) {
                    realTime = runningList.get(i).getTime();
                    totalTime += realTime;
                    timeArr[i] = realTime;
                    // Below 3600 a step's time is halved; at 3600 or more it becomes exactly 1000,
                    // because realTime / (realTime / 1000) = 1000. For example, 600 becomes 300
                    // and 7200 becomes 1000.
                    float subTime = realTime / (realTime >= 3600 ? realTime / 1000 : 2);
                    subTotalTime += subTime;
                    subTimeArr[i] = subTime;
                }

                // limit value : layout 기준(2배), 기본 계수 : layout 사이즈 / TOTal time
                if (totalTime > (graphContainerSize * 2)) {
                    isLongTime = true;
                    coefficient = graphContainerSize / subTotalTime;
                } else {
                    coefficient = graphContainerSize / totalTime;
                }

                // 구간 그리기
                for (int i = 0; i < runningList.size(); i++) {
                    // The bar type comes from the first training of each step.
                    int sectionType = runningList.get(i).getTrainingList().get(0).getM_SecType();

                    StepBarView cCurrentBar;

                    cCurrentBar = getView(i, sectionType);

                    llRunGraphContainer.addView(cCurrentBar);
                    graphList.add(cCurrentBar);
                }

                // Highlights the current section once the bars exist, which covers restored runs
                // whose section is not 0.
                changeGraph(sectionPosition);
            }
        });
    }

    /**
     * Builds one bar. Its width is the coefficient times the full or reduced step time. Its height
     * is a fraction of 75dp: 0.15 for warm-up and cool-down, rising to 1.25 for full-speed run.
     * Walk types and run types use different drawables.
     */
    private StepBarView getView(int position, int sectionType) {
        StepBarView tmpBar = new StepBarView(getContext());
        int h = 0;
        int color = 0;
        float baseSize = NetworkUtil.dpToPx(getContext(), 75);
        float collectTime;
        if (isLongTime == true) {
            collectTime = subTimeArr[position];
        } else {
            collectTime = timeArr[position];
        }
        int width = (int) (coefficient * collectTime);

        switch (ExerciseState.ExerciseType.fromValue(sectionType)) {
            case WARM_UP:
                h = (int) (baseSize * 0.15);
                color = R.drawable.graph_warming;
                break;
            case COOL_DOWN:
                h = (int) (baseSize * 0.15);
                color = R.drawable.graph_warming;
                break;
            case SLOW_WALK:
                h = (int) (baseSize * 0.25);
                color = R.drawable.graph_r;
                break;
            case WALK:
                h = (int) (baseSize * 0.35);
                color = R.drawable.graph_r;
                break;
            case SPEED_WALK:
                h = (int) (baseSize * 0.4);
                color = R.drawable.graph_r;
                break;
            case FULL_SPEED_WALK:
                h = (int) (baseSize * 0.55);
                color = R.drawable.graph_r;
                break;
            case SLOW_RUN:
                h = (int) (baseSize * 0.6);
                color = R.drawable.graph_w;
                break;
            case RUN:
                h = (int) (baseSize * 0.7);
                color = R.drawable.graph_w;
                break;
            case SPEED_RUN:
                h = (int) (baseSize * 0.85);
                color = R.drawable.graph_w;
                break;
            case FULL_SPEED_RUN:
                h = (int) (baseSize * 1.25);
                color = R.drawable.graph_w;
                break;
        }

        // Only the first bar passes false as the last setBar argument.
        if (position == 0) {
            tmpBar.setBar(width, h, color, false);
        } else {
            tmpBar.setBar(width, h, color, true);
        }

        return tmpBar;
    }

    private void setPhase() {

        // For plan 3 it advances the stored phase group position and wraps to 0 at phaseSize. With
        // phaseSize 3 and stored position 2, the next value is 3, which becomes 0. A stored -1
        // moves to 0. With no group size it stores -1.
        if (planId == 3) {
            int phaseSize = pm.getInt("app_pref", getString(R.string.app_phase_max_group_size), 0);

            if (phaseSize > 0) {
                int nextPhase = pm.getInt("app_pref", getString(R.string.app_phase_group_position), -1) + 1;
                int phasePosition = nextPhase < phaseSize ? nextPhase : 0;

                pm.putInt("app_pref", getString(R.string.app_phase_group_position), phasePosition);
            } else {
                pm.putInt("app_pref", getString(R.string.app_phase_group_position), -1);
            }
        }
    }

    @Override
    protected void endExerciseCall() {

        // Playback and the service are shut down before the final values are computed and saved.
        updateLocationRunState(false);

        releaseStepPlayer();

        unbindService();

        // Must run before the final update, because it fills walkPace and runPace from the saved
        // section rows.
        calPace();

        ContentValue cFinalExerciseVal = new ContentValue();
        cFinalExerciseVal.put("isCompleteExercise", true);
        cFinalExerciseVal.put("runningTime", runningTime);
        cFinalExerciseVal.put("walkPace", walkPace);
        cFinalExerciseVal.put("runPace", runPace);
        cFinalExerciseVal.put("endTime", new Date(System.currentTimeMillis()));

        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), cFinalExerciseVal);

        ContentValue cUserData = new ContentValue();
        cUserData.put("lastRunDate", new Date(System.currentTimeMillis()));
        dbManager.updateObject(user, user.getId(), cUserData);

        playEndVoice(true, false);

        // Passes the identifiers and flags the result screen needs, and marks this as an automatic
        // end.
        Bundle intentData = new Bundle();
        intentData.putInt("id", dbobject.exercise.getId());
        intentData.putInt("courseId", courseId);
        intentData.putInt("planId", planId);
        intentData.putInt("exerciseType", dbobject.exercise.getExerciseType());
        intentData.putBoolean("restore", restore);
        intentData.putBoolean("renew", renew);
        intentData.putBoolean("autoEnd", true);
        moveResultActivity(intentData);
    }

    /**
     * Overridden only to carry the annotation on this class; the behaviour is the parent's.
     */
    @Override
    @f.d.a.h_2
    public void getGpsEvent(GpsStatusObject gpsObject) {
        super.getGpsEvent(gpsObject);
    }

    /**
     * Same as getGpsEvent: it delegates unchanged to the parent.
     */
    @Override
    @f.d.a.h_2
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    /**
     * Applies a new section. It saves the index, resets the section state, moves the graph
     * highlight and notifies the fragments, then stores the section's type in userData, refreshes
     * the music dialog and vibrates for 500 ms if vibration is on.
     */
    private void changeSection(int position) {
        sectionPosition = position;
        selectSectionPosition = position;

        LogUtil.d("sectionPosition : " + sectionPosition);

        saveIndex();
        resetSection();
        changeGraph(sectionPosition);
        changeSectionFragment(sectionPosition);
        // update UI
        int sectionType = runningList.get(sectionPosition).getTrainingList().get(0).getM_SecType();
        userData.trainingType = sectionType;

        updateMusicDialog(false);

        if (useVibe) {
            vibrator.vibrate(500);
        }
    }

    private void changeSectionFragment(int position) {

        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                // Only pages that implement SectionAware are notified; the other pages are
                // skipped.
                RunPageFragment cFragment = (RunPageFragment) cFragmentPagerAdapter.getItem(i);

                if (cFragment instanceof SectionAware) {
                    SectionAware cSectionAware = (SectionAware) cFragment;
                    cSectionAware.onSectionChanged(position);
                }
            }
        }
    }

    /**
     * Persists the section index so that a restore can seek back to this section.
     */
    private void saveIndex() {
        ContentValue cVal = new ContentValue();
        cVal.put("sectionIndex", sectionPosition);

        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), cVal);
    }

    /**
     * Warm-up and cool-down count as walking here, together with the four walk types.
     */
    private boolean isWalk(int sectionType) {
        switch (ExerciseState.ExerciseType.fromValue(sectionType)) {
            case WARM_UP:
                return true;
            case SLOW_WALK:
                return true;
            case WALK:
                return true;
            case SPEED_WALK:
                return true;
            case FULL_SPEED_WALK:
                return true;
            case COOL_DOWN:
                return true;
        }
        return false;
    }

    /**
     * Types outside both isWalk and isRun are left out of both pace averages in calPace.
     */
    private boolean isRun(int sectionType) {
        switch (ExerciseState.ExerciseType.fromValue(sectionType)) {
            case SLOW_RUN:
                return true;
            case RUN:
                return true;
            case SPEED_RUN:
                return true;
            case FULL_SPEED_RUN:
                return true;
        }

        return false;
    }

    /**
     * Computes distance-weighted average paces from the saved section rows. Sections with zero
     * distance or zero pace are skipped. For walk sections of (1.0, pace 10) and (0.5, pace 12),
     * the result is (10 + 6) / 1.5 = 10.667. If no section qualifies, the pace keeps its previous
     * value, which starts at 0.
     */
    private void calPace() {

        List<SectionExercise> sections = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
        if (sections == null) {
            return;
        }

        double distance = 0;
        double pace = 0;
        double sumDistance = 0;


        /*
         * 걷기/달리기 운동 평균 페이스 (거리 가중 평균)
         */

        double totDistance = 0;
        double walkDistance = 0;
        double sumWalkPace = 0;
        for (SectionExercise sectionExercise : sections) {
            distance = sectionExercise.getDistance();
            pace = sectionExercise.getPace();
            LogUtil.d("calPace --> distance/pace : " + distance + "/" + pace);


            if (isWalk(sectionExercise.getSectionType())) {
                if (distance > 0 && pace > 0) {
                    walkDistance += distance;
                    sumWalkPace += distance * pace;
                }
            } else if (isRun(sectionExercise.getSectionType())) {
                if (distance > 0 && pace > 0) {
                    sumDistance += distance;
                    totDistance += distance * pace;
                }
            }
        }

        if (walkDistance > 0) {
            walkPace = sumWalkPace / walkDistance;
        }

        if (sumDistance > 0) {
            runPace = totDistance / sumDistance;
        }

    }

    // /운동 기록 (구간 별)
    protected ContentValue createSectionExerciseValue(double distance, double pace, double calorie, int locationCount) {
        ContentValue cValue = new ContentValue();
        cValue.put("distance", distance);
        cValue.put("pace", pace);
        cValue.put("calorie", calorie);
        cValue.put("locationCount", locationCount);

        return cValue;
    }

    private void bindService() {
        Intent cIntent = new Intent(getContext(), ExerciseService.class);
        // BIND_AUTO_CREATE creates the service if needed, and setup continues in
        // onServiceConnected.
        bindService(cIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        // The mBound check lets both endExerciseCall and onDestroy call this, while the stop and
        // unbind run only once. Stopping the service before unbinding ends it even though it was
        // also started.
        if (mBound) {
            stopService(new Intent(getContext(), ExerciseService.class));
            unbindService(serviceConnection);
            mBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbindService();
    }

    @Override
    protected String getStartDialogSound() {

        // Returns a file-name suffix for the start dialog sound.
        return "_0656.m4a";
    }

    public void preStepPlayer() {
        // Does nothing until the service has connected and supplied a step player.
        if (stepPlayer != null) {
            stepPlayer.previous();
        }
    }

    public void nextStepPlayer() {

        if (stepPlayer != null) {
            stepPlayer.next();
        }
    }

    /**
     * The exercise row is created first, because the section and diary rows both use its id.
     */
    private void createDB() {
        Exercise cExercise = createExercise();
        createSectionExercise(cExercise);
        createExerciseDiary(cExercise);
    }

    /**
     * 구간 정보와 운동 기록 매칭을 위해서 운동 기록 DB를 생성
     * 
     * @param cExercise
     */
    private void createExerciseDiary(Exercise cExercise) {
        if (cExercise != null) {
            ExerciseDialy cExerciseDialy = new ExerciseDialy();
            // Copies the exercise id and shoe id, so the diary entry matches the exercise record.
            cExerciseDialy.setExerciseId(cExercise.getId());
            cExerciseDialy.setShoesId(cExercise.getShoesId());

            dbManager.addObject(cExerciseDialy);
        }
    }

    @Override
    protected void setData() {
        super.setData();

        graphList = new ArrayList<StepBarView>();
        userData = mAppData.getUserData();
        courseData = mAppData.getPlanStore();
        course = courseData.getPlanModule();
        runningList = courseData.getSteps(planId, courseId);
        sectionSize = runningList.size();

        totalTime = course.getT_Time() * 1000;

        // Fills cumulative section end times in milliseconds. Each entry sums the steps up to and
        // including its own index, so step times of 60, 120 and 60 give 60000, 180000 and 240000.
        lastSectionTime = new long[sectionSize];
        for (int i = (sectionSize - 1); i >= 0; i--) {
            for (int j = 0; j <= i; j++) {
                lastSectionTime[i] += (long) (runningList.get(j).getTime() * 1000);
            }
        }

        // 자동으로 운동세션이 끝났을때 시작되는 운동을 판단
        if (restore == false && renew == false) {
            setPhase();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        changeActionbarTitle(NetworkUtil.getStringByName(getContext(), course.getT_Name()));

        // The graph comes last, after the title is set from the course name.
        uiGraph();
    }
}
