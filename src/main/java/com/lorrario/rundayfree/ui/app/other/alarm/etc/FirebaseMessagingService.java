/*
 * Receives Firebase Cloud Messaging tokens and messages and turns them into in-app broadcasts or
 * system notifications. onNewToken saves the registration token and subscribes to a topic.
 * onMessageReceived parses the JSON in the "DATA" entry into BasePushRes and broadcasts the two
 * marathon types. It passes every other type to showPushNotification, along with a tap intent
 * built by createPushIntent. showPushNotification picks a sound, a vibration pattern and a text or
 * picture style, builds through buildCompatNotification or buildNotification depending on API
 * level, and posts under the shared notificationId. Messages with no data but with a notification
 * block are shown with the app's launch intent.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.etc;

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
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.service.ExerciseService;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.MarathonCheerUpData;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.MarathonReadyCountData;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.intro.IntroActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import app.prefs.MintyPreferenceManager;
import logging.Logger;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Id passed to every notify call in this class. Android replaces a shown notification when the
     * same id is posted again, so each new push overwrites the previous one while this value stays
     * the same.
     */
    public static int notificationId = 1;
    /**
     * API level 26 (Android O); from this level up, the notification gets a channel id.
     */
    private static final int VERSION_O = 26;

    @Override
    public void onNewToken(String s) {

        // The token is saved to preferences before subscribing, so the stored id follows each
        // refresh.
        MintyPreferenceManager.getInstance(this).setDeviceRegId(s);
        // The topic subscription is repeated on each token refresh, so topic pushes keep reaching
        // this device.
        FirebaseMessaging.getInstance().subscribeToTopic("Runday");

        Logger.debug("Refreshed token : " + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Context context = getApplicationContext();

        try {

            // Data messages take precedence; the notification block is read only when the data map
            // is empty.
            if (message.getData().size() > 0) {
                DebugLogger.error("#### Message data payload : " + message.getData() + "  " + message.getNotification());
                String msg = message.getData().get("DATA");
                DebugLogger.debug("푸시 도착: " + msg);

                // A data message without a non-empty DATA entry is dropped without showing
                // anything.
                if (TextUtil.isNullOrEmpty(msg)) return;

                Gson gson = new Gson();
                // This first parse gives the type that chooses the branch below; the marathon
                // branches parse the same JSON again with the Gson from AppUtilKt.createGson.
                BasePushRes res = gson.fromJson(msg, BasePushRes.class);

                DebugLogger.error("#### Message data getType() : " + res.getType());

                // Types 90101 and 90102 are never shown as notifications. They are re-parsed into
                // their own class and broadcast under their own action, with the parcelable in
                // marathon_push_data, for any receiver registered for that action.
                if (res.getType() == 90101) {
                    MarathonCheerUpData cheerUpData = AppUtilKt.createGson().fromJson(msg, MarathonCheerUpData.class);

                    Intent intent = new Intent();
                    intent.setAction("marathon_cheer_up_push");
                    intent.putExtra("marathon_push_data", cheerUpData);
                    context.sendBroadcast(intent);

                } else if (res.getType() == 90102) {
                    MarathonReadyCountData readyCountData = AppUtilKt.createGson().fromJson(msg, MarathonReadyCountData.class);

                    Intent intent = new Intent();
                    intent.setAction("marathon_ready_count_push");
                    intent.putExtra("marathon_push_data", readyCountData);
                    context.sendBroadcast(intent);
                } else if (res.getType() >= 201 && res.getType() <= 205) {
                    // 친구 관련 푸시는 설정에서 허용한 경우에만 표시한다.
                    boolean allowFriendPush = MintyPreferenceManager.getInstance(this)
                            .getBoolean("setting_pref", getString(R.string.setting_friend_push), false);

                    // The preference defaults to false, so pushes of types 201 to 205 stay hidden
                    // until the setting is turned on. When it is on, type 201 also sets the static
                    // hasNewFriends flag.
                    if (allowFriendPush) {
                        if (res.getType() == 201) {
                            FriendNewActivity.hasNewFriends = true;
                        }

                        showPushNotification(context, "", res.getTitle(context), null,
                                res.getContent(context), "",
                                createPushIntent(context, res));
                    }
                } else {
                    // Every type outside the branches above is shown as a notification without any
                    // setting check.
                    showPushNotification(context, "", res.getTitle(context), null,
                            res.getContent(context), "",
                            createPushIntent(context, res));
                }
            } else {

                // A notification-only message opens the app's launch intent and carries no push
                // extras.
                if (message.getNotification() != null) {
                    RemoteMessage.Notification notification = message.getNotification();
                    showPushNotification(context, "", notification.getTitle(), null, notification.getBody(), "",
                            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
                }
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON from Gson or a failing system call, is
            // recorded to Crashlytics and dropped, so the push is skipped and the service does not
            // crash.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Chooses what tapping the notification opens: nothing while exercising, the launch intent
     * when the app has no recent task, a view intent for type 902, or IntroActivity otherwise.
     */
    private Intent createPushIntent(final Context context, final BasePushRes res) {
        // While ExerciseService runs, the result is an empty Intent with no target and none of the
        // action, flags or extras set below.
        if (AppUtil.isServiceRunning(context, ExerciseService.class))
            return new Intent();

        Intent intent = new Intent(context, MainActivity.class);

        ActivityManager.RecentTaskInfo findRecentTask = findRecentTaskForPackage(context, context
                .getPackageName());

        // With no recent task for this package, the launch intent is used, and it still receives
        // the push action, flags and extras below.
        if (findRecentTask == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(
                    context.getPackageName());

        } else {
            // 타입 100은 subtype으로 실제 타입을 판단한다.
            int type = res.getType();
            // Example: type 100 with subtype 902 takes the same store branch as a plain type 902.
            if (type == 100) {
                type = res.getSubtype();
            }
            // Type 902 returns at once, so its Intent gets none of the action, category, flag or
            // extras set after this block.
            if (type == 902) {
                // 스토어 페이지를 바로 연다.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse("https://store.example/"));
                return viewIntent;
            }
            intent = new Intent(context, IntroActivity.class);
        }

        // NotificationEventReceiver matches exactly this action string.
        intent.setAction("com.lorrario.rundayfree.NotificationEventReceiver.PUSH");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        // res travels as a Parcelable under extra_push_data, which NotificationEventReceiver reads
        // back.
        bundle.putParcelable("extra_push_data", res);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Create and show a notification containing the received FCM message.
     *
     * @param context       context
     * @param ticker        Ticker 환경
     * @param title         푸시 메시지의 "뉴스 제목"에 해당되는 필드입니다.
     * @param summary       Summary 내용 푸시 메시지의 "요약" 필드입니다.
     * @param message       푸시 메시지의 "메시지 본문" 필드입니다.
     * @param pushImageUrl  푸시에서 띄울 이미지 URL 여기서 Bitmap으로 이미지를 가져온다.
     * @param contentIntent 알림을 눌렀을 때 실행할 Intent
     */
    public static void showPushNotification(Context context, String ticker, String title,
                                            String summary, String message, String pushImageUrl, Intent contentIntent) {

        // A null message shows nothing; title and summary may still be null.
        if (message == null)
            return;


        // "0D0A"는 줄바꿈 코드로 치환해서 메시지를 자연스럽게한다.
        final String newlineStr = message.replace("0D0A", "\n");

        // 알람 설정(OFF, 소리, 진동) 환경
        AudioManager audioManager = (AudioManager)
                context.getSystemService(Context.AUDIO_SERVICE);
        Uri soundUri = null;
        // The default notification sound is attached unless the ringer is in vibrate mode, in
        // which case soundUri stays null.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // Android reads the pattern as: wait 100 ms, vibrate 200 ms, pause 250 ms, vibrate 250 ms.
        long[] vibrate = new long[]{100L, 200L, 250L, 250L};

        // 알림창을 클릭했을 경우 이동할 Intent 생성
        int pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. With request code 0 and FLAG_UPDATE_CURRENT, a later push whose Intent matches an
        // existing one updates that PendingIntent's extras instead of creating a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntentDefined = PendingIntent.getActivity(context, 0,
                contentIntent, pendingFlag);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIcon = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.runday_alarm_icon_48);

        // URL에서 이미지 Bitmap을 얻어옵니다.
        Bitmap bitmap = downloadBitmap(pushImageUrl);

        // OREO 버전이상이면 채널 ID를 지정해야 한다.

        if (Build.VERSION.SDK_INT >= VERSION_O) {

            // The bitmap decides the style: null gives expandable big text with the summary, and
            // an image gives a big picture with the message as its summary text.
            if (bitmap == null) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(title);
                bigTextStyle.setSummaryText(summary);
                bigTextStyle.bigText(newlineStr);
                NotificationCompat.Builder notificationBuilder = buildCompatNotification(
                        context, title, newlineStr, largeIcon, soundUri, vibrate, ticker, contentIntentDefined);
                // The channel id is the localized text for key 100228; the picture branch sets the
                // same value.
                notificationBuilder.setChannelId(AppUtilKt.getLocalizedText(context, 100228));
                notificationBuilder.setStyle(bigTextStyle);
                notificationManager.notify(notificationId, notificationBuilder.build());
            } else {
                NotificationCompat.BigPictureStyle p = new NotificationCompat.BigPictureStyle();
                p.setBigContentTitle(title);
                p.setSummaryText(newlineStr);
                p.bigPicture(bitmap);
                NotificationCompat.Builder notificationBuilder = buildCompatNotification(
                        context, title, newlineStr, largeIcon, soundUri, vibrate, ticker, contentIntentDefined);
                notificationBuilder.setChannelId(AppUtilKt.getLocalizedText(context, 100228));
                notificationBuilder.setStyle(p);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } else {
            // 이미지가 없는경우
            if (bitmap == null) {
                // Below API 26 the text case wraps the platform builder from buildNotification in
                // Notification.BigTextStyle, while the picture case uses the compat builder
                // without a channel id.
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(buildNotification(
                        context, title, newlineStr, largeIcon, soundUri, vibrate, ticker, contentIntentDefined));
                Notification notification = bigTextStyle.setSummaryText(summary).bigText(newlineStr).build();
                notificationManager.notify(notificationId, notification);

                // 이미지가 있는경우
            } else {
                NotificationCompat.BigPictureStyle p = new NotificationCompat.BigPictureStyle();
                p.setBigContentTitle(title);
                p.setSummaryText(newlineStr);
                p.bigPicture(bitmap);
                NotificationCompat.Builder notificationBuilder = buildCompatNotification(
                        context, title, newlineStr, largeIcon, soundUri, vibrate, ticker, contentIntentDefined);
                notificationBuilder.setStyle(p);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }

    /*
     * 메시지 정보를 Notification 객체에 담아준다.
     */
    private static Notification.Builder buildNotification(Context context, String title, String summary,
                                                          Bitmap bitmap, Uri soundUri, long[] vibrate, String ticker, PendingIntent contentIntentDefined) {
        // Sets the small icon, title, text, sound, vibration, ticker and tap intent; auto-cancel
        // removes the notification once it is tapped.
        return new Notification.Builder(context).setSmallIcon(R.drawable
                .runday_alarm_icon_48).setContentTitle(title).setContentText(summary).setSound(soundUri).setVibrate(vibrate).setTicker(ticker).setAutoCancel(true).setContentIntent(contentIntentDefined);
    }

    /*
     * 메시지 정보를 NotificationCompat 객체에 담아준다.
     */
    private static NotificationCompat.Builder buildCompatNotification(Context context, String title, String summary,
                                                                      Bitmap bitmap, Uri soundUri, long[] vibrate, String ticker, PendingIntent contentIntentDefined) {

        // Applies the same settings as buildNotification, but on NotificationCompat.Builder, which
        // callers then extend with a style and, from API 26, a channel id.
        return new NotificationCompat.Builder(context).setSmallIcon(R.drawable
                .runday_alarm_icon_48).setContentTitle(title).setContentText(summary).setSound(soundUri).setVibrate(vibrate).setTicker(ticker).setAutoCancel(true).setContentIntent(contentIntentDefined);
    }

    private static ActivityManager.RecentTaskInfo findRecentTaskForPackage(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Checks at most the 10 most recent tasks and returns the first whose base intent
            // belongs to packageName. A base intent without a component throws
            // NullPointerException, which is caught and ends in null, the same as no match.
            for (ActivityManager.RecentTaskInfo recent : am.getRecentTasks(10, 0)) {
                if (recent.baseIntent.getComponent().getPackageName().equals(packageName))
                    return recent;

            }
        } catch (NullPointerException e) {

        }
        return null;
    }

    /*
     * Notification의 이미지 URL 호출해부터 Bitmap 값 만들어 준다.
     */
    private static Bitmap downloadBitmap(String requestUrl) {
        URL url;
        BufferedInputStream bis;
        Bitmap bitmap = null;
        // Any IOException ends in null, the same as having no image. This includes a
        // MalformedURLException from an unparseable URL and the FileNotFoundException noted below.
        try {
            // URL에 파일이 없으면 java.io.FileNotFoundException: Warning: 에러 발생
            // 따라서 없다면 푸시 이미지를 안 가져오도록 처리해 줍니다.
            url = new URL(requestUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            bis = new BufferedInputStream(conn.getInputStream());
            // decodeStream returns null for data that is not a decodable image, which callers also
            // treat as no image.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

}
