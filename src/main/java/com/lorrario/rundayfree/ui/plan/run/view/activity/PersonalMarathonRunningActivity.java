package com.lorrario.rundayfree.ui.plan.run.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.Location;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.event.LocationChangeEvent;
import com.lorrario.rundayfree.event.MusicEvent;
import com.lorrario.rundayfree.event.TrainingEvent;
import com.lorrario.rundayfree.event.model.ExerciseObject;
import com.lorrario.rundayfree.event.model.GpsStatusObject;
import com.lorrario.rundayfree.event.model.LocationObject;
import com.lorrario.rundayfree.ui.plan.run.helper.RankHelper;
import com.lorrario.rundayfree.ui.plan.run.helper.VoiceCoachHelper;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.RunFeedbackFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.RunPageFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.MapFragment;
import com.lorrario.rundayfree.ui.plan.run.view.fragment.SectionFragment;
import com.lorrario.rundayfree.media.RankVoiceFiles;
import com.lorrario.rundayfree.network.volley.model.RaceRunnerData;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.model.RunnerEntry;
import com.lorrario.rundayfree.ui.plan.model.schedule.MatchDataStore;
import com.lorrario.rundayfree.ui.plan.ready.component.PlanReadySettingItemView;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 개인 마라톤 코스를 달릴 때 사용되는 액티비티
 * 음성코칭기능 지원
 */
public class PersonalMarathonRunningActivity extends BaseRunningActivity implements VoiceCoachHelper.VoiceCoachListener, RankHelper.RankChangeListener {
    //개인 마라톤 TABLE DATA
    private MatchDataStore personalMarathonData;

    //개인 마라톤 랭킹 관련 HELPER
    private RankHelper personalMarathonRankHelper;

    //개인 마라톤 음성코칭 관련 HELPER
    private VoiceCoachHelper personalMarathonVoiceHelper;

    //매칭된 사용자수
    private int runnerTotalNum;

    //나의 순위
    private int myRank;

    //나만의 구간 기록(페이스), 총 5구간
    private double[] myPaceList;

    //나만의 구간 순위, 총 5구간
    private int[] myRankList;

    //구간 거리(평균)
    private double sectionDistance;

    //구간 위치
    private int sectionPosition;

    //목표 페이스
    private double targetPace;

    //음성코칭 설정값
    private int voiceCoachingType;

    private static final int SECTION_COUNT = 5;

    /**
     * 목표 거리 도달 여부 확인
     */
    private void checkGoalDistance() {
        if(totalDistance >= goalDistance) {
            totalDistance = goalDistance;
            // autoEnd makes updateOrDeletePersonalMarathonTableDB keep and rank the table row.
            // Without it the row is deleted.
            autoEnd = true;

            //운동 중단
            endExerciseCall();
        }
    }

    /**
     * The section check runs before the goal check, so the boundary reached at the goal is stored
     * before endExerciseCall releases the helpers and writes the table.
     */
    protected void checkDistance() {
        //구간 거리구간 여부 확인
        checkSectionDistance();

        //목표 거리 도달 여부 확인
        checkGoalDistance();
    }


    /**
     * 구간 기록 확인
     */
    private void checkSectionDistance() {
        // Boundaries are multiples of sectionDistance; a 10 km goal gives 2, 4, 6, 8 and 10. Only
        // one section advances per call, so a jump across two boundaries is recorded over two
        // events.
        if(totalDistance >= (sectionDistance * (sectionPosition+1))) {
            LogUtil.debug(String.format("###### My rank : %d, pace : %f", myRank, totalAvgPace));
            myPaceList[sectionPosition] = totalAvgPace;
            myRankList[sectionPosition] = personalMarathonRankHelper.getRank(totalDistance, runningTime);
            ++sectionPosition;
        }
    }

    @Override
    protected void bindService() {
        //복원일 경우 운동을 바로 종료 처리
        if(restore) {
            // A restored run is not resumed. The latest exercise is closed and the result screen
            // opens, and setData has returned early, so the helpers stay null.
            forceEndExerciseCall();
        } else {
            super.bindService();
        }
    }

