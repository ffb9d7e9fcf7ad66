/*
 * Runs a race against recorded runners over a goal distance split into five equal sections, built
 * on the free-run activity. setData reads the cached runner data and creates a voice announcer and
 * a rank calculator, both of which call back into this activity. Each timer event feeds distance
 * and time to those helpers. Each location event updates totals, average pace and a stored
 * location row, then checks the section and goal thresholds. Reaching the goal sets autoEnd and
 * ends the run, which either saves the final rank, per-section paces and ranks and the sorted
 * runner list, or deletes the personal marathon row. On restore, helper setup is skipped and
 * bindService closes the last stored exercise instead.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.RunningStartEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.FreeRunType;

import app.media.SpeechTextBuilder;

import app.course.RunnerDataCache;

import app.ranking.VoiceAnnouncer;

import app.ranking.RankCalculator;

import app.model.ExerciseStats;

import app.prefs.AppConfig;

import app.exercise.ui.GoogleMapFragment;
import app.exercise.ui.LockableFragment;
import app.exercise.ui.PersonalMarathonSectionFragment;
import app.exercise.ui.RunStateListener;

import data.VoiceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import event.EventSubscriber;

import logging.Logger;

/**
 * Receives rank changes from RankCalculator and voice and feedback callbacks from VoiceAnnouncer,
 * and passes them on to the pager fragments and the step player.
 */
public class PersonalMarathonRunningActivity extends FreeRunActivity implements VoiceAnnouncer.VoiceListener, RankCalculator.RankListener {
    private final static int SECTION_COUNT = 5;
    boolean isStartEvent;
    /**
     * Length of one of the five sections, so section n (from 0) closes once totalDistance reaches
     * sectionDistance * (n + 1).
     */
    private double sectionDistance;
    private double targetPace;
    private int runnerTotalNum;
    private RunnerDataCache personalMarathonData;
    private VoiceAnnouncer personalMarathonVoiceHelper;
    private RankCalculator personalMarathonRankHelper;
    /**
     * Set by onChangeRank while running and recomputed from sorted paces when the run completes;
     * getEndVoiceFiles reads it for the final announcement.
     */
    private int myRank;
    /**
     * One entry per section, filled by checkSectionDistance; the last entry is overwritten with
     * the final pace when the run completes.
     */
    private double[] myPaceList;
    private int[] myRankList;
    /**
     * Index of the next section to close; it advances by at most one per location event.
     */
    private int sectionPosition;
    private int voiceCoachingType;

    long elapsedTime = 9999;
    @Override
    protected void setData() {
        super.setData();

        if (this.restore) {
            return;
        }

        // Voice coaching is enabled only when the stored setting equals the ON ordinal, and ON is
        // also the default when nothing is stored.
        voiceCoachingType = pm.getInt("setting_pref",
                context.getString(R.string.setting_voice_coaching_type), PlanReadySettingItemListView.EVoiceCoachingType.ON.ordinal());
        // With goalDistance 10, this is 10 / 5 = 2.0, giving section thresholds at 2, 4, 6, 8 and
        // 10.
        sectionDistance = AppUtils.roundDecimal(goalDistance / SECTION_COUNT, 2);

        personalMarathonData = mAppData.getHelper();
        targetPace = personalMarathonData.getTotalDistance();
        runnerTotalNum = personalMarathonData.getRecordList().size();

        myPaceList = new double[SECTION_COUNT];
        myRankList = new int[SECTION_COUNT];

        boolean enable = (voiceCoachingType == PlanReadySettingItemListView.EVoiceCoachingType.ON.ordinal());

        this.personalMarathonVoiceHelper = new VoiceAnnouncer(this.getContext(), (float) goalDistance, targetPace, runnerTotalNum, personalMarathonData.getFirstIncompleteIndex(), enable);
        this.personalMarathonVoiceHelper.setListener(this);

        // Slot size for the rank calculator comes from the app preferences and falls back to 20.
        int slot = this.pm.getInt("app_pref", this.getString(R.string.app_personal_marathon_time_gap), 20);
        this.personalMarathonRankHelper = new RankCalculator(personalMarathonData.getSelectedRecords(), slot);
        this.personalMarathonRankHelper.setListener(this);
    }

    @Override
    protected void setViewPagerFragment() {
        cFragmentPagerAdapter.addFragment(PersonalMarathonSectionFragment.newInstance(targetPace), AppUtilKt.getLocalizedText(this, 122), R.drawable.run_section);
        cFragmentPagerAdapter.addFragment(GoogleMapFragment.newInstance(), AppUtilKt.getLocalizedText(this, 123), R.drawable.run_map);
    }

