/*
 * Lazily created singleton around FirebaseRemoteConfig. Its constructor sets a one-second minimum
 * fetch interval and the runday_config XML defaults, then fetches and activates. When that
 * finishes, it copies the Master_TrainingDataTable value into "app_pref" under
 * Master_TrainingDataTable_Key through MintyPreferenceManager. Later calls to fetchAndActivate,
 * fetch and start fetch again and pass the activation task to the caller's listener, while
 * getString reads the currently active value. The public static strings are parameter and
 * preference key names.
 */
package remoteconfig;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lorrario.rundayfree.R;

import app.prefs.MintyPreferenceManager;

public class RemoteConfigManager {

    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static RemoteConfigManager instance;

    public static String StringDataTable = "String_DataTable";
    public static String RundaySetting = "RundaySetting";

    public static String MASTER_TABLE = "Master_TrainingDataTable_Key";
    public static String MasterTrainingTable = "Master_TrainingDataTable";

    /**
     * The app's system settings (JSON of SystemSetting), kept under the same name in "app_pref".
     */
    public static final String SYSTEM_SETTING = RundaySetting;
    public static final String PART_CONFIG = "PartConfig";
    public static final String PART_CONFIG_PREF = "PartConfig_Pref";
    public static final String SPONSOR_CONFIG = "SponsorConfig";
    /**
     * "app_pref" key of the WearOS membership table (JSON map of country code to plans).
     */
    public static final String KEY_WEAR_OS_MEMBERSHIP = "WearOSMembership";

    /**
     * Runs once, from getInstance, so the master table is copied into preferences on first use.
     */
    private RemoteConfigManager(Context context) {

        MintyPreferenceManager prefUtil = MintyPreferenceManager.getInstance(context);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.runday_config);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // This runs whether the fetch succeeded or failed, so the preference
                        // receives whatever value is current at that moment.
                        String masterData = mFirebaseRemoteConfig.getString(MasterTrainingTable);

                        prefUtil.putString("app_pref", MASTER_TABLE, masterData);
                    }
                });
    }

    /**
     * This is not synchronized, and only the first caller's Context is used; any later Context is
     * ignored.
     */
    public static RemoteConfigManager getInstance (Context context){
        if (instance == null) {
            instance = new RemoteConfigManager(context);
        }

        return instance;
    }


    public void fetchAndActivate(OnCompleteListener<Boolean> listener) {
        // Defaults are set again before each fetch here, while start skips this step.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.runday_config);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(listener);
    }

    /**
     * Same as fetchAndActivate: the listener gets the activation task.
     */
    public void fetch(OnCompleteListener<Boolean> listener) {
        fetchAndActivate(listener);
    }

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        // The constructor already assigns this field, so this branch only matters if the public
        // field was cleared from outside.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        }

        return mFirebaseRemoteConfig;
    }

    /**
     * Goes straight to the field, without the null fallback that getFirebaseRemoteConfig applies.
     */
    public String getString (String key) {
        return mFirebaseRemoteConfig.getString(key);
    }

    /**
     * The listener has a raw type, so it receives the Task without a typed Boolean result.
     */
    public void start(OnCompleteListener listener){
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(listener);
    }

}
