// Stand-in for the Facebook SDK: no Facebook service is reached; initialising only marks the SDK as set up.
package com.facebook;

public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    /**
     * Only sets the flag; the real SDK starts its services here.
     */
    public static synchronized void fullyInitialize() {
        initialized = true;
    }
}
