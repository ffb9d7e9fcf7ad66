/*
 * Two static checks for the intro: isAvailable passes the configuration's support switch through
 * as is, and handleUnavailable only finishes the given activity, with no message or fallback.
 */
package startup;

import android.app.Activity;
import android.content.Context;

import app.prefs.AppConfig;

/**
 * Whether this build may run the intro's start-up steps, by the app configuration's support
 * switch (AppConfig.isSupported).
 */
public class StartupChecker {

    public static boolean isAvailable(Context context) {
        return AppConfig.isSupported(context);
    }

    /**
     * Start-up stops: the intro screen is closed.
     */
    public static void handleUnavailable(Activity activity) {
        activity.finish();
    }
}
