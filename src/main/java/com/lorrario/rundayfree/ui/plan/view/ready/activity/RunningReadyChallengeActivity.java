/*
 * Sets up the ready screen for challenge exercises, with the layout and values chosen by exercise
 * type. Types 4 and 5 fill the recent and best record views from a locally stored
 * ChallengeExercise row. Type 18 requests a history from the server, which fills both record views
 * and a list of today's challengers. bindViews picks the layout from the base type, setData picks
 * the title and main value from the exact type, and both paths write into the same shared record
 * views. Starting type 18 runs beacon and sensor checks before opening the running screen, while
 * other types prepare the running manager and open it directly.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ChallengeStepupHistoryRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.ChallengeStepupHistoryResponse;
import com.lorrario.rundayfree.ui.common.manager.BeaconSensorManager;
import com.lorrario.rundayfree.ui.main.record.component.RecordInfoView;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum$ReadySettingItemType;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import exception.BluetoothNotSupportedException;
import exception.BluetoothTurnOffException;

import fd.b_2;

import gd.h_2;

import hd.c_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ApiClient;

import org.altbeacon.beacon.BleNotAvailableException;

import challenger.ChallengerItem;

import ranking.RankAdapter;

/**
 * 도전 미션 준비 화면
 */
public class RunningReadyChallengeActivity extends BaseExerciseActivity {
	/**
	 * Short year/month/day pattern used for every record date shown in the recent and best record
	 * views, both from the local row and from the server history.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yy/MM/dd");
	/**
	 * Handed to RankAdapter in initRankViews and appended to in addChallenger as server history
	 * entries arrive.
	 */
	private final List<ChallengerItem> mTodayChallengerList = new ArrayList<>();
	/**
	 * Local row for this exercise type and course, loaded in setData; the show methods check it
	 * for null before reading it.
	 */
	private ChallengeExercise mChallengeEx;
	/**
	 * Read from the launching intent. When false, only the recent record is filled from the local
	 * row and the best record view is left untouched.
	 */
	private boolean isCompleted;

	// 최근 기록 정보 뷰
	private RecordInfoView mRecentRecordView;

	// 최고 기록 정보 뷰
	private RecordInfoView mBestRecordView;

	// 오늘의 도전 컨테이너 뷰
	private ViewGroup mVgRank;
	// 오늘의 도전 랭킹 제목
	private TextView mRankNumView;
	// 랭킹 정보가 없을 때 표시
	private TextView mEmptyRankView;
	// 오늘의 도전 리사이클러뷰
	private RecyclerView mRankView;
	private RankAdapter mAdapter;

	// 비콘 매니저
	@Nullable
	private BeaconSensorManager mBeaconManager;

	@Override
	protected int getLayoutId() {
		return R.layout.view_running_ready_challenge;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// Only the step-up type (18) gets a beacon manager, so this field stays null for every
		// other type.
		if(mExerciseType == 18) {
			mBeaconManager = new BeaconSensorManager(this);
		}
	}

	@Override
	protected void bindViews(View v) {
		mRecentRecordView = (RecordInfoView)v.findViewById(R.id.vgResentRecord);
		mBestRecordView = (RecordInfoView)v.findViewById(R.id.vgBestRecord);
		mVgRank = (ViewGroup)v.findViewById(R.id.vgRank);
		mRankView = (RecyclerView)v.findViewById(R.id.rvRank);
		TextView tvTip = (TextView) v.findViewById(R.id.tvTip);

		// The layout is chosen from JsonUtil.getBaseType, whereas setData switches on
		// mExerciseType itself, so the two switches can take different cases for the same type.
		switch(JsonUtil.getBaseType(mExerciseType)) {
			case 4 :
				applyPaceLayout();
				showExerciseDates();
				showExercisePaces();
				break;
			case 5 :
				mRunningManager.setDisplayOptions(false, true);
				mRunningManager.applyTimeChallenge();
				applyTimeLayout();
				showExerciseDates();
				showExercisePaces();
				break;
			case 18 : // stepup
				mRunningManager.setMode(RaceEnum$ReadySettingItemType.STEP_UP);
				applyStepUpLayout();
				// applyStepUpLayout above has already started the history request, and its
				// response handler writes to the rank views and adapter that initRankViews sets
				// here.
				initRankViews();
				tvTip.setText(R.string.text_100338);
				break;
		}
	}

