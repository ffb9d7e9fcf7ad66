/*
 * Shows the courses of the current plan as LsdItem rows in a RecyclerView, each with the course's
 * completed count. setData sets planId and the course list, and initUI builds the adapter. Once
 * course states for plan 6 are loaded, onCourseStateLoaded rebuilds the items and refreshes the
 * list.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qb.LsdItem;

import vb.LsdAdapter;
import c8.GuideHelper;

public class LsdCourseActivity extends BaseActivity2 {
	int planId;
	List<CourseModule> courseModules;
	HashMap<Integer, CourseState> courseStates;
	RecyclerView recyclerView;
	LsdAdapter adapter;

	@Override
	protected int setLayout() {
		return R.layout.set_lsd_act;
	}

	@Override
	protected void setData() {
		// buildItems reads these fields for every item, so they must be set before onCreate calls
		// initUI.
		planId = courseData.getPlanId();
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
		initUI();
		// Loads states for the fixed id 6, not for planId; onCourseStateLoaded reads the map with
		// the same constant, so the two must change together.
		loadCourseStates(6);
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
			toolbar.setBackgroundColor(ContextCompat.getColor(LsdCourseActivity.this, R.color.color_f7f8fc));
		}
		recyclerView = (RecyclerView) findViewById(R.id.rvLsd);
		recyclerView.setHasFixedSize(true);
		adapter = new LsdAdapter(this, buildItems());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Makes one LsdItem per course in list order, each carrying planId; courseStates stays null
	 * until the first onCourseStateLoaded.
	 */
	private ArrayList<LsdItem> buildItems() {
		ArrayList<LsdItem> items = new ArrayList<>();

		for (int i = 0; i < courseModules.size(); i++) {
			final CourseModule course = courseModules.get(i);

			items.add(new LsdItem(planId, course, getCompleteCount(
					course.getT_ID(), courseStates)));
		}

		return items;
	}

	@Override
	protected void onCourseStateLoaded() {
		// The map is assigned before buildItems so the new items carry the loaded counts;
		// notifyDataSetChanged then rebinds all rows.
		this.courseStates = getCourseStateMap(6);
		adapter.setItems(buildItems());
		adapter.notifyDataSetChanged();
	}
}
