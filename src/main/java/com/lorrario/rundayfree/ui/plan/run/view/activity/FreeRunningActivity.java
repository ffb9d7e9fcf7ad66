/*
 * Runs a running session screen for several plans. planId and courseId map to a run type
 * (1001–1004), and that type decides three things: what the two info panels (normal and lock
 * screen) show, which goal ends the run, and which voice feedback is spoken. Location events
 * update distance, calories and paces, save them to the exercise row and a new location row, and
 * then run the distance checks. Timer ticks save the elapsed time, refresh the clocks and run the
 * time check. Run type 1002 ends at the goal time and outdoor 1003 ends at the goal distance, each
 * announcing the half-way point once, while 1001 and 1004 only give distance feedback. Handler-set
 * fields such as runningTime, totalDistance and the section values are read by the feedback
 * methods.
 */
package com.lorrario.rundayfree.ui.plan.run.view.activity;

import android.view.View;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.ExerciseDialy;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.presentation.plan.run.view.fragment.RunSectionFragment;
import com.lorrario.rundayfree.presentation.plan.run.view.fragment.MapFragment;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.EventTitleUtil;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.ArrayList;

public class FreeRunningActivity extends BaseRunningActivity {

	/**
	 * Set once the half-way message has played, so it is spoken only once per session; the
	 * distance check (1003) and the time check (1002) both use it.
	 */
	private boolean isSoundFeedBack = false;

	/**
	 * Progress counter for distance feedback. For plan 7 it is in metres and steps by 100;
	 * otherwise it is in whole km or miles and steps by 1. It moves one step per check, so a jump
	 * of several steps is caught up over later events.
	 */
	private int define = 0;//거리 피드백 진행 값
	/**
	 * Next elapsed-time threshold in milliseconds for time feedback; it starts at 5 minutes and
	 * grows by timeGap each time it is passed.
	 */
	private long definel = 5 * 60 * 1000;// 최초 음성 정보 전달
	private long timeGap = definel;			//음성 정보 전달 텀

	/**
	 * Wall-clock millis when the half-way message started, 0 when none; checkHalfFeedPlaying uses
	 * it to hold other announcements for 20 seconds.
	 */
	private long startHalfFeedTime = 0;

	/**
	 * Interval in metres for plan 7; distance feedback plays whenever the metre counter define
	 * reaches a multiple of it.
	 */
	private int testPlanInterval;

	@Override
	protected int getRunType() {
		// 1002 is the time-goal type (checkTime) and 1003 the distance-goal type (checkDistance);
		// 1001 and 1004 get distance feedback only. Plan 99 picks the type by courseId, falling
		// back to 1002, and unknown plans give 0, for which neither goal check does anything.
		switch (planId) {
			case 4:
				return 1002;
			case 5:
			case 7:
				return 1003;
			case 99:
				switch (courseId) {
					case 1001:
						return 1001;
					case 1002:
						return 1002;
					case 1003:
						return 1003;
					default:
						return 1002;
				}

			case 101:
				return 1004;
			default:
				return 0;
		}
	}

	@Override
	protected void setData() {
		super.setData();
		// Only plan 7 reads the interval, and only the plan-7 branch of checkDistanceFeedBack uses
		// it.
		if (planId == 7) {
			testPlanInterval = mAppData.getFeedbackSetting().getFeedbackTimeInterval();
		}
	}

	@Override
	protected void setGoalValue() {

		// Plan 99 courses carry their own goal fields; other plans use the plan's goal time and
		// distance.
		if (planId == 99) {
			goalTime = courseData.getCourseGoalTime();
			goalDistance = courseData.getCourseGoalDistance();
		} else {
			goalTime = courseData.getGoalTime();
			goalDistance = courseData.getGoalDistance();
		}
	}

	@Override
	protected String getStartDialogTitle() {

		String[] arrStartDialogTitle = getResources().getStringArray(R.array.free_run_start_dialog_title);
		int maxIndex = arrStartDialogTitle.length - 1;
		int randomIndex = DistanceFormatter.random(0, maxIndex);
		return arrStartDialogTitle[randomIndex];
	}

	@Override
	protected String getStartDialogSound() {
		return "_1263.m4a";
	}


