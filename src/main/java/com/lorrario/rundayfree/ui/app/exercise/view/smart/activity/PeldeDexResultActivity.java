/*
 * Shows the results of one smart training plan, chosen by the training id passed in the intent.
 * onCreate reads that id and closes the screen unless it is positive. Otherwise initUI binds every
 * view, and one CommunityApiClient request fetches the result, whose callback passes the data to
 * the show methods for plan info, summary, pace chart, level range and feedback. A second request,
 * sent after setup and on every onStart, decides whether the create-plan button is shown; that
 * button starts plan creation for a result. The pace helpers share defaultPace, which
 * showPaceAnalysis sets before toChartEntries reads it.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexCheckMyPlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetTrainingResult;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanMarathonResultObject;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.object.smart.enumerator.SmartPlanEnum;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.BaseLineChartView;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.AxisBase;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.github.mikephil.charting.formatter.ValueFormatter;

import chartdata.ChartEntry;

import app.chart.marker.SelectedMarkerView;

import util.DpUtil;

public class PeldeDexResultActivity extends BaseActivity {
	/**
	 * Stays 0 when the intent has no id extra; only a positive value leads to UI setup and the
	 * result request.
	 */
	private int trainingId = 0;

	private TextView planText;
	private TextView dateText;
	private TextView trainCountText;
	private TextView timeText;
	private TextView distanceText;
	private TextView calorieText;
	private TextView distanceUnitText;
	private TextView goalPaceText;
	private TextView avgPaceText;
	private TextView maxPaceText;
	private TextView feedbackText;

	private FrameLayout levelContainer;
	private View divider;
	private TextView analysisTitleText;
	private Button createPlanButton;
	private TextView paceChartXText;
	private TextView paceChartYText;
	private BaseLineChartView paceChart;
	private TextView changeLevelText;
	private TextView minValueText;
	private TextView maxValueText;
	/**
	 * Set in showPaceAnalysis to the largest pace plus 1.6. It serves as the chart y value for
	 * zero-pace records and as the marker's second value, so it must be set before toChartEntries
	 * runs.
	 */
	private double defaultPace;

	/**
	 * Horizontal bounds of the divider, captured once layout has happened and used to position the
	 * level pins.
	 */
	private float lineStartX;
	private float lineEndX;

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	// 결과값 처리 콜백
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results are handled. 9014 is the request code used by startCreateActivity, and
		// its parcelable extra is passed on. 9015 opens the course only for a positive id, since a
		// missing extra reads as 0.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 9014:
					if (data != null) {
						movePeldeDexCreatedResult(data.getParcelableExtra("extra_smart_training_create_data"));
					}
					break;
				case 9015:
					if (data != null) {
						int newTrainingId = data.getIntExtra("extra_smart_training_id", 0);

						if (newTrainingId > 0) {
							movePeldeDexCourse(newTrainingId);
						}
					}
					break;
			}
		}
	}

	@Override
	protected void setData() {

	}

	@Override
	protected int setLayout() {
		return R.layout.smart_training_result_act;
	}

	@Override
	public void onBackPressedCallback() {
		finish();
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
		}

		setTitle("");

		if (getIntent() != null) {
			// 전달된 데이터 처리
			trainingId = getIntent().getIntExtra("extra_smart_training_id", 0);
		}

		if (trainingId > 0) {
			// initUI must run before the request, because the response callback writes into the
			// view fields it assigns.
			initUI();

			// 결과값 요청
			requestTrainingResult(trainingId);
		} else {
			finish();
		}
	}

	/**
	 * 툴바 메뉴 생성
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 상단 닫기 버튼
		getMenuInflater().inflate(R.menu.close_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem menu) {
		// The handler runs through the single-click guard, and the lambda always returns false
		// even after closing.
		return menuSingleClickListener.onSingleClick(() -> {
			int menuId = menu.getItemId();
			if (menuId == android.R.id.home || menuId == R.id.common_close) {
				finish();
			}
			return false;
		});
	}

	private void initUI() {
		/* plan info */ {
			initPlanViews();
		}
		/* distance info */ {
			initDistanceViews();
		}
		/* analysis */ {
			initAnalysisViews();
		}
		/* level */ {
			initLevelViews();
		}
		/* feedback */ {
			initFeedbackView();
		}
		/* create plan */ {
			// Runs after the other views are bound; it also sends the plan-check request, which
			// needs createPlanButton to be assigned.
			initCreatePlanButton();
		}

	}

	private void initPlanViews() {
		planText = findViewById(R.id.tvPlan);
		dateText = findViewById(R.id.tvDate);
		trainCountText = findViewById(R.id.tvTrainCnt);
	}

	private void initDistanceViews() {
		timeText = findViewById(R.id.tvTime);
		distanceText = findViewById(R.id.tvDistance);
		calorieText = findViewById(R.id.tvCalorie);
		distanceUnitText = findViewById(R.id.tvDistanceUnit);

		String distRank = AppUtilKt.getLocalizedText(this, 41);
		// The unit label is built by putting one localized text in place of the {182} placeholder
		// in another.
		String unitText = AppUtilKt.getLocalizedText(this, 6258).replace("{182}", distRank);
		distanceUnitText.setText(unitText);

	}

	private void initAnalysisViews() {
		analysisTitleText = findViewById(R.id.tvAnalysisTitle);
		goalPaceText = findViewById(R.id.tvGoalPace);
		avgPaceText = findViewById(R.id.tvAvgPace);
		maxPaceText = findViewById(R.id.tvMaxPace);
		paceChart = findViewById(R.id.vgPaceChart);
		paceChartXText = findViewById(R.id.tvPaceChartX);
		paceChartYText = findViewById(R.id.tvPaceChartY);

		// Until the result arrives, the {183} placeholder is removed and the title trimmed;
		// showPaceAnalysis later puts the goal label there.
		String title = AppUtilKt.getLocalizedText(this, 6259).replace("{183}", "").trim();
		analysisTitleText.setText(title);

		String goalText = AppUtilKt.getLocalizedText(this, 6271).replace("{185}", formatPace(0));
		goalPaceText.setText(goalText);

		// Shows the no-data text until a result with positive paces arrives.
		updateChartState(false);
	}

	private void initCreatePlanButton() {
		createPlanButton = findViewById(R.id.btnCreatePlan);

		createPlanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCreateActivity();
			}
		});

		// On the first start, onStart sends another check right after this one; each call hides
		// the button before its request.
		reqPeldeDexCheckMyPlan();
	}

	@Override
	protected void onStart() {
		super.onStart();

		reqPeldeDexCheckMyPlan();
	}

	@Override
	public void reqPeldeDexCheckMyPlan() {
		// Hiding first means the button stays hidden on failure, on an unsuccessful response, or
		// on any result code other than 30000. It appears only when the response reports no
		// assigned smart plan.
		createPlanButton.setVisibility(View.GONE);

		if (user != null) {
			CommunityApiClient.create(this).getPeldeDexCheckPlan(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResPeldeDexCheckMyPlan>() {
				@Override
				public void onResponse(Call<ResPeldeDexCheckMyPlan> call, Response<ResPeldeDexCheckMyPlan> response) {
					if (response.isSuccessful()) {
						ResPeldeDexCheckMyPlan result = response.body();

						if (result.Result == 30000) {
							if (! result.isAssignedSmartPlan()) {
								createPlanButton.setVisibility(View.VISIBLE);
							} else {
								createPlanButton.setVisibility(View.GONE);
							}
						}
					}
				}

				@Override
				public void onFailure(Call<ResPeldeDexCheckMyPlan> call, Throwable throwable) {

				}
			});

		}
	}

	private void initFeedbackView() {
		feedbackText = findViewById(R.id.tvFeedback);
	}



	private void initLevelViews() {
		changeLevelText = findViewById(R.id.tvChangeLevel);
		minValueText = findViewById(R.id.tvMinValue);
		maxValueText = findViewById(R.id.tvMaxValue);
		levelContainer = findViewById(R.id.flLevelContainer);
		divider = findViewById(R.id.vLine);
	}

	/**
	 * 트레이닝 결과 요청
	 */
	private void requestTrainingResult(int trainingId) {
		// http call
		CommunityApiClient api = CommunityApiClient.create(getContext());

		api.getPeldeDexResult(user.getUid(), user.getAccessToken(), user.getLSeq(), trainingId, new Callback<ResPeldeDexGetTrainingResult>() {
			@Override
			public void onResponse(Call<ResPeldeDexGetTrainingResult> call, Response<ResPeldeDexGetTrainingResult> response) {
				if (response.isSuccessful()) {
					// 결과 확인
					ResPeldeDexGetTrainingResult result = response.body();

					// With result code 30000, each section is filled in this order. Nothing is
					// shown for other codes or on failure.
					if (result.Result == 30000) {
						showPlanInfo(result.getPlanGoal(), result.getStartDate(), result.getEndDate(), result.getCompletionCount(), result.getTotalTrainingDay());
						// The time is divided by 1000 because showTrainingSummary formats its
						// value as seconds.
						showTrainingSummary(result.getTrainingTime() / 1000, result.getTrainingDistance(), result.getTrainingCalorie());
						showPaceAnalysis(result.getPlanGoal(), result.getTargetPace(), result.getMarathonrecordList());
						showLevelRange(result.getStartLevel(), result.getEndLevel());
						showFeedback(result.getCompletionCount(), result.getTotalTrainingDay());
					}
				}
			}

			@Override
			public void onFailure(Call<ResPeldeDexGetTrainingResult> call, Throwable throwable) {

			}
		});
	}

	private boolean isGoalReached(int totalDay, int completionCnt) {
		// Float division, e.g. 7 of 10 gives 0.7, which counts as reached, while 6 of 10 does not.
		// With totalDay 0, the ratio is NaN for 0 completions (false) and Infinity for more
		// (true).
		float ratio = (float) completionCnt / (float) totalDay;
		return ratio >= 0.7f;
	}

	private void showFeedback(int completionCnt, int totalDay) {
		if (isGoalReached(totalDay, completionCnt)) {
			feedbackText.setText(R.string.text_6266);
		} else {
			feedbackText.setText(R.string.text_6267);
		}
	}

	private void showPlanInfo(int planGoal, String startDate, String endDate, int completionCnt, int totalDay) {
		// plan name
		SmartPlanEnum.PlanCourse courseCode = SmartPlanEnum.PlanCourse.getEnum(planGoal);
		planText.setText(courseCode.getStrId());

		// start date ~ end date
		StringBuilder dateRangeText = new StringBuilder();
		dateRangeText.append(startDate);
		dateRangeText.append("~");
		dateRangeText.append(endDate);
		dateText.setText(dateRangeText);

		// complete / total count
		String cntStr = String.format("%d/%d", completionCnt, totalDay);
		trainCountText.setText(cntStr);
	}

	private void showTrainingSummary(int trainingTime, double trainingDistance, double trainingCalorie) {
		// time : sec
		String runTime = AppUtil.formatDurationLocalized(getContext(), trainingTime, true);
		timeText.setText(runTime);

		// distance
		String distance = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, trainingDistance);
		distanceText.setText(distance);

		// calorie
		int calorie = (int) trainingCalorie;
		String calorieText = TextUtil.formatIntWithComma(calorie);
		this.calorieText.setText(calorieText);
	}

	private void showPaceAnalysis(int planGoal, double targetPace, List<SmartPlanMarathonResultObject> marathonRecordList) {
		// get min max pace
		double maxPace = maxPace(marathonRecordList);
		double minPace = minPace(marathonRecordList);
		// For non-negative paces, minPace returns 0 only when no record has a positive pace, so
		// this flag chooses between the two chart branches below.
		boolean existPace = ((float) minPace) > 0f;
		double avgPace = averagePace(marathonRecordList);
		float graphMaxPace = (float) maxPace;
		float graphMinPace = (float) minPace;
		// With a largest pace of 6.0 this gives 7.6. That equals the y maximum set below (6.0 +
		// yPad 1.6), so zero-pace entries land on the upper y bound.
		defaultPace = graphMaxPace + 1.6f;

		String goalLabel = getGoalLabel(planGoal);

		String title = AppUtilKt.getLocalizedText(this, 6259).replace("{183}", goalLabel);
		analysisTitleText.setText(title);

		String goalText = AppUtilKt.getLocalizedText(this, 6271).replace("{185}", formatPace(targetPace));
		goalPaceText.setText(goalText);

		paceChart.setGraphColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
		paceChart.setInvert(true);
		paceChart.setYAxisValueFormatter(new ValueFormatter() {
			@Override
			public String getAxisLabel(float value, AxisBase axis) {
				return formatPace(value);
			}
		});

		ArrayList<ChartEntry> entries = toChartEntries(marathonRecordList);

		// Holds the smallest positive pace, which is the value written to maxPaceText at the end.
		double chartMinPace = graphMinPace;
		// pace 기록 있는 경우
		if (existPace) {
			float xPad = 0.3f;
			float yPad = 1.6f;
			// With 4 entries and paces 5.2 to 7.5, x spans 0.7 to 4.3, y spans 3.6 to 9.1, and 3 y
			// labels are used.
			configureChartAxes(entries.size(), graphMaxPace, graphMinPace, xPad, yPad);
			paceChart.setMarkerView(new SelectedMarkerView(getContext(), 0f, (float) defaultPace));
			paceChart.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color_99));
			paceChart.setData(entries);
			updateChartState(true);
			// A single point is highlighted at once, so its marker shows without a tap.
			if (entries.size() == 1) {
				paceChart.highlightAtCenter();
			}
		} else {
			float xPad = 0.3f;
			float yPad = 1.6f;
			int graphSize = entries.size();
			// Without positive paces, both y bounds are derived from targetPace, e.g. 6.0 gives
			// 4.4 to 7.6. The data is still set, but the chart is cleared and the no-data text is
			// shown.
			configureChartAxes(graphSize, (float) targetPace, (float) targetPace, xPad, yPad);
			paceChart.setData(entries);
			paceChart.clearChart();
			updateChartState(false);
		}


		maxPaceText.setText(formatPace(chartMinPace));
		avgPaceText.setText(formatPace(avgPace));
	}

	private void showLevelRange(int startLevel, int endLevel) {
		String startText = "";

		// A rise shows the number of levels gained, no change shows a fixed text, and a drop shows
		// the end level.
		if (startLevel < endLevel) {
			int diff = Math.abs(endLevel - startLevel);
			startText = startText + AppUtilKt.getLocalizedText(this, 6263).replace("{184}", diff + "");
		} else if (startLevel == endLevel) {
			startText = startText + AppUtilKt.getLocalizedText(this, 6264);
		} else {
			startText = startText + AppUtilKt.getLocalizedText(this, 6265).replace("{184}", endLevel + "");
		}

		changeLevelText.setText(startText);

		int minLevel = Math.min(startLevel, endLevel);
		int maxLevel = Math.max(startLevel, endLevel);
		// The range is padded by 10 on each side and clamped to 1..100. For example, start 5 and
		// end 12 give Lv.1 to Lv.22, so the pins sit at 19% and 52%. For levels between 1 and 100
		// the span is at least 10, so levelToPercent never divides by zero.
		int effectiveMin = Math.max(minLevel - 10, 1);
		int effectiveMax = Math.min(maxLevel + 10, 99 + 1);
		String minLabel = String.format("Lv.%d", effectiveMin);
		String maxLabel = String.format("Lv.%d", effectiveMax);
		minValueText.setText(minLabel);
		maxValueText.setText(maxLabel);

		int startPercent = levelToPercent(startLevel, effectiveMin, effectiveMax);
		int endPercent = levelToPercent(endLevel, effectiveMin, effectiveMax);

		// Clears earlier pins so that repeated calls do not stack them.
		levelContainer.removeAllViews();

		// 여기서 직접 View 이동
		divider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lineStartX = divider.getX();
				lineEndX = divider.getX() + divider.getWidth();
				addLevelPin(lineStartX, lineEndX, startPercent, startLevel, false);
				addLevelPin(lineStartX, lineEndX, endPercent, endLevel, true);

				// 리스너 제거 (중복 호출 방지)
				divider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	private void addLevelPin(float startX, float endX, int percent, int level, boolean isEnd) {
		View pin = createLevelPinView(level, isEnd);

		// The end is pulled in by 8dp so that a pin at 100% stays on the line. For example, startX
		// 40, width 300 and 24px give an end of 316, so 52% lands at 183.52 and the pin x becomes
		// 143.52 relative to the line start.
		float targetX = percentToX(startX, endX - DpUtil.dpToPx(8), percent);

		pin.setX(targetX - startX);

		levelContainer.addView(pin);
	}

	private View createLevelPinView(int level, boolean isEnd) {
		// Inflated without a parent; addLevelPin attaches it to levelContainer.
		View pin = LayoutInflater.from(getContext()).inflate(R.layout.view_level_pin, null);
		ImageView iv = pin.findViewById(R.id.ivLevelPin);
		TextView tv = pin.findViewById(R.id.tvLevel);
		// The end pin and its label use one color, and the start pin uses lighter ones.
		int color  = isEnd ? R.color.color_7460d9 : R.color.color_d1d3ec;
		int textColor = isEnd ? R.color.color_7460d9 : R.color.color_a7aad0;
		iv.setColorFilter(getResources().getColor(color));
		tv.setTextColor(getResources().getColor(textColor));
		tv.setText(String.valueOf(level));
		return pin;
	}

	private double averagePace(List<SmartPlanMarathonResultObject> list) {
		double total = 0;
		int cnt = 0;

		for (SmartPlanMarathonResultObject item : list) {
			// Zero paces are left out of the average. If every pace is zero or the list is empty,
			// cnt stays 0 and the result is 0.
			if (Double.compare(item.getMyPace(),0) != 0) {
				total += item.getMyPace();
				cnt++;
			}
		}

		if (cnt == 0) {
			return 0;
		}

		// For paces 5, 0 and 7, the zero is skipped and the result is 12 / 2 = 6.
		return total / (float) cnt;
	}

	private String getGoalLabel(int planGoal) {
		switch (planGoal) {
			case 0: return AppUtilKt.getLocalizedText(this, 6187);
			case 1: return AppUtilKt.getLocalizedText(this, 6188);
			case 2: return AppUtilKt.getLocalizedText(this, 6189);
			// Any other goal code yields an empty label, so the title keeps only its text with the
			// placeholder removed.
			default: return "";
		}
	}

	private double maxPace(List<SmartPlanMarathonResultObject> list) {
		// Starts at 0, so an empty list or one with only non-positive paces gives 0.
		double max = 0;
		for (SmartPlanMarathonResultObject item : list) {
			max = Math.max(item.getMyPace(), max);
		}

		return max;
	}

	private double minPace(List<SmartPlanMarathonResultObject> list) {
		double min = 0.0f;

		for (SmartPlanMarathonResultObject item : list) {

			// A zero running minimum is replaced by the current pace, so the first positive pace
			// seeds it. For paces 0, 5 and 3 the result is 3; with no positive pace it stays 0.
			if (Double.compare(min, 0) == 0) {
				min = item.getMyPace();
			}

			if (item.getMyPace() > 0) {
				min = Math.min(min, item.getMyPace());
			}
		}

		return min;
	}

	private void configureChartAxes(int barCount, float maxPace, float minPace, float xPadding, float yPadding) {
		// The x range runs from 1 - pad to count + pad, which fits entries numbered 1 to barCount.
		paceChart.setXMin(0 + 1 - xPadding);
		paceChart.setXMax(barCount + xPadding);
		paceChart.setXLabelCount(barCount);
		// The lower y bound is clamped so that it never drops below 0.
		paceChart.setYMin(Math.max(minPace - yPadding, 0.0f));
		paceChart.setYMax(maxPace + yPadding);
		// The cast truncates the absolute difference before the integer halving, and the result is
		// clamped to 3..5. For example, 7.5 - 5.2 gives 2 / 2 = 1, hence 3, and 20 - 6 gives 7,
		// hence 5.
		int ySectionCount = Math.min(Math.max((int) Math.abs(maxPace - minPace) / 2, 3), 5);
		paceChart.setYLabelCount(ySectionCount);
	}

	private ArrayList<ChartEntry> toChartEntries(List<SmartPlanMarathonResultObject> marathonRecordList) {
		ArrayList<ChartEntry> entries = new ArrayList<>();

		for (SmartPlanMarathonResultObject item : marathonRecordList) {
			// Zero paces are plotted at defaultPace instead of 0; each entry's x is the record
			// number.
			double myPace = item.getMyPace() == 0 ? defaultPace : item.getMyPace();
			entries.add(new ChartEntry(item.getNumber(), (float) myPace));
		}

		return entries;
	}

	private void updateChartState(boolean hasPaceData) {
		if (hasPaceData) {
			paceChart.showChart();
		} else {
			// The false case only sets the no-data text and leaves the chart's other state
			// unchanged.
			paceChart.setText(R.string.text_6260);
		}
	}

	private int levelToPercent(int level, int min, int max) {
		// The result is truncated to an int, e.g. level 5 in 1..22 gives 19.
		return (int) (((float) (level - min) / (max - min)) * 100f);
	}

	private float percentToX(float startX, float endX, int percent) {
		// Linear interpolation: 0 maps to startX and 100 maps to endX.
		return startX + (endX - startX) * percent / 100f;
	}

	private String formatPace(double pace) {
		return LocationUtil.formatPaceOrSpeed(false, false, pace);
	}

	private void startCreateActivity() {
		// Request code 9014 is the one handled in onActivityResult to pass on the created plan
		// data.
		startActivityForResult(new Intent(this, PeldeDexCreateActivity.class), 9014);
	}
}
