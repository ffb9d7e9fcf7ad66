/*
 * Lists the courses of the current interval plan in a RecyclerView and shows the plan's title and
 * a fixed description. setData captures planId, all plan modules and the courses under that plan's
 * key. initUI then builds the adapter and the header. Later, onCourseStateLoaded rebuilds the
 * items with loaded completion counts and refreshes the list. The header plan is found by matching
 * getT_PlanT against planId.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qb.IntervalItem;

import vb.IntervalAdapter;
import c8.GuideHelper;

public class IntervalCourseActivity extends BaseActivity2 {
	int planId;
	List<CourseModule> courseModules;
	HashMap<Integer, CourseState> courseStates;
	TextView titleView;
	TextView contentView;
	RecyclerView recyclerView;
	IntervalAdapter adapter;
	List<PlanModule> planModules;

	@Override
	protected int setLayout() {
		return R.layout.set_interval_act;
	}

	@Override
	protected void setData() {
		// initUI reads these fields, so setData must have run before onCreate calls initUI.
		planId = courseData.getPlanId();
		planModules = courseData.getPlanModules();
		courseModules = courseData.getCourseListByPlanKey(courseData.getPlanModule(planId).T_PlanKey);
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
    protected String getFacebookBannerId() {
        return getString(R.string.facebook_course_banner_id);
    }

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setBackButton(true);
		setTitle("");
		initUI();
		LogUtil.debug("planId : " + planId);
		// Uses planId, the same id that onCourseStateLoaded passes to getCourseStateMap.
		loadCourseStates(planId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!CommonUtil.isClickable())
			return false;

		int id = item.getItemId();

		switch (id) {
		case R.id.guide:
			GuideHelper.showCourseGuide(getContext(), popupManager, planId);
			break;
			
		case android.R.id.home:
			finish();
			break;
			
		default:
			break;
		}

		return false;
	}

	private void initUI() {
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(IntervalCourseActivity.this, R.color.color_f7f8fc));
		}
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.tvContent);

		recyclerView = (RecyclerView) findViewById(R.id.rvInterval);
		recyclerView.setHasFixedSize(true);

		final PlanModule plan = findPlanByType(planId);
		adapter = new IntervalAdapter(this, buildItems(), plan.getT_PlanN());
		recyclerView.setAdapter(adapter);
		bindPlanInfo(plan);
	}

	/**
	 * Scans planModules in order and returns the first module whose T_PlanT equals planType, or
	 * null if none matches.
	 */
	private PlanModule findPlanByType(int planType) {
		for (int i = 0; i < planModules.size(); i++) {
			if (planModules.get(i).getT_PlanT() == planType) {
				return planModules.get(i);
			}
		}
		return null;
	}

	/**
	 * Makes one IntervalItem per course in list order, each paired with its completed count from
	 * courseStates; when initUI calls this, courseStates has not been assigned yet.
	 */
	private List<IntervalItem> buildItems() {
		List<IntervalItem> items = new ArrayList<IntervalItem>();

		for (int i = 0; i < courseModules.size(); i++) {
			final CourseModule course = courseModules.get(i);

			items.add(new IntervalItem(planId, course, getCompleteCount(
					course.getT_ID(), courseStates)));
		}

		return items;
	}

	private void bindPlanInfo(PlanModule plan) {
		titleView.setText(TimeUtil.getLocalizedString(getActivity(), plan.getT_PlanN()));
		// The description is a fixed string resource and does not depend on the plan.
		contentView.setText(R.string.text_7085);
	}

	@Override
	protected void onCourseStateLoaded() {
		// The map is replaced first so that buildItems picks up the loaded counts; the adapter's
		// items are then swapped and every row is redrawn.
		this.courseStates = getCourseStateMap(planId);
		adapter.setItems(buildItems());
		adapter.notifyDataSetChanged();
	}
}
