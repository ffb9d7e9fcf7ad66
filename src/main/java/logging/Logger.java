/*
 * Static logging facade. Every public method passes its message through withCaller, which adds the
 * caller's class and method, and then makes one android.util.Log call. The many method names only
 * choose among five levels, and every method but logWithTag uses the shared tag. lookup probes
 * Log.isLoggable from the lowest level upward.
 */
package logging;

import android.util.Log;

/**
 * The app's logcat logger. Each message goes to android.util.Log under the tag "Runday", prefixed
 * with the calling class and method, e.g. "[SplashActivity.onCreate] start".
 */
public class Logger {

    private static final String TAG = "Runday";

    private static String withCaller(String msg) {
        // [0] getStackTrace, [1] withCaller, [2] the Logger method, [3] its caller
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // With fewer than four frames, index 3 does not exist, so the message goes out without a
        // prefix.
        if (stack.length < 4) {
            return msg;
        }
        // Index 3 names the right frame only when a public method here calls withCaller directly;
        // adding a layer in between would name that layer instead.
        String className = stack[3].getClassName();
        // Keeps the simple name: a.b.SplashActivity becomes SplashActivity, while a nested class
        // keeps its $ part, as in Outer$Inner.
        className = className.substring(className.lastIndexOf('.') + 1);
        return "[" + className + "." + stack[3].getMethodName() + "] " + msg;
    }

    public static void log(String msg) {
        Log.d(TAG, withCaller(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, withCaller(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, withCaller(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, withCaller(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, withCaller(msg));
    }

    public static void a(String msg) {
        Log.i(TAG, withCaller(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, withCaller(msg));
    }

    public static void c(String msg) {
        Log.w(TAG, withCaller(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, withCaller(msg));
    }

    public static void error(String msg, Throwable tr) {
        // The throwable's stack trace is logged after the message.
        Log.e(TAG, withCaller(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, withCaller(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, withCaller(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, withCaller(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, withCaller(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, withCaller(msg));
    }

    /** Logs at debug level under the given tag instead of the common one. */
    public static void logWithTag(String tag, String msg) {
        Log.d(tag, withCaller(msg));
    }

    /**
     * The lowest level that logcat prints for the tag (Log.VERBOSE to Log.ASSERT), or Log.ASSERT + 1
     * when none is.
     */
    public static int lookup(String tag) {
        int level = Log.VERBOSE;
        // E.g. a tag set to INFO fails at VERBOSE and DEBUG and stops at Log.INFO (4); a tag that
        // allows nothing runs past ASSERT.
        while (level <= Log.ASSERT && !Log.isLoggable(tag, level)) {
            level++;
        }
        return level;
    }

    /** The level used when a tag has no setting of its own: debug, as log() writes. */
    public static int lookupFallback(String tag) {
        return Log.DEBUG;
    }
}
