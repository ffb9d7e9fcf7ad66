/*
 * Shows one marathon runner's profile, overall race record and section lap times, and lets a
 * viewer send a cheer to the runner or report them. setData copies the ids and the visit mode from
 * the launching intent, and onCreate binds the views and calls loadRunnerInfo. On a successful
 * result, loadRunnerInfo stores the start and end times, the distances and the runner status in
 * fields, then fills the profile, the record and the lap list. The cheer button reads runnerStatus
 * and a send time kept in preferences; onActivityResult writes that time after a successful cheer,
 * so cheers must be at least 10 seconds apart. Pull-to-refresh repeats the load.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.marathon.rank.LapRecordAdapter;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRunnerInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceRecordObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceRunnerInfoObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRunnerNotifyActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import util.SingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarathonRunnerInfoActivity extends BaseActivity {
    //마라톤 대회 기본 정보
    int marathonId;
    int competitionId;
    int targetUserId;
    int visitMode;

    //대회 정보
    Date lastRequestTime;
    Date checkTime;
    Date startTime;    //시작 시간
    Date endTime;    //제한 시간
    /**
     * Set first from the intent extra, defaulting to 1, then replaced by the marathon distance on
     * each successful load; showLapRecords labels the last section "Finish" once it reaches this
     * value.
     */
    double maxDistance;    //최대 거리
    /**
     * The cheer button opens the cheer screen only when this is 2; 3, 4 and 5 show a not-allowed
     * popup, and any other value, including the initial 0, does nothing on tap.
     */
    int runnerStatus;
    /**
     * runnerDistance and totalDistance are passed to the cheer screen; after a load, totalDistance
     * holds the same marathon distance as maxDistance.
     */
    double runnerDistance;
    double totalDistance;

    CustomSwipeRefreshLayout refreshLayout;

    final int baseCode = 0;

    //프로필 뷰
    PhotoView profileImage;
    TextView nameText, attendCountText, completeCountText, giveUpCountText;

    //마라톤 기록 정보
    TextView raceDistanceText, raceTimeText, racePaceText;

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_runner_info_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    /**
     * Every missing extra falls back to 1, including visitMode, so a launch without the mode extra
     * still shows the cheer button.
     */
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null) {
            marathonId = intent.getIntExtra("extra_marathon_id", 1);
            competitionId = intent.getIntExtra("extra_competition_id", 1);
            targetUserId = intent.getIntExtra("extra_target_user_id", 1);
            maxDistance = intent.getDoubleExtra("extra_max_value", 1);
            visitMode = intent.getIntExtra("extra_visit_mode", 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5496);
        setBackButton(true);

        // Views are bound before loadRunnerInfo because its callback writes into them; uiCheerUp
        // and the request depend on visitMode, targetUserId and competitionId that setData read
        // from the intent.
        initSwipeRefresh();
        initProfileViews();
        initRaceRecordViews();
        initLapList();
        uiCheerUp();

        loadRunnerInfo(targetUserId, competitionId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.marathon_runner_info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The lambda returns false for every item; home closes the screen and the report item
        // opens the notify screen.
        return menuSingleClickListener.runSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.notifyRunner:    //러너 신고하기
                    openNotifyScreen();
                    break;
            }
            return false;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forgets when the last successful request was made; loadRunnerInfo skips its time check
        // while this is null.
        lastRequestTime = null;
    }

    /*------------------------------------------------------------------------------------------------
     * 뷰 초기화
     -------------------------------------------------------------------------------------------------*/
    TextView cheerUpText;
    /**
     * Only a cached copy: each tap reloads it from preferences, and onActivityResult writes both
     * this field and the preference.
     */
    long lastCheerUpTime = 0;   //- 응원전송 최종 시간

    /**
     * - 응원 관련 뷰 초기화
     */
    private void uiCheerUp() {
        cheerUpText = findViewById(R.id.tvCheerUp);

        // Only visit mode 1 shows and wires the cheer button; any other mode hides it.
        if(visitMode == 1) {
            cheerUpText.setVisibility(View.VISIBLE);
            cheerUpText.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //러너 응원 시간 조회
                    if (runnerStatus == 2) {   //- 응원 가능한 상태인 경우
                        // Reading the preference on every tap keeps the wait across screen
                        // instances, because onActivityResult stores the send time there.
                        lastCheerUpTime = pm.getLong("marathon_set_pref", context.getString(R.string.setting_marathon_cheerup), 0);
                        long diff = System.currentTimeMillis() - lastCheerUpTime;

                        // A cheer is allowed once more than 10,000 ms have passed since the last
                        // successful one; a preference that was never set reads 0, so the gap is
                        // the whole current epoch time and the screen opens.
                        if(diff > 10000) {
                            openCheerUpScreen();    //- 응원 전송 화면
                        } else {    //- 응원 가능한 시간이 아닌 경우 (문구 출력)
                            // Turns the remaining wait into whole seconds for the popup. For
                            // example, 3,500 ms after a cheer the remainder is 6,500 ms, and
                            // integer division gives 6. A remainder under 1,000 ms still shows 1
                            // rather than 0.
                            diff = 10000 - diff;
                            int time = (diff < 1000) ? 1 : (int) diff / 1000;
                            showCheerUpWaitPopup(time);
                        }
                    } else if (runnerStatus == 3
                        || runnerStatus == 4
                        || runnerStatus == 5) {   //- 응원할 수 없는 상태인 경우
                        showCheerUpNotAllowedPopup();
                    }
                }
            });
        } else {
            cheerUpText.setVisibility(View.GONE);
        }
    }

    /**
     * - 프로필 관련 뷰 초기화
     */
    private void initProfileViews() {
        profileImage = findViewById(R.id.pvProfile);
        nameText = findViewById(R.id.tvName);
        attendCountText = findViewById(R.id.tvRaceAttendNum);
        completeCountText = findViewById(R.id.tvRaceCompleteNum);
        giveUpCountText = findViewById(R.id.tvGiveUpCount);
    }

    /**
     * 레이스 기록 정보 뷰 초기화
     * - 이동 거리, 이동 시간, 평균 페이스
     */
    private void initRaceRecordViews() {
        raceDistanceText = findViewById(R.id.tvRaceDistance);
        raceTimeText = findViewById(R.id.tvRaceTime);
        racePaceText = findViewById(R.id.tvRaceAvgPace);
    }

    /**
     * 리스트 초기화
     */
    TextView lapTimeInfoText;
    RecyclerView lapTimeList;   //리스트 뷰
    /**
     * Item animations are turned off, and each successful load sets a new adapter rather than
     * updating the old one.
     */
    private void initLapList() {
        lapTimeInfoText = findViewById(R.id.tvLapTimeInfo);

        lapTimeList = findViewById(R.id.rvRaceLapTime);
        lapTimeList.setHasFixedSize(true);
        lapTimeList.setItemAnimator(null);
    }

    /**
     * swipe refresh 초기화
     */
    private void initSwipeRefresh() {
        refreshLayout = findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRunnerInfo(targetUserId, competitionId);
                // The spinner stops right after the request is sent, not when the response
                // arrives.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /*------------------------------------------------------------------------------------------------
     * 클라이언트 UI JOB
     -------------------------------------------------------------------------------------------------*/

    /**
     * 러너 정보 출력
     */
    private void loadRunnerInfo(int targetId, int competitionId) {
        // Returns without a request only when the current time is earlier than the last successful
        // request time; a null time, before the first success or after onPause, always goes on to
        // the request.
        if(lastRequestTime != null && (new Date().getTime() - lastRequestTime.getTime() < 0))
            return;

        // The request carries the user's uid, access token and getLSeq value together with the
        // target runner and competition ids.
        MarathonApiClient.getApi(getContext())
            .requestRunnerInfo(
                user.getUid(), user.getAccessToken(), user.getLSeq(),
                targetId, competitionId,
                new Callback<ResRunnerInfo>() {
                    @Override
                    public void onFailure(Call<ResRunnerInfo> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<ResRunnerInfo> call, Response<ResRunnerInfo> response) {
                        if(response.isSuccessful()) {
                            ResRunnerInfo res = response.body();

                            // Only a body with Result 30000 updates the screen; other results and
                            // unsuccessful HTTP responses leave the previous values and views
                            // unchanged.
                            if(res.Result == 30000) {
                                // Records the time of this successful load for the check at the
                                // top of this method.
                                lastRequestTime = new Date();

                                checkTime = res.getCheckTime();

                                // With start type 1 every runner shares the marathon's start time;
                                // otherwise the runner's own start time is used, and the lap
                                // adapter receives whichever was chosen.
                                if(res.getMarathonInfo().getStartType() == 1)
                                    startTime = res.getMarathonInfo().getStartTime();
                                else
                                    startTime = res.getRunnerInfo().getStartTime();

                                endTime = res.getMarathonInfo().getEndTime();
                                maxDistance = res.getMarathonInfo().getDistance();

                                runnerStatus = res.getRunnerInfo().getStatus();

                                runnerDistance = res.getRaceRecode().getDistance();
                                totalDistance = res.getMarathonInfo().getDistance();

                                //1. 러너 프로필 출력
                                showRunnerProfile(res.getRunnerInfo());
                                //2. 완주 기록 출력
                                showRaceRecord(res.getRaceRecode());
                                //3. 구간별 기록(랩타임) 출력
                                showLapRecords(res.getRaceRecode(), res.getSection());
                            }
                        }
                    }
                }
            );
    }

    /**
     * 랩타임 출력
     * @param sections - 구간 기록
     */
    private void showLapRecords(RaceRecordObject record, List<RaceRecordObject> sections) {
        // When the runner has any running time or any section, a "Start" row is inserted at index
        // 0 of the response's list, changing it in place. A null list with running time 0 stays
        // null and shows the empty-lap text; with running time 120 it becomes a one-row list
        // holding only "Start".
        if(record.getRunningTime() > 0 || (sections != null && sections.size() > 0)) {
            if(sections == null)
                sections = new ArrayList<>();
            sections.add(0, new RaceRecordObject("Start", 0, 0.0));
        }

        if(sections == null || sections.size() < 1) {   //구간 기록이 없는 경우
            lapTimeInfoText.setVisibility(View.VISIBLE);
            lapTimeList.setVisibility(View.GONE);
        } else {    //구간 기록이 있는 경우
            lapTimeInfoText.setVisibility(View.GONE);
            lapTimeList.setVisibility(View.VISIBLE);

            //- 거리 정보 변경
            RaceRecordObject info = sections.get(sections.size() - 1);

            // The last row takes the "Finish" label once its distance reaches maxDistance, which
            // the same response has just set.
            if(info.getDistance() >= maxDistance)
                info.setSDistance("Finish");
            //- 마지막 구간이 전체 기록과 같은 거리이면 시간과 페이스를 전체 기록으로 맞춤
            if(info.getDistance() == record.getDistance() && info.getRunningTime() != record.getRunningTime()) {
                info.setRunningTime(record.getRunningTime());
                info.setPace(record.getPace());
            }

            //리스트 뷰 셋팅
            LapRecordAdapter adapter = new LapRecordAdapter(getContext(), startTime, sections);
            lapTimeList.setAdapter(adapter);
            lapTimeList.scrollToPosition(0);
        }
    }

    /**
     * 러너 프로필 출력(프로필, 닉네임, 참석 횟수, 완주 횟수)
     */
    private void showRunnerProfile(RaceRunnerInfoObject runnerInfo) {
        //러너 프로필 이미지 셋팅
        if(TextUtil.isNullOrEmpty(runnerInfo.getProfileImage()))
            profileImage.setImgPhotoCircle("");
        else {
            // A relative image path is prefixed with a fixed image host; a null or empty path
            // passes an empty string to the photo view instead.
            String imageURL = "https://race-profile.example:2941" + runnerInfo.getProfileImage();
            profileImage.setImgPhotoCircle(imageURL);
        }

        //- 셋팅 (닉네임, 참가 이벤트 수, 완주 이벤트 수, 기권 이벤트 수)
        nameText.setText((TextUtil.isNullOrEmpty(runnerInfo.getNickname())) ? "-" : runnerInfo.getNickname());
        // Counts below 1, including negative ones, show as "0"; larger counts show as their
        // decimal text.
        attendCountText.setText((runnerInfo.getJoinCount() < 1) ? "0" : runnerInfo.getJoinCount() + "");
        completeCountText.setText((runnerInfo.getCompleteCount() < 1) ? "0" : runnerInfo.getCompleteCount() + "");
        giveUpCountText.setText((runnerInfo.getGiveUpCount() < 1) ? "0" : runnerInfo.getGiveUpCount() + "");
    }

    /**
     * 러너 레이스 기록 출력
     */
    private void showRaceRecord(RaceRecordObject record) {
        // The distance is rounded to three decimals by AppUtils.roundToScale and then shown with
        // two by %.2f; a zero or negative distance, time or pace each shows "--".
        double distRound = AppUtils.roundToScale(record.getDistance(), 3);

        //거리
        raceDistanceText.setText((record.getDistance() <= 0) ? "--" : String.format("%.2f", distRound));
        //시간
        raceTimeText.setText((record.getRunningTime() <= 0) ? "--" : AppUtil.formatTime(record.getRunningTime(), false));
        //페이스
        racePaceText.setText((record.getPace() <= 0) ? "--" : LocationUtil.formatPaceOrSpeed(false, false, record.getPace()));
    }

    /**
     * 응원 페이지 이동
     */
    private void openCheerUpScreen() {
        // The distances come from the latest successful load and are 0 if none has completed. The
        // outcome returns through onActivityResult under REQUEST_CODE_MARATHON_CHEER_UP.
        Intent intent = new Intent(getContext(), MarathonCheerUpActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", targetUserId);
        intent.putExtra("extra_runner_distance", runnerDistance);
        intent.putExtra("extra_total_distance", totalDistance);
        startActivityForResult(intent, REQUEST_CODE_MARATHON_CHEER_UP);
    }

    /**
     * 러너 신고 페이지 이동
     */
    private void openNotifyScreen() {
        // The report screen gets the same three ids and is started without expecting a result.
        Intent intent = new Intent(getContext(), RaceRunnerNotifyActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", targetUserId);
        startActivity(intent);
    }

    private void showCheerUpLimitPopup() {
        popupManager.createDialog(1163).show();
    }

    private void showCheerUpWaitPopup(int time) {
        // The "{143}" token in the popup text is replaced with the number of seconds left.
        PopUpObject popUp = popupManager.getObj(1158);
        popUp.setMessage(popUp.getMessage().replace("{143}", time + ""));
        popupManager.createDialog(popUp).show();
    }

    private void showCheerUpNotAllowedPopup() {
        popupManager.createDialog(1159).show();
    }

    /*------------------------------------------------------------------------------------------------
     * 이벤트
     -------------------------------------------------------------------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A success code stores the current time as the last cheer, which starts a new 10-second
        // wait checked on the next tap, and shows a brief sent message. The fail code shows the
        // limit popup, and any other result code does nothing.
        if(requestCode == REQUEST_CODE_MARATHON_CHEER_UP) {  //응원 전송 페이지에서 돌아온 결과를 처리
            if(resultCode == RESULT_CODE_MARATHON_CHEER_UP_SUCCESS) {
                lastCheerUpTime = System.currentTimeMillis();
                pm.putLong("marathon_set_pref", context.getString(R.string.setting_marathon_cheerup), lastCheerUpTime);

                String msg = AppUtilKt.getLocalizedText(getContext(), 5676);
                popupManager.showSendComplete(getContext(), msg, 1000);
            } else if(resultCode == RESULT_CODE_MARATHON_CHEER_UP_FAIL) {
                showCheerUpLimitPopup();
            }
        }
        // The superclass handler runs after this handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
