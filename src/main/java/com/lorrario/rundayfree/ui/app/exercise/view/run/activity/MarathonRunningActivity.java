/*
 * Runs a timed online marathon race on top of the free-run screen. It reads the cached race info,
 * counts down to the official start, times the run, and reports progress, ranks and the finish to
 * the marathon server. A 200 ms background ticker owns the clocks: elapsedTime until the start and
 * runningTime after it. The ticker also moves the screen from Standby to TimerStart to Running,
 * and the time and location event handlers use those clocks to pace sync, rank and section
 * requests. Location events fill a RunStatistics window that a 30-second timer checks against
 * server thresholds under a shared lock. endExerciseCall tears everything down and sends the
 * finish record.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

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

import app.prefs.AppConfig;

import app.callback.TtsListener;

import app.dialog4.CountDownDialog;

import app.tts.MainThreadTimer;
import app.tts.MarathonTts;
import app.tts.RankAnnouncer;
import app.tts.TrainingVoiceGuide;

import app.dialog3.WaitingDialogFragment;
import app.version.ApiResponse;
import app.exercise.ui.GoogleMapFragment;
import app.exercise.ui.LockableFragment;
import app.exercise.ui.MarathonRankListener;
import app.exercise.ui.MarathonSectionFragment;
import data.VoiceTypes;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.RunningStartEvent;
import com.lorrario.rundayfree.common.eventbus.StepEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.data.RaceObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpSetting;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMyRank;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRankSync;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceAbusingCheckObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.marathon.model.RaceAbusingEnum;
import com.lorrario.rundayfree.ui.app.marathon.model.RunRecord;
import com.lorrario.rundayfree.ui.app.marathon.model.RunStatistics;
import com.lorrario.rundayfree.ui.app.marathon.model.RunnerProfile;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonReadyActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.MarathonCheerUpData;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.MarathonReadyCountData;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

import event.EventSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MarathonRunningActivity extends FreeRunActivity implements TtsListener {
    /**
     * Intent actions for the runtime receiver. Both are registered in registerReceiver and matched
     * in onReceive, and MARATHON_PUSH_DATA is the extra key that holds the parcelable payload for
     * either action.
     */
    public static final String MARATHON_READY_COUNT_PUSH = "marathon_ready_count_push";
    public static final String MARATHON_CHEER_UP_PUSH = "marathon_cheer_up_push";
    public static final String MARATHON_PUSH_DATA = "marathon_push_data";
    public static final String EXTRA_MARATHON_ID = "extra_marathon_id";
    public static final String EXTRA_COMPETITION_ID = "extra_competition_id";
    public static final String EXTRA_USE_WATCH = "extra_use_watch";
    public static final String EXTRA_APP_RACE_FINISH_SUCCESS = "extra_app_race_finish_success";
    public static final String EXTRA_YOUTUBE_URL = "extra_youtube_url";
    /**
     * Lead time in milliseconds before the official start at which the waiting dialog gives way to
     * the start countdown: 60100 without a YouTube URL and 10100 with one. reqMarathonInfo copies
     * the chosen value into remainMinWaitingTime before syncTime runs.
     */
    final long REMAIN_MIN_TIME_NONE_YOUTUBE = 60100;
    final long REMAIN_MIN_TIME_YOUTUBE = 10100;
    /**
     * Asset paths for the voice and TTS tables. initMarathonTrainingFile overwrites both static
     * fields using the competition's file name, so the {0} pattern here is only a starting value.
     */
    public static String MARATHON_VOICE_JSON_FILE_NAME = "json/Marathon_DataTable_{0}.json";
    public static String MARATHON_TTS_JSON_FILE_NAME = "json/Marathon_TTS_DataTable.json";
    /**
     * The -1 starting values of runningSyncRequestIndex and topRankingRequestIndex never equal a
     * computed bucket index, which is zero or more, so the first bucket always fires a request.
     * offset is a time correction in milliseconds added to every start-time comparison.
     */
    int myUserID, marathonID, competitionID, offset, runningSyncRequestIndex = -1, runningSyncPeriodTime = 10, topRankingRequestIndex = -1;
    int periodStartPoint = 500, runningSyncStartOffset = 0, prevMyDistance = 0, attendNum;
    int periodDistanceMyRank, periodDistanceRankSync;
    /**
     * Chosen from the two REMAIN constants. syncTime and the ticker compare elapsedTime against it
     * to choose between the waiting dialog and the countdown.
     */
    long remainMinWaitingTime;
    /**
     * The ticker runs on an executor thread, so every view update it causes is posted through this
     * main-looper handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Dialog noConnectedNetworkDialog, noLocationServiceDialog;
    RankAnnouncer marathonRankTTSMaker;
    ResMyRank resMyRank;
    MarathonReadyCountData.MessageData pushData;
    /**
     * marathonTimeOver latches once the run reaches the race end time, so the ticker ends the run
     * only once. The flag is also sent in the result bundle.
     */
    boolean useWatch, marathonTimeOver;
    boolean isReceiverRegistered;
    RaceAbusingCheckObject raceAbusingCheckObject;
    Date userStartTime;
    String youtubeUrl;
    PlayerProfileInfoObject playerProfileInfoObject;
    /**
     * raceObjects is rebuilt with a single element for each sync. lastRaceData holds the newest
     * location sample and is nulled after each sync, so a sync only goes out when a new sample has
     * arrived since the previous one.
     */
    CopyOnWriteArrayList<RaceObject> raceObjects;
    RaceObject lastRaceData;
    /**
     * Handle and executor of the 200 ms ticker started in syncTime. cancelTimer cancels the future
     * and then shuts down the executor.
     */
    ScheduledFuture<?> scheduledFuture;
    ScheduledExecutorService service;
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * reqSectionInfoInterval is a whole number of kilometres between section reports, set from the
     * race distance. timerCounterCurTime is the countdown remaining in milliseconds, which the
     * ticker decreases while in TimerStart.
     */
    int reqSectionInfoInterval = 1, timerCounterCurTime;
    int myRankingRequestIndex = -1;
    /**
     * isStartEvent makes startEvent run only once. isBroadcasting comes from a preference; it
     * enables cheer-up pushes and the cheer-up button, and it suppresses showCheerUpMsg.
     */
    boolean isStartEvent, isBroadcasting;
    /**
     * elapsedTime is the number of milliseconds left until the official start: positive before it,
     * zero or below after it. Its starting value of 9999 is positive, so serviceConnected does not
     * start the event before syncTime runs. elapsedRealTime is the ticker's last reading of
     * SystemClock.elapsedRealtime.
     */
    long elapsedTime = 9999L, elapsedRealTime = 0L;
    RunRecord appRaceFinishObject;
    /**
     * Length of one abuse-check window in milliseconds. The timer fires every 30 s, the same value
     * is added to the window's time, and it is used to turn step counts into steps per minute.
     */
    final int ABUSING_TIMER_PERIOD = 30 * 1000;
    RunStatistics raceAbusing;
    MainThreadTimer abusingTimerHelper;
    int cheerUpAlarmType;
    boolean appRaceFinishSuccess;
    boolean isAppStart = false;
    MarathonInfoObject marathonInfoObject;
    private WaitingDialogFragment marathonWaitingDialogFragment;
    RaceCompetitionObject raceCompetitionObject;
    Date startTime;
    private LinearLayout llCheerUp;

    /**
     * Current phase of the race screen. It decides whether the ticker counts runningTime or counts
     * down, and whether updateTime redraws the running clock.
     */
    ERunningType eRunningType;

    /**
     * Standby comes before any countdown, TimerStart lasts while the start countdown dialog counts
     * down, and Running begins once cancelCounter or startExercise starts the exercise.
     */
    enum ERunningType {
        Standby,//대기
        TimerStart,//출발대기
        Running,//달리기
    }

    /**
     * Turns the official start into elapsedTime, the milliseconds left until the start, and then
     * starts the ticker. Example with start 10:00:00, now 10:02:00 and offset 0: elapsedTime is
     * -120000. With start type 1 or a restore, runningTime becomes 120000, so the clock counts
     * from the official start. Otherwise runningTime is 0 and startTime and userStartTime move
     * forward to now, so the clock counts from joining. If the start is further away than
     * remainMinWaitingTime, the waiting dialog is shown instead.
     */
    private void syncTime(Date endTime) {
        elapsedTime = startTime.getTime() - mAppData.getElapsedTime() + offset;
        if (elapsedTime < 0) {
            if (marathonInfoObject.getStartType() == 1 || restore) {
                runningTime = Math.abs(elapsedTime);
                Logger.info("#### runningTime : " + runningTime);
            } else {
                runningTime = 0;
                startTime = new Date(startTime.getTime() - elapsedTime);
                userStartTime = startTime;
            }
            // For a fresh join of a start-type-1 race, startTime stays the official start while
            // userStartTime records the join moment (10:02:00 in the example). endExerciseCall
            // later subtracts the gap between the two from runningTime.
            if (!restore && marathonInfoObject.getStartType() == 1) {
                userStartTime = new Date(startTime.getTime() - elapsedTime);
            }
        } else if (elapsedTime > remainMinWaitingTime) {
            showWaitingDialog();
        }

        // Any earlier ticker is stopped first so two tickers never add delta to runningTime
        // together. elapsedRealTime is sampled just before scheduling, so the first tick, which
        // runs immediately, sees a delta near zero.
        cancelTimer();
        elapsedRealTime = SystemClock.elapsedRealtime();
        Runnable runnable = new Runnable() {

            private void updateTimeText() {
                updateTime(runningTime);
            }

            private void updateCountDownText() {
                updateCountDown();
            }

            private void showStartDialogLater() {
                showStartCountDownDialog();
            }

            @Override
            public void run() {
                // Each tick measures its own delta from the monotonic elapsedRealtime clock
                // instead of assuming 200 ms, so late ticks or wall-clock changes do not skew
                // either timer.
                long temp = SystemClock.elapsedRealtime();
                long delta = temp - elapsedRealTime;
                elapsedRealTime = temp;
                // Before the start, delta only shrinks elapsedTime. After the start, runningTime
                // grows only while Running, except for start type 1, where it always grows because
                // the clock runs from the official start.
                if (elapsedTime <= 0) {
                    if (eRunningType == ERunningType.Running || marathonInfoObject.getStartType() == 1) {
                        runningTime += delta;
                    }
                } else {
                    elapsedTime -= delta;
                }

                mainHandler.post(this::updateTimeText);
                if (eRunningType == ERunningType.TimerStart) {
                    // When the countdown finishes, the start voice cue is skipped on a restore,
                    // and cancelCounter switches to Running and starts the exercise.
                    if (timerCounterCurTime <= 0) {
                        if (!restore) {
                            TrainingVoiceGuide.getInstance(getContext()).onDistanceUpdate(0);
                        }
                        cancelCounter();
                    } else {
                        // Beeps when the countdown crosses a whole-second boundary into the last
                        // three seconds. Example: going from 3100 ms with a delta of 200,
                        // prevSecond is 3 and curSecond is 2, so the sound plays. Going from 2900
                        // to 2700, both are 2 and no sound plays. This gives one beep each on
                        // entering seconds 2, 1 and 0.
                        int prevSecond = timerCounterCurTime / 1000;
                        int curSecond = (int) (timerCounterCurTime - delta) / 1000;
                        boolean isCountDownSound = ((prevSecond - curSecond) > 0);
                        timerCounterCurTime -= delta;
                        if (curSecond < 3 && curSecond >= 0 && isCountDownSound) {
                            countDownSound();
                        }

                        mainHandler.post(this::updateCountDownText);
                    }

                    // While more than three seconds remain, paused music is resumed whenever the
                    // voice player is not idle. Inside the last three seconds it is left alone.
                    if (stepPlayer != null && !stepPlayer.isVoiceIdle() && timerCounterCurTime > 3000) {
                        stepPlayer.resumeMusicIfPaused();
                    }

                    // Still before the official start: once within remainMinWaitingTime, the
                    // waiting dialog is dismissed. The start countdown is then posted if neither a
                    // started run nor a start dialog exists yet.
                    if (elapsedTime > 0) {
                        if (elapsedTime <= remainMinWaitingTime) {
                            dismissWaitingDialog();
                            if (!runningStart && startDialog == null) {
                                mainHandler.post(this::showStartDialogLater);
                            }
                        }

                        // onTimeUpdate receives the seconds already elapsed in the final window.
                        // With a YouTube URL and 7000 ms left it gets 10 - 7 = 3. Without one and
                        // with 45000 ms left it gets 60 - 45 = 15.
                        if (!TextUtil.isNullOrEmpty(youtubeUrl)) {
                            TrainingVoiceGuide.getInstance(getContext()).onTimeUpdate(10 - (timerCounterCurTime / 1000));
                        } else {
                            TrainingVoiceGuide.getInstance(getContext()).onTimeUpdate(60 - (timerCounterCurTime / 1000));
                        }
                    }
                }

                // When the official start plus runningTime reaches the race end time, the run is
                // flagged as a time-over and ended once, on the main thread.
                if (!marathonTimeOver && (startTime.getTime() + runningTime) >= endTime.getTime()) {
                    marathonTimeOver = true;
                    mainHandler.post(() -> endExerciseCall());
                }
            }
        };
        // A single-thread scheduler runs the tick every 200 ms, starting immediately. Because the
        // tick runs off the main thread, its view work goes through mainHandler.
        service = Executors.newSingleThreadScheduledExecutor();
        scheduledFuture = service.scheduleAtFixedRate(runnable, 0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts training once the service is bound. The mBound and isStartEvent guards make it run on
     * the first call made while bound, from either startExercise or serviceConnected; later calls
     * do nothing. It starts the player, notifies the service, and starts step counting and the 30
     * s abuse checks.
     */
    private void startEvent() {
        if (mBound && !isStartEvent) {
            isStartEvent = true;
            DebugLogger.debug("startEvent");
            stepPlayer.onTrainingStart();
            reqNotiTrainingStart();
            startStepCounter();
            startAbusingTimer();
        }
    }

    /**
     * Sends only the newest location sample, reusing raceObjects as a one-element list, and then
     * drops that sample. The next period therefore sends nothing unless getEvent has produced a
     * new sample.
     */
    private void reqRunningSync() {
        if (lastRaceData != null) {
            raceObjects.clear();
            raceObjects.add(lastRaceData);
            MarathonApiClient.getApi(getContext()).requestRunningSync(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), raceObjects, new Callback<ApiResponse>() {

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful()) {
                        int result = response.body().Result;
                    }

                }
            });
            lastRaceData = null;
        }
    }

    private void startMarathonRun() {
        // A restored run that is already past the start resumes the exercise at once with location
        // tracking on. Otherwise, if RunningStartEvent has not marked the run as started, the
        // start countdown dialog is shown.
        if (restore && elapsedTime <= 0) {
            updateLocationRunState(true);
            DebugLogger.debug("initGPS startExercise11");
            startExercise();
        } else if (!runningStart) {
            showStartCountDownDialog();
        }
    }

    private void stopAbusingTimer() {
        if (abusingTimerHelper != null) {
            abusingTimerHelper.cancel();
        }
    }

    /**
     * Returns true on the first response, when no earlier rank is stored, or when the gender rank
     * differs from the stored one. A null newData with a stored rank gives false. It must be
     * called before resMyRank is replaced.
     */
    private boolean isGenderRankChanged(ResMyRank newData) {
        //최초 sync rank 획득 요청 처리
        if (resMyRank == null) {
            return true;
        } else if (newData != null) {
            return (resMyRank.getGenderRank() != newData.getGenderRank());
        }
        return false;
    }

    /**
     * Forwards the rank and gap to each pager fragment that implements MarathonRankListener and
     * already has a view. Fragments without a view are skipped, unlike in updateMyInfoFragment,
     * which forwards regardless of the view.
     */
    private void updateMyRankFragment(ResMyRank newData, double gap) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment fragment = (LockableFragment) cFragmentPagerAdapter.getItem(i);
                if (fragment.getView() != null && fragment instanceof MarathonRankListener) {
                    ((MarathonRankListener) fragment).onRankLoaded(newData, gap);
                }
            }
        }
    }

    private void updateMyInfoFragment(PlayerProfileInfoObject data) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment fragment = (LockableFragment) cFragmentPagerAdapter.getItem(i);
                if (fragment instanceof MarathonRankListener) {
                    ((MarathonRankListener) fragment).onProfileLoaded(data);
                }
            }
        }
    }

    /**
     * Registers the receiver for both push actions. isReceiverRegistered lets
     * unregisterBroadcastReceiver unregister at most once per registration.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MARATHON_READY_COUNT_PUSH);
        filter.addAction(MARATHON_CHEER_UP_PUSH);
        // From Android 14 (targetSdk 34) a receiver registered at run time must say whether other apps may reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(broadcastReceiver, filter);
        isReceiverRegistered = true;
    }

    private void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null && isReceiverRegistered) {
            isReceiverRegistered = false;
            unregisterReceiver(broadcastReceiver);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case MARATHON_READY_COUNT_PUSH:
                    MarathonReadyCountData marathonPushData = intent.getParcelableExtra(MARATHON_PUSH_DATA);
                    if (marathonPushData == null) {
                        return;
                    }
                    //준비 카운트 수신 순서 비교 데이터
                    if (pushData != null && pushData.getReadyIndex() > marathonPushData.getMsgData().getReadyIndex()) {
                        return;
                    }

                    // The count is shown with thousands separators in the waiting dialog if one is
                    // open; the field keeps the count either way.
                    attendNum = marathonPushData.getMsgData().getReadyCount();
                    if (marathonWaitingDialogFragment != null) {
                        marathonWaitingDialogFragment.setAttendCount(TextUtil.formatNumberWithComma(attendNum + ""));
                    }
                    pushData = marathonPushData.getMsgData();
                    break;
                case MARATHON_CHEER_UP_PUSH:
                    DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : isBroadcasting =" + isBroadcasting);
                    // Cheer-up pushes are played only in broadcasting mode; otherwise they are
                    // ignored here.
                    if (isBroadcasting) {
                        MarathonCheerUpData marathonCheerUpPushData = intent.getParcelableExtra(MARATHON_PUSH_DATA);
                        DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : cheerUpData =" + marathonCheerUpPushData);
                        if (marathonCheerUpPushData != null) {
                            playCheerUpMsg(marathonCheerUpPushData);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Type 3 plays a sound preceded by a TTS line built from the sender's nickname. Type 2 speaks
     * the user's own message, and any other type speaks the default message. An empty message is
     * skipped.
     */
    private void playCheerUpMsg(MarathonCheerUpData marathonCheerUpPushData) {
        int msgType = marathonCheerUpPushData.getCheerUpInfo().getMsgType();
        DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : playCheerUpMsg>msgType =" + msgType);
        if (msgType == 3) {
            String ttsText = String.format("%s님의 응원 메시지", marathonCheerUpPushData.getCheerUpInfo().getFromNick());
            DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : ttsText =" + ttsText);
            stepPlayer.playMarathonCheer(ttsText, marathonCheerUpPushData.getCheerUpInfo().getSound());
        } else {
            String message;
            if (msgType == 2) {
                message = marathonCheerUpPushData.getCheerUpInfo().getUserMsg();
            } else {
                message = marathonCheerUpPushData.getCheerUpInfo().getMsg();
            }
            DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : playCheerUpMsg>message =" + message);
            if (!TextUtil.isNullOrEmpty(message)) {
                this.playOnTTS(message);
            }
        }
    }

    /**
     * Shows the SOS button. Tapping it opens a confirmation popup, and only the positive button
     * sends reqRunnerEmergency for this competition.
     */
    private void uiSos() {
        ImageView ivSOS = (ImageView) findViewById(R.id.ivSos);
        ivSOS.setVisibility(View.VISIBLE);
        ivSOS.setOnClickListener(view -> showSosDialog());
    }

    private void showSosDialog() {
        PopupManager popupManager = new PopupManager(getContext());
        popupManager.createDialog(1104, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                reqRunnerEmergency();
            }
        }).show();
    }

    private void reqRunnerEmergency() {
        MarathonApiClient.getApi(getContext()).requestRunnerEmergency(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionID, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    int result = response.body().Result;
                }
            }
        });
    }

    /**
     * The cheer-up button is wired once in initUI, and setCheerUpButton shows it only in
     * broadcasting mode.
     */
    private void uiCheerUp() {
        llCheerUp = (LinearLayout) findViewById(R.id.llCheerUp);
        llCheerUp.setOnClickListener(view -> showCheerUpSettingDialog());
        setCheerUpButton();
    }

    private void setCheerUpButton() {
        if (isBroadcasting) {
            llCheerUp.setVisibility(View.VISIBLE);
        } else {
            llCheerUp.setVisibility(View.GONE);
        }
    }

    /**
     * Single-choice list of three cheer-up options with the stored choice preselected. Picking a
     * different option stores it, sends it to the server and closes the dialog. Picking the
     * current option does nothing and leaves the dialog open.
     */
    private void showCheerUpSettingDialog() {
        CharSequence[] cheerUpTypeList = new CharSequence[]{
                AppUtilKt.getLocalizedText(context, 5539),
                AppUtilKt.getLocalizedText(context, 5540),
                AppUtilKt.getLocalizedText(context, 5541)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtilKt.getLocalizedText(context, 5538));
        builder.setSingleChoiceItems(cheerUpTypeList, cheerUpAlarmType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item != cheerUpAlarmType) {
                    cheerUpAlarmType = item;
                    pm.putInt("setting_pref", context.getString(R.string.setting_marathon_cheerup_type), cheerUpAlarmType);
                    reqCheerUpSetting();
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Every 30 s, folds the current window into the running totals and checks it against the
     * server thresholds, sending one reqAbusing for each rule that fails. It holds the raceAbusing
     * lock, which getEvent also takes while adding distance and steps, so the two never touch the
     * window at the same time. A rule whose arithmetic throws is skipped by its own catch; a
     * failure anywhere else is logged by the outer catch.
     */
    private void startAbusingTimer() {
        stopAbusingTimer();
        if (abusingTimerHelper != null) {
            abusingTimerHelper.schedule(ABUSING_TIMER_PERIOD, ABUSING_TIMER_PERIOD, () -> {
                try {
                    synchronized (raceAbusing) {
                        if (raceAbusingCheckObject == null) {
                            loadAbusingCheckValue();
                        }
                        //실행횟수
                        raceAbusing.incrementRunCount();
                        //운동시간
                        raceAbusing.addElapsedTime(ABUSING_TIMER_PERIOD);
                        //진행거리
                        raceAbusing.addDistance(raceAbusing.getMovingDistance());
                        //걸음수
                        raceAbusing.addCalories(raceAbusing.getStepCount());
                        // movingTime is set to the fixed window length rather than measured.
                        raceAbusing.setMovingTime(ABUSING_TIMER_PERIOD);

                        //구간 평균 속도
                        try {
                            // A window speed at or below sectionSpeed is reported.
                            if (raceAbusing.getMovingSpeed() <= raceAbusingCheckObject.getSectionSpeed()) {
                                reqAbusing(RaceAbusingEnum.GPS_SPEED.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //운동 중지 반복
                        if (raceAbusing.getPauseCount() >= raceAbusingCheckObject.getRunStopRepeat()) {
                            //이벤트 전송 후 초기화
                            raceAbusing.resetPauseCount();
                            reqAbusing(RaceAbusingEnum.GPS_RUN_STOP_REPEAT.getType());
                        }

                        //파라미터로 넘어온 거리 기준으로 결과 output
                        if (raceAbusing.getMovingDistance() <= raceAbusingCheckObject.getRunStop()) {
                            raceAbusing.incrementPauseCount();
                            reqAbusing(RaceAbusingEnum.GPS_RUN_STOP.getType());
                        } else {
                            //정지 구간이 아니면 정지 카운트 초기화
                            raceAbusing.resetPauseCount();
                        }

                        //케이던스
                        try {
                            // Steps per minute from a 30 s window: steps × 60000 / 30000, so 90
                            // steps gives 180. A value at or above the cadence threshold is
                            // reported.
                            if (((raceAbusing.getStepCount() * 60 * 1000) / ABUSING_TIMER_PERIOD) >= raceAbusingCheckObject.getCadence()) {
                                reqAbusing(RaceAbusingEnum.GPS_CADENCE.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //걸음당 평균 거리(보폭)
                        try {
                            // Metres per step in the window; a stride at or above stepLength is
                            // reported.
                            if ((raceAbusing.getMovingDistance() / raceAbusing.getStepCount()) >= raceAbusingCheckObject.getStepLength()) {
                                reqAbusing(RaceAbusingEnum.GPS_STEP_LENGTH.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //1km당 걸음수 기준 미달
                        try {
                            // Cumulative steps, kept in the calories total, below cumulative
                            // distance times stepCountDistance are reported: too few steps for the
                            // distance covered.
                            if (raceAbusing.getCalories() < (raceAbusing.getDistance() * raceAbusingCheckObject.getStepCountDistance())) {
                                reqAbusing(RaceAbusingEnum.STEP_COUNT_DISTANCE.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //1회당 걸음수 상한
                        try {
                            // Compares this window's steps with the average steps per window so
                            // far, which is cumulative steps divided by run count. A ratio above
                            // stepCountAvg is reported. Example: 200 steps now against 1000 steps
                            // over 10 windows gives a ratio of 2.
                            if ((raceAbusing.getStepCount() / ((float) raceAbusing.getCalories() / raceAbusing.getRunCount())) > raceAbusingCheckObject.getStepCountAvg()) {
                                reqAbusing(RaceAbusingEnum.STEP_COUNT_AVG.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //평균페이스기준최소
                        try {
                            // Ratio of window speed to average speed. A ratio below speedAvgMin is
                            // reported here, and one above speedAvgMax is reported by the next
                            // rule.
                            if ((raceAbusing.getMovingSpeed() / raceAbusing.getAverageSpeed()) < raceAbusingCheckObject.getSpeedAvgMin()) {
                                reqAbusing(RaceAbusingEnum.PACE_AVG_MIN.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //평균페이스기준초과
                        try {
                            if ((raceAbusing.getMovingSpeed() / raceAbusing.getAverageSpeed()) > raceAbusingCheckObject.getSpeedAvgMax()) {
                                reqAbusing(RaceAbusingEnum.PACE_AVG_MAX.getType());
                            }
                        } catch (Exception ignored) {
                        }

                        //심박센서 관련
                        if (useWatch) {
                            //심박데이터 평균값(HEART_RATE_AVG)
                            int avgHeartRate = raceAbusing.getAverageHeartRate();
                            // Watch-only rules. Heart-rate values of -1 are skipped, and an
                            // average or maximum at or below its threshold is reported.
                            if (avgHeartRate > -1 && avgHeartRate <= raceAbusingCheckObject.getHeartRateAvg()) {
                                reqAbusing(RaceAbusingEnum.HEART_RATE_AVG.getType());
                            }
                            //최대심박기준(HEART_RATE_MAX)
                            int maxHeartRate = raceAbusing.getMaxHeartRate();
                            if (maxHeartRate > -1 && maxHeartRate <= raceAbusingCheckObject.getHeartRateMax()) {
                                reqAbusing(RaceAbusingEnum.HEART_RATE_MAX.getType());
                            }
                            //심박센서 연결(BAND_CONNECT)
                            long now = mAppData.getElapsedTime();
                            // heartRateWaitingTime is in seconds, hence the * 1000 against the
                            // millisecond clock. The stored start time is moved to now, so
                            // BAND_CONNECT is reported once per waiting period.
                            if ((now - raceAbusing.getStartTime()) >= raceAbusingCheckObject.getHeartRateWaitingTime() * 1000) {
                                raceAbusing.setStartTime(now);
                                reqAbusing(RaceAbusingEnum.BAND_CONNECT.getType());
                            }
                        }

                        //어뷰징 instance first reset
                        raceAbusing.reset();
                    }
                } catch (Exception e) {
                    DebugLogger.error("Abusing exc : " + AppUtil.stackTraceToString(e));
                }
            });
        }
    }

    /**
     * Reports one rule code for this marathon and competition, with an empty extra string. The
     * reply does not change any local state.
     */
    private void reqAbusing(int abusing) {
        MarathonApiClient.getApi(getContext()).requestAbusingAuth(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), abusing, "", new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    int result = response.body().Result;
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If killAndRestart returns true, setup stops here. Otherwise the TTS listener is attached
        // and the voice guide is reset before reqMarathonInfo loads the voice tables and starts
        // the timers. The push receiver is registered last.
        if (killAndRestart())
            return;

        MarathonTts.getInstance(getContext()).setListener(this);
        TrainingVoiceGuide.getInstance(getContext()).reset();
        reqMarathonInfo();
        registerReceiver();
    }

    private void reqMarathonInfo() {
        // Everything below depends on the race info cached in preferences as JSON. If that info is
        // missing or parses to null, no ticker starts and no exercise row is created.
        String json = pm.getString("app_pref", getString(R.string.app_marathon_info), "");
        if (!TextUtil.isNullOrEmpty(json)) {
            ResMarathonInfo data = AppUtilKt.createGson().fromJson(json, ResMarathonInfo.class);
            if (data != null) {
                playerProfileInfoObject = data.getProfileInfo();
                marathonInfoObject = data.getMarathonInfo();
                raceCompetitionObject = data.getCompetition();
                goalDistance = marathonInfoObject.getDistance();
                marathonID = marathonInfoObject.getMarathonID();
                competitionID = raceCompetitionObject.getCompetitionID();


                // Kilometres between section reports, by race length: every 1 km up to 7 km, every
                // 2 km up to 10 km, every 5 km up to 21 km, and every 10 km for longer races. A
                // 42.195 km race therefore reports at 10, 20, 30 and 40 km and at the goal.
                int distance = (int) marathonInfoObject.getDistance();
                if (distance <= 3) {//3k
                    reqSectionInfoInterval = 1;
                } else if (distance <= 5) {//5k
                    reqSectionInfoInterval = 1;
                } else if (distance <= 7) {//7k
                    reqSectionInfoInterval = 1;
                } else if (distance <= 10) {//10k
                    reqSectionInfoInterval = 2;
                } else if (distance <= 21) {//hf
                    reqSectionInfoInterval = 5;
                } else {//ff
                    reqSectionInfoInterval = 10;
                }

                // A stored exercise row, as in a restored run, takes priority over the race's
                // official start, which keeps the clock the same across restarts.
                if (dbobject.exercise != null && dbobject.exercise.getStartTime() != null) {
                    startTime = dbobject.exercise.getStartTime();
                } else {
                    startTime = new Date(marathonInfoObject.getStartTime().getTime());
                }

                if (dbobject.exercise != null && dbobject.exercise.getUserStartTime() != null) {
                    userStartTime = dbobject.exercise.getUserStartTime();
                } else {
                    userStartTime = startTime;
                }

                // 마라톤 음성 파일을 로드합니다.
                initMarathonTrainingFile(data.getCompetition().getFileName(context), data.getMarathonInfo().getHostType());

                //Action bar 제목 텍스트 설정
                courseName = marathonInfoObject.getName();
                changeActionbarTitle(courseName);
                updateMyInfoFragment(playerProfileInfoObject);

                //시작시간 동기화
                remainMinWaitingTime = TextUtil.isNullOrEmpty(youtubeUrl) ? REMAIN_MIN_TIME_NONE_YOUTUBE : REMAIN_MIN_TIME_YOUTUBE;
                syncTime(marathonInfoObject.getEndTime());
                // countdownTime is measured from the official start, not from the startTime that
                // syncTime may have moved. Any value at or below 200 ms, including a start that
                // has already passed, becomes a 3000 ms countdown. showStartCountDownDialog
                // recomputes both values from elapsedTime.
                countdownTime = (int) (marathonInfoObject.getStartTime().getTime() - mAppData.getElapsedTime() + offset);
                if (countdownTime <= 200) {
                    countdownTime = 3000;
                }

                timerCounterCurTime = countdownTime;
                startMarathonRun();

                // The exercise row is created after syncTime, so its start time is the possibly
                // shifted startTime. A restored run keeps its existing row.
                if (!restore) {
                    createDB(startTime);
                }
            }
        }
    }

    @Override
    protected void setGoalValue() {
        goalTime = courseData.getGoalTime();
    }

    @Override
    protected void setRunInfo() {
        tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 5615));
        tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 5552));
    }

    @Override
    protected void updateExerciseActivity(double distance, double nowPace, double kcal, int step) {
        // Only the pace cell is redrawn here. A non-positive pace shows the placeholder instead of
        // a formatted value.
        String sPace = "-'--''";
        if (nowPace > 0) {
            sPace = LocationUtil.formatPaceOrSpeed(false, false, nowPace);
        }

        tvRunFree_Info2_Content01.setText(sPace);
    }

    @Override
    public void onBackPressedCallback() {
        super.onBackPressedCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Warns about a missing network first and checks GPS only when that warning is not raised
        // on this call. Each dialog is created at most once per activity, because its field is
        // never cleared. The positive button opens the matching system settings screen in a new
        // task.
        if (noConnectedNetworkDialog == null && !AppUtil.isNetworkConnected(getContext())) {
            noConnectedNetworkDialog = popupManager.createDialog(1157, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);
                }
            }, null);
            noConnectedNetworkDialog.show();
        } else if (noLocationServiceDialog == null && !((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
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

    // setViewPagerFragment 사이드바 메뉴를 설정한다.
    @Override
    protected void setViewPagerFragment() {
        cFragmentPagerAdapter.addFragment(MarathonSectionFragment.newInstance(this.getRunType(), this.getExerciseType()), AppUtilKt.getLocalizedText(this, 122), R.drawable.run_section);
        cFragmentPagerAdapter.addFragment(GoogleMapFragment.newInstance(), AppUtilKt.getLocalizedText(this, 123), R.drawable.run_map);
    }

    @Override
    public void setData() {
        super.setData();

        // Reads the race ids, watch use and YouTube URL from the intent. For a restore, it reloads
        // the user's newest exercise row together with its start times and stored locations.
        Intent intent = getIntent();
        if (intent != null) {
            marathonID = intent.getIntExtra(EXTRA_MARATHON_ID, -1);
            competitionID = intent.getIntExtra(EXTRA_COMPETITION_ID, -1);
            useWatch = intent.getBooleanExtra(EXTRA_USE_WATCH, false);
            youtubeUrl = intent.getStringExtra(EXTRA_YOUTUBE_URL);
        }

        if (restore) {
            List<Exercise> list = dbManager.getAllObjectExercise(user.getUserId());
            dbobject.exercise = list.get(list.size() - 1);
            startTime = dbobject.exercise.getStartTime();
            userStartTime = dbobject.exercise.getUserStartTime();
            restoreLocationList = dbManager.getAllLocationExerciseID(dbobject.exercise.getId());
        }

        // Defaults when the preferences are absent: 1 attendee, a 0 ms offset, 50 m and 100 m rank
        // buckets, a 500 m start point and a 10 s sync period.
        attendNum = pm.getInt("app_pref", context.getString(R.string.app_marathon_ready_count), 1);
        isBroadcasting = pm.getBoolean("app_pref", getString(R.string.app_marathon_visit_mode), false);
        offset = pm.getInt("app_pref", getString(R.string.app_marathon_time_offset), 0);
        periodDistanceMyRank = pm.getInt("app_pref", getString(R.string.app_period_distance_my_rank), 50);
        periodDistanceRankSync = pm.getInt("app_pref", getString(R.string.app_period_distance_rank_sync), 100);
        periodStartPoint = pm.getInt("app_pref", getString(R.string.app_period_start_point), 500);
        runningSyncPeriodTime = pm.getInt("app_pref", getString(R.string.app_period_sync_data), 10);
        // Staggers sync requests between users by up to 10 s using 10 % uid. For example, uid 4
        // gives 2 and any uid above 10 gives 10.
        runningSyncStartOffset = (int) (10L % user.getUid());
        eRunningType = ERunningType.Standby;
        Logger.info("#### runningSyncStartOffset : " + runningSyncStartOffset);
        raceObjects = new CopyOnWriteArrayList<>();
        //어뷰징 관련
        abusingTimerHelper = new MainThreadTimer();
        raceAbusing = new RunStatistics();
        loadAbusingCheckValue();
        cheerUpAlarmType = pm.getInt("setting_pref", context.getString(R.string.setting_marathon_cheerup_type), PlanReadySettingItemListView.EMarathonCheerUpAlarmType.ALL.ordinal());
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Locks the pager once after the first layout pass, then removes the listener so later
        // layouts do not lock it again.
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

    @Override
    protected void restoreExercise(Exercise exercise) {
        Logger.info("FreeRunning restoreExercise()");
        // Shows the give-up dialog if the player was paused, then restores the player clock to
        // runningTime before the base restore runs.
        if (stepPlayer.isPaused()) {
            showPauseDialog();
        }
        stepPlayer.restoreTime(runningTime);
        restoreExercise();
    }

    @Override
    protected void startRun() {
    }

    @Override
    protected void createDB() {
    }

    @Override
    protected void onDestroy() {
        // Tears down the ticker, receiver, service binding, voice listeners, step counter and
        // abuse timer. cancelTimer and stopAbusingTimer skip any part that was never created.
        super.onDestroy();
        cancelTimer();
        unregisterBroadcastReceiver();
        unbindService();
        TrainingVoiceGuide.getInstance(getContext()).setListener(null).reset();
        MarathonTts.getInstance(getContext()).setListener(null);
        stopStepCounter();
        stopAbusingTimer();
    }

    @Override
    @EventSubscriber
    public void getTime(TrainingEvent.TimeModel model) {
        super.getTime(model);
        // Cheer-up text messages are shown from the running time only outside broadcasting mode;
        // in broadcasting mode cheer-ups come from pushes instead.
        if (useCheerUp) {
            if (!isBroadcasting) {
                showCheerUpMsg(runningTime);
            }
        }

        // Syncs with the server once per runningSyncPeriodTime seconds of running time, shifted by
        // runningSyncStartOffset. Example with period 10 and offset 3: at 13 s, time is 10 and
        // curIndex is 1, so one request goes out. Repeat events within the same second match
        // runningSyncRequestIndex and are skipped. The first request announces the start with
        // userStartTime; later requests send location samples.
        int curIndex = ((int) runningTime / 1000 - runningSyncStartOffset) / runningSyncPeriodTime;
        int time = (int) runningTime / 1000 - runningSyncStartOffset;
        Logger.info("#### runningSync time : " + time + ", curIndex : " + curIndex);
        if (time > 0 && time % runningSyncPeriodTime == 0 && runningSyncRequestIndex != curIndex) {
            runningSyncRequestIndex = curIndex;
            //최초 요청은 APP_START_RACE를 호출한다.
            if (!isAppStart) {
                isAppStart = true;
                Logger.info("#### 111 reqAppStartRace");
                reqAppStartRace();
            } else {
                Logger.info("#### 111 reqRunningSync");
                reqRunningSync();
            }
        }

        // For start type 1, rank requests begin after periodStartPoint metres and fire each time
        // the distance enters a new bucket. Example with 500, 50 and 100: at 0.62 km, meter is
        // 120, giving my-rank bucket 2 and sync bucket 1.
        if (marathonInfoObject.getStartType() == 1) {
            int meter = (int) (totalDistance * 1000) - periodStartPoint;
            if (meter >= 0) {
                int myRank = meter / periodDistanceMyRank;
                int syncRank = meter / periodDistanceRankSync;
                if (myRank != myRankingRequestIndex) {
                    Logger.info("#### reqMyRank: " + myRank + ", dist: " + meter);
                    myRankingRequestIndex = myRank;
                    reqMyRank();
                }

                if (syncRank != topRankingRequestIndex) {
                    Logger.info("#### reqRankSync: " + syncRank + ", dist: " + meter);
                    topRankingRequestIndex = syncRank;
                    reqRankSync();
                }
            }
        }

        // Sends a section report when the whole kilometre count has advanced by
        // reqSectionInfoInterval since the last report. The report carries the wall time given by
        // startTime plus runningTime.
        int myDistance;
        myDistance = (int) totalDistance;
        if ((myDistance - prevMyDistance) >= reqSectionInfoInterval) {
            prevMyDistance = myDistance;
            reqRunnerSectionInfo(myDistance, AppUtil.formatUtc(new Date(startTime.getTime() + runningTime)), runningTime, (float) totalAvgPace);
        }

        // When the goal is reached, the goal itself is reported only if it is not a multiple of
        // the interval, since a whole multiple was already reported just above. Example: 10 km
        // with interval 2 is skipped, while 21.0975 km with interval 5 gives 21097 % 5000 = 2097
        // and is sent. The distance is then clamped and the run ends as an automatic finish.
        if (totalDistance >= goalDistance && goalDistance > 0) {
            //요구구간거리로 전체나누어지면 이미 sectionInfo를 요청했을수있으므로 동일한지 check한다.
            if (((int) (goalDistance * 1000)) % (reqSectionInfoInterval * 1000) != 0) {
                reqRunnerSectionInfo((float) goalDistance, AppUtil.formatUtc(new Date(startTime.getTime() + runningTime)), runningTime, (float) totalAvgPace);
            }
            totalDistance = goalDistance;

            autoEnd = true;
            endExerciseCall();
        }
    }

    /**
     * Fetches the runner's rank. On Result 30000 it updates the announcer and the fragments if the
     * announcer exists. On odd bucket indexes, a changed or first gender rank also triggers
     * reqRankSync. Only after that is resMyRank replaced, so the comparison sees the previous
     * value.
     */
    private void reqMyRank() {
        MarathonApiClient.getApi(getContext()).requestMyRank(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), new Callback<ResMyRank>() {
            @Override
            public void onFailure(Call<ResMyRank> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResMyRank> call, Response<ResMyRank> response) {
                if (response.isSuccessful()) {
                    ResMyRank rank = response.body();
                    if (rank.Result == 30000) {
                        if (marathonRankTTSMaker != null) {
                            marathonRankTTSMaker.setMyRank(rank);
                            updateMyRankFragment(rank, marathonRankTTSMaker.getGapToMe());
                        }
                        Logger.info("#### 11 reqMyRank :" + myRankingRequestIndex);
                        if (myRankingRequestIndex % 2 == 1) {
                            if (isGenderRankChanged(rank)) {
                                Logger.info("#### 22 reqMyRank - reqRankSync()");
                                reqRankSync();
                            }
                        }
                        resMyRank = rank;
                    }
                }
            }
        });
    }

    /**
     * On Result 30000, creates the rank announcer once from the first response's user id, the
     * profile gender and the goal, then queues its announcement. The text is split on double dots
     * into separate TTS items. The UI refresh is posted after the speech is queued and uses the
     * last stored resMyRank.
     */
    private void reqRankSync() {
        MarathonApiClient.getApi(getContext()).requestRankSync(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), new Callback<ResRankSync>() {

            @Override
            public void onFailure(Call<ResRankSync> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResRankSync> call, Response<ResRankSync> response) {
                if (response.isSuccessful()) {
                    ResRankSync rankSync = response.body();
                    if (rankSync.Result == 30000) {
                        myUserID = rankSync.getMyRank().getUserID();
                        if (marathonRankTTSMaker == null) {
                            marathonRankTTSMaker = new RankAnnouncer(getContext(), myUserID, playerProfileInfoObject.getGender(), (float) goalDistance);
                        }

                        String sound = marathonRankTTSMaker.buildAnnouncement(rankSync);

                        if (!TextUtil.isNullOrEmpty(sound)) {
                            DebugLogger.debug("#### 00 startMarathonSoundFeed : " + sound);
                            if (stepPlayer != null) {
                                DebugLogger.debug("#### 11 startMarathonSoundFeed : " + sound);
                                String[] split = sound.split("\\.\\.");
                                stepPlayer.playMarathonTtsList(split);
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

    private void updateRankUIState() {
        if (marathonRankTTSMaker != null) {
            updateMyRankFragment(resMyRank, marathonRankTTSMaker.getGapToMe());
        }
    }

    //러닝 정보 업데이트
    @EventSubscriber
    public void getEvent(LocationChangeEvent event) {
        // Handles each location update. With exercise data, it updates the totals, views, DB row
        // and per-kilometre section pace. Without it, only the fragment is refreshed, with speed
        // zeroed once paceResetTime has passed with no data. A new location is stored with its
        // cadence, and its distance and step deltas go into the abuse window and the next sync
        // sample.
        setGpsState(event.getLocationObj());
        if (dbobject != null) {
            Exercise exercise = dbobject.exercise;
            if (event.getExerciseObj() != null) {
                ExerciseObject eventData = event.getExerciseObj();

                lastUpdateRunningTime = runningTime;
                totalStep = getStepCount();
                totalDistance = eventData.getTotalDistance();
                totalCalorie = eventData.getTotalCalorie();
                nowPace = eventData.getNowPace();
                avgPace = eventData.getAvgPace();

                // Distance is clamped to the goal so the displays and the DB never exceed it.
                // getTime ends the run when the distance reaches the goal.
                if (totalDistance > goalDistance) {
                    totalDistance = goalDistance;
                }

                //현재 거리/칼로리/페이스 정보를 Fragment로 전송한다.
                updateExerciseActivity(totalDistance, nowPace, totalCalorie, totalStep);
                updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
                setUserData(totalDistance, totalCalorie, nowPace, avgPace);

                // Average pace in minutes per kilometre: (1000/60) divided by metres per second.
                // Example: 2 km in 600 s is 3.33 m/s, giving 5.0. With zero distance the division
                // does not give a finite number, so the value is forced to 0.
                double tempPace = 1000D / 60D;
                totalAvgPace = tempPace / ((totalDistance * 1000) / (runningTime / 1000));
                if (totalDistance <= 0) {
                    totalAvgPace = 0;
                }

                // DB에 데이터를 쓴다.
                ContentValue value = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, eventData.getLocationCount(), totalStep, RunEnum.CourseType.NONE.ordinal());
                dbManager.updateObject(exercise, exercise.getId(), value);

                //음성피드백 처리
                int currentSection = (int) totalDistance;
                if (currentSection != sectionIndex) {
                    sectionIndex = currentSection;
                    preSectionTime = runningTime;
                } else {
                    curSectionDistance = (sectionIndex == 0) ? totalDistance : totalDistance - sectionIndex;
                    curSectionTime = (sectionIndex == 0) ? runningTime : runningTime - preSectionTime;
                    if (curSectionDistance > 0.05f) {//50m이상이면 계산한다.
                        curSectionPace = curSectionTime / 1000f / 60f / curSectionDistance;
                    }
                }
            } else {
                double nowVelocity = nowPace;
                if ((runningTime - lastUpdateRunningTime) > (paceResetTime)) {
                    nowVelocity = 0;
                }
                updateExerciseFragment(totalDistance, nowVelocity, totalCalorie, totalStep);
            }

            // Fetched before the new location is added, so it is the previous stored point used
            // for the deltas below.
            Location l = dbManager.getLastLocationExerciseID(exercise);
            LocationObject locationObject = event.getLocationObj();
            if (locationObject != null) {
                if (locationObject.getNowLocation() != null) {
                    // A restore hands its stored locations to the location object once, and
                    // restoreLocationList is then cleared. The cadence baseline starts 100 points
                    // back, or at the first point for shorter lists.
                    if (restoreLocationList != null) {
                        locationObject.setRestoreList(restoreLocationList);
                        stepCount = AppUtil.getStepCountOneMinute(restoreLocationList);
                        if (restoreLocationList.size() > 0) {
                            if (restoreLocationList.size() > 100) {
                                beforeIndex = restoreLocationList.size() - 100;
                            }
                            if (beforeIndex < 0) {
                                beforeIndex = 0;
                            }
                            beforeRunningTime = restoreLocationList.get(beforeIndex).getRealExerciseTime();
                            beforeSteps = restoreLocationList.get(beforeIndex).getStepCount();
                            beforeCadence = restoreLocationList.get(beforeIndex).getCadence();
                        }
                    }
                    updateLocationFragment(totalDistance, locationObject);
                    restoreLocationList = null;

                    int cadence;
                    // Cadence is measured against a baseline point. Early in the run, before
                    // minGap and with under 60 points, the baseline is the first point. Otherwise
                    // it is the point at beforeIndex, which then advances by one per update so the
                    // baseline trails the newest point.
                    if (locationList.size() > 0 && beforeIndex < locationList.size()) {
                        if (runningTime < minGap && locationList.size() < 60) {
                            beforeRunningTime = locationList.get(0).getRealExerciseTime();
                            beforeSteps = locationList.get(0).getStepCount();
                            beforeCadence = locationList.get(0).getCadence();
                            cadence = AppUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                        } else {
                            beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
                            beforeSteps = locationList.get(beforeIndex).getStepCount();
                            beforeCadence = locationList.get(beforeIndex).getCadence();
                            cadence = AppUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                            beforeIndex++;
                        }
                    } else {
                        cadence = 0;
                    }

                    android.location.Location nowLocation = locationObject.getNowLocation();
                    Location location = createLocation(exercise, nowLocation, runningTime, totalDistance, 0, getStepCount(), cadence, locationObject.allLocation);
                    locationList.add(location);
                    dbManager.addObject(location);
                    float prevDistance;
                    int prevSteps;
                    // Deltas since the previous stored point, in kilometres and steps. The first
                    // point uses its own totals.
                    if (l != null) {
                        prevDistance = (float) (location.getRealDistance() - l.getRealDistance());
                        prevSteps = location.getStepCount() - l.getStepCount();
                    } else {
                        prevDistance = (float) location.getRealDistance();
                        prevSteps = location.getStepCount();
                    }


                    try {
                        // 어뷰징용 데이터 입력
                        synchronized (raceAbusing) {
                            if (raceAbusing != null) {
                                raceAbusing.addMovingDistance(prevDistance * 1000);
                                raceAbusing.addStepCount(prevSteps);
                            }
                        }
                    } catch (Exception e) {
                        DebugLogger.error(AppUtil.stackTraceToString(e));
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // Newest sample for the next reqRunningSync. It carries the deltas from the
                    // previous point and the wall time given by startTime plus runningTime.
                    lastRaceData = new RaceObject((float) location.getLattitude(), (float) nowLocation.getLongitude(), (float) nowLocation.getAltitude(), nowLocation.getAccuracy(), (float) totalAvgPace,
                            prevDistance, runningTime, new Date(startTime.getTime() + runningTime), prevSteps, (float) totalDistance, location.getStepCount(), location.getHeartBeatCount());
                }
            }
            // The voice guide receives the distance in metres.
            if (totalDistance > 0) {
                TrainingVoiceGuide.getInstance(getContext()).onDistanceUpdate((float) totalDistance * 1000);
            }
        }
    }

    private void reqReadyCancel() {
        // Cancels the entry from the waiting dialog. On Result 30000, the local exercise rows are
        // deleted and the ready screen opens; any other Result shows the failure popup.
        MarathonApiClient.getApi(getContext()).requestMarathonInfoFinal(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().Result == 30000) {
                        deleteDB();
                        moveReadyActivity();
                    } else {
                        showAPIResponseFailInfo();
                    }
                }
            }
        });
    }

    private void dismissWaitingDialog() {
        if (marathonWaitingDialogFragment != null) {
            marathonWaitingDialogFragment.dismissAllowingStateLoss();
            marathonWaitingDialogFragment = null;
        }
    }

    private void showWaitingDialog() {
        // The waiting dialog receives the YouTube URL and the shorter lead time. Its action button
        // cancels the entry through reqReadyCancel.
        marathonWaitingDialogFragment = WaitingDialogFragment.newInstance(youtubeUrl, REMAIN_MIN_TIME_YOUTUBE);
        marathonWaitingDialogFragment.setCallback(new WaitingDialogFragment.ActionCallback() {
            @Override
            public void onAction() {
                reqReadyCancel();
            }
        });
        marathonWaitingDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    private void deleteDB() {
        if (dbobject.exercise != null) {
            // Deletes the diary row before the exercise row that it points at.
            dbManager.deleteExerciseDialy(dbobject.exercise.getId());
            dbManager.deleteObject(dbobject.exercise, dbobject.exercise.getId());
        }
    }

    private void moveReadyActivity() {
        // Returns to the ready screen with the ids and the restore flag, and closes this screen.
        Intent intent = new Intent(getActivity(), MarathonReadyActivity.class);
        intent.putExtra("extra_marathon_id", marathonInfoObject.getMarathonID());
        intent.putExtra("extra_competition_id", raceCompetitionObject.getCompetitionID());
        intent.putExtra("extra_is_restore", restore);

        startActivity(intent);
        finish();
    }

    private void showAPIResponseFailInfo() {
        if (popupManager != null) {
            popupManager.createDialog(76, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                }
            }).show();
        }
    }

    private void reqAppStartRace() {
        // First sync call of the run; it sends the user's start time in UTC.
        MarathonApiClient.getApi(getContext()).requestAppStartRace(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), AppUtil.formatUtc(userStartTime), new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    int result = response.body().Result;
                }
            }
        });
    }

    @Override
    protected void serviceConnected() {
        //서버기준 러닝시작요청
        if (elapsedTime <= 0) {
            Logger.info("################# serviceConnection -> startEvent");
            startEvent();
        }
        super.serviceConnected();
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
    protected ArrayList<String> getEndVoiceFiles(boolean autoEnd, boolean option) {
        // Only an automatic finish plays an end voice; a manual end gets an empty list.
        ArrayList<String> list = new ArrayList<>();
        String defaultName = VoiceTypes.EndVoiceType.MARATHON.getFileName();
        if (autoEnd) {
            list.add(AppConfig.getLanguageFilePath(getMarathonEndVoice(defaultName)));
        }
        return list;
    }

    // 트레이닝 데이터에 음성 ID가 있으면 그 이름을 종료 음성 파일명으로 사용한다.
    private String getMarathonEndVoice(String defaultName) {
        // Uses the first finish entry's M_ID1 as the file name, so 123 gives 123.m4a. A null list,
        // a null entry or any exception, such as one from an empty list, keeps defaultName.
        try {
            List<Training> list = TrainingVoiceGuide.getInstance(getContext()).getFinishList();
            Training training;
            String voiceName;
            if (list != null && (training = list.get(0)) != null) {
                voiceName = String.valueOf(training.getM_ID1());
            } else {
                voiceName = "";
            }
            if (!voiceName.isEmpty()) {
                defaultName = voiceName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultName + ".m4a";
    }

    @Override
    protected VoiceTypes.StartVoiceType getStartVoiceType() {
        return VoiceTypes.StartVoiceType.MARATHON;
    }

    @Override
    @EventSubscriber
    public void getGpsEvent(GpsStatusObject object) {
        super.getGpsEvent(object);
    }

    @Override
    @EventSubscriber
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    @EventSubscriber
    public void getStep(StepEvent event) {
        // Takes the steps from the event, replaced by getStepCount() for step courses.
        totalStep = event.getSteps();
        Logger.debug("marathon getStepCount Steps : " + totalStep);
        if (courseType == RunEnum.CourseType.STEPS.ordinal()) {
            totalStep = getStepCount();
        }
    }

    @EventSubscriber
    public void getEvent(RunningStartEvent event) {
        // Marks whether the run has started. startMarathonRun and the ticker check this flag
        // before showing the countdown.
        this.runningStart = event.isRunningStart();
    }

    private void createDB(Date date) {
        Exercise exercise = createExercise(date);
        createExerciseDiary(exercise);
    }

    protected Exercise createExercise(Date date) {
        // Builds and saves the exercise row and makes it dbobject.exercise for later updates. UUTC
        // joins the device id and the current milliseconds with @. Shoes are linked only when
        // their id is positive.
        Exercise exercise = new Exercise();

        exercise.setUser(user);
        exercise.setPlanId(planId);
        exercise.setCourseIndex(courseId);
        exercise.setTargetId(marathonInfoObject.getMarathonID());
        exercise.setExerciseType(RunEnum.ExerciseType.OUTDOOR.getValue());
        exercise.setCourseName(courseName);
        exercise.setUUTC(RundayUtil.getDeviceUuid(this) + "@" + System.currentTimeMillis());
        exercise.setStartTime(date);
        exercise.setUserStartTime(userStartTime);

        Shoes shoes = ShoesManager.getUsedShoes(this);
        if (shoes != null && shoes.getShoesId() > 0) {
            exercise.setShoesId(shoes.getShoesId());
            exercise.setShoesUutc(shoes.getUutc());
        }

        dbobject.exercise = exercise;
        dbManager.addObject(exercise);
        return exercise;
    }

    private void createExerciseDiary(Exercise exercise) {
        // The diary row copies the exercise id and shoes id, so it is created only after the
        // exercise row has been added.
        if (exercise != null) {
            // 운용 정보 저장
            ExerciseDialy eDiary = new ExerciseDialy();
            eDiary.setExerciseId(exercise.getId());
            eDiary.setShoesId(exercise.getShoesId());
            dbManager.addObject(eDiary);
        }
    }

    @Override
    protected void startExercise() {
        // Moves to Running before startEvent, so the ticker counts runningTime from its next tick.
        eRunningType = ERunningType.Running;
        startEvent();
    }

    private void reqRunnerSectionInfo(final float sectionInfo, final String utc, final long runningTime, final float averagePace) {
        // Reports one section: distance in kilometres, wall time in UTC, running time in
        // milliseconds and average pace.
        MarathonApiClient.getApi(getContext()).requestSectionInfo(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonInfoObject.getMarathonID(), raceCompetitionObject.getCompetitionID(), sectionInfo, utc, runningTime, averagePace, new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            }
        });
    }

    @Override
    protected void endExerciseCall() {
        // Ends the run in this order: stops tracking, the player, the service, the abuse timer and
        // the ticker; detaches the voice listeners; flushes the last unsent sample; clears the
        // cached race preferences; completes the exercise row and the user's last-run date; plays
        // the end voice; and sends the finish record.
        updateLocationRunState(false);
        // 모든 작업에서 공통적으로 처리되야 하는 부분을 처리한다.
        releaseStepPlayer();
        unbindService();
        stopAbusingTimer();
        cancelTimer();
        TrainingVoiceGuide.getInstance(getContext()).setListener(null);
        MarathonTts.getInstance(getContext()).setListener(null);

        if (lastRaceData != null) {
            reqRunningSync();
        }

        // Clearing the cached race info means reqMarathonInfo finds nothing if this screen is
        // opened again.
        pm.removePref("app_pref", getString(R.string.app_marathon_visit_mode));
        pm.removePref("app_pref", getString(R.string.app_marathon_info));
        long tempRunningTime = runningTime;
        long endTime = startTime.getTime() + tempRunningTime;
        int stepCount = getStepCount();

        // DB에 운동의 정보를 기록한다. 1. 뛰었는 기록을 저장한다.
        ContentValue value = new ContentValue();
        value.put("isCompleteExercise", true);
        value.put("runningTime", tempRunningTime);
        value.put("endTime", new Date(endTime));
        value.put("goalDistance", goalDistance);
        value.put("stepCount", stepCount);
        dbManager.updateObject(this.dbobject.exercise, this.dbobject.exercise.getId(), value);

        // DB에 유저의 정보를 기록한다.
        ContentValue cValue = new ContentValue();
        cValue.put("lastRunDate", new Date(mAppData.getElapsedTime()));
        dbManager.updateObject(user, user.getId(), cValue);
        playEndVoice(autoEnd, false);

        // Result type is 3 for an automatic finish and 5 otherwise. Duration is runningTime minus
        // the delay between the official start and joining. Example: joining 120000 ms late with a
        // runningTime of 1800000 gives 1680000. When the two starts are equal, the duration is the
        // whole runningTime.
        int resultType = autoEnd ? 3 : 5;
        appRaceFinishObject = new RunRecord(
                marathonInfoObject.getMarathonID(),
                raceCompetitionObject.getCompetitionID(),
                resultType,
                (float) totalAvgPace,
                stepCount,
                (int) totalCalorie,
                (float) totalDistance,
                AppUtil.formatUtc(new Date(userStartTime.getTime())),
                AppUtil.formatUtc(new Date(startTime.getTime() + runningTime)),
                runningTime - (userStartTime.getTime() - startTime.getTime()));

        reqAppRaceFinish(appRaceFinishObject);
    }

    private void reqAppRaceFinish(RunRecord runRecord) {
        // Whatever the outcome, reqNotiTrainingStop receives the result bundle.
        // appRaceFinishSuccess becomes true only for Result 30000, so a failed call reports false.
        MarathonApiClient.getApi(getContext()).requestAppRaceFinish(user.getUid(), user.getAccessToken(), user.getLSeq(), runRecord.getId(), runRecord.getRank(), runRecord.getScore(), runRecord.getDistance(), runRecord.getDuration(), runRecord.getPace(), runRecord.getAverageSpeed(), runRecord.getName(), runRecord.getMemo(), runRecord.getTimestamp(), new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                reqNotiTrainingStop(createResultBundle());
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    int result = response.body().Result;
                    if (result == 30000) {
                        appRaceFinishSuccess = true;
                    }
                }
                reqNotiTrainingStop(createResultBundle());
            }
        });
    }

    private Bundle createResultBundle() {
        // Result bundle for the stop notification. It is built after the finish call returns, so
        // it carries that call's success flag and the finish record.
        Bundle bundle = new Bundle();
        bundle.putInt("id", dbobject.exercise.getId());
        bundle.putInt("courseId", courseId);
        bundle.putInt("planId", planId);
        bundle.putInt("targetID", marathonInfoObject.getMarathonID());
        bundle.putInt("exerciseType", dbobject.exercise.getExerciseType());
        bundle.putBoolean("restore", restore);
        bundle.putBoolean("renew", renew);
        bundle.putBoolean("autoEnd", autoEnd);
        bundle.putBoolean("marathonTimeOver", marathonTimeOver);
        bundle.putParcelable("appRaceFinish", appRaceFinishObject);
        bundle.putInt("marathonStartType", marathonInfoObject.getStartType());
        bundle.putBoolean(EXTRA_APP_RACE_FINISH_SUCCESS, appRaceFinishSuccess);

        return bundle;
    }

    private void cancelTimer() {
        // Cancels the future without interrupting a tick that is running, then shuts down the
        // executor. Either part that was never created is skipped.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        if (service != null) {
            service.shutdownNow();
            service.shutdown();
        }
    }

    private void cancelCounter() {
        // Called from the ticker when the countdown ends. It closes the dialog, enters Running
        // with location tracking on, and starts the exercise.
        dismissStartDialog();
        isCounting = false;
        eRunningType = ERunningType.Running;
        updateLocationRunState(true);

        DebugLogger.debug("initGPS startExercise22");
        startExercise();
    }

    @Override
    protected void showStartCountDownDialog() {
        // The countdown covers the whole time until the official start, or 3000 ms once the start
        // has passed. The ticker then counts timerCounterCurTime down while in TimerStart. An
        // existing dialog is reused.
        countdownTime = (elapsedTime <= 0) ? 3000 : (int) elapsedTime;
        timerCounterCurTime = countdownTime;
        eRunningType = ERunningType.TimerStart;

        if (startDialog == null) {
            startDialog = new CountDownDialog(this, R.style.NoActionBarTheme);
        }

        startDialog.setTitleText(AppUtilKt.getLocalizedText(this, 5902));
        startDialog.show();
    }

    @Override
    protected void showPauseDialog() {
        // Pausing offers to give up: confirming ends the run and declining resumes it. The dialog
        // is not shown while the activity is finishing.
        pauseDialog = popupManager.createMarathonGiveUpDialog(confirmed -> {
            if ((Boolean) confirmed) {
                endExerciseCall();
            } else {
                resume();
            }
        });
        if (!isFinishing() && pauseDialog != null) {//메시지창생성오류방지처리
            pauseDialog.show();
        }
    }

    @Override
    protected String getStartDialogTitle() {
        return "";
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void updateTime(long time) {
        // When the waiting dialog is present, it takes the update instead of the clock. Otherwise
        // the clock is drawn only while Running. Example: 3725000 ms shows 01:02:05, and 125000 ms
        // shows 02:05.
        if (marathonWaitingDialogFragment != null) {
            updateWaitingTime();
            //waiting dialog를 업데이트 한다.
        } else if (eRunningType == ERunningType.Running && time >= 0 && tvRunFree_Info1_Content01 != null) {
            int seconds = (int) time / 1000;
            int minutes = (seconds / 60);
            seconds = seconds - minutes * 60;

            String sSecond = String.format("%02d", seconds);
            String sTime;
            if (minutes >= 60) {
                int hours = (minutes / 60);
                int minutesOfHour = minutes - hours * 60;
                sTime = String.format("%02d:%02d:%02d", hours, minutesOfHour, seconds);
            } else {
                sTime = String.format("%02d", minutes) + ":" + sSecond;
            }
            tvRunFree_Info1_Content01.setText(sTime);
        }
    }

    private void updateWaitingTime() {
        if (marathonWaitingDialogFragment != null) {
            marathonWaitingDialogFragment.updateTime(elapsedTime);
        }
    }

    @SuppressLint("DefaultLocale")
    private void updateCountDown() {
        if (startDialog != null) {
            // Shows the next whole second, so 2500 ms reads 3. Above 60 seconds it uses minutes
            // and seconds: 61000 ms gives 62 seconds, shown as 01:02.
            int secondsLeft = timerCounterCurTime / 1000 + 1;

            if (secondsLeft > 60) {
                int minutes = secondsLeft / 60;
                int seconds = secondsLeft - (minutes * 60);
                startDialog.updateCountdown(String.format("%02d:%02d", minutes, seconds));
            } else {
                startDialog.updateCountdown(secondsLeft + "");
            }
        }
    }

    @Override
    public void playOnTTS(String message) {
        DebugLogger.debug("11#### playOnTTS " + message);
        // Speaks a single TTS line through the player when the message is not empty and the player
        // exists.
        if (!TextUtil.isNullOrEmpty(message) && stepPlayer != null) {
            DebugLogger.debug("22#### playOnTTS " + message);
            stepPlayer.playMarathonTtsList(new String[]{message});
        }
    }

    @Override
    public void playOnVoice(int voiceType, String message, Training training) {
        Logger.info("#### playOnVoice : " + message);
        // Handles voice-guide callbacks by type. Types 0 and 1 play the given voice list, 14
        // builds a full status announcement, 13 speaks the race name and entrant count, and 16
        // speaks the rank for start type 1 once a positive rank is known.
        switch (voiceType) {
            case 0:
            case 1:
                if (!TextUtil.isNullOrEmpty(message)) {
                    if (stepPlayer != null) {
                        stepPlayer.playVoiceList(message);
                    }
                }
                break;
            case 14:
                if (stepPlayer != null) {
                    stepPlayer.playVoiceList(
                            voiceFeedback.buildExtendedAnnouncement(
                                    false,
                                    false,
                                    false,
                                    false,
                                    curSectionPace,
                                    totalDistance,
                                    totalStep,
                                    runningTime,
                                    beforeAltitude
                            )
                    );
                }
                break;
            case 13: {
                RunnerProfile profile = getMarathonTTSObject(
                        getMarathonTtsName(marathonInfoObject.getName()),
                        marathonInfoObject.getApplyCount());
                MarathonTts.getInstance(getContext()).speakTts(7004, profile);
                break;
            }
            case 16: {
                if (marathonInfoObject.getStartType() == 1 && resMyRank != null && resMyRank.getMyRank() > 0) {
                    new RunnerProfile().setAge(resMyRank.getMyRank());
                    // The overall rank goes into the age slot and the gender rank into the rank
                    // slot. Gender 1 maps to MALE and any other value to FEMALE.
                    RunnerProfile profile = getMarathonTTSObject(resMyRank.getMyRank(), (resMyRank.getGender() == 1) ? RaceEnum.GenderType.MALE : RaceEnum.GenderType.FEMALE, resMyRank.getGenderRank());
                    MarathonTts.getInstance(getContext()).speakTts(7005, profile);
                }
                break;
            }
        }
    }

    private RunnerProfile getMarathonTTSObject(int age, RaceEnum.GenderType gender, int rank) {
        RunnerProfile profile = new RunnerProfile();
        profile.setAge(age);
        profile.setRank(rank);
        profile.setGender(gender);
        return profile;
    }

    private RunnerProfile getMarathonTTSObject(String team, int count) {
        RunnerProfile profile = new RunnerProfile();
        profile.setCount(count);
        profile.setTeam(team);
        return profile;
    }

    private String getMarathonTtsName(String marathonName) {
        // Replaces every 2020 in the race name with a fixed spoken phrase before the name is
        // passed to TTS.
        return marathonName.replace("2020", "이공 이공");
    }

    private void initMarathonTrainingFile(String fileName, int hostType) {
        // Overwrites the static file names, then points the voice guide and TTS at the
        // competition's data tables and attaches this screen as the listener to both.
        MARATHON_VOICE_JSON_FILE_NAME = String.format("json/Marathon_DataTable_%s.json", fileName);
        MARATHON_TTS_JSON_FILE_NAME = String.format("json/Marathon_TTS_DataTable.json");
        TrainingVoiceGuide.getInstance(getContext()).loadTraining(MARATHON_VOICE_JSON_FILE_NAME).setListener(this);
        MarathonTts.getInstance(getContext()).loadGroup(MARATHON_TTS_JSON_FILE_NAME).setListener(this);
    }

    private void reqCheerUpSetting() {
        // Maps the local choice to the server value: 0 sends 1, 1 sends 2, and 2 sends 0.
        int type = 0;
        if (cheerUpAlarmType != 2) {
            type = cheerUpAlarmType + 1;
        }
        MarathonApiClient.getApi(getContext()).requestCheerUpSetting(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionID, type, new Callback<ResCheerUpSetting>() {
            @Override
            public void onFailure(Call<ResCheerUpSetting> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResCheerUpSetting> call, Response<ResCheerUpSetting> response) {
                if (response.isSuccessful()) {
                    int result = response.body().Result;
                }
            }
        });
    }

    private void loadAbusingCheckValue() {
        // Starts from a default threshold object and keeps it when the preference is empty or
        // parsing throws.
        raceAbusingCheckObject = new RaceAbusingCheckObject();
        try {
            String json = pm.getString("app_pref", getString(R.string.app_marathon_abusing), "");
            if (!TextUtil.isNullOrEmpty(json)) {
                raceAbusingCheckObject = AppUtilKt.createGson().fromJson(json, RaceAbusingCheckObject.class);
            }
        } catch (Exception ignored) {

        }
        DebugLogger.debug("###### app_marathon_abusing data : " + AppUtilKt.createGson().toJson(raceAbusingCheckObject));
    }

    public float getGoalDistance() {
        return (float) goalDistance;
    }
}
