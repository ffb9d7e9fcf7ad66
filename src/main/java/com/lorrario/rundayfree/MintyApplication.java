/*
 * Sets the process-wide locale, installs multidex and publishes a static instance. On create it
 * starts analytics, the notification channels and the ad SDKs, and it passes memory warnings on to
 * Glide's cache. attachBaseContext runs before onCreate, so the locale-wrapped context is the base
 * for everything onCreate does.
 */
package com.lorrario.rundayfree;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.h_2;
import com.lorrario.rundayfree.util.CommonUtil;

import language.LanguageUtil;

import analytics.AnalyticsLogger;

public class MintyApplication extends Application{

	/**
	 * Assigned in onCreate, so getAppContext returns null if it is called before that point.
	 */
	public static MintyApplication instance;

	public static Context getAppContext() {
		return instance;
	}

	/**
	 * Only called behind the SDK check in onCreate, because NotificationChannel exists from API
	 * 26. Each channel's id and visible name come from string resources, and re-creating an
	 * existing id keeps the user's settings for it.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void createNotificationChannels() {
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationChannel trainingChannel = new NotificationChannel(getString(R.string.text_552),
                getString(R.string.text_551),
                NotificationManager.IMPORTANCE_DEFAULT);
		notificationManager.createNotificationChannel(trainingChannel);

        NotificationChannel fcmChannel = new NotificationChannel(getString(R.string.text_100228),
                getString(R.string.text_448),
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(fcmChannel);

        NotificationChannel listenChannel = new NotificationChannel(getString(R.string.text_447),
                getString(R.string.text_449),
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(listenChannel);
    }

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the incoming context with the language LanguageUtil reports before handing it to
		// the superclass, so resources resolved through this Application use that locale.
		super.attachBaseContext(CommonUtil.LocaleContextHelper.wrapContext(newBase, LanguageUtil.getLanguage(newBase)));
		MultiDex.install(this); // 멀티덱스
	}

	@Override
    public void onCreate() {
		try {
	        // Loads the AsyncTask class before any other setup; a missing class is silently
	        // ignored.
	        Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }
	    super.onCreate();
	    // Set before AnalyticsLogger.init and the SDK calls, so code they trigger can already
	    // reach getAppContext.
	    instance = this;
	    AnalyticsLogger.init(this);
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	    	createNotificationChannels();
        h_2.C(this); // 페이스북 sdk 초기화

		AudienceNetworkAds.initialize(this); //facebook ads 오디언스 초기화

	    // The return value is discarded; the call makes sure the app-specific external files
	    // directory exists.
	    getExternalFilesDir(null);
    }
	
	@Override
    public void onLowMemory() {
        super.onLowMemory();
        // Glide releases its in-memory cache here. onTrimMemory below passes the level through
        // unchanged, so Glide chooses how much to drop.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }
	
}
