/*
 * Debug settings screen that edits tuning values stored through AppSettings and
 * MintyPreferenceManager. onCreate loads each current value into a checkbox or text field.
 * Checkboxes write on every toggle. Text fields write only when their paired button is clicked,
 * through the save methods, which parse the field text. The EditText fields are assigned in
 * onCreate and read later by those save methods. The Firebase Installation ID is fetched
 * asynchronously into a TextView, and tapping its row copies it to the clipboard.
 */
package com.lorrario.rundayfree.ui.app.other.setting.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppSettings;
import com.lorrario.rundayfree.common.util.DebugLogger;

import app.prefs.MintyPreferenceManager;

public class SettingHActivity extends AppCompatActivity {

    /**
     * Stores an int in the "app_pref" preferences under the key from the location_provider_os
     * string resource; the text must parse as an integer or parseInt throws NumberFormatException.
     */
    private void saveLocationProvider(View v) {
        MintyPreferenceManager.getInstance().putInt("app_pref",getString(R.string.location_provider_os)
                ,Integer.parseInt(dateInput.getText().toString()));
    }

    /**
     * Assigned in onCreate before any button listener is set, so the save methods never see them
     * unset.
     */
    EditText timeInput, distanceInput, accuracyInput, minDistanceInput;

    /**
     * Integer text only; the parsed int goes to setLongValue, so "2000" is saved as 2000.
     */
    private void saveTimeSetting(AppSettings appSettings, View v) {
        appSettings.setLongValue(appSettings.gpsUpdateTime, Integer.parseInt(timeInput.getText().toString()));
    }

    private void saveDistanceSetting(AppSettings appSettings, View v) {
        // parseFloat accepts decimals, so "5.5" is saved as 5.5; empty or non-numeric text throws
        // NumberFormatException.
        appSettings.setFloatValueAlt(appSettings.gpsUpdateDistance, Float.parseFloat(distanceInput.getText().toString()));
    }

    private void saveAccuracySetting(AppSettings appSettings, View v) {
        appSettings.setFloatValue(appSettings.gpsUpdateAccuracy, Float.parseFloat(accuracyInput.getText().toString()));
    }

    private void saveMinDistanceSetting(AppSettings appSettings, View v) {
        // The value goes through the float setter, but the text is parsed with parseInt, so "3"
        // works and "2.5" throws NumberFormatException.
        appSettings.setFloatValueAlt(appSettings.gpsUpdateMinDistance, Integer.parseInt(minDistanceInput.getText().toString()));
    }

    /**
     * Holds the debug-date input; saveLocationProvider also reads this field.
     */
    EditText dateInput;
    private void saveDateSetting(AppSettings appSettings, View v) {
        appSettings.setDebugDate(Integer.parseInt(dateInput.getText().toString()));
    }

    /**
     * Static because its input field is a local in onCreate rather than a field, so it is passed
     * in; non-integer text throws NumberFormatException.
     */
    private static void savePaceResetSetting(AppSettings appSettings, EditText paceResetTimeInput, View v) {
        appSettings.setPaceResetTime(Integer.parseInt(paceResetTimeInput.getText().toString()));
    }

