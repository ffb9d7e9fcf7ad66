/*
 * Shows the courses of one challenge type as a two-column grid and marks which ones the user has
 * passed. setData takes the type from courseData, copies its module list and reads the distance
 * and pace unit preferences. onCreate then sets up the toolbar, title texts and adapter through
 * initUI, where buildItems turns each module into a ChallengeCourseItem using exercise records
 * from dbManager for types 5 and 4. For type 16, per-course state is requested after the grid is
 * built, and refreshCourses reloads that state and rebuilds every item.
 */
package com.lorrario.rundayfree.ui.plan.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.view.plan.course.adapter.ChallengeCourseAdapter;
import com.lorrario.rundayfree.ui.plan.model.ChallengeCourseItem;
import com.lorrario.rundayfree.util.SortComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 도전형 코스 페이지
 * RecyclerView 사용
 * 편안한 목표형 완주형 도전 코스 모두 아래 액티비티를 통해 실행
 */

public class ChallengeCourseActivity extends CourseBaseActivity {

    /**
     * Only refreshCourses fills this field, so it is still unset when initUI first builds items.
     * Only type 16 reads it.
     */
    private HashMap<Integer, CourseState> courseStates;

    private int courseType;
    private List<PlanModule> modules;

    private boolean distanceUnitSetting;
    private boolean paceUnitSetting;

    private RecyclerView challengeRecycler;
    private ChallengeCourseAdapter adapter;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.set_challenge_act;
    }

    @Override
    protected void setData() {
        courseType = courseData.getCourseType();

        // A new list is built so that the sort in initUI reorders only this list, not the one held
        // by courseData.
        modules = new ArrayList<>();
        for (PlanModule module : courseData.getCourseModules().get(courseType)) {
            modules.add(new PlanModule(module));
        }

        // Each flag is true only when the stored value is exactly "1". An unset preference
        // defaults to "0" and gives false.
        distanceUnitSetting = pm.getString("setting_pref"
                , getString(R.string.setting_distance_unit), "0").equals("1");
        paceUnitSetting = pm.getString("setting_pref"
                , getString(R.string.setting_pace_unit), "0").equals("1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        initUI();

        // The request comes after initUI, so type 16 items are first built before any state has
        // been loaded here.
        if (courseType == 16) {
            requestCourseStates(courseType);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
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
                ChallengeGuideHelper.showCourseGuide(getContext(), popupManager, courseType);
                break;
        }
        return false;
    }

    /**
     * 탑바 색상 및 기본 컴포넌트 초기화.
     */
    private void initUI() {
        if (toolbar != null) {
            //만일 null 이면 이거 때문에 에러가 나겠지? 바로 에러가 나지 않게 하자
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        TextView titleView = (TextView) findViewById(R.id.tvTitle);
        TextView contentView = (TextView) findViewById(R.id.tvContent);

        // Types other than 5, 4 and 7, including 16, share the default texts.
        switch (courseType) {
            case 5:
                // Only type 5 is sorted, and before buildItems runs, so its grid follows the
                // comparator order rather than the stored order.
                Collections.sort(modules, SortComparators.planModuleComparator());
                titleView.setText(getString(R.string.text_220001));
                contentView.setText(getString(R.string.text_5012));
                break;
            case 4:
                titleView.setText(getString(R.string.text_220000));
                contentView.setText(getString(R.string.text_220071));
                break;
            case 7:
                titleView.setText(getString(R.string.text_5005));
                contentView.setText(getString(R.string.text_5010));
                break;
            default:
                titleView.setText(getString(R.string.text_6048));
                contentView.setText(getString(R.string.text_6050));
                break;
        }

        adapter = new ChallengeCourseAdapter(this, courseType,
                distanceUnitSetting, paceUnitSetting, buildItems());
        challengeRecycler = (RecyclerView) findViewById(R.id.rvChallenge);
        challengeRecycler.setHasFixedSize(true);
        challengeRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        challengeRecycler.setAdapter(adapter);
    }

    /**
     * 코스와 사용자의 운동기록 Data를 바탕으로 아이템을 만들어줍니다.
     *
     * @return ChallengeCourseAdapter에 표시할 아이템 목록
     */
    private ArrayList<ChallengeCourseItem> buildItems() {
        ArrayList<ChallengeCourseItem> items = new ArrayList<>();

        for (int i = 0; i < modules.size(); i++) {
            PlanModule module = modules.get(i);
            // Each branch finds a module's record by subtracting a fixed base from T_ID: for type
            // 5, T_ID 503 gives table index 2.
            if (courseType == 5) {
                ChallengeExercise table = dbManager.getCourseTable(new ChallengeExercise(),
                        courseType, module.getT_ID() - 501);

                // The null check comes first and stops the test, so a module with no record counts
                // as not passed. A best distance equal to the goal counts as reached.
                boolean isPassed = table != null && isDistanceReached(table.getBestExDistance(), module.getT_Dist());

                // Items that are not passed show zero time and zero distance, even when a record
                // exists.
                long courseTime = isPassed ? table.getBestExTime() : 0;
                double courseDistance = isPassed ? table.getBestExDistance() : 0;

                items.add(new ChallengeCourseItem(courseType,
                        module, isPassed, courseTime, courseDistance));
            } else if (courseType == 4) {
                ChallengeExercise table = dbManager.getCourseTable(new ChallengeExercise(),
                        courseType, module.getT_ID() - 401);

                // T_Time is multiplied by 1000 before it is compared with the best time, so T_Time
                // 1800 gives a goal of 1800000.
                boolean isPassed = table != null && isTimeReached(table.getBestExTime(), module.getT_Time() * 1000);

                long courseTime = isPassed ? table.getBestExTime() : 0;
                double courseDistance = isPassed ? table.getBestExDistance() : 0;

                items.add(new ChallengeCourseItem(courseType,
                        module, isPassed, courseTime, courseDistance));
            } else if (courseType == 7) {
                items.add(new ChallengeCourseItem(courseType, module));
            } else if (courseType == 16) {
                items.add(new ChallengeCourseItem(courseType, module,
                        findCourseState(module.getT_ID(), courseStates)));
            }
        }

        // Types other than 5, 4, 7 and 16 add nothing, so the list returned for them is empty.
        return items;
    }

    /**
     * courseStates의 재설정이 필요함. 그리고 적용.
     */
    @Override
    protected void refreshCourses() {
        // This always loads type 16 states whatever courseType is, then replaces the adapter's
        // whole list instead of updating single items.
        courseStates = getCourseStates(16);
        adapter.setItems(buildItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is recorded on every resume, not only when the activity is first created.
        AnalyticsTracker.trackScreen(this, "플랜코스선택");
    }

    private boolean isDistanceReached(double best, double goal) {
        return best >= goal;
    }

    private boolean isTimeReached(long best, long goal) {
        return best >= goal;
    }

    @Override
    protected String getFacebookBannerId() {
        return getString(R.string.facebook_course_banner_id);
    }
}
