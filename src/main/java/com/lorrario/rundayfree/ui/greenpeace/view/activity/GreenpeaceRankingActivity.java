/*
 * Shows the ranking for one event. setData reads the event id and distance unit and creates the
 * list that later holds the three podium views. onCreate wires the app bar, swipe refresh, the
 * user's own row, the list and the podium before requesting the ranking. A successful response
 * with result 30000 binds the user's row, fills the podium from the first three entries and hands
 * every entry to the adapter, all converted to CrewRankObject so crew ranking widgets can be
 * reused. Pull-to-refresh works only while the app bar is fully expanded, and tapping the user's
 * row collapses the bar and scrolls to that rank.
 */
package com.lorrario.rundayfree.ui.greenpeace.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.module.community.rank.adapter.RankListAdapter;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.ResEventRanking;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.EventRankObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.network.retrofit.service.ChallengeService;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.main.community.view.component.CrewRankTopView;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GreenpeaceRankingActivity extends BaseActivity {
    SwipeRefreshLayout refreshLayout;
    AppBarLayout appBar;
    boolean appBarExpanded;

    LinearLayout titleLayout;
    View myRankView;
    /**
     * Holds the first, second and third place views in that order; fillTopRanks reads indexes 0 to
     * 2.
     */
    List<CrewRankTopView> topRankViews;
    /**
     * 1-based rank from the last response; 0 or less means the user has no rank, and a click on
     * the row then does nothing.
     */
    int myRank;

    RecyclerView rankList;
    RankListAdapter rankAdapter;

    int eventId;
    boolean distanceInMiles;

    //------------------------ Life-Cycle -----------------------------
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 when the extra is missing; the value is sent as is with each ranking
            // request.
            eventId = intent.getIntExtra("extra_event_id", -1);
        }
        // Created here and filled by initTopViews, so it must exist before initUI runs.
        topRankViews = new ArrayList<>();
        // Only the stored value "1" selects miles; anything else keeps kilometres.
        String pref = pm.getString("setting_pref", getContext().getString(R.string.setting_distance_unit), "0");
        this.distanceInMiles = pref.equals("1");
    }

    @Override
    protected int setLayout() {
        return R.layout.greenpeace_rank_act;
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
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5628);
        setBackButton(true);

        initUI();
        loadRanking();
    }

    private void initUI() {
        // The app bar listener uses refreshLayout, which initRefresh assigns next, and
        // initTopViews adds to the list created in setData.
        initAppBar();
        initRefresh();
        initMyRank();
        initRankList();
        initTopViews();
    }

    private void initAppBar() {
        appBar = findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                appBarExpanded = state == State.EXPANDED;

                // Disables the swipe gesture unless the bar is fully expanded, so a pull while the
                // bar is collapsed or moving does not reload.
                refreshLayout.setEnabled(appBarExpanded);
            }
        });
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.swipeRefreshView);
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (appBarExpanded) {
                            // The spinner is cleared right after the request is sent rather than
                            // when the response arrives, so it does not stay visible during the
                            // load.
                            loadRanking();
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void initMyRank() {
        titleLayout = findViewById(R.id.llTitle);
        titleLayout.setVisibility(View.GONE);

        myRankView = findViewById(R.id.vMyRank);
        myRankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scroll the list to the user's own rank when it is loaded
                if (myRank > 0 && rankAdapter.getItemCount() >= myRank) {
                    // Collapsing the bar first gives the list the screen space to show the
                    // scrolled row.
                    appBar.setExpanded(false, true);

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rankList.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset((myRank - 1), 0);
                }
            }
        });

        // The own row gets its own background and text colors to set it apart from the list rows.
        myRankView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));
        ((TextView) myRankView.findViewById(R.id.tvRankNum)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        ((TextView) myRankView.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        ((TextView) myRankView.findViewById(R.id.tvDistance)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
    }

    private void initRankList() {
        rankList = findViewById(R.id.rvRank);
        rankList.setHasFixedSize(true);
        rankList.setItemAnimator(null);

        // Starts with no items; showRanking supplies them after each successful load.
        rankAdapter = new RankListAdapter(getContext(), null, this.distanceInMiles, R.layout.crew_rank_list_item);
        rankList.setAdapter(rankAdapter);
    }

    private void initTopViews() {
        topRankViews.add((CrewRankTopView) findViewById(R.id.rankFirst));
        topRankViews.add((CrewRankTopView) findViewById(R.id.rankSecond));
        topRankViews.add((CrewRankTopView) findViewById(R.id.rankThird));
    }

    // data Function
    private void loadRanking() {
        ChallengeService
                .getInstance(getContext())
                .getEventRanking(user.getUid(), user.getAccessToken(), user.getLSeq(), eventId, new Callback<ResEventRanking>() {
                    @Override
                    public void onResponse(Call<ResEventRanking> call, Response<ResEventRanking> response) {
                        if (response.isSuccessful()) {
                            ResEventRanking resEventRanking = response.body();
                            if (resEventRanking.getResult() == 30000) {
                                // The own row is bound first, so myRank is current by the time the
                                // new list arrives.
                                bindMyRank(myRankView, resEventRanking.getMyInfo());
                                showRanking(resEventRanking.getRankings());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResEventRanking> call, Throwable t) {

                    }
                });
    }

    private void showRanking(List<EventRankObject> rankList) {
        fillTopRanks(rankList);
        // The adapter gets every entry, including the three already shown on the podium.
        rankAdapter.setItems(toCrewRankList(rankList));
    }

    private void bindMyRank(View itemView, EventRankObject rankObject) {
        TextView rankNum = itemView.findViewById(R.id.tvRankNum);
        PhotoView profileImg = itemView.findViewById(R.id.pvProfile);
        TextView userName = itemView.findViewById(R.id.tvName);
        TextView userDistance = itemView.findViewById(R.id.tvDistance);

        // A null own entry leaves the row and myRank as they were after the previous load.
        if (rankObject != null) {
            myRank = rankObject.getRanking();
            // Ranks of 0 or less are shown as a dash.
            rankNum.setText(myRank > 0 ? "" + myRank : "-");
            // The first two constructor arguments are fixed to "" and -1; only the nickname, image
            // and accumulated distance come from the entry.
            CrewRankObject crewRank = new CrewRankObject("", -1, rankObject.getNickname(), rankObject.getProfileImage(), rankObject.getAccDistance());

            // An empty image path is passed on as an empty string instead of being joined to the
            // host.
            if (StringUtil.isEmpty(crewRank.getProfileImage())) {
                profileImg.setImgPhotoCircle("");
            } else {
                profileImg.setImgPhotoCircle("https://images.example:2941" + crewRank.getProfileImage());
            }
            userName.setText(crewRank.getNickname());

            String unit = getString(this.distanceInMiles ? R.string.text_5206 : R.string.text_5205);
            // The formatted distance is followed by the unit text chosen from the same miles flag.
            userDistance.setText(DistanceFormatter.format(this.distanceInMiles, crewRank.getDistance()) + unit);
        }
    }

    private void fillTopRanks(List<EventRankObject> rankList) {
        // Always binds all three slots. With two entries, the third slot gets rank 3 and a null
        // object; an empty list binds all three with null.
        for (int i = 0; i < 3; i++) {
            CrewRankTopView crewRankTopView = topRankViews.get(i);
            if (crewRankTopView != null) {
                CrewRankObject rankObject = null;
                if (rankList.size() > i) {
                    rankObject = new CrewRankObject("", -1, rankList.get(i).getNickname(), rankList.get(i).getProfileImage(), rankList.get(i).getAccDistance());
                }

                // The rank number is the slot index plus one.
                crewRankTopView.bind(this.distanceInMiles, i + 1, rankObject);
            }
        }
    }

    /**
     * Converts entries one for one, keeping their order; an empty list gives an empty result.
     */
    private List<CrewRankObject> toCrewRankList(List<EventRankObject> rankList) {
        List<CrewRankObject> crewRankList = new ArrayList<>();

        for (int i = 0; i < rankList.size(); i++) {
            crewRankList.add(new CrewRankObject(
                    "",
                    -1,
                    rankList.get(i).getNickname(),
                    rankList.get(i).getProfileImage(),
                    rankList.get(i).getAccDistance()
            ));
        }
        return crewRankList;
    }
}
