/*
 * Prepares a running session. It loads the course for the current plan and course ids, shows the
 * warm-up, running and cool-down times, draws a step graph scaled to time, and starts the run from
 * startExercise. setData resolves courseModule and, for plan group 17, the smart-training lobby
 * and a PlanInfo. initViews then branches into bindNormalCourse or bindPeldeDex, and both paths
 * reach bindCourseInfo and buildGraph. In smart mode, the level picker in readySettingView
 * rewrites smartPlan and the times shown, and for interval training it also swaps courseModule for
 * another course.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.ExerciseState;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.network.web.WebScriptBridge;
import com.lorrario.rundayfree.ui.plan.model.RunEnum$TrainingGroup;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum$ReadySettingItemType;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.io.File;
import java.util.List;

import ob.StepBarView;

import pb.PlanInfo;

/**
 * 러닝 준비화면 Activity
 */

public class RunningReadyActivity extends BaseExerciseActivity{

    // **************************************************
    //  UI Values
    // **************************************************

    // 각 view 바인딩 변수
    private LinearLayout readyLayout, readyGraphLayout;
    /**
     * Borders that frame the warm-up and cool-down ends of the graph; they are hidden together
     * with those sections.
     */
    private ImageView startBorder, endBorder;

    private LinearLayout runGraphContainer;
    /**
     * graphLeft gets the first step's bar and graphRight the last step's bar, but only when the
     * course has both warm-up and cool-down; graphContainer gets all the other bars.
     */
    private LinearLayout graphLeft;
    private LinearLayout graphRight;
    private LinearLayout graphContainer;

    private TextView trainingNameView;

    private ViewGroup warmUpGroup;
    private ViewGroup coolDownGroup;
    private TextView warmUpTimeView;
    private TextView warmUpStringView;
    private TextView runningTimeView;
    private TextView runningContentView;
    private TextView coolDownTimeView;
    private TextView coolDownStringView;
    private TextView tipView;
    private TextView edmContentView1;
    private TextView edmContentView2;

    /**
     * Shown only for plan 21, where it loads the course's web page in place of the tip.
     */
    private WebView webView;

    /**
     * Loaded in setData from the plan and course ids. In interval mode, onIntervalLevelChanged
     * replaces it with the course for the chosen level, and later reads of the total time use the
     * replacement.
     */
    private CourseModule courseModule;

    /** ==========================================================
     * 											스마트 플랜 관련 변수
     * ========================================================== **/

    // 스마트 러닝 트레이닝 조회 데이터
    private ResPeldeDexTrainingLobby smartLobby;

    // 스마트 러닝 Plan 데이터
    private PlanInfo smartPlan;

