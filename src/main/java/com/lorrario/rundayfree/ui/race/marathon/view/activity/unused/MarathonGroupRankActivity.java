/*
 * Shows one marathon room's ranking in two forms: pins placed along a horizontal bar, and a list
 * below it. Ids, start and end times and the maximum value come in through intent extras. The
 * first fetch waits until the bar line has been laid out, so that its left and right edges are
 * known. Each successful response stores the server check time, from which getRaceState derives
 * the race state. That state decides whether pins are placed by distance or by running time, which
 * labels appear, and whether a per-second race clock runs; when the clock reaches the end time, it
 * hides itself and fetches again.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity.unused;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrario.rundayfree.R;
import listener.ItemClickListener;
import com.lorrario.rundayfree.feature.race.marathon.core.state.MarathonStateUtil;
import com.lorrario.rundayfree.feature.race.marathon.core.timer.CountdownTimer;
import com.lorrario.rundayfree.feature.race.marathon.view.adapter.rank.RankListAdapter;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResMarathonRoomRanking;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerObject;
import com.lorrario.rundayfree.network.retrofit.marathonapi.MarathonApiClient;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonEnum$MarathonState;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonRunnerInfoActivity;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.NetworkUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarathonGroupRankActivity extends BaseActivity implements ItemClickListener<PlayerObject> {
    /**
     * Extra keys read in setData; openRunnerInfo writes the same string values as literals when it
     * starts the runner screen.
     */
    public static String EXTRA_MARATHON_ID       = "extra_marathon_id";
    public static String EXTRA_COMPETITION_ID    = "extra_competition_id";
    public static String EXTRA_ROOM_ID           = "extra_room_id";
    public static String EXTRA_MAX_VALUE         = "extra_max_value";
    public static String EXTRA_MARATHON_START_TIME = "extra_marathon_start_time";
    public static String EXTRA_MARATHON_END_TIME   = "extra_marathon_end_time";

    int marathonId;
    int competitionId;
    int roomId;
    Date startTime;
    Date endTime;

    /**
     * Upper end of the distance scale, taken from the intent and -1 when absent. It is the default
     * range maximum and is passed on to the runner screen.
     */
    double maxValue;

    /**
     * Left and right x of lineView, measured once after layout and used as the two ends of the pin
     * track.
     */
    float barLeft;
    float barRight;

    SwipeRefreshLayout swipeRefresh;
    TextView titleText;
    TextView infoText;
    TextView minValueText;
    TextView maxValueText;
    FrameLayout rankContainer;
    View lineView;

    LinearLayout raceTimeLayout;
    TextView raceTimeText;
    CountdownTimer timer;
    long elapsedTime; // milliseconds
    /**
     * Set after each successful fetch and cleared in onPause; fetchRanking compares the current
     * time against it.
     */
    Date lastFetchTime;
    /**
     * Server check time from the last successful response. getRaceState and updateRaceTime read
     * it, so they run only after a response has set it.
     */
    Date serverTime;

    View listTitleView;
    TextView column01Text;
    TextView column02Text;
    RecyclerView rankRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_group_rank_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            long startMills = intent.getLongExtra(EXTRA_MARATHON_START_TIME, -1);
            long endMills = intent.getLongExtra(EXTRA_MARATHON_END_TIME, -1);

            // A missing start or end time (default -1) requests finish.
            if (startMills < 0 || endMills < 0) {
                finish();
            }

            startTime = new Date(startMills);
            endTime = new Date(endMills);

            marathonId = intent.getIntExtra(EXTRA_MARATHON_ID, -1);
            competitionId = intent.getIntExtra(EXTRA_COMPETITION_ID, -1);
            roomId = intent.getIntExtra(EXTRA_ROOM_ID, -1);

            maxValue = intent.getDoubleExtra(EXTRA_MAX_VALUE, -1);
        }

        // The timer is created here; startTimer and stopTimer do nothing while it is null.
        timer = new CountdownTimer();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5645);
        setBackButton(true);

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the per-second callback from updating views and fetching once
        // the screen is destroyed.
        stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With lastFetchTime cleared, the next fetchRanking call skips the time comparison.
        lastFetchTime = null;
    }

    @Override
    public void onItemClick(PlayerObject item) {
        openRunnerInfo(marathonId, competitionId, item);
    }

    private void initUI() {
        initRefreshView();
        initChartViews();
        initRaceTimeViews();
        initRankListViews();
    }

    private void initRefreshView() {
        swipeRefresh = findViewById(R.id.swipeRefreshView);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The indicator is cleared right away rather than when the response arrives.
                fetchRanking(marathonId, competitionId, roomId);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void initChartViews() {
        titleText = findViewById(R.id.tvTitle);
        infoText  = findViewById(R.id.tvInfo);
        minValueText = findViewById(R.id.tvMinValue);
        maxValueText = findViewById(R.id.tvMaxValue);
        rankContainer = findViewById(R.id.flGroupRankContainer);

        // 바 라인뷰 UI업데이트, 패치 타이밍 측정을 위한 유틸리티뷰이다.
        lineView = findViewById(R.id.vLine);
        // The listener removes itself on its first call, so the edges are measured and the first
        // fetch is made only once. For example, a line at x 40 with width 1000 gives barLeft 40
        // and barRight 1040.
        lineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                barLeft = lineView.getX();
                barRight = lineView.getX() + lineView.getWidth();
                lineView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // UI 가 보이고, 측정이 된 다음에 API 호출을 한다.
                fetchRanking(marathonId, competitionId, roomId);
            }
        });
    }

    private void initRankListViews() {
        listTitleView = findViewById(R.id.vListTitle);
        column01Text = findViewById(R.id.tvColumn01);
        column02Text = findViewById(R.id.tvColumn02);
        rankRecyclerView = findViewById(R.id.rvRank);
        rankRecyclerView.setHasFixedSize(true);

        rankRecyclerView.setItemAnimator(null);
    }

    private void initRaceTimeViews() {
        raceTimeLayout = findViewById(R.id.llRaceTime);
        raceTimeText = findViewById(R.id.tvRaceTime);
    }

    private void fetchRanking(int marathonId, int competitionId, int roomId) {
        // A call is skipped only when the current time is earlier than lastFetchTime; a null
        // lastFetchTime never skips.
        if (lastFetchTime != null && (new Date().getTime() - lastFetchTime.getTime()) < 0) {
            return;
        }

        MarathonApiClient.getInstance(getContext())
                .requestRoomRanking(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, competitionId, roomId, new Callback<ResMarathonRoomRanking>() {
                    @Override
                    public void onResponse(Call<ResMarathonRoomRanking> call, Response<ResMarathonRoomRanking> response) {
                        if (response.isSuccessful()) {
                            ResMarathonRoomRanking res = response.body();

                            // Only a body whose result equals 30000 updates the screen. serverTime
                            // is stored before updateRaceTime, renderRanking and showRankList
                            // because all three read the race state from it.
                            if (res.getResult() == 30000) {
                                lastFetchTime = new Date();
                                serverTime = res.getCheckTime();

                                updateRaceTime();

                                List<PlayerObject> players = res.getPlayerList();

                                renderRanking(res.getName(), players);
                                showRankList(players);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResMarathonRoomRanking> call, Throwable t) {

                    }
                });
    }

    private void updateRaceTime() {
        MarathonEnum$MarathonState state = getRaceState();

        if (MarathonStateUtil.isRacing(state)) {
            // Elapsed time starts from the server time, not the device clock; a server time 125000
            // ms after the start gives 125000.
            elapsedTime = serverTime.getTime() - startTime.getTime();

            raceTimeLayout.setVisibility(View.VISIBLE);
            raceTimeText.setText(NetworkUtil.formatTime((float) elapsedTime));
            startTimer();
        } else {
            raceTimeLayout.setVisibility(View.GONE);
            stopTimer();
        }
    }

    private void startTimer() {
        // Any running schedule is cancelled before a new one starts.
        stopTimer();

        if (timer != null) {
            timer.schedule(0, 1000, () -> {
                // Each tick adds 1000 ms to the local count, and the server time is read again
                // only on the next fetch. Once start plus elapsed reaches the end time, the clock
                // is hidden, the ranking is fetched again, and the timer is stopped.
                elapsedTime += 1000;

                // 레이스 종료하였을 경우
                if (startTime.getTime() + elapsedTime >= endTime.getTime()) {
                    raceTimeLayout.setVisibility(View.GONE);
                    fetchRanking(marathonId, competitionId, roomId);
                    stopTimer();
                }
                // 1초 추가하였을 경우
                else {
                    raceTimeText.setText(NetworkUtil.formatTime((float) elapsedTime));
                }
            });
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Compares serverTime with the end time and with one minute after the start. With start at 0
     * and end at 3600000 ms, a server time of 30000 gives RACE, 90000 gives AFTER_RACE_1MIN, and
     * 3600000 or more gives END.
     */
    private MarathonEnum$MarathonState getRaceState() {
        if (serverTime.getTime() < endTime.getTime()) {
            if (serverTime.getTime() >= (startTime.getTime() + 60000)) {
                return MarathonEnum$MarathonState.AFTER_RACE_1MIN;
            }
            else {
                return MarathonEnum$MarathonState.RACE;
            }
        }

        return MarathonEnum$MarathonState.END;
    }

    private void renderRanking(String name, List<PlayerObject> players) {
        // The "{92}-{93}" token in the title string is replaced by the room name.
        titleText.setText(getString(R.string.text_5641).replace("{92}-{93}", name));

        MarathonEnum$MarathonState state = getRaceState();

        // infoText is changed only in these states; in any other state it keeps its previous
        // visibility.
        if (MarathonStateUtil.usesDistance(state) || MarathonStateUtil.isRacing(state)) {
            if (state == MarathonEnum$MarathonState.AFTER_RACE_1MIN) {
                infoText.setVisibility(View.INVISIBLE);
            } else {
                infoText.setVisibility(View.VISIBLE);
            }
        }

        double[] minMax = calculateRange(players);

        rankContainer.removeAllViews();

        if (players != null && players.size() > 0) {
            // Pins are added from the last player to the first, so the first player's pin, marked
            // as winner, is added last and drawn above the others in the frame layout.
            for (int i = (players.size() - 1); i >= 0; i--) {
                PlayerObject player = players.get(i);
                boolean isWinner = i == 0 ? true : false;

                int position = toPercent(player.getDistance(), minMax[0], minMax[1]);

                if (MarathonStateUtil.usesRunningTime(state)) {
                    // For running time the scale is reversed, so the lowest time sits at 100. With
                    // a range of 1200 to 1800, a time of 1200 gives 100 and 1500 gives 50.
                    position = 100 - toPercent(player.getRunningTime(), minMax[0], minMax[1]);
                }

                addRankPin(barLeft, barRight, position, player, isWinner);
            }
        }

        if (MarathonStateUtil.usesRunningTime(state)) {
            // Min and max are passed swapped for running time, so the left label shows the larger
            // time, matching the reversed pin scale.
            showMinMaxValues(minMax[1], minMax[0]);
        } else {
            showMinMaxValues(minMax[0], minMax[1]);
        }

    }

    private void showMinMaxValues(double minValue, double maxValue) {
        MarathonEnum$MarathonState state = getRaceState();

        if (MarathonStateUtil.usesDistance(state) || MarathonStateUtil.isRacing(state)) {
            String unit = getString(R.string.text_5205);
            this.minValueText.setText(String.format("%.2f", minValue) + unit);
            this.maxValueText.setText(String.format("%.2f", maxValue) + unit);
        } else {
            // Times are truncated to whole numbers before formatting.
            this.minValueText.setText(NetworkUtil.formatTime((float) ((int) minValue)));
            this.maxValueText.setText(NetworkUtil.formatTime((float) ((int) maxValue)));
        }
    }

    private void showRankList(List<PlayerObject> items) {
        if (MarathonStateUtil.isRacing(getRaceState())) {
            column01Text.setText(R.string.text_5550);
            column02Text.setText(R.string.text_5705);
        } else {
            column01Text.setText(R.string.text_5552);
            column02Text.setText(R.string.text_5551);
        }

        // The adapter receives the current race state along with the players, and it reports taps
        // back through onItemClick.
        RankListAdapter adapter = new RankListAdapter(getContext(), getRaceState(), items);
        adapter.setOnItemClickListener(this);
        rankRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns {min, max} for the pin scale, defaulting to {0, maxValue}. It treats the first
     * player in the list as the leader and the last as the trailer.
     */
    private double[] calculateRange(List<PlayerObject> players) {
        double[] range = new double[] { 0, maxValue };

        if (players != null && players.size() > 0) {
            PlayerObject firstPlayer = players.get(0);
            PlayerObject lastPlayer = players.get(players.size() - 1);

            MarathonEnum$MarathonState state = getRaceState();

            if (MarathonStateUtil.isRacing(state)) {
                // When all racers share one distance, a nonzero distance below maxValue becomes
                // the top of the range: everyone at 3.2 with maxValue 10 gives {0, 3.2}, so each
                // pin lands at 100. Otherwise the range runs from the last player's distance to
                // the first's, e.g. 2 to 8, where 5 maps to 50.
                if (firstPlayer.getDistance() == lastPlayer.getDistance()) {
                    if (firstPlayer.getDistance() != 0 && firstPlayer.getDistance() < maxValue) {
                        range[0] = 0;
                        range[1] = firstPlayer.getDistance();
                    } else {
                        range[0] = 0;
                        range[1] = maxValue;
                    }
                } else {
                    range[0] = lastPlayer.getDistance();
                    range[1] = firstPlayer.getDistance();
                }
            } else if (MarathonStateUtil.usesRunningTime(state)) {
                if (firstPlayer.getRunningTime() == lastPlayer.getRunningTime()) {
                    // With equal running times, all zero gives {0, 0}, and a shared nonzero time t
                    // gives {t, t + 10}.
                    if (firstPlayer.getRunningTime() == 0) {
                        range[0] = 0;  // 처음에 시간 0부터 시작
                        range[1] = 0;
                    } else {
                        range[0] = firstPlayer.getRunningTime();
                        range[1] = firstPlayer.getRunningTime() + 10;
                    }
                } else {
                    range[0] = firstPlayer.getRunningTime();
                    range[1] = lastPlayer.getRunningTime();
                }
            }
        }

        return range;
    }

    private void addRankPin(float fromX, float toX, int percent, PlayerObject user, boolean winner) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_ranking_pin, null);

        PhotoView photoView = v.findViewById(R.id.pvUserProfile);
        if (StringUtil.isEmpty(user.getProfileImage())) {
            photoView.setImgPhotoCircle("");
        } else {
            // A non-empty profile path is appended to a fixed media host; an empty one passes an
            // empty string.
            photoView.setImgPhotoCircle("https://media.example:2941" + user.getProfileImage());
        }

        if (winner) {
            ImageView pin = v.findViewById(R.id.ivRankPin);
            pin.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_ranking_pin_winner));
        }

        // The right end is pulled in by 32 dp, and the bar's left edge is subtracted to make x
        // relative to the container. With barLeft 40, barRight 1040, 32 dp as 84 px and 50
        // percent, this gives 40 + 916 * 0.5 - 40 = 458.
        v.setX(interpolatePosition(fromX, toX - DistanceFormatter.dpToPx(32), percent) - fromX);

        rankContainer.addView(v);
    }

    private float interpolatePosition(float from, float to, int percent) {
        // Linear interpolation: 0 gives from and 100 gives to.
        return  from + ((to - from) * percent / 100f);
    }

    private int toPercent(double value, double min, double max) {
        // The max check comes first, so a zero-width range such as {0, 0} returns 100 for a value
        // at or above it, and neither edge case divides. Inside the range the result is truncated,
        // e.g. 5 in 2 to 8 gives 50.
        if (value >= max) {
            return 100;
        } else if (value <= min) {
            return  0;
        } else {
            return ((int) ((value - min) / (max - min) * 100));
        }
    }

    private void openRunnerInfo(int marathonId, int competitionId, PlayerObject user) {
        Intent intent = new Intent(getContext(), MarathonRunnerInfoActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_target_user_id", user.getUserID());
        // maxValue from this screen's own intent is forwarded under the same key.
        intent.putExtra("extra_max_value", maxValue);
        startActivity(intent);
    }
}
