/*
 * Imports Fitbit running and treadmill activities as Exercise records and uploads them. startSync
 * resets the per-sync state and calls fetchActivityList, which requests the activity list
 * synchronously over Retrofit. processActivities converts each matching activity through recorder,
 * loads its TCX track points into the inherited exercise field, and passes the collected list to
 * saveExercises for upload on an io thread. An expired_token error starts a token refresh using
 * the value from getTokenSecret, and the fetch is repeated only if that refresh set authorized.
 * Toasts and follow-up calls go to the main thread through mainHandler.
 */
package app.fitbit.sync;

import retrofit2.Call;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.prefs.AppSession;

import watch.sync.WatchConnector;
import watch.sync.WatchSync;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.FitbitExerciseType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.ResFitbitActivities;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.ResFitbitActivity;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.ResFitbitActivityTCX;

import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.oauth.AccessTokenRequestParams;
import com.github.scribejava.core.oauth.AuthorizationUrlBuilder;
import com.github.scribejava.core.oauth.OAuth20Service;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import fitbit.FitbitClient;
import fitbit.FitbitOAuth;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import logging.Logger;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FitbitExerciseImporter extends WatchSync implements WatchConnector {

    /**
     * Set true only by a successful saveAccessToken and reset by startSync; it decides whether a
     * refresh leads to another fetch, and whether finishing re-saves the connection or calls
     * syncIfNeeded.
     */
    private boolean authorized;
    /**
     * Set when the server reports expired_token; while authorized is also false, fetchActivityList
     * refuses to call the API until startSync resets both flags.
     */
    private boolean tokenExpired;

    /**
     * Posts to the main looper, so toasts and refreshActivities run on the UI thread even when
     * called from io-thread subscribers.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Collects the exercises converted during one sync; it is cleared only in startSync.
     */
    private final List<Exercise> exercises = new ArrayList<>();

    private final OAuth20Service fitbitApi;
    private final FitbitClient fitbitService;
    /**
     * Keeps the PKCE verifier created by initPKCE, so getDeviceId and openSession must use this
     * same instance for the code exchange to match the challenge in the URL.
     */
    private final AuthorizationUrlBuilder tokenClient;

    public FitbitExerciseImporter(Activity activity, AppSession userProvider, WatchConnectType connectType) {
        super(activity, userProvider, connectType);

        fitbitApi = FitbitOAuth.getSharedInstance().buildAuthRequest();
        fitbitService = FitbitClient.getSharedInstance(activity);

        // Extra query parameters for the authorization URL: prompt=consent and an expires_in of
        // 28800 seconds, that is eight hours.
        HashMap<String, String> map = new HashMap<>();
        map.put("prompt", "consent");
        map.put("expires_in", String.valueOf(28800));

        // A random state value and a fresh PKCE verifier and challenge are fixed here once for
        // each importer instance.
        tokenClient = fitbitApi.createAuthorizationUrlBuilder()
                .state(FitbitOAuth.getRandomSecret())
                .additionalParams(map)
                .initPKCE();
    }

    /**
     * Makes a blocking request for activities on the calling thread, then hands them to
     * processActivities; an IOException is printed and ends the attempt with no upload or retry.
     */
    protected void fetchActivityList(final long startTime, final long endTime) {
        // After a failed refresh (tokenExpired true, authorized still false), every call stops
        // here with a toast.
        if (tokenExpired && !authorized) {
            postToast("fitbit 인증에 문제가 있습니다");
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String authHeader = getAccessToken();

        // Only endTime is formatted into the request, as local time with no zone; when no sync
        // time was saved, endTime 0 becomes 1970-01-01T09:00:00 in a UTC+9 zone.
        String afterDate = sdf.format(endTime);
        Call<ResFitbitActivities> call = fitbitService.getActivities(authHeader, "-", afterDate, 20, 0);
        Response response;
        try {
            response = call.execute();
            if (response.code() == 200) {
                if (response.isSuccessful()) {
                    ResFitbitActivities res = (ResFitbitActivities) response.body();
                    processActivities(res.getActivities(), authHeader);
                } else {
                    postToast("fitbit 에러 " + response.errorBody().toString());
                }
            } else {
                // Every non-200 code lands here, and string() consumes the error body; only a body
                // containing expired_token leads to a refresh, and other errors end without a
                // message.
                String errorBody = response.errorBody().string();
                if (errorBody.contains("expired_token")) {
                    tokenExpired = true;
                    authorized = false;
                    // getTokenSecret is read now on the calling thread, while the refresh call in
                    // saveAccessToken runs on the io scheduler.
                    Flowable<String> subject = Flowable.just(getTokenSecret());
                    subject.subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<String>() {
                                private Subscription subscription;

                                @Override
                                public void onSubscribe(Subscription s) {
                                    subscription = s;
                                    // One item is requested, which is all that just emits.
                                    s.request(1);
                                }

                                @Override
                                public void onNext(String secret) {
                                    saveAccessToken(secret);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    postToast("fitbit 인증에 문제가 있습니다");
                                }

                                @Override
                                public void onComplete() {
                                    // saveAccessToken swallows its own failures, so a failed
                                    // refresh still ends here with authorized false; the retry is
                                    // then skipped and later calls stop at the guard above.
                                    if (authorized) {
                                        fetchActivityList(startTime, endTime);
                                    }
                                }
                            });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list or an empty one shows a toast; in every branch, saveExercises is called
     * afterward with the accumulated list.
     */
    private void processActivities(List<ResFitbitActivity> fitbitActivities, String authHeader) {
        if (fitbitActivities == null) {
            postToast("fitbit을 불러오는 과정에서 문제가 생겼습니다.");
        } else if (fitbitActivities.size() > 0) {
            for (ResFitbitActivity activity : fitbitActivities) {
                // exercise is the inherited current record that loadTrackPoints writes into, so it
                // is cleared before each activity to keep points from attaching to the previous
                // one.
                exercise = null;
                Logger.debug("fitbit getActivityName : " + activity.getActivityName());
                if (isRunOrTreadmill(activity.getActivityName())) {
                    exercise = toExercise(activity);
                    if (exercise != null) {
                        active = true;
                        // lastUpdateTime ends as the end time of the last converted activity in
                        // list order.
                        lastUpdateTime = exercise.getEndTime().getTime();
                        try {
                            // A track-point failure is only logged; the exercise is still added,
                            // with no locations or only part of them.
                            loadTrackPoints(authHeader, activity.getLogId());
                        } catch (Exception e) {
                            Logger.error("fitbit Exception : " + e.getMessage().toString());
                        }
                        exercises.add(exercise);
                    }
                }
            }
        } else {
            postToast("fitbit 운동 데이터가 존재하지 않습니다.");
        }
        saveExercises(exercises);
    }

    private boolean isRunOrTreadmill(String activityName) {
        switch (FitbitExerciseType.fromValue(activityName)) {
            case RUN:
            case TREADMILL:
                return true;
        }
        return false;
    }

    private boolean isTreadmill(String activityName) {
        switch (FitbitExerciseType.fromValue(activityName)) {
            case TREADMILL:
                return true;
        }
        return false;
    }

    private Exercise toExercise(ResFitbitActivity activity) {
        boolean isTreadmill = isTreadmill(activity.getActivityName());
        int calories = activity.getCalories();
        double distance = activity.getDistance();
        double pace = activity.getPace();
        long duration = activity.getDuration();
        Date startTime = activity.getStartTime();
        // The duration is added to the start in milliseconds: a start of 10:00:00.000 with
        // duration 1800000 gives an end of 10:30:00.000.
        Date endTime = new Date(startTime.getTime() + duration);
        int step = activity.getSteps();

        // Fields that the list response does not supply are passed as 0.
        return recorder.createExercise(WatchConnectType.FITBIT.name, isTreadmill, calories,
                distance, 0, pace, duration, startTime, endTime, 0, 0,
                0, 0, step);
    }

    /**
     * Makes a blocking TCX request for one log and passes each point that has a position to
     * recorder.addLocation, with cumulative distance in kilometres and cumulative elapsed time
     * since the first positioned point; it then updates the stored location count. Exceptions from
     * execute propagate to processActivities.
     */
    private void loadTrackPoints(final String authHeader, final long logId) throws Exception {

        Logger.debug("fitbit logId : " + logId);

        // Track point times carry milliseconds, unlike the format used for the list request.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

        Call<ResFitbitActivityTCX> call = fitbitService.getActivityTcx(authHeader, logId);
        Response response = call.execute();
        ResFitbitActivityTCX tcxRes = (ResFitbitActivityTCX) response.body();
        Logger.debug("fitbit tcxRes : " + AppUtilKt.createGson().toJson(tcxRes));

        // Retrofit returns a null body for non-2xx responses, so a failed request adds no
        // locations.
        if (tcxRes != null) {
            List<ResFitbitActivityTCX.TrackPoint> trackPointList = tcxRes.getTrackPoint();
            Logger.debug("fitbit trackPointList : " + trackPointList.size());

            double previousLatitude = -1;
            double previousLongitude = -1;

            int actualDataCount = 0;
            long durationTime = 0;
            double totalDistance = 0;

            double previousTime = -1;

            for (ResFitbitActivityTCX.TrackPoint trackPoint : trackPointList) {

                double latitude = trackPoint.getLatitudeDegree();
                double longitude = trackPoint.getLongitudeDegree();
                double altitude = trackPoint.getAltitudeMeter();
                // points at 0,0 carry no position and are skipped
                if (latitude != 0 || longitude != 0) {
                    actualDataCount++;
                } else {
                    continue;
                }
                // The first positioned point becomes its own predecessor, so its segment distance
                // is 0.
                if (previousLatitude == -1 && previousLongitude == -1) {
                    previousLatitude = latitude;
                    previousLongitude = longitude;
                }
                long time = AppUtil.parseTimeMillis(trackPoint.getTime(), sdf);
                float[] dist = new float[2];
                Location.distanceBetween(previousLatitude, previousLongitude, latitude, longitude, dist);
                // distanceBetween writes the segment length in metres to dist[0]; for example, a
                // running total of 1250 m gives a distanceKm of 1.25.
                totalDistance += dist[0];
                double distanceKm = totalDistance <= 0 ? 0 : totalDistance / 1000f;

                // The first point also seeds the previous time, so durationTime starts at 0 and
                // grows by each gap; points 5000 ms apart give 0, 5000, 10000.
                if (previousTime == -1) {
                    previousTime = time;
                }

                durationTime += time - previousTime;

                recorder.addLocation(exercise, latitude, longitude, time, altitude, 0f, distanceKm, durationTime, 0, 0, 0);

                Logger.debug("fitbit location = " + latitude + "  /  " + longitude + "/ durationTime = " + durationTime + " / totalDistance = " + distanceKm);

                previousLatitude = latitude;
                previousLongitude = longitude;
                previousTime = time;
            }
            // Counts only points with a non-zero coordinate.
            exercise.setLocationCount(actualDataCount);
            recorder.updateLocationCount(exercise);

        }
    }

    /**
     * Exchanges the given refresh token (fetchActivityList passes getTokenSecret) for a new token
     * pair, stores the new access and refresh tokens and sets authorized; any failure is printed
     * and leaves authorized unchanged.
     */
    public void saveAccessToken(String verifier) {
        try {
            OAuth2AccessToken tokenCode = fitbitApi.refreshAccessToken(verifier);
            setAccessToken(tokenCode.getAccessToken());
            setTokenSecret(tokenCode.getRefreshToken());
            authorized = true;
            postToast("fitbit 토큰 갱신 요청 성공");
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void refreshActivities() {
        // Persists the current token pair through saveConnectInfo; it is reached only through
        // retryFetch while authorized.
        saveConnectInfo(getAccessToken(), getTokenSecret());
    }


    /**
     * Uploads each exercise in order on one io thread, pausing 500 ms after each upload.
     * Completion sends a sync message and calls finishImport, while an error or an empty list goes
     * to retryFetch.
     */
    private void saveExercises(List<Exercise> exercises) {
        if (!exercises.isEmpty()) {
            Flowable.fromIterable(exercises)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Exercise>() {

                        private Subscription subscription;

                        @Override
                        public void onSubscribe(Subscription s) {
                            subscription = s;
                            // Requests an unbounded count, so the whole list is emitted with no
                            // further request calls.
                            subscription.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Exercise exercise) {
                            recorder.uploadExercise(exercise);
                            try {
                                Thread.sleep(500);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            Logger.error(t.getMessage());
                            t.printStackTrace();
                            retryFetch();
                        }

                        @Override
                        public void onComplete() {
                            sendSyncMessage();
                            finishImport();
                        }
                    });
        } else {
            retryFetch();
        }
    }

    /**
     * A run whose token was refreshed re-saves the connection info; any other run calls
     * syncIfNeeded.
     */
    private void finishImport() {
        if (authorized) {
            retryFetch();
        } else {
            syncIfNeeded();
        }
    }

    /**
     * Does nothing unless a refresh succeeded during this sync; otherwise the save is posted to
     * the main thread.
     */
    private void retryFetch() {
        if (authorized) {
            mainHandler.post(() -> refreshActivities());
        }
    }

    /**
     * Toasts are posted to the main looper because some callers are io-thread subscribers.
     */
    private void postToast(String message) {
        mainHandler.post(() -> showToast(message));
    }

    private void showToast(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exchanges an authorization code for a token using the PKCE verifier held in tokenClient, and
     * returns null when the exchange fails.
     */
    @Override
    public Token openSession(String arg) {
        try {
            return fitbitApi.getAccessToken(
                    AccessTokenRequestParams.create(arg).pkceCodeVerifier(tokenClient.getPkce().getCodeVerifier())
            );
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the Fitbit authorization URL built from tokenClient, with its state, extra
     * parameters and PKCE challenge, or an empty string if building fails.
     */
    @Override
    public String getDeviceId() {
        try {
            return tokenClient.build();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    /**
     * Does nothing unless both activity and userProvider are set; otherwise it resets the flags
     * and the list, runs the fetch on the calling thread, then sends a sync message.
     */
    @Override
    public void startSync() {
        if (activity != null && userProvider != null) {
            active = false;
            authorized = false;
            tokenExpired = false;

            exercises.clear();
            // The saved update date, or 0 when none is stored, becomes the endTime of the request.
            long lastSyncTime = preferences.getLong("user_pref", activity.getString(R.string.pref_current_update_date), 0);
            fetchActivityList(0, lastSyncTime);
            sendSyncMessage();
        }
    }

    /**
     * Returns the access token and the refresh token, in that order, for an OAuth2 token, and an
     * empty array for any other Token.
     */
    @Override
    public String[] readRecords(Token item) {
        if (item instanceof OAuth2AccessToken) {
            OAuth2AccessToken token = (OAuth2AccessToken) item;
            return new String[]{token.getAccessToken(), token.getRefreshToken()};
        }
        return new String[0];
    }
}
