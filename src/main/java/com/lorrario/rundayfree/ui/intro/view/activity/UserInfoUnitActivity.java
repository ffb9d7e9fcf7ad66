/*
 * Lets the user pick distance, pace and body units during setup, then opens the profile screen.
 * setData resets all three unit preferences to locale defaults and keeps them in fields. initViews
 * builds two radio buttons per group in code, adding each group's default option first and
 * checking it. The OK button reads the checked ids, writes "0" for km, pace or metric and "1"
 * otherwise, and starts UserInfoProfileActivity without finishing this screen.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;

import listener.SingleClickListener;

public class UserInfoUnitActivity extends BaseActivity {
	RadioGroup distanceGroup, paceGroup, bodyGroup;
	Button okButton;

	/**
	 * Locale defaults set by loadUnitDefaults. They only order and pre-check the buttons; the
	 * choice that is saved comes from the radio groups.
	 */
	boolean isMetricBody;
	boolean isKmDistance;
	boolean isPacePace;

	/**
	 * Adds the default option of each pair first. Each button has zero width and weight one, so
	 * the pair shares the row equally.
	 */
	private void addUnitButtons() {
		if (isKmDistance) {
			distanceGroup.addView(createUnitButton(R.id.rbKm, getString(R.string.text_41)));
			distanceGroup.addView(createUnitButton(R.id.rbMile, getString(R.string.text_42)));
		} else {
			distanceGroup.addView(createUnitButton(R.id.rbMile, getString(R.string.text_42)));
			distanceGroup.addView(createUnitButton(R.id.rbKm, getString(R.string.text_41)));
		}

		if (isPacePace) {
			paceGroup.addView(createUnitButton(R.id.rbPace, getString(R.string.text_142)));
			paceGroup.addView(createUnitButton(R.id.rbKmH, getString(R.string.text_196)));
		} else {
			paceGroup.addView(createUnitButton(R.id.rbKmH, getString(R.string.text_196)));
			paceGroup.addView(createUnitButton(R.id.rbPace, getString(R.string.text_142)));
		}

		if (isMetricBody) {
			bodyGroup.addView(createUnitButton(R.id.rbMetric, getString(R.string.text_550)));
			bodyGroup.addView(createUnitButton(R.id.rbYardPound, getString(R.string.text_549)));

		} else {
			bodyGroup.addView(createUnitButton(R.id.rbYardPound, getString(R.string.text_549)));
			bodyGroup.addView(createUnitButton(R.id.rbMetric, getString(R.string.text_550)));
		}
	}

	/**
	 * The id must match those used in checkCurrentUnits and the OK handler, which look the buttons
	 * up by id.
	 */
	private View createUnitButton(int id, String text) {
		RadioButton btn = new RadioButton(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.user_info_unit_radiobutton_height), 1);

		btn.setLayoutParams(param);
		btn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_selector_switch));
		btn.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_text_switch));
		btn.setButtonDrawable(null);
		btn.setGravity(Gravity.CENTER);
		btn.setText(text);
		btn.setId(id);

		return btn;
	}

	private void saveUnitPreferences() {
		pm.putString("setting_pref", getString(R.string.setting_distance_unit), (isKmDistance) ? "0" : "1");
		pm.putString("setting_pref", getString(R.string.setting_pace_unit), (isPacePace) ? "0" : "1");
		pm.putString("setting_pref", getString(R.string.setting_body_unit), (isMetricBody) ? "0" : "1");
	}

	/**
	 * Must run after addUnitButtons, because check() refers to the ids of the buttons just added.
	 */
	private void checkCurrentUnits() {
		distanceGroup.check(isKmDistance ? R.id.rbKm : R.id.rbMile);
		paceGroup.check(isPacePace ? R.id.rbPace : R.id.rbKmH);
		bodyGroup.check(isMetricBody ? R.id.rbMetric : R.id.rbYardPound);
	}

	/**
	 * Pace always defaults to pace; only distance and body units follow the locale. A non-metric
	 * locale yields mile, pace and imperial, saved as "1", "0", "1".
	 */
	private void loadUnitDefaults() {
		if (CommonUtil.LocaleContextHelper.isMetricDefault()) {
			isKmDistance = true;
			isPacePace = true;
			isMetricBody = true;
		} else {
			isKmDistance = false;
			isPacePace = true;
			isMetricBody = false;
		}

		// Defaults are stored right away, so they are in place even if the user leaves without
		// pressing OK.
		saveUnitPreferences();
	}

	private void initViews() {
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
		}

		distanceGroup = (RadioGroup) findViewById(R.id.rgDistanceUnit);
		paceGroup = (RadioGroup) findViewById(R.id.rgPaceUnit);
		bodyGroup = (RadioGroup) findViewById(R.id.rgBodyUnit);
		okButton = (Button) findViewById(R.id.userinfo_ok_bt);

		addUnitButtons();
		checkCurrentUnits();

		okButton.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// A group with nothing checked returns -1, which fails the comparisons below and
				// saves "1".
				int selectedDistance = distanceGroup.getCheckedRadioButtonId();
				int selectedPace = paceGroup.getCheckedRadioButtonId();
				int selectedBody = bodyGroup.getCheckedRadioButtonId();

				pm.putString("setting_pref", getString(R.string.setting_distance_unit),
				             (selectedDistance == R.id.rbKm) ? "0" : "1");
				pm.putString("setting_pref", getString(R.string.setting_pace_unit),
				             (selectedPace == R.id.rbPace) ? "0" : "1");
				pm.putString("setting_pref", getString(R.string.setting_body_unit),
				             (selectedBody == R.id.rbMetric) ? "0" : "1");

				startActivity(new Intent(UserInfoUnitActivity.this, UserInfoProfileActivity.class));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected int setLayout() {
		return R.layout.user_info_unit_act;
	}

	@Override
	protected void setData() {
		// Each setData call overwrites the stored unit preferences with locale defaults before the
		// buttons reflect them.
		loadUnitDefaults();
	}
}
