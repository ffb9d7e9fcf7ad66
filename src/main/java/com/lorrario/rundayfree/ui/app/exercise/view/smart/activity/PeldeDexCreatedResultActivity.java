/*
 * Sends the plan settings from PeldeDexCreateActivity to the server and shows the plan the server
 * builds. onCreate reads the CourseData extra, sets up the views and starts the request. On
 * success the callback saves profile values, fills the analysis view and then hides the progress
 * view. planReady blocks back and home until then, and the move button returns the new plan id to
 * the caller. A null extra, a network failure, an HTTP error or a Result code other than 30000
 * closes the screen.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexCreateMyPlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexAnalysisView;

import app.model2.CourseData;
import app.model2.PlanItem;

import app.network.CommunityApiClient;

import app.common.activity.LabelActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class PeldeDexCreatedResultActivity extends LabelActivity {
    private LinearLayout creatingPlanView;

    private PeldeDexAnalysisView analysisView;
    private Button moveButton;
    private TextView titleView;
    private int peldeDexId;
    private CourseData createData;
    /**
     * Set only on the main thread after the progress view is hidden, and it gates
     * finishIfPlanReady.
     */
    private boolean planReady;

    private void initUI() {
        creatingPlanView = findViewById(R.id.vCreatingPlan);
        titleView = findViewById(R.id.tvTitle);
        analysisView = findViewById(R.id.vAnalysis);

        moveButton = findViewById(R.id.btnMoveSmartPlan);
        moveButton.setOnClickListener(this::onMovePlanClicked);

        showNickname(user.getNickName());
    }

    /**
     * Sends back the id from the server response, so it is only meaningful after a successful
     * request.
     */
    private void onMovePlanClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_smart_training_id", peldeDexId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestCreatePlan(CourseData createData) {
        // Uptime is used as the start mark because it does not jump when the wall clock changes.
        final long startTime = SystemClock.uptimeMillis();

        CommunityApiClient.create(getContext()).createPeldeDexPlan(
                user.getUid(), user.getAccessToken(), user.getLSeq(), createData.getSequence(),
                createData.getName(), createData.getMemo(), createData.getCheckpoints(),
                createData.getPace(), createData.getDistance(), createData.getLabel(),
                createData.getCount(), createData.getHeight(), createData.getLevel(),
                new Callback<ResPeldeDexCreateMyPlan>() {
                    private void onPlanReady() {
                        planReady = true;
                        creatingPlanView.setVisibility(View.GONE);
                    }

                    // Keeps the progress view up a little longer when the request returned quickly
                    private void waitThenNotifyReady(long startTime) {
                        // A response after 300 ms sleeps 500 ms before the post, and a response
                        // after 2500 ms posts at once. This runs on its own thread so the sleep
                        // never blocks the UI.
                        if (SystemClock.uptimeMillis() - startTime < 2000) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // View visibility must change on the main thread, so the ready step is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(this::onPlanReady);
                    }

                    @Override
                    public void onFailure(Call<ResPeldeDexCreateMyPlan> call, Throwable t) {
                        finish();
                    }

                    @Override
                    public void onResponse(Call<ResPeldeDexCreateMyPlan> call, Response<ResPeldeDexCreateMyPlan> response) {
                        if (response.isSuccessful()) {
                            ResPeldeDexCreateMyPlan result = response.body();
                            // Only result code 30000 counts as success, and any other code ends in
                            // the finish call below.
                            if (result.Result == 30000) {
                                // These profile values are stored locally only after the server
                                // accepts the plan. A count of 1 is saved as male.
                                saveBirthday(createData.getLabel());
                                saveBodyMetrics(createData.getHeight(), createData.getLevel());
                                saveGender(createData.getCount() == 1);

                                peldeDexId = result.getPeldeDexID();
                                showPlan(result);

                                // The ready step is started after showPlan, so the progress view
                                // hides over a filled analysis view.
                                new Thread(() -> waitThenNotifyReady(startTime)).start();

                                return;
                            }
                        }

                        finish();
                    }
                });
    }

    private void showPlan(ResPeldeDexCreateMyPlan result) {
        final PeldeDexAnalysisView.ComparisonInfo comparisonInfo
                = new PeldeDexAnalysisView.ComparisonInfo(
                getMessageByCode(result.getAgeGroup()), getStatusText(result.getGender()),
                result.getUserLevel(), result.getAvgLevel()
        );

        UserLevelGroup levelGroup = RundayUtil.findUserLevelGroup(result.getUserLevel(),
                gsonParser.getUserLevelGroupList());
        String levelGroupEmoji = "";
        for (String unicode : levelGroup.getLevelGroupEmoji()) {
            // Integer.decode accepts decimal or 0x-prefixed hex, and each code point becomes one
            // or two chars. For example "0x41" gives 65, which gives "A".
            levelGroupEmoji += new String(Character.toChars(Integer.decode(unicode)));
        }
        final String levelGroupName = AppUtilKt.getLocalizedText(getContext(), levelGroup.getString_ID_LevelGroupName());
        final String levelGroupDescription = AppUtilKt.getLocalizedText(getContext(), levelGroup.getString_ID_LevelGroupDesc());

        ArrayList<PlanItem> quickLookItems = new ArrayList<>();
        // Three summary rows are built: the start~end period, the training days, and the target
        // count filled into {168}.
        quickLookItems.add(new PlanItem(AppUtilKt.getLocalizedText(this, 6190),
                result.getStartDate() + "~" + result.getEndDate()));
        quickLookItems.add(new PlanItem(
                AppUtilKt.getLocalizedText(this, 6191),
                AppUtilKt.getLocalizedText(this, 6192) + " " + joinSelectedLabels(result.getTrainingDay())));
        quickLookItems.add(new PlanItem(
                AppUtilKt.getLocalizedText(this, 6193),
                AppUtilKt.getLocalizedText(this, 6194)
                        .replace("{168}", String.valueOf(result.getTargetCount()))));

        List<CourseModule> courseModules = courseData.getCourseListByKey("Smart_Training");
        final ArrayList<PlanItem> planInfos = new ArrayList<>();
        // Sorts the server's list in place so plan rows appear in comparator order.
        Collections.sort(result.getPlanList(), AppUtils.SortComparators.getSmartPlanComparator());
        for (SmartPlanObject smartPlan : result.getPlanList()) {
            // Courses with zero trainings get no row. courseID is used directly as an index into
            // the Smart_Training module list.
            if (smartPlan.getTrainingCount() > 0) {
                String name = AppUtilKt.getLocalizedText(getContext(), courseModules.get(smartPlan.getCourseID()).getT_Name());
                planInfos.add(new PlanItem(name,
                        AppUtilKt.getLocalizedText(this, 6194)
                                .replace("{168}", String.valueOf(smartPlan.getTrainingCount()))));
            }
        }

        // If the layout has no analysis view, nothing is shown, but the profile values are still
        // saved.
        if (analysisView != null) {
            analysisView.setAnalysis(levelGroupEmoji, levelGroupName, levelGroupDescription, comparisonInfo);
            analysisView.setSummary(
                    result.getTargetTime(), result.getTargetPace(), result.getTargetCount(), false);
            // The title fills {167} by using the chosen sequence as a direct index into
            // groupLabelIds.
            analysisView.setPlanLists(
                    AppUtilKt.getLocalizedText(this, 6186)
                            .replace("{167}", getString(groupLabelIds[createData.getSequence()])),
                    quickLookItems, planInfos);
        }
    }

    /**
     * Writes the two values and the BMI computed from them to setting_pref, each under a key taken
     * from string resources.
     */
    private void saveBodyMetrics(float height, float weight) {
        float bmi = AppUtil.calculateBmi(height, weight);

        pm.putFloat("setting_pref", getString(R.string.setting_height), height);
        pm.putFloat("setting_pref", getString(R.string.setting_weight), weight);
        pm.putFloat("setting_pref", getString(R.string.setting_bmi), bmi);
    }

    /**
     * Updates only the isMale column of the current user's database row.
     */
    private void saveGender(boolean male) {
        ContentValue contentValue = new ContentValue();
        contentValue.put("isMale", male);
        dbManager.updateObject(user, user.getId(), contentValue);
    }

    private void showNickname(String nickname) {
        titleView.setText(AppUtilKt.getLocalizedText(this, 6167).replace("{160}", nickname));
    }

    /**
     * Updates only the sBirthDay column of the user's row, with the value taken from the
     * CourseData label.
     */
    private void saveBirthday(String birthday) {
        ContentValue contentValue = new ContentValue();
        contentValue.put("sBirthDay", birthday);
        dbManager.updateObject(user, user.getId(), contentValue);
    }

    /**
     * Back and home do nothing while the plan is still being created, so the request cannot be
     * left halfway.
     */
    public void finishIfPlanReady() {
        if (planReady) {
            finish();
        }
    }

    @Override
    public void onBackPressedCallback() {
        finishIfPlanReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_6128);
        setBackButton(true);

        // createData is expected from setData by now. Without it the screen closes before any view
        // setup or network request.
        if (createData == null) {
            finish();
            return;
        }

        initUI();
        requestCreatePlan(createData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finishIfPlanReady();
            }

            return false;
        });
    }

    /**
     * Reads the CourseData that PeldeDexCreateActivity returned, using its shared extra key. A
     * missing intent or extra leaves createData null.
     */
    @Override
    protected void setData() {
        super.setData();

        Intent intent = getIntent();
        if (intent != null) {
            createData = intent.getParcelableExtra(PeldeDexCreateActivity.EXTRA_CREATE_DATA);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_created_result_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
