/*
 * Links a Garmin account over OAuth 1.0a and turns its activity details into recorded exercises.
 * getDeviceId gets a request token and returns the authorization URL. openSession then trades that
 * same request token plus the returned code for an access token, so the two calls must share one
 * instance. startSync loads the stored token, secret and last sync time, splits the span up to now
 * into day-long ranges and calls uploadActivityDetails on each. That method records running
 * activities and sets active, lastUpdateTime and failedStart, which startSync reads to pick the
 * next saved sync time.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.garmin;

import android.app.Activity;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.model.OAuth1AccessToken;
import com.github.scribejava.core.model.OAuth1RequestToken;
import com.github.scribejava.core.model.Verb;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.model.WatchRequestParam;

import app.prefs.AppSession;

import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.oauth.OAuth10aService;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import watch.sync.WatchConnector;
import watch.sync.WatchSync;

public class GarminWatchSync extends WatchSync implements WatchConnector {

    /**
     * Built once in the constructor from the consumer key and secret; it issues tokens and signs
     * every request.
     */
    private OAuth10aService oauthService;
    /**
     * 60 * 60 * 24 = 86,400 seconds, the range length passed to splitRanges.
     */
    private final long syncPeriodSeconds = 60 * 60 * 24;

    /**
     * Set by getDeviceId and read by openSession for the token exchange.
     */
    private OAuth1RequestToken requestToken;
    /**
     * Cached by openSession, and overwritten by startSync with the token stored in preferences.
     */
    private OAuth1AccessToken accessToken;
    private String authorizationUrl;
    // Start (seconds) of the first range whose request failed in the current sync, or -1.
    private long failedStart = -1;

    public GarminWatchSync(Activity activity, AppSession appSession, WatchConnectType connectType) {
        super(activity, appSession, connectType);

        this.oauthService = new ServiceBuilder("YOUR_GARMIN_CONSUMER_KEY")
                .apiSecret("YOUR_GARMIN_CONSUMER_SECRET")
                .build(GarminApi.getInstance());
    }

    /**
     * True only for "RUNNING" and "TREADMILL_RUNNING". Every other string maps to UNKNOWN, which
     * the switch leaves false.
     */
    private boolean isRunningType(String type) {
        GarminExerciseType exerciseType = GarminExerciseType.getType(type);

        boolean isRunning = false;
        switch (exerciseType) {
            case RUNNING:
            case TREADMILL:
                isRunning = true;
                break;
        }

        return isRunning;
    }

    /**
     * Returns the authorization URL, not a device id. On an IOException, InterruptedException or
     * ExecutionException it returns "". A failed getRequestToken leaves the previous requestToken
     * in place.
     */
    @Override
    public String getDeviceId() {
        String url = "";
        try {

            requestToken = oauthService.getRequestToken();
            authorizationUrl = oauthService.getAuthorizationUrl(requestToken);
            Logger.log("url = " + authorizationUrl);
            url = authorizationUrl;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public Token openSession(String code) {
        OAuth1AccessToken accessToken;

        try {

            // Once any token is cached, including one set by startSync, code is ignored and no
            // exchange happens.
            if (this.accessToken != null) {
                return this.accessToken;
            }

            // Uses requestToken from the last getDeviceId call. If it throws, this.accessToken
            // keeps its old value.
            this.accessToken = oauthService.getAccessToken(requestToken, code);

            accessToken = this.accessToken;
        } catch (IOException e) {
            e.printStackTrace();
            accessToken = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            accessToken = null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            accessToken = null;
        }

        return accessToken;
    }

    @Override
    public String[] readRecords(Token syncConfig) {
        if (syncConfig instanceof OAuth1AccessToken) {
            OAuth1AccessToken token = (OAuth1AccessToken) syncConfig;
            return new String[]{token.getToken(), token.getTokenSecret()};
        } else {
            return new String[]{};
        }
    }

    @Override
    public void startSync() {
        // Both fields come from WatchSync; without them no preference or string resource can be
        // read, so nothing is synced or reported.
        if (activity == null || userProvider == null)
            return;

        // Cleared here so that only an activity recorded in this run sets it.
        active = false;
        // Both default to "", and the token is still built from them, so requests are signed even
        // with an empty pair.
        String token = preferences.getString("user_pref", activity.getString(R.string.pref_access_token), "");
        String secret = preferences.getString("user_pref", activity.getString(R.string.pref_token_secret), "");

        accessToken = new OAuth1AccessToken(token, secret);

        // 업로드 할 시작 시간, 종료 시간
        long prevUpdateTime = preferences.getLong("user_pref", activity.getString(R.string.pref_current_update_date), 0L);
        long currUpdateTime = System.currentTimeMillis();

        // Integer division drops the milliseconds, e.g. 90,500 ms becomes 90 s.
        long start = prevUpdateTime / 1000;
        long end = currUpdateTime / 1000;

        // 86400초 단위로 나눠서 업로드
        List<WatchRequestParam> requests = splitRanges(start, end, syncPeriodSeconds);
        // Ranges are uploaded in order. A range whose request fails stops the loop, so it is
        // fetched again on the next sync.
        failedStart = -1;
        for (WatchRequestParam param : requests) {
            uploadActivityDetails(param.getStartDate(), param.getEndDate());
            if (failedStart >= 0) {
                break;
            }
        }

        // A failed range keeps the saved date at its start. Otherwise one recorded activity in
        // any range is enough to move the saved date to now.
        if (failedStart >= 0) {
            // Converts the failed range's start back to milliseconds, e.g. 1000 s becomes
            // 1,000,000 ms.
            currUpdateTime = failedStart * 1000L;
            preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), currUpdateTime);
            updateSyncDate(currUpdateTime);
        } else if (active) {
            // Reads the clock again, so the saved time is slightly later than the end used to
            // build the ranges.
            currUpdateTime = System.currentTimeMillis();
            preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), currUpdateTime);
            updateSyncDate(currUpdateTime);
        } else if (requests.size() > 0) {
            // With no recorded activity and no failure, the first range's start is saved again in
            // milliseconds. When splitRanges returns no range, nothing is saved.
            currUpdateTime = requests.get(0).getStartDate() * 1000L;
            preferences.putLong("user_pref", activity.getString(R.string.pref_current_update_date), currUpdateTime);
            updateSyncDate(currUpdateTime);
        }

        // 동기화 결과 전달
        sendSyncMessage();
    }

    // 활동 상세 데이터 업로드
    protected void uploadActivityDetails(long start, long end) {
        // Query bounds are epoch seconds. Every exception is caught here; a failed request is
        // recorded in failedStart for startSync.
        OAuthRequest request = new OAuthRequest(Verb.GET, "https://healthapi.garmin.com/wellness-api/rest/activityDetails");
        request.addQuerystringParameter("uploadStartTimeInSeconds", start + "");
        request.addQuerystringParameter("uploadEndTimeInSeconds", end + "");

        // start * 1000 is long arithmetic, so the conversion to milliseconds cannot overflow int.
        Logger.log("start = " + start + "(" + DATE_FORMAT.format(new Date(start * 1000)) + ")");
        Logger.log("end = " + end + "(" + DATE_FORMAT.format(new Date(end * 1000)) + ")");

        // Signs with the token loaded in startSync; it must run before execute.
        oauthService.signRequest(accessToken, request);
        try {
            Response response = oauthService.execute(request);
            Logger.log("response = " + response.getBody());

            try {
                // The body must be a JSON array. A JSONException anywhere in it skips the
                // remaining items but leaves failedStart unchanged, so startSync treats the range
                // as done.
                JSONArray array = new JSONArray(response.getBody());

                for (int i = 0; i < array.length(); i++) {
                    JSONObject objAll = array.getJSONObject(i);
                    // getString and getJSONObject throw JSONException when the key is absent,
                    // unlike the has()-guarded summary values below.
                    String summaryId = objAll.getString("summaryId");

                    JSONObject summary = objAll.getJSONObject("summary");
                    JSONArray samples = objAll.getJSONArray("samples");

                    String activityType = summary.getString("activityType");

                    // Activities of other types are skipped without creating an exercise.
                    if (isRunningType(activityType)) {
                        long startTimeInSeconds = 0;
                        if (summary.has("startTimeInSeconds")) {
                            startTimeInSeconds = summary.getLong("startTimeInSeconds");
                        }

                        long durationSeconds = 0;
                        if (summary.has("durationInSeconds")) {
                            durationSeconds = summary.getLong("durationInSeconds");
                        }

                        // Worked example: a start of 1000 s and a duration of 1800 s give an end
                        // of 2800 s.
                        long endTimeInSeconds = startTimeInSeconds + durationSeconds;
                        boolean indoor = GarminExerciseType.getType(activityType) == GarminExerciseType.TREADMILL;

                        double calorie = 0;
                        if (summary.has("activeKilocalories")) {
                            calorie = summary.getDouble("activeKilocalories");
                        }

                        // 미터 단위
                        double distanceMeters = 0;
                        if (summary.has("distanceInMeters")) {
                            distanceMeters = summary.getDouble("distanceInMeters");
                        }

                        double avgPace = 0;
                        if (summary.has("averagePaceInMinutesPerKilometer")) {
                            avgPace = summary.getDouble("averagePaceInMinutesPerKilometer");
                        }

                        int avgCadence = 0; // 분당 평균 걸음
                        if (summary.has("averageRunCadenceInStepsPerMinute")) {
                            avgCadence = summary.getInt("averageRunCadenceInStepsPerMinute");
                        }

                        int maxCadence = 0; // 분당 최대 걸음
                        if (summary.has("maxRunCadenceInStepsPerMinute")) {
                            maxCadence = summary.getInt("maxRunCadenceInStepsPerMinute");
                        }

                        int avgHeartRate = 0; // 평균 심박수
                        if (summary.has("averageHeartRateInBeatsPerMinute")) {
                            avgHeartRate = summary.getInt("averageHeartRateInBeatsPerMinute");
                        }

                        int maxHeartRate = 0; // 최대 심박수
                        if (summary.has("maxHeartRateInBeatsPerMinute")) {
                            maxHeartRate = summary.getInt("maxHeartRateInBeatsPerMinute");
                        }

                        int stepCount = 0;
                        if (summary.has("steps")) {
                            stepCount = summary.getInt("steps");
                        }

                        // Counts only samples whose latitude and longitude are not both 0. The
                        // second loop applies the same test, so the count matches the points
                        // added.
                        int samplesCount = 0;
                        // First pass over the samples only counts points, because createExercise
                        // needs the count before any point is added.
                        for (int k = 0; k < samples.length(); k++) {
                            JSONObject child = samples.getJSONObject(k);
                            double latitude = 0, longitude = 0;

                            if (child.has("latitudeInDegree")) {
                                latitude = child.getDouble("latitudeInDegree");
                            }
                            if (child.has("longitudeInDegree")) {
                                longitude = child.getDouble("longitudeInDegree");
                            }
                            // A point at exactly (0, 0) counts as having no position.
                            if (latitude != 0 || longitude != 0) {
                                samplesCount++;
                            }
                        }

                        Date startDate = new Date(startTimeInSeconds * 1000);
                        Date endDate = new Date(endTimeInSeconds * 1000);

                        // "GARMIN" is the same string as WatchConnectType.GARMIN.name. Duration
                        // goes in as milliseconds, e.g. 1800 s becomes 1,800,000 ms.
                        exercise = recorder.createExercise("GARMIN", indoor,
                                calorie, distanceMeters / 1000, samplesCount, avgPace, durationSeconds * 1000, startDate, endDate,
                                avgCadence, maxCadence,
                                avgHeartRate, maxHeartRate, stepCount);

                        // 기록 있는 운동이면
                        active = true;
                        // Each running activity overwrites this, so it ends up holding the end
                        // time of the last one processed in response order.
                        lastUpdateTime = endDate.getTime();

                        Logger.log("#####################################");
                        Logger.log("summaryID = " + summaryId);
                        // Second pass adds the points. It runs after createExercise because each
                        // point is attached to that exercise.
                        for (int k = 0; k < samples.length(); k++) {
                            JSONObject child = samples.getJSONObject(k);

                            long time = 0;
                            double latitude = 0, longitude = 0;
                            double altitude = 0;
                            float speedMpersec = 0;
                            double totalDistance = 0;
                            long durationInSecond = 0;
                            int currentHeartRate = 0;

                            // This key has no has() check, so a sample without it throws
                            // JSONException. The exercise is then left without uploadExercise, and
                            // the rest of the response is skipped.
                            time = child.getLong("startTimeInSeconds");
                            if (child.has("latitudeInDegree")) {
                                latitude = child.getDouble("latitudeInDegree");
                            }
                            if (child.has("longitudeInDegree")) {
                                longitude = child.getDouble("longitudeInDegree");
                            }
                            // Points whose latitude and longitude are both zero are skipped,
                            // matching the count above.
                            if (latitude == 0 && longitude == 0) {
                                continue;
                            }

                            if (child.has("elevationInMeters")) {
                                altitude = child.getDouble("elevationInMeters");
                            }
                            if (child.has("speedMetersPerSecond")) {
                                speedMpersec = (float) child.getDouble("speedMetersPerSecond");
                            }

                            if (child.has("totalDistanceInMeters")) {
                                totalDistance = child.getDouble("totalDistanceInMeters");
                            }

                            if (child.has("movingDurationInSeconds")) {
                                durationInSecond = child.getLong("movingDurationInSeconds");
                            }

                            if (child.has("heartRate")) {
                                currentHeartRate = child.getInt("heartRate");
                            }

                            // Distance goes in kilometers and moving duration in milliseconds,
                            // e.g. 1200 m becomes 1.2 and 60 s becomes 60,000; time stays in
                            // seconds.
                            recorder.addLocation(exercise,
                                    latitude, longitude, time,
                                    altitude, speedMpersec,
                                    totalDistance / 1000, durationInSecond * 1000,
                                    currentHeartRate, 0, 0);
                        }
                        Logger.log("#####################################");

                        // Runs once per running activity, after all its points are added.
                        recorder.uploadExercise(exercise);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            failedStart = start;
        } catch (ExecutionException e) {
            e.printStackTrace();
            failedStart = start;
        } catch (IOException e) {
            e.printStackTrace();
            failedStart = start;
        }
    }
}
