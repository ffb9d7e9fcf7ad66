/*
 * Shows the ready screen for a long-distance run: the course module supplies the title and target
 * time. A pace-section picker lets the user choose one entry from a mile or km string array. The
 * chosen index is kept in mSelectedPace and saved to preferences, so bindViews restores it on the
 * next visit. The dialog works with 1-based picker values and converts them back to the 0-based
 * array index on confirm.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.util.TimeUtil;

/**
 * 장거리 달리기 준비 화면
 */
public class RunningReadyLsdActivity extends BaseExerciseActivity {
	private CourseModule mCourse;
	/**
	 * Filled in bindViews from the mile or km array and indexed by both setPaceSection and the
	 * picker dialog.
	 */
	private String mPaceNames[];

	/**
	 * A 0-based index into mPaceNames.
	 */
	private int mSelectedPace;

	// 페이스 설정 정보 뷰
	private TextView mPaceValueView;
	private TextView mPaceUnitView;
	private FrameLayout mPaceLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.view_running_ready_lsd;
	}

	@Override
	protected void bindViews(View v) {
		mPaceValueView = (TextView)v.findViewById(R.id.tvPaceValue);
		mPaceUnitView = (TextView)v.findViewById(R.id.tvPaceUnit);
		mPaceLayout = (FrameLayout)v.findViewById(R.id.flPace);

		// pace section title
		mPaceUnitView.setText(getText(R.string.text_609).toString().replace("{36}", isMile ? "1mile" : "1km"));

		// pace section array
		if(isMile) {
			mPaceNames = getResources().getStringArray(R.array.lsd_pace_mile);
		} else {
			mPaceNames = getResources().getStringArray(R.array.lsd_pace_km);
		}

		// pace select listener
		mPaceLayout.setOnClickListener(v1 -> onPaceClick(v1));
		// reload save state
		setPaceSection(pm.getInt("setting_pref", getString(R.string.setting_pace_section), 0));
	}

	@Override
	protected void setData() {
		super.setData();

		mCourse = courseData.getCourseModule();

		// set title
		setTitle(TimeUtil.getDisplayName(this, mCourse.getT_Name()));

		// set time value
		long time = mCourse.getT_Time() * 1000;
		// T_Time is multiplied by 1000 before formatTime; for example, 3600 becomes 3,600,000.
		setValueText(TimeUtil.formatTime(time));

		// set value unit
		setValueTitle(getString(R.string.text_611));
	}

	@Override
	protected void startExercise() {
		mRunningManager.prepareExercise();
		// This screen passes false, whereas the challenge screen passes true.
		callRunningActivity(false);
	}

	private void onPaceClick(View v) {
		// 구간 설정 다이얼로그 표시
		showPaceDialog();
	}

	private void onPaceConfirmed(NumberPicker picker, DialogInterface dialog, int value) {
		// Picker values run from 1 to n, so subtracting 1 gives the array index. For example,
		// picking 3 selects mPaceNames[2].
		setPaceSection(picker.getValue() - 1);
	}

	private void setPaceSection(int pace) {
		mSelectedPace = pace;
		// pace must be a valid index into mPaceNames. The value is also written to preferences for
		// the next visit.
		mPaceValueView.setText(mPaceNames[pace]);

		// 마지막 설정 정보 저장
		pm.putInt("setting_pref", getString(R.string.setting_pace_section),
				pace);
	}

	/**
	 * 페이스 구간 선택 다이얼로그 표시
	 *           numberPicker.setValue();값은 String value의 0이 아닌 1~n까지 설정 처리됨.
	 */
	private void showPaceDialog() {
		NumberPicker numberPicker = new NumberPicker(getActivity());
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(mPaceNames.length);
		numberPicker.setDisplayedValues(mPaceNames);
		// The 0-based index is shifted up by one to fit the picker's 1-to-n range.
		numberPicker.setValue(mSelectedPace + 1); // 1~n까지
		// value text change 방지하도록 설정
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.text_142)
				.setPositiveButton(R.string.text_1,
						(dialog, which) -> onPaceConfirmed(numberPicker, dialog, which))
				.setNegativeButton(R.string.text_2, null)
				.setView(numberPicker);
		builder.show();
	}
}