	@Override
	protected void setRunInfo() {

		// Sets panel titles and unit labels to match what updateExerciseActivity and updateTime
		// later write. For 1001/1004 the panels show distance then time, for 1002 distance then
		// calories, and for 1003 calories then time, with the second unit label hidden.
		switch (runType) {
			case 1001:
			case 1004:
				tvRunFree_Info1_Title.setText(R.string.text_125);
				tvRunFreeLock_Info1_Title.setText(R.string.text_125);

				if (mileUse) {
					tvRunFree_Info1_Content02.setText(R.string.text_42);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_42);
				} else {
					tvRunFree_Info1_Content02.setText(R.string.text_41);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_41);
				}

				tvRunFree_Info2_Title.setText(R.string.text_128);
				tvRunFreeLock_Info2_Title.setText(R.string.text_128);
				break;
			case 1002:

				tvRunFree_Info1_Title.setText(R.string.text_125);
				tvRunFreeLock_Info1_Title.setText(R.string.text_125);

				if (mileUse) {
					tvRunFree_Info1_Content02.setText(R.string.text_42);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_42);
				} else {
					tvRunFree_Info1_Content02.setText(R.string.text_41);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_41);
				}

				tvRunFree_Info2_Title.setText(R.string.text_127);
				tvRunFreeLock_Info2_Title.setText(R.string.text_127);
				tvRunFree_Info2_Content02.setText(R.string.text_168);
				tvRunFreeLock_Info2_Content02.setText(R.string.text_168);
				break;
			case 1003:
				tvRunFree_Info1_Title.setText(R.string.text_127);
				tvRunFreeLock_Info1_Title.setText(R.string.text_127);
				tvRunFree_Info1_Content02.setText(R.string.text_168);
				tvRunFreeLock_Info1_Content02.setText(R.string.text_168);
				tvRunFree_Info2_Content02.setVisibility(View.GONE);
				tvRunFreeLock_Info2_Content02.setVisibility(View.GONE);
				tvRunFree_Info2_Title.setText(R.string.text_128);
				tvRunFreeLock_Info2_Title.setText(R.string.text_128);
				break;
		}
	}

	@Override
	protected void setViewPagerFragment() {
		// Indoor runs get only the section page; outdoor runs add the map page after it.
		if (exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
			cFragmentPagerAdapter.addFragment(RunSectionFragment.newInstance(getRunType(), getExerciseType(), goalTime, goalDistance), getString(R.string.text_122), R.drawable.run_section);
		} else {
			cFragmentPagerAdapter.addFragment(RunSectionFragment.newInstance(getRunType(), getExerciseType(), goalTime, goalDistance), getString(R.string.text_122), R.drawable.run_section);
			cFragmentPagerAdapter.addFragment(MapFragment.newInstance(), getString(R.string.text_123), R.drawable.run_map);
		}
	}


	@Override
	protected void createDB() {
		super.createDB();
		// The diary row takes the exercise id and shoes id, so it is added only when the base
		// class created an exercise row.
		if (dbobject.exercise != null) {
			ExerciseDialy RD = new ExerciseDialy();
			RD.setExerciseId(dbobject.exercise.getId());
			RD.setShoesId(dbobject.exercise.getShoesId());
			dbManager.addObject(RD);
		}
	}

	/**
	 * Handles each location update. It copies the event's distance, calorie and pace totals,
	 * refreshes the panels, saves the exercise row, tracks the current section, saves a location
	 * row and then runs the distance checks. Without an exercise row only the GPS state changes.
	 */
	@f.d.a.h_2
	public void getEvent(LocationChangeEvent event) {

		setGpsState(event.getLocationObj());


		if(dbobject != null) {
			Exercise exercise = dbobject.exercise;

			//위치 정보 및.. exercise 정보
			ExerciseObject exerciseObject = event.getExerciseObj();
			if (exerciseObject != null) {
				// Marks when pace data last arrived; the else branch below compares against it to
				// zero a stale pace.
				lastUpdateRunningTime = runningTime;

				totalDistance = exerciseObject.getTotalDistance();
				totalCalorie = exerciseObject.getTotalCalorie();
				nowPace = exerciseObject.getNowPace();
				avgPace = exerciseObject.getAvgPace();

				updateExerciseActivity(totalDistance, nowPace, totalCalorie);
				updateExerciseFragment(totalDistance, nowPace, totalCalorie);
				setUserData(totalDistance, totalCalorie, nowPace, avgPace);

				//평균 페이스
				if (totalDistance <= 0) {
					totalAvgPace = 0;
				} else {
					//평균 페이스 계산 (초는 정수 단위)
					double second = runningTime / 1000L;
					// Gives minutes per unit, since (1000/60) / (1000·d/s) = s/(60·d). For
					// example, 3.0 in 1200 s gives 16.667 / 2.5 ≈ 6.67 minutes.
					totalAvgPace = 16.666666666667 / (1000.0 * totalDistance / second);
				}

				ContentValue values = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exerciseObject.getLocationCount());

				dbManager.updateObject(exercise,exercise.getId(),values);

				//구간 1km 정보 업데이트
				int totalDicInt = (int) totalDistance;

				// A change in the whole-unit part of the distance starts a new section: the
				// boundary time is kept and the finished section's pace is saved, and no section
				// value is recomputed on that event.
				if (totalDicInt != sectionIndex) {
					//1km 를 넘겼을 경우
					sectionIndex = totalDicInt;

					preSectionTime = runningTime;
					preSectionPace = curSectionPace;
				} else {
					double sectionDistance = totalDistance;
					if (sectionIndex != 0) {
						sectionDistance = sectionDistance - sectionIndex;
					}

					curSectionDistance = sectionDistance;

					// Example: at 2.3 with sectionIndex 2, preSectionTime 600000 and runningTime
					// 780000, the section time is 180000 ms, and the pace below becomes 3 min /
					// 0.3 = 10 minutes per unit.
					curSectionTime = sectionIndex == 0 ? runningTime : runningTime - preSectionTime;

					// Below 0.05 of a unit the pace keeps its previous value, so tiny distances
					// just after a boundary do not produce huge paces.
					if (curSectionDistance > 0.05f) {
						float second = curSectionTime / 1000F;
						double minute = second / 60F;
						curSectionPace = minute / curSectionDistance;
					}
				}
			} else {
				//페이스 리셋 시간을 지났을경우 페이스 0으로 해서 계산해야함
				double now_pace = runningTime - lastUpdateRunningTime > paceResetTime ? 0d : nowPace;
				updateExerciseFragment(totalDistance, now_pace, totalCalorie);
			}


			Location location = null;

			LocationObject locationObj = event.getLocationObj();

			if (locationObj != null && locationObj.getNowLocation() != null) {

				//이부분도 이벤트 데이터를 수신했을 경우 업데이트 된다.
				//복원된 위치 정보 전달
				if (restoreLocationList != null) {
					// Restored points ride on the first location sent to the fragment, and then
					// the list is dropped so they are sent only once.
					locationObj.setRestoreList(restoreLocationList);
				}

				updateLocationFragment(totalDistance, locationObj);

				if (restoreLocationList != null) {
					restoreLocationList = null;
				}
				location = createLocation(exercise, locationObj.getNowLocation(), runningTime, totalDistance);
				dbManager.addObject(location);
			}

			//목표 거리 도달 여부 확인
			checkDistance();
		}
	}

	@Override
	@f.d.a.h_2
	public void getMusicEvent(MusicEvent event) {
		super.getMusicEvent(event);
	}

	@Override
	@f.d.a.h_2
	public void getGpsEvent(GpsStatusObject event) {
		super.getGpsEvent(event);
	}

	/**
	 * Handles each timer tick: stores and saves the total time, refreshes the clock displays and
	 * cheer-up message, then checks the time goal.
	 */
	@f.d.a.h_2
	public void getTime(TrainingEvent.TimeModel time) {

		// A non-positive time leaves runningTime unchanged and triggers no checks.
		if (time.getTotalTime() <= 0) {
			return;
		}

		//토탈시간이다..
		runningTime = time.getTotalTime();

		if (dbobject != null) {
			//시간 업데이트
			BaseTable exercise = dbobject.exercise;
			ContentValue values = createExerciseTime(runningTime);
			dbManager.updateObject(exercise, exercise.getId(), values);
		}

		//밖/안
		if (exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()) {

			switch (runType) {
				case 1001:
				case 1003:
				case 1004:
					//러닝시간 업데이트
					updateTime(runningTime);
					break;
			}
		}

		updateTimeFragment(runningTime);

		//cheer up
		if (useCheerUp) {
			showCheerUpMsg(runningTime);
		}

		//시간 기반 프로그램
		checkTime();
	}

	private void checkDistanceFeedBack(){

		int dicInt;

		//플랜 인터벌로 0.1 단위로 피드백 확인
		if (planId == 7) {

			// Plan 7 counts in tenths. For example, 0.35 gives dicInt 3 and a target of 300 m, so
			// define moves from 0 to 100, and feedback plays when the new value is a multiple of
			// testPlanInterval (every 500 m for an interval of 500).
			dicInt = (int) (totalDistance * 10);

			if (define != (int) (dicInt / 10.0 * 1000)) {
				define = define + 100;
				if (define % testPlanInterval == 0) {
					playDistanceFeedBack();
				}
			}
		} else {
			double distance;
			if (mileUse) {
				// With miles enabled the whole units are counted in miles, so feedback comes per
				// mile.
				distance = totalDistance * 0.621371;
			} else {
				distance = totalDistance;
			}
			dicInt = (int) distance;

			//거리 기반 피드백
			if (define != dicInt) {
				define = define + 1;

				// Below 50 units every step is announced. From 50 to 100, and from 100 up, a
				// message plays only when the distance value itself is an exact multiple of 5 or
				// 10 respectively.
				if (distance > 0 && distance < 50 ) {

					//거리 조건 만족시 시작 후 일단 dicInt 가 1 이상인 경우는 1km 부터 계산 ..
					playDistanceFeedBack();
				} else if (distance >= 50 && distance < 100 ) {

					//5의 배수인 경우
					if(distance % 5 == 0)
						playDistanceFeedBack();
				} else if (distance >= 100) {
					//100 부터는 10 의 배수인 경우 음성 피드백
					if(distance % 10 == 0 )
						playDistanceFeedBack();
				}
			}
		}
	}

	/**
	 * Called after every location update; distance goals and distance feedback apply only to types
	 * 1001, 1003 and 1004.
	 */
	protected void checkDistance() {

		switch (runType) {
			case 1001:
			case 1004:
				checkDistanceFeedBack();
				break;
			case 1003:
				//특정거리를 도달하였을때 음성 정보 제공
				if (exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
					return;
				}
				if (totalDistance >= goalDistance) {
					//목표 거리에 도달함
					//마지막에 goal 거리를 전달
					totalDistance = goalDistance;
					autoEnd = true;
					endExerciseCall();
				} else if (totalDistance >= (goalDistance / 2f) && !isSoundFeedBack) {
					//반환점 달성하면
					startHalfFeedTime = System.currentTimeMillis();
					playHalfFeedBack();
					isSoundFeedBack = true;
				} else {
					checkDistanceFeedBack();
				}
				break;

		}
	}

	/**
	 * For 1002 only: reaching goalTime ends the run, passing half of it is announced once, and
	 * otherwise a status message plays each time runningTime passes the next threshold (just after
	 * 5, 10, 15 minutes with the default gap).
	 */
	protected void checkTime() {

		switch (runType) {
			case 1002:
				if (runningTime >= goalTime) {
					//목표 시간이 됨
					//마지막에 goal 시간을 전달
					runningTime = goalTime;
					autoEnd = true;
					endExerciseCall();
				} else if (runningTime >= (goalTime / 2) && !isSoundFeedBack) {
					//반환점 달성하면
					startHalfFeedTime = System.currentTimeMillis();
					playHalfFeedBack();
					isSoundFeedBack = true;
				} else if (runningTime > definel) {
					definel = definel + timeGap;
					playTimeFeedBack();
				}
				break;
		}
	}

	@Override
	protected void updateTime(long time) {

		String remainTime = NetworkUtil.formatTime(time);

		switch (runType) {
			case 1001:
			case 1003:
			case 1004:
				tvRunFree_Info2_Content01.setText(remainTime);
				tvRunFreeLock_Info2_Content01.setText(remainTime);
				break;
		}
	}

	@Override
	protected void updateExerciseActivity(double totalDistance, double nowPace, double totalCalorie) {

		// The distance is formatted in miles or km per setting; the calorie string is built for
		// every branch even if unused.
		String nowDistance = LocationUtil.format(mileUse ? LocationUtil.UNIT.DISTANCE_MILE : LocationUtil.UNIT.DISTANCE_KM, totalDistance);

		String nowCalStr = LocationUtil.format(LocationUtil.UNIT.CALORIE, totalCalorie);

		switch (runType) {
			case 1001:
			case 1004:
				if (mileUse) {
					tvRunFree_Info1_Content01.setText(nowDistance);
					tvRunFreeLock_Info1_Content01.setText(nowDistance);
					tvRunFree_Info1_Content02.setText(R.string.text_42);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_42);
				} else {
					tvRunFree_Info1_Content01.setText(nowDistance);
					tvRunFreeLock_Info1_Content01.setText(nowDistance);
					tvRunFree_Info1_Content02.setText(R.string.text_41);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_41);
				}
				break;
			case 1002:
				if (mileUse) {
					tvRunFree_Info1_Content01.setText(nowDistance);
					tvRunFreeLock_Info1_Content01.setText(nowDistance);
					tvRunFree_Info1_Content02.setText(R.string.text_42);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_42);
				} else {
					tvRunFree_Info1_Content01.setText(nowDistance);
					tvRunFreeLock_Info1_Content01.setText(nowDistance);
					tvRunFree_Info1_Content02.setText(R.string.text_41);
					tvRunFreeLock_Info1_Content02.setText(R.string.text_41);
				}

				// A weight of 0 or less means calories are not shown, so "--" is written along
				// with the unit label.
				if (userData.getWeight() > 0) {
					tvRunFree_Info2_Content01.setText(nowCalStr);
					tvRunFreeLock_Info2_Content01.setText(nowCalStr);
				} else {
					tvRunFree_Info2_Content01.setText("--");
					tvRunFree_Info2_Content02.setText(R.string.text_168);
					tvRunFreeLock_Info2_Content01.setText("--");
					tvRunFreeLock_Info2_Content02.setText(R.string.text_168);
				}
				break;
			default:
				// Run type 1003 and any unmatched type show calories in the first panel.
				if (userData.getWeight() > 0) {
					tvRunFree_Info1_Content01.setText(nowCalStr);
					tvRunFreeLock_Info1_Content01.setText(nowCalStr);
				} else {
					tvRunFree_Info1_Content01.setText("--");
					tvRunFree_Info1_Content02.setText(R.string.text_168);
					tvRunFreeLock_Info1_Content01.setText("--");
					tvRunFreeLock_Info1_Content02.setText(R.string.text_168);
				}
				break;
		}
	}

	/**
	 * Returns true during the 20 seconds after the half-way message began, which blocks other
	 * announcements. After that it resets startHalfFeedTime to 0, and since elapsed time from 0 is
	 * far above 20 s, later calls return false.
	 */
	private boolean checkHalfFeedPlaying() {
		long time = System.currentTimeMillis();
		long distance = (long) ((time - startHalfFeedTime) / 1000);
		if (distance < 20) {
			return true;
		}
		startHalfFeedTime = 0;
		return false;
	}

	private void playHalfFeedBack() {
		// Nothing is spoken until an average pace exists, which requires a distance above 0.
		if (totalAvgPace > 0) {
			StringBuilder stringBuilder = new StringBuilder();

			String feedBack = "";

			if (planId == 7) {
				// Math.random()*1 truncates to 0, so plan 7 always uses the first test intro;
				// other plans choose intro 0 or 1.
				int step = (int) (Math.random() * 1);
				stringBuilder.append(voiceFeedback.getTestHalfIntros()[step]);
				feedBack = voiceFeedback.getTestFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
			} else {
				int step = (int) (Math.random() * 2);

				stringBuilder.append(voiceFeedback.getHalfIntros()[step]);

				// Plan 4 and course 1002 report status feedback; the rest report pace feedback,
				// both based on the average pace.
				if (planId == 4 || courseId == 1002) {
					feedBack = voiceFeedback.getStatusFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
				} else {
					feedBack = voiceFeedback.getPaceFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
				}
			}

			if (!StringUtil.isEmpty(feedBack)) {
				stringBuilder.append("," + feedBack);
			}
			stepPlayer.speak(stringBuilder.toString());
		}
	}

	/**
	 * Spoken at each time threshold for 1002: one of two random intros followed by status feedback
	 * on the average pace, skipped during the half-way hold and the first second.
	 */
	private void playTimeFeedBack() {
		if (checkHalfFeedPlaying()) return;
		if (runningTime > 1000) {
			StringBuilder stringBuilder = new StringBuilder();
			int step = (int) (Math.random() * 2);
			stringBuilder.append(voiceFeedback.getFeedbackIntros()[step]);
			String _tt = voiceFeedback.getStatusFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
			if (!StringUtil.isEmpty(_tt)) {
				stringBuilder.append("," + _tt);
			}
			stepPlayer.speak(stringBuilder.toString());
		}
	}

	private void playDistanceFeedBack() {
		if (checkHalfFeedPlaying()) return;
		//1초 이상 있을경우
		if (runningTime > 1000) {

			StringBuilder stringBuilder = new StringBuilder();

			String feedback = "";

			if (planId == 7) {
				// Distance feedback reports the current section pace, not the average; plan 7
				// speaks only the test feedback, with no intro.
				feedback = voiceFeedback.getTestFeedback(mileUse, speedUse, curSectionPace, totalDistance, runningTime);
				if (!StringUtil.isEmpty(feedback)) {
					stringBuilder.append(feedback);
				}
			} else {
				int step = (int) (Math.random() * 2);
				stringBuilder.append(voiceFeedback.getFeedbackIntros()[step]);
				feedback = voiceFeedback.getStatusFeedback(mileUse, speedUse, curSectionPace, totalDistance, runningTime);
				LogUtil.d("#### curSectionPace : " + curSectionPace + ", " + "feed : " + feedback);
				if (!StringUtil.isEmpty(feedback)) {
					stringBuilder.append("," + feedback);
				}
			}
			stepPlayer.speak(stringBuilder.toString());
		}
	}

	@Override
	protected ArrayList<String> getEndVoiceFiles(boolean autoEnd, boolean isOutDoor) {
		ArrayList<String> files = new ArrayList<>();

		String prefix = getEndVoicePath(isOutDoor);

		// Exactly one end clip is chosen. Plans 4 and 7 with course 1002, and plan 5 with course
		// 1003, each pick by whether the goal ended the run; every other case uses one clip either
		// way.
		if (planId == 4 || planId == 7 || courseId == 1002) {
			if (autoEnd) {
				files.add(prefix + "_1210.m4a");
			} else {
				files.add(prefix + "_1217.m4a");
			}
		} else if (planId == 5 || courseId == 1003) {

			if (autoEnd) {
				files.add(prefix + "_1265.m4a");
			} else {
				files.add(prefix + "_1217.m4a");
			}
		} else {
			files.add(prefix + "_1266.m4a");
		}

		return files;
	}

	@Override
	protected void onDoubleTabFeedBack() {
		playManualFeedBack();
	}

	private void playManualFeedBack() {
		// Double-tap feedback is dropped during the half-way hold and in the first second; it has
		// no intro and uses the same status/pace split on the average pace as the half-way
		// message.
		if (checkHalfFeedPlaying()) return;

		//1초 이상 있을경우
		if (runningTime > 1000) {
			String whatToSay = "";
			if (planId == 4 || courseId == 1002) {
				whatToSay = voiceFeedback.getStatusFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
			} else {
				whatToSay = voiceFeedback.getPaceFeedback(mileUse, speedUse, totalAvgPace, totalDistance, runningTime);
			}
			stepPlayer.speak(whatToSay);
		}
	}

	@Override
	protected String getCourseName() {
		switch (planId) {

			case 99:

				// A plan 99 course outside 1001–1003 has no return here, so it falls through to
				// case 4 and gets the plan-4 name.
				switch (courseId) {
					case 1001:
						return getString(R.string.text_292);
					case 1002:
						return getString(R.string.text_293);
					case 1003:
						return getString(R.string.text_294);
				}

			case 4:
				return getString(R.string.text_220000);
			case 7:
				return getString(R.string.text_5005);

			case 5:
				return getString(R.string.text_220001);

			case 101:
				return EventTitleUtil.getTitle(this.getContext(), planId);
		}
		// Plans without a case get an empty name.
		return "";
	}
}
