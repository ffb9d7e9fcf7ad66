/*
 * Ready screen for a personal marathon run or a smart day training run. setData reads the course
 * distance and, for plan 17, applies the values passed in the intent. onCreate asks the server for
 * the best pace, the last target pace and the difficulty, which fill the goal pace and level
 * fields. Pressing start runs calculateResults on a background thread: it steps each opponent
 * runner over the goal distance in timeGap-second slices, stores the sorted results in the shared
 * RunnerDataCache and opens the match screen. When that screen returns RESULT_OK for request 9013,
 * confirmStart(false) is called.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.course.RunSessionParams;
import app.course.RunnerDataCache;
import app.model.ExerciseStats;
import app.model.ParcelData;
import app.network.CommunityApiClient;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.level.UserLevel;
import com.lorrario.rundayfree.common.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.common.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.common.json.model.pmarathon.RunningGraph;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.personalplan.ResPersonalMarathonGetMyPace;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.UserLevelType;
import com.lorrario.rundayfree.ui.app.exercise.view.personal.activity.PersonalMarathonMatchActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

import guide.popup.GuideDialogs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import pace.calc.PaceCalculator;

import logging.Logger;
import util.SingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 퍼스널 마라톤, 스마트 데이 트레이닝 러닝 대기 화면
 */
public class RunningReadyPersonalMarathonActivity extends BaseReadyActivity {
    private FrameLayout goalPaceLayout;
    private FrameLayout levelLayout;
    private WaitingDialog waitingDialog;
    private TextView goalPaceText;
    private TextView bestRecordText;
    private ImageView goalPaceDropdown;
    private TextView levelText;
    /**
     * Goal distance in kilometres, taken from courseData after super.setData; onStartClicked
     * multiplies it by 1000 to get metres.
     */
    private float goalDistance;
    /**
     * Pace in decimal minutes, derived only in setGoalPaceValues from goalMinutes and goalSeconds.
     * The start button is enabled only while it is above zero.
     */
    private double goalPace;
    private int goalMinutes;
    private int goalSeconds;
    /**
     * Index into levelNames and into the difficulty list used by calculateResults.
     */
    private int levelIndex;
    /**
     * Seconds per simulation step. It is read from preferences and defaults to 20.
     */
    private int timeGap;
    private String[] levelNames;
    /**
     * Stays DEFAULT unless a plan 17 lobby in the intent overrides it.
     */
    private RunEnum.UserLevelType userLevelType = RunEnum.UserLevelType.DEFAULT;

    // 페이스 다이얼로그에서 확인 시
    private void onPaceSelected(int minutes, int seconds) {
        setGoalPaceValues(minutes, seconds);
        updateGoalPaceText();
    }

    // 레벨 다이얼로그에서 확인 시
    private void onLevelSelected(DialogInterface dialog, int item) {
        // Reselecting the current item skips setLevel, but the dialog is dismissed either way.
        if (levelIndex != item) {
            setLevel(item);
        }
        dialog.dismiss();
    }

