/*
 * Shows a running screen with a progress ring and two labelled readouts whose roles depend on the
 * normalized plan id, the course type and whether the exercise is indoor. newInstance packs the
 * course, exercise type and goals into arguments, and readArguments restores them. initViews binds
 * the views, derives indoor and calls refreshDisplay once to set titles, units and starting goal
 * values. The RunProgressListener callbacks then repeat the same plan and course branching to
 * decide which readout, if any, takes each new value, and the countdown callbacks lower the ring
 * from 100 toward 0. lock and unlock swap colour schemes and show or hide the tap-to-pause layer.
 */
package app.exercise.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.RunningDataType;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;

import logging.Logger;
import util.SingleClickListener;

public class FreeSectionFragment extends LockableFragment implements RunProgressListener {
    /**
     * Goal fields stay 0 until readArguments copies them from the arguments; the countdown
     * callbacks subtract progress from them.
     */
    private long goalTime = 0;
    private double goalDistance = 0;
    private int goalStep = 0;

    /**
     * Set only when the host is a FreeRunningActivity; the pause layer calls it on tap, and
     * lock/unlock use it as the context for colour lookups.
     */
    FreeRunningActivity runningActivity;

    LinearLayout rootLayout;
    FrameLayout pauseLayer;
    cRingProgressView progressRing;
    /**
     * info1 is the main readout (title, value, unit) and is the one the goal countdowns write to;
     * info2 is the secondary readout inside info2Layout.
     */
    TextView info1Title, info1Value, info1Unit, info2Title, info2Value, info2Unit;
    LinearLayout info2Layout;

    /**
     * Stored as a CourseType ordinal and compared against ordinal() everywhere, so reordering the
     * CourseType constants changes which branch runs.
     */
    int courseType;
    /**
     * Holds an ExerciseType getValue() result, not an ordinal.
     */
    int exerciseType;
    /**
     * Derived from exerciseType in initViews; the true default applies only before that.
     */
    boolean indoor = true;

