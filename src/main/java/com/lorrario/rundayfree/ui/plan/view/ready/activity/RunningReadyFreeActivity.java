/*
 * Lets the user set an optional time, distance or step target before a free run or walk, then
 * starts it. setData reads the course type and any saved target from courseData, builds the digit
 * option arrays for that type, and maps the saved target back onto picker indexes. initViews then
 * shows a single ViewPager page and a tip for that type. Tapping the page's selection text opens a
 * NumberPicker dialog; updatePickers re-limits its ranges on every change, and confirming writes
 * the new target to the fields, the page label and courseData. startExercise saves the plan and
 * course choice and launches the run only when the course is FREE or its target is positive.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.activity;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.ui.common.item.FragmentMenuItem;
import com.lorrario.rundayfree.ui.common.view.component.IconProvider;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.model.RunEnum.CourseType;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsLogger;

/**
 * 자유달리기 실행 전 설정
 */

public class RunningReadyFreeActivity extends BaseExerciseActivity {
    /**
     * Intent extra that setData reads into freeRunType, defaulting to 0. That value picks the
     * course module and the FREE-type label and tip.
     */
    public static String freeRunCourseExtraKey = "extra_free_run_course";
    /**
     * Intent extra that setData reads into eventStartTime, defaulting to -1; saveSelection stores
     * it under user_pref.
     */
    public static String eventStartTimeExtraKey = "extra_event_start_time";

    private ViewPager viewPager;
    /**
     * Holds the one page item added in setData; the adapter reads its title, icon and selection
     * text from here.
     */
    private List<FragmentMenuItem> menuItems = new ArrayList<FragmentMenuItem>();

    /**
     * Ordinal of RunEnum.CourseType, copied from courseData in setData; every type branch in this
     * class compares against those ordinals.
     */
    private int courseType;
    private TextView tipView;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog selectionDialog;
    private CourseModule courseModule;

    /**
     * Targets in their displayed form, where -1 means none is set. The text getters show -1 as a
     * prompt and startExercise rejects it. distanceKm holds miles when isMileUnit is set.
     */
    private long timeMillis = -1;
    private double distanceKm = -1;
    private int stepsCount = -1;

    private long eventStartTime;
    private int freeRunType;
    /**
     * Set when the selection dialog opens and cleared by each of its three exits, so repeated taps
     * don't stack dialogs.
     */
    private boolean selectionOpen = false;

    /**
     * Picker labels built by buildOptions; the minute, distance ones/tenths and step thousands
     * arrays are rebuilt while the dialog is open.
     */
    private String[] hourOptions, minuteOptions, distanceHundredsOptions, distanceOnesOptions, distanceTenthsOptions, stepsThousandsOptions, stepsHundredsOptions, stepsOnesOptions;
    /**
     * Pickers of the open dialog. For distance and steps the third picker holds the leading digit;
     * for time only the first two are used.
     */
    private NumberPicker firstPicker, secondPicker, thirdPicker;
    /**
     * Picker positions, either restored from the saved target or read on confirm. -1 means no
     * position, which setupPicker treats as 0.
     */
    private int hourIndex = -1, minuteIndex = -1, distanceHundredsIndex = -1, distanceOnesIndex = -1,
            distanceTenthsIndex = -1, stepsThousandsIndex = -1, stepsHundredsIndex = -1, stepsOnesIndex = -1;
    /**
     * Unit text shown in the distance dialog and appended to the confirmed distance label.
     */
    private String distanceUnitLabel = "";

