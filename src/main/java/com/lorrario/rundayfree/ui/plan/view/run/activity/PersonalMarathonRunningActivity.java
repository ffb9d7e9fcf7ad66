/*
 * Runs a distance-goal race in which the user is ranked against a set of stored runner results,
 * with the goal distance split into five equal sections. Timer events store the elapsed time and
 * feed RankHelper and VoiceHelper, which call back into this activity with rank changes, voice
 * clips and feedback text. Location events update distance, pace, cadence and the stored Location
 * rows, then check the section and goal boundaries. setData must run before the helpers are used,
 * because it builds them along with the per-section arrays. When the run ends, the
 * PersonalMarathonTable row created in createDB is either filled with the final rank, the
 * per-section results and the sorted runner list (goal reached), or deleted.
 */
package com.lorrario.rundayfree.ui.plan.view.run.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import bus.EventSubscriber;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.RunningStartEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.json.model.Training;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.ui.plan.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum$CourseType;
import com.lorrario.rundayfree.ui.plan.model.RunEnum$ExerciseType;
import com.lorrario.rundayfree.ui.plan.model.RunEnum$FreeRunType;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import runfragment.RankFeedbackFragment;
import runfragment.RunMapFragment;
import runfragment.RunPageFragment;
import runfragment.SectionFragment;

import voice.VoiceNumberConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import marathon.MarathonData;

import runner.RunnerResult;

import coach.RankHelper;
import coach.VoiceHelper;

public class PersonalMarathonRunningActivity extends BaseRunningActivity implements VoiceHelper.VoiceListener, RankHelper.RankListener {

	/**
	 * Number of equal sections the goal distance is split into; it also sets the length of
	 * myPaceList and myRankList, whose last slot is always overwritten at the finish.
	 */
	private static final int SECTION_COUNT = 5; 

	/**
	 * Index of the next section boundary to cross; it only ever increases, by one per
	 * checkSectionDistance call.
	 */
	private int sectionPosition;
	/**
	 * goalDistance / SECTION_COUNT rounded to two decimals, so a goal of 10.0 gives 2.0 and a goal
	 * of 42.195 gives 8.44.
	 */
	private double sectionDistance;
	private double targetPace;
	private int voiceCoachingType;
	private int runnerTotalNum;
	
	private VoiceHelper personalMarathonVoiceHelper;
	private RankHelper personalMarathonRankHelper;

	private MarathonData personalMarathonData;

	/**
	 * Holds the latest rank from onChangeRank until the goal is reached, when it is replaced by
	 * the rank computed from the sorted final paces; getEndVoiceFiles speaks this value.
	 */
	private int myRank;
	private double[] myPaceList; // 마라톤 Result를 위한 센션별 페이스정보
	private int[] myRankList; // 마라톤 Result를 위한 센션별 등수 정보

	boolean isStartEvent;
	long elapsedTime = 9999;

	// 목표 거리 체크
	private void checkGoalDistance() {
		// Clamps the distance to the goal and sets autoEnd, so that endExerciseCall saves the race
		// results instead of deleting the marathon row.
		if (totalDistance >= goalDistance) {
			totalDistance = goalDistance;
			autoEnd = true;
			endExerciseCall();
		}
	}

	// 구간 거리 체크
	private void checkSectionDistance() {
		// Section k ends at sectionDistance * (k + 1); with 2.0 and sectionPosition 0 it triggers
		// at 2.0. Only one boundary is handled per call, so a jump across two boundaries records
		// the second one on the next location event. With rounding up (8.44 * 5 = 42.2 > 42.195)
		// the clamped distance never reaches the last boundary, and that slot is filled at the
		// finish instead.
		if (totalDistance >= sectionDistance * (sectionPosition + 1)) {
			LogUtil.log(String.format("###### My rank : %d, pace : %f", myRank, totalAvgPace));
			myPaceList[sectionPosition] = totalAvgPace;
			// The per-section rank comes from RankHelper for the current distance and elapsed
			// time, not from the last onChangeRank value.
			myRankList[sectionPosition] = personalMarathonRankHelper.getRank(totalDistance, runningTime);

			sectionPosition++;
		}
	}

