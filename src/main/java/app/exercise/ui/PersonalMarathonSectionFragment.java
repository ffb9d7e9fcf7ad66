/*
 * Shows the live section panel for a personal marathon and mirrors every value into a normal
 * layout and a lock-screen layout. The target pace comes from the arguments bundle and is drawn
 * once in initViews. The rank and feedback title arrive through onStatusChanged and
 * onTitleChanged, and distance updates drive the progress rings. The hosting
 * PersonalMarathonRunningActivity supplies the goal distance, the pause action and the double-tap
 * detector used on the lock overlay, and lock and unlock swap which layout is visible.
 */
package app.exercise.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;

import util.SingleClickListener;

/**
 * @desc 개인 마라톤 정보 프래그먼트
 * 
 */
public class PersonalMarathonSectionFragment extends LockableFragment implements RunStateListener {

	/**
	 * newInstance writes this key and readArguments reads it.
	 */
	private static final String ARG_PARAM_TARGET_PACE = "arg_param_target_pace";
	
	private LinearLayout sectionContainer;
	private cRingProgressView progressRing;
	private TextView distanceText;
	private TextView pauseButton;
	private TextView paceText;
	private TextView rankText;
	private TextView feedbackText;

	private LinearLayout lockContainer;
	private cRingProgressView lockRing;
	private TextView lockDistanceText;
	private TextView lockPaceText;
	private TextView lockRankText;
	private TextView lockFeedbackText;

	private PersonalMarathonRunningActivity runningActivity;
	
	/**
	 * Defaults to 0 when absent, which initViews shows as the placeholder pace.
	 */
	private double targetPace;
	
	@Override
	protected void readArguments() {
		super.readArguments();
		// The cast throws ClassCastException unless the fragment is hosted by
		// PersonalMarathonRunningActivity.
		runningActivity = (PersonalMarathonRunningActivity) getActivity();
		if (getArguments() != null) {
			targetPace = getArguments().getDouble(ARG_PARAM_TARGET_PACE, 0);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.run_personal_marathon_section_frag;
	}
	
	@Override
	protected void initViews(View view) {
		sectionContainer = view.findViewById(R.id.llMarathonSection);
		progressRing = view.findViewById(R.id.pbMarathonSection);
		progressRing.setPercent(0);
		distanceText = view.findViewById(R.id.tvMarathonSectionDistance);
		pauseButton = view.findViewById(R.id.tvMarathonSectionPause);
		paceText = view.findViewById(R.id.tvGoalPace);
		rankText = view.findViewById(R.id.tvMyRank);
		feedbackText = view.findViewById(R.id.tvFeedback);

		lockContainer = view.findViewById(R.id.llMarathonSectionLock);
		lockRing = view.findViewById(R.id.pbMarathonSectionLock);
		lockRing.setColors(ContextCompat.getColor(getContext(), R.color.color_7460d9), ContextCompat.getColor(getContext(), R.color.color_7460d9));
		lockRing.setPercent(0);
		lockDistanceText = view.findViewById(R.id.tvMarathonSectionDistanceLock);
		lockPaceText = view.findViewById(R.id.tvLockGoalPace);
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

		// Only a positive pace is formatted; zero or a negative value shows the fixed "-'--''"
		// placeholder.
		String formattedPace = targetPace > 0 ? LocationUtil.formatPaceOrSpeed(false, false, targetPace) : "-'--''";
		paceText.setText(formattedPace);
		lockPaceText.setText(formattedPace);

		// Rank shows "-" until the first onStatusChanged.
		rankText.setText(AppUtilKt.getFragmentText(this, 6101).replace("{0}", "-"));
		lockRankText.setText(AppUtilKt.getFragmentText(this, 6101).replace("{0}", "-"));

		// Opens with the normal layout visible and the lock layout hidden.
		unlock();
	}
	
	public static PersonalMarathonSectionFragment newInstance(double targetPace) {
		PersonalMarathonSectionFragment fragment = new PersonalMarathonSectionFragment();
		Bundle args = new Bundle();
		args.putDouble(ARG_PARAM_TARGET_PACE, targetPace);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStatusChanged(int rank) {
		// The rank number replaces the {0} placeholder in the same text that initViews used, so
		// both layouts show the latest rank.
		rankText.setText(AppUtilKt.getFragmentText(this, 6101).replace("{0}", rank + ""));
		lockRankText.setText(AppUtilKt.getFragmentText(this, 6101).replace("{0}", rank + ""));
	}

    @Override
    public void onTitleChanged(String title) {
        // The title replaces the feedback text in both layouts exactly as given, with no
        // formatting.
        feedbackText.setText(title);
        lockFeedbackText.setText(title);
    }

	@Override
	public void onDistanceChanged(double distance) {
		// 목표 거리를 초과하면 목표 거리로 제한
		double totalDistance = runningActivity.getGoalDistance();
		// Clamped to the goal so the ring tops out at 100 percent: with a goal of 10, a distance
		// of 12 gives 100 and a distance of 2.5 gives 25.
		if (distance > totalDistance) {
			distance = totalDistance;
		}

		float percent = (float) (distance * 100 / totalDistance);
		progressRing.setPercent(percent);
		lockRing.setPercent(percent);

		String distanceToDisplay = "--";
		// A distance of zero shows "--" instead of a formatted value.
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
}
