/*
 * Shows a relay marathon screen: it fetches the broadcast for the marathon id held in
 * currentState, then binds the banner, start date, race clock and course grid. bindBroadcast
 * derives the race state and elapsed time from the response's check time and passes them to
 * showMarathonInfo and updateStandbyViews, which switch between the standby and race layouts.
 * Ticks from the inherited timer drive onTick, which shows a countdown before the start, an
 * elapsed clock during the race, and a time-up dialog at the end. Views must be bound in initViews
 * before any response arrives, since showMarathonInfo and onTick use them without null checks.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonBroadcast;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum.MarathonState;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.marathon.rank.CourseAdapter;
import app.marathon.state.MarathonStateChecks;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MarathonRelayFragment extends MarathonBaseFragment {
	private LinearLayout timerContainer;
	private TextView timerText;
	private TextView standbyTimeText;
	private LinearLayout standbyLayout;
	private LinearLayout raceLayout;
	private RecyclerView courseList;
	private CourseAdapter courseAdapter;
	private FrameLayout noneYoutubeLayout;
	private PhotoView photoView;
	private LinearLayout raceTimeLayout;
	private TextView dateText;
	private TextView raceTimeText;

	/**
	 * Formats the start time with a 12-hour clock and an AM/PM marker.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a");

	private void showMarathonInfo(MarathonState marathonState, ResMarathonBroadcast.MarathonInfo marathonInfo) {
		noneYoutubeLayout.setVisibility(View.VISIBLE);
		if (TextUtil.isNullOrEmpty(marathonInfo.getBannerImage())) {
			photoView.setImgPhoto(marathonInfo.getBannerImage());
		} else {
			photoView.setImgPhoto("https://health-marathon.api.example:4010" + marathonInfo.getBannerImage());
		}
		dateText.setText(AppUtilKt.getFragmentText(this, 5630) + " " + dateFormat.format(marathonInfo.getStartTime()));
		// Aliases the race-time views so onTick updates the same layout and text; they are set
		// here, before startTimer, so the first tick finds them.
		this.timerContainer = raceTimeLayout;
		timerText = raceTimeText;
		// Before the start the clock stays hidden while the timer runs, so onTick can show the
		// countdown in the standby text instead.
		if (MarathonStateChecks.isPreRace(marathonState)) {
			timerContainer.setVisibility(View.INVISIBLE);
			startTimer();
		} else if (MarathonStateChecks.isRaceOrAfterRace(marathonState)) {
			// During or after the race the clock is shown at once with the elapsed time from the
			// response, before the next tick refreshes it.
			timerContainer.setVisibility(View.VISIBLE);
			timerText.setText(AppUtil.formatMillisHms(elapsedMillis));
			startTimer();
		} else {
			// Any other state hides the clock and stops further ticks.
			timerContainer.setVisibility(View.INVISIBLE);
			stopTimer();
		}
	}

	/**
	 * Only the pre-race and race-or-after states switch layouts; for any other state both layouts
	 * keep their current visibility.
	 */
	private void updateStandbyViews(MarathonState marathonState) {
		if (MarathonStateChecks.isPreRace(marathonState)) {
			standbyLayout.setVisibility(View.VISIBLE);
			raceLayout.setVisibility(View.GONE);
		} else if (MarathonStateChecks.isRaceOrAfterRace(marathonState)) {
			standbyLayout.setVisibility(View.GONE);
			raceLayout.setVisibility(View.VISIBLE);
		}
	}

	/** Binds the broadcast response to the views. */
	private void bindBroadcast(ResMarathonBroadcast data) {
		ResMarathonBroadcast.MarathonInfo marathonInfo = data.getMarathonInfo();
		Date nowTime = data.getCheckTime();
		// raceStart and raceEnd are stored before the state is derived; onTick reads both later to
		// detect the end of the race.
		raceStart = marathonInfo.getStartTime();
		raceEnd = marathonInfo.getEndTime();
		// Elapsed time is measured against the check time from the response: a check 5 minutes
		// after the start gives 300000, one 30 seconds before gives -30000.
		elapsedMillis = nowTime.getTime() - raceStart.getTime();
		MarathonState marathonState = getRaceState(nowTime);
		if (getActivity() != null) { getActivity().setTitle(marathonInfo.getTitle(getContext(), prefs));   }
		showMarathonInfo(marathonState, marathonInfo);
		updateStandbyViews(marathonState);
		updateCourses(data.getCompetitionInfo());
	}
	
	public static MarathonRelayFragment newInstance(int marathonId) {
		MarathonRelayFragment fragment = new MarathonRelayFragment();
		Bundle bundle = new Bundle();
		// The id is read back in onCreate into currentState, which loadBroadcast receives.
		bundle.putInt("bundle_marathon_id", marathonId);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void loadBroadcast(int marathonId) {
		final Callback<ResMarathonBroadcast> apiCallback = new Callback<ResMarathonBroadcast>() {
			@Override
			public void onFailure(Call<ResMarathonBroadcast> call, Throwable t) {  }

			@Override
			public void onResponse(Call<ResMarathonBroadcast> call, Response<ResMarathonBroadcast> response) {
				// Only successful HTTP responses are handled; result code 30000 binds the data,
				// 50005 shows the error dialog, and any other code is ignored.
				if (response.isSuccessful()) {
					ResMarathonBroadcast data = response.body();
					int Result = data.Result;
					switch (Result) {
						case 30000:
							data.getCompetitionInfo();
							bindBroadcast(data);
							break;
						case 50005:
							showErrorDialog();
							break;
					}
				}
			}
		};
		// The request carries the user's uid, access token and LSeq together with the marathon id;
		// the result arrives on apiCallback.
		MarathonApiClient.getApi(getContext()).requestMarathonBroadcast(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, apiCallback);
	}

	private void showErrorDialog() {
		dialogFactory.createDialog(1099).show();
	}

	private void initCourseList(View view) {
		standbyLayout = view.findViewById(R.id.llStandby);
		standbyTimeText = view.findViewById(R.id.tvStandbyTime);
		raceLayout = view.findViewById(R.id.llRaceOrEnd);
		courseList = view.findViewById(R.id.rvCourse);
		// Courses are laid out in two columns.
		GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
		// The adapter receives the activity, so onAttach must already have set it.
		courseAdapter = new CourseAdapter(getContext(), activity);
		courseList.setLayoutManager(mLayoutManager);
		courseList.setAdapter(courseAdapter);
	}

	private void initNoneYoutubeViews(View view) {
		noneYoutubeLayout = view.findViewById(R.id.flNoneYoutube);
		photoView = view.findViewById(R.id.pvMarathonImgNoneYoutube);
		raceTimeLayout = view.findViewById(R.id.llRaceTimeNoneYoutube);
		dateText = view.findViewById(R.id.tvDateNoneYoutube);
		raceTimeText = view.findViewById(R.id.tvRaceTimeNoneYoutube);
	}

	private void updateCourses(ArrayList<ResMarathonBroadcast.CompetitionInfo> list) {
		// The adapter is created in initViews; a response before that leaves the course list
		// unchanged.
		if (courseAdapter != null) {
			courseAdapter.setCourses(list);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.race_marathon_relay_frag;
	}

	@Override
	protected void initViews(View view) {
		initNoneYoutubeViews(view);
		initCourseList(view);
		// When the fragment is not yet visible, loading waits until requestStart is called.
		if (userVisible) {
			loadBroadcast(currentState);
		}
	}

	@Override
	protected void onConfirmClose() {
		super.finishActivity();
	}

	@Override
	public void finishActivity() {
		super.finishActivity();
	}

	@Override
	public void requestStart() {
		// Without a view there is nothing to bind, so the request is dropped; with no context it
		// goes to the base class instead of calling the API.
		if (getView() == null) { return;   }
		if (getContext() == null) {
			super.requestStart();
		} else {
			loadBroadcast(currentState);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// currentState holds the marathon id, or -1 when the argument is absent.
			currentState = getArguments().getInt("bundle_marathon_id", -1);
		}
	}

	@Override
	protected void onTick(long millis) {
		// Negative millis means the race has not started: -125000 gives 125 seconds, shown as
		// 02:05.
		if (millis < 0) {
			// Division truncates toward zero before abs, so -125999 also gives 125 seconds and
			// shows 02:05.
			int seconds = (int) Math.abs(millis / 1000);
			int minute = seconds / 60;
			seconds = seconds - (minute * 60);
			standbyTimeText.setText(String.format("%02d:%02d", minute, seconds));
		} else {
			// The race is over once start plus elapsed reaches the end time; the timer stops and
			// the time-up dialog opens.
			if ((raceStart.getTime() + millis) >= raceEnd.getTime()) {
				stopTimer();
				showTimeUpDialog();
			} else {
				if (millis > 0) {
					// The first positive tick with a hidden clock reveals it and refetches the
					// broadcast so the views are rebound now the race has started.
					if (timerContainer.getVisibility() != View.VISIBLE) {
						timerContainer.setVisibility(View.VISIBLE);
						loadBroadcast(currentState);
					}
				}
				timerText.setText(AppUtil.formatMillisHms(millis));
			}
		}
	}
}