    @Override
    protected void addContentView(View view) {
        goalPaceLayout = view.findViewById(R.id.flGoalPace);
        goalPaceText = view.findViewById(R.id.tvGoalPaceValue);
        bestRecordText = view.findViewById(R.id.tvBestRecord);
        goalPaceDropdown = view.findViewById(R.id.ivGoalPaceDropdown);
        levelLayout = view.findViewById(R.id.flLevel);
        levelText = view.findViewById(R.id.tvLevelValue);

        settingList.setMode(RaceEnum.ReadySettingItemType.VOICE_COACHING);
        settingList.setExerciseMode(false, true);
        settingList.refresh();

        // Plan 16 lets the user pick a pace. Plan 17 hides the dropdown and drops the click
        // listener, so the pace set from the lobby stays fixed. Any other id leaves the layout as
        // inflated.
        switch (AppUtilKt.normalizePlanId(courseType)) {
            case 16: { // 퍼스널 마라톤
                goalPaceDropdown.setVisibility(View.VISIBLE);
                goalPaceLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        showPacePicker();
                    }
                });
                break;
            }
            case 17: { // 스마트 데이 트레이닝
                goalPaceDropdown.setVisibility(View.GONE);
                goalPaceLayout.setOnClickListener(null);
                break;
            }
        }

        levelLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showLevelDialog();
            }
        });

        startButton.setText(AppUtilKt.getLocalizedText(this, 6078));
        // Runs last so the start button starts disabled until a pace above zero is known.
        updateGoalPaceText();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.view_running_ready_personal_marathon;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9013 is the request code startMatch uses to open the match screen.
        if (requestCode == 9013 && resultCode == RESULT_OK) {
            confirmStart(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous. Its callback fills the best record, the goal pace and the
        // level whenever the response arrives.
        loadMyPace();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.onMenuClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    finish();
                    break;
                }
                case R.id.guide: {
                    GuideDialogs.showRunModeGuide(getContext(), popupManager, 16);
                    break;
                }
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        super.setData();
        Intent intent = getIntent();

        // courseData and courseType come from super.setData, so this switch must run after that call.
        switch (AppUtilKt.normalizePlanId(courseType)) {
            case 16: { // 퍼스널 마라톤
                break;
            }
            case 17: { // 스마트 데이 트레이닝
                if (intent != null) {
                    int dayTrainingID = intent.getIntExtra("extra_smart_day_training_id", 0);
                    ResPeldeDexTrainingLobby lobby = (ResPeldeDexTrainingLobby) intent.getParcelableExtra("extra_smart_training_lobby");
                    if (lobby != null) {
                        // 스마트 데이에서 전달받은 정보를 갱신한다
                        CourseModule pMarathonModule = courseData.getCourseListByKey("Personal_Marathon").get(lobby.getPersonalMarathonCourseID());
                        courseData.setChallengeDistance(pMarathonModule.getT_Dist());
                        // planGoal is offset by one, so planGoal 0 selects values()[1].
                        userLevelType = RunEnum.UserLevelType.values()[lobby.getPlanGoal() + 1];
                        double recommendedPace = lobby.getTargetPace();
                        // Converts the recommended pace to seconds, splits it and recombines it
                        // into whole seconds, then scales by the distance to get a target time.
                        // For example, pace 6.5 gives 390 s, which is [6, 30] and back to 390;
                        // over 5 km that is 1950 s.
                        int[] splitPace = LocationUtil.toMinutesSeconds(60.0 * recommendedPace);
                        int targetPaceSec = (int) ((splitPace[0] * 60 + splitPace[1]) * pMarathonModule.getT_Dist());
                        trainingPlan = new RunSessionParams(dayTrainingID, targetPaceSec, recommendedPace);
                        // loadMyPace skips the server's last target pace for plan 17, so this
                        // lobby value is kept.
                        setPaceFromValue(recommendedPace);
                    }
                }
                break;
            }
        }

        // marathonData and gsonParser must be set here before calculateResults and startMatch use
        // them.
        marathonData = mAppData.getHelper();
        gsonParser = new GsonParser(getContext());
        goalDistance = courseData.getChallengeDistance();
        levelNames = getResources().getStringArray(R.array.setting_running_level);
        timeGap = pm.getInt("app_pref", getString(R.string.app_personal_marathon_time_gap), 20);
        setTitle(AppUtilKt.getLocalizedText(this, 6048));
        // Whole distances show without decimals and others with one decimal: 5.0 gives "5", and
        // 21.1 gives "21.1".
        if (goalDistance == Math.floor(goalDistance) && !Double.isInfinite(goalDistance)) {
            setMainValue(String.format("%d", (int) goalDistance));
        } else {
            setMainValue(String.format("%.1f", goalDistance));
        }
        setValueUnit(AppUtilKt.getLocalizedText(this, 41));
        setValueTitle(AppUtilKt.getLocalizedText(this, 302));
    }

    @Override
    protected void startExercise() {
        settingList.saveSettings();
        // trainingPlan is assigned only in the plan 17 branch of setData, so for plan 16 it is
        // whatever the field holds by default.
        callRunningActivity(true, trainingPlan);
    }

    // 최고 페이스 기록, 지난 목표 페이스 및 난이도 조회
    private void loadMyPace() {
        // A failed call is ignored, so the pace, level and best record keep their current values.
        CommunityApiClient.create(getContext()).getPersonalMarathonPace(
                user.getUid(), user.getAccessToken(), user.getLSeq(), courseType, courseLevel,
                new Callback<ResPersonalMarathonGetMyPace>() {
                    @Override
                    public void onFailure(Call<ResPersonalMarathonGetMyPace> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResPersonalMarathonGetMyPace> call, Response<ResPersonalMarathonGetMyPace> response) {
                        if (response.isSuccessful()) {
                            ResPersonalMarathonGetMyPace resPersonalMarathonGetMyPace = response.body();
                            // Only result code 30000 is handled, and any other code leaves the
                            // screen unchanged.
                            if (resPersonalMarathonGetMyPace.Result == 30000) {
                                // The best record shows only when both a positive pace and a
                                // non-blank date came back.
                                if (resPersonalMarathonGetMyPace.getBestPace() > 0 &&
                                        !TextUtil.isBlank(resPersonalMarathonGetMyPace.getBestRunningDate())) {
                                    String bestPace = LocationUtil.formatPaceOrSpeed(false, false, resPersonalMarathonGetMyPace.getBestPace());
                                    String runningDate = resPersonalMarathonGetMyPace.getBestRunningDate();
                                    showBestRecord(bestPace, runningDate);
                                }
                                if (AppUtilKt.normalizePlanId(courseType) != 17) { // 스마트 데이 트레이닝 아닌 경우
                                    double lastTargetPace = resPersonalMarathonGetMyPace.getLastTargetPace();
                                    if (lastTargetPace > 0) {
                                        setPaceFromValue(lastTargetPace);
                                        updateGoalPaceText();
                                    }
                                }
                                // The server difficulty becomes levelIndex and must be a valid
                                // index into levelNames.
                                setLevel(resPersonalMarathonGetMyPace.getRaceDifficulty());
                            }
                        }
                    }
                }
        );
    }

    // 최고 페이스 기록 표시
    private void showBestRecord(String pace, String date) {
        String content = AppUtilKt.getLocalizedText(this, 6069);
        // The localized template uses {0} for the pace and {1} for the date.
        content = content.replace("{0}", pace).replace("{1}", date);
        bestRecordText.setText(content);
        bestRecordText.setVisibility(View.VISIBLE);
    }

    /**
     * The pace is in decimal minutes. For example, 5.75 becomes 345 s, which splits into 5 minutes
     * and 45 seconds.
     */
    private void setPaceFromValue(double pace) {
        int[] paceValues = LocationUtil.toMinutesSeconds(pace * 60.0);
        setGoalPaceValues(paceValues[0], paceValues[1]);
    }

    // 목표 페이스 설정 값을 갱신한다
    private void setGoalPaceValues(int minutes, int seconds) {
        goalMinutes = minutes;
        goalSeconds = seconds;
        goalPace = LocationUtil.minuteSecondToMinutes(minutes, seconds);
    }

    // 난이도 설정 값을 갱신한다
    private void setLevel(int level) {
        // level must be a valid index into levelNames, or the array lookup throws.
        this.levelIndex = level;
        levelText.setText(levelNames[level]);
    }

    private void showPacePicker() {
        // The picker opens at the current goal minutes and seconds. Confirming goes through
        // onPaceSelected, which also refreshes the text and the start button.
        popupManager.showPace(3, 11, goalMinutes,
                5, 0, 59, goalSeconds,
                0, (minutes, seconds) -> onPaceSelected(minutes, seconds));
    }

    private void showLevelDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
        ab.setTitle(AppUtilKt.getLocalizedText(this, 6071));
        // The dialog preselects levelIndex, and tapping an item applies it at once through
        // onLevelSelected. The negative button only closes the dialog.
        ab.setSingleChoiceItems(levelNames, levelIndex,
                (dialog, item) -> onLevelSelected(dialog, item)
        );
        ab.setNegativeButton(AppUtilKt.getLocalizedText(this, 6067), null);
        ab.show();
    }

    private void showWaiting() {
        // The dialog is created once and reused on later starts, and calculateResults dismisses
        // it.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(getContext(), AppUtilKt.getLocalizedText(this, 6086));
        }
        waitingDialog.showDialog();
    }

    // 목표 페이스 정보를 갱신한다
    private void updateGoalPaceText() {
        // When both parts are zero the text is left as it was; otherwise 5 minutes 7 seconds shows
        // as 5'07".
        if (goalMinutes != 0 || goalSeconds != 0) {
            goalPaceText.setText(String.format("%d'%02d\"", goalMinutes, goalSeconds));
        }
        startButton.setEnabled(goalPace > 0);
    }

    @Override
    protected void onStartClicked() {
        // Converts kilometres to metres and pace to whole seconds. For example, goalPace 5.5 gives
        // 330.
        startCalculation(goalDistance * 1000, timeGap, (int) (goalPace * 60.0), levelIndex);
    }

    private void startCalculation(final double distance, final int timeGap, final int goalTime, final int level) {
        showWaiting();
        // The calculation runs off the UI thread while the waiting dialog shows.
        new Thread(() -> calculateResults(goalTime, level, distance, timeGap)).start();
    }

    private void startMatch() {
        // The entry with level -1 is the user's own, added in the first pass of calculateResults.
        // It gets the user's photo and nickname, and every other level is a runner ID looked up
        // for its bot profile.
        int mastered = marathonData.getFirstIncompleteIndex();
        List<ExerciseStats> recordList = marathonData.getRecordList();

        ArrayList<ParcelData> parcelList = new ArrayList<>();
        for (ExerciseStats result : recordList) {
            if (result.getLevel() == -1) {
                parcelList.add(new ParcelData(result.getLevel(), result.getWeight(), user.getProfilePhotoUrl(), user.getNickName()));
            } else {
                Runner bot = marathonData.getRunner(result.getLevel());
                String nickName = AppUtilKt.getLocalizedText(getContext(), bot.getString_ID_Name());
                parcelList.add(new ParcelData(result.getLevel(), result.getWeight(), bot.getProfile_Img(), nickName));
            }
        }
        Intent intent = PersonalMarathonMatchActivity.createIntent(getActivity(), mastered, parcelList);
        startActivityForResult(intent, 9013);
    }

    /**
     * Orders by weight, which is the pace in minutes per km, ascending. Ties on the exact same
     * weight fall back to level, the runner ID, so the user's -1 comes first.
     */
    private static int comparePace(ExerciseStats result1, ExerciseStats result2) {
        if (result1.getWeight() == result2.getWeight()) {
            return Double.compare(result1.getLevel(), result2.getLevel());
        } else {
            return Double.compare(result1.getWeight(), result2.getWeight());
        }
    }

    // 목표 기록과 난이도로 상대 러너별 예상 기록을 계산한 후 매칭 화면으로 이동한다
    private void calculateResults(int goalTime, int level, double distance, int timeGap) {
        // At most 9 opponents are picked. paceTargets is read by runner index, so it needs at
        // least as many entries as runners.
        final int MaxOpponentCount = 9;
        long startTime = SystemClock.uptimeMillis();
        List<Runner> allRunners = marathonData.getRunnerList();
        List<RunningGraph> allGraph = marathonData.getRunningGraphList();
        List<Difficulty> allDifficulty = marathonData.getDifficultyList();
        List<UserLevel> baseTable = marathonData.getUserLevelList();
        int initialTableRow = RundayUtil.getUserLevel(userLevelType, baseTable, goalTime);
        List<Runner> runners = PaceCalculator.pickDistinctRunners(allRunners, MaxOpponentCount);
        List<Integer> paceTargets = PaceCalculator.pickPaceTargets(initialTableRow, userLevelType, baseTable, allDifficulty.get(level));
        // Both passes run the same simulation. The first adds the user's entry and is stored as
        // the record list, and the second is stored as the selected records without it.
        for (int pass = 0; pass < 2; pass++) {
            ArrayList<ExerciseStats> results = new ArrayList<>();
            for (int ri = 0; ri < runners.size(); ++ri) {
                double currentPos = 0.0;
                ArrayList<Double> responseTime = new ArrayList<>();
                Runner runner = runners.get(ri);
                // Graph IDs are 1-based, hence the -1 to get the list index.
                RunningGraph graph = allGraph.get(runner.getGraph_ID() - 1);
                List<Double> activeGraph = gsonParser.getGraphValues(graph.getGraph_File());
                double[][] coefficient = PaceCalculator.parseMatrix(runner.getCalibration());
                double basePaceFactor = PaceCalculator.paceDeviation(paceTargets.get(ri).intValue(), graph);
                double paceForNextPos = PaceCalculator.estimateAdjustedPace(
                        basePaceFactor, 0.0, distance, activeGraph, coefficient);
                double passedSec = 0.0;
                while (true) {
                    // Each step advances by the distance covered in timeGap seconds at the current
                    // pace. The step is not taken once it would reach or pass the goal distance,
                    // so every sample in responseTime lies before the finish.
                    double nextPos = currentPos + PaceCalculator.toPacePerKm(paceForNextPos, timeGap);
                    if (!(nextPos < distance)) {
                        break;
                    }
                    responseTime.add(nextPos);
                    paceForNextPos = PaceCalculator.estimateAdjustedPace(
                            basePaceFactor, nextPos, distance, activeGraph, coefficient);
                    passedSec += timeGap;
                    currentPos = nextPos;
                }

                // The last partial stretch is timed at the final pace, taken as seconds per km.
                // For example, 360 s/km over the remaining 150 m adds 54 s.
                double remainDist = distance - currentPos;
                passedSec += paceForNextPos * remainDist / 1000.0;
                double totalDist = currentPos + remainDist;
                // Converts total seconds over metres into minutes per km. For example, 1800 s over
                // 5000 m gives 6.0.
                double pacePerMinute = 1000.0 * passedSec / totalDist / 60.0;
                // The full distance is appended as the final sample, since the loop never adds it.
                responseTime.add(totalDist);

                int[] splitValues = LocationUtil.toMinutesSeconds(60.0 * pacePerMinute);
                Logger.log(String.format("%s의 달린시간(초): %f(%d분%d초), 달린거리(m): %f",
                        runner.getString_ID_Name(), passedSec, splitValues[0], splitValues[1], totalDist));

                ExerciseStats result = new ExerciseStats();
                // level holds the runner ID and pace holds the total seconds. weight holds the
                // minutes-per-km value that the sort uses.
                result.setLevel(runner.getRunner_ID());
                result.setPace(passedSec);
                result.setDistance(totalDist);
                result.setWeight(pacePerMinute);
                result.setSamples(responseTime);
                results.add(result);
            }

            if (pass == 0) {
                // The user's own entry, marked by level -1 as startMatch expects.
                results.add(new ExerciseStats(-1, goalPace));
                Collections.sort(results, (first, second) -> comparePace(first, second));
                marathonData.setRecordList(results);
            } else {
                Collections.sort(results, (first, second) -> comparePace(first, second));
                marathonData.setSelectedRecords(results);
            }
        }
        marathonData.setTotalDistance(goalPace);
        // The chosen difficulty is stored next to the results for the match screen.
        marathonData.setSelectedRunnerLevel(levelIndex);
        // If the calculation finished within 2 seconds, the thread waits an extra 500 ms before
        // dismissing the waiting dialog.
        if (SystemClock.uptimeMillis() - startTime < 2000L) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        AppUtils.dismissDialogSafely(waitingDialog);
        startMatch();
    }

    private GsonParser gsonParser;
    /**
     * Shared runner data cache, assigned in setData. calculateResults writes the records that
     * startMatch reads back.
     */
    private RunnerDataCache marathonData;
    /**
     * Set only for plan 17 from the lobby, and passed unchanged to callRunningActivity.
     */
    private RunSessionParams trainingPlan;
}