	@Override
	protected void setData() {
		super.setData();

		Intent intent = getIntent();
		// A missing intent or extra leaves isCompleted false, so best-record values from the local
		// row are not shown.
		if(intent != null) isCompleted = intent.getBooleanExtra("extra_is_complete", false);

		long time = courseData.getTime();
		float distance = courseData.getDistance();

		// This may yield null when no row is stored, and the later show methods then return early.
		mChallengeEx = dbManager.getCourseTable(new ChallengeExercise(), mExerciseType, mCourseId);

		switch(mExerciseType) {
			case 4 :
				setTitle(getString(R.string.text_220000));
				showDurationValues(time);
				break;
			case 5 :
				setTitle(getString(R.string.text_220001));
				showDistanceValues(distance);
				break;
			case 18 : // StepUp
				setTitle(getString(R.string.text_700));
				showStepCountValues(distance);
				break;
			// Types above 1000 get a course-specific title, and of these only 1204 also shows a
			// duration. Any other unlisted type sets neither a title nor a value here.
			default : {
				if (mExerciseType > 1000)
				{
					setTitle(RundayUtil.getCourseTitle(this, mExerciseType, mCourseId, false));

					if (mExerciseType == 1204)
					{
						showDurationValues(time);
					}
				}
			}
		}
	}

	@Override
	protected void handleStart() {
		// Step-up skips the base start handling and goes straight to the beacon and sensor checks.
		if(mExerciseType == 18){
			startExercise();
		} else super.handleStart();
	}

	@Override
	protected void startExercise() {
		if(mExerciseType == 18) {
			// 운동 시작
			startBeaconExercise();
		} else {
			// The manager is prepared before the running screen opens. This path passes true,
			// while the long-distance screen passes false.
			mRunningManager.prepareExercise();
			callRunningActivity(true);
		}
	}

	/**
	 * 거리 관련 정보 표시
	 *
	 * @param value	값
	 */
	private void showDistanceValues(double value) {
		// 정수면 소수점 없이, 아니면 소수점 한 자리까지 표시
		if (value == Math.floor(value) && !Double.isInfinite(value)) {
			// Whole values print without decimals: for example 5.0 gives "5" and 5.26 gives "5.3".
			// The infinity check keeps an infinite value out of the integer cast.
			setValueText(String.format("%d", (int)value));
		} else {
			setValueText(String.format("%.1f", value));
		}
		setSubValueText("");  // 준비 화면엔 초기화된 값이므로 없음
		setValueUnit(getString(isMile ? R.string.text_42 : R.string.text_41));
		setValueTitle(getString(R.string.text_302));
	}

	/**
	 * 페이스 관련 정보 표시
	 *
	 * @param value	값
	 */
	private void showDurationValues(long value) {
		setValueText(TimeUtil.formatTime(value));
		setSubValueText("");  // 준비 화면엔 0으로 초기화된 값이므로 없음
		setValueTitle(getString(R.string.text_301));
	}

	/**
	 * 스탭왕 관련 정보 표시
	 *
	 * @param value	값
	 */
	private void showStepCountValues(double value) {
		// The cast truncates, so a value of 1234.9 shows as 1234.
		setValueText(String.valueOf((int)value));
		setSubValueText("");  // 준비 화면엔 초기화된 값이므로 없음
		setValueUnit(getString(R.string.text_5096));
		setValueTitle(getString(R.string.text_920));
	}

