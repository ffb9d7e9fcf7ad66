/*
 * Lists the courses of an interval plan in a RecyclerView, each paired with its run count. setData
 * reads the plan id, the plan list and the courses found by the plan's key, and onCreate then
 * builds the adapter and header before calling loadCourseData(planId). refreshData reloads the
 * course states, rebuilds every adapter item and tells the adapter to redraw all rows.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.util.AppUtilKt;

import guide.popup.GuideDialogs;
import model.IntervalItem;
import plan.challenge.adapter.IntervalAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

public class IntervalCourseActivity extends BaseCourseActivity {

    /**
     * Plan type read from courseData in setData; used to find the plan, tag each item and load
     * course states.
     */
    int planId;
    List<PlanModule> planModules;
    List<CourseModule> courseModules;

    TextView contentView;
    TextView titleView;
    RecyclerView recyclerView;
    IntervalAdapter adapter;

    /**
     * Run counts per course, assigned only in refreshData and read by buildAdapterItems.
     */
    HashMap<Integer,CourseState> courseStates;

    @Override
    protected int setLayout() {
        return R.layout.set_interval_act;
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
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void setData() {
        // initUI reads planId, planModules and courseModules, which only this method assigns, so
        // it must run before initUI.
        planId = courseData.getPlanId();
        planModules = courseData.getPlanList();
        // Courses are looked up by the plan's key, not by plan id, after first resolving the plan
        // from its type.
        courseModules = courseData.getCourseListByKey(courseData.findPlanByType(planId).T_PlanKey);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.handleClick(() -> {

                switch (item.getItemId()){
                    case android.R.id.home:
                        finish();
                        break;
                    case R.id.guide:

                        GuideDialogs.showCourseGuide(getContext(),popupManager, planId);

                        break;
                }
                return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        // The title is cleared so only the header text from showPlanInfo names the plan.
        setTitle("");
        // The adapter exists before loadCourseData(planId), because refreshData calls setItems on
        // it.
        initUI();
        Logger.log("planId : "+planId);
        loadCourseData(planId);
    }

    private void initUI(){
        if(toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);

        recyclerView = findViewById(R.id.rvInterval);
        recyclerView.setHasFixedSize(true);

        PlanModule planModule = findPlan(planId);

        adapter = new IntervalAdapter(this, buildAdapterItems(), planModule.getT_PlanN());
        recyclerView.setAdapter(adapter);

        showPlanInfo(planModule);
    }

    /**
     * Linear search by plan type that returns the first match, or null when none matches; initUI
     * dereferences the result, so planId must be in planModules.
     */
    private PlanModule findPlan(int t_PlanT){
        for(int loop = 0; loop<planModules.size(); loop++){
            if(planModules.get(loop).getT_PlanT() == t_PlanT){
                return planModules.get(loop);
            }
        }
        return null;
    }

    /**
     * Builds one item per course in list order, each carrying the plan id, the course and that
     * course's count from courseStates; an empty course list gives an empty list.
     */
    private List<IntervalItem> buildAdapterItems(){
        List<IntervalItem> items = new ArrayList<>();
        for(int loop = 0; loop < courseModules.size(); loop++){
            CourseModule module = courseModules.get(loop);
            items.add(new IntervalItem(planId, module, getCourseCount(module.getT_ID(), courseStates)));
        }
        return items;
    }

    private void showPlanInfo(PlanModule module){

        titleView.setText(AppUtilKt.getLocalizedText(getActivity(),module.getT_PlanN()));

        // The content text is a fixed string resource, the same for every interval plan.
        contentView.setText(R.string.text_7085);

    }

    @Override
    protected void refreshData() {
        // States are reloaded before the items are rebuilt so every count comes from the fresh
        // data.
        courseStates = loadCourseStates(planId);
        adapter.setItems(buildAdapterItems());
        // notifyDataSetChanged redraws every row, since all items were replaced rather than
        // changed one by one.
        adapter.notifyDataSetChanged();


    }
}