    @Override
    protected void bindService() {
        // A restored session does not bind the service again; it finalizes the last stored
        // exercise through forceEndExerciseCall.
        if (restore)
            forceEndExerciseCall();
        else
            super.bindService();
    }

    public float getGoalDistance() {
        return (float) goalDistance;
    }

    @Override
    protected VoiceTypes.StartVoiceType getStartVoiceType() {
        return VoiceTypes.StartVoiceType.PERSONAL_MARATHON;
    }

    @Override
    protected void setGoalValue() {
        goalTime = courseData.getGoalTime();
        goalDistance = courseData.getChallengeDistance();
    }

    @Override
    protected void setRunInfo() {

        tvRunFree_Info1_Title.setText(AppUtilKt.getLocalizedText(this, 5551));
        tvRunFree_Info2_Title.setText(AppUtilKt.getLocalizedText(this, 5552));
    }

    @Override
    protected void createDB() {
        // super.createDB runs first so that dbobject.exercise exists before the extra tables are
        // linked to it.
        super.createDB();

        createPersonalMarathonTableDB(dbobject.exercise);

        if (planId == 17) {
            createPeldeDexTable(dbobject.exercise);
        }
    }

    @Override
    protected void startExercise() {
        super.startExercise();
        // Gives the announcer a starting point with zero distance and zero time before any timer
        // or location events arrive.
        this.personalMarathonVoiceHelper.onProgress(totalAvgPace, 0, 0);

    }

    @Override
    protected void updateExerciseActivity(double distance, double nowPace_t, double calorie, int step) {
        String strPace = "-'--''";
        // Pace is formatted only when positive; otherwise the placeholder is shown.
        if (nowPace_t > 0)
            strPace = LocationUtil.formatPaceOrSpeed(false, false, nowPace_t);

        tvRunFree_Info2_Content01.setText(strPace);
    }

    @Override
    protected void updateTime(long time) {
        String sTime = AppUtil.formatDuration(time);

        tvRunFree_Info1_Content01.setText(sTime);
    }

    @Override
    protected int getRunType() {
        return RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue();
    }

    @Override
    protected String getStartDialogTitle() {
        return AppUtilKt.getLocalizedText(this, 5902);
    }

    @Override
    protected void endExerciseCall() {

        // Listeners are detached first so no rank or voice callbacks arrive while the run is being
        // finalized; the table is written before super.endExerciseCall.
        unregisterRankHelper();
        unregisterVoiceHelper();
        updateOrDeletePersonalMarathonTableDB(dbobject.exercise, autoEnd);

        super.endExerciseCall();
    }

    private void createPersonalMarathonTableDB(Exercise exercise) {
        if (exercise != null) {
            PersonalMarathonTable table = new PersonalMarathonTable();
            table.setExercise(exercise);
            table.setTargetPace(personalMarathonData.getTotalDistance());
            table.setRaceDifficulty(personalMarathonData.getSelectedIndex());
            dbManager.addObject(table);
        }
    }

    private void createPeldeDexTable(Exercise exercise) {
        if (exercise != null) {
            PeldeDexTable table = new PeldeDexTable();
            table.setExercise(exercise);
            table.setDayTrainingID(peldeDexData.getMode());
            table.setTargetTime(peldeDexData.getLevel());
            table.setTargetPace(peldeDexData.getPace());
            dbManager.addObject(table);
        }
    }

    /**
     * Finalizes the newest exercise stored for the user: it settles the personal marathon row
     * according to autoEnd, marks the exercise complete with an end time and goal distance, stamps
     * the user's last run date, then sends the stop request with the same ids and flags.
     */
    private void forceEndExerciseCall() {
        List<Exercise> list = dbManager.getAllObjectExercise(user.getUserId());
        Exercise exercise = list.get((list.size() - 1));

        updateOrDeletePersonalMarathonTableDB(exercise, autoEnd);

        ContentValue values = new ContentValue();
        values.put("isCompleteExercise", Boolean.TRUE);
        values.put("endTime", new Date(System.currentTimeMillis()));
        values.put("goalDistance", goalDistance);

        dbManager.updateObject(exercise, exercise.getId(), values);

        ContentValue userValues = new ContentValue();
        userValues.put("lastRunDate", new Date(System.currentTimeMillis()));

        dbManager.updateObject(user, user.getId(), userValues);

        Bundle bundle = new Bundle();
        bundle.putInt("id", exercise.getId());
        bundle.putInt("courseId", courseId);
        bundle.putInt("planId", planId);
        bundle.putInt("exerciseType", exercise.getExerciseType());
        bundle.putBoolean("restore", restore);
        bundle.putBoolean("renew", renew);
        bundle.putBoolean("autoEnd", autoEnd);

        reqNotiTrainingStop(bundle);
    }

