/*
 * Android service that runs workout location tracking in the foreground and feeds each fix into
 * one LocationInfo. onStartCommand dispatches on the intent action. start and use begin updates,
 * pause and stop end them and make LocationInfo re-anchor, reset clears filters and the section,
 * update_run_state toggles running, and restore reloads saved totals. Fixes come from either the
 * platform GPS provider through LocationManager or the fused location client, chosen by
 * settings.isLocationProviderOs(). Both deliver on the main looper. Satellite status callbacks are
 * registered with the GPS provider; they log, and on older APIs the listener also publishes some
 * events on EventBus.
 */
package com.lorrario.rundayfree.common.service.gps;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.notification.RunningNotifier;
import app.tts.MainThreadTimer;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject;
import com.lorrario.rundayfree.common.eventbus.model.SectionObject;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.AppSettings;

import java.util.Iterator;
import java.util.List;

import logging.Logger;

public class MintyLocationService extends Service {
    /**
     * Set when fused updates start; stopFusedUpdates does nothing if it was never created.
     */
    private FusedLocationProviderClient fusedClient;
    /**
     * Created once in onCreate and reused, so totals carry across pause and resume.
     */
    private LocationInfo locationInfo;
    private LocationManager locationManager;
    private AppSettings settings;
    private MainThreadTimer pauseTimer;
    private final int minUpdateInterval = 10 * 1000;
    private long lastLocationTime;
    private int planId = 0;

    private GnssStatus.Callback gnssCallback;
    private GpsStatus.Listener gpsStatusListener;