    @Override
    protected void createDB() {
        super.createDB();

        //개인 마라톤 DB 생성
        Exercise exerciseId = dbobject.exercise;
        createPersonalMarathonTableDB(exerciseId);
    }

    @Override
    protected void endExerciseCall() {
        //개인 마라톤 핼퍼들 해제
        unregisterRankHelper();
        unregisterVoiceHelper();

        //개인 마라톤 TABLE DB 저장/삭제
        Exercise exerciseId = dbobject.exercise;
        // The helpers are detached first so no rank or voice callback arrives while the row is
        // written. Only the row is written here; super then ends the exercise itself.
        updateOrDeletePersonalMarathonTableDB(exerciseId, autoEnd);

        super.endExerciseCall();
    }

    /**
     * 마지막 운동을 완료 처리하고 결과 화면으로 이동
     */
    private void forceEndExerciseCall() {
        List<Exercise> exerciseList = dbManager.getAllObjectExercise(user.getUserId());
        // The last element of the list is taken as the exercise to close. An empty list throws
        // IndexOutOfBoundsException.
        Exercise exercise = exerciseList.get(exerciseList.size() - 1);
        // On this path autoEnd is passed as is. When it is false, the personal marathon row is
        // deleted instead of ranked.
        updateOrDeletePersonalMarathonTableDB(exercise, autoEnd);

        ContentValue values = new ContentValue();
        values.put("isCompleteExercise", true);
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
        moveResultActivity(bundle);
    }

    @Override
    protected String getCourseName() {
        return getString(R.string.text_6048);
    }

    @Override
    protected ArrayList<String> getEndVoiceFiles(boolean includeRank, boolean isGps) {
        ArrayList<String> fileList = new ArrayList<>();
        String filePath = getEndVoicePath(isGps);

        if(includeRank) {
            //순위 음성 파일은 쉼표로 구분되어 여러 개일 수 있다.
            RankVoiceFiles rankVoiceFiles = new RankVoiceFiles();
            // Each comma-separated piece X becomes filePath + "_X.m4a". When includeRank is false
            // the list stays empty.
            String[] rankFiles = rankVoiceFiles.getRankFiles(myRank).split(",");
            for(String rankFile : rankFiles) {
                String rankFileName = "_" + rankFile + ".m4a";

                fileList.add(filePath + rankFileName);
            }
        }
        return fileList;
    }

    public float getGoalDistance() {
        return goalDistance;
    }

    @Override
    protected String getStartDialogTitle() {
        String[] startTitleList = getResources().getStringArray(R.array.personal_run_start_dialog_title);
        int random = DistanceFormatter.randomInt(0, startTitleList.length-1);
        return startTitleList[random];
    }

    @Override
    protected int getRunType() {
        return 1003;
    }

