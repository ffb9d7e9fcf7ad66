// Stand-in for Facebook App Events: nothing is logged or sent anywhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    /**
     * Empty here; the SDK logs an app activation.
     */
    public static void activateApp(Application application) {
    }
}
