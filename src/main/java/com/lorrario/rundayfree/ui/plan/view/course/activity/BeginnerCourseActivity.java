/*
 * Shows the module list for plans 1, 19 and 20, reads a count-display setting for each plan, and
 * turns a module tap into a stored course selection before opening RunningReadyActivity. Taps
 * arrive through onClick because the activity is the adapter's listener. For plans 19 and 20,
 * handleModuleClick compares the module with the user's stamped progress and asks for confirmation
 * when the module lies ahead. The options menu opens the plan guide or a stamp-reset dialog, and
 * each list refresh reapplies the stamps for planId.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.ui.plan.view.ready.activity.RunningReadyActivity;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.List;

import courselist.BeginnerAdapter;
import guide.GuideHelper;
import listener.ItemClickListener;

public class BeginnerCourseActivity extends ListBaseActivity implements ItemClickListener<CourseModule> {

	boolean countDisplayEnabled;

	@Override
	public void onClick(final CourseModule courseModule) {

		// A null module shows dialog 1233, and nothing is selected.
		if (courseModule == null) {
			popupManager.createDialog(1233).show();
			return;
		}

		int courseId = courseData.getPlanId();
		// Plans 19 and 20 only allow the next module without confirmation
		if (courseId == 19 || courseId == 20) {
			handleModuleClick(courseModule);
			return;
		}
		selectCourse(courseModule);
	}

	/**
	 * The allowed limit is one past the highest stamped course id, or the plan's lowest module id
	 * when nothing is stamped. For example, stamps on 3 and 5 give a limit of 6, so module 6 opens
	 * directly and module 7 asks first; with no stamps and modules 10 to 20, only module 10 opens
	 * directly.
	 */
	private void handleModuleClick(CourseModule module) {
		int moduleId = module.getT_ID();
		int firstModuleId = findFirstModuleId(courseData.getPlanId());
		int userProgressId = stateMap.values().stream()
			.filter(CourseState::isStamp)
			.mapToInt(CourseState::getCourseId)
			.max().orElse(0);


		int t_id = userProgressId > 0 ? userProgressId + 1 : firstModuleId;

		if (moduleId <= t_id) {
			selectCourse(module);
		} else {
			showConfirmDialog(module);
		}
	}

	/**
	 * Returns 0 when the plan has no modules, which makes every positive module id need
	 * confirmation in handleModuleClick.
	 */
	private int findFirstModuleId(int courseId) {

		List<CourseModule> moduleList = courseData.getModuleList(courseId);
		if (moduleList != null && !moduleList.isEmpty()) {
			return moduleList.stream()
				.mapToInt(CourseModule::getT_ID)
				.min().orElse(0);
		}

		return 0;
	}

	private void selectCourse(CourseModule courseModule) {

		String courseName = RundayUtil.getLevelIndexName(this, courseData.getPlanId());
		// An empty level name for the plan ends the selection silently; the stored index read next
		// is only logged.
		if (courseName.isEmpty()) return;
		int index = pm.getInt("user_pref", courseName, 0);

		int courseId = courseModule.getT_ID();

		LogUtil.debug("select index/courseId--> " + index + "/" + courseId);
		// The chosen id is written both to courseData and to user_pref before the ready screen
		// starts.
		courseData.setCourseId(courseId);
		pm.setInt("user_pref", getString(R.string.user_select_course), courseId);

		Intent intent = new Intent(this, RunningReadyActivity.class);
		startActivity(intent);
	}

	private void showConfirmDialog(CourseModule courseModule) {
		// Positive runs the same selection as a direct tap, while negative only dismisses and
		// leaves the current selection unchanged.
		popupManager.createDialog(3, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(final AlertDialog dialog) {
				super.onPositive(dialog);
				selectCourse(courseModule);
			}

			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				dialog.dismiss();
			}
		}, null).show();
	}

	//'코스 초기화' 체크박스 다이얼로그 출력
	private void showInitStampDialog() {

		// When TimeUtil refuses a reset, dialog 1046 is shown instead. On confirm, stamps are
		// reset only for a positive plan id, and the back key gets an empty handler.
		if (TimeUtil.isResetAvailable(this)) {
			popupManager.createDialog(77, new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(AlertDialog dialog) {
					super.onPositive(dialog);
					int courseId = courseData.getPlanId();
					if (courseId > 0) {
						resetCourseStamps(courseId);
					}
				}
			}, new MaterialDialog.BackCallBack() {
				@Override
				public void doBackKeyClick() {}
			}).show();
		} else {
			popupManager.createDialog(1046).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Repeated rapid clicks are ignored, and the method returns false even after it handles an
		// item.
		if(!CommonUtil.isSingleClick()) return false;

		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.guide:
				GuideHelper.showGuide(this, popupManager, courseData.getPlanId());
				break;
			case R.id.course_init_stamp:
			   showInitStampDialog();
				break;
		}
		return false;
	}

	@Override
	protected void setData() {

		int id = courseData.getPlanId();
		// Only plans 1, 20 and 19 assign planId and the count-display flag, each from its own
		// setting that defaults to false; other ids keep earlier values. Both fields are assigned
		// before super.setData() runs.
		switch (id) {
			case 1:
				planId = 1;
				countDisplayEnabled = pm.getBoolean("setting_pref", getString(R.string.setting_plan_beginner_count_display), false);
				break;
			case 20:
				planId = 20;
				countDisplayEnabled = pm.getBoolean("setting_pref", getString(R.string.setting_plan_nice_walking_count_display), false);
				break;
			case 19:
				planId = 19;
				countDisplayEnabled = pm.getBoolean("setting_pref", getString(R.string.setting_plan_50min_count_display), false);
				break;
		}

		super.setData();
	}

	@Override
	protected void setupLabels() {
		super.setupLabels();

		int courseId = courseData.getPlanId();
		switch (courseId) {
			case 1:
				titleView.setText(getString(R.string.text_176));
				contentView.setText(getString(R.string.text_5008));
				break;
			case 20:
				titleView.setText(getString(R.string.text_2037));
				contentView.setText(getString(R.string.text_2039));
				break;
			case 19:
				titleView.setText(getString(R.string.text_2000));
				contentView.setText(getString(R.string.text_2029));
				break;
		}
		infoView.setText(getString(R.string.text_5002));
	}

	@Override
	protected void setupAdapter(RecyclerView recyclerView) {

		listAdapter = new BeginnerAdapter(this, planId, countDisplayEnabled, moduleList, null, recyclerView);
		((BeginnerAdapter) listAdapter).setOnItemClickListener(this);
	}

	@Override
	protected void refreshCourseList() {

		super.refreshCourseList();

		updateCourseStamps(planId);
	}
}
