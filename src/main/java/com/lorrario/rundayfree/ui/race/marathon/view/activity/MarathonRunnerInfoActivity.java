/*
 * Shows one marathon runner's profile, current race record and lap times, fetched from the
 * marathon API for the target user and competition given in the launching intent. onCreate binds
 * the views, sets up the cheer button and sends the first request. A successful response stores
 * start, end and check times, distances and the runner's status in fields, then fills in the
 * profile, the record and the lap list. The cheer button, shown only in visit mode 1, reads that
 * stored status and a saved last-cheer time to choose between opening the cheer screen and showing
 * a wait or limit dialog. A swipe refresh repeats the request, and the options menu can open a
 * screen for notifying the runner.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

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

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResRunnerInfo;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceRecordObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceRunnerInfoObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceRunnerNotifyActivity;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.SingleClickListener;

import adapter.RaceLapAdapter;

/**
 * DESC: 마라톤 참가자 랩타임 및 정보 표시
 */

public class MarathonRunnerInfoActivity extends BaseActivity {

    /**
     * Every id here, like maxDistance, falls back to 1 when the intent lacks the extra; marathonId
     * is only forwarded to the cheer and notify screens.
     */
    int marathonId;
    int competitionId;
    int targetUserId;
    int visitMode;

    /**
     * Starts as the intent value but is overwritten with the marathon distance on each successful
     * response, before showLapTimes compares the final lap against it.
     */
    double maxDistance;
    double runnerDistance;
    /**
     * Set from the response; the cheer button opens the cheer screen only for 2, shows the limit
     * dialog for 3, 4 or 5, and does nothing for any other value, including the initial 0 before
     * the first response arrives.
     */
    int runnerStatus;
    double totalDistance;
    Date checkTime;         // 서버에서 받음
    Date startTime;         // 서버에서 받음
    Date endTime;           // 서버에서 받음

    CustomSwipeRefreshLayout refreshLayout;
    PhotoView profilePhoto;
    TextView nameView;

    TextView joinCountView;
    TextView completeCountView;
    TextView giveUpCountView;

    TextView distanceView;
    TextView timeView;
    TextView paceView;

    TextView lapEmptyView;
    RecyclerView lapRecyclerView;
    TextView cheerUpView;

    final int fixedZero = 0;
    /**
     * Time of the last successful response; it is null at creation and again after onPause, and
     * while null the next request goes out with no time check.
     */
    Date lastRequestTime;
    /**
     * Reloaded from preferences on each cheer tap, so the stored value, not this field's earlier
     * value, drives the 10-second wait.
     */
    long lastCheerTime = 0;                     // 마지막으로 응원하기를 한 시간

    ///////////////////////////////////////////////////////////////////////////////////////////
    //  override methods
    ///////////////////////////////////////////////////////////////////////////////////////////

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
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            marathonId = intent.getIntExtra("extra_marathon_id", 1);
            competitionId = intent.getIntExtra("extra_competition_id", 1);
            targetUserId = intent.getIntExtra("extra_target_user_id", 1);
            maxDistance = intent.getDoubleExtra("extra_max_value", 1f);
            visitMode = intent.getIntExtra("extra_visit_mode", 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5496);
        setBackButton(true);

        initRefresh();
        initRunnerViews();
        initRaceViews();
        initLapViews();

        uiCheerUp();

