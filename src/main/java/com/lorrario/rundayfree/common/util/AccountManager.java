/*
 * Keeps an activity's signed-in account in step with the remote service. It handles sign-in,
 * copies settings, profile and challenge results into preferences and the local database, and
 * syncs exercise records both ways. Sign-in starts a chain of Retrofit callbacks in which each
 * success starts the next request, ending in uploading pending exercises and refreshing totals.
 * The owner learns the outcome through empty messages sent to the Handler given by setHandler.
 * Exercise sync compares local rows with the server list and inserts what is missing, then builds
 * upload requests on a worker thread and sends them through startRequestLoop and sendNextRequest.
 * Sync state lives in instance fields, so one instance runs one sync at a time and resetState
 * clears it between runs.
 */
package com.lorrario.rundayfree.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.push.PushList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.push.ResPushStatus;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.NetLocationInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.NetPressureInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RecordCountData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RecordStampData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RundayChallengeTrainingResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.SectionInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.BuyInAppItemRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ChallengeTrainingResultListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CommonExerciseInfoRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.EncryptionRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoDownLoadRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoUpLoadRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendSettingGetRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NotiTrainingStopRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ProfileGetRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.PushTokenUpdateRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RecordCountRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RecordStampRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RemoveAdRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SignInRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SyncImpl;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ChallengeTrainingResultListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.CommonExerciseInfoResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.DecryptionResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoDownLoadResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoUpLoadResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendSettingGetResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ProfileGetResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.RecordCountResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.RecordStampResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.FreeRunType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.FreeStepUpType;
import com.lorrario.rundayfree.ui.common.model.SyncObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import callback.AdCallback;

import app.course.PlanCourseManager;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import logging.Logger;

import app.version.ApiResponse;
import app.version.UserAuthInfo;

import app.network.ApiClient;
import app.network.CommunityApiClient;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds one activity, the cached user and all sync state, so each instance is tied to the activity
 * passed to its constructor and every network callback reports back through the same handler and
 * popups.
 */
public class AccountManager {

    /**
     * Receives the result codes (5, 7 and 8) posted by the sign-in and sync paths. Most paths
     * dereference it without a null check, so setHandler must run before signIn, syncExercises or
     * uploadPendingExercises; only postRefresh tolerates a null handler.
     */
    Handler handler;
    /**
     * Cached copy of the signed-in user, used for the sequence number and access token on every
     * request. It is loaded in initFields and re-read after sign-in, in prepareRequests and on
     * each download, because saveLogin and profile updates change the stored row.
     */
    private User user;
    private final String syncTag = "SYNC";
    /**
     * Both this field and context are set from the same constructor argument, so they always refer
     * to the same Activity; the code uses them interchangeably.
     */
    @Deprecated
    private final Activity activity;
    private final Activity context;

    /**
     * Must be called before any path that sends messages, since handler starts out null.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Message 5 is what the sign-in chain sends when a step's response is not successful or when
     * no credentials were given.
     */
    private void sendSyncDone() {
        handler.sendEmptyMessage(5);
    }

    private MintyPreferenceManager preferenceManager;

    /**
     * Reads the user fresh through RundayUtil on every call rather than returning the cached user
     * field; callers assign the result back to user when they need the cache refreshed.
     */
    public User getUser() { return RundayUtil.getUser(context); }

    /**
     * True only when the session user has completed email registration and its login state is
     * anything other than INVALID_MODE; an incomplete email always gives false, with no log.
     */
    public boolean isLoggedIn() {
        User user = appSession.getUser();
        if (user.isEmailComplete()) {
            if (user.getLoginState() == BaseActivity.LOGIN_TYPE.INVALID_MODE) {
                Logger.log("INVALID_MODE");
            } else {
                return true;
            }
        }
        return false;
    }

    //------sync에 필요한 것들------
    List<UnitTrainingTitleANDROID> serverExerciseList;

    /**
     * Keys of requestMap in insertion order, filled by startRequestLoop; sendNextRequest reads it
     * by keyIndex.
     */
    private ArrayList<Long> keyList;
    /**
     * Position of the next key to send; sendNextRequest post-increments it and resetState sets it
     * back to 0.
     */
    private int keyIndex = 0;
    /**
     * Pending requests keyed by local exercise id. A LinkedHashMap keeps the order of
     * hardWriteList, so uploads go out in that order; a repeated id replaces the earlier request.
     */
    private Map<Long, SyncImpl> requestMap = null;

    // number of local exercises to upload and of server exercises to download
    int uploadCount = 0;
    int downloadCount = 0;
    // the worker of uploadOnly, cleared by DownloadResultHandler when it ends
    Thread downloadThread;

    //----local db에 있는 훈련 목록을 담아 놓기 위함이다.
    private List<Exercise> exerciseList;

    private TextView progressText, messageText;
    private ProgressBar progressBar;

    /**
     * Shared parsers for server timestamps: the micro format for exercise and challenge dates, and
     * the ISO pattern for location times ending in Z. Both are static and shared by every
     * instance.
     */
    private static final DateFormat MICRO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS"),
            ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        // The ISO pattern treats the literal Z as UTC, so parsing must use the UTC zone; the micro
        // format and dateTimeFormat keep the device's default zone.
        ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Plain second-precision format used for the end time of the last server exercise and for the
     * dates shown in the sync dialog.
     */
    private final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DateFormat getMicroDateFormat() { return MICRO_DATE_FORMAT; }

    AppSession appSession;
    /**
     * When false, upload progress dialogs are neither shown nor dismissed and compareAndSync
     * uploads without first asking through the sync dialog.
     */
    boolean showProgressDialog = true;
    /**
     * Set by the upload dialog's cancel button and cleared when the sync dialog is confirmed;
     * while true, sendNextRequest sends nothing.
     */
    private boolean cancelled = false;
    /**
     * Created once by showUploadProgressDialog and reused; progressBar, progressText and
     * messageText are views looked up inside it.
     */
    private Dialog uploadDialog;
    private MintyDatabaseManager databaseManager;
    private ProgressDialog numberProgressDialog = null;
    private ProgressCallback progressCallback;
    private PopupManager popupManager;

    public void setCancelled (boolean v) { cancelled = v; }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Same as the one-argument constructor but lets the caller turn off the progress dialogs; the
     * flag is set after initFields has run.
     */
    public AccountManager(Activity context, boolean showProgressDialog) {
        this(context);
        this.showProgressDialog = showProgressDialog;
    }

    public AccountManager(Activity context) {
        this.activity = context;
        this.context = context;
        initFields();
    }

    /**
     * Looks up the singletons this class depends on and creates empty key and request containers,
     * so the network methods can be called straight after construction.
     */
    private void initFields() {
        popupManager = new PopupManager(context);
        appSession = AppSession.getInstance(context);
        user = appSession.getUser();
        databaseManager = MintyDatabaseManager.getInstance(context);
        preferenceManager = MintyPreferenceManager.getInstance(context);
        keyList = new ArrayList<>();
        requestMap = new LinkedHashMap<>();
    }

