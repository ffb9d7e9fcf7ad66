/*
 * Shows an analysis of one smart plan, chosen by the id that setData reads from the launching
 * Intent. onCreate closes the screen when that id is not positive. Otherwise initUI binds the
 * views and puts the nickname in the title, and loadPlanInfo asks ApiService for the plan. Only a
 * reply whose Result is 30000 goes on to showCreatedDate and bindPlanInfo. bindPlanInfo turns the
 * reply into the level-group emoji, name and description, a comparison block and two lists of
 * label/value rows for PeldeDexAnalysisView. Any other reply leaves only the title filled in.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.level.UserLevelGroup;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyPlanInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;
import com.lorrario.rundayfree.ui.plan.component.PeldeDexAnalysisView;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import ec.BaseActivity2;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import o8.ApiService;
import sb.ResultItem;

public class PeldeDexAnalysisActivity extends BaseActivity2 {
    private TextView createdDateView;
    private PeldeDexAnalysisView analysisView;
    /**
     * Plan id from the Intent extra extra_smart_training_id. It stays 0 when the extra is absent,
     * and onCreate treats 0 as invalid.
     */
    private int peldeDexId;
    private TextView titleView;

    private void loadPlanInfo() {
        ApiService.getInstance(getContext()).getPeldeDexMyPlanInfo(user.getUid(), user.getAccessToken(), user.getLSeq(), peldeDexId, new d_2<ResPeldeDexGetMyPlanInfo>() {
            @Override
            public void a(b_2<ResPeldeDexGetMyPlanInfo> call, Throwable t) {
            }

            @Override
            public void b(b_2<ResPeldeDexGetMyPlanInfo> call, u_2<ResPeldeDexGetMyPlanInfo> response) {
                // When response.e() is false, the reply is dropped without any message to the
                // user.
                if (!response.e()) {
                    return;
                }
                ResPeldeDexGetMyPlanInfo resPeldeDexGetMyPlanInfo = response.a();
                // Only Result 30000 updates the screen. Any other code is ignored, so the date and
                // analysis stay empty.
                if (resPeldeDexGetMyPlanInfo.Result == 30000) {
                    PeldeDexAnalysisActivity.this.showCreatedDate(resPeldeDexGetMyPlanInfo.getPlanCreateDate());
                    PeldeDexAnalysisActivity.this.bindPlanInfo(resPeldeDexGetMyPlanInfo);
                }
            }
        });
    }

    private void initUI() {
        View view = this.toolbar;
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.createdDateView = (TextView) findViewById(R.id.tvCreatedDate);
        this.analysisView = (PeldeDexAnalysisView) findViewById(R.id.vAnalysis);
        showNickname(this.user.getNickName());
    }

    private void bindPlanInfo(ResPeldeDexGetMyPlanInfo resPeldeDexGetMyPlanInfo) {
        // Picks the level group for the reply's user level from the group list held in levelData.
        UserLevelGroup levelGroup = RundayUtil.findLevelGroup(resPeldeDexGetMyPlanInfo.getUserLevel(), this.levelData.getUserLevelGroupList());
        // The emoji are stored as code point strings and joined into one string
        Iterator<String> it = levelGroup.getLevelGroupEmoji().iterator();
        String emoji = "";
        while (it.hasNext()) {
            // Integer.decode accepts decimal, 0x or # hex, and leading-0 octal. So "0x41" gives
            // 65, which Character.toChars turns into "A". Code points above 0xFFFF become a
            // surrogate pair of two chars, so the joined string can be longer than the number of
            // emoji.
            int codePoint = Integer.decode(it.next()).intValue();
            StringBuilder builder = new StringBuilder();
            builder.append(emoji);
            builder.append(new String(Character.toChars(codePoint)));
            emoji = builder.toString();
        }
        String levelGroupName = TimeUtil.getResourceString(getContext(), levelGroup.getString_ID_LevelGroupName());
        String levelGroupDesc = TimeUtil.getResourceString(getContext(), levelGroup.getString_ID_LevelGroupDesc());
        // The age group and gender are turned into display text, then packed with the user's level
        // and the average level for the comparison part of the view.
        PeldeDexAnalysisView.ComparisonInfo comparisonInfo = new PeldeDexAnalysisView.ComparisonInfo(getAgeGroupText(resPeldeDexGetMyPlanInfo.getAgeGroup()), getGenderText(resPeldeDexGetMyPlanInfo.getGender()), resPeldeDexGetMyPlanInfo.getUserLevel(), resPeldeDexGetMyPlanInfo.getAvgLevel());
        ArrayList arrayList = new ArrayList<>();
        // First summary row: the plan period, written as startDate~endDate with both strings used
        // exactly as received.
        arrayList.add(new ResultItem(getString(R.string.text_6190), resPeldeDexGetMyPlanInfo.getStartDate() + "~" + resPeldeDexGetMyPlanInfo.getEndDate()));
        StringBuilder trainingDayText = new StringBuilder();
        trainingDayText.append(getString(R.string.text_6192));
        trainingDayText.append(" ");
        trainingDayText.append(getTrainingDayText(resPeldeDexGetMyPlanInfo.getTrainingDay()));
        arrayList.add(new ResultItem(getString(R.string.text_6191), trainingDayText.toString()));
        // The {168} placeholder in text_6194 takes a count. A target count of 12 puts 12 in its
        // place. The same template labels every course row below.
        arrayList.add(new ResultItem(getString(R.string.text_6193), getString(R.string.text_6194).replace("{168}", String.valueOf(resPeldeDexGetMyPlanInfo.getTargetCount()))));
        // Course names come from the Smart_Training module list, indexed directly by each plan
        // entry's course id. A course id of 2 names the third module.
        List<CourseModule> courseModules = this.courseData.getCourseModules("Smart_Training");
        ArrayList<ResultItem> arrayList2 = new ArrayList<>();
        // Sorts the reply's own plan list in place, so the course rows follow the comparator's
        // order.
        Collections.sort(resPeldeDexGetMyPlanInfo.getPlanList(), CommonUtil.PlanComparators.getComparator());
        for (SmartPlanObject smartPlanObject : resPeldeDexGetMyPlanInfo.getPlanList()) {
            // Entries with a training count of zero or less get no row.
            if (smartPlanObject.getTrainingCount() > 0) {
                arrayList2.add(new ResultItem(TimeUtil.getResourceString(getContext(), courseModules.get(smartPlanObject.getCourseID()).getT_Name()), getString(R.string.text_6194).replace("{168}", String.valueOf(smartPlanObject.getTrainingCount()))));
            }
        }
        // Nothing is bound if the layout has no vAnalysis view.
        PeldeDexAnalysisView peldeDexAnalysisView = this.analysisView;
        if (peldeDexAnalysisView != null) {
            peldeDexAnalysisView.bindAnalysis(emoji, levelGroupName, levelGroupDesc, comparisonInfo);
            this.analysisView.showSummary(resPeldeDexGetMyPlanInfo.getTargetTime(), resPeldeDexGetMyPlanInfo.getTargetPace(), resPeldeDexGetMyPlanInfo.getTargetCount(), false);
            // planGoalTextIds is indexed by the plan goal value. The string it picks fills {167}
            // in the list heading.
            this.analysisView.setPlanLists(getString(R.string.text_6186).replace("{167}", getString(this.planGoalTextIds[resPeldeDexGetMyPlanInfo.getPlanGoal()])), arrayList, arrayList2);
        }
    }

    private void showCreatedDate(String str) {
        // {176} in text_6221 takes the creation date string as the server sent it, with no
        // formatting.
        this.createdDateView.setText(getString(R.string.text_6221).replace("{176}", str));
    }

    private void showNickname(String str) {
        // {176} in text_6220 takes the user's nickname to form the screen title.
        this.titleView.setText(getString(R.string.text_6220).replace("{176}", str));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("");
        // The toolbar back button is off. The screen closes through the close menu item, the home
        // item or the system back key.
        setBackButton(false);
        // peldeDexId is only set in setData. A missing or non-positive id ends the screen before
        // any view lookup or request.
        if (this.peldeDexId <= 0) {
            finish();
        } else {
            initUI();
            loadPlanInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // While CommonUtil.isAvailable() is false, menu taps do nothing.
        if (!CommonUtil.isAvailable()) {
            return false;
        }
        int itemId = menuItem.getItemId();
        // Both the home item and close_menu's close item finish the screen. The method returns
        // false on every path.
        if (itemId == android.R.id.home || itemId == R.id.common_close) {
            finish();
            return false;
        }
        return false;
    }

    @Override
    protected void setData() {
        super.setData();
        Intent intent = getIntent();
        if (intent != null) {
            this.peldeDexId = intent.getIntExtra("extra_smart_training_id", 0);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_analysis_act;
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
