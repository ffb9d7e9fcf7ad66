/*
 * Asks the server to build a training plan from inputs passed in as a parcelable intent extra,
 * then shows the result. While the request runs, a "creating plan" view covers the screen. A
 * response with result code 30000 stores birthday, body stats and gender locally, fills the
 * analysis view and uncovers it after a short delay. Any other response or a network failure
 * closes the screen. Back and home only close it once the result is ready, and the move button
 * returns the created plan id to the caller as RESULT_OK.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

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
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexCreateMyPlan;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;
import com.lorrario.rundayfree.ui.plan.component.PeldeDexAnalysisView;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import base.BaseActivity2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peldedex.ResultItem;
import peldedex.PeldeDexCreateData;

public class PeldeDexCreatedResultActivity extends BaseActivity2 {

    /**
     * Inputs for the request, read from the intent in setData; onCreate closes the screen when
     * this is still null.
     */
    private PeldeDexCreateData createData;

    private LinearLayout creatingPlanView;
    private TextView titleView;
    private PeldeDexAnalysisView analysisView;
    private Button moveButton;

    /**
     * Set on the main thread in markResultReady; until then back and home presses are ignored, so
     * the user cannot leave mid-request.
     */
    private boolean resultReady;

    // for result
    private int peldeDexId;

    @Override
    public void onBackPressed() {
        finishIfReady();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isReady() reports false, the item is ignored; the method returns false
        // in every case, even after handling home.
        if (!CommonUtil.isReady()) return false;

        int id = item.getItemId();
        if (id == android.R.id.home) finishIfReady();
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_created_result_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_6128);
        setBackButton(true);

        // Only a non-null createData leads to the UI being wired and the request sent, so the
        // views and request code can assume it is set.
        if (createData == null) {
            finish();
        } else {
            initUI();
            requestPlanCreation(createData);
        }
    }

    @Override
    protected void setData() {
        super.setData();

        Intent intent = getIntent();

        if (intent != null) {
            createData = intent.getParcelableExtra("extra_smart_training_create_data");
        }
    }

    private void initUI() {
        creatingPlanView = findViewById(R.id.vCreatingPlan);
        titleView = findViewById(R.id.tvTitle);
        analysisView = findViewById(R.id.vAnalysis);
        moveButton = findViewById(R.id.btnMoveSmartPlan);
        moveButton.setOnClickListener(v -> {
            onMoveButtonClick(v);
        });

        // The greeting needs titleView, so it must run after the findViewById calls above.
        showNickname(user.getNickName());
    }

    private void onMoveButtonClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_smart_training_id", peldeDexId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void requestPlanCreation(PeldeDexCreateData data) {
        // Uptime is sampled before the call so runAfterMinDelay can measure how long the server
        // took; it is unaffected by wall-clock changes.
        final long requestStartTime = SystemClock.uptimeMillis();

        network.ApiService.getInstance(getContext()).createMyPlan(user.getUid(), user.getAccessToken(), user.getLSeq(),
                data.getLevel(), data.getDays(), data.getTargetCount(), data.getTargetTime(), data.getTargetPace(),
                data.getTargetDistance(), data.getBirthDay(), data.getGender(), data.getHeight(), data.getWeight(),
                new Callback<ResPeldeDexCreateMyPlan>() {
            @Override
            public void onResponse(Call<ResPeldeDexCreateMyPlan> call, Response<ResPeldeDexCreateMyPlan> response) {
                if (response.isSuccessful()) {
                    ResPeldeDexCreateMyPlan item = response.body();

                    // Only result code 30000 counts as success; a non-successful HTTP status or
                    // any other code falls through to finish().
                    if (item.Result == 30000) {
                        saveBirthDay(data.getBirthDay());
                        saveBodyStats(data.getHeight(), data.getWeight());
                        // Gender value 1 is stored as male, every other value as not male.
                        saveGender(data.getGender() == 1);

                        peldeDexId = item.getPeldeDexID();

                        showPlanResult(item);
                        // The possible sleep runs on a separate thread so the main thread keeps
                        // drawing; the result is already bound beneath the covering view.
                        new Thread(() -> { runAfterMinDelay(requestStartTime); }).start();

                        return;
                    }
                }

                finish();
            }

            @Override
            public void onFailure(Call<ResPeldeDexCreateMyPlan> call, Throwable t) {
                finish();
            }

            // keeps the "creating plan" view a little longer when the server answered quickly
            private void runAfterMinDelay(long requestStartTime) {
                long currentTime = SystemClock.uptimeMillis();

                // The covering view is held 500 ms extra only when the response came in under 2000
                // ms. At 800 ms it is hidden near 1300 ms; at 2500 ms it is hidden at once.
                if (currentTime - requestStartTime < 2000) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // View changes must run on the main thread, so marking ready is posted to a
                // Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    markResultReady();
                });
            }

            private void markResultReady() {
                resultReady = true;
                creatingPlanView.setVisibility(View.GONE);
            }
        });
    }

    public void finishIfReady() {
        if (!resultReady) {
            return;
        }
        finish();
    }

    private void showPlanResult(ResPeldeDexCreateMyPlan item) {
        UserLevelGroup userLevelGroup = RundayUtil.findLevelGroup(item.getUserLevel(),
                levelData.getUserLevelGroupList());

        // Each emoji entry is a numeric string parsed by Integer.decode, so decimal or
        // "0x"-prefixed hex both work. It is read as a Unicode code point, and values above 0xFFFF
        // become a two-char surrogate pair.
        String levelGroupEmoji = "";
        for (String emoji : userLevelGroup.getLevelGroupEmoji()) {
            levelGroupEmoji += new String(Character.toChars(Integer.decode(emoji)));
        }
        String levelGroupName = TimeUtil.translate(getContext(), userLevelGroup.getString_ID_LevelGroupName());
        String levelGroupDesc = TimeUtil.translate(getContext(), userLevelGroup.getString_ID_LevelGroupDesc());

        PeldeDexAnalysisView.ComparisonInfo comparisonInfo =
                new PeldeDexAnalysisView.ComparisonInfo(
                        getAgeGroupName(item.getAgeGroup()), getGenderName(item.getGender()),
                        item.getUserLevel(), item.getAvgLevel());

        List<ResultItem> summaryItems = new ArrayList<>();
        summaryItems.add(new ResultItem(getString(R.string.text_6190), item.getStartDate() + "~" + item.getEndDate()));
        summaryItems.add(new ResultItem(getString(R.string.text_6191), getString(R.string.text_6192) + " " + getTrainingDayText(item.getTrainingDay())));
        // "{168}" in the template is replaced by the count, e.g. a target count of 3 puts "3" in
        // its place.
        summaryItems.add(new ResultItem(getString(R.string.text_6193), getString(R.string.text_6194).replace("{168}", String.valueOf(item.getTargetCount()))));

        List<CourseModule> courseList = courseData.getModules("Smart_Training");
        List<ResultItem> planItems = new ArrayList<>();

        // Sorts the response's own list in place so plan rows appear in the comparator's order.
        Collections.sort(item.getPlanList(), CommonUtil.PlanComparators.planOrder());
        for (SmartPlanObject smartPlan : item.getPlanList()) {
            // Plans with zero or negative training count get no row.
            if (smartPlan.getTrainingCount()<=0)
                continue;
            // The course ID is used as a list index into the Smart_Training modules, so IDs must
            // lie within 0 and the list size minus one.
            CourseModule courseInfo = courseList.get(smartPlan.getCourseID());
            String title = TimeUtil.translate(getContext(), courseInfo.getT_Name());

            planItems.add(new ResultItem(title, getString(R.string.text_6194).replace("{168}", String.valueOf(smartPlan.getTrainingCount()))));
        }

        if (analysisView != null) {
            analysisView.bindAnalysis(levelGroupEmoji, levelGroupName, levelGroupDesc, comparisonInfo);
            analysisView.showSummary(item.getTargetTime(), item.getTargetPace(), item.getTargetCount(), false);
            analysisView.setPlanLists(getString(R.string.text_6186).replace("{167}",
                    getString(levelNameIds[createData.getLevel()])), summaryItems, planItems);
        }
    }

    private void saveBodyStats(float height, float weight) {
        // BMI is computed from the same height and weight and stored beside them, all under keys
        // taken from string resources in "setting_pref".
        float bmi = TimeUtil.calculateBmi(height, weight);

        pm.putFloat("setting_pref", getString(R.string.setting_height), height);
        pm.putFloat("setting_pref", getString(R.string.setting_weight), weight);
        pm.putFloat("setting_pref", getString(R.string.setting_bmi), bmi);
    }

    private void saveGender(boolean isMale) {
        ContentValue values = new ContentValue();
        values.put("isMale", isMale);

        // Only the isMale column of the current user's row is updated; saveBirthDay below does the
        // same for sBirthDay.
        dbManager.updateObject(user, user.getId(), values);
    }

    private void showNickname(String nickname) {
        String hello = getString(R.string.text_6167);
        // "{160}" in the greeting template is replaced by the nickname.
        hello = hello.replace("{160}", nickname);

        titleView.setText(hello);
    }

    private void saveBirthDay(String sBirthDay) {
        ContentValue values = new ContentValue();
        values.put("sBirthDay", sBirthDay);

        dbManager.updateObject(user, user.getId(), values);
    }
}
