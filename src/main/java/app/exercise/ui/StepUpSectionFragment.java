/*
 * Shows stair-climb session progress in two parallel view sets, a normal section and a lock
 * overlay, and writes every value into both so either can be shown at any time. Goals for
 * distance, floors and time travel through the argument bundle built by newInstance and are read
 * back in readArguments. initViews binds the views and sets header texts from the current course.
 * From then on, RunProgressListener callbacks update values, floor counts and the ring percent,
 * choosing rows by planCourseManager's plan and course ids. lock and unlock swap the visible set,
 * and the pause area and the lock overlay forward to the host StepUpRunningActivity.
 */
package app.exercise.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;
import util.SingleClickListener;

public class StepUpSectionFragment extends LockableFragment implements RunProgressListener {

    /**
     * Goals go into the fragment arguments rather than the constructor, so Android restores them
     * when it recreates the fragment.
     */
    private static final String ARG_PARAM_GOAL_DISTANCE = "arg_param_goal_distance";
    private static final String ARG_PARAM_GOAL_FLOOR = "arg_param_goal_floor";
    private static final String ARG_PARAM_GOAL_TIME = "arg_param_goal_time";

    private LinearLayout info1Layout;
    private LinearLayout info2Layout;

    private ViewGroup sectionLayout;

    private cRingProgressView ringProgress;
    private TextView progressTitleView;
    private TextView progressValueView;
    private TextView progressUnitView;
    private TextView info2TitleView;
    private TextView info3TitleView;
    private TextView info1ContentView;
    private TextView info2ContentView;
    private TextView info3ContentView;

    /**
     * Lock overlay mirrors the section: each progress and info view below has a non-lock twin, and
     * every update writes to both.
     */
    private ViewGroup lockLayout;

    private cRingProgressView lockRingProgress;
    private TextView lockProgressTitleView;
    private TextView lockProgressValueView;
    private TextView lockProgressUnitView;
    private TextView lockInfo2TitleView;
    private TextView lockInfo3TitleView;
    private TextView lockInfo1ContentView;
    private TextView lockInfo2ContentView;
    private TextView lockInfo3ContentView;
    private LinearLayout info1LockLayout;
    private LinearLayout info2LockLayout;

    /**
     * Assigned in onAttach only when the host is a StepUpRunningActivity; the pause click and
     * lock-touch handlers call through it.
     */
    StepUpRunningActivity activity;

    /**
     * These defaults match the fallbacks in readArguments. goalDistance and goalTime scale the
     * ring percent, and goalFloor feeds the floor ratio outside plan 95.
     */
    private double goalDistance = 0;
    private int goalFloor = 1;
    private long goalTime = 0;

    /**
     * Packs the three goals under the ARG_PARAM keys that readArguments reads back.
     */
    public static StepUpSectionFragment newInstance(double goalDistance, int goalFloor, long goalTime) {
        StepUpSectionFragment fragment = new StepUpSectionFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_PARAM_GOAL_DISTANCE, goalDistance);
        args.putInt(ARG_PARAM_GOAL_FLOOR, goalFloor);
        args.putLong(ARG_PARAM_GOAL_TIME, goalTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if(context instanceof StepUpRunningActivity)
            activity = (StepUpRunningActivity)context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.run_stepup_section_frag;
    }

