/*
 * Turns raw location fixes into running workout totals (distance, current and average pace,
 * calories) for the whole exercise and for the current section. onLocationReceived is the entry
 * point. While running, it first makes an accurate fix the anchor, then hands later fixes to
 * processLocation. processLocation can Kalman-smooth the coordinates, measures distance and speed
 * from the anchor, and drops implausible fixes through shouldSkipLocation. It then updates
 * exercise and section and moves the anchor forward. Results leave through EventBus as
 * LocationChangeEvent or RunningStartEvent. Fix processing and the reset methods lock on this, so
 * a reset cannot interleave with a fix being processed.
 */
package com.lorrario.rundayfree.common.service.gps;

import android.content.Context;
import android.location.Location;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent;
import com.lorrario.rundayfree.common.eventbus.RunningStartEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.eventbus.model.SectionObject;
import com.lorrario.rundayfree.common.util.AppSettings;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.DataFileLog;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.ui.common.model.UserData;

import java.util.ArrayList;

import app.prefs.MintyPreferenceManager;
import app.tracking.kalman.LocationKalmanFilter;

import logging.Logger;

public class LocationInfo {
    private Context context;

    private AppSettings settings;

    private UserData userData;
    private double weight;

    /**
     * Whole-workout totals, kept for the object's lifetime; restoreExercise loads saved values
     * into this same instance, and counted fixes add to it.
     */
    public ExerciseObject exercise;
    /**
     * Totals for the current section; the service's reset action clears it through getSection
     * while exercise keeps accumulating.
     */
    private SectionObject section;
    public SectionObject getSection() {
        synchronized (this) {
            return section;
        }
    }

    /**
     * Holds the latest raw fix (allLocation), the last accepted fix (nowLocation) and the anchor
     * (beforeLocation) from which the next distance and time gap are measured.
     */
    private LocationObject locationState;

    /**
     * Fixes are processed only while this is true; otherwise each fix just reposts the running
     * state.
     */
    private boolean running;
    /**
     * Fixes buffered while Kalman filtering warms up; the two filters are seeded from its last two
     * entries.
     */
    private ArrayList<Location> previousLocations; // 이전위치들
    private LocationKalmanFilter kalmanLatitude;   // 위도
    private LocationKalmanFilter kalmanLongitude;  // 경도
    /**
     * Moving average over computed speeds; its returned value, scaled by getPaceFactor, is the
     * per-fix speed ceiling, and its count gates the minimum-distance rule.
     */
    private MovingAverage movingAvgFilter;         // 이전값 보정
    private float paceSum = 0;         // 최근 3번에 기록된 거리 총계
    private float paceCount = 0;           // 평균 페이스 / 최근 3번에 기록된 횟수
    private final int windowSize = 3;      // 평균페이스 = 마지막 데이타 기준 3개 데이타 평균값

    private DataFileLog dataLog;
    boolean  distanceUnitKm = true;
    boolean  paceUnitMin = true;
    private int unitType = 0;
    protected MintyPreferenceManager prefs;

    // 데이타 초기화
    private void initData() {
        dataLog = new DataFileLog(context, DataFileLog.DataType.GPS, getReportFileName());

        userData = new UserData(context);
        // userData must exist before updateWeight reads the weight from it.
        updateWeight();

        exercise = new ExerciseObject();
        section = new SectionObject();
        locationState = new LocationObject();
        paceSum = 0;
        paceCount = 0;

        settings = new AppSettings(context);

        running = false;
        previousLocations = new ArrayList<>();
        // Null filters mean Kalman smoothing is not initialised yet; processLocation builds them
        // lazily once enough fixes are buffered.
        kalmanLatitude = null;
        kalmanLongitude = null;
        movingAvgFilter = new MovingAverage(5);

        prefs = MintyPreferenceManager.getInstance(context);
        // Unit preferences are read once here; a stored "1" sets the flag, and any other value,
        // including the default "0", leaves it false.
        distanceUnitKm = prefs.getString2("setting_pref", context.getString(R.string.setting_distance_unit), "0").equals("1");
        paceUnitMin = prefs.getString2("setting_pref", context.getString(R.string.setting_pace_unit), "0").equals("1");
        DebugLogger.error(String.format("LocationInfo initData() / KalmanFilterEnable:%b", settings.isKalmanFilterEnabled()));
    }

    public LocationInfo(Context context) {
        this.context = context;
        initData();
    }

