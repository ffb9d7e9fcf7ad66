/*
 * Sets up the pre-run screen for a free run, which an int extra selects as plain, timed, distance
 * or challenge, and starts the run from it. setData reads the run type and the current targets
 * from courseData, builds paired value and label tables for time and distance, and finds the index
 * of each target. initViews then uses runType to fill a one-page pager, the tip text and the start
 * button. Tapping the page's value text builds and shows a NumberPicker dialog whose OK button
 * writes the picked target back into courseData. The start button goes indoor, reports GPS off, or
 * calls startExercise, which stores the plan and course types in preferences before launching the
 * run.
 */
package com.lorrario.rundayfree.ui.plan.ready.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.guide.helper.ChallengeGuideHelper;
import com.lorrario.rundayfree.ui.common.item.FragmentMenuItem;
import com.lorrario.rundayfree.ui.common.view.component.PagerIconProvider;
import com.lorrario.rundayfree.ui.plan.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.plan.ready.component.PlanReadySettingItemView;
import com.lorrario.rundayfree.util.EventTitleUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.NetworkUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.view.common.listener.ClickCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FreeReadyActivity extends BaseReadyActivity {
	/**
	 * Intent extra key carrying the FreeRunType as its ordinal int; setData falls back to FREE
	 * when it is absent.
	 */
	public static String extraFreeRunType = "extra_free_run_type";
	/**
	 * Intent extra key for a long start time, read with -1 as the default and stored by
	 * saveSelection under user_select_eventStartTime.
	 */
	public static String extraEventStartTime = "extra_event_start_time";
	/**
	 * Index into timeValues of the chosen target, or -1 while no table entry matches it.
	 */
	int timeIndex = -1;
	/**
	 * Index into distanceValues, or -1 while no entry matches; startExercise also checks it to
	 * decide whether a distance target exists.
	 */
	int distanceIndex = -1;
	/**
	 * Target time in milliseconds, negative when none; it comes from courseData in setData and
	 * from the picker on OK.
	 */
	long selectedTime = -1;
	float selectedDistance = -1;
	/**
	 * Stops a second picker dialog from opening; the click handler sets it and each of the
	 * dialog's three close paths clears it.
	 */
	boolean dialogShowing = false;
	/**
	 * Unit suffix appended to picked distances, refreshed each time the picker dialog is built.
	 */
	String unitLabel = "";

	FreeRunType runType;
	List<FragmentMenuItem> menuItems;
	ViewPager pager;
	long eventStartTime;
	Button startButton;
	TextView tipView;
	PlanReadySettingItemView settingItemView;
	AlertDialog.Builder dialogBuilder;
	/**
	 * The NumberPicker's own text field, read on OK to get the label currently shown.
	 */
	EditText inputEdit;
	/**
	 * Dialog last built by showNumberPickerDialog; the page click handler shows it right after
	 * building it.
	 */
	AlertDialog dialog;

	/**
	 * timeValues and timeLabels are parallel: timeLabels[i] is the text shown for timeValues[i],
	 * and the distance arrays pair the same way.
	 */
	long[] timeValues;
	String[] timeLabels;
	float[] distanceValues;
	String[] distanceLabels;

	// 0.1 to 50.0 in steps of 0.1
	private float[] buildDistanceValues() {
		// 500 steps of 0.1 run from 0.1 up to about 50.0; repeated float addition accumulates
		// rounding error, so entries only lie near their one-decimal values.
		float[] values = new float[500];
		float v = 0.1f;

		for(int i = 0; i < values.length; i++) {
			values[i] = v;
			v += 0.1f;
		}

		return  values;
	}

	private String[] buildDistanceLabels() {
		// The assignment inside the size expression also fills distanceValues, so this must run
		// before selectDistanceIndex or the picker uses that array.
		String[] labels = new String[(distanceValues = buildDistanceValues()).length];

		for(int i = 0; i < distanceValues.length; i++) {
			// Formats with the default locale, so the decimal separator follows the device, unlike
			// the Locale.US strings used for parsing.
			labels[i] = String.format("%.1f", distanceValues[i]);
		}

		return labels;
	}

	// 5 minute steps in milliseconds, up to 12 hours
	private long[] buildTimeValues() {
		// 144 steps of 300,000 ms: the first entry is 5 minutes and the last is 43,200,000 ms,
		// which is 12 hours.
		long[] values = new long[144];
		long v = 5 * 60 * 1000;

		for(int i = 0; i < values.length; i++) {
			values[i] = v;
			v += 5 * 60 * 1000;
		}

		return values;
	}

	private String[] buildTimeLabels() {
		// As with distances, the size expression fills timeValues as a side effect.
		String[] labels = new String[(timeValues = buildTimeValues()).length];

		for(int i = 0; i < timeValues.length; i++) {
			labels[i] = NetworkUtil.formatTimeLabel(timeValues[i]);
		}

		return labels;
	}

	private void selectDistanceIndex() {
		if(selectedDistance > -1) {
			for(int i = 0; i < distanceValues.length; i++) {
				// Rounding through a Locale.US one-decimal string turns an entry carrying
				// accumulated error into the same float that parsing its label gives, so the exact
				// comparison can match; Locale.US keeps the '.' separator that parseFloat expects.
				String s = String.format(Locale.US, "%.1f", distanceValues[i]);
				float sf = Float.parseFloat(s);
				if(sf == selectedDistance) {
					distanceIndex = i;
					break;
				}
				else if(distanceValues[i] > selectedDistance) {
					break;
				}
			}
		}
	}

	private void selectTimeIndex() {
		if(selectedTime > -1) {
			for(int i = 0; i < timeValues.length; i++) {

				// Exact match only: 7 minutes (420,000 ms) falls between the 5- and 10-minute
				// entries and leaves timeIndex at -1.
				if(timeValues[i] == selectedTime) {
					timeIndex = i;
					break;
				}
				else if(timeValues[i] > selectedTime) {
					break;
				}
			}
		}
	}

	private void saveSelection() {
		// A challenge gets plan 101 and keeps its current courseType; the other types get plan 99
		// and course 1000 + ordinal + 1, so FREE is 1001, FREE_TIME 1002 and FREE_DISTANCE 1003.
		if(runType == FreeRunType.FREE_CHALLENGE) {
			planType = 101;
		}
		else {
			planType = 99;
			courseType = ((runType.ordinal() + 1) + 1000);
		}

		// Each value goes both to courseData and to the user_pref preferences; startExercise then
		// branches on the same fields.
		courseData.setPlanType(planType);
		pm.putInt("user_pref", getString(R.string.user_select_plan), planType);

		courseData.setCourseType(courseType);
		pm.putInt("user_pref", getString(R.string.user_select_course), courseType);

		settingItemView.saveSettings();
	    pm.putLong("user_pref", "user_select_eventStartTime", eventStartTime);
	}

	private void initViews() {
		pager = findViewById(R.id.run_set_free_select_pager);
		PagerAdapter adapter = new RunSetPagerAdapter();
		pager.setAdapter(adapter);
		// With a single page, this limit keeps that page and its listeners alive.
		pager.setOffscreenPageLimit(3);

		settingItemView = ((PlanReadySettingItemView)findViewById(R.id.PlanReadySettingItemView));
		tipView = ((TextView)findViewById(R.id.tvTip));
		startButton = ((Button)findViewById(R.id.run_set_free_start_bt));

		if(runType == FreeRunType.FREE_TIME) {
			tipView.setText(getText(R.string.text_100179));
		}
		else if(runType == FreeRunType.FREE_DISTANCE) {
			// The tip text carries a {36} placeholder that becomes the unit distance, 1km or
			// 1mile.
			tipView.setText(getText(R.string.text_100180).toString().replace("{36}", !useMile?"1km":"1mile"));
			// Distance runs restrict the setting view's options, and updateOptions applies the
			// change.
			settingItemView.setOptions(false, true);
			settingItemView.updateOptions();
		}
		else if(runType == FreeRunType.FREE_CHALLENGE) {
			tipView.setText(getText(R.string.text_7364));
			settingItemView.setOptions(false, true);
			settingItemView.updateOptions();

		}
		else {
			tipView.setText(getText(R.string.text_100178).toString().replace("{36}", !useMile?"1km":"1mile"));
		}

		startButton.setOnClickListener(new ClickCallback() {
			@Override
			public void onClicked(View v) {
				// Indoor runs skip the location check entirely; outdoor runs start only when the
				// GPS provider is on, otherwise onGpsDisabled takes over.
				if (settingItemView.getExerciseType() == ExerciseType.INDOOR.getValue()) {
					//실내러닝
					startIndoorExercise();
				} else {
					LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						onGpsDisabled();
					} else {
						startExercise();
					}
				}
			}
		});
	}

	private void showNoGpsDialog() {
		// Shows popup 54 from popupManager; both buttons only run the default callback behaviour.
		popupManager.createDialog(54, new MaterialDialog.ButtonCallback() {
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

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected int setLayout() {
		return R.layout.set_free_run_act;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(true);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the list makes the pager adapter's getCount report 0 afterwards.
		menuItems = null;
		pager = null;
		distanceValues = null;
		timeValues = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.guide :
			// The guide shown depends on the current planType.
			ChallengeGuideHelper.showGuide(getContext(),popupManager,planType);
			break;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		settingItemView.resume();
	}

	@Override
	protected void setData() {
		super.setData();
		Intent intent = getIntent();

		if(intent == null) {
			finish();
		}

		// Stays -1 when the intent has no start time.
		eventStartTime =  intent.getLongExtra(extraEventStartTime, -1);

		Resources r = getResources();
		selectedTime = courseData.getTargetTime();
		selectedDistance = courseData.getTargetDistance();

		// courseData keeps kilometres; in mile mode the target is converted so labels and
		// selectDistanceIndex work in the displayed unit.
		if(useMile) {
			selectedDistance = LocationUtil.kmToMile(selectedDistance);
		}

		// Negative targets show placeholder text instead, and a set distance gets the unit suffix,
		// so 5.0 becomes "5.0" plus the km or mile label.
		String strTime = NetworkUtil.formatTime(selectedTime);
		String strDistance = String.format("%.1f", selectedDistance);

		String lbl = useMile?getString(R.string.text_42):getString(R.string.text_41);

		if(selectedTime < 0) {
			strTime = getString(R.string.text_295);
		}

		if(selectedDistance < 0) {
			strDistance = getString(R.string.text_296);
		}
		else {
			strDistance += lbl;
		}

		// Each branch below adds exactly one item, so the pager always has a single page.
		menuItems = new ArrayList<>();
		
		// Compared by ordinal; an absent or unknown value falls to the FREE branch.
		int t = intent.getIntExtra(extraFreeRunType, FreeRunType.FREE.ordinal());

		if(t == FreeRunType.FREE_TIME.ordinal()) {
			runType = FreeRunType.FREE_TIME;

			setTitle(R.string.text_293);
			menuItems.add(new FragmentMenuItem(getString(R.string.text_603), strTime, r.getDrawable(R.drawable.img_run_time), r.getDrawable(R.drawable.img_run_time_dim)));
		}
		else if(t == FreeRunType.FREE_DISTANCE.ordinal()) {
			runType = FreeRunType.FREE_DISTANCE;

			setTitle(R.string.text_294);
			menuItems.add(new FragmentMenuItem(getString(R.string.text_603), strDistance, r.getDrawable(R.drawable.img_run_distance), r.getDrawable(R.drawable.img_run_distance_dim)));
			// Distance runs force outdoor exercise with location on, in both the setting
			// preferences and the useLocation field.
			pm.putInt("setting_pref", getString(R.string.setting_exercise_type), ExerciseType.OUTDOOR.getValue());
			pm.putBoolean("setting_pref", getString(R.string.setting_location_use) , true);
			useLocation = true;
		}else if(t == FreeRunType.FREE_CHALLENGE.ordinal()) {
			runType = FreeRunType.FREE_CHALLENGE;

			// The challenge title comes from planType rather than a fixed string.
			setTitle(EventTitleUtil.getTitle(getContext(),planType));
			menuItems.add(new FragmentMenuItem(getString(R.string.text_7363), "", r.getDrawable(R.drawable.img_run_free), r.getDrawable(R.drawable.img_run_free_dim)));
			pm.putInt("setting_pref", getString(R.string.setting_exercise_type), ExerciseType.OUTDOOR.getValue());
			pm.putBoolean("setting_pref", getString(R.string.setting_location_use) , true);
			useLocation = true;
		}else {
			runType = FreeRunType.FREE;

			setTitle(R.string.text_292);
			menuItems.add(new FragmentMenuItem(getString(R.string.text_604), "", r.getDrawable(R.drawable.img_run_free), r.getDrawable(R.drawable.img_run_free_dim)));
		}

		// The label builders also fill the value arrays, so they must run before the index
		// searches.
		timeLabels = buildTimeLabels();
		distanceLabels = buildDistanceLabels();
		selectTimeIndex();
		selectDistanceIndex();
	}

	@Override
	protected void startExercise() {
		// Saved first so that courseType and planType reflect runType; courseType 1001 is checked
		// before planType 101.
		saveSelection();

		if(courseType == 1001) {
			callRunningActivity(true);
			AnalyticsTracker.logEvent("버튼선택","자유달리기");
		}
		else if(planType == 101) {
			callRunningActivity(true);
			AnalyticsTracker.logEvent("버튼선택","챌린지달리기");
		}
		else if(courseType == 1002) {
			// A timed run needs a target: with neither a table index nor a positive selectedTime,
			// popup 54 appears instead of the run.
			if(timeIndex < 0 && selectedTime <= 0) {
				showNoGpsDialog();
			}
			else {
				// Logs the target in seconds, so 30 minutes (1,800,000 ms) logs as 1800.
				AnalyticsTracker.logEvent("버튼선택","자유달리기_시간_" + (int)(selectedTime / 1000));
				callRunningActivity(true);
			}
		}
		else if(courseType == 1003) {
			// The negated comparison also treats NaN as no target.
			if(distanceIndex < 0 && !(selectedDistance > 0)) {
				showNoGpsDialog();
			}
			else {
				// Logs the distance times 1000, so 5.0 logs as 5000.
				AnalyticsTracker.logEvent("버튼선택","자유달리기_거리_" + (int)(selectedDistance * 1000));
				callRunningActivity(true);
			}
		}
	}

	/**
	 * Builds, but does not show, a one-column picker for mode 1 (time) or 2 (distance), where mode
	 * is the run type ordinal; v is the page text updated on OK.
	 */
	private void showNumberPickerDialog(final int mode, final TextView v) {
		View body = getLayoutInflater().inflate(R.layout.number_select_dialog, null);
		TextView decimalTextView = (TextView)body.findViewById(R.id.decimal_tv);
		TextView unitTextView = (TextView)body.findViewById(R.id.unit_tv);
		if(useMile) {
			unitLabel = getString(R.string.text_42);
		}
		else {
			unitLabel = getString(R.string.text_41);
		}
		// Time labels are already formatted, so the unit text stays blank in mode 1.
		unitTextView.setText(mode == 1?"":unitLabel);
		NumberPicker big = (NumberPicker)body.findViewById(R.id.big_numberPicker);
		NumberPicker small = (NumberPicker)body.findViewById(R.id.small_numberPicker);

		decimalTextView.setVisibility(View.GONE);
		big.setVisibility(View.GONE);
		EditText edit;

		// the picker's inner text field holds the displayed value
		for(int i = 0; i < small.getChildCount(); i++) {
			View c = small.getChildAt(i);

			if(c instanceof EditText) {
				edit = (EditText)c;
				inputEdit = edit;
				break;
			}
		}

		// The field is only read, never typed into, so values change only by scrolling.
		inputEdit.setFocusable(false);
		inputEdit.setEnabled(false);
		inputEdit.setClickable(false);

		if(mode == 1) {
			small.setDisplayedValues(timeLabels);
			small.setMaxValue(timeLabels.length - 1);
			small.setMinValue(0);

			// Index 0 and -1 both start the wheel at the first entry.
			if(timeIndex > 0) {
				small.setValue(timeIndex);
			}
			else {
				small.setValue(0);
			}
		}
		else if(mode == 2) {
			small.setDisplayedValues(distanceLabels);
			small.setMaxValue(distanceLabels.length - 1);
			small.setMinValue(0);

			if(distanceIndex > 0) {
				small.setValue(distanceIndex);
			}
			else {
				small.setValue(0);
			}
		}

		// Without wrapping, the wheel cannot jump from 12 hours back to 5 minutes.
		small.setWrapSelectorWheel(false);
		small.setClickable(false);
		small.setEnabled(true);
		small.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			}
		});

		dialogBuilder = new AlertDialog.Builder(this);
		String sTitle = getString(mode == 1?R.string.text_295:R.string.text_296);
		dialogBuilder.setTitle(sTitle);
		// Touching outside cannot close the dialog; back is handled by the key listener so
		// dialogShowing gets reset.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setView(body);
		dialogBuilder.setPositiveButton(getString(R.string.text_60), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(mode == 1) {
					 String s = inputEdit.getText().toString();

					// Empty text leaves every target unchanged while the dialog still closes.
					if(!StringUtil.isEmpty(s)) {
						v.setText(s);
						timeIndex = small.getValue();
						selectedTime = timeValues[timeIndex];
						courseData.setTargetTime(selectedTime);
						LogUtil.log("time value : " + timeIndex + "/" + timeValues[timeIndex]);
					}
				}
				else if(mode == 2) {
					String s = inputEdit.getText().toString();

					if(!StringUtil.isEmpty(s)) {
						v.setText(s + unitLabel);
						distanceIndex = small.getValue();
						// Rounded as in selectDistanceIndex; in mile mode the pick is miles and is
						// converted to kilometres before storing, so index 49 gives 5.0 miles,
						// stored as mileToKm(5.0).
						float f = Float.parseFloat(String.format(Locale.US, "%.1f", distanceValues[distanceIndex]));
						selectedDistance = f;
						if(useMile) {
							selectedDistance = LocationUtil.mileToKm(f);
						}
						courseData.setTargetDistance(selectedDistance);
						LogUtil.log("distance value : " + distanceIndex + "/" + selectedDistance);
					}

				}

				dialog.dismiss();
				dialogShowing = false;
			}
		});

		dialogBuilder.setNeutralButton(getString(R.string.text_2), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialogShowing = false;
			}
		});

		dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acts only on the release of an uncanceled back press, so the key-down event
				// passes through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
					dialog.dismiss();
					dialogShowing = false;
					return true;
				}
				return false;
			}
		});

		dialog = dialogBuilder.create();
	}

	/**
	 * Ordinals act as the intent extra value, the picker mode (1 time, 2 distance) and the course
	 * type offset, so reordering changes all three.
	 */
	public enum FreeRunType {
		FREE,
		FREE_TIME,
		FREE_DISTANCE,
		FREE_CHALLENGE
	}

	class RunSetPagerAdapter extends PagerAdapter implements PagerIconProvider {
		private LayoutInflater inflater;

		@Override
		public int getIconId2(int position) {
			return menuItems.get(position).getIconId();
		}

		public RunSetPagerAdapter() {
			inflater = LayoutInflater.from(FreeReadyActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// Reports 0 when menuItems is null, as after onDestroy.
			return menuItems == null? 0 : menuItems.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return menuItems.get(position).getName();
		}

		@Override
		public Object instantiateItem(final View container, int position) {
			// This overload casts the container to ViewPager, adds the page at index 0 and returns
			// the view itself as the page key.
			View view = inflater.inflate(R.layout.run_set_item, null);
			final FragmentMenuItem item = menuItems.get(position);

			((TextView) view.findViewById(R.id.run_set_item_title_tv)).setText(item.getName());
			((ImageView) view.findViewById(R.id.run_set_item_free_iv)).setImageDrawable(item.getOnIcon());

			LinearLayout settingLl = ((LinearLayout)view.findViewById(R.id.run_set_setting_item_ll));
			final TextView selectTitle = ((TextView) view.findViewById(R.id.run_set_item_title_select_tv));
			// Shows the formatted target or its placeholder as the tappable value.
			selectTitle.setText(item.getFragment_name());
			selectTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// A new dialog is built on every accepted tap; the flag stops taps from
					// stacking dialogs.
					if(!dialogShowing) {
						showNumberPickerDialog(runType.ordinal(), selectTitle);
						dialog.show();
						dialogShowing = true;
					}
				}
			});

			// Plain and challenge runs have no target to set, so their setting row is hidden.
			if(runType == FreeRunType.FREE || runType == FreeRunType.FREE_CHALLENGE) {
				settingLl.setVisibility(View.GONE);
			}else {
				settingLl.setVisibility(View.VISIBLE);
			}

			((ViewPager) container).addView(view, 0);

			return view;
		}

		@Override
		public String getTitle(int position) {
			return null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the view as its key.
			return view == object;
		}
	}
}
