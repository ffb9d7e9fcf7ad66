/*
 * Turns workout data taken from a watch into local database rows and sends the finished workout to
 * the server. createExercise stores one Exercise row and then adds its distance, calorie and
 * running time to the user's stored totals through updateUserTotals. addLocation stores one
 * Location row per track point under that exercise, and updateLocationCount later writes the final
 * count back to the same row. uploadExercise sends an encrypted report; on success it saves the
 * server's training UID into the local row. The Exercise passed between these calls must be the
 * object that createExercise stored, because later updates find the row by its id.
 */
package watch.sync;

import android.app.Activity;
import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.EncryptionRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoUpLoadResponse;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.ApiClient;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

import java.util.Date;

/**
 * 운동기록과 위치기록을 DB에 저장하고, 운동기록을 서버에 업로드한다.
 */

public class ExerciseRecorder {
    private Activity activity;
    private Context context;
    private AppSession userProvider;
    private MintyDatabaseManager databaseManager;
    private AccountManager networkUtil;

    /**
     * The same activity serves as the Context for resources and preferences and as the owner of
     * the error popup that uploadExercise shows.
     */
    public ExerciseRecorder(Activity activity, AppSession userProvider) {
        this.activity = activity;
        this.context = activity;
        this.userProvider = userProvider;
        this.databaseManager = MintyDatabaseManager.getInstance(activity);
        this.networkUtil = new AccountManager(activity, false);
    }

    /**
     * Copies the watch's figures into a new Exercise, stores it, and adds it to the user's totals
     * in the same call. A second call for the same workout therefore stores a second row and
     * counts the figures twice in the totals. connectType must be non-null, because equals is
     * called on it. The match is case-sensitive, so "garmin" falls through to the default index
     * 1001.
     */
    public Exercise createExercise(String connectType, boolean isIndoor, double calorie, double distance, int locationCount, double pace, long runningTime, Date startDate, Date endDate, int cadence, int maxCadence, int heartRate, int maxHeartRate, int stepCount) {
        int courseIndex;

        if (connectType.equals("GARMIN")) {
            courseIndex = WatchConnectType.GARMIN.courseId;
        }
        else if (connectType.equals("SAMSUNG")) {
            courseIndex = WatchConnectType.SAMSUNG.courseId;
        }
        else if (connectType.equals("FITBIT")) {
            courseIndex = WatchConnectType.FITBIT.courseId;
        }
        else {
            courseIndex = 1001;
        }

        // Builds the record key from the device UUID and the current epoch milliseconds, for
        // example "<uuid>@1700000000000". This ties the row to this device and the moment it was
        // created.
        String UUTC = RundayUtil.getDeviceUuid(activity) + "@" + System.currentTimeMillis();
        User user = userProvider.getUser();
        int exerciseType = isIndoor ? RunEnum.ExerciseType.INDOOR.getValue() : RunEnum.ExerciseType.OUTDOOR.getValue();
        String courseName = AppUtilKt.getLocalizedText(context, 292);

        Exercise exercise = new Exercise();
        exercise.setUser(user);
        // The plan id is always 99 and every goal is 0. The record is marked complete and normally
        // completed, whatever the watch reported.
        exercise.setPlanId(99);
        exercise.setCourseIndex(courseIndex);
        exercise.setExerciseType(exerciseType);
        exercise.setCourseName(courseName);
        exercise.setCalorie(calorie);
        exercise.setDistance(distance);
        exercise.setGoalDistance(0);
        exercise.setGoalStep(0);
        exercise.setGoalFloor(0);
        exercise.setGoalTime(0);
        exercise.setCompleteExercise(true);
        exercise.setNormalCompleteExercise(true);
        // One pace value fills both pace and run pace. Walk pace is left at 0, because a watch
        // workout is recorded as running only.
        exercise.setPace(pace);
        exercise.setRunPace(pace);
        exercise.setRunningTime(runningTime);
        exercise.setWalkPace(0);
        exercise.setSectionIndex(0);
        exercise.setShoesId(0);
        exercise.setShoesName("");
        exercise.setShoesUutc("");
        exercise.setStartTime(startDate);
        exercise.setEndTime(endDate);
        exercise.setUUTC(UUTC);
        exercise.setStepCount(stepCount);
        exercise.setAvgHeartRate(heartRate);
        exercise.setMaxHeartRate(maxHeartRate);
        exercise.setCadence(cadence);
        exercise.setMaxCadence(maxCadence);
        exercise.setLocationCount(locationCount);
        // The row is stored before the totals update runs, so the user's totals change only after
        // the exercise exists locally.
        this.databaseManager.addObject(exercise);

        updateUserTotals(exercise);

        return exercise;
    }

