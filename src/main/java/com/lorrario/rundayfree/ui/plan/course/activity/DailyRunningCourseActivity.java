/*
 * Shows the daily running screen, where the user picks one of four condition cards, each tied to a
 * fixed course id from 201 to 204. A card click stores that id in the shared courseData and the
 * "user_pref" preferences, sends an analytics event, then opens PlanReadyActivity. onCreate sets
 * up the toolbar, the count text and the card listeners, then calls loadCourse(3); updateCounts
 * later fills the participant total from getCourseStates(3). The guide menu item shows the guide
 * for the course id courseData holds at that moment.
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
 * 매일 달리기 - 컨디션 선택
 * 
 */
public class DailyRunningCourseActivity extends CourseBaseActivity {
	/**
	 * Shows the participant total for group 3 and is written only in updateCounts.
	 */
	private TextView countText;

	private CardView condition1Card;
	private CardView condition2Card;
	private CardView condition3Card;
	private CardView condition4Card;

	private ResourceHolder resourceHolder;

	// 오늘 날짜
	private int today;

	private HashMap<String, String> extraParams;

	/**
	 * One listener serves all four cards and tells them apart by view id: bad, normal, good and
	 * best map to 201, 202, 203 and 204. In each case selectCourse runs before openPlanReady, so
	 * the choice is stored before the ready screen starts.
	 */
	ClickCallback conditionClickListener = new ClickCallback() {

		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.tts_plan_condition1_cv:
				selectCourse(201);
				AnalyticsTracker.trackEvent("버튼선택", "매일달리기_컨디션나쁨");
				openPlanReady();
				break;
			case R.id.tts_plan_condition2_cv:
				selectCourse(202);
				AnalyticsTracker.trackEvent("버튼선택", "매일달리기_컨디션보통");
				openPlanReady();
				break;
			case R.id.tts_plan_condition3_cv:
				selectCourse(203);
				AnalyticsTracker.trackEvent("버튼선택", "매일달리기_컨디션좋음");
				openPlanReady();
				break;
			case R.id.tts_plan_condition4_cv:
				selectCourse(204);
				AnalyticsTracker.trackEvent("버튼선택", "매일달리기_컨디션최상");
				openPlanReady();
				break;
			}
		}
	};

	/**
	 * Puts the chosen id on courseData and also writes it to preferences under the
	 * user_select_course key. When extraParams is null, setExtraParams is not called at all, so
	 * the app data keeps whatever it held.
	 */
	private void selectCourse(int condition) {
		courseData.setCourseId(condition);
		pm.putInt("user_pref", getString(R.string.user_select_course), condition);
		
		if(extraParams != null){
			mAppData.setExtraParams(extraParams);
		}
	}

	/**
	 * Looks up the layout's views and wires the cards. The toolbar may be null, so its tint is
	 * guarded.
	 */
	private void setupViews() {

		// 액션바 배경 설정
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
		}

		Calendar c = Calendar.getInstance();
		Date date = c.getTime();

		int nowMonth = c.get(Calendar.MONTH);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);

		// Formats the current date as yyyyMMdd and parses it as an int. The result is an
		// eight-digit value in which a later day always compares greater.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		today = Integer.parseInt((dateFormat.format(date)));

		LogUtil.log("today : " + today);

		// 참여 인원 수
		countText = (TextView) findViewById(R.id.tts_plan_count_tv);

		// When the config hides count info, the whole count row is set to GONE, so it takes up no
		// space.
		if (!AppConfig.isCountInfoVisible(getContext())) {
			findViewById(R.id.llCountInfo).setVisibility(View.GONE);
		}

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
	 * Left empty because this screen reads nothing from courseData while setting up its views.
	 */
	@Override
	protected void setData() {

	}

	@Override
	protected int setLayout() {

		return R.layout.tts_plan_act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackButton(true);

		setupViews();
		// Group 3 is the same key updateCounts passes to getCourseStates, so both must change
		// together.
		loadCourse(3);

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
		// Returns false in every case, including after finish() or after showing the guide.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.guide:
			// Uses the id last set by selectCourse. Before any card is tapped, it uses whatever id
			// courseData held on entry.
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
		HashMap<Integer, CourseState> map = getCourseStates(3);

		// A leading space is always added. A trailing space is added only when the app language
		// differs from Korean.
		countText.setText(" " + formatCount(map) + (AppConfig.getLanguage(getContext()).equals(Locale.KOREA.getLanguage()) ? "" : " "));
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
		// Releases the holder at most once and clears the reference before the base teardown runs.
		if (this.resourceHolder != null) {
			this.resourceHolder.release();
			this.resourceHolder = null;
		}
		super.onDestroy();
	}
}