    // 기록재저장시 호출(*재시작 onStartCommand 함수에서 처리)
    public void restoreExercise(ExerciseObject exercise) {
        synchronized (this) {
            // The existing exercise instance is updated through restore, and the event then
            // reports the restored totals with the current section and location state.
            this.exercise.restore(exercise);
            EventBus.post(new LocationChangeEvent(this.exercise, section, locationState)); // 최종위치정보 갱신전송
        }
    }

    // 칼로리 계산
    private float calculateCalorie(long timeGap, float speed, double planRatio) {
        // Any NaN, infinite or negative result is turned into an ArithmeticException and caught,
        // so the method returns 0 instead of adding a bad value to the totals.
        float calorie = 0;
        try {
            calorie = LocationUtil.calculateCalorie(weight, timeGap, speed, planRatio);
            if (Float.isNaN(calorie))
                throw new ArithmeticException("calorie: Nan");
            if (Float.isInfinite(calorie))
                throw new ArithmeticException("calorie: infinity");
            if (calorie < 0)
                throw new ArithmeticException("calorie: negative");

        } catch (ArithmeticException ae) {
            ae.printStackTrace();
            calorie = 0;
        }
        return calorie;
    }

    // 로그 파일 명 생성
    private String getReportFileName() {
        return "gpsReportData.txt";
    }

    // 사용자 몸무게 업데이트
    public void updateWeight() {
        synchronized (this) {
            weight = userData.getWeight();
        }
    }

    // 운동종류 지정
    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    // 거리비율에 따른 상속가중치값 반환
    private float scaleByRatio(final float weight, final float start, final float end, final float entry) {
        // Falls linearly from weight when entry equals start to 0 when entry equals end; e.g.
        // weight 1.5, range 5 to 10, entry 7.5 gives 1.5 * 2.5 / 5 = 0.75.
        return weight * (end - entry) / (end - start);
    }

    // 속도별 가중치값 계산
    private float getPaceFactor(final float speedlevel) {
        // Multiplier for the filtered speed that sets how far a new speed may exceed it; it is
        // large at low speeds and shrinks toward 1.0. Examples: 4 km/h gives 16 / 4 = 4.0; 7.5
        // gives 1.5 + 0.75 = 2.25; 12 gives 1.25 + 0.15 = 1.4; 25 gives 1.0 + 0.10 * 8 / 13, about
        // 1.06. Band edges meet (10 gives 1.5 from either side), except at 5, where 3.2 steps down
        // to 3.0.
        if (speedlevel <= 5)
            return 16.0f / speedlevel;

        else if (speedlevel <= 10)
            return 1.5f + scaleByRatio(1.5f, 5.0f, 10.0f, speedlevel);

        else if (speedlevel <= 15)
            return 1.25f + scaleByRatio(0.25f, 10.0f, 15.0f, speedlevel);

        else if (speedlevel < 20)
            return 1.10f + scaleByRatio(0.15f, 15.0f, 20.0f, speedlevel);

        return 1.0f + scaleByRatio(0.10f, 20.0f, 33.0f, speedlevel);
    }

    // 이전위치값 초기화 명령
    public void resetBeforeLocation() {
        synchronized (this) {
            DebugLogger.error("LocationInfo resetBeforeLocation()");
            // Clearing the anchor makes the next accurate fix seed tracking again instead of being
            // measured against an old point.
            locationState.beforeLocation = null;
        }
    }

    // 칼만값 초기화 명령
    public void resetKalman() {
        synchronized (this) {
            DebugLogger.error("LocationInfo resetKalman()");
            if (previousLocations != null) {
                previousLocations.clear();
            }
            // Null filters are rebuilt from fresh fixes once the buffer refills.
            kalmanLatitude = null;
            kalmanLongitude = null;
        }
    }

    // 이동평균필터 초기화
    public void resetMovingAvgFilter() {
        synchronized (this) {
            DebugLogger.error("LocationInfo resetMovingAvgFilter()");
            if (movingAvgFilter != null) {
                movingAvgFilter.reset();
            }
        }
    }

