/*
 * Runs a live marathon race: it loads marathon details cached in preferences, lines the local
 * clock up with the server start time, shows a waiting dialog and then a countdown, and starts
 * tracking once the start is reached. A 200 ms ticker created in syncTime counts down elapsedTime,
 * drives the countdown and advances runningTime. It also ends the run when the marathon end time
 * passes. Time events in getTime schedule sync, rank and section requests and end the run at the
 * goal distance. Location events update the screen, the database rows, the abusing monitor and the
 * latest race snapshot. endExerciseCall tears everything down, saves the final exercise, and sends
 * the finish request, whose callback opens the result through reqNotiTrainingStop.
 */
package com.lorrario.rundayfree.ui.plan.view.run.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import bd.MarathonWaitingDialogFragment;

import cc.StartCountDownDialog;

import cd.h_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.RunningStartEvent;
import com.lorrario.rundayfree.event.StepEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.request.data.RaceObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResCheerUpSetting;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResMarathonInfo;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResMyRank;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResRankSync;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceAbusingCheckObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.ui.main.alarm.model.data.MarathonCheerUpData;
import com.lorrario.rundayfree.ui.main.alarm.model.data.MarathonReadyCountData;
import com.lorrario.rundayfree.ui.plan.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;
import com.lorrario.rundayfree.ui.race.marathon.model.AppRaceFinishObject;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonTtsData;
import com.lorrario.rundayfree.ui.race.marathon.model.RaceAbusingEnum;
import com.lorrario.rundayfree.ui.race.marathon.model.RaceAbusingMonitor;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonReadyActivity;
import com.lorrario.rundayfree.util.DebugLog;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import dc.RunInfoFragment;
import dc.RunPageFragment;
import dc.RunSectionFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import uc.VoiceFeedbackListener;

import vc.AbusingTimer;
import vc.MarathonRankTtsMaker;
import vc.TtsManager;
import vc.VoiceManager;

/**
 * Implements VoiceFeedbackListener so that VoiceManager and TtsManager, which get this activity as
 * their listener in onCreate and initMarathonTrainingFile, call back into playOnVoice and
 * playOnTTS.
 */
