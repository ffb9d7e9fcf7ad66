/*
 * Runs a planned workout screen that moves section by section. It loads the course's steps and
 * draws them as a bar graph scaled to each step's length. It binds to ExerciseService, which plays
 * the step sequence, and it records the session in the database. Sound events change the section,
 * time events carry the clock, and location events carry distance, pace and fixes. Each handler
 * updates shared fields such as sectionPosition, playPosition, runningTime, planTime and
 * totalDistance, then refreshes the pager fragments and the Exercise, SectionExercise and Location
 * rows. A fresh run creates rows once the service connects, a restored run reloads the user's last
 * Exercise, and ending the run writes the walk and run paces and stops the service.
 */
package com.lorrario.rundayfree.ui.plan.view.run.activity;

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

import cd.h_2;

import com.lorrario.rundayfree.ExerciseState;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.SectionExercise;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.RunningStartEvent;
import com.lorrario.rundayfree.event.StepEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.event.model.SectionObject;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.service.ExerciseService;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import runpage.BaseRaceActivity;
import runpage.RunMapFragment;
import runpage.RunPageFragment;
import runpage.RunSectionFragment;
import runpage.RunSectionListFragment;
import runpage.RunStatsFragment;

import graph.StepBarView;

import course.CourseDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RunningActivity extends BaseRunActivity {

    /**
     * Index of the section being played. saveIndex stores it as sectionIndex on the Exercise row
     * and restoreExercise reads it back. It indexes runningList, graphList, lastSectionTime and
     * dbobject.sectionExercises.
     */
    private int sectionPosition = 0;
    /**
     * Last section handed to changeSection. Starting at -1 means the first sound event, even one
     * for section 0, causes a section change, while repeated events for the same section are
     * ignored.
     */
    private int selectSectionPosition = -1;

    private int voicePosition = 0;
    /**
     * Index into the current section's training list. It is reset to 0 on a section change or a
     * restore and is only advanced by addPlayPosition.
     */
    private int playPosition = 0;
    private int definel = 0;

    /**
     * Distance-weighted average paces of walking and running sections. calPace fills them when the
     * run ends, and endExerciseCall writes them to the Exercise row.
     */
    private double walkPace = 0d, runPace = 0d;

    /**
     * Cumulative end time of each section in milliseconds: step times of 60, 120 and 30 seconds
     * give 60000, 180000 and 210000.
     */
    private long[] lastSectionTime;

    /**
     * Set when the plan is too long to draw at true scale, so the bars use the compressed widths
     * in subTimeArr.
     */
    private boolean isLongTime = false;

    private ImageButton btnUnLock;

    private LinearLayout llRunGraphContainer, llRunGraph, llRunBottomContent;
    private RelativeLayout llRunGraphItem;

    private TextView tvRunGraphTime;
    private TextView tvRunGraphRemainTotalTimeTitle, tvRunGraphRemainTotalTime;

    /**
     * Per-section bar widths in seconds. timeArr holds the raw step times and subTimeArr the
     * compressed values used for long plans.
     */
    private float[] timeArr, subTimeArr;

    private List<StepBarView> graphList;

    private UserData userData;
    private CourseDataManager courseData;

    private CourseModule course;
    private RunEnum.TrainingGroup trainingGroup;

    private List<Step> runningList;
    private List<Location> restoreLocationList;

    private int sectionSize;
    private long totalTime, runningTime,planTime;
    private double totalDistance, totalCalorie, nowPace, avgPace, totalAvgPace;
    private int totalStep;
    /**
     * Pixels per unit of bar width, computed once in setGraph and multiplied by each section's
     * width in getView.
     */
    private double coefficient = 0d;
    /**
     * Bar height in pixels. initUI replaces the 80 default with 5% of the screen height, for
     * example 100 px on a display 2000 px tall.
     */
    int runGraphItemHeight = 80;

    @Override
    protected int setLayout() {
        return R.layout.run_swipe_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * Loads the course and its steps and precomputes the section end times. trainingGroup must be
     * set before getCoursePlan runs, because plan 17 picks its steps by that group.
     */
    @Override
    protected void setData() {
        super.setData();
        graphList = new ArrayList<>();

        userData = new UserData(this);

        courseData = new CourseDataManager(this);
        course = courseData.getCourse(planId, courseId);

        if (planId == 17) {
            trainingGroup = RunEnum.TrainingGroup.values()[course.getT_Group()];
        }

        // getTotalTime reads course or peldeDexData, so it has to follow the course lookup.
        totalTime = getTotalTime();
        runningList = getCoursePlan(planId, courseId);
        sectionSize = runningList.size();

        lastSectionTime = new long[sectionSize];
        // Each entry sums the times of sections 0..i. Each sum is computed independently, so the
        // backward outer loop does not change the result.
        for (int i = sectionSize - 1; i >= 0; i--) {
            for (int j = 0; j <= i; j++) {
                lastSectionTime[i] += (long) (runningList.get(j).getTime() * 1000);
            }
        }

        // A restored or renewed run keeps the stored phase group instead of advancing it.
        if (!restore && !renew) {
            setPhase();
        }
    }

    /**
     * For plan 3, advances the stored phase group position by one and wraps at the group count:
     * with three groups the value goes -1, 0, 1, 2, 0. With no stored group count it resets the
     * position to -1; other plans leave it alone.
     */
    private void setPhase() {
        switch (planId) {
            case 3:
                int phaseMaxGroup = pm.getInt("app_pref", getString(R.string.app_phase_max_group_size), 0);
                if (phaseMaxGroup > 0) {
                    int currentGroupId = pm.getInt("app_pref", getString(R.string.app_phase_group_position), -1);
                    currentGroupId += 1;
                    if (currentGroupId >= phaseMaxGroup) {
                        currentGroupId = 0;
                    }
                    pm.putInt("app_pref", getString(R.string.app_phase_group_position), currentGroupId);
                } else {
                    pm.putInt("app_pref", getString(R.string.app_phase_group_position), -1);
                }
                break;
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        changeActionbarTitle(TimeUtil.getLocalizedName(getContext(), course.getT_Name()));

        btnUnLock = (ImageButton) findViewById(R.id.btnUnLock);
        btnUnLock.setOnTouchListener(touchListener);

        llRunGraphContainer = (LinearLayout) findViewById(R.id.llRunGraphContainer);
        llRunGraphItem = (RelativeLayout) findViewById(R.id.llRunGraphItem);
        runGraphItemHeight = (int) (getResources().getDisplayMetrics().heightPixels *0.05f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, runGraphItemHeight);
        llRunGraphItem.setLayoutParams(params);

        tvRunGraphTime = (TextView) findViewById(R.id.tvRunGraphTime);
        tvRunGraphRemainTotalTime = (TextView) findViewById(R.id.tvRunGraphRemainTotalTime);
        tvRunGraphRemainTotalTimeTitle = (TextView) findViewById(R.id.tvRunGraphRemainTotalTimeTitle);

        if (RundayUtil.isInStateListC(courseData.getCurrentState())) {
            tvRunGraphTime.setTextColor(ContextCompat.getColor(this, R.color.color_00));
            btnUnLock.setImageResource(R.drawable.btn_lock_edm_walking);
        }

        // setGraph waits for the container's layout before drawing, because the bar widths depend
        // on the container's width.
        setGraph();
    }

    @Override
    protected void setViewPagerFragment() {
        // Plan 21 gets its own tab icons. Indoor exercise shows only the section list, while
        // outdoor exercise shows stats, section list and map in that order, and the pager indexes
        // that getFragment walks follow this order.
        int sectionIcon = planId == 21 ? R.drawable.run_section_edm_walking : R.drawable.run_section;
        int statsIcon = planId == 21 ? R.drawable.run_stats_edm_walking : R.drawable.run_stats;
        int mapIcon = planId == 21 ? R.drawable.run_map_edm_walking : R.drawable.run_map;
        if (isIndoorExercise()) {
            cFragmentPagerAdapter.addFragment(RunSectionListFragment.newInstance(runningList), getString(R.string.text_122), sectionIcon);
        } else {
            cFragmentPagerAdapter.addFragment(RunStatsFragment.newInstance(runningList), getString(R.string.text_121), statsIcon);
            cFragmentPagerAdapter.addFragment(RunSectionListFragment.newInstance(runningList), getString(R.string.text_122), sectionIcon);
            cFragmentPagerAdapter.addFragment(RunMapFragment.newInstance(), getString(R.string.text_123), mapIcon);
        }
    }

    /**
     * Subtracts the end of the previous section and planTime from totalTime. With totalTime
     * 210000, section 1 (previous end 60000) and planTime 20000, it returns 130000 ms; the first
     * section has no earlier end to subtract.
     */
    private long getRemainTime() {
        if (sectionPosition > 0) {
            return totalTime - lastSectionTime[sectionPosition - 1] - planTime;
        } else {
            return totalTime - planTime;
        }
    }

    private void setGraph() {
        ViewTreeObserver viewTreeObserver1 = llRunGraphContainer.getViewTreeObserver();
        viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the bars are added only once even though
                // layout passes repeat.
                llRunGraphContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                float width;
                float height;

                float graphWidth = 0;
                float graphSubWidth = 0;

                timeArr = new float[runningList.size()];
                subTimeArr = new float[runningList.size()];

                for (int i = 0; i < runningList.size(); i++) {
                    width = runningList.get(i).getTime();

                    graphWidth += width;
                    timeArr[i] = width;

                    // 1시간 이상인 경우 조절
                    if (width < 60 * 60) {
                        // Steps under an hour are halved for the compressed scale. Longer steps
                        // reduce to width / (width / 1000), which is about 1000, so one very long
                        // step cannot crowd out the others.
                        height = width / 2;
                    } else {
                        height = width / (width / 1000);
                    }

                    graphSubWidth += height;
                    subTimeArr[i] = height;

                }

                float graphMargin = TimeUtil.dpToPxFloat(context, RundayUtil.isInStateListC(planId) ? 30 : 7);

                int containerWidth = llRunGraphContainer.getWidth() - (int) (graphMargin * 2);

                // The compressed widths are used when the true total exceeds twice the available
                // width. With 600 px and steps of 300, 60 and 300 s, the total of 660 is at most
                // 1200, so coefficient is about 0.91 and the bars are about 272, 54 and 272 px.
                // Two 1800 s steps total 3600, so they use 1800 compressed units at 0.33 px each,
                // giving 300 px per bar.
                if (graphWidth > (containerWidth * 2)) {
                    isLongTime = true;
                    coefficient = containerWidth / graphSubWidth;
                } else {
                    coefficient = containerWidth / graphWidth;
                }

                for (int i = 0; i < runningList.size(); i++) {
                    // Each bar's style comes from the type of the section's first training.
                    // isLongTime and coefficient are already final at this point, and getView
                    // depends on that.
                    int type = runningList.get(i).getTrainingList().get(0).getM_SecType();
                    StepBarView v = getView(i, type);
                    llRunGraphContainer.addView(v);
                    graphList.add(v);
                }

                // Selects the current section's bar. Until this point graphList is empty and
                // changeGraph returns early.
                changeGraph(sectionPosition);
            }
        });
    }

    private StepBarView getView(int position, int type) {
        StepBarView stepBarView = new StepBarView(getContext());
        // Bar width is the section's width times coefficient, truncated to whole pixels. Height
        // comes from the training type, and setBar gets false only for the first bar.
        float width = isLongTime ? subTimeArr[position] : timeArr[position];
        LogUtil.info("RunningAct getView llRunGraphContainer : " + runGraphItemHeight);
        int height = stepBarView.calculateHeight(type, runGraphItemHeight);
        int margin = (int) (coefficient * width);
        Drawable drawable = stepBarView.getBarDrawable(type, planId);
        if (position == 0) {
            stepBarView.setBar(margin, height, drawable, false);
        } else {
            stepBarView.setBar(margin, height, drawable, true);
        }

        return stepBarView;
    }

    /**
     * Plans in state list A use a different start dialog title and start sound file from the other
     * plans.
     */
    @Override
    protected String getStartDialogTitle() {
        return RundayUtil.isInStateListA(planId) ? getString(R.string.text_2080) : getString(R.string.text_100153);
    }

    @Override
    protected String getStartDialogSound() {
        return RundayUtil.isInStateListA(planId) ? "_2089.m4a" : "_0656.m4a";
    }

    /**
     * Groups section types for pace averaging. Warm-up and cool-down count as walking, and types
     * that are neither walk nor run are left out of both averages in calPace.
     */
    private boolean isWalk(int sectionType) {
        ExerciseState.ExerciseType type = ExerciseState.ExerciseType.getExerciseType(sectionType);
        switch (type) {
            case WARM_UP:
            case COOL_DOWN:
            case SLOW_WALK:
            case WALK:
            case SPEED_WALK:
            case FULL_SPEED_WALK:
                return true;

            default:
                return false;
        }
    }

    private boolean isRun(int sectionType) {
        ExerciseState.ExerciseType type = ExerciseState.ExerciseType.getExerciseType(sectionType);
        switch (type) {
            case SLOW_RUN:
            case RUN:
            case SPEED_RUN:
            case FULL_SPEED_RUN:
                return true;

            default:
                return false;
        }
    }

    /**
     * Builds the update that the location handler applies to the current SectionExercise row.
     */
    protected ContentValue createSectionExerciseValue(double distance, double pace, double calorie, int LocationCount) {
        ContentValue cv = new ContentValue();
        cv.put("distance", distance);
        cv.put("pace", pace);
        cv.put("calorie", calorie);
        cv.put("locationCount", LocationCount);
        return cv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When killAndRestart returns true, setup stops here. Otherwise initUI uses the course and
        // steps loaded in setData, and the service is bound last.
        if (killAndRestart()) {
            return;
        }

        initUI();
        startRun();
        bindService();

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // On connect, the service receives the steps and its player is kept as stepPlayer. A
            // service that is already running is resumed; otherwise it is started through
            // startServiceOs.
            ExerciseService.LocalBinder binder = (ExerciseService.LocalBinder) service;
            mExerciseService = binder.getWorkout();
            mBound = true;

            mExerciseService.startExerciseWithSteps(planId, courseId, runningList);

            stepPlayer = mExerciseService.getWorkout();
            // definel takes the time of the training at the current positions, read before any
            // restore changes sectionPosition.
            definel = (int) runningList.get(sectionPosition).getTrainingList().get(playPosition).getM_Time();
            if (mExerciseService.isRunning()) {
                stepPlayer.resume();
            } else {
                Intent intent = new Intent(RunningActivity.this, ExerciseService.class);
                startServiceOs(intent);
            }

            // A restored run adopts the last Exercise in the user's list and clears isCounting. A
            // new run creates its rows here, so dbobject.exercise exists only after this callback,
            // which is why the location handler checks for it.
            if (restore) {
                List<Exercise> list = dbManager.getAllObjectExercise(user.getUserId());
                Exercise exercise = list.get(list.size() - 1);
                restoreExercise(exercise);
                isCounting = false;
            } else {
                createDB();
            }
            // Location updates start only after the rows exist, so every fix can be tied to
            // dbobject.exercise.
            startLocationService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mExerciseService = null;
            mBound = false;
        }
    };

    private void bindService() {
        Intent intent = new Intent(getContext(), ExerciseService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops and unbinds only while bound, then clears mBound. When endExerciseCall has already
     * unbound, the later call from onDestroy does nothing.
     */
    private void unbindService() {
        if (mBound) {
            Intent intent = new Intent(getContext(), ExerciseService.class);
            stopService(intent);
            unbindService(serviceConnection);
            mBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopStepCounter();
        unbindService();
    }


    /**
     * Finishes a run that went past its last section. It stops location tracking and the player,
     * releases the service, computes paces from the section rows, and marks the Exercise complete
     * with running time, paces and end time. It then stamps the user's last run date, plays the
     * end voice, and passes the ids and flags, with autoEnd set, to reqNotiTrainingStop.
     */
    @Override
    protected void endExerciseCall() {
        updateLocationRunState(false);
        releaseStepPlayer();
        unbindService();

        calPace();

        ContentValue cv = new ContentValue();
        cv.put("isCompleteExercise", true);
        cv.put("runningTime", runningTime);
        cv.put("walkPace", walkPace);
        cv.put("runPace", runPace);
        cv.put("endTime", new Date(System.currentTimeMillis()));
        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), cv);

        cv = new ContentValue();
        cv.put("lastRunDate", new Date(System.currentTimeMillis()));
        dbManager.updateObject(user, user.getId(), cv);

        playEndVoice(true, false);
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

    @Override
    protected void getUnLock() {

    }

    /**
     * Raises the pager and the info panel above the other children of rlRunMain, then redraws.
     */
    @Override
    protected void getLock() {
        rlRunMain.bringChildToFront(rlRunPager);
        rlRunMain.bringChildToFront(llRunInfo);

        rlRunMain.invalidate();
    }

    @Override
    protected void onDoubleTabFeedBack() {

    }

    /**
     * Averages pace weighted by distance: walk sections of 1.0 km at 10 and 0.5 km at 12 give (10
     * + 6) / 1.5 ≈ 10.67. Sections with zero distance or pace are skipped, so a section without
     * GPS data cannot pull the average toward 0.
     */
    private void calPace() {
        List<SectionExercise> list = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
        if (list == null) {
            return;
        }

        // These locals shadow the fields. A result is copied into this.walkPace or this.runPace
        // only when its total distance is positive; otherwise the field keeps its value.
        double walkDistance = 0d, walkPace = 0d, runDistance = 0d, runPace = 0d, distance, pace;

        for (SectionExercise section : list) {
            distance = section.getDistance();
            pace = section.getPace();
            LogUtil.debug("calPace --> distance/pace : " + distance + "/" + pace);
            if (isWalk(section.getSectionType())) {
                if (distance > 0 && pace > 0) {
                    walkDistance += distance;
                    walkPace += distance * pace;
                }
            } else if (isRun(section.getSectionType())) {
                if (distance > 0 && pace > 0) {
                    runDistance += distance;
                    runPace += distance * pace;
                }
            }
        }

        if (walkDistance > 0) {
            this.walkPace = walkPace / walkDistance;
        }
        if (runDistance > 0) {
            this.runPace = runPace / runDistance;
        }
    }

    /**
     * Accessors for the three cursors. addPlayPosition is the only method here that moves
     * playPosition forward.
     */
    public int getPlayPosition() {
        return playPosition;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public int getVoicePosition() {
        return voicePosition;
    }

    public void addPlayPosition() {
        playPosition += 1;
    }

    /**
     * Switches to a new section. The index is saved to the Exercise row first, then section state
     * is reset and the graph and section fragments are redrawn. The type of the section's first
     * training goes into userData, the music dialog is refreshed, and a 500 ms vibration runs if
     * enabled.
     */
    private void changeSection(int position) {
        sectionPosition = position;
        selectSectionPosition = position;
        LogUtil.debug("sectionPosition : " + sectionPosition);
        saveIndex();
        resetSection();
        changeGraph(sectionPosition);
        changeSectionFragment(sectionPosition);
        if (RundayUtil.isInStateListC(courseData.getCurrentState())) {
            CommonUtil.setViewVisibility(this, rlRunMain, View.INVISIBLE);
        }
        int type = runningList.get(sectionPosition).getTrainingList().get(0).getM_SecType();
        userData.trainingType = type;
        updateMusicDialog(false);
        if (useVibe) {
            vibrator.vibrate(500);
        }
    }

    /**
     * Highlights the selected bar, deselects all others, and centres the time label over it. The
     * first bar's label moves right and the last bar's label moves left by half of 17 dp, keeping
     * it inside the container.
     */
    private void changeGraph(int position) {
        if (graphList.size() < 1) {
            return;
        }

        StepBarView stepBarView = graphList.get(position);
        stepBarView.select();
        tvRunGraphTime.setVisibility(View.VISIBLE);
        float space = TimeUtil.dpToPxFloat(getContext(), 17);
        float chkValue = tvRunGraphTime.getMeasuredWidth() / 2f;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) { // first
            layoutParams.leftMargin = (int) (stepBarView.getX() + ((stepBarView.getMeasuredWidth() + space) / 2) - chkValue);
        } else if (position == graphList.size() - 1) { // last
            layoutParams.leftMargin = (int) (stepBarView.getX() + ((stepBarView.getMeasuredWidth() - space) / 2) - chkValue);
        } else {
            layoutParams.leftMargin = (int) (stepBarView.getX() + (stepBarView.getMeasuredWidth() / 2) - chkValue);
        }
        tvRunGraphTime.setLayoutParams(layoutParams);
        String time = TimeUtil.formatTime(runningList.get(position).getTime() * 1000);

        tvRunGraphTime.setText(time);
        // Formatted times longer than five characters get 11 dip text instead of 14 dip.
        if (time.length() > 5) {
            tvRunGraphTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        } else {
            tvRunGraphTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        }

        for (int i = 0; i < graphList.size(); i++) {
            if (i != position) {
                StepBarView v = graphList.get(i);
                v.deselect();
            }
        }

        // Plan 21 recolours the toolbar, graph, bottom area, tabs and main frame using the color
        // resource named by the section image of the training at voicePosition. The name is looked
        // up at run time, so it has to match a color resource in the package.
        if (planId == 21) {
            String section_color = ((Training) runningList.get(position).getTrainingList().get(voicePosition)).getSectionImg();
            toolbar.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(section_color, "color", getPackageName())));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff));
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_top_arrow_back_black);
            upArrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_ff), PorterDuff.Mode.SRC_ATOP));
            actionBar.setHomeAsUpIndicator(upArrow);
            llRunGraph = (LinearLayout) findViewById(R.id.llRunGraph);
            llRunBottomContent = (LinearLayout) findViewById(R.id.llRunBottomContent);

            llRunGraph.setBackgroundResource(getResources().getIdentifier(section_color, "color", getPackageName()));
            llRunBottomContent.setBackgroundResource(getResources().getIdentifier(section_color, "color", getPackageName()));

            tvRunGraphRemainTotalTime.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            tvRunGraphRemainTotalTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ff));

            btnLock.setImageResource(R.drawable.btn_unlock_edm_walking);
            vRunLine.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00d26d));
            stRun.setTabIconTint(null);
            stRun.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_00d26d));
            stRun.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(section_color, "color", getPackageName())));
            flRunMain.setBackgroundColor(ContextCompat.getColor(this, getResources().getIdentifier(section_color, "color", getPackageName())));
            llRunGraphContainer.setBackgroundResource(R.drawable.bg_start_graph_edm_walking);
        }
    }

    private void updateRemainTime(long time) {
        String formatTime = TimeUtil.formatRemainTime(time);
        tvRunGraphRemainTotalTime.setText(formatTime);
    }

    /**
     * Sends the new section to every pager fragment whose view exists. Section fragments also
     * receive playPosition, and fragments that are BaseRaceActivity instances receive the section
     * alone.
     */
    private void changeSectionFragment(int position) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                RunPageFragment fragment = (RunPageFragment) getFragment(i);
                if (fragment.getView() == null) {
                    continue;
                }

                if (fragment instanceof RunSectionFragment) {
                    ((RunSectionFragment) fragment).updateSection(position, playPosition);
                }

                if (fragment instanceof BaseRaceActivity) {
                    ((BaseRaceActivity) fragment).updateSection(position);
                }
            }
        }
    }

    /**
     * Walks the same fragments, but only section fragments are told to refresh their SPM display.
     */
    private void changeSpmFragment(int position) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                RunPageFragment fragment = (RunPageFragment) getFragment(i);
                if (fragment.getView() == null || !(fragment instanceof RunSectionFragment)) {
                    continue;
                }

                ((RunSectionFragment) fragment).updateSpm(position, playPosition);
            }
        }
    }

    /**
     * For plan 17, the interval group loads the interval plan and course stored in peldeDexData;
     * other groups load their own steps and scale them by the stored training rate. Other plans
     * load their steps unchanged; courseType here is the courseId passed from setData.
     */
    private List<Step> getCoursePlan(int planId, int courseType) {
        List<Step> stepList;
        if (planId == 17) {
            if (trainingGroup == RunEnum.TrainingGroup.INTERVAL) {
                int intervalPlanId = peldeDexData.getIntervalPlanId();
                int intervalCourseId = peldeDexData.getIntervalCourseId();
                stepList = courseData.loadSteps(intervalPlanId, intervalCourseId);
            } else {
                stepList = courseData.loadSteps(planId, courseType);
                stepList = getRunningListByLevel(stepList, peldeDexData.getTrainingRate());
            }
        } else {
            stepList = courseData.loadSteps(planId, courseType);
        }
        return stepList;
    }

    /**
     * Rescales every step except warm-up and cool-down in place and returns the same list. With
     * rate 1.2 and training times 30, 60 and 90, the times round to 36, 72 and 108, the
     * second-last becomes 105, and the step time becomes 108.
     */
    private List<Step> getRunningListByLevel(List<Step> list, double rate) {
        for (Step step : list) {
            ExerciseState.ExerciseType exerciseType = ExerciseState.ExerciseType.getExerciseType(step.getTrainingType());
            switch (exerciseType) {
                case WARM_UP:
                case COOL_DOWN:
                    break;

                default:
                    LogUtil.debug("------------------------------");
                    LogUtil.debug("ExerciseType: " + step.getName());
                    LogUtil.debug("Rate : " + rate);

                    List<Training> trainingList = step.getTrainingList();
                    int count = trainingList.size();

                    // 설정된 비율로 시간 변동
                    for (int i = 0; i < count; i++) {
                        Training training = trainingList.get(i);
                        training.setM_Time((float) CommonUtil.roundDouble(training.getM_Time() * rate, 0));
                    }

                    // 끝에서 두 번째 항목은 마지막 항목 시간에서 3초를 뺀 값
                    Training lastTraining = trainingList.get(count - 2);
                    lastTraining.setM_Time(trainingList.get(count - 1).getM_Time() - 3);

                    // The step's length becomes its largest training time, so lastSectionTime and
                    // the graph use the scaled length.
                    Training maxTrainingItem = Collections.max(step.getTrainingList(), (t1, t2) -> Float.compare(t1.getM_Time(), t2.getM_Time()));
                    float maxTime = maxTrainingItem.getM_Time();
                    step.setTime(maxTime);
                    LogUtil.debug("Max training time :" + maxTime);
                    break;
            }
        }

        return list;
    }

    /**
     * Converts seconds to milliseconds, taking plan 17's target time or otherwise the course time;
     * 1800 becomes 1800000.
     */
    private long getTotalTime() {
        return (planId == 17 ? peldeDexData.getTargetTime() : course.getT_Time()) * 1000;
    }

    /**
     * Saves the current section so restoreExercise can resume from it.
     */
    private void saveIndex() {
        ContentValue contentValue = new ContentValue();
        contentValue.put("sectionIndex", sectionPosition);
        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), contentValue);
    }

    @Override
    @h_2
    public void getTime(TrainingEvent.TimeModel model) {
        // Each timer tick stores the total and plan times and refreshes lastUpdateRunningTime,
        // which the location handler compares against paceResetTime.
        super.getTime(model);

        runningTime = model.getTotalTime();
        planTime = model.getPlanTime();
        lastUpdateRunningTime = runningTime;

        BaseTable table = dbobject.exercise;
        // For indoor exercise, the running time is written to the Exercise row on every tick.
        if (isIndoorExercise()) {
            ContentValue cv = createExerciseTime(runningTime);
            dbManager.updateObject(table, table.getId(), cv);
        }

        updateRemainTime(getRemainTime());

        updateTimeFragment(runningTime, planTime);
        if (useCheerUp) {
            showCheerUpMsg(runningTime);
        }
        updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, getStepCount());
        LogUtil.info("!!!!!!!playPosition + " + playPosition +";;;"+planTime);
        // For plans in state list C, the SPM display refreshes once planTime in whole seconds
        // reaches the current training's time. A time of 30 fires from planTime 30000 ms onward,
        // and 30999 ms still counts as 30.
        if (RundayUtil.isInStateListC(planId)) {
            int playTime = (int) ((Training) runningList.get(sectionPosition).getTrainingList().get(playPosition)).getM_Time();
            if (playTime <= (int) (planTime/1000)) {
                changeSpmFragment(sectionPosition);
            }
        }
    }

    @h_2
    public void getStep(StepEvent event) {
        totalStep = event.getSteps();
        LogUtil.info("running getStepCount Steps : " + totalStep);
        // Steps-type courses replace the event's count with getStepCount().
        if (courseType == RunEnum.CourseType.STEPS.ordinal()) {
            totalStep = getStepCount();
        }
    }

    @h_2
    public void getSoundModel(TrainingEvent.SoundModel event) {
        // The player's sound events drive section changes. A new index below sectionSize resets
        // playPosition and definel and switches section, and an index at or past sectionSize ends
        // the exercise.
        int currentSection = event.getStepPosition();
        LogUtil.debug("!!!!!!! + " + currentSection);
        if (currentSection < sectionSize) {
            if (currentSection != selectSectionPosition) {
                playPosition = 0;
                definel = 0;
                changeSection(currentSection);

            }
        } else {
            endExerciseCall();
        }
    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean enduser, boolean complete) {
        return null;
    }

    /**
     * Handles each location update in three parts: the run totals, the current section, and the
     * new fix. GPS state is set before the dbobject.exercise check, because that row only exists
     * once the service connects.
     */
    @h_2
    public void getEvent(LocationChangeEvent event) {
        setGpsState(event.getLocationObj());
        if (dbobject == null || dbobject.exercise == null) {
            return;
        }

        Exercise table = dbobject.exercise;
        ExerciseObject eo = event.getExerciseObj();
        if (eo != null) {
            lastUpdateRunningTime = runningTime;

            totalStep = getStepCount();
            totalDistance = eo.getTotalDistance();
            totalCalorie = eo.getTotalCalorie();
            nowPace = eo.getNowPace();
            avgPace = eo.getAvgPace();

            updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
            setUserData(totalDistance, totalCalorie, nowPace, avgPace);

            // Converts metres per second to minutes per km, since 1000 / 60 ≈ 16.67: 2 km in 600 s
            // is 3.33 m/s, which gives 5.0. Zero distance gives 0 instead.
            totalAvgPace = (16.666666666667) / ((totalDistance * 1000) / (runningTime / 1000));
            if (totalDistance <= 0) {
                totalAvgPace = 0d;
            }

            ContentValue cv = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, eo.getLocationCount(), totalStep, RunEnum.CourseType.NONE.ordinal());
            dbManager.updateObject(table, table.getId(), cv);
        } else {
            // Without new totals, the last pace is shown only while runningTime is within
            // paceResetTime of the last update; after that the pace shown is 0.
            double pace = 0d;
            if (runningTime - lastUpdateRunningTime <= paceResetTime) {
                pace = nowPace;
            }

            updateExerciseFragment(totalDistance, pace, totalCalorie, totalStep);
        }

        SectionObject so = event.getSectionObj();

        if (dbobject.sectionExercises != null && dbobject.sectionExercises.size() > 0) {
            // The section row is picked by sectionPosition, so dbobject.sectionExercises must be
            // in section order.
            SectionExercise section = dbobject.sectionExercises.get(sectionPosition);
            if (so != null) {
                double distance = so.getDistance();
                double pace = 0d;
                if (distance > 0) {
                    // Section pace comes from the section's distance and planTime in seconds.
                    pace = LocationUtil.paceMinutes(distance, planTime/1000);
                }
                // Only the exact RUN type sets userData.avgpace, while every run type sets
                // runAvgPace.
                if (section.getSectionType() == ExerciseState.ExerciseType.RUN.getNum()) {
                    userData.avgpace = pace;
                }

                if (isRun(section.getSectionType())) {
                    LogUtil.debug("Run pace : " + pace);
                    userData.runAvgPace = pace;
                }
                LogUtil.debug("section distance : " + distance + "/ pace : " + pace);
                ContentValue cv = createSectionExerciseValue(distance, pace, so.getCalorie(), so.getLocationCount());
                dbManager.updateObject(section, section.getId(), cv);
            }
        }


        LocationObject lo = event.getLocationObj();
        if (lo != null && lo.getNowLocation() != null) {
            // After a restore, the saved fixes are attached to the first new location and then
            // dropped. The cadence baseline starts 100 points before the end of that list, or at 0
            // for shorter lists.
            if (restoreLocationList != null) {
                lo.setRestoreList(restoreLocationList);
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

            updateLocationFragment(totalDistance, lo);

            restoreLocationList = null;

            // The step estimate compares against an earlier point. Early in the run (runningTime
            // below minGap and fewer than 60 points) that is the first point; otherwise it is the
            // point at beforeIndex, which advances one place per fix and so stays a steady
            // distance behind the newest fix.
            int calculateStepCount = 0;
            if (locationList.size() > 0 && beforeIndex < locationList.size()) {
                if (runningTime < minGap && locationList.size() < 60) {
                    beforeRunningTime = locationList.get(0).getRealExerciseTime();
                    beforeSteps = locationList.get(0).getStepCount();
                    beforeCadence = locationList.get(0).getCadence();

                    calculateStepCount = TimeUtil.calculateStepCount(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);

                } else {
                    beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
                    beforeSteps = locationList.get(beforeIndex).getStepCount();
                    beforeCadence = locationList.get(beforeIndex).getCadence();
                    beforeIndex++;
                    calculateStepCount = TimeUtil.calculateStepCount(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                }
            }

            Location location = createLocation(table, lo.getNowLocation(), runningTime, totalDistance, 0, getStepCount(), calculateStepCount, lo.allLocation);

            // Each fix is kept in locationList, which the baseline above reads, and is also stored
            // as a Location row.
            locationList.add(location);
            dbManager.addObject(location);
        }
    }

    @h_2
    public void getEvent(RunningStartEvent runningStartEvent) {
        runningStart = runningStartEvent.isRunningStart();
    }

    @Override
    @h_2
    public void getGpsEvent(GpsStatusObject gso) {
        super.getGpsEvent(gso);
    }

    @Override
    @h_2
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    /**
     * Both player controls do nothing until the service connection has set stepPlayer.
     */
    public void nextStepPlayer() {
        if (stepPlayer != null) {
            stepPlayer.playNext();
        }
    }

    public void preStepPlayer() {
        if (stepPlayer != null) {
            stepPlayer.playPrevious();
        }
    }

    private void createDB() {
        // 운동 당 하나의 Exercise(세션)가 생성됨
        Exercise exercise = createExercise();

        // Runs after createExercise has set dbobject.exercise, which the section rows, the diary
        // and, for plan 17, the PeldeDexTable row all refer to.
        createSectionExercise(exercise);
        createExerciseDiary(exercise);
        if (planId == 17) {
            createPeldeDexTable(exercise);
        }
    }

    /**
     * Creates one SectionExercise per step, in step order, with line breaks removed from the name
     * and a start time stamped at creation. The list becomes dbobject.sectionExercises, which
     * sectionPosition indexes.
     */
    private void createSectionExercise(Exercise exercise) {
        List<SectionExercise> list = new ArrayList<>();
        for (int i = 0; i < sectionSize; i++) {
            SectionExercise object = new SectionExercise();
            object.setExercise(exercise);
            object.setSectionName(runningList.get(i).getName().replace("\n", ""));
            object.setSectionType(runningList.get(i).getTrainingType());
            object.setStartTime(new Date(System.currentTimeMillis()));
            list.add(object);
            dbManager.addObject(object);
        }

        dbobject.sectionExercises = list;
    }

    private Exercise createExercise() {
        Exercise exercise = new Exercise();
        exercise.setUser(user);
        exercise.setPlanId(planId);
        exercise.setCourseIndex(courseId);
        exercise.setExerciseType(exerciseType);
        exercise.setCourseName(TimeUtil.getLocalizedName(this, course.getT_Name()));
        // The UUTC joins the device's open UDID and the current milliseconds with "@".
        exercise.setUUTC(RundayUtil.getOpenUdid(this) + "@" + System.currentTimeMillis());
        exercise.setStartTime(new Date(System.currentTimeMillis()));

        Shoes shoes = ShoesUtil.getCurrentShoes(this);
        // Shoes are linked only when a current pair with a positive id exists.
        if (shoes != null && shoes.getShoesId() > 0) {
            exercise.setShoesId(shoes.getShoesId());
            exercise.setShoesUutc(shoes.getUutc());
        }

        dbManager.addObject(exercise);

        dbobject.exercise = exercise;

        return exercise;
    }

    private void createExerciseDiary(Exercise exercise) {
        if (exercise != null) {
            ExerciseDialy dialy = new ExerciseDialy();
            dialy.setExerciseId(exercise.getId());
            dialy.setShoesId(exercise.getShoesId());
            dbManager.addObject(dialy);
        }
    }

    /**
     * Records the day's target time and pace, plus either the interval plan and course or the
     * training rate, following the same group choice as getCoursePlan.
     */
    private void createPeldeDexTable(Exercise exercise) {
        if (exercise != null) {
            PeldeDexTable peldeDexTable = new PeldeDexTable();
            peldeDexTable.setExercise(exercise);
            peldeDexTable.setDayTrainingID(peldeDexData.getDayTrainingId());
            peldeDexTable.setTargetTime(peldeDexData.getTargetTime());
            peldeDexTable.setTargetPace(peldeDexData.getTargetPace());

            if (trainingGroup == RunEnum.TrainingGroup.INTERVAL) {
                peldeDexTable.setIntervalPlanID(peldeDexData.getIntervalPlanId());
                peldeDexTable.setIntervalCourseID(peldeDexData.getIntervalCourseId());
            } else {
                peldeDexTable.setTrainingRate(peldeDexData.getTrainingRate());
            }

            dbManager.addObject(peldeDexTable);
        }
    }

    /**
     * Resumes a stored exercise. It shows the pause dialog if the player is paused and takes the
     * running time and section index from the row. It resets the play and voice cursors, reloads
     * the section rows and saved locations, and moves the player to that section and time.
     * Playback restarts only when the run is not a renewal.
     */
    private void restoreExercise(Exercise lastExercise) {
        if (stepPlayer.isPaused()) {
            showPauseDialog();
        }

        dbobject.exercise = lastExercise;
        runningTime = dbobject.exercise.getRunningTime();
        sectionPosition = dbobject.exercise.getSectionIndex();
        playPosition = 0;
        voicePosition = 0;

        List<SectionExercise> list = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
        dbobject.sectionExercises = list;

        restoreLocationList = dbManager.getAllLocationExerciseID(dbobject.exercise.getId());
        stepPlayer.restoreState(sectionPosition, runningTime);
        restoreExercise();

        if (!renew) {
            stepPlayer.startPlayback();
        }
    }

}
