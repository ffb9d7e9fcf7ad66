/*
 * Lists a marathon event's runners and lets the user pick one, but only in the first five minutes
 * of the race as measured by the server's clock. Race times, ids and a maximum value arrive as
 * intent extras. Each successful list response stores the server time, which drives
 * getMarathonState, the pick button and a one-second countdown; the button code and the countdown
 * share remainingMillis. The first page rebuilds the adapter and attaches an endless-scroll
 * loader, later pages append, and a keyword search replaces the list without paging. A pick tap
 * asks for confirmation, posts the pick and reloads the first page, while a row tap opens the
 * runner's info screen.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity.unused;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.feature.race.marathon.common.listener.PickListener;
import com.lorrario.rundayfree.feature.race.marathon.common.state.MarathonStateUtil;
import com.lorrario.rundayfree.feature.race.marathon.common.timer.CountdownTimer;
import com.lorrario.rundayfree.feature.race.marathon.view.adapter.pick.RunnerPickAdapter;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.client.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResPickRunnerList;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResPickSearch;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerMyPickObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerPickObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonEnum.MarathonState;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonRunnerInfoActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PickListener so that RunnerPickAdapter sends both pick taps and row taps back to this
 * screen.
 */
public class MarathonRunnerPickActivity extends BaseActivity implements PickListener<PlayerPickObject> {

    public static String EXTRA_MARATHON_ID = "extra_marathon_id";            //마라톤ID
    public static String EXTRA_COMPETITION_ID = "extra_competition_id";      //이벤트 ID
    public static String EXTRA_MARATHON_START_TIME = "extra_marathon_start_time";    //레이스 시작 시간
    public static String EXTRA_MARATHON_END_TIME = "extra_marathon_end_time";        //레이스 마감 시간
    public static String EXTRA_MAX_VALUE = "extra_max_value";                //최대 거리 & 시간 (km or H)

    /**
     * serverTime comes from the last successful list response and is null before that.
     * lastRequestTime is the local time of that response and is cleared on pause and after a pick.
     */
    Date raceStartTime, raceEndTime, lastRequestTime, serverTime;

    /**
     * myPickTargetId is the user id of the runner the user has picked, or 0 when there is no pick.
     */
    int marathonId, competitionId, myPickTargetId;

    double maxValue;

    TextView pickButton, pickBtnText, pickCountText, nameText, emptyText;
    ImageView pickBtnIcon;

    List<PlayerPickObject> runnerList;

    RunnerPickAdapter adapter;

    boolean isSearching;
    String searchKeyword;

    LinearLayout myPickLayout;
    View myPickView;
    PhotoView profileView;
    RecyclerView runnerListView;

    SwipeRefreshLayout swipeRefreshLayout;

    SearchView searchView;

    CountdownTimer countdownTimer;

    /**
     * Milliseconds left in the pick window. refreshPickButton sets it and each countdown tick
     * lowers it.
     */
    long remainingMillis;

    @Override
    public void onPickClick(PlayerPickObject item) {
        // The adapter calls this when a pick is tapped; nothing is sent to the server until the
        // user confirms.
        showPickConfirm(item);
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_runner_pick_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5717);
        setBackButton(true);

