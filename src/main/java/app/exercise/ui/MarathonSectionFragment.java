/*
 * Shows a marathon runner's live section panel in two copies of the same widgets, a normal layout
 * and a lock-screen layout, and keeps both copies in step on every update. The hosting
 * MarathonRunningActivity supplies the goal distance, the pause action and the double-tap
 * detector, so the fragment works only inside that activity. Distance callbacks drive the progress
 * rings and distance labels, while onProfileLoaded and onRankLoaded fill the bib line, rank line
 * and feedback text. The stored profile lets later rank updates add the gender text, and lock and
 * unlock swap which copy is visible.
 */
package app.exercise.ui;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMyRank;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;

import util.SingleClickListener;

/**
 * @desc 마라톤 정보 프래그먼트 
 * 
 */
public class MarathonSectionFragment extends LockableFragment implements MarathonRankListener {

	/**
	 * Bundle keys: newInstance writes the first two and readArguments reads them, while the third
	 * is used only for saved instance state.
	 */
	private static final String ARG_PARAM_RUN_TYPE = "arg_param_run_type";
	private static final String ARG_PARAM_EXERCISE_TYPE = "arg_param_exercise_type";
	private static final String ARG_PARAM_IS_LIVE = "arg_param_is_live";

	LinearLayout sectionContainer;
	cRingProgressView progressRing;
	TextView distanceText;
	TextView pauseButton;
	TextView numText;
	TextView rankText;
	TextView feedbackText;

	LinearLayout lockContainer;
	cRingProgressView lockRing;
	TextView lockDistanceText;
	TextView lockNumText;
	TextView lockRankText;
	TextView lockFeedbackText;

	MarathonRunningActivity runningActivity;

	int runType;
	int exerciseType;

	/**
	 * Set by onProfileLoaded and null until then; while it is null, refreshNumText does nothing
	 * and the rank line has no gender prefix.
	 */
	PlayerProfileInfoObject profile;

	boolean isLive;
	
