/*
 * Shows the chart tab of a finished workout. Arguments from newInstance are read in onCreate; when
 * the base class calls bindViews, view references are looked up and ExerciseLoadTask reads the
 * exercise, its locations and its pressures from the database off the main thread into shared
 * fields. Its onPostExecute calls startChartTasks, which picks the visible charts by plan, fills
 * the heart-rate zone bars and starts one graph task per chart. The distance/time tabs re-label
 * every chart's X axis, and onDestroyView cancels every task still held.
 */
package result;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.ChartRadioButton;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;
import com.lorrario.rundayfree.ui.common.view.component.RundayProgressView;

import java.util.List;

import app.graph.AltitudeGraphTask;
import app.graph.CadenceGraphTask;
import app.graph.HeartRateGraphTask;
import app.graph.PaceGraphTask;
import app.graph.PressureGraphTask;
import app.graph.SpeedGraphTask;
import app.graph.StairGraphTask;
import app.graph.StepGraphTask;

import guide.popup.GuideDialogs;

import logging.Logger;

public class ResultGraphFragment extends BaseResultFragment {

	/**
	 * Read from arguments in onCreate, defaulting to -1 when the key is missing; used as the
	 * database key for every load.
	 */
	int exerciseId;

	/**
	 * Passed unchanged to the speed and stair graph tasks.
	 */
	double averagePace;

	/**
	 * Written by computeAveragePace from total distance and running time; stays 0 when distance is
	 * 0.
	 */
	double computedAveragePace;

	/**
	 * Together with locations and pressures, filled by ExerciseLoadTask before startChartTasks
	 * reads them.
	 */
	Exercise exercise;

	List<Location> locations;

	List<Pressure> pressures;

	ExerciseLoadTask exerciseLoadTask;

	PaceGraphTask paceChartTask;

	AltitudeGraphTask altitudeChartTask;

	// 러닝 스피드 차트
	SpeedGraphTask speedChartTask;

	// 스텝수 차트
	StepGraphTask stepCountChartTask;

	// 분당 걸음수 차트
	CadenceGraphTask spmChartTask;

	// 심박수 차트
	HeartRateGraphTask bpmChartTask;

	StairGraphTask stepUpPaceTask;

	PressureGraphTask stepUpIncreaseTask;

	/**
	 * Stays 0 when the argument is absent, which makes the heart-rate base 220 in
	 * updateHeartRateZones.
	 */
	int userAge = 0;

	LinearLayout chartTabLayout;

	ChartRadioButton distanceButton;

	ChartRadioButton timeButton;

	AnalysisLineChartView paceChart;

	AnalysisLineChartView altitudeChart;

	// 러닝 스피드 차트
	AnalysisLineChartView speedChart;

	// 오을라가는 페이스
	AnalysisLineChartView stepUpPaceChart;

	// 오르막 증가량 차트
	AnalysisLineChartView stepUpIncreaseChart;

	// 스텝수 차트
	AnalysisLineChartView stepCountChart;

	// 분당 걸음수 차트
	AnalysisLineChartView spmChart;

	// 심박수 차트
	AnalysisLineChartView bpmChart;

	LinearLayout bpmSectionChart;

	TextView bpmNotWatchText;

	ImageView bpmGuideIcon;

	ImageView bpmNotWatchIcon;

	RundayProgressView bpmMaxProgress;

	RundayProgressView bpmAnaerobicProgress;

	RundayProgressView bpmAerobicProgress;

	RundayProgressView bpmLowIntensityProgress;

	RundayProgressView bpmWarmUpProgress;

	TextView bpmNotPossibleText;

	RelativeLayout bpmNotWatchLayout;

	public ResultGraphFragment() {
		// Required empty public constructor
	}

	/**
	 * Packs the three values into the argument bundle, which survives fragment re-creation;
	 * onCreate reads them back with the same keys.
	 */
	public static ResultGraphFragment newInstance(int exerciseId, double avgPace, int userAge) {
		ResultGraphFragment fragment = new ResultGraphFragment();
		Bundle args = new Bundle();
		args.putInt("arg_param_exercise_id", exerciseId);
		args.putDouble("arg_param_avg_pace", avgPace);
		args.putInt("arg_param_user_age", userAge);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.result_graph_frag;
	}

	/**
	 * Views must be bound before the load task starts, because its onPostExecute changes their
	 * visibility and hands them to the graph tasks.
	 */
	@Override
	protected void bindViews(View view) {
		// 차트 탭 뷰
		bindChartTabs(view);
		// 차트 뷰
		bindChartViews(view);
		// 로드 task 실행
		exerciseLoadTask = new ExerciseLoadTask();
		exerciseLoadTask.execute();
	}

