/*
 * Shows the outcome of a finished smart training plan. onCreate reads a training id from the
 * intent and closes the screen unless it is positive. Otherwise it binds the views and fetches the
 * result through ApiService, then fills in the plan period, the time, distance and calorie
 * summary, a pace chart, a level-range bar with two pins, and a pass or fail feedback line.
 * Separately, a plan-status request shows the create-plan button only when the user has no
 * assigned plan. That button opens the creation screen for a result, which onActivityResult passes
 * to navigation helpers.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexCheckMyPlan;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetTrainingResult;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.SmartPlanMarathonResultObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.line.BaseLineChartView;
import com.lorrario.rundayfree.ui.plan.model.object.smart.enumerator.SmartPlanEnum;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.List;

import sb.PeldeDexCreateData;

import u1.a_2;

import w1.f_2;

import o8.ApiService;

import ba.PaceMarkerView;

import z9.ChartEntry;

public class PeldeDexResultActivity extends BaseActivity {

    /**
     * Id taken from the intent extra "extra_smart_training_id"; it stays 0 when the extra is
     * absent, and any value of 0 or below makes onCreate finish.
     */
    private int trainingId = 0;

    private TextView planText;   //코스
    private TextView dateText;   //훈련계획 날짜
    private TextView trainCountText;    //완성횟수
    private TextView timeText;
    private TextView distanceText;
    private TextView calorieText;
    private TextView distanceUnitText;
    private TextView goalPaceText;  //페이스 목표
    private TextView avgPaceText;   //평균페이스
    private TextView maxPaceText;  //최고페이스
    private TextView analysisTitleText; // 페이스 분석 타이틀
    private TextView chartXText;
    private TextView chartYText;

    private BaseLineChartView paceChart;
    /**
     * Y value given to sessions whose pace is exactly 0.0. bindPaceResult must set it before
     * toChartEntries runs, because toChartEntries reads this field.
     */
    private double fallbackPace = 0;

    private TextView changeLevelText;  // 레벨 변화 값

    private TextView minValueText;
    private TextView maxValueText;

    private View levelLine;
    private FrameLayout levelContainer;

    /**
     * Left and right edges of levelLine in pixels. They are written only by the layout listener in
     * bindLevelRange, once the line has real size.
     */
    private float lineLeft;
    private float lineRight;

    private TextView feedbackText;

    private Button createPlanButton;

    @Override
    protected int setLayout() {
        return R.layout.smart_training_result_act;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling super.onBackPressed.
        finish();
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbar!=null){
            // Tints the top bar when the base class has created one.
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
        setTitle("");

        if (getIntent()!=null){
            trainingId = getIntent().getIntExtra("extra_smart_training_id", 0);
        }

        // Calling finish() inside onCreate skips onStart, so reqPeldeDexCheckMyPlan never
        // runs with createPlanButton unbound.
        if (trainingId<=0){
            finish();
            return;
        }
        // Views must be bound before loadTrainingResult, because its callback writes into them.
        initUI();
        loadTrainingResult(trainingId);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // 중복방지
        if (! CommonUtil.isClickAllowed()) {
            return false;
        }

        final int id = item.getItemId();

        //close 버튼
        if (id == android.R.id.home || id == R.id.common_close) {
            finish();
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the plan-status check on every start, so the button state is refreshed after
        // returning from the creation screen.
        reqPeldeDexCheckMyPlan();
    }

    @Override
    public void reqPeldeDexCheckMyPlan() {
        // The button is hidden before the request goes out, so a failed call, an unsuccessful
        // response or a missing user leaves it hidden.
        createPlanButton.setVisibility(View.GONE);
        if (user!=null){
            ApiService.getInstance(PeldeDexResultActivity.this)
                    .checkPeldeDexMyPlan(user.getUid(), user.getAccessToken(),user.getLSeq(),
                            new d_2<ResPeldeDexCheckMyPlan>() {

                        @Override
                        public void b(b_2<ResPeldeDexCheckMyPlan> call, u_2<ResPeldeDexCheckMyPlan> response) {
                            if (response.e()){
                                final ResPeldeDexCheckMyPlan responseData = response.a();
                                // Only a response whose Result equals 30000 changes the button: it
                                // becomes visible when no smart plan is assigned and stays hidden
                                // otherwise.
                                if (responseData.Result == 30000){

                                    if(!responseData.isAssignedSmartPlan()) {
                                        createPlanButton.setVisibility(View.VISIBLE);
                                    } else {
                                        createPlanButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void a(b_2<ResPeldeDexCheckMyPlan> call, Throwable t) {
                        }
                    });

        }
    }

    /**
     * Binds each group of views in turn; bindCreatePlanButton comes last and also sends the first
     * plan-status request.
     */
    private void initUI() {
        initPlanViews();
        initTimeViews();
        initPaceViews();
        initLevelViews();
        initFeedbackView();
        bindCreatePlanButton();
    }

    private void initPlanViews(){
        planText = findViewById(R.id.tvPlan);
        dateText = findViewById(R.id.tvDate);
        trainCountText = findViewById(R.id.tvTrainCnt);
    }

    private void initTimeViews(){
        timeText = findViewById(R.id.tvTime);
        distanceText = findViewById(R.id.tvDistance);
        calorieText = findViewById(R.id.tvCalorie);
        distanceUnitText = findViewById(R.id.tvDistanceUnit);
        // Fills the "{182}" placeholder in the unit template with a second string resource.
        String distanceUnitTextContent = getString(R.string.text_6258);
        distanceUnitTextContent = distanceUnitTextContent.replace("{182}", getString(R.string.text_41));
        distanceUnitText.setText(distanceUnitTextContent);
    }

    private void initLevelViews(){
        changeLevelText = findViewById(R.id.tvChangeLevel);
        minValueText = findViewById(R.id.tvMinValue);
        maxValueText = findViewById(R.id.tvMaxValue);
        levelContainer = findViewById(R.id.flLevelContainer);
        levelLine = findViewById(R.id.vLine);
    }

    private void initFeedbackView(){
        feedbackText = findViewById(R.id.tvFeedback);
    }

    private void initPaceViews(){
        analysisTitleText = findViewById(R.id.tvAnalysisTitle);
        goalPaceText = findViewById(R.id.tvGoalPace);
        avgPaceText = findViewById(R.id.tvAvgPace);
        maxPaceText = findViewById(R.id.tvMaxPace);
        paceChart = findViewById(R.id.vgPaceChart);
        chartXText = findViewById(R.id.tvPaceChartX);
        chartYText = findViewById(R.id.tvPaceChartY);

        // init titles
        String content = getString(R.string.text_6259).replace("{183}", "").trim();
        analysisTitleText.setText(content);
        content = getString(R.string.text_6271).replace("{185}", formatPace(0));
        goalPaceText.setText(content);

        // Shows the chart's placeholder text instead of an empty chart.
        updateChartState(false);
    }

    private void updateChartState(boolean isAvailable) {
        // true shows the plotted chart; false puts the text_6260 message in the chart view.
        if(isAvailable) {
            paceChart.showChart();
        } else {
            paceChart.setText(R.string.text_6260);
        }
    }

    private void bindCreatePlanButton() {
        createPlanButton = findViewById(R.id.btnCreatePlan);
        createPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateTraining();
            }
        });
        // This sends a status request during onCreate, and onStart sends another right after, so
        // the first showing issues two requests.
        reqPeldeDexCheckMyPlan();
    }

    private void openCreateTraining() {
        Intent intent = new Intent(this, PeldeDexCreateActivity.class);
        // 9014 is matched in onActivityResult to read the created-plan data.
        startActivityForResult(intent, 9014);
    }

    private void loadTrainingResult(int trainingId) {
        // Reads user with no null check, unlike reqPeldeDexCheckMyPlan. Failures and non-30000
        // results leave the placeholder views unchanged.
        ApiService.getInstance(getContext())
                .getPeldeDexResult(user.getUid(), user.getAccessToken(), user.getLSeq(), trainingId,
                        new d_2<ResPeldeDexGetTrainingResult>() {
                            @Override
                            public void b(b_2<ResPeldeDexGetTrainingResult> call, u_2<ResPeldeDexGetTrainingResult> response) {
                                if (response.e()) {
                                    ResPeldeDexGetTrainingResult ResPeldeDexGetTrainingResult = response.a();
                                    if (ResPeldeDexGetTrainingResult.Result == 30000) {
                                        String startDate = ResPeldeDexGetTrainingResult.getStartDate();
                                        String endDate = ResPeldeDexGetTrainingResult.getEndDate();
                                        bindPlanPeriod(ResPeldeDexGetTrainingResult.getPlanGoal(),
                                                startDate, endDate,
                                                ResPeldeDexGetTrainingResult.getCompletionCount(), ResPeldeDexGetTrainingResult.getTotalTrainingDay());
                                        // Training time is divided by 1000 and truncated before it
                                        // is formatted as seconds; for example, 3725400 becomes
                                        // 3725.
                                        bindTrainingSummary( (int)(ResPeldeDexGetTrainingResult.getTrainingTime()/ 1000),
                                                ResPeldeDexGetTrainingResult.getTrainingDistance(),
                                                ResPeldeDexGetTrainingResult.getTrainingCalorie());
                                        bindPaceResult(ResPeldeDexGetTrainingResult.getPlanGoal(),
                                                ResPeldeDexGetTrainingResult.getTargetPace(), // goal pace
                                                ResPeldeDexGetTrainingResult.getMarathonrecordList());
                                        bindLevelRange(ResPeldeDexGetTrainingResult.getStartLevel(),
                                                ResPeldeDexGetTrainingResult.getEndLevel());
                                        showFeedback(ResPeldeDexGetTrainingResult.getCompletionCount(), ResPeldeDexGetTrainingResult.getTotalTrainingDay());
                                    }
                                }
                            }

                            @Override
                            public void a(b_2<ResPeldeDexGetTrainingResult> call, Throwable t) {

                            }
                        });
    }

    private void bindPlanPeriod(int planGoal, String startDate, String endDate, int finishCnt, int totalTrainCnt){
        // The plan goal number is mapped to a course enum, whose string resource becomes the plan
        // title.
        SmartPlanEnum.PlanCourse course = SmartPlanEnum.PlanCourse.getEnum(planGoal);
        planText.setText(course.getStrId());
        dateText.setText(startDate + "~" + endDate);
        // Shows finished over total, for example "14/20".
        String trainCntStr = String.format("%d/%d", finishCnt, totalTrainCnt);
        trainCountText.setText(trainCntStr);
    }

    private void bindTrainingSummary(int timeSecond, double distance, double calorie){
        timeText.setText(TimeUtil.formatTime(getContext(), timeSecond, true));

        // The distance is always formatted in kilometres, which matches the unit label set in
        // initTimeViews.
        String distanceStr = LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_KM, distance);
        distanceText.setText(distanceStr);

        // Calories are truncated to a whole number before formatting, so 312.9 shows as 312.
        String calorieStr = StringUtil.formatNumber((int)(calorie));
        calorieText.setText(calorieStr);
    }

    private void bindPaceResult(int plangoal, double myTargetPace, List<SmartPlanMarathonResultObject> list){

        String paceGoalLabel = getPaceLabel(plangoal);
        String content = getString(R.string.text_6259).replace("{183}", paceGoalLabel);
        analysisTitleText.setText(content);

        content = getString(R.string.text_6271).replace("{185}", formatPace(myTargetPace));
        goalPaceText.setText(content);

        // yMax is the largest pace and yMin the smallest positive pace. Both are 0 when no session
        // has a positive pace, which sends the chart down the placeholder branch.
        float yMax = (float)maxPace(list);
        float yMin = (float)minPace(list);

        boolean hasValidPace = yMin > 0;

        double avgPace = averagePace(list);

        float overlapRange = 1.6f;
        // Sessions with no record are plotted 1.6 above the largest pace. With yMax 7.0 they sit
        // at 8.6, which equals the top of the padded Y axis.
        fallbackPace = yMax + overlapRange;

        paceChart.setGraphColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        paceChart.setInvert(true);
        paceChart.setYAxisValueFormatter(new f_2() {
            @Override
            public String a(float value, a_2 axis) {
                // Y axis labels go through the same pace formatter as the text fields.
                return formatPace(value);
            }

        });


        // Runs after fallbackPace is set, so zero-pace sessions take the new fallback value
        // instead of 0.
        ArrayList<ChartEntry> entries = (ArrayList<ChartEntry>) toChartEntries(list);

        if(hasValidPace) {
            int dataCnt = entries.size();
            float yOffset = 0.3f;
            // The arguments map to xOffset 0.3 and yOffset 1.6 inside configureChartAxes, so the X
            // axis gets 0.3 of padding and the Y axis 1.6.
            configureChartAxes(dataCnt, yMax, yMin, yOffset, overlapRange);

            // The marker receives the fallback pace as a float, along with 0.
            paceChart.setMarkerView(new PaceMarkerView(getContext(), 0, (float) fallbackPace));
            paceChart.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color_99));
            paceChart.setData(entries);
            updateChartState(true);

            if(entries.size() == 1) {
                // A list with one session is handed to the chart's single-entry display after the
                // data is set.
                paceChart.showSingleEntry();
            }
        } else {
            int dataCnt = entries.size();
            float yOffset = 0.3f;
            // With no valid pace, the axes are centred on the target pace: a target of 6.0 gives a
            // Y range of 4.4 to 7.6 with 3 labels.
            configureChartAxes(dataCnt, (float) myTargetPace, (float) myTargetPace, yOffset, overlapRange);

            paceChart.setData(entries);
            paceChart.refresh();
            updateChartState(false);
        }

        // The max-pace field receives yMin, the smallest positive recorded value.
        maxPaceText.setText(formatPace(yMin));
        // The average skips sessions whose pace is exactly 0.
        avgPaceText.setText(formatPace(avgPace));
    }

    private void showFeedback(int finishCnt, int totalCnt) {
        // Passing means completing at least 70 percent of the training days.
        if(isPassed(totalCnt, finishCnt)) {
            feedbackText.setText(R.string.text_6266);
        } else {
            feedbackText.setText(R.string.text_6267);
        }
    }

    private void bindLevelRange(int startLevel, int endLevel) {
        String changeValue = "";

        // A rise shows the difference in the template; a drop shows the end level itself; equal
        // levels use a fixed string.
        if (startLevel < endLevel) {
            String template = getString(R.string.text_6263);
            changeValue += template.replace("{184}", Math.abs(endLevel - startLevel) + "");
        } else if (startLevel == endLevel) {
            changeValue += getString(R.string.text_6264);
        } else {
            String template = getString(R.string.text_6265);
            changeValue += template.replace("{184}", endLevel + "");
        }

        changeLevelText.setText(changeValue);

        // The bar spans 10 levels beyond each end, clamped to 1..100. For levels 12 and 20 the bar
        // runs from Lv.2 to Lv.30, and the pins land at 35 and 64 percent.
        int minLevel = Math.min(startLevel, endLevel);
        int maxLevel = Math.max(startLevel, endLevel);
        int start = Math.max(minLevel - 10, 1);
        int end = Math.min(maxLevel + 10, 100);

        final String min = String.format("Lv.%d", start);
        final String max = String.format("Lv.%d", end);
        minValueText.setText(min);
        maxValueText.setText(max);

        final int startPercent = toPercent(startLevel, start, end);
        final int endPercent = toPercent(endLevel, start, end);

        // Clears pins from any earlier bind, so only the two new pins remain.
        levelContainer.removeAllViews();
        // Pin positions need levelLine's real X and width, which exist only after layout. The
        // listener removes itself after the first pass, so the pins are added once.
        levelLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lineLeft = levelLine.getX();
                lineRight = levelLine.getX() + levelLine.getWidth();
                // The start pin is added first and the user's end pin second, so the end pin is
                // drawn above it where they overlap.
                addLevelPin(lineLeft, lineRight, startPercent, startLevel, false);
                addLevelPin(lineLeft, lineRight, endPercent, endLevel, true);
                levelLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 레벨 변화를 백분율로 반환
     * @return 0 <= return <= 100
     */
    private int toPercent(int level, int levelMin, int levelMax) {
        // Float division before the cast, then truncation: level 12 on a 2..30 range gives 10/28 ×
        // 100 = 35.7, which becomes 35.
        return (int)(((float)(level - levelMin) / (levelMax - levelMin)) * 100);
    }

    private void addLevelPin(float lineLeft, float lineRight, int percent, int level, boolean isMe) {
        View view = createLevelPinView(level, isMe);

        // The 8dp pin width is taken off the right end, so at 100 percent the pin's left edge
        // stops one pin width before the line's end.
        float viewWidth = CommonUtil.dpToPx(8);
        float viewX = lineLeft;
        float tx =  viewX;
        float bx = lineRight - viewWidth;
        // The result counts from the line's left edge. With the line at 16..316 px, a 24 px pin
        // and 35 percent, x = (276 × 35) / 100 = 96.6.
        float x = interpolateX(tx, bx, percent) - viewX;
        view.setX(x);

        levelContainer.addView(view);
    }

    /**
     * 백분위 위치에 점 표시
     * @param percent 0 <= percent <= 100
     */
    private float interpolateX(float tx, float bx, int percent) {
        // Plain linear interpolation in float; percent 0 returns tx and percent 100 returns bx.
        return tx + (((bx - tx) * percent) / 100);
    }

    private View createLevelPinView(int level, boolean isMe) {
        // Inflated with a null parent; levelContainer.addView in addLevelPin attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_level_pin, null);
        ImageView image = view.findViewById(R.id.ivLevelPin);
        TextView levelText = view.findViewById(R.id.tvLevel);

        // The user's pin (isMe) uses the accent colour for both icon and text; the other pin uses
        // muted tones.
        final int colorID = isMe ? R.color.color_7460d9 : R.color.color_d1d3ec;
        final int textColorId = isMe ? R.color.color_7460d9 : R.color.color_a7aad0;

        image.setColorFilter(getResources().getColor(colorID));
        levelText.setTextColor(getResources().getColor(textColorId));
        levelText.setText(String.valueOf(level));

        return view;
    }

    private boolean isPassed(int totalTrainingDay, int completion){
        // Float division avoids integer truncation: 14/20 gives 0.7 and passes, while 13/20 gives
        // 0.65 and fails. A zero total gives NaN (false) or Infinity (true) instead of an
        // exception.
        float completionRate = completion/(float)totalTrainingDay;
        return completionRate >= 0.7F;
    }

    private String formatPace(double pace){
        return LocationUtil.formatPaceFromSpeed(false, false, pace);
    }

    private double maxPace(List<SmartPlanMarathonResultObject> list) {
        // Starting at 0 means an empty list, or one with no positive pace, returns 0.
        double max = 0;
        for (SmartPlanMarathonResultObject r : list) {
            max = Math.max(r.getMyPace(), max);
        }
        return max;
    }

    private double minPace(List<SmartPlanMarathonResultObject> list) {
        double min = 0;
        for (SmartPlanMarathonResultObject r : list) {

            // The running minimum restarts from the current pace whenever it is still 0. For paces
            // [0, 5.2, 4.8], 0 is skipped, 5.2 seeds the minimum, and the result is 4.8; an
            // all-zero list returns 0.
            if (Double.compare(min, 0) == 0) {
                min = r.getMyPace();
            }

            if (r.getMyPace() <= 0) {
                continue;
            }

            min = Math.min(min, r.getMyPace());
        }
        return min;
    }

    private double averagePace(List<SmartPlanMarathonResultObject> list) {
        double sum = 0;
        int cnt = 0;
        for (SmartPlanMarathonResultObject r : list) {
            // Only exact zeros are skipped: [0, 5.0, 6.0] averages to 5.5. With no nonzero pace,
            // the double division 0/0 gives NaN.
            if (Double.compare(r.getMyPace(), 0) == 0) {
                continue;
            }
            sum += r.getMyPace();
            ++cnt;
        }

        return sum / cnt;
    }

    private String getPaceLabel(int goal){
        String result = "";
        // Goals 0, 1 and 2 get labels; any other value leaves the label empty in the analysis
        // title.
        switch (goal){
            case 0: {
                result = getString(R.string.text_6187);
                break;
            }
            case 1: {
                result = getString(R.string.text_6188);
                break;
            }
            case 2: {
                result = getString(R.string.text_6189);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode!=RESULT_OK){
            return;
        }

        switch (requestCode){
            case 9014: {
                if(data != null) {
                    // A 9014 result carries the created-plan data, which is passed on only when an
                    // intent came back.
                    PeldeDexCreateData createData = data.getParcelableExtra("extra_smart_training_create_data");
                    movePeldeDexCreatedResult(createData);
                }
                break;
            }
            case 9015: {
                if (data!=null){
                    // A 9015 result is acted on only when it carries a positive training id.
                    int resultTrainingId = data.getIntExtra("extra_smart_training_id", 0);
                    if (resultTrainingId>0){
                        movePeldeDexCourse(resultTrainingId);
                    }
                }
                break;
            }
        }
    }

    private List<ChartEntry> toChartEntries(List<SmartPlanMarathonResultObject> marathonRecordList) {
        List<ChartEntry> chartEntryList = new ArrayList<>();
        for (SmartPlanMarathonResultObject record : marathonRecordList) {
            double pace = record.getMyPace();
            // 기록이 없는 회차는 fallbackPace 위치에 표시
            if (pace == 0.0) {
                pace = fallbackPace;
            }
            // The session number becomes the X value; negative paces are plotted unchanged.
            chartEntryList.add(new ChartEntry(record.getNumber(), (float) pace));
        }
        return chartEntryList;
    }

    private void configureChartAxes(int xMax, float yMax, float yMin, float xOffset, float yOffset) {
        // For 8 sessions with offset 0.3, the X range is 0.7 to 8.3 with 8 labels.
        paceChart.setXMin(1 - xOffset);
        paceChart.setXMax(xMax + xOffset);
        paceChart.setXLabelCount(xMax);

        // The lower bound is floored at 0. For yMin 5.0, yMax 7.0 and offset 1.6, the range is 3.4
        // to 8.6.
        paceChart.setYMin(Math.max(yMin - yOffset, 0));
        paceChart.setYMax(yMax + yOffset);
        // The cast applies to the absolute difference before integer division by 2, and the count
        // is clamped to 3..5: a difference of 2.0 gives 1, raised to 3, and 9.5 gives 4.
        int labelCount = Math.min(Math.max((int) Math.abs(yMax - yMin) / 2, 3), 5);
        paceChart.setYLabelCount(labelCount);
    }

}
