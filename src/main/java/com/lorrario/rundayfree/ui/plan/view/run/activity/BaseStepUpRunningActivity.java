/*
 * Base for a running screen: on creation it builds the UI, starts the run and binds
 * ExerciseService, while subclasses supply the run type, course name, goals and info-panel text.
 * When the service connects, the activity takes the service's workout player, then either creates
 * a new Exercise row or, on restore, reloads the latest stored exercise with its sections,
 * pressure readings and totals and hands them to the step manager. Running totals and section
 * fields are protected state that subclasses update as the run goes on. At the finish,
 * endExerciseCall releases the player, stops the service, writes the final exercise and user rows,
 * plays the end voice and sends a result bundle.
 */
package com.lorrario.rundayfree.ui.plan.view.run.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.Pressure;
import com.lorrario.rundayfree.db.table.Shoes;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.json.model.CourseModule;
import com.lorrario.rundayfree.service.ExerciseService;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.ShoesUtil;

import voice.VoiceFeedback;

import java.util.Date;
import java.util.List;

/**
 * Subclasses implement setGoalValue, getRunType, getCourseName, setRunInfo, updateExerciseActivity
 * and updateTime; service binding, persistence, restore and lock colouring are handled here.
 */
abstract class BaseStepUpRunningActivity extends BaseRunActivity {

	/**
	 * Compared with runType in endExerciseCall; for runs of this type, autoEnd keeps whatever
	 * value it had at the finish.
	 */
	public static final int VERTICAL_RUN = 1005;
	/**
	 * Passed to the end voice first, then to the result bundle; for any run other than
	 * VERTICAL_RUN it is set to true between those two steps.
	 */
	protected boolean autoEnd;
	protected CourseModule courseModule;

	protected int runType;
	protected String courseName = "";
	protected long goalTime = 0;
	protected float goalDistance = 0;
	protected int goalFloor = 1;
	protected double tStair = 3.5;
	protected double nowPace;
	protected double eLevel = 1.6;  //운동강도
	protected long runningTime = 0;
	protected ChallengeExercise cExercise;
	protected int stepCount;
	protected VoiceFeedback voiceFeedback;
	protected double voiceDistance = -1;

	protected TextView tvRunFree_Info1_Title;
	protected TextView tvRunFree_Info1_Content01;
	protected TextView tvRunFree_Info1_Content02;
	protected TextView tvRunFree_Info2_Title;

	protected TextView tvRunFree_Info2_Content01;
	protected TextView tvRunFree_Info2_Content02;

	private int selectSectionPosition = -1;
	/**
	 * Filled from the stored exercise's section index during a restore.
	 */
	private int sectionPosition;
	private int sectionSize;
	protected long curSectionTime = 0;
	protected double curSectionDistance = 0;
	protected long preSectionTime = 0;
	protected int sectionIndex = 0;
	protected double curSectionPace = 0;
	protected double totalAvgPace;
	protected double totalCalorie;
	protected double totalDistance;

	@Nullable
	protected List<Pressure> restorePressureList;

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected int setLayout() {
		return R.layout.run_free_swipe_act;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, the rest of setup is skipped: no views are bound, no run starts
		// and no service is bound.
		if (killAndRestart())
			return;
		initUI();
		startRun();
		// The service is bound last, after the views exist and startRun has run, so the connection
		// callback works against a prepared screen.
		bindService();
	}

	@Override
	protected void setData() {
		super.setData();
		voiceFeedback = new VoiceFeedback();
		runType = getRunType();
		courseName = getCourseName();
		courseModule = courseData.getCourseModule(planId, courseId);
		// Called after runType, courseName and courseModule are assigned, so the subclass can read
		// them when setting its goals.
		setGoalValue();
	}

	protected abstract void setGoalValue();

	protected abstract int getRunType();

	protected abstract String getCourseName();

