/*
 * Keeps all its state in static fields, so any class can log without an instance. initialize
 * stores the package name, which only appears in its own log line. The user property map is shared
 * by every later log line and printed with it.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's usage analytics: events (a category such as "버튼선택" with a label), screen views and
 * user properties. This build has no analytics service to send them to, so each one is written
 * to logcat under the tag "Analytics", with the user properties set so far.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * A TreeMap prints properties sorted by name. Setting a name again replaces its value, and a
     * null name throws.
     */
    private static final Map<String, String> userProperties = new TreeMap<>();

    private static String appPackage = "";

    public static void initialize(Context context) {
        appPackage = context.getPackageName();
        Log.i(TAG, "initialize " + appPackage);
    }

    /**
     * Wraps the label as a one-entry map keyed by the category. For example, ("A", "B") logs
     * "event A {A=B}" followed by the properties.
     */
    public static void logEvent(String category, String label) {
        Map<String, String> params = new HashMap<>();
        params.put(category, label);
        logEventWithParams(category, params);
    }

    public static void logEventWithParams(String category, Map<String, String> params) {
        Log.i(TAG, "event " + category + " " + params + " " + userProperties);
    }

    public static void logScreen(String screenName) {
        Log.i(TAG, "screen " + screenName + " " + userProperties);
    }

    public static void logScreen(Activity activity, String screenName) {
        Log.i(TAG, "screen " + screenName + " (" + activity.getClass().getSimpleName() + ") " + userProperties);
    }

    public static void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