        initUI();
        // The first page starts at offset 0 and uses the competitionId that setData read from the
        // intent.
        loadRunnerList(competitionId, 0, 20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown that refreshPickButton started.
        stopCountdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home)
            finish();

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the response timestamp that loadRunnerList checks before a first-page request.
        lastRequestTime = null;
    }

    @Override
    protected void setData() {

        Intent intent = getIntent();
        if (intent != null) {
            long startEpoch = intent.getLongExtra(EXTRA_MARATHON_START_TIME, -1);
            long sendEpoch = intent.getLongExtra(EXTRA_MARATHON_END_TIME, -1);

            // A missing start or end time (the default of -1) closes the screen.
            if (startEpoch < 0 || sendEpoch < 0)
                finish();

            raceStartTime = new Date(startEpoch);
            raceEndTime = new Date(sendEpoch);

            marathonId = intent.getIntExtra(EXTRA_MARATHON_ID, -1);
            competitionId = intent.getIntExtra(EXTRA_COMPETITION_ID, -1);

            maxValue = intent.getDoubleExtra(EXTRA_MAX_VALUE, -1);
        }

        // Stays 0 until a list response reports an existing pick.
        myPickTargetId = 0;
        countdownTimer = new CountdownTimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void startCountdown() {
        if (countdownTimer != null) {
            // The first tick comes after one second, then one every second. Each tick subtracts a
            // fixed 1000 from the value derived from server time rather than reading the clock
            // again.
            countdownTimer.start(1000, 1000, () -> {

                long remain = remainingMillis - 1000;
                remainingMillis = remain;

                // When the window runs out, the button shows the closed text and the adapter is
                // switched to AFTER_RACE_5MIN and refreshed, so rows are drawn with the
                // post-window state.
                if (remain < 1) {
                    pickButton.setText(getString(R.string.text_5721));
                    pickButton.setEnabled(false);

                    stopCountdown();
                    if (adapter != null) {
                        adapter.setMarathonState(MarathonState.AFTER_RACE_5MIN);
                        adapter.refresh();
                    }
                } else {
                    // {101} in the string template is replaced with the formatted remaining time.
                    pickButton.setText(getString(R.string.text_5720).replace("{101}", NetworkUtil.formatTime((float) remain)));
                    pickButton.setEnabled(true);
                }
            });
        }
    }

    private void stopCountdown() {
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    private void initUI() {
        initSwipeRefresh();
        initSearchView();
        initPickButton();
        initMyPickView();
        initRunnerListViews();
    }

    private void initMyPickView() {
        myPickLayout = findViewById(R.id.llMyPick);

        myPickView = findViewById(R.id.vMyPick);
        myPickView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));
        profileView = myPickView.findViewById(R.id.pvProfile);
        nameText = myPickView.findViewById(R.id.tvName);
        pickCountText = myPickView.findViewById(R.id.tvPickCount);
        pickBtnText = myPickView.findViewById(R.id.tvPickBtn);
        pickBtnIcon = myPickView.findViewById(R.id.ivPickBtn);

        pickBtnText.setVisibility(View.GONE);
        pickBtnIcon.setVisibility(View.VISIBLE);
    }

    private void initRunnerListViews() {
        emptyText = findViewById(R.id.tvRunnerListEmpty);
        runnerListView = findViewById(R.id.rvRunnerList);
    }

    private void initSearchView() {

        searchView = findViewById(R.id.searchView);

        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onTextChanged(String text) {
                // Clearing the field brings back the full list; other edits wait for onSearch
                // before anything is requested.
                if (StringUtil.isEmpty(text))
                    loadRunnerList(competitionId, 0, 20);
            }

            @Override
            public void onSearch(String text) {
                if (StringUtil.isEmpty(text))
                    loadRunnerList(competitionId, 0, 20);
                else
                    searchRunners(competitionId, text);
            }

            @Override
            public void onClear() {
            }
        });
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // While search results are shown, this repeats the last search with the stored
                // keyword; otherwise it reloads the first page.
                if (isSearching)
                    searchRunners(competitionId, searchKeyword);
                else
                    loadRunnerList(competitionId, 0, 20);

                // The spinner is hidden right after the request is sent, without waiting for the
                // response.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initPickButton() {
        pickButton = findViewById(R.id.tvPick);
    }

    private void loadRunnerList(final int competitionId, final int offset, final int size) {
        // Only first-page requests look at lastRequestTime; requests for later pages are always
        // sent.
        if (offset == 0 && lastRequestTime != null) {
            if (new Date().getTime() - lastRequestTime.getTime() < 0) {
                return;
            }
        }

        MarathonApiClient.getInstance(getContext())
                .getPickRunnerList(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId, offset, size, new Callback<ResPickRunnerList>() {
                    @Override
                    public void onResponse(Call<ResPickRunnerList> call, Response<ResPickRunnerList> response) {
                        if (response.isSuccessful()) {
                            ResPickRunnerList result = response.body();
                            // Only result 30000 updates the screen. Other result codes and
                            // failures leave it as it was.
                            if (result.getResult() == 30000) {

                                lastRequestTime = new Date(); //업데이트 시간

                                //기준시간 업데이트
                                serverTime = result.getCheckTime();
                                // This must run after serverTime is set, because getMarathonState
                                // reads it.
                                refreshPickButton();

                                //내 픽 정보 표시
                                PlayerMyPickObject pickObject = result.getMyPickInfo();
                                // The pick id is resolved first so that the my-pick row and the
                                // new adapter both mark the same runner.
                                myPickTargetId = resolvePickTargetId(pickObject);
                                showMyPick(myPickTargetId, pickObject);

                                //Runner 리스트 표시
                                if (offset == 0) {
                                    // A first page replaces the list and rebuilds the adapter
                                    // through showRunnerList, which also resets paging. Later
                                    // pages append to both the list and the current adapter.
                                    if (runnerList != null)
                                        runnerList.clear();

                                    runnerList = result.getRunnerList();
                                    showRunnerList(false, myPickTargetId, runnerList);
                                } else {
                                    runnerList.addAll(result.getRunnerList());

                                    if (adapter != null)
                                        adapter.addItems(result.getRunnerList());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResPickRunnerList> call, Throwable t) {

                    }
                });
    }

    private void refreshPickButton() {
        MarathonState state = getMarathonState();
        // Both branches below depend on the state computed from the latest serverTime.
        if (MarathonStateUtil.isRacing(state)) {

            if (state == MarathonState.RACE) {

                // picking stays open for the first 5 minutes of the race
                remainingMillis = (300 * 1000) - (serverTime.getTime() - raceStartTime.getTime());

                // remainingMillis is five minutes minus the time already passed on the server
                // clock. With serverTime two minutes after the start, it is 300000 − 120000 =
                // 180000, shown as three minutes, and the countdown carries on from there.
                pickButton.setText(getString(R.string.text_5720).replace("{101}", NetworkUtil.formatTime((float) remainingMillis)));
                pickButton.setEnabled(true);

                // Stopping before starting means a countdown from an earlier list response is
                // cancelled before the new one begins.
                stopCountdown();
                startCountdown();
            } else {
                // The race is on but the five-minute window is over, so picking is shown as
                // closed.
                pickButton.setText(getString(R.string.text_5721));
                pickButton.setEnabled(false);
            }
        } else {
            // Outside the race only the enabled flag changes; the button text is left as it was.
            pickButton.setEnabled(false);
        }
    }

    private MarathonState getMarathonState() {

        // The state is END unless the server time falls in [start, end), so a time before the
        // start also counts as END. serverTime is null until a successful list response sets it,
        // and END is returned until then.
        MarathonState result = MarathonState.END;

        if (serverTime == null)
            return result;

        // Example: for a race from start S to end E, a server time of S+2 min gives RACE, S+6 min
        // gives AFTER_RACE_5MIN, and E or later gives END. A race shorter than five minutes never
        // reaches AFTER_RACE_5MIN.
        if (serverTime.getTime() >= raceStartTime.getTime() && serverTime.getTime() < raceEndTime.getTime()) {

            if (serverTime.getTime() >= (raceStartTime.getTime() + (5 * 60 * 1000))) { //진행중
                result = MarathonState.AFTER_RACE_5MIN;
            } else {
                result = MarathonState.RACE;
            }
        }
        return result;
    }

    private void showMyPick(int targetId, PlayerMyPickObject myPickObject) {
        // targetId comes from resolvePickTargetId, which returns 0 when myPickObject is null, so
        // the object is read only when a pick exists.
        if (targetId > 0) {
            myPickLayout.setVisibility(View.VISIBLE);

            // An empty image path passes an empty string to the photo view; otherwise the path is
            // appended to a fixed image host prefix.
            if (StringUtil.isEmpty(myPickObject.getProfileImage())) {
                profileView.setImgPhotoCircle("");
            } else {
                profileView.setImgPhotoCircle("https://profile-images.example:2941" + myPickObject.getProfileImage());
            }
            nameText.setText(myPickObject.getNickname());
            pickCountText.setText(myPickObject.getPickCount() + "");
        } else {
            myPickLayout.setVisibility(View.GONE);
        }
    }

    private void showRunnerList(boolean isSearch, int targetId, List<PlayerPickObject> runnerList) {
        isSearching = isSearch;

        // Old scroll listeners are removed on every call, so at most one endless loader is
        // attached.
        runnerListView.clearOnScrollListeners();

        // Only an empty search result shows the empty text; an empty full list still shows the
        // list view.
        if (isSearch && (runnerList == null || runnerList.size() < 1)) {
            emptyText.setVisibility(View.VISIBLE);
            runnerListView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            runnerListView.setVisibility(View.VISIBLE);

            // A new adapter is built on every call. It takes the current race state and marks the
            // picked runner through setSelectedId.
            adapter = new RunnerPickAdapter(getContext(), getMarathonState(), runnerList);
            adapter.setPickListener(this);
            adapter.setSelectedId(targetId);

            // Search results get no paging listener, because searchRunners takes no offset or
            // size.
            if (!isSearch) {
                runnerListView.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) runnerListView.getLayoutManager(), 20, false) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        LogUtil.debug("onLoadMore : " + currentPage);
                        // The listener's page number is passed as the offset, and any value other
                        // than 0 takes the append branch of loadRunnerList.
                        loadRunnerList(competitionId, currentPage, 20);
                    }
                });
            }

            runnerListView.setAdapter(adapter);
        }
    }

    /**
     * Returns the picked runner's user id, or 0 when the response carried no pick info.
     */
    private int resolvePickTargetId(PlayerMyPickObject object) {
        int result = 0;
        if (object != null) {
            result = object.getToUserID();
        }
        return result;
    }

    @Override
    public void onRunnerClick(PlayerPickObject playerInfo) {
        // A row tap opens the runner's info screen rather than picking.
        openRunnerInfo(marathonId, competitionId, playerInfo);
    }

    private void requestPick(final PlayerPickObject playerInfo, final int competitionId) {
        MarathonApiClient.getInstance(getContext())
                .pickRunner(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId, playerInfo.getUserID(), new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result.getResult() == 30000) {
                                // The selection is marked locally at once, then the first page is
                                // reloaded so that server data replaces the local change.
                                myPickTargetId = playerInfo.getUserID();

                                if (adapter != null) {
                                    adapter.setSelectedId(myPickTargetId);
                                    adapter.refresh();
                                }

                                // Cleared before the reload, as onPause does, so the first-page
                                // request starts without a stored timestamp.
                                lastRequestTime = null;
                                loadRunnerList(competitionId, 0, 20);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {

                    }
                });
    }

    public void searchRunners(final int competitionId, final String keyword) {

        MarathonApiClient.getInstance(getContext())
                .searchPickRunner(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId, keyword, new Callback<ResPickSearch>() {
                    @Override
                    public void onResponse(Call<ResPickSearch> call, Response<ResPickSearch> response) {
                        if (response.isSuccessful()) {
                            ResPickSearch result = response.body();

                            // The keyword is stored on any successful HTTP response, before the
                            // result code is checked, so a swipe refresh repeats this search.
                            searchKeyword = keyword;

                            if (result.getResult() == 30000) {
                                showRunnerList(true, myPickTargetId, result.getRunnerList());
                            } else if (result.getResult() == 50007) {
                                showRunnerList(true, 0, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResPickSearch> call, Throwable t) {

                    }
                });
    }

    private void showPickConfirm(final PlayerPickObject playerInfo) {

        PopUpObject pop = popupManager.getObj(1105);

        // The popup text contains {102}, which is replaced with the runner's nickname; only the
        // positive button sends the pick.
        pop.setMessage(pop.getMessage().replace("{102}", playerInfo.getUserNick()));

        popupManager.createDialog(pop, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                requestPick(playerInfo, competitionId);
            }
        }).show();
    }

    private void openRunnerInfo(final int marathonId, final int competitionId, final PlayerPickObject playerInfo) {

        Intent moveIntent = new Intent(getContext(), MarathonRunnerInfoActivity.class);
        // These keys are literal strings equal to this class's EXTRA_MARATHON_ID,
        // EXTRA_COMPETITION_ID and EXTRA_MAX_VALUE values. The target is the tapped runner's user
        // id.
        moveIntent.putExtra("extra_marathon_id", marathonId);
        moveIntent.putExtra("extra_competition_id", competitionId);
        moveIntent.putExtra("extra_target_user_id", playerInfo.getUserID());
        moveIntent.putExtra("extra_max_value", maxValue);
        moveIntent.putExtra("extra_visit_mode", 1);

        startActivity(moveIntent);
    }
}
