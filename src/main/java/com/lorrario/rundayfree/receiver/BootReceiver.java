/*
 * Re-arms the reminder alarm after the device boots, unless the stored alarmEnd flag says
 * reminders are finished or the user has no last run date.
 */
package com.lorrario.rundayfree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import x7.LanguageType;
import x7.UserDatabaseHelper;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            LanguageType prefHelper = LanguageType.getInstance(context);
            // Defaults to true, so when the flag was never written, no alarm is set after boot.
            boolean alarmEnded = prefHelper.getBoolean("user_pref", "alarmEnd", true);

            UserDatabaseHelper userDB = UserDatabaseHelper.getInstance(context);

            if (userDB == null) {
                return;
            }

            User u = userDB.getUser();

            if (u.getLastRunDate() != null) {
                if (!alarmEnded) {
                    LogUtil.log("BroadcastReceiver onReceive()");
                    // The stored push time takes priority; when it is absent, the last run date in
                    // epoch milliseconds is the base time.
                    long cur = prefHelper.getLong("user_pref", "user_push_time", u.getLastRunDate().getTime());
                    TimeUtil.setAlarm(context, cur, false);
                }
            }
        }
    }
}
