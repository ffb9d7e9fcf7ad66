/*
 * Shows the ready screen for a plan course and starts the run. It fills warm-up, interval and
 * cool-down texts from the course PlanModule. Then it either shows an LSD pace selector (planType
 * 6) or draws a StepBarView for each step, with widths scaled to the step's time. The init methods
 * called in onCreate read planModule and steps, which setData fills from courseData. The start
 * button checks the exercise type and, for outdoor runs, the GPS provider before startExercise
 * saves settings and calls callRunningActivity(false).
 */
package com.lorrario.rundayfree.ui.plan.ready.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.guide.helper.ChallengeGuideHelper;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.ui.plan.common.component.StepBarView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum$ExerciseType;
import com.lorrario.rundayfree.ui.plan.ready.component.PlanReadySettingItemView;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.NetworkUtil;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.core.view.listener.ClickCallback;

import java.util.List;

public class PlanReadyActivity extends BaseReadyActivity {

    PlanModule planModule;
    List<Step> steps;
    /**
     * Per-step times, and the screen pixels per second of step time; both are set by
     * buildStepViews and read by getView.
     */
    float[] stepTimes;
    double pixelsPerSecond = 0;

    LinearLayout containerLayout;
    LinearLayout leftContainer;
    LinearLayout rightContainer;

    TextView trainingNameView;

    TextView warmUpTimeView;
    TextView runningContentView;
    TextView runningTimeView;

    TextView coolDownTimeView;

    Button startButton;

    PlanReadySettingItemView settingItemView;

    FrameLayout paceLayout;
    TextView paceUnitView;
    TextView paceValueView;

    /**
     * Zero-based index into paceOptions, saved under setting_pref.
     */
    int paceIndex;
    String[] paceOptions;

    /**
     * Saves the index so the next LSD screen opens with it; the index must fit paceOptions.
     */
    private void setPace(int index) {
        paceIndex = index;
        paceValueView.setText(paceOptions[index]);
        pm.putInt("setting_pref",
                getString(R.string.setting_pace_section), index);
    }

    private StepBarView getView(int position, int type) {
        StepBarView stepBarView = new StepBarView(this);
        // Width is the step time × pixelsPerSecond, truncated; the last flag is true only for
        // positions 2 up to size − 2, so with 5 steps only positions 2 and 3 get it.
        stepBarView.bind(
                (int) (pixelsPerSecond * stepTimes[position]),
                stepBarView.getBarDrawable(type, 75f),
                stepBarView.getIconDrawable(type),
                position > 1 && position < steps.size() - 1);
        return stepBarView;
    }

    private void bindTimeViews() {
        // 레이아웃 지정
        containerLayout = (LinearLayout) findViewById(R.id.run_set_container_ll);
        leftContainer = (LinearLayout) findViewById(R.id.run_set_container_left_ll);
        rightContainer = (LinearLayout) findViewById(R.id.run_set_container_right_ll);

        // 텍스트 뷰 지정
        trainingNameView = (TextView) findViewById(R.id.tvSetTrainingName);
        warmUpTimeView = (TextView) findViewById(R.id.run_set_warm_up_time_tv);
        runningContentView = (TextView) findViewById(R.id.run_set_running_content_tv);
        runningTimeView = (TextView) findViewById(R.id.run_set_running_time_tv);
        coolDownTimeView = (TextView) findViewById(R.id.run_set_cool_down_time_tv);

        // The warm-up text is reused for the cool-down view.
        String warmUpTime = NetworkUtil.getTextById(this, planModule.getT_WTime());
        warmUpTimeView.setText(warmUpTime);
        coolDownTimeView.setText(warmUpTime);

        String runningTime = NetworkUtil.getTextById(this, planModule.getT_ItvTime());
        runningTimeView.setText(runningTime);

        // Only the first element of the interval count list is shown.
        String runningContent = NetworkUtil.getTextById(this, planModule.getT_ItvCount().get(0));
        runningContentView.setText(runningContent);

        changeActionbarTitle(NetworkUtil.getTextById(this, planModule.getT_Name()));
    }

    private void bindTrainingName() {
        String trainingName = NetworkUtil.getTextById(this, planModule.getT_Name_Rc());

        trainingNameView.setText(trainingName);
    }

