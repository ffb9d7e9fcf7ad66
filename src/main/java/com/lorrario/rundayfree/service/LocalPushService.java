/*
 * Posts a notification reminding the user to run, choosing its text by how long it has been since
 * the stored push time. onCreate sets up the notification channel and the preference helper.
 * onStartCommand reads the alarmEnd flag and the push time, then posts what buildNotification
 * returns unless ExerciseService is running. A tap on the notification brings back the app's task
 * if one is found among recent tasks, and otherwise launches the app fresh.
 */
package com.lorrario.rundayfree.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import x7.LanguageType;

public class LocalPushService extends Service {
    private String TAG = LocalPushService.class.getSimpleName();
    /**
     * A fixed id, so each new reminder replaces the previous one instead of stacking.
     */
    private int notificationId = 12345;
    private static final String CHANNEL_ID = "local_push";
    private NotificationManager notificationManager;
    private LanguageType prefHelper;

    /**
     * Loaded in onStartCommand just before buildNotification reads it; the two-day branch posts
     * its text only when this is true.
     */
    private boolean alarmEnded;

    public LocalPushService() {
    }


    /**
     * Checks at most 10 recent tasks and returns the first whose base intent points to the given
     * package; a null pointer met during the search makes it return null.
     */
    private RecentTaskInfo findRecentTask(String packageName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        try {
            for (RecentTaskInfo ti : activityManager.getRecentTasks(10, 0)) {
                String pckg = ti.baseIntent.getComponent().getPackageName();
                if (pckg.equals(packageName)) {
                    return ti;
                }
            }
        }catch (NullPointerException e){

        }
        return null;
    }

    private Intent getLaunchIntent(String packageName) {
        Intent intent = null;
        // taskInfo 객체 알아냄. null 이면 없는것
        RecentTaskInfo taskInfo = findRecentTask(packageName);
        if (taskInfo != null) {
            //최근 task 에 있으면 그것의 intent 를 재활용
            intent = taskInfo.baseIntent;
            LogUtil.log("app use");
        } else {
            // 없으면 새로만 intent 를 만듬
            intent = getPackageManager().getLaunchIntentForPackage(packageName);
            LogUtil.log("app not use");
        }
        return intent;
    }

    public Notification buildNotification(long lastTime) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        long cur = System.currentTimeMillis();

        long gap = cur - lastTime;
        LogUtil.log("----push time---\n"
                + "cur : " + StringUtil.formatTime(cur) + "/\n"
                + "lastTime : " + StringUtil.formatTime(lastTime) + "/\n"
                + "gap : " + StringUtil.formatTime(gap));

        // The thresholds are 36 hours (129,600,000 ms) and 168 hours, one week (604,800,000 ms);
        // both fit in an int. Example: a push time 48 hours ago gives a gap of 172,800,000 ms,
        // which lands in this branch.
        if (gap >= 60 * 60 * 36 * 1000 && gap < 60 * 60 * 168 * 1000) {
            if (alarmEnded) {
                LogUtil.log("two day push");
                builder.setSmallIcon(R.drawable.runday_alarm_icon_48)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.text_100056));
                // Clearing alarmEnd keeps the two-day text from repeating until the flag is set
                // again, and lets BootReceiver re-arm the alarm after a reboot.
                prefHelper.putBoolean("user_pref", "alarmEnd", false);
            } else {
                LogUtil.log("already push");
            }
        } else if (gap >= 60 * 60 * 168 * 1000) {
            LogUtil.log("one week push");
            builder.setSmallIcon(R.drawable.runday_alarm_icon_48)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.text_100057));
            // After a week, the alarm is cancelled and alarmEnd is set to true, so BootReceiver no
            // longer re-arms it after boot.
            TimeUtil.cancelAlarm(this);

            prefHelper.putBoolean("user_pref", "alarmEnd", true);
        }else{
            LogUtil.log("else");
        }

        Intent intent = getLaunchIntent(getApplication().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Android 12 (S) and later require a mutability flag, so FLAG_IMMUTABLE is added there;
        // FLAG_ONE_SHOT lets the intent be sent only once.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT));

        Notification notification = builder.build();

        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        prefHelper = LanguageType.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("LocalPushService onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                // No reminder is posted while the workout service is running.
                if(!TimeUtil.isServiceRunning(this, ExerciseService.class.getCanonicalName())){
                    alarmEnded = prefHelper.getBoolean("user_pref", "alarmEnd", false);

                    long cur = prefHelper.getLong("user_pref", "user_push_time", 0L);
                    notificationManager.notify(notificationId, buildNotification(cur));
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }

        // Sticky, so the system may recreate the service after killing it; it then passes a null
        // intent, and nothing is posted.
        return START_STICKY;
    }
}