	@Override
	protected void initUI() {
		super.initUI();
		changeActionbarTitle(courseName);
		uiRunInfo();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void uiRunInfo() {
		rlRunMainlock = (RelativeLayout) findViewById(R.id.rlRunMainlock);
		// Each touch on the lock overlay goes to the double-tap detector, and its result is
		// returned as the handled flag.
		rlRunMainlock.setOnTouchListener((view, motionEvent) -> getDoubleTabGestureDetector().onTouchEvent(motionEvent));
		tvRunFree_Info1_Title = (TextView) findViewById(R.id.tvRunFree_Info1_Title);
		tvRunFree_Info1_Content01 = (TextView) findViewById(R.id.tvRunFree_Info1_Content01);
		tvRunFree_Info1_Content02 = (TextView) findViewById(R.id.tvRunFree_Info1_Content02);
		tvRunFree_Info2_Title = (TextView) findViewById(R.id.tvRunFree_Info2_Title);
		tvRunFree_Info2_Content01 = (TextView) findViewById(R.id.tvRunFree_Info2_Content01);
		tvRunFree_Info2_Content02 = (TextView) findViewById(R.id.tvRunFree_Info2_Content02);
		setRunInfo();
	}

	protected abstract void setRunInfo();

	/**
	 * The new row becomes dbobject.exercise, which the end-of-run updates and the result bundle
	 * later read by id.
	 */
	protected void createDB() {
		Exercise e = createExercise();
		dbManager.addObject(e);
		dbobject.exercise = e;
	}

	protected Exercise createExercise() {
		Exercise e = new Exercise();
		e.setUser(user);
		e.setPlanId(planId);
		e.setCourseIndex(courseId);
		// Every exercise created here is stored with type 2, and the result bundle reads that type
		// back.
		e.setExerciseType(2);
		e.setCourseName(courseName);
		// The key is the device id, an "@", then the current time in milliseconds.
		e.setUUTC(RundayUtil.getOpenUdid(this) + "@" + System.currentTimeMillis());
		e.setStartTime(new Date(System.currentTimeMillis()));
		e.setEventStartTime(new Date(courseData.getEventStartTime()));
		Shoes shoes = ShoesUtil.getCurrentShoes(this);
		// Shoe fields are set only for a known shoe with a positive id; otherwise they stay unset.
		if (shoes != null && shoes.getShoesId() > 0) {
			e.setShoesId(shoes.getShoesId());
			e.setShoesUutc(shoes.getUutc());
		}
		return e;
	}

	@Override
	protected void endExerciseCall() {
		// Order matters: the player and service are stopped before the final rows are written, and
		// the bundle is built after autoEnd may change.
		releaseStepPlayer();
		unbindService();
		updateExerciseDB();
		updateUserDB();
		playEndVoice(autoEnd, false);
		if (runType != VERTICAL_RUN) {
			autoEnd = true;
		}
		reqNotiTrainingStop(createResultBundle());
	}

	private Bundle createResultBundle() {
		Bundle bundle = new Bundle();
		// Needs dbobject.exercise to already be set by createDB or by a restore.
		bundle.putInt("id", dbobject.exercise.getId());
		bundle.putInt("courseId", courseId);
		bundle.putInt("planId", planId);
		bundle.putInt("exerciseType", dbobject.exercise.getExerciseType());
		bundle.putBoolean("restore", restore);
		bundle.putBoolean("renew", renew);
		bundle.putBoolean("autoEnd", autoEnd);
		return bundle;
	}

	private void updateExerciseDB() {
		ContentValue contentValue = new ContentValue();
		contentValue.put("isCompleteExercise", true);
		contentValue.put("runningTime", runningTime);
		contentValue.put("endTime", new Date(System.currentTimeMillis()));
		contentValue.put("goalDistance", goalDistance);
		contentValue.put("goalFloor", goalFloor);
		// The floor reached is derived from the distance covered, measured against the goal
		// distance and goal floor.
		contentValue.put("userFloor", AppUtil.calcUserFloor(totalDistance, goalDistance, goalFloor));
		dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), contentValue);
	}

	private void updateUserDB() {
		ContentValue contentValue = new ContentValue();
		contentValue.put("lastRunDate", new Date(System.currentTimeMillis()));
		dbManager.updateObject(user, user.getId(), contentValue);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After endExerciseCall has already unbound, mBound is false, so this second call does
		// nothing.
		unbindService();
		stopPressure();
		stopStepCounter();
	}

	protected void bindService(){
		Intent intent = new Intent(getContext(), ExerciseService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	protected void unbindService() {
		if (mBound) {
			Intent intent = new Intent(getContext(), ExerciseService.class);
			// The service is stopped as well as unbound, so it does not keep running after the
			// screen lets go of it.
			stopService(intent);
			unbindService(serviceConnection);
			mBound = false;
		}
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			mExerciseService = ((ExerciseService.LocalBinder) binder).getWorkout();
			mBound = true;
			// A service that is already running, for example when the screen is recreated mid-run,
			// keeps its workout; otherwise a new exercise starts and the service is also started
			// explicitly.
			if (mExerciseService.isRunning()) {
				stepPlayer = mExerciseService.getWorkout();
			} else {
				mExerciseService.startExercise(planId, courseId);
				stepPlayer = mExerciseService.getWorkout();
				Intent intent = new Intent(getContext(), ExerciseService.class);
				startServiceOs(intent);
			}
			if (restore) {
				List<Exercise> exercises = dbManager.getAllObjectExercise(user.getUserId());
				// The last exercise in the user's list is taken as the one to resume, so the list
				// must not be empty.
				Exercise e = exercises.get(exercises.size() - 1);
				restoreExercise(e);
				// Counting is turned off after a restore, unlike a new run that goes through
				// createDB.
				isCounting = false;
			} else {
				createDB();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mExerciseService = null;
			mBound = false;
		}
	};

	protected abstract void updateExerciseActivity(double speed);

	protected abstract void updateTime(long second);

	@Override
	protected void getLock() {
		rlRunMain.invalidate();
		tvRunFree_Info1_Title.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
		tvRunFree_Info2_Title.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
		tvRunFree_Info1_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
		tvRunFree_Info1_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
		tvRunFree_Info2_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
		tvRunFree_Info2_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
	}

	@Override
	protected void getUnLock() {
		tvRunFree_Info1_Title.setTextColor(ContextCompat.getColor(this, R.color.color_75));
		tvRunFree_Info2_Title.setTextColor(ContextCompat.getColor(this, R.color.color_75));
		tvRunFree_Info1_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_21));
		tvRunFree_Info1_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_21));
		tvRunFree_Info2_Content01.setTextColor(ContextCompat.getColor(this, R.color.color_21));
		tvRunFree_Info2_Content02.setTextColor(ContextCompat.getColor(this, R.color.color_21));
	}

	protected void restoreExercise(Exercise exercise) {
		// When the restored player is paused, the pause dialog is shown again.
		if (stepPlayer.isPaused()) {
			showPauseDialog();
		}
		dbobject.exercise = exercise;
		runningTime = exercise.getRunningTime();
		sectionPosition = dbobject.exercise.getSectionIndex();
		totalDistance = dbobject.exercise.getDistance();
		stepCount = dbobject.exercise.getStepCount();
		totalAvgPace = dbobject.exercise.getPace();
		totalCalorie = dbobject.exercise.getCalorie();
		dbobject.sections = dbManager.getAllOSectionExercise(dbobject.exercise.getId());
		restorePressureList = dbManager.getAllPressureExerciseID(dbobject.exercise.getId());
		// The player gets the stored running time before any resume, so the clock carries on from
		// the saved value.
		stepPlayer.setRunningTime(runningTime);
		restoreExercise();
		restorePressure();
		// A renewed run stays paused; otherwise the player resumes.
		if (!renew)
			stepPlayer.resume();
	}

	@Override
	public void restoreExercise() {
		ExerciseObject mExerciseObject = new ExerciseObject();
		mExerciseObject.setTotalDistance(dbobject.exercise.getDistance());
		mExerciseObject.setTotalpace(dbobject.exercise.getPace());
		mExerciseObject.setTotalCalorie(dbobject.exercise.getCalorie());
		mExerciseObject.setLocationCount(dbobject.exercise.getLocationCount());
		// Rebuilds the step manager's totals from the stored distance, pace, calorie, location
		// count and step count.
		stepUPManager.setExerciseObj(mExerciseObject, dbobject.exercise.getStepCount());
	}

}
