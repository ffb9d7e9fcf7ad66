/*
 * Pre-run screen for a course with a fixed duration and a selectable pace. setData shows the
 * current course's name and duration. addContentView loads pace labels for the chosen distance
 * unit and restores the saved pace index from preferences. Tapping the pace area opens a
 * NumberPicker dialog, and its choice goes through savePace, which keeps selectedPaceIndex, the
 * label and the preference in step.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;

public class RunningReadyLsdActivity extends BaseReadyActivity {

	private TextView paceValueView;
	private TextView paceUnitView;
	private FrameLayout paceLayout;
	private String[] paceOptions;
	private CourseModule course;
	private int selectedPaceIndex;

	@Override
	protected void startExercise() {
		settingList.saveSettings();
		callRunningActivity(false);
	}

	@Override
	protected void addContentView(View root) {
		paceValueView = root.findViewById(R.id.tvPaceValue);
		paceUnitView = root.findViewById(R.id.tvPaceUnit);
		paceLayout = root.findViewById(R.id.flPace);

		// Fills the {36} placeholder with "1mile" or "1km" according to the distance unit.
		paceUnitView.setText(getText(R.string.text_609).toString().replace("{36}", distanceUnitMile ? "1mile" : "1km"));
		if (distanceUnitMile) {
			paceOptions = getResources().getStringArray(R.array.lsd_pace_mile);
		} else {
			paceOptions = getResources().getStringArray(R.array.lsd_pace_km);
		}

		paceLayout.setOnClickListener(this::onPaceClick);

		// Defaults to index 0, the first option. savePace also writes the value back to the
		// preference.
		int savedPace = pm.getInt("setting_pref", getString(R.string.setting_pace_section), 0);
		savePace(savedPace);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.view_running_ready_lsd;
	}

	@Override
	protected void setData() {
		super.setData();
		course = courseData.getCurrentCourse();
		setTitle(AppUtilKt.getLocalizedText(this, course.getT_Name()));

		// 시간 관련 정보 설정
		long time = course.getT_Time() * 1000;
		String timeStr = AppUtil.formatDuration(time);
		setMainValue(timeStr);
		setValueTitle(AppUtilKt.getLocalizedText(this, 611));

	}

	private void onPaceClick(View view) {
		showPacePicker();
	}

	/**
	 * paceValue is a zero-based index and must fall inside paceOptions, or the array read throws.
	 */
	private void savePace(int paceValue) {
		this.selectedPaceIndex = paceValue;
		paceValueView.setText(paceOptions[paceValue]);
		pm.putInt("setting_pref", getString(R.string.setting_pace_section), paceValue);
	}

	private void showPacePicker() {
		NumberPicker picker = new NumberPicker(getActivity());
		// The picker is one-based, so index 2 is shown as value 3, and onPaceSelected subtracts 1
		// again.
		picker.setMinValue(1);
		picker.setMaxValue(paceOptions.length);
		picker.setDisplayedValues(paceOptions);
		picker.setValue(selectedPaceIndex + 1);
		// Blocks the picker's text field so a value can only be chosen by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setTitle(AppUtilKt.getLocalizedText(getActivity(), 142));
		alertBuilder.setPositiveButton(R.string.text_1, (dialogInterface, i) -> onPaceSelected(picker, dialogInterface, i));
		// Passing null makes the negative button just close the dialog, keeping the current index.
		alertBuilder.setNegativeButton(R.string.text_2, null);
		alertBuilder.setView(picker);
		alertBuilder.show();
	}

	private void onPaceSelected(NumberPicker numberPicker, DialogInterface dialogInterface, int i) {
		savePace(numberPicker.getValue() - 1);
	}
}
