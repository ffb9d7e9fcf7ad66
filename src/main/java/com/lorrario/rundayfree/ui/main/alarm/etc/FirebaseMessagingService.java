/*
 * Receives Firebase Cloud Messaging pushes and turns them into in-app broadcasts or system
 * notifications. onMessageReceived parses the "DATA" JSON into BasePushRes. Marathon types go out
 * as broadcasts scoped to this package, and other types go to showNotification with a tap intent
 * from createPushIntent. showNotification picks a builder by API level, and picks a big-picture or
 * big-text style by whether downloadBitmap returned an image. onNewToken stores each refreshed
 * registration token in SettingPref.
 */
package com.lorrario.rundayfree.ui.main.alarm.etc;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.PushTargetActivity;
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.main.alarm.model.data.MarathonCheerUpData;
import com.lorrario.rundayfree.ui.main.alarm.model.data.MarathonReadyCountData;
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.util.DebugLog;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import preference.SettingPref;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Id passed to every notify call here and never changed in this class, so each new push
     * replaces the notification already shown instead of stacking.
     */
    public static int notificationId = 1;

    /**
     * Posts one notification and returns without posting when message is null. A decodable image
     * at imgUrl gives BigPictureStyle with message as the summary; otherwise BigTextStyle is used
     * with notiTitle as the summary.
     */
    public static void showNotification(Context context, String ticker, String title, String notiTitle, String message, String imgUrl, Intent notifyIntent) {
        if (message == null) {
            return;
        }
        // The literal text 0D0A becomes a line break, e.g. "Hi0D0Athere" is shown as two lines.
        message = message.replace("0D0A", "\n");

        // Sound stays null in vibrate mode, so the builders get no sound and rely on the vibration
        // pattern.
        Uri alarmSound = null;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // Vibration pattern in milliseconds, alternating off and on: wait 100, vibrate 200, wait
        // 250, vibrate 250.
        long[] vibrate = {100, 200, 250, 250};

        // With request code 0 and FLAG_UPDATE_CURRENT, a matching earlier pending intent takes
        // this call's extras. From Android 12 (API 31) a mutability flag is required, so
        // FLAG_IMMUTABLE is added there.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent intent = PendingIntent.getActivity(context, 0, notifyIntent, flag);
        NotificationManager nm = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Bitmap mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.runday_alarm_icon_48);

        // Null when the URL can't be opened or the data can't be decoded, which selects the text
        // style below.
        Bitmap bitmap = downloadBitmap(imgUrl);
        // Android 8.0+ requires a notification channel, so both branches here set the channel id
        // from the string resource.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (bitmap == null) {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(title);
                style.setSummaryText(notiTitle);
                style.bigText(message);

                NotificationCompat.Builder builder = createCompatNotificationBuilder(context, title, message, mIcon, alarmSound, vibrate, ticker, intent)
                        .setChannelId(context.getString(R.string.text_100228))
                        .setStyle(style);

                Notification notification = builder.build();
                nm.notify(notificationId, notification);
            } else {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.setBigContentTitle(title);
                style.setSummaryText(message);
                style.bigPicture(bitmap);

                NotificationCompat.Builder builder = createCompatNotificationBuilder(context, title, message, mIcon, alarmSound, vibrate, ticker, intent)
                        .setChannelId(context.getString(R.string.text_100228))
                        .setStyle(style);

                Notification notification = builder.build();
                nm.notify(notificationId, notification);
            }
        } else {
            // Before Android 8.0 the text variant uses the framework builder, and its BigTextStyle
            // shows the builder's content title.
            if (bitmap == null) {
                @SuppressWarnings("deprecation")
                Notification.Builder builder = createNotificationBuilder(context, title, message, mIcon, alarmSound, vibrate, ticker, intent);

                @SuppressWarnings("deprecation")
                Notification notification = new Notification.BigTextStyle(builder)
                        .setSummaryText(notiTitle)
                        .bigText(message)
                        .build();

                nm.notify(notificationId, notification);
            } else {

                // The picture variant uses the compat builder with no channel id, since channels
                // don't exist before Android 8.0.
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.setBigContentTitle(title);
                style.setSummaryText(message);
                style.bigPicture(bitmap);

                NotificationCompat.Builder builder = createCompatNotificationBuilder(context, title, message, mIcon, alarmSound, vibrate, ticker, intent)

                        .setStyle(style);

                Notification notification = builder.build();
                nm.notify(notificationId, notification);
            }
        }
    }

    /**
     * Builds the intent that is opened when the notification is tapped.
     */
    private Intent createPushIntent(Context context, BasePushRes basePushRes) {

        // While the exercise service runs, a bare Intent with no target and no push data is
        // returned.
        if (TimeUtil.isServiceRunning(context, "com.lorrario.rundayfree.service.ExerciseService")) {
            return new Intent();
        }

        Intent notifyIntent = new Intent(context, MainAct.class);

        // If one of this app's tasks is among the recent tasks, the tap goes to
        // PushTargetActivity; otherwise the package's launch intent is used.
        if (findRecentTask(context, context.getPackageName()) != null) {

            // Type 100 carries the real type in its subtype, e.g. type 100 with subtype 902 is
            // handled as 902.
            int type = basePushRes.getType();
            if (type == 100) {
                type = basePushRes.getSubtype();
            }

            // Type 902 returns a VIEW intent for a fixed web address straight away, without the
            // action, category, flags and push extras added below.
            if (type == 902) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://store.example/"));
                return i;
            } else {
                notifyIntent = new Intent(context, PushTargetActivity.class);
            }
        } else {
            notifyIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        notifyIntent.setAction("com.lorrario.rundayfree.NotificationEventReceiver.PUSH");
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets the activity start from the notification, outside any existing activity.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The push payload travels as a parcelable under "extra_push_data" for the target activity
        // to read.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_push_data", basePushRes);
        notifyIntent.putExtras(bundle);

        return notifyIntent;
    }

    /**
     * Framework builder, used only for the pre-8.0 text notification. Auto-cancel removes the
     * notification once it is tapped.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private static Notification.Builder createNotificationBuilder(Context context, String title, String message, Bitmap icon, Uri alarmSound, long[] vibrate, String ticker, PendingIntent intent) {
        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.runday_alarm_icon_48)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(alarmSound)
                .setVibrate(vibrate)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentIntent(intent);
    }

    /**
     * Compat counterpart with the same settings; callers add the channel id and the style
     * afterwards.
     */
    private static NotificationCompat.Builder createCompatNotificationBuilder(Context context, String title, String message, Bitmap icon, Uri alarmSound, long[] vibrate, String ticker, PendingIntent intent) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.runday_alarm_icon_48)
                .setContentTitle(title)
                .setContentText(message)
                .setSound(alarmSound)
                .setVibrate(vibrate)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentIntent(intent);
    }

    /**
     * Returns the first of up to 10 recent tasks whose base component belongs to packageName, or
     * null. A base intent without a component throws NullPointerException, which ends the whole
     * search with null.
     */
    private static ActivityManager.RecentTaskInfo findRecentTask(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(10, 0);
            for (ActivityManager.RecentTaskInfo task : tasks) {
                if (task.baseIntent.getComponent().getPackageName().equals(packageName)) {
                    return task;
                }
            }
        } catch (NullPointerException e) {
        }
        return null;
    }

    /**
     * Opens the URL, decodes the stream and returns the bitmap, or null if decoding fails. A
     * malformed URL or a network error raises IOException (MalformedURLException is one), which is
     * caught so that null is returned.
     */
    private static Bitmap downloadBitmap(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            Bitmap bm = BitmapFactory.decodeStream(bis);
            bis.close();

            return bm;
        } catch (IOException e) {
        }
        return null;
    }


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Context context = getApplicationContext();

        // Any exception, such as one from malformed JSON or a null field, is reported to
        // Crashlytics instead of crashing the service.
        try {

            // A data payload takes priority: the notification part is used only when the message
            // carries no data.
            if (remoteMessage.getData().size() > 0) {        //PUSH단에서 설정한 Custom Data
                DebugLog.error("#### Message data payload : " + remoteMessage.getData() + "  " + remoteMessage.getNotification());
                // The payload JSON sits under the "DATA" key; a missing or empty value ends
                // handling with nothing shown.
                String data = remoteMessage.getData().get("DATA");
                LogUtil.log("푸시 도착: " + data);
                if (!StringUtil.isEmpty(data)) {
                    // Parsed once as BasePushRes to read the type, then parsed again below as the
                    // specific marathon class when needed.
                    BasePushRes basePushRes = JsonUtil.getInstance().fromJson(data, BasePushRes.class);
                    DebugLog.error("#### Message data getType() : " + basePushRes.getType());

                    // Marathon types are sent as broadcasts limited to this app's package and are
                    // never shown as notifications.
                    if (basePushRes.getType() == 90101) {

                        MarathonCheerUpData pushRes = JsonUtil.getInstance().fromJson(data, MarathonCheerUpData.class);

                        Intent in = new Intent();
                        in.setAction("marathon_cheer_up_push");
                        in.setPackage(context.getPackageName());
                        in.putExtra("marathon_push_data", pushRes);
                        context.sendBroadcast(in);
                    } else if (basePushRes.getType() == 90102) {

                        MarathonReadyCountData pushRes = JsonUtil.getInstance().fromJson(data, MarathonReadyCountData.class);

                        Intent in = new Intent();
                        in.setAction("marathon_ready_count_push");
                        in.setPackage(context.getPackageName());
                        in.putExtra("marathon_push_data", pushRes);
                        context.sendBroadcast(in);
                    } else if (basePushRes.getType() >= 201 && basePushRes.getType() <= 205) {
                        SettingPref pref = SettingPref.getInstance(this);
                        if (pref.getBoolean("setting_pref",
                                getString(R.string.setting_friend_push), false)) {

                            if (basePushRes.getType() == 201) {
                                // Type 201 sets a static flag that marks a new friend request for
                                // FriendNewActivity.
                                FriendNewActivity.hasNewRequest = true;
                            }

                            showNotification(context, "", basePushRes.getTitle(context), null, basePushRes.getContent(context), "", createPushIntent(context, basePushRes));
                        }
                    } else {
                        // Every other type is shown with a tap intent from createPushIntent.
                        showNotification(context, "", basePushRes.getTitle(context), null, basePushRes.getContent(context), "", createPushIntent(context, basePushRes));
                    }
                }
            } else if (remoteMessage.getNotification() != null) {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                // Notification-only messages open the app's launch intent and carry no push data.
                showNotification(context, "", notification.getTitle(), null, notification.getBody(), "", context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public void onNewToken(String receivedStr) {
        // Saves the refreshed registration token through SettingPref.
        SettingPref pref = SettingPref.getInstance(this);
        pref.saveToken(receivedStr);
        LogUtil.info("Refreshed token");
    }
}