	@Override
	protected void bindService() {
		// On restore the run is not resumed: the most recent stored exercise is finalized and a
		// stop is requested right away.
		if (restore)
			forceEndExerciseCall();
		else
			super.bindService();
	}

	/**
	 * The section check runs before the goal check, so a boundary crossed on the finishing event
	 * is recorded before endExerciseCall writes the final slot.
	 */
	protected void checkDistance() {
		checkSectionDistance();
		checkGoalDistance();
	}

	@Override
	protected void createDB() {
		super.createDB();
		// Links a PersonalMarathonTable row to the exercise that super.createDB has set; for
		// planId 17 a PeldeDexTable row is also built from peldeDexData.
		createPersonalMarathonTableDB(dbobject.exercise);

		if (planId == 17)
			createPeldeDexTable(dbobject.exercise);
	}

	@Override
	protected void endExerciseCall() {
		// Listeners are detached first so that no rank or voice callbacks arrive while the run
		// ends; then the marathon row is saved or deleted according to autoEnd before the base end
		// logic runs.
		unregisterRankHelper();
		unregisterVoiceHelper();
		updateOrDeletePersonalMarathonTableDB(dbobject.exercise, autoEnd); 
		super.endExerciseCall();
		
	}

	@Override
	protected String getCourseName() {
		return getString(R.string.text_6048);
	}

	@Override
	protected ArrayList<String> getEndVoiceFiles(boolean reset, boolean post) {
		ArrayList<String> finalList = new ArrayList<String>();
		String path = getEndVoicePath(post);

		if (reset) {
			String[] lastStatus = new VoiceNumberConverter().convert(myRank).split(",");
			for (int i = 0, len = lastStatus.length; i < len; i++) {
				String str = path + "_" + lastStatus[i] + ".m4a";
				finalList.add(str);
			}
		}

		return finalList;
	}

	@EventSubscriber
	public void getEvent(RunningStartEvent result) {
		runningStart = result.isRunningStart();
	}

	public float getGoalDistance() {
		return (float) goalDistance;
	}

	@Override
	@EventSubscriber
	public void getGpsEvent(GpsStatusObject object) {
		super.getGpsEvent(object);
	}

	@Override
	@EventSubscriber
	public void getMusicEvent(MusicEvent event) {
		super.getMusicEvent(event);
	}

	@Override
	protected int getRunType() {
		return RunEnum$FreeRunType.FREE_RUN_DISTANCE.getValue();
	}

	@Override
	protected String getStartDialogTitle() {
		return getString(R.string.text_5902);
	}

	@Override
	@EventSubscriber
	public void getTime(TrainingEvent.TimeModel countTime) {
		super.getTime(countTime);
		long cTime = countTime.getTotalTime();
		runningTime = cTime;
		if (dbobject != null) {
			BaseTable exerciseTable = dbobject.exercise;
			ContentValue values = createExerciseTime(cTime);
			dbManager.updateObject(exerciseTable, exerciseTable.getId(), values);
		}

		if (exerciseType == RunEnum$ExerciseType.OUTDOOR.getValue() && (runType == RunEnum$FreeRunType.FREE_RUN.getValue() || runType == RunEnum$FreeRunType.FREE_RUN_DISTANCE.getValue())) {
			updateTime(runningTime);
		}

		updateTimeFragment(runningTime);

		if (useCheerUp) {
			showCheerUpMsg(cTime);
		}

		personalMarathonRankHelper.update(totalDistance, runningTime);
		personalMarathonVoiceHelper.update(totalAvgPace, totalDistance, runningTime);
	}

