/*
 * Lets a new user choose distance, pace and body units, pre-selected from the locale. setData runs
 * loadDefaultUnits, which sets the three flags and stores them at once. initViews then adds each
 * group's two buttons with the preferred one first and checks it. OK writes the checked choices
 * and opens UserInfoProfileActivity.
 */
package com.lorrario.rundayfree.ui.intro;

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
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import util.SingleClickListener;

/**
 * 유닛 설정 액티비티.
 */
public class UserInfoUnitActivity extends BaseActivity {
    RadioGroup distanceGroup;
    RadioGroup paceGroup;
    RadioGroup bodyGroup;
    Button okButton;

    /**
     * True means km, pace and metric respectively, each stored as "0". The flags fix both the
     * button order and the initial check.
     */
    boolean isKmDistance;
    boolean isPacePace;
    boolean isMetricBody;

    /**
     * 라디오버튼 추가
     */
    private void addRadioButtons() {
        // 거리
        if (isKmDistance) {
            // The preferred unit's button is added first; the OK handler reads ids, not positions,
            // so order only affects layout.
            distanceGroup.addView(createRadioButton(R.id.rbKm, AppUtilKt.getLocalizedText(this, 41)));
            distanceGroup.addView(createRadioButton(R.id.rbMile, AppUtilKt.getLocalizedText(this, 42)));
        } else {
            distanceGroup.addView(createRadioButton(R.id.rbMile, AppUtilKt.getLocalizedText(this, 42)));
            distanceGroup.addView(createRadioButton(R.id.rbKm, AppUtilKt.getLocalizedText(this, 41)));
        }

        // 페이스
        if (isPacePace) {
            paceGroup.addView(createRadioButton(R.id.rbPace, AppUtilKt.getLocalizedText(this, 142)));
            paceGroup.addView(createRadioButton(R.id.rbKmH, AppUtilKt.getLocalizedText(this, 196)));
        } else {
            paceGroup.addView(createRadioButton(R.id.rbKmH, AppUtilKt.getLocalizedText(this, 196)));
            paceGroup.addView(createRadioButton(R.id.rbPace, AppUtilKt.getLocalizedText(this, 142)));
        }

        // 바디유닛
        if (isMetricBody) {
            bodyGroup.addView(createRadioButton(R.id.rbMetric, AppUtilKt.getLocalizedText(this, 550)));
            bodyGroup.addView(createRadioButton(R.id.rbYardPound, AppUtilKt.getLocalizedText(this, 549)));
        } else {
            bodyGroup.addView(createRadioButton(R.id.rbYardPound, AppUtilKt.getLocalizedText(this, 549)));
            bodyGroup.addView(createRadioButton(R.id.rbMetric, AppUtilKt.getLocalizedText(this, 550)));
        }
    }

    /**
     * Builds a radio button styled as a switch segment with the given id and text.
     */
    private View createRadioButton(int id, String text) {
        RadioButton rb = new RadioButton(getContext()); // dynamically creating RadioButton.
        // A width of 0 with weight 1 lets the two buttons split the group's length equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.user_info_unit_radiobutton_height), 1);
        rb.setLayoutParams(lp);
        rb.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_selector_switch));
        rb.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_text_switch));
        rb.setButtonDrawable(null); // 체크표시를 안보이게 설정함.
        rb.setGravity(Gravity.CENTER); // 기본은 왼쪽이기에 center 로 변경함.
        rb.setText(text);
        // The id must be one of the R.id constants, because check and getCheckedRadioButtonId
        // compare against them.
        rb.setId(id);

        return rb;
    }

    /**
     * 단위 설정값을 프리퍼런스에 저장.
     */
    private void saveUnitPreferences() {
        // Same "0"/"1" encoding the OK handler and UserInfoProfileActivity use.
        pm.putString("setting_pref", getString(R.string.setting_distance_unit), isKmDistance == true ? "0" : "1");
        pm.putString("setting_pref", getString(R.string.setting_pace_unit), isPacePace == true ? "0" : "1");
        pm.putString("setting_pref", getString(R.string.setting_body_unit), isMetricBody == true ? "0" : "1");
    }

    /**
     * 라디오버튼 그룹에 저장된 체크값 적용.
     */
    private void checkSavedUnits() {
        // Relies on addRadioButtons having already added views with these ids.
        distanceGroup.check(isKmDistance ? R.id.rbKm : R.id.rbMile);
        paceGroup.check(isPacePace ? R.id.rbPace : R.id.rbKmH);
        bodyGroup.check(isMetricBody ? R.id.rbMetric : R.id.rbYardPound);
    }

    /**
     * 기본 단위를 정하고 저장.
     */
    private void loadDefaultUnits() {
        // For example, a non-Asian locale gives mile, pace and yard-pound, stored as "1", "0",
        // "1".
        if (AppUtils.LocaleUtils.isAsianCountry()) {
            isKmDistance = true;
            isPacePace = true;
            isMetricBody = true;
        } else {
            isKmDistance = false;
            isPacePace = true;
            isMetricBody = false;
        }

        // Defaults are stored immediately, so preferences hold a complete set even if the user
        // leaves without pressing OK.
        saveUnitPreferences();
    }

    private void initViews() {
        if (null != toolbar) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        distanceGroup = findViewById(R.id.rgDistanceUnit);
        paceGroup = findViewById(R.id.rgPaceUnit);
        bodyGroup = findViewById(R.id.rgBodyUnit);
        okButton = findViewById(R.id.userinfo_ok_bt);

        // Buttons must exist before checkSavedUnits selects them by id.
        addRadioButtons();
        checkSavedUnits();

        okButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An unchecked group returns -1, which fails the comparisons below and stores "1".
                int distanceId = distanceGroup.getCheckedRadioButtonId();
                int paceId = paceGroup.getCheckedRadioButtonId();
                int bodyId = bodyGroup.getCheckedRadioButtonId();

                pm.putString("setting_pref", getString(R.string.setting_distance_unit), distanceId == R.id.rbKm ? "0" : "1");
                pm.putString("setting_pref", getString(R.string.setting_pace_unit), paceId == R.id.rbPace ? "0" : "1");
                pm.putString("setting_pref", getString(R.string.setting_body_unit), bodyId == R.id.rbMetric ? "0" : "1");

                // This activity is not finished here, so back from the profile screen returns to
                // it.
                startActivity(new Intent(UserInfoUnitActivity.this, UserInfoProfileActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews needs the flags set by setData during super.onCreate; with the flags still
        // false, the mile, km/h and yard-pound buttons come first and are checked.
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void setData() {
        loadDefaultUnits();
    }

    @Override
    protected int setLayout() {
        return R.layout.user_info_unit_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