    /**
     * Inserts one track point linked to the given exercise. Bearing is always 0 because no bearing
     * is passed in. This call does not change the exercise's locationCount, so the caller has to
     * keep that count on the Exercise object and then call updateLocationCount.
     */
    public void addLocation(Exercise exercise, double latitude, double longitude, long time, double altitude, float speed, double nowDistance, long nowRunTime, int heartRate, int cadence, int stepCount) {
        final Location location = new Location();
        location.setExercise(exercise);
        location.setLattitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setBearing(0);
        location.setSpeed(speed);
        location.setTime(time);
        location.setRealExerciseTime(nowRunTime);
        location.setRealDistance(nowDistance);
        location.setHeartBeatCount(heartRate);
        location.setCadence(cadence);
        location.setStepCount(stepCount);

        databaseManager.addObject(location);
    }

    /**
     * Writes only the locationCount column, taking the value held on the in-memory object, to the
     * row with this exercise's id. The count must be set on the object before this call.
     */
    public void updateLocationCount(Exercise exercise) {
        ContentValue contentValue = new ContentValue();
        contentValue.put("locationCount", exercise.getLocationCount());
        databaseManager.updateObject(exercise, exercise.getId(), contentValue);
    }

    /**
     * Reads the user's current totals from the session and adds this exercise to them. For
     * example, a total distance of 10.0 plus an exercise distance of 5.0 is stored as 15.0.
     * Calorie and running time are summed the same way.
     */
    public void updateUserTotals(Exercise exercise) {
        User user = userProvider.getUser();
        ContentValue contentValue = new ContentValue();
        contentValue.put("totalDistance", user.getTotalDistance() + exercise.getDistance());
        contentValue.put("totalCalorie", user.getTotalCalorie() + exercise.getCalorie());
        contentValue.put("totalRunningtime", user.getTotalRunningtime() + exercise.getRunningTime());
        databaseManager.updateObject(user, user.getId(), contentValue);
    }

    /**
     * Returns without uploading or reporting anything when isLoggedIn is false. The report is
     * encrypted with the key stored under res_key_get in setting_pref.
     */
    public void uploadExercise(final Exercise exercise) {
        if (!networkUtil.isLoggedIn()) {
            Logger.error("networkUtil.isLoggedIn() false!");
            return;
        }

        User user = userProvider.getUser();

        Logger.error("운동기록 서버에 업로드");

        // The request built by buildUploadRequest is serialized to JSON first; the encryption step
        // below works on that text.
        String exerciseReportStr = AppUtilKt.createGson().toJson(networkUtil.buildUploadRequest(exercise));

        String resKeyGetStrPref = MintyPreferenceManager.getInstance(context).getString2("setting_pref", context.getString(R.string.res_key_get), "");
        // The stored JSON key record is parsed into a ResKeyGet, which is passed to encryptAes
        // together with the user's LSeq.
        ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(resKeyGetStrPref, ResKeyGet.class);

        // Only the encrypted report and the user's email address go into the request body.
        EncryptionRequest encryptionRequest = new EncryptionRequest(context, user.getEmailAdress(), AppUtils.CryptoUtils.encryptAes(resKeyGet, user.getLSeq(), exerciseReportStr));

        // The call runs asynchronously. The callbacks reach back to activity, databaseManager and
        // userProvider after this method has returned.
        ApiClient.obtain(context).uploadExerciseInfo(encryptionRequest, new Callback<ExerciseInfoUpLoadResponse>() {
            @Override
            public void onFailure(Call<ExerciseInfoUpLoadResponse> call, Throwable t) {
                // A network failure shows popup 21 and leaves the local row without a training
                // UID.
                PopupManager pm = new PopupManager(activity);
                pm.createDialog(21, null, null).show();
            }

            @Override
            public void onResponse(Call<ExerciseInfoUpLoadResponse> call, Response<ExerciseInfoUpLoadResponse> response) {
                // A typed body means success. The returned UID is written to both trainingUID and
                // grantTrainingUID on the row this exercise was stored in.
                if (response.body() instanceof ExerciseInfoUpLoadResponse) {
                    long trainingUID = response.body().getTrainingUID();
                    Logger.debug("TrainingUID : " + trainingUID);

                    // 받은 서버 uid 저장
                    if (exercise != null) {
                        ContentValue contentValue = new ContentValue();
                        contentValue.put("trainingUID", trainingUID);
                        contentValue.put("grantTrainingUID", trainingUID);
                        databaseManager.updateObject(exercise, exercise.getId(), contentValue);

                        Logger.debug("upload/insert UID : " + trainingUID);
                    }
                }
                else {
                    int resResult = response.body().Result;
                    // Only result 10421 has an effect: it sets the session's login state to
                    // INVALID_MODE. Every other result code is ignored.
                    if (resResult == 10421) {
                        userProvider.updateLoginState(BaseActivity.LOGIN_TYPE.INVALID_MODE);
                    }
                }
            }
        }, false);
    }
}