	@Override
	protected void readArguments() {
		super.readArguments();

		// The cast ties this fragment to MarathonRunningActivity, so hosting it in any other
		// activity throws ClassCastException here.
		runningActivity = (MarathonRunningActivity) getActivity();
		if (getArguments() != null) {
			// Missing keys fall back to run type 0 and the indoor exercise type.
			runType = getArguments().getInt(ARG_PARAM_RUN_TYPE, 0);
			exerciseType = getArguments().getInt(ARG_PARAM_EXERCISE_TYPE, RunEnum.ExerciseType.INDOOR.getValue());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.run_marathon_section_frag;
	}
	
	@Override
	protected void initViews(View view) {
		sectionContainer = view.findViewById(R.id.llMarathonSection);
		progressRing = view.findViewById(R.id.pbMarathonSection);
		progressRing.setPercent(0);
		distanceText = view.findViewById(R.id.tvMarathonSectionDistance);
		pauseButton = view.findViewById(R.id.tvMarathonSectionPause);
		numText = view.findViewById(R.id.tvMarathonNum);
		rankText = view.findViewById(R.id.tvMyRank);
		feedbackText = view.findViewById(R.id.tvFeedback);

		lockContainer = view.findViewById(R.id.llMarathonSectionLock);
		lockRing = view.findViewById(R.id.pbMarathonSectionLock);
		// The lock ring gets the same color for both colors passed to setColors.
		lockRing.setColors(ContextCompat.getColor(getContext(), R.color.color_7460d9), ContextCompat.getColor(getContext(), R.color.color_7460d9));
		lockRing.setPercent(0);
		lockDistanceText = view.findViewById(R.id.tvMarathonSectionDistanceLock);
		lockNumText = view.findViewById(R.id.tvLockMarathonNum);
		lockRankText = view.findViewById(R.id.tvLockMyRank);
		lockFeedbackText = view.findViewById(R.id.tvLockFeedback);

		pauseButton.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				runningActivity.pause();
			}
		});

		// Touches on the lock overlay go to the activity's double-tap detector, and its result
		// decides whether the event is consumed.
		lockContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return runningActivity.getDoubleTabGestureDetector().onTouchEvent(event);
			}
		});

		// Fills the bib line if the profile arrived before the views; otherwise this returns early
		// and onProfileLoaded fills it later.
		refreshNumText();

		// Starts with the normal panel shown and the lock panel hidden.
		unlock();
	}

	@Override
	public void onProfileLoaded(PlayerProfileInfoObject profile) {
		this.profile = profile;
		refreshNumText();

		// Redraws the rank line with the new gender prefix and "-" as the number; since res is
		// null, it returns before touching the feedback text.
		onRankLoaded(null, -1);
	}

	private void refreshNumText() {
		if(profile == null) {
			return;
		}

		// Gender code 1 shows "M" and any other value shows "F"; for example, join number 1024,
		// gender 1 and nickname "Marathoner" give "1024 M Marathon..".
		String gender = profile.getGender() == 1 ? "M" : "F";
		String text = String.format("%s %s %s", profile.getJoinNumber(), gender, truncateName(profile.getNickname(), 8));

		// The null checks let this run before initViews has bound the views.
		if(numText != null) {
			numText.setText(text);
		}
		if(lockNumText != null) {
			lockNumText.setText(text);
		}
	}

	@Override
	public void onRankLoaded(ResMyRank res, double distance) {
		// Skip when the fragment is not attached, since the string lookups need a context, or
		// when the views are not bound yet.
		if(getContext() == null || rankText == null) {
			return;
		}

		// The text placed before the rank depends on whether the gender code is 1; without a
		// profile the prefix is empty, which leaves a leading space in the line.
		String gender = profile != null ? AppUtilKt.getFragmentText(this, profile.getGender() == 1 ? 5597 : 5598) : "";
		// A zero, negative or missing rank shows "-".
		String num = res != null && res.getGenderRank() > 0 ? res.getGenderRank() + "" : "-";
		String rank = AppUtilKt.getFragmentText(this, 5543).replace("{85}", num);

		rankText.setText(String.format("%s %s", gender, rank));
		lockRankText.setText(String.format("%s %s", gender, rank));

		// The feedback text keeps its old value when there is no response or the rank is -1; a
		// rank of 0 still reaches buildFeedbackText.
		if (res == null || res.getGenderRank() == -1) {
			return;
		}

		String feedback = buildFeedbackText(res.getGenderRank(), gender, distance);
		feedbackText.setText(feedback);
		lockFeedbackText.setText(feedback);
	}

	private String buildFeedbackText(int genderRank, String gender, double distance) {
		// Rank 1 uses one text with only the {140} gender placeholder; any other rank also fills
		// {141} with the distance, floored at 0 (so -3.2 becomes 0) and then passed through
		// roundToScale with scale 2 and formatDecimal.
		return genderRank == 1 ? AppUtilKt.getLocalizedText(getContext(), 5894).replace("{140}", gender) :
				AppUtilKt.getLocalizedText(getContext(), 5895).replace("{140}", gender).replace("{141}", AppUtils.formatDecimal(AppUtils.roundToScale(Math.max(0, distance), 2)));
	}

	private String truncateName(String name, int max) {
		// Keeps the first max characters and appends "..", so a limit of 8 turns "Marathoner" into
		// "Marathon..", while a name of exactly 8 characters stays as it is.
		return name.length() > max ? name.substring(0, max).concat("..") : name;
	}
	
	/**
	 * The run and exercise types travel in the arguments bundle, so they are still available when
	 * the fragment is re-created.
	 */
	public static MarathonSectionFragment newInstance(int runType, int exerciseType) {
		MarathonSectionFragment fragment = new MarathonSectionFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM_RUN_TYPE, runType);
		args.putInt(ARG_PARAM_EXERCISE_TYPE, exerciseType);	
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onDistanceChanged(double distance) {
		// 목표 거리를 초과하면 목표 거리로 제한
		double totalDistance = runningActivity.getGoalDistance();
		// Clamped so the ring never passes 100 percent: with a goal of 42.195 and a distance of 50
		// the percent is 100, and at 21.0975 it is 50.
		if (distance > totalDistance) {
			distance = totalDistance;
		}
		
		float percent = (float) (distance * 100 / totalDistance);
		progressRing.setPercent(percent);
		lockRing.setPercent(percent);

		String distanceToDisplay = "--";
		// A zero distance shows "--" rather than a formatted zero.
		if (Double.compare(distance, 0.0) > 0) {
			distanceToDisplay = LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, distance);
		}
		distanceText.setText(distanceToDisplay);
		lockDistanceText.setText(distanceToDisplay);
	}

	@Override
	public void onCalorieChanged(double calorie) {}
	
	@Override
	public void onCadenceChanged(int cadence) {}
	
	@Override
	public void onSpeedChanged(double speed) {}
	
	@Override
	public void onPaceChanged(double pace) {}
	
	@Override
	public void onTimeChanged(long time) {}
	
	@Override
	public void onFloorChanged(int floor) {}

	@Override
	public void unlock() {
		sectionContainer.setVisibility(View.VISIBLE);
		lockContainer.setVisibility(View.GONE);
	}

	@Override
	public void lock() {
		sectionContainer.setVisibility(View.GONE);
		lockContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isLive is restored only when a saved state exists; otherwise it keeps its default of
		// false.
		if (savedInstanceState != null) {
			isLive = savedInstanceState.getBoolean(ARG_PARAM_IS_LIVE);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(ARG_PARAM_IS_LIVE, isLive);
	}
}
