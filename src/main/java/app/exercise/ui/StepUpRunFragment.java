/*
 * Shows a step-up run screen: a floor computed from distance, a floor count reported by the run,
 * and the distance, beside a vertical progress view and an optional brand logo. Goals go into the
 * argument bundle in newInstance and come back out in readArguments. initViews then loads the
 * course module from the course manager and binds the views. During a run, onDistanceChanged and
 * onFloorChanged update the values. lock and unlock switch colors and progress images between two
 * themes, using the activity captured in onAttach as the Context.
 */
package app.exercise.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.cStepUpProgressView;

import com.lorrario.rundayfree.common.util.AppUtilKt;

public class StepUpRunFragment extends LockableFragment implements RunProgressListener {

    /**
     * The bundle keys must match the ones readArguments reads, or the fragment silently falls back
     * to its defaults.
     */
    public static StepUpRunFragment newInstance(int runType, int exerciseType, long goalTime, double goalDistance, double bestDistance, int goalFloor) {
        StepUpRunFragment fragment = new StepUpRunFragment();

        Bundle args = new Bundle();
        args.putInt("arg_param_run_type", runType);
        args.putInt("arg_param_exercise_type", exerciseType);
        args.putLong("arg_param_goal_time", goalTime);
        args.putDouble("arg_param_goal_distance", goalDistance);
        args.putDouble("arg_param_best_distance", bestDistance);
        args.putInt("arg_param_goal_floor", goalFloor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned only when the fragment is attached to a StepUpRunningActivity, otherwise it stays
     * null. It is the Context for the course manager lookups and for every color lookup in lock
     * and unlock.
     */
    StepUpRunningActivity activity;

    int runType;
    int exerciseType;
    private double goalDistance = 0;
    private double bestDistance = 0;
    /**
     * Defaults to 1 so the clamp in onDistanceChanged always has at least one floor, even when no
     * argument was given.
     */
    private int goalFloor = 1;

    LinearLayout freeSectionLayout;

    LinearLayout freeInfoLayout;
    TextView freeTitle;
    TextView freeValue1;
    TextView freeValue2;

    LinearLayout stepSectionLayout;
    TextView stepTitle;
    TextView stepValue1;
    TextView stepValue2;

    LinearLayout heightSectionLayout;
    TextView heightTitle;
    TextView heightValue1;
    TextView heightValue2;

    CourseModule courseModule;
    ImageView logoView;
    cStepUpProgressView progressView;

    /**
     * Plan id and course id as read from the course manager in initViews. brandCode is also passed
     * to the progress view each time the theme switches.
     */
    int courseType;
    int brandCode;

    @Override
    protected int getLayoutId() {
        return R.layout.stepup_run_frag;
    }

    @Override
    protected void initViews(View view) {
        courseType = RundayUtil.getCourseManager(activity).getPlanId();
        brandCode = RundayUtil.getCourseManager(activity).getCourseId();

        // The course module supplies the progress image sets that initViews, lock and unlock hand
        // to the progress view.
        courseModule = RundayUtil.getCourseManager(activity).getCourse(courseType, brandCode);

        freeSectionLayout = view.findViewById(R.id.llFreeSection);
        progressView = view.findViewById(R.id.cVerticalProgressView);
        // goalDistance comes from readArguments; without that argument it is still 0 here.
        progressView.setGoalDistance(goalDistance);

        progressView.setStepUpType(courseModule.getT_ID(), brandCode,
                courseModule.T_ProgressFullN,
                courseModule.T_ProgressN,
                courseModule.T_ProgressBgN, "");

        freeInfoLayout = view.findViewById(R.id.llFreeSection_Info2);
        freeTitle = view.findViewById(R.id.tvFreeSection_Info2_Title);
        freeValue1 = view.findViewById(R.id.tvFreeSection_Info2_Content01);
        freeValue2 = view.findViewById(R.id.tvFreeSection_Info2_Content02);

        stepSectionLayout = view.findViewById(R.id.llStepSection_Info2);
        // The step and height sections are forced visible here, whatever visibility the layout
        // gives them.
        stepSectionLayout.setVisibility(View.VISIBLE);
        stepTitle = view.findViewById(R.id.tvStepSection_Info2_Title);
        stepValue1 = view.findViewById(R.id.tvStepSection_Info2_Content01);
        stepValue2 = view.findViewById(R.id.tvStepSection_Info2_Content02);

        heightSectionLayout = view.findViewById(R.id.llHeightSection_Info3);
        heightSectionLayout.setVisibility(View.VISIBLE);
        heightTitle = view.findViewById(R.id.tvHeightSection_Info3_Title);
        heightValue1 = view.findViewById(R.id.tvHeightSection_Info3_Content01);
        heightValue2 = view.findViewById(R.id.tvHeightSection_Info3_Content02);

        logoView = view.findViewById(R.id.ivLogo);

        bindDefaultTexts();
    }

    /**
     * Sets the three section titles and hides the second value view of the free and step sections,
     * so each of those shows one value. It finishes by applying the brand logo.
     */
    private void bindDefaultTexts() {
        freeTitle.setText(R.string.text_710);

        freeValue2.setVisibility(View.GONE);

        stepTitle.setText(R.string.text_5095);

        stepValue2.setVisibility(View.GONE);

        heightTitle.setText(R.string.text_740);

        updateBrandLogo();
    }

    /**
     * Reads the course manager, not the courseType and brandCode fields. The local brandCode shadows the
     * field. This method only ever makes the logo visible. For other course types or brand codes,
     * the logo keeps whatever visibility it already had.
     */
    private void updateBrandLogo() {
        int stepUpCode = planCourseManager.getPlanId();
        int brandCode = planCourseManager.getCourseId();

        // Brand logos are only shown for course type 18
        if (stepUpCode == 18) {
            if (brandCode == 0) {
                logoView.setImageResource(R.drawable.img_hanwha_logo);
                logoView.setVisibility(View.VISIBLE);
            } else if (brandCode == 10) {
                logoView.setImageResource(R.drawable.img_stepup_ottogi_logo);
                logoView.setVisibility(View.VISIBLE);
            } else if (brandCode == 11) {
                logoView.setImageResource(R.drawable.img_eugene_logo);
                logoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Missing keys fall back to run type 0, the indoor exercise type, distances of 0 and a goal
     * floor of 1. With no bundle at all, the field initializers stay in effect.
     */
    @Override
    protected void readArguments() {
        super.readArguments();

        if (getArguments() != null) {
            runType = getArguments().getInt("arg_param_run_type", 0);
            exerciseType = getArguments().getInt("arg_param_exercise_type", ExerciseType.INDOOR.getValue());

            goalDistance = getArguments().getDouble("arg_param_goal_distance", 0);
            bestDistance = getArguments().getDouble("arg_param_best_distance", 0);
            goalFloor = getArguments().getInt("arg_param_goal_floor", 1);
        }
    }

    /**
     * Cadence, pace, time, speed and calorie updates are accepted but not shown here. Only
     * distance and floor changes touch the views.
     */
    @Override
    public void onCadenceChanged(int cadence) {
    }

    @Override
    public void onPaceChanged(double pace) {
    }

    /**
     * Turns distance into a floor for the free section, shows the distance in the height section,
     * and moves the progress view. The second free value is hidden again on every update.
     */
    @Override
    public void onDistanceChanged(double distance) {
        freeValue2.setVisibility(View.GONE);

        int floor = goalFloor;

        // The ratio result is made 1-based, so a result of 0 is shown as floor 1.
        int currentFloor = AppUtils.divideByRatio(distance, goalDistance, floor) + 1;

        // Clamps the floor to goalFloor: with a goal of 5, a computed 6 after passing the goal
        // distance is shown as 5.
        int mCurrentFloor = Math.min(floor, currentFloor);

        String mCurrentFloorText = AppUtilKt.formatCountOrDash(mCurrentFloor, false);
        freeValue1.setText(mCurrentFloorText);

        // The cast truncates toward zero, so a distance of 12.9 is shown as 12.
        String mDistanceStepValue1 = AppUtilKt.formatCountOrDash((int) distance, false);

        heightValue1.setText(mDistanceStepValue1);

        progressView.setDistance(distance);
    }

    /**
     * Restores the unlocked theme: background color_ff, titles color_75, values color_21, and the
     * course's N progress images with an empty last argument.
     */
    @Override
    public void unlock() {
        freeSectionLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_ff));

        freeTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_75));
        freeValue1.setTextColor(ContextCompat.getColor(activity, R.color.color_21));
        freeValue2.setTextColor(ContextCompat.getColor(activity, R.color.color_21));

        stepTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_75));
        stepValue1.setTextColor(ContextCompat.getColor(activity, R.color.color_21));
        stepValue2.setTextColor(ContextCompat.getColor(activity, R.color.color_21));

        heightTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_75));
        heightValue1.setTextColor(ContextCompat.getColor(activity, R.color.color_21));
        heightValue2.setTextColor(ContextCompat.getColor(activity, R.color.color_21));

        progressView.setLocked(false);

        progressView.setStepUpType(courseModule.getT_ID(), brandCode,
                courseModule.T_ProgressFullN,
                courseModule.T_ProgressN,
                courseModule.T_ProgressBgN, "");

        // Needed because lock hides the logo and updateBrandLogo only ever makes it visible.
        // Without this, the logo would stay hidden after a lock and unlock cycle.
        updateBrandLogo();
    }

    /**
     * Applies the locked theme: transparent section background, all text in color_ff, the L
     * progress images with null as the last argument, and no logo.
     */
    @Override
    public void lock() {

        freeSectionLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));

        freeTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        freeValue1.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        freeValue2.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));

        stepTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        stepValue1.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        stepValue2.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));

        heightTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        heightValue1.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        heightValue2.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));

        progressView.setLocked(true);

        progressView.setStepUpType(courseModule.getT_ID(), brandCode,
                courseModule.T_ProgressFullL,
                courseModule.T_ProgressL,
                courseModule.T_ProgressBgL, null);

        logoView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof StepUpRunningActivity) {
            activity = (StepUpRunningActivity) context;
        }
    }

    @Override
    public void onTimeChanged(long time) {
    }

    @Override
    public void onSpeedChanged(double speed) {}

    @Override
    public void onCalorieChanged(double calorie) {}

    /**
     * Shows the reported floor as given, without the goalFloor clamp that onDistanceChanged
     * applies.
     */
    @Override
    public void onFloorChanged(int floor) {
        stepValue2.setVisibility(View.GONE);

        String mDistanceStepValue1 = AppUtilKt.formatCountOrDash(floor, false);

        stepValue1.setText(mDistanceStepValue1);
    }
}
