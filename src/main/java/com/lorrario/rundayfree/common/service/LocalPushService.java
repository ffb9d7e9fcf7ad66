/*
 * Posts a reminder notification when started, with text chosen by how long ago the stored push
 * time was. Nothing is posted while ExerciseService is running. onStartCommand loads the
 * "alarmEnd" flag into a field, then buildNotification reads that field and updates it in
 * "user_pref". BootReceiver reads the same flag.
 */
package com.lorrario.rundayfree.common.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.prefs.MintyPreferenceManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.List;

import logging.Logger;

/**
 * App 사용 여부에 따른 PUSH.
 */
public class LocalPushService extends Service {

    private String 		tag 				= LocalPushService.class.getSimpleName();
    private NotificationManager 			notificationManager;
    /**
     * A fixed id, so each post replaces the previous reminder instead of stacking.
     */
    private int 		notificationId 		= 12345;


    private MintyPreferenceManager prefs;
    /**
     * Loaded in onStartCommand just before buildNotification reads it; calling buildNotification
     * alone uses the value from the last start, or false.
     */
    private boolean alarmEnabled;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
        prefs = MintyPreferenceManager.getInstance(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Logger.a( "LocalPushService onDestroy()" );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try{
            // A null intent arrives when the system restarts this sticky service; nothing is
            // posted then.
            if (intent == null) {
                return Service.START_STICKY;
            }

            boolean running = AppUtil.isServiceRunning(this, ExerciseService.class);
            if(running) { // 러닝, 걷기 중일 때에는 푸쉬하지 않음.
                return Service.START_STICKY;
            }

            // Defaults to false here, while BootReceiver defaults the same key to true.
            alarmEnabled = prefs.getBoolean("user_pref", "alarmEnd", false );
            // With no stored time the gap equals the current epoch milliseconds, which lands in
            // the one-week branch.
            long lastPushTime = prefs.getLong("user_pref", "user_push_time", 0L);
            // Any exception from building or posting is caught and logged below, and the service
            // still returns START_STICKY.
            Notification 		notification 		= buildNotification(lastPushTime);
            notificationManager.notify( notificationId, notification );

        }catch (Exception e){
            Logger.c(e.toString());
        }
        return Service.START_STICKY;
    }

    /**
     * Scans up to 10 recent tasks and returns the first whose base intent belongs to the package.
     * A NullPointerException, such as from a null component, ends the scan with null.
     */
    private ActivityManager.RecentTaskInfo findRecentTask(String appPackageName) {
        //해당 task만큼 loop it
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        try{
            List<ActivityManager.RecentTaskInfo> recentTasks =
                    am.getRecentTasks(10, 0);

            for (ActivityManager.RecentTaskInfo info : recentTasks) {
                if (info.baseIntent.getComponent().getPackageName()
                        .equals(appPackageName)) {
                    return info;
                }
            }
        }catch(NullPointerException npe){
        }

        return null;
    }

    /**
     * Prefers a recent task's base intent so tapping the notification returns to that task, and
     * otherwise uses the package's launcher intent.
     */
    private Intent getLaunchIntent(String packageName) {
        Intent backgroundIntent = null;
        ActivityManager.RecentTaskInfo info = findRecentTask(packageName);
        if (info != null) {
            // found already running app in recent list, use it.
            backgroundIntent = info.baseIntent;
            Logger.a( "app use");
        } else {
            // not found it in recent list, run it anyway.
            backgroundIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            Logger.a( "app not use");
        }

        return backgroundIntent;
    }


    /**
     * Thresholds are milliseconds: 129600000 is 36 hours (1.5 days) and 604800000 is 7 days. A
     * 2-day gap (172800000) takes the first branch, which shows the 100056 text only while
     * alarmEnabled is true and then writes false, so later starts in that window only log. An
     * 8-day gap cancels the local push, shows the 100057 text and writes true. Under 1.5 days, no
     * icon, title or text is set.
     */
    public Notification buildNotification(long lastPushTime) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppUtilKt.getLocalizedText(this, 100228));

        long gap = System.currentTimeMillis() - lastPushTime;
        Logger.a( "----push time---\n"
                + "cur : " + TextUtil.formatDateTime(System.currentTimeMillis())+ "/\n"
                + "lastTime : " +   TextUtil.formatDateTime(lastPushTime)+ "/\n"
                + "gap : " + TextUtil.formatDateTime((gap))
        );

        // 1.5일 이상 7일 미만
        if(gap >= 129600000L && gap < 604800000L){
            if(alarmEnabled){
                Logger.a("two day push");
                builder.setSmallIcon(R.drawable.runday_alarm_icon_48)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(AppUtilKt.getLocalizedText(this, 100056));

                prefs.putBoolean("user_pref", "alarmEnd", false );
            }else{
                Logger.a("already push");
            }

        }else if(gap >= 604800000L){
            Logger.a("one week push");
            AppUtil.cancelLocalPush(this);
            builder.setSmallIcon(R.drawable.runday_alarm_icon_48)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(AppUtilKt.getLocalizedText(this, 100057));

            // BootReceiver returns early while this is true, so a reboot does not reschedule the
            // push.
            prefs.putBoolean("user_pref", "alarmEnd", true );
        }else{
            Logger.a("else");
        }

        Intent 		contentIntent 		= getLaunchIntent(getApplication().getPackageName());
        // REORDER_TO_FRONT brings an existing activity of that type forward instead of starting
        // another one.
        contentIntent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );

        int flagCompat;
        // Android 12 (S) and later require a mutability flag, so IMMUTABLE is added there.
        // ONE_SHOT lets the intent fire once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flagCompat = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flagCompat = PendingIntent.FLAG_ONE_SHOT;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                contentIntent, flagCompat);
        builder.setContentIntent( pendingIntent );
        Notification notification = builder.build();
        // Assignment replaces any flags the builder set, leaving only AUTO_CANCEL, so tapping
        // dismisses the notification.
        notification.flags =  Notification.FLAG_AUTO_CANCEL;

        return notification;
    }
}
