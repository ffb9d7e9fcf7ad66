/*
 * Lists the LSD sub-courses of the plan whose id courseData holds, one LsdItem per module. setData
 * copies the plan id and its module list from courseData. initUI then builds the adapter from
 * those modules. Counts use the fixed group 6 in both loadCourse and updateCounts, while planId
 * goes into each item and the guide.
 */
package com.lorrario.rundayfree.ui.plan.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.component.plan.course.adapter.LsdAdapter;
import com.lorrario.rundayfree.ui.plan.model.LsdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LSD 코스 선택
 * 
 */
public class LsdCourseActivity extends CourseBaseActivity {

	RecyclerView lsdRecycler;
	LsdAdapter lsdAdapter;

	int planId;

	List<PlanModule> planModules;

	/**
	 * Assigned only in updateCounts. The first buildItems call from initUI passes it while still
	 * null.
	 */
	HashMap<Integer, CourseState> courseStates;

	private void initUI() {
		// 액션바 배경 설정
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
		}
		lsdRecycler = (RecyclerView) findViewById(R.id.rvLsd);

		lsdRecycler.setHasFixedSize(true);

		// Items are built before any counts are fetched. updateCounts replaces them later.
		lsdAdapter = new LsdAdapter(this, buildItems());
		lsdRecycler.setAdapter(lsdAdapter);
	}

	/**
	 * Keeps module order and pairs each module with planId and the count for its T_ID.
	 */
	private ArrayList<LsdItem> buildItems() {
		ArrayList<LsdItem> items = new ArrayList<>();
		for (int i = 0; i < planModules.size(); i++) {
			PlanModule planModule = planModules.get(i);
			items.add(new LsdItem(planId, planModule, formatCount(planModule.getT_ID(), courseStates)));
		}
		return items;
	}

	@Override
	protected void setData() {
		planId = courseData.getCourseId();
		// The module list is looked up by plan id, so the course map must hold an entry for this
		// plan.
		planModules = courseData.getCourseMap().get(planId);
	}

	@Override
	protected boolean useTopBar() {
		return true;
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
		
		// Group 6 must match the key in updateCounts.
		loadCourse(6);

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
			ChallengeGuideHelper.showGuide(getContext(), popupManager, planId);
			break;
		}
		return false;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected void updateCounts() {
		// Fetches group 6 states, rebuilds every item and redraws the whole list.
		courseStates = getCourseStates(6);
		lsdAdapter.setItems(buildItems());
		lsdAdapter.notifyDataSetChanged();
	}

	@Override
	protected String getFacebookBannerId() {
		return getString(R.string.facebook_course_banner_id);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
