/*
 * Shows four fixed walking courses, with ids 1501 to 1504, as cards, and starts the ready screen
 * for the one the user taps. Each tap stores the course id in courseData and in the user_pref
 * preferences, logs an analytics event, then opens RunningReadyActivity. onCreate wires the cards
 * and then asks the base class to load course states for plan 15. onCourseStateLoaded reads the
 * map for that same plan id and fills the total count and one count per course.
 */
package com.lorrario.rundayfree.ui.plan.view.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.ui.plan.view.ready.activity.RunningReadyActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.TimerHelper;
import com.lorrario.rundayfree.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import t8.SingleClickListener;
import y7.AnalyticsLogger;
import x7.LanguageUtil;
import c8.GuideHelper;

public class DailyWalkingCourseActivity extends BaseActivity2 {
	/**
	 * When non-null, onDestroy cancels it and nulls it, so no pending work outlives the activity.
	 */
	private TimerHelper pendingTask;

	private TextView planCountView;
	private TextView count1View;
	private TextView count2View;
	private TextView count3View;
	private TextView count4View;

	private CardView condition1Card;
	private CardView condition2Card;
	private CardView condition3Card;
	private CardView condition4Card;

	/**
	 * Local date as a yyyyMMdd integer, computed once in initViews.
	 */
	private int today;

	/**
	 * One listener is shared by all four cards and maps each card's view id to a course id; any
	 * other id falls to the default case and does nothing.
	 */
	SingleClickListener conditionClickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.tts_plan_condition1_cv:
				selectCourse(1501);
				AnalyticsLogger.logEvent("버튼선택",
						"매일즐겁게걷기_가볍게걷기");
				startRunningReady();
				break;

			case R.id.tts_plan_condition2_cv:
				selectCourse(1502);
				AnalyticsLogger.logEvent("버튼선택",
						"매일즐겁게걷기_빠르게걷기");
				startRunningReady();
				break;

			case R.id.tts_plan_condition3_cv:
				selectCourse(1503);
				AnalyticsLogger.logEvent("버튼선택",
						"매일즐겁게걷기_파워워킹");
				startRunningReady();
				break;

			case R.id.tts_plan_condition4_cv:
				selectCourse(1504);
				AnalyticsLogger.logEvent("버튼선택",
						"매일즐겁게걷기_인터벌워킹");
				startRunningReady();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every card case calls this before startRunningReady, so the selection is stored both in
	 * courseData and under the user_select_course preference key before the next screen starts.
	 */
	private void selectCourse(int courseId) {
		courseData.setSelectCourseId(courseId);
		pm.putInt("user_pref",
				getString(R.string.user_select_course), courseId);
	}

	@Override
	protected int setLayout() {
		return R.layout.daily_walking_plan_act;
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
	protected void onDestroy() {
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackButton(true);
		initViews();
		// The id 15 must match the id that onCourseStateLoaded passes to getCourseStateMap.
		loadCourseStates(15);
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsLogger.logScreen(this, "플랜코스선택");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false without acting when clicks are blocked, so a blocked tap neither opens the
		// guide nor closes the screen.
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

	private void initViews() {
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(DailyWalkingCourseActivity.this, R.color.color_f7f8fc));
		}
		Date date = Calendar.getInstance().getTime();
		// Formatting with yyyyMMdd gives an eight-digit string that parseInt turns into a
		// comparable integer.
		SimpleDateFormat current = new SimpleDateFormat("yyyyMMdd");
		today = Integer.parseInt(current.format(date));

		LogUtil.debug("today : " + today);

		planCountView = (TextView) findViewById(R.id.tts_plan_count_tv);

		// Only the count row is hidden for languages that LanguageUtil.isCountInfoSupported
		// rejects; the count TextViews are still looked up and filled below.
		if (!LanguageUtil.isCountInfoSupported(getContext())) {
			findViewById(R.id.llCountInfo).setVisibility(View.GONE);
		}

		count1View = (TextView) findViewById(R.id.tvCount1);
		count2View = (TextView) findViewById(R.id.tvCount2);
		count3View = (TextView) findViewById(R.id.tvCount3);
		count4View = (TextView) findViewById(R.id.tvCount4);

		condition1Card = (CardView) findViewById(R.id.tts_plan_condition1_cv);
		condition2Card = (CardView) findViewById(R.id.tts_plan_condition2_cv);
		condition3Card = (CardView) findViewById(R.id.tts_plan_condition3_cv);
		condition4Card = (CardView) findViewById(R.id.tts_plan_condition4_cv);

		condition1Card.setOnClickListener(conditionClickListener);
		condition2Card.setOnClickListener(conditionClickListener);
		condition3Card.setOnClickListener(conditionClickListener);
		condition4Card.setOnClickListener(conditionClickListener);
	}

	private void startRunningReady() {
		startActivity(new Intent(this, RunningReadyActivity.class));
	}

	@Override
	protected void onCourseStateLoaded() {
		final HashMap<Integer, CourseState> courseStateMap = getCourseStateMap(15);
		// The suffix is empty when the app language is Korean and one space otherwise, so a total
		// of 7 shows as " 7" in Korean and " 7 " elsewhere.
		final String end = LanguageUtil.getLanguage(getContext()).equals(
				Locale.KOREA.getLanguage()) ? "" : " ";
		planCountView.setText(" " + getTotalCompleteCount(courseStateMap) + end);

		// Each card's count is looked up in the same map, using the course ids from the click
		// listener.
		count1View.setText(getCompleteCount(1501, courseStateMap) + end);
		count2View.setText(getCompleteCount(1502, courseStateMap) + end);
		count3View.setText(getCompleteCount(1503, courseStateMap) + end);
		count4View.setText(getCompleteCount(1504, courseStateMap) + end);
	}
}
