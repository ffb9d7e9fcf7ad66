/*
 * Wraps an AltBeacon BeaconManager to watch one fixed beacon UUID and report to an
 * INotifyCallback. The constructor registers a frame parser and one-second scan timings. bind
 * attaches the consumer, start registers the notifiers and begins monitoring and ranging on the
 * region, and stop ends both and unbinds the stored consumer. Region entry and exit map to
 * onFoundBeacon and onNotFoundBeacon, and each ranging pass that finds beacons reports the nearest
 * one through onBeacon.
 */
package com.lorrario.rundayfree.ui.common.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.PopupManager;

import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BleNotAvailableException;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

@Deprecated
public class BeaconSensorManager {

    public interface INotifyCallback {

        void onFoundBeacon();

        void onNotFoundBeacon();

        void onBeacon(Beacon beacon);

    }

    // Beacon Sensor

    private static final String TAG = "beacon";

    private final String beaconUuid = "0418e5d7-a0e4-45db-9497-4ddf19d31fd0";

    @NonNull
    private final Context context;
    @NonNull
    private final PopupManager popupManager;
    @NonNull
    private final BeaconManager beaconManager;
    /**
     * The UUID serves as both the region's unique id and its id1. The null id2 and id3 match any
     * value, so every beacon with this UUID belongs to the region.
     */
    private final Region region = new Region(beaconUuid, Identifier.parse(beaconUuid), null, null);
    @Nullable
    private BeaconConsumer beaconConsumer;

    public BeaconSensorManager(@NonNull Context context) {
        this.context = context;
        this.popupManager = new PopupManager(context);

        this.beaconManager = BeaconManager.getInstanceForApplication(context);
        // The layout matches bytes 2-3 equal to 0215 and takes id1 from bytes 4-19, id2 from 20-21
        // and id3 from 22-23. It also reads the transmit power at byte 24 and one data field at
        // byte 25.
        this.beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215, i:4-19, i:20-21, i:22-23, p:24-24, d:25-25"));
        // Disables scheduled scan jobs and sets every scan and between-scan period to 1000 ms, in
        // the foreground and background alike.
        this.beaconManager.setEnableScheduledScanJobs(false);
        this.beaconManager.setForegroundBetweenScanPeriod(1000);
        this.beaconManager.setForegroundScanPeriod(1000);
        this.beaconManager.setBackgroundBetweenScanPeriod(1000);
        this.beaconManager.setBackgroundScanPeriod(1000);
    }

    public void bind(@NonNull BeaconConsumer beaconConsumer) {
        // Stored so stop can unbind the same consumer; stop skips the unbind when bind was never
        // called.
        this.beaconConsumer = beaconConsumer;
        this.beaconManager.bind(beaconConsumer);
    }

    public boolean checkAvailability() {
        // A BleNotAvailableException counts as unavailable, so callers get false instead of an
        // exception.
        try {
            return beaconManager.checkAvailability();
        } catch (BleNotAvailableException exception) {
            return false;
        }
    }

    public void showBluetoothNotAvailableDialog() {
        new AlertDialog.Builder(context).setTitle("사용 중인 기기는 블루투스 지원하지 않습니다.")
                .setMessage("계속 이용하실려면 비콘 기능을 끄시길 바랍니다.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }


    public void showBluetoothTurnOffDialog() {
        popupManager.createDialog(1203).show();
    }

    public void showShutDownBeaconDialog() {
        popupManager.createDialog(1204).show();
    }

    /**
     * Each call adds another monitor notifier and range notifier to the BeaconManager, and stop
     * leaves them registered.
     */
    public void start(@NonNull INotifyCallback callback) throws RemoteException {

        this.beaconManager.addMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.e(TAG, "최소 하나의 비콘 발견");
                callback.onFoundBeacon();
            }

            @Override
            public void didExitRegion(Region region) {
                Log.e(TAG, "더 이상 비콘을 찾을 수 없음");
                callback.onNotFoundBeacon();
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {
                if (state == MonitorNotifier.OUTSIDE) {
                    Log.e(TAG, "비콘이 보이는 상태다");
                } else {
                    Log.e(TAG, "비콘이 보이지 않는 상태다");
                }
            }
        });

        this.beaconManager.addRangeNotifier((beacons, region) -> {
            if (beacons.size() > 0) {
                // Picks the beacon with the smallest estimated distance; for distances of 2.5, 0.8
                // and 1.3, onBeacon gets the 0.8 one. A pass with no beacons reports nothing.
                Beacon minBeacon = Collections.min(beacons, (b1, b2) -> Double.compare(b1.getDistance(), b2.getDistance()));
                callback.onBeacon(minBeacon);
            }
        });

        this.beaconManager.startMonitoringBeaconsInRegion(region);
        this.beaconManager.startRangingBeaconsInRegion(region);
    }

    public void stop() throws RemoteException {
        // These calls can throw RemoteException. It propagates to the caller, and the unbind below
        // is then skipped.
        this.beaconManager.stopMonitoringBeaconsInRegion(region);
        this.beaconManager.stopRangingBeaconsInRegion(region);
        if (beaconConsumer != null) {
            this.beaconManager.unbind(beaconConsumer);
        }
    }
}
