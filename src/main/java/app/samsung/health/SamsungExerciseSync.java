/*
 * Imports running and treadmill workouts recorded by connected watches from the Samsung Health
 * data store and hands each one to the inherited recorder for upload. The constructor builds a
 * HealthDataStore, but only setListener connects it. On connection the listener checks read
 * permission for exercise data, asks for it through the activity if it is missing, and tells the
 * SyncListener once access is granted. startSync reads the last update time from preferences,
 * splits the span up to now into one-day ranges and finds watch device UUIDs. It then calls
 * readExerciseData for each range, which queries exercises, rebuilds location points with running
 * distance and elapsed time, and uploads each exercise.
 */
package app.samsung.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import logging.Logger;
import app.prefs.AppSession;
import com.github.scribejava.core.model.Token;
import watch.sync.WatchSync;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.galaxy.SamsungExerciseType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.model.WatchRequestParam;
import com.lorrario.rundayfree.ui.common.model.SamsungLiveData;
import com.lorrario.rundayfree.ui.common.model.SamsungLocationData;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDataUtil;
import com.samsung.android.sdk.healthdata.HealthDevice;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SamsungExerciseSync extends WatchSync {
    //----------------------------------------------------------------------------------------
    //  1.member variable
    //----------------------------------------------------------------------------------------
    private final long    syncIntervalMillis = TimeUnit.DAYS.toMillis(1);

    private final HealthDataStore healthStore;
    /**
     * Holds only read access to the exercise data type; onConnected and the permission callback
     * both treat any false entry as not granted.
     */
    private final Set<HealthPermissionManager.PermissionKey> permissionKeys;
    private SyncListener listener;
    /**
     * Starts empty so that findConnectedDeviceUuids queries the device manager the first time;
     * once filled, it serves both as a cache and as the device filter in readExerciseData.
     */
    private String[]          deviceUuids = {};
    private HealthConnectionErrorResult connectionError;
    //----------------------------------------------------------------------------------------
    //  2.constructor
    //----------------------------------------------------------------------------------------
    public SamsungExerciseSync(Activity activity, AppSession pref, WatchConnectType pitType) {
        super(activity, pref, pitType);

        permissionKeys = new HashSet<>();
        permissionKeys.add(new HealthPermissionManager.PermissionKey("com.samsung.health.exercise", HealthPermissionManager.PermissionType.READ));

        // Field initializers, connectionListener among them, run after super(...) and before this
        // body, so the listener passed here is already non-null even though it is declared below.
        healthStore = new HealthDataStore(activity, connectionListener);
    }

    /**
     * 헬스 데이터 서비스 접속 이벤트를 처리한다.
     */
    private final HealthDataStore.ConnectionListener connectionListener = new HealthDataStore.ConnectionListener() {
        @Override
        public void onConnected() {
            Logger.info("Health data service is connected.");
            HealthPermissionManager pmsManager = new HealthPermissionManager(healthStore);

            try {
                // 권한 요청
                Map<HealthPermissionManager.PermissionKey, Boolean> result = pmsManager.isPermissionAcquired(permissionKeys);
                // If any key is still false, the permission request is sent and its answer arrives
                // in permissionResultListener; availability is reported at once only when every
                // key is already granted.
                if (result.containsValue(false)) {
                    pmsManager.requestPermissions(permissionKeys, activity)
                            .setResultListener(permissionResultListener);
                } else {
                    if( SamsungExerciseSync.this.listener != null ) {
                        SamsungExerciseSync.this.listener.onAvailabilityChanged(true);
                    }
                }
            } catch (Exception e) {
                // A failure in the permission manager is only logged, and the listener is not
                // told.
                Logger.debug(e.getClass().getName() + " - " + e.getMessage());
                Logger.debug("Permission setting fails.");
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            Logger.info("Health data service is not available.");

            // No reconnect is tried here; the user sees a dialog chosen from the error code.
            showConnectionErrorDialog(error);
        }

        @Override
        public void onDisconnected() {
            Logger.info("Health data service is disconnected.");
        }
    };

    /**
     * 권한 요청 Callback
     */
    final private HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionResultListener =
            new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
                @Override
                public void onResult(HealthPermissionManager.PermissionResult result) {
                    Logger.info("Permission callback is received.");
                    Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

                    // Availability is reported only when every requested key is granted; a denial
                    // reports nothing, since nothing here calls onAvailabilityChanged with false.
                    if (!resultMap.containsValue(Boolean.FALSE)) {
                        // 권한이 모두 획득된 상태
                        if( SamsungExerciseSync.this.listener != null ) {
                            SamsungExerciseSync.this.listener.onAvailabilityChanged(true);
                        }
                    }
                }
            };

    private List<SamsungLiveData> parseLiveData(byte[] live_data) {
        // Decodes the blob into SamsungLiveData entries, which readExerciseData pairs by index
        // with location points for heart rate and cadence.
        return HealthDataUtil.getStructuredDataList(live_data, SamsungLiveData.class);
    }

    private List<SamsungLocationData> parseLocationData(byte[] location_data) {
        return HealthDataUtil.getStructuredDataList(location_data, SamsungLocationData.class);
    }

    private String[] findConnectedDeviceUuids(HealthDataStore healthStore) {
        // Returns the cached array without a new query; an empty array is never treated as cached,
        // so with no watch connected every startSync asks the device manager again.
        if (deviceUuids.length > 0) {
            return deviceUuids;
        }

        HealthDeviceManager healthDeviceManager = new HealthDeviceManager(healthStore);
        List<HealthDevice> connectedDevices = healthDeviceManager.getAllDevices();

        // Keeps only devices that pass isWatchDevice and collects their UUIDs, with
        // createStringArray sizing the array for toArray.
        return connectedDevices.stream()
                .filter(dev -> isWatchDevice(dev))
                .map(HealthDevice::getUuid)
                .toArray(size -> createStringArray(size));
    }

    private boolean isSupportedExerciseType(int exerciseType) {
        boolean result = false;

        // Only RUNNING and TREADMILL set the result to true; every other type leaves it false, and
        // readExerciseData skips those rows.
        switch ( SamsungExerciseType.getType(exerciseType) ) {
            case RUNNING: {
                result = true;
                break;
            }
            case TREADMILL: {
                result = true;
                break;
            }
        }

        return result;
    }

    private void showNoWatchToast() {
        String toast = "현재 연동되어 있는 워치가 존재하지 않습니다.";

        Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
    }

    public void setListener(SyncListener listener) {
        // Disconnecting and then connecting forces a fresh connection, so onConnected runs the
        // permission check again; the listener field is assigned only after connectService, so it
        // is told only if it is set by the time the callback reads it.
        if( healthStore != null ) {
            healthStore.disconnectService();
            healthStore.connectService();
        }

        this.listener = listener;
    }

    public void disconnect() {
        if( healthStore != null ) {
            healthStore.disconnectService();
        }
    }

    @SuppressLint("Range")
    protected void readExerciseData(final long startTime, final long endTime) {
        Logger.debug("가져오기 startTime= "+startTime + " / endTime = "+endTime);
        HealthDataResolver resolver = new HealthDataResolver(healthStore, new Handler(Looper.getMainLooper()));
        // Matches exercises whose start_time lies in the inclusive range [startTime, endTime] and
        // whose deviceuuid is in the cached deviceUuids, so startSync must fill that array before
        // calling this.
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.and(
                HealthDataResolver.Filter.greaterThanEquals("start_time", startTime),
                HealthDataResolver.Filter.lessThanEquals("start_time", endTime),
                HealthDataResolver.Filter.in("deviceuuid", deviceUuids));

        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.
                Builder()
                .setDataType("com.samsung.health.exercise")
                .setProperties(
                        new String[]{
                                "start_time", "end_time", "duration", "calorie",
                                "exercise_type", "distance", "mean_speed",
                                "location_data", "live_data",
                                "mean_cadence", "max_cadence", "mean_heart_rate", "max_heart_rate", "count"
                        })
                .setFilter(filter)
                .build();

        // The inner catch takes any Exception from the read and the row loop, and its finally
        // closes the cursor; the outer catch covers what escapes, such as a failure while closing.
        try {
            Cursor cursor = null;
            try {
                HealthDataResolver.ReadResult readResult = resolver.read(request).await();
                cursor = readResult.getResultCursor();
                if (cursor != null) {
                    List<SamsungLocationData> locationDataList;
                    List<SamsungLiveData> liveDataList;
                    long startTimeDB, endTimeDB, duration;
                    float distance, speed;
                    float calories;
                    int exerciseType;
                    byte[] location_data;
                    byte[] live_data;
                    int meanCadence, maxCadence, avgHeartRate, maxHeartRate, count;

                    while (cursor.moveToNext()) {
                        location_data = cursor.getBlob(cursor.getColumnIndex("location_data"));
                        startTimeDB = cursor.getLong(cursor.getColumnIndex("start_time"));
                        endTimeDB = cursor.getLong(cursor.getColumnIndex("end_time"));
                        duration = cursor.getLong(cursor.getColumnIndex("duration"));
                        calories = cursor.getFloat(cursor.getColumnIndex("calorie"));
                        exerciseType = cursor.getInt(cursor.getColumnIndex("exercise_type"));
                        distance = cursor.getFloat(cursor.getColumnIndex("distance"));
                        speed = cursor.getFloat(cursor.getColumnIndex("mean_speed"));
                        // live_data is read in its own try, so a failure only drops heart rate and
                        // cadence for this row instead of stopping the loop.
                        try {
                            live_data = cursor.getBlob(cursor.getColumnIndex("live_data"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            live_data = null;
                        }

                        meanCadence = cursor.getInt(cursor.getColumnIndex("mean_cadence"));
                        maxCadence = cursor.getInt(cursor.getColumnIndex("max_cadence"));
                        avgHeartRate = cursor.getInt(cursor.getColumnIndex("mean_heart_rate"));
                        maxHeartRate = cursor.getInt(cursor.getColumnIndex("max_heart_rate"));
                        count = cursor.getInt(cursor.getColumnIndex("count"));

                        // All columns are read before this check, so unsupported rows are still
                        // read in full but create no exercise.
                        if (!isSupportedExerciseType(exerciseType)) {
                            continue;
                        }

                        // Empty lists stand in for null blobs, so the point loop runs zero times
                        // or pairs no live data.
                        locationDataList = new ArrayList<>();
                        if (location_data != null) {
                            locationDataList = parseLocationData(location_data);
                        }

                        liveDataList = new ArrayList<>();
                        if (live_data != null) {
                            liveDataList = parseLiveData(live_data);
                        }

                        Logger.debug("=========================");
                        Logger.debug("startTime = "+startTime);
                        Logger.debug("endTime = "+endTime);
                        Logger.debug("calorie = "+calories);
                        Logger.debug("exerciseType = "+exerciseType);
                        Logger.debug("distance = "+distance);
                        Logger.debug("avgSpeed = "+speed);

                        Date startTimeDate = new Date(startTimeDB);
                        Date endTimeDate = new Date(endTimeDB);
                        // Divides by 1000, for example 5230 becomes 5.23, the same /1000 scale
                        // used for eventDistanceKM below.
                        distance = distance / 1000f;
                        double pace = 0;
                        // Pace is 16.666666666667 divided by speed, so a speed of 2.5 gives about
                        // 6.67; a speed of 0 or less leaves pace at 0 and avoids dividing by zero.
                        if (speed > 0) {
                            pace = 16.666666666667 / speed;
                        }
                        Logger.debug("pace = "+pace);
                        // The treadmill flag is true only when the type equals TREADMILL.value;
                        // the point count is the size of the parsed location list, including
                        // points the loop later skips.
                        exercise = recorder.createExercise("SAMSUNG", exerciseType == SamsungExerciseType.TREADMILL.value, calories, distance, locationDataList.size(), pace, duration, startTimeDate, endTimeDate, meanCadence, maxCadence, avgHeartRate, maxHeartRate, count);

                        // Sets the inherited flag that startSync cleared, and lastUpdateTime
                        // follows each exercise's end time, so after the loop it holds the last
                        // row's end.
                        active = true;

                        lastUpdateTime = exercise.getEndTime().getTime();

                        Logger.debug("####################");
                        long eventTimeSpend = 0;
                        double eventTotalDistance = 0;
                        float latPrev = -1, longPrev = -1;
                        long eventTimePrev = -1;

                        double lat, lon;
                        long eventTime;
                        int event_bpm;
                        int event_cadence;
                        float altitude;

                        // Live samples are paired with location points by index; points past the
                        // end of liveDataList keep bpm and cadence at 0.
                        for (int i = 0; i < locationDataList.size(); i++) {

                            lat = locationDataList.get(i).latitude;
                            lon = locationDataList.get(i).longitude;
                            eventTime = locationDataList.get(i).start_time;
                            event_bpm = 0;
                            event_cadence = 0;
                            altitude = locationDataList.get(i).altitude;

                            if (i < liveDataList.size()) {
                                event_bpm = (int) liveDataList.get(i).heart_rate;
                                event_cadence = (int) liveDataList.get(i).cadence;
                            }

                            // A point with latitude or longitude exactly 0 is skipped entirely and
                            // adds neither distance nor time.
                            if ( lat != 0 && lon != 0 ) {
                                // The first valid point seeds the previous coordinates with
                                // itself, so distanceBetween returns 0 and the running total
                                // starts at 0.
                                if ( latPrev == -1 && longPrev == -1 ) {
                                    latPrev = (float) lat;
                                    longPrev = (float) lon;
                                }

                                float dist[] = new float[2];
                                // distanceBetween writes metres into dist[0], and summing
                                // consecutive segments gives the cumulative distance; for example
                                // 120 m then 130 m gives 250 m, recorded as 0.25 km.
                                Location.distanceBetween(latPrev, longPrev, lat, lon, dist);
                                eventTotalDistance += dist[0];
                                latPrev = (float) lat;
                                longPrev = (float) lon;

                                // Adds the gap between consecutive valid points, while the first
                                // point only seeds eventTimePrev; for example, times 1000, 4000
                                // and 9000 record spends of 0, 3000 and 8000.
                                if (eventTimePrev != -1) {
                                    eventTimeSpend += (eventTime - eventTimePrev);
                                    eventTimePrev = eventTime;
                                } else {
                                    eventTimePrev = eventTime;
                                }

                                double eventDistanceKM = eventTotalDistance <= 0 ? 0 : eventTotalDistance / 1000;
                                recorder.addLocation(exercise, lat, lon, eventTime, altitude, 0, eventDistanceKM, eventTimeSpend, event_bpm, event_cadence, 0);
                            }
                        }
                        Logger.debug("####################");

                        // Each exercise is uploaded inside the row loop as soon as its points are
                        // added, so rows uploaded earlier stay uploaded if a later row throws.
                        recorder.uploadExercise(exercise);

                        Logger.debug("=========================");
                    }
                }
            } catch (Exception data) {
                data.printStackTrace();
                Logger.debug(data.getClass().getName() + " - " + data.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(e.getClass().getName() + " - " + e.getMessage());
        }
    }

    // 360003: device group of connected watches
    private static boolean isWatchDevice(HealthDevice device) {
        return device.getGroup() == 360003;
    }


    /**
     * Serves as the array generator for the stream's toArray.
     */
    private static String[] createStringArray(int size) {
        return new String[size];
    }

    @Override
    public void startSync()
    {
        // Without an activity or userProvider, nothing is read and active keeps its value.
        if( activity == null || userProvider == null ) {
            return;
        }

        active = false;

        // With no stored value the start is 0, so the whole span from the epoch to now goes to
        // splitRanges.
        long startTime = preferences.getLong("user_pref", activity.getString(R.string.pref_current_update_date), 0L);
        long endTime = System.currentTimeMillis();

        List<WatchRequestParam> requestParams = splitRanges(startTime, endTime, syncIntervalMillis);
        deviceUuids = findConnectedDeviceUuids(healthStore);
        // With no watch found, the toast is posted to the main looper and sync returns before any
        // read, syncIfNeeded or sendSyncMessage.
        if (deviceUuids.length <= 0) {
            new Handler(Looper.getMainLooper()).post(() -> SamsungExerciseSync.this.showNoWatchToast());
            return;
        }

        // Ranges are read one after another in list order, each with a synchronous await on its
        // query.
        for (WatchRequestParam requestParam : requestParams) {
            readExerciseData(requestParam.getStartDate(), requestParam.getEndDate());
        }

        syncIfNeeded();
        sendSyncMessage();
    }

    /**
     * 헬스 데이터 API 호출 에러 Dialog
     */
    private void showConnectionErrorDialog(HealthConnectionErrorResult error) {
        this.connectionError = error;
        PopupManager popupManager = new PopupManager(activity);

        int dialogId = 0;
        // Only resolvable errors are mapped by code; a resolvable error with any other code and
        // every non-resolvable error both use 1045.
        if (connectionError.hasResolution()) {
            switch(error.getErrorCode()) {
                case HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED:
                    dialogId = 1041;
                    break;
                case HealthConnectionErrorResult.OLD_VERSION_PLATFORM:
                    dialogId = 1042;
                    break;
                case HealthConnectionErrorResult.PLATFORM_DISABLED:
                    dialogId = 1043;
                    break;
                case HealthConnectionErrorResult.USER_AGREEMENT_NEEDED:
                    dialogId = 1044;
                    break;
                default:
                    dialogId = 1045;
                    break;
            }
        } else {
            dialogId = 1045;

        }

        // Skips the dialog when the activity is finishing, since its window is going away.
        if( !activity.isFinishing() ) {
            // Both button callbacks only call super and add no behaviour of their own.
            popupManager.createDialog(dialogId, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                }

                @Override
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);
                }

            }).show();
        }
    }

    @Override
    public String[] readRecords(Token config) {
        // Returns the same fixed two-element array for any config, without reading the token.
        String [] writeDataStrings = {"samsung","health"};
        return writeDataStrings;
    }

    /**
     * Implemented by whoever calls setListener; the code here only ever passes true.
     */
    public interface SyncListener {
        void onAvailabilityChanged(boolean available);
    }
}
