/*
 * Fills the pre-run screen for challenge courses. setData reads the intent's completion flag, the
 * course targets and the stored ChallengeExercise row, then sets the title and the target value.
 * addContentView binds the recent and best record panels and picks a layout by normalized plan id:
 * plan ids 4 and 5 fill the panels from the local row, and 18 requests step-up history from the
 * server. That history response fills times, dates, step counts and the today-challenger list held
 * in rankers. The local-data helpers read challengeExercise and completed, so they depend on
 * setData having set them first.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ChallengeStepupHistoryRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ChallengeStepupHistoryResponse;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.ReadySettingItemType;
import com.lorrario.rundayfree.ui.app.record.component.RecordInfoView;

import challenge.ChallengerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;

import plan.challenge.adapter.ViewBindingAdapter;


import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

public class RunningReadyChallengeActivity extends BaseReadyActivity {
	/**
	 * Two-digit-year pattern shared by the local-row dates and the parsed server dates.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");
	private ViewGroup rankContainer;
	private TextView emptyRankText;
	/**
	 * Backs rankAdapter; addChallenger appends to it and notifyRankChanged refreshes the list
	 * afterwards.
	 */
	private List<ChallengerItem> rankers = new ArrayList<>();
	private ViewBindingAdapter rankAdapter;
	private ChallengeExercise challengeExercise;
	private RecyclerView rankList;
	private TextView rankNumText;
	private RecordInfoView recentRecordView;
	private RecordInfoView bestRecordView;
	/**
	 * Comes from the intent extra and defaults to false; the local-data helpers fill best-record
	 * fields only when it is true.
	 */
	private boolean completed;

	@Override
	protected void startExercise() {
		// Course type 18 launches without saving settings first; every other type saves before
		// launching.
		if (courseType == 18) {
			callRunningActivity(true);
		} else {
			settingList.saveSettings();
			callRunningActivity(true);
		}

		// Runs after callRunningActivity returns, and saves again for any course type that
		// RundayUtil.isInStateListB rejects.
		if (!RundayUtil.isInStateListB(courseType)) {
			settingList.saveSettings();
		}

	}

	@Override
	protected void addContentView(View root) {
		recentRecordView = root.findViewById(R.id.vgResentRecord);
		bestRecordView = root.findViewById(R.id.vgBestRecord);
		rankContainer = root.findViewById(R.id.vgRank);
		rankList = root.findViewById(R.id.rvRank);

		TextView rankPeopleText = root.findViewById(R.id.tvRankPeople);
		rankPeopleText.setText(AppUtilKt.getLocalizedText(this, 723));

		TextView tipText = root.findViewById(R.id.tvTip);
		tipText.setText(AppUtilKt.getLocalizedText(this, 100059));

		// This branch switches on the normalized plan id, while setData switches on the raw
		// courseType.
		int planId = AppUtilKt.normalizePlanId(courseType);
		switch (planId) {
			case 4:
				setupDistanceTitles();
				showExerciseDates();
				showStepInfo();
				break;
			case 5:
				// Sets the exercise mode and refreshes the list before the panels are filled.
				settingList.setExerciseMode(false, true);
				settingList.refresh();

				setupTimeTitles();
				showExerciseDates();
				showStepInfo();
				break;
			case 18:
				settingList.setMode(ReadySettingItemType.STEP_UP);
				// The history request starts here, before setupRankView creates the adapter and
				// rank views. Its result is observed on the main thread, so it is handled after
				// this method has finished and those views exist.
				setupStepUpTitles();
				setupRankView();
				// Replaces the localized tip set above with a fixed string resource.
				tipText.setText(R.string.text_100338);
				break;
			default:
				break;
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.view_running_ready_challenge;
	}

	@Override
	protected void setData() {
		super.setData();
		Intent intent = getIntent();
		if (intent != null) {
			// If the intent is null, completed keeps its earlier value, which is false on a fresh
			// instance.
			completed = intent.getBooleanExtra("extra_is_complete", false);
		}
		long time = courseData.getChallengeTime();
		float distance = courseData.getChallengeDistance();
		// Can be null; the local-data helpers then return early and leave their values unset.
		challengeExercise = dbManager.getCourseTable(new ChallengeExercise(), courseType, courseLevel);

		// Course type 4 shows the time target, 5 the distance target and 18 the step target. In
		// the default branch, only course types above 1000 set anything: time for plan id 4,
		// otherwise distance.
		switch (courseType) {
			case 4:
				setTitle(AppUtilKt.getLocalizedText(this, 220000));
				showTimeValues(time);
				break;
			case 5:
				setTitle(AppUtilKt.getLocalizedText(this, 220001));
				showDistanceValues(distance);
				break;
			case 18:
				setTitle(AppUtilKt.getLocalizedText(this, 700));
				// The challenge distance field is passed on as the step count.
				showStepValues(distance);
				break;
			default:
				if (courseType > 1000) {
					setTitle(RundayUtil.getCourseName(this, courseType, courseLevel, false));
					int planId = AppUtilKt.normalizePlanId(courseType);
					if (planId == 4) {
						showTimeValues(time);
					} else {
						showDistanceValues(distance);
					}
				}
				break;
		}

	}

	private void setupDistanceTitles() {
		recentRecordView.setInfo2Title(AppUtilKt.getLocalizedText(this, 32));
		bestRecordView.setInfo2Title(AppUtilKt.getLocalizedText(this, 32));

		showDistances();
	}

	private void setupTimeTitles() {
		recentRecordView.setInfo2Title(AppUtilKt.getLocalizedText(this, 33));
		bestRecordView.setInfo2Title(AppUtilKt.getLocalizedText(this, 33));

		showExerciseTimes();
	}

	private void setupStepUpTitles() {
		recentRecordView.setInfo2Title(AppUtilKt.getLocalizedText(this, 33));
		bestRecordView.setInfo2Title(AppUtilKt.getLocalizedText(this, 33));

		recentRecordView.setInfo3Title(AppUtilKt.getLocalizedText(this, 5095));
		bestRecordView.setInfo3Title(AppUtilKt.getLocalizedText(this, 5095));

		fetchChallengeHistory();
	}

	private void setupRankView() {
		rankContainer.setVisibility(View.VISIBLE);
		// Looked up on the activity rather than on root.
		rankNumText = findViewById(R.id.tvRankNum);
		emptyRankText = findViewById(R.id.tvEmptyRank);
		emptyRankText.setText(AppUtilKt.getLocalizedText(this, 724));

		int rank = 0;
		// Shows the placeholder {202} replaced by 0 until the history response supplies the real
		// challenger count.
		String rankFormat = AppUtilKt.getLocalizedText(this, 725).replace("{202}", String.valueOf(rank));
		rankNumText.setText(rankFormat);

		// The adapter is built on the rankers list, and later additions are shown through
		// notifyDataSetChanged.
		rankAdapter = new ViewBindingAdapter(rankers);
		rankList.setAdapter(rankAdapter);
	}

	private void showExerciseDates() {
		if (challengeExercise == null) {
			return;
		}
		// The recent date is shown whenever the row exists; the best date needs completed.
		recentRecordView.setInfo1Value(dateFormat.format(challengeExercise.getRecentExDate()));
		if (completed) {
			bestRecordView.setInfo1Value(dateFormat.format(challengeExercise.getBestExDate()));
		}
	}

	private void showStepInfo() {
		if (challengeExercise == null) {
			return;
		}
		double recentDistance = challengeExercise.getRecentExDistance();
		// Integer division truncates, so 125500 becomes 125 before the pace is formatted.
		long recentDuration = challengeExercise.getRecentExTime() / 1000L;
		String recentPace = LocationUtil.formatPaceFromDuration(distanceUnitMile, paceUnitMile, recentDistance, recentDuration);
		recentRecordView.setInfo3Value(recentPace);

		if (completed) {
			double bestDistance = challengeExercise.getBestExDistance();
			long bestDuration = challengeExercise.getBestExTime() / 1000L;
			String bestPace = LocationUtil.formatPaceFromDuration(distanceUnitMile, paceUnitMile, bestDistance, bestDuration);
			bestRecordView.setInfo3Value(bestPace);
		}

		// Mile distance with mile pace uses text 182, and mile pace alone uses 181. Otherwise the
		// unit keeps whatever the layout holds.
		if (distanceUnitMile && paceUnitMile) {
			recentRecordView.setInfo3Unit(AppUtilKt.getLocalizedText(this, 182));
			bestRecordView.setInfo3Unit(AppUtilKt.getLocalizedText(this, 182));
		} else if (paceUnitMile) {
			recentRecordView.setInfo3Unit(AppUtilKt.getLocalizedText(this, 181));
			bestRecordView.setInfo3Unit(AppUtilKt.getLocalizedText(this, 181));
		}
	}

	private void showDistances() {
		LocationUtil.UNIT unit;
		if (distanceUnitMile) {
			unit = LocationUtil.UNIT.DISTANCE_MILE;
		} else {
			unit = LocationUtil.UNIT.DISTANCE_KM;
		}

		// Values need the local row, but the unit labels below are set even when it is null.
		if (challengeExercise != null) {
			String recentDistanceStr = LocationUtil.formatValue(unit, challengeExercise.getRecentExDistance());
			recentRecordView.setInfo2Value(recentDistanceStr);
			if (completed) {
				String bestDistanceStr = LocationUtil.formatValue(unit, challengeExercise.getBestExDistance());
				bestRecordView.setInfo2Value(bestDistanceStr);
			}
		}

		String recentUnit, bestUnit;
		if (distanceUnitMile) {
			recentUnit = getString(R.string.text_42);
			bestUnit = getString(R.string.text_42);
		} else {
			recentUnit = getString(R.string.text_41);
			bestUnit = getString(R.string.text_41);
		}
		recentRecordView.setInfo2Unit(recentUnit);
		bestRecordView.setInfo2Unit(bestUnit);
	}

	private void showExerciseTimes() {
		if (challengeExercise == null) {
			return;
		}

		String recentTimeStr = AppUtil.formatDuration(challengeExercise.getRecentExTime());
		recentRecordView.setInfo2Value(recentTimeStr);
		if (completed) {
			String bestTimeStr = AppUtil.formatDuration(challengeExercise.getBestExTime());
			bestRecordView.setInfo2Value(bestTimeStr);
		}
	}

	private void showTimeValues(long time) {
		String timeStr = AppUtil.formatDuration(time);
		setMainValue(timeStr);
		// Clears the sub value so the target shows only the formatted duration.
		setSubValue("");
		setValueTitle(AppUtilKt.getLocalizedText(this, 301));
	}

	private void showDistanceValues(double distance) {
		String distanceStr;
		// Whole finite values print without decimals (10.0 gives "10"), and others keep one
		// decimal (2.5 gives "2.5"). Infinity fails the check because floor(Infinity) equals
		// Infinity, so it takes the %.1f branch.
		if (distance == Math.floor(distance) && !Double.isInfinite(distance)) {
			distanceStr = String.format("%d", (int) distance);
		} else {
			distanceStr = String.format("%.1f", distance);
		}
		setMainValue(distanceStr);
		setSubValue("");
		int textId;
		if (distanceUnitMile) {
			textId = 42;
		} else {
			textId = 41;
		}
		setValueUnit(AppUtilKt.getLocalizedText(this, textId));
		setValueTitle(AppUtilKt.getLocalizedText(this, 302));
	}

	private void showStepValues(double steps) {
		// The cast truncates, so 12.9 shows as 12.
		int stepCount = (int) steps;
		setMainValue(String.valueOf(stepCount));
		setSubValue("");
		setValueUnit(AppUtilKt.getLocalizedText(this, 5096));
		setValueTitle(AppUtilKt.getLocalizedText(this, 920));
	}

	private void showStepCounts(ChallengeStepupHistoryResponse historyResponse) {
		if (historyResponse == null) {
			return;
		}
		int recentCount = historyResponse.getRecentStepCount();
		int bestCount = historyResponse.getBestStepCount();
		// A count is shown only when it is positive and its record UID is non-empty; otherwise the
		// panel keeps its earlier value.
		if (recentCount > 0 && !TextUtil.isNullOrEmpty(historyResponse.getRecentUID())) {
			String recentCountStr = AppUtilKt.formatCountOrDash(recentCount, false);
			recentRecordView.setInfo3Value(recentCountStr);
		}
		if (bestCount > 0 && !TextUtil.isNullOrEmpty(historyResponse.getBestUID())) {
			String bestCountStr = AppUtilKt.formatCountOrDash(bestCount, false);
			bestRecordView.setInfo3Value(bestCountStr);
		}
	}

	private void showRecentAndBestTimes(ChallengeStepupHistoryResponse historyResponse) {
		if (historyResponse == null) {
			return;
		}
		// The same positive-value and non-empty-UID rule as the step counts applies to each time.
		if (historyResponse.getRecentTime() > 0 && !TextUtil.isNullOrEmpty(historyResponse.getRecentUID())) {
			String recentTimeStr = AppUtil.formatDuration(historyResponse.getRecentTime());
			recentRecordView.setInfo2Value(recentTimeStr);
		}
		if (historyResponse.getBestTime() > 0 && !TextUtil.isNullOrEmpty(historyResponse.getBestUID())) {
			String bestTimeStr = AppUtil.formatDuration(historyResponse.getBestTime());
			bestRecordView.setInfo2Value(bestTimeStr);
		}
	}

	private void showRecentAndBestDates(ChallengeStepupHistoryResponse historyResponse) {
		if (historyResponse == null) {
			return;
		}

		// Server dates are parsed with this pattern and then reformatted with dateFormat. A null
		// parse result leaves the date field unchanged.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
		Date recentDate = AppUtils.parseDate(historyResponse.getRecentDate(), formatter);
		Date bestDate = AppUtils.parseDate(historyResponse.getBestDate(), formatter);

		if (recentDate != null && !TextUtil.isNullOrEmpty(historyResponse.getRecentUID())) {
			String dateStr = dateFormat.format(recentDate);
			recentRecordView.setInfo1Value(dateStr);
		}

		if (bestDate != null && !TextUtil.isNullOrEmpty(historyResponse.getBestUID())) {
			String dateStr = dateFormat.format(bestDate);
			bestRecordView.setInfo1Value(dateStr);
		}
	}

	private void showRankingInfo(ChallengeStepupHistoryResponse response) {
		// fromIterable emits synchronously here, so every challenger is appended and the adapter
		// notified before the visibility checks below read rankers. Entries are appended to
		// whatever rankers already holds.
		Observable.fromIterable(response.getTodayChallengerList())
			.subscribe(this::addChallenger, Throwable::printStackTrace, this::notifyRankChanged);

		// The displayed number is the response's challenger count, not the size of rankers, so the
		// two can differ.
		String rankFormat = AppUtilKt.getLocalizedText(this, 725).replace("{202}", String.valueOf(response.getTodayChallengerCount()));
		rankNumText.setText(rankFormat);
		rankList.setVisibility(rankers.isEmpty() ? View.GONE : View.VISIBLE);
		emptyRankText.setVisibility(rankers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void addChallenger(ChallengeStepupHistoryResponse.TodayChallenger challenger) throws Exception {
		ChallengerItem challengerItem = new ChallengerItem(challenger.getIdx(), challenger.getNickname(), challenger.getRunningTime());
		rankers.add(challengerItem);
	}

	private void notifyRankChanged() throws Exception {
		rankAdapter.notifyDataSetChanged();
	}

	private void fetchChallengeHistory() {
		ChallengeStepupHistoryRequest historyRequest = new ChallengeStepupHistoryRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(),
			courseType, courseLevel);

		// The request runs on the io scheduler and results arrive on the main thread. Errors are
		// only printed, so the panels keep their local or layout values.
		Disposable disposable = ApiClient.obtain(this)
			.getChallengeStepupHistory(historyRequest)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::onHistoryLoaded, Throwable::printStackTrace);

		// Tracked in the compositeDisposable shared with the base class.
		compositeDisposable.add(disposable);
	}

	/**
	 * Fills times, then dates, then step counts, then the ranking list from the same response.
	 */
	private void onHistoryLoaded(ChallengeStepupHistoryResponse response) throws Exception {
		showRecentAndBestTimes(response);
		showRecentAndBestDates(response);
		showStepCounts(response);
		showRankingInfo(response);
	}
}