    /**
     * 위치 정보와 거리,페이스,칼로리 값 이벤트 처리
     *
     * @param event
     */
    @f.d.a.h
    public void getEvent(LocationChangeEvent event) {
        //위치,위성 상태값 변경
        setGpsState(event.getLocationObj());

        if(dbobject != null) {
            //운동
            Exercise exerciseId = dbobject.exercise;

            //운동
            ExerciseObject exerciseObj = event.getExerciseObj();
            if(exerciseObj != null) {

                //마지막 거리,페이스,칼로리가 업데이트 된 시간
                lastUpdateRunningTime = runningTime;

                totalDistance 	     = exerciseObj.getTotalDistance();
                totalCalorie	     = exerciseObj.getTotalCalorie();
                nowPace 			 = exerciseObj.getNowPace();
                avgPace 			 = exerciseObj.getAvgPace();

                //목표 거리 도달하면, 목표 거리값으로 고정
                if(totalDistance >= goalDistance) {
                    // Capping keeps the screen, the DB row and the pace calculation from going
                    // past the goal. checkGoalDistance then sees the equal value and ends the run.
                    totalDistance = goalDistance;
                }

                //운동 정보 업데이트(거리, 페이스, 칼로리)
                updateExerciseActivity(totalDistance, nowPace, totalCalorie);

                //운동 정보 업데이트(거리, 페이스, 칼로리)
                updateExerciseFragment(totalDistance, nowPace, totalCalorie);

                //목표 달성률, 케릭터 거리 업데이트
                setUserData(totalDistance, totalCalorie, nowPace, avgPace);

                //평균 페이스 값 산출(경과 시간은 초 단위로 내림)
                totalAvgPace = 16.666666666667 / ((totalDistance * 1000.0) / (runningTime / 1000L));
                // The pace above is 16.666666666667 / (meters / whole seconds), which gives
                // minutes per km when totalDistance is in km. For example, 5 km in 1500 s is 5000
                // / 1500 = 3.333 m/s, and 16.667 / 3.333 = 5.0 min/km. With zero distance the
                // division yields 0 or NaN, so the pace is forced to 0 here.
                if(totalDistance <= 0) {
                    totalAvgPace = 0;
                }

                //운동 정보 DB 업데이트
                ContentValue values = createExerciseValue(runningTime, totalDistance, totalAvgPace, totalCalorie, exerciseObj.getLocationCount());
                dbManager.updateObject(exerciseId, exerciseId.getId(), values);
            }
            else {
                //paceResetTime 이상 페이스 업데이트가 없을 경우, 페이스 값을 0으로 처리 한다.
                double pace = runningTime - lastUpdateRunningTime > paceResetTime ? 0 : nowPace;

                //운동 정보 업데이트(거리, 페이스, 칼로리)
                updateExerciseFragment(totalDistance, pace, totalCalorie);
            }

            //위치 정보
            LocationObject locaionObj = event.getLocationObj();
            if(locaionObj != null && locaionObj.getNowLocation() != null) {
                // The restored track is attached only to the first location event that has a
                // position. After that the list is cleared, so later events carry only new points.
                if(restoreLocationList != null) {
                    //복구된 위치 정보 Set
                    locaionObj.setRestoreList(restoreLocationList);
                }

                //Fragment Map 라인 그래프 업데이트
                updateLocationFragment(totalDistance, locaionObj);

                //복구된 위치 정보 null처리
                restoreLocationList = null;

                //최근 업데이트된 위치 저장
                Location location = createLocation(exerciseId, locaionObj.getNowLocation(), runningTime, totalDistance);
                dbManager.addObject(location);
            }

            //거리 확인
            checkDistance();
        }
    }

    /**
     * 현재 시간 값 가져오기
     *
     * @param event
     */
    @f.d.a.h
    public void getTime(TrainingEvent.TimeModel event) {
        // Events with no time are ignored, so runningTime never resets to 0 and the helpers are
        // not updated on them.
        if (event.getTotalTime() <= 0) {
            return;
        }

        //전체 시간 업데이트
        runningTime = event.getTotalTime();

        if(dbobject != null) {
            //운동
            Exercise exerciseId = dbobject.exercise;

            //운동 시간 DB 업데이트
            ContentValue values = createExerciseTime(runningTime);
            dbManager.updateObject(exerciseId, exerciseId.getId(), values);
        }

        //실외 운동인 경우, 화면에 시간값을 업데이트 해준다.
        if(exerciseType == RunEnum.ExerciseType.OUTDOOR.getValue()){
            // Of this activity's types, only 1003 (returned by getRunType) matters here. The check
            // also admits 1001 and 1004 from the shared code.
            if(runType == 1001 || runType == 1003 || runType == 1004) {
                updateTime(runningTime);
            }
        }

        //Fragment 시간값 업데이트
        updateTimeFragment(runningTime);

        //응원메세지 표시
        if (useCheerUp) {
            showCheerUpMsg(runningTime);
        }

        //개인 마라톤 순위 Helper
        personalMarathonRankHelper.update(totalDistance, runningTime);

        //개인 마라톤 음성코칭 Helper
        personalMarathonVoiceHelper.update(totalAvgPace, totalDistance, runningTime);
    }

