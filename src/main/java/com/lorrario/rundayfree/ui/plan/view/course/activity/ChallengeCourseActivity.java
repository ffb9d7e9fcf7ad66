/*
 * Lists the modules of a challenge plan in a grid and marks each one as cleared or not, using
 * stored ChallengeExercise records or course state. setData loads the plan id, its modules and the
 * distance and pace unit settings. initUI then sets the titles and builds the adapter, and
 * refreshCourseList rebuilds the items from a fresh state map for course 16. How each item is
 * judged depends on the plan's course type from JsonUtil.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import analytics.AnalyticsLogger;
import courseitem.ChallengeItem;
import courselist.ChallengeAdapter;
import guide.GuideHelper;

public class ChallengeCourseActivity extends BaseActivity2 {

	private int courseId;
	private ChallengeAdapter adapter;
	private RecyclerView challengeList;
	private List<CourseModule> modules;
	private boolean distanceInKm;
	private boolean paceInMinutes;
	private HashMap<Integer, CourseState> courseStates;

	@Override
	protected int setLayout() {
		return R.layout.set_challenge_act;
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

		// Course state is loaded only when the plan id is 16.
		if (courseId == 16) {
			loadCourseState(courseId);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(!CommonUtil.isSingleClick()) return false;

		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.guide) {
			GuideHelper.showGuide(getContext(), popupManager, courseId);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsLogger.sendScreen(this, "\ud50c\ub79c\ucf54\uc2a4\uc120\ud0dd");
	}

	@Override
	protected void refreshCourseList() {

		// Items are rebuilt from the fresh state map, and the whole list is redrawn.
		courseStates = getCourseStateMap(16);

		adapter.setItems(buildChallengeList());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Expects courseId and modules to be set by setData already. Titles must come before the list,
	 * because setTitleTexts sorts modules for type 5 and the adapter is built from that order.
	 */
	private void initUI() {
		if (toolbar != null)
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

		setTitleTexts();

		setupRecyclerView();
	}

	private boolean isTimeReached(long bestTime, long targetTime) {
		return bestTime >= targetTime;
	}
	private boolean isDistanceReached(double bestDistance, double targetDistance) {
		return bestDistance >= targetDistance;
	}

	/**
	 * 각각의 아이템들의 도전 기록 및 완료 여부 등을 판단하여, 리스트 용 데이터를 작성한다.
	 * 도전 기록 및 완료 여부는 각각의 코스별 특성에 따라 따로 판단되어야 하므로, switch 문을 사용한다.
	 */
	private ArrayList<ChallengeItem> buildChallengeList() {
		// A module whose course type matches none of the cases adds no item, so the list can be
		// shorter than modules.
		ArrayList<ChallengeItem> list = new ArrayList<>();

		for (CourseModule module : modules) {
			int course = JsonUtil.getCourseType(courseId);
			switch (course) {
				case 4:
					ChallengeExercise timeRecord = dbManager.getCourseTable(new ChallengeExercise(), courseId, courseData.getCourseIndex(courseId, module.getT_ID()));
					// The target time is multiplied by 1000 before it is compared with the stored
					// best time; for example, a target of 1800 gives 1800000, and a best of
					// 1750000 is then not clear. Uncleared items carry zero time and distance.
					boolean isClear = timeRecord != null && isTimeReached(timeRecord.getBestExTime(), module.getT_Time() * 1000);
					long bestTime = isClear ? timeRecord.getBestExTime() : 0;
					double bestDistance = isClear ? timeRecord.getBestExDistance() : 0.;
					list.add(new ChallengeItem(courseId, module, isClear, bestTime, bestDistance));
					break;

				case 5:
				case 18:
					ChallengeExercise distanceRecord = dbManager.getCourseTable(new ChallengeExercise(), courseId, courseData.getCourseIndex(courseId, module.getT_ID()));
					// Distance types count as clear when the best distance reaches the module's
					// target, and the best values are passed on only for cleared items.
					isClear = distanceRecord != null && isDistanceReached(distanceRecord.getBestExDistance(), module.getT_Dist());
					bestTime = isClear ? distanceRecord.getBestExTime() : 0;
					bestDistance = isClear ? distanceRecord.getBestExDistance() : 0.;
					list.add(new ChallengeItem(courseId, module, isClear, bestTime, bestDistance));
					break;

				case 7:
					// Type 7 items carry no record.
					list.add(new ChallengeItem(courseId, module));
					break;

				case 16:
					// The issued flag comes from isIssueChallenge, using whatever courseStates
					// currently holds.
					list.add(new ChallengeItem(courseId, module, isIssueChallenge(module.getT_ID(), courseStates)));
					break;
			}
		}

		return list;
	}

	private void setTitleTexts() {

		String title, content;
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		TextView contentView = (TextView) findViewById(R.id.tvContent);

		switch (JsonUtil.getCourseType(courseId)) {
			case 4:
				title = getString(R.string.text_220000);
				content = getString(R.string.text_220071);
				break;
			case 5:
				// Sorts the shared modules list in place, so the order also applies to the items
				// built later.
				Collections.sort(modules, CommonUtil.Comparators.moduleComparator());
				title = getString(R.string.text_220001);
				content = getString(R.string.text_5012);
				break;
			case 18:
				title = getString(R.string.text_700);
				content = getString(R.string.text_702);
				break;
			case 7:
				title = getString(R.string.text_5005);
				content = getString(R.string.text_5010);
				break;
			default:
				title = getString(R.string.text_6048);
				content = getString(R.string.text_6050);
				break;
		}

		titleView.setText(title);
		contentView.setText(content);
	}

	@Override
	protected void setData() {
		courseId = courseData.getPlanId();
		modules = JsonUtil.getCourseModules(courseData, courseId);

		// A stored value of "1" sets each unit flag; any other value, including the default "0",
		// leaves it false.
		distanceInKm = pm.getString("setting_pref",
			getString(R.string.setting_distance_unit), "0").equals("1");
		paceInMinutes = pm.getString("setting_pref",
			getString(R.string.setting_pace_unit), "0").equals("1");
	}

	private void setupRecyclerView() {

		challengeList = (RecyclerView) findViewById(R.id.rvChallenge);
		challengeList.setHasFixedSize(true);
		// Plan 18 gets one column and every other plan gets two; this checks the plan id, not the
		// course type.
		if (courseId == 18) {
			challengeList.setLayoutManager(new GridLayoutManager(this, 1));
		} else {
			challengeList.setLayoutManager(new GridLayoutManager(this, 2));
		}

		adapter = new ChallengeAdapter(this, courseId, distanceInKm, paceInMinutes, buildChallengeList());
		challengeList.setAdapter(adapter);
	}
}