    // 정보값 저장
    public void onLocationReceived(Location location) {
        synchronized (this) {
            try {
                if (running) {
                    locationState.allLocation = location;
                    // The first accurate fix after start or a re-anchor only becomes the anchor
                    // and adds nothing to the totals. A poor-accuracy fix with no anchor goes to
                    // processLocation, where it is only logged because the anchor is still null.
                    if (locationState.beforeLocation == null && location.getAccuracy() <= settings.getGpsUpdateAccuracy()) {
                        locationState.nowLocation = location;
                        locationState.beforeLocation = location;
                        // The event carries only location state, so listeners can show position
                        // without the totals changing.
                        EventBus.post(new LocationChangeEvent(null, null, locationState));
                    } else {
                        processLocation(location);
                    }
                } else {
                    DebugLogger.error("####### isRunningStart : " + running);
                    // A fix arriving while not running is not used; it only rebroadcasts the false
                    // running state.
                    RunningStartEvent runningStartEvent = new RunningStartEvent(running);
                    EventBus.post(runningStartEvent);
                }
            } catch (Exception e) {
                DebugLogger.error("LocationInfo.getLocation.exc : " + AppUtil.stackTraceToString(e));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    // 위치값 재계산처리및 재저장처리
    private void processLocation(Location nowLocation) {
        synchronized (this) {
            try {
                dataLog.log("gps!!!!!!!!! ... " + nowLocation.getLatitude() + "/" + nowLocation.getLongitude() + "/" + nowLocation.getAccuracy() + "/" + nowLocation.getTime() + "/" + nowLocation.getSpeed() + "/" + nowLocation.getBearing());
                if (locationState.beforeLocation != null) {
                    // A fix without a timestamp is placed one second after the anchor, so the gap
                    // becomes 1000 ms.
                    if (nowLocation.getTime() == 0) {
                        nowLocation.setTime(locationState.beforeLocation.getTime() + 1000);
                    }
                    long timeGap = nowLocation.getTime() - locationState.beforeLocation.getTime();
                    if (settings.isKalmanFilterEnabled()) {
                        previousLocations.add(nowLocation);
                        // Smoothing starts only once the buffer holds five or more fixes; until
                        // then coordinates pass through unfiltered.
                        if (previousLocations.size() < 5) {
                            previousLocations.add(nowLocation);
                            Logger.log("####### Kalman previousLocations add / previousLocations.size() :: " + previousLocations.size());
                        } else {
                            // Filters are created once, seeded from the two most recent buffered
                            // fixes, and reused until resetKalman clears them.
                            if (kalmanLatitude == null || kalmanLongitude == null) {
                                int listSize = previousLocations.size();
                                Location loc1 = previousLocations.get(listSize - 2);
                                Location loc2 = previousLocations.get(listSize - 1);
                                kalmanLatitude = new LocationKalmanFilter(context, loc1.getLatitude(), loc2.getLatitude());
                                kalmanLongitude = new LocationKalmanFilter(context, loc1.getLongitude(), loc2.getLongitude());
                            }
                            // The gap in seconds for the filter, e.g. 2000 ms gives dt = 2.0.
                            double dt = 0.001 * timeGap;
                            nowLocation.setLatitude(kalmanLatitude.filter(nowLocation.getLatitude(), dt));
                            nowLocation.setLongitude(kalmanLongitude.filter(nowLocation.getLongitude(), dt));
                        }
                    }
                    // 이전 위치와의 거리 계산
                    float[] results = new float[2];
                    Location.distanceBetween(locationState.beforeLocation.getLatitude(), locationState.beforeLocation.getLongitude(), nowLocation.getLatitude(), nowLocation.getLongitude(), results);
                    float corDistance = results[0];
                    // Speed from the anchor to this fix, e.g. 5 m over 2000 ms is 2.5 m/s, which
                    // is 9 km/h.
                    float corSpeedms = corDistance / (timeGap / 1000.0f);
                    float corSpeedkmh = corSpeedms * 3.6f;
                    // The filter is updated before the skip test, so fixes that are then rejected
                    // still feed the average.
                    float maxNoisekmh = movingAvgFilter.update(corSpeedkmh);
                    float paceWeight = getPaceFactor(maxNoisekmh);

                    // The limit passed is the filtered value times getPaceFactor. On rejection an
                    // all-null event is posted and the anchor stays, so the next gap is measured
                    // from the same point.
                    if (shouldSkipLocation(nowLocation, timeGap, corDistance, corSpeedkmh, maxNoisekmh * paceWeight)) {
                        EventBus.post(new LocationChangeEvent(null, null, null));
                        return;
                    }

                    // 현재 위도 : 거리 총거리 / 속도 / 페이스 계산
                    if (exercise.locationCount != 0) {
                        if (corDistance > 0 && timeGap > 0) {
                            exercise.nowPace = LocationUtil.calculatePaceFromSpeed(corDistance, timeGap);
                        }
                        // Returning here adds nothing to the totals and keeps the old anchor.
                        if (Double.isInfinite(exercise.nowPace)) {
                            return;
                        }
                        // 3 locations average-speed
                        if (exercise.locationCount % windowSize == 0) {
                            paceSum = 0;
                            paceCount = 0;
                        } else {
                            paceSum += corDistance;
                            paceCount++;
                        }
                    }
                    // distanceBetween gives metres and the totals are in kilometres, e.g. 5 m adds
                    // 0.005.
                    exercise.totalDistance += (corDistance / 1000.0f);
                    section.distance += (corDistance / 1000.0f);

                    DebugLogger.error("### " + results[0] + " : " + results[0] + ", timeGap : " + timeGap + ", corDistance : " + corDistance + ", corSpeedms : " + corSpeedms + ", weight : " + weight);

                    // 칼로리 계산 / 평균페이스 계산
                    float calorie = calculateCalorie(timeGap, corSpeedkmh, AppUtilKt.getPlanRatio(unitType));
                    DebugLogger.debug("### 1 calorie : " + calorie);

                    exercise.totalPace += exercise.nowPace;
                    // Average pace is the pace sum divided by the fixes counted before this one,
                    // since locationCount grows only afterwards; e.g. totalPace 18 over 3 gives 6.
                    // When locationCount is still 0, no calories are added.
                    if (exercise.totalPace > 0 && exercise.locationCount > 0) {
                        double avgPace = exercise.totalPace / exercise.locationCount;
                        if (Double.isInfinite(avgPace)) {
                            // This return comes after the distance has been added, but before the
                            // counters and the anchor move.
                            return;
                        }
                        exercise.avgPace = avgPace;
                        exercise.totalCalorie += calorie;
                        DebugLogger.debug("### 2 total calorie : " + exercise.totalCalorie);
                        section.calorie += calorie;
                    }

                    exercise.locationCount++;
                    section.locationCount++;
                    // Only accepted fixes become the new anchor.
                    locationState.nowLocation = nowLocation;
                    locationState.beforeLocation = nowLocation;

                    EventBus.post(new LocationChangeEvent(exercise, section, locationState));
                }
            } catch (Exception e) {
                DebugLogger.error("LocationInfo.getLocation.exc : " + AppUtil.stackTraceToString(e));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    // 정확도, 시간차, 거리, 속도 기준으로 버릴 위치인지 판단
    private boolean shouldSkipLocation(Location nowLocation, long timeGap, float corDistance, float corSpeedkmh, float maxNoiseKmh) {
        // Checks run in order and the first one that fails logs its reason through dataLog.ignore:
        // accuracy, time gap, minimum distance, the fixed 33 km/h cap, then the adaptive cap.
        if (nowLocation.getAccuracy() > settings.getGpsUpdateAccuracy()) {
            dataLog.ignore("loss!!!!!!!!! ... accuracy : " + nowLocation.getAccuracy());
            return true;
        }
        if (timeGap < 1) {
            dataLog.ignore("loss!!!!!!!!! ... timeGap : " + timeGap);
            return true;
        }
        // The minimum-distance rule applies only after the filter has more than five samples, so
        // close-together opening fixes are kept.
        if (corDistance < settings.getGpsUpdateMinDistance() && movingAvgFilter.count > 5) {
            dataLog.ignore("loss!!!!!!!!! ... distance : " + corDistance);
            return true;
        }
        if (corSpeedkmh > 33) {
            dataLog.ignore("loss!!!!!!!!! ... speedkmh : " + corSpeedkmh);
            return true;
        }
        // Adaptive cap: with a filtered value of 10 and a factor of 1.5, any speed above 15 km/h
        // is dropped.
        if (corSpeedkmh > maxNoiseKmh) {
            dataLog.ignore("loss!!!!!!!!! ... moving avg speedkmh : " + corSpeedkmh + "/" + maxNoiseKmh);
            return true;
        }
        return false;
    }


    // 러닝 상태값 지정
    public void setRunning(boolean running) {
        // The new state is broadcast at once, so listeners learn of it before any fix arrives.
        this.running = running;
        RunningStartEvent runningStartEvent = new RunningStartEvent(this.running);
        EventBus.post(runningStartEvent);
        DebugLogger.error("LocationInfo startRunning : " + this.running);
    }
}
