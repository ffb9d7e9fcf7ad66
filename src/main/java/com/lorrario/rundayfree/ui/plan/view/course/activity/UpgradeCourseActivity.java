/*
 * Lists the courses of plan 2 through ListBaseActivity and handles taps on them. setData sets the
 * plan and derives upgradeCourseIndex from a stored preference, and initAdapter passes that index
 * to a BeginnerAdapter. onCourseStateLoaded gives the loaded state map to the adapter and updates
 * the completed-course count. A tapped course starts RunningReadyActivity at once if it is the
 * stored current course or has been completed before; otherwise the user must first accept a
 * confirmation dialog.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.ui.plan.view.ready.activity.RunningReadyActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;

import java.util.List;
import java.util.Locale;

import t8.ItemClickListener;
import vb.BeginnerAdapter;
import c8.GuideHelper;
import x7.LanguageUtil;

public class UpgradeCourseActivity extends ListBaseActivity implements
		ItemClickListener<CourseModule> {

	/**
	 * The stored preference index plus 101, so index 0 maps to course id 101 and index 3 to course
	 * id 104.
	 */
	int upgradeCourseIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
			GuideHelper.showUpgradeCourseGuide(getContext(), popupManager);
			break;

		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}

		return false;
	}

	private void selectCourseAndStart(int courseId) {
		courseData.setSelectCourseId(courseId);
		pm.putInt("user_pref",
				getString(R.string.user_select_course), courseId);
		startActivity(new Intent(this, RunningReadyActivity.class));
	}

	/**
	 * Opens dialog type 3 from popupManager; only the positive button selects and starts the
	 * course, while the negative button and the back key leave the selection unchanged.
	 */
	private void confirmCourseSelection(final int courseId) {
		popupManager.createDialog(3,
				new MaterialDialog.ButtonCallback() {
					@Override
					public void onNegative(AlertDialog dialog) {
						super.onNegative(dialog);
					}

					@Override
					public void onPositive(AlertDialog dialog) {
						super.onPositive(dialog);
						selectCourseAndStart(courseId);
					}
				}, new MaterialDialog.BackCallBack() {
					@Override
					public void doBackKeyClick() {
					}
				}).show();
	}

	@Override
	public void onClick(CourseModule element) {
		// Recomputed from the preference on every click with the same plus-101 offset; for
		// example, a stored index of 2 and a tapped course 103 start directly.
		final int mainCourseIndex = pm.getInt("user_pref",
				getString(R.string.user_upgrade_course_index), 0) + 101;
		final int selectCourseId = element.getT_ID();

		LogUtil.debug("select index/courseId--> " + mainCourseIndex + "/"
				+ selectCourseId);

		// The current course or a course with a completed count starts directly
		if (mainCourseIndex == selectCourseId
				|| getCompleteCount(selectCourseId, courseStates) > 0) {
			selectCourseAndStart(selectCourseId);
			return;
		} 
		// Otherwise the user confirms the selection first
		else if (getCompleteCount(selectCourseId, courseStates) < 1) {
			confirmCourseSelection(selectCourseId);
		} else {
			LogUtil.debug("Course select Incorrect");
		}
	}

	@Override
	protected void onCourseStateLoaded() {
		courseStates = getCourseStateMap(planId);
		final List<CourseModule> planCourses = courseData.getCourseListByPlanKey(
				courseData.getPlanModule(planId).T_PlanKey);

		if (countView != null) {
			// getCompletedCourseCount receives the number of courses in the plan and the state
			// map; the suffix is empty for Korean and one space otherwise.
			final int courseCount = getCompletedCourseCount(planCourses.size(), courseStates);
			final String end = LanguageUtil.getLanguage(getContext()).equals(
					Locale.KOREA.getLanguage()) ? "" : " ";
			countView.setText(" " + courseCount + end);
		}

		adapter.setCourseStates(courseStates);
	}

	@Override
	protected void setData() {
		// Both fields are assigned before super.setData() runs; initAdapter later passes
		// upgradeCourseIndex to the adapter.
		planId = 2;
		upgradeCourseIndex = pm.getInt(
				"user_pref",
				getString(R.string.user_upgrade_course_index), 0);
		upgradeCourseIndex += 101;

		super.setData();
	}

	@Override
	protected void initAdapter(RecyclerView v) {
		adapter = new BeginnerAdapter(getContext(), upgradeCourseIndex, courseList,
				null, v);
		adapter.setOnItemClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();

		titleView.setText(getString(R.string.text_193));
		subtitleView.setText(getString(R.string.text_5009));
		descriptionView.setText(getString(R.string.text_5003));
	}
}