public class MarathonRunningActivity extends BaseRunningActivity implements VoiceFeedbackListener {
    /**
     * Static and non-final, so the value is shared by every instance; initMarathonTrainingFile
     * reassigns both file names from the competition category before the voice and TTS tables are
     * loaded.
     */
    public static String MARATHON_VOICE_JSON_FILE_NAME = "json/Marathon_DataTable_{0}.json";
    public static String MARATHON_TTS_JSON_FILE_NAME = "json/Marathon_TTS_DataTable.json";
    public static final String EXTRA_MARATHON_ID = "extra_marathon_id";
    public static final String EXTRA_COMPETITION_ID = "extra_competition_id";
    public static final String EXTRA_USE_WATCH = "extra_use_watch";
    public static final String EXTRA_APP_RACE_FINISH_SUCCESS = "extra_app_race_finish_success";
    public static final String EXTRA_YOUTUBE_URL = "extra_youtube_url";
    public static final String MARATHON_CHEER_UP_PUSH = "marathon_cheer_up_push";
    public static final String MARATHON_PUSH_DATA = "marathon_push_data";
    public static final String MARATHON_READY_COUNT_PUSH = "marathon_ready_count_push";
    /**
     * 60,100 ms; reqMarathonInfo picks this or the YouTube value as remainMinWaitingTime, the
     * point at which the waiting dialog gives way to the countdown.
     */
    final long REMAIN_MIN_TIME_NONE_YOUTUBE = 60 * 1000 + 100;   // 1분 + 100ms
    /**
     * 10,100 ms; used when a YouTube URL was passed in, and also passed to the waiting dialog in
     * every case by showWaitingDialog.
     */
    final long REMAIN_MIN_TIME_YOUTUBE = 10 * 1000 + 100;   // 10 초 + 100ms
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * setData reads this from the intent (default -1), but reqMarathonInfo overwrites it and
     * competitionID with the values from the cached marathon info.
     */
    int marathonID;
    int myUserID;
    int competitionID;
    boolean useWatch;
    String youtubeUrl;
    int attendNum;    // 대기시 달리기를 시작한 사용자 수
    private MarathonWaitingDialogFragment marathonWaitingDialogFragment;
    /**
     * Milliseconds read from the preference app_marathon_time_offset (default 0) and added
     * whenever the time to start is computed, in syncTime and in the countdown length.
     */
    int offset;
    /**
     * Last accepted ready-count push; its ready index lets the receiver drop pushes that arrive
     * out of order.
     */
    MarathonReadyCountData.MessageData pushData;
    long remainMinWaitingTime;   // 남은 달리기 가능 시간 : 1분 or 10초
    boolean marathonTimeOver; // 마라톤 종료 시각이 지나 달리기가 종료된 경우 true
    boolean appRaceFinishSuccess;   // AppRaceFinish 호출 성공 여부
    /**
     * Created in setData, started by startEvent and stopped by endExerciseCall and onDestroy; it
     * drives the 30-second abusing checks.
     */
    AbusingTimer abusingTimerHelper;
    int cheerUpAlarmType;                    // 응원 푸시 설정값
    /**
     * Read from the preference app_marathon_visit_mode. When true, cheer-up pushes are played and
     * the cheer-up button is visible; when false, getTime shows the timed cheer-up message
     * instead.
     */
    boolean isBroadcasting;
    boolean isReceiverRegistered;
    /**
     * Handle and executor of the 200 ms ticker built in syncTime; cancelTimer cancels both, and
     * each syncTime call creates a fresh executor.
     */
    ScheduledFuture<?> scheduledFuture;
    ScheduledExecutorService service;
    /**
     * Meters of running before any rank request is made; together with the two periods below it is
     * read from preferences in setData (defaults 500, 50 and 100).
     */
    int periodStartPoint = 500;
    int periodDistanceMyRank;
    int periodDistanceRankSync;
    /**
     * Starts at -1 so the first sync period always differs from it and fires a request.
     */
    int runningSyncRequestIndex = -1;
    /**
     * Seconds subtracted from the running time before the sync schedule is computed, derived from
     * the user uid in setData.
     */
    int runningSyncStartOffset = 0;
    int runningSyncPeriodTime = 10;
    /**
     * Holds the single latest RaceObject that reqRunningSync sends; it is cleared and refilled on
     * each send.
     */
    CopyOnWriteArrayList<RaceObject> raceObjects;
    /**
     * Number of whole kilometers between section reports; reqMarathonInfo sets it from the race
     * distance.
     */
    int reqSectionInfoInterval = 1;
    /**
     * Whole kilometer at which the last section report was sent.
     */
    int prevMyDistance = 0;
    /**
     * Last distance bucket for which a my-rank request was sent; -1 so the first bucket triggers
     * one. topRankingRequestIndex works the same way for rank sync.
     */
    int myRankingRequestIndex = -1;
    int topRankingRequestIndex = -1;
    private LinearLayout llCheerUp;
    /**
     * Milliseconds left in the start countdown. The ticker lowers it by the real elapsed time
     * while eRunningType is TimerStart.
     */
    int timerCounterCurTime;
    /**
     * Milliseconds until the race start: positive before the start, zero or negative once it has
     * passed. The positive default keeps serviceConnected from starting the event before syncTime
     * has computed the real value.
     */
    long elapsedTime = 9999; // 기본값 설정
    /**
     * Set by startEvent so the player, step counter and abusing timer start once per activity.
     */
    boolean isStartEvent;
    PlayerProfileInfoObject playerProfileInfoObject;
    ERunningType eRunningType;
    /**
     * Last SystemClock.elapsedRealtime reading. The ticker subtracts it from the current reading
     * to get the true time since the previous tick.
     */
    long elapsedRealTime = 0;
    Date startTime;                       // 마라톤 시작시각 (서버기준 시각)
    Date userStartTime;          // 마라톤 시작 시각 (실제 측정 된 시각)
    RaceCompetitionObject raceCompetitionObject;
    MarathonInfoObject marathonInfoObject;
    /**
     * Latest location snapshot for the server. Each location event overwrites it, and
     * reqRunningSync sends it and then sets it to null.
     */
    RaceObject lastRaceData;
    /**
     * Built in endExerciseCall and placed in the result bundle, so the finish screen gets the same
     * values that were sent.
     */
    AppRaceFinishObject appRaceFinishObject;
    boolean isAppStart;                     // 앱경주 시작 했는지 여부
    /**
     * Last successful my-rank response. Voice type 16 reads it for the rank announcement, and
     * reqMyRank compares against it to detect a gender-rank change.
     */
    ResMyRank resMyRank;
    /**
     * Created at most once, because onResume only builds each dialog while its field is null and
     * neither field is reset; each warning therefore appears at most once per activity.
     */
    Dialog noConnectedNetworkDialog;
    Dialog noLocationServiceDialog;
    /**
     * Created on the first successful rank sync; until then reqMyRank skips its rank-fragment
     * update.
     */
    MarathonRankTtsMaker marathonRankTTSMaker;
    /**
     * Accumulates distance and steps from location events and is read by the abusing timer. Both
     * sides synchronize on this object, so a check never sees a half-added sample.
     */
    RaceAbusingMonitor raceAbusing;
    /**
     * Thresholds for the abusing checks, parsed from preference JSON by loadAbusingCheckValue.
     */
    RaceAbusingCheckObject raceAbusingCheckObject;
    /**
     * 30,000 ms, so the abusing checks run every 30 seconds and the cadence check scales steps by
     * 60,000 / 30,000 = 2 to get steps per minute.
     */
    final int ABUSING_TIMER_PERIOD = 30 * 1000;
    /**
     * The ticker and the abusing timer run off the main thread, so UI updates from the ticker are
     * posted through this handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onCreate for two app-internal actions: ready-count pushes update the waiting
     * dialog, and cheer-up pushes are played while in broadcasting mode.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case MARATHON_READY_COUNT_PUSH:
                    MarathonReadyCountData data = intent.getParcelableExtra(MARATHON_PUSH_DATA);
                    if (data != null) {
                        // A push is accepted when none was stored yet or its ready index is not
                        // lower than the stored one. For example, with stored index 4, an incoming
                        // 3 is dropped while a 4 or 5 replaces it.
                        if (pushData == null || pushData.getReadyIndex() <= data.getMsgData().getReadyIndex()) {
                            attendNum = data.getMsgData().getReadyCount();
                            if (marathonWaitingDialogFragment != null) {
                                marathonWaitingDialogFragment.setAttendCount(StringUtil.formatNumber("" + attendNum));
                            }
                            pushData = data.getMsgData();
                        }
                    }
                    break;
                case MARATHON_CHEER_UP_PUSH:
                    DebugLog.log("#### MARATHON_CHEER_UP_PUSH : isBroadcasting =" + isBroadcasting);
                    // Cheer-up pushes are ignored unless isBroadcasting is set.
                    if (isBroadcasting) {
                        MarathonCheerUpData cheerUpData = intent.getParcelableExtra(MARATHON_PUSH_DATA);
                        DebugLog.log("#### MARATHON_CHEER_UP_PUSH : cheerUpData =" + cheerUpData);
                        if (cheerUpData != null) {
                            playCheerUpMsg(cheerUpData);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void endExerciseCall() {
        updateLocationRunState(false);
        releaseStepPlayer();
        unbindService();
        stopAbusingTimer();
        cancelTimer();
        VoiceManager.getInstance(getContext()).setListener(null);
        TtsManager.getInstance(getContext()).setListener(null);
        // Sends the final unsent location snapshot before the finish request so the server has the
        // last position.
        if (lastRaceData != null) {
            reqRunningSync();
        }
        // 마라톤 관련 프리퍼런스 변수 제거
        pm.remove("app_pref", getString(R.string.app_marathon_visit_mode));
        pm.remove("app_pref", getString(R.string.app_marathon_info));

        // End time is the server start plus running time; for example, a 09:00:00 start with
        // 1,800,000 ms running gives 09:30:00.
        long endTime = startTime.getTime() + runningTime;
        int stepCount = getStepCount();
        ContentValue contentValue = new ContentValue();
        contentValue.put("isCompleteExercise", true);
        contentValue.put("runningTime", runningTime);
        contentValue.put("endTime", new Date(endTime));
        contentValue.put("goalDistance", goalDistance);
        contentValue.put("stepCount", stepCount);

        dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), contentValue);

        ContentValue userContentValue = new ContentValue();
        userContentValue.put("lastRunDate", new Date(mAppData.getCurrentTime()));
        dbManager.updateObject(user, user.getId(), userContentValue);

        playEndVoice(autoEnd, false);

        // Status value sent with the finish request: 3 when the run ended itself at the goal
        // distance, 5 for every other ending.
        int appExerDistAltaRevision = autoEnd ? 3 : 5;

        // The start time sent is userStartTime, the end time is server start plus runningTime, and
        // the running time sent is runningTime minus the late-join gap. For example, a user who
        // joined 90,000 ms after the start with runningTime 1,890,000 reports 1,800,000 ms.
        appRaceFinishObject = new AppRaceFinishObject(marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), appExerDistAltaRevision,
                (float) totalAvgPace, stepCount, (int) totalCalorie, (float) totalDistance,
                TimeUtil.formatDate(new Date(userStartTime.getTime())),
                TimeUtil.formatDate(new Date(startTime.getTime() + runningTime)),
                (runningTime - (userStartTime.getTime() - startTime.getTime())));
        reqAppRaceFinish(appRaceFinishObject);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (noConnectedNetworkDialog == null && !TimeUtil.isNetworkConnected(getContext())) {
            noConnectedNetworkDialog = popupManager.createDialog(1157, new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);
                }

                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    // Positive button opens Wi-Fi settings as a new task; the negative button just
                    // closes the dialog.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, null);
            noConnectedNetworkDialog.show();
        } else {
            if (noLocationServiceDialog == null) {
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    noLocationServiceDialog = popupManager.createDialog(1156, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(AlertDialog dialog) {
                            super.onPositive(dialog);
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegative(AlertDialog dialog) {
                            super.onNegative(dialog);
                        }
                    }, null);
                    noLocationServiceDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelTimer();
        unregisterBroadcastReceiver();
        unbindService();
        VoiceManager.getInstance(getContext()).setListener(null).clear();
        TtsManager.getInstance(getContext()).setListener(null);
        stopStepCounter();
        stopAbusingTimer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getRunType() {
        return RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue();
    }

    @Override
    protected String getCourseName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (killAndRestart()) {
            return;
        }
        TtsManager.getInstance(getContext()).setListener(this);
        VoiceManager.getInstance(getContext()).clear();
        reqMarathonInfo();
        registerReceiver();
    }

    @Override
    protected void setRunInfo() {
        tvRunFree_Info1_Title.setText(R.string.text_5615);          // 경과시간
        tvRunFree_Info2_Title.setText(R.string.text_5552);        // 현재 페이스
    }

    @Override
    protected void initUI() {
        super.initUI();
        vpRun.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lock();
                vpRun.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        uiSos();
        uiCheerUp();
    }

    private void uiSos() {
        ImageView ivSos = (ImageView) findViewById(R.id.ivSos);
        ivSos.setVisibility(View.VISIBLE);
        ivSos.setOnClickListener(v -> showSosDialog());
    }

    private void uiCheerUp() {
        llCheerUp = (LinearLayout) findViewById(R.id.llCheerUp);
        llCheerUp.setOnClickListener(v -> showCheerUpSettingDialog());
        setCheerUpButton();
    }

    @Override
    protected void setGoalValue() {
        goalTime = courseData.getGoalTime();
    }

    @Override
    protected void showPauseDialog() {
        pauseDialog = popupManager.createMarathonGiveUpDialog((aBoolean) -> {
            if ((boolean) aBoolean) {
                endExerciseCall();
            } else {
                resume();
            }
        });
        if (!isFinishing() && pauseDialog != null) {
            pauseDialog.show();
        }
    }

    @Override
    protected void startExercise() {
        eRunningType = ERunningType.Running;
        startEvent();
    }

    @Override
    protected void showStartCountDownDialog() {

        if (this.elapsedTime <= 0) {
            countdownTime = 3000;
        } else {
            countdownTime = (int) this.elapsedTime;
        }
        this.timerCounterCurTime = countdownTime;
        eRunningType = ERunningType.TimerStart;

        if (this.startDialog == null) {
            this.startDialog = new StartCountDownDialog(this, R.style.NoActionBarTheme);
        }
        this.startDialog.setTitleText(getString(R.string.text_5902));
        this.startDialog.show();
    }

    @Override
    protected String getStartDialogTitle() {
        return "";
    }

    @Override
    protected String getStartDialogSound() {
        return "";
    }

    /*
	 * 화면 업데이트
	 */
    @Override
    protected void updateExerciseActivity(double totalDistance, double nowPace,
                                          double totalCalorie, int totalStep) {
        String pace = "-'--''";
        if (nowPace > 0) {
            pace = LocationUtil.getPaceText(false, false, nowPace);
        }
        tvRunFree_Info2_Content01.setText(pace);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void updateTime(long runningTime) {
        if (marathonWaitingDialogFragment != null) {
            updateWaitingTime();
        } else if (eRunningType == ERunningType.Running) {
            if (runningTime >= 0 && tvRunFree_Info1_Content01 != null) {
                int time = (int) runningTime / 1000;
                int min = time / 60;
                int sec = time - (min * 60);
                String text;
                if (min >= 60) {
                    int hour = min / 60;
                    min = min - (hour * 60);
                    text = String.format("%02d:%02d:%02d", hour, min, sec);
                } else {
                    text = String.format("%02d:%02d", min, sec);
                }
                tvRunFree_Info1_Content01.setText(text);
            }
        }
    }

    @Override
    protected void createDB() {
    }

    /**
     * Creates the exercise row and then its diary row; the diary needs the exercise id assigned by
     * addObject.
     */
    private void createDB(Date startDate) {
        Exercise exercise = createExercise(startDate);
        createExerciseDiary(exercise);
    }

    private void createExerciseDiary(Exercise exercise) {
        if (exercise != null) {
            ExerciseDialy exerciseDialy = new ExerciseDialy();
            exerciseDialy.setExerciseId(exercise.getId());
            exerciseDialy.setShoesId(exercise.getShoesId());
            dbManager.addObject(exerciseDialy);
        }
    }

    /**
     * The target id is the marathon ID. The UUTC joins the device id and current milliseconds with
     * "@". A shoe is linked only when one is selected and its id is positive. The row is stored in
     * dbobject.exercise, which later updates, finish and delete calls rely on.
     */
    protected Exercise createExercise(Date date) {
        Exercise exercise = new Exercise();
        exercise.setUser(user);
        exercise.setPlanId(planId);
        exercise.setCourseIndex(courseId);
        exercise.setTargetId(marathonInfoObject.getMarathonID());
        exercise.setExerciseType(RunEnum.ExerciseType.OUTDOOR.getValue());
        exercise.setCourseName(courseName);
        exercise.setUUTC(RundayUtil.getOpenUdid(this) + "@" + System.currentTimeMillis());
        exercise.setStartTime(date);
        exercise.setUserStartTime(userStartTime);
        Shoes shoes = ShoesUtil.getSelectedShoes(this);
        if (shoes != null && shoes.getShoesId() > 0) {
            exercise.setShoesId(shoes.getShoesId());
            exercise.setShoesUutc(shoes.getUutc());
        }
        dbobject.exercise = exercise;
        dbManager.addObject(exercise);
        return exercise;
    }

    /**
     * Deletes the diary row before its exercise row. It is used when the ready state is cancelled,
     * and does nothing if no exercise was created.
     */
    private void deleteDB() {
        if (dbobject.exercise != null) {
            this.dbManager.deleteExerciseDialy(dbobject.exercise.getId());
            this.dbManager.deleteObject(dbobject.exercise, dbobject.exercise.getId());
        }
    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean playVoice, boolean b) {
        ArrayList<String> arr = new ArrayList<String>();
        if (playVoice) {
            String topFileName = getEndVoicePath(b);
            String id = "6246";
            try {
                List<Training> list = VoiceManager.getInstance(getContext()).getTrainings();
                Training training = null;
                if (list != null) {
                    training = list.get(0);
                }
                if (training != null) {
                    id = training.getM_ID1() + "";
                }
                id = id.isEmpty() ? "6246" : id;
            } catch (Exception e) {
                e.printStackTrace();
            }
            arr.add(topFileName + "_" + id + ".m4a");
        }
        return arr;
    }

    /**
     * 서비스가 연결되었을 때 처리할 이벤트를 구현한다.
     */
    @Override
    protected void serviceConnected() {
        if (elapsedTime <= 0) {
            LogUtil.debug("################# serviceConnection -> startEvent");
            startEvent();
        }
        super.serviceConnected();
    }

    @Override
    protected void restoreExercise(Exercise exercise) {

        LogUtil.debug("FreeRunning restoreExercise()");

        if (stepPlayer.isPaused()) {
            showPauseDialog();
        }

        stepPlayer.restoreTime(runningTime);

        restoreExercise();
    }

    @Override
    @h_2
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    @Override
    @h_2
    public void getGpsEvent(GpsStatusObject gpsObj) {
        super.getGpsEvent(gpsObj);
    }

    @h_2
    public void getEvent(LocationChangeEvent event) {
        setGpsState(event.getLocationObj());
        if (dbobject == null) {
            return;
        }

        Exercise exercise = dbobject.exercise;
        ExerciseObject exerciseObj = event.getExerciseObj();
        // Without new exercise metrics, only the fragments are refreshed, and the pace shown drops
        // to 0 once paceResetTime has passed since the last metric update.
        if (exerciseObj != null) {
            //////////////////////// 운동데이터 출력 처리 /////////////////////////////
            lastUpdateRunningTime = runningTime;

            totalStep = getStepCount();
            totalDistance = exerciseObj.getTotalDistance();
            totalCalorie = exerciseObj.getTotalCalorie();
            nowPace = exerciseObj.getNowPace();
            avgPace = exerciseObj.getAvgPace();
            // Distance is capped at the goal so the display and saved row never exceed the race
            // length.
            if (totalDistance > goalDistance) {
                totalDistance = goalDistance;
            }

            updateExerciseActivity(totalDistance, nowPace, totalCalorie, totalStep);
            updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
            setUserData(totalDistance, totalCalorie, nowPace, avgPace);

            // 전체 구간 평균 페이스
            totalAvgPace = (16.666666666667 / ((totalDistance * 1000) / (runningTime / 1000L)));
            // The average pace just computed is 16.6667 / (meters per second), which is minutes
            // per kilometer; for example, 2 km in 600 s is 3.333 m/s and gives 5.0. With no
            // distance the value is reset to 0.
            if (totalDistance <= 0) {
                totalAvgPace = 0;
            }

            // 운동정보를 데이터베이스에 업데이트
            ContentValue contentValue = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exerciseObj.getLocationCount(), totalStep,
                    RunEnum.CourseType.NONE.ordinal());
            dbManager.updateObject(exercise, exercise.getId(), contentValue);

            // Crossing into a new whole kilometer records the time the section started. Within a
            // section, the pace is computed once more than 0.05 km is covered. For example, 0.2 km
            // after a section start at 1,080,000 ms, at runningTime 1,140,000, gives 60,000 / 1000
            // / 60 / 0.2 = 5.0 min/km.
            if ((int) totalDistance != sectionIndex) {
                sectionIndex = (int) totalDistance;
                preSectionTime = runningTime;

            } else {
                curSectionDistance = totalDistance - ((sectionIndex != 0) ? sectionIndex : 0);
                curSectionTime = (sectionIndex == 0) ? runningTime : runningTime - preSectionTime;
                if (curSectionDistance > 0.05f) {
                    curSectionPace = curSectionTime / 1000f / 60f / curSectionDistance;
                }
            }
        } else {
            // Shadows the field: the displayed pace becomes 0 when no metrics have arrived for
            // longer than paceResetTime.
            double nowPace = this.runningTime - this.lastUpdateRunningTime > paceResetTime ? 0.0d : this.nowPace;
            updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
        }

        // Read before the new row is added, so the deltas below are measured from the previously
        // stored location.
        Location lastLocationExerciseID = dbManager.getLastLocationExerciseID(exercise);
        LocationObject locationObj = event.getLocationObj();
        if (locationObj != null && locationObj.getNowLocation() != null) {

            // The restored location list is applied once: it goes to the location object, sets the
            // step count and a cadence baseline at most 100 points back, and is set to null after
            // the fragment update.
            if (restoreLocationList != null) {

                locationObj.setRestoreList(restoreLocationList);
                stepCount = TimeUtil.getLastStepCount(restoreLocationList);
                if (restoreLocationList.size() > 0) {

                    if (restoreLocationList.size() > 100) beforeIndex = restoreLocationList.size() - 100;

                    if (beforeIndex < 0) beforeIndex = 0;

                    beforeRunningTime = restoreLocationList.get(beforeIndex).getRealExerciseTime();
                    beforeSteps = restoreLocationList.get(beforeIndex).getStepCount();
                    beforeCadence = restoreLocationList.get(beforeIndex).getCadence();
                }
            }

            updateLocationFragment(totalDistance, locationObj);
            restoreLocationList = null;

            int cadence = 0;
            if (locationList.size() > 0 && beforeIndex < locationList.size()) {
                // Early in the run (below minGap and under 60 points) cadence is measured from the
                // first stored point. After that the baseline index advances one point per update,
                // giving a sliding window.
                if (runningTime < minGap && locationList.size() < 60) {
                    beforeRunningTime = locationList.get(0).getRealExerciseTime();
                    beforeSteps = locationList.get(0).getStepCount();
                    beforeCadence = locationList.get(0).getCadence();
                    cadence = TimeUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                } else {
                    beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
                    beforeSteps = locationList.get(beforeIndex).getStepCount();
                    beforeCadence = locationList.get(beforeIndex).getCadence();
                    beforeIndex++;
                    cadence = TimeUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                }
            }

            android.location.Location nLocation = locationObj.getNowLocation();
            Location dbLocation = createLocation(exercise,
                    nLocation,
                    runningTime,
                    totalDistance,
                    0,//랩
                    getStepCount(),
                    cadence,
                    locationObj.allLocation);

            locationList.add(dbLocation);
            dbManager.addObject(dbLocation);

            // Distance in kilometers and steps since the previous stored location; for the first
            // location the totals themselves are the delta.
            float calculateDistance = 0;
            int calculateStepCount = 0;
            if (lastLocationExerciseID != null) {
                calculateDistance = (float) (dbLocation.getRealDistance() - lastLocationExerciseID.getRealDistance());
                calculateStepCount = dbLocation.getStepCount() - lastLocationExerciseID.getStepCount();
            } else {
                calculateDistance = (float) dbLocation.getRealDistance();
                calculateStepCount = dbLocation.getStepCount();
            }

            try {
                // Locks the same monitor the abusing timer locks, so the timer never reads a
                // partly added sample.
                synchronized (raceAbusing) {
                    if (raceAbusing != null) {
                        // Kilometers are converted to meters for the monitor; for example, a 0.012
                        // km delta adds 12 m.
                        float distanceInMeter = calculateDistance * 1000;
                        raceAbusing.addDistance(distanceInMeter);
                        raceAbusing.addSteps(calculateStepCount);
                    }
                }
            } catch (Exception e) {
                DebugLog.error(TimeUtil.getStackTrace(e));
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // The snapshot time is server start plus runningTime. Each new location replaces the
            // previous snapshot, so a sync sends only the most recent one.
            lastRaceData = new RaceObject((float) dbLocation.getLattitude(), (float) nLocation.getLongitude(), (float) nLocation.getAltitude(), nLocation.getAccuracy(),
                    (float) totalAvgPace, calculateDistance, runningTime, new Date(startTime.getTime() + runningTime), calculateStepCount, (float) totalDistance, dbLocation.getStepCount(), dbLocation.getHeartBeatCount());
        }

        // Voice triggers use meters; for example, 1.5 km is passed as 1,500.
        if (totalDistance > 0) {
            VoiceManager.getInstance(getContext()).updateDistance((float) totalDistance * 1000.0f);
        }
    }

    @Override
    @h_2
    public void getTime(TrainingEvent.TimeModel timeModel) {
        super.getTime(timeModel);

        if (useCheerUp && !isBroadcasting) {
            showCheerUpMsg(runningTime);
        }

        // runningSyncPeriodTime 설정시간 마다 러닝정보 서버와 동기화
        int time = (int) runningTime / 1000 - runningSyncStartOffset;
        // The time used here is whole seconds of runningTime minus the uid-based offset. A request
        // fires when it is an exact multiple of the period and the bucket changed. For example,
        // with period 10 and offset 3, runningTime 13,000 gives 10, bucket 1, and a request, while
        // another event at 13,400 has the same bucket and is skipped.
        int newRequestIndex = time / runningSyncPeriodTime;
        LogUtil.debug("#### runningSync time : " + time + ", curIndex : " + newRequestIndex);
        if (time > 0) {
            if (time % runningSyncPeriodTime == 0) {
                if (runningSyncRequestIndex != newRequestIndex) {
                    runningSyncRequestIndex = newRequestIndex;
                    // The first scheduled request announces the race start; every later one sends
                    // the latest location snapshot.
                    if (!isAppStart) {
                        isAppStart = true;
                        LogUtil.debug("#### 111 reqAppStartRace");
                        reqAppStartRace();
                    } else {
                        LogUtil.debug("#### 111 reqRunningSync");
                        reqRunningSync();
                    }
                }
            }
        }

        // Rank requests run only for start type 1 and count meters beyond the start point. For
        // example, 0.76 km gives 760 - 500 = 260, my-rank bucket 260 / 50 = 5 and rank-sync bucket
        // 260 / 100 = 2, and each bucket change sends one request.
        if (marathonInfoObject.getStartType() == 1) {
            int distanceDepth = ((int) (totalDistance * 1000)) - periodStartPoint;

            if (distanceDepth >= 0) {
                int intervalRequestMyRank = distanceDepth / periodDistanceMyRank;
                int intervalRequestRankSync = distanceDepth / periodDistanceRankSync;

                if (intervalRequestMyRank != myRankingRequestIndex) {
                    LogUtil.debug("#### reqMyRank: " + intervalRequestMyRank + ", dist: " + distanceDepth);
                    myRankingRequestIndex = intervalRequestMyRank;
                    reqMyRank();
                }

                if (intervalRequestRankSync != topRankingRequestIndex) {
                    LogUtil.debug("#### reqRankSync: " + intervalRequestRankSync + ", dist: " + distanceDepth);
                    topRankingRequestIndex = intervalRequestRankSync;
                    reqRankSync();
                }
            }
        }
        // Reports a section each time the whole-kilometer distance has grown by the interval. For
        // example, with interval 2 and last report at 0, the report happens at 2.x km with
        // distance 2.
        int nowDistance = (int) totalDistance;
        if ((nowDistance - prevMyDistance) >= reqSectionInfoInterval) {
            prevMyDistance = nowDistance;
            reqRunnerSectionInfo(nowDistance, TimeUtil.formatDate(new Date(startTime.getTime() + runningTime)), runningTime, (float) totalAvgPace);
        }
        // At the goal, an extra report is sent at the exact goal distance when it is not a whole
        // multiple of the interval. For example, 21.0975 km gives 21,097 m with a 5,000 m
        // interval, so a report is sent, while 10 km with a 2,000 m interval is already covered.
        // The run then ends with autoEnd set.
        if (totalDistance >= goalDistance && goalDistance > 0) {
            int nowMeter = (int) (goalDistance * 1000);
            if ((nowMeter % (reqSectionInfoInterval * 1000)) != 0) {
                reqRunnerSectionInfo((float) goalDistance, TimeUtil.formatDate(new Date(startTime.getTime() + runningTime)), runningTime, (float) totalAvgPace);
            }
            totalDistance = goalDistance;

            autoEnd = true;
            endExerciseCall();
        }
    }

    @Override
    protected void startRun() {
    }

    @h_2
    public void getStep(StepEvent stepEvent) {
        totalStep = stepEvent.getSteps();
        LogUtil.info("marathon getStepCount Steps : " + totalStep);

        if (courseType == RunEnum.CourseType.STEPS.ordinal()) {
            totalStep = getStepCount();
        }
    }

    @h_2
    public void getEvent(RunningStartEvent event) {
        runningStart = event.isRunningStart();
    }

    public float getGoalDistance() {
        return (float) goalDistance;
    }

    @Override
    protected void setViewPagerFragment() {
        cFragmentPagerAdapter.addFragment(RunSectionFragment.newInstance(getRunType(), getExerciseType()), getString(R.string.text_122),
                R.drawable.run_section);
        cFragmentPagerAdapter.addFragment(dc.RunMapFragment.newInstance(), getString(R.string.text_123),
                R.drawable.run_map);
    }

    @Override
    public void setData() {
        super.setData();

        Intent intent = getIntent();
        if (intent != null) {
            marathonID = intent.getIntExtra(EXTRA_MARATHON_ID, -1);
            competitionID = intent.getIntExtra(EXTRA_COMPETITION_ID, -1);
            useWatch = intent.getBooleanExtra(EXTRA_USE_WATCH, false);
            youtubeUrl = intent.getStringExtra(EXTRA_YOUTUBE_URL);
        }

        /* DB 관련 처리 */
        if (restore) {
            // On restore, the user's last exercise row is treated as the current race, and its
            // start times and saved locations are reused.
            List<Exercise> exercises = dbManager.getAllObjectExercise(user.getUserId());
            dbobject.exercise = exercises.get(exercises.size() - 1);
            startTime = dbobject.exercise.getStartTime();
            userStartTime = dbobject.exercise.getUserStartTime();
            restoreLocationList = dbManager.getAllLocationExerciseID(dbobject.exercise.getId());
        }
        // Ready count shown in the waiting dialog until pushes update it; defaults to 1.
        attendNum = pm.getInt("app_pref", context.getString(R.string.app_marathon_ready_count), 1);
        isBroadcasting = pm.getBoolean("app_pref", getString(R.string.app_marathon_visit_mode), false);
        offset = pm.getInt("app_pref", getString(R.string.app_marathon_time_offset), 0);
        periodDistanceMyRank = pm.getInt("app_pref", getString(R.string.app_period_distance_my_rank), 50);
        periodDistanceRankSync = pm.getInt("app_pref", getString(R.string.app_period_distance_rank_sync), 100);
        periodStartPoint = pm.getInt("app_pref", getString(R.string.app_period_start_point), 500);
        runningSyncPeriodTime = pm.getInt("app_pref", getString(R.string.app_period_sync_data), 10);
        // Spreads sync times across users by uid; for example, uid 7 gives 10 % 7 = 3 seconds, and
        // any uid above 10 gives 10.
        runningSyncStartOffset = (int) (10 % user.getUid());
        eRunningType = ERunningType.Standby;
        LogUtil.debug("#### runningSyncStartOffset : " + runningSyncStartOffset);
        raceObjects = new CopyOnWriteArrayList<>();
        abusingTimerHelper = new AbusingTimer();
        raceAbusing = new RaceAbusingMonitor();
        loadAbusingCheckValue();

        cheerUpAlarmType = pm.getInt("setting_pref", context.getString(R.string.setting_marathon_cheerup_type), PlanReadySettingItemListView.EMarathonCheerUpAlarmType.ALL.ordinal());
    }

    /**
     * Starts from a default threshold object and replaces it with the parsed preference JSON when
     * non-empty. A parse exception keeps the default. The abusing timer reloads this when the
     * field is null.
     */
    private void loadAbusingCheckValue() {
        raceAbusingCheckObject = new RaceAbusingCheckObject();

        try {
            String value = pm.getString("app_pref", getString(R.string.app_marathon_abusing), "");
            if (!StringUtil.isEmpty(value)) {
                raceAbusingCheckObject = JsonUtil.getInstance().fromJson(value, RaceAbusingCheckObject.class);
            }
        } catch (Exception e) {
            // DO Noting
        }

        DebugLog.log("###### app_marathon_abusing data : " + JsonUtil.getInstance().toJson(raceAbusingCheckObject));
    }

    /**
     * Registered as not exported, so only broadcasts sent within the app reach the receiver. The
     * flag lets unregisterBroadcastReceiver run once.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MARATHON_READY_COUNT_PUSH);
        intentFilter.addAction(MARATHON_CHEER_UP_PUSH);
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isReceiverRegistered = true;
    }

    private void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null && isReceiverRegistered) {
            isReceiverRegistered = false;
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * The checked item is the stored index. Choosing a different item saves it, sends it to the
     * server and closes the dialog; choosing the same item leaves the dialog open.
     */
    private void showCheerUpSettingDialog() {
        CharSequence[] items = new CharSequence[]{
                context.getString(R.string.text_5539), context.getString(R.string.text_5540), context.getString(R.string.text_5541)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.text_5538));
        builder.setSingleChoiceItems(items, cheerUpAlarmType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != cheerUpAlarmType) {
                    cheerUpAlarmType = which;
                    pm.putInt("setting_pref", context.getString(R.string.setting_marathon_cheerup_type), cheerUpAlarmType);
                    reqCheerUpSetting();
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The SOS popup sends the emergency request only on its positive button.
     */
    private void showSosDialog() {
        PopupManager popupManager = new PopupManager(getContext());
        popupManager.createDialog(1104, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                reqRunnerEmergency();
            }
        })
                .show();
    }

