/*
 * Shows the analysis of one smart training plan, whose id arrives in the launching intent. setData
 * reads the id, and onCreate closes the screen when it is not positive; otherwise it binds the
 * views, shows the user's title and requests the plan from the server. When the response succeeds
 * and has result code 30000, showPlan builds the level group header, an age and gender comparison,
 * a general info list and a per-course list of training counts, and passes them all to the
 * analysis view. Failed calls and other result codes leave only the title on screen.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyPlanInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexAnalysisView;

import app.network.CommunityApiClient;

import app.model2.PlanItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.common.activity.LabelActivity;

public class PeldeDexAnalysisActivity extends LabelActivity {

    private TextView titleView;
    private TextView createdDateView;
    private PeldeDexAnalysisView analysisView;
    /**
     * Plan id from the "extra_smart_training_id" extra; it stays 0 when the extra or intent is
     * missing, and onCreate treats that as nothing to show.
     */
    private int peldeDexId;

    /**
     * The toolbar is null-checked before it is coloured, and the title is filled at once because
     * it needs only the signed-in user; the created date waits for the server response.
     */
    private void initUI() {
        if (toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        this.titleView = findViewById(R.id.tvTitle);
        this.createdDateView = findViewById(R.id.tvCreatedDate);
        this.analysisView = findViewById(R.id.vAnalysis);

        showTitle(user.getNickName());
    }

    private void showTitle(String nickName) {
        // Localized template 6220 has its {176} placeholder replaced by the nickname, so a
        // template such as "{176} plan" with nickname "runner" becomes "runner plan".
        String text = AppUtilKt.getLocalizedText(this, 6220);
        text = text.replace("{176}", nickName);
        titleView.setText(text);
    }

    private void showCreatedDate(String date) {
        // Reuses the {176} placeholder, this time for the plan creation date string exactly as the
        // server sent it.
        String text = AppUtilKt.getLocalizedText(this, 6221);
        text = text.replace("{176}", date);

        createdDateView.setText(text);
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_analysis_act;
    }

    @Override
    protected void setData() {
        // The superclass setData runs first, and only then is the id read from the intent.
        super.setData();

        Intent intent = getIntent();
        if (intent != null) {
            peldeDexId = intent.getIntExtra("extra_smart_training_id", 0);
        }
    }

    @Override
    protected android.app.Activity useActivityStack() { return this; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setBackButton(false);

        // A non-positive id means there is no plan to load, so the screen finishes before any view
        // binding or network call.
        if (peldeDexId <= 0) {
            finish();
        } else {
            initUI();
            loadPlan();
        }
    }

    @Override protected boolean useTopBar() { return true; }


    /* Load analysis data */
    private void loadPlan() {
        // The request is asynchronous and authenticates with the user's uid, access token and
        // LSeq; the callback runs later, after onCreate has returned.
        CommunityApiClient.create(getContext()).getPeldeDexPlanInfo(
                user.getUid(), user.getAccessToken(), user.getLSeq(), peldeDexId,
                new Callback<ResPeldeDexGetMyPlanInfo>() {
            // Network failures are ignored, so the screen keeps only its title and shows no error.
            @Override
            public void onFailure(Call<ResPeldeDexGetMyPlanInfo> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<ResPeldeDexGetMyPlanInfo> call,
                                   Response<ResPeldeDexGetMyPlanInfo> response) {
                if (!response.isSuccessful())
                    return;

                ResPeldeDexGetMyPlanInfo data = response.body();
                // Only result code 30000 counts as success; any other code leaves the plan
                // unrendered.
                if (data.Result == 30000) {
                    showCreatedDate(data.getPlanCreateDate());
                    showPlan(data);
                }
            }
        });
    }


    /** 훈련 계획 표시 */
    private void showPlan(ResPeldeDexGetMyPlanInfo data) {
        // Level 정보
        UserLevelGroup levelGroup = RundayUtil.findUserLevelGroup(data.getUserLevel(), gsonParser.getUserLevelGroupList());

        // Each emoji code is parsed with Integer.decode, which accepts decimal, "0x" or "#" hex
        // and leading-zero octal; Character.toChars then gives one char, or a surrogate pair above
        // U+FFFF, so "0x1F3C3" becomes a two-char string that is appended in list order.
        String levelGroupEmojiStr = "";
        for (String levelGroupEmojiCode : levelGroup.getLevelGroupEmoji()) {
            int codePoint = Integer.decode(levelGroupEmojiCode);
            String emoji = new String(Character.toChars(codePoint));

            levelGroupEmojiStr += emoji;
        }

        // Group name and description are stored as text ids and resolved to localized strings
        // here.
        String levelGroupName = AppUtilKt.getLocalizedText(getContext(), levelGroup.getString_ID_LevelGroupName());
        String levelGroupDesc = AppUtilKt.getLocalizedText(getContext(), levelGroup.getString_ID_LevelGroupDesc());

        PeldeDexAnalysisView.ComparisonInfo comparison = new PeldeDexAnalysisView.ComparisonInfo(
                getMessageByCode(data.getAgeGroup()),
                getStatusText(data.getGender()),
                data.getUserLevel(),
                data.getAvgLevel()
        );

        // 일반 정보
        ArrayList<PlanItem> infoList = new ArrayList<>();
        // The period row joins the start and end dates with "~", as "start~end".
        infoList.add(new PlanItem(
                AppUtilKt.getLocalizedText(this, 6190),
                data.getStartDate() + "~" + data.getEndDate()
        ));

        infoList.add(new PlanItem(
                AppUtilKt.getLocalizedText(this, 6191),
                AppUtilKt.getLocalizedText(this, 6192) + " " + joinSelectedLabels(data.getTrainingDay())
        ));

        // Template 6194 gets {168} replaced by the target count; the same template is reused below
        // for each course's count.
        String text = AppUtilKt.getLocalizedText(this, 6194);
        text = text.replace("{168}", String.valueOf(data.getTargetCount()));
        infoList.add(new PlanItem(
                AppUtilKt.getLocalizedText(this, 6193),
                text
        ));

        List<CourseModule> courseModuleList = courseData.getCourseListByKey("Smart_Training");
        ArrayList<PlanItem> planList = new ArrayList<>();
        // The response's plan list is sorted in place, so the course rows appear in comparator
        // order, not server order.
        Collections.sort(data.getPlanList(), AppUtils.SortComparators.getSmartPlanComparator());
        for (SmartPlanObject planData : data.getPlanList()) {
            // Courses with a zero training count get no row.
            if (planData.getTrainingCount() > 0) {
                int courseID = planData.getCourseID();
                // courseID is used as a position in the "Smart_Training" course list, not looked
                // up by id, so it must lie between 0 and that list's size minus one.
                CourseModule course = courseModuleList.get(courseID);

                String courseName = AppUtilKt.getLocalizedText(getContext(), course.getT_Name());

                planList.add(new PlanItem(
                        courseName,
                        AppUtilKt.getLocalizedText(this, 6194).replace("{168}", String.valueOf(planData.getTrainingCount()))
                ));
            }
        }

        // planGoal is used as an index into groupLabelIds, so it must lie within that array.
        if (analysisView != null) {
            analysisView.setAnalysis(levelGroupEmojiStr, levelGroupName, levelGroupDesc, comparison);
            analysisView.setSummary(data.getTargetTime(), data.getTargetPace(), data.getTargetCount(), false);

            String planListTitle = AppUtilKt.getLocalizedText(this, 6186);
            // Template 6186 has {167} replaced by the goal's label string to form the plan list
            // heading.
            planListTitle = planListTitle.replace("{167}", getString(groupLabelIds[data.getPlanGoal()]));

            analysisView.setPlanLists(planListTitle, infoList, planList);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the close menu, whose close item is handled in onOptionsItemSelected.
        this.getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the home arrow and the close item finish the screen; the lambda returns false in
        // every case.
        return this.menuSingleClickListener.onMenuClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home || itemId == R.id.common_close) {
                finish();
            }
            return false;
        });
    }
    @Override public void onBackPressedCallback() { finish(); }
}
