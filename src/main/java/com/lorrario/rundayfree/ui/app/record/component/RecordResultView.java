/*
 * Result panel that shows up to six labelled items for one finished exercise. The constructor
 * inflates the binding and hides all six items. updateExercise stores the exercise, course manager
 * and unit flags, classifies the exercise by plan id into a RecordType, and applyLayout runs the
 * matching show method. Each bind method makes its item visible and fills its title and value, so
 * items a layout does not bind stay invisible. setTopValues and setBottomValues later overwrite
 * only the values of items 2 to 5.
 */
package com.lorrario.rundayfree.ui.app.record.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.GradeTableData;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.common.model.UserData;

import app.binding.ViewRecordResultBinding;

import app.course.PlanCourseManager;


import logging.Logger;

/**
 * 기록 데이터 .
 */
public class RecordResultView extends LinearLayout {
    /**
     * Public so owners can reach the six items. It is assigned in the constructor.
     */
    public ViewRecordResultBinding binding;
    /**
     * Chooses miles or kilometres for distance and pace. updateExercise sets it from its caller.
     */
    boolean useMile = false;
    /**
     * Read from the pace-unit setting on each updateExercise call. It switches pace formatting and
     * makes pace titles come from the alternate string resources.
     */
    boolean useAltLabels = false;
    /**
     * Null until updateExercise runs. Every bind method returns early on null, which leaves its
     * item invisible.
     */
    @Nullable
    private Exercise exercise;
    /**
     * Fetched in updateExercise and read only by bindGrade for the cached course id.
     */
    private PlanCourseManager courseProvider;

