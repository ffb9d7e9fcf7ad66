/*
 * Static checks on system settings and network state, plus helpers that close the current screen.
 * isEnabled reads the global always-finish flag; openSettings starts the developer settings screen
 * and then finishes the caller. The two network checks share getActiveNetwork, which yields null
 * when there is no ConnectivityManager or no active network, and both then answer false.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Device settings the app depends on. Screens cannot keep their state while the developer option
 * "Don't keep activities" is on, so they close and send the user to that setting.
 */
public final class LocationSettingsHelper {

	/**
	 * Only static members; no instances.
	 */
	private LocationSettingsHelper() {
	}

	/**
	 * False while "Don't keep activities" is on.
	 */
	public static boolean isEnabled(Context context) {
		// An unset flag reads as the default 0, so it counts as enabled.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 0;
	}

	public static void openSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The settings screen is started before the caller is finished.
		activity.startActivity(intent);
		activity.finish();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkRoaming(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isRoaming();
	}

	/**
	 * Closes a screen that is not closing yet.
	 */
	public static void release(Activity activity) {
		activity.finish();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
