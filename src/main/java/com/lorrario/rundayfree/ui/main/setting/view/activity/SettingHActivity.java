/*
 * Debug settings screen that reads and writes location-tracking, ad and remote-config switches
 * through LocationDebugPrefs, and stores a location provider value in app_pref. Each checkbox
 * starts from prefs and writes back on every toggle. Each numeric field is filled from prefs and
 * saved only when its own button is pressed, by parsing its text. The Firebase Installations ID is
 * fetched asynchronously into a text view and can be copied to the clipboard.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.google.firebase.installations.FirebaseInstallations;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.DebugLog;
import com.lorrario.rundayfree.util.LocationDebugPrefs;

import q5.d_2;
import q5.i_2;

import config.PreferenceManager;

//설정창
public class SettingHActivity extends AppCompatActivity {

    /**
     * These fields keep the edit boxes that the save helpers read; the pace-reset box is not kept
     * here but is captured in its own listener.
     */
    EditText timeEdit;
    EditText distanceEdit;
    EditText dateEdit;
    EditText accuracyEdit;
    EditText minDistanceEdit;


    /**
     * The stored value comes from the text of dateEdit and is written under the location provider
     * key in app_pref.
     */
    private void onGpsButtonClick(View v) {
        PreferenceManager.getInstance().putInt("app_pref", SettingHActivity.this.getString(R.string.location_provider_os),
                Integer.parseInt(dateEdit.getText().toString()));
    }

    private void saveTimeSetting(LocationDebugPrefs prefs, View v) {

        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and none of
        // these save helpers catch it.
        prefs.putInt(prefs.timeKey, Integer.parseInt(timeEdit.getText().toString()));

    }

    private void saveDistanceSetting(LocationDebugPrefs prefs, View v) {
        prefs.putFloat(prefs.distanceKey, Float.parseFloat(distanceEdit.getText().toString()));
    }

    private void saveAccuracySetting(LocationDebugPrefs prefs, View v) {
        // The text is parsed as a float and then widened to double for putDouble.
        prefs.putDouble(prefs.accuracyKey, Float.parseFloat(accuracyEdit.getText().toString()));
    }

    private void saveMinDistanceSetting(LocationDebugPrefs prefs, View v) {
        // The text is parsed as an int even though it is stored as a float, so input like 2.5
        // fails to parse.
        prefs.putFloat(prefs.minDistanceKey, Integer.parseInt(minDistanceEdit.getText().toString()));
    }

    private void saveDateSetting(LocationDebugPrefs prefs, View v) {
        // Saved through setDate rather than putInt with a key, unlike the helpers above.
        prefs.setDate(Integer.parseInt(dateEdit.getText().toString()));
    }

    private static void savePaceResetTime(LocationDebugPrefs prefs, EditText paceResetEdit, View v) {
        prefs.setPaceResetTime(Integer.parseInt(paceResetEdit.getText().toString()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_setting);

        // A single prefs instance is captured by every listener below, so all toggles and saves
        // write through it.
        final LocationDebugPrefs prefs = new LocationDebugPrefs(this);

        findViewById(R.id.btGps).setOnClickListener((view) -> onGpsButtonClick(view));


        CheckBox kalmanCheck = findViewById(R.id.kalmanfilter_check);
        // Each checkbox follows the same pattern: its initial state is read from prefs, and every
        // toggle writes the new value straight back.
        kalmanCheck.setChecked(prefs.isKalmanFilterEnabled());
        kalmanCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setKalmanFilterEnabled(b);
            }
        });

        CheckBox koreaCheck = findViewById(R.id.korea_check);
        koreaCheck.setChecked(prefs.isKoreaEnabled());
        koreaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setKoreaEnabled(b);
            }
        });

        CheckBox admobCheck = findViewById(R.id.admob_check);
        admobCheck.setChecked(prefs.isAdmobEnabled());
        admobCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setAdmobEnabled(b);
            }
        });

        CheckBox adFacebookCheck = findViewById(R.id.ad_facebook_check);
        adFacebookCheck.setChecked(prefs.isFacebookAdEnabled());
        adFacebookCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setFacebookAdEnabled(b);
            }
        });

        CheckBox remoteConfigCheck = findViewById(R.id.remoteConfig);
        remoteConfigCheck.setChecked(prefs.isRemoteConfigEnabled());
        remoteConfigCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setRemoteConfigEnabled(b);
            }
        });

        CheckBox providerNetworkCheck = findViewById(R.id.providerNetwork);
        providerNetworkCheck.setChecked(prefs.isNetworkProviderEnabled());
        providerNetworkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefs.setNetworkProviderEnabled(b);
            }
        });

        timeEdit = findViewById(R.id.etTime);
        // Concatenating with an empty string turns the stored number into the text shown for
        // editing.
        timeEdit.setText("" + prefs.getTime());
        findViewById(R.id.btTime).setOnClickListener((view) -> saveTimeSetting(prefs, view));

        distanceEdit = findViewById(R.id.etDistance);
        distanceEdit.setText("" + prefs.getDistance());
        findViewById(R.id.btDistance).setOnClickListener((view) -> saveDistanceSetting(prefs, view));

        accuracyEdit = findViewById(R.id.etAccuracy);
        accuracyEdit.setText("" + prefs.getAccuracy());
        findViewById(R.id.btAccuracy).setOnClickListener((view) -> saveAccuracySetting(prefs, view));

        minDistanceEdit = findViewById(R.id.etMinDistance);
        minDistanceEdit.setText("" + prefs.getMinDistance());
        findViewById(R.id.btMinDistance).setOnClickListener((view) -> saveMinDistanceSetting(prefs, view));

        dateEdit = findViewById(R.id.etDate);
        dateEdit.setText("" + prefs.getDate());
        findViewById(R.id.btDate).setOnClickListener((view) -> saveDateSetting(prefs, view));

        final EditText paceResetEdit = findViewById(R.id.etPaceResetTime);
        paceResetEdit.setText("" + prefs.getPaceResetTime());
        findViewById(R.id.btPaceResetTime).setOnClickListener((view) -> savePaceResetTime(prefs, paceResetEdit, view));

        final TextView installIdView = findViewById(R.id.tvInstallId);
        // The ID arrives later through the completion listener; until then the view keeps whatever
        // text the layout gives it.
        FirebaseInstallations.getInstance().getId().d(new d_2<String>() {
            @Override
            public void onComplete(@NonNull i_2<String> task) {
                if (task.p()) {
                    // Installations ID
                    installIdView.setText(task.l());
                    DebugLog.d("Installations", "Installation ID: " + task.l());
                }
            }
        });
        ((LinearLayout) findViewById(R.id.btInstallId)).setOnClickListener((v) -> copyInstallationId(installIdView, v));
    }

    /**
     * 설치 ID를 클립보드에 복사한다.
     */
    private void copyInstallationId(TextView installIdView, View v) {
        // Copies whatever the view shows at that moment, so a tap before the ID arrives copies the
        // layout text.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("InstallationID", installIdView.getText().toString()));
        // The toast confirms the copy; its text is fixed and not taken from resources.
        Toast.makeText(this, "복사되었습니다", Toast.LENGTH_SHORT).show();
    }
}