    /**
     * The argument keys here must match those read back in readArguments, so a new goal needs an
     * entry in both.
     */
    public static FreeSectionFragment newInstance(int courseType, int exerciseType,
                                                  long goalTime, double goalDistance, int goalStep) {
        FreeSectionFragment fragment = new FreeSectionFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_run_type", courseType);
        args.putInt("arg_param_exercise_type", exerciseType);
        args.putLong("arg_param_goal_time", goalTime);
        args.putDouble("arg_param_goal_distance", goalDistance);
        args.putInt("arg_param_goal_step", goalStep);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Title-only variant: no goal value is written, so the value text is left for the matching
     * callback to fill.
     */
    private void showInfo1(RunningDataType type) {
        updateInfo1(type, false);
    }

    /**
     * With setGoal, TIME, DISTANCE and STEP also write the goal as the starting value, so a
     * countdown shows its full target before the first callback arrives. PACE writes only a title,
     * and ALTITUDE writes a "--" placeholder with its unit. Types with no case here, such as NONE
     * or CALORIE, leave the readout unchanged.
     */
    private void updateInfo1(RunningDataType type, boolean setGoal) {
        switch (type) {
            case TIME:
                // 시간
                if (setGoal) {
                    info1Title.setText(AppUtilKt.getLocalizedText(context, 300));
                    info1Value.setText(AppUtil.formatDuration(goalTime));
                } else {
                    info1Title.setText(AppUtilKt.getLocalizedText(context, 128));
                }
                break;
            case DISTANCE:
                info1Title.setText(AppUtilKt.getLocalizedText(context, 291));
                // useMile picks both the number format and the unit label, so the two always
                // agree.
                LocationUtil.UNIT unit = (useMile) ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;
                String distUnitText = (useMile) ? AppUtilKt.getLocalizedText(context, 42) : AppUtilKt.getLocalizedText(context, 41);
                info1Unit.setText(distUnitText);
                if (setGoal) {
                    info1Value.setText(LocationUtil.formatValue(unit, goalDistance));
                }
                break;
            case PACE:
                info1Title.setText(AppUtilKt.getLocalizedText(context, 126));
                break;
            case STEP:
                if (setGoal) {
                    info1Title.setText(AppUtilKt.getLocalizedText(context, 2104));
                    info1Value.setText(String.valueOf(goalStep));
                } else {
                    // 걸음수
                    info1Title.setText(AppUtilKt.getLocalizedText(context, 2094));
                }
                break;
            case ALTITUDE:
                //고도
                info1Title.setText(AppUtilKt.getLocalizedText(context, 1154));
                // Placeholder until a callback writes here; onSpeedChanged fills this slot for
                // plan 96 with a FREE course.
                info1Value.setText("--");
                info1Unit.setText(AppUtilKt.getLocalizedText(context, 5096));
                break;
        }
    }

    /**
     * Called only from initViews and sets up labels, not live values: it chooses what each readout
     * shows from the normalized plan id, then courseType, then indoor. For example plan 99 with a
     * FREE course shows elapsed time and hides info2 indoors, but pace with calorie outdoors. Plan
     * ids other than 4, 5, 7 and 96 to 99, or course types not listed under a plan, leave the
     * layout's default texts.
     */
    private void refreshDisplay() {
        int course = AppUtilKt.normalizePlanId(planCourseManager.getPlanId());
        switch (course) {
            // Plans 4, 5 and 7 ignore courseType here; onPaceChanged still requires a TIME or
            // DISTANCE course before writing pace for them.
            case 4:
                updateInfo1(RunningDataType.TIME, true);
                if (!indoor) {
                    updateInfo2(RunningDataType.PACE);
                } else {
                    updateInfo2(RunningDataType.NONE);
                }
                break;
            case 5:
            case 7:
                updateInfo1(RunningDataType.DISTANCE, true);
                updateInfo2(RunningDataType.PACE);
                break;
            case 96:
                if (courseType == CourseType.FREE.ordinal()) {
                    showInfo1(RunningDataType.ALTITUDE);
                    updateInfo2(RunningDataType.STEP);
                } else if (courseType == CourseType.TIME.ordinal()) {
                    updateInfo1(RunningDataType.TIME, true);
                    updateInfo2(RunningDataType.ALTITUDE);

                } else if (courseType == CourseType.DISTANCE.ordinal()) {
                    updateInfo1(RunningDataType.DISTANCE, true);
                    updateInfo2(RunningDataType.ALTITUDE);
                }
                break;
            case 97:
                if (courseType == CourseType.FREE.ordinal()) {
                    showInfo1(RunningDataType.PACE);
                    updateInfo2(RunningDataType.ALTITUDE);
                } else if (courseType == CourseType.TIME.ordinal()) {
                    updateInfo1(RunningDataType.TIME, true);
                    updateInfo2(RunningDataType.ALTITUDE);
                } else if (courseType == CourseType.DISTANCE.ordinal()) {
                    updateInfo1(RunningDataType.DISTANCE, true);
                    updateInfo2(RunningDataType.ALTITUDE);
                }
                break;
            case 98:
                if (courseType == CourseType.FREE.ordinal()) {
                    showInfo1(RunningDataType.STEP);
                    if (!indoor) {
                        updateInfo2(RunningDataType.CALORIE);
                    } else {
                        updateInfo2(RunningDataType.NONE);
                    }
                } else if (courseType == CourseType.TIME.ordinal()) {
                    updateInfo1(RunningDataType.TIME, true);
                    updateInfo2(RunningDataType.STEP);

                } else if (courseType == CourseType.DISTANCE.ordinal()) {
                    updateInfo1(RunningDataType.DISTANCE, true);
                    updateInfo2(RunningDataType.STEP);
                } else if (courseType == CourseType.STEPS.ordinal()) {
                    updateInfo1(RunningDataType.STEP, true);
                    if (!indoor) {
                        updateInfo2(RunningDataType.CALORIE);
                    } else {
                        updateInfo2(RunningDataType.NONE);
                    }
                }
                break;
            case 99:
                if (courseType == CourseType.FREE.ordinal()) {
                    if (indoor) {
                        showInfo1(RunningDataType.TIME);
                        updateInfo2(RunningDataType.NONE);
                    } else {
                        showInfo1(RunningDataType.PACE);
                        updateInfo2(RunningDataType.CALORIE);
                    }
                } else if (courseType == CourseType.TIME.ordinal()) {

                    updateInfo1(RunningDataType.TIME, true);
                    if (!indoor) {
                        updateInfo2(RunningDataType.PACE);
                    } else {
                        updateInfo2(RunningDataType.NONE);
                    }

                } else if (courseType == CourseType.DISTANCE.ordinal()) {
                    updateInfo1(RunningDataType.DISTANCE, true);
                    updateInfo2(RunningDataType.PACE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes a title, plus a unit or placeholder where a case sets one; the value text comes later
     * from the callbacks. NONE instead hides the whole info2Layout, title included.
     */
    private void updateInfo2(RunningDataType type) {
        switch (type) {
            case PACE:
                // 페이스
                info2Title.setText(AppUtilKt.getLocalizedText(context, 126));
                break;
            case STEP:
                info2Title.setText(AppUtilKt.getLocalizedText(context, 2094));
                break;
            case ALTITUDE:
                //고도
                info2Title.setText(AppUtilKt.getLocalizedText(context, 1154));
                info2Value.setText("--");
                info2Unit.setText(AppUtilKt.getLocalizedText(context, 5096));
                break;
            case CALORIE:
                //소모 칼로리
                info2Title.setText(AppUtilKt.getLocalizedText(context, 127));
                info2Unit.setText(AppUtilKt.getLocalizedText(context, 168));
                break;
            case NONE:
                // GONE also frees the block's space in the layout.
                info2Layout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Writes the value only to the readout that refreshDisplay labelled ALTITUDE: info1 for plan
     * 96 FREE, info2 for plan 96 TIME or DISTANCE and for plan 97. Other plans drop the value.
     */
    @Override
    public void onSpeedChanged(double speed) {
        String speedStr;
        // Zero or negative values skip formatCountOrDash and print the truncated number, e.g. 0.0
        // gives "0" and -1.7 gives "-1".
        if (speed <= 0) {
            speedStr = String.valueOf((long)speed);
        } else {
            speedStr = AppUtilKt.formatCountOrDash((long) speed, true);
        }
        if (AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 96) {
            if (courseType == CourseType.FREE.ordinal()) {
                info1Value.setText(speedStr);
            } else if (courseType == CourseType.TIME.ordinal() || courseType == CourseType.DISTANCE.ordinal()) {
                info2Value.setText(speedStr);
            }
        } else if (AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 97) {
            info2Value.setText(speedStr);
        }
    }

    @Override
    public void onCalorieChanged(double calorie) {
        // Repeats the refreshDisplay cases that label info2 as CALORIE (plan 99 FREE and plan 98
        // FREE or STEPS, outdoors); the next line additionally needs an OUTDOOR exercise type and
        // a stored weight above 0, otherwise info2 keeps its earlier text.
        Boolean showsCalorie = (AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 99 && courseType ==
                CourseType.FREE.ordinal() && !indoor) ||
                (AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 98 && (courseType == CourseType.FREE.ordinal() || courseType == CourseType.STEPS.ordinal()) && !indoor);
        if (showsCalorie && exerciseType == ExerciseType.OUTDOOR.getValue() && RundayUtil.getUserData(context).getWeight() > 0) {

            String calorieStr = "--";
            // Values of 0 or below show "--" rather than a formatted zero.
            if (Double.compare(calorie, 0) > 0)
                calorieStr = LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, calorie);
            info2Value.setText(calorieStr);
        }
    }

    @Override
    public void onCadenceChanged(int cadence) {
    }

    /**
     * For DISTANCE courses and plans 5 and 7, shows remaining distance in info1 and the ring as
     * percent remaining. Example: goalDistance 5.0 and distance 1.5 leave 3.5, so 70%; distance
     * 6.0 leaves -1.0, so "--" and the ring clamped to 0.
     */
    @Override
    public void onDistanceChanged(double distance) {
        if (courseType == CourseType.DISTANCE.ordinal() || AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 5 ||
                AppUtilKt.normalizePlanId(planCourseManager.getPlanId()) == 7) {
            distance = goalDistance - distance;
            LocationUtil.UNIT unit = (useMile) ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;
            // The unit label is rewritten on every update and follows useMile.
            String unitText = AppUtilKt.getFragmentText(this, (useMile) ? 42 : 41);

            String distanceStr = "--";
            if (Double.compare(distance, 0) > 0)
                distanceStr = LocationUtil.formatValue(unit, distance);
            info1Value.setText(distanceStr);
            info1Unit.setText(unitText);
            float percent = (float) (distance * 100 / goalDistance);
            if (percent < 0) percent = 0;
            progressRing.setPercent(percent);
        }
    }

    /**
     * 시간 변경 콜백
     */
    @Override
    public void onTimeChanged(long time) {
        // Counts down from goalTime for plan 4 and for TIME courses on plans 96 to 99, and counts
        // up only on plan 99 FREE indoors. The percent is computed in long arithmetic before the
        // float cast, so it truncates: goalTime 600 and time 1 give 59900 / 600 = 99.
        int course = AppUtilKt.normalizePlanId(planCourseManager.getPlanId());
        switch (course) {
            case 4:
                // Plan 4 counts down whatever the courseType.
                long t = goalTime - time;
                String tStr = AppUtil.formatDuration(t);
                info1Value.setText(tStr);
                // Example: goalTime 600 and time 150 leave 450, and 45000 / 600 = 75 percent; once
                // time passes goalTime the percent goes negative and the ring is held at 0.
                float percent = (float) (t * 100 / goalTime);
                if (percent < 0) percent = 0;
                progressRing.setPercent(percent);

                break;
            case 96:
            // Plans 96 and 98 only count down for TIME courses; their other course types show
            // different data in info1.
            case 98:
                if (courseType == CourseType.TIME.ordinal()) {
                    long remaining = goalTime - time;
                    String timeStr = AppUtil.formatDuration(remaining);
                    info1Value.setText(timeStr);
                    float remainingPercent = (float) (remaining * 100 / goalTime);
                    if (remainingPercent < 0) remainingPercent = 0;
                    progressRing.setPercent(remainingPercent);
                }
                break;
            case 97:
            case 99:
                // Plan 99 free course, indoor: shows elapsed time counting up, with no ring change.
                if (courseType == CourseType.FREE.ordinal()) {
                    if (course == 99 && exerciseType == ExerciseType.INDOOR.getValue()) {
                        String timeStr = AppUtil.formatDuration(time);
                        info1Value.setText(timeStr);
                    }
                } else if (courseType == CourseType.TIME.ordinal()) {
                    long remaining = goalTime - time;
                    String timeStr = AppUtil.formatDuration(remaining);
                    info1Value.setText(timeStr);
                    float remainingPercent = (float) (remaining * 100 / goalTime);
                    if (remainingPercent < 0) remainingPercent = 0;
                    progressRing.setPercent(remainingPercent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPaceChanged(double pace) {
        String paceStr;
        if (showSpeed) paceStr = "0";
        else paceStr = "-'--''";
        if (Double.compare(pace, 0) > 0)
            paceStr = LocationUtil.formatPaceOrSpeed(useMile, showSpeed, pace);

        String unitText = "";
        if (showSpeed) {
            unitText = useMile ? AppUtilKt.getFragmentText(this, 182) :
                    AppUtilKt.getFragmentText(this, 181);
        }

        // Targets: plans 4, 5 and 7, and plan 99 TIME or DISTANCE, write info2 outdoors; plan 97
        // FREE and plan 99 FREE outdoors write info1.
        switch (AppUtilKt.normalizePlanId(planCourseManager.getPlanId())) {
            case 4:
            case 5:
            case 7:
                if (courseType == CourseType.TIME.ordinal() || courseType == CourseType.DISTANCE.ordinal()) {
                    if (!indoor) {
                        if (showSpeed) {
                            info2Unit.setVisibility(View.VISIBLE);
                        } else {
                            info2Unit.setVisibility(View.GONE);
                        }
                        info2Value.setText(paceStr);
                        info2Unit.setText(unitText);

                    }
                }

                break;
            case 97:
                if (courseType == CourseType.FREE.ordinal()) {
                    if (showSpeed) {
                        info1Unit.setVisibility(View.VISIBLE);
                    } else {
                        info1Unit.setVisibility(View.GONE);
                    }
                    info1Value.setText(paceStr);
                    info1Unit.setText(unitText);

                }

                break;
            case 99:
                if (courseType == CourseType.FREE.ordinal() && !indoor) {
                    if (showSpeed) {
                        info1Unit.setVisibility(View.VISIBLE);
                    } else {
                        info1Unit.setVisibility(View.GONE);
                    }
                    info1Value.setText(paceStr);
                    info1Unit.setText(unitText);

                }
                if (courseType == CourseType.TIME.ordinal() || courseType == CourseType.DISTANCE.ordinal()) {
                    if (!indoor) {
                        if (showSpeed) {
                            info2Unit.setVisibility(View.VISIBLE);
                        } else {
                            info2Unit.setVisibility(View.GONE);
                        }
                        info2Value.setText(paceStr);
                        info2Unit.setText(unitText);
                    }
                }

                break;
            default:
                break;
        }

    }


    /**
     * 걸음수 변경 콜백
     */
    @Override
    public void onFloorChanged(int floor) {
        Logger.debug("updateStep : " + floor);
        float percent;
        switch (AppUtilKt.normalizePlanId(planCourseManager.getPlanId())) {
            case 96:
                if (courseType == CourseType.FREE.ordinal()) {
                    info2Value.setText(String.valueOf(floor));
                }
                break;
            case 98:
                if (courseType == CourseType.FREE.ordinal()) {
                    info1Value.setText(String.valueOf(floor));

                } else if (courseType == CourseType.TIME.ordinal() || courseType == CourseType.DISTANCE.ordinal()) {
                    info2Value.setText(String.valueOf(floor));
                } else if (courseType == CourseType.STEPS.ordinal()) {
                    //고정걸음
                    int gs = goalStep - floor;
                    info1Value.setText(String.valueOf(gs));
                    // Float division here, so goalStep 1000 and 250 steps give 750 left and 75.0;
                    // going past the goal clamps the ring at 0.
                    percent = gs * 100.0F / goalStep;
                    if (percent < 0) percent = 0;
                    progressRing.setPercent(percent);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.run_free_section_frag;
    }

    @Override
    protected void initViews(View view) {
        // indoor must be set before refreshDisplay below, which branches on it; this relies on
        // readArguments having filled exerciseType.
        indoor = exerciseType == ExerciseType.INDOOR.getValue();
        rootLayout = view.findViewById(R.id.llFreeSection);
        progressRing = view.findViewById(R.id.ringProgress);
        // Starts full; the countdown callbacks lower it as the goal is used up.
        progressRing.setPercent(100);
        pauseLayer = view.findViewById(R.id.flFreeSectionPause);
        info1Title = view.findViewById(R.id.tvFreeSection_Info1_Title);
        info1Value = view.findViewById(R.id.tvFreeSection_Info1_Content01);
        info1Unit = view.findViewById(R.id.tvFreeSection_Info1_Content02);
        info2Layout = view.findViewById(R.id.llFreeSection_Info2);
        info2Title = view.findViewById(R.id.tvFreeSection_Info2_Title);
        info2Value = view.findViewById(R.id.tvFreeSection_Info2_Content01);
        info2Unit = view.findViewById(R.id.tvFreeSection_Info2_Content02);

        // The pause layer is visible only while unlocked, so taps reach pause() only in that
        // state.
        pauseLayer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                runningActivity.pause();
            }
        });
        refreshDisplay();
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() != null) {
            // Defaults when a key is missing: NONE course, INDOOR exercise and zero goals; without
            // any arguments the field defaults stay.
            courseType = getArguments().getInt("arg_param_run_type", CourseType.NONE.ordinal());
            exerciseType = getArguments().getInt("arg_param_exercise_type", ExerciseType.INDOOR.getValue());
            goalTime = getArguments().getLong("arg_param_goal_time", 0);
            goalDistance = getArguments().getDouble("arg_param_goal_distance", 0);
            goalStep = getArguments().getInt("arg_param_goal_step", 0);
        }
    }

    @Override
    public void unlock() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        info1Title.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_75));
        info2Title.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_75));
        info1Value.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_00));
        info1Unit.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_00));
        info2Value.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_21));
        info2Unit.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_21));
        pauseLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void lock() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(runningActivity, R.color.transparent));
        info1Title.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        info2Title.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        info1Value.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        info1Unit.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        info2Value.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        info2Unit.setTextColor(ContextCompat.getColor(runningActivity, R.color.color_ff));
        pauseLayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FreeRunningActivity) {
            runningActivity = (FreeRunningActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FreeRunningActivity) {
            this.runningActivity = (FreeRunningActivity) activity;
        }
    }
}
