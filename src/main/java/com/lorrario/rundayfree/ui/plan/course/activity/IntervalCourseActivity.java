/*
 * Lists the interval sub-courses of the plan whose id courseData holds. setData copies that plan
 * id, the full plan list and this plan's module list from courseData. initUI finds the plan's
 * entry for the title and adapter, then builds one PlanItem per module with its participant count.
 * initUI reads fields that only setData assigns, so setData must run first. updateCounts fetches
 * the course states for the plan id, rebuilds every item and redraws the list.
 */
package com.lorrario.rundayfree.ui.plan.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.json.model.PlanModuleList;
import com.lorrario.rundayfree.component.plan.course.adapter.IntervalAdapter;
import com.lorrario.rundayfree.ui.plan.model.PlanItem;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 인터벌 코스 선택
 * 
 */
public class IntervalCourseActivity extends CourseBaseActivity {
	TextView titleText;
	TextView contentText;

	RecyclerView intervalRecycler;
	IntervalAdapter intervalAdapter;

	int planId;

	List<PlanModuleList> planModuleLists;
	List<PlanModule> planModules;

	/**
	 * Assigned only in updateCounts. Until then buildItems hands formatCount a null map.
	 */
	HashMap<Integer, CourseState> courseStates;

	/**
	 * The title comes from the plan's name. The content line is the same fixed string for every
	 * plan.
	 */
	private void showPlanInfo(PlanModuleList planModuleList) {
		titleText.setText(NetworkUtil.getPlanTitle(getActivity(), planModuleList.getT_PlanN()));

		// 컨텐츠 설명
		contentText.setText(R.string.text_7085);

	}

	/**
	 * Scans the list in order for the first entry whose T_PlanT equals planId. It returns null
	 * when none matches.
	 */
	private PlanModuleList findPlanModuleList(int planId) {
		PlanModuleList planItem = null;
		for (int i = 0; i < planModuleLists.size(); i++) {
			if (planModuleLists.get(i).getT_PlanT() == planId) {
				planItem = planModuleLists.get(i);
				break;
			}
		}
		return planItem;
	}

	private void initUI() {
		// 액션바 배경 설정
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
		}
		titleText = (TextView) findViewById(R.id.tvTitle);
		contentText = (TextView) findViewById(R.id.tvContent);
		intervalRecycler = (RecyclerView) findViewById(R.id.rvInterval);

		intervalRecycler.setHasFixedSize(true);

		// A matching entry is required, because getT_PlanN is called on planItem directly.
		PlanModuleList planItem = findPlanModuleList(planId);
		intervalAdapter = new IntervalAdapter(this, buildItems(), planItem.getT_PlanN());
		intervalRecycler.setAdapter(intervalAdapter);

		showPlanInfo(planItem);
	}

	/**
	 * Keeps module order and tags each item with planId and the count for that module's T_ID.
	 */
	private List<PlanItem> buildItems() {
		List<PlanItem> items = new ArrayList<>();
		for (int i = 0; i < planModules.size(); i++) {
			PlanModule planModule = planModules.get(i);
			items.add(new PlanItem(planId, planModule, formatCount(planModule.getT_ID(), courseStates)));
		}
		return items;
	}

	@Override
	protected void setData() {
		planId = courseData.getCourseId();
		planModuleLists = courseData.getCourseList();
		// The module list is looked up by plan id in the course map, so the map must hold an entry
		// for this plan.
		planModules = courseData.getCourseMap().get(planId);
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected int setLayout() {

		return R.layout.set_interval_act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackButton(true);

		// Blanks the toolbar title, since the plan name is shown in tvTitle instead.
		setTitle("");

		initUI();

		LogUtil.log("planId : " + planId);

		// The count key is the plan id from courseData, not a fixed group number.
		loadCourse(planId);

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
			// Shows the guide for this plan's id rather than re-reading courseData.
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
		// Replaces the whole item list. notifyDataSetChanged then redraws every row.
		courseStates = getCourseStates(planId);
		intervalAdapter.setItems(buildItems());
		intervalAdapter.notifyDataSetChanged();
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
