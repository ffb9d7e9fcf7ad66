/*
 * Shows a finished workout's per-lap or per-section table. onCreate reads the exercise id;
 * bindViews then looks up the header and list views, sets their localized texts and starts
 * IntervalLoadTask, which reads the exercise, locations and pressures off the main thread. Its
 * onPostExecute calls updateContent, which picks a lap list, a stair step-up list or an O-section
 * list by plan type and attaches the matching adapter. onDestroyView cancels the load.
 */
package result;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;

import java.util.List;

import app.course.PlanCourseManager;

import interval.IntervalLapAdapter;
import interval.OSectionAdapter;

import logging.Logger;

public class ResultIntervalFragment extends BaseResultFragment {

	/**
	 * Defaults to -1 when the argument is missing; it keys both the load task's queries and the
	 * O-section query.
	 */
	int exerciseId;

	Exercise exercise;

	List<Location> locations;

	List<Pressure> pressures;

	IntervalLoadTask loadTask;

	TextView notPossibleText;

	LinearLayout lapTitleLayout;
	
	TextView lapDistanceText;

	TextView lapTimeText;

	TextView lapPaceText;

	TextView lapFloorText;
	
	TextView lapGapText;
	
	RecyclerView intervalList;
	
	public ResultIntervalFragment() {
		// Required empty public constructor
	}

	public static ResultIntervalFragment newInstance(int exerciseId) {
		ResultIntervalFragment fragment = new ResultIntervalFragment();
		Bundle args = new Bundle();
		args.putInt("arg_param_exercise_id", exerciseId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.result_interval_frag;
	}

	@Override
	protected void bindViews(View view) {
		// 안내문
		notPossibleText = view.findViewById(R.id.tvNotPossible);
		// 인터벌 탭 제목
		lapTitleLayout = view.findViewById(R.id.llIntervalLabTitle);
		// 인터벌 탭 제목 거리
		lapDistanceText = view.findViewById(R.id.tvIntervalLapDistance);
		// 인터벌 탭 제목 시간
		lapTimeText = view.findViewById(R.id.tvIntervalLapTime);
		// 인터벌 탭 제목 페이스
		lapPaceText = view.findViewById(R.id.tvIntervalLapPace);
		// 인터벌 탭 제목 오르막 거리
		lapFloorText = view.findViewById(R.id.tvIntervalLapFloor);
		// 인터벌 탭 제목 차이
		lapGapText = view.findViewById(R.id.tvIntervalLapGap);
		// 인터벌 리스트
		intervalList = view.findViewById(R.id.rvInterval);
		// Declares that adapter changes never resize the list itself, and turns off item
		// animations.
		intervalList.setHasFixedSize(true);
		intervalList.setItemAnimator(null);

		// 현재 프래그먼터 텍스트 초기화
		notPossibleText.setText(AppUtilKt.getLocalizedText(getContext(), 5156));
		// # 거리
		lapDistanceText.setText(AppUtilKt.getLocalizedText(getContext(), 290));
		// # 시간
		lapTimeText.setText(AppUtilKt.getLocalizedText(getContext(), 170));
		// # Pace
		lapPaceText.setText(AppUtilKt.getLocalizedText(getContext(), 36));
		// # Floor
		lapFloorText.setText(AppUtilKt.getLocalizedText(getContext(), 710));
		// # 차이
		lapGapText.setText(AppUtilKt.getLocalizedText(getContext(), 299));
		// 로드 task 실행
		loadTask = new IntervalLoadTask();
		// Started last so the views it touches in onPostExecute are already bound.
		loadTask.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// 운동 ID
			exerciseId = getArguments().getInt("arg_param_exercise_id", -1);
			Logger.debug("ResultIntervalFragment : " + exerciseId);
		}
	}

	/**
	 * 인터벌 정보 로딩 task<br>
	 * AsyncTask
	 * 
	 *
	 */
	class IntervalLoadTask extends AsyncTask<Boolean, Void, Boolean> {

		/**
		 * Runs on a worker thread; the three fields it sets are read only after onPostExecute
		 * hands control to updateContent.
		 */
		@Override
		protected Boolean doInBackground(Boolean... params) {
			// 운동정보
			exercise = dbManager.getExercise(exerciseId);
			// 경로 정보
			locations = dbManager.getAllLocationExerciseID(exerciseId);
			// pressure 정보
			pressures = dbManager.getAllPressureExerciseID(exerciseId);
			return null;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			updateContent();
		}
	}

