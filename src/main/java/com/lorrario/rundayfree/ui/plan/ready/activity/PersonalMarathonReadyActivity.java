/*
 * Prepares a personal marathon run and then simulates the rival runners for it. On creation it
 * asks CrewApi for the user's previous pace, which fills the best-record line, the goal pace and
 * the level. The pace picker and level dialog update the same fields. The match button hands those
 * fields to startMatching. That method shows a waiting dialog and runs a worker thread that
 * simulates nine runners, stores ranked RunnerEntry lists in the shared MatchDataStore, and opens
 * PersonalMarathonMatchActivity, whose OK result starts the exercise through startExercise.
 */
package com.lorrario.rundayfree.ui.plan.ready.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.core.marathon.match.calc.PaceCalculator;
import com.lorrario.rundayfree.core.view.listener.ClickCallback;
import com.lorrario.rundayfree.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.guide.helper.ChallengeGuideHelper;
import com.lorrario.rundayfree.json.GsonParser;
import com.lorrario.rundayfree.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.json.model.pmarathon.RunningGraph;
import com.lorrario.rundayfree.json.model.pmarathon.UserLevel;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.plan.ResPersonalMarathonGetMyPace;
import com.lorrario.rundayfree.ui.plan.model.MatchRunner;
import com.lorrario.rundayfree.ui.plan.model.RunnerEntry;
import com.lorrario.rundayfree.ui.plan.model.schedule.MatchDataStore;
import com.lorrario.rundayfree.ui.plan.ready.component.PlanReadySettingItemView;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum$ReadySettingItemType;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import k.d;
import k.l;

public class PersonalMarathonReadyActivity extends BaseReadyActivity {

  private TextView goalView;

  private PlanReadySettingItemView settingItemView;

  private FrameLayout goalPaceLayout;
  private TextView goalPaceView;

  private TextView bestRecordView;

  private FrameLayout levelLayout;
  private TextView levelValueView;

  private Button matchButton;

  private String[] levelNames;

  /**
   * Filled from courseData.getDistance() in setData; initUI shows it with one decimal, and the
   * match button multiplies it by 1000 to get the goal distance.
   */
  private float goalPace;

  /**
   * Minute and second of the last chosen pace, passed back to the picker so it reopens at the
   * current choice.
   */
  private int paceMinutes;
  private int paceSeconds;
  /**
   * Result of LocationUtil.toPace for the chosen minute and second; while it is 0 the match button
   * stays disabled.
   */
  private double targetPace;

  /**
   * Indexes both levelNames and matchData's difficulty list, so it must stay within both.
   */
  private int levelIndex;

  /**
   * Step length used by the simulation in startMatching, read in setData with a default of 20.
   */
  private int timeGap;

  private MatchDataStore matchData;

  private GsonParser parser;

