/*
 * Checks the local push flow under Robolectric: the notification channels the application makes at
 * start, the alarm that BootReceiver sets for LocalPushService from stored preferences, and the
 * notification that service posts. State is shared through the user_pref values alarmEnd and
 * user_push_time in MintyPreferenceManager and through the user row in MintyDatabaseManager.
 * forget() wipes all of these after each test. push() sets the last push time, runs the service
 * once and returns the notification it posted under id 12345.
 */
package com.lorrario.rundayfree.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.receiver.BootReceiver;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

/** The app start's notification channels, the boot receiver's push alarm and the push it brings. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MintyPreferenceManager prefs = MintyPreferenceManager.getInstance(app);

    @After
    public void forget() {
        MintyDatabaseManager.getInstance(app).reset();
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void theAppStartRegistersItsChannelsUnderTheirNumberedTexts() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // Each channel is found by its id and has a different numbered text as its name.
        assertEquals("text_551", manager.getNotificationChannel("text_552").getName().toString());
        assertEquals("text_448", manager.getNotificationChannel("text_100228").getName().toString());
        assertEquals("text_449", manager.getNotificationChannel("text_447").getName().toString());
    }

    @Test
    public void afterABootThePushIsScheduledHalfADayAfterTheLastPush() {
        User user = AppSession.getInstance(app).getUser();
        ContentValue values = new ContentValue();
        // Times are stored as epoch milliseconds.
        values.put("lastRunDate", new Date(1_000_000L));
        MintyDatabaseManager.getInstance(app).updateObject(user, user.getId(), values);
        // With alarmEnd false the receiver schedules a push; the next test shows that true leaves
        // no alarm at all.
        prefs.putBoolean("user_pref", "alarmEnd", false);
        prefs.putLong("user_pref", "user_push_time", 5_000_000L);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The trigger is the last push time plus twelve hours: 5,000,000 + 43,200,000 = 48,200,000
        // ms.
        assertEquals(5_000_000L + AlarmManager.INTERVAL_HOUR * 12, alarm.getTriggerAtMs());
        // The alarm's PendingIntent starts LocalPushService.
        assertEquals(LocalPushService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noPushIsScheduledOnceTheAlarmHasEnded() {
        prefs.putBoolean("user_pref", "alarmEnd", true);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // getNextScheduledAlarm is null when no alarm was set.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    private Notification push(long lastPushTime) {
        // Between tests only the last push time varies; it is set before the service starts.
        prefs.putLong("user_pref", "user_push_time", lastPushTime);
        // create and one start command run synchronously, so the notification can be read back
        // right away.
        Robolectric.buildService(LocalPushService.class, new Intent(app, LocalPushService.class)).create().startCommand(0, 1);
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(12345);
    }

    @Test
    public void aWeekWithoutARunBringsTheLastPushAndEndsTheAlarm() {
        // Eight days back is more than a week.
        Notification notification = push(System.currentTimeMillis() - 8 * AlarmManager.INTERVAL_DAY);

        assertEquals("text_100057", shadowOf(notification).getContentText().toString());
        // This push also sets alarmEnd, so after a reboot no further alarm is scheduled.
        assertTrue(prefs.getBoolean("user_pref", "alarmEnd", false));
    }

    @Test
    public void twoDaysWithoutARunBringTheReminderOnlyOnce() {
        // alarmEnd starts true here to show that this push sets it back to false.
        prefs.putBoolean("user_pref", "alarmEnd", true);
        Notification first = push(System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY);
        assertEquals("text_100056", shadowOf(first).getContentText().toString());
        // The notification's channel exists in the NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(first.getChannelId()));
        assertFalse(prefs.getBoolean("user_pref", "alarmEnd", true));

        // A second start with the same time does not bring the reminder text again.
        assertNull(shadowOf(push(System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_DAY)).getContentText());
    }
}