	/**
	 * Content shows when there is at least one location, or for state list B plans, which use
	 * pressures instead. Otherwise the notice stays visible with a different text. Walking plans
	 * that are not virtual runs get the O-section list; every other case gets the interval list.
	 */
	private void updateContent() {
		if ((locations != null && locations.size() >= 1) || RundayUtil.isInStateListB(exercise.getPlanId())) {
			notPossibleText.setVisibility(View.GONE);

			// # 걷기 플랜
			if (RundayUtil.isWalkingPlan(exercise.getPlanId())) {
				// 가상러닝 걷기플랜
				if (RundayUtil.isVirtualRun(getContext(), exercise.getPlanId(), exercise.getCourseIndex())) {
					// 일반 가상러닝 처럼 동일하게 나타냄
					showIntervalList();
				} else {
					// 가상러닝이 아닌 걷기 플랜은 O섹션 보여줌
					showOSectionList();
				}
			} else {
				// 그 외 모든 플랜
				showIntervalList();
			}

		} else {
			notPossibleText.setText(AppUtilKt.getLocalizedText(getContext(), 5091));
		}
	}

	/**
	 * State list B plans build a step-up list from pressures and the course's stair target, looked
	 * up by plan id and course index. Other plans build a lap list from locations in the chosen
	 * units. Any exception is printed and leaves the list without an adapter.
	 */
	private void showIntervalList() {
		try {
			List array;
			if (RundayUtil.isInStateListB(exercise.getPlanId())) {
				PlanCourseManager courseManager = new PlanCourseManager(getContext());
				CourseModule courseModule = courseManager.getCourse(exercise.getPlanId(), exercise.getCourseIndex());
				// B픐랜
				array = LocationUtil.buildStepUpList(pressures, exercise, false, false, courseModule.getT_Stair());
			} else {
				// 일반 러닝 플랜
				array = LocationUtil.buildLapList(locations, exercise, imperialDistance, imperialPace);
			}
			Logger.debug("ResultIntervalFragment : " + AppUtilKt.createGson().toJson(array));
			// A null or empty list changes no views and sets no adapter. By default the gap column
			// shows and the floor column is hidden; state list B swaps them, replaces the distance
			// and pace headers, and passes the adapter false unit flags with its last flag true.
			if (array != null && !array.isEmpty()) {
				lapTitleLayout.setVisibility(View.VISIBLE);
				lapGapText.setVisibility(View.VISIBLE);
				lapFloorText.setVisibility(View.GONE);
				if (imperialPace) {
					lapPaceText.setText(AppUtilKt.getFragmentText(this, 196));
				}
				if (RundayUtil.isInStateListB(exercise.getPlanId())) {
					// #거리
					lapDistanceText.setText(AppUtilKt.getFragmentText(this, 708));
					// #평균페이스
					lapPaceText.setText(AppUtilKt.getFragmentText(this, 746));
					lapGapText.setVisibility(View.GONE);
					lapFloorText.setVisibility(View.VISIBLE);
					IntervalLapAdapter adapter = new IntervalLapAdapter(getContext(), array, false, false, true);
					intervalList.setAdapter(adapter);
				} else {
					IntervalLapAdapter adapter = new IntervalLapAdapter(getContext(), array, imperialDistance, imperialPace, false);
					intervalList.setAdapter(adapter);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for walking plans that are not virtual runs: the header row is hidden, and the sections
	 * stored for this exercise id are fetched from the database and shown with the unit flags.
	 */
	private void showOSectionList() {
		// O섹션이후 타이틀 숨김
		lapTitleLayout.setVisibility(View.GONE);
		List allOSectionExercise = dbManager.getAllOSectionExercise(exerciseId);
		Logger.debug("ResultIntervalFragment : " + AppUtilKt.createGson().toJson(allOSectionExercise));
		OSectionAdapter adapter = new OSectionAdapter(getContext(), allOSectionExercise, imperialDistance, imperialPace);
		intervalList.setAdapter(adapter);
	}

	/**
	 * Cancelling an unfinished load keeps updateContent from running against views that are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}
}
