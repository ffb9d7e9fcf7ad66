/*
 * Collects location fixes while a run is tracked and passes each fix to a BaseRaceActivity
 * instance, which does the run calculations. Callers drive it with intent actions in
 * onStartCommand: start, use, pause, stop, reset, update_run_state and restore. Every action
 * except stop also puts the service in the foreground with a notification. On each call,
 * LocationDebugPrefs.isGpsNormal picks one of two paths: the platform GPS provider through
 * LocationManager and locationListener, or the fused client with locationCallback. Both paths feed
 * runTracker.onLocation. The providerState field is shared by both paths and limits repeated log
 * lines.
 */
package com.lorrario.rundayfree.service.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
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

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.dialog.spinnerdatepicker.DateConverter;
import com.lorrario.rundayfree.event.EventBus;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.util.DebugLog;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.LocationDebugPrefs;

import h5.b_2;
import h5.d_2;

import java.util.List;

import notification.NotificationFactory;
import timer.AbusingTimer;

/**
 * Service 역할. gps 측정 및 러닝 데이터 계산 담당
 */
public class MintyLocationService extends Service {

    /**
     * Fetched in onCreate and reused for GPS requests, satellite-status callbacks and
     * isGpsEnabled, so pause and stop have a manager even without a prior start.
     */
    private LocationManager locationManager;
    /**
     * Holds the callback of the latest fused start; stopFusedLocationUpdates works on whatever
     * this field holds at call time.
     */
    private d_2 locationCallback;
    /**
     * Receives every accepted fix and owns the session state that pause and reset clear.
     */
    private BaseRaceActivity runTracker;
    /**
     * Stays null until the first fused start, and stopFusedLocationUpdates checks for that.
     */
    private b_2 fusedClient;

    /**
     * Cached so that unregistering passes the same object that was registered.
     */
    private GnssStatus.Callback gnssStatusCallback;
    private GpsStatus.Listener gpsStatusListener;

    /**
     * Paused only on the GPS branch of pauseLocationUpdates.
     */
    private AbusingTimer sensorHelper;

    private LocationDebugPrefs locationSettings;
    /**
     * Wall-clock milliseconds of the last fix from the platform GPS listener; fused results do not
     * set it.
     */
    private long lastLocationTime;
    /**
     * Copied from the "location_update_mode" extra on start and use; 1 selects the alternate time
     * and distance settings, and any other value selects the normal ones.
     */
    private int updateMode = 0;

    private enum ProviderType {
        GPS
    }

    private ProviderType providerType = ProviderType.GPS;
    private int gpsRetryCount = 0;

    private final int updateIntervalMs = 2000 * 5;