    /**
     * Tells the server to remove ads for the cached user. A network failure only shows the
     * disconnect popup and never calls the callback.
     */
    private void removeAd (final AdCallback callback){
        RemoveAdRequest request = new RemoveAdRequest(activity, user.getLSeq(), user.getAccessToken());
        ApiClient.obtain(activity).removeAd(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                popupManager.showDisconnectNetworkPopup(activity);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // When the response is not successful and checkCommonError reports that it handled
                // the error, the callback is skipped; otherwise the callback receives the success
                // flag, which is false for an error the popup manager did not take.
                if (!response.body().isSuccess()) {
                    if (popupManager.checkCommonError(activity, null, response.body(), null, null, false)){
                        return;
                    }
                }

                if (callback != null) {
                    callback.onConveyData(response.body().isSuccess());
                }

            }
        });
    }

    /**
     * Second step of the sign-in chain: registers the stored device push id with the server, then
     * continues to requestFriendSetting.
     */
    private void updatePushToken() {
        MintyPreferenceManager mPrefManager = MintyPreferenceManager.getInstance(activity);
        String registrationId = mPrefManager.getDeviceRegId();

        // Without a stored registration id there is nothing to register, so the chain moves
        // straight on to the friend settings.
        if(TextUtil.isNullOrEmpty(registrationId)) {
            requestFriendSetting();
            return;
        }

        PushTokenUpdateRequest request = new PushTokenUpdateRequest(activity, user.getLSeq(), user.getAccessToken(), registrationId);
        Logger.log("okhttp PushTokenUpdateRequest");
        ApiClient.obtain(activity).updatePushToken(request, new Callback<ApiResponse>() {
            private void showDisconnect() {
                popupManager.showDisconnectNetworkPopup(activity);
            }
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                runSafely(()-> showDisconnect());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                Logger.log("okhttp res : " + new Gson().toJson(response.body()));
                // Only success continues the chain; any other result ends it with message 5.
                if (response.body().isSuccess()) {
                    requestFriendSetting();
                } else {
                    runSafely(()->sendSyncDone());
                }
            }
        });
    }

    /**
     * Entry point of exercise sync. Loads every local exercise, drops duplicates, then picks one
     * of four paths: compare both sides, upload only, download only, or refresh with nothing to
     * sync. With onlyDownload set and only local data, nothing is uploaded and it falls through to
     * postRefresh(false).
     */
    public void syncExercises(boolean onlyDownload, List<UnitTrainingTitleANDROID> resultList) {
        // The previously held server list is cleared in place before being replaced, so any other
        // holder of that list object sees it emptied.
        if(serverExerciseList != null && !serverExerciseList.isEmpty()) {
            serverExerciseList.clear();
        }

        serverExerciseList = resultList;
        // Kept in the exerciseList field because compareAndSync, uploadOnly and findExerciseByUuid
        // all read it afterwards.
        exerciseList = databaseManager.getAllObject(new Exercise(), "endTime", true);

        Logger.log("recordFragment syncExercise serverExerciselist : " + AppUtilKt.createGson().toJson(serverExerciseList));
        Logger.log("recordFragment syncExercise exerciseList : " + AppUtilKt.createGson().toJson(exerciseList));

        if (exerciseList != null) {
            Logger.log("exerciseList size : " + exerciseList.size());
            removeDuplicateExercises();
        }

        boolean hasLocal = (exerciseList != null && !exerciseList.isEmpty());
        boolean hasServer = (serverExerciseList != null && !serverExerciseList.isEmpty());

        // When both sides have records the lists must be compared, which covers both download and
        // upload; onlyDownload is passed through so the upload half can be skipped there.
        if (hasLocal && hasServer) {
            compareAndSync(onlyDownload);
            return;
        }

        // Reached only when there are no server records, so every local record either already has
        // a server id or needs uploading.
        if (!onlyDownload && hasLocal) {
            uploadOnly();
            return;
        }

        if (hasServer) {
            downloadOnly(serverExerciseList);
            return;
        }

        //No data
        postRefresh(false);
    }

    /**
     * Deletes local exercises that share a nonzero training UID with another row, together with
     * their dependent rows, and removes them from exerciseList. Rows with UID 0 have not been
     * uploaded yet, so they are never treated as duplicates.
     */
    private void removeDuplicateExercises() {
        int count = exerciseList.size();

        int removedCount = 0;
        Exercise ex1;
        Exercise ex2;
        // The bound shrinks by removedCount because each deletion also removes an element from
        // exerciseList.
        for (int i = 0; i < count - removedCount; i++) {
            ex1 = exerciseList.get(i);
            for (int j = 0; j < count - removedCount; j++) {
                ex2 = exerciseList.get(j);

                // UID 0 marks a record that has no server id yet.
                if(ex1.getTrainingUID() != 0) {
                    if (ex1.getId() != ex2.getId() && ex1.getTrainingUID() == ex2.getTrainingUID()) {
                        // The marathon, dex and diary rows that point at the exercise are removed
                        // before the exercise row itself, so no dependent row is left referring to
                        // a deleted exercise.
                        databaseManager.deleteObject(new PeldeDexTable(), ex2);
                        databaseManager.deleteObject(new PersonalMarathonTable(), ex2);
                        databaseManager.deleteExerciseDialy(ex2.getId());
                        databaseManager.deleteObject(ex2, ex2.getId());
                        exerciseList.remove(j);
                        Logger.log("duplicate ex : " + ex2.getTrainingUID() + "/" + ++removedCount);
                    }
                }
            }
        }
    }

    /**
     * Returns the first local exercise whose UUTC equals the given value, or null. A null uuid
     * would throw from equals only when the local UUTC is null; a null local UUTC throws
     * regardless.
     */
    private Exercise findExerciseByUuid(String uuid){
        for(Exercise exercise : exerciseList){
            if(exercise.getUUTC().equals(uuid))
                return exercise;
        }

        return null;
    }

    /**
     * Builds a local Exercise from one server summary and stores it, then adds its diary row. The
     * start and end times are parsed before addObject, so a ParseException is caught and nothing
     * at all is inserted for that record.
     */
    private void insertServerExercise(UnitTrainingTitleANDROID serverExercise) {
        try {
            Logger.log("serverExercise : " + AppUtilKt.createGson().toJson(serverExercise));
            Exercise exercise = new Exercise();
            exercise.setUser(user);
            exercise.setTrainingUID(serverExercise.getTrainingUIDList());
            exercise.setGrantTrainingUID(serverExercise.getTrainingUIDList());
            long trainingUid = serverExercise.getTrainingUIDList();
            String uutc = serverExercise.getUUTC();

            // A missing server UUTC is replaced with the device id, "@" and the current time in
            // milliseconds, so every inserted row still has a UUTC to be looked up by below.
            exercise.setUUTC(TextUtil.isNullOrEmpty(uutc) ? RundayUtil.getDeviceUuid(activity) + "@" + System.currentTimeMillis() : uutc);


            int planId = serverExercise.getPlanId();
            // The plan 3 index is remapped through mapCourseIndex before storing; for example a
            // server index of 401 is stored as 200.
            int courseIndex = mapCourseIndex(planId, serverExercise.getCourseIndex());
            exercise.setPlanId(planId);
            exercise.setCourseIndex(courseIndex);
            exercise.setCourseType(serverExercise.getTargetID2());
            exercise.setRunningTime(serverExercise.getRunningTime());
            exercise.setExerciseType(serverExercise.getUsingGps());

            // Only marathon and custom-course plans keep the server title and target id; every
            // other plan stores an empty course name.
            if (RundayUtil.isMarathonPlan(planId) || RundayUtil.isCustomCourse(planId)) {
                exercise.setTargetId(serverExercise.getTargetID1());
                exercise.setCourseName(serverExercise.getTitle());
            } else {
                exercise.setCourseName("");
            }

            exercise.setCompleteExercise(true);

            double distance;
            if (RundayUtil.isInStateListB(planId)) {
                // 2.8 -> 2800.0
                distance = serverExercise.getDistance() * 1000;
            } else {
                distance = serverExercise.getDistance();
            }
            exercise.setDistance(distance);

            exercise.setCalorie(serverExercise.getCalorie());

            // Both times must parse with the micro format; either failure jumps to the catch and
            // skips the insert.
            long startTime = getMicroDateFormat().parse(serverExercise.getStartTime()).getTime();
            long endTime = getMicroDateFormat().parse(serverExercise.getEndTime()).getTime();

            exercise.setStartTime(new Date(startTime));
            exercise.setEndTime(new Date(endTime));

            //신발 정보
            exercise.setShoesId(serverExercise.getShoesUID());
            exercise.setShoesUutc(serverExercise.getShoesUUTC());

            //운동 정보
            exercise.setStepCount(serverExercise.getStepCount());
            exercise.setCadence(serverExercise.getCadence());
            exercise.setMaxCadence(serverExercise.getMaxCadence());
            exercise.setAvgHeartRate(serverExercise.getAvgHeartRate());
            exercise.setMaxHeartRate(serverExercise.getMaxHeartRate());
            exercise.setUsingWatchApp(serverExercise.isUsingWatchApp());

            //운동 추가정보
            exercise.setAppType(serverExercise.getAppType());
            exercise.setRoomId(serverExercise.getRoomID());
            exercise.setMaxAltitude(serverExercise.getMaxAltitude());
            exercise.setTotalAltitude(serverExercise.getTotalAltitude());

            // The generated row id is not returned here, so the diary step re-reads the exercise
            // by UUTC to get the id it must reference.
            databaseManager.addObject(exercise);
            Logger.log("addExerciseDB UID: " + trainingUid);

            // Personal marathon exercises get no diary row; for the rest a diary row copying the
            // server evaluation, weather, temperature, shoes, people and memo is added or updated.
            if (!RundayUtil.isPersonalMarathon(context, exercise)) {
                BaseTable exerciseTable = databaseManager.getExercise(exercise.getUUTC());

                if(exerciseTable != null) {
                    ExerciseDialy exerciseDialy = new ExerciseDialy();
                    exerciseDialy.setExerciseId(exerciseTable.getId());
                    exerciseDialy.setEvaluation(serverExercise.getEvaluation());
                    exerciseDialy.setWeather(serverExercise.getWeather());
                    exerciseDialy.setTemp(serverExercise.getTemp());
                    exerciseDialy.setShoesId(serverExercise.getShoesUID());
                    exerciseDialy.setPeople(serverExercise.getPeople());
                    exerciseDialy.setMemo(serverExercise.getMemo());
                    databaseManager.addOrUpdateObject(exerciseDialy);
                }
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only plan 3 indexes of 400 or more are shifted down by 201, for example 400 becomes 199;
     * every other plan and index is returned unchanged.
     */
    @Deprecated
    private int mapCourseIndex(int planId, int index) {
        if (planId == 3 && index >= 400) {
            return (index - 201);
        }

        return index;
    }



    /**----------------------------------------------------------------
     * CALLBACKS FROM SERVER
     -------------------------------------------------------------------*/

    public void signIn(final boolean isAutoLogin, final int loginType, final int accountType,  final String email, final String password, final String snsId, final String snsAccessToken) {
        signInInternal(isAutoLogin, loginType, accountType, email, password, snsId, snsAccessToken, false);
    }

    /**
     * Signs in with either email and password or an SNS id and token, and on success starts the
     * settings chain. When isPlanSync is true, the waiting dialog is left open on the failure
     * paths and the flag is passed on to the API client.
     */
    public void signInInternal(final boolean isAutoLogin, final int loginType, final int accountType,  final String email, final String password, final String snsId, final String snsAccessToken, boolean isPlanSync) {
        // At least one complete credential pair is required; with neither pair present it reports
        // message 5 without any network call.
        if ((TextUtil.isNullOrEmpty(email) || TextUtil.isNullOrEmpty(password)) &&
                (TextUtil.isNullOrEmpty(snsId) || TextUtil.isNullOrEmpty(snsAccessToken))) {
            runSafely(()->sendSyncDone()); return;
        }

        // The server key is stored as JSON in settings preferences and is used to AES-encrypt the
        // password together with the email before it is sent.
        String serverKey = MintyPreferenceManager.getInstance(activity)
                .getString2("setting_pref", activity.getString(R.string.res_key_get), "");
        ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(serverKey, ResKeyGet.class);
        SignInRequest request = new SignInRequest(activity, loginType, accountType, email,
                AppUtils.CryptoUtils.encryptAes(resKeyGet,  email, password), snsId, snsAccessToken);

        Logger.log("okhttp SignInRequest");
        ApiClient.obtain(activity).signIn(request, new Callback<SignInResponse>() {
            private void showDisconnect() {
                popupManager.showDisconnectNetworkPopup(activity);
            }
            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                runSafely(()-> showDisconnect());
            }

            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                Logger.log("okhttp res : " + new Gson().toJson(response.body()));
                // On success the login state and credentials are saved first, then user is re-read
                // so the following requests use the new sequence number and token.
                if (response.body().isSuccess()) {
                    appSession.updateLoginState(BaseActivity.LOGIN_TYPE.LOGIN);
                    appSession.saveLogin(loginType, email, password, snsId, snsAccessToken, response.body());
                    user = getUser();
                    updatePushToken();
                } else if(response.body().Result == 10303) {
                    if(!isPlanSync){
                        AppUtil.dismissWaitingDialog();
                    }
                    showDialog1005(isAutoLogin, loginType, email, password, snsId, snsAccessToken);
                }  else {
                    if(!isPlanSync){
                        AppUtil.dismissWaitingDialog();
                    }
                    // Any other failure goes to the owner as message 8, carrying the response body
                    // in obj so the owner can inspect the result.
                    Message msg = handler.obtainMessage();
                    msg.what = 8;
                    msg.obj = response.body();
                    handler.sendMessage(msg);
                }
            }
        }, isPlanSync);
    }

    /**
     * Positive moves on to dialog 1006; negative moves on to dialog 41, which can lead back here,
     * so the user can switch between the two until one of them signs in again.
     */
    private void showDialog1005(final boolean isAutoLogin, final int loginType, final String email, final String password, final String snsId, final String snsAccessToken) {
        AppUtil.dismissWaitingDialog();

        popupManager.createDialog(1005, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                showDialog1006(isAutoLogin, loginType, email, password, snsId, snsAccessToken);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                showDialog41(isAutoLogin, loginType, email, password, snsId, snsAccessToken);
            }
        }, null).show();
    }

    /**
     * Confirming retries sign-in with account type 1 and the same credentials; cancelling ends the
     * flow silently.
     */
    private void showDialog1006(final boolean isAutoLogin, final int loginType, final String email, final String password, final String snsId, final String snsAccessToken) {
        AppUtil.dismissWaitingDialog();

        popupManager.createDialog(1006, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                signIn(isAutoLogin, loginType, 1, email, password, snsId, snsAccessToken);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

            }
        }, null).show();
    }

    /**
     * Confirming retries sign-in with account type 2 and the same credentials; cancelling ends the
     * flow silently.
     */
    private void showDialog1010(final boolean isAutoLogin, final int loginType, final String email, final String password, final String snsId, final String snsAccessToken) {
        AppUtil.dismissWaitingDialog();

        popupManager.createDialog(1010, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                signIn(isAutoLogin, loginType, 2, email, password, snsId, snsAccessToken);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }
        },null).show();
    }

    /**
     * Positive goes to dialog 1010, negative back to dialog 1005.
     */
    private void showDialog41(final boolean isAutoLogin, final int loginType, final String email, final String password, final String snsId, final String snsAccessToken) {
        AppUtil.dismissWaitingDialog();

        popupManager.createDialog(41, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                showDialog1010(isAutoLogin, loginType, email, password, snsId, snsAccessToken);
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                showDialog1005(isAutoLogin, loginType, email, password, snsId, snsAccessToken);
            }
        }, null).show();
    }

    /**
     * Third step of the chain: copies the server's friend-record visibility, friend push and
     * cheer-up flags into settings preferences, then asks for push status.
     */
    private void requestFriendSetting(){
        FriendSettingGetRequest request = new FriendSettingGetRequest(activity, user.getLSeq(), user.getAccessToken());
        Logger.log("okhttp FriendSettingGetRequest");
        ApiClient.obtain(activity).getFriendSetting(request, new Callback<FriendSettingGetResponse>() {
            private void showDisconnect() {
                popupManager.showDisconnectNetworkPopup(activity);
            }
            private void sendSyncDone() {
                handler.sendEmptyMessage(5);
            }
            @Override
            public void onFailure(Call<FriendSettingGetResponse> call, Throwable t) {
                runSafely(()-> showDisconnect());
            }

            @Override
            public void onResponse(Call<FriendSettingGetResponse> call, Response<FriendSettingGetResponse> response) {
                Logger.log("okhttp res : " + new Gson().toJson(response.body()));
                // A non-success result ends the chain with message 5 sent by the local
                // sendSyncDone helper, which does the same as the outer one.
                if (response.body().isSuccess()) {
                    preferenceManager.putBoolean("setting_pref", activity.getString(R.string.setting_friend_record_open), response.body().isPublic);
                    preferenceManager.putBoolean("setting_pref", activity.getString(R.string.setting_friend_push), response.body().isPushReceive);
                    preferenceManager.putBoolean("setting_pref", activity.getString(R.string.setting_friend_cheer), response.body().isCheerUpReceive);
                    requestPushStatus();
                } else {
                    runSafely(()->sendSyncDone());
                }
            }
        });
    }

    /**
     * Fourth step: reads the push options from the community API and stores the basic, friend,
     * event and overall push flags before requesting the profile.
     */
    private void requestPushStatus() {
        UserAuthInfo requestData = new UserAuthInfo(context, user.getUid(), user.getAccessToken(), user.getLSeq());
        Logger.log("okhttp FriendSettingGetRequest");
        CommunityApiClient.create(context).getPushStatus(requestData, new Callback<ResPushStatus>() {
            private void showDisconnectRetry() {
                popupManager.showDisconnectNetworkPopup(context);
            }
            private void showDisconnect() {
                popupManager.showDisconnectNetworkPopup(context);
            }

            @Override
            public void onFailure(Call<ResPushStatus> call, Throwable t) {
                runSafely(()-> showDisconnect());
            }

            @Override
            public void onResponse(Call<ResPushStatus> call, Response<ResPushStatus> response) {
                Logger.log("okhttp res : " + new Gson().toJson(response.body()));
                // Unlike the other steps, a non-success result here shows the network popup and
                // sends no message, so the chain stops without telling the handler.
                if (response.body().isSuccess()) {
                    PushList pushList = response.body().getPushlist();
                    Logger.error("showAdEventPopup : " + new Gson().toJson(pushList));
                    preferenceManager.putBoolean("setting_pref", context.getString(R.string.setting_normal_push), pushList.useBasicPush());
                    preferenceManager.putBoolean("setting_pref", context.getString(R.string.setting_friend_push), pushList.useFriendPush());
                    preferenceManager.putBoolean("setting_pref", context.getString(R.string.setting_event_push), pushList.useAgreeAd());
                    preferenceManager.putBoolean("setting_pref", context.getString(R.string.setting_all_push), pushList.useAllPush());
                    requestProfile();
                } else {
                    runSafely(()-> showDisconnectRetry());
                }
            }
        });
    }

    /**
     * Fifth step: stores height, weight and the BMI derived from them in preferences, writes
     * nickname, gender, birthday and photo into the user row, stores the ad-removal flag, then
     * requests challenge results.
     */
    private void requestProfile(){
        ProfileGetRequest request = new ProfileGetRequest(activity, user.getLSeq(), user.getAccessToken());
        Logger.log("okhttp ProfileGetRequest");
        ApiClient.obtain(activity).getProfile(request, new Callback<ProfileGetResponse>() {
            private void showDisconnect() {
                popupManager.showDisconnectNetworkPopup(activity);
            }
            private void sendSyncDone() {
                handler.sendEmptyMessage(5);
            }
            @Override
            public void onFailure(Call<ProfileGetResponse> call, Throwable t) {
                runSafely(() -> showDisconnect());
            }

            @Override
            public void onResponse(Call<ProfileGetResponse> call, Response<ProfileGetResponse> response) {
                Logger.log("okhttp res : " + new Gson().toJson(response.body()));
                if(response.body().isSuccess()) {
                    preferenceManager.putFloat("setting_pref", activity.getString(R.string.setting_height), response.body().height);
                    preferenceManager.putFloat("setting_pref", activity.getString(R.string.setting_weight), response.body().weight);
                    // BMI is computed here from the two server values rather than read from the
                    // server.
                    preferenceManager.putFloat("setting_pref", activity.getString(R.string.setting_bmi), AppUtil.calculateBmi(response.body().height, response.body().weight));

                    // Only the listed columns are written to the user row; getUser is read again
                    // because the cached user field may be stale.
                    ContentValue contentValue = new ContentValue();
                    BaseTable user = getUser();
                    contentValue.put("nickName", response.body().nickname);
                    // A gender code of 1 is stored as isMale true; every other code is stored as
                    // false.
                    contentValue.put("isMale", (response.body().gender == 1));
                    contentValue.put("sBirthDay", response.body().birthday);
                    contentValue.put("profilePhotoUrl", response.body().profileImage);
                    databaseManager.updateObject(user, user.getId(), contentValue);
                    //delete ad
                    preferenceManager.putBoolean("setting_pref", activity.getString(R.string.setting_remove_ad), response.body().removeAd);
                    requestChallengeResults();

                } else {
                    runSafely(() -> sendSyncDone());
                }
            }
        });
    }

    /**----------------------------------------------------------------
     * END CALLBACKS FROM SERVER
     *-------------------------------------------------------------------*/

    private List<CourseState> clearCounts(List<CourseState> courseStateList) {
        // Zeroes the count in each in-memory state and returns the same list object; nothing is
        // written to the database here.
        for(CourseState courseState : courseStateList){
            courseState.setCount(0);
        }

        return courseStateList;
    }

    /**
     * Clears the stamp flag in each in-memory state and returns the same list object without
     * writing it.
     */
    private List<CourseState> clearStamps(List<CourseState> courseStateList) {
        for(CourseState courseState : courseStateList){
            courseState.setStamp(false);
        }

        return courseStateList;
    }

    /**----------------------------------------------------------------
     * RECORD COUNT
     ------------------------------------------------------------------- */

    private void syncRecordCounts(int planId, List<RecordCountData> recordCountDataList) {
        // Makes the local course states for one plan match the server counts: matched states take
        // the server count, unmatched states drop to 0, and server entries with no local state
        // become new rows. It removes matched entries from the caller's list, so the list passed
        // in is changed.
        List<CourseState> courseStateList = databaseManager.getAllPlanCourse(planId);
        //Course state list is empty when it is null
        if(courseStateList == null) {
            courseStateList = new ArrayList<>();
        }

        // An empty or null server list means no course has a count, so every local state is
        // zeroed.
        if(recordCountDataList == null || recordCountDataList.isEmpty()){
            courseStateList = clearCounts(courseStateList);
        }else {
            // Each matched server entry is removed so that only entries with no local state remain
            // for the insert loop below.
            for(CourseState courseState : courseStateList){
                RecordCountData found = findRecordCount(courseState.getPlanId(), courseState.getCourseId(), recordCountDataList);

                if(found ==  null){
                    courseState.setCount(0);
                }else {
                    courseState.setCount(found.getCount());
                    recordCountDataList.remove(found);
                }
            }

            //save data as local object
            for (RecordCountData countData : recordCountDataList) {
                // New rows start with the server count and the stamp flag off.
                CourseState courseState = new CourseState(getUser(), countData.getPlanId(),
                        countData.getCourseId(), countData.getCount(), false);
                databaseManager.addObject(courseState);
            }
        }

        //update all
        for(CourseState courseState : courseStateList){
            // Only the count column is written back, and only for states that already existed; the
            // rows added above were stored in full when created.
            ContentValue contentValue = new ContentValue();
            contentValue.put("count", courseState.getCount());
            databaseManager.updateObject(courseState, courseState.getId(), contentValue);
        }
    }

    /**
     * Linear search for the first entry with both the same plan and course id, or null.
     */
    private RecordCountData findRecordCount(int planId, int courseId, List<RecordCountData> dataList) {
        for(RecordCountData data : dataList){
            if(planId == data.getPlanId()){
                if(courseId == data.getCourseId()) {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * Downloads the per-course counts for one plan and merges them into the local course states,
     * then reports the success flag to the callback.
     */
    public void requestRecordCount(final int planId, final AdCallback callback) {
        RecordCountRequest requestData = new RecordCountRequest(activity, user.getLSeq(), user.getAccessToken(), planId);
        ApiClient.obtain(activity).getRecordCount(requestData, new Callback<RecordCountResponse>() {
            @Override
            public void onFailure(Call<RecordCountResponse> call, Throwable t) {
                popupManager.showDisconnectNetworkPopup(activity);
            }

            @Override
            public void onResponse(Call<RecordCountResponse> call, Response<RecordCountResponse> response) {
                // A successful response is merged before the callback runs, so the callback sees
                // updated rows. When an error is handled by checkCommonError the callback is never
                // called.
                if(response.body().isSuccess()){
                    syncRecordCounts(planId, response.body().countList);
                }else if (popupManager.checkCommonError(activity, null, response.body(), null, null, false)) {
                    return;
                }

                if (callback != null) {
                    callback.onConveyData(response.body().isSuccess());
                }
            }
        });
    }

    /**----------------------------------------------------------------
     * END RECORD COUNT
     ------------------------------------------------------------------- */

    /**----------------------------------------------------------------
     * RECORD STAMP
     ------------------------------------------------------------------- */

    private void syncRecordStamps(int planId, List<RecordStampData> recordStampDataList) {
        // Same merge as syncRecordCounts but for the stamp flag: matched states are stamped,
        // unmatched ones cleared, leftovers inserted stamped with a count of 0. It also removes
        // matched entries from the caller's list.
        List<CourseState> courseStateList = databaseManager.getAllPlanCourse(planId);

        //Course state list is empty when it is null
        if(courseStateList == null) {
            courseStateList = new ArrayList<>();
        }

        // An empty or null server list clears every local stamp.
        if(recordStampDataList == null || recordStampDataList.isEmpty()){
            courseStateList = clearStamps(courseStateList);
        }else {
            for(CourseState courseState : courseStateList){
                RecordStampData found = findRecordStamp(courseState.getPlanId(), courseState.getCourseId(), recordStampDataList);

                if(found ==  null){
                    courseState.setStamp(false);
                }else {
                    courseState.setStamp(true);
                    // Removing the match leaves only server entries that have no local state.
                    recordStampDataList.remove(found);
                }
            }

            //save data as local object
            for (RecordStampData stampData : recordStampDataList) {
                // New rows are created stamped with a count of 0.
                CourseState courseState = new CourseState(getUser(), stampData.getPlanId(),
                        stampData.getCourseId(), 0, true);
                databaseManager.addObject(courseState);
            }
        }

        //update all
        for(CourseState courseState : courseStateList){
            ContentValue contentValue = new ContentValue();
            contentValue.put("isStamp", courseState.isStamp());
            databaseManager.updateObject(courseState, courseState.getId(), contentValue);
        }
    }

    /**
     * Linear search for the first entry with both the same plan and course id, or null.
     */
    private RecordStampData findRecordStamp(int planId, int courseId, List<RecordStampData> dataList) {
        for(RecordStampData data : dataList){
            if(planId == data.getPlanId()){
                if(courseId == data.getCourseId()) {
                    return data;
                }
            }
        }

        return null;
    }

    /**
     * Downloads the stamp list for one plan and merges it into the local course states, then
     * reports the success flag to the callback.
     */
    public void requestRecordStamp(final int planId, final AdCallback callback) {
        RecordStampRequest requestData = new RecordStampRequest(activity, user.getLSeq(), user.getAccessToken(), planId);

        ApiClient.obtain(activity).getRecordStamp(requestData, new Callback<RecordStampResponse>() {
            @Override
            public void onFailure(Call<RecordStampResponse> call, Throwable t) {
                // The popup is skipped once the activity is finishing, so no dialog is attached to
                // a closing window.
                if(!activity.isFinishing()) {
                    popupManager.showDisconnectNetworkPopup(activity);
                }
            }

            @Override public void onResponse(Call<RecordStampResponse> call, Response<RecordStampResponse> response) {
                if(response.body().isSuccess()){
                    syncRecordStamps(planId, response.body().stampList);
                }else if (popupManager.checkCommonError(activity, null, response.body(), null, null, false)) {
                    return;
                }

                if (callback != null) {
                    callback.onConveyData(response.body().isSuccess());
                }
            }
        });
    }

    /**----------------------------------------------------------------
     * END RECORD STAMP
     ------------------------------------------------------------------- */

    public void updateCourseIndex(int courseIndex, int maxCount, int planId) {
        // Works out the next course to offer for a plan from the course index just finished and
        // stores it in user preferences under the plan's level title key. Plans with no level
        // title are ignored.
        Logger.log("courseTableId : " + courseIndex + ", totalSize : " + maxCount + ", planId : " + planId);
        String key = RundayUtil.getLevelTitle(activity, planId);

        // An empty key means the plan has no stored level, so nothing is written.
        if (key.isEmpty()) { return; }
        int courseTableId;

        // Finishing the last course wraps around: plan 2 starts again at 1, every other plan at 0.
        // For example plan 1 with courseIndex 24 and maxCount 24 stores 0.
        if(courseIndex == maxCount) {
            if(planId == 2) {
                courseTableId = 1;
            } else {
                courseTableId = 0;
            }
        } else if (preferenceManager.getInt("user_pref", key, 0) != maxCount){
            courseTableId = courseIndex + 1;
        }else {
            courseTableId = maxCount;
        }

        // Plan 2 values are stored one lower than courseTableId, so the wrap-around value 1 is
        // saved as 0.
        preferenceManager.putInt("user_pref", key, (planId == 2 ? courseTableId - 1 : courseTableId));
        Logger.log("CourseIndex : " + courseTableId);
    }

    /**
     * Both the confirm button and the back key send message 7; the negative button only closes the
     * dialog.
     */
    protected void showDialog38() {
        AppUtil.dismissWaitingDialog();

        popupManager.createDialog(38, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                handler.sendEmptyMessage(7);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

            }
        }, new MaterialDialog.BackCallBack() {
            @Override public void doBackKeyClick() {
                handler.sendEmptyMessage(7);
            }
        }).show();
    }

    /**
     * Confirming skips the upload and only refreshes totals, the negative button retries
     * uploadPendingExercises, and the back key sends message 7.
     */
    protected void showDialog39() {

        popupManager.createDialog(39, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                requestCommonInfo(null, false, false);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                uploadPendingExercises();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override public void doBackKeyClick() {
                handler.sendEmptyMessage(7);
            }
        }).show();
    }

    /**
     * Confirming or pressing back leads to dialog 49; the negative button retries
     * uploadPendingExercises.
     */
    protected void showDialog48() {
        AppUtil.dismissWaitingDialog();

        popupManager.createDialog(48, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                showDialog49();
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                uploadPendingExercises();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override public void doBackKeyClick() {
                showDialog49();
            }
        }).show();
    }

    /**
     * Confirming or pressing back refreshes totals through requestCommonInfo without a handler;
     * the negative button only closes the dialog.
     */
    protected void showDialog49() {
        popupManager.createDialog(49, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                requestCommonInfo(null, false, false);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override public void doBackKeyClick() {
                requestCommonInfo(null, false, false);
            }
        }).show();
    }

    /**
     * Sixth step: downloads challenge results once per install and merges them into the challenge
     * table, then continues to uploadPendingExercises.
     */
    public void requestChallengeResults() {
        boolean isChallengeInfoDownload =  preferenceManager.getBoolean("user_pref", activity.getString(R.string.user_challenge_date), false);
        // A stored true flag means results were already downloaded, so the request is skipped and
        // the chain goes straight to uploading.
        if(isChallengeInfoDownload){uploadPendingExercises();return;}

        ChallengeTrainingResultListRequest request = new ChallengeTrainingResultListRequest(activity, user.getEmailAdress(), user.getLSeq(), user.getAccessToken());
        Logger.log("okhttp ProfileGetRequest");
        ApiClient.obtain(activity).getChallengeTrainingResultList(request, new Callback<ChallengeTrainingResultListResponse>() {
            @Override
            public void onFailure(Call<ChallengeTrainingResultListResponse> call, Throwable t) {
                popupManager.showDisconnectNetworkPopup(activity);
            }

            @Override
            public void onResponse(Call<ChallengeTrainingResultListResponse> call, Response<ChallengeTrainingResultListResponse> response) {
                Logger.log("okhttp res : " + new Gson().toJson(response.body()));
                if(response.body().isSuccess()) {
                    List<RundayChallengeTrainingResult> recordList = response.body().requestList;
                    if(recordList != null && recordList.size() > 0) {
                        for(RundayChallengeTrainingResult rundayChallengeTrainingResult : recordList) {
                            // Only results whose normalized plan is 4 or 5 are merged; plan 4
                            // compares best results by distance and plan 5 by time, and any other
                            // plan is ignored.
                            if(AppUtilKt.normalizePlanId(rundayChallengeTrainingResult.planId) == 4) {
                                syncChallengeResult(true, rundayChallengeTrainingResult);
                            } else if(AppUtilKt.normalizePlanId(rundayChallengeTrainingResult.planId) == 5) {
                                syncChallengeResult(false, rundayChallengeTrainingResult);
                            }
                        }
                    }
                    // The flag is set only after a successful response; a failed response ends the
                    // chain here without any message.
                    preferenceManager.putBoolean("user_pref", activity.getString(R.string.user_challenge_date), true);
                    uploadPendingExercises();
                }
            }
        });
    }

    /**
     * Inserts the result when no local row exists for its plan and course; otherwise decides
     * separately whether the recent part and the best part should be replaced.
     */
    private void syncChallengeResult(boolean isKM, RundayChallengeTrainingResult result) {
        ChallengeExercise challengeExercise = databaseManager.getCourseTable(new ChallengeExercise(), result.planId, result.courseId);
        if(challengeExercise == null) {
            insertChallengeExercise(result);
        } else {
            boolean isRecent = false;
            boolean isBest = false;
            try {
                // The recent part is replaced only when the server date is strictly later than the
                // stored one; if the date fails to parse, isRecent stays false.
                isRecent = new Date(getMicroDateFormat().parse(result.recentDate).getTime()).after(challengeExercise.getRecentExDate());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            // A row with no best UUTC has no best record yet, so the server best is always taken.
            if(challengeExercise.getBestExUutc()==null || challengeExercise.getBestExUutc().isEmpty()){
                isBest = true;
            }else{
                // For distance challenges a longer distance wins, for time challenges a shorter
                // time wins. For example a stored distance of 5.0 against a server value of 5.2
                // marks the server result as best.
                isBest = isKM ?
                        result.bestDistance > challengeExercise.getBestExDistance() : result.bestTime < challengeExercise.getBestExTime();
            }

            updateChallengeExercise(challengeExercise, result, isRecent, isBest);
        }
    }

    /**
     * Copies both the recent and best parts of a server result into a new row. If either date
     * fails to parse, the catch runs before addObject and no row is stored.
     */
    private void insertChallengeExercise(RundayChallengeTrainingResult result) {
        try {
            ChallengeExercise challengeExercise = new ChallengeExercise();
            challengeExercise.setUser(user);
            challengeExercise.setPlanId(result.planId);
            challengeExercise.setCourseId(result.courseId);
            challengeExercise.setRecentExUutc(result.recentUUTC);
            challengeExercise.setRecentExDate(new Date(getMicroDateFormat().parse(result.recentDate).getTime()));
            challengeExercise.setRecentExTime(result.recentTime);
            challengeExercise.setRecentExDistance(result.recentDistance);
            challengeExercise.setBestExUutc(result.bestUUTC);
            challengeExercise.setBestExDate(new Date(getMicroDateFormat().parse(result.bestDate).getTime()));
            challengeExercise.setBestExTime(result.bestTime);
            challengeExercise.setBestExDistance(result.bestDistance);
            databaseManager.addObject(challengeExercise);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    private void updateChallengeExercise(ChallengeExercise exercise, RundayChallengeTrainingResult result, boolean isRecent, boolean isBest) {
        // When neither part changed there is nothing to write.
        if(!isRecent && !isBest) { return; }

        try {
            ContentValue value = new ContentValue();
            if(isRecent) {
                value.put("recentExUutc", result.recentUUTC);
                value.put("recentExDate", new Date(getMicroDateFormat().parse(result.recentDate).getTime()));
                value.put("recentExTime", result.recentTime);
                value.put("recentExDistance", result.recentDistance);
            }

            if (isBest) {
                value.put("bestExUutc", result.bestUUTC);
                value.put("bestExDate", new Date(getMicroDateFormat().parse(result.bestDate).getTime()));
                value.put("bestExTime", result.bestTime);
                value.put("bestExDistance", result.bestDistance);
            }
            // Only the chosen groups of columns are put in the ContentValue, so an unchanged group
            // keeps its stored values in the single update.
            databaseManager.updateObject(exercise, exercise.getId(), value);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the account's lifetime totals and writes them to the user row, then either refreshes
     * through postRefresh or, when sendHandler is given, sends message 7 to it. The refresh or
     * message happens after a failed result too, so callers always get one of them.
     */
    public void requestCommonInfo(Handler sendHandler, boolean showConfirmDialog, boolean syncStarted) {
        CommonExerciseInfoRequest request = new CommonExerciseInfoRequest(activity, user.getEmailAdress(), user.getLSeq(), user.getAccessToken());
        ApiClient.obtain(activity).getCommonExerciseInfo(request, new Callback<CommonExerciseInfoResponse>() {
            @Override
            public void onFailure(Call<CommonExerciseInfoResponse> call, Throwable t) {
                AppUtil.dismissWaitingDialog();
                popupManager.showDisconnectNetworkPopup(activity);
            }

            @Override
            public void onResponse(Call<CommonExerciseInfoResponse> call, Response<CommonExerciseInfoResponse> response) {
                double distance = 0d;
                int time = 0;
                double calorie = 0d;
                int count = 0;
                // Distance, time, calorie and count stay 0 when the response is not a success, and
                // no columns are written in that case.
                if (response.body().isSuccess()) {
                    distance = response.body().totalDistance;
                    time = response.body().totalTime;
                    calorie = response.body().totalCalorie;
                    count = response.body().totalTrainingCount;

                    Logger.log("CommonExercise \nrun distance : " + distance + "\nrun time : " +
                            time + "\nrun calorie : " + calorie + "\nrun count : " + count);

                    double localDistance = 0d;
                    long localTime = 0;
                    double localCalorie = 0d;
                    double localPace = 0d;
                    // Local totals are summed only over completed exercises that have no server
                    // id, and are used just for any total the server sends as negative.
                    List<Exercise> exerciseList = databaseManager.getAllObject(new Exercise(), "endTime", true);
                    if (exerciseList != null && !exerciseList.isEmpty()) {
                        for (Exercise exercise : exerciseList) {
                            if (exercise.isCompleteExercise() && exercise.getTrainingUID() == 0) {
                                localDistance += exercise.getDistance();
                                localPace = exercise.getPace();
                                localCalorie += exercise.getCalorie();
                                localTime += exercise.getRunningTime();
                            }
                        }
                    }

                    ContentValue contentValue = new ContentValue();
                    // A server value of 0 or more is trusted; a negative value is replaced by the
                    // local sum.
                    if(distance >= 0) {
                        contentValue.put("totalDistance", distance);
                    } else {
                        contentValue.put("totalDistance", localDistance);
                        Logger.log("localDistance : " + localDistance);
                    }

                    if(time >= 0) {
                        // The server time is multiplied by 1000 as a long, so large totals do not
                        // overflow int; for example 1500 becomes 1,500,000.
                        contentValue.put("totalRunningtime", time * 1000L);
                    } else {
                        contentValue.put("totalRunningtime", localTime);
                        Logger.log("localTime : " + localTime);
                    }

                    if(calorie >= 0) {
                        contentValue.put("totalCalorie", calorie);
                    } else {
                        contentValue.put("totalCalorie", localCalorie);
                        Logger.log("localCalorie : " + localCalorie);
                    }

                    // tempCount starts at 4 and drops at most once, so it stays above 0 and the
                    // update below runs on every successful response.
                    int tempCount = 4;
                    if(distance >= 0 && time >= 0) {
                        // The average is 16.666666666667 divided by distance over time, and 0 when
                        // either is 0. For example distance 5000 and time 1500 give 5000 / 1500 =
                        // 3.333, and 16.6667 / 3.333 = 5.0.
                        double totalPace = distance > 0 && time > 0 ? 16.666666666667 / (distance / time) : 0d;
                        contentValue.put("totalAvgPace", totalPace);
                    } else if(distance == 0d && time == 0) {
                        double totalPace = localDistance > 0 && localTime > 0 ? 16.666666666667 / (localDistance / localTime) : 0d;
                        contentValue.put("totalAvgPace", totalPace);
                        Logger.log("totalPace : " + totalPace);
                    } else {
                        tempCount--;
                    }

                    //add for using count
                    if(count >= 0) {
                        tempCount++;
                        contentValue.put("runCount", count);
                    }

                    // The cached user is written with the new totals and then re-read so the cache
                    // reflects them.
                    if (tempCount > 0) {
                        databaseManager.updateObject(user, user.getId(), contentValue);
                    }

                    user = getUser();
                } else {
                    Logger.log("downLoadUserInfo fail");
                }

                // Without a handler argument, the refresh goes through the instance handler inside
                // postRefresh.
                if (sendHandler == null) {
                    postRefresh(showConfirmDialog);
                } else {
                    sendHandler.sendEmptyMessage(7);
                }
            }
        });
    }

    /**----------------------------------------------------------------
     * COMPARE DOWNLOAD AND UPLOAD
     * 로컬과 서버간 운동 목록 비교 및 sync또는 업로드-다운로드
     * 이 영역은 sync, upload - download 이 모두 분기되는 영역이다.
     ------------------------------------------------------------------- */

    private void compareAndSync(final boolean onlyDownload) {
        // Compares local and server training UIDs, downloads server records missing locally, then,
        // unless onlyDownload is set, uploads local records that still have UID 0. Every branch
        // either starts a worker thread or ends with message 7 or a refresh.
        int countA = exerciseList.size(); //local
        int countB = serverExerciseList.size(); //server

        List<Long> localExerciseCheckUids = new ArrayList<>();
        List<Long> serverExerciseCheckUids = new ArrayList<>();

        for (int i = 0; i < countA; i++) {
            localExerciseCheckUids.add(exerciseList.get(i).getTrainingUID());
        }

        for (int i = 0; i < countB; i++) {
            serverExerciseCheckUids.add(serverExerciseList.get(i).getTrainingUIDList());
        }

        // Equality is tested as mutual containment, so the order and repeat counts of UIDs do not
        // matter; equal sets mean nothing to do, which sends message 7.
        boolean equal = localExerciseCheckUids.containsAll(serverExerciseCheckUids)
                && serverExerciseCheckUids.containsAll(localExerciseCheckUids);

        if (!equal) {
            Collections.sort(localExerciseCheckUids);
            Collections.sort(serverExerciseCheckUids);

            Logger.log("upload and download");

            //totalListCopy is a copy of totalList
            List<Long> totalListCopy = new ArrayList<>();
            //combined is a container for the local and server uids
            List<Long> combined = new ArrayList<>();
            //downloadUids is totalList without the uids that local already has
            List<Long> downloadUids = new ArrayList<>();

            combined.addAll(localExerciseCheckUids);
            combined.addAll(serverExerciseCheckUids);
            // The HashSet merges both sides into distinct UIDs, so 0 appears at most once and the
            // loop below only needs to remove that one entry.
            List<Long> totalList = new ArrayList<>(new HashSet<>(combined));

            //We need to remove 0 from totalList, but after compare
            for (int i = 0; i < totalList.size(); i++) {
                Long uid = totalList.get(i);
                if (uid == 0) {totalList.remove(i);}
            }

            // downloadUids ends up as the server UIDs that no local row carries yet. For example, local
            // {0, 7, 9} and server {7, 9, 12} give totalList {7, 9, 12} and downloadUids {12}.
            totalListCopy.addAll(totalList);
            downloadUids.addAll(totalList);//this is the source list (target of manipulation)

            //for download
            downloadUids.removeAll(localExerciseCheckUids);

            //Check if local has total data or not
            if (localExerciseCheckUids.containsAll(totalList)) {
                // When every UID already exists locally there is nothing to download and
                // downloadCount is reset to 0.
                downloadCount = 0;
            } else {
                downloadCount = downloadUids.size();
                Logger.log("downloadCount : " + downloadCount);
                // Each missing UID is looked up in the server list. A local row with the same UUTC
                // only receives the server UID and does not count as a download; otherwise the
                // server record is inserted.
                for (int i = 0; i < downloadCount; i++) {
                    long trainingUid = downloadUids.get(i);
                    UnitTrainingTitleANDROID trainingTitleANDROID =
                            findServerExercise(serverExerciseList, trainingUid);

                    //check hasEqualExercise
                    Exercise exercise = findExerciseByUuid(trainingTitleANDROID.getUUTC());

                    if(exercise == null){
                        insertServerExercise(trainingTitleANDROID);
                    } else {
                        updateExerciseTrainingUid(trainingTitleANDROID, exercise);
                        exerciseList.add(exercise);
                        downloadCount --;
                    }
                }
            }

            // The upload half is skipped when onlyDownload is set, and the flow ends with message
            // 7.
            if (!onlyDownload) {
                List<Exercise> hardWriteList = new ArrayList<>();
                // Rows with UID 0 are collected for upload and added to uploadCount, which the
                // number dialog uses as its maximum.
                for (int i = 0; i < localExerciseCheckUids.size(); i++) {
                    Exercise exercise = exerciseList.get(i);
                    if (exercise.getTrainingUID() == 0) {
                        uploadCount++;
                        hardWriteList.add(exercise);
                    }
                }

                if (!hardWriteList.isEmpty()) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Requests are built off the main thread, while the handler is bound
                            // to the main looper so the dialog updates below run on the UI thread.
                            prepareRequests(hardWriteList, new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    // prepareRequests posts 0 with the total, 1 with each finished
                                    // count, and 2 when done; only 2 decides how the upload
                                    // starts.
                                    switch (msg.what) {
                                        case 0:
                                            showNumberProgress(msg.arg1);
                                            break;
                                        case 1:
                                            setProgress(msg.arg1);
                                            break;
                                        case 2:
                                            dismissNumberProgress();
                                            Logger.log("uploadCount/downloadCount : " + uploadCount + "/" + downloadCount);
                                            // When showProgressDialog is set, the newer of the
                                            // last local and last server records is shown in the
                                            // sync dialog so the user confirms before uploading;
                                            // otherwise uploading starts at once.
                                            if (uploadCount > 0) {
                                                if (showProgressDialog) {
                                                    try {
                                                        if (exerciseList == null) {
                                                            startRequests(false);
                                                        } else {
                                                            // countA and countB are the sizes captured before
                                                            // the downloads, so these indexes point at the last
                                                            // entries of the lists as they were then.
                                                            Exercise lastExercise = exerciseList.get(countA - 1);
                                                            UnitTrainingTitleANDROID lastTrainingTitleANDROID = serverExerciseList.get(countB - 1);
                                                            long exerciseTime;

                                                            // Local records without an end time are compared by
                                                            // their start time.
                                                            if (lastExercise.getEndTime() == null) {
                                                                exerciseTime = lastExercise.getStartTime().getTime();
                                                            } else {
                                                                exerciseTime = lastExercise.getEndTime().getTime();
                                                            }

                                                            // Server end times use the second-precision format;
                                                            // a parse failure is caught below and no dialog is
                                                            // shown.
                                                            long serverTime = getDateTimeFormat().parse(lastTrainingTitleANDROID.getEndTime()).getTime();

                                                            // Equal times only log and show no dialog, so no
                                                            // upload starts on that path.
                                                            if (exerciseTime > serverTime) {
                                                                showSyncDialog(buildSyncObject(lastExercise), false);
                                                            } else if (exerciseTime < serverTime) {
                                                                showSyncDialog(buildSyncObject(lastTrainingTitleANDROID), false);
                                                            } else {
                                                                Logger.log("sync data null");
                                                            }
                                                        }
                                                    } catch (NullPointerException e) {
                                                        Logger.error(e.toString());
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    startRequests(false);
                                                }

                                                // The server list is dropped once the upload
                                                // decision is made.
                                                serverExerciseList = null;
                                            } else {
                                                Logger.log("sync data null");
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    };

                    // Building requests on a plain thread keeps the database reads off the main
                    // thread.
                    new Thread(runnable).start();
                } else {
                    Logger.log("upload data null");
                    // With nothing to upload, totals are refreshed only if something was
                    // downloaded; otherwise message 7 ends the sync.
                    if(downloadCount > 0) {
                        Logger.log("*download data have*");
                        requestCommonInfo(null, false, false);
                    } else {
                        handler.sendEmptyMessage(7);
                    }
                }
            } else {
                // Reached when onlyDownload is set: downloads have already been stored, so the
                // flow ends with message 7.
                Logger.log("continue process");
                handler.sendEmptyMessage(7);
            }
        } else {
            Logger.log("sync data null");
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Links an existing local row to a server record by writing the server UID into both UID
     * columns, then mirrors the change on the in-memory object so later checks for UID 0 see it.
     */
    private void updateExerciseTrainingUid(UnitTrainingTitleANDROID serverExercise, Exercise exercise) {
        long trainingUid = serverExercise.getTrainingUIDList();

        ContentValue cv = new ContentValue();
        cv.put("trainingUID", trainingUid);
        cv.put("grantTrainingUID", trainingUid);
        databaseManager.updateObject(exercise, exercise.getId(), cv);
        Logger.log("updateExerciseDB UID : " + trainingUid);
        exercise.setTrainingUID(trainingUid);
        exercise.setGrantTrainingUID(trainingUid);
    }

    /**
     * Asks the user to confirm a sync showing the given record. Confirming clears cancelled before
     * starting requests, so an earlier cancel does not block the new loop; declining goes to
     * dialog 39.
     */
    final void showSyncDialog(SyncObject object, final boolean onlyUpload) {
        popupManager.showSyncDialog(object, new MaterialDialog.ButtonCallback() {
            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                setCancelled(false);
                startRequests(onlyUpload);
            }

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                showDialog39();
            }
        });
    }

    /**
     * Returns the first server summary with the given UID, or null when none matches.
     */
    private UnitTrainingTitleANDROID findServerExercise(List<UnitTrainingTitleANDROID> resultList, long uid) {
        for (UnitTrainingTitleANDROID trainingTitle : resultList) {
            if (trainingTitle.getTrainingUIDList() == uid) {
                return trainingTitle;
            }
        }

        return null;
    }

    /**
     * Inserts every server record as a new local exercise, then refreshes totals. It is used only
     * when there are no local rows, so no duplicate check is done.
     */
    private void downloadOnly(@NonNull List<UnitTrainingTitleANDROID> hardWriteList) {
        //download exercises
        Logger.log("only download");
        for (UnitTrainingTitleANDROID serverExercise : hardWriteList) {
            // The lookup returns the first entry with this UID, so two server entries sharing a
            // UID both insert that first entry.
            insertServerExercise(findServerExercise(hardWriteList, serverExercise.getTrainingUIDList()));
        }

        requestCommonInfo(null, false, true);
    }

    /**
     * Used when there are local rows and no server rows: collects rows with UID 0 and hands them
     * to a worker thread together with the last local exercise.
     */
    private void uploadOnly() {
        //upload exercises
        Logger.log("only upload");
        int count = exerciseList.size();
        // The caller guarantees exerciseList is not empty, so count - 1 is a valid index.
        Exercise lastExercise = exerciseList.get(count - 1);
        List<Exercise> hardWriteList = new ArrayList<>();
        Exercise exercise;

        for (int i = 0; i < count; i++) {
            exercise = exerciseList.get(i);

            if(exercise.getTrainingUID() == 0) {
                uploadCount++;
                hardWriteList.add(exercise);
            }
        }

        // Without any UID 0 row there is nothing to send, so the sync ends with message 7.
        if (!hardWriteList.isEmpty()) {
            downloadThread = new Thread(new DownloadRunnable(this, hardWriteList, lastExercise));
            downloadThread.start();
        } else {
            Logger.log("upload not exits");
            handler.sendEmptyMessage(7);
        }
    }



    /**----------------------------------------------------------------
     * END COMPARE DOWNLOAD AND UPLOAD
     * 로컬과 서버간 운동 목록 비교 및 sync또는 업로드-다운로드
     * 이 영역은 sync, upload - download 이 모두 분기되는 영역이다.
     ------------------------------------------------------------------- */

    public void postRefresh(boolean showConfirmDialog) {
        // Posting to the handler runs the refresh on the handler's thread, which lets the
        // callbacks that call this from other threads still touch dialogs; with no handler set it
        // does nothing.
        if (handler != null) {handler.post(()-> refreshAndSync(showConfirmDialog));}
    }

    /**
     * Refreshes the stored next-course indexes and clears the request loop, then either asks the
     * user through dialog 38 or reports message 7.
     */
    private void refreshAndSync(boolean showConfirmDialog) {
        refreshCourseIndex();
        resetState();

        if (showConfirmDialog) {
            showDialog38();
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Safe to call before any number dialog exists; the dialog object itself is kept, not cleared.
     */
    public void dismissNumberProgress() {
        if(numberProgressDialog != null)
            numberProgressDialog.dismiss();
    }

    /**
     * Clears the request loop so the next startRequestLoop starts from the first key; without it
     * keyList would keep the old keys ahead of the new ones.
     */
    public void resetState() {
        if (showProgressDialog) {
            dismissProgressDialog();
        }
        if (keyList != null && !keyList.isEmpty()) {
            keyList.clear();
        }
        if (requestMap != null && !requestMap.isEmpty()) {
            requestMap.clear();
        }

        keyIndex = 0;
    }

    /**----------------------------------------------------------------
     *    EXERCISE UPLOAD AND DOWNLOAD
     *  해당 영역은 서버와의 트레이닝 정보 업로드, 다운로드에 관여하는 메소드 들이다.
     ------------------------------------------------------------------- */

    public void uploadPendingExercises() {
        // Uploads every local exercise that still has UID 0 on a worker thread. With none to
        // upload, totals are refreshed when downloads happened and message 7 is sent otherwise.
        List<Exercise> hardWriteList = databaseManager.getAllObjectWithColumn(new Exercise(), "trainingUID", 0, true);
        if(hardWriteList != null) {
            uploadCount = hardWriteList.size();
            int total = hardWriteList.size();
            if (!hardWriteList.isEmpty()) {
                // uploadCount is set to the full list size here, replacing any count left by an
                // earlier compare.
                new Thread(new UploadRunnable(this, hardWriteList, total)).start();
            } else {
                Logger.log("upload data null");
                // downloadCount comes from the last compareAndSync and is still 0 when no compare
                // ran.
                if(downloadCount > 0) {
                    Logger.log("*download data have*");
                    requestCommonInfo(null, false, false);
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        } else {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Builds one upload request per exercise into requestMap and reports progress to
     * outBoundHandler: 0 with the total, 1 with each finished count, 2 at the end. It runs on a
     * worker thread.
     */
    final void prepareRequests(List<Exercise> hardWriteList, Handler outBoundHandler){
        try {
            // The total sent is uploadCount rather than the list size, so callers set uploadCount
            // before calling.
            outBoundHandler.sendMessage(outBoundHandler.obtainMessage(0, uploadCount, 0));
            user = getUser();
            int length = hardWriteList.size();
            for (int i = 0; i < length; i++) {
                ExerciseInfoUpLoadRequest req = buildUploadRequest(hardWriteList.get(i));
                // Requests are keyed by their exercise id, which is what updateTrainingUid later
                // uses to find the row.
                requestMap.put((long) req.getExerciseId(), req);
                outBoundHandler.sendMessage(outBoundHandler.obtainMessage(1, i + 1, 0));
            }
            outBoundHandler.sendEmptyMessage(2);
        } catch (Exception e) {
            // Any failure while building stops the loop and message 2 is never sent, so the number
            // dialog stays open.
            Logger.error("makerunnable err : " + e.toString());
        }
    }

    /**
     * Returns null for a null exercise; otherwise delegates to ExerciseUploadRequestBuilder, with
     * crewWrite passed through unchanged.
     */
    @Nullable
    public static ExerciseInfoUpLoadRequest createUploadRequest(Context context, Exercise exercise, boolean crewWrite) {
        if (exercise != null) {
            return new ExerciseUploadRequestBuilder(context).buildRequest(exercise, crewWrite);
        }
        return null;
    }

    /**
     * Instance shortcut that always builds a non-crew request with this manager's context.
     */
    public ExerciseInfoUpLoadRequest buildUploadRequest(Exercise exercise) {
        return createUploadRequest(context, exercise, false);
    }

    /**
     * Closes the shared waiting dialog before running the step, so popups and messages are not
     * shown underneath it. The step runs on the calling thread.
     */
    private void runSafely(VoidCallback function) {
        AppUtil.dismissWaitingDialog();
        function.run();
    }

    /**
     * Installs a new ProgressListener each time, replacing any earlier callback, before sending
     * the first request.
     */
    final void startRequests(boolean onlyUpload) {
        setProgressCallback(new ProgressListener(this, onlyUpload));
        startRequestLoop();
    }

    /**
     * Reports a finished marathon run to the marathon API, using the stored exercise for the plan
     * and course. With no matching exercise nothing is sent; the response is only logged.
     */
    private void sendRaceFinish(final int planId, int courseIndex) {
        User user = getUser();
        Exercise exercise = databaseManager.getExerciseTable(planId, courseIndex);

        if (exercise != null) {
            // A user-chosen start time, when present, replaces the recorded start.
            String startTime = AppUtil.formatUtc(exercise.getUserStartTime() != null ?
                    exercise.getUserStartTime() : exercise.getStartTime());
            // Reaching or passing the goal distance sends finish type 3; anything short of it
            // sends 5.
            int finishType = exercise.getDistance() >= exercise.getGoalDistance() ? 3 : 5;

            // The running time sent excludes the gap between the recorded and the user start. For
            // example a running time of 1,800,000 with the user start 60,000 later sends
            // 1,740,000.
            MarathonApiClient.getApi(activity).requestAppRaceFinish(
                    user.getUid(),
                    user.getAccessToken(),
                    user.getLSeq(),
                    exercise.getTargetId(),
                    exercise.getCourseIndex(),
                    finishType,
                    (float)exercise.getPace(),
                    exercise.getStepCount(),
                    (int)exercise.getCalorie(),
                    (float)exercise.getDistance(),
                    startTime,
                    AppUtil.formatUtc(exercise.getEndTime()),
                    exercise.getRunningTime() - (exercise.getUserStartTime() != null
                            ? exercise.getUserStartTime().getTime() - exercise.getStartTime().getTime() : 0),
                    new Callback<ApiResponse>() {
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            Logger.log("####  sync reqAppRaceFinish fail!!!!");
                            popupManager.showDisconnectNetworkPopup(activity);
                        }

                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            if (response.isSuccessful()) {
                                Logger.log("####  sync reqAppRaceFinish success!!!!");
                            }
                        }
                    }
            );
        }
    }

    /**
     * Sends one upload request, encrypted as JSON with the stored server key and the user's
     * sequence number, and passes the result to progressCallback. The race-finish call for
     * marathon plans is fired first and not awaited.
     */
    private void uploadExerciseInfo(final ExerciseInfoUpLoadRequest request, final long outboundRequestKey, final int outboundCount, final int outboundTotal) {
        if (isLoggedIn()) {
            // Marathon uploads also report the race result separately, independent of whether the
            // upload below succeeds.
            if (RundayUtil.isMarathonPlan(request.getPlanId())) {
                final int planId = request.getPlanId();
                final int courseIndex = request.getCourseIndex();
                sendRaceFinish(planId, courseIndex);
            }

            // The whole request is serialized and encrypted, and only its ID travels in clear
            // inside EncryptionRequest.
            String json = AppUtilKt.createGson().toJson(request);
            String serverKey = MintyPreferenceManager.getInstance(activity)
                    .getString2("setting_pref", activity.getString(R.string.res_key_get), "");
            ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(serverKey, ResKeyGet.class);
            EncryptionRequest req = new EncryptionRequest(activity, request.ID, AppUtils.CryptoUtils.encryptAes(resKeyGet, user.getLSeq(), json));

            ApiClient.obtain(activity).uploadExerciseInfo(req, new Callback<ExerciseInfoUpLoadResponse>() {
                @Override
                public void onFailure(Call<ExerciseInfoUpLoadResponse> call, Throwable t) {
                    popupManager.showDisconnectNetworkPopup(activity);
                }

                @Override
                public void onResponse(Call<ExerciseInfoUpLoadResponse> call, Response<ExerciseInfoUpLoadResponse> response) {

                    // A network failure only shows the popup and calls no progressCallback method.
                    if(response.body().isSuccess()){
                        if (showProgressDialog && uploadDialog != null) {
                            // The cast to double avoids integer division; for example item 2 of 4
                            // gives 3 / 4 = 0.75, shown as 75%.
                            double ratio = (outboundCount + 1) / (double) outboundTotal;
                            progressBar.setProgress(((int) (ratio * 100)));
                            progressText.setText((int) (ratio * 100) + "%");//outboundCount/outboundTotal
                        }

                        // The key passed on is the requestMap key, the local exercise id, so the
                        // callback can find the row to update.
                        progressCallback.onItemReady(response.body(), outboundRequestKey, outboundCount, outboundTotal);
                    } else {
                        progressCallback.onFail(outboundCount, outboundTotal, response.body().Result);
                    }
                }
            }, true);

        } else {
            // When the user is no longer logged in, nothing is sent and progressCallback.onError
            // is called instead.
            if (showProgressDialog) {
                dismissProgressDialog();
            }

            progressCallback.onError();
        }
    }

    /**
     * Returned object is the instance's own formatter, not a copy.
     */
    public DateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    /**
     * Builds the display text for the sync dialog from either a server summary or a local
     * Exercise. For any other object it returns an empty SyncObject.
     */
    public SyncObject buildSyncObject(Object object) {
        SyncObject syncObject = new SyncObject();

        if (object instanceof UnitTrainingTitleANDROID) {
            UnitTrainingTitleANDROID exercise = (UnitTrainingTitleANDROID) object;

            // The server start time is parsed and reformatted with the same pattern; a parse
            // failure leaves date unset.
            try {
                long time = getDateTimeFormat().parse(exercise.getStartTime()).getTime();
                syncObject.date = getDateTimeFormat().format(new Date(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Plan labels come from fixed localized text ids per plan; plan 17 reads the course
            // name from PlanCourseManager, plan 42 uses the server title, and unknown plans get an
            // empty label.
            int planId = exercise.getPlanId();
            int courseIndex = exercise.getCourseIndex();

            //plan
            if (planId == 1) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 176);
            } else if (planId == 2) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 193);
            } else if (planId == 4) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 220000);
            } else if (planId == 5) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 220001);
            } else if (planId == 6) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 450);
            } else if (planId == 7) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 5005);
            } else if(planId == 16) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 6048);
            } else if(planId == 17) {
                // Plan 17 looks its course up by plan and index; a missing course throws on
                // getT_Name.
                PlanCourseManager planCourseManager = new PlanCourseManager(activity);
                CourseModule course = planCourseManager.getCourse(planId, courseIndex);
                syncObject.plan = AppUtilKt.getLocalizedText(activity, course.getT_Name());
            } else if(planId == 98) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 6602);
            } else if(planId == 99) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 288);
            } else if(planId == 42) {
                syncObject.plan = exercise.getTitle();
            } else if(planId == 18) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 700);
            } else if(planId == 19) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 2000);
            } else if(planId == 95) {
                syncObject.plan = AppUtilKt.getLocalizedText(context, 2105);
            } else if (planId > 1000) {
                // Plans above 1000 take their name from RundayUtil instead of a fixed text id.
                syncObject.plan = RundayUtil.getCourseName(activity, planId, courseIndex, false);
            } else {
                syncObject.plan = "";
            }

            // Course labels depend on the plan; free run, free walk, step-up and plans 3 and 15
            // compare the index against known values, and an index that matches none leaves course
            // unset, except for free walk, which falls back to its default label.
            if (planId == 99) {
                // free
                if(courseIndex == FreeRunType.FREE_RUN.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 292);
                } else if (courseIndex == FreeRunType.FREE_RUN_DISTANCE.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 294);
                } else if (courseIndex == FreeRunType.FREE_RUN_TIME.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 293);
                }
            } else if (planId == 98) {
                //free walk
                if (courseIndex == FreeRunType.FREE_WALK.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 6603);
                } else if(courseIndex == FreeRunType.FREE_WALK_DISTANCE.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 2085);
                } else if(courseIndex == FreeRunType.FREE_WALK_TIME.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 2086);
                } else if(courseIndex == FreeRunType.FREE_WALK_STEPS.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 2087);
                } else {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 6603);
                }
            } else if (planId == 3) {
                // Plan 3 replaces the plan label set above as well as choosing a course label.
                syncObject.plan = AppUtilKt.getLocalizedText(context, 200190);

                //audio book
                if (courseIndex == 201) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 200198);
                }

                else if (courseIndex == 202) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 200199);
                }

                else if (courseIndex == 203) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 200200);
                }

                else if (courseIndex == 204) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 200201);
                }
            } else if(planId == 11) {
                // These plans number their courses from 1 with two digits; for example courseIndex
                // 4 is shown as the label followed by 05.
                syncObject.course = String.format("%s %02d", AppUtilKt.getLocalizedText(context, 7081), courseIndex+1);
            } else if(planId == 12) {
                syncObject.course = String.format("%s %02d", AppUtilKt.getLocalizedText(context, 7082), courseIndex+1);
            } else if(planId == 13) {
                syncObject.course = String.format("%s %02d", AppUtilKt.getLocalizedText(context, 7083), courseIndex+1);
            } else if(planId == 15) {
                if (courseIndex == 0) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 7422);
                } else if(courseIndex == 1) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 7423);
                } else if (courseIndex == 2) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 7424);
                } else if (courseIndex == 3) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 7425);
                }
            } else if (planId == 95) {
                if (courseIndex == FreeStepUpType.FREE_STEPUP.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 2106);
                } else if (courseIndex == FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                    syncObject.course = AppUtilKt.getLocalizedText(context, 2108);
                }
            } else if (planId  > 1000) {
                syncObject.course = RundayUtil.getCourseName(activity, planId, courseIndex, false);
            } else {
                // Any other plan shows the raw course index as text.
                syncObject.course = exercise.getCourseIndex() + "";
            }

            // Distance, pace, time and calorie are formatted with the unit text appended from
            // fixed localized text ids.
            syncObject.distance  = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, exercise.getDistance()) + AppUtilKt.getLocalizedText(context, 41);
            // Running time is divided by 1000 before being passed to the pace formatter.
            syncObject.pace = LocationUtil.formatPaceFromDuration(true, true, exercise.getDistance(), exercise.getRunningTime()/1000);
            syncObject.time = AppUtil.formatDuration(exercise.getRunningTime());
            syncObject.calorie = LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, exercise.getCalorie()) + AppUtilKt.getLocalizedText(context, 168);

        } else if (object instanceof Exercise) {
            // For a local exercise the object itself is kept on the SyncObject, and titles come
            // from RundayUtil instead of the plan table above.
            Exercise exercise = (Exercise) object;

            syncObject.exercise = exercise;

            // Records without an end time show their start time.
            if (exercise.getEndTime() == null) {
                syncObject.date = getDateTimeFormat().format(exercise.getStartTime());
            } else {
                syncObject.date = getDateTimeFormat().format(exercise.getEndTime());
            }

            syncObject.plan = RundayUtil.getExerciseTitle(activity, exercise);
            syncObject.course = RundayUtil.getExerciseCourseName(activity, exercise);
            syncObject.distance  = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, exercise.getDistance()) + AppUtilKt.getLocalizedText(context, 41);
            syncObject.pace = LocationUtil.formatPaceFromDuration(false, false, exercise.getDistance(), exercise.getRunningTime()/1000);
            syncObject.time = AppUtil.formatDuration(exercise.getRunningTime());
            syncObject.calorie = LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, exercise.getCalorie()) + AppUtilKt.getLocalizedText(context, 168);
        }

        return syncObject;
    }

    /**
     * Tells the server that training stopped, only when the cached user is logged in and the
     * network is up. The call is fire-and-forget: failures are ignored and the result is not used.
     */
    public void notifyTrainingStop(){
        if (user.getLoginState() == BaseActivity.LOGIN_TYPE.LOGIN && AppUtil.isNetworkConnected(activity)) {
            NotiTrainingStopRequest request = new NotiTrainingStopRequest(activity, user.getEmailAdress(), user.getLSeq(), user.getAccessToken());
            ApiClient.obtain(activity).notifyTrainingStop(request, new Callback<ApiResponse>() {
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    response.body().isSuccess();
                }
            });
        }
    }

    /**
     * Dismisses the upload dialog without clearing it, so showUploadProgressDialog reuses the same
     * dialog next time.
     */
    private void dismissProgressDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }
    /**
     * 데이터베이스에 트레이닝 정보를 갱신한다.
     * @param apiResponse
     * @param tId : table id
     * @param outboundCount : index of loop
     * @param loopMaxCount : total length of outbound request list
     * @param callback
     */

    public void updateTrainingUid(ApiResponse apiResponse, long tId, int outboundCount, int loopMaxCount, DbUpdateCallback callback){
        // apiResponse must be an ExerciseInfoUpLoadResponse; the cast is outside the try, so
        // another type throws to the caller instead of reaching onFailure.
        long trainingUid = ((ExerciseInfoUpLoadResponse)apiResponse).getTrainingUID();

        try {
            // The key is the exercise id narrowed to int. If no row matches, neither callback
            // method is called.
            Exercise exercise = databaseManager.getExercise((int)tId);

            if (exercise != null) {
                ContentValue value = new ContentValue();
                value.put("trainingUID", trainingUid);
                value.put("grantTrainingUID", trainingUid);

                // Plans in state list C are also marked complete once the server accepts them.
                if (RundayUtil.isInStateListC(exercise.getPlanId()) && !exercise.isCompleteExercise()) {
                    value.put("isCompleteExercise", true);
                }

                databaseManager.updateObject(exercise, exercise.getId(), value);
                Logger.log("UpdateRunnable insert DB : " + trainingUid + "/" + outboundCount + "/" + loopMaxCount);
                // onSuccess receives the UID the server assigned.
                if (callback != null) {callback.onSuccess(trainingUid);}
            }
        } catch (Exception ex) {
            // A failure while updating reports onFailure with the UID from the response.
            Logger.error(ex.toString());
            if(callback != null) callback.onFailure(trainingUid);
        }
    }

    /**
     * Reports an in-app purchase to the server and, on success, asks for ad removal, which is what
     * finally calls adCallback. A failed purchase only goes through checkCommonError and never
     * calls adCallback.
     */
    public void buyItem(final String productId, String orderId, String purchaseToken, double price, String localizedPrice, String receipt, final AdCallback adCallback) {
        BuyInAppItemRequest request = new BuyInAppItemRequest(activity, user.getLSeq(), user.getAccessToken(),
                productId, orderId, purchaseToken, price, localizedPrice, receipt);
        ApiClient.obtain(activity).buyInAppItem(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                popupManager.showDisconnectNetworkPopup(activity);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    removeAd(adCallback);
                } else {
                    popupManager.checkCommonError(activity, null, response.body(), null, null, false);
                }
            }
        });
    }

    /**
     * Result of writing a downloaded or uploaded record into the local database; both methods
     * receive the server training UID involved.
     */
    public interface DbUpdateCallback {
        void onSuccess(long trainingUid);
        void onFailure(long trainingUid);
    }

    /**
     * Receives the outcome of each request sent by the upload and download loop; T is the parsed
     * response, ExerciseInfoUpLoadResponse for uploads and ExerciseInfoDownLoadResponse for
     * downloads.
     */
    public interface ProgressCallback<T> {
        void onCancel();
        /** @Description:onItemReady
         * @param apiResponse
         * @param outboundRequestKey
         * @param outboundCount
         * @param loopMaxCount
         */

        void onItemReady(T apiResponse, long outboundRequestKey, int outboundCount, int loopMaxCount);

        /** @Description:onFail
         * @param outboundCount
         * @param loopMaxCount
         * @param errorCode int value of server's response */

        void onFail(int outboundCount, int loopMaxCount, int errorCode);
        /** @Description:onError
         * when the user is not logged in
         */


        void onError();


    }

    /**
     * @Description:startRequestLoop
     * 서버에서 트레이닝 데이터를 업 또는 다운로드로의 과정을 시작을 알린다.
     * 최초의 요청을 수행한 후 이후의 메소드는 콜백에서 처리된다. */

    public void startRequestLoop() {
        // Starts the loop only when requests are queued; an empty map returns without showing any
        // dialog.
        if (requestMap == null || requestMap.isEmpty()) {
            return;
        }

        // The dialog is shown before the first request so its progress views exist when responses
        // arrive.
        if (showProgressDialog) {showUploadProgressDialog();}

        // Keys are appended to whatever keyList holds, so resetState must have cleared it since
        // the previous loop.
        keyList.addAll(requestMap.keySet());
        sendNextRequest();
    }

    /**
     * Creates the upload dialog on first use and looks up its progress bar and texts. Its only
     * button cancels the loop by setting cancelled and telling progressCallback, which must
     * already be installed.
     */
    private void showUploadProgressDialog() {
        // Once created the dialog is kept, so later loops reuse the same views.
        if (uploadDialog == null) {
            uploadDialog = popupManager.showUploadDialog(new MaterialDialog.ButtonCallback() {
                @Override public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    cancelled = true;
                    progressCallback.onCancel();
                }
            });

            progressBar = (ProgressBar) uploadDialog.findViewById(R.id.popup_download_pb);
            progressText = (TextView) uploadDialog.findViewById(R.id.popup_download_pb_tv);

            messageText = (TextView) uploadDialog.findViewById(R.id.popup_download_message_tv);
            messageText.setText(AppUtilKt.getLocalizedText(context, 100143));
        }
    }

    /**
     * Sends the request at keyIndex and advances the index by one. After the first call from
     * startRequestLoop, each further request needs another call; calling it more often than
     * requestMap.size() times per loop would read past the end of keyList.
     */
    public void sendNextRequest(){
        if (requestMap == null || requestMap.isEmpty()) {return;} //비정상 루틴

        // A cancelled loop sends nothing further until cancelled is cleared.
        if (cancelled) {
            return;
        }

        // keyList mirrors requestMap's keys, so this key is always present in the map.
        Long key = keyList.get(keyIndex);
        int total = requestMap.size();
        // The index is passed before incrementing, so the first request is item 0 of total.
        dispatchRequest(requestMap.get(key), key, keyIndex++, total);
    }

    /**
     * Sends uploads and downloads through their own paths; any other request type is ignored and
     * the loop does not advance.
     */
    public void dispatchRequest(SyncImpl requestData, long outboundRequestKey ,int outboundCount, int loopMaxCount) {
        // upload exercise info
        if (requestData instanceof ExerciseInfoUpLoadRequest) {
            uploadExerciseInfo(((ExerciseInfoUpLoadRequest) requestData), outboundRequestKey, outboundCount, loopMaxCount);
        }
        // download
        else if (requestData instanceof ExerciseInfoDownLoadRequest) {
            downloadExerciseInfo(outboundRequestKey, outboundCount, loopMaxCount);
        }
    }

    /**
     * Creates a new number dialog each time with the given maximum; the earlier one is replaced in
     * the field, not dismissed.
     */
    public void showNumberProgress(int requestCount) {
        numberProgressDialog = popupManager.createNumberProgress(requestCount);
        numberProgressDialog.show();
    }

    /**
     * Does nothing until showNumberProgress has created the dialog.
     */
    public void setProgress(int count){
        if(numberProgressDialog != null) {
            numberProgressDialog.setProgress(count);
        }
    }

    /** @description
     * 서버에서 트레이닝 데이터를 다운로드한다.
     */

    private void downloadExerciseInfo(final long trainingUid, final int outboundCount, final int loopMaxCount) {
        // Fetches one exercise's full detail by training UID, decrypts it and passes it to
        // progressCallback. When not logged in it only closes the dialog and calls onError.
        if (isLoggedIn()) {
            ExerciseInfoDownLoadRequest request = new ExerciseInfoDownLoadRequest(context, user.getEmailAdress(),
                                                    user.getLSeq(), user.getAccessToken(), trainingUid);
            ApiClient.obtain(context).downloadExerciseInfo(request, new Callback<DecryptionResponse>() {
                @Override
                public void onFailure(Call<DecryptionResponse> call, Throwable t) {
                    popupManager.showDisconnectNetworkPopup(activity);
                }

                @Override
                public void onResponse(Call<DecryptionResponse> call, Response<DecryptionResponse> response) {

                    if (response.body().isSuccess()) {

                        // The user is re-read because the decryption below uses its current
                        // sequence number.
                        user = getUser();
                        String serverKey = MintyPreferenceManager.getInstance(context)
                                .getString2("setting_pref", activity.getString(R.string.res_key_get), "");
                        ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(serverKey, ResKeyGet.class);
                        // Data is AES-decrypted with the stored server key and the sequence number
                        // before being parsed, mirroring the encryption used for uploads.
                        ExerciseInfoDownLoadResponse res =
                                AppUtilKt.createGson().fromJson(AppUtils.CryptoUtils.decryptAes(resKeyGet, user.getLSeq(), response.body().Data), ExerciseInfoDownLoadResponse.class);

                        if (showProgressDialog && uploadDialog != null) {
                            double ratio = (outboundCount + 1) / (double) loopMaxCount;
                            progressBar.setProgress(((int) (ratio * 100)));
                            progressText.setText((int) (ratio * 100) + "%");//outboundCount/outboundTotal
                        }

                        // The training UID doubles as the request key for downloads.
                        progressCallback.onItemReady(res, trainingUid, outboundCount, loopMaxCount);
                    } else {
                        progressCallback.onFail(outboundCount, loopMaxCount, response.body().Result);
                    }
                }
            });
        } else {
            if (showProgressDialog) {
                dismissProgressDialog();
            }
            progressCallback.onError();
        }
    }


    /**
     * Writes a downloaded detail into an existing local exercise: goals and metrics, sections,
     * track points and plan-specific extras. Success or any failure is reported through callback
     * with the training UID, or -1 if no response was given.
     */
    public void applyExerciseDetail(ApiResponse apiResponse, Exercise exercise, DbUpdateCallback callback) {
        ExerciseInfoDownLoadResponse downloadResponse = (ExerciseInfoDownLoadResponse)apiResponse;

        // Any exception inside stops the remaining writes; updates already made stay in the
        // database.
        try {
            long trainingUid = downloadResponse.trainingUID;
            int planId = exercise.getPlanId();
            int index = exercise.getCourseIndex();

            //Training guide data set starts here.
            double distance =0;
            int type = 0;
            long time = 0;
            double floor = 0;
            int step = 0;
            // Goals come from targetValue, scaled per plan and course type: distances are divided
            // by 1000 and times multiplied by 1000. For example a free run distance target of 5000
            // stores a goal distance of 5.0.
            if(AppUtilKt.normalizePlanId(planId)== 99) {
                if(index == FreeRunType.FREE_RUN.getValue()) {
                    distance = downloadResponse.targetValue / 1000d;
                    type = CourseType.FREE.ordinal();
                } else if (index == FreeRunType.FREE_RUN_DISTANCE.getValue()){
                    distance = downloadResponse.targetValue / 1000d;
                    type = CourseType.DISTANCE.ordinal();
                } else if (index == FreeRunType.FREE_RUN_TIME.getValue()) {
                    // A free run time target of 1800 stores a goal time of 1,800,000.
                    time = downloadResponse.targetValue * 1000;
                    type = CourseType.TIME.ordinal();
                }
            } else if (AppUtilKt.normalizePlanId(planId) == 98) {
                if(index == FreeRunType.FREE_WALK.getValue()) {
                    distance = downloadResponse.targetValue / 1000d;
                    type = CourseType.FREE.ordinal();
                } else if (index == FreeRunType.FREE_WALK_DISTANCE.getValue()){
                    distance = downloadResponse.targetValue / 1000d;
                    type = CourseType.DISTANCE.ordinal();
                } else if (index == FreeRunType.FREE_WALK_TIME.getValue()) {
                    time = downloadResponse.targetValue * 1000;
                    type = CourseType.TIME.ordinal();
                } else if(index == FreeRunType.FREE_WALK_STEPS.getValue()) {
                    step = downloadResponse.targetValue;
                    type = CourseType.STEPS.ordinal();
                }
            } else if (AppUtilKt.normalizePlanId(planId) == 4) {
                // Plan 4 stores targetValue as the goal time without scaling.
                time = downloadResponse.targetValue;
            } else if (RundayUtil.isMapRequired(activity, exercise)) {
                distance = downloadResponse.targetValue / 1000d;
            } else if (RundayUtil.isInStateListB(planId)) {
                // For timed step-up runs the goal distance comes from the step count at 0.2 per
                // step, so 500 steps give 100.0; other step-up courses use targetValue unscaled.
                if(index == FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                    time = downloadResponse.targetValue * 1000;
                    distance = 0.2 * downloadResponse.stepCount;
                } else {
                    distance = downloadResponse.targetValue;
                }

                // Step-up plans also keep a target floor; every other plan stores 0.
                floor = downloadResponse.targetFloor;
            }

            // All detail columns go into one update so the row is changed in a single write.
            ContentValue cv = new ContentValue();
            //completion
            cv.put("isNormalCompleteExercise", (downloadResponse.completionTraining == 1));
            //play type
            cv.put("exerciseType", downloadResponse.usingGps);
            //course type : free run, time, distance , steps
            cv.put("courseType", type);
            //running time
            cv.put("runningTime", downloadResponse.runningTime);
            //distance, km
            cv.put("goalDistance", distance);
            //floor;
            cv.put("goalFloor", floor);
            //step;
            cv.put("goalStep", step);
            //goalTime, mil
            cv.put("goalTime", time);
            //total speed
            cv.put("pace", downloadResponse.totalPace);
            //walk speed
            cv.put("walkPace", downloadResponse.walkPace);
            //run speed
            cv.put("runPace", downloadResponse.runPace);
            //grade
            cv.put("grade", downloadResponse.grade);
            //step count
            cv.put("stepCount", downloadResponse.stepCount);
            //static floor;
            cv.put("userFloor", downloadResponse.userFloor);
            //watch app
            cv.put("usingWatchApp", downloadResponse.usingWatchApp);
            cv.put("cadence", downloadResponse.cadence);
            cv.put("maxCadence", downloadResponse.maxCadence);
            cv.put("avgHeartRate", downloadResponse.avgHeartRate);
            cv.put("maxHeartRate", downloadResponse.maxHeartRate);
            //extra info
            cv.put("appType", downloadResponse.appType);
            cv.put("deviceInfo", downloadResponse.deviceInfo);
            cv.put("maxAltitude", downloadResponse.maxAltitude);
            cv.put("totalAltitude", downloadResponse.totalAltitude);

            // The detail is written before sections and tracks so those steps see the updated row.
            databaseManager.updateObject(exercise, exercise.getId(), cv);

            //section
            ContentValue value = new ContentValue();

            //get section info from db
            List<SectionExercise> sectionExercises = databaseManager.getAllOSectionExercise(exercise.getId());
            // Existing sections are read first so a repeated download does not add them a second
            // time.
            Logger.log("downLoadRecordDetail : " + sectionExercises.size());
            // Sections are added only when the exercise has none stored yet.
            boolean isFirst = sectionExercises.size() == 0;

            if(isFirst && downloadResponse.section != null && !downloadResponse.section.isEmpty()) {
                List<SectionExercise> sectionExerciseList = new ArrayList<>();
                SectionExercise sectionExercise;
                SectionInfo sectionInfo;
                // Once any section is over 20, that section and every later one are divided by
                // 1000; sections before it keep their value.
                boolean inMeters = false;
                for(int i = 0; i < downloadResponse.section.size(); i++) {
                    sectionInfo = downloadResponse.section.get(i);
                    if(sectionInfo.getDistance() > 20d) {
                        inMeters = true;
                    }

                    sectionExercise = new SectionExercise();
                    sectionExercise.setExercise(exercise);
                    sectionExercise.setSectionName("section" + " : " + i);
                    sectionExercise.setSectionType(sectionInfo.getSectionType());
                    sectionExercise.setLocationCount(sectionInfo.getLocationCount());
                    // For example a section of 1500 becomes 1.5, while one of 1.2 seen before any
                    // large section stays 1.2.
                    sectionExercise.setDistance(inMeters ? sectionInfo.getDistance() / 1000d : sectionInfo.getDistance());//m to km
                    sectionExercise.setCalorie(sectionInfo.getCalorie());
                    sectionExercise.setPace(sectionInfo.getPace());
                    // Running time is rebuilt from pace times distance times 60000; for example
                    // pace 6.0 over 1.0 gives 360,000.
                    sectionExercise.setRunningTime(Math.round(sectionExercise.getPace() * sectionExercise.getDistance() * 60000));
                    sectionExerciseList.add(sectionExercise);
                }

                databaseManager.addSectionExerciseList(sectionExerciseList);
            }


            try {
                // A missing location count is filled from the location rows already stored for
                // this exercise.
                if (exercise.getLocationCount() <= 0) {
                    exercise.setLocationCount(databaseManager.getAllLocationExerciseID(exercise.getId()).size());
                }

                Logger.log("downLoadRecordDetail locationCount : "+exercise.getLocationCount());
                // Step-up plans with a compressed track store pressure points; every other plan
                // stores location points.
                if (RundayUtil.isInStateListB(exercise.getPlanId()) && downloadResponse.compressTrack != null) {
                    List<Pressure> pressureList = new ArrayList<>();

                    //decode gzip
                    byte[] compressTrackByte = Base64.decode(downloadResponse.compressTrack, Base64.DEFAULT);
                    // The track is Base64 text wrapping gzip-compressed JSON, decoded in that
                    // order and read as UTF-8.
                    String json = new String(AppUtils.gzipDecompress(compressTrackByte), StandardCharsets.UTF_8);
                    List<NetPressureInfo> netPressureInfos = AppUtilKt.createGson().fromJson(json, new TypeToken<ArrayList<NetPressureInfo>>() {}.getType());
                    if(netPressureInfos != null && !netPressureInfos.isEmpty()){
                        for(int i = 0; i < netPressureInfos.size(); i++) {
                            NetPressureInfo netPressureInfo = netPressureInfos.get(i);
                            Pressure pressure = new Pressure();
                            pressure.setExercise(exercise);
                            pressure.setStepCount(netPressureInfo.getRealStepCount());
                            pressure.setRealExerciseTime(netPressureInfo.getRealTime());
                            // Distances are multiplied by 1000 before storing; for example 1.25
                            // becomes 1250.
                            pressure.setRealDistance(netPressureInfo.getDistance() * 1000);
                            pressure.setFloor(netPressureInfo.getFloor());
                            pressure.setAvgPace(netPressureInfo.getAvgPace());
                            pressureList.add(pressure);
                        }

                        // The stored location count is the number of pressure points added.
                        value.put("locationCount", pressureList.size());
                        databaseManager.addPressureList(pressureList);
                    }

                } else {
                    List<Location> locationList = new ArrayList<>();
                    List<NetLocationInfo> locationInfos = downloadResponse.location;

                    Logger.log("jdoe location : " + new Gson().toJson(downloadResponse.location));
                    //decode gzip
                    if(locationInfos == null || locationInfos.size() == 0) {
                        // The compressed track is used only when the response has no plain
                        // location list.
                        byte[] compressTrackByte = Base64.decode(downloadResponse.compressTrack, Base64.DEFAULT);
                        String json = new String(AppUtils.gzipDecompress(compressTrackByte), StandardCharsets.UTF_8);
                        locationInfos = AppUtilKt.createGson().fromJson(json, new TypeToken<ArrayList<NetLocationInfo>>() {}.getType());
                    }

                    Logger.log("jdoe location : " + locationInfos.size());
                    Logger.log("jdoe location : " + new Gson().toJson(locationInfos));

                    if(!locationInfos.isEmpty()) {
                        for(int i = 0; i < locationInfos.size(); i++) {
                            NetLocationInfo locationInfo = locationInfos.get(i);
                            Location location = new Location();
                            location.setExercise(exercise);
                            location.setLattitude(locationInfo.getLat());
                            location.setLongitude(locationInfo.getLon());
                            location.setAltitude(locationInfo.getEle());
                            location.setSpeed((float)locationInfo.getSpeed());
                            Logger.log("jdoe location : " + locationInfo.getGtime());
                            // Times with both T and Z are read with the UTC ISO format; others use
                            // the micro format in the local zone.
                            if(locationInfo.getGtime().contains("T") && locationInfo.getGtime().contains("Z")) {
                                location.setTime(ISO_DATE_FORMAT.parse(locationInfo.getGtime()).getTime()); //"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                            } else {
                                location.setTime(MICRO_DATE_FORMAT.parse(locationInfo.getGtime()).getTime());
                            }
                            location.setRealExerciseTime(locationInfo.getRealTime());
                            location.setRealDistance(locationInfo.getDistance());
                            location.setStepCount(locationInfo.getStepCount());
                            location.setHeartBeatCount(locationInfo.getHeartBeatCount());
                            location.setCadence(locationInfo.getCadence());
                            locationList.add(location);
                        }
                        databaseManager.addLocationList(locationList);
                        // A ParseException in any point skips the whole point list and leaves
                        // locationCount out of this update.
                        value.put("locationCount", locationInfos.size());
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Writes the new locationCount; when no track was stored the ContentValue is empty.
            databaseManager.updateObject(exercise, exercise.getId(), value);

            //insert marathon props
            if (planId == 16 || RundayUtil.isVirtualRun(activity,planId, index)) {
                // Marathon data is added only when no row exists yet, so repeated downloads keep
                // the first copy.
                PersonalMarathonTable table = databaseManager.getObject(new PersonalMarathonTable(), exercise);
                if(table == null) {
                    table = new PersonalMarathonTable();
                    table.setExercise(exercise);
                    table.setTargetPace(downloadResponse.targetPace);
                    table.setRaceDifficulty(downloadResponse.raceDifficulty);
                    table.setMyRank(downloadResponse.myRank);
                    table.setMyPaceList(downloadResponse.myPaceList);
                    table.setMyRankList(downloadResponse.myRankList);
                    table.setRunnerList(downloadResponse.runnerList);
                    databaseManager.addObject(table);
                }
            }

            //insert peldedex props
            if (planId == 17) {
                // Dex data is added only once per exercise in the same way.
                PeldeDexTable table = databaseManager.getObject(new PeldeDexTable(), exercise);
                if(table == null){
                    table = new PeldeDexTable();
                    table.setExercise(exercise);
                    table.setDayTrainingID(downloadResponse.dayTrainingID);
                    table.setPeldeDexComplete(downloadResponse.peldeDexComplete);
                    table.setTargetTime(downloadResponse.peldeDexTargetTime);
                    table.setTargetPace(downloadResponse.peldeDexTargetPace);
                    databaseManager.addObject(table);
                }
            }

            // Reached only when every step above finished without an exception.
            if (callback != null) {callback.onSuccess(trainingUid);}
        } catch (Exception e) {
            Logger.error(e.toString());
            if (callback != null) {
                // A null response reports -1 instead of a UID.
                long trainingId = downloadResponse == null ? -1 : downloadResponse.trainingUID;
                callback.onFailure(trainingId);
            }
        }
    }

    /**
     * Recomputes the stored next-course index for plans 1, 2 and 19 from the last exercise of each
     * plan, with 24, 6 and 24 courses. Plans without exercises keep their stored value.
     */
    public void refreshCourseIndex() {
        Logger.log("refreshCourseIndex()");
        List<Exercise> exerciseList = databaseManager.getAllObjectWithColumn(new Exercise(), "planId", 1, true);
        Exercise lastExercise;

        if (exerciseList != null && !exerciseList.isEmpty()) {
            lastExercise = exerciseList.get(exerciseList.size() - 1);
            // The finished index is passed plus one; for example a last course index of 23 becomes
            // 24, which equals the maximum and wraps the stored value back to 0.
            updateCourseIndex(lastExercise.getCourseIndex() + 1, 24, lastExercise.getPlanId());
        }

        exerciseList = databaseManager.getAllObjectWithColumn(new Exercise(), "planId", 2, true);

        if (exerciseList != null && !exerciseList.isEmpty()) {
            lastExercise = exerciseList.get(exerciseList.size() - 1);
            // Plan 2 has 6 courses; a last index of 5 passes 6, which wraps to courseTableId 1 and
            // is stored as 0.
            updateCourseIndex(lastExercise.getCourseIndex() + 1, 6, lastExercise.getPlanId());
        }

        exerciseList = databaseManager.getAllObjectWithColumn(new Exercise(), "planId", 19, true);

        if (exerciseList != null && !exerciseList.isEmpty()) {
            lastExercise = exerciseList.get(exerciseList.size() - 1);
            updateCourseIndex(lastExercise.getCourseIndex() + 1, 24, lastExercise.getPlanId());
        }
    }

}