        requestRunnerInfo(targetUserId, competitionId);
    }

    private void initRefresh() {
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRunnerInfo(targetUserId, competitionId);
                // The spinner is stopped right after the request is sent, not when the response
                // arrives, so it never waits on the network.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void initRunnerViews() {
        profilePhoto = (PhotoView) findViewById(R.id.pvProfile);
        nameView = (TextView) findViewById(R.id.tvName);

        joinCountView = (TextView) findViewById(R.id.tvRaceAttendNum);
        completeCountView = (TextView) findViewById(R.id.tvRaceCompleteNum);
        giveUpCountView = (TextView) findViewById(R.id.tvGiveUpCount);
    }

    private void initRaceViews() {
        distanceView = (TextView) findViewById(R.id.tvRaceDistance);
        timeView = (TextView) findViewById(R.id.tvRaceTime);
        paceView = (TextView) findViewById(R.id.tvRaceAvgPace);
    }

    private void initLapViews() {
        lapEmptyView = (TextView) findViewById(R.id.tvLapTimeInfo);
        lapRecyclerView = (RecyclerView) findViewById(R.id.rvRaceLapTime);
        lapRecyclerView.setHasFixedSize(true);
        lapRecyclerView.setItemAnimator(null);
    }

    private void uiCheerUp() {
        cheerUpView = (TextView) findViewById(R.id.tvCheerUp);

        if (visitMode == 1) {
            cheerUpView.setVisibility(View.VISIBLE);
            cheerUpView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (runnerStatus == 2) {
                        // Falls back to 0 when nothing was saved, so the first cheer goes through
                        // because the gap is then the whole epoch time.
                        lastCheerTime = pm.getLong("marathon_set_pref", context.getString(R.string.setting_marathon_cheerup), fixedZero);
                        long now = System.currentTimeMillis();
                        long term = now - lastCheerTime;

                        // A gap of more than 10 seconds since the last cheer opens the cheer
                        // screen; otherwise the remaining wait is shown in whole seconds,
                        // truncated, e.g. a gap of 3,500 ms leaves 6,500 ms and shows 6. With
                        // under a second left, e.g. a gap of 9,600 ms leaving 400 ms, division
                        // gives 0, which is raised to 1 so the dialog never shows 0.
                        if (term > 1000 * 10) {
                            openCheerUp();
                        } else {
                            long waitTime = (1000 * 10) - term;
                            int result = (int) waitTime / 1000;
                            if (waitTime < 1000) {
                                result = 1;
                            }
                            showCheerUpWait(result);
                        }
                    } else if (runnerStatus == 3 || runnerStatus == 4 || runnerStatus == 5) {
                        showCheerUpLimit();
                    }
                }
            });
        } else {
            cheerUpView.setVisibility(View.GONE);
        }
    }

    private void requestRunnerInfo(int targetUserId, int competitionId) {
        // 뷰 생성시는 무조건 요청
        if (lastRequestTime != null) {
            Date date = new Date();
            long time = date.getTime() - lastRequestTime.getTime();
            if (time < 0) {
                return;
            }
        }

        MarathonApiClient.getInstance(getContext()).getRunnerInfo(user.getUid(), user.getAccessToken(), user.getLSeq(), targetUserId, competitionId, new ApiCallback<ResRunnerInfo>() {
            @Override
            public void onSuccess(ApiCall<ResRunnerInfo> call, ApiResponse<ResRunnerInfo> response) {
                if (response.isSuccessful()) {
                    ResRunnerInfo res = response.body();
                    switch (res.Result) {
                        case 30000:
                            // The stamp is set only for Result 30000; other results and failures
                            // change no field and leave the views as they were.
                            lastRequestTime = new Date();

                            checkTime = res.getCheckTime();
                            // Start type 1 uses the marathon's common start time; any other type
                            // uses this runner's own start, and showLapTimes hands whichever was
                            // chosen to the lap adapter.
                            if (res.getMarathonInfo().getStartType() == 1) {
                                startTime = res.getMarathonInfo().getStartTime();
                            } else {
                                startTime = res.getRunnerInfo().getStartTime();
                            }
                            endTime = res.getMarathonInfo().getEndTime();
                            // maxDistance and totalDistance both take the marathon distance;
                            // totalDistance and runnerDistance are later passed to the cheer
                            // screen.
                            maxDistance = res.getMarathonInfo().getDistance();

                            runnerStatus = res.getRunnerInfo().getStatus();
                            runnerDistance = res.getRaceRecode().getDistance();
                            totalDistance = res.getMarathonInfo().getDistance();

                            // The three show calls read the response directly, but showLapTimes
                            // also depends on maxDistance and startTime, which are set just above.
                            showRunnerInfo(res.getRunnerInfo());
                            showRaceRecord(res.getRaceRecode());
                            showLapTimes(res.getRaceRecode(), res.getSection());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<ResRunnerInfo> call, Throwable t) {

            }
        });
    }

    private void showRunnerInfo(RaceRunnerInfoObject runnerInfo) {
        // An empty image path passes an empty string to the photo view; otherwise the path is
        // appended to a fixed image host URL.
        if (StringUtil.isEmpty(runnerInfo.getProfileImage())) {
            profilePhoto.setImgPhotoCircle("");
        } else {
            String profilePath = "https://profile-images.example:2941" + runnerInfo.getProfileImage();
            profilePhoto.setImgPhotoCircle(profilePath);
        }

        String nickName = StringUtil.isEmpty(runnerInfo.getNickname()) ? "-" : runnerInfo.getNickname();
        nameView.setText(nickName);

        // Any count below 1, negatives included, is shown as "0"; e.g. -1 shows "0" and 3 shows
        // "3". The same rule applies to the complete and give-up counts.
        String join = runnerInfo.getJoinCount() < 1 ? "0" : "" + runnerInfo.getJoinCount();
        joinCountView.setText(join);

        String complete = runnerInfo.getCompleteCount() < 1 ? "0" : "" + runnerInfo.getCompleteCount();
        completeCountView.setText(complete);

        String giveUp = runnerInfo.getGiveUpCount() < 1 ? "0" : "" + runnerInfo.getGiveUpCount();
        giveUpCountView.setText(giveUp);
    }

    private void showRaceRecord(RaceRecordObject record) {
        // A distance of zero or less shows "--"; otherwise the value goes through
        // CommonUtil.roundDecimal with 3 places and is then printed with two decimals.
        double distance = CommonUtil.roundDecimal(record.getDistance(), 3);
        String sDistance = record.getDistance() <= 0 ? "--" : String.format("%.2f", distance);
        distanceView.setText(sDistance);

        // Running time and pace follow the same rule: a value of zero or less shows "--".
        String sTime = record.getRunningTime() <= 0 ? "--" : TimeUtil.formatTime(record.getRunningTime());
        timeView.setText(sTime);

        String sPace = record.getPace() <= 0 ? "--" : LocationUtil.formatPaceFromSpeed(false, false, record.getPace());
        paceView.setText(sPace);
    }

    private void showLapTimes(RaceRecordObject march, List<RaceRecordObject> sections) {
        // A "Start" row with zero values is put first whenever the runner has a running time or
        // any section exists; it is inserted into the list passed in, and a new list is created
        // when sections is null but a running time exists. After this block the list is empty only
        // when neither condition held.
        if (march.getRunningTime() > 0 || (sections != null && sections.size() > 0)) {
            if (sections == null) {
                sections = new ArrayList<>();
            }
            sections.add(0, new RaceRecordObject("Start", 0, 0));
        }

        if (sections == null || sections.size() < 1) {
            lapEmptyView.setVisibility(View.VISIBLE);
            lapRecyclerView.setVisibility(View.GONE);
        } else {
            lapEmptyView.setVisibility(View.GONE);
            // When no sections came back but a running time did, the final row is the inserted
            // Start row at distance 0, which gets the Finish label only if maxDistance is 0 or
            // less.
            lapRecyclerView.setVisibility(View.VISIBLE);
            // 최종 기록이 들어있는 section 가져오기
            RaceRecordObject finalSection = sections.get(sections.size() - 1);
            // 만약 최종 기록이 서버에서 제공해주는 목표 거리보다 길거나 같다면 Finish로 정의함
            if (finalSection.getDistance() >= maxDistance) {
                // Only the label changes; e.g. a last section at 42.2 against a maxDistance of
                // 42.195 is shown as Finish.
                finalSection.setSDistance("Finish");
            }
            // 만약 최종 기록과 march 거리가 같다면 march 레코드를 사용함
            if (finalSection.getDistance() == march.getDistance()) {
                // 단, 소요시간이 다를 때만
                if (finalSection.getRunningTime() != march.getRunningTime()) {
                    // The distances are compared with exact double equality; e.g. with both at 5.0
                    // and running times of 1800 and 1795, the last row takes 1795 and the march
                    // pace.
                    finalSection.setRunningTime(march.getRunningTime());
                    finalSection.setPace(march.getPace());
                }
            }
            // A new adapter with the current startTime replaces the old one on every successful
            // refresh, and the list scrolls back to the top.
            RaceLapAdapter adapter = new RaceLapAdapter(getContext(), startTime, sections);
            lapRecyclerView.setAdapter(adapter);
            lapRecyclerView.scrollToPosition(0);
        }
    }

    private void openCheerUp() {
        Intent intent = new Intent(getContext(), MarathonCheerUpActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", targetUserId);
        intent.putExtra("extra_runner_distance", runnerDistance);
        intent.putExtra("extra_total_distance", totalDistance);
        // Request code 8023 is what onActivityResult below matches to recognise this screen's
        // result.
        startActivityForResult(intent, 8023);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 8023) {
            // Result code 9008 saves the current time as the last cheer, which starts the
            // 10-second wait for the next tap, and shows a completion popup; 9010 shows dialog
            // 1163 instead; any other result changes nothing.
            if (resultCode == 9008) {
                lastCheerTime = System.currentTimeMillis();
                pm.setLong("marathon_set_pref", context.getString(R.string.setting_marathon_cheerup), lastCheerTime);
                popupManager.showSendComplete(getContext(), getContext().getString(R.string.text_5676), 1000);
            } else if (resultCode == 9010) {
                showCheerUpSent();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 응원하기 제한
     */
    private void showCheerUpLimit() {
        popupManager.createDialog(1159).show();
    }

    private void showCheerUpWait(int sec) {
        // The {143} placeholder in popup 1158's message is replaced with the seconds left before
        // the dialog is shown.
        PopUpObject obj = popupManager.getObj(1158);
        String message = obj.getMessage();
        message = message.replace("{143}", "" + sec);
        obj.setMessage(message);
        popupManager.createDialog(obj).show();
    }

    private void showCheerUpSent() {
        popupManager.createDialog(1163).show();
    }

    /**
     * 러너에게 알림 보내기
     */
    private void openNotifyRunner() {
        Intent intent = new Intent(getContext(), RaceRunnerNotifyActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", targetUserId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the stamp means the next refresh after a pause skips the time check.
        lastRequestTime = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the click guard refuses, the tap is ignored; every path through this method returns
        // false.
        if (!CommonUtil.isClickAllowed()) {return false;}

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.notifyRunner:
                // openNotifyRunner is called only from this menu item.
                openNotifyRunner();
                break;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.marathon_runner_info_menu, menu);
        return true;
    }
}