    @Override
    public void onCreate() {
        // Preferences, tracker and timer are created once per service instance, and every later
        // command reuses them.
        super.onCreate();
        DebugLog.error("MintyLocationService onCreate");

        locationSettings = new LocationDebugPrefs(this);
        runTracker = new BaseRaceActivity(this);
        sensorHelper = new AbusingTimer();

        // Created here so the pause, stop and isGpsEnabled paths have a manager even if no start
        // came first.
        ensureLocationManager();

        DebugLog.error(String.format("settings ....  GpsNormal:%b",
                locationSettings.isGpsNormal()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.error("MintyLocationService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        if (intent != null) {
            DebugLog.error("MintyLocationService onStartCommand "+intent.getAction());
            // The action string picks the branch; an action with no matching case does nothing
            // here but still reaches the foreground step below.
            switch (intent.getAction()) {
                case "start":
                    // start and use both begin location updates with the mode from the intent;
                    // only start also calls startRunTracking.
                    updateMode = intent.getIntExtra("location_update_mode", 0);
                    startLocationUpdates(ProviderType.GPS);
                    runTracker.startRunTracking();
                    break;
                case "pause":
                    pauseLocationUpdates();
                    break;
                case "stop":
                    stopLocationUpdates();
                    // Passing true also removes the notification that startForeground posted.
                    stopForeground(true);
                    break;
                case "use":
                    updateMode = intent.getIntExtra("location_update_mode", 0);
                    startLocationUpdates(ProviderType.GPS);
                    break;
                case "reset":
                    // Clears the session, flushes, then resets the tracker's inner tracker;
                    // location updates keep running.
                    runTracker.clearSession();
                    runTracker.flush();
                    runTracker.getTracker().reset();
                    break;
                case "update_run_state":
                    boolean isRunning = intent.getBooleanExtra("extra_is_running", false);
                    runTracker.setRunning(isRunning);
                    break;
                case "restore":
                    // Rebuilds the totals from extras; a missing extra falls back to 0, so a
                    // restore without extras yields zero distance, pace, calorie and count.
                    ExerciseObject sessionCache = new ExerciseObject();
                    sessionCache.setTotalDistance(intent.getDoubleExtra("distance", 0.0));
                    sessionCache.setTotalpace(intent.getDoubleExtra("totalpace", 0.0));
                    sessionCache.setTotalCalorie(intent.getDoubleExtra("totalCalorie", 0.0));
                    sessionCache.setLocationCount(intent.getIntExtra("locationCount", 0));
                    runTracker.restoreSession(sessionCache);
                    break;
            }
        }

        // Pause and reset also reach this step, so the notification with id 1002 is posted again
        // and the service stays in the foreground while paused.
        if (!intent.getAction().equals("stop")) {
            NotificationFactory notificationFactory =
                    NotificationFactory.getInstance(this);
            startForeground(1002,
                    notificationFactory.buildNotification());
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // tracking only resumes when a new command arrives.
        return MintyLocationService.START_NOT_STICKY;
    }

    private void ensureLocationManager() {
        // The null check keeps one manager instance for the life of the service.
        if (locationManager == null) {
            locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private GnssStatus.Callback getGnssStatusCallback(){
        if( gnssStatusCallback == null ){
            gnssStatusCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    super.onStarted();

                    DebugLog.error("GnssStatus GPS_EVENT_STARTED");
                }

                @Override
                public void onStopped() {
                    super.onStopped();

                    DebugLog.error("GnssStatus GPS_EVENT_STOPPED");
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                    super.onFirstFix(ttffMillis);

                    DebugLog.error("GnssStatus GPS_EVENT_FIRST_FIX");
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);

                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int allCount = status.getSatelliteCount();
                        int useGpsCount = 0;
                        for( int i=0; i< allCount; i++ ){
                            int constellationType = status.getConstellationType(i);
                            float cn0 = status.getCn0DbHz(i);
                            boolean useFix = status.usedInFix(i);

                            // A satellite counts only if its constellation type equals 1, it is
                            // used in the fix and its C/N0 is above 0; for example, 8 satellites
                            // with 3 matching log "count:8, useGpsCount:3".
                            if (constellationType == 1 && useFix && cn0 > 0) {
                                ++useGpsCount;
                            }
                        }

                        DebugLog.error("GnssStatus GpsSatellite count:"+allCount+", useGpsCount:"+useGpsCount);
                    }
                }
            };
        }

        return gnssStatusCallback;
    }

    private GpsStatus.Listener getGpsStatusListener(){
        if( gpsStatusListener == null ){
            // Used before API N; on every event it reads the full satellite status again before
            // handling the event code.
            gpsStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    if( locationManager != null ){
                        // getGpsStatus needs fine-location permission; when permission is missing
                        // the method returns early, so no GpsStatusObject is posted for that
                        // event.
                        if( ContextCompat.checkSelfPermission(MintyLocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ){
                            DebugLog.error("ACCESS_FINE_LOCATION permission deny : onGpsStatusChanged");
                            return;
                        }else{
                            // Passing null makes the manager return a newly allocated GpsStatus.
                            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                            int allCount = 0;
                            int useGpsCount = 0;
                            if(	gpsStatus != null ){
                                for (GpsSatellite sat : gpsStatus.getSatellites()) {
                                    if (sat.usedInFix()) {
                                        ++useGpsCount;
                                    }
                                    ++allCount;
                                }
                            }
                            DebugLog.error("GnssStatus GpsSatellite count:"+allCount+", useGpsCount:"+useGpsCount);
                        }
                    }

                    // First fix only logs; satellite status, started and stopped post a
                    // GpsStatusObject carrying 4, 1 and 2; other event codes are ignored.
                    switch(event){
                        case GpsStatus.GPS_EVENT_FIRST_FIX:
                            DebugLog.error("GpsStatus GPS_EVENT_FIRST_FIX");
                            break;
                        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                            EventBus.getInstance().post(new GpsStatusObject(4));
                            DebugLog.error("GpsStatus GPS_EVENT_SATELLITE_STATUS");
                            break;
                        case GpsStatus.GPS_EVENT_STARTED:
                            EventBus.getInstance().post(new GpsStatusObject(1));
                            DebugLog.error("GpsStatus GPS_EVENT_STARTED");
                            break;
                        case GpsStatus.GPS_EVENT_STOPPED:
                            EventBus.getInstance().post(new GpsStatusObject(2));
                            DebugLog.error("GpsStatus GPS_EVENT_STOPPED");
                            break;
                    }
                }
            };
        }
        return gpsStatusListener;
    }