    @Override
    protected void initViews(View view) {
        // plan 95 has the info rows that can be hidden per course type
        if(AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 95) {
            // These four fields are assigned only for plan 95. updateHeaderTexts hides them, when
            // set, for both step-up course types.
            info1Layout = view.findViewById(R.id.llInfo1);
            info1LockLayout = view.findViewById(R.id.llInfo1Lock);
            info2Layout = view.findViewById(R.id.llInfo2);
            info2LockLayout = view.findViewById(R.id.llInfo2Lock);
        }

        sectionLayout = view.findViewById(R.id.vgSection);

        ringProgress = sectionLayout.findViewById(R.id.ringProgress);
        // Ring starts full before any progress arrives; outside the timed course and non-95
        // distance updates it stays full.
        ringProgress.setPercent(100f);

        FrameLayout sectionPauseLayout = sectionLayout.findViewById(R.id.flSectionPause);
        progressTitleView = sectionLayout.findViewById(R.id.tvProgressTitle);
        progressValueView = sectionLayout.findViewById(R.id.tvProgressValue);
        progressUnitView = sectionLayout.findViewById(R.id.tvProgressUnit);

        ViewGroup infoLayout = view.findViewById(R.id.vgInfo);
        info2TitleView = infoLayout.findViewById(R.id.tvInfo2Title);
        info3TitleView = infoLayout.findViewById(R.id.tvInfo3Title);
        info1ContentView = infoLayout.findViewById(R.id.tvInfo1Content);
        info2ContentView = infoLayout.findViewById(R.id.tvInfo2Content);
        info3ContentView = infoLayout.findViewById(R.id.tvInfo3Content);

        lockLayout = view.findViewById(R.id.vgSectionLock);

        lockRingProgress = view.findViewById(R.id.ringProgressLock);

        lockProgressTitleView = lockLayout.findViewById(R.id.tvProgressTitleLock);
        lockProgressValueView = view.findViewById(R.id.tvProgressValueLock);
        lockProgressUnitView = view.findViewById(R.id.tvProgressUnitLock);

        ViewGroup infoLockLayout = view.findViewById(R.id.vgInfoLock);
        lockInfo2TitleView = infoLockLayout.findViewById(R.id.tvInfo2TitleLock);
        lockInfo3TitleView = infoLockLayout.findViewById(R.id.tvInfo3TitleLock);
        lockInfo1ContentView = infoLockLayout.findViewById(R.id.tvInfo1ContentLock);
        lockInfo2ContentView = infoLockLayout.findViewById(R.id.tvInfo2ContentLock);
        lockInfo3ContentView = infoLockLayout.findViewById(R.id.tvInfo3ContentLock);

        sectionPauseLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.pause();
            }
        });

        // Touches on the lock overlay go only to the activity's double-tap detector, and its
        // result is returned as the listener's consumed flag.
        lockLayout.setOnTouchListener((v, event) -> {
            return onLockTouch(v, event);
        });

        // Runs after all views are bound, since it reads the progress value text and writes to
        // titles in both view sets.
        updateHeaderTexts();
    }

    @Override
    protected void readArguments() {
        super.readArguments();

        // Without arguments the field defaults stay in place.
        if (getArguments() != null) {
            goalDistance = getArguments().getDouble(ARG_PARAM_GOAL_DISTANCE, 0);
            goalFloor = getArguments().getInt(ARG_PARAM_GOAL_FLOOR, 1);
            goalTime = getArguments().getLong(ARG_PARAM_GOAL_TIME, 0);
        }
    }

    private boolean onLockTouch(View v, MotionEvent event) {
        return activity.getDoubleTabGestureDetector().onTouchEvent(event);
    }

    @Override
    public void lock() {
        // Only visibility changes here; values stay current because every update already writes
        // the lock views too.
        sectionLayout.setVisibility(View.GONE);
        lockLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void unlock() {
        sectionLayout.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.GONE);
    }

    private void updateHeaderTexts() {

        // The goal distance replaces the value only while it still reads "--", truncated to an
        // int, so 150.7 shows as "150".
        if(progressValueView.getText().toString().equals("--")) {
            String rest = String.valueOf((int) goalDistance);
            progressValueView.setText(rest);
        }

        if(planCourseManager.getCourseId() == RunEnum.FreeStepUpType.FREE_STEPUP.getValue()) {
            if(info2Layout != null) {
                info2Layout.setVisibility(View.GONE);
                info2LockLayout.setVisibility(View.GONE);
            }

            progressTitleView.setText(AppUtilKt.getLocalizedText(context, 2119));
            lockProgressTitleView.setText(AppUtilKt.getLocalizedText(context, 2119));
        }
        else if(planCourseManager.getCourseId() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
            if(info1Layout != null) {
                info1Layout.setVisibility(View.GONE);
                info1LockLayout.setVisibility(View.GONE);
            }

            // The timed course shows a formatted duration, so the unit label is hidden in both
            // sets.
            progressUnitView.setVisibility(View.GONE);
            lockProgressUnitView.setVisibility(View.GONE);

            progressTitleView.setText(AppUtilKt.getLocalizedText(context, 300));
            lockProgressTitleView.setText(AppUtilKt.getLocalizedText(context, 300));

            info2TitleView.setText(AppUtilKt.getLocalizedText(context, 2119));
            lockInfo2TitleView.setText(AppUtilKt.getLocalizedText(context, 2119));

            info3TitleView.setText(AppUtilKt.getLocalizedText(context, 710));
            lockInfo3TitleView.setText(AppUtilKt.getLocalizedText(context, 710));

            // Overwrites the distance value written above, so a timed course starts by showing the
            // full goal time.
            progressValueView.setText(AppUtil.formatDuration(goalTime));
        }
    }

    private void updateDistanceTexts(int current) {
        String distanceString = AppUtilKt.formatCountOrDash(current, false);

        // For FREE_STEPUP the distance goes into the main progress value; any other course puts it
        // in the info2 row.
        if(planCourseManager.getCourseId() == RunEnum.FreeStepUpType.FREE_STEPUP.getValue()) {
            progressValueView.setText(distanceString);
            lockProgressValueView.setText(distanceString);
        }
        else {
            info2ContentView.setText(distanceString);
            lockInfo2ContentView.setText(distanceString);
        }
    }

    private void updateFloorTexts(int stair) {
        String stairString = AppUtilKt.formatCountOrDash(stair, false);

        // The floor count goes to the info3 row for the timed course and to the info1 row for all
        // others.
        if(planCourseManager.getCourseId() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
            info3ContentView.setText(stairString);
            lockInfo3ContentView.setText(stairString);
        }
        else {
            info1ContentView.setText(stairString);
            lockInfo1ContentView.setText(stairString);
        }
    }

    private void updateRemainingTexts(int remaining) {
        String remainingStr = AppUtilKt.formatCountOrDash(remaining, false);

        progressValueView.setText(remainingStr);
        lockProgressValueView.setText(remainingStr);

        // Percent is remaining times 100 over goalDistance, floored at zero: with goal 200 and
        // remaining 50 it is 25, and with remaining -10 it is -5, clamped to 0.
        float percent = (float)Math.max(0, remaining * 100 / goalDistance);

        ringProgress.setPercent(percent);
        lockRingProgress.setPercent(percent);
    }

    @Override
    public void onTimeChanged(long elapsedMilliSecond) {
        // Only the timed course reacts; other courses get no time-driven updates here.
        if(planCourseManager.getCourseId() == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {

            long remaining = goalTime - elapsedMilliSecond;

            String comment = AppUtil.formatDuration(remaining);
            progressValueView.setText(comment);
            lockProgressValueView.setText(comment);

            // The math is long integer division, so it truncates: goal 600000 ms at elapsed 150500
            // leaves 449500, and 44950000 / 600000 gives 74, not 74.9; negatives past the goal
            // clamp to 0.
            float percent = (float)(remaining * 100 / goalTime);
            percent = (percent < 0) ? 0f : percent;

            ringProgress.setPercent(percent);
            lockRingProgress.setPercent(percent);
        }
    }

    @Override
    public void onDistanceChanged(double distanceMeter) {
        // Stair distance of the current course, looked up on every update but used only for plan
        // 95.
        double t_Stair = planCourseManager.getCourse(planCourseManager.getPlanId(), planCourseManager.getCourseId()).getT_Stair();

        // Distance is truncated to whole meters, so 12.9 becomes 12 before any count or text.
        int distance = (int)distanceMeter;

        int floorCount;

        // plan 95 counts floors by the course's stair distance
        if(AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 95) {
            // Floors start at 1 and add one per full stair distance: distance 45 with t_Stair 10
            // gives 4.5 + 1 = 5.5, cast to 5.
            floorCount = (int)(((double)distance / t_Stair) + 1);
        }
        else {
            floorCount = AppUtils.divideByRatio(distance, goalDistance, goalFloor) + 1;
        }

        // Order matters: outside plan 95, updateRemainingTexts runs last and overwrites the main
        // value that updateDistanceTexts just wrote for FREE_STEPUP.
        updateDistanceTexts(distance);
        updateFloorTexts(floorCount);

        // Plan 95 skips the remaining-distance text and ring update, leaving the ring to the timed
        // course or its initial 100.
        if(AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) != 95)
            updateRemainingTexts((int)(goalDistance - distance));
    }

    /**
     * Speed, pace, calorie and cadence are not shown on this screen.
     */
    @Override
    public void onSpeedChanged(double velocityKmh) {
    }

    @Override
    public void onPaceChanged(double paceSec) {
    }

    @Override
    public void onCalorieChanged(double calorieKcal) {
    }

    @Override
    public void onCadenceChanged(int bpm) {
    }

    @Override
    public void onFloorChanged(int stair) {
        String stairString = AppUtilKt.formatCountOrDash(stair, false);

        // The stair count goes into the info3 row unless this is plan 95 with a course other than
        // FREE_STEPUP; for the timed course, updateFloorTexts writes to the same row.
        if(AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) != 95 ||
                planCourseManager.getCourseId() == RunEnum.FreeStepUpType.FREE_STEPUP.getValue()) {
            info3ContentView.setText(stairString);
            lockInfo3ContentView.setText(stairString);
        }
    }
}
