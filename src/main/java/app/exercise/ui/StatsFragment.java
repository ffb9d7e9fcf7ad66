/*
 * Shows the running stats: distance, pace, calories and elapsed time, each in a StatsView. The
 * activity pushes new values through the RunProgressListener callbacks. For plans in state list A
 * or C, the pace view is retitled in initViews and shows altitude from onFloorChanged instead, so
 * onPaceChanged leaves it alone. The locked flag set by lock()/unlock() decides which lock mode
 * each view gets: EDM lock mode for state list C, plain lock mode otherwise.
 */
package app.exercise.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.StatsView;

import java.util.ArrayList;
import java.util.List;


/**
 * 거리/페이스/칼로리/시간 등 기록 통계 UI 프래그먼트.
 * 운동 중 기록 정보를 표시한다.
 */
public class StatsFragment extends LockableFragment implements RunProgressListener {

    StatsView distanceView, paceView, calorieView, timeView;
    LinearLayout statsLayout;

    /**
     * The four views in the order they are added in initViews, so lock changes reach every stat in
     * one pass.
     */
    private final List<StatsView> statsViews = new ArrayList<>();

    int stepCount = 0;
    List<Step> steps;
    RunningActivity activity;
    /**
     * Plan id read from preferences in initViews (-1 if none is stored); it picks the styling and
     * which value the pace view shows.
     */
    int planType;
    /**
     * True for state list A plans; like state list C, it makes the pace view show altitude.
     */
    boolean hasPlan = false;

    boolean locked = false;