	/**
	 * Runs before onCreateView in the fragment lifecycle, so exerciseId is set by the time
	 * bindViews starts the load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// 운동 ID
			exerciseId = getArguments().getInt("arg_param_exercise_id", -1);
			// 전체 평균 페이스
			averagePace = getArguments().getDouble("arg_param_avg_pace", 0);
			// 사용자 나이
			userAge = getArguments().getInt("arg_param_user_age", 0);
		}
	}

	/**
	 * 차트 데이터 가져오는 task<br>
	 * AsyncTask
	 *
	 */
	class ExerciseLoadTask extends AsyncTask<Boolean, Void, Boolean> {

		/**
		 * Runs on a worker thread; onPostExecute does not check the returned value and moves
		 * straight on to startChartTasks.
		 */
		@Override
		protected Boolean doInBackground(Boolean... params) {
			// 운동정보
			exercise = dbManager.getExercise(exerciseId);
			// A running time of zero is filled from end minus start in milliseconds, e.g. 10:00:00
			// to 10:30:00 gives 1,800,000. This must come before computeAveragePace, which reads
			// it.
			if (exercise.getRunningTime() == 0) {
				// 러닝 시간 업데이트
				exercise.setRunningTime(exercise.getEndTime().getTime() - exercise.getStartTime().getTime());
			}
			// 경로 정보
			locations = dbManager.getAllLocationExerciseID(exerciseId);
			// pressure 정보
			pressures = dbManager.getAllPressureExerciseID(exerciseId);
			// 평균 속도
			computeAveragePace();
			return null;
		}

