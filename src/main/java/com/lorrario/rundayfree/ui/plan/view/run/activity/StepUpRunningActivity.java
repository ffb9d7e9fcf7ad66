/*
 * Drives an indoor stair-climbing workout screen on top of the shared running activity: it turns
 * barometric pressure events into distance, floors-per-hour pace, calories, per-unit section stats
 * and database rows, and ends the run once the goal distance is reached. Timer ticks persist
 * elapsed time and trigger time-based voice feedback, while growing distance triggers
 * distance-based voice and TTS feedback loaded from remote config or bundled JSON. Step-count and
 * exercise-object events update the same shared totals that pressure events write, so all of them
 * feed one set of UI fields. Beacon scanning runs only when the beacon setting is on and is
 * started, stopped and restarted as Bluetooth turns on and off, with the receiver registered in
 * onCreate and released in onDestroy.
 */
package com.lorrario.rundayfree.ui.plan.view.run.activity;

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

import bus.EventSubscriber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Pressure;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.PressureObject;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.ui.common.manager.BeaconSensorManager;
import com.lorrario.rundayfree.ui.common.manager.TTSFeedHelper;
import com.lorrario.rundayfree.ui.common.manager.VoiceFeedHelper;
import com.lorrario.rundayfree.ui.common.model.TTSObject;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.DebugLog;
import com.lorrario.rundayfree.util.JsonParser;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.json.JSONObject;

import feedback.FeedbackListener;
import feedback.TtsListener;
import feedback.VoiceFeedbackListener;
import fragment.PlanCalculator;
import fragment.RunPlanCalculator;
import guide.GuideHelper;
import tasks.Task;
import tasks.TaskCompleteListener;