    /**
     * Same argument key as SectionFragment, read back in readArguments.
     */
    public static StatsFragment newInstance(List<Step> steps) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        ArrayList<? extends Parcelable> copyList = AppUtils.toArrayList(steps);
        args.putParcelableArrayList("arg_param_running_list", copyList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts a view into or out of EDM lock mode to match the current locked flag.
     */
    private void applyEdmLock(StatsView view) {
        if (locked) {
            enableEdmLock(view);
        } else {
            disableEdmLock(view);
        }
    }

    private static void enableEdmLock(StatsView view) {
        view.setEdmLockMode(true);
    }

    private static void enableLock(StatsView view) {
        view.setLockMode(true);
    }

    private static void disableEdmLock(StatsView view) {
        view.setEdmLockMode(false);
    }

    private static void disableLock(StatsView view) {
        view.setLockMode(false);
    }

    /**
     * Transparent when locked, light grey otherwise.
     */
    private void updateBackground(boolean locked) {
        int bgColorResId = locked ? R.color.transparent : R.color.color_f7f8fc;
        int bgColor = ResourcesCompat.getColor(getResources(), bgColorResId, null);
        statsLayout.setBackgroundColor(bgColor);
    }

    /**
     * Only state list C plans react. When unlocked, the background becomes the section image of
     * the training item at the voice position, and each view's EDM lock mode is made to match
     * locked.
     */
    @Override
    public void onCadenceChanged(int position) {
        if (RundayUtil.isInStateListC(planType)) {
            if (!locked) {
                statsLayout.setBackgroundResource(activity.getResources().getIdentifier(steps.get(position).getTrainingList().get(activity.getVoicePosition()).getSectionImg(), "drawable", activity.getPackageName()));
            }
            statsViews.stream().forEach(view -> StatsFragment.this.applyEdmLock(view));
        }
    }

    @Override
    public void onTimeChanged(long timeInMillis) {
        String timeStr = AppUtil.formatDuration(timeInMillis);
        timeView.setValue(timeStr);
    }

    @Override
    public void onSpeedChanged(double speed) {

    }

    /**
     * For plan users the pace view shows altitude; the switch has only a default case, so every
     * such plan formats the value the same way.
     */
    @Override
    public void onFloorChanged(int currentAltitude) {
        String altitudeText = null;
        if (hasPlan || RundayUtil.isInStateListC(planType)) {
            switch (planType) {
                default:
                    altitudeText = AppUtilKt.formatCountOrDash(currentAltitude, false);
                    paceView.setValue(altitudeText);
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.run_stats_frag;
    }

    /**
     * Binds and groups the views, reads the plan, retitles the pace view for plan users, and ends
     * by applying the section styling for the activity's current position.
     */
    @Override
    protected void initViews(View view) {
        statsLayout = view.findViewById(R.id.llStats);
        distanceView = view.findViewById(R.id.vDistance);
        paceView = view.findViewById(R.id.vPace);
        calorieView = view.findViewById(R.id.vCalorie);
        timeView = view.findViewById(R.id.vTime);

        statsViews.add(distanceView);
        statsViews.add(paceView);
        statsViews.add(calorieView);
        statsViews.add(timeView);

        planType = prefs.getInt("user_pref", getString(R.string.user_select_plan), -1);
        hasPlan = RundayUtil.isInStateListA(planType);
        // Text 5095 with an empty unit replaces the pace heading, matching the altitude that
        // onFloorChanged writes.
        if (hasPlan || RundayUtil.isInStateListC(planType)) {
            paceView.setTitle(AppUtilKt.getFragmentText(this, 5095));
            paceView.setUnit("");
        }

        // EDM value colours are set only for state list C while unlocked: green for distance, the
        // fixed colour for the rest.
        if (RundayUtil.isInStateListC(planType) & !locked) {
            distanceView.setEdmValueColor(ResourcesCompat.getColor(getResources(), R.color.color_45ff24, null));
            calorieView.setEdmValueColor(ResourcesCompat.getColor(getResources(), R.color.color_ff, null));
            paceView.setEdmValueColor(ResourcesCompat.getColor(getResources(), R.color.color_ff, null));
            timeView.setEdmValueColor(ResourcesCompat.getColor(getResources(), R.color.color_ff, null));
        }
        onCadenceChanged(activity.getSectionPosition());
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        activity = (RunningActivity) getActivity();
        if (getArguments() != null) {
            steps = getArguments().getParcelableArrayList("arg_param_running_list");
            if (steps != null) {
                stepCount = steps.size();
            }
        }
    }

    /**
     * State list C only clears EDM lock mode; the background is put back on the next
     * onCadenceChanged. Other plans restore the grey background and clear plain lock mode.
     */
    @Override
    public void unlock() {
        locked = false;
        if (RundayUtil.isInStateListC(planType)) {
            statsViews.stream().forEach(view -> StatsFragment.this.disableEdmLock(view));
        } else {
            updateBackground(false);
            statsViews.stream().forEach(view -> StatsFragment.this.disableLock(view));
        }
    }

    /**
     * The value is shown in calorieView. It updates only when a positive weight is known, and a
     * value of zero or less shows "--".
     */
    @Override
    public void onCalorieChanged(double calories) {
        if (RundayUtil.getUserData(context).getWeight() > 0) {
            String calorieStr = Double.compare(calories, 0) > 0 ? LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, calories) : "--";
            calorieView.setValue(calorieStr);
        }
    }

    /**
     * Chooses miles or kilometres from useMile, labelled with text 42 or 41. A distance of zero or
     * less shows "--".
     */
    @Override
    public void onDistanceChanged(double distance) {
        LocationUtil.UNIT unit = useMile ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;
        String value = Double.compare(distance, 0) > 0 ? LocationUtil.formatValue(unit, distance) : "--";
        String title = AppUtilKt.getFragmentText(this, useMile ? 42 : 41);

        distanceView.setValue(value);
        distanceView.setUnit(title);
    }

    /**
     * Both kinds of plan get a transparent background here, though unlock restores it only for
     * plans outside state list C.
     */
    @Override
    public void lock() {
        locked = true;
        updateBackground(true);
        if (RundayUtil.isInStateListC(planType)) {
            statsViews.stream().forEach(view -> StatsFragment.this.enableEdmLock(view));
        } else {
            statsViews.stream().forEach(view -> StatsFragment.this.enableLock(view));
        }
    }

    /**
     * Skipped for plan users, whose pace view shows altitude. Otherwise a value of zero or less
     * shows "0" in speed mode or the dash pattern for pace. Only speed mode has a unit: text 182
     * for miles, 181 for kilometres.
     */
    @Override
    public void onPaceChanged(double paceOrSpeed) {
        if (hasPlan || RundayUtil.isInStateListC(planType)) {
        } else {
            String defPaceStr = showSpeed ? "0" : "-'--''";
            String paceStr = paceOrSpeed > 0 ? LocationUtil.formatPaceOrSpeed(useMile, showSpeed, paceOrSpeed) : defPaceStr;
            String paceUnit = showSpeed ? (useMile ? AppUtilKt.getFragmentText(this, 182) : AppUtilKt.getFragmentText(this, 181)) : "";

            paceView.setValue(paceStr);
            paceView.setUnit(paceUnit);
        }
    }
}
