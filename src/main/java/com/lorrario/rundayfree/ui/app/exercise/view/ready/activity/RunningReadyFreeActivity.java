/*
 * Pre-run screen for a free course, where the user may set one goal: a time, a distance or a step
 * count, chosen by the course kind held in courseData. setData turns the stored goal into
 * per-digit picker indices and adds a single menu item, which addContentView shows through
 * MenuPagerAdapter along with a tip text. Tapping the item's value opens a NumberPicker dialog,
 * and updatePickerRanges reshapes the pickers on every change. Confirming rebuilds the goal from
 * the picker values, shows it on the tapped view and writes it back to courseData. startExercise
 * saves the selection and starts the run only for a free course or a positive goal.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.common.item.FragmentMenuItem;

import app.locale.ItemLabelSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import analytics.Analytics;

public class RunningReadyFreeActivity extends BaseReadyActivity {


    /**
     * Intent extra keys read in setData: the free run type as an int (default 0) and the event
     * start time as a long (default -1), which saveCourseSelection stores.
     */
    public static String EXTRA_FREE_RUN_COURSE = "extra_free_run_course";
    public static String EXTRA_EVENT_START_TIME = "extra_event_start_time";

    private ViewPager viewPager;
    /**
     * Filled with one entry by setData; MenuPagerAdapter reads it for count, titles and icons, so
     * it must be filled before the adapter is attached.
     */
    private List<FragmentMenuItem> menuItems = new ArrayList<>();

    private TextView tipView;


    /**
     * freeRunType comes from the intent and is compared with RunEnum free-run and step-up values
     * to pick icon, title, tip and exercise mode; courseKind is a RunEnum.CourseType ordinal from
     * courseData and picks which goal dialog is used.
     */
    private int freeRunType, courseKind;

    private CourseModule courseModule;
    /**
     * -1 means no goal chosen. goalTime is in ms. goalDistance is in miles when distanceUnitMile, kilometers
     * otherwise.
     */
    private long goalTime = -1, eventStartTime;

    private double goalDistance = -1;

    /**
     * -1 means no step goal; otherwise a multiple of 100 built from three digit pickers.
     */
    private int goalStep = -1;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * Bound to the current dialog's views each time showPickerDialog runs. For distance,
     * picker3/1/2/4 are tens, units, first and second decimal. For time, picker1/2 are hours and
     * minutes. For steps, picker3/1/2 are the ten-thousands, thousands and hundreds digits.
     */
    private NumberPicker picker1, picker2, picker3, picker4;

    /**
     * Selected picker positions per column, -1 until a saved goal is restored or the dialog is
     * confirmed; setupPicker shows any non-positive index as position 0.
     */
    private int hourIndex = -1, minuteIndex = -1, distDigit0 = -1, distDigit1 = -1, distDigit2 = -1, distDigit3 = -1, stepDigit0 = -1, stepDigit1 = -1, stepDigit2 = -1;
    private String[] hourValues;
    private String[] minuteValues;

    /**
     * Label arrays for the distance columns: tens, units, first decimal, second decimal.
     */
    private String[] distValues0;
    private String[] distValues1;
    private String[] distValues2;
    private String[] distValues3;

    /**
     * Label arrays for the step columns: ten-thousands, thousands, hundreds.
     */
    private String[] stepValues0;
    private String[] stepValues1;
    private String[] stepValues2;

    /**
     * Set when the picker dialog is shown and cleared by every path that closes it, so a second
     * tap cannot open another dialog.
     */
    private boolean dialogOpen = false;
    private String unitLabel = "";

    /**
     * Attached to every picker of the open dialog, so any change re-applies the range rules.
     */
    private NumberPicker.OnValueChangeListener valueChangeListener =
            (picker, oldVal, newVal) -> updatePickerRanges();

    /**
     * Keeps each goal within its allowed range by swapping label arrays and minimum values on the
     * dependent pickers. Runs after setup and after every picker change.
     */
    private void updatePickerRanges() {
        if (this.courseKind == RunEnum.CourseType.DISTANCE.ordinal()) {
            // The top tens value is 3 for miles and 5 for kilometers, since distValues0 is built
            // as 0..3 or 0..5 in setData.
            boolean group1IsMax = picker3.getValue() == (distanceUnitMile ? 3 : 5);

            // At the top tens value, units and first decimal both shrink to a single "0", so the
            // goal is capped at 30.xx miles or 50.xx km.
            if (group1IsMax) {
                // picker1, picker2: 0 한 칸만
                this.distValues1 = buildValueArray(1, 0, 1);
                this.distValues2 = buildValueArray(1, 0, 1);
                this.picker2.setMinValue(0);
            } else {
                // picker1: 10칸 (0~9), picker2: 10칸 (0~9)
                this.distValues2 = buildValueArray(10, 0, 1);
                this.distValues1 = buildValueArray(10, 0, 1);
                // With a whole part of 0, the first decimal runs 1..9. The array starts at "1" and
                // the minimum is 1, so picker value v shows the digit v, and the smallest
                // reachable goal is 0.1.
                if (picker3.getValue() == 0 && picker1.getValue() == 0) {
                    this.distValues2 = buildValueArray(10, 1, 1);
                    this.picker2.setMinValue(1);
                } else {
                    this.distValues2 = buildValueArray(10, 0, 1);
                    this.picker2.setMinValue(0);
                }
            }

            setPickerValues(picker1, this.distValues1, this.distDigit1);
            setPickerValues(picker2, this.distValues2, this.distDigit2);

        } else if (this.courseKind == RunEnum.CourseType.TIME.ordinal()) {
            // Hours picker at 12 leaves minutes with a single "0", capping the goal at 12:00.
            boolean group1IsMax = picker1.getValue() == 12;
            if (group1IsMax) {
                this.minuteValues = buildValueArray(1, 0, 5);
                this.picker2.setMinValue(0);
            } else if (picker1.getValue() == 0) {
                this.minuteValues = buildValueArray(12, 5, 5);
                this.picker2.setMinValue(1);
            } else {
                // picker2: 12칸 (0, 5, 10, ... 55), 간격5
                this.minuteValues = buildValueArray(12, 0, 5);
                this.picker2.setMinValue(0);
            }
            setPickerValues(picker2, this.minuteValues, this.minuteIndex);

        } else if (this.courseKind == RunEnum.CourseType.STEPS.ordinal()) {
            // When the thousands and hundreds digits are both 0, the ten-thousands digit runs 1..9
            // (value v shows v), so a zero step goal cannot be picked; otherwise it runs 0..9.
            boolean group1IsMin = picker1.getValue() == 0 && picker2.getValue() == 0;

            if (group1IsMin) {
                // picker3: 10칸 (1~10)
                this.stepValues0 = buildValueArray(10, 1, 1);
                this.picker3.setMinValue(1);
            } else {
                // picker3: 10칸 (0~9)
                this.stepValues0 = buildValueArray(10, 0, 1);
                this.picker3.setMinValue(0);
            }


            setPickerValues(picker3, this.stepValues0, this.stepDigit0);
        }


    }

    // 개수, 시작값, 간격으로 String[] 생성하는 헬퍼
    private String[] buildValueArray(int size, int start, int step) {
        // Entries are start + i*step as text; for example (12, 0, 5) gives "0", "5", … "55" and
        // (10, 1, 1) gives "1" … "10".
        String[] arr = new String[size];
        for (int i = 0; i < size; i++) {
            arr[i] = String.valueOf(start + i * step);
        }
        return arr;
    }

    /**
     * A negative goal shows a localized placeholder, the same text id used as the distance dialog
     * title. Otherwise the value is run through AppUtils.floorDecimal to two places, formatted
     * with two decimals and followed by the mile or kilometer label.
     */
    private String getDistanceText() {
        if (goalDistance < 0) {
            return AppUtilKt.getLocalizedText(this, 296);
        } else {
            String unitStr = AppUtilKt.getLocalizedText(this, distanceUnitMile ? 42 : 41);
            return String.format("%.2f", AppUtils.floorDecimal(goalDistance, 2)) + unitStr;
        }
    }

    /**
     * A negative goal shows a localized placeholder; otherwise the plain count followed by a
     * localized unit.
     */
    private String getStepText() {
        if (goalStep < 0) {
            return AppUtilKt.getLocalizedText(this, 2101);
        } else {
            String unitStr = AppUtilKt.getLocalizedText(this, 1077);
            return String.format("%d", goalStep) + unitStr;
        }
    }

    /**
     * A negative goal shows a localized placeholder; otherwise the value is formatted by
     * AppUtil.formatDuration.
     */
    private String getTimeText() {

        if (goalTime < 0)
            return AppUtilKt.getLocalizedText(this, 295);
        else
            return AppUtil.formatDuration(goalTime);
    }

    /**
     * Splits the saved distance into its digits and finds each one's position in the column
     * arrays. Example: 12.35 gives "12" and "35", so tens 1, units 2, first decimal 3 and second
     * decimal 5; 5.0 leaves tens untouched and sets units 5, first decimal 0 and second decimal 0.
     */
    private void restoreDistanceIndices() {
        if (this.goalDistance > -1.0) {
            String distance = String.valueOf(AppUtils.floorDecimal(this.goalDistance, 2));
            String[] distances = distance.split("\\.");
            // Splitting on the empty pattern yields one piece per character, and the filter drops
            // any empty piece.
            final String[] wholeDigits = Arrays.stream(String.valueOf(distances[0]).split("")).filter((s) -> {
                return !s.isEmpty();
            }).toArray((size) -> {
                return new String[size];
            });
            int unitsIndex = 0;
            // Only a two-digit whole part sets the tens column; a one-digit whole part leaves
            // distDigit0 as it was and reads the units from position 0.
            if (wholeDigits.length > 1) {
                int tens = Integer.parseInt(wholeDigits[0]);

                // Each lookup scans the ascending label array, stopping on a match or at the first
                // larger value; a digit with no match leaves the stored index unchanged.
                for (int i = 0; i < this.distValues0.length; ++i) {
                    if (Integer.parseInt(this.distValues0[i]) == tens) {
                        this.distDigit0 = i;
                        break;
                    }

                    if (Integer.parseInt(this.distValues0[i]) > tens) {
                        break;
                    }
                }
                unitsIndex = 1;
            }

            int units = Integer.parseInt(wholeDigits[unitsIndex]);

            for (int i = 0; i < this.distValues1.length; ++i) {
                if (Integer.parseInt(this.distValues1[i]) == units) {
                    this.distDigit1 = i;
                    break;
                }

                if (Integer.parseInt(this.distValues1[i]) > units) {
                    break;
                }
            }

            final String[] fractionDigits = Arrays.stream(String.valueOf(distances[1]).split("")).filter((s) -> {
                return !s.isEmpty();
            }).toArray((size) -> {
                return new String[size];
            });
            int firstDecimal = Integer.parseInt(fractionDigits[0]);

            for (int i = 0; i < this.distValues2.length; ++i) {
                if (Integer.parseInt(this.distValues2[i]) == firstDecimal) {
                    this.distDigit2 = i;
                    break;
                }

                if (Integer.parseInt(this.distValues2[i]) > firstDecimal) {
                    break;
                }
            }

            // A fraction with one digit, as in "5.0", sets the second decimal to position 0.
            if (fractionDigits.length > 1) {
                int secondDecimal = Integer.parseInt(fractionDigits[1]);

                for (int i = 0; i < this.distValues3.length; ++i) {
                    if (Integer.parseInt(this.distValues3[i]) == secondDecimal) {
                        this.distDigit3 = i;
                        break;
                    }

                    if (Integer.parseInt(this.distValues3[i]) > secondDecimal) {
                        break;
                    }
                }
            } else {
                this.distDigit3 = 0;
            }
        }

    }

    /**
     * Installs the labels, then resets the minimum to 0 and selects the saved position, so an
     * unset index of -1 opens at the first entry.
     */
    private void setupPicker(NumberPicker picker, String[] values, int savedIndex) {
        setPickerValues(picker, values, savedIndex);
        picker.setMinValue(0);
        if (savedIndex > 0) {
            picker.setValue(savedIndex);
        } else {
            picker.setValue(0);
        }
    }

    /**
     * Works on goalStep / 100, because the last two digits are always 00. Example: 12500 gives
     * "125": ten-thousands 1, thousands 2, hundreds 5. 500 gives "5": only the hundreds index is
     * set. The other indices keep their previous values.
     */
    private void restoreStepIndices() {
        if (this.goalStep > -1) {
            String stepHundreds = String.valueOf(this.goalStep / 100);
            final String[] digits = Arrays.stream(String.valueOf(stepHundreds).split("")).filter((s) -> {
                return !s.isEmpty();
            }).toArray((size) -> {
                return new String[size];
            });
            int digitIndex = 0;
            // Three digits mean a ten-thousands digit is present; digitIndex then moves past it.
            if (digits.length > 2) {
                int tenThousands = Integer.parseInt(digits[0]);

                for (int i = 0; i < this.stepValues0.length; ++i) {
                    if (Integer.parseInt(this.stepValues0[i]) == tenThousands) {
                        this.stepDigit0 = i;
                        break;
                    }

                    if (Integer.parseInt(this.stepValues0[i]) > tenThousands) {
                        break;
                    }
                }
                digitIndex = 1;
            }

            // Two or more digits mean a thousands digit is present before the final hundreds
            // digit.
            if (digits.length > 1) {
                int thousands = Integer.parseInt(digits[digitIndex]);
                ++digitIndex;

                for (int i = 0; i < this.stepValues1.length; ++i) {
                    if (Integer.parseInt(this.stepValues1[i]) == thousands) {
                        this.stepDigit1 = i;
                        break;
                    }

                    if (Integer.parseInt(this.stepValues1[i]) > thousands) {
                        break;
                    }
                }
            }

            int hundreds = Integer.parseInt(digits[digitIndex]);

            for (int i = 0; i < this.stepValues2.length; ++i) {
                if (Integer.parseInt(this.stepValues2[i]) == hundreds) {
                    this.stepDigit2 = i;
                    break;
                }

                if (Integer.parseInt(this.stepValues2[i]) > hundreds) {
                    break;
                }
            }

        }

    }

    /**
     * Example: 5,400,000 ms gives 1 hour, hourIndex 1, and 90 % 60 = 30 minutes, minuteIndex 6 in
     * the 0..55 table. A minute count that is not a multiple of 5, such as 32, stops the scan at
     * 35 and leaves minuteIndex unchanged.
     */
    private void restoreTimeIndices() {
        if (goalTime > -1) {
            long hours = TimeUnit.MILLISECONDS.toHours(goalTime);
            for (int i = 0; i < hourValues.length; i++) {
                if (Integer.parseInt(hourValues[i]) == hours) {
                    hourIndex = i;
                    break;
                }
                if (Integer.parseInt(hourValues[i]) > hours) {
                    break;
                }
            }

            // 시간 단위를 뺀 나머지 분
            long minutes = TimeUnit.MILLISECONDS.toMinutes(goalTime) % 60;

            for (int i = 0; i < minuteValues.length; i++) {
                if (Integer.parseInt(minuteValues[i]) == minutes) {
                    minuteIndex = i;
                    break;
                }
                if (Integer.parseInt(minuteValues[i]) > minutes) {
                    break;
                }
            }
        }
    }

    /**
     * Reads the open dialog's pickers and rebuilds the goal from them. It uses the label arrays
     * that updatePickerRanges last installed, which follow the current hour or tens value. It then
     * updates the tapped view and courseData, and closes the dialog.
     */
    private void onPositiveClick(int courseKind, TextView tvSelect, DialogInterface di, int id) {
        if (courseKind == RunEnum.CourseType.TIME.ordinal()) {
            hourIndex = this.picker1.getValue();
            minuteIndex = this.picker2.getValue();
            int minuteValueIndex = minuteIndex;
            // With 0 hours the minute labels start at "5", so picker value v reads entry v-1.
            // Example: hours 0 with picker value 3 gives minuteValues[2] = 15, which is 900,000
            // ms.
            if (hourIndex == 0 && minuteIndex != 0)
                minuteValueIndex = minuteIndex - 1;

            // Example: hours 1 and minute value 6 in the 0..55 table give 3,600,000 + 1,800,000 =
            // 5,400,000 ms.
            goalTime = Duration.ofHours(hourIndex).toMillis() + Duration.ofMinutes(Integer.parseInt(minuteValues[minuteValueIndex])).toMillis();
            tvSelect.setText(AppUtil.formatDuration(goalTime));
            courseData.setGoalTime(goalTime);
        } else if (courseKind == RunEnum.CourseType.DISTANCE.ordinal()) {
            // The picker value is the digit itself for these columns, because whenever a column's
            // minimum is raised to 1 its labels also start at "1".
            this.distDigit0 = this.picker3.getValue();
            this.distDigit1 = this.picker1.getValue();
            this.distDigit2 = this.picker2.getValue();
            this.distDigit3 = this.picker4.getValue();

            //거리가 0일 경우 5로 설정
            if (this.distDigit0 == 0 && this.distDigit1 == 0 && this.distDigit2 == 0 && this.distDigit3 == 0) {
                this.distDigit1 = 5;
                this.picker1.setValue(5);
            }

            // Example: tens 1, units 2, decimals 3 and 5 give "12" + "." + "35" = 12.35.
            String wholePart = String.format("%d%d", this.distDigit0, this.distDigit1);
            String fractionPart = String.format("%d%d", this.distDigit2, this.distDigit3);

            goalDistance = Double.parseDouble(wholePart + "." + fractionPart);
            // parseInt drops a leading zero, so "05" and "50" are shown as 5.50.
            tvSelect.setText(Integer.parseInt(wholePart) + "." + fractionPart + unitLabel);

            // goalDistance stays in the display unit for this screen, but courseData always gets
            // kilometers.
            this.courseData.setGoalDistance(this.distanceUnitMile ? (double) LocationUtil.mileToKmFloat((float) goalDistance) : goalDistance);
        } else if (courseKind == RunEnum.CourseType.STEPS.ordinal()) {
            this.stepDigit0 = this.picker3.getValue();
            this.stepDigit1 = this.picker1.getValue();
            this.stepDigit2 = this.picker2.getValue();
            // The three digits are followed by "00": 1, 2, 5 gives 12500, and 0, 0, 5 gives 500.
            goalStep = Integer.parseInt(String.valueOf(this.stepDigit0) + this.stepDigit1 + this.stepDigit2 + "00");

            tvSelect.setText(AppUtilKt.formatCountOrDash(goalStep, true) + AppUtilKt.getLocalizedText(this, 1077));
            courseData.setGoalStep(goalStep);
        }

        di.dismiss();
        this.dialogOpen = false;
    }

    private void onNeutralClick(DialogInterface di, int id) {
        di.dismiss();
        this.dialogOpen = false;
    }

    /**
     * The dialog is not cancelable, so the back key would not close it. This handles the key's
     * release, when it was not canceled, by dismissing and clearing dialogOpen itself.
     */
    private boolean onKeyDismiss(DialogInterface di, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            di.dismiss();
            this.dialogOpen = false;
            return true;
        }
        return false;
    }

    /**
     * Inflates the layout for the course kind, binds the pickers, fills them from the stored
     * indices and then applies the range rules before showing. Any other course kind inflates
     * nothing and shows no dialog.
     */
    private void showPickerDialog(int courseKind, TextView tvSelect) {
        View layout = null;
        if (courseKind == RunEnum.CourseType.DISTANCE.ordinal())
            layout = getLayoutInflater().inflate(R.layout.dlg_distance_select, null);
        else if (courseKind == RunEnum.CourseType.TIME.ordinal())
            layout = getLayoutInflater().inflate(R.layout.dlg_time_select, null);
        else if (courseKind == RunEnum.CourseType.STEPS.ordinal())
            layout = getLayoutInflater().inflate(R.layout.dlg_step_select, null);

        if (layout != null) {
            TextView tvUnit = layout.findViewById(R.id.tvUnit);
            TextView tvDivision = layout.findViewById(R.id.tvDivision);

            // Only the distance and step layouts are read for a third picker, and only the
            // distance layout for a fourth; the time layout is read for just two.
            if (courseKind != RunEnum.CourseType.TIME.ordinal())
                this.picker3 = layout.findViewById(R.id.numberPicker3);

            if (courseKind == RunEnum.CourseType.DISTANCE.ordinal())
                this.picker4 = layout.findViewById(R.id.numberPicker4);

            this.picker1 = layout.findViewById(R.id.numberPicker1);
            this.picker2 = layout.findViewById(R.id.numberPicker2);

            if (courseKind == RunEnum.CourseType.DISTANCE.ordinal()) {
                this.unitLabel = this.distanceUnitMile ? AppUtilKt.getLocalizedText(this, 42) : AppUtilKt.getLocalizedText(this, 41);
                tvUnit.setText(this.unitLabel);
                tvDivision.setText(".");
                // Units and first decimal are reset to full 0..9 arrays because updatePickerRanges
                // may have shrunk them in an earlier dialog.
                this.distValues1 = buildValueArray(10, 0, 1);
                this.distValues2 = buildValueArray(10, 0, 1);
                setupPicker(this.picker3, this.distValues0, this.distDigit0);
                setupPicker(this.picker1, this.distValues1, this.distDigit1);
                setupPicker(this.picker2, this.distValues2, this.distDigit2);
                setupPicker(this.picker4, this.distValues3, this.distDigit3);

            } else if (courseKind == RunEnum.CourseType.TIME.ordinal()) {
                tvUnit.setText(": 00");
                tvDivision.setText(":");
                // Reset to the 0..55 table because a previous dialog may have left the 1-hour-0 or
                // 12-hour variant in place.
                this.minuteValues = buildValueArray(12, 0, 5);
                setupPicker(this.picker1, this.hourValues, this.hourIndex);
                setupPicker(this.picker2, this.minuteValues, this.minuteIndex);
            } else if (courseKind == RunEnum.CourseType.STEPS.ordinal()) {
                // The fixed "00" beside the pickers matches the two zeros appended in
                // onPositiveClick.
                tvUnit.setText("00");
                tvDivision.setVisibility(View.GONE);
                setupPicker(this.picker3, this.stepValues0, this.stepDigit0);
                setupPicker(this.picker1, this.stepValues1, this.stepDigit1);
                setupPicker(this.picker2, this.stepValues2, this.stepDigit2);
            }

            // Applies the caps and minimums to the restored selection before the user sees it.
            updatePickerRanges();

            if (courseKind != RunEnum.CourseType.TIME.ordinal())
                this.picker3.setOnValueChangedListener(this.valueChangeListener);

            if (courseKind == RunEnum.CourseType.DISTANCE.ordinal())
                this.picker4.setOnValueChangedListener(this.valueChangeListener);

            this.picker1.setOnValueChangedListener(this.valueChangeListener);
            this.picker2.setOnValueChangedListener(this.valueChangeListener);

            this.dialogBuilder = new AlertDialog.Builder(this);
            String dialogTitle = AppUtilKt.getLocalizedText(this, courseKind == RunEnum.CourseType.TIME.ordinal() ? 295 : (courseKind == RunEnum.CourseType.STEPS.ordinal() ? 2101 : 296));
            this.dialogBuilder.setTitle(dialogTitle);
            // Not cancelable, so only the two buttons and the back-key listener close it, each
            // clearing dialogOpen.
            this.dialogBuilder.setCancelable(false);
            this.dialogBuilder.setView(layout);


            this.dialogBuilder.setPositiveButton(AppUtilKt.getLocalizedText(this, 60),
                    (di, id) -> onPositiveClick(courseKind, tvSelect, di, id));
            this.dialogBuilder.setNeutralButton(AppUtilKt.getLocalizedText(this, 2),
                    (di, id) -> onNeutralClick(di, id));

            this.dialogBuilder.setOnKeyListener((di, keyCode, event) -> onKeyDismiss(di, keyCode, event));
            this.dialog = this.dialogBuilder.create();
            this.dialog.show();
        }
    }

    /**
     * Chooses the call order so the picker's range never outgrows the label array between the two
     * calls. A multi-entry array is installed before the maximum is raised. For a one-entry array
     * with minimum 0, the maximum drops to 0 before the shorter array replaces the old one.
     */
    private void setPickerValues(NumberPicker picker, String[] data, int value) {
        if (picker.getMinValue() < data.length - 1) {
            picker.setDisplayedValues(data);
            picker.setMaxValue(data.length - 1);
        } else {
            picker.setMaxValue(data.length - 1);
            picker.setDisplayedValues(data);
        }

    }

    /**
     * Stores the chosen plan (courseType) and course (courseLevel) both in courseData and in
     * preferences, saves the settings list and records the event start time.
     */
    private void saveCourseSelection() {
        Logger.log("courseId : " + courseLevel);
        this.courseData.setPlanId(courseType);
        this.pm.putInt("user_pref", getString(R.string.user_select_plan), courseType);

        this.courseData.setCourseId(this.courseLevel);
        this.pm.putInt("user_pref", getString(R.string.user_select_course), this.courseLevel);

        this.settingList.saveSettings();
        this.pm.putLong("user_pref", "user_select_eventStartTime", this.eventStartTime);
    }


    /**
     * Builds an analytics label from a Korean course name, chosen for courseType 1099, 98, 99, 96
     * or 97 and empty for any other, plus the goal. Example: a 5,400,000 ms time goal adds the
     * time tag and 5400 seconds.
     */
    private void logButtonSelection() {
        String courseName = "";
        if (this.courseType == 1099)
            courseName = "제휴_이벤트_코스";
        else if (this.courseType == 98)
            courseName = "자유걷기";
        else if (this.courseType == 99)
            courseName = "자유달리기";
        else if (this.courseType == 96)
            courseName = "하이킹";
        else if (this.courseType == 97)
            courseName = "트레일러닝";


        if (this.courseKind == RunEnum.CourseType.TIME.ordinal()) {
            int sec = (int) (this.goalTime / 1000);
            courseName = courseName + "_시간_" + sec;
        } else if (this.courseKind == RunEnum.CourseType.DISTANCE.ordinal()) {
            // Distance is in the display unit here, times 1000 and truncated: 12.35 gives 12350.
            int m = (int) (this.goalDistance * 1000);
            courseName = courseName + "_거리_" + m;
        } else if (this.courseKind == RunEnum.CourseType.STEPS.ordinal()) {
            courseName = courseName + "_걸음_" + this.goalStep;
        }

        Analytics.logEvent("버튼선택", courseName);
    }

    /**
     * Shown when a run is requested without a usable goal; both button callbacks only defer to the
     * default behavior.
     */
    private void showNotReadyDialog() {
        this.popupManager.createDialog(54, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
            }
        }, null).show();
    }


    /**
     * Attaches the pager to menuItems and chooses a tip text from the course kind and free-run
     * type. Hiking, trail-run and step-up modes also set the exercise mode and refresh the
     * settings list.
     */
    @Override
    protected void addContentView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vpFreeRun);
        tipView = (TextView) view.findViewById(R.id.tvTip);
        viewPager.setAdapter(new RunningReadyFreeActivity.MenuPagerAdapter());
        // With a limit of 3 offscreen pages, the single page stays alive.
        viewPager.setOffscreenPageLimit(3);

        if (courseKind == RunEnum.CourseType.TIME.ordinal()) {
            if (freeRunType == RunEnum.FreeRunType.FREE_WALK_TIME.getValue())
                tipView.setText(AppUtilKt.getLocalizedText(this, 2096));
            else if (freeRunType == RunEnum.FreeRunType.FREE_HIKING_TIME.getValue()) {
                settingList.setExerciseMode(false, true);
                settingList.refresh();
                tipView.setText(AppUtilKt.getLocalizedText(this, 1157));
            } else if (freeRunType == RunEnum.FreeRunType.FREE_TRAIL_RUN_TIME.getValue()) {
                settingList.setExerciseMode(false, true);
                settingList.refresh();
                tipView.setText(AppUtilKt.getLocalizedText(this, 1168));
            } else if (freeRunType == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                settingList.setExerciseMode(false, false);
                settingList.refresh();
                tipView.setText(AppUtilKt.getLocalizedText(this, 2120));
            } else
                tipView.setText(AppUtilKt.getLocalizedText(this, 100179));
        } else {
            // Every distance course sets the exercise mode with true as the second argument,
            // whatever the free-run type.
            if (courseKind == RunEnum.CourseType.DISTANCE.ordinal()) {
                settingList.setExerciseMode(false, true);
                settingList.refresh();
                // Some tip texts carry a "{36}" placeholder, which is replaced with "1mile" or
                // "1km" to match the distance unit.
                if (freeRunType == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue())
                    tipView.setText(AppUtilKt.getLocalizedText(this, 2098).replace("{36}", this.distanceUnitMile ? "1mile" : "1km"));
                else if (freeRunType == RunEnum.FreeRunType.FREE_HIKING_DISTANCE.getValue())
                    tipView.setText(AppUtilKt.getLocalizedText(this, 1159));
                else if (freeRunType == RunEnum.FreeRunType.FREE_TRAIL_RUN_DISTANCE.getValue())
                    tipView.setText(AppUtilKt.getLocalizedText(this, 1170));
                else
                    tipView.setText(AppUtilKt.getLocalizedText(this, 100180).replace("{36}", this.distanceUnitMile ? "1mile" : "1km"));

            } else if (courseKind == RunEnum.CourseType.STEPS.ordinal())
                tipView.setText(AppUtilKt.getLocalizedText(this, 2100));
            else {
                if (freeRunType == RunEnum.FreeRunType.FREE_WALK.getValue())
                    tipView.setText(AppUtilKt.getLocalizedText(this, 2093));
                else if (freeRunType == RunEnum.FreeRunType.FREE_HIKING.getValue()) {
                    settingList.setExerciseMode(false, true);
                    settingList.refresh();
                    tipView.setText(AppUtilKt.getLocalizedText(this, 2093));
                } else if (freeRunType == RunEnum.FreeRunType.FREE_TRAIL_RUN.getValue()) {
                    settingList.setExerciseMode(false, true);
                    settingList.refresh();
                    tipView.setText(AppUtilKt.getLocalizedText(this, 1167));
                } else if (freeRunType == RunEnum.FreeStepUpType.FREE_STEPUP.getValue()) {
                    settingList.setExerciseMode(false, false);
                    settingList.refresh();
                    tipView.setText(AppUtilKt.getLocalizedText(this, 2118));
                } else
                    tipView.setText(AppUtilKt.getLocalizedText(this, 100178).replace("{36}", this.distanceUnitMile ? "1mile" : "1km"));
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.view_running_ready_free;
    }

    /**
     * The course kind and goals come from courseData. Distance is turned into miles here when
     * distanceUnitMile and back to kilometers on confirm.
     */
    @Override
    protected void setData() {
        // Builds everything the screen shows. Reads the intent extras and the goals, picks the
        // title and icon, builds the label arrays for the course kind and restores the picker
        // indices. It then adds the one menu item whose text shows the current goal.
        super.setData();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults apply when an extra is absent: -1 for the event start time and 0 for the
            // free-run type.
            this.eventStartTime = intent.getLongExtra(EXTRA_EVENT_START_TIME, -1);
            this.freeRunType = intent.getIntExtra(EXTRA_FREE_RUN_COURSE, 0);
        }

        this.courseKind = this.courseData.getCourseType();
        this.goalTime = this.courseData.getGoalTime();
        this.goalDistance = this.courseData.getGoalDistance();
        // Only a set (non-negative) distance is converted, so the -1 marker survives.
        if (this.distanceUnitMile && this.goalDistance >= 0)
            this.goalDistance = LocationUtil.kmToMileFloat(this.goalDistance);
        this.goalStep = this.courseData.getGoalStep();

        this.courseModule = this.courseData.getCourse(this.courseType, this.freeRunType);

        Logger.log("setData : " + this.goalTime + "/" + this.goalDistance + "/" + this.goalStep);

        // Course types above 1000 get their title from RundayUtil; others use the localized name
        // from the course module.
        if (courseType > 1000)
            setTitle(RundayUtil.getCourseName(this, courseType, this.courseLevel, false));
        else
            setTitle(AppUtilKt.getLocalizedText(this.context, this.courseModule.getT_Name()));


        // A missing module icon falls back to "img_run_free", and the timed step-up type always
        // uses "img_run_time".
        String icon = this.courseModule.getT_Icon() == null ? "img_run_free" : this.courseModule.getT_Icon();

        if (freeRunType == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue())
            icon = "img_run_time";

        Drawable drawable = AppUtil.getDrawableByName(this, icon);
        Drawable dimDrawable;
        // If loading the "_dim" variant throws, the normal drawable is used for both states.
        try {
            dimDrawable = AppUtil.getDrawableByName(this, icon + "_dim");
        } catch (Exception e) {
            dimDrawable = drawable;
        }

        // The label arrays must exist before the restore methods run, because their lookups scan
        // them.
        if (this.courseKind == RunEnum.CourseType.TIME.ordinal()) {
            // Hours 0..12 make the array index equal to the hour count.
            hourValues = buildValueArray(13, 0, 1);
            minuteValues = buildValueArray(12, 0, 5);
            restoreTimeIndices();
            menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 603), getTimeText(), drawable, dimDrawable));
        } else if (this.courseKind == RunEnum.CourseType.DISTANCE.ordinal()) {
            // The tens column is 0..3 for miles and 0..5 for kilometers; the other three distance
            // columns are 0..9.
            distValues0 = buildValueArray(distanceUnitMile ? 4 : 6, 0, 1);
            distValues1 = buildValueArray(10, 0, 1);
            distValues2 = buildValueArray(10, 0, 1);
            distValues3 = buildValueArray(10, 0, 1);
            restoreDistanceIndices();
            menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 603), getDistanceText(), drawable, dimDrawable));
            // Distance goals also store the outdoor exercise type and turn on location use, both
            // in preferences and in the flag.
            pm.putInt("setting_pref", getString(R.string.setting_exercise_type), RunEnum.ExerciseType.OUTDOOR.getValue());
            pm.putBoolean("setting_pref", getString(R.string.setting_location_use), true);
            useLocation = true;
        }else if (this.courseKind == RunEnum.CourseType.STEPS.ordinal()) {
            stepValues0 = buildValueArray(10, 0, 1);
            stepValues1 = buildValueArray(10, 0, 1);
            stepValues2 = buildValueArray(10, 0, 1);
            restoreStepIndices();
            menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 603), getStepText(), drawable, dimDrawable));
        } else {
            // A free course has no goal, so its item gets an empty value text and a name chosen by
            // the free-run type.
            if (freeRunType == RunEnum.FreeRunType.FREE_WALK.getValue())
                menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 2092), "", drawable, dimDrawable));
            else if (freeRunType == RunEnum.FreeRunType.FREE_HIKING.getValue())
                menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 1153), "", drawable, dimDrawable));
            else if (freeRunType == RunEnum.FreeRunType.FREE_TRAIL_RUN.getValue())
                menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 1166), "", drawable, dimDrawable));
            else if (freeRunType == RunEnum.FreeStepUpType.FREE_STEPUP.getValue())
                menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 2117), "", drawable, dimDrawable));
            else
                menuItems.add(new FragmentMenuItem(AppUtilKt.getLocalizedText(this, 604), "", drawable, dimDrawable));
        }
    }

    @Override
    protected void startExercise() {
        // The selection is saved whether or not the run starts.
        saveCourseSelection();
        Logger.log("startExercise courseId : " + courseLevel);
        // A free course starts at once; time, distance and step courses need a positive goal.
        // Anything else, including an unset goal of -1, shows the not-ready dialog.
        if (courseKind == RunEnum.CourseType.FREE.ordinal() || (courseKind == RunEnum.CourseType.TIME.ordinal() && goalTime > 0) || (courseKind == RunEnum.CourseType.DISTANCE.ordinal() && goalDistance > 0) || (this.courseKind == RunEnum.CourseType.STEPS.ordinal() && this.goalStep > 0)) {
            logButtonSelection();
            callRunningActivity(true);
        } else
            showNotReadyDialog();
    }

    /**
     * Pager over menuItems, which setData fills with one entry. Each page shows the item's name,
     * icon and goal text, and tapping the goal text opens the picker dialog.
     */
    class MenuPagerAdapter extends PagerAdapter implements ItemLabelSource {
        private LayoutInflater inflater = LayoutInflater.from(RunningReadyFreeActivity.this);

        @Override
        public int getValue(int position) {
            return RunningReadyFreeActivity.this.menuItems.get(position).getIconId();
        }

        @Override
        public String getLabel(int position) {
            return null;
        }

        public MenuPagerAdapter() {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * A null list counts as zero pages.
         */
        @Override
        public int getCount() {
            return RunningReadyFreeActivity.this.menuItems == null ? 0 : RunningReadyFreeActivity.this.menuItems.size();
        }


        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return RunningReadyFreeActivity.this.menuItems.get(position).getName();
        }

        /**
         * Inflates a page, fills it from the item at this position and adds it to the container at
         * index 0. The view itself is the page key, matching isViewFromObject's identity check.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = this.inflater.inflate(R.layout.run_set_item, null);
            FragmentMenuItem item = RunningReadyFreeActivity.this.menuItems.get(position);

            ((TextView) view.findViewById(R.id.run_set_item_title_tv)).setText(item.getName());
            ((ImageView) view.findViewById(R.id.run_set_item_free_iv)).setImageDrawable(item.getOnIcon());
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.run_set_setting_item_ll);

            final TextView selectView = (TextView) view.findViewById(R.id.run_set_item_title_select_tv);
            selectView.setText(item.getFragment_name());
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialog only when none is open, then sets the flag that the close
                    // paths clear.
                    if (!RunningReadyFreeActivity.this.dialogOpen) {
                        RunningReadyFreeActivity.this.showPickerDialog(RunningReadyFreeActivity.this.courseKind, selectView);
                        RunningReadyFreeActivity.this.dialogOpen = true;
                    }

                }
            });

            // Free courses have no goal to pick, so the goal row is hidden.
            if (RunningReadyFreeActivity.this.courseKind == RunEnum.CourseType.FREE.ordinal())
                layout.setVisibility(View.GONE);
            else
                layout.setVisibility(View.VISIBLE);

            ((ViewPager) container).addView(view, 0);
            return view;
        }

    }
}
