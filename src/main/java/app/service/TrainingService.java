/*
 * Started service that holds a Wi-Fi lock and a partial wake lock from onCreate until onDestroy,
 * keeping the Wi-Fi radio and the CPU awake while it runs. It cannot be bound, because onBind
 * returns null.
 */
package app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;

import logging.Logger;

public class TrainingService extends Service {


    PowerManager.WakeLock wakeLock = null;
    WifiManager.WifiLock wifiLock = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //wifi락 확보.
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = manager.createWifiLock("MintyService");
        // With reference counting, each acquire needs its own release; the single acquire here is
        // matched by the one release in onDestroy.
        wifiLock.setReferenceCounted(true);
        wifiLock.acquire();

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Rundayfree::MintyService");
        wakeLock.acquire();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("--TrainingService onDestroy()--");


        stopForeground(true);
        stopSelf();

        // Setting each field to null after release, with the null checks, keeps a lock from being
        // released a second time.
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }


    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only logs the event; both locks stay held until onDestroy.
        Logger.log("--onTaskRemoved()--");
    }
}