    public RecordResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initBinding(attrs);
    }

    /**
     * TRAINING_RUN is the fallback when no plan-id test in getRecordType matches.
     */
    private enum RecordType {
        WALK, TRAINING_RUN, FREE_RUN, STEPUP, TEST_RUN, HIKING, TRAIL_RUNNING
    }

    /**
     * TRAINING_RUN and any unlisted constant both use the default layout.
     */
    private void applyLayout(RecordType recordType) {
        switch (recordType) {
            case WALK:
                showWalk();

                break;
            case TEST_RUN:
                showTestRun();

                break;

            case STEPUP:
                showStepUp();

                break;
            case FREE_RUN:
                showFreeRun();

                break;

            case TRAIL_RUNNING:
                showTrailRunning();

                break;
            case HIKING:
                showHiking();

                break;
            case TRAINING_RUN:
            default:
                showDefault();

                break;
        }
    }

    /**
     * 산책하기
     */
    private void showWalk() {
        // Walk layout fills items 1 to 5, with steps in item 4; item 6 stays invisible.
        bindDuration(binding.resultItem1);

        bindDistance(binding.resultItem2);

        bindDistanceItem(binding.resultItem3);

        bindSteps(binding.resultItem4);

        bindCalorie(binding.resultItem5);
    }

    /**
     * 테스트 런 기록 .
     */
    private void showTestRun() {
        // Same as the walk layout except that item 4 shows the grade instead of steps.
        bindDuration(binding.resultItem1);

        bindDistance(binding.resultItem2);

        bindDistanceItem(binding.resultItem3);

        bindGrade(binding.resultItem4);

        bindCalorie(binding.resultItem5);
    }

    /**
     * 계단오르기
     */
    private void showStepUp() {
        // Only layout that uses plain distance, floors and speed; it fills all six items.
        bindDuration(binding.resultItem1);

        bindSimpleDistance(binding.resultItem2);

        bindFloors(binding.resultItem3);

        bindSteps(binding.resultItem4);

        bindCalorie(binding.resultItem5);

        bindSpeed(binding.resultItem6);
    }

    /**
     * 자유런 기록 .
     */
    private void showFreeRun() {
        // Items 4 and 6 are never bound here, so they keep the INVISIBLE state from construction.
        bindDuration(binding.resultItem1);

        bindDistance(binding.resultItem2);

        bindDistanceItem(binding.resultItem3);

        bindCalorie(binding.resultItem5);
    }

    /**
     * 트레일러닝
     */
    private void showTrailRunning() {
        // Altitude takes items 4 and 5, which moves calories to item 6.
        bindDuration(binding.resultItem1);

        bindDistance(binding.resultItem2);

        bindDistanceItem(binding.resultItem3);

        bindMaxAltitude(binding.resultItem4);

        bindTotalAltitude(binding.resultItem5);

        bindCalorie(binding.resultItem6);
    }

    /**
     * 하이킹
     */
    private void showHiking() {
        // Altitude comes right after duration, distance drops to item 4, and no pace item is
        // shown.
        bindDuration(binding.resultItem1);

        bindMaxAltitude(binding.resultItem2);

        bindTotalAltitude(binding.resultItem3);

        bindDistance(binding.resultItem4);

        bindSteps(binding.resultItem5);

        bindCalorie(binding.resultItem6);
    }

    /**
     * 트레이닝 그리고 디폴트 레이아웃.
     */
    private void showDefault() {
        // 소모 시간
        bindDuration(binding.resultItem1);

        // 달린 거리
        bindDistance(binding.resultItem2);

        // 뛰기 페이스
        bindDistanceItem(binding.resultItem3);

        // 걷기 페이스 + 뛰기 페이스
        bindPace(binding.resultItem4, binding.resultItem5);

        // 소모 칼로리
        bindCalorie(binding.resultItem6);
    }

    private void initBinding(@Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout to this view. The items are then set INVISIBLE rather than
        // GONE, so they keep their space until a bind method shows them.
        binding = ViewRecordResultBinding.inflate(inflater, this, true);

        // hide all
        binding.resultItem1.setVisibility(View.INVISIBLE);
        binding.resultItem2.setVisibility(View.INVISIBLE);
        binding.resultItem3.setVisibility(View.INVISIBLE);
        binding.resultItem4.setVisibility(View.INVISIBLE);
        binding.resultItem5.setVisibility(View.INVISIBLE);
        binding.resultItem6.setVisibility(View.INVISIBLE);
    }

    /**
     * Items whose number is 100000 or more lose their decimals, e.g. "123456.78" becomes "123456",
     * while "12.34" stays as is. Text that fails to parse, such as "1,234.5", is returned
     * unchanged.
     */
    private String toShortNumber(String strNumber) {
        try {
            double number = Double.parseDouble(strNumber);
            if (number >= 100000) {
                // The int cast truncates toward zero.
                strNumber = "" + (int) number;
            }
        } catch (Exception e) {
            // 숫자가 아니면 그대로 반환
        }
        return strNumber;
    }

    /**
     * Tests run in order and the first match wins. For example, a plan id in state list A or C is
     * WALK even when the exercise would also count as tracked.
     */
    private RecordType getRecordType(Exercise exercise) {
        RecordType recordType = RecordType.TRAINING_RUN;
        int planId = exercise.getPlanId();

        if (RundayUtil.isInStateListA(planId) || RundayUtil.isInStateListC(planId)) {
            recordType = RecordType.WALK;
        } else if (planId == 96) {
            recordType = RecordType.HIKING;
        } else if (planId == 97) {
            recordType = RecordType.TRAIL_RUNNING;
        } else if (RundayUtil.isPlanType7(planId)) {
            recordType = RecordType.TEST_RUN;
        } else if (RundayUtil.isInStateListB(planId)) {
            recordType = RecordType.STEPUP;
        } else if (RundayUtil.isTrackedExercise(getContext(), exercise)) {
            recordType = RecordType.FREE_RUN;
        }

        return recordType;
    }

    /**
     * 뛴 거리
     */
    private void bindDistance(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String distance = "";
        String unit = "";
        // The formatted distance passes through toShortNumber, so large values show without
        // decimals.
        if (useMile) {
            // Mile.
            distance = toShortNumber(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, exercise.getDistance()));
            // The unit label goes into the title slot and the number into the value slot; the
            // row's unit view is left untouched.
            unit = AppUtilKt.getLocalizedText(getContext(), 5057);
        } else {
            distance = toShortNumber(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, exercise.getDistance()));
            unit = AppUtilKt.getLocalizedText(getContext(), 5056);
        }

        resultItem.setValue(distance);
        resultItem.setTitle(unit);
    }

    /**
     * 뛰기 페이스
     */
    private void bindDistanceItem(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 34);
        resultItem.setTitle(title);

        // Running time is divided as an integer by 1000, which truncates to whole seconds, e.g.
        // 90500 becomes 90.
        long durationSec = exercise.getRunningTime() / 1000;
        // Pace is derived from total distance over the whole running time, in the units the two
        // flags select.
        String pace = LocationUtil.formatPaceFromDuration(useMile, useAltLabels, exercise.getDistance(), durationSec);

        resultItem.setValue(pace);

        // 단위 설정에 따라 페이스 제목을 바꿔준다.
        if (useAltLabels) {
            // With alternate labels the localized title set above is replaced by a string resource
            // chosen by useMile.
            title = getContext().getString(useMile
                    ? R.string.text_5142
                    : R.string.text_5141
            );

            resultItem.setTitle(title);
        }
    }

    /**
     * 소모 칼로리
     */
    private void bindCalorie(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        UserData userData = RundayUtil.getUserData(getContext());
        // Indoor is detected by comparing the stored type with the INDOOR enum value.
        boolean indoor = exercise.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();

        String title;
        // Plan 18 gets its own title and sets a value only for a positive calorie count. Other
        // plans show calories when indoor or when the user's weight is above zero; an outdoor run
        // with weight 0 shows "--".
        if (exercise.getPlanId() == 18) {
            title = AppUtilKt.getLocalizedText(getContext(), 719);
            if (exercise.getCalorie() > 0) {
                resultItem.setValue(AppUtils.formatWholeCount(exercise.getCalorie()));
            }
        } else {
            title = AppUtilKt.getLocalizedText(getContext(), 127);
            if (indoor || userData.getWeight() > 0) {
                resultItem.setValue(AppUtils.formatWholeCount(exercise.getCalorie()));
            } else {
                resultItem.setValue("--");
            }
        }

        resultItem.setTitle(title);
    }

    private void bindDuration(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 33);
        // Marathon plans show the span between the start and end timestamps instead of the stored
        // running time.
        String duration = RundayUtil.isMarathonPlan(exercise.getPlanId()) ?
                AppUtil.formatDuration(exercise.getEndTime().getTime() - exercise.getStartTime().getTime())
                : AppUtil.formatDuration(exercise.getRunningTime());

        resultItem.setTitle(title);
        resultItem.setValue(duration);
    }

    /**
     * 걷기 페이스 + 뛰기 페이스
     */
    private void bindPace(RecordResultItemView resultItem1, RecordResultItemView resultItem2) {
        if (exercise == null) {
            return;
        }

        resultItem1.setVisibility(View.VISIBLE);
        resultItem2.setVisibility(View.VISIBLE);

        Logger.log("#### planId : " + exercise.getPlanId());

        String walkPaceTitle = "";
        String runPaceTitle = "";
        // Titles are set before the values and replaced again below when alternate labels are on.
        walkPaceTitle = AppUtilKt.getLocalizedText(getContext(), 5153);
        runPaceTitle = AppUtilKt.getLocalizedText(getContext(), 5154);
        resultItem1.setTitle(walkPaceTitle);
        resultItem2.setTitle(runPaceTitle);

        long durationSec = exercise.getRunningTime() / 1000;

        // Plan 15 fills the walk slot with the overall pace from distance and duration. Other
        // plans format the stored walk pace.
        String walkPace = (exercise.getPlanId() == 15)
                ? LocationUtil.formatPaceFromDuration(useMile, useAltLabels, exercise.getDistance(), durationSec)
                : LocationUtil.formatPaceOrSpeed(useMile, useAltLabels, exercise.getWalkPace());

        String runPace = LocationUtil.formatPaceOrSpeed(useMile, useAltLabels, exercise.getRunPace());

        resultItem1.setValue(walkPace);
        resultItem2.setValue(runPace);

        // 단위 설정에 따라 페이스 제목을 바꿔준다.
        if (useAltLabels) {
            // Both titles switch together, and useMile picks between the two resource pairs.
            walkPaceTitle = getContext().getString(useMile
                    ? R.string.text_5144
                    : R.string.text_5143
            );

            runPaceTitle = getContext().getString(useMile
                    ? R.string.text_5146
                    : R.string.text_5145
            );

            resultItem1.setTitle(walkPaceTitle);
            resultItem2.setTitle(runPaceTitle);
        }
    }

    /**
     * 걸음수
     */
    private void bindSteps(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 5095);
        // Negative stored counts are clamped to 0 before formatting, e.g. -1 becomes 0.
        long stepCount = Math.max(exercise.getStepCount(), 0);
        String steps = AppUtilKt.formatCountOrDash(stepCount, false);

        resultItem.setTitle(title);
        resultItem.setValue(steps);
    }

    private void bindSpeed(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 746);

        double speed;
        if (exercise.getPlanId() == 95) {
            // Plan 95 divides distance by a fixed 3.42 and then by running minutes;
            // getRunningTime() / 60000f is a float division, so 90000 ms gives 1.5.
            speed = exercise.getDistance() / 3.42 / (exercise.getRunningTime() / 60000f);
        } else {
            // Other plans divide distance by the goal distance per goal floor, then by minutes.
            // Example: distance 30, goal distance 60 and goal floor 20 give 30 / 3 = 10, and
            // 120000 ms is 2 minutes, so the result is 5.
            speed = exercise.getDistance() / (exercise.getGoalDistance() / exercise.getGoalFloor()) / (exercise.getRunningTime() / 60000f);
        }

        resultItem.setTitle(title);

        // A non-positive result sets no value, leaving the item's previous text.
        if (speed > 0) {
            // String.format uses the default locale, so the decimal separator follows it; 5
            // becomes "5.00" in an English locale.
            resultItem.setValue(String.format("%.2f", speed));
        }
    }

    private void bindFloors(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        // Shows the stored floor plus one, e.g. 4 becomes 5. When distance equals the goal
        // distance, the goal floor is shown instead.
        int userFloor = exercise.getUserFloor() + 1;
        if (exercise.getDistance() == exercise.getGoalDistance()) {
            userFloor = exercise.getGoalFloor();
        }

        String title = exercise.getPlanId() == 95
                ? AppUtilKt.getLocalizedText(getContext(), 709)
                : AppUtilKt.getLocalizedText(getContext(), 710);

        resultItem.setTitle(title);

        // A floor of zero or less sets no value.
        if (userFloor > 0) {
            resultItem.setValue("" + userFloor);
        }
    }

    /**
     * 뛴 거리 단순 표현.
     */
    private void bindSimpleDistance(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 708);
        String distance = AppUtils.formatValue(exercise.getDistance(), 0);

        resultItem.setTitle(title);
        resultItem.setValue(distance);
    }

    private void bindGrade(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        // The grade text depends on both the cached course id and the exercise grade. It goes into
        // the value slot, and the title comes from one of two localized texts.
        int courseType = courseProvider.getCachedCourseId();

        String title = GradeTableData.getStrSimpleGrade(getContext(),
                courseType, exercise.getGrade());

        String message = AppUtilKt.getLocalizedText(getContext(), 7016);

        if (courseType == GradeTableData.CourseType.POLICE_OFFICER.courseId) {
            message = AppUtilKt.getLocalizedText(getContext(), 7017);
        }

        resultItem.setValue(title);
        resultItem.setTitle(message);
    }

    /**
     * 누적 고도
     */
    private void bindTotalAltitude(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 1156);
        resultItem.setTitle(title);
        // The cast drops the fraction, e.g. 123.9 becomes 123. This call passes true where
        // bindSteps passes false.
        String totalAltitude = AppUtilKt.formatCountOrDash((long) exercise.getTotalAltitude(), true);
        resultItem.setValue(totalAltitude);
    }

    /**
     * 최대 고도
     */
    private void bindMaxAltitude(RecordResultItemView resultItem) {
        if (exercise == null) {
            return;
        }

        resultItem.setVisibility(View.VISIBLE);

        String title = AppUtilKt.getLocalizedText(getContext(), 1155);

        resultItem.setTitle(title);

        String maxAltitude = AppUtilKt.formatCountOrDash((long) exercise.getMaxAltitude(), true);

        resultItem.setValue(maxAltitude);
    }

    /**
     * All fields are set before classifying because every bind method reads them. Visibility is
     * only ever switched on, so items shown by an earlier call stay visible after a later call
     * with a different layout.
     */
    public void updateExercise(Exercise exercise, boolean useMile) {
        this.exercise = exercise;
        this.courseProvider = RundayUtil.getCourseManager(getContext());
        this.useMile = useMile;
        this.useAltLabels = RundayUtil.isPaceUnitMile(getContext());

        // 레이아웃 변경.
        RecordType recordType = getRecordType(exercise);

        // apply layout.
        applyLayout(recordType);
    }

    public void setExercise(Exercise exercise) {
        // Reads the distance-unit setting and passes it on as useMile.
        updateExercise(exercise, RundayUtil.isDistanceUnitMile(getContext()));
    }

    /**
     * Replaces only the values of items 2 and 3, truncating each double toward zero; titles and
     * visibility are left as the last bind set them.
     */
    public void setTopValues(double steps, double distance) {
        binding.resultItem2.setValue(AppUtilKt.formatCountOrDash((long) steps, true));
        binding.resultItem3.setValue(AppUtilKt.formatCountOrDash((long) distance, true));
    }

    /**
     * Same as setTopValues but for items 4 and 5.
     */
    public void setBottomValues(double speed, double altitude) {
        binding.resultItem4.setValue(AppUtilKt.formatCountOrDash((long) speed, true));
        binding.resultItem5.setValue(AppUtilKt.formatCountOrDash((long) altitude, true));
    }
}
