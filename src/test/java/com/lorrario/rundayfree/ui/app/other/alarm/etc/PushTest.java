/*
 * Feeds push payloads to the app's FirebaseMessagingService through Robolectric. Each test then
 * checks the outcome in the shadow notification manager, in the application's broadcasts or in the
 * activities a tapped notification starts. receive wraps a JSON payload under the DATA key of a
 * RemoteMessage and returns every notification posted so far, so counts add up across calls within
 * one test.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.google.firebase.messaging.RemoteMessage;
import com.lorrario.rundayfree.AppStart;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexResultActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.MarathonCheerUpData;
import com.lorrario.rundayfree.ui.app.other.alarm.view.activity.AlarmNewsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.MintyPreferenceManager;

/** A push message from the messaging service: shown, held back or passed on. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> receive(String data) {
        // A new service instance is set up for each message, so the service object holds nothing
        // between messages.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(Map.of("DATA", data), null));
        // The list holds every notification still posted, not only the ones from this message.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aCrewPushIsShownAndItsTapCarriesThePushIn() {
        List<Notification> shown = receive("{\"type\":104,\"crewTitle\":\"Dawn Runners\",\"nickname\":\"Kim\",\"crewID\":41}");

        assertEquals(1, shown.size());
        assertEquals("Dawn Runners", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent of the content PendingIntent is what a tap would send.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.lorrario.rundayfree.NotificationEventReceiver.PUSH", tap.getAction());
        BasePushRes push = tap.getParcelableExtra("extra_push_data");
        assertEquals(104, push.getType());
        assertEquals(41, push.getCrewID());
        assertEquals("Kim", push.getNickname());
    }

    @Test
    public void friendPushesWaitForTheSettingAndMarathonPushesAreOnlyBroadcast() {
        String friendPush = "{\"type\":202,\"nickname\":\"Kim\"}";
        // While the friend push setting is not set, type 202 posts nothing; once the setting is
        // true, the same payload posts one.
        assertEquals(0, receive(friendPush).size());
        MintyPreferenceManager.getInstance(app).putBoolean("setting_pref", app.getString(R.string.setting_friend_push), true);
        assertEquals(1, receive(friendPush).size());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling everything makes the count for the marathon push start from zero again.
        manager.cancelAll();
        assertEquals(0, receive("{\"type\":90101,\"marathonID\":7}").size());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken as the one this push caused.
        Intent cheer = sent.get(sent.size() - 1);
        assertEquals("marathon_cheer_up_push", cheer.getAction());
        assertTrue(cheer.getParcelableExtra("marathon_push_data") instanceof MarathonCheerUpData);
    }

    @Test
    @Config(shadows = AppStart.ShadowStartingActivity.class)
    public void aSmartPlanPushTappedOpensTheResultOfItsPlan() {
        // The tap intent is written to a Parcel and read back, so its extra arrives unparcelled as
        // it would on a real delivery.
        Intent tap = shadowOf(receive("{\"type\":809,\"peldeDexID\":44}").get(0).contentIntent).getSavedIntent();
        Parcel parcel = Parcel.obtain();
        tap.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Only create is run on the main activity with the rebuilt intent, and that is enough for
        // it to forward to the alarm news screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Intent.CREATOR.createFromParcel(parcel)).create().get();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmNewsActivity.class.getName(), news.getComponent().getClassName());

        AlarmNewsActivity alarm = Robolectric.buildActivity(AlarmNewsActivity.class, news).setup().get();
        // The alarm screen in turn opens the result for the push's peldeDexID, 44.
        Intent result = shadowOf(alarm).getNextStartedActivity();
        assertEquals(PeldeDexResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(44, result.getIntExtra("extra_smart_training_id", 0));
    }
}
