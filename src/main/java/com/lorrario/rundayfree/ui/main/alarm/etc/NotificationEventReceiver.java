/*
 * Receives broadcasts but takes no action: onReceive handles no delivered intent.
 */
package com.lorrario.rundayfree.ui.main.alarm.etc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
