/*
 * Builds one clickable row per course of the current plan and starts RunningReadyFreeActivity with
 * the chosen course id. onCreate only asks the base class to load course states for courseData's
 * plan id. The whole list is built in initUI, which runs from onCourseStateLoaded, so the rows
 * appear once the state map exists. Each row shows the course icon, its localized name and its
 * completed count. A click records the course id and type in courseData and in the preferences,
 * then logs an analytics event.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.ui.plan.view.ready.activity.RunningReadyFreeActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import java.util.HashMap;
import java.util.List;

import t8.SingleClickListener;
import y7.AnalyticsLogger;
import c8.GuideHelper;

public class FreeCourseActivity extends BaseActivity2 {

	/**
	 * Row click handlers index into this list by the tag stored on each card, so it must stay
	 * unchanged while the rows exist.
	 */
	List<CourseModule> courseModules;
	HashMap<Integer, CourseState> courseStates;

	/**
	 * Both fields are reassigned for every inflated row, so after initUI they refer to the last
	 * row only.
	 */
	View currentItemView;
	TextView currentCountView;

	@Override
	protected int setLayout() {
		return R.layout.set_free_act;
	}

	@Override
	protected void setData() {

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
		loadCourseStates(courseData.getPlanId());
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsLogger.logScreen(this, "코스안내");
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
			GuideHelper.showCourseGuide(getContext(), popupManager, courseData.getPlanId());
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
			toolbar.setBackgroundColor(ContextCompat.getColor(FreeCourseActivity.this, R.color.color_f7f8fc));
		}
		// Both lookups use courseData.getPlanId(), the same id that onCreate passed to
		// loadCourseStates.
		courseStates = getCourseStateMap(courseData.getPlanId());
		courseModules = courseData.getCourseListByPlanId(courseData.getPlanId());

		LinearLayout llFreeCourse = (LinearLayout) findViewById(R.id.llFreeCourse);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView tvPlanName = (TextView) findViewById(R.id.tvPlanName);
		tvPlanName.setText(TimeUtil.getLocalizedString(context, courseData.getPlanModule(courseData.getPlanId()).getT_PlanN()));
		for (int i = 0; i < courseModules.size(); i++) {
			// The row is inflated with a null parent, so the item layout's root layout params are
			// not applied; the row is added to llFreeCourse at the end of each pass.
			currentItemView = inflater.inflate(R.layout.set_free_item_act, null);
			// The row position is stored as the tag and read back with toString and parseInt, so
			// tag 2 selects courseModules.get(2).
			currentItemView.findViewById(R.id.cvFreeCourse).setTag(i);
			currentItemView.findViewById(R.id.cvFreeCourse)
					.setOnClickListener(new SingleClickListener() {
						@Override
						public void onSingleClick(View v) {
							int index = Integer
									.parseInt(v.getTag().toString());
							int courseId = courseModules.get(index).getT_ID();
							courseData.setSelectCourseId(courseId);
							courseData.setCourseType(courseModules.get(index).T_Ctype);
							pm.putInt("user_pref", getString(R.string.user_select_course), courseId);

							// The label uses one prefix when the plan id is 98 and the other for
							// any other plan, then appends the localized course name with spaces
							// removed; getSelectCourse is called after setSelectCourseId.
							AnalyticsLogger.logEvent("버튼선택", (courseData.getPlanId() == 98 ? "자유걷기"
									: "자유달리기")
									+ "_"
									+ TimeUtil.getLocalizedString(context, courseData
											.getSelectCourse().getT_Name())
											.replace(" ", "")
									);

							// The course id is also passed as an intent extra under
							// RunningReadyFreeActivity.freeRunCourseExtraKey.
							startActivity(new Intent(getActivity(),
									RunningReadyFreeActivity.class).putExtra(
									RunningReadyFreeActivity.freeRunCourseExtraKey,
									courseId)
								);
						}
					});

			((ImageView) currentItemView.findViewById(R.id.ivFreeCourse))
					.setImageDrawable(TimeUtil.getDrawableByName(this,
							courseModules.get(i).getT_Icon()));

			((TextView) (currentItemView.findViewById(R.id.tvFreeCourseName)))
					.setText(TimeUtil.getLocalizedString(context, courseModules.get(i).getT_Name()));

			currentCountView = (TextView) currentItemView
					.findViewById(R.id.tvFreeCount);
			// Concatenating with an empty string turns the count into text, because setText(int)
			// would treat the number as a resource id.
			currentCountView.setText("" + getCompleteCount(courseModules.get(i)
					.getT_ID(), courseStates));
			llFreeCourse.addView(currentItemView);
		}
	}

	@Override
	protected void onCourseStateLoaded() {
		initUI();
	}
}
