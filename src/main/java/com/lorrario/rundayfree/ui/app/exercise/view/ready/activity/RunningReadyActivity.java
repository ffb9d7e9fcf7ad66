/*
 * Prepares the pre-run screen for a course: it shows the course's times and description and draws
 * a bar graph of its steps scaled to the screen width. setData resolves courseModule and, for
 * normalized plan id 17, also the lobby, training group and RunSessionParams. addContentView binds
 * the views and sets up the WebView. It then either wires training-level changes (plan 17) or
 * binds the fixed course. Level changes update runningParams and the shown times, and the views
 * that run through updateCourseInfo end in drawStepGraph. startExercise passes runningParams on to
 * the running screen.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.ExerciseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

import app.course.RunSessionParams;
import graph.ExerciseGraphView;

import java.io.File;
import java.util.List;

public class RunningReadyActivity extends BaseReadyActivity {

    /**
     * Set in setData and replaced on each interval level pick; the rate path uses it as the base
     * for its time math.
     */
    private CourseModule						courseModule;
    /**
     * This field, lobby and runningParams are set only in setData for normalized plan id 17 with a
     * lobby extra; otherwise they stay null.
     */
    private RunEnum.TrainingGroup               trainingGroup;
    private RunSessionParams                    runningParams;
    private ResPeldeDexTrainingLobby       lobby;

    private LinearLayout    runningReadyLayout2;
    private LinearLayout    runningReadyGraphLayout;
    private ImageView       startBorder;
    private ImageView       endBorder;
    private LinearLayout    graphCenterContainer;
    private LinearLayout    runGraphContainer;
    private LinearLayout    leftContainer;
    private LinearLayout    rightContainer;

    private TextView        trainingNameText;       //tvSetTrainingName
    private ViewGroup       warmUpGroup;
    private TextView        warmUpTimeText;
    private TextView        warmUpLabel;
    private TextView        runningTimeText;        //tv_running_time
    private TextView        runningContentText;     //tv_running_content
    private ViewGroup       coolDownGroup;
    private TextView        coolDownTimeText;
    private TextView        coolDownLabel;
    private TextView        tipText;                //tvTip
    private TextView        edmContentText1;        //tv_edm_running_content1
    private TextView        edmContentText2;        //tv_edm_running_content2
    private WebView         webView;

    /*********************************************************************************
     ************************  트레이닝 설정값 1 변경 이벤트  ************************
     *********************************************************************************/
    /**
     * 인터벌 런
     * @param selectedIndex : 선택된 트레이닝레벨 인덱스값
     */
    private void onIntervalLevelChanged(ResPeldeDexTrainingLobby lobby, RunSessionParams runningParams, Integer selectedIndex) {

        int planId          = lobby.getIntervalPlanID();
        // selectedIndex indexes the lobby's interval course id list, so it must be inside that
        // list.
        int courseId		= lobby.getIntervalCourseID().get(selectedIndex);
        courseModule        = courseData.getCourse(planId, courseId);

        // An unknown plan/course pair leaves the screen through the back path and returns before
        // runningParams is changed.
        if (courseModule == null) {
            onBackPressedCallback();
            return;
        }

        // Treated as seconds: it is multiplied by 1000 before formatDuration.
        int totalTime = courseModule.getT_Time();

        // Plan id, course id and total time are stored as floor, step and level for the running
        // screen.
        runningParams.setFloor(planId);
        runningParams.setStep(courseId);
        runningParams.setLevel(totalTime);
        setMainValue(AppUtil.formatDuration(totalTime * 1000));
        refreshValueViews();
        updateCourseInfo(this.courseModule, courseData.getRunningList(planId, courseId));
    }
    /**
     * 레이트 런
     * @param selectedIndex : 선택된 트레이닝레벨 인덱스값
     */
    private void onRateLevelChanged(ResPeldeDexTrainingLobby lobby, RunSessionParams runningParams, Integer selectedIndex) {

        double rateValue    = lobby.getTrainingRate().get(selectedIndex);
        // Only the time above 600 is scaled by the rate before 600 is added back: with T_Time 1800
        // and rate 0.5, floor is 1200 × 0.5 = 600 and level is 600 + 600 = 1200.
        double floor        = (courseModule.getT_Time()-600)*rateValue;
        int level           = (int) AppUtils.floorDecimal(floor, 0) +600;
        // The rate itself is stored as the distance, and level carries the scaled total.
        runningParams.setDistance(rateValue);
        runningParams.setLevel(level);
        // courseModule is never reassigned on this path, so each rate applies to the course
        // resolved in setData; in the example the main value shows 1200 and the running time shows
        // 600.
        updateTimeDisplay((int) floor, level);
    }
    private void updateTimeDisplay(int exerciseTime, int totalTime) {
        // The 1000L makes the multiplication long, so large totals don't overflow int.
        setMainValue(AppUtil.formatDuration(totalTime* 1000L));
        refreshValueViews();
        runningTimeText.setText(AppUtil.formatDurationLocalized(context, exerciseTime, false));
    }
    /** 워밍업/쿨다운 그래프 영역을 숨긴다. */
    private void hideTrainingViews() {
        leftContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.GONE);
        warmUpGroup.setVisibility(View.GONE);
        coolDownGroup.setVisibility(View.GONE);
        startBorder.setVisibility(View.GONE);
        endBorder.setVisibility(View.GONE);
    }

    private void drawStepGraph(List<Step> stepList) {

        // Clearing first lets a redraw replace the old bars, and a null or empty list leaves the
        // graph empty.
        clearGraph();
        if (stepList == null) return;
        if (stepList.size() <= 0) return;

        // When warm-up is first and cool-down is last, those two bars go to the side containers
        // and only the middle steps share the center width.
        boolean isWarmUpToCoolDown = isWarmUpToCoolDown(stepList);

        int itemCounts = stepList.size();
        float[] stepTimesFloat = new float[itemCounts];
        float overallFloat = 0.0f;
        double nodePixels;
        float totalTime = 0.f;

        int i = 0;
        for (Step step : stepList) {
            stepTimesFloat[i] = step.getTime();
            totalTime += step.getTime();
            i++;
        }

        // 좌우에 15dp 씩 총 30dp 빼기한 양 만큼 계산하도록 함
        float barWidth = AppUtil.dpToPx(this, 15.0f);
        // Screen width in pixels, reduced by 15dp per side; in the warm-up/cool-down case only 76%
        // of it is kept first.
        int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        if (isWarmUpToCoolDown) {
            // At 1080px width and 3x density (barWidth 45px): 1080 × 0.76 − 90 = 730.8, cast to
            // 730; the other branch gives 1080 − 90 = 990.
            windowWidth = (int)(windowWidth * 0.76 - barWidth * 2.0f);
        } else {
            windowWidth -= (int)(2.f * barWidth);
        }

        if (isWarmUpToCoolDown) {
            // Here only the middle steps set the scale: steps of 300, 1200 and 300 give
            // overallFloat 1200 and nodePixels ≈ 0.61, so the middle bar is 730px and each end bar
            // about 182px.
            overallFloat = (totalTime - (stepTimesFloat[0] + stepTimesFloat[itemCounts - 1]));
            nodePixels = (float)windowWidth / overallFloat;
        } else {
            // Without side bars, the same steps give 990 / 1800 = 0.55, so bars of 165, 660 and
            // 165px.
            nodePixels = (float)windowWidth / totalTime;
        }

        int trainingType;
        for(i = 0; i<stepList.size(); i++) {

            // The bar type comes from each step's first training, so every step needs a non-empty
            // training list.
            trainingType = stepList.get(i).getTrainingList().get(0).getM_SecType();

            // A one-step list only ever takes this branch, because i == 0 is tested before the
            // last-node case.
            if (i == 0) {
                // 처음 노드일 경우 leftContainer 에 넣어야 한다.
                if (isWarmUpToCoolDown) {
                    leftContainer.addView(createGraphView(trainingType, (int)(stepTimesFloat[i] *nodePixels), false));
                } else {
                    graphCenterContainer.addView(createGraphView(trainingType, (int)(stepTimesFloat[i] *nodePixels), true));
                }
            } else if (i == stepList.size()-1) {
                // 마지막 노드일 경우 rightContainer 에 넣어야 한다.
                if (isWarmUpToCoolDown) {
                    rightContainer.addView(createGraphView(trainingType, (int)(stepTimesFloat[i] *nodePixels), false));
                } else {
                    graphCenterContainer.addView(createGraphView(trainingType, (int)(stepTimesFloat[i] *nodePixels), true));
                }
            } else {
                graphCenterContainer.addView(createGraphView(trainingType, (int)(stepTimesFloat[i] *nodePixels), true));
            }

        }
    }
    /**
     * Width comes from drawStepGraph; height is derived from the training type by
     * computeIntensityValue with 75f, and the drawable depends on both the training type and
     * courseType.
     */
    private ExerciseGraphView createGraphView(int trainingType, int graphWidth, boolean isCentralContent) {

        ExerciseGraphView graphView = new ExerciseGraphView(this);
        int graphHeight = graphView.computeIntensityValue(trainingType, 75.0f);
        graphView.applyLayout(
                graphWidth,
                graphHeight,
                graphView.getDrawableForSdk(trainingType, courseType),
                isCentralContent);
        return graphView;
    }

    /**
     * Uses getTrainingType, not the graph's getM_SecType; an empty list is false, and a single
     * step is always false because one type can't be both WARM_UP and COOL_DOWN.
     */
    private boolean isWarmUpToCoolDown(@NonNull List<Step> stepList) {

        if (stepList.isEmpty()) return false;

        Step firstItem  = stepList.get(0);
        Step lastItem   = stepList.get(stepList.size()-1);
        ExerciseState.ExerciseType firstType = ExerciseState.ExerciseType.getExerciseType(firstItem.getTrainingType());
        ExerciseState.ExerciseType lastType  = ExerciseState.ExerciseType.getExerciseType(lastItem.getTrainingType());

        return firstType== ExerciseState.ExerciseType.WARM_UP && lastType== ExerciseState.ExerciseType.COOL_DOWN;
    }
    // Set course detail info
    private void bindCourseInfo() {

        setTitle(AppUtilKt.getLocalizedText(this, courseModule.getT_Name()));
        // The long cast keeps the ×1000 millisecond product in long arithmetic.
        setMainValue(AppUtil.formatDuration(((long)courseModule.getT_Time())*1000));

        updateCourseInfo(courseModule, courseData.getRunningList(courseType, courseLevel));

        // Course types 11 to 13 set the training name text from T_Name_Rc.
        if (courseType >= 11 && courseType <= 13) {
            trainingNameText.setText(AppUtilKt.getLocalizedText(this, courseModule.getT_Name_Rc()));
        }
        else if (courseType == 19 || courseType == 20) {
            // These overwrite the default warm-up and cool-down labels that addContentView sets
            // before calling this method.
            warmUpLabel.setText(AppUtilKt.getLocalizedText(this, 2082));
            coolDownLabel.setText(AppUtilKt.getLocalizedText(this, 2083));
        }
    }
    private void setupTrainingLevel(ResPeldeDexTrainingLobby lobby, RunSessionParams runningParams) {
        setTitle(AppUtilKt.getLocalizedText(this, courseModule.getT_Name()));
        settingList.setMode(RaceEnum.ReadySettingItemType.TRAINING_LEVEL);
        if(trainingGroup == RunEnum.TrainingGroup.INTERVAL){
            // Interval groups draw nothing up front; the listener draws once a level picks a
            // course. The lambdas capture this lobby and runningParams, so picks update the object
            // startExercise later sends.
            settingList.setTrainingLevelChangedListener(i -> onIntervalLevelChanged(lobby, runningParams, i));
        }
        else {
            // Rate groups keep one course, so it is drawn once here before any level is picked.
            updateCourseInfo(courseModule, courseData.getRunningList(courseType, courseLevel));
            settingList.setTrainingLevelChangedListener(i -> onRateLevelChanged(lobby, runningParams, i));
        }
        settingList.setTrainingLevelType(1);
    }
    /*********************************************************************************
     ****************************  step 그래프 display  *****************************
     *********************************************************************************/
    private void updateCourseInfo(CourseModule module, List<Step> stepList) {
        // 워밍업과 쿨다운이 존재
        if (isWarmUpToCoolDown(stepList) && module != null) {
            String warmUpTxt = AppUtilKt.getLocalizedText(this, module.getT_WTime());
            String coolDownTxt = AppUtilKt.getLocalizedText(this, module.getT_CTime());
            warmUpTimeText.setText(warmUpTxt);
            coolDownTimeText.setText(coolDownTxt);
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            warmUpGroup.setVisibility(View.VISIBLE);
            coolDownGroup.setVisibility(View.VISIBLE);
            startBorder.setVisibility(View.VISIBLE);
            endBorder.setVisibility(View.VISIBLE);
        }
        else {
            // Any other list, including an empty one, hides both side columns and their labels.
            hideTrainingViews();
        }

        // Running time and description are read from the module for every course type.
        String runningTxt = AppUtilKt.getLocalizedText(this, module.getT_ItvTime());
        runningTimeText.setText(runningTxt);
        String descriptionTxt = AppUtilKt.getLocalizedText(this, module.getT_ItvCount());

        // 걷기 과정일때
        if (courseType == 21) {
            tipText.setVisibility(View.GONE);
            // Here a WebView shows T_Course_Web, and the description is split across the two side
            // texts instead of runningContentText.
            webView.setVisibility(View.VISIBLE);
            runningContentText.setVisibility(View.GONE);
            webView.loadUrl(module.T_Course_Web);
            runningReadyLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00));
            runningReadyGraphLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00));
            runningTimeText.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            edmContentText1.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            edmContentText2.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            runGraphContainer.setBackgroundResource(R.drawable.bg_start_graph_edm_walking);

            // The first column gets the extra line: 5 lines give ceil(2.5) = 3 in edmContentText1
            // and 2 in edmContentText2, 4 lines give 2 and 2, and 1 line leaves the second text
            // empty.
            String[] cntTxtSplit = descriptionTxt.split("\n");
            int deviderCnt = (int) Math.ceil(cntTxtSplit.length / 2f);
            String firstCourse = "";
            String secondCourse = "";

            for (int i = 0; i < cntTxtSplit.length; i++) {
                if (i < deviderCnt) {
                    // The isEmpty check keeps a newline from being put before the first line in
                    // each column.
                    firstCourse = firstCourse.isEmpty() ? cntTxtSplit[i] : firstCourse + "\n" + cntTxtSplit[i];
                } else {
                    secondCourse = secondCourse.isEmpty() ? cntTxtSplit[i] : secondCourse + "\n" + cntTxtSplit[i];
                }
            }
            edmContentText1.setText(firstCourse);
            edmContentText2.setText(secondCourse);
        } else {
            // Other course types hide both split texts and show the whole description in one view.
            edmContentText1.setVisibility(View.GONE);
            edmContentText2.setVisibility(View.GONE);
            runningContentText.setText(descriptionTxt);
        }

        // graph
        drawStepGraph(stepList);
    }
    // Clear step graph
    private void clearGraph() {
        /* 기존에 설정되어 있던 그래프를 모두 지우도록 한다. */
        leftContainer.removeAllViews();
        graphCenterContainer.removeAllViews();
        rightContainer.removeAllViews();
    }
    // 팁 문구 설정
    private void updateTip() {
        // The tip is one of two fixed texts, chosen by whether isInStateListA accepts courseType.
        if (RundayUtil.isInStateListA(courseType)) {
            tipText.setText(AppUtilKt.getLocalizedText(this, 100060));
        } else {
            tipText.setText(AppUtilKt.getLocalizedText(this, 100059));
        }
    }

    @Override
    protected void addContentView(View subView) {

        setValueTitle(AppUtilKt.getLocalizedText(this, 611));

        // All views are looked up on subView first, because the label text, WebView setup and
        // branch calls below use them.
        runningReadyLayout2         = subView.findViewById(R.id.llViewRunningReady);
        runningReadyGraphLayout     = subView.findViewById(R.id.llViewRunningReadyGraph);
        warmUpGroup                 = subView.findViewById(R.id.vg_warm_up);
        coolDownGroup               = subView.findViewById(R.id.vg_cool_down);
        startBorder                 = subView.findViewById(R.id.iv_start_border);
        endBorder                   = subView.findViewById(R.id.iv_end_border);
        graphCenterContainer        = subView.findViewById(R.id.llContainer);
        runGraphContainer           = subView.findViewById(R.id.llRunGraphContainer);
        leftContainer               = subView.findViewById(R.id.llContainerLeft);
        rightContainer              = subView.findViewById(R.id.llContainerRight);

        trainingNameText            = subView.findViewById(R.id.tvSetTrainingName);
        warmUpTimeText              = subView.findViewById(R.id.tv_warm_up_time);
        warmUpLabel                 = subView.findViewById(R.id.tv_warm_up_string);
        // Default label; bindCourseInfo may replace it for courseType 19 or 20.
        warmUpLabel.setText(AppUtilKt.getLocalizedText(this, 200036));
        runningTimeText             = subView.findViewById(R.id.tv_running_time);
        runningContentText          = subView.findViewById(R.id.tv_running_content);
        coolDownTimeText            = subView.findViewById(R.id.tv_cool_down_time);
        coolDownLabel               = subView.findViewById(R.id.tv_cool_down_string);
        coolDownLabel.setText(AppUtilKt.getLocalizedText(this, 200037));
        tipText                     = subView.findViewById(R.id.tvTip);
        edmContentText1             = subView.findViewById(R.id.tv_edm_running_content1);
        edmContentText2             = subView.findViewById(R.id.tv_edm_running_content2);
        webView                     = subView.findViewById(R.id.wvRunningReady);
        // Overview mode with a wide viewport fits the page to the view; JavaScript must be on for
        // the bridge and for the height script below.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach RunningReadyWebBridge as window.HybridApp, the name the height script
        // calls.
        webView.addJavascriptInterface(new RunningReadyWebBridge(RunningReadyActivity.this), "HybridApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load, the WebView history and cache and the files under the app
                // cache directory are cleared.
                view.clearHistory();
                view.clearCache(true);
                view.clearView();
                clearCacheDir(context, null);
                // onPageFinished runs on the UI thread, so this Handler posts there and injects
                // the script one second after load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the page body's offsetHeight back through the bridge's
                        // processHeight.
                        view.loadUrl("javascript:window.HybridApp.processHeight(document.querySelector('body').offsetHeight);");
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }
        });

        // Both branches read courseModule, which setData must have resolved.
        int normalizedPlanId = AppUtilKt.normalizePlanId(courseType);

        if (normalizedPlanId == 17) {
            setupTrainingLevel(lobby, runningParams);
        } else {
            bindCourseInfo();
        }
        updateTip();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.view_running_ready;
    }

    /**
     * Deletes files under dir recursively but keeps every directory; a null dir starts at the app
     * cache directory.
     */
    public void clearCacheDir(Context context, File dir) {
        if (dir == null) {
            // /data/data/패키지명/cache 까지 경로를 추출
            dir = context.getCacheDir();
        }

        if (dir == null) {
            return;
        }

        // listFiles returns null for a path that isn't a readable directory; that null fails in
        // the loop and lands in the catch, so nothing is deleted.
        File[] childList = dir.listFiles();

        // An exception ends this loop, so entries after the failing one stay in place.
        try {
            for (int i = 0; i < childList.length; i++) {
                if (childList[i].isDirectory()) {
                    // 하위 디렉토리가 있으면 재귀적으로 호출
                    clearCacheDir(context, childList[i]);
                } else
                    // 파일이 있다면 지움
                    childList[i].delete();
            }
        } catch (Exception e) {
            // 지울 파일이 없는 경우
        }

    }

    /*********************************************************************************
     *****************************  액티비티 생명주기  *****************************
     *********************************************************************************/
    @Override
    protected void setData() {
        super.setData();

        // courseType, courseLevel and courseData are inherited fields, read after the base
        // setData.
        courseModule = courseData.getCourse(courseType, courseLevel);

        Intent intent   = getIntent();
        int normalizedPlanId = AppUtilKt.normalizePlanId(courseType);

        if (normalizedPlanId == 17) {
            if (intent != null) {
                // trainingId is 0 when the extra is missing.
                int trainingId = intent.getIntExtra("extra_smart_day_training_id", 0);
                lobby = intent.getParcelableExtra("extra_smart_training_lobby");

                if (lobby != null) {
                    // T_Group is used as an enum ordinal, so it must be a valid index into
                    // TrainingGroup.values() or this throws.
                    trainingGroup = RunEnum.TrainingGroup.values()[courseModule.getT_Group()];
                    // runningParams is built only here, so for any other course startExercise
                    // passes null.
                    runningParams = new RunSessionParams(trainingId, lobby.getTargetPace()   );
                }
            }
        }
    }
    /*********************************************************************************
     ********************************** 운동 시작  **********************************
     *********************************************************************************/
    @Override
    protected void startExercise() {
        // Settings are saved before the running screen starts with the current runningParams.
        settingList.saveSettings();
        callRunningActivity(false, runningParams);
    }
}