	@Override
	public void onChangeRank(int currRank, ArrayList<Integer> rankRunnerIdList) {
		LogUtil.log("===========onChangeRank totalDistance : " + totalDistance);
		LogUtil.log("===========onChangeRank myRank : " + currRank);
		LogUtil.log("===========onChangeRank rankRunnerIdList : " + rankRunnerIdList.toString());

		this.myRank = currRank;
		updateRankFragment(currRank);
		
		// The rank is spoken only when it is below the list size minus one; otherwise -1 is
		// passed. With five ids, ranks 0 to 3 pass through and 4 or more become -1.
		int rankForVoice = currRank < rankRunnerIdList.size() - 1 ? currRank : -1;

		personalMarathonVoiceHelper.changeRank(currRank, rankForVoice);
	}

	@Override
	protected void onDestroy() {
		// Stops step counting and detaches both helper listeners before the base teardown.
		stopStepCounter();
		unregisterRankHelper();
		unregisterVoiceHelper();
		super.onDestroy();
	}

	@Override
	public void playOnVoice(int sectionIndex, String path, Training train) {
		
	}

	@Override
	public void onPlayVoice(String path) {
		LogUtil.log("===========onPlayVoice : " + path);
		// Clips chosen by VoiceHelper are played through stepPlayer.
		stepPlayer.playVoice(path);
	}

	@Override
	public void onRunFeedback(String Rundata) {
		LogUtil.log("===========onRunFeedback : " + Rundata);
		// Feedback text from RankHelper goes to every page that is a RankFeedbackFragment and has
		// a view.
		updateFeedbackFragment(Rundata);
	}

	@Override
	protected void setData() {
		super.setData();
		// In restore mode none of the marathon fields or helpers are set here; bindService ends
		// the run instead.
		if (restore)
			return;
		
		// Voice coaching is read from setting_pref with a default of ON, and only ON turns
		// coaching on in VoiceHelper.
		voiceCoachingType = this.pm.getInt("setting_pref", context.getString(R.string.setting_voice_coaching_type), PlanReadySettingItemListView.EVoiceCoachingType.ON.ordinal());
		sectionDistance = CommonUtil.round(goalDistance / (float) SECTION_COUNT, 2);

		// Personal marathon
		personalMarathonData = mAppData.getPersonalMarathonData();
		targetPace = personalMarathonData.getTargetPace();
		// The number of stored runners, passed to VoiceHelper.
		runnerTotalNum = personalMarathonData.getRunners().size();
		myPaceList = new double[SECTION_COUNT];
		myRankList = new int[SECTION_COUNT];

		boolean isVoiceCoachingType = voiceCoachingType == PlanReadySettingItemListView.EVoiceCoachingType.ON.ordinal();
		personalMarathonVoiceHelper = new VoiceHelper(getContext(), (float) goalDistance, targetPace, runnerTotalNum, personalMarathonData.getVoiceSetting(), isVoiceCoachingType);
		personalMarathonVoiceHelper.setListener(this);

		// Interval in seconds for RankHelper, read from app_pref with a default of 20.
		int intervalSec = this.pm.getInt("app_pref", getString(R.string.app_personal_marathon_time_gap), 20);
		personalMarathonRankHelper = new RankHelper(personalMarathonData.getRunnerResults(), intervalSec);
		personalMarathonRankHelper.setListener(this);
	}

	@Override
	protected void setGoalValue() {
		// Goal values come from the course data; setData later divides goalDistance into sections.
		goalTime = courseData.getGoalTime();
		goalDistance = courseData.getGoalDistance();
	}

	@Override
	protected void setRunInfo() {
		tvRunFree_Info1_Title.setText(R.string.text_5551);
		tvRunFree_Info2_Title.setText(R.string.text_5552);
	}

	@Override
	protected void setViewPagerFragment() {
		// The section page receives targetPace, which is set in setData and stays 0 when setData
		// returns early on restore.
		cFragmentPagerAdapter.addFragment(SectionFragment.newInstance(targetPace), getString(R.string.text_122), R.drawable.run_section);
		cFragmentPagerAdapter.addFragment(RunMapFragment.newInstance(), getString(R.string.text_123), R.drawable.run_map);
	}

