/*
 * Picks the WatchSync subclass for a connect type. create reads the stored type name from
 * "user_pref", resolves it with WatchConnectType.getType and passes it to createForType.
 * createForType returns a subclass for each of three handled types and null for any other type, so
 * callers must check the result for null before use.
 */
package watch.sync;

import android.app.Activity;

import app.fitbit.sync.FitbitExerciseImporter;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import app.samsung.health.SamsungExerciseSync;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.garmin.GarminWatchSync;

/**
 * 워치 인터페이스를 스마트폰의 운동기록으로 가져오기 위한 클래스
 * <p/>
 **/

public class WatchSyncFactory {
    public static WatchSync create(Activity activity, AppSession appSession) {
        MintyPreferenceManager preferences = MintyPreferenceManager.getInstance(activity);
        String connectTypeName = preferences.getString2("user_pref", activity.getString(R.string.pref_connect_type), "");

        WatchConnectType connectType = WatchConnectType.getType(connectTypeName);
        return createForType(activity, appSession, connectType);
    }

    public static WatchSync createForType(Activity activity, AppSession appSession, WatchConnectType connectType) {
        switch (connectType) {
            case GARMIN: {
                return new GarminWatchSync(activity, appSession, connectType);
            }

            case FITBIT: {
                return new FitbitExerciseImporter(activity, appSession, connectType);
            }

            case SAMSUNG: {
                return new SamsungExerciseSync(activity, appSession, connectType);
            }
        }

        // Reached for every connect type the switch does not handle.
        return null;
    }
}
