/*
 * Prepares a personal marathon run: it loads the user's best record, last target pace and
 * difficulty from the server, lets the user choose a goal pace and a difficulty, and on start
 * simulates a group of recorded runners over the course distance. setData reads the course
 * distance, the marathon data and the simulation time step; for plan type 17 it also takes a
 * target pace and a level type from an intent extra. bindViews then wires the pace picker only for
 * plan type 16. The simulation runs on a new thread and stores ranked results in the shared
 * MarathonData. It then opens PersonalMarathonMatchActivity with request code 9013, and a
 * RESULT_OK reply starts the run with the current settings saved.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.activity;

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

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.json.GsonParser;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.level.UserLevel;
import com.lorrario.rundayfree.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.json.model.pmarathon.RunningGraph;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.personalplan.ResPersonalMarathonGetMyPace;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.ui.plan.model.RunEnum.UserLevelType;
import com.lorrario.rundayfree.ui.plan.view.personal.activity.PersonalMarathonMatchActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum.ReadySettingItemType;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import guide.GuideHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import plandata.MarathonData;
import plandata.PlanInfo;

import marathon.RunnerListItem;
import marathon.RunnerResult;

import listener.SingleClickListener;

import simulation.MarathonSimulator;

public class RunningReadyPersonalMarathonActivity extends BaseExerciseActivity {
    /**
     * Taken from mAppData in setData; supplies the runners, graphs, difficulties and user levels,
     * and receives the simulation results.
     */
    private MarathonData marathonData; // Human Data
    private GsonParser graphParser; //러너의 그래프 데이터
    /**
     * Derived in setGoalPace from paceMinutes and paceSeconds; a value above zero enables the
     * start button, and onStartButtonClicked multiplies it by 60 to get the total-seconds
     * argument.
     */
    private double goalPace;
    private int paceMinutes;
    private int paceSeconds;
    private int levelIndex;
    private float distanceKm;
    private String[] levelNames;
    /**
     * Seconds added per simulation step, read from preferences with a default of 20; a larger
     * value means fewer steps.
     */
    private int timeGapSeconds; // 시뮬레이션의 획간 시간간격
    /**
     * Replaced in setData for plan type 17 with the entry one past the lobby's plan goal;
     * otherwise stays DEFAULT when the user level index is computed.
     */
    private UserLevelType userLevelType = UserLevelType.DEFAULT; //userLevelType

    private WaitingDialog waitingDialog;

    //SmartPlan 에서 넘어온 경우...
    private PlanInfo planInfo;

    //UI
    private FrameLayout goalPaceLayout; //목표페이스 레이아웃
    private TextView goalPaceText; //목표페이스 텍스트
    private TextView bestRecordText; //최고기록 텍스트
    private ImageView goalPaceDropdown; //목표페이스 드롭다운 이미지
    private FrameLayout levelLayout;
    private TextView levelText;

    /**
     * Shows the waiting dialog first, then runs the whole simulation off the calling thread;
     * runSimulation closes the dialog itself.
     */
    private void startSimulation(double raceDistance, int timeGap, int totalSeconds, int levelIdx) {
        showWaiting();
        new Thread(() -> runSimulation(totalSeconds, levelIdx, raceDistance, timeGap)).start();
    }

    /**
     * Sorts by ascending pace and breaks ties by runner id, so the user's entry (id -1) comes
     * before any runner with the same pace.
     */
    private static int compareResults(RunnerResult a, RunnerResult b) {
        if (a.getPace() == b.getPace()) {
            return Double.compare(a.getRunnerId(), b.getRunnerId());
        }
        return Double.compare(a.getPace(), b.getPace());
    }

    /**
     * 스레드에서 실제 마라톤 시뮬레이션 연산을 수행
     */
    private void runSimulation(int targetTotalSeconds, int levelIdx, double raceDistance, int timeGap) {
        // Start time for the minimum loading-time check at the end.
        long startMillis = SystemClock.uptimeMillis();

        List<Runner> allRunners = marathonData.getRunners(); //Human데이터 가져옴
        List<RunningGraph> graphList = marathonData.getRunningGraphs(); //러닝그래프 가져옴
        List<Difficulty> difficultyList = marathonData.getDifficulties(); //난이도 정보 가져옴
        List<UserLevel> userLevelList = marathonData.getUserLevels(); //우리유저의 Level정보 가져옴
        int originalUserLevelIdx = RundayUtil.getUserLevelIndex(userLevelType, userLevelList, targetTotalSeconds); //우리유저 Level값추출

        // Asks for 9 runners; runnerLevelIdxList below is read with the same index i, so the two
        // lists must line up.
        List<Runner> representativeRunners = MarathonSimulator.pickRunners(allRunners, 9);

        List<Integer> runnerLevelIdxList
                = MarathonSimulator.getRunnerLevels(originalUserLevelIdx, userLevelType, userLevelList, difficultyList.get(levelIdx));

        // Each pass re-simulates every picked runner. Pass 0 adds the user's entry to the ranking,
        // and pass 1 keeps only the runners.
        for (int pass = 0; pass < 2; pass++) {
            ArrayList<RunnerResult> runnerResultList = new ArrayList<>();
            for (int i = 0; i < representativeRunners.size(); ++i) {
                double totalTimeSeconds = 0; //시뮬레이션한 풀코스 달린 총 시간정보
                double totalDistanceMeters = 0; //달린 총 거리(m)

                ArrayList<Double> splitList = new ArrayList<>();
                Runner runner = representativeRunners.get(i);
                // Graph IDs start at 1, so ID 1 maps to list index 0.
                final RunningGraph runningGraph = graphList.get(runner.getGraph_ID() - 1);
                //러너의 Graph파일로부터 그래프 값 List생성
                final List<Double> graphValues = graphParser.getGraphValues(runningGraph.getGraph_File());
                double[][] paceIntervals = MarathonSimulator.parseCalibration(runner.getCalibration());
                double userLevelSpeed = MarathonSimulator.getLevelSpeed(runnerLevelIdxList.get(i), runningGraph);
                // Starting pace at distance 0. The pace is recomputed after each step from the
                // distance covered so far, the graph values and the calibration intervals.
                double currentPace = MarathonSimulator.getPace(userLevelSpeed, 0, raceDistance, graphValues, paceIntervals);

                //시뮬레이션 시작
                while (totalDistanceMeters + MarathonSimulator.getDistance(currentPace, timeGap) < raceDistance) {
                    totalDistanceMeters += MarathonSimulator.getDistance(currentPace, timeGap);
                    totalTimeSeconds += timeGap;
                    splitList.add(totalDistanceMeters);
                    currentPace = MarathonSimulator.getPace(userLevelSpeed, totalDistanceMeters, raceDistance, graphValues, paceIntervals);
                }
                // The last partial step is not simulated; the remaining metres are covered at the
                // current pace. For example, with 42195 m to run, 42100 m done and a pace of 300,
                // this adds 95 × 300 / 1000 = 28.5 s.
                totalTimeSeconds += (raceDistance - totalDistanceMeters) * currentPace / 1000.0;
                // Sets the total to exactly raceDistance, so the pace below uses the full course
                // length.
                totalDistanceMeters += raceDistance - totalDistanceMeters;

                // Time per 1000 m divided by 60. For example, 12600 s over 42195 m is about 298.6
                // s per km, or about 4.98.
                double personalBestPaceOverall = (totalTimeSeconds * 1000 / totalDistanceMeters) / 60; //분/km 단위

                // The splits are cumulative distances after each step; the course end is appended
                // as the last entry.
                splitList.add(totalDistanceMeters);
                int[] pace = LocationUtil.toMinutesSeconds(personalBestPaceOverall * 60);

                LogUtil.debug(String.format("%s의 달린시간(초): %f(%d분%d초), 달린거리(m): %f",
                        runner.getString_ID_Name(), totalTimeSeconds, pace[0], pace[1], totalDistanceMeters));

                RunnerResult runnerResult = new RunnerResult();
                runnerResult.setRunnerId(runner.getRunner_ID());
                runnerResult.setTotalTime(totalTimeSeconds);
                runnerResult.setTotalDistance(totalDistanceMeters);
                runnerResult.setPace(personalBestPaceOverall);
                runnerResult.setSplits(splitList);
                runnerResultList.add(runnerResult);
            }

            Comparator<RunnerResult> comparator = (RunnerResult lhs, RunnerResult rhs) -> compareResults(lhs, rhs);

            if (pass == 0) {
                //첫번째는 우리 유저를 포함한 순위를 뽑기위함
                runnerResultList.add(new RunnerResult(-1, this.goalPace));
                Collections.sort(runnerResultList, comparator);
                marathonData.setMatchResults(runnerResultList);
            } else {
                //두번째는 풀코스 최종 순위를 뽑기 위함
                Collections.sort(runnerResultList, comparator);
                marathonData.setRunnerResults(runnerResultList);
            }
        }

        marathonData.setGoalPace(this.goalPace);
        marathonData.setDifficulty(levelIndex);//난이도

        //연산이 2초 미만이면 0.5초 더 로딩 화면을 보여준다.
        if ((SystemClock.uptimeMillis() - startMillis) < 2000) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Both the dialog dismissal and the screen change run on this worker thread after the
        // results are stored.
        CommonUtil.dismissDialog(waitingDialog);
        showMatchResults();
    }

    /**
     * 목표 페이스 시간 선택했을경우
     *
     * @param min 분
     * @param sec 초
     */
    private void onPaceSelected(int min, int sec) {
        setGoalPace(min, sec);
        updateGoalPaceView();
    }

    /**
     * 난이도 다이얼로그에서 난이도 선택했을경우
     *
     * @param dialog 버튼다이얼로그
     * @param which  선택한 버튼 리스트 순서
     */
    private void onLevelSelected(DialogInterface dialog, int which) {
        if (levelIndex != which) {
            setLevel(which);
        }
        dialog.dismiss();
    }

    /**
     * Builds one list row per entry of the pass-0 ranking, so the user appears at their sorted
     * position among the runners.
     */
    private void showMatchResults() {
        int seq = marathonData.getSeq();
        ArrayList<RunnerResult> results = marathonData.getMatchResults();
        ArrayList<RunnerListItem> dataList = new ArrayList<>();
        for (RunnerResult result : results) {
            if (result.getRunnerId() == -1) {
                dataList.add(new RunnerListItem(result.getRunnerId(), result.getPace(), user.getProfilePhotoUrl(), user.getNickName()));
            } else {
                // Runner ids in the results come from the picked runners, so the lookup is
                // expected to find each one.
                Runner runner = marathonData.getRunner(result.getRunnerId());
                String nickName = TimeUtil.getString(getContext(), runner.getString_ID_Name());
                dataList.add(new RunnerListItem(result.getRunnerId(), result.getPace(), runner.getProfile_Img(), nickName));
            }
        }
        // Request code 9013 must match the check in onActivityResult for the run to start after
        // the match screen.
        startActivityForResult(PersonalMarathonMatchActivity.createIntent(getActivity(), seq, dataList), 9013);
    }


    /**
     * 생성 시 내 페이스 정보를 요청한다.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills in the best record, target pace and difficulty when the server answers; until then
        // the screen keeps the values from setData and bindViews.
        requestMyPace();
    }


    /**
     * 현재 로그인 사용자의 PB 기록 및 목표페이스를 가져온다.
     */
    private void requestMyPace() {
        ApiService.getInstance(getContext()).getMyPace(user.getUid(), user.getAccessToken(), user.getLSeq(), planType, planSubType, new d_2<ResPersonalMarathonGetMyPace>() {
            @Override
            public void b(b_2<ResPersonalMarathonGetMyPace> call, u_2<ResPersonalMarathonGetMyPace> response) {
                if (response.e()) {
                    ResPersonalMarathonGetMyPace data = response.a();

                    // Fields are used only when Result is 30000. The best record is shown only
                    // when both a positive best pace and a non-empty date are present.
                    if (data.Result == 30000) {
                        if (data.getBestPace() > 0 && !StringUtil.isEmpty(data.getBestRunningDate())) {
                            String pace = LocationUtil.formatPaceFromSpeed(false, false, data.getBestPace());
                            showBestRecord(pace, data.getBestRunningDate());
                        }

                        // A planType of 17 skips the stored target pace, so the pace already set
                        // for that case stays.
                        if (planType != 17) {
                            if (data.getLastTargetPace() > 0) {
                                setTargetPace(data.getLastTargetPace());
                                updateGoalPaceView();
                            }
                        }

                        // The server difficulty is used directly as an index into levelNames, so
                        // it must lie within that array.
                        setLevel(data.getRaceDifficulty());
                    }
                }
            }

            @Override
            public void a(b_2<ResPersonalMarathonGetMyPace> call, Throwable t) {

            }
        });
    }

    /**
     * 최고기록을 표시한다.
     */
    private void showBestRecord(String pace, String day) {
        // The resource text holds {0} and {1} placeholders for the pace and the date.
        String string = getString(R.string.text_6069).replace("{0}", pace).replace("{1}", day);
        bestRecordText.setText(string);
        bestRecordText.setVisibility(View.VISIBLE);
    }

    /**
     * 목표 페이스를 설정한다.
     */
    private void setTargetPace(double targetPace) {
        // The pace is multiplied by 60 and split into minutes and seconds; for example, 5.5
        // becomes 330, which gives 5 and 30.
        int[] minSec = LocationUtil.toMinutesSeconds(targetPace * 60);
        setGoalPace(minSec[0], minSec[1]); //목표 페이스 양식에 맞춰서 바꾼다.
    }

    /**
     * 목표 페이스 설정
     *
     * @param min 분
     * @param sec 초
     */
    private void setGoalPace(int min, int sec) {
        // Minutes and seconds are kept separately for the picker and the label; goalPace is the
        // combined value used for the simulation.
        paceMinutes = min;
        paceSeconds = sec;
        goalPace = LocationUtil.timeToHours(min, sec);
    }

    /**
     * 난이도 설정
     *
     * @param index 리스트 아이템 선택 인덱스
     */
    private void setLevel(int index) {
        // Stores the index that the level dialog preselects and that runSimulation passes to the
        // difficulty lookup.
        levelIndex = index;
        levelText.setText(levelNames[index]);
    }

    /**
     * 목표페이스 선택
     */
    private void showPacePicker() {
        // Passes the current paceMinutes and paceSeconds with fixed arguments; the chosen values
        // come back through onPaceSelected.
        popupManager.showPace(3, 11, paceMinutes, 5, 0, 59, paceSeconds, 0, (min, sec) -> onPaceSelected(min, sec));
    }

    /**
     * 난이도 선택 다이얼로그
     */
    private void showLevelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.text_6071));
        // The current levelIndex is preselected; a tap goes to onLevelSelected, which closes the
        // dialog.
        builder.setSingleChoiceItems(levelNames, levelIndex, (dialog, which) -> onLevelSelected(dialog, which));
        builder.setNegativeButton(R.string.text_6067, null);
        builder.show();
    }

    /**
     * 로딩창 처리
     */
    private void showWaiting() {
        // Built once and reused on later starts.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(getContext(), getString(R.string.text_6086));
        }
        waitingDialog.showDialog();
    }

    private void updateGoalPaceView() {
        // With both parts zero, the label keeps its layout text; otherwise it shows a form like
        // 5'07".
        if (paceMinutes != 0 || paceSeconds != 0) {
            goalPaceText.setText(String.format("%d'%02d\"", paceMinutes, paceSeconds));
        }

        // Start is possible only once a positive goal pace exists, whether from the picker, the
        // server or the smart plan.
        startButton.setEnabled(goalPace > 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps that isClickAllowed rejects are ignored.
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.guide) {
            //도움말 표시
            GuideHelper.showGuide(getContext(), popupManager, 16);
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_running_ready_personal_marathon;
    }

    @Override
    protected void bindViews(View rootView) {
        goalPaceLayout = (FrameLayout) rootView.findViewById(R.id.flGoalPace);
        goalPaceText = (TextView) rootView.findViewById(R.id.tvGoalPaceValue);
        bestRecordText = (TextView) rootView.findViewById(R.id.tvBestRecord);
        goalPaceDropdown = (ImageView) rootView.findViewById(R.id.ivGoalPaceDropdown);
        levelLayout = (FrameLayout) rootView.findViewById(R.id.flLevel);
        levelText = (TextView) rootView.findViewById(R.id.tvLevelValue);

        settingView.setMode(ReadySettingItemType.VOICE_COACHING);
        settingView.setItemsVisible(false, true);
        settingView.loadSettings();

        // Only type 16 lets the user change the pace. Type 17 takes its pace from the smart plan,
        // so the dropdown is hidden and the click is removed. Other types keep the layout as
        // inflated.
        switch (JsonUtil.getPlanType(planType)) {
            case 16:
                goalPaceDropdown.setVisibility(View.VISIBLE);
                goalPaceLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        showPacePicker();
                    }
                });
                break;
            case 17:
                goalPaceDropdown.setVisibility(View.GONE);
                goalPaceLayout.setOnClickListener(null);
                break;
        }

        levelLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showLevelDialog();
            }
        });

        startButton.setText(R.string.text_6078);
        // Sets the start button state from the current pace, which setData may already have filled
        // for type 17.
        updateGoalPaceView();
    }

    /**
     * 시작 버튼을 누르면 목표페이스와 난이도로 시뮬레이션을 시작한다.
     */
    @Override
    protected void onStartButtonClicked() {
        // Converts the kilometres to metres; the goal pace times 60 is cut to an int and passed as
        // the total-seconds argument.
        startSimulation(distanceKm * 1000.0F, timeGapSeconds, (int) (goalPace * 60.0), levelIndex);
    }

    @Override
    protected void startExercise() {
        settingView.saveSettings();
        // planInfo stays null unless setData built it from the smart plan lobby.
        callRunningActivity(true, planInfo);
    }

    /**
     * 개인 페이스 매치에서 넘어온 경우
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9013 && resultCode == RESULT_OK) {
            startExercise();
        }
    }

    /**
     * 개인 페이스 매치 시작의 경우 데이터 셋팅 값
     */
    @Override
    protected void setData() {
        super.setData();

        //SmartTraining으로부터 호출 해당 개인마라톤 페이즈 구분 및 셋팅이 들어온 경우
        Intent intent = getIntent();
        // This block must run before distanceKm is read below, because it replaces the course
        // distance with the smart plan course's distance.
        if (JsonUtil.getPlanType(planType) == 17 && intent != null) {
            int smartPlanSeqNumber = intent.getIntExtra("extra_smart_day_training_id", 0);
            ResPeldeDexTrainingLobby lobbyInfo =
                    intent.getParcelableExtra("extra_smart_training_lobby");
            if (lobbyInfo != null) {
                // The lobby's course ID is used as the key into the Personal_Marathon course
                // collection.
                CourseModule course = (CourseModule) courseData.getCourses("Personal_Marathon").get(lobbyInfo.getPersonalMarathonCourseID());

                float tDistance = course.getT_Dist();
                courseData.setDistance(tDistance);

                // SmartTraining에서 넘어온 개인마라톤 난이도 값 설정
                userLevelType = UserLevelType.values()[lobbyInfo.getPlanGoal() + 1];

                double averagePace = lobbyInfo.getTargetPace();
                int[] averagePaceMinSecArr = LocationUtil.toMinutesSeconds(averagePace * 60);
                // Target total time for the whole course, cut to an int. For example, a pace of
                // 6.0 gives 6 min 0 s, so 360 s per km × 10 km = 3600.
                int averagePaceTotalSeconds = (int) ((averagePaceMinSecArr[0] * 60 + averagePaceMinSecArr[1]) * tDistance);

                planInfo = new PlanInfo(smartPlanSeqNumber, averagePaceTotalSeconds, averagePace);
                setTargetPace(averagePace);
            }
        }

        marathonData = mAppData.getMarathonData();
        graphParser = new GsonParser(getContext());

        distanceKm = courseData.getDistance();
        levelNames = getResources().getStringArray(R.array.setting_running_level);
        // Time step for the simulation, read from preferences with a default of 20.
        timeGapSeconds = pm.getInt("app_pref", getString(R.string.app_personal_marathon_time_gap), 20);

        setTitle(getString(R.string.text_6048));
        // Whole distances show without decimals (for example 42); others show one decimal (for
        // example 21.1). Infinity is sent to the decimal branch instead of being cast to int.
        if (distanceKm != Math.floor(distanceKm) || Double.isInfinite(distanceKm)) {
            setDistanceText(String.format("%.1f", distanceKm));
        } else {
            setDistanceText(String.format("%d", (int) distanceKm));
        }

        setLeftButtonText(getString(R.string.text_41));
        setRightButtonText(getString(R.string.text_302));
    }
}
