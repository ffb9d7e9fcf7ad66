/*
 * An Android activity that runs an indoor stair-climbing workout on top of the base step-up
 * screen. It receives timer, step-count, exercise and pressure-sensor events, persists each
 * accepted update to the database and refreshes the on-screen fields and pager fragments. Voice
 * cues come from training tables, loaded from remote config when the course names a remote key and
 * from bundled JSON assets otherwise. When the beacon setting is on, a beacon manager is bound,
 * follows Bluetooth on/off changes and shows a toast whenever the nearest beacon changes. Courses
 * whose planId is 95 end on goal time; all other courses end on goal distance.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.EventListener;
import app.callback.TtsListener;
import app.callback.VoiceListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.ExerciseDialy;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.PressureObject;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.common.manager.BeaconSensorManager;
import com.lorrario.rundayfree.ui.common.manager.TTSFeedHelper;
import com.lorrario.rundayfree.ui.common.manager.VoiceFeedHelper;
import com.lorrario.rundayfree.ui.common.model.TTSObject;

import app.exercise.ui.StepUpRunFragment;
import app.exercise.ui.StepUpSectionFragment;

import app.prefs.AppConfig;

import data.VoiceTypes;

import guide.popup.GuideDialogs;

import remoteconfig.RemoteConfigManager;

import java.util.ArrayList;
import java.util.List;

import event.EventSubscriber;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.json.JSONObject;


import logging.Logger;

public class StepUpRunningActivity extends BaseStepUpRunningActivity implements VoiceListener, TtsListener, EventListener, BeaconConsumer {
    private int define = 0;
    private long startHalfFeedTime = 0;
    private boolean isSoundFeedBack = false;
    private boolean useBeacon;
    private Beacon nearBeacon;
    /**
     * Upper bound on a beacon's reported distance for it to count as near; farther beacons are
     * ignored.
     */
    private final double NEAR_DISTANCE = 3.0;
    @Nullable
    private BeaconSensorManager beaconSensorManager;
    private int selectSectionPosition = -1;
    TTSObject ttsObject;
    ExerciseObject exerciseObj;
    /**
     * Running time in ms at which the next periodic time announcement fires; it starts at 10
     * minutes and moves up by timeGap after each announcement.
     */
    private long definel = 10 * 60 * 1000;
    private long timeGap = 10 * 60 * 1000;
    private int sectionSize;
    private int sectionPosition;
    private int beforeStep = 0;

    public StepUpRunningActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useBeacon = pm.getBoolean("setting_pref", getString(R.string.setting_beacon_use), false);

        exerciseObj = new ExerciseObject();
        ttsObject = new TTSObject();

        TTSFeedHelper.getInstance(getContext())
                .setTtsListener(this);

        VoiceFeedHelper.getInstance(getContext())
                .reset();

        initRemoteVoiceFile();
        registerBeaconManager();
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Picks the source of the voice training table. A remote-config key is used only when it is
     * non-null, not the literal text "null" and not empty; otherwise the bundled asset named by
     * the course's T_File is used.
     */
    private void initRemoteVoiceFile() {
        CourseModule course = courseData.getCourse(planId, courseId);
        String fileName = course.getT_File();

        String setRemoteFile = course.getRemoteFile();

        if (setRemoteFile != null
                && !setRemoteFile.equals("null")
                && !setRemoteFile.isEmpty()) {

            if (remoteConfigManager == null) {
                remoteConfigManager = RemoteConfigManager.getInstance(this);
            }
            // If the fetch fails, the method falls back to the bundled asset. On success, the
            // remote value is parsed as a JSON object, and the array under the T_File name is read
            // as a List<Training>.
            remoteConfigManager.fetchAndActivate(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        try {
                            JSONObject voiceJson = new JSONObject(remoteConfigManager.getString(setRemoteFile));
                            String voice = voiceJson.getJSONArray(fileName).toString();
                            final List<Training> trainingList = AppUtilKt.createGson()
                                    .fromJson(voice, new TypeToken<List<Training>>() {
                                    }.getType());

                            VoiceFeedHelper.getInstance(getContext())
                                    .setTrainingFile(trainingList)
                                    .setVoiceListener(StepUpRunningActivity.this);
                        } catch (Exception e) {
                            // A malformed remote value is only recorded with Crashlytics here, and
                            // no fallback asset is loaded on this path.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        initStepupTrainingFile(fileName);
                    }
                }
            });

        } else {
            initStepupTrainingFile(course.getT_File());
        }
    }

    /**
     * Loads the voice table from json/<fileName>.json and the TTS table from the fixed StepUp TTS
     * asset, and registers this activity as the listener on both helpers. For example, fileName
     * "A1" gives json/A1.json.
     */
    private void initStepupTrainingFile(String fileName) {
        ttsObject = new TTSObject();
        String voiceTrainFileName = String.format("json/%s.json", fileName);
        VoiceFeedHelper.getInstance(getContext())
                .setTrainingFile(voiceTrainFileName)
                .setVoiceListener(StepUpRunningActivity.this);

        String ttsTrainFileName = String.format("json/StepUp_TTS_DataTable.json");
        TTSFeedHelper.getInstance(getContext())
                .setTrainingFile(ttsTrainFileName)
                .setTtsListener(StepUpRunningActivity.this);
    }

    /**
     * Binding leads to onBeaconServiceConnect, where scanning actually starts.
     */
    private void registerBeaconManager() {
        if (!useBeacon) return;

        beaconSensorManager = new BeaconSensorManager(this);
        beaconSensorManager.bind(this);
    }

    /**
     * If stop throws RemoteException, the field is left non-null, so a later call will try to stop
     * it again.
     */
    private void unregisterBeaconManager() {
        if (beaconSensorManager != null) {
            try {
                beaconSensorManager.stop();
                beaconSensorManager = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Beacons are told apart by their second identifier alone, so a nearer beacon with the same
     * id2 does not trigger a new toast.
     */
    private void checkNearBeacon(Beacon nearBeacon) {
        // BLE 존재 여부 체크
        // 최초 BLE라면 할당
        if (this.nearBeacon == null) {
            this.nearBeacon = nearBeacon;
            onChangedBeacon(nearBeacon);
        } else {
            // 가장 가까운 비콘이 현재 비콘 value 값과 다를경우에만 처리
            // 같을 경우는 처리 안함
            if (!this.nearBeacon.getId2().equals(nearBeacon.getId2())) {
                this.nearBeacon = nearBeacon;
                onChangedBeacon(nearBeacon);
            }
        }
    }

    private void onChangedBeacon(Beacon beacon) {
        // Shows the new beacon's id2 inside a fixed Korean message.
        String msg = "현재 " + beacon.getId2().toString() + "층입니다!";
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * voiceDistance works as a high-water mark, so the voice helper is called only when the
     * distance has grown since the last call.
     */
    private void checkDistanceFeedBack() {
        if (totalDistance > voiceDistance) {
            voiceDistance = totalDistance;
            VoiceFeedHelper.getInstance(getContext()).callRunVoiceFile((float) totalDistance);
        }
    }

    /**
     * Called only for courses other than planId 95, after each pressure event. Clamping to
     * goalDistance before ending makes the stored result show exactly the goal.
     */
    protected void checkDistance() {
        if (totalDistance >= goalDistance) {
            totalDistance = goalDistance;
            autoEnd = true;
            endExerciseCall();
            stopPressure();
        } else {
            checkDistanceFeedBack();
        }
    }

    /**
     * Called from getTime only for planId 95. Only the time-type course ends automatically on
     * goalTime; other courses get periodic announcements instead.
     */
    private void checkTime() {
        if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()
                && runningTime >= goalTime) {
            runningTime = goalTime;
            autoEnd = true;
            endExerciseCall();
            stopPressure();
        } else {
            // Each tick moves the threshold by only one timeGap. For example, at runningTime
            // 600001 the threshold goes from 600000 to 1200000 and one announcement plays. The
            // next announcement comes only after 1200000.
            if (runningTime > definel) {
                definel += timeGap;

                playTimeFeedBack();
            }
        }
    }

    private void playTimeFeedBack() {
        // Nothing is announced during the first second of running time.
        if (runningTime > 1000) {
            String sfileName = voiceFeedback.buildRandomAnnouncement
                    (runningTime, (int) totalDistance, stepCount);

            if (stepPlayer != null) {
                stepPlayer.playVoiceList(sfileName);
            }
        }
    }

    @Override
    protected void setData() {
        super.setData();
        exerciseType = RunEnum.ExerciseType.INDOOR.getValue();
    }

    @Override
    protected void setGoalValue() {
        // Courses with planId 95 leave goalDistance unset, since they are ended by time. tStair
        // and eLevel are read here because checkCalorie and the pace calculation in the pressure
        // handler divide and multiply by them.
        if (planId == 95) {
            goalTime = courseData.getGoalTime();
            goalFloor = courseData.getGoalFloor();
        } else {
            goalTime = courseData.getGoalTime();
            goalDistance = courseData.getChallengeDistance();
            goalFloor = courseData.getGoalFloor();
        }
        tStair = courseModule.getT_Stair();
        eLevel = courseModule.getT_Elevel();

        cExercise = dbManager.getCourseTable(new ChallengeExercise(), planId, courseId);

        setDataPressure(tStair, eLevel);
    }

    @Override
    protected int getRunType() {
        // Courses with planId 95 use the course's own type; every other course reports the fixed
        // value 1005.
        if (planId == 95) {
            return courseType;
        } else {
            return 1005;
        }
    }

    @Override
    protected String getCourseName() {
        return AppUtilKt.getLocalizedText(this, courseModule == null ? -1 : courseModule.getT_Name());
    }

    @Override
    protected String getStartDialogTitle() {
        return AppUtilKt.getLocalizedText(this, 722);
    }

    @Override
    protected VoiceTypes.StartVoiceType getStartVoiceType() {
        return VoiceTypes.StartVoiceType.NORMAL;
    }

    /**
     * Info1 shows the step count for the time-type course and the elapsed time for other courses;
     * see updateExerciseActivity and updateTime.
     */
    @Override
    protected void setRunInfo() {
        if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
            tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 5095));
            tvRunFree_Info1_Content02.setVisibility(View.GONE);
            tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 35));
            tvRunFree_Info2_Content02.setText(R.string.text_168);
        } else {
            tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 128));
            tvRunFree_Info1_Content02.setVisibility(View.GONE);
            tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 35));
            tvRunFree_Info2_Content02.setText(R.string.text_168);
        }
    }

    @Override
    protected void setViewPagerFragment() {
        // The section fragment is always added. The second fragment is added only for courses
        // other than planId 95, and its best distance falls back to 0 when there is no
        // ChallengeExercise record.
        this.cFragmentPagerAdapter.addFragment(StepUpSectionFragment.newInstance(goalDistance, goalFloor, goalTime),
                AppUtilKt.getLocalizedText(this, 122), R.drawable.run_section);

        if (planId != 95) {
            this.cFragmentPagerAdapter.addFragment(StepUpRunFragment.newInstance
                            (getRunType(), 1, goalTime, goalDistance,
                                    (cExercise == null ? 0 : cExercise.getBestExDistance()), goalFloor),
                    AppUtilKt.getLocalizedText(this, 700), R.drawable.run_stepup_section);
        }
    }

    @Override
    protected void createDB() {
        // The parent creates the exercise row first. A daily row linked to that exercise id and
        // its shoes id is then added only if the creation succeeded.
        super.createDB();

        if (dbobject.exercise != null) {
            ExerciseDialy dialy = new ExerciseDialy();
            dialy.setExerciseId(dbobject.exercise.getId());
            dialy.setShoesId(dbobject.exercise.getShoesId());
            dbManager.addObject(dialy);
        }
    }

    @Override
    @EventSubscriber
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    @Override
    @EventSubscriber
    public void getTime(TrainingEvent.TimeModel time) {
        // result stays -1 when there is no dbobject or the time update throws. In that case
        // checkTime is skipped for this tick, so auto-end and time announcements wait for the next
        // successful write.
        super.getTime(time);

        int result = -1;
        runningTime = time.getTotalTime();

        if (dbobject != null) {
            try {
                BaseTable t = dbobject.exercise;
                ContentValue cv = createExerciseTime(runningTime);
                result = dbManager.updateObject(t, t.getId(), cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updateTime(runningTime);
        updateTimeFragment(runningTime);

        if (useCheerUp) {
            showCheerUpMsg(runningTime);
        }

        if (result != -1) {
            if (planId == 95) {
                checkTime();
            }
        }
    }

    @Override
    public void getEvent(TrainingEvent.SensorStepCountModel countModel) {
        // Step counts only increase: a reading equal to or lower than the current count is
        // ignored. Each higher reading is persisted and the calorie value is recomputed from it.
        if (countModel.getStepCount() > stepCount) {
            stepCount = countModel.getStepCount();

            BaseTable t = dbobject.exercise;
            ContentValue cv = new ContentValue();
            cv.put("stepCount", stepCount);

            dbManager.updateObject(t, t.getId(), cv);

            totalCalorie = checkCalorie();
            updateExerciseActivity(totalCalorie, stepCount);
            updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, stepCount);
        }
    }

    @Override
    public void getEvent(ExerciseObject exerciseObject) {
        if (exerciseObj != null) {
            if (exerciseObj.getTotalDistance() == 0) {
                exerciseObj = exerciseObject;
            }
        } else {
            exerciseObj = exerciseObject;
        }

        exerciseObj = exerciseObject;
        // The activity-wide totals are copied from the latest event so that the UI refresh below
        // and later calorie checks use them.
        totalDistance = exerciseObj.getTotalDistance();
        totalCalorie = exerciseObj.getTotalCalorie();

        totalAvgPace = exerciseObj.getAvgPace();
        nowPace = exerciseObj.getNowPace();

        updateExerciseActivity(totalCalorie, stepCount);
        updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, stepCount);
    }

    @Override
    public void getEvent(PressureObject pressureObj) {
        // Pressure updates are dropped until the exercise row exists, because each accepted update
        // is written to it.
        if (dbobject == null) return;
        Exercise mExercise = dbobject.exercise;

        if (exerciseObj == null) {
            exerciseObj = new ExerciseObject();
        }

        if (pressureObj != null) {
            lastUpdateRunningTime = runningTime;
            // This local timeGap hides the field of the same name and measures the ms since the
            // last accepted pressure reading. A gap below 1 means no running time has passed, so
            // the reading is rejected. A sensor step count below the current one is still reported
            // through setSteCountAbussing.
            long timeGap = lastUpdateRunningTime - pressureObj.beforePressure.getRealExerciseTime();
            if (timeGap < 1) {
                DebugLogger.debug("어뷰징 시간 검증 : " + timeGap + ", runningTime : " + runningTime + ", beforePressure Time : " + (pressureObj.beforePressure.getRealExerciseTime()));

                if (pressureObj.nowPressure.getStepCount() < stepCount) {
                    setSteCountAbussing(stepCount, pressureObj.nowPressure.getStepCount());
                }

                return;
            }

            if (planId == 95) {
                // For courses other than planId 95, the distance is capped at goalDistance so
                // checkDistance sees at most the goal.
                totalDistance = pressureObj.getNowPressure().getRealDistance();
            } else {
                totalDistance = Math.min(goalDistance, pressureObj.getNowPressure().getRealDistance());
            }

            exerciseObj.setTotalDistance(totalDistance);

            totalCalorie = checkCalorie();
            if (totalCalorie != 0d) {
                exerciseObj.setTotalCalorie(totalCalorie);
            }

            // Pace is distance in units of tStair per minute of running time. For example,
            // distance 30 with tStair 3 gives 10, and over 5 minutes that is a pace of 2.
            double floorRun = (totalDistance / tStair);
            nowPace = (floorRun / AppUtils.PaceUtils.millisToMinutes(runningTime));
            exerciseObj.setNowPace(nowPace);
            exerciseObj.totalPace += nowPace;

            // The average needs a positive count. locationCount is only raised further down, after
            // the average is taken, so totalPace holds locationCount + 1 paces here.
            if (exerciseObj.totalPace > 0 && exerciseObj.locationCount > 0) {
                // On the first accepted reading locationCount is 0, so no average is taken yet. On
                // the third reading locationCount is 2 and the sum of three paces is divided by 3.
                totalAvgPace = exerciseObj.avgPace = exerciseObj.totalPace / (exerciseObj.locationCount + 1);
                pressureObj.getNowPressure().setAvgPace(exerciseObj.avgPace);
            }

            // Both readings are stamped with the current running time so that the next event's gap
            // check measures from this accepted update.
            pressureObj.beforePressure.setRealExerciseTime(runningTime);
            pressureObj.nowPressure.setRealExerciseTime(runningTime);
            exerciseObj.locationCount++;

            updateExerciseActivity(totalCalorie, stepCount);
            updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, stepCount);
            setUserData(totalDistance, totalCalorie, nowPace, totalAvgPace);

            Logger.log("totalAvgPace = " + totalAvgPace + ",floor:" + floorRun + ",runningTime:" + AppUtils.PaceUtils.millisToMinutes(runningTime));

            ContentValue cv = createExerciseValue(runningTime, totalDistance,
                    totalAvgPace,
                    totalCalorie, exerciseObj.getLocationCount(), stepCount, RunEnum.CourseType.NONE.ordinal());
            dbManager.updateObject(mExercise, mExercise.getId(), cv);

            // Sections are whole units of distance. When the integer part changes, a new section
            // starts at the current time. Otherwise the section distance, time and pace are
            // updated. For example, distance 2.3, preSectionTime 600000 and runningTime 720000
            // give a section distance of 0.3, a section time of 120000 and a pace of 2 / 0.3 ≈
            // 6.67 minutes per unit.
            int distanceSec = (int) totalDistance;
            if (distanceSec != sectionIndex + 0) {
                sectionIndex = distanceSec;
                preSectionTime = runningTime;
            } else {
                curSectionDistance = (sectionIndex == 0) ? totalDistance : totalDistance - sectionIndex;
                curSectionTime = (sectionIndex == 0) ? runningTime : runningTime - preSectionTime;

                // Pace is not updated for section distances of 0.05 or less, to avoid dividing by
                // a near-zero distance.
                if (curSectionDistance > 0.05f) {
                    curSectionPace = (curSectionTime / 1000f / 60f) / curSectionDistance;
                }
            }

            // A restored list is attached only to the first fragment update after restore and then
            // cleared.
            if (restorePressureList != null) {
                pressureObj.setRestoreList(restorePressureList);
            }
            updatePressureFragment(totalDistance, pressureObj);
            restorePressureList = null;

            // Every accepted reading also adds its own Pressure row, linked to the exercise.
            Pressure p = createPressure(mExercise, pressureObj.getNowPressure(),
                    runningTime, getStepCount());

            dbManager.addObject(p);
        }

        if (planId != 95) {
            checkDistance();
        }
    }

    /**
     * 일시 정지(stop)
     */
    @Override
    public void showStepDown() {
        pause();
    }

    /**
     * stepsPerDistance times dis gives back stepCount, so the result is eLevel * 0.15 * stepCount
     * whenever any distance has been covered. For example, eLevel 2 and 100 steps give 30. Zero
     * distance returns 0.
     */
    public double checkCalorie() {
        double dis = totalDistance / tStair;
        if (dis == 0) {
            return 0;
        } else {
            double stepsPerDistance = stepCount / dis;
            return eLevel * 0.15 * stepsPerDistance * dis;
        }
    }

    @Override
    public void playOnVoice(int voiceType, String voicePath, Training tr) {
        Logger.log("#### playOnVoice : " + voicePath);

        // Types 0 and 1 play a file path. Type 16 treats voicePath as a numeric TTS id, filled
        // with the current distance and nickname. Any other type is ignored.
        switch (voiceType) {
            case 0:
            case 1:
                if (TextUtil.isNullOrEmpty(voicePath)) return;
                if (stepPlayer != null) {
                    stepPlayer.playVoiceList(voicePath);
                }
                break;

            case 16:
                // This local object hides the ttsObject field, so each type-16 cue gets fresh
                // values.
                TTSObject ttsObject = new TTSObject();
                ttsObject.setDistance(totalDistance);
                ttsObject.setNickName(user.getNickName());
                TTSFeedHelper.getInstance(getContext())
                        .callTTS(Integer.parseInt(voicePath), ttsObject);
                break;
        }
    }

    @Override
    public void playOnTTS(String text) {
        DebugLogger.debug("11#### playOnTTS " + text);
        if (TextUtil.isNullOrEmpty(text)) return;
        if (stepPlayer != null) {
            DebugLogger.debug("22#### playOnTTS " + text);
            // The TTS text is played as a one-element list.
            stepPlayer.playMarathonTtsList(new String[]{text});
        }
    }

    @Override
    protected void updateExerciseActivity(double totalCalorie, int stepCount) {
        String value = "";

        // -1 means the calorie value is not given. A formatted value below 1 is shown as "--".
        if (totalCalorie != -1) {
            value = LocationUtil.formatValue(LocationUtil.UNIT.CALORIE, totalCalorie);
            if (Integer.parseInt(value) < 1) value = "--";
            tvRunFree_Info2_Content01.setText(value);
        }

        if (stepCount > 0) {
            value = AppUtilKt.formatCountOrDash(stepCount, false);

            // Info1 shows the step count only for the time-type course; for other courses
            // updateTime owns that field.
            if (courseId == RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
                tvRunFree_Info1_Content01.setText(value);
            }
        }
    }

    @Override
    protected void updateTime(long timeLong) {
        // 계단오르기 타임 프리가 아닐 경우에만 타이머 및 엑티비티 변경
        if (courseId != RunEnum.FreeStepUpType.FREE_STEPUP_TIME.getValue()) {
            String elapsedTime = AppUtil.formatDuration(timeLong);
            tvRunFree_Info1_Content01.setText(elapsedTime);

            VoiceFeedHelper.getInstance(getContext())
                    .callStartVoiceFile(timeLong / 1000f);
        }
    }

    /**
     * BluetoothReceiver
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the TURNING_ON and TURNING_OFF transitions are acted on, and the settled ON and
            // OFF states are ignored, so each Bluetooth toggle triggers one change.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onBluetoothChanged(false);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        break;

                    case BluetoothAdapter.STATE_TURNING_ON:
                        onBluetoothChanged(true);
                        break;
                }
            }
        }
    };

    /**
     * Bluetooth 변경 콜백
     */
    private void onBluetoothChanged(boolean enable) {
        // Bluetooth changes matter only when the beacon setting was on when the activity was
        // created.
        if (!useBeacon) return;

        if (enable) {
            // Creates and binds a new beacon manager, since the previous one was stopped and set
            // to null when Bluetooth turned off.
            registerBeaconManager();
            Toast.makeText(StepUpRunningActivity.this, "비콘 사용을 다시 시작합니다", Toast.LENGTH_SHORT).show();
        } else {
            if (beaconSensorManager != null) {
                beaconSensorManager.showShutDownBeaconDialog();
                unregisterBeaconManager();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This undoes the two registrations made in onCreate.
        super.onDestroy();

        unregisterBeaconManager();
        unregisterReceiver(bluetoothReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.beacon_menu, menu);

        MenuItem beaconTurnOnMenu = menu.findItem(R.id.beacon_turn_on);
        MenuItem beaconTurnOffMenu = menu.findItem(R.id.beacon_turn_off);
        // Both beacon menu items are inflated but kept hidden.
        beaconTurnOnMenu.setVisible(false);
        beaconTurnOffMenu.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.runSingleClick(() -> {
            // Both beacon items open the same beacon guide dialog.
            switch (item.getItemId()) {
                case R.id.beacon_turn_on:
                case R.id.beacon_turn_off: {
                    GuideDialogs.showBeaconGuide(getContext(), popupManager);
                    break;
                }
            }
            return false;
        });
    }

    @Override
    public void onBeaconServiceConnect() {
        if (beaconSensorManager == null) return;
        try {
            beaconSensorManager.start(
                    new BeaconSensorManager.INotifyCallback() {
                        @Override
                        public void onBeacon(Beacon beacon) {
                            String beaconVal = beacon.getId2().toString();
                            String distance = String.valueOf(AppUtils.floorDecimal(beacon.getDistance(), 2));

                            // 가장 많이 가까운 비콘만 처리
                            boolean isNear = beacon.getDistance() <= NEAR_DISTANCE;
                            // Only beacons within NEAR_DISTANCE reach checkNearBeacon, which
                            // decides whether the floor message appears.
                            if (isNear) {
                                checkNearBeacon(beacon);
                            }
                        }

                        @Override
                        public void onFoundBeacon() {
                        }

                        @Override
                        public void onNotFoundBeacon() {
                        }
                    }
            );
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean isFinish, boolean useRanking) {
        ArrayList<String> arrayList = new ArrayList<>();

        String voicePath = VoiceTypes.EndVoiceType.COMPLETED.getFileName();
        if (!isFinish) {
            voicePath = VoiceTypes.EndVoiceType.STOPPED.getFileName();
        }
        String endVoicePath = AppConfig.getLanguageFilePath(voicePath);
        arrayList.add(endVoicePath);

        return arrayList;
    }
}
