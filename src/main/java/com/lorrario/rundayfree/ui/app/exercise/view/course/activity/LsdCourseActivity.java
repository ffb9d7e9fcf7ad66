/*
 * Shows the courses of plan 6 as a flat list, with each item holding its module and that course's
 * run count. setData resolves the plan and its course modules. onCreate builds the adapter from
 * them and then calls loadCourseData for plan 6. refreshData reloads the states and rebuilds every
 * item, and the options menu opens the course guide or closes the screen.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;

import app.course.PlanCourseManager;

import courseitem.LsdItem;

import guide.popup.GuideDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import plan.challenge.adapter.LsdAdapter;

public class LsdCourseActivity extends BaseCourseActivity {
    RecyclerView listView;
    LsdAdapter adapter;
    List<CourseModule> courseModules;
    HashMap<Integer, CourseState> courseStates;
    /**
     * Taken from courseData in setData and used for the items and the guide, while the database
     * and load calls use the constant 6.
     */
    int planIndex;

    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
        listView = findViewById(R.id.rvLsd);
        listView.setHasFixedSize(true);
        // courseStates can still be null at this point; getCourseCount then gives 0 for every
        // course until refreshData fills in the counts.
        adapter = new LsdAdapter(this, buildItems());
        listView.setAdapter(adapter);
    }

    private ArrayList<LsdItem> buildItems() {
        ArrayList<LsdItem> items = new ArrayList();
        // Needs courseModules, which setData sets, and keeps the module order.
        for (int i = 0; i < courseModules.size(); i++) {
            CourseModule module = courseModules.get(i);
            items.add(new LsdItem(this.planIndex, module, getCourseCount(module.getT_ID(), courseStates)));
        }
        return items;
    }

    @Override
    protected void refreshData() {
        courseStates = loadCourseStates(6);
        adapter.setItems(buildItems());
        // The whole item list is replaced, so the full data set is marked as changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setData() {
        planIndex = courseData.getPlanId();
        PlanCourseManager pcm = this.courseData;
        this.courseModules = pcm.getCourseListByKey(pcm.findPlanByType(this.planIndex).T_PlanKey);
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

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
        return R.layout.set_lsd_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
        loadCourseData(6);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single-click listener wraps the handling, and the lambda always returns false.
        return this.menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                LsdCourseActivity.this.finish();
            } else if (itemId == R.id.guide) {
                // The guide is chosen by the plan index that setData resolved.
                GuideDialogs.showCourseGuide(LsdCourseActivity.this.getContext(), LsdCourseActivity.this.popupManager, LsdCourseActivity.this.planIndex);
            }
            return false;
        });
    }
}