public class StepUpRunningActivity extends BaseStepUpRunningActivity
    implements FeedbackListener, VoiceFeedbackListener, TtsListener, BeaconConsumer {

  private int define = 0;

  private long startHalfFeedTime = 0L;
  private boolean useBeacon; // 비콘 사용 여부

  private boolean isSoundFeedBack = false;

  private int selectSectionPosition = -1;

  private int sectionPosition;
  private int sectionSize;

  /**
   * Pace accumulator: totalPace and locationCount build the running average, and an incoming
   * ExerciseObject event replaces the whole object.
   */
  ExerciseObject exerciseObj;
  TTSObject ttsObject;

  @Nullable
  private BeaconSensorManager beaconSensorManager; // 비콘 유무 확인 및 접근허용 관련

  @Override
  protected void setData() {
      // The parent sets its data first, and then the exercise type is forced to indoor.
      super.setData();
      exerciseType = RunEnum.ExerciseType.INDOOR.getValue();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    useBeacon = pm.getBoolean("setting_pref", getString(R.string.setting_beacon_use), false);
    exerciseObj = new ExerciseObject();
    ttsObject = new TTSObject();
    TTSFeedHelper.getInstance(getContext())
        .setTtsListener(this);

    // The voice helper is reset before a new training file is attached, so feedback from an
    // earlier session does not carry over.
    VoiceFeedHelper.getInstance(getContext()).reset();
    // R.raw파일이 아닌 json파일을 받아오려면 setTrainingFile
    initRemoteVoiceFile();
    // 비콘 사용 활성화일 때 메소드에 들어감.
    registerBeaconManager();
    // Registered here and unregistered in onDestroy; Bluetooth state changes start or stop beacon
    // scanning while the screen is alive.
    registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
  }

  private void initRemoteVoiceFile() {
    CourseModule module = courseData.getCourseModule(planId, courseId);
    String fileName = module.getT_File();

    String remoteKey = module.getRemoteFile();
    // A literal "null" string is treated the same as a missing key, so such modules use the
    // bundled asset file.
    if (remoteKey != null && !remoteKey.equals("null") && !remoteKey.isEmpty()) {
      remoteConfigManager.fetchAndActivate(new TaskCompleteListener<Boolean>() {
        @Override
        public void onComplete(@NonNull Task<Boolean> task) {
          if (task.isSuccessful()) {
            try {
              JSONObject object = new JSONObject(remoteConfigManager.getString(remoteKey));
              // The remote value is a JSON object whose array named after the module's training
              // file holds the Training entries.
              String str = object.getJSONArray(fileName).toString();

              Type dataType = new TypeToken<List<Training>>() {

              }.getType();
              List<Training> list = (List<Training>) JsonParser.getInstance().fromJson(str, dataType);
              VoiceFeedHelper.getInstance(getContext())
                  .setTrainingFile(list)
                  .setVoiceListener(StepUpRunningActivity.this);
            } catch (Exception e) {
              // A parse failure is only recorded, so in that case no training file is set from
              // either source.
              FirebaseCrashlytics.getInstance().recordException(e);
            }
          } else {
            // If the remote fetch fails, the bundled asset of the same name is used instead.
            initStepupTrainingFile(fileName);
          }
        }
      });
    } else {
      initStepupTrainingFile(module.getT_File());
    }
  }

  private void initStepupTrainingFile(String fileName) {
    ttsObject = new TTSObject();
    // Asset path is json/<name>.json, while the TTS table is one shared file for every step-up
    // module.
    String trainingFileName1 = String.format("json/%s.json", fileName);
    String ttsFileName1 = String.format("json/StepUp_TTS_DataTable.json");
    VoiceFeedHelper.getInstance(getContext())
        .setTrainingFile(trainingFileName1)
        .setVoiceListener(this);
    TTSFeedHelper.getInstance(getContext())
        .setTrainingFile(ttsFileName1)
        .setTtsListener(this);
  }

  @Override
  protected void setRunInfo() {
    tvRunFree_Info1_Title.setText(R.string.text_127);

    tvRunFree_Info1_Content02.setText(R.string.text_168);

    tvRunFree_Info2_Content02.setVisibility(View.GONE);
    tvRunFree_Info2_Title.setText(R.string.text_128);
  }

  @Override
  protected void createDB() {
    super.createDB();
    // Adds a daily record linked to the exercise row just created, carrying its id and shoes id;
    // nothing is added when creation left no table.
    if (dbobject.table != null) {
      ExerciseDialy edModel = new ExerciseDialy();
      edModel.setExerciseId(dbobject.table.getId());
      edModel.setShoesId(dbobject.table.getShoesId());
      dbManager.addObject(edModel);
    }
  }

  @Override
  protected String getCourseName() {
    return getString(R.string.text_700);
  }

  @Override
  protected void setGoalValue() {
    goalTime = courseData.getGoalTime();
    goalDistance = courseData.getGoalDistance();
    goalFloor = courseData.getGoalFloor();
    tStair = courseModule.getT_Stair();
    eLevel = courseModule.getT_Elevel();

    // The challenge record of this plan and course supplies the best distance for the plan page;
    // it may be null.
    cExercise = dbManager.getCourseTable(new ChallengeExercise(), planId, courseId);

    setDataPressure(tStair, eLevel);
  }

  @Override
  protected void setViewPagerFragment() {
    cFragmentPagerAdapter.addFragment(PlanCalculator.getStepUpGoal(goalDistance, goalFloor), getString(R.string.text_122),
        R.drawable.run_section);
    // With no challenge record, a best distance of 0 is passed.
    cFragmentPagerAdapter.addFragment(
        RunPlanCalculator.calculateStepUpPlan(getRunType(), 1, goalTime, goalDistance, (cExercise == null) ? 0 : cExercise.getBestExDistance(), goalFloor),
        getString(R.string.text_700), R.drawable.run_stepup_section);
  }

  @Override
  protected String getStartDialogSound() {
    return "_8892.m4a";
  }

  @Override
  protected String getStartDialogTitle() {
    return getString(R.string.text_722);
  }

  @Override
  protected void updateExerciseActivity(double calorie) {
    String sCalorie;
    // -1 means no new calorie value, so the labels stay as they are.
    if (calorie != -1) {
      sCalorie = LocationUtil.formatDistance(LocationUtil.UNIT.CALORIE, calorie);

      // A formatted value of 0 shows "--" and resets the unit label instead of showing zero.
      boolean dist1IntValue = (Integer.parseInt(sCalorie) > 0);
      if (dist1IntValue) {
        tvRunFree_Info1_Content01.setText(sCalorie);
      } else {
        tvRunFree_Info1_Content01.setText("--");
        tvRunFree_Info1_Content02.setText(R.string.text_168);
      }
    }
  }

  @Override
  protected void updateTime(long millings) {
    String timeTallyStr =
        TimeUtil.formatTime(millings);

    tvRunFree_Info2_Content01.setText(timeTallyStr);
    // 음성 관련 시간체크해서 음성피드백 플레이하는 함수
    VoiceFeedHelper.getInstance(getContext()).callStartVoiceFile(millings / 1000f);
  }

  // 기압 센서 이벤트 처리
  @Override
  public void getEvent(PressureObject pressureObject) {
    if (dbobject == null) {
      return;
    }

    Exercise runExercise = dbobject.table;

    ContentValue cv;
    if (exerciseObj == null) {
      exerciseObj = new ExerciseObject();
    }

    if (pressureObject != null) {

      // Less than 1 of running time since the previous stored sample counts as abnormal; such a
      // sample is dropped except for step-count reconciliation.
      lastUpdateRunningTime = runningTime;

      long timeGap = lastUpdateRunningTime - pressureObject.beforePressure.getRealExerciseTime();
      boolean abnoramlTime = timeGap < 1;
      if (abnoramlTime) {
        DebugLog.log(
            "어뷰징 시간 검증 : " + timeGap + ", runningTime : " + runningTime + ", beforePressure Time : " + pressureObject
                .beforePressure.getRealExerciseTime());

        if (pressureObject.getNowPressure().getStepCount() < stepCount) {
          setSteCountAbussing(stepCount, pressureObject.getNowPressure().getStepCount());
        }
        return;
      }

      // Distance is capped at the goal, so checkDistance below sees exactly goalDistance once the
      // goal is passed.
      totalDistance = Math.min(goalDistance, pressureObject.getNowPressure().getRealDistance());

      exerciseObj.setTotalDistance(totalDistance);

      totalCalorie = checkCalorie();

      if (totalCalorie != 0) {
        exerciseObj.setTotalCalorie(totalCalorie);
      }

      // Distance divided by stair height gives floors, so nowPace is floors per hour of running
      // time.
      double floor = totalDistance / tStair;
      double hour = AppUtil.Pace.toHours(runningTime);

      nowPace = (floor / hour);
      exerciseObj.setNowPace(nowPace);
      exerciseObj.totalPace += nowPace;
      // The first sample is skipped because locationCount is still 0. With paces 10, 20, 30, the
      // second sample gives 30 / 2 = 15 and the third gives 60 / 3 = 20.
      if (exerciseObj.totalPace > 0 && exerciseObj.locationCount > 0) {
        exerciseObj.avgPace = exerciseObj.totalPace / (exerciseObj.locationCount + 1);

        totalAvgPace = exerciseObj.avgPace;

        pressureObject.getNowPressure().setAvgPace(exerciseObj.avgPace);
      }

      // Both samples get the current time, so the gap check on the next event measures from this
      // update.
      pressureObject.beforePressure.setRealExerciseTime(runningTime);
      pressureObject.nowPressure.setRealExerciseTime(runningTime);
      exerciseObj.locationCount++;

      updateExerciseActivity(totalCalorie);

      updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, stepCount);

      setUserData(totalDistance, totalCalorie, nowPace, totalAvgPace);

      LogUtil.log("totalAvgPace = " + totalAvgPace + ",floor:" + floor + ",runningTime:" + AppUtil.Pace
          .toHours(runningTime));

      cv = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie,
          exerciseObj.getLocationCount(), stepCount, RunEnum.CourseType.NONE.ordinal());

      dbManager.updateObject(runExercise, runExercise.getId(), cv);

      // sectionIndex is the whole part of the distance. Crossing into a new unit restarts the
      // section clock; otherwise the distance and time inside the current unit are measured.
      if ((int) totalDistance != sectionIndex) {
        sectionIndex = (int) totalDistance;
        preSectionTime = runningTime;
      } else {
        double sectionDistance = totalDistance;
        if (sectionIndex != 0) {
          sectionDistance -= sectionIndex;
        }
        curSectionDistance = sectionDistance;
        // The first unit uses total running time, since no earlier section start exists.
        curSectionTime = sectionIndex == 0 ? runningTime : (runningTime - preSectionTime);
        if (curSectionDistance > 0.05f) {
          // Minutes per unit, computed only past 0.05 of a unit to avoid huge values. Example: 2.3
          // total, section start 600000 ms, now 900000 ms gives 5 min / 0.3 ≈ 16.7.
          curSectionPace = (curSectionTime / 1000f / 60f) / curSectionDistance;
        }
      }

      if (restorePressureList != null) {
        pressureObject.setRestoreList(restorePressureList);
      }

      updatePressureFragment(totalDistance, pressureObject);

      // The restore list is handed to the fragment once and then cleared.
      restorePressureList = null;

      Pressure pressure = createPressure(runExercise, pressureObject.getNowPressure(),
          runningTime, getStepCount());
      dbManager.addObject(pressure);
    }

    // Runs for a null pressure object too, so the goal check still happens.
    checkDistance();
  }

  // 걸음 수 이벤트 받는곳
  @Override
  public void getEvent(TrainingEvent.SensorStepCountModel model) {
    // Only a higher count is accepted, so stale or repeated step events never lower the total or
    // rewrite the database.
    if (model.getStepCount() > stepCount) {
      stepCount = model.getStepCount();

      Exercise runExercise = dbobject.table;
      ContentValue cv = new ContentValue();
      cv.put("stepCount", stepCount);
      dbManager.updateObject(runExercise, runExercise.getId(), cv);


      totalCalorie = checkCalorie();

      updateExerciseActivity(totalCalorie);

      updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, stepCount);
    }
  }


  public double checkCalorie() {
    // Because totalSteps is stepCount / totalFloor, the result equals eLevel × 0.15 × stepCount
    // whenever any floor has been climbed; e.g. level 2 and 100 steps give 30. No floor yet gives
    // 0.
    double totalFloor = totalDistance / tStair;

    if (totalFloor == 0) {
      return 0;
    }

    double calPersent = 0.15;
    double calLevel = eLevel;

    double totalSteps = stepCount / totalFloor;

    return calLevel * calPersent * totalSteps * totalFloor;
  }

  // 시간 받아오는 이벤트
  @Override
  @EventSubscriber
  public void getTime(TrainingEvent.TimeModel timeModel) {
    super.getTime(timeModel);

    // Elapsed time is written to the exercise row on every tick; a failed write is only printed,
    // and the UI update still goes ahead.
    runningTime = timeModel.getTotalTime();
    if (dbobject != null) {
      try {
        Exercise runExercise = dbobject.table;
        ContentValue value = createExerciseTime(runningTime);
        dbManager.updateObject(runExercise, runExercise.getId(), value);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    updateTime(runningTime);

    updateTimeFragment(runningTime);

    if (useCheerUp) {
      showCheerUpMsg(runningTime);
    }
  }

  protected void checkDistance() {
    // Reaching the goal marks an automatic end, ends the exercise and then stops the pressure
    // sensor; until then only distance feedback is checked.
    if (totalDistance >= goalDistance) {
      totalDistance = goalDistance;
      autoEnd = true;

      endExerciseCall();
      stopPressure();
    } else {
      checkDistanceFeedBack();
    }
  }

  private void checkDistanceFeedBack() {
    // voiceDistance keeps the highest distance already reported, so the voice helper is called
    // only when distance grows.
    if (totalDistance > voiceDistance) {
      voiceDistance = totalDistance;
      VoiceFeedHelper.getInstance(getContext()).callRunVoiceFile((float) totalDistance);
    }
  }

  @Override
  public void showStepDown() {
    pause();
  }

  @Override
  public void playOnVoice(int category, String feedbackId, Training training) {
    LogUtil.log("#### playOnVoice : " + feedbackId);
    // Categories 0 and 1 play a stored clip by id; 16 treats feedbackId as a numeric TTS id filled
    // with distance and nickname. Other categories are ignored.
    switch (category) {
      case 0:
      case 1:
        if (!StringUtil.isEmpty(feedbackId) && stepPlayer != null) {
          stepPlayer.playVoice(feedbackId);
        }
        break;
      case 16:
        TTSObject object = new TTSObject();
        object.setDistance(totalDistance);
        object.setNickName(user.getNickName());
        TTSFeedHelper.getInstance(getContext()).callTTS(Integer.parseInt(feedbackId), object);
        break;
    }
  }

  @Override
  public void playOnTTS(String ttsDataString) {
    DebugLog.log("11#### playOnTTS " + ttsDataString);
    if (!StringUtil.isEmpty(ttsDataString) && stepPlayer != null) {
      DebugLog.log("22#### playOnTTS " + ttsDataString);
      stepPlayer.playTts(new String[]{ttsDataString});
    }
  }

  @Override
  protected int getRunType() {
    return 1005;
  }

  @Override
  public void getEvent(ExerciseObject exerciseObject) {
    if (this.exerciseObj == null) {
      this.exerciseObj = exerciseObject;
    } else if (this.exerciseObj.getTotalDistance() == 0) {
      this.exerciseObj = exerciseObject;
    }

    // After the branches above the incoming object is always used, and the shared totals are
    // copied from it.
    this.exerciseObj = exerciseObject;
    totalDistance = exerciseObj.getTotalDistance();
    totalCalorie = exerciseObj.getTotalCalorie();
    totalAvgPace = exerciseObj.getAvgPace();
    nowPace = exerciseObj.getNowPace();

    updateExerciseActivity(totalCalorie);

    updateStepUpExerciseFragment(totalDistance, nowPace, totalCalorie, stepCount);
  }

  @EventSubscriber
  @Override
  public void getMusicEvent(MusicEvent event) {
    super.getMusicEvent(event);
  }

  @Override
  protected ArrayList<String> getEndVoiceFiles(boolean isComplete, boolean isAutoStop) {
    ArrayList<String> voiceFiles1;

    voiceFiles1 = new ArrayList<>();
    // One end clip is returned; its name depends on whether the course was completed and on the
    // auto-stop path.
    voiceFiles1.add(getEndVoicePath(isAutoStop) + (isComplete ? "_1265.m4a" : "_1217.m4a"));

    return voiceFiles1;
  }

  // 비콘 관련
  private static final double NEAR_DISTANCE = 3;
  /**
   * Last beacon reported within range; a new beacon counts as a change only when its second
   * identifier differs.
   */
  private Beacon nearBeacon;
  private void checkNearBeacon(Beacon beacon) {
    boolean needChangeBeacon = nearBeacon == null || !nearBeacon.getId2().equals(beacon.getId2());
    if (needChangeBeacon) {
      nearBeacon = beacon;
      onChangedBeacon(beacon);
    }
  }

  private void onChangedBeacon(Beacon beacon) {
    // The beacon's second identifier is shown as the floor number, e.g. id2 3 gives "3층".
    String indoorName = beacon.getId2().toString() + "층";

    String toastMsg = String.format("현재 %s입니다!", indoorName);
    Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
  }

  private void registerBeaconManager() {
    // 사용이 되있을때만 타는 구간.
    if (useBeacon) {
      // Only built when the setting is on, with this activity as the consumer, so
      // onBeaconServiceConnect is called for it.
      beaconSensorManager = new BeaconSensorManager(this);
      beaconSensorManager.bind(this);
    }
  }

  private void unregisterBeaconManager() {
    if (beaconSensorManager != null) {
      try {
        beaconSensorManager.stop();
        // If stop throws, the field stays set and a later call will try again.
        beaconSensorManager = null;
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onBeaconServiceConnect() {
    // Guards against the manager having been cleared by a Bluetooth turn-off before the service
    // connected.
    if (beaconSensorManager == null) {
      return;
    }
    // 비콘 서비스가 연결되있을 경우 관련 메사드
    try {
      beaconSensorManager.start(new BeaconSensorManager.INotifyCallback() {
        @Override
        public void onFoundBeacon() {
        }

        @Override
        public void onNotFoundBeacon() {
        }

        @Override
        public void onBeacon(Beacon beacon) {
          String address = beacon.getId2().toString();
          String distanceStr = String.valueOf(AppUtil.roundDecimal(beacon.getDistance(), 2));

          // getDistance is the library's distance estimate in meters; only beacons within 3 may
          // change the current floor.
          boolean nearBeacon = beacon.getDistance() <= NEAR_DISTANCE;
          if (nearBeacon) {
            checkNearBeacon(beacon);
          }
        }
      });
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.beacon_menu, menu);

    // Both beacon items are inflated but hidden; if either is selected, the guide popup is shown.
    menu.findItem(R.id.beacon_turn_on).setVisible(false);
    menu.findItem(R.id.beacon_turn_off).setVisible(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // A click too soon after the previous one is ignored.
    if (!AppUtil.isClickable()) {
      return false;
    }

    switch (item.getItemId()) {
      case R.id.beacon_turn_on:
      case R.id.beacon_turn_off:
        GuideHelper.showGuide(getContext(), popupManager);
        break;
    }
    return false;
  }

  private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
        // Only the turning-on and turning-off transitions act; fully on, fully off and the ERROR
        // default are ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        switch (state) {
          case BluetoothAdapter.STATE_TURNING_OFF: // 블루투스가 꺼지는 중인 경우
            onBluetoothChanged(false);
            break;
          case BluetoothAdapter.STATE_TURNING_ON: // 블루투스가 켜지는 중인 경우
            onBluetoothChanged(true);
            break;
        }
      }
    }
  };

  private void onBluetoothChanged(boolean enabled) {
    // Nothing happens when beacons are disabled in settings. On turn-off the shutdown dialog is
    // shown before the manager is stopped and cleared.
    if (useBeacon) {
      if (enabled) {
        registerBeaconManager();
        Toast.makeText(this, "비콘 사용을 다시 시작합니다", Toast.LENGTH_SHORT).show();
      } else {
        if (beaconSensorManager != null) {
          beaconSensorManager.showShutDownBeaconDialog();
          unregisterBeaconManager();
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Stops beacon scanning and releases the Bluetooth receiver that onCreate registered.
    unregisterBeaconManager();
    unregisterReceiver(bluetoothReceiver);
  }
}
