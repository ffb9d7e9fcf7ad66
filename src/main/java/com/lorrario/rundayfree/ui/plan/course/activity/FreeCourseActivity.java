/*
 * Shows the free-run screen with three cards: open run, run by time and run by distance. Each card
 * starts FreeReadyActivity with the matching FreeRunType, passed as its ordinal. onCreate wires
 * the cards and count views, then calls loadCourse(99). updateCounts shows counts for courses
 * 1001, 1002 and 1003 from one getCourseStates(99) map. No course id is stored here before
 * leaving.
 */
package com.lorrario.rundayfree.ui.plan.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.component.listener.click.ClickCallback;
import com.lorrario.rundayfree.ui.plan.ready.activity.FreeReadyActivity;

import java.util.HashMap;

/**
 * 자유코스 선택
 * 
 */
public class FreeCourseActivity extends CourseBaseActivity {
	TextView freeCountText;
	TextView timeCountText;
	TextView distanceCountText;

	/**
	 * Maps each card's view id to a run type. Clicks from other ids do nothing.
	 */
	ClickCallback courseClickListener = new ClickCallback() {
		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.cvFreeCourse:
				startFreeReady(FreeReadyActivity.FreeRunType.FREE);
				break;
			case R.id.cvTimeCourse:
				startFreeReady(FreeReadyActivity.FreeRunType.FREE_TIME);
				break;
			case R.id.cvDistanceCourse:
				startFreeReady(FreeReadyActivity.FreeRunType.FREE_DISTANCE);
				break;
			}
		}
	};

	/**
	 * Listeners and count views are looked up from set_free_act. The toolbar tint is skipped when
	 * there is no toolbar.
	 */
	private void initUI() {
		// 액션바 배경 설정
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
		}
		
		findViewById(R.id.cvFreeCourse).setOnClickListener(courseClickListener);
		findViewById(R.id.cvTimeCourse).setOnClickListener(courseClickListener);
		findViewById(R.id.cvDistanceCourse).setOnClickListener(courseClickListener);

		freeCountText = (TextView) findViewById(R.id.tvFreeCount);
		timeCountText = (TextView) findViewById(R.id.tvTimeCount);
		distanceCountText = (TextView) findViewById(R.id.tvDistanceCount);
	}

	@Override
	protected void setData() {

	}

	@Override
	protected int setLayout() {

		return R.layout.set_free_act;
	}
	
	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackButton(true);

		initUI();
		// Group 99 is also the key in updateCounts, so both must change together.
		loadCourse(99);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(this, "코스안내");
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
			// This screen never sets a course id, so the guide follows whatever id courseData
			// already held.
			ChallengeGuideHelper.showGuide(getContext(), popupManager, courseData.getCourseId());
			break;
		}
		return false;
	}

	/**
	 * 자유 코스 런 실행
	 * 
	 * @param freeRunType
	 */
	private void startFreeReady(FreeReadyActivity.FreeRunType freeRunType) {
		Intent intent = new Intent(getActivity(), FreeReadyActivity.class);
		intent.putExtra(FreeReadyActivity.extraFreeRunType, freeRunType.ordinal());
		startActivity(intent);
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected void updateCounts() {
		HashMap<Integer, CourseState> map = getCourseStates(99);

		// The empty-string prefix turns each count into text. Unlike the daily screens, no
		// language-dependent space is added.
		freeCountText.setText("" + formatCount(1001, map));
		timeCountText.setText("" + formatCount(1002, map));
		distanceCountText.setText("" + formatCount(1003, map));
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