		/**
		 * Runs on the main thread, so view changes can start here; if the task was cancelled in
		 * onDestroyView while still running, this is skipped.
		 */
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			startChartTasks();
		}
	}

	/**
	 * Plans in state list B get only the stair pace and pressure charts and no tab row. Other
	 * plans get the six location-based charts plus the heart-rate zone section and its bars. Every
	 * graph task is still started in both cases, each drawing into its own view whether shown or
	 * not; only the pace and altitude tasks depend on the plan id.
	 */
	private void startChartTasks() {
		boolean planBStage = RundayUtil.isInStateListB(exercise.getPlanId());
		if (planBStage) {
			chartTabLayout.setVisibility(View.GONE);
			distanceButton.setVisibility(View.VISIBLE);
			timeButton.setVisibility(View.VISIBLE);

			paceChart.setVisibility(View.GONE);
			altitudeChart.setVisibility(View.GONE);
			speedChart.setVisibility(View.GONE);
			stepUpPaceChart.setVisibility(View.VISIBLE);
			stepCountChart.setVisibility(View.GONE);
			spmChart.setVisibility(View.GONE);
			bpmChart.setVisibility(View.GONE);
			bpmSectionChart.setVisibility(View.GONE);
			stepUpIncreaseChart.setVisibility(View.VISIBLE);
		} else {
			chartTabLayout.setVisibility(View.VISIBLE);
			distanceButton.setVisibility(View.VISIBLE);
			timeButton.setVisibility(View.VISIBLE);

			paceChart.setVisibility(View.VISIBLE);
			altitudeChart.setVisibility(View.VISIBLE);
			speedChart.setVisibility(View.VISIBLE);
			stepUpPaceChart.setVisibility(View.GONE);
			stepUpIncreaseChart.setVisibility(View.GONE);
			stepCountChart.setVisibility(View.VISIBLE);
			spmChart.setVisibility(View.VISIBLE);
			bpmChart.setVisibility(View.VISIBLE);
			bpmSectionChart.setVisibility(View.VISIBLE);

			updateHeartRateZones(locations);
		}

		// 96번 플랜은 고도/페이스 차트 위치를 바꿔서 표시
		if (exercise.getPlanId() == 96) {
			startPlanChartTasks();
        }else {
			// 페이스
			paceChartTask = new PaceGraphTask(getContext(), exercise, locations, paceChart, imperialDistance, imperialPace);
			paceChartTask.execute(false);

			// 고도
			altitudeChartTask = new AltitudeGraphTask(getContext(), locations, altitudeChart, imperialDistance);
			altitudeChartTask.execute(false);
        }
		Logger.info("recordFragment exercise : " + exercise.getRunningTime());
		// 스피드 그래프
		speedChartTask = new SpeedGraphTask(getContext(), exercise, locations, averagePace, speedChart, imperialDistance);
		speedChartTask.execute(false);

		stepCountChartTask = new StepGraphTask(getContext(), exercise, locations, stepCountChart, imperialDistance);
		stepCountChartTask.execute(false);

		spmChartTask = new CadenceGraphTask(getContext(), exercise, locations, spmChart, imperialDistance);
		spmChartTask.execute(false);

		bpmChartTask = new HeartRateGraphTask(getContext(), exercise, locations, bpmChart, imperialDistance, userAge);
		bpmChartTask.execute(false);
		// The stair task receives pressures rather than locations, plus the exercise's goal
		// distance truncated to int and its goal floor.
		stepUpPaceTask = new StairGraphTask(getContext(), exercise, pressures, averagePace, stepUpPaceChart, (int) exercise.getGoalDistance(), exercise.getGoalFloor(), imperialDistance);
		stepUpPaceTask.execute(false);

		stepUpIncreaseTask = new PressureGraphTask(getContext(), exercise, pressures, stepUpIncreaseChart, imperialDistance);
		stepUpIncreaseTask.execute(false);
	}

	/**
	 * Used for plan 96 only: altitude data is drawn into the paceChart view and pace data into the
	 * altitudeChart view, after the three titles of each view are replaced.
	 */
	private void startPlanChartTasks() {
		paceChart.setTitles(paceChart, R.string.text_5092, R.string.text_5100, R.string.text_5101);
		altitudeChart.setTitles(altitudeChart, R.string.text_142, R.string.text_5552, R.string.text_5099);
		altitudeChartTask = new AltitudeGraphTask(getContext(), locations, paceChart, imperialDistance);
		altitudeChartTask.execute(false);
		paceChartTask = new PaceGraphTask(getContext(), exercise, locations, altitudeChart, imperialDistance, imperialPace);
		paceChartTask.execute(false);
    }

	/**
	 * Converts running time from milliseconds to minutes, e.g. 1,800,000 ms becomes 30.0, then
	 * derives a pace from it and the exercise distance. A distance of 0 or less skips the call and
	 * leaves 0.
	 */
	private void computeAveragePace() {
		double totalDistance = exercise.getDistance();
		double totalRunningTime = exercise.getRunningTime() / 1000f / 60f;
		computedAveragePace = 0f;

		if (totalDistance > 0f) {
			computedAveragePace = LocationUtil.calculatePaceFromSpeed((float) totalDistance, totalRunningTime);
		}
	}

	/**
	 * If the load is still running, cancelling it means onPostExecute never runs, so no chart task
	 * starts against views that are gone. Null checks cover tasks never created, such as the chart
	 * tasks when the load had not finished.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (exerciseLoadTask != null) {
			exerciseLoadTask.cancel(true);
		}
		if (paceChartTask != null) {
			paceChartTask.cancel(true);
		}
		if (altitudeChartTask != null) {
			altitudeChartTask.cancel(true);
		}
		if (speedChartTask != null) {
			speedChartTask.cancel(true);
		}
		if (stepUpPaceTask != null) {
			stepUpPaceTask.cancel(true);
		}
		if (stepUpIncreaseTask != null) {
			stepUpIncreaseTask.cancel(true);
		}
		if (stepCountChartTask != null) {
			stepCountChartTask.cancel(true);
		}
		if (spmChartTask != null) {
			spmChartTask.cancel(true);
		}
		if (bpmChartTask != null) {
			bpmChartTask.cancel(true);
		}
	}

	/**
	 * 그래프 표시 기준 업데이트
	 *
	 * @param showTime
	 *            true면 시간을 기준으로 그래프 표시
	 */
	private void updateXAxisTime(boolean showTime) {
		// 페이스 그래프
		paceChart.setXAxisTime(showTime);
		// 고도 그래프
		altitudeChart.setXAxisTime(showTime);
		// 스피드 그래프
		speedChart.setXAxisTime(showTime);
		// 스텝수 그래프
		stepCountChart.setXAxisTime(showTime);
		// 분당 걸음수 그래프
		spmChart.setXAxisTime(showTime);
		// 심박수 그래프
		bpmChart.setXAxisTime(showTime);
		// 오르막 증가량 그래프
		stepUpIncreaseChart.setXAxisTime(showTime);
		// 오르막 페이스 그래프
		stepUpPaceChart.setXAxisTime(showTime);
		// X축 텍스트 업데이트
		String xText = AppUtilKt.getFragmentText(this, showTime ? 560 : imperialDistance ? 178 : 41);
		// All eight charts get the same X label, picked just above from time versus imperial or
		// metric distance.
		paceChart.setTvXvalue(xText);
		altitudeChart.setTvXvalue(xText);
		speedChart.setTvXvalue(xText);
		stepCountChart.setTvXvalue(xText);
		spmChart.setTvXvalue(xText);
		bpmChart.setTvXvalue(xText);
		stepUpIncreaseChart.setTvXvalue(xText);
		stepUpPaceChart.setTvXvalue(xText);
		// Y축 텍스트 업데이트
		String yText = AppUtilKt.getFragmentText(this, imperialDistance ? 182 : 181);
		// Only the speed chart has its Y label replaced, chosen by the distance unit.
		speedChart.setTvYvalue(yText);
	}

	/**
	 * 상단 탭(거리/시간)을 컨트롤하는 영역 초기화
	 * 
	 * @param view
	 */
	private void bindChartTabs(View view) {
		// Both buttons start visible; startChartTasks later hides the whole tab row for state list
		// B plans but leaves these buttons visible.
		chartTabLayout = view.findViewById(R.id.llChartTab);

		// 거리 탭
		distanceButton = view.findViewById(R.id.btnDistance);
		// 시간 탭
		timeButton = view.findViewById(R.id.btnTime);

		distanceButton.setVisibility(View.VISIBLE);
		timeButton.setVisibility(View.VISIBLE);

		// The distance label depends on the unit flag, which the base class sets before bindViews.
		distanceButton.setText(AppUtilKt.getFragmentText(this, imperialDistance ? 5206 : 5205));

		// 거리 기준 클릭
		distanceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the tab that is already selected returns early, so the charts are not
				// re-labelled for no change. Otherwise the selection moves to this button and the
				// X axis switches to distance.
				if (distanceButton.isButtonSelected()) {
					return;
				}

				distanceButton.setButtonSelect(true);
				timeButton.setButtonSelect(false);

				updateXAxisTime(false);
			}
		});

		// 시간 기준 클릭
		timeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the distance handler: an already selected time tab is ignored,
				// otherwise the charts switch to a time-based X axis.
				if (timeButton.isButtonSelected()) {
					return;
				}

				timeButton.setButtonSelect(true);
				distanceButton.setButtonSelect(false);

				updateXAxisTime(true);
			}
		});
	}

	/**
	 * 차트의 뷰를 세팅하는 영역
	 * 
	 * @param view
	 */
	private void bindChartViews(View view) {
		// Pace
		paceChart = view.findViewById(R.id.vgPaceChart);
		// 고도
		altitudeChart = view.findViewById(R.id.vgAltitudeChart);
		// 스피드
		speedChart = view.findViewById(R.id.vgSpeedChart);
		// 오르막 페이스
		stepUpPaceChart = view.findViewById(R.id.vgStepUpPace);
		// 오르막 증가량
		stepUpIncreaseChart = view.findViewById(R.id.vgStepUpIncrease);
		// 스텝수
		stepCountChart = view.findViewById(R.id.vgStepCountChart);
		// 분당 걸음수
		spmChart = view.findViewById(R.id.vgSpmChart);
		// 심박수
		bpmChart = view.findViewById(R.id.vgBpmChart);
		// These heart-rate zone views are filled only by updateHeartRateZones, which runs only for
		// plans outside state list B.
		bpmSectionChart = view.findViewById(R.id.vgBpmSectionChart);
		bpmNotWatchText = view.findViewById(R.id.tvBpmNotWatch);
		bpmNotWatchIcon = view.findViewById(R.id.ivBpmNotWatch);
		bpmMaxProgress = view.findViewById(R.id.bpmMaxProgress);
		bpmAnaerobicProgress = view.findViewById(R.id.bpmAnaerobicProgress);
		bpmAerobicProgress = view.findViewById(R.id.bpmAerobicProgress);
		bpmLowIntensityProgress = view.findViewById(R.id.bpmLowIntensityProgress);
		bpmWarmUpProgress = view.findViewById(R.id.bpmWarmUpProgress);
		bpmNotPossibleText = view.findViewById(R.id.tvBpmNotPossible);
		bpmNotWatchLayout = view.findViewById(R.id.rlBpmNotWatch);
		bpmGuideIcon = view.findViewById(R.id.ivBpmGuide);

		// Opens the heart-rate guide through the popup manager created in the base class.
		bpmGuideIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideDialogs.showBpmGuide(getContext(), popupManager);
			}
		});
	}

	/**
	 * Without the watch app, the course index picks a watch connection type. Unknown shows the
	 * no-watch state on the chart and the notice layout; Fitbit shows a notice with a name
	 * inserted into its {0} slot; other types change nothing here. The zone counts below are
	 * computed whether or not a watch was used.
	 */
	private void updateHeartRateZones(List<Location> locations) {
		if (! exercise.isUsingWatchApp()) {
			WatchConnectType type = WatchConnectType.getType(exercise.getCourseIndex());
			String name = type.name;
			if (name.equals(WatchConnectType.UNKNOWN.name)) {
				// 워치 없음
				String unknown = AppUtilKt.getLocalizedText(getContext(), 6635);
				bpmChart.showNotWatch(unknown, R.drawable.ic_smart_watch_gray, R.drawable.img_heartrate_blur);
				bpmNotWatchText.setText(unknown);
				bpmNotWatchIcon.setImageResource(R.drawable.ic_smart_watch_gray);
				bpmNotWatchLayout.setVisibility(View.VISIBLE);
			}else if (name.equals(WatchConnectType.FITBIT.name)) {
				String fitbitNotice = AppUtilKt.getLocalizedText(getContext(), 6634);
				fitbitNotice = fitbitNotice.replace("{0}", AppUtilKt.getLocalizedText(getContext(), 6611));
				bpmNotWatchText.setText(fitbitNotice);
				bpmNotWatchIcon.setImageResource(R.drawable.ic_runday_watch_gray);
				bpmNotWatchLayout.setVisibility(View.VISIBLE);
			}
		}

		// Counts per zone, highest first: index 0 above 90% of the base rate, then 80%, 70% and
		// 60%, index 4 at 50% or more, and index 5 for the rest, including readings of 0. Index 5
		// is not passed to any progress view.
		int bpmZoneCount [] = {0,0,0,0,0,0};
		// The base is 220 minus age. For example, age 20 gives 200, so the thresholds are 180,
		// 160, 140, 120 and 100 after the int casts, and a reading of 165 lands in index 1.
		int baseHeartRate = 220 - userAge;
		if (locations.size() != 0) {
			for (int i = 0; i < locations.size(); i++) {
				int bpm = locations.get(i).getHeartBeatCount();
				if (bpm > (int) (baseHeartRate * 0.9f)) {
					// 90%
					bpmZoneCount[0]++;
				}else if (bpm > (int) (baseHeartRate * 0.8f)) {
					// 80%
					bpmZoneCount[1]++;
				}else if (bpm > (int) (baseHeartRate * 0.7f)) {
					// 70%
					bpmZoneCount[2]++;
				}else if (bpm > (int) (baseHeartRate * 0.6f)) {
					// 60%
					bpmZoneCount[3]++;
				}else if (bpm >= (int) (baseHeartRate * 0.5f)) {
					// 50%
					bpmZoneCount[4]++;
				}else {
					bpmZoneCount[5]++;
				}
			}
		}
		Logger.info("updateBpm size : " + locations.size() +" / " + bpmZoneCount[0] + " / " +  bpmZoneCount[1] + " / " +  bpmZoneCount[2] + " / " +  bpmZoneCount[3] + " / " +  bpmZoneCount[4] + " /  "+ bpmZoneCount[5]);

		// Labels use the same cast thresholds: for age 20 the top bar reads from 181, the next
		// ranges read 161~180, 141~160 and 121~140, and the warm-up bar reads 100~120 because its
		// lower bound is inclusive. Each bar gets its count and the full location list.
		bpmMaxProgress.updateProgress(AppUtilKt.getFragmentText(this, 6632).replace("{0}", String.valueOf((int) (baseHeartRate * 0.9F) + 1)), bpmZoneCount[0], locations);
		bpmAnaerobicProgress.updateProgress(AppUtilKt.getFragmentText(this, 6633).replace("{0}~{1}", (int) (baseHeartRate * 0.8F) + 1 + "~" + (int) (baseHeartRate * 0.9F)), bpmZoneCount[1], locations);
		bpmAerobicProgress.updateProgress(AppUtilKt.getFragmentText(this, 6633).replace("{0}~{1}", (int) (baseHeartRate * 0.7F) + 1 + "~" + (int) (baseHeartRate * 0.8F)), bpmZoneCount[2], locations);
		bpmLowIntensityProgress.updateProgress(AppUtilKt.getFragmentText(this, 6633).replace("{0}~{1}", (int) (baseHeartRate * 0.6F) + 1 + "~" + (int) (baseHeartRate * 0.7F)), bpmZoneCount[3], locations);
		bpmWarmUpProgress.updateProgress(AppUtilKt.getFragmentText(this, 6633).replace("{0}~{1}", (int) (baseHeartRate * 0.5F) + "~" + (int) (baseHeartRate * 0.6F)), bpmZoneCount[4], locations);
	}
}
