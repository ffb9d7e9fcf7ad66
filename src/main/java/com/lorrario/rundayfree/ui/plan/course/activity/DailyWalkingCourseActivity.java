/*
 * Shows the daily walking screen, with four course cards mapped to course ids 1501 to 1504. A card
 * click stores its id in courseData and the "user_pref" preferences, sends an analytics event and
 * opens PlanReadyActivity. onCreate wires the views and calls loadCourse(15). updateCounts then
 * takes a single getCourseStates(15) map and fills both the group total and one count per card.
 * The guide menu item shows the guide for the course id courseData currently holds.
 */
package com.lorrario.rundayfree.ui.plan.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.AppConfig;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.CourseState;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.component.listener.click.ClickCallback;
import com.lorrario.rundayfree.ui.plan.ready.activity.PlanReadyActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.ResourceHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 매일 걷기 - 코스 선택
 * 
 */
public class DailyWalkingCourseActivity extends CourseBaseActivity {
	/**
	 * Per-card counts for courses 1501, 1502, 1503 and 1504, in card order. countText holds the
	 * group total.
	 */
	private TextView countText1;
	private TextView countText2;
	private TextView countText3;
	private TextView countText4;
	private TextView countText;

	private CardView condition1Card;
	private CardView condition2Card;
	private CardView condition3Card;
	private CardView condition4Card;

	private ResourceHolder resourceHolder;

	// 오늘 날짜
	private int today;

	/**
	 * Cards one to four map to light walking, fast walking, power walking and interval walking.
	 * selectCourse runs before openPlanReady, so the id is saved before the ready screen starts.
	 */
	ClickCallback conditionClickListener = new ClickCallback() {

		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.tts_plan_condition1_cv:
				selectCourse(1501);
				AnalyticsTracker.trackEvent("버튼선택", "매일즐겁게걷기_가볍게걷기");
				openPlanReady();
				break;
			case R.id.tts_plan_condition2_cv:
				selectCourse(1502);
				AnalyticsTracker.trackEvent("버튼선택", "매일즐겁게걷기_빠르게걷기");
				openPlanReady();
				break;
			case R.id.tts_plan_condition3_cv:
				selectCourse(1503);
				AnalyticsTracker.trackEvent("버튼선택", "매일즐겁게걷기_파워워킹");
				openPlanReady();
				break;
			case R.id.tts_plan_condition4_cv:
				selectCourse(1504);
				AnalyticsTracker.trackEvent("버튼선택", "매일즐겁게걷기_인터벌워킹");
				openPlanReady();
				break;
			}
		}
	};

	/**
	 * Only courseData and the stored preference change here. No extra params are handed to the app
	 * data.
	 */
	private void selectCourse(int condition) {
		courseData.setCourseId(condition);
		pm.putInt("user_pref", getString(R.string.user_select_course), condition);
	}

	/**
	 * The toolbar can be null, so its tint is guarded. Every other view must exist in
	 * daily_walking_plan_act.
	 */
	private void setupViews() {

		// 액션바 배경 설정
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
		}

		Date date = Calendar.getInstance().getTime();

		// Parses the date formatted as yyyyMMdd into an eight-digit int, so later days compare
		// greater.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		today = Integer.parseInt((dateFormat.format(date)));

		LogUtil.log("today : " + today);

		// 참여 인원 수
		countText = (TextView) findViewById(R.id.tts_plan_count_tv);

		// Hiding count info removes the total row with GONE. The per-card count views are still
		// looked up and written.
		if (!AppConfig.isCountInfoVisible(getContext())) {
			findViewById(R.id.llCountInfo).setVisibility(View.GONE);
		}

		// updateCounts writes to these four views, so they must be assigned before it runs.
		countText1 = (TextView) findViewById(R.id.tvCount1);
		countText2 = (TextView) findViewById(R.id.tvCount2);
		countText3 = (TextView) findViewById(R.id.tvCount3);
		countText4 = (TextView) findViewById(R.id.tvCount4);

		condition1Card = (CardView) findViewById(R.id.tts_plan_condition1_cv);
		condition2Card = (CardView) findViewById(R.id.tts_plan_condition2_cv);
		condition3Card = (CardView) findViewById(R.id.tts_plan_condition3_cv);
		condition4Card = (CardView) findViewById(R.id.tts_plan_condition4_cv);

		condition1Card.setOnClickListener(conditionClickListener);
		condition2Card.setOnClickListener(conditionClickListener);
		condition3Card.setOnClickListener(conditionClickListener);
		condition4Card.setOnClickListener(conditionClickListener);

	}

	private void openPlanReady() {
		Intent intent = new Intent(this, PlanReadyActivity.class);
		startActivity(intent);
	}

	/**
	 * Left empty because this screen takes nothing from courseData at setup.
	 */
	@Override
	protected void setData() {

	}

	@Override
	protected int setLayout() {

		return R.layout.daily_walking_plan_act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackButton(true);

		setupViews();
		// Group 15 must match the key used in updateCounts.
		loadCourse(15);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(this, "플랜코스선택");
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
			// Shows the guide for the id in courseData, which is the last card chosen or the id
			// held on entry.
			ChallengeGuideHelper.showGuide(getContext(), popupManager, courseData.getCourseId());
			break;
		}
		return false;
	}

	/**
	 * 사용자 카운팅 업데이트
	 */
	@Override
	protected void updateCounts() {

		// One map serves the group total and all four per-course counts, so the figures come from
		// a single fetch.
		HashMap<Integer, CourseState> map = getCourseStates(15);

		// Computed once so the total and each card get the same spacing rule: a trailing space
		// when the language differs from Korean, none otherwise.
		boolean isKor = AppConfig.getLanguage(getContext()).equals(Locale.KOREA.getLanguage());
		countText.setText(" " + formatCount(map) + (isKor ? "" : " "));
		// Each card's count is looked up by its course id. Card n must stay paired with course
		// 150n, here and in the listener.
		countText1.setText(formatCount(1501, map) + (isKor ? "" : " "));
		countText2.setText(formatCount(1502, map) + (isKor ? "" : " "));
		countText3.setText(formatCount(1503, map) + (isKor ? "" : " "));
		countText4.setText(formatCount(1504, map) + (isKor ? "" : " "));
	}

	@Override
	public void onBackPressed() {
		finish();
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
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Releases the holder at most once and clears the reference before the base teardown.
		if (this.resourceHolder != null) {
			this.resourceHolder.release();
			this.resourceHolder = null;
		}
		super.onDestroy();
	}
}