    /**
     * Cancels the repeating task without interrupting a running tick, then shuts down the
     * executor. syncTime calls this before creating a new ticker so two tickers never run
     * together.
     */
    private void cancelTimer() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        if (service != null) {
            service.shutdownNow();
            service.shutdown();
        }
    }

    /**
     * Runs once and only while the service is bound. It starts the step player, notifies the
     * training start, and starts the step counter and abusing timer.
     */
    private void startEvent() {
        if (mBound && !isStartEvent) {
            isStartEvent = true;
            DebugLog.log("startEvent");
            stepPlayer.startPlayer();
            reqNotiTrainingStart();

            startStepCounter();
            startAbusingTimer();
        }
    }

    /**
     * Called by the ticker when the countdown reaches zero: it closes the countdown dialog,
     * switches to Running, enables location run state and starts the exercise.
     */
    private void cancelCounter() {
        dismissStartDialog();
        isCounting = false;
        eRunningType = ERunningType.Running;
        updateLocationRunState(true);
        DebugLog.log("initGPS startExercise22");
        startExercise();
    }

    /**
     * 각 음원별 재생을 처리한다.
     */
    @Override
    public void playOnVoice(int voiceType, String text, Training training) {

        LogUtil.debug("#### playOnVoice : " + text);

        switch (voiceType) {
            case 0:
            case 1:
                if (!StringUtil.isEmpty(text)) {
                    if (stepPlayer != null) {
                        stepPlayer.playText(text);
                    }
                }
                break;
            case 14:
                if (stepPlayer != null) {
                    stepPlayer.playText(voiceFeedback.getFeedbackText(false, false, false, curSectionPace, totalDistance, totalStep, runningTime));
                }
                break;
            case 13:
                TtsManager.getInstance(getContext()).play(7004, getMarathonTTSObject(getMarathonTtsName(marathonInfoObject.getName()), marathonInfoObject.getApplyCount()));
                break;
            case 16:
                if (marathonInfoObject.getStartType() == 1) {

                    if (resMyRank != null && resMyRank.getMyRank() > 0) {
                        MarathonTtsData data = new MarathonTtsData();
                        data.setMyRank(resMyRank.getMyRank());

                        RaceEnum.GenderType genderType = resMyRank.getGender() == 1 ? RaceEnum.GenderType.MALE : RaceEnum.GenderType.FEMALE;

                        TtsManager.getInstance(getContext()).play(7005, getMarathonTTSObject(resMyRank.getMyRank(), genderType, resMyRank.getGenderRank()));
                    }
                }
                break;
        }
    }

    /**
     * Replaces each "2020" in the marathon name with the fixed spoken phrase shown; the rest of
     * the name is unchanged.
     */
    private String getMarathonTtsName(String name) {
        String ret = "";
        ret = name.replace("2020", "이공 이공");
        return ret;
    }

    /**
     * Data for the marathon introduction announcement: title and applicant count.
     */
    private MarathonTtsData getMarathonTTSObject(String title, int applyCount) {
        MarathonTtsData data = new MarathonTtsData();
        data.setApplyCount(applyCount);
        data.setTitle(title);
        return data;
    }

    /**
     * Data for the rank announcement: overall rank, gender and rank within that gender.
     */
    private MarathonTtsData getMarathonTTSObject(int rankMy, RaceEnum.GenderType genderType, int genderRank) {
        MarathonTtsData data = new MarathonTtsData();
        data.setMyRank(rankMy);
        data.setGenderRank(genderRank);
        data.setGenderType(genderType);
        return data;
    }

    @Override
    public void playOnTTS(String text) {
        DebugLog.log("11#### playOnTTS " + text);
        if (!StringUtil.isEmpty(text)) {
            if (stepPlayer != null) {
                DebugLog.log("22#### playOnTTS " + text);
                stepPlayer.playTts(new String[]{text});
            }
        }
    }

    /**
     * Shows the waiting dialog with the YouTube URL. Cancelling from it sends the ready-cancel
     * request, which on success returns to the ready screen.
     */
    private void showWaitingDialog() {
        marathonWaitingDialogFragment = MarathonWaitingDialogFragment.newInstance(youtubeUrl, REMAIN_MIN_TIME_YOUTUBE);
        marathonWaitingDialogFragment.setCallback(new MarathonWaitingDialogFragment.WaitingDialogCallback() {
            @Override
            public void onReadyCancel() {
                reqReadyCancel();
            }
        });
        marathonWaitingDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Computes the time to start as server start minus now plus offset; for example, a 10:00:00
     * start seen at 09:58:00 gives 120,000 ms. It then adjusts the start times for late joins,
     * shows the waiting dialog when far from the start, and starts the 200 ms ticker that keeps
     * these clocks moving.
     */
    private void syncTime(Date endTime) {
        elapsedTime = startTime.getTime() - mAppData.getCurrentTime() + offset;
        if (elapsedTime < 0) {
            // After the start, start type 1 or a restore counts running time from the server
            // start; for example, joining at 10:01:30 gives runningTime 90,000. Other cases
            // restart the clock at zero and move startTime and userStartTime forward by the delay.
            if (marathonInfoObject.getStartType() == 1 || restore) {
                runningTime = Math.abs(elapsedTime);
                LogUtil.debug("#### runningTime : " + runningTime);
            } else {
                runningTime = 0;
                startTime = new Date(startTime.getTime() - elapsedTime);
                userStartTime = startTime;
            }
            // For a fresh start-type-1 join, userStartTime is the real join moment, start plus
            // delay; endExerciseCall subtracts this gap from the reported running time.
            if (!restore && marathonInfoObject.getStartType() == 1) {
                userStartTime = new Date(startTime.getTime() - elapsedTime);
            }
        } else if (elapsedTime > remainMinWaitingTime) {
            showWaitingDialog();
        }

        cancelTimer();
        elapsedRealTime = SystemClock.elapsedRealtime();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick measures the real time since the previous tick, so a late or skipped
                // tick does not make the clocks drift.
                long elapsedRealTimeTmp = SystemClock.elapsedRealtime();
                long differentialTime = elapsedRealTimeTmp - elapsedRealTime;
                elapsedRealTime = elapsedRealTimeTmp;
                if (elapsedTime <= 0) {
                    // Running time advances while Running, and for start type 1 also before the
                    // user starts running, so that clock follows the server start.
                    if (eRunningType == ERunningType.Running || marathonInfoObject.getStartType() == 1) {
                        runningTime += differentialTime;
                    }
                } else {
                    elapsedTime -= differentialTime;
                }
                mainHandler.post(() -> updateTime(runningTime));

                /**
                 * 카운터링 중일경우
                 */
                if (eRunningType == ERunningType.TimerStart) {
                    // A countdown sound plays when a tick crosses a whole second into 2, 1 or 0.
                    // For example, 3,100 minus 200 moves from second 3 to 2 and sounds, while
                    // 2,900 minus 200 stays at 2 and does not.
                    if (timerCounterCurTime > 0) {
                        int original_int = timerCounterCurTime;
                        boolean isCountDownSound = false;
                        int before_int = original_int / 1000;
                        int current_int = ((int) (original_int - differentialTime)) / 1000;

                        if ((before_int - current_int) > 0) {
                            isCountDownSound = true;
                        }

                        timerCounterCurTime = (int) (timerCounterCurTime - differentialTime);
                        if (current_int < 3 && current_int >= 0 && isCountDownSound) {
                            countDownSound();
                        }

                        mainHandler.post(() -> updateCountDown());
                    } else {
                        // When the countdown runs out, a fresh run resets the voice distance to 0
                        // and then switches to running through cancelCounter.
                        if (!restore) {
                            VoiceManager.getInstance(getContext()).updateDistance(0);
                        }
                        cancelCounter();
                    }

                    if (stepPlayer != null) {
                        if (!stepPlayer.isPlaying()) {
                            // Waiting music plays while more than 3 s remain and the player is
                            // idle.
                            if (timerCounterCurTime > 3000) {
                                stepPlayer.playWaitingMusic();
                            }
                        }
                    }

                    if (elapsedTime > 0) {
                        // While counting down before the start, reaching remainMinWaitingTime
                        // closes the waiting dialog and, if running has not started and no
                        // countdown dialog exists, posts one.
                        if (elapsedTime <= remainMinWaitingTime) {
                            dismissWaitingDialog();
                            if (!runningStart && startDialog == null) {
                                mainHandler.post(() -> showStartDialogView());
                            }
                        }
                        // The waiting second is the 10- or 60-second window minus whole seconds
                        // left; for example, with YouTube and 4,000 ms left it passes 6.
                        if (!StringUtil.isEmpty(youtubeUrl)) {
                            VoiceManager.getInstance(getContext()).updateWaitingSecond(10 - timerCounterCurTime / 1000);
                        } else {
                            VoiceManager.getInstance(getContext()).updateWaitingSecond(60 - timerCounterCurTime / 1000);
                        }
                    }
                }

                // Once server start plus running time reaches the marathon end time, the run is
                // ended on the main thread; the flag makes this happen once.
                if (!marathonTimeOver && (startTime.getTime() + runningTime) >= endTime.getTime()) {
                    marathonTimeOver = true;
                    mainHandler.post(() -> endExerciseCall());
                }
            }

            // Posted to the main handler so the dialog is created on the UI thread.
            private void showStartDialogView() {
                showStartCountDownDialog();
            }
        };
        // Fixed-rate scheduling starts the first tick at once and repeats it every 200 ms on a
        // single background thread.
        service = Executors.newSingleThreadScheduledExecutor();
        // 즉시 시작하여 200ms 마다 반복
        scheduledFuture = service.scheduleAtFixedRate(runnable, 0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Dismissal allows state loss so it can happen while the activity is stopped. Clearing the
     * field switches updateTime from the waiting display to the running clock.
     */
    private void dismissWaitingDialog() {
        if (marathonWaitingDialogFragment != null) {
            marathonWaitingDialogFragment.dismissAllowingStateLoss();
            marathonWaitingDialogFragment = null;
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateCountDown() {
        if (startDialog != null) {
            int time = (timerCounterCurTime / 1000) + 1;
            if (time > 60) {
                int min = (time / 60);
                int sec = (time - (min * 60));
                startDialog.setCountText(String.format("%02d:%02d", min, sec));
            } else {
                startDialog.setCountText(time + "");
            }
        }
    }

    private void updateWaitingTime() {
        if (marathonWaitingDialogFragment != null) {
            marathonWaitingDialogFragment.updateRemainTime(elapsedTime);
        }
    }

    /**
     * A restored run whose start has already passed resumes directly; otherwise the countdown
     * dialog is shown unless running has already started.
     */
    private void startMarathonRun() {
        if (restore && elapsedTime <= 0) {
            updateLocationRunState(true);
            DebugLog.log("initGPS startExercise11");
            startExercise();
        } else {
            if (!runningStart) {
                showStartCountDownDialog();
            }
        }
    }

    /**
     * Returns to the ready screen with the race ids and restore flag, and closes this activity.
     */
    private void moveReadyActivity() {
        Intent intent = new Intent(getActivity(), MarathonReadyActivity.class);
        intent.putExtra("extra_marathon_id", marathonInfoObject.getMarathonID());
        intent.putExtra("extra_competition_id", raceCompetitionObject.getCompetitionID());
        intent.putExtra("extra_is_restore", restore);
        startActivity(intent);
        finish();
    }

    private void setCheerUpButton() {
        if (isBroadcasting) {
            llCheerUp.setVisibility(View.VISIBLE);
        } else {
            llCheerUp.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the marathon info cached as JSON in preferences; no network call is made. When it is
     * missing or parses to null, the method returns early, so no ticker, countdown or exercise row
     * is set up.
     */
    private void reqMarathonInfo() {
        String strMarathonInfo = pm.getString("app_pref", getString(R.string.app_marathon_info), "");
        if (StringUtil.isEmpty(strMarathonInfo)) {
            return;
        }

        ResMarathonInfo marathonInfo = JsonUtil.getInstance().fromJson(strMarathonInfo, ResMarathonInfo.class);

        if (marathonInfo == null) {
            return;
        }

        playerProfileInfoObject = marathonInfo.getProfileInfo();
        marathonInfoObject = marathonInfo.getMarathonInfo();
        raceCompetitionObject = marathonInfo.getCompetition();

        // Goal distance is the race distance in kilometers and bounds both the displayed distance
        // and the automatic finish.
        goalDistance = (double) marathonInfoObject.getDistance();
        marathonID = marathonInfoObject.getMarathonID();
        competitionID = raceCompetitionObject.getCompetitionID();
        int distance = (int) marathonInfoObject.getDistance();

        // Section report interval by race length: up to 7 km every 1 km, up to 10 km every 2 km,
        // up to 21 km every 5 km, longer races every 10 km; for example, 42.195 km gives 10.
        if (distance <= 3) {
            reqSectionInfoInterval = 1;
        } else if (distance <= 5) {
            reqSectionInfoInterval = 1;
        } else if (distance <= 7) {
            reqSectionInfoInterval = 1;
        } else if (distance <= 10) {
            reqSectionInfoInterval = 2;
        } else if (distance <= 21) {
            reqSectionInfoInterval = 5;
        } else {
            reqSectionInfoInterval = 10;
        }

        // A saved exercise keeps its own start times, so a restored run uses the times it began
        // with rather than the server's.
        if (dbobject.exercise == null || dbobject.exercise.getStartTime() == null) {
            startTime = new Date(marathonInfoObject.getStartTime().getTime());
        } else {
            startTime = dbobject.exercise.getStartTime();
        }
        if (dbobject.exercise == null || dbobject.exercise.getUserStartTime() == null) {
            userStartTime = startTime;
        } else {
            userStartTime = dbobject.exercise.getUserStartTime();
        }

        // Loads the voice table named by the competition category before any voice or TTS event
        // can play.
        initMarathonTrainingFile(marathonInfo.getCompetition().getFileName(context),
                marathonInfo.getMarathonInfo().getHostType());

        changeActionbarTitle(courseName = marathonInfoObject.getName());
        updateMyInfoFragment(playerProfileInfoObject);

        // Set before syncTime, which uses it to decide whether the waiting dialog is needed.
        remainMinWaitingTime = StringUtil.isEmpty(youtubeUrl) ? REMAIN_MIN_TIME_NONE_YOUTUBE : REMAIN_MIN_TIME_YOUTUBE;
        syncTime(marathonInfoObject.getEndTime());

        // Countdown length is the time to the server start including offset. Values of 200 ms or
        // less fall back to 3,000; for example, 5,000 stays 5,000 and -30,000 becomes 3,000.
        countdownTime = (int) (marathonInfoObject.getStartTime().getTime() - mAppData.getCurrentTime() + offset);
        if (countdownTime <= 200) {
            countdownTime = 3 * 1000;
        }
        timerCounterCurTime = countdownTime;

        startMarathonRun();

        // A new exercise row is created only for a fresh run, using startTime as adjusted by
        // syncTime.
        if (!this.restore) {
            createDB(startTime);
        }
    }

    /**
     * Only result code 30000 deletes the local rows and goes back to the ready screen; other codes
     * show the failure popup, and network failures are ignored.
     */
    private void reqReadyCancel() {
        MarathonApiClient.getInstance(getContext()).cancelReady(user.getUid(), user.getAccessToken(), user.getLSeq(),
                marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(),
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                            if (resultCode == 30000) {
                                deleteDB();
                                moveReadyActivity();
                            } else {
                                showAPIResponseFailInfo();
                            }
                        }
                    }
                });
    }

    /**
     * Sends a section report and ignores both the response and failures.
     */
    private void reqRunnerSectionInfo(final float totalDistance, final String millisec, final long exerciseTime, final float avgPace) {
        MarathonApiClient.getInstance(getContext()).sendRunnerSectionInfo(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(),
                totalDistance,
                millisec,
                exerciseTime,
                avgPace,
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    }
                });
    }

    /**
     * Sends only the most recent snapshot and clears it afterwards, so without a new location
     * nothing is sent at the next period.
     */
    private void reqRunningSync() {
        if (lastRaceData == null) {
            return;
        }
        raceObjects.clear();
        raceObjects.add(lastRaceData);
        MarathonApiClient.getInstance(getContext()).sendRunningSync(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), raceObjects,
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                        }
                    }
                });
        lastRaceData = null;
    }

    /**
     * Sends userStartTime as the race start; getTime calls this once, on the first scheduled
     * period.
     */
    private void reqAppStartRace() {
        MarathonApiClient.getInstance(getContext()).sendAppStartRace(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(),
                raceCompetitionObject.getCompetitionID(),
                TimeUtil.formatDate(userStartTime),
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // DO Noting : 실패시 그냥 진행
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                        }
                    }
                });
    }

    /**
     * The result screen is requested whether the call fails or succeeds. appRaceFinishSuccess is
     * set on code 30000 before the bundle is built, so the bundle carries the outcome.
     */
    private void reqAppRaceFinish(AppRaceFinishObject object) {
        MarathonApiClient.getInstance(getContext()).sendAppRaceFinish(user.getUid(), user.getAccessToken(), user.getLSeq(), object.getMarathonID(), object.getCompetitionID(),
                object.getStatus(),
                object.getAvgPace(),
                object.getStepCount(),
                object.getCalorie(),
                object.getDistance(),
                object.getStartTime(),
                object.getEndTime(),
                object.getRunningTime(),
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        reqNotiTrainingStop(createResultBundle());
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                            if (resultCode == 30000) {
                                appRaceFinishSuccess = true;
                            }
                        }
                        reqNotiTrainingStop(createResultBundle());
                    }
                });
    }

    /**
     * Needs dbobject.exercise to exist; the finish screen reads ids, end reasons and the finish
     * data sent to the server from this bundle.
     */
    private Bundle createResultBundle() {
        Bundle arguments = new Bundle();
        arguments.putInt("id", dbobject.exercise.getId());
        arguments.putInt("courseId", this.courseId);
        arguments.putInt("planId", this.planId);
        arguments.putInt("targetID", marathonInfoObject.getMarathonID());
        arguments.putInt("exerciseType", dbobject.exercise.getExerciseType());
        arguments.putBoolean("restore", this.restore);
        arguments.putBoolean("renew", this.renew);
        arguments.putBoolean("autoEnd", this.autoEnd);
        arguments.putBoolean("marathonTimeOver", marathonTimeOver);
        arguments.putParcelable("appRaceFinish", appRaceFinishObject);
        arguments.putInt("marathonStartType", marathonInfoObject.getStartType());
        arguments.putBoolean(EXTRA_APP_RACE_FINISH_SUCCESS, appRaceFinishSuccess);
        return arguments;
    }

    /**
     * The voice table name embeds the category; for example, category "abc" gives
     * "json/Marathon_DataTable_abc.json". This activity becomes the listener of both managers.
     */
    private void initMarathonTrainingFile(String category, int trainingMode) {
        MARATHON_VOICE_JSON_FILE_NAME = String.format("json/Marathon_DataTable_%s.json", category);
        MARATHON_TTS_JSON_FILE_NAME = String.format("json/Marathon_TTS_DataTable.json");

        //1. 사운드 매니저 (커스텀 음성 타입)
        VoiceManager.getInstance(getContext()).load(MARATHON_VOICE_JSON_FILE_NAME).setListener(this);

        //2. tts 매니저
        TtsManager.getInstance(getContext()).load(MARATHON_TTS_JSON_FILE_NAME).setListener(this);
    }

    /**
     * On code 30000, the rank fragment is updated if the TTS maker exists. On odd request buckets,
     * a rank sync follows when the gender rank changed. The response replaces resMyRank last, so
     * the comparison uses the previous value.
     */
    private void reqMyRank() {
        MarathonApiClient.getInstance(getContext()).getMyRank(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(),
                raceCompetitionObject.getCompetitionID(),
                new Callback<ResMyRank>() {
                    @Override
                    public void onFailure(Call<ResMyRank> call, Throwable t) {
                        // DO Noting
                    }

                    @Override
                    public void onResponse(Call<ResMyRank> call, Response<ResMyRank> response) {
                        if (response.isSuccessful()) {
                            ResMyRank responseData = response.body();
                            if (responseData.Result == 30000) {

                                if (marathonRankTTSMaker != null) {
                                    marathonRankTTSMaker.setMyRank(responseData);
                                    updateMyRankFragment(responseData, marathonRankTTSMaker.getPace());
                                }

                                LogUtil.debug("#### 11 reqMyRank :" + myRankingRequestIndex);
                                if (myRankingRequestIndex % 2 == 1) {
                                    // 성별 순위가 바뀐 경우에만 랭킹 동기화
                                    if (isGenderRankChanged(responseData)) {
                                        LogUtil.debug("#### 22 reqMyRank - reqRankSync()");
                                        reqRankSync();
                                    }
                                }
                                resMyRank = responseData;
                            }
                        }
                    }
                });
    }

    /**
     * Returns true when no earlier rank exists, false when the new response is null, and otherwise
     * whether the gender rank differs.
     */
    private boolean isGenderRankChanged(ResMyRank newRank) {
        if (resMyRank == null) {
            return true;
        } else {
            if (newRank == null) {
                return false;
            } else {
                return resMyRank.getGenderRank() != newRank.getGenderRank();
            }
        }
    }

    /**
     * On code 30000 it records the user's id, creates the rank TTS maker once, and speaks its text
     * split on ".."; for example, "A..B" is spoken as "A" then "B". It then posts a rank UI
     * refresh.
     */
    private void reqRankSync() {
        MarathonApiClient.getInstance(getContext()).getRankSync(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(),
                raceCompetitionObject.getCompetitionID(),
                new Callback<ResRankSync>() {
                    @Override
                    public void onFailure(Call<ResRankSync> call, Throwable t) {
                        // DO Noting
                    }

                    @Override
                    public void onResponse(Call<ResRankSync> call, Response<ResRankSync> response) {
                        if (response.isSuccessful()) {
                            ResRankSync responseData = response.body();
                            if (responseData.Result == 30000) {

                                myUserID = responseData.getMyRank().getUserID();

                                if (marathonRankTTSMaker == null) {
                                    marathonRankTTSMaker = new MarathonRankTtsMaker(getContext(), myUserID, playerProfileInfoObject.getGender(),
                                            (float) goalDistance);
                                }

                                String ttsText = marathonRankTTSMaker.makeTtsText(responseData);

                                if (!StringUtil.isEmpty(ttsText)) {
                                    DebugLog.log("#### 00 startMarathonSoundFeed : " + ttsText);

                                    if (stepPlayer != null) {
                                        DebugLog.log("#### 11 startMarathonSoundFeed : " + ttsText);
                                        String[] arr = ttsText.split("\\.\\.");
                                        stepPlayer.playTts(arr);
                                    }
                                }

                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateRankUIState();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Passes the profile to each pager page that is a RunInfoFragment.
     */
    private void updateMyInfoFragment(PlayerProfileInfoObject object) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                RunPageFragment runPageFragment = (RunPageFragment) cFragmentPagerAdapter.getItem(i);
                if (runPageFragment instanceof RunInfoFragment) {
                    RunInfoFragment RunInfoFragment = (RunInfoFragment) runPageFragment;
                    RunInfoFragment.setProfileInfo(object);
                }
            }
        }
    }

    /**
     * Pages without a created view are skipped, so only pages on screen are updated.
     */
    private void updateMyRankFragment(ResMyRank rankItem, double pace) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                RunPageFragment runPageFragment = (RunPageFragment) cFragmentPagerAdapter.getItem(i);
                if (runPageFragment.getView() != null && runPageFragment instanceof RunInfoFragment) {
                    ((RunInfoFragment) runPageFragment).updateMyRank(rankItem, pace);
                }
            }
        }
    }

    private void updateRankUIState() {
        if (marathonRankTTSMaker != null) {
            updateMyRankFragment(resMyRank, marathonRankTTSMaker.getPace());
        }
    }

    /**
     * Restarts the timer so that only one runs. Every 30 seconds it checks the monitor against the
     * server thresholds under the monitor lock and sends one abusing report for each check that
     * trips. Most checks sit in their own try block, so one failing calculation does not stop the
     * rest.
     */
    private void startAbusingTimer() {
        stopAbusingTimer();
        if (abusingTimerHelper != null) {
            abusingTimerHelper.start(ABUSING_TIMER_PERIOD, ABUSING_TIMER_PERIOD, () -> {
                try {
                    synchronized (raceAbusing) {
                        // Reloads thresholds if the earlier load left the field null.
                        if (raceAbusingCheckObject == null) {
                            loadAbusingCheckValue();
                        }

                        raceAbusing.beginCheck();
                        raceAbusing.addRunningTime(ABUSING_TIMER_PERIOD);

                        // The last period's distance and steps are saved before this period's
                        // checks.
                        raceAbusing.setLastPeriodDistance(raceAbusing.getPeriodDistance());
                        raceAbusing.setLastPeriodSteps(raceAbusing.getPeriodSteps());
                        raceAbusing.setPeriodTime(ABUSING_TIMER_PERIOD);

                        try {
                            if (raceAbusing.getSpeed() <= raceAbusingCheckObject.getSectionSpeed()) {
                                reqAbusing(RaceAbusingEnum.GPS_SPEED.getType());
                            }

                        } catch (Exception e) {
                        }

                        // The repeat check runs before this period's stop check can increment the
                        // counter. For example, with repeat 3, after three stopped periods the
                        // fourth check reports the repeat, resets the count, and may then count 1
                        // again.
                        if (raceAbusing.getRunStopCount() >= raceAbusingCheckObject.getRunStopRepeat()) {
                            raceAbusing.resetRunStopCount();
                            reqAbusing(RaceAbusingEnum.GPS_RUN_STOP_REPEAT.getType());
                        }

                        // A period at or below the run-stop distance counts as a stop; any period
                        // above it resets the stop count.
                        if (raceAbusing.getPeriodDistance() <= raceAbusingCheckObject.getRunStop()) {
                            raceAbusing.increaseRunStopCount();
                            reqAbusing(RaceAbusingEnum.GPS_RUN_STOP.getType());
                        } else {
                            // 러닝이 제대로 된 경우 count 값은 리셋
                            raceAbusing.resetRunStopCount();
                        }

                        try {
                            // Period steps times 60,000 / 30,000 gives steps per minute; for
                            // example, 90 steps in a period is 180 per minute.
                            if ((raceAbusing.getPeriodSteps() * 60 * 1000) / ABUSING_TIMER_PERIOD >= raceAbusingCheckObject.getCadence()) {
                                reqAbusing(RaceAbusingEnum.GPS_CADENCE.getType());
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Period distance divided by period steps is the length of one step;
                            // for example, 90 m over 120 steps is 0.75.
                            if (raceAbusing.getPeriodDistance() / raceAbusing.getPeriodSteps() >= raceAbusingCheckObject.getStepLength()) {
                                reqAbusing(RaceAbusingEnum.GPS_STEP_LENGTH.getType());
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Flags too few total steps for the total distance, measured against
                            // the distance times the allowed steps-per-distance factor.
                            if (raceAbusing.getTotalSteps() < (raceAbusing.getTotalDistance() * raceAbusingCheckObject.getStepCountDistance())) {
                                reqAbusing(RaceAbusingEnum.STEP_COUNT_DISTANCE.getType());
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Compares this period's steps with the average per check; for
                            // example, 1,000 total steps over 5 checks averages 200, so 300 in
                            // this period gives a ratio of 1.5.
                            if ((raceAbusing.getPeriodSteps() / ((float) raceAbusing.getTotalSteps() / raceAbusing.getCheckCount())) > raceAbusingCheckObject.getStepCountAvg()) {
                                reqAbusing(RaceAbusingEnum.STEP_COUNT_AVG.getType());
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Average speed is the speed sum divided by its sample count; the same
                            // value is checked against the maximum below.
                            if ((raceAbusing.getSpeed() / raceAbusing.getSpeedCount()) < raceAbusingCheckObject.getSpeedAvgMin()) {
                                reqAbusing(RaceAbusingEnum.PACE_AVG_MIN.getType());
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if ((raceAbusing.getSpeed() / raceAbusing.getSpeedCount()) > raceAbusingCheckObject.getSpeedAvgMax()) {
                                reqAbusing(RaceAbusingEnum.PACE_AVG_MAX.getType());
                            }
                        } catch (Exception e) {
                        }

                        // Heart-rate checks run only when the run uses a watch. A value of -1
                        // means no heart-rate data and skips that check.
                        if (useWatch) {
                            int heartRateAvg = raceAbusing.getHeartRateAvg();
                            if (heartRateAvg > -1) {
                                if (heartRateAvg <= raceAbusingCheckObject.getHeartRateAvg()) {
                                    // 평균 심박 수
                                    reqAbusing(RaceAbusingEnum.HEART_RATE_AVG.getType());
                                }
                            }

                            int heartRateMax = raceAbusing.getHeartRateMax();
                            if (heartRateMax > -1) {
                                if (heartRateMax <= raceAbusingCheckObject.getHeartRateMax()) {
                                    // 최대 심박 수
                                    reqAbusing(RaceAbusingEnum.HEART_RATE_MAX.getType());
                                }
                            }

                            //심박 데이터 입력 대기
                            long nowTime = mAppData.getCurrentTime();
                            // If no heart-rate time was recorded within the waiting seconds, a
                            // band-connect report is sent. The stored time is then set to now, so
                            // the report repeats at most once per waiting window.
                            if (nowTime - raceAbusing.getLastHeartRateTime() >= raceAbusingCheckObject.getHeartRateWaitingTime() * 1000) {
                                raceAbusing.setLastHeartRateTime(nowTime);
                                //밴드 연동 여부
                                reqAbusing(RaceAbusingEnum.BAND_CONNECT.getType());
                            }
                        }

                        // Closes the check opened by beginCheck.
                        raceAbusing.endCheck();
                    }
                } catch (Exception e) {
                    DebugLog.error("Abusing exc : " + TimeUtil.getStackTrace(e));
                }
            });
        }
    }

    private void stopAbusingTimer() {
        if (abusingTimerHelper != null) {
            abusingTimerHelper.stop();
        }
    }

    /**
     * Sends the abusing type with an empty detail string and ignores the result.
     */
    private void reqAbusing(int type) {
        MarathonApiClient.getInstance(getContext()).sendAbusing(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(),
                raceCompetitionObject.getCompetitionID(),
                type, "",
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                        }
                    }
                });
    }

    /**
     * Shows failure popup 76 when a popup manager exists.
     */
    private void showAPIResponseFailInfo() {
        if (popupManager != null) {
            popupManager.createDialog(76, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                }
            })
                    .show();
        }
    }

    private void reqCheerUpSetting() {
        // Maps the dialog index to the value sent: 0 becomes 1, 1 becomes 2, and 2 becomes 0.
        int type = cheerUpAlarmType == 2 ? 0 : cheerUpAlarmType + 1;

        MarathonApiClient.getInstance(getContext()).setCheerUp(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionID,
                type,
                new Callback<ResCheerUpSetting>() {
                    @Override
                    public void onFailure(Call<ResCheerUpSetting> call, Throwable t) {
                        // DO Noting
                    }

                    @Override
                    public void onResponse(Call<ResCheerUpSetting> call, Response<ResCheerUpSetting> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                        }
                    }
                });
    }

    /**
     * Sends the SOS request for the competition and ignores the result.
     */
    private void reqRunnerEmergency() {
        MarathonApiClient.getInstance(getContext()).sendRunnerEmergency(user.getUid(), user.getAccessToken(), user.getLSeq(),
                competitionID,
                new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            int resultCode = response.body().Result;
                        }
                    }
                });
    }

    private void playCheerUpMsg(MarathonCheerUpData cheerUpData) {
        int msgType = cheerUpData.getCheerUpInfo().getMsgType();
        DebugLog.log("#### MARATHON_CHEER_UP_PUSH : playCheerUpMsg>msgType =" + msgType);
        // Message type 3 plays a fixed phrase naming the sender along with the attached sound;
        // type 2 speaks the user's own message and other types speak the preset message, and empty
        // text is not spoken.
        if (msgType == 3) {
            String text = String.format("%s님의 응원 메시지", cheerUpData.getCheerUpInfo().getFromNick());
            DebugLog.log("#### MARATHON_CHEER_UP_PUSH : ttsText =" + text);
            stepPlayer.playCheerUp(text, cheerUpData.getCheerUpInfo().getSound());
        } else {
            String message = null;
            MarathonCheerUpData.CheerUpInfo cheerUpInfo = cheerUpData.getCheerUpInfo();
            if (msgType == 2) {
                message = cheerUpInfo.getUserMsg();
            } else {
                message = cheerUpInfo.getMsg();
            }
            DebugLog.log("#### MARATHON_CHEER_UP_PUSH : playCheerUpMsg>message =" + message);
            if (!StringUtil.isEmpty(message)) {
                playOnTTS(message);
            }
        }
    }

    /**
     * Standby is set in setData, TimerStart when the countdown dialog is shown, and Running when
     * the countdown ends or a started run resumes.
     */
    enum ERunningType {
        Standby,
        TimerStart,
        Running
    }
}