    /**
     * Fused results can arrive as a batch; only the last location in each batch is forwarded.
     */
    private final LocationCallback fusedCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            super.onLocationResult(locationResult);
            DebugLogger.error("MintyLocationService onLocationResult");
            List<Location> locations = locationResult.getLocations();
            if (locations.size() > 0) {
                Location location = locations.get((locations.size() - 1));
                if (location == null) {
                    DebugLogger.error("location is null");
                    return;
                }
                if (location.getProvider() == null) {
                    DebugLogger.error("Provider is null");
                    return;
                }
                // providerState 1 marks that fixes are flowing; the log line is written only on
                // the change into that state.
                if (providerState != 1) {
                    DebugLogger.error("onLocationChanged ThreadId:" + Thread.currentThread().getId());
                    providerState = 1;
                }
                locationInfo.onLocationReceived(location);
            }
        }
    };

    private enum ProviderType {
        GPS
    }

    /**
     * Listener for the platform GPS provider; its callbacks set providerState to 1 through 4, so
     * each state change is logged once.
     */
    private final LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                DebugLogger.error("location is null");
                return;
            }
            if (location.getProvider() == null) {
                DebugLogger.error("Provider is null");
                return;
            }
            Logger.log("onLocationChanged gps location :" + location.getLatitude() + "," + location.getLongitude());
            DebugLogger.logNoOp("onLocationChanged gps location :" + location.getLatitude() + "," + location.getLongitude());
            if (providerState != 1) {
                DebugLogger.error("onLocationChanged ThreadId:" + Thread.currentThread().getId());
                providerState = 1;
            }

            lastLocationTime = System.currentTimeMillis();
            // Unlike the fused path, the fix time is passed through DateTimeUtils.toLocalMillis
            // before LocationInfo measures time gaps with it.
            location.setTime(DateTimeUtils.toLocalMillis(location.getTime(), null));
            locationInfo.onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (providerState != 2) {
                DebugLogger.error("onStatusChanged : " + provider);
                providerState = 2;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (providerState != 3) {
                DebugLogger.error("onProviderEnabled : " + provider);
                providerState = 3;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (providerState != 4) {
                DebugLogger.error("onProviderDisabled : " + provider);
                providerState = 4;
            }
        }
    };

    public MintyLocationService() {

    }

    /**
     * The plan id becomes LocationInfo's unitType, which selects the plan ratio used in the
     * calorie calculation. Nothing happens if locationInfo does not exist yet.
     */
    public void setPlanId(int planId) {
        if (locationInfo != null) {
            locationInfo.setUnitType(planId);
        }
    }

    private void initLocationManager() {
        // Created lazily, so every path that needs the manager can call this first.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null; the service is controlled only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLogger.error("MintyLocationService onCreate");
        // onCreate runs before any onStartCommand, so settings and locationInfo exist when actions
        // are handled.
        settings = new AppSettings(this);

        locationInfo = new LocationInfo(this);
        pauseTimer = new MainThreadTimer();
        initLocationManager();

        DebugLogger.error(String.format("settings ....  GpsNormal:%b", settings.isLocationProviderOs()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.error("MintyLocationService onDestroy");
    }

    /**
     * A value of 1 selects the marathon update interval and distance; any other value uses the
     * normal settings. Set by the start and use actions.
     */
    private int updateMode = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing, and the service still returns START_NOT_STICKY.
        if (intent != null) {
            String action = intent.getAction();
            DebugLogger.error("MintyLocationService onStartCommand " + action);

            switch (action) {
                // start and use both read the mode and plan and begin updates; only start also
                // refreshes the user weight.
                case "start":
                    updateMode = intent.getIntExtra("location_update_mode", 0);
                    planId = intent.getIntExtra("plan_id_update", 0);

                    setPlanId(planId);
                    startLocationUpdates();

                    locationInfo.updateWeight();
                    break;
                case "pause":
                    pauseLocationUpdates();
                    break;
                // stop ends updates the same way as pause and also removes the foreground
                // notification.
                case "stop":
                    stopLocationUpdates();
                    stopForeground(true);

                    break;
                case "use":
                    updateMode = intent.getIntExtra("location_update_mode", 0);
                    planId = intent.getIntExtra("plan_id_update", 0);

                    setPlanId(planId);
                    startLocationUpdates();
                    break;

                // reset clears the moving average, the Kalman state and the section totals, but
                // keeps the anchor and the exercise totals.
                case "reset":
                    locationInfo.resetMovingAvgFilter();
                    locationInfo.resetKalman();

                    SectionObject mSection = locationInfo.getSection();

                    mSection.reset();
                    break;
                case "update_run_state":
                    boolean isRunning = intent.getBooleanExtra("extra_is_running", false);
                    locationInfo.setRunning(isRunning);
                    break;

                case "restore":
                    // Saved totals come from the extras; any missing extra is restored as zero.
                    ExerciseObject mExercise = new ExerciseObject();
                    mExercise.setTotalDistance(intent.getDoubleExtra("distance", 0.0f));
                    mExercise.setTotalpace(intent.getDoubleExtra("totalpace", 0.0f));
                    mExercise.setTotalCalorie(intent.getDoubleExtra("totalCalorie", 0.0f));
                    mExercise.setLocationCount(intent.getIntExtra("locationCount", 0));
                    mExercise.setMaxAltitude(intent.getDoubleExtra("maxAltitude", 0.0f));
                    mExercise.setTotalAltitude(intent.getDoubleExtra("totalAltitude", 0.0f));

                    locationInfo.restoreExercise(mExercise);
                    break;
            }

            // Every action except stop, including an unrecognised one, posts the foreground
            // notification under id 1002.
            if (!action.equals("stop")) {
                Notification notification = RunningNotifier.getInstance(this).getRunningNotification();
                startForeground(1002, notification);
            }
        }

        // The system is not asked to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Stops whichever source the setting selects, then clears the anchor, Kalman state and moving
     * average. The first fix after resuming then seeds a new anchor instead of covering the paused
     * stretch as one jump.
     */
    private synchronized void pauseLocationUpdates() {
        DebugLogger.error("locationUpdatePause");
        if (settings.isLocationProviderOs()) {
            if (pauseTimer != null) {
                pauseTimer.cancel();
            }
            if (locationManager != null) {
                stopGpsLocation();
            }
        } else {
            stopFusedUpdates();
        }
        if (locationInfo != null) {
            locationInfo.resetBeforeLocation();
            locationInfo.resetKalman();
            locationInfo.resetMovingAvgFilter();
        }
    }

    private synchronized void startLocationUpdates() {
        DebugLogger.error("locationUpdateStart");
        // Without fine location permission nothing is requested; the call only logs.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DebugLogger.error("ACCESS_FINE_LOCATION permission deny : locationConnect");
            return;
        }
        if (settings.isLocationProviderOs()) {
            initLocationManager();
            long gpsTime = settings.getGpsUpdateTime();
            float gpsDist = settings.getGpsUpdateDistance();
            // Marathon mode replaces both the time and the distance values, which startGpsLocation
            // passes to requestLocationUpdates.
            if (updateMode == 1) {
                gpsTime = settings.getGpsUpdateTimeMarathon();
                gpsDist = settings.getGpsUpdateDistanceMarathon();
            }
            DebugLogger.error(String.format("settings ....  time:%d, distance:%f, threadId:%d", gpsTime, gpsDist, Thread.currentThread().getId()));
            startGpsLocation(gpsTime, gpsDist);
        } else {
            startFusedUpdates();
        }
    }

    private synchronized void stopLocationUpdates() {
        pauseLocationUpdates();
        DebugLogger.error("locationUpdateStop");
    }

    @SuppressLint("MissingPermission")
    private void registerGpsCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(getGnssCallback());
        } else {
            locationManager.addGpsStatusListener(getGpsStatusListener());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private GnssStatus.Callback getGnssCallback() {
        if (gnssCallback == null) {
            gnssCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    DebugLogger.error("GnssStatus GPS_EVENT_STARTED");
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    DebugLogger.error("GnssStatus GPS_EVENT_STOPPED");
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                    super.onFirstFix(ttffMillis);
                    DebugLogger.error("GnssStatus GPS_EVENT_FIRST_FIX");
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int count = status.getSatelliteCount();
                        int useGpsCount = 0;
                        // Counts satellites from the GPS constellation that are used in the fix
                        // and have a positive signal level; the count is only logged.
                        for (int idx = 0; idx < count; idx++) {
                            int constellationType = status.getConstellationType(idx);
                            float cn0 = status.getCn0DbHz(idx);
                            boolean usedInFix = status.usedInFix(idx);
                            if (constellationType == GnssStatus.CONSTELLATION_GPS && usedInFix && cn0 > 0.0f) {
                                useGpsCount++;
                            }
                        }
                        DebugLogger.error("GnssStatus GpsSatellite count:" + status.getSatelliteCount() + ", useGpsCount:" + useGpsCount);
                    }
                }
            };
        }
        return gnssCallback;
    }

    @SuppressLint("MissingPermission")
    private void startFusedUpdates() {
        DebugLogger.error("MintyLocationService startFusedLocationProviderClient");
        long gpsTime = settings.getGpsUpdateTime();
        float gpsDist = settings.getGpsUpdateDistance();
        if (updateMode == 1) {
            gpsTime = settings.getGpsUpdateTimeMarathon();
            gpsDist = settings.getGpsUpdateDistanceMarathon();
        }
        DebugLogger.error(String.format("settings ....  time:%d, distance:%f, threadId:%d", gpsTime, gpsDist, Thread.currentThread().getId()));
        // Only the interval goes into the request, at high-accuracy priority; gpsDist is only
        // logged.
        LocationRequest locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, gpsTime).build();
        fusedClient = LocationServices.getFusedLocationProviderClient(this);
        // Results arrive on the main looper, the same thread the platform GPS listener uses.
        fusedClient.requestLocationUpdates(locationRequest, fusedCallback, Looper.getMainLooper());
    }

    private void stopFusedUpdates() {
        DebugLogger.error("MintyLocationService stopFusedLocationProviderClient");
        if (fusedClient != null) {
            // The same callback instance that was registered must be passed to remove it.
            fusedClient.removeLocationUpdates(fusedCallback);
        }
    }

    @SuppressLint("MissingPermission")
    private void startGpsLocation(long updateTime, float updateDistance) {
        try {
            Logger.log("MintyLocationService StartGpsLocation()");
            boolean isGpsEnable;
            isGpsEnable = isGpsEnabled();
            // Updates and status callbacks are registered only when the GPS provider is enabled;
            // otherwise the method returns without requesting anything.
            if (isGpsEnable) {
                initLocationManager();
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateTime, updateDistance, gpsLocationListener, Looper.getMainLooper());
                registerGpsCallback();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void stopGpsLocation() {
        try {
            Logger.log("MintyLocationService StopGpsLocation()");
            // Relies on the cached callback instances so that the registered ones are removed.
            unregisterGpsCallback();
            locationManager.removeUpdates(gpsLocationListener);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private GpsStatus.Listener getGpsStatusListener() {
        if (gpsStatusListener == null) {
            gpsStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    // The satellite count is logged on every event, before the event-specific
                    // handling.
                    if (locationManager != null) {
                        if (ContextCompat.checkSelfPermission(MintyLocationService.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            DebugLogger.error("ACCESS_FINE_LOCATION permission deny : onGpsStatusChanged");
                            return;
                        }
                        GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                        int useCount = 0;
                        int count = 0;
                        if (gpsStatus != null) {
                            Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
                            Iterator<GpsSatellite> satelliteIterator = satellites.iterator();

                            while (satelliteIterator.hasNext()) {
                                GpsSatellite satellite = satelliteIterator.next();
                                if (satellite.usedInFix()) {
                                    useCount++;
                                }
                                count++;
                            }
                        }
                        DebugLogger.error("GnssStatus GpsSatellite count:" + count + ", useGpsCount:" + useCount);
                    }

                    // Started, stopped and satellite-status events are published as
                    // GpsStatusObject; first fix is only logged.
                    switch (event) {
                        case GpsStatus.GPS_EVENT_STARTED:
                            EventBus.getInstance().publish(new GpsStatusObject(GpsStatus.GPS_EVENT_STARTED));
                            DebugLogger.error("GpsStatus GPS_EVENT_STARTED");
                            break;
                        case GpsStatus.GPS_EVENT_STOPPED:
                            EventBus.getInstance().publish(new GpsStatusObject(GpsStatus.GPS_EVENT_STOPPED));
                            DebugLogger.error("GpsStatus GPS_EVENT_STOPPED");
                            break;
                        case GpsStatus.GPS_EVENT_FIRST_FIX:
                            DebugLogger.error("GpsStatus GPS_EVENT_FIRST_FIX");
                            break;
                        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                            EventBus.getInstance().publish(new GpsStatusObject(GpsStatus.GPS_EVENT_SATELLITE_STATUS));
                            DebugLogger.error("GpsStatus GPS_EVENT_SATELLITE_STATUS");
                            break;
                    }

                }
            };
        }
        return gpsStatusListener;
    }

    private void unregisterGpsCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(getGnssCallback());
        } else {
            locationManager.removeGpsStatusListener(getGpsStatusListener());
        }
    }

    public boolean isGpsEnabled() {
        boolean isGpsEnable = false;
        try {
            // Returns false if the check throws; the exception is reported to Crashlytics.
            isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        DebugLogger.debug("MintyLocationService isGpsEnabled() : " + isGpsEnable);

        return isGpsEnable;
    }

    /**
     * 0 until a listener reports anything; then 1 for fixes received, 2 for status changed, 3 for
     * provider enabled and 4 for provider disabled. Both location callbacks set it.
     */
    int providerState = 0;
}
