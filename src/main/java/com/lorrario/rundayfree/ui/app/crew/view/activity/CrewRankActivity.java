/*
 * Shows one crew's running ranking for a chosen period: a paged list, a highlighted top three, and
 * the user's own rank row. setData reads the intent and resources and creates topRankViews, and
 * initUI depends on those, so setData must have run first. onCreate builds the views, then, if a
 * crew id is present, calls loadRank(0) and loadMyRank. The first rank page creates the adapter
 * and fills the three top views, and each later page, requested by the scroll listener, is
 * appended. Taps on a list row or a top view open that member's info screen, and tapping the
 * own-rank row scrolls the list to the user's position.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewRankListAdapter;
import app.network.CommunityApiClient;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMyRank;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewRank;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.crew.view.component.CrewRankTopView;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import listener.ItemClickListener;

import app.locale.EndlessRecyclerListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;
import util.SingleClickListener;

public class CrewRankActivity extends BaseActivity implements ItemClickListener<CrewRankObject> {

    boolean isGuest, isOwner;
    int crewId;
    /**
     * rankTermIndex indexes both rankTermNames, the labels, and rankTermValues, the values sent to
     * the API. buildDateLabel treats 0 as the current week, 1 as the current month and 2 as the
     * whole span from the register date to today.
     */
    int rankTermIndex;
    boolean useMileUnit;
    /**
     * registerDate stays null unless the intent carries a positive register time.
     */
    String registerDate;
    String todayDate;

    /**
     * Formats todayDate and registerDate as yyyy-MM-dd, and is passed to the AppUtils week and
     * month range helpers.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    TextView rankTermView;
    TextView rankDateView;
    List<CrewRankTopView> topRankViews;
    View myRankView;
    RecyclerView rankList;
    AppBarLayout appBar;
    /**
     * Zero or below means the user has no rank. The own-rank click handler checks this before
     * scrolling.
     */
    int myRank;
    CrewRankListAdapter rankAdapter;
    String[] rankTermNames, rankTermValues;

    /**
     * Wraps the period in parentheses. Index 2 gives "(" + registerDate + "~" + todayDate + ")".
     * An index other than 0, 1 or 2 gives an empty string.
     */
    private String buildDateLabel(int rankTermIndex) {
        String dateLabel = "";
        if(rankTermIndex == 0) {
            dateLabel = "(" + AppUtils.formatWeekRange(new Date(), dateFormat) + ")";
        } else if(rankTermIndex == 1) {
            dateLabel = "(" + AppUtils.formatMonthRange(new Date(), dateFormat) + ")";
        } else if(rankTermIndex == 2) {
            // 전체 기간
            dateLabel = "(" + registerDate + "~" + todayDate + ")";
        }

        return dateLabel;
    }

    private void openMemberInfo(CrewRankObject rankingInfo) {

        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        // The owner flag is passed as false in every case, whatever isOwner holds.
        intent.putExtra("extra_crew_is_owner", false);
        intent.putExtra("extra_user_id", rankingInfo.getUserID());
        startActivityForResult(intent, REQUEST_CODE_CREW_MEMBER_INFO);
    }

    private void initUI() {

        initAppBar();
        initTermViews();
        initMyRankView();
        initRankList();
        initTopViews();
    }

    /**
     * Sends the same term value and todayDate as loadRank, so the own-rank row and the list cover
     * the same period.
     */
    private void loadMyRank() {

        // 내 랭킹 조회
        CommunityApiClient.create(getContext()).getCrewMyRank(
                user.getUid()
                , user.getAccessToken()
                , user.getLSeq()
                , crewId
                , rankTermValues[rankTermIndex]
                , todayDate
                , new Callback<ResCrewMyRank>() {
                    @Override
                    public void onResponse(Call<ResCrewMyRank> call, Response<ResCrewMyRank> response) {
                        if(response.isSuccessful()) {
                            ResCrewMyRank res = response.body();
                            // Only a Result of 30000 binds the own-rank row.
                            if (res.Result == 30000) {

                                bindMyRank(myRankView, res);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewMyRank> call, Throwable t) {

                    }
                });
    }

    /**
     * onCreate calls this with page 0, and the scroll listener calls it with later pages. The page
     * size of 25 matches the 25 given to EndlessRecyclerListener in initRankList.
     */
    private void loadRank(final int pageNumber) {

        // 크루 랭킹 조회
        CommunityApiClient.create(getContext()).getCrewRank(
                user.getUid()
                , user.getAccessToken()
                , user.getLSeq()
                , crewId
                , rankTermValues[rankTermIndex]
                , todayDate
                , pageNumber
                , 25
                , new Callback<ResCrewRank>
                        () {

                    @Override
                    public void onResponse(Call<ResCrewRank> call, Response<ResCrewRank> response) {
                        if(response.isSuccessful()) {
                            ResCrewRank res = response.body();
                            if (res.Result == 30000) {

                                // A null adapter marks the first page: it creates the adapter and
                                // fills the top three views. Later pages are only appended, so the
                                // top three come from the first page's first three entries.
                                if(rankAdapter == null) {
                                    showRankList(res.getRankers());
                                } else {
                                    rankAdapter.addItems(res.getRankers());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewRank> call, Throwable t) {

                    }
                });
    }

    /**
     * The same list feeds both the top views and the adapter, so the top three also appear as the
     * first list rows. Row position p therefore holds rank p + 1, which the own-rank scroll relies
     * on.
     */
    private void showRankList(List<CrewRankObject> rankers) {

        // 랭킹 1~3위 표시
        bindTopRankers(rankers);

        rankAdapter = new CrewRankListAdapter(getContext(), rankers, useMileUnit, R.layout.crew_rank_list_item);
        rankAdapter.setItemClickListener(this);
        rankList.setAdapter(rankAdapter);
        rankList.setHasFixedSize(true);
        rankList.setItemAnimator(null);
    }

    private void bindMyRank(View v, ResCrewMyRank response) {

        TextView tvRankNum = v.findViewById(R.id.tvRankNum);
        PhotoView pvProfile = v.findViewById(R.id.pvProfile);
        TextView tvName = v.findViewById(R.id.tvName);
        TextView tvDistance = v.findViewById(R.id.tvDistance);

        if(response != null) {

            // A rank of zero or below is shown as "-" instead of a number.
            myRank = response.getMyRank().getRanking();
            tvRankNum.setText(myRank > 0 ? "" + myRank : "-");
            CrewRankObject rankingInfo = response.getMyRankInfo();
            if(rankingInfo != null) {

                if(TextUtil.isNullOrEmpty(rankingInfo.getProfileImage())) {
                    pvProfile.setImgPhotoCircle("");
                } else {
                    // The profile image value is a path that is prefixed with a fixed media host.
                    // An empty path is passed as "".
                    pvProfile.setImgPhotoCircle("https://media.example:2941" + rankingInfo.getProfileImage());
                }

                tvName.setText(rankingInfo.getNickname());

                // The unit text is picked by useMileUnit: 5206 when it is set, 5205 otherwise.
                String unit = AppUtilKt.getLocalizedText(this, useMileUnit ? 5206 : 5205);
                // Rounds to one decimal place. For example, 12.34 becomes 123.4, rounds to 123 and
                // ends as 12.3, while 12.36 becomes 123.6, rounds to 124 and ends as 12.4.
                double distanceValue = Math.round(rankingInfo.getDistance() * 10.0) / 10.0; // 소수점 첫째자리까지 반올림
                tvDistance.setText(AppUtils.formatDecimal(distanceValue) + unit);
            }
        }
    }

    private void bindTopRankers(List<CrewRankObject> rankers) {
        // Always fills exactly three slots. With only two rankers, the third view is bound with
        // null and gets no new click listener.
        for(int i = 0 ; i< 3 ; i++) {

            final CrewRankTopView topView = topRankViews.get(i);
            if(topView != null) {

                CrewRankObject rankInfo = null;
                if(rankers.size() > i) {
                    rankInfo = rankers.get(i);
                }

                if (rankInfo != null) {
                    topView.bind(useMileUnit, i + 1, rankers.get(i));
                    topView.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // The ranking is read from the view when it is clicked, not captured
                            // here, so the click uses whatever that view currently holds and does
                            // nothing if it holds none.
                            CrewRankObject rankingInfo = topView.getRankingInfo();
                            if(rankingInfo != null) {
                                openMemberInfo(rankingInfo);
                            }
                        }
                    });
                } else {
                    topView.bind(useMileUnit, i + 1, null);
                }
            }
        }
    }

    private void initMyRankView() {

        myRankView = findViewById(R.id.vMyRank);
        if(isGuest) {
            myRankView.setVisibility(View.GONE);
        } else {
            myRankView.setVisibility(View.VISIBLE);
            myRankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls only once the user's row has been loaded. For example, with myRank
                    // 30 and 25 items loaded, nothing happens; after the second page brings 50
                    // items, the list scrolls to position 29. The app bar collapses first so the
                    // row is not hidden beneath it.
                    if(myRank > 0 && rankAdapter != null && rankAdapter.getItemCount() >= myRank) {
                        appBar.setExpanded(false, true);
                        // The cast assumes the layout gives this RecyclerView a
                        // LinearLayoutManager; initRankList makes the same assumption.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rankList.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(myRank - 1, 0);
                    }
                }
            });

            // The own-rank row is styled differently from the list rows; guests skip this styling
            // because the row is hidden for them.
            myRankView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f7f8fc));

            TextView tvRankNum = myRankView.findViewById(R.id.tvRankNum);
            TextView tvName = myRankView.findViewById(R.id.tvName);
            TextView tvDistance = myRankView.findViewById(R.id.tvDistance);

            tvRankNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
            tvDistance.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        }
    }

    private void initRankList() {

        rankList = findViewById(R.id.rvRank);
        rankList.setHasFixedSize(true);
        rankList.setItemAnimator(null);

        // Requests the next page as the user scrolls, using the same page size of 25 that loadRank
        // sends.
        EndlessRecyclerListener rVListener = new EndlessRecyclerListener((LinearLayoutManager) rankList.getLayoutManager(), 25, false) {
            @Override
            public void loadPage(int pageNumber) {
                Logger.log("onLoadMore : " + pageNumber);
                loadRank(pageNumber);
            }
        };

        rankList.addOnScrollListener(rVListener);
    }

    private void initTermViews() {

        rankTermView = findViewById(R.id.tvRankTerm);
        rankDateView = findViewById(R.id.tvRankDate);

        rankTermView.setText(rankTermNames[rankTermIndex]);
        rankDateView.setText(buildDateLabel(rankTermIndex));
    }

    private void initAppBar() {

        appBar = findViewById(R.id.app_bar);
    }

    private void initTopViews() {

        // The add order (first, second, third) matches index i in bindTopRankers, which binds rank
        // i + 1.
        topRankViews.add((CrewRankTopView)findViewById(R.id.rankFirst));
        topRankViews.add((CrewRankTopView)findViewById(R.id.rankSecond));
        topRankViews.add((CrewRankTopView)findViewById(R.id.rankThird));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5322);
        setBackButton(true);
        initUI();

        // The crew id defaults to -1 when the extra is missing. In that case the screen closes
        // after initUI, without sending either request.
        if(crewId < 0) {
            finish();
            return;
        }

        loadRank(0);
        loadMyRank();
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_rank_act;
    }

    @Override
    protected void setData() {

        Intent intent = getIntent();
        if(intent != null) {

            // The register date arrives as epoch milliseconds. The default of -1, or any value at
            // or below zero, leaves registerDate unset.
            long registerDateValue = intent.getLongExtra("extra_register_date", -1);
            if(registerDateValue > 0) {
                registerDate = dateFormat.format(new Date(registerDateValue));
            }

            crewId = intent.getIntExtra("extra_crew_id", -1);
            isGuest = intent.getBooleanExtra("extra_crew_is_guest", false);
            isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
            // The same index is used in both term arrays, so the two arrays must list the periods
            // in the same order.
            rankTermIndex = intent.getIntExtra("extra_rank_filter_term", 0);
        }

        topRankViews = new ArrayList<>();
        rankTermNames = getResources().getStringArray(R.array.crew_home_summary_filter);
        rankTermValues = getResources().getStringArray(R.array.crew_home_summary_filter_value);
        // A stored value of "1" selects miles. Any other value, including the default "0", selects
        // the other unit.
        useMileUnit = pm.getString("setting_pref", getContext().getString(R.string.setting_distance_unit), "0").equals("1");
        // Today's date is fixed once here, so the date label and every paged request use the same
        // end date even if the screen stays open past midnight.
        todayDate = dateFormat.format(new Date());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onMenuClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    /**
     * Taps on list rows come here through the adapter, and taps on the top views come through
     * their own click listeners.
     */
    @Override
    public void onClick(CrewRankObject rankingInfo) {
        openMemberInfo(rankingInfo);
    }
}
