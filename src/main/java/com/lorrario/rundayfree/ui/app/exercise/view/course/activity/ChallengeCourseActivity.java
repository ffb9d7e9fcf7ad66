/*
 * Lists the courses of a challenge-style plan and marks which ones the user has achieved, using
 * records from the local database. setData reads the plan id, its course modules and the distance
 * and pace unit settings. onCreate then builds the titles and the RecyclerView from those values.
 * buildCourseItems turns each module into a ChallengeItem, using the plan's normalized id to
 * choose between a time target, a distance target, a completion count or no progress at all.
 * refreshData reloads course states and rebuilds every item, and the menu offers closing and a
 * course guide.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import challenge.ChallengeItem;
import guide.popup.GuideDialogs;

import plan.challenge.adapter.PlanChallengeAdapter;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 챌린지 코스 리스트를 보여주는 뷰
 * 기록여부는 DB에서 확인합니다
 **/

public class ChallengeCourseActivity extends BaseCourseActivity {
    private PlanChallengeAdapter adapter;
    private RecyclerView recyclerView;

    private int courseType;
    private boolean isDistanceMetric, isPaceMetric;
    /**
     * Read only by the branch for normalized id 16 in buildCourseItems, and filled by refreshData
     * through loadCourseStates.
     */
    private HashMap<Integer, CourseState> courseStates;
    /**
     * Set in setData; for normalized plan 5, bindTitles sorts this list in place.
     */
    private List<CourseModule> courseModules;

    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        // bindTitles must run before setupRecyclerView, because for normalized plan 5 it sorts
        // courseModules by distance and buildCourseItems then creates items in that sorted order.
        bindTitles();
        setupRecyclerView();
    }

    /**
     * RecyclerView 초기화 및 어댑터 연결
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rvChallenge);

        recyclerView.setHasFixedSize(true);
        // Compares the raw plan id, not the normalized one: plan 18 gets one column and every
        // other plan gets two.
        if (courseType == 18) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        adapter = new PlanChallengeAdapter(this, courseType, isDistanceMetric, isPaceMetric, buildCourseItems());
        recyclerView.setAdapter(adapter);
    }

    /**
     * courseModules에서 ChallengeItem 리스트 생성
     */
    private ArrayList<ChallengeItem> buildCourseItems() {
        ArrayList<ChallengeItem> items = new ArrayList<>();
        for (CourseModule module : courseModules) {
            // The normalized id chooses how progress is shown; a normalized id other than 4, 16,
            // 5, 7 or 18 adds no item, so such a plan yields an empty list.
            switch (AppUtilKt.normalizePlanId(courseType)) {
                case 4: {
                    // Looks up the stored record for this plan and the adjusted course id; a null
                    // record counts as not achieved.
                    ChallengeExercise item = dbManager.getCourseTable(new ChallengeExercise(), courseType, courseData.adjustCourseId(courseType, module.getT_ID()));

                    // Achieved when the best time is at least the module time times 1000, so
                    // T_Time 1800 gives a target of 1,800,000, which a best time of 1,900,000
                    // meets.
                    boolean isAchieved = item != null && isTimeReached(item.getBestExTime(), module.getT_Time() * 1000);
                    // Courses that are not achieved carry 0 time and 0 distance, so records below
                    // the target are not passed to the item.
                    long bestTime = isAchieved ? item.getBestExTime() : 0L;
                    double bestDistance = isAchieved ? item.getBestExDistance() : 0d;
                    items.add(new ChallengeItem(courseType, module, isAchieved, bestTime, bestDistance));
                    break;
                }
                case 16: {
                    // Passes a count taken from courseStates instead of an achieved flag and best
                    // values.
                    items.add(new ChallengeItem(courseType, module, getCourseCount(module.getT_ID(), courseStates)));
                    break;
                }
                case 5: {
                    ChallengeExercise item = dbManager.getCourseTable(new ChallengeExercise(), courseType, courseData.adjustCourseId(courseType, module.getT_ID()));
                    // Achieved when the best distance reaches the module's T_Dist, and equality
                    // counts; 5.2 against a target of 5.0 passes.
                    boolean isAchieved = item != null && isDistanceReached(item.getBestExDistance(), module.getT_Dist());
                    long bestTime = isAchieved ? item.getBestExTime() : 0L;
                    double bestDistance = isAchieved ? item.getBestExDistance() : 0d;
                    items.add(new ChallengeItem(courseType, module, isAchieved, bestTime, bestDistance));
                    break;
                }
                case 7: {
                    // Built from the module alone, with no database lookup.
                    items.add(new ChallengeItem(courseType, module));
                    break;
                }
                case 18: {
                    ChallengeExercise item = dbManager.getCourseTable(new ChallengeExercise(), courseType, courseData.adjustCourseId(courseType, module.getT_ID()));
                    boolean isAchieved = item != null && isDistanceReached(item.getBestExDistance(), module.getT_Dist());
                    long bestTime = isAchieved ? item.getBestExTime() : 0L;
                    double bestDistance = isAchieved ? item.getBestExDistance() : 0d;
                    items.add(new ChallengeItem(courseType, module, isAchieved, bestTime, bestDistance));
                    break;
                }
            }
        }
        return items;
    }

    /**
     * 제목 및 서브타이틀 표시 설정
     */
    private void bindTitles() {
        TextView title = findViewById(R.id.tvTitle);
        TextView subTitle = findViewById(R.id.tvContent);

        String titleStr;
        String subTitleStr;

        // Only the branch for normalized id 5 changes data, by sorting courseModules; the other
        // branches only pick text, with a fallback pair for any other id.
        switch (AppUtilKt.normalizePlanId(courseType)) {
            case 7:
                titleStr = AppUtilKt.getLocalizedText(this, 5005);
                subTitleStr = AppUtilKt.getLocalizedText(this, 5010);
                break;
            case 18:
                titleStr = AppUtilKt.getLocalizedText(this, 700);
                subTitleStr = AppUtilKt.getLocalizedText(this, 702);
                break;
            case 5:
                Collections.sort(courseModules, AppUtils.SortComparators.getCourseDistanceComparator());
                titleStr = AppUtilKt.getLocalizedText(this, 220001);
                subTitleStr = AppUtilKt.getLocalizedText(this, 5012);
                break;
            case 4:
                titleStr = AppUtilKt.getLocalizedText(this, 220000);
                subTitleStr = AppUtilKt.getLocalizedText(this, 220071);
                break;
            default:
                titleStr = AppUtilKt.getLocalizedText(this, 6048);
                subTitleStr = AppUtilKt.getLocalizedText(this, 6050);
                break;
        }

        title.setText(titleStr);
        subTitle.setText(subTitleStr);
    }

    private boolean isDistanceReached(double actualDistance, double targetDistance) {
        return actualDistance >= targetDistance;
    }

    private boolean isTimeReached(long actualTime, long targetTime) {
        return actualTime >= targetTime;
    }

    @Override
    protected void refreshData() {
        // Always loads states for plan 16 whatever the current plan, then rebuilds all items and
        // redraws the whole list rather than single rows.
        courseStates = loadCourseStates(16);
        adapter.setItems(buildCourseItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayout() {
        return R.layout.set_challenge_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        // initUI reads courseType, courseModules and the unit flags, so it depends on setData
        // having filled them.
        initUI();

        // Course data is loaded only when the plan id is exactly 16.
        if (courseType == 16) {
            loadCourseData(courseType);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.guide) {
                // Opens the guide for the raw plan id.
                GuideDialogs.showCourseGuide(getContext(), popupManager, courseType);
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen on every resume, not only on first creation.
        Analytics.logScreen(this, "플랜코스선택");
    }

    @Override
    protected void setData() {

        // The plan id is stored as given; normalization happens later inside each switch.
        courseType = courseData.getPlanId();
        courseModules = AppUtilKt.getCourseModulesForPlan(courseData, courseType);
        // A unit flag is true only when the stored value is exactly "1"; a missing setting falls
        // back to "0" and gives false.
        isDistanceMetric = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0")
                .equals("1");
        isPaceMetric = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0")
                .equals("1");
    }
}