    @Override
    @f.d.a.h
    public void getMusicEvent(MusicEvent event) {
        super.getMusicEvent(event);
    }

    /**
     * GPS 상태 이벤트
     * @param event
     */
    @Override
    @f.d.a.h
    public void getGpsEvent(GpsStatusObject event) {
        super.getGpsEvent(event);
    }

    @Override
    protected void setData() {
        super.setData();

        //복원일 경우 중단
        if(restore) return;

        //음성 코칭 파라미터 설정
        voiceCoachingType = pm.getInt("setting_pref", context.getString(R.string.setting_voice_coaching_type), PlanReadySettingItemView.EVoiceCoachingType.ON.ordinal());

        //구간 거리 계산
        sectionDistance = DistanceFormatter.round(goalDistance / SECTION_COUNT, 2);

        //목표 페이스
        personalMarathonData 	  = mAppData.getPersonalMarathonData();
        targetPace                = personalMarathonData.getTargetPace();

        //매칭 사용자수
        runnerTotalNum			  = personalMarathonData.getMatchedRunners().size();

        //나만의 구간 기록 초기화(총 5 구간, [페이스,순위] 순)
        myPaceList		          = new double[SECTION_COUNT];
        myRankList				  = new int[SECTION_COUNT];

        //음성코칭 타입이 ON인지 여부
        boolean isVoiceCoachOn = (voiceCoachingType == PlanReadySettingItemView.EVoiceCoachingType.ON.ordinal());

        // The coaching flag is passed in, so the helper is built even when coaching is off.
        personalMarathonVoiceHelper = new VoiceCoachHelper(
                getContext(),
                goalDistance,			        //목표 거리
                targetPace,					    //목표 페이스
                runnerTotalNum,			        //매칭 사용자 수
                personalMarathonData.getTargetRank(),	    //목표 순위
                isVoiceCoachOn);    		    //음성 코칭 활성화 여부

        //음성 코칭 Helper 등록
        personalMarathonVoiceHelper.setListener(this);

        //순위 업데이트 주기
        int rankUpdateTime = pm.getInt("app_pref", getString(R.string.app_personal_marathon_time_gap), 20);

        //개인 마라톤 순위 관련 Helper
        personalMarathonRankHelper = new RankHelper(personalMarathonData.getRunnerList(), rankUpdateTime);

        //개인 마라톤 순위 Helper 등록
        personalMarathonRankHelper.setListener(this);
    }

    @Override
    protected void setGoalValue() {
        goalTime		= courseData.getGoalTime();
        goalDistance 	= courseData.getGoalDistance();
    }

    @Override
    protected void setRunInfo() {
        //좌측 정보
        tvRunFree_Info1_Title.setText(R.string.text_5551);
        tvRunFreeLock_Info1_Title.setText(R.string.text_5551);

        //우측 정보
        tvRunFree_Info2_Title.setText(R.string.text_5552);
        tvRunFreeLock_Info2_Title.setText(R.string.text_5552);
    }

    @Override
    protected void setViewPagerFragment() {
        //세션 Fragment 추가
        cFragmentPagerAdapter.addFragment(SectionFragment.newInstance(targetPace), getString(R.string.text_122), R.drawable.run_section);

        //지도 Fragment 추가
        cFragmentPagerAdapter.addFragment(MapFragment.newInstance(),  getString(R.string.text_123), R.drawable.run_map);
    }