	private void requestHistory(){
		// The request carries the user's email, sequence and access token, plus the exercise type
		// and course id for this course's step-up history.
		ChallengeStepupHistoryRequest request = new ChallengeStepupHistoryRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), mExerciseType, mCourseId);
		// A successful response goes to applyHistory, and errors are only printed, leaving the
		// record and rank views as initialized. The subscription is kept in compositeDisposable.
		c_2 dispose = ApiClient.getInstance(this)
				.requestChallengeStepupHistory(request)
				.e(b_2.c())
				.l(ud.a_2.a())
				.i(response -> applyHistory(response), Throwable::printStackTrace);
		compositeDisposable.b(dispose);
	}

	/**
	 * Fills the times, dates and step counts, then the challenger list. The first three methods
	 * return early on a null response.
	 */
	private void applyHistory(ChallengeStepupHistoryResponse response) throws Throwable {
		showRecordTimes(response);
		showRecentDates(response);
		showStepCounts(response);
		showTodayChallengers(response);
	}

	/**
	 * Converts one server entry into a list row. Because it runs once per entry, it does not
	 * notify the adapter.
	 */
	private void addChallenger(ChallengeStepupHistoryResponse.TodayChallenger challenger) throws Throwable {
		mTodayChallengerList.add(new ChallengerItem(challenger.getIdx(), challenger.getNickname(), challenger.getRunningTime()));
	}

	/**
	 * A single full adapter refresh, issued after the entries have been added.
	 */
	private void notifyChallengersChanged() throws Throwable {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 기록시간 표시
	 *
	 * @param response response
	 */
	private void showRecordTimes(ChallengeStepupHistoryResponse response) {
		// Each value is written only when the time is positive and the matching record UID is
		// non-empty. A zero time or a missing record leaves the view's existing text.
		if(response == null) return;
		if(response.getRecentTime() > 0 && !StringUtil.isEmpty(response.getRecentUID()))
			mRecentRecordView.setInfo2Value(TimeUtil.formatTime(response.getRecentTime()));
		if(response.getBestTime() > 0 && !StringUtil.isEmpty(response.getBestUID()))
			mBestRecordView.setInfo2Value(TimeUtil.formatTime(response.getBestTime()));
	}

	/**
	 * 기록일 표시
	 *
	 * @param response response
	 */
	private void showRecentDates(ChallengeStepupHistoryResponse response) {
		if(response == null) return;

		// Server dates are parsed with this pattern and the device locale, then shown in the short
		// format. A date that parseDate returns as null is skipped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
		Date rDate = CommonUtil.parseDate(response.getRecentDate(), sdf);
		Date bDate = CommonUtil.parseDate(response.getBestDate(), sdf);

		if(rDate != null && !StringUtil.isEmpty(response.getRecentUID()))
			mRecentRecordView.setInfo1Value(mDateFormat.format(rDate));
		if(bDate != null && !StringUtil.isEmpty(response.getBestUID()))
			mBestRecordView.setInfo1Value(mDateFormat.format(bDate));
	}

	private void showStepCounts(ChallengeStepupHistoryResponse response) {
		if(response == null) return;

		int recentStepCount = response.getRecentStepCount();
		int bestStepCount = response.getBestStepCount();

		// Uses the same positive-value and non-empty-UID rule as showRecordTimes, here applied to
		// step counts.
		if(recentStepCount > 0 && !StringUtil.isEmpty(response.getRecentUID()))
			mRecentRecordView.setInfo3Value(JsonUtil.formatNumber(recentStepCount, false));
		if(bestStepCount > 0 && !StringUtil.isEmpty(response.getBestUID()))
			mBestRecordView.setInfo3Value(JsonUtil.formatNumber(bestStepCount, false));
	}

	private void showTodayChallengers(ChallengeStepupHistoryResponse response) {

		h_2
				.c(response.getTodayChallengerList())
				.j(this::addChallenger, Throwable::printStackTrace, this::notifyChallengersChanged);
		// The {202} placeholder is replaced by getTodayChallengerCount from the server, not by the
		// size of the local list.
		mRankNumView.setText(getString(R.string.text_725).replace("{202}", String.valueOf(response.getTodayChallengerCount())));
		// The list and the empty message are mutually exclusive: an empty list hides the recycler
		// and shows the empty text.
		mRankView.setVisibility(mTodayChallengerList.isEmpty() ? View.GONE : View.VISIBLE);
		mEmptyRankView.setVisibility(mTodayChallengerList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 최근/최고 기록일 표시
	 */
	private void showExerciseDates() {
		// Without a stored row nothing is written here.
		if(mChallengeEx == null) {
			return;
		}
		// 최근 기록일 표시
		mRecentRecordView.setInfo1Value(mDateFormat.format(mChallengeEx.getRecentExDate()));

		// 기록에 성공한 경우엔 최고 기록일도 표시
		if (isCompleted)
			mBestRecordView.setInfo1Value(mDateFormat.format(mChallengeEx.getBestExDate()));
	}

	/**
	 * 최근/최고 기록 거리 표시
	 *
	 */
	private void showExerciseDistances() {
		// The mile setting picks both the formatting unit and the labels. The unit labels are set
		// even when no row exists.
		LocationUtil.UNIT unit = isMile ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM;

		if (mChallengeEx != null) {
			// 최근 기록 표시
			mRecentRecordView.setInfo2Value(LocationUtil.formatDistance(unit,
					mChallengeEx.getRecentExDistance()));

			// 기록에 성공한 경우엔 최고 기록일도 표시
			if (isCompleted)
				mBestRecordView.setInfo2Value(LocationUtil.formatDistance(unit,
						mChallengeEx.getBestExDistance()));
		}

		// mile or km
		mRecentRecordView.setInfo2Unit(getString(isMile ? R.string.text_42 : R.string.text_41));
		// 최고 기록도 표시 (km or mile)
		mBestRecordView.setInfo2Unit(getString(isMile ? R.string.text_42 : R.string.text_41));
	}

	/**
	 * 최근/최고 기록 페이스 표시
	 */
	private void showExercisePaces() {

		// Returns early without a stored row, so no pace units are set either. Stored times are in
		// milliseconds and are divided by 1000 before formatPace; for example, 1,800,000 becomes
		// 1800.
		if(mChallengeEx == null) {
			return;
		}

		// 최근 기록 표시
		mRecentRecordView.setInfo3Value(LocationUtil.formatPace(isMile, isPace, mChallengeEx
						.getRecentExDistance(),
				mChallengeEx.getRecentExTime() / 1000));

		// 기록에 성공한 경우엔 최고 기록일도 표시
		if (isCompleted)
			mBestRecordView.setInfo3Value(LocationUtil.formatPace(isMile, isPace, mChallengeEx
							.getBestExDistance(),
					mChallengeEx.getBestExTime() / 1000));

		// mile or km
		if (isMile && isPace) {
			// Units are set only when isPace is true. Otherwise the info3 unit labels are left as
			// they were.
			mRecentRecordView.setInfo3Unit(getString(R.string.text_182));
			mBestRecordView.setInfo3Unit(getString(R.string.text_182));
		}
		else if (isPace) {
			mRecentRecordView.setInfo3Unit(getString(R.string.text_181));
			mBestRecordView.setInfo3Unit(getString(R.string.text_181));
		}
	}

	/**
	 * 최근/최고 기록 소모시간 표시
	 */
	private void showExerciseTimes() {

		if (mChallengeEx == null) {
			return;
		}

		// Here formatTime receives the stored milliseconds directly, unlike the pace path, which
		// divides by 1000 first.
		mRecentRecordView.setInfo2Value(TimeUtil.formatTime(mChallengeEx.getRecentExTime()));

		// 기록에 성공한 경우엔 최고 기록일도 표시
		if (isCompleted)
			mBestRecordView.setInfo2Value(TimeUtil.formatTime(mChallengeEx.getBestExTime()));
	}

	/**
	 * 소모시간 정보 초기화
	 */
	private void applyTimeLayout() {
		mRecentRecordView.setInfo2Title(getString(R.string.text_33));
		mBestRecordView.setInfo2Title(getString(R.string.text_33));
		showExerciseTimes();
	}

	/**
	 * 페이스 정보 초기화
	 */
	private void applyPaceLayout() {
		// In this layout info2 holds distance, filled by showExerciseDistances, and pace goes into
		// info3 from showExercisePaces.
		mRecentRecordView.setInfo2Title(getString(R.string.text_32));
		mBestRecordView.setInfo2Title(getString(R.string.text_32));

		showExerciseDistances();
	}

	/**
	 * 스탭왕 정보 초기화
	 */
	private void applyStepUpLayout() {
		// Step-up uses info2 for time and info3 for step count, which are the slots that
		// showRecordTimes and showStepCounts fill.
		mRecentRecordView.setInfo2Title(getString(R.string.text_33));
		mBestRecordView.setInfo2Title(getString(R.string.text_33));
		mRecentRecordView.setInfo3Title(getString(R.string.text_5095));
		mBestRecordView.setInfo3Title(getString(R.string.text_5095));

		// Starts the network request, whose results land in the info slots titled above.
		requestHistory();
	}

	/**
	 * 랭킹 정보 초기화
	 */
	private void initRankViews() {
		// The rank section is made visible only here, and only the step-up case calls this method.
		mVgRank.setVisibility(View.VISIBLE);

		// These two views are looked up from the activity rather than from the view passed to
		// bindViews.
		mRankNumView = (TextView)findViewById(R.id.tvRankNum);
		mEmptyRankView = (TextView)findViewById(R.id.tvEmptyRank);
		// The count shows 0 until the history response replaces it.
		mRankNumView.setText(getString(R.string.text_725).replace("{202}", String.valueOf(0)));

		mAdapter = new RankAdapter(mTodayChallengerList);
		mRankView.setAdapter(mAdapter);
	}

	/**
	 * start beacon
	 */
	private void startBeaconExercise() {
		// Beacon availability is checked only when this setting is on, but the pressure sensor
		// check always runs.
		boolean isBeaconOn = pm.getBoolean("setting_pref", getString(R.string.setting_beacon_use), false);
		try {
			// check use beacon
			if(isBeaconOn) {
				if(!isBeaconAvailable()) {
					throw new BluetoothTurnOffException();
				}
			}

			// check pressure sensor
			if (!hasStepSensor()) {
				// no pressure sensor
				throw new BluetoothNotSupportedException();
			}

			// start exercise
			callRunningActivity2(true);
		} catch(BluetoothTurnOffException e) {
			// Both Bluetooth dialogs go through the beacon manager, which this activity creates
			// only for type 18.
			if(mBeaconManager != null) mBeaconManager.showBluetoothTurnOffDialog();
		} catch(BleNotAvailableException e) {
			if(mBeaconManager != null) mBeaconManager.showBluetoothNotAvailableDialog();
		} catch(BluetoothNotSupportedException e) {
			// A missing pressure sensor shows popup dialog 1205, and the running screen is not
			// opened.
			popupManager.createDialog(1205).show();
		}
	}

	private boolean isBeaconAvailable() throws BleNotAvailableException {
		// Returns false when there is no beacon manager. checkAvailability may throw
		// BleNotAvailableException, which startBeaconExercise catches.
		return mBeaconManager != null && mBeaconManager.checkAvailability();
	}

	private boolean hasStepSensor() {
		SensorManager sManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// A null result from getDefaultSensor means the device has no pressure sensor.
		return sManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
	}

}