    private void initLsdLayout() {
        findViewById(R.id.llEtcPlan).setVisibility(View.GONE);
        findViewById(R.id.llLSD).setVisibility(View.VISIBLE);

        paceValueView = (TextView)findViewById(R.id.tvPaceValue);

        paceUnitView = (TextView)findViewById(R.id.tvPaceUnit);
        // The {36} placeholder becomes "1mile" or "1km", and the pace options come from the
        // matching unit array.
        paceUnitView.setText(getText(R.string.text_609).toString()
                .replace("{36}", isMile ? "1mile" : "1km"));

        if (isMile) {
            paceOptions = getResources().getStringArray(R.array.lsd_pace_mile);
        } else {
            paceOptions = getResources().getStringArray(R.array.lsd_pace_km);
        }

        paceLayout = (FrameLayout) findViewById(R.id.flPace);
        paceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPacePicker();
            }
        });

        // Starts from the saved index, or 0 when none is stored.
        int defaultValue = pm.getInt("setting_pref",
                getString(R.string.setting_pace_section), 0);
        setPace(defaultValue);
    }

    private void initTitleAndSettings() {
        TextView runSetTitleTV = (TextView) findViewById(R.id.run_set_title_tv);
        // T_Time is scaled by 1000 before formatting.
        runSetTitleTV.setText(NetworkUtil.formatTime(planModule.getT_Time() * 1000));

        settingItemView = (PlanReadySettingItemView) findViewById(R.id.planReadySettingItemView);
    }

    private void initStartButton() {
        startButton = (Button) findViewById(R.id.run_set_start_bt);
        startButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onClicked(View v) {
                // Indoor runs start without a location check; outdoor runs call onGpsDisabled and
                // stop if the GPS provider is off.
                if (settingItemView.getExerciseType() == RunEnum$ExerciseType.INDOOR
                  .getValue()) {
                    // 실내운동
                    onIndoorExerciseSelected();
                } else {
                    // 실외운동
                    LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsIsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gpsIsOn) {
                        onGpsDisabled();
                        return;
                    }

                    startExercise();
                }
            }
        });
    }

    private void showPacePicker() {
        final NumberPicker picker = new NumberPicker(getActivity());
        // Picker values run from 1 to the option count while paceIndex is zero-based, so the index
        // is shifted by one on open and on confirm; index 0 shows as value 1.
        picker.setMinValue(1);
        picker.setMaxValue(paceOptions.length);
        picker.setDisplayedValues(paceOptions);
        picker.setValue(paceIndex + 1);
        // Blocks focus inside the picker so its text field cannot be edited by hand.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.text_142);

        builder.setPositiveButton(R.string.text_1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPace(picker.getValue() - 1);
            }
        });

        builder.setNegativeButton(R.string.text_2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }
        });

        builder.setView(picker);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_68);
        setBackButton(true);

        initTitleAndSettings();
        bindTimeViews();
        initStartButton();

        // planType 6 uses the LSD pace layout instead of step bars, and types 11 to 13 also show
        // the training name before the bars are built.
        if (planType == 6) {
            initLsdLayout();
        } else {
            if (planType >= 11 && planType <= 13) {
                bindTrainingName();
            }
            buildStepViews();
        }
    }

    /** steps의 모든 step들 에대한 View 추가를 함 */
    public void buildStepViews() {
        // View의 사이즈를 지정하는데 필요
        stepTimes = new float[steps.size()];

        // Running total of every step's time, first and last included.
        float runSetRunningTimeLayoutWidth = 0;
        float stepTime;
        int i = 0;
        for (Step step : steps) {
            stepTime = step.getTime();

            runSetRunningTimeLayoutWidth += stepTime;
            stepTimes[i++] = stepTime;
        }

        // progressBar 너비 - (progressBar padding)
        int runSetTimeLayoutWidth =
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Usable bar width is 76% of the screen width minus 11 dp on each side; 1080 px at 3×
        // density gives 820.8 − 66, truncated to 754.
        int runSetTimeLayoutWidthPadding = (int) (runSetTimeLayoutWidth * 0.76 -
                NetworkUtil.dpToPx(this, 11.0F) * 2.0F);

        // The first and last steps are left out of the denominator because they go in the side
        // containers; for steps of 300, 1200 and 300, 754 / 1200 ≈ 0.63 px per second, so the
        // middle bar is about 754 px wide.
        pixelsPerSecond = runSetTimeLayoutWidthPadding /
                (runSetRunningTimeLayoutWidth - (stepTimes[0] + stepTimes[stepTimes.length - 1]));

        for (i = 0; i < steps.size(); i++) {
            Step step = steps.get(i);
            List<Training> trainings = step.getTrainingList();
            // Each bar's look comes from the section type of the step's first training.
            int type = trainings.get(0).getM_SecType();

            if (i == 0) { // 첫번째 것은 왼쪽의것과 붙음
                leftContainer.addView(getView(i, type));
            } else if (i == steps.size() - 1) {
                rightContainer.addView(getView(i, type));
            } else {
                containerLayout.addView(getView(i, type));
            }
        }
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressed() {
        finish();
        LogUtil.info("aonBackPressed");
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
        // Uses courseData's plan type rather than the planType field.
        ChallengeGuideHelper.showGuide(getContext(), popupManager,
          courseData.getPlanType());
        break;
    }

        // Returns false even after handling an item.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports the same screen name as the personal marathon ready screen.
        AnalyticsTracker.sendScreen(this, "코스안내");

        if(settingItemView!=null) {
            // Reloads the setting rows when the screen returns.
            settingItemView.refresh();
        }
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void setData() {
        super.setData();

        planModule = courseData.getPlanModule();
        // Steps depend on planType and planId, which are read before this call.
        steps = courseData.getSteps(planType, planId);
    }

    @Override
    protected void startExercise() {
        // Saves the setting rows before callRunningActivity(false) starts the run.
        settingItemView.saveSettings();
        callRunningActivity(false);
    }

    @Override
    protected int setLayout() {
        return R.layout.set_plan_act;
    }
}
