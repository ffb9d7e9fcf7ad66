/*
 * Shows the summary of one exercise in six fixed result slots. Every slot starts INVISIBLE.
 * setExercise stores the exercise and reads the unit settings, then classifies the exercise by its
 * plan id into a RecordType. The layout method for that type fills a chosen subset of slots, and
 * each fill method makes its own slot visible. Slots that no layout uses stay invisible but keep
 * their place in the grid. Every fill method reads the fields that setExercise sets, so they only
 * run through it.
 */
package com.lorrario.rundayfree.ui.main.record.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.RecordResultBinding;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.GradeTableData;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import course.CourseDataManager;

public class RecordResultView extends LinearLayout {

    /**
     * Null until setExercise is called, and every fill method returns early while it is null.
     */
    @Nullable
    private Exercise exercise;
    private CourseDataManager runSettings;
    public RecordResultBinding binding;
    /**
     * Picks mile or kilometre formatting for distance, and the unit-specific titles of the pace
     * slots.
     */
    boolean mileUnit;
    /**
     * Passed to every pace formatter. When true, it also replaces the pace slot titles with
     * unit-specific strings.
     */
    boolean compareMode;

    public RecordResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding(attrs);
    }

    private void initBinding(@Nullable AttributeSet attrs) {
        binding = RecordResultBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // INVISIBLE rather than GONE, so unfilled slots still hold their positions in the layout.
        binding.item1.setVisibility(INVISIBLE);
        binding.item2.setVisibility(INVISIBLE);
        binding.item3.setVisibility(INVISIBLE);
        binding.item4.setVisibility(INVISIBLE);
        binding.item5.setVisibility(INVISIBLE);
        binding.item6.setVisibility(INVISIBLE);
    }

    /**
     * The exercise must not be null, because getRecordType calls getPlanId on it straight away.
     * The settings are read again on each call, so a later call picks up changed units.
     */
    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
        this.runSettings = RundayUtil.getModuleHelper(getContext());
        this.mileUnit = RundayUtil.isMileUnit(getContext());
        this.compareMode = RundayUtil.isPaceInMile(getContext());
        showByType(getRecordType(exercise));
    }

    /**
     * The layouts differ in which slots they use. For example, free run leaves slots 4 and 6
     * empty, while step-up fills all six.
     */
    private void showByType(RecordType recordType) {
        switch (recordType) {
            case WALK:
                showWalk();
                break;
            case TRAINING_RUN:
                showDefault();
                break;
            case FREE_RUN:
                showFreeRun();
                break;
            case STEPUP:
                showStepUp();
                break;
            case TEST_RUN:
                showTestRun();
                break;
        }
    }

    private void showFreeRun() {
        fillDuration(binding.item1);
        fillDistance(binding.item2);
        fillElapsedTime(binding.item3);
        fillCalorie(binding.item5);
    }

    private void showStepUp() {
        fillDuration(binding.item1);
        fillDistanceSummary(binding.item2);
        fillFloor(binding.item3);
        fillSteps(binding.item4);
        fillCalorie(binding.item5);
        fillPace(binding.item6);
    }

    private void showTestRun() {
        fillDuration(binding.item1);
        fillDistance(binding.item2);
        fillElapsedTime(binding.item3);
        fillGrade(binding.item4);
        fillCalorie(binding.item5);
    }

    private void showDefault() {
        fillDuration(binding.item1);
        fillDistance(binding.item2);
        fillElapsedTime(binding.item3);
        fillPaceComparison(binding.item4, binding.item5);
        fillCalorie(binding.item6);
    }

    private void showWalk() {
        fillDuration(binding.item1);
        fillDistance(binding.item2);
        fillElapsedTime(binding.item3);
        fillSteps(binding.item4);
        fillCalorie(binding.item5);
    }

    /**
     * The checks run in order and the first match wins. A plan id that passes both isPlanSeven and
     * isInStateListB is a TEST_RUN. Any exercise that matches no plan list and is not a special
     * course falls through to TRAINING_RUN.
     */
    private RecordType getRecordType(Exercise exercise) {
        int planId = exercise.getPlanId();
        if(RundayUtil.isInStateListA(planId) || RundayUtil.isInStateListC(planId)) {
            return RecordType.WALK;
        } else if(RundayUtil.isPlanSeven(planId)) {
            return RecordType.TEST_RUN;
        } else if(RundayUtil.isInStateListB(planId)) {
            return RecordType.STEPUP;
        } else if(RundayUtil.isSpecialCourse(getContext(), exercise)) {
            return RecordType.FREE_RUN;
        } else {
            return RecordType.TRAINING_RUN;
        }
    }

    private void fillDuration(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);
        // Plan 42 shows the wall-clock span from start time to end time. Every other plan shows
        // the stored running time. Both are millisecond values passed to the same formatter.
        String duration = exercise.getPlanId() == 42 ?
                TimeUtil.formatDuration(exercise.getEndTime().getTime() - exercise.getStartTime().getTime()) :
                TimeUtil.formatDuration(exercise.getRunningTime());

        itemView.setTitle(getContext().getString(R.string.text_33));
        itemView.setValue(duration);
    }

    private void fillGrade(RecordResultItemView itemView) {
        if (exercise != null) {
            itemView.setVisibility(VISIBLE);
            // runSettings is set only in setExercise, so this relies on that call having run
            // first.
            int courseId = runSettings.getCourseId();
            itemView.setValue(GradeTableData.getStrSimpleGrade(getContext(), courseId, exercise.getGrade()));
            itemView.setTitle(getContext().getString(R.string.text_7016));
            // The police officer course overrides the default title that was just set.
            if (courseId == GradeTableData.CourseType.POLICE_OFFICER.courseId) {
                itemView.setTitle(getContext().getString(R.string.text_7017));
            }
        }
    }

    private void fillPace(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);
        double pace = exercise.getPace();
        itemView.setTitle(getContext().getString(R.string.text_720));
        // When the pace is zero or negative, no value is set and the slot keeps the value from its
        // layout.
        if (pace > 0) {
            itemView.setValue(CommonUtil.formatDecimal(pace, 2));
        }
    }

    private void fillSteps(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);
        itemView.setTitle(getContext().getString(R.string.text_5095));
        // A negative step count is clamped before formatting, so -1 shows as 0.
        itemView.setValue(JsonUtil.formatNumber(Math.max(exercise.getStepCount(), 0), false));
    }

    private void fillPaceComparison(RecordResultItemView walkPaceView, RecordResultItemView runPaceView) {
        if (exercise == null) return;
        walkPaceView.setVisibility(VISIBLE);
        runPaceView.setVisibility(VISIBLE);
        LogUtil.log("#### planId : " + exercise.getPlanId());
        walkPaceView.setTitle(getContext().getString(R.string.text_5153));
        runPaceView.setTitle(getContext().getString(R.string.text_5154));
        // Integer division drops the milliseconds. For example, 125900 ms becomes 125 s.
        long totalSeconds = exercise.getRunningTime() / 1000;

        // For plan 15, the walk pace is worked out from the total distance and time. Other plans
        // format the stored walk speed instead.
        String walkPace = exercise.getPlanId() == 15 ?
                LocationUtil.formatPaceFromDistance(mileUnit, compareMode, exercise.getDistance(), totalSeconds) :
                LocationUtil.formatPaceFromSpeed(mileUnit, compareMode, exercise.getWalkPace());

        String runPace = LocationUtil.formatPaceFromSpeed(mileUnit, compareMode, exercise.getRunPace());
        walkPaceView.setValue(walkPace);

        runPaceView.setValue(runPace);

        if (compareMode) {

            String walkPaceText = mileUnit ? getContext().getString(R.string.text_5144) : getContext().getString(R.string.text_5143);
            String runPaceText = mileUnit ? getContext().getString(R.string.text_5146) : getContext().getString(R.string.text_5145);
            walkPaceView.setTitle(walkPaceText);
            runPaceView.setTitle(runPaceText);
        }
    }

    private void fillCalorie(RecordResultItemView itemView) {
        if (exercise == null) return;

        itemView.setVisibility(VISIBLE);
        // Weight decides between the stored calorie figure and "--" for outdoor exercises only.
        UserData userData = RundayUtil.createUserData(getContext());
        boolean isIndoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
        // Plan 18 has its own title and shows nothing when the calorie figure is zero or less.
        // Otherwise, an outdoor exercise with no positive user weight shows "--", and an indoor
        // exercise always shows the stored figure.
        if (exercise.getPlanId() == 18) {

            itemView.setTitle(getContext().getString(R.string.text_719));
            double calorieRingwalk = exercise.getCalorie();
            if (calorieRingwalk > 0) {
                itemView.setValue((CommonUtil.formatCalorie(calorieRingwalk)));
            }
        } else {
            itemView.setTitle(getContext().getString(R.string.text_127));
            if (!isIndoor) {
                if (userData.getWeight() > 0) {
                    itemView.setValue(CommonUtil.formatCalorie(exercise.getCalorie()));
                } else {
                    itemView.setValue("--");
                }
            } else {
                itemView.setValue(CommonUtil.formatCalorie(exercise.getCalorie()));
            }
        }
    }

    private void fillElapsedTime(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);

        itemView.setTitle(getContext().getString(R.string.text_34));

        // The slot shows a pace worked out from the total distance and the whole seconds of
        // running time, not a duration.
        long seconds = exercise.getRunningTime() / 1000;
        String pace = LocationUtil.formatPaceFromDistance(mileUnit, compareMode, exercise.getDistance(), seconds);

        itemView.setValue(pace);

        if (compareMode) {
            itemView.setTitle(mileUnit ? getContext().getString(R.string.text_5142) : getContext().getString(R.string.text_5141));
        }
    }

    private void fillDistance(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);

        String distance;
        String title;
        // The unit setting chooses both the conversion and the title, so the two always match.
        if(mileUnit) {
            // Large results go through formatDistance, which truncates them to an integer string.
            distance = formatDistance(LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_MILE, exercise.getDistance()));
            title = getContext().getString(R.string.text_5057);
        } else {
            distance = formatDistance(LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_KM, exercise.getDistance()));
            title = getContext().getString(R.string.text_5056);
        }
        itemView.setValue(distance);
        itemView.setTitle(title);
    }

    private void fillDistanceSummary(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);
        itemView.setTitle(getContext().getString(R.string.text_708));
        // The raw stored distance is shown with zero fraction digits, with no mile or kilometre
        // conversion.
        itemView.setValue(CommonUtil.formatDecimal(exercise.getDistance(), 0));
    }

    private void fillFloor(RecordResultItemView itemView) {
        if (exercise == null) return;
        itemView.setVisibility(VISIBLE);
        // The floor shown is the user's floor plus one. When the distance exactly equals the goal
        // distance, the goal floor is used instead. For example, userFloor 4 shows 5. Nothing is
        // set when the result is 0 or less.
        int finishFloor = exercise.getUserFloor() + 1;
        if (exercise.getDistance() == exercise.getGoalDistance()) {
            finishFloor = exercise.getGoalFloor();
        }
        itemView.setTitle(getContext().getString(R.string.text_710));
        if (finishFloor > 0) {
            itemView.setValue("" + finishFloor);
        }
    }

    // Drops the fraction digits of very large values; non-numeric text is returned unchanged.
    private String formatDistance(String distance) {
        String result = distance;
        try {
            double value = Double.parseDouble(distance);
            if (value >= 100000.0d) {
                // The cast truncates, so "123456.78" becomes "123456". Values below 100000 keep
                // the text they came in with.
                result = ((int) value) + "";
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * There is one constant for each layout method that showByType dispatches to.
     */
    private enum RecordType {
        WALK, TRAINING_RUN, FREE_RUN, STEPUP, TEST_RUN
    }
}
