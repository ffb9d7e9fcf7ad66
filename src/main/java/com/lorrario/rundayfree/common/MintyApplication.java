/*
 * Sets up process-wide services at startup and exposes the application as a static Context.
 * attachBaseContext first wraps the base context with the language stored in AppConfig. onCreate
 * then stores the instance and initializes, in this order, analytics, notification channels on API
 * 26 and above, the AppEventsLogger SDK, the tag resolver and the two repositories. The system's
 * low-memory callbacks are passed on to Glide's memory cache.
 */
package com.lorrario.rundayfree.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ExerciseRepository;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomRepository;

import resolver.ResolverRegistry;
import resolver.TagResolver;

import app.prefs.AppConfig;

import logging.Logger;

import analytics.Analytics;

public class MintyApplication extends Application {
    /**
     * Assigned only in onCreate, so getInstance and getContext return null before then. Both
     * return the same object.
     */
    public static MintyApplication instance;
    public static Context getInstance(){
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * NotificationChannel exists only from API 26, which is why this carries the annotation and
     * onCreate checks the SDK level. Each channel's ID and name are both localized text, so the
     * channel IDs depend on the current language.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(
                AppUtilKt.getLocalizedText(this, 552),
                AppUtilKt.getLocalizedText(this, 551),
                NotificationManager.IMPORTANCE_DEFAULT));

        manager.createNotificationChannel(new NotificationChannel(
                AppUtilKt.getLocalizedText(this, 100228),
                AppUtilKt.getLocalizedText(this, 448),
                NotificationManager.IMPORTANCE_DEFAULT));

        manager.createNotificationChannel(new NotificationChannel(
                AppUtilKt.getLocalizedText(this, 447),
                AppUtilKt.getLocalizedText(this, 449),
                NotificationManager.IMPORTANCE_DEFAULT));
    }

    @Deprecated
    public void initResolver() {
        // Registers a new resolver on every application start, delegating both lookups to Logger.
        ResolverRegistry.register(new TagResolver() {
            @Override
            public int resolve(@NonNull String tag) {
                return Logger.lookup(tag);
            }

            @Override
            public int resolveFallback(@NonNull String tag) {
                return Logger.lookupFallback(tag);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale wrapper has to go into super.attachBaseContext, because the base context can
        // be set only once. MultiDex.install follows so that secondary dex files are loaded before
        // onCreate runs.
        super.attachBaseContext(AppUtils.LocaleUtils.wrapContextWithLocale(base, AppConfig.getAppLanguage(base)));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Loads AsyncTask early so it is initialized on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException ignore) {
            // ignored
        }

        super.onCreate();
        // Assigned before the initializers below, so any of them that calls getContext gets the
        // application rather than null.
        instance = this;
        Analytics.initialize(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        // The SDK is fully initialized before activateApp, which logs through it.
        FacebookSdk.fullyInitialize();

        AppEventsLogger.activateApp(instance);

        // Makes sure the app's external files directory exists
        this.getExternalFilesDir(null);

        initResolver();

        // The repositories are set up last and receive the application as their context.
        ExerciseRepository.initialize(this);
        RoomRepository.initialize(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // onLowMemory clears Glide's entire memory cache, while onTrimMemory passes the level on
        // so Glide can trim according to it.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

}