  /**
   * Built on first use in showWaitingDialog and reused for later matches.
   */
  private WaitingDialog waitingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.text_6048));
    setBackButton(true);

    initUI();

    loadMyPace();
  }

  private void initUI() {
    goalView = (TextView) findViewById(R.id.tvGoal);
    goalView.setText(String.format("%.1f", goalPace));

    settingItemView = (PlanReadySettingItemView)findViewById(R.id.PlanReadySettingItemView);
    settingItemView.setMode(RaceEnum$ReadySettingItemType.VOICE_COACHING);
    settingItemView.setOptions(false, true);
    settingItemView.initItems();

    goalPaceLayout = (FrameLayout)findViewById(R.id.flGoalPace);
    goalPaceView = (TextView)findViewById(R.id.tvGoalPaceValue);

    bestRecordView = (TextView) findViewById(R.id.tvBestRecord);

    goalPaceLayout.setOnClickListener(new ClickCallback() {
      @Override
      public void onClicked(View v) {
        showPacePicker();
      }
    });

    levelLayout = (FrameLayout)findViewById(R.id.flLevel);
    levelValueView = (TextView)findViewById(R.id.tvLevelValue);

    levelLayout.setOnClickListener(new ClickCallback() {
      @Override
      public void onClicked(View v) {
        showLevelDialog();
      }
    });

    matchButton = (Button)findViewById(R.id.btnRunMatching);
    matchButton.setOnClickListener(new ClickCallback() {
      @Override
      public void onClicked(View v) {
        // For example, a value of 10.0 gives a goal distance of 10000.0.
        double goalDistance = goalPace * 1000f;
        int timeGap = PersonalMarathonReadyActivity.this.timeGap;
        // targetPace times 60, truncated; 5.5 gives 330, which startMatching uses to find the user
        // level.
        int goalDuration =
          (int) (targetPace * 60.0);
        int level = PersonalMarathonReadyActivity.this.levelIndex;

        startMatching(goalDistance, timeGap, goalDuration, level);
      }
    });
  }

  private void updateMatchButton() {
    // Keeps matching off until a pace has come from the picker or from loadMyPace.
    matchButton.setEnabled(targetPace > 0.0);
  }

  private void showPacePicker() {
    // The minute and second the user chooses go to setGoalPace, which updates the label,
    // targetPace and the button.
    popupManager.showPace(3, 11, paceMinutes,
      5, 0, 59, paceSeconds, 0,
      (minute, second) -> setGoalPace(minute, second));
  }

  private void showLevelDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(getContext().getString(R.string.text_6071));
    // Picking the row that is already selected only closes the dialog; a different row goes
    // through setLevel first.
    builder.setSingleChoiceItems(levelNames, levelIndex, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (levelIndex != which) {
          setLevel(which);
        }
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(R.string.text_6067, null);
    builder.show();
  }

  private void showWaitingDialog() {
    if (waitingDialog == null) {
      waitingDialog = new WaitingDialog(getContext(), getString(R.string.text_6086));
    }

    // Shown on the UI thread before the matching thread starts; the worker dismisses it.
    waitingDialog.showDialog();
  }

  @Override
  protected Activity useActivityStack() {
    return this;
  }

  @Override
  protected boolean useTopBar() {
    return true;
  }

  @Override
  protected int setLayout() {
    return R.layout.set_personal_marathon_run_act;
  }

  @Override
  protected void setData() {
    super.setData();

    // The same store that startMatching writes and goToMatching reads.
    matchData = mAppData.getMatchDataStore();

    parser = new GsonParser(getContext());

    goalPace = courseData.getDistance();
    levelNames = getResources().getStringArray(R.array.setting_running_level);

    // The preference key comes from a string resource, so the stored value depends on that
    // resource's text.
    timeGap = pm.getInt("app_pref",
      getString(R.string.app_personal_marathon_time_gap),
      20);
  }

  @Override
  protected void startExercise() {
    // Saves the voice coaching choices before callRunningActivity(true), so they are stored before
    // the run starts.
    settingItemView.saveSettings();
    callRunningActivity(true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 9013 is the request code that goToMatching uses for the match screen, so only an OK result
    // from that screen starts the run.
    if (requestCode == 9013 && resultCode == Activity.RESULT_OK) {
      startExercise();
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.guide_menu, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.guide:
        ChallengeGuideHelper.showGuide(getContext(), popupManager, planType);
        break;
    }

    // Returns false even after handling an item.
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();

    AnalyticsTracker.sendScreen(this, "코스안내");

    // Reloads the setting rows each time the screen returns; the null check covers a resume before
    // initUI has assigned the view.
    if (settingItemView != null) {
      settingItemView.refresh();
    }
  }

  private void showBestRecord(String pace, String date) {
    // {0} takes the formatted pace and {1} the date; the view is made visible only here, once a
    // best record arrives.
    String message = getString(R.string.text_6069)
      .replace("{0}", pace)
      .replace("{1}", date);

    bestRecordView.setText(message);
    bestRecordView.setVisibility(View.VISIBLE);
  }

  private void setGoalPace(int minute, int second) {
    paceMinutes = minute;
    paceSeconds = second;

    // targetPace is recomputed from the picked values, and the label shows them as, for example,
    // 5'07".
    targetPace = LocationUtil.toPace(minute, second);
    goalPaceView.setText(String.format("%d'%02d\"", paceMinutes, paceSeconds));

    updateMatchButton();
  }

  private void setLevel(int level) {
    levelIndex = level;
    // The value may come straight from the server's raceDifficulty, so an index outside levelNames
    // would throw here.
    levelValueView.setText(levelNames[level]);
  }

  private void goToMatching() {
    // Reads the lists that startMatching stored; the entry with runner id -1 is the user's own
    // entry and takes the photo and nickname from user, while every other entry looks up its
    // Runner in matchData.
    int targetRank = matchData.getTargetRank();
    ArrayList<RunnerEntry> candidates = matchData.getRunnerEntries();

    ArrayList<MatchRunner> matches = new ArrayList<>();
    for (RunnerEntry candidate : candidates) {
      // -1 marks the user's own entry
      if (candidate.getRunnerId() == -1) {
        matches.add(
          new MatchRunner(candidate.getRunnerId(), candidate.getPace(), user.getProfilePhotoUrl(), user.getNickName())
        );
      } else {
        Runner runner = matchData.getRunner(candidate.getRunnerId());

        matches.add(
          new MatchRunner(candidate.getRunnerId(), candidate.getPace(), runner.getProfile_Img(),
            NetworkUtil.getTextById(getContext(), runner.getString_ID_Name()))
        );
      }
    }

    // Uses request code 9013, which onActivityResult checks before starting the exercise.
    startActivityForResult(
      PersonalMarathonMatchActivity.createIntent(getActivity(), targetRank, matches),
      9013
    );
  }

  private void loadMyPace() {
    CrewApi.getInstance(getContext()).getMyPace(user.getUid(), user.getAccessToken(),
      user.getLSeq(), planType, planId, new d<ResPersonalMarathonGetMyPace>() {
        @Override
        public void a(k.b<ResPersonalMarathonGetMyPace> call, l<ResPersonalMarathonGetMyPace> response) {
          // Only when response.d() holds is the body read, and only result 30000 updates the
          // screen; any other result leaves it unchanged.
          if (response.d()) {
            ResPersonalMarathonGetMyPace myPace = response.a();

            switch (myPace.getResult()) {
              case 30000: {
                // Both a positive best pace and a non-empty date are needed before the record line
                // appears.
                if (myPace.getBestPace() > 0 && !StringUtil.isEmpty(myPace.getBestRunningDate())) {
                  String pace = LocationUtil.formatPace(false, false,
                    myPace.getBestPace());
                  showBestRecord(pace, myPace.getBestRunningDate());
                }

                if (myPace.getLastTargetPace() > 0) {
                  // The stored pace is multiplied by 60 and split into minute and second, and then
                  // goes through setGoalPace, so targetPace is rebuilt and the match button is
                  // enabled.
                  double pace = myPace.getLastTargetPace() * 60.0;
                  int[] temp = LocationUtil.toMinuteSecond(pace);
                  setGoalPace(temp[0], temp[1]);
                }

                setLevel(myPace.getRaceDifficulty());
                break;
              }
            }
          }
        }

        // Failures are ignored: no record is shown, the pace stays unset and matching stays
        // disabled until the user picks a pace.
        @Override
        public void a(k.b<ResPersonalMarathonGetMyPace> call, Throwable t) {

        }
      });
  }

  private void startMatching(final double goalDistance, final int timeGap,
                             final int goalFinishSeconds, final int selectedLevel) {
    showWaitingDialog();

    new Thread(new Runnable() {
      @Override
      public void run() {
        // Start time used at the end to decide on the extra wait.
        long current = SystemClock.uptimeMillis();

        List<Runner> runners = matchData.getRunners();
        List<RunningGraph> graphs = matchData.getRunningGraphs();

        List<Difficulty> difficulties = matchData.getDifficulties();
        List<UserLevel> userLevels = matchData.getUserLevels();

        // The user level is found from the goal seconds, nine runners are picked, and goalPaces is
        // indexed in the same order as objRunners, so goalPaces.get(j) belongs to runner j.
        int userLevelIndex =
          PaceCalculator.findUserLevelIndex(userLevels, goalFinishSeconds);
        // runners - 9명의 러너 취득
        List<Runner> objRunners = PaceCalculator
          .pickRunners(runners, 9);
        // 제자리 발 기록으로 각 러너들의 목표페이스를 계산
        List<Integer> goalPaces = PaceCalculator.calculateGoalPaces(userLevelIndex,
          userLevels, difficulties.get(selectedLevel));

        // 매칭작업
        for (int i = 0; i < 2; i++) {
          // The loop runs twice; the first list also gets the user's entry and is saved with
          // setRunnerEntries, and the second is saved with setSecondRunnerEntries.
          ArrayList<RunnerEntry> entries = new ArrayList<>();

          for (int j = 0; j < objRunners.size(); j++) {
            double currentDistance = 0;
            double currentTime = 0;
            ArrayList<Double> splitPoints = new ArrayList<>();

            Runner runner = objRunners.get(j);
            // Graph_ID is 1-based, so an ID of 1 reads the first graph.
            RunningGraph graph = graphs.get(runner.getGraph_ID() - 1);
            List<Double> points = parser.getGraphValues(
              graph.getGraph_File());
            double[][] calibrations = PaceCalculator.parseCalibration(runner.getCalibration());

            // The base pace comes from the runner's goal pace and graph; the pace is then
            // recalculated from the distance covered, the graph points and the calibration.
            double basePace = PaceCalculator
              .calculateBasePace(goalPaces.get(j), graph);
            double currentPace = PaceCalculator
              .calculatePace(basePace, 0, goalDistance,
                points, calibrations);

            // Moves forward in timeGap steps while a full step still ends short of the goal,
            // records the total distance after each step as a split point, and recalculates the
            // pace at that distance.
            while (currentDistance + PaceCalculator.distanceFor(currentPace, timeGap) < goalDistance) {
              currentTime += timeGap;
              currentDistance += PaceCalculator
                .distanceFor(currentPace, timeGap);

              splitPoints.add(currentDistance);

              currentPace = PaceCalculator.calculatePace(basePace, currentDistance,
                goalDistance, points, calibrations);
            }

            // The last partial step adds remaining distance × pace / 1000 to the time; with a goal
            // of 10000 m reached at 9950 m and a pace of 360, it adds 18.
            double remainDistance = goalDistance - currentDistance;
            currentTime += (remainDistance * currentPace) / 1000.0;
            currentDistance += remainDistance;
            // Average pace over the whole run, divided by 60; 3600 s over 10000 m gives 360 / 60 =
            // 6.0.
            double currentPaceMinute = (currentTime * 1000) / currentDistance / 60;
            splitPoints.add(currentDistance);

            // Computed only for the debug log line.
            int[] temp = LocationUtil.toMinuteSecond(currentPaceMinute * 60);
            LogUtil.debug(String.format("%s의 달린시간(초): %f(%d분%d초), 달린거리(m): %f",
              runner.getString_ID_Name(), currentTime, temp[0], temp[1],
              currentDistance));

            RunnerEntry runnerEntry = new RunnerEntry();
            runnerEntry.setRunnerId(runner.getRunner_ID());
            runnerEntry.setTime(currentTime);
            runnerEntry.setDistance(currentDistance);
            runnerEntry.setPace(currentPaceMinute);
            runnerEntry.setSplitPoints(splitPoints);

            entries.add(runnerEntry);
          }

          // Sorts by pace in ascending order, and equal paces fall back to the runner id, so the
          // order is deterministic.
          Comparator<RunnerEntry> comparator = new Comparator<RunnerEntry>() {
            @Override
            public int compare(RunnerEntry entry1, RunnerEntry entry2) {
              if (entry1.getPace() == entry2.getPace()) {
                return Double.compare(entry1.getRunnerId(), entry2.getRunnerId());
              } else {
                return Double.compare(entry1.getPace(), entry2.getPace());
              }
            }
          };

          if (i == 0) {
            // The user's entry has an id of -1 and carries only targetPace; goToMatching relies on
            // this id to tell it apart.
            entries.add(new RunnerEntry(-1, targetPace));

            Collections.sort(entries, comparator);
            matchData.setRunnerEntries(entries);
          } else {
            Collections.sort(entries, comparator);
            matchData.setSecondRunnerEntries(entries);
          }
        }

        // Stores the values these fields hold when the simulation ends.
        matchData.setTargetPace(targetPace);
        matchData.setLevel(levelIndex);

        // If the work took under 2000 ms, waits another 500 ms; work that takes 300 ms closes the
        // dialog at about 800 ms.
        if (SystemClock.uptimeMillis() - current < 2000) {
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        DistanceFormatter.dismissDialog(waitingDialog);

        // Called from this worker thread once the lists are stored.
        goToMatching();
      }
    }).start();
  }
}