    /**
     * Shared by every picker in the dialog, so any change re-runs the range limits.
     */
    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            updatePickers();
        }
    };

    /**
     * Re-limits dependent pickers after a change so the pick stays in range and above zero.
     * Distance: when the leading digit reaches its top (3 for miles, 5 for km), ones and tenths
     * collapse to a single 0, capping at 30.0 or 50.0; when both whole digits are 0, tenths start
     * at 1. Time: at hour 12 minutes collapse to 0; at hour 0 minutes list from 5 with minimum 1.
     * Steps: when the two lower pickers are 0, the leading picker starts at 1.
     */
    private void updatePickers() {
        if (courseType == CourseType.DISTANCE.ordinal()) {
            if ((isMileUnit ? 3 : 5) == thirdPicker.getValue()) {
                distanceOnesOptions = buildOptions(1, 0, 1);
                distanceTenthsOptions = buildOptions(1, 0, 1);
                secondPicker.setMinValue(0);
            } else {
                distanceOnesOptions = buildOptions(10, 0, 1);
                if (thirdPicker.getValue() == 0 && firstPicker.getValue() == 0) {
                    distanceTenthsOptions = buildOptions(10, 1, 1);
                    secondPicker.setMinValue(1);
                } else {
                    distanceTenthsOptions = buildOptions(10, 0, 1);
                    secondPicker.setMinValue(0);
                }
            }
            // Both arrays are reapplied because either may have just been rebuilt above.
            updatePickerValues(firstPicker, distanceOnesOptions, distanceOnesIndex);
            updatePickerValues(secondPicker, distanceTenthsOptions, distanceTenthsIndex);
        } else if (courseType == CourseType.TIME.ordinal()) {
            if (firstPicker.getValue() == 12) {
                minuteOptions = buildOptions(1, 0, 5);
                secondPicker.setMinValue(0);
            } else if (firstPicker.getValue() == 0) {
                minuteOptions = buildOptions(12, 5, 5);
                secondPicker.setMinValue(1);
            } else {
                minuteOptions = buildOptions(12, 0, 5);
                secondPicker.setMinValue(0);
            }
            updatePickerValues(secondPicker, minuteOptions, minuteIndex);
        } else if (courseType == CourseType.STEPS.ordinal()) {
            if (firstPicker.getValue() == 0 && secondPicker.getValue() == 0) {
                stepsThousandsOptions = buildOptions(10, 1, 1);
                thirdPicker.setMinValue(1);
            } else {
                stepsThousandsOptions = buildOptions(10, 0, 1);
                thirdPicker.setMinValue(0);
            }
            updatePickerValues(thirdPicker, stepsThousandsOptions, stepsThousandsIndex);
        }
    }

    /**
     * Makes length labels counting up from startValue by step. For example, (12, 5, 5) gives 5,
     * 10, ..., 60, and (1, 0, 1) gives just 0.
     */
    private String[] buildOptions(int length, int startValue, int step) {
        String[] options = new String[length];
        for (int i = 0; i < length; i++) {
            options[i] = String.valueOf(startValue);
            startValue += step;
        }
        return options;
    }

    /**
     * Supplies the single setup page from menuItems and switches its setting row on courseType, so
     * the page reflects whatever setData has filled in.
     */
    class RunSetPagerAdapter extends PagerAdapter implements IconProvider {
        private LayoutInflater inflater;

        public RunSetPagerAdapter() {
            inflater = LayoutInflater.from(RunningReadyFreeActivity.this);
        }

        @Override
        public int getIconId2(int position) {
            return menuItems.get(position).getIconId();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // A missing list counts as no pages.
            if (menuItems == null) {
                return 0;
            }
            return menuItems.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuItems.get(position).getName();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            // Inflated without a parent, then added to the pager at index 0. The view itself is
            // returned as the page key, which isViewFromObject compares by identity.
            final View inflate = inflater.inflate(R.layout.run_set_item, null);
            FragmentMenuItem menuItem = (FragmentMenuItem) menuItems.get(position);
            TextView title = (TextView) inflate.findViewById(R.id.run_set_item_title_tv);
            title.setText(menuItem.getName());
            ImageView image = (ImageView) inflate.findViewById(R.id.run_set_item_free_iv);
            image.setImageDrawable(menuItem.getOnIcon());
            LinearLayout setLayout = (LinearLayout) inflate.findViewById(R.id.run_set_setting_item_ll);
            final TextView selectView = (TextView) inflate.findViewById(R.id.run_set_item_title_select_tv);
            selectView.setText(menuItem.getFragment_name());
            // Opens the picker dialog for the current type, passing selectView so the confirmed
            // target replaces its text. selectionOpen blocks a second dialog until the first
            // closes.
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionOpen) {
                        showSelectionDialog(courseType, selectView);
                        selectionOpen = true;
                    }
                }

            });
            // FREE has no target, so its setting row is hidden and cannot be tapped.
            if (courseType == CourseType.FREE.ordinal()) {
                setLayout.setVisibility(View.GONE);
            } else {
                setLayout.setVisibility(View.VISIBLE);
            }
            ((ViewPager) view).addView(inflate, 0);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public String getItemTag(int position) {
            return null;
        }

    }

    /**
     * Returns the prompt while no distance is set. Otherwise returns one decimal plus the mile or
     * km unit text chosen by isMileUnit, e.g. 42.5 followed by that unit.
     */
    private String getDistanceText() {
        if (distanceKm < 0) {
            return getString(R.string.text_296);
        }
        String distanceString;
        if (isMileUnit) {
            distanceString = getString(R.string.text_42);
        } else {
            distanceString = getString(R.string.text_41);
        }
        return String.format("%.1f", distanceKm) + distanceString;
    }

    /**
     * Returns the prompt while no step target is set, otherwise the count followed by a suffix
     * string, e.g. 12500 plus that suffix.
     */
    private String getStepsText() {
        if (stepsCount < 0) {
            return getString(R.string.text_2101);
        } else {
            return String.format("%d", stepsCount) + getString(R.string.text_1077);
        }
    }

    /**
     * Returns the prompt while no time target is set, otherwise the duration as
     * TimeUtil.formatTime renders it.
     */
    private String getTimeText() {
        if (timeMillis < 0) {
            return getString(R.string.text_295);
        } else {
            return TimeUtil.formatTime(timeMillis);
        }
    }

    /**
     * Maps a saved distance to picker indexes digit by digit. The value from
     * CommonUtil.roundTo(distanceKm, 1) is turned into text and split at the point. 42.5 gives
     * indexes 4, 2 and 5. 7.3 has one whole digit, so distanceHundredsIndex stays -1 with ones 7
     * and tenths 3.
     */
    private void restoreDistanceIndexes() {
        if (distanceKm > -1) {
            String[] distance = String.valueOf(CommonUtil.roundTo(distanceKm, 1)).split("\\.");
            String[] distance10 = distance[0].split("");
            // Drops empty entries from split("") so one entry per digit remains.
            distance10 = Arrays.stream(distance10).filter(s -> !s.isEmpty()).toArray(String[]::new);

            // 1 when a leading digit is present; used below to step past it before reading the
            // ones digit.
            int targetDistanceHundreds = distance10.length > 1 ? 1 : 0;
            int distArrIdx = 0;
            outer: {
                if (distance10.length > 1) {
                    final int numDistanceHundreds = Integer.parseInt(distance10[distArrIdx]);
                    int i = 0;
                    // Options ascend, so each lookup here stops at the first label above the
                    // digit. A digit not listed leaves its index unchanged.
                    while (i < distanceHundredsOptions.length) {
                        if (Integer.parseInt(distanceHundredsOptions[i]) == (numDistanceHundreds)) {
                            this.distanceHundredsIndex = i;
                            break outer;
                        } else if (Integer.parseInt(distanceHundredsOptions[i]) > numDistanceHundreds) {
                            break outer;
                        }
                        i++;
                    }
                }
            }

            distArrIdx += targetDistanceHundreds;
            outer: {
                final int numDistanceOnes = Integer.parseInt(distance10[distArrIdx]);
                for (int ii = 0; ii < distanceOnesOptions.length; ii++) {
                    if (Integer.parseInt(distanceOnesOptions[ii]) == numDistanceOnes) {
                        this.distanceOnesIndex = ii;
                        break outer;
                    } else if (Integer.parseInt(distanceOnesOptions[ii]) > numDistanceOnes) {
                        break outer;
                    }
                }
            }

            outer: {
                // distance[1] is the digit after the point, read as the tenths value.
                final int numDistanceTenths = Integer.parseInt(distance[1]);
                for (int iii = 0; iii < distanceTenthsOptions.length; iii++) {
                    if (Integer.parseInt(distanceTenthsOptions[iii]) == numDistanceTenths) {
                        this.distanceTenthsIndex = iii;
                        break outer;
                    } else if (Integer.parseInt(distanceTenthsOptions[iii]) > numDistanceTenths) {
                        break outer;
                    }
                }
            }
        }
    }

    /**
     * Turns a saved duration into hour and minute indexes. 9,000,000 ms is 2 h, and 150 % 60 = 30
     * min, giving hourIndex 2 and minuteIndex 6 in the 0, 5, ..., 55 list. Minutes that are not a
     * multiple of 5 match no label and keep minuteIndex at -1.
     */
    private void restoreTimeIndexes() {
        if (timeMillis > -1) {
            final long numHour = TimeUnit.MILLISECONDS.toHours(timeMillis);
            outer: {
                for (int i = 0; i < hourOptions.length; i++) {
                    if (Integer.parseInt(hourOptions[i]) == numHour) {
                        this.hourIndex = i;
                        break outer;
                    } else if (Integer.parseInt(hourOptions[i]) > numHour) {
                        break outer;
                    }
                }
            }
            // The index found in this 0-based list shows the same label at hour 0, where the
            // dialog lists from 5 with minimum 1; 15 min gives index 3 either way.
            final long numMinute = TimeUnit.MILLISECONDS.toMinutes(timeMillis) % 60;
            outer: {
                for (int i = 0; i < minuteOptions.length; i++) {
                    if (Integer.parseInt(minuteOptions[i]) == numMinute) {
                        this.minuteIndex = i;
                        break outer;
                    } else if (Integer.parseInt(minuteOptions[i]) > numMinute) {
                        break outer;
                    }
                }
            }
        }
    }

    /**
     * Splits stepsCount / 100 into up to three digits for the thousands, hundreds and ones
     * pickers; the dialog shows the last two zeros as fixed text. 12500 gives 125, so indexes 1, 2
     * and 5. 800 gives 8 and sets only stepsOnesIndex.
     */
    private void restoreStepsIndexes() {
        if (stepsCount > -1) {
            String[] stepSplit = String.valueOf(stepsCount / 100).split("");
            stepSplit = Arrays.stream(stepSplit).filter(s -> !s.isEmpty()).toArray(String[]::new);
            int stepSplitIndex = 0;

            // Three digits mean a thousands digit is present. Each digit read advances
            // stepSplitIndex so the next lookup reads the following digit.
            boolean hasSteps1000 = stepSplit.length > 2;
            if (hasSteps1000) {
                outer: {
                    final int steps1000 = Integer.parseInt(stepSplit[stepSplitIndex]);
                    for (int i = 0; i < stepsThousandsOptions.length; i++) {
                        if (Integer.parseInt(stepsThousandsOptions[i]) == steps1000) {
                            stepsThousandsIndex = i;
                            break outer;
                        } else if (Integer.parseInt(stepsThousandsOptions[i]) > steps1000) {
                            break outer;
                        }
                    }
                }
                stepSplitIndex++;
            }

            boolean hasSteps100 = stepSplit.length > 1;
            if (hasSteps100) {
                outer: {
                    final int numSteps100 = Integer.parseInt(stepSplit[stepSplitIndex]);
                    for (int i = 0; i < stepsHundredsOptions.length; i++) {
                        if (Integer.parseInt(stepsHundredsOptions[i]) == numSteps100) {
                            stepsHundredsIndex = i;
                            break outer;
                        } else if (Integer.parseInt(stepsHundredsOptions[i]) > numSteps100) {
                            break outer;
                        }
                    }
                }
                stepSplitIndex++;
            }

            outer: {
                // The last digit is always read, so a count under 100 yields 0 here.
                final int numSteps = Integer.parseInt(stepSplit[stepSplitIndex]);
                for (int i = 0; i < stepsOnesOptions.length; i++) {
                    if (Integer.parseInt(stepsOnesOptions[i]) == numSteps) {
                        stepsOnesIndex = i;
                        break outer;
                    } else if (Integer.parseInt(stepsOnesOptions[i]) > numSteps) {
                        break outer;
                    }
                }
            }
        }
    }

    /**
     * Applies labels and range, then restores the saved position; an index of -1 (nothing saved)
     * selects the first label.
     */
    private void setupPicker(NumberPicker picker, String[] options, int currentIndex) {
        updatePickerValues(picker, options, currentIndex);
        picker.setMinValue(0);
        if (currentIndex > 0) {
            picker.setValue(currentIndex);
        } else {
            picker.setValue(0);
        }
    }

    /**
     * Reads the pickers into the index fields, builds the target from them, shows it on selectView
     * and stores it in courseData. Then it closes the dialog and clears selectionOpen.
     */
    private void onSelectionConfirmed(int courseType, TextView selectView, DialogInterface dialog, int id) {
        if (courseType == CourseType.TIME.ordinal()) {
            hourIndex = firstPicker.getValue();
            minuteIndex = secondPicker.getValue();
            // At hour 0 the minute labels start at 5 and the picker minimum is 1, so the value is
            // one past the label index. Value 3 gives index 2, label 15, i.e. 900,000 ms.
            int minuteOptionIndex = minuteIndex;
            if (hourIndex == 0 && minuteOptionIndex != 0) {
                minuteOptionIndex--;
            }
            // E.g. 2 h with picker value 6 reads label 30, giving 7,200,000 + 1,800,000 =
            // 9,000,000 ms.
            timeMillis = Duration.ofHours(hourIndex).toMillis() + Duration.ofMinutes(Integer.parseInt(minuteOptions[minuteOptionIndex])).toMillis();
            selectView.setText(TimeUtil.formatTime(timeMillis));
            courseData.setTargetTime(timeMillis);
        } else if (courseType == CourseType.DISTANCE.ordinal()) {
            distanceHundredsIndex = thirdPicker.getValue();
            distanceOnesIndex = firstPicker.getValue();
            distanceTenthsIndex = secondPicker.getValue();
            // An all-zero pick falls back to 5 in the ones digit, i.e. 5.0, and moves the picker
            // to match.
            if (distanceHundredsIndex == 0 && distanceOnesIndex == 0 && distanceTenthsIndex == 0) {
                distanceOnesIndex = 5;
                firstPicker.setValue(distanceOnesIndex);
            }
            // Picker values are joined as digits with the third picker first; 4, 2 and 5 give
            // "42.5", which parses to 42.5.
            distanceKm = Double.parseDouble(String.format("%d%d.%d", distanceHundredsIndex, distanceOnesIndex, distanceTenthsIndex));
            selectView.setText(distanceKm + distanceUnitLabel);
            // The field keeps the shown unit, while courseData gets the value passed through
            // LocationUtil.milesToKmFloat when isMileUnit is set.
            courseData.setTargetDistance(isMileUnit ? LocationUtil.milesToKmFloat((float) distanceKm) : distanceKm);
        } else if (courseType == CourseType.STEPS.ordinal()) {
            stepsThousandsIndex = thirdPicker.getValue();
            stepsHundredsIndex = firstPicker.getValue();
            stepsOnesIndex = secondPicker.getValue();
            // Digits are joined and 00 appended, so 1, 2 and 5 give 12500 steps.
            stepsCount = Integer.parseInt(String.valueOf(stepsThousandsIndex) + stepsHundredsIndex + stepsOnesIndex + "00");
            selectView.setText(JsonUtil.formatNumber(stepsCount, true) + TimeUtil.getLocalizedText(this, 1077));
            courseData.setTargetSteps(stepsCount);
        }
        dialog.dismiss();
        selectionOpen = false;
    }

    /**
     * Closes without changing any target or index.
     */
    private void onSelectionNeutral(DialogInterface dialog, int id) {
        dialog.dismiss();
        selectionOpen = false;
    }

    /**
     * The dialog is not cancelable, so Back is handled here. Only an uncanceled release of Back
     * (action 1 is ACTION_UP) closes it and is consumed; other keys return false for default
     * handling.
     */
    private boolean onSelectionKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != 1 || event.isCanceled()) {
            return false;
        }
        dialog.dismiss();
        selectionOpen = false;
        return true;
    }

    /**
     * Builds and shows the picker dialog for the given type. Only distance, time and steps have a
     * layout, so any other type shows nothing.
     */
    private void showSelectionDialog(int courseType, TextView selectView) {
        View dialogView = null;
        if (courseType == CourseType.DISTANCE.ordinal()) {
            dialogView = getLayoutInflater().inflate(R.layout.dlg_distance_select, null);
        } else if (courseType == CourseType.TIME.ordinal()) {
            dialogView = getLayoutInflater().inflate(R.layout.dlg_time_select, null);
        } else if (courseType == CourseType.STEPS.ordinal()) {
            dialogView = getLayoutInflater().inflate(R.layout.dlg_step_select, null);
        }
        if (dialogView != null) {
            TextView tvUnit = dialogView.findViewById(R.id.tvUnit);
            TextView tvDivision = dialogView.findViewById(R.id.tvDivision);
            // The time layout has two pickers, so thirdPicker is neither looked up nor used for
            // time.
            if (courseType != CourseType.TIME.ordinal()) {
                thirdPicker = dialogView.findViewById(R.id.numberPicker3);
            }
            firstPicker = dialogView.findViewById(R.id.numberPicker1);
            secondPicker = dialogView.findViewById(R.id.numberPicker2);

            if (courseType == CourseType.DISTANCE.ordinal()) {
                if (isMileUnit) {
                    distanceUnitLabel = getString(R.string.text_42);
                } else {
                    distanceUnitLabel = getString(R.string.text_41);
                }
                tvUnit.setText(distanceUnitLabel);
                tvDivision.setText(".");
                // Ones and tenths restart as full 0..9 lists before the saved indexes are applied;
                // updatePickers narrows them afterwards.
                distanceOnesOptions = buildOptions(10, 0, 1);
                distanceTenthsOptions = buildOptions(10, 0, 1);
                setupPicker(thirdPicker, distanceHundredsOptions, distanceHundredsIndex);
                setupPicker(firstPicker, distanceOnesOptions, distanceOnesIndex);
                setupPicker(secondPicker, distanceTenthsOptions, distanceTenthsIndex);
            } else if (courseType == CourseType.TIME.ordinal()) {
                tvUnit.setText(": 00");
                tvDivision.setText(":");
                // The minute list is reset to 0..55 so the saved minuteIndex means the same as in
                // restoreTimeIndexes.
                minuteOptions = buildOptions(12, 0, 5);
                setupPicker(firstPicker, hourOptions, hourIndex);
                setupPicker(secondPicker, minuteOptions, minuteIndex);
            } else if (courseType == CourseType.STEPS.ordinal()) {
                // The step count's two fixed trailing zeros appear as the unit text.
                tvUnit.setText("00");
                tvDivision.setVisibility(View.GONE);
                setupPicker(thirdPicker, stepsThousandsOptions, stepsThousandsIndex);
                setupPicker(firstPicker, stepsHundredsOptions, stepsHundredsIndex);
                setupPicker(secondPicker, stepsOnesOptions, stepsOnesIndex);
            }

            // Applies the range limits to the restored values before listeners are attached, so
            // the dialog opens already within limits.
            updatePickers();

            if (courseType != CourseType.TIME.ordinal()) {
                thirdPicker.setOnValueChangedListener(valueChangeListener);
            }
            firstPicker.setOnValueChangedListener(valueChangeListener);
            secondPicker.setOnValueChangedListener(valueChangeListener);

            dialogBuilder = new AlertDialog.Builder(RunningReadyFreeActivity.this);
            String title;
            if (courseType == CourseType.TIME.ordinal()) {
                title = getString(R.string.text_295);
            } else if (courseType == CourseType.STEPS.ordinal()) {
                title = TimeUtil.getLocalizedText(this, 2101);
            } else {
                title = getString(R.string.text_296);
            }
            dialogBuilder.setTitle(title);
            // Not cancelable, so only the two buttons and the Back handler in onSelectionKey close
            // it, and each clears selectionOpen.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setView(dialogView);
            // Captures courseType and selectView so the confirm step updates this page's label.
            dialogBuilder.setPositiveButton(getString(R.string.text_60), (DialogInterface dialog, int id) -> onSelectionConfirmed(courseType, selectView, dialog, id));
            dialogBuilder.setNeutralButton(getString(R.string.text_2), (DialogInterface dialog, int id) -> onSelectionNeutral(dialog, id));
            dialogBuilder.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> onSelectionKey(dialog, keyCode, event));
            selectionDialog = dialogBuilder.create();
            selectionDialog.show();
        }
    }

    // Order of the calls depends on the current min value, so that max never drops below min.
    private void updatePickerValues(NumberPicker picker, String[] values, int currentIndex) {
        if (picker.getMinValue() < values.length - 1) {
            picker.setDisplayedValues(values);
            picker.setMaxValue(values.length - 1);
        } else {
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_running_ready_free;
    }

    /**
     * Loads the intent extras and the saved target. It then builds this type's option arrays,
     * restores picker indexes from the target, and adds the single page item with its current
     * target text.
     */
    @Override
    protected void setData() {
        super.setData();
        Intent intent = getIntent();
        if (intent != null) {
            eventStartTime = intent.getLongExtra(eventStartTimeExtraKey, -1);
            freeRunType = intent.getIntExtra(freeRunCourseExtraKey, 0);
        }
        courseType = courseData.getCourseType();
        timeMillis = courseData.getTargetTime();
        distanceKm = courseData.getTargetDistance();
        // The stored target is converted by LocationUtil.kmToMiles so fields and pickers use the
        // shown unit. onSelectionConfirmed converts it back before storing.
        if (isMileUnit) {
            distanceKm = LocationUtil.kmToMiles(distanceKm);
        }
        stepsCount = courseData.getTargetSteps();

        courseModule = courseData.getCourseModule(planId, freeRunType);
        LogUtil.debug("setData : " + timeMillis + "/" + distanceKm + "/" + stepsCount);
        // Plan ids above 1000 use the plan title; others use the module's localized name.
        if (planId > 1000) {
            setTitle(RundayUtil.getPlanTitle(this, planId, courseId, false));
        } else {
            setTitle(TimeUtil.getLocalizedText(context, courseModule.getT_Name()));
        }
        // Falls back to img_run_free when the module has no icon; the dim drawable is looked up
        // under the same name plus _dim.
        String iconName = courseModule.getT_Icon() == null ? "img_run_free" : courseModule.getT_Icon();
        Drawable imageDrawable = TimeUtil.getDrawableByName(this, iconName);
        Drawable imageDimDrawable = TimeUtil.getDrawableByName(this, iconName + "_dim");
        if (courseType == CourseType.TIME.ordinal()) {
            hourOptions = buildOptions(13, 0, 1);
            minuteOptions = buildOptions(12, 0, 5);
            restoreTimeIndexes();
            menuItems.add(new FragmentMenuItem(getString(R.string.text_603), getTimeText(), imageDrawable, imageDimDrawable));
        } else if (courseType == CourseType.DISTANCE.ordinal()) {
            // The leading digit runs 0..3 in miles or 0..5 in km, matching the caps in
            // updatePickers.
            distanceHundredsOptions = buildOptions(isMileUnit ? 4 : 6, 0, 1);
            distanceOnesOptions = buildOptions(10, 0, 1);
            distanceTenthsOptions = buildOptions(10, 0, 1);
            restoreDistanceIndexes();
            menuItems.add(new FragmentMenuItem(getString(R.string.text_603), getDistanceText(), imageDrawable, imageDimDrawable));
            // A distance target forces the outdoor exercise type and location use in setting_pref,
            // and sets useLocation for this screen.
            pm.putInt("setting_pref", getString(R.string.setting_exercise_type), RunEnum.ExerciseType.OUTDOOR.getValue());
            pm.putBoolean("setting_pref", getString(R.string.setting_location_use), true);
            useLocation = true;
        } else if (courseType == CourseType.STEPS.ordinal()) {
            stepsThousandsOptions = buildOptions(10, 0, 1);
            stepsHundredsOptions = buildOptions(10, 0, 1);
            stepsOnesOptions = buildOptions(10, 0, 1);
            restoreStepsIndexes();
            menuItems.add(new FragmentMenuItem(getString(R.string.text_603), getStepsText(), imageDrawable, imageDimDrawable));
        } else {
            // FREE has no target, so the page gets empty selection text and a walk or run label
            // chosen by freeRunType.
            if (freeRunType == RunEnum.FreeRunType.FREE_WALK.getValue()) {
                menuItems.add(new FragmentMenuItem(getString(R.string.text_2092), "", imageDrawable, imageDimDrawable));
            } else {
                menuItems.add(new FragmentMenuItem(getString(R.string.text_604), "", imageDrawable, imageDimDrawable));
            }
        }
    }

    /**
     * Binds the pager to a new adapter and picks the tip text by course type and freeRunType.
     * Where a tip string contains {36}, it is replaced with 1km or 1mile.
     */
    @Override
    protected void initViews(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.vpFreeRun);
        tipView = v.findViewById(R.id.tvTip);

        RunSetPagerAdapter adapter = new RunSetPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);

        if (courseType == CourseType.TIME.ordinal()) {
            if (freeRunType == RunEnum.FreeRunType.FREE_WALK_TIME.getValue()) {
                tipView.setText(getText(R.string.text_2096).toString());
            } else {
                tipView.setText(getText(R.string.text_100179));
            }
        } else if (courseType == CourseType.DISTANCE.ordinal()) {
            // Distance targets need location, so location options are set and location is prepared
            // as soon as the screen is built.
            exerciseHelper.setLocationOptions(false, true);
            exerciseHelper.prepareLocation();
            if (freeRunType == RunEnum.FreeRunType.FREE_WALK_DISTANCE.getValue()) {
                tipView.setText(getText(R.string.text_2098).toString().replace("{36}", (!isMileUnit) ? "1km" : "1mile"));

            } else {
                tipView.setText(getText(R.string.text_100180).toString().replace("{36}", (!isMileUnit) ? "1km" : "1mile"));
            }
        } else if (courseType == CourseType.STEPS.ordinal()) {
            tipView.setText(getText(R.string.text_2100).toString());
        } else {
            if (freeRunType == RunEnum.FreeRunType.FREE_WALK.getValue()) {
                tipView.setText(getText(R.string.text_2093).toString());
            } else {
                tipView.setText(getText(R.string.text_100178).toString().replace("{36}", (!isMileUnit) ? "1km" : "1mile"));
            }
        }
    }

    /**
     * Saves the choice first, then starts only if the course is FREE or its target is above 0. An
     * unset target is -1, fails the check, and shows the not-ready popup instead.
     */
    @Override
    protected void startExercise() {
        saveSelection();

        LogUtil.debug("startExercise courseId : " + courseId);
        if (courseType == CourseType.FREE.ordinal() ||
                (courseType == CourseType.TIME.ordinal() && timeMillis > 0) ||
                (courseType == CourseType.DISTANCE.ordinal() && distanceKm > 0)
                || (courseType == CourseType.STEPS.ordinal() && stepsCount > 0)) {
            logStartButton();

            callRunningActivity(true);
        } else {
            showNotReadyPopup();
        }
    }

    /**
     * Stores planId and courseId in courseData and under user_pref, and has exerciseHelper save
     * the course. It also stores eventStartTime, which is -1 when the intent carried none.
     */
    private void saveSelection() {
        LogUtil.debug("courseId : " + courseId);
        courseData.setPlanId(planId);
        pm.putInt("user_pref", getString(R.string.user_select_plan), planId);
        courseData.setCourseId(courseId);
        pm.putInt("user_pref", getString(R.string.user_select_course), courseId);

        exerciseHelper.saveCourseSelection();
        pm.putLong("user_pref", "user_select_eventStartTime", eventStartTime);
    }

    /**
     * Builds an analytics label from planId (98, 99 and 1099 have names; others give an empty
     * prefix) plus a type suffix. Time adds seconds, so 30 min adds 1800; distance adds the
     * shown-unit value × 1000; steps add the count.
     */
    private void logStartButton() {
        String logString = switch (planId) {
            case 98 -> "자유걷기";
            case 99 -> "자유달리기";
            case 1099 -> "제휴사_이벤트_달리기모임";
            default -> "";
        };

        if (courseType == CourseType.TIME.ordinal()) {
            logString += ("_시간_" + (int) (timeMillis / 1000));
        } else if (courseType == CourseType.DISTANCE.ordinal()) {
            logString += ("_거리_" + (int) (distanceKm * 1000));
        } else if (courseType == CourseType.STEPS.ordinal()) {
            logString += ("_걸음_" + stepsCount);
        }
        AnalyticsLogger.logEvent("버튼선택", logString);
    }

    /**
     * Shows dialog 54 from popupManager; both button callbacks only run the default handling.
     */
    private void showNotReadyPopup() {
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(@NonNull AlertDialog dlg) {
                super.onPositive(dlg);
            }

            @Override
            public void onNegative(@NonNull AlertDialog dlg) {
                super.onNegative(dlg);
            }
        };

        popupManager.createDialog(54, callback, null).show();
    }
}
