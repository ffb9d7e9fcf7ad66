/*
 * On device boot, reschedules the local reminder push. It does so only when a session user with a
 * last run date exists and the "alarmEnd" flag in "user_pref" is false.
 */
package com.lorrario.rundayfree.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.util.AppUtil;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import logging.Logger;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction()
                .equals(Intent.ACTION_BOOT_COMPLETED)) {

            MintyPreferenceManager prefs = MintyPreferenceManager.getInstance(context);
            // Defaults to true, so a flag that was never written makes the receiver return without
            // scheduling.
            boolean alarmEnabled = prefs.getBoolean("user_pref", "alarmEnd", true );

            AppSession mAppSession = AppSession.getInstance(context);
            if(mAppSession == null) {
                return;
            }
            User user = mAppSession.getUser();
            if(user.getLastRunDate() == null ){
                return;
            }
            // LocalPushService writes true here after its one-week notification, so a reboot after
            // that schedules nothing.
            if(alarmEnabled) {
                return;
            }
            Logger.a("BroadcastReceiver onReceive()");
            // Falls back to the last run date in milliseconds when no push time has been stored.
            long lastPushTime = prefs.getLong("user_pref", "user_push_time", user.getLastRunDate().getTime());
            AppUtil.startLocalPush(context, lastPushTime, false);
        }
    }
}