	@Override
	protected void showPauseDialog() {
		// Negative or cancel resumes the run; positive ends it through endExerciseCall, which
		// deletes the marathon row unless autoEnd has been set.
		pauseDialog = popupManager.createDialog(1180, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				resume();
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				endExerciseCall();
			}
		}, this::resume);
		// The dialog is shown only while the activity is not finishing and the popup manager
		// returned a dialog.
		if (!isFinishing() && pauseDialog != null)
			pauseDialog.show();
	}

	@Override
	protected void startExercise() {
		super.startExercise();
		// Primes the voice helper with zero distance and zero time when the run starts.
		personalMarathonVoiceHelper.update(totalAvgPace, 0.0d, 0);
	}

	// EXCERCISE END > 결과를 보냄 > 이전상태에서 복구 해야함
	private void forceEndExerciseCall() {
		// The last exercise in the user's stored list is taken as the one to finalize.
		final List<Exercise> exerciseList = dbManager.getAllObjectExercise(user.getUserId());
		final Exercise exercise = exerciseList.get(exerciseList.size() - 1);
		updateOrDeletePersonalMarathonTableDB(exercise, autoEnd); 

		// Marks that exercise as complete, with the current end time and the goal distance.
		ContentValue values = new ContentValue();
		values.put("isCompleteExercise", true);
		values.put("endTime", new Date(System.currentTimeMillis()));
		values.put("goalDistance", goalDistance);
		dbManager.updateObject(exercise, exercise.getId(), values);

		// LASTRUN DATE 업데이트
		ContentValue uservalue = new ContentValue();
		uservalue.put("lastRunDate", new Date(System.currentTimeMillis()));
		dbManager.updateObject(user, user.getId(), uservalue);

		// The exercise id and the run flags are bundled for reqNotiTrainingStop.
		Bundle b = new Bundle();
		b.putInt("id", exercise.getId());
		b.putInt("courseId", courseId);
		b.putInt("planId", planId);
		b.putInt("exerciseType", exercise.getExerciseType());
		b.putBoolean("restore", restore);
		b.putBoolean("renew", renew);
		b.putBoolean("autoEnd", autoEnd);
		reqNotiTrainingStop(b);
	}

	private void unregisterVoiceHelper() {
		if (personalMarathonVoiceHelper != null)
			personalMarathonVoiceHelper.setListener(null);
	}

	private void unregisterRankHelper() {
		if (personalMarathonRankHelper != null)
			personalMarathonRankHelper.setListener(null);
	}

	private void updateFeedbackFragment(String feedback) {
		if (cFragmentPagerAdapter != null) {
			for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
				// Each page is cast to RunPageFragment; only pages that are RankFeedbackFragment
				// and have a created view get the update.
				Fragment fragment = (RunPageFragment) getFragment(i);
				if (fragment.getView() != null && fragment instanceof RankFeedbackFragment) {
					((RankFeedbackFragment) fragment).updateFeedback(feedback);
				}
			}
		}
	}

	private void updateRankFragment(int rank) {
		if (cFragmentPagerAdapter != null) {
			for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
				Fragment fragment = (RunPageFragment) getFragment(i);
				if (fragment.getView() != null && fragment instanceof RankFeedbackFragment) {
					((RankFeedbackFragment) fragment).updateRank(rank);
				}
			}
		}
	}

	private void createPersonalMarathonTableDB(Exercise exercise) {
		if (exercise != null) {
			PersonalMarathonTable table = new PersonalMarathonTable();
			table.setExercise(exercise);
			table.setTargetPace(personalMarathonData.getTargetPace());
			table.setRaceDifficulty(personalMarathonData.getRaceDifficulty());
			dbManager.addObject(table);
		}
	}

	private void createPeldeDexTable(Exercise exercise) {
		if (exercise != null) {
			PeldeDexTable table = new PeldeDexTable();
			table.setExercise(exercise);
			table.setDayTrainingID(peldeDexData.getDayTrainingId());
			table.setTargetTime(peldeDexData.getTargetTime());
			table.setTargetPace(peldeDexData.getTargetPace());
			dbManager.addObject(table);
		}
	}

	private void updateOrDeletePersonalMarathonTableDB(Exercise exercise, boolean autoEnd) {
		if (exercise != null) {
			// Loads the marathon row linked to this exercise so it can be updated or removed.
			PersonalMarathonTable table = (PersonalMarathonTable) this.dbManager.getObject(new PersonalMarathonTable(), exercise);
			if (autoEnd) {
				// 완주에 대한 Rank 리스트를 설정한다.
				ArrayList<RaceRunnerData> bots = new ArrayList<RaceRunnerData>();
				// Each runner result becomes an entry of index and pace; the user is then added
				// with index -1.
				for (RunnerResult data : personalMarathonData.getRunnerResults()) {
					int index = data.getIndex();
					double pace = data.getPace();
					bots.add(new RaceRunnerData(index, pace));
				}

				// 나의 페이스를 추가한다.
				bots.add(new RaceRunnerData(-1, totalAvgPace));

				// Comparator 설정
				Comparator<RaceRunnerData> comparator = new Comparator<RaceRunnerData>() {
					@Override
					public int compare(RaceRunnerData o1, RaceRunnerData o2) {
						if (o1.getPace() == o2.getPace())
							return Double.compare(o1.getBotIndex(), o2.getBotIndex());
						return Double.compare(o1.getPace(), o2.getPace());
					}
				};

				// Sorting
				Collections.sort(bots, comparator);

				// 최종결과를 체크한다.
				int lastIndex = bots.size() - 1;
				// The final rank is the 1-based position of the entry with index -1.
				for (int i = 0; i <= lastIndex; i++) {
					int botIndex = bots.get(i).getBotIndex();
					if (botIndex == -1) {
						myRank = (i + 1);
						break;
					}
				}

				// The last slot always gets the finishing pace and rank, replacing anything
				// checkSectionDistance stored there.
				myPaceList[SECTION_COUNT - 1] = totalAvgPace;
				myRankList[SECTION_COUNT - 1] = myRank;

				// 결과 업데이트
				ContentValue values = new ContentValue();
				values.put("myRank", myRank);
				values.put("myPaceList", myPaceList);
				values.put("myRankList", myRankList);
				// The sorted list, with the user included, is stored as runnerList.
				values.put("runnerList", bots);
				dbManager.updateObject(table, table.getId(), values);

			} else
				dbManager.deleteObject(table, table.getId());
		}
	}

	@Override
	protected void updateExerciseActivity(double distance, double nowPace, double calorie, int step) {
		// A placeholder is shown while the pace is zero or negative.
		String nowPaceStr = "-'--''";
		if (nowPace > 0.0d) {
			nowPaceStr = LocationUtil.formatPace(false, false, nowPace);
		}
		tvRunFree_Info2_Content01.setText(nowPaceStr);
	}

	@Override
	protected void updateTime(long time) {
		String timeStr = TimeUtil.formatTime(time);
		tvRunFree_Info1_Content01.setText(timeStr);
	}

	/**
	 * {@link LocationChangeEvent} <p>
	 * 현재 Location 및 저장된 세션의 Location 업데이트<p>
	 * Fragment 및 Activity 업데이트 후 거리를 체크한다.
	 */
	@EventSubscriber
	public void getEvent(LocationChangeEvent result) {
		setGpsState(result.getLocationObj());

		if (dbobject != null) {
			Exercise exercise = dbobject.exercise;
			ExerciseObject exerciseList = result.getExerciseObj();
			if (exerciseList != null) {
				// Marks when the distance was last updated; the pace reset below compares against
				// this time.
				lastUpdateRunningTime = runningTime;
				totalStep = getStepCount();
				totalDistance = exerciseList.getTotalDistance();
				totalCalorie = exerciseList.getTotalCalorie();
				nowPace = exerciseList.getNowPace();
				avgPace = exerciseList.getAvgPace();

				// Clamps the reported distance so that views and stored rows never exceed the
				// goal.
				if (totalDistance >= goalDistance) {
					totalDistance = goalDistance;
				}

				// update activity
				updateExerciseActivity(totalDistance, nowPace, totalCalorie, totalStep);
				updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);
				setUserData(totalDistance, totalCalorie, nowPace, avgPace);
				
				// 16.666666666667 is 1000/60, so dividing it by metres per second gives minutes
				// per km: 5 km in 1,500,000 ms is 5000 / 1500 = 3.33 m/s, giving 5.0. The seconds
				// value is whole, so under one second it is 0 and a positive distance gives pace
				// 0.
				totalAvgPace = 16.666666666667 / ((1000.0 * totalDistance) / (runningTime / 1000L));
				// A zero distance gives 0/0, which is NaN, so the pace is forced to 0.
				if (totalDistance <= 0) {
					totalAvgPace = 0;
				}

				ContentValue values = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie,
						exerciseList.getLocationCount(), totalStep, RunEnum$CourseType.NONE.ordinal());
				dbManager.updateObject(exercise, exercise.getId(), values);
			} else {
				// Pace Reset
				double pace = runningTime - lastUpdateRunningTime > paceResetTime ? 0 : nowPace;
				updateExerciseFragment(totalDistance, pace, totalCalorie, totalStep);
			}

			LocationObject locationObj = result.getLocationObj();
			if (locationObj != null && locationObj.getNowLocation() != null) {
				// A restored location list is used once: it is attached to the location object,
				// and the cadence baseline is taken 100 points before its end (or at its start
				// when it is shorter); it is cleared right after.
				if (restoreLocationList != null) {
					locationObj.setRestoreList(restoreLocationList);
					stepCount = TimeUtil.getStepCount(restoreLocationList);
					if (restoreLocationList.size() > 0) {
						if (restoreLocationList.size() > 100) {
							beforeIndex = restoreLocationList.size() - 100;
						}
						if (beforeIndex < 0)
							beforeIndex = 0;

						beforeRunningTime = restoreLocationList.get(beforeIndex).getRealExerciseTime();
						beforeSteps = restoreLocationList.get(beforeIndex).getStepCount();
						beforeCadence = restoreLocationList.get(beforeIndex).getCadence();
					}
				}
				updateLocationFragment(totalDistance, locationObj);

				restoreLocationList = null;
				int cadence = 0;
				if (locationList.size() > 0 && beforeIndex < locationList.size()) {
					// Early in the run (under minGap and fewer than 60 points) the cadence
					// baseline is the first point. Otherwise it is the point at beforeIndex, which
					// moves forward one per event as a sliding window. Cadence stays 0 when the
					// list is empty or the index is past its end.
					if (runningTime < minGap && locationList.size() < 60) {
						beforeRunningTime = locationList.get(0).getRealExerciseTime();
						beforeSteps = locationList.get(0).getStepCount();
						beforeCadence = locationList.get(0).getCadence();
						cadence = TimeUtil.calcCadence(runningTime, getStepCount(), beforeRunningTime,
								beforeSteps, beforeCadence);
					} else {
						beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
						beforeSteps = locationList.get(beforeIndex).getStepCount();
						beforeCadence = locationList.get(beforeIndex).getCadence();
						beforeIndex += 1;
						cadence = TimeUtil.calcCadence(runningTime, getStepCount(), beforeRunningTime,
								beforeSteps, beforeCadence);

					}
				}

				// Each location event adds one Location row to both the in-memory list and the
				// database.
				Location l2 = createLocation(exercise, locationObj.getNowLocation(), runningTime,
						totalDistance, 0, getStepCount(), cadence, locationObj.allLocation);
				locationList.add(l2);

				// update db >>>> Location Table
				dbManager.addObject(l2);
			}


			// The section and goal checks run after every location event, even one without
			// exercise data.
			checkDistance();
		}
	}
	
	@Override
	protected String getStartDialogSound() {
		return "_6252.m4a";
	}
}