    // 스마트 러닝 타입
    private RunEnum$TrainingGroup trainingGroup;

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_running_ready;
    }

    /**
     * Activity 데이터 설정 함수<br>
     * 1. 전달받은 intent에서 데이터 가져오기
     */
    @Override
    protected void setData() {
        super.setData();

        courseModule = courseData.getCourseModule(planId, courseId);

        Intent intent = getIntent();

        // 스마트 러닝 플랜일 때
        if(JsonUtil.getPlanGroup(planId) == 17) {

            // intent가 존재할때
            if (intent != null) {

                // 스마트 훈련의 일자 번호
                int dayTrainingId = intent.getIntExtra("extra_smart_day_training_id", 0);

                // 레벨 조정 미리보기 데이터
                smartLobby = intent.getParcelableExtra("extra_smart_training_lobby");

                // smartLobby and smartPlan stay null unless the plan group is 17 and the lobby
                // extra is present. The training group is the enum constant at the course's
                // T_Group ordinal, so T_Group must fall within the enum's range.
                if (smartLobby != null) {
                    // 스마트 러닝 타입
                    trainingGroup = RunEnum$TrainingGroup.values()[courseModule.getT_Group()];

                    // The plan starts from the day training id (0 if absent) and the lobby's
                    // target pace. The rate, the total time and, for intervals, the plan and
                    // course ids are filled in later by the level listeners.
                    smartPlan = new PlanInfo(dayTrainingId, smartLobby.getTargetPace());
                }
            }
        }
    }

    /**
     * Activity GUI 초기화 함수<br>
     * 1. 화면 view 초기화
     * @param view
     */
    @Override
    protected void initViews(View view) {

        setStartButtonText(getString(R.string.text_611));

        readyLayout         = view.findViewById(R.id.llViewRunningReady);
        readyGraphLayout    = view.findViewById(R.id.llViewRunningReadyGraph);

        // warm up, cool down
        warmUpGroup     = view.findViewById(R.id.vg_warm_up);
        coolDownGroup   = view.findViewById(R.id.vg_cool_down);
        startBorder     = view.findViewById(R.id.iv_start_border);
        endBorder       = view.findViewById(R.id.iv_end_border);

        // graph
        graphContainer      = view.findViewById(R.id.llContainer);
        runGraphContainer   = view.findViewById(R.id.llRunGraphContainer);
        graphLeft           = view.findViewById(R.id.llContainerLeft);
        graphRight          = view.findViewById(R.id.llContainerRight);

        // training type
        trainingNameView    = view.findViewById(R.id.tvSetTrainingName);

        // warm up
        warmUpTimeView      = view.findViewById(R.id.tv_warm_up_time);
        warmUpStringView    = view.findViewById(R.id.tv_warm_up_string);

        // running
        runningTimeView     = view.findViewById(R.id.tv_running_time);
        runningContentView  = view.findViewById(R.id.tv_running_content);

        // cool down
        coolDownTimeView    = view.findViewById(R.id.tv_cool_down_time);
        coolDownStringView  = view.findViewById(R.id.tv_cool_down_string);

        tipView             = view.findViewById(R.id.tvTip);

        // edm 타입
        edmContentView1     = view.findViewById(R.id.tv_edm_running_content1);
        edmContentView2     = view.findViewById(R.id.tv_edm_running_content2);

        webView             = view.findViewById(R.id.wvRunningReady);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed to page scripts as window.HybridApp. Pages call goBrowser to open a link, and
        // the script injected after each page load calls processHeight on it.
        webView.addJavascriptInterface(new WebScriptBridge(){
            @JavascriptInterface
            @Override
            public void goBrowser(final String url) {

                super.goBrowser(url);

                // JavascriptInterface methods run on a WebView background thread, so the dialog is
                // posted to the UI thread.
                RunningReadyActivity.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupManager.createDialog(1144, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                // Only a positive answer opens the URL, which goes to whatever app
                                // handles ACTION_VIEW.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).show();

                    }
                });
            }

        }, "HybridApp");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(final WebView webView, String url) {
                // After each page load, the WebView's history and cache and the app cache
                // directory are cleared.
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                clearCacheDir(context, null);

                // One second after the load, the script reports the body's offsetHeight back
                // through the bridge. Handler() binds to the looper of the thread running
                // onPageFinished.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight);");
                    }
                }, 1000L);

                super.onPageFinished(webView, url);
            }
        });

        // This is the same group test as in setData, so the smart fields are set here only if the
        // lobby extra was supplied.
        if (JsonUtil.getPlanGroup(planId) == 17) {
            // 스마트 러닝 정보 바인딩
            bindPeldeDex(smartLobby, smartPlan);
        } else {
            // 일반 코스 정보 바인딩
            bindNormalCourse();
        }

        // The tip is set for every course, although for plan 21 bindCourseInfo has already hidden
        // the tip view.
        updateTip();
    }

    /**
     * 일반 코스 정보 바인딩<br>
     */
    private void bindNormalCourse() {

        setTitle(TimeUtil.getResString(this, courseModule.getT_Name()));
        // T_Time is in seconds and formatTime takes milliseconds, so 1800 s is passed as 1800000.
        setTotalTimeText(TimeUtil.formatTime(courseModule.getT_Time() * 1000L));

        List<Step> stepList = courseData.getStepList(planId, courseId);

        bindCourseInfo(courseModule, stepList);

        // Plans 11 to 13 show a separate training name; plans 19 and 20 replace the warm-up and
        // cool-down labels with their own strings.
        if (planId >= 11 && planId <= 13) {

            trainingNameView.setText(TimeUtil.getResString(this, courseModule.getT_Name_Rc()));
        } else if (planId == 19 || planId == 20) {

            warmUpStringView.setText(getResources().getString(R.string.text_2082));
            coolDownStringView.setText(getResources().getString(R.string.text_2083));

        }
    }

    /** ==========================================================
     * 											스마트 러닝 함수
     * ========================================================== **/

    /**
     * 스마트 러닝 정보 바인딩<br>
     * @param smartLobby 스마트 러닝 트레이닝 조회 데이터
     * @param smartPlan 스마트 러닝 Plan 데이터
     */
    private void bindPeldeDex(ResPeldeDexTrainingLobby smartLobby, PlanInfo smartPlan) {
        setTitle(TimeUtil.getResString(this, courseModule.getT_Name()));

        // 스마트 러닝의 경우 레벨조정 아이템 선택기능 사용
        readySettingView.setMode(RaceEnum$ReadySettingItemType.TRAINING_LEVEL);
        // For intervals, the course info is not bound here; onIntervalLevelChanged binds it once a
        // level is chosen, because the course depends on the level.
        if(trainingGroup == RunEnum$TrainingGroup.INTERVAL) {
            readySettingView.setTrainingLevelChangedListener(integer -> onIntervalLevelChanged(smartLobby, smartPlan, integer));
        }else {
            // Rate-based training keeps the original course and only rescales its running time
            // when the level changes.
            bindCourseInfo(courseModule, courseData.getStepList(planId, courseId));
            readySettingView.setTrainingLevelChangedListener(integer -> onRateLevelChanged(smartLobby, smartPlan, integer));
        }

        // 레벨조정 타입 설정
        readySettingView.setTrainingLevelType(1);
    }

    /**
     * 코스 정보 바인딩<br>
     * @param trainingCourseModule 코스 모듈
     * @param stepList 스텝 리스트 데이터
     */
    private void bindCourseInfo(CourseModule trainingCourseModule, List<Step> stepList) {
        // 웜업과 쿨다운이 있으면서 코스 데이터가 존재할 때
        if (hasWarmUpAndCoolDown(stepList) && trainingCourseModule != null) {
            // Warm-up and cool-down both show the same T_WTime string.
            String trainingTime = TimeUtil.getResString(this, trainingCourseModule.getT_WTime());
            warmUpTimeView.setText(trainingTime);
            coolDownTimeView.setText(trainingTime);
        }

        // 웜업과 쿨다운이 없을 경우 숨김 처리
        else {
            // Without a warm-up first and a cool-down last, the side sections are hidden and
            // buildGraph puts every bar in the centre container.
            hideGraphViews();
        }

        String runningTime = TimeUtil.getResString(this, trainingCourseModule.getT_ItvTime());
        runningTimeView.setText(runningTime);

        List<Integer> intervalCount = trainingCourseModule.getT_ItvCount();
        // Only the first entry of T_ItvCount is used, as the resource key for the running
        // description.
        String trainingCount = TimeUtil.getResString(this, (int) intervalCount.get(0));

        // edm 러닝의 경우 특정 스타일 적용 추가
        if (planId == 21) {
            tipView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            runningContentView.setVisibility(View.GONE);
            webView.loadUrl(trainingCourseModule.T_Course_Web);
            readyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00));
            readyGraphLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00));
            runningTimeView.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            edmContentView1.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            edmContentView2.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            runGraphContainer.setBackgroundResource(R.drawable.bg_start_graph_edm_walking);

            String[] edmContent = trainingCount.split("\n");

            int divideCount = (int) Math.ceil(edmContent.length / 2.0f);

            String firstEdm = "";
            String secondEdm = "";

            for (int i = 0; i < edmContent.length; i++) {
                if (i < divideCount) {
                    if (firstEdm.isEmpty()) {
                        firstEdm = edmContent[i];
                    } else {
                        firstEdm += "\n" + edmContent[i];
                    }
                } else {
                    if (secondEdm.isEmpty()) {
                        secondEdm = edmContent[i];
                    } else {
                        secondEdm += "\n" + edmContent[i];
                    }
                }
            }
            edmContentView1.setText(firstEdm);
            edmContentView2.setText(secondEdm);

        } else {
            edmContentView1.setVisibility(View.GONE);
            edmContentView2.setVisibility(View.GONE);
            runningContentView.setText(trainingCount);
        }

        // The graph is rebuilt on each call, so a level change in interval mode redraws it for the
        // new steps.
        buildGraph(stepList);
    }

    /**
     * 그래프의 데이터를 초기화<br>
     */
    private void clearGraph() {

        // Called at the start of buildGraph so that repeated binds do not stack bars.
        graphLeft.removeAllViews();
        graphContainer.removeAllViews();
        graphRight.removeAllViews();
    }

    private void updateTip() {
        // 플랜에 따라 팁 문구 설정
        if(RundayUtil.isInStateListA(planId)) {
            // RundayUtil.isInStateListA decides which of the two tip strings the plan shows.
            tipView.setText(R.string.text_100060);
        } else {
            tipView.setText(R.string.text_100059);
        }
    }

    /**
     * 러닝 레벨 선택 이벤트 시 데이터 대입<br>
     * @param smartLobby 스마트 러닝 트레이닝 조회 결과
     * @param smartPlan 스마트 러닝 Plan 데이터
     * @param levelIndex 선택된 레벨의 아이템
     */
    private void onRateLevelChanged(ResPeldeDexTrainingLobby smartLobby, PlanInfo smartPlan, Integer levelIndex) {

        // The level index selects a multiplier from the lobby's training rates, and the first 600
        // s of the course are left out of the scaling. With T_Time 2400 and a rate of 0.9, (2400 -
        // 600) × 0.9 gives 1620 s of training and a total of 2220 s.
        double traingRate = (Double) smartLobby.getTrainingRate().get(levelIndex);
        double trainingTime = (courseModule.getT_Time() - 600) * traingRate;
        // The total goes through CommonUtil.round, while showAdjustedTime receives the training
        // time cut by an int cast.
        int changeTotalTime = (int) CommonUtil.round(trainingTime, 0) + 600;

        // smartPlan keeps the chosen rate and the new total for startExercise.
        smartPlan.setTrainingRate(traingRate);
        smartPlan.setTotalTime(changeTotalTime);

        // UI 연산작업 시작
        showAdjustedTime((int) trainingTime, changeTotalTime);
    }

    /**
     * 인터벌 훈련 레벨 선택 이벤트 시 데이터 대입<br>
     * @param smartLobby 스마트 러닝 트레이닝 조회 결과
     * @param smartPlan 스마트 러닝 Plan 데이터
     * @param levelIndex 선택된 레벨의 아이템
     */
    private void onIntervalLevelChanged(ResPeldeDexTrainingLobby smartLobby, PlanInfo smartPlan, Integer levelIndex) {

        int intervalPlanId = smartLobby.getIntervalPlanID();
        // The level index picks one course id from the lobby's interval course list; all of these
        // belong to the lobby's interval plan.
        int intervalCourseId = (Integer) smartLobby.getIntervalCourseID().get(levelIndex);

        courseModule = courseData.getCourseModule(intervalPlanId, intervalCourseId);

        // A level with no matching course leaves the screen through onBackPressed.
        if (courseModule == null) {
            onBackPressed();
            return;
        }

        int totalTime = courseModule.getT_Time();

        // smartPlan switches to the interval plan and course, so the run starts with the chosen
        // level rather than the course loaded in setData.
        smartPlan.setPlanId(intervalPlanId);
        smartPlan.setCourseId(intervalCourseId);
        smartPlan.setTotalTime(totalTime);

        // Seconds are converted to milliseconds for formatTime, as in bindNormalCourse.
        setTotalTimeText(TimeUtil.formatTime(totalTime * 1000));
        updateReadySetting();

        bindCourseInfo(courseModule, courseData.getStepList(intervalPlanId, intervalCourseId));
    }

    /**
     * 조정된 훈련 시간 표시<br>
     * @param needTime 훈련 시간(초)
     * @param totalTime 전체 시간(초)
     */
    private void showAdjustedTime(int needTime, int totalTime) {

        // The total time label shows the full time. The running-time label shows only the scaled
        // training seconds, without the fixed 600 s.
        setTotalTimeText(TimeUtil.formatTime(totalTime * 1000L));
        updateReadySetting();
        runningTimeView.setText(TimeUtil.formatSeconds(this.context, needTime, false));
    }

    /**
     * 웜업 쿨다운 유무에 따른 그래프 동작<br>
     */
    private void hideGraphViews(){

        // Hides the side graph containers, both borders, and the warm-up and cool-down text
        // groups.
        graphLeft.setVisibility(View.GONE);
        graphRight.setVisibility(View.GONE);
        warmUpGroup.setVisibility(View.GONE);
        coolDownGroup.setVisibility(View.GONE);
        startBorder.setVisibility(View.GONE);
        endBorder.setVisibility(View.GONE);


    }

    /**
     * 첫 스텝이 웜업이고 마지막 스텝이 쿨다운인지 확인<br>
     */
    private boolean hasWarmUpAndCoolDown(@NonNull List<Step> tempList) {

        // 리스트 길이 0이면, 무조건 false
        if (tempList.isEmpty()) return false;

        // With a single step, head and tail are the same, and one type cannot be both warm-up and
        // cool-down, so the result is false.
        Step head = tempList.get(0);
        Step tail = tempList.get(tempList.size() - 1);

        ExerciseState.ExerciseType headSecType = ExerciseState.ExerciseType.getExerciseType(head.getTrainingType());
        ExerciseState.ExerciseType tailSecType = ExerciseState.ExerciseType.getExerciseType(tail.getTrainingType());

        return (headSecType == ExerciseState.ExerciseType.WARM_UP && tailSecType == ExerciseState.ExerciseType.COOL_DOWN);
    }

    /**
     * Draws one StepBarView per step, with its width set by its time. With warm-up and cool-down,
     * the middle steps share 76% of the display width minus padding on both sides, and the end
     * bars use the same pixels-per-second scale in their side containers. Otherwise all bars share
     * the full width minus padding.
     */
    private void buildGraph(List<Step> tempList) {
        clearGraph();
        if(tempList == null) {
            return;
        }
        if (tempList.size() <= 0) {
            return;
        }

        boolean hasWarmUpAndCoolDown = hasWarmUpAndCoolDown(tempList);

        int size = tempList.size();

        // Step times are copied into an array so that the first and last can be subtracted from
        // the total below.
        float[] trainingTimeList = new float[size];
        float trainingTotalTime = 0.0f;

        // 전체 시간
        int index = 0;
        for (Step data : tempList) {

            float trainigTime = data.getTime();

            trainingTotalTime += trainigTime;
            trainingTimeList[index] = trainigTime;

            index++;
        }

        float paddingPixel = TimeUtil.dpToPx(this, 15.0f);
        // Sizing uses the display width, not the measured width of the graph views.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        int validWidth = 0;
        if (hasWarmUpAndCoolDown) {
            // 워밍업, 훈련, 쿨다운 있을때 그래프 위젯의 최대크기는 [레이아웃 전체 너비 X 0.76] - padding amount
            validWidth = (int) (width * 0.76 - (paddingPixel * 2.0f));
        } else {
            // 전체 너비 - padding amount
            validWidth = width - (int) (paddingPixel * 2.0f);
        }

        double widthUnitOfSecond;

        // Take a 730 px budget and steps of 300, 1200 and 300 s with warm-up and cool-down. That
        // gives 730 / 1200 ≈ 0.608 px per second, so the middle bar is about 730 px and each end
        // bar about 182 px.
        if (hasWarmUpAndCoolDown) {
            widthUnitOfSecond = validWidth / (trainingTotalTime - (trainingTimeList[0] + trainingTimeList[size - 1]));
        } else {
            widthUnitOfSecond = validWidth / trainingTotalTime;
        }

        //# 단계별 이미지 생성
        for (int i = 0; i < tempList.size(); i++) {

            // 단계 타입 얻기
            Step data = tempList.get(i);
            // The bar type comes from the first Training in the step, and it sets both the bar's
            // height and its colour.
            Training setData = (Training) data.getTrainingList().get(0);
            int trainingType = setData.getM_SecType();

            // 뷰의 넓이 계산
            int viewWidth = (int) (trainingTimeList[i] * widthUnitOfSecond);

            // The first and last bars go to the side containers with stableTraining false only
            // when both ends exist; otherwise they join the centre like every middle bar.
            if (i == 0) { // 첫번째
                if (hasWarmUpAndCoolDown) {
                    StepBarView stepBar = createStepBar(trainingType, viewWidth, false);
                    graphLeft.addView(stepBar);
                } else {
                    StepBarView stepBar = createStepBar(trainingType, viewWidth, true);
                    graphContainer.addView(stepBar);
                }
            } else if (i == tempList.size() - 1) { // 마지막
                if (hasWarmUpAndCoolDown) {
                    StepBarView stepBar = createStepBar(trainingType, viewWidth, false);
                    graphRight.addView(stepBar);
                } else {
                    StepBarView stepBar = createStepBar(trainingType, viewWidth, true);
                    graphContainer.addView(stepBar);
                }
            } else { // 중간
                StepBarView stepBar = createStepBar(trainingType, viewWidth, true);
                graphContainer.addView(stepBar);
            }
        }
    }

    private StepBarView createStepBar(int trainingType, int width, boolean stableTraining) {

        StepBarView stepBar = new StepBarView(this);
        // The height comes from the training type against a base of 75, and the colour from the
        // type together with planId.
        stepBar.setup(width, stepBar.calculateHeight(trainingType, 75.0f), stepBar.resolveColor(trainingType, planId), stableTraining);

        return stepBar;
    }

    /**
     * 러닝 스타트<br>
     */
    @Override
    protected void startExercise() {

        // Settings are saved before the run launches; smartPlan is null for courses that are not
        // smart plans.
        readySettingView.saveSetting();
        
        callRunningActivity(false, smartPlan);
    }

    /**
     * Recursively deletes files under directory, or under the app cache dir when directory is
     * null; subdirectories are emptied but not removed. Any exception, including one caused by a
     * null listFiles result, is swallowed and ends the walk of that directory, and a failed delete
     * is not reported.
     */
    public void clearCacheDir(Context context, File directory) {
        File root = null;
        if(directory == null) {
            root = context.getCacheDir();
        } else {
            root = directory;
        }

        if(root == null) {
            return;
        }

        File[] files = root.listFiles();

        try {
            for( int i = 0; i < files.length; i++ ) { 
                if( files[i].isDirectory() ) {
                    clearCacheDir(context, files[i]);
                }else{
                    files[i].delete();
                } 
            } 
        }catch(Exception e) {}

    }
}
