/*
 * Abstract list screen that shows a plan's courses in pages of three, with a header that shows the
 * run count. setData splits the plan's course modules into CourseWeek pages. onCreate finds the
 * views, lets the subclass build the adapter in setupRecycler and attaches it, then starts
 * loadCourseData. Each refresh hook reloads the course states from the database and passes them to
 * the adapter.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import app.course.PlanCourseManager;

import app.prefs.AppConfig;

import courseitem.CourseWeek;

import logging.Logger;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import plan.challenge.adapter.StrengthCourseAdapter;

public abstract class CourseListActivity extends BaseCourseActivity {
    /**
     * Defaults to 1; UpgradeCourseActivity sets it to 2 in its setData.
     */
    protected int planIndex = 1;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView countTitleView;
    RecyclerView listView;
    TextView countView;
    TextView unitView;
    @Nullable
    protected List<CourseWeek> pages;
    protected StrengthCourseAdapter adapter;
    HashMap<Integer, CourseState> courseStates = new HashMap();

    protected abstract void setupRecycler(RecyclerView recyclerView);

    /**
     * Ceiling of size / 3: 7 gives 3 pages, 6 gives 2, and 0 gives 0.
     */
    private int getPageCount(int size) {
        return size % 3 == 0 ? size / 3 : (size / 3) + 1;
    }

    private void buildPages() {
        // A new list on every call, so a rebuild never adds to old pages.
        this.pages = new ArrayList();
        try {
            PlanCourseManager pcm = this.courseData;
            // Any exception here, for example a plan that cannot be found, is only logged, and
            // pages keeps whatever was added before the failure.
            List<CourseModule> vos = pcm.getCourseListByKey(pcm.findPlanByType(this.planIndex).T_PlanKey);
            int frameCount = getPageCount(vos.size());
            int page = 0;
            int index = 0;
            while (page < frameCount) {
                List<CourseModule> frame = new ArrayList();
                // The size check stops the last page short. With 7 modules the pages are week 1 =
                // [0..2], week 2 = [3..5] and week 3 = [6].
                for (int i = index; i < index + 3 && vos.size() > i; i++) {
                    frame.add(vos.get(i));
                }
                this.pages.add(new CourseWeek(page + 1, frame));
                page++;
                index += 3;
            }
        } catch (Exception e) {
            Logger.error("parse()" + e.toString());
        }
    }

    @Override
    protected void setData() {
        buildPages();
    }

    protected void initViews() {
        this.listView = findViewById(R.id.course_lv);
        // setupRecycler must assign this.adapter, because the next lines attach it as it stands.
        setupRecycler(this.listView);
        this.listView.setHasFixedSize(true);
        this.listView.setAdapter(this.adapter);
        this.countView = findViewById(R.id.tvNum);
        this.unitView = findViewById(R.id.tvNumUnit);
        this.unitView.setText(AppUtilKt.getLocalizedText(this, 201));
        this.titleView = findViewById(R.id.tvTitle);
        this.contentView = findViewById(R.id.tvContent);
        this.countTitleView = findViewById(R.id.tvCountTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initViews();
        loadCourseData(this.planIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, "플랜코스선택");
    }

    @Override
    protected void onDestroy() {
        // The pages are dropped before the base teardown runs.
        this.pages = null;
        super.onDestroy();
    }

    @Override
    protected void refreshData() {
        this.courseStates = loadCourseStates(planIndex);
        if (this.countView != null) {
            String appLang = AppConfig.getAppLanguage(this.getContext());
            // The total goes between spaces; when the app language is Korean the trailing space is
            // left out.
            this.countView.setText(" " + getTotalCount(this.courseStates) + (appLang.equals(Locale.KOREA.getLanguage()) ? "" : " "));
        }
        // Needs the adapter that setupRecycler created.
        this.adapter.setCourseStates(this.courseStates);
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
    protected void onStampInitComplete() {
        this.courseStates = loadCourseStates(planIndex);
        this.adapter.setCourseStates(this.courseStates);
    }

    @Override
    protected void onSaveComplete() {
        this.courseStates = loadCourseStates(planIndex);
        this.adapter.setCourseStates(this.courseStates);
    }

    @Override
    protected int setLayout() {
        // Plan index 6 uses the layout that LsdCourseActivity also uses; every other plan uses the
        // standard course layout.
        return planIndex == 6 ? R.layout.set_lsd_act : R.layout.course_act;
    }
}