    /**
     * 위치 업데이트 일시정지
     */
    private synchronized void pauseLocationUpdates() {
        // The branch follows isGpsNormal at call time, so it stops the path chosen at start only
        // if the setting has not changed in between.
        DebugLog.error("locationUpdatePause");

        if (locationSettings.isGpsNormal()) {
            if( sensorHelper != null ) sensorHelper.pause();
            if( locationManager != null ) stopGpsLocation();
        } else {
            stopFusedLocationUpdates();
        }
        if( runTracker != null ) {
            // The tracker is paused, then flushed, then its session cleared, so data is flushed
            // before the session goes away.
            runTracker.pauseTracking();
            runTracker.flush();
            runTracker.clearSession();
        }
    }

    /**
     * 위치 업데이트 시작
     */
    private synchronized void startLocationUpdates(ProviderType providerType) {
        // Without fine-location permission, the method returns before any request is made; nothing
        // is registered, providerType is unchanged and the caller gets no error.
        DebugLog.error("locationUpdateStart");

        // 권한 체크
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            DebugLog.error("ACCESS_FINE_LOCATION permission deny : locationConnect");
            return;
        }

        if (locationSettings.isGpsNormal()) {
            ensureLocationManager();

            long updateTime = locationSettings.getUpdateTime();
            float updateDistance = locationSettings.getUpdateDistance();
            // Example: with updateMode 1, both the interval and the minimum distance come from the
            // alternate settings.
            if( updateMode == 1 ){
                updateTime = locationSettings.getAltUpdateTime();
                updateDistance = locationSettings.getAltUpdateDistance();
            }

            DebugLog.error(
                    String.format("settings ....  time:%d, distance:%f, threadId:%d",
                            updateTime,
                            updateDistance,
                            Thread.currentThread().getId()));
            // Recorded only on the GPS branch; the fused branch leaves the previous value.
            this.providerType = providerType;
            startGpsLocation( updateTime, updateDistance);
        } else {
            startFusedLocationUpdates();
        }
    }

    /**
     * 위치 업데이트 정지
     */
    private synchronized void stopLocationUpdates() {
        // Stopping is pausing plus a log line; removing the foreground state is done by the caller
        // in onStartCommand.
        pauseLocationUpdates();
        DebugLog.error("locationUpdateStop");
    }

    private void registerGpsStatusCallback(){
        // The API level picks the mechanism here, and unregisterGpsStatusCallback uses the same
        // test so removal matches registration.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
           locationManager.registerGnssStatusCallback(getGnssStatusCallback());
        }else{
            locationManager.addGpsStatusListener(getGpsStatusListener());
        }
    }

    @SuppressLint("MissingPermission")
    private void startFusedLocationUpdates() {
        DebugLog.error("MintyLocationService startFusedLocationProviderClient");

        // Chosen the same way as on the GPS branch, but only updateTime goes into the request;
        // updateDistance is only logged.
        long updateTime = locationSettings.getUpdateTime();
        float updateDistance = locationSettings.getUpdateDistance();
        if( updateMode == 1 ){
            updateTime = locationSettings.getAltUpdateTime();
            updateDistance = locationSettings.getAltUpdateDistance();
        }

        DebugLog.error(
                String.format("settings ....  time:%d, distance:%f, threadId:%d",
                        updateTime,
                        updateDistance,
                        Thread.currentThread().getId()));

        // The builder takes a priority and an interval in milliseconds.
        LocationRequest locationRequest = new LocationRequest.Builder(100, updateTime).build();

        // Runs the stop path while locationCallback still holds the previous callback, before this
        // field is replaced below.
        stopFusedLocationUpdates();
        locationCallback = new d_2() {
            @Override
            public void b(LocationResult locationResult) {
                super.b(locationResult);
                DebugLog.error("MintyLocationService onLocationResult");

                List<Location> locationlist = locationResult.getLocations();
                // An empty result is ignored; otherwise only the last entry of the list is used.
                if( locationlist.size() > 0 ) {
                    Location location = locationlist.get(locationlist.size() - 1);
                        if (location == null) {
                            DebugLog.error("location is null");
                            return;
                        }

                        if (location.getProvider() == null){
                            DebugLog.error("Provider is null");
                            return;
                        }


                        // providerState is shared with the GPS listener, so the thread id is
                        // logged only when the state changes into 1.
                        if (providerState != 1) {
                            DebugLog.error("onLocationChanged ThreadId:" + Thread.currentThread().getId());
                            providerState = 1;
                        }
                        // The fix is passed on with its original timestamp, unlike the GPS
                        // listener, which converts the time first.
                        runTracker.onLocation(location);
                    }
                }
        };

        fusedClient = h5.e.a(this);
        fusedClient.d(locationRequest, locationCallback, Looper.getMainLooper());
    }

    @SuppressLint("MissingPermission")
    private void startGpsLocation(long updateTime, float minDistance) {
        // Reset on every GPS start.
        gpsRetryCount = 0;
        try {
            LogUtil.log("MintyLocationService StartGpsLocation()");
            // If the GPS provider is off, no update request and no status callback are registered,
            // and no retry happens here.
            if( isGpsEnabled() ) {
                ensureLocationManager();
                // The main looper makes the listener run on the main thread, which the logged
                // thread id shows.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateTime, minDistance, locationListener, Looper.getMainLooper());
                registerGpsStatusCallback();
            }
        }
        catch (Exception e) {
            // Any exception is recorded and swallowed, so the caller returns normally even when
            // nothing was registered.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void stopFusedLocationUpdates() {
        // Does nothing to the client while fusedClient is null, that is, before the first fused
        // start.
        DebugLog.error("MintyLocationService stopFusedLocationProviderClient");

        if( fusedClient != null ) {
            fusedClient.c(locationCallback);
        }
    }

    private void stopGpsLocation() {
        try {
            LogUtil.log("MintyLocationService StopGpsLocation()");
            // Both calls share one try block, so an exception while unregistering the status
            // callback also skips removeUpdates.
            unregisterGpsStatusCallback();
            locationManager.removeUpdates(locationListener);
        } catch ( Exception e ) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    private void unregisterGpsStatusCallback(){
        // Mirrors registerGpsStatusCallback so the same callback type is removed; the getter
        // returns the cached instance.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            locationManager.unregisterGnssStatusCallback(getGnssStatusCallback());
        }else{
            locationManager.removeGpsStatusListener(getGpsStatusListener());
        }
    }

    public boolean isGpsEnabled() {
        boolean retval = false;
        try {
            // A null manager or any other exception lands in the catch, so the method returns
            // false after recording it.
            retval = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch ( Exception e ) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        DebugLog.debug("MintyLocationService isGpsEnabled() : "+ retval);
        return retval;
    }

    Criteria criteria = new Criteria();
    /**
     * 0 means no event yet, 1 a fix, 2 a status change, 3 provider enabled, 4 provider disabled;
     * each handler logs only when it changes the value, so after two fixes in a row only the first
     * logs, and a fix after a disable logs again.
     */
    int providerState = 0;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Null fixes and fixes without a provider are dropped before any state changes.
            if( location == null ){
                DebugLog.error("location is null");
                return;
            }

            if( location.getProvider() == null ){
                DebugLog.error("Provider is null");
                return;
            }

            LogUtil.log("onLocationChanged gps location :" + location.getLatitude() + "," + location.getLongitude());
            DebugLog.info("onLocationChanged gps location :" + location.getLatitude() + "," + location.getLongitude());
            if( providerState != 1 ){
                DebugLog.error("onLocationChanged ThreadId:"+Thread.currentThread().getId());
                providerState = 1;
            }

            lastLocationTime = System.currentTimeMillis();
            // The converted value replaces the fix time before the tracker sees it.
            long time = DateConverter.convert(location.getTime(), null);
            location.setTime(time);

            runTracker.onLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            // Logs the first status change in a row, then stays quiet until another handler
            // changes providerState.
            if( providerState != 2 ) {
                DebugLog.error("onStatusChanged : " + s);
                providerState = 2;
            }
        }

        @Override
        public void onProviderEnabled(String s) {
            if( providerState != 3 ) {
                DebugLog.error("onProviderEnabled : " + s);
                providerState = 3;
            }
        }

        @Override
        public void onProviderDisabled(String s) {
            if( providerState != 4 ) {
                DebugLog.error("onProviderDisabled : " + s);
                providerState = 4;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so callers control it only through
        // start intents.
        return null;
    }
}