    /**
     * When complete is true, saves the final standing; otherwise deletes the personal marathon row
     * for this exercise.
     */
    private void updateOrDeletePersonalMarathonTableDB(Exercise exercise, boolean complete) {
        if (exercise != null) {
            PersonalMarathonTable table = dbManager.getObject(new PersonalMarathonTable(), exercise);

            if (complete) {
                List<ExerciseStats> statsList = personalMarathonData.getSelectedRecords();
                List<RaceRunnerData> list = new ArrayList<>();
                for (ExerciseStats stats : statsList) {
                    list.add(new RaceRunnerData(stats.getLevel(), stats.getWeight()));
                }
                // The user is added with bot index -1 so they can be found after sorting.
                list.add(new RaceRunnerData(-1, totalAvgPace));
                // Sorts by ascending pace, so a lower pace ranks higher; on equal pace the lower
                // bot index comes first, which puts the user (-1) ahead of any runner with the
                // same pace.
                Collections.sort(list, (o1, o2) -> {
                    if (o1.getPace() == o2.getPace()) {
                        return Double.compare(o1.getBotIndex(), o2.getBotIndex());
                    }
                    return Double.compare(o1.getPace(), o2.getPace());
                });
                // Example: runner paces 5.0 and 5.5 and a user pace of 5.2 sort to 5.0, 5.2, 5.5,
                // so the user is at index 1 and myRank becomes 2.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getBotIndex() == -1) {
                        // Ranking starts from 1.
                        // so index value should be added +1
                        myRank = i + 1;
                        break;
                    }
                }

                // The last section entry is overwritten with the final pace and rank, replacing
                // the value checkSectionDistance stored for it.
                myPaceList[SECTION_COUNT - 1] = totalAvgPace;
                myRankList[SECTION_COUNT - 1] = myRank;

                ContentValue values = new ContentValue();
                values.put("myRank", myRank);
                values.put("myPaceList", myPaceList);
                values.put("myRankList", myRankList);
                values.put("runnerList", list);
                dbManager.updateObject(table, table.getId(), values);
            } else {
                dbManager.deleteObject(table, table.getId());
            }
        }
    }

    private void unregisterRankHelper() {
        if (this.personalMarathonRankHelper != null) {
            this.personalMarathonRankHelper.setListener(null);
        }
    }

    private void unregisterVoiceHelper() {
        if (this.personalMarathonVoiceHelper != null) {
            this.personalMarathonVoiceHelper.setListener(null);
        }
    }

    /**
     * it sends the method to the fragment.
     * @param status
     */
    private void updateRankFragment(int status) {
        // Each page is cast to LockableFragment; only pages that have a view and implement
        // RunStateListener receive the rank.
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment fragment = (LockableFragment) getFragment(i);
                if (fragment.getView() != null) {
                    if (fragment instanceof RunStateListener) {
                        ((RunStateListener) fragment).onStatusChanged(status);
                    }
                }
            }
        }
    }

    /**
     * it sends the method to the fragment.
     * @param feedback
     */
    private void updateFeedbackFragment(String feedback) {
        // Same walk as updateRankFragment, but it delivers feedback text through onTitleChanged.
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment fragment = (LockableFragment) getFragment(i);
                if (fragment.getView() != null) {
                    if (fragment instanceof RunStateListener) {
                        ((RunStateListener) fragment).onTitleChanged(feedback);
                    }
                }
            }
        }
    }

    @EventSubscriber
    public void getEvent(RunningStartEvent event) {
        runningStart = event.isRunningStart();
    }

    @EventSubscriber
    @Override
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    @EventSubscriber
    @Override
    public void getGpsEvent(GpsStatusObject gpsStatusObj) {
        super.getGpsEvent(gpsStatusObj);
    }

    @EventSubscriber
    @Override
    public void getTime(TrainingEvent.TimeModel timeModel) {
        // The superclass handles the event first; this override then stores the elapsed time in
        // runningTime, which the location handler uses for the average pace.
        super.getTime(timeModel);

        long time = timeModel.getTotalTime();
        runningTime = time;

        // Writes the elapsed time to the exercise row on every tick once the database objects
        // exist.
        if (dbobject != null) {
            BaseTable table = dbobject.exercise;
            ContentValue values = createExerciseTime(time);
            dbManager.updateObject(table, table.getId(), values);
        }

        // The info display is updated only for outdoor runs of the free-run or free-run-distance
        // type.
        if (exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()
                && (runType == RunEnum.FreeRunType.FREE_RUN.getValue()
                || runType == RunEnum.FreeRunType.FREE_RUN_DISTANCE.getValue())) {
            updateTime(runningTime);
        }

        updateTimeFragment(runningTime);

        if (useCheerUp)
            showCheerUpMsg(runningTime);

        // update the ranking data by running time for the personal marathon
        this.personalMarathonRankHelper.updateRanking(totalDistance, time);

        // The rank calculator is updated before the announcer, so rank callbacks from this tick
        // reach the announcer before its progress update.
        this.personalMarathonVoiceHelper.onProgress(totalAvgPace, totalDistance, time);
    }

    @Override
    protected void showPauseDialog() {
        // The negative button resumes the run, the positive button ends it, and the third argument
        // also resumes.
        pauseDialog = popupManager.createDialog(1180, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                PersonalMarathonRunningActivity.this.resume();
            }
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                PersonalMarathonRunningActivity.this.endExerciseCall();
            }
        }, this::resume);

        // The dialog is shown only if it was created and the activity is not finishing.
        if (!isFinishing() && pauseDialog != null) {
            pauseDialog.show();
        }
    }

    @EventSubscriber
    public void getEvent(LocationChangeEvent event) {
        // LocationObject 세팅
        setGpsState(event.getLocationObj());

        if (dbobject != null) {
            Exercise exercise = dbobject.exercise;

            ExerciseObject exingObj = event.getExerciseObj();
            if (exingObj != null) {
                lastUpdateRunningTime = runningTime;
                totalStep = getStepCount();
                totalDistance = exingObj.getTotalDistance();
                totalCalorie = exingObj.getTotalCalorie();
                nowPace = exingObj.getNowPace();
                avgPace = exingObj.getAvgPace();

                // Distance is capped at the goal so displays, stored values and the pace never go
                // past it.
                if (totalDistance >= goalDistance)
                    totalDistance = goalDistance;

                updateExerciseActivity(totalDistance, nowPace, totalCalorie, totalStep);
                updateExerciseFragment(totalDistance, nowPace, totalCalorie, totalStep);

                setUserData(totalDistance, totalCalorie, nowPace, avgPace);

                // runningTime / 1000 is a long division and drops partial seconds. Example:
                // distance 1.0 at 300000 ms gives 1000 * 1.0 / 300 = 3.333..., and then 16.666...
                // / 3.333... = 5.0.
                totalAvgPace = 1000 * totalDistance / (runningTime / 1000);
                totalAvgPace = 16.666666666667 / totalAvgPace;

                // With no distance yet, the average pace is forced to 0 instead of the computed
                // value.
                if (totalDistance <= 0)
                    totalAvgPace = 0;

                ContentValue values = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exingObj.getLocationCount(), totalStep, RunEnum.CourseType.NONE.ordinal());
                dbManager.updateObject(exercise, exercise.getId(), values);
            } else {
                // paceResetTime 이상 오지 않으면 페이스를 0으로 처리
                double pace_t = nowPace;
                if (runningTime - lastUpdateRunningTime > paceResetTime) {
                    pace_t = 0;
                }

                updateExerciseFragment(totalDistance, pace_t, totalCalorie, totalStep);
            }

            LocationObject locationObj = event.getLocationObj();
            if (locationObj != null && locationObj.getNowLocation() != null) {
                // A restore list is used only on the first location event, since it is cleared
                // right after; it seeds the step count and the cadence baseline.
                if (restoreLocationList != null) {
                    locationObj.setRestoreList(restoreLocationList);
                    stepCount = AppUtil.getStepCountOneMinute(restoreLocationList);

                    if (restoreLocationList.size() > 0) {
                        // The baseline starts 100 fixes from the end of the list; for example, 250
                        // stored fixes give beforeIndex 150.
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
                    // Early in the run (before minGap and with fewer than 60 fixes) cadence is
                    // measured from the first fix. Later the baseline slides forward by one stored
                    // fix per event.
                    if (runningTime < minGap && locationList.size() < 60) {
                        beforeRunningTime = locationList.get(0).getRealExerciseTime();
                        beforeSteps = locationList.get(0).getStepCount();
                        beforeCadence = locationList.get(0).getCadence();
                        cadence = AppUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                    } else {
                        beforeRunningTime = locationList.get(beforeIndex).getRealExerciseTime();
                        beforeSteps = locationList.get(beforeIndex).getStepCount();
                        beforeCadence = locationList.get(beforeIndex).getCadence();
                        beforeIndex = beforeIndex + 1;
                        cadence = AppUtil.calculateCadence(runningTime, getStepCount(), beforeRunningTime, beforeSteps, beforeCadence);
                    }
                }

                // Each fix is kept in memory for the cadence baseline and also stored in the
                // database.
                Location loc = createLocation(exercise, locationObj.getNowLocation(), runningTime, totalDistance, 0, getStepCount(), cadence, locationObj.allLocation);
                locationList.add(loc);
                dbManager.addObject(loc);
            }

            // Runs on every location event while the database objects exist, even when the event
            // carries no exercise totals.
            checkDistance();
        }
    }

    protected void checkDistance() {
        checkSectionDistance();
        checkGoalDistance();
    }

    private void checkSectionDistance() {
        // Example: sectionDistance 2.0 and sectionPosition 1 close the second section once
        // totalDistance reaches 4.0; the rank is computed fresh from the rank calculator rather
        // than taken from myRank.
        if (totalDistance >= (sectionDistance * (sectionPosition + 1))) {
            Logger.log(String.format("###### My rank : %d, pace : %f", myRank, totalAvgPace));

            myPaceList[sectionPosition] = totalAvgPace;
            myRankList[sectionPosition] = personalMarathonRankHelper.computeRanking(totalDistance, runningTime);
            sectionPosition++;
        }
    }

    private void checkGoalDistance() {
        // checkDistance calls this after checkSectionDistance, so the last section is recorded
        // before the run ends.
        if (totalDistance >= goalDistance) {
            totalDistance = goalDistance;
            autoEnd = true;
            endExerciseCall();
        }
    }

    @Override
    public void onChangeRank(int myRank, ArrayList<Integer> rankRunnerIdList) {
        Logger.log("===========onChangeRank totalDistance : " + totalDistance);
        Logger.log("===========onChangeRank myRank : " + myRank);
        Logger.log("===========onChangeRank rankRunnerIdList : " + rankRunnerIdList.toString());
        this.myRank = myRank;

        // ### update a rank fragment
        updateRankFragment(this.myRank);

        // ### play a voice file mapped to my rank and before runner id
        int beforeRunnerId = -1;
        // A following runner id is passed only when myRank is below the list size minus one.
        // Example: with 4 ids, myRank 2 uses the id at index 2, and myRank 3 passes -1.
        if (myRank < (rankRunnerIdList.size() - 1)) {
            beforeRunnerId = rankRunnerIdList.get(myRank);
        }
        this.personalMarathonVoiceHelper.updateRanks(myRank, beforeRunnerId);
    }

    @Override
    public void playOnVoice(int index, String filename, Training training) {

    }

    @Override
    public void onPlayVoice(String filename) {
        Logger.log("===========onPlayVoice : " + filename);
        stepPlayer.playVoiceList(filename);
    }

    @Override
    public void onRunFeedback(String filename) {
        Logger.log("===========onRunFeedback : " + filename);
        updateFeedbackFragment(filename);
    }

    @Override
    protected void onDestroy() {
        // The step counter stops and listeners are detached before super.onDestroy, so no helper
        // callback reaches a destroyed activity.
        stopStepCounter();

        unregisterRankHelper();
        unregisterVoiceHelper();

        super.onDestroy();
    }

    @Override
    protected String getCourseName() {
        return AppUtilKt.getLocalizedText(this, 6048);
    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean useLastVoice, boolean useExactlyVoice) {
        ArrayList<String> fileList = new ArrayList<>();

        // Each comma-separated part of the rank announcement becomes one .m4a path in order;
        // without useLastVoice the list stays empty.
        if (useLastVoice) {
            String totalMsg = new SpeechTextBuilder().buildTotalAnnouncement(myRank);

            String[] msgList = totalMsg.split(",");
            for (String msg : msgList) {
                fileList.add(AppConfig.getLanguageFilePath(msg + ".m4a"));
            }
        }

        return fileList;
    }
}