    @Override
    protected void showPauseDialog() {
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                // Confirming from the pause dialog ends the run with autoEnd unchanged. Unless the
                // goal was already reached, the row is deleted.
                endExerciseCall();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                resume();
            }
        };

        // Dismissing the dialog without a button resumes, the same as the negative button.
        pauseDialog = popupManager.createDialog(1180, callback, () -> resume());
        pauseDialog.show();
    }

    @Override
    protected String getStartDialogSound() {
        return "_6252.m4a";
    }

    /**
     * 음성코치 Helper 등록 해제
     */
    private void unregisterVoiceHelper() {
        // Null when setData returned early for a restore. Both unregister methods may run twice,
        // from endExerciseCall and from onDestroy.
        if(personalMarathonVoiceHelper != null) {
            personalMarathonVoiceHelper.setListener(null);
        }
    }

    /**
     * 랭킹 Helper 등록 해제
     */
    private void unregisterRankHelper() {
        if(personalMarathonRankHelper != null) {
            personalMarathonRankHelper.setListener(null);
        }
    }

    /**
     * 음성 파일 재생
     * @param fileName
     */
    @Override
    public void onPlayVoice(String fileName) {
        LogUtil.debug("===========onPlayVoice : " + fileName);
        stepPlayer.play(fileName);
    }

    /**
     * 피드백 Fragment 업데이트
     * @param fileText
     */
    @Override
    public void onRunFeedback(String fileText) {
        LogUtil.debug("===========onRunFeedback : " + fileText);
        updateFeedbackFragment(fileText);
    }

    /**
     * 피드백 Update 정보
     * @param voiceText
     */
    private void updateFeedbackFragment(String voiceText) {
        if(cFragmentPagerAdapter != null) {
            for(int count=0; count<cFragmentPagerAdapter.getCount(); count++) {
                // Every page must be a RunPageFragment, because the cast comes before the
                // instanceof check. Any other page type throws ClassCastException.
                RunPageFragment fragment = (RunPageFragment) cFragmentPagerAdapter.getItem(count);
                if(fragment instanceof RunFeedbackFragment) {
                    ((RunFeedbackFragment) fragment).setFeedback(voiceText);
                }
            }
        }
    }

    @Override
    public void onChangeRank(int myRank, ArrayList<Integer> rankRunnerIdList) {
        LogUtil.debug("===========onChangeRank totalDistance : " + totalDistance);
        LogUtil.debug("===========onChangeRank myRank : " + myRank);
        LogUtil.debug("===========onChangeRank rankRunnerIdList : " + rankRunnerIdList.toString());

        this.myRank = myRank;

        //순위 업데이트
        updateRankFragment(myRank);

        //마지막 순위가 아니면 나의 순위, 아니면 -1
        int coachingRank = -1;
        // For example, with 6 ids, ranks 0 to 4 are passed on for coaching, and 5 or higher passes
        // -1.
        if(myRank < rankRunnerIdList.size() - 1) {
            coachingRank = myRank;
        }

        //순위 음성 코칭
        personalMarathonVoiceHelper.updateRank(myRank, coachingRank);
    }

    /**
     * 순위 Fragment Update
     * @param myRank
     */
    private void updateRankFragment(int myRank) {
        if(cFragmentPagerAdapter != null) {
            for(int count=0; count<cFragmentPagerAdapter.getCount(); count++) {
                // The same cast rule applies: every page must be a RunPageFragment.
                RunPageFragment fragment = (RunPageFragment) cFragmentPagerAdapter.getItem(count);
                if(fragment instanceof RunFeedbackFragment) {
                    ((RunFeedbackFragment) fragment).setRank(myRank);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterRankHelper();

        //음성코칭 Helper 등록 해제
        unregisterVoiceHelper();

        super.onDestroy();
    }

    @Override
    protected void updateTime(long runningTime) {
        String timeString = NetworkUtil.formatTime(runningTime);

        tvRunFree_Info1_Content01.setText(timeString);
        tvRunFreeLock_Info1_Content01.setText(timeString);
    }

    @Override
    protected void updateExerciseActivity(double totalDistance, double nowPace, double nowCalorie) {
        String paeString = "-'--''";
        // Without a positive pace the placeholder is shown, since formatting 0 would not mean a
        // real pace.
        if(nowPace > 0) {
            paeString = LocationUtil.formatPace(false, false, nowPace);
        }

        tvRunFree_Info2_Content01.setText(paeString);
        tvRunFreeLock_Info2_Content01.setText(paeString);
    }

    @Override
    protected void startExercise() {
        // The voice helper is primed with zero distance and time right after start. getTime skips
        // events until the total time is positive.
        super.startExercise();

        //개인 마라톤 운동 시작 - 음성 코칭 시작
        personalMarathonVoiceHelper.update(totalAvgPace, 0.0, 0L);
    }

    /**
     * 개인 마라톤 객체 생성 DB(매칭 사용자,나만의 기록,나만의 순위)
     * @param exerciseId
     */
    private void createPersonalMarathonTableDB(Exercise exerciseId) {
        // No row is created without an exercise. The update and delete step skips a null exercise
        // in the same way.
        if(exerciseId != null) {
            //개인 마라톤 DB 생성
            PersonalMarathonTable object = new PersonalMarathonTable();
            object.setExercise(exerciseId);

            //목표 페이스
            object.setTargetPace(personalMarathonData.getTargetPace());

            //난이도
            object.setRaceDifficulty(personalMarathonData.getRaceDifficulty());

            //개인 마라톤 DB 저장
            dbManager.addObject(object);
        }
    }

    /**
     * 개인 마라톤 객체 업데이트/삭제 DB(매칭 사용자,나만의 기록,나만의 순위)
     * @param exerciseId
     * @param isCompleteExercise
     */
    private void updateOrDeletePersonalMarathonTableDB(Exercise exerciseId, boolean isCompleteExercise) {
        if(exerciseId != null) {
            //개인 마라톤 DB 업데이트
            BaseTable object = dbManager.getPersonalMarathonTable(exerciseId);

            // Only a completed run keeps its row. Stopping early removes the row that createDB
            // added.
            if(isCompleteExercise == true) {
                //완주 시 최종 순위를 계산한다.
                ArrayList<RaceRunnerData> runnerList = new ArrayList<>();

                //개인 마라톤 정보(러너 정보) 생성
                List<RunnerEntry> orginRunnerList = personalMarathonData.getRunnerList();
                for(int count=0; count<orginRunnerList.size(); count++) {
                    runnerList.add(new RaceRunnerData(orginRunnerList.get(count).getBotIndex(), orginRunnerList.get(count).getPace()));
                }

                //나의 기록을 추가함.(나의 BOT INDEX는 -1)
                runnerList.add(new RaceRunnerData(-1, totalAvgPace));

                //페이스 기준 오름차순 정렬, 페이스가 같을경우 BOT INDEX 값으로 처리(오름차순)
                Collections.sort(runnerList, (RaceRunnerData leftData, RaceRunnerData rightData) -> {
                    // A lower pace is faster, so ascending order is rank order. On equal pace, my
                    // entry (bot index -1) sorts before every bot with a non-negative index, so a
                    // tie ranks me ahead.
                    if(leftData.getPace() == rightData.getPace()){
                        return Double.compare(leftData.getBotIndex(), rightData.getBotIndex());
                    }
                    return Double.compare(leftData.getPace(), rightData.getPace());
                });

                //나의 순위 확인
                for(int rankIndex = 0; rankIndex < runnerList.size(); rankIndex++) {
                    //BOT INDEX가 -1과 일치하면, 나의 순위
                    if(runnerList.get(rankIndex).getBotIndex() == -1) {
                        //순위는 1부터 시작이므로 증가해야 한다.
                        myRank = rankIndex + 1;
                        break;
                    }
                }

                //마지막 나만의 구간 기록,순위 업데이트
                myPaceList[SECTION_COUNT-1] = totalAvgPace;
                myRankList[SECTION_COUNT-1] = myRank;

                ContentValue values = new ContentValue();
                // The arrays and the sorted runner list are stored as they stand. The list
                // includes my own entry with bot index -1.
                values.put("myRank", myRank);
                values.put("myPaceList", myPaceList);
                values.put("myRankList", myRankList);
                values.put("runnerList", runnerList);
                dbManager.updateObject(object, object.getId(), values);
            }
            else {
                //개인 마라톤 도중에 중단한 상태, Remove
                dbManager.deleteObject(object, object.getId());
            }
        }
    }
}
