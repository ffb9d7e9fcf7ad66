/*
 * Shows the daily-running plan as four condition cards plus the stamp count for course 3. Tapping
 * a card stores course id 201 to 204 as the current selection, logs an analytics event and opens
 * RunningReadyActivity. onCreate builds the views before it loads course state, and
 * refreshCourseList writes the count into countText, which initViews assigns.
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

import analytics.AnalyticsLogger;
import guide.GuideHelper;
import language.LanguageUtil;
import listener.SingleClickListener;

public class DailyRunningCourseActivity extends BaseActivity2 {

	/**
	 * Today's date as the eight-digit number parsed from its yyyyMMdd text, so later dates compare
	 * as larger numbers.
	 */
	private int todayDate;
	private TimerHelper helper;

	private TextView countText;
	private CardView condition1Card;
	private CardView condition2Card;
	private CardView condition3Card;
	private CardView condition4Card;

	private static final String DATE_FORMAT = "yyyyMMdd";

	@Override
	protected int setLayout() {
		return R.layout.tts_plan_act;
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

		initViews();
		// Plan 3 is the course whose state supplies the stamp count.
		loadCourseState(3);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the helper and clears the reference before the base class tears down the activity.
		if (helper != null) {
			helper.stop();
			helper = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(!CommonUtil.isSingleClick()) return false;

		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		else if (id == R.id.guide) {
			GuideHelper.showGuide(getContext(), popupManager, courseData.getPlanId());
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
		HashMap<Integer, CourseState> courseState = getCourseStateMap(3);

		// The count gets a leading space, plus a trailing one unless the app language equals the
		// Korean locale's language code.
		countText.setText(" "+getStampCount(courseState)+
			(LanguageUtil.getLanguage(getContext()).equals(Locale.KOREA.getLanguage()) ? "" : " "));
	}

	/**
	 * There is nothing to load here: the cards are fixed, and the count comes from course state.
	 */
	@Override
	protected void setData() {}

	private void initViews() {
		if (toolbar != null)
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();

		int mm = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The yyyyMMdd text has eight digits, which fits in an int.
		String today = new SimpleDateFormat(DATE_FORMAT).format(date);
		todayDate = Integer.parseInt(today);
		LogUtil.debug("today : "+todayDate);

		countText = (TextView) findViewById(R.id.tts_plan_count_tv);

		// The count info row is hidden when LanguageUtil does not support the current language.
		if(!LanguageUtil.isSupportedLanguage(getContext()))
			findViewById(R.id.llCountInfo).setVisibility(View.GONE);

		condition1Card = (CardView) findViewById(R.id.tts_plan_condition1_cv);
		condition2Card = (CardView) findViewById(R.id.tts_plan_condition2_cv);
		condition3Card = (CardView) findViewById(R.id.tts_plan_condition3_cv);
		condition4Card = (CardView) findViewById(R.id.tts_plan_condition4_cv);
		// All four cards share one SingleClickListener, which tells them apart by view id.
		condition1Card.setOnClickListener(clickListener);
		condition2Card.setOnClickListener(clickListener);
		condition3Card.setOnClickListener(clickListener);
		condition4Card.setOnClickListener(clickListener);
	}

	/**
	 * Each branch saves the selection before RunningReadyActivity is started. Cards 1 to 4 map to
	 * course ids 201 to 204 in order.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.tts_plan_condition1_cv:
					saveCourseSelection(201);
					AnalyticsLogger.sendEvent("\ubc84\ud2bc\uc120\ud0dd", "\ub9e4\uc77c\ub2ec\ub9ac\uae30_\ucee8\ub514\uc158\ub098\uc068");
					openReadyScreen();
					break;
				case R.id.tts_plan_condition2_cv:
					saveCourseSelection(202);
					AnalyticsLogger.sendEvent("\ubc84\ud2bc\uc120\ud0dd", "\ub9e4\uc77c\ub2ec\ub9ac\uae30_\ucee8\ub514\uc158\ubcf4\ud1b5");
					openReadyScreen();
					break;
				case R.id.tts_plan_condition3_cv:
					saveCourseSelection(203);
					AnalyticsLogger.sendEvent("\ubc84\ud2bc\uc120\ud0dd", "\ub9e4\uc77c\ub2ec\ub9ac\uae30_\ucee8\ub514\uc158\uc88b\uc74c");
					openReadyScreen();
					break;
				case R.id.tts_plan_condition4_cv:
					saveCourseSelection(204);
					AnalyticsLogger.sendEvent("\ubc84\ud2bc\uc120\ud0dd", "\ub9e4\uc77c\ub2ec\ub9ac\uae30_\ucee8\ub514\uc158\ucd5c\uc0c1");
					openReadyScreen();
					break;
			}
		}
	};

	/**
	 * Writes the id to courseData and to the user_select_course preference in user_pref, the same
	 * pair of stores that BeginnerCourseActivity updates.
	 */
	private void saveCourseSelection(int courseId) {
		courseData.setCourseId(courseId);
		pm.setInt("user_pref", getString(R.string.user_select_course), courseId);
	}

	private void openReadyScreen() {
		startActivity(new Intent(this, RunningReadyActivity.class));
	}
}
