/*
 * Handles the push action set by createPushIntent: it takes the BasePushRes parcelable from
 * extra_push_data and logs its type. It ignores every other action.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.etc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;

import logging.Logger;

public class NotificationEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 푸시 액션만 처리한다.
        String action = intent.getAction();

        if (action.equals("com.lorrario.rundayfree.NotificationEventReceiver.PUSH")) {

            // 푸시메세지 데이터추출을 위해 Bundle 가져오기
            Bundle extras = intent.getExtras();

            // Missing extras or a missing parcelable end the handling silently.
            if (extras == null) return;

            BasePushRes res = extras.getParcelable("extra_push_data");

            if (res == null) return;

            Logger.info("Message data : " + res.getType());
        }
    }
}