    /**
     * Copies whatever the TextView shows at tap time; if the ID fetch has not finished or failed,
     * that is the layout's initial text.
     */
    private void copyInstallationId(TextView tvInstallId, View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("InstallationID", tvInstallId.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "복사되었습니다", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_setting);

        // One AppSettings instance, captured by every listener below, serves all reads and writes
        // on this screen.
        AppSettings appSettings = new AppSettings(this);

        findViewById(R.id.btGps).setOnClickListener(v -> saveLocationProvider(v));

        // 칼만 필터 사용 여부
        CheckBox kalmanFilterCheck = findViewById(R.id.kalmanfilter_check);
        // The stored state is applied before the listener is attached, so the initial setChecked
        // does not write the value straight back; the same order is kept for each checkbox below.
        kalmanFilterCheck.setChecked(appSettings.isKalmanFilterEnabled());
        kalmanFilterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                appSettings.setKalmanFilterEnabled(isChecked);
            }
        });

        // 한국 여부
        CheckBox koreaCheck = findViewById(R.id.korea_check);
        koreaCheck.setChecked(appSettings.isKoreaEnabled());
        koreaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                appSettings.setKoreaEnabled(isChecked);
            }
        });

        // AdMob 사용 여부
        CheckBox admobCheck = findViewById(R.id.admob_check);
        admobCheck.setChecked(appSettings.isAdmobEnabled());
        admobCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                appSettings.setAdmobEnabled(isChecked);
            }
        });

        // Facebook 광고 사용 여부
        CheckBox adFacebookCheck = findViewById(R.id.ad_facebook_check);
        adFacebookCheck.setChecked(appSettings.isAdFacebookEnabled());
        adFacebookCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                appSettings.setAdFacebookEnabled(isChecked);
            }
        });

        // firebase remote Config on/off 체크
        CheckBox remoteConfigCheck = findViewById(R.id.remoteConfig);
        remoteConfigCheck.setChecked(appSettings.isRemoteConfigEnabled());
        remoteConfigCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                appSettings.setRemoteConfigEnabled(isChecked);
            }
        });

        // 위치기반 GPS or Network
        CheckBox providerNetworkCheck = findViewById(R.id.providerNetwork);
        // Stores whether the network location provider is enabled as opposed to GPS, written on
        // each toggle.
        providerNetworkCheck.setChecked(appSettings.isProviderNetworkEnabled());
        providerNetworkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                appSettings.setProviderNetworkEnabled(isChecked);
            }
        });

        timeInput = this.findViewById(R.id.etTime);
        // String concatenation turns the numeric value into editable text; the other inputs below
        // are filled the same way.
        timeInput.setText("" + appSettings.getGpsUpdateTime());
        findViewById(R.id.btTime).setOnClickListener(v -> saveTimeSetting(appSettings, v));

        distanceInput = this.findViewById(R.id.etDistance);
        distanceInput.setText("" + appSettings.getGpsUpdateDistance());
        findViewById(R.id.btDistance).setOnClickListener(v -> saveDistanceSetting(appSettings, v));

        accuracyInput = this.findViewById(R.id.etAccuracy);
        accuracyInput.setText("" + appSettings.getGpsUpdateAccuracy());
        findViewById(R.id.btAccuracy).setOnClickListener(v -> saveAccuracySetting(appSettings, v));

        minDistanceInput = this.findViewById(R.id.etMinDistance);
        minDistanceInput.setText("" + appSettings.getGpsUpdateMinDistance());
        findViewById(R.id.btMinDistance).setOnClickListener(v -> saveMinDistanceSetting(appSettings, v));

        dateInput = this.findViewById(R.id.etDate);
        dateInput.setText("" + appSettings.getDebugDate());
        // Saves only on the button click; editing the field alone changes nothing.
        findViewById(R.id.btDate).setOnClickListener(v -> {saveDateSetting(appSettings, v);});

        EditText paceResetTimeInput = this.findViewById(R.id.etPaceResetTime);
        paceResetTimeInput.setText("" + appSettings.getPaceResetTime());
        // The local field is passed into the static saver, since it is not an activity field.
        findViewById(R.id.btPaceResetTime).setOnClickListener(v -> {savePaceResetSetting(appSettings, paceResetTimeInput, v);});

        final TextView installIdView = findViewById(R.id.tvInstallId);
        // The ID arrives asynchronously on the task's completion listener; on failure the view
        // keeps its layout text and nothing is logged.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    installIdView.setText(task.getResult());
                    DebugLogger.debugWithTag("Installations", "Installation ID: " + task.getResult());
                }
            }
        });

        ((LinearLayout) findViewById(R.id.btInstallId)).setOnClickListener(v -> {copyInstallationId(installIdView, v);});

    }
}
