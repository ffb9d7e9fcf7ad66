/*
 * Shows the signed-in user's challenges as a paged list: either received invitations or joined
 * challenges, picked by selectList from the intent extra read in setData. Each onResume fetches
 * the first page of the selected list. Each response either rebuilds the adapter or appends to it.
 * Scrolling the NestedScrollView loads further pages through the same request methods.
 * Pull-to-refresh reloads by calling onResume, and tapping an item opens ChallengeDetailActivity
 * with its id.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.LoadMoreScrollListener;
import com.lorrario.rundayfree.util.DateUtil;
import com.lorrario.rundayfree.util.LogUtil;

import adapter.ChallengeListAdapter;
import api.ApiClient;
import listener.ItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Date;
import java.util.List;

public class ChallengeInvitedListActivity extends BaseActivity implements ItemClickListener<ChallengeMainObject> {

    NestedScrollView scrollView;
    CustomSwipeRefreshLayout refreshLayout;

    LinearLayout myChallengeLayout;
    RecyclerView challengeList;
    ChallengeListAdapter adapter;
    TextView emptyText;
    LinearLayout rootLayout;
    TextView countText;

    boolean useMetricUnit;

    /**
     * Besides picking the list, -1 makes onResume close the screen right away.
     */
    private int selectList;			// 선택된 목록
    // -1 : 기본
    // 0 : 받은 초대
    // 1 : 참여중인 챌린지

    DividerItemDecoration divider;
    /**
     * Builds the decoration once and caches it in divider, so later calls return the same
     * instance.
     */
    private DividerItemDecoration getDivider() {
        if (divider == null) {
            divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Offsets are decided per child. With 10 items, positions 0 to 8 get the
                    // normal divider space, and position 9 gets an empty rect, so no line is drawn
                    // under it.
                    int position = parent.getChildAdapterPosition(view);

                    LogUtil.debug("position : " + position + ", count : " + state.getItemCount());

                    // 마지막 항목에는 구분선을 두지 않음
                    if (position == state.getItemCount() -1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };
            // Replaces the default divider drawable with the project's own horizontal divider.
            Drawable dr = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee);
            divider.setDrawable(dr);
        }
        return divider;
    }

    @Override
    public void onClick(ChallengeMainObject item) {
        // Called by the adapter for a tapped row, because this activity is passed to it as the
        // ItemClickListener.
        openChallengeDetail(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);

        // The -1 and 0 cases use the same title, and only the joined list gets text_6401.
        if (selectList == -1) {
            setTitle(getString(R.string.text_5962));
        } else if (selectList == 0) {			// 초대받은 챌린지
            setTitle(getString(R.string.text_5962));
        } else if (selectList == 1) {			// 참여중인 챌린지
            setTitle(getString(R.string.text_6401));
        }

        // scrollView must be found here first, because initListView attaches the load-more
        // listener to it.
        initScrollAndRefresh();
        initEmptyViews();
        initListView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false even after handling home; the activity is already finishing.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the detail screen reloads the list from index
        // 0.
        if (selectList == -1) {
            finish();
        } else if (selectList == 0) {
            requestInvitedChallenges(0);
        } else if (selectList == 1){
            requestJoinedChallenges(0);
        }
    }

    private void openChallengeDetail(ChallengeMainObject item) {
        Intent i = new Intent(getContext(), ChallengeDetailActivity.class);
        // The detail screen reads the id under the key "extra_challenge_id".
        i.putExtra("extra_challenge_id", item.challengeID);
        startActivity(i);
    }

    private void requestInvitedChallenges(final int startIndex) {
        // Requests 10 items starting at startIndex and sends today's date formatted by DateUtil.
        ApiClient.getInstance(getContext()).getInvitedChallengeList(user.getUid(), user.getAccessToken(), user.getLSeq(),
                startIndex, 10, DateUtil.formatDate(new Date()),
                new Callback<ResChallengeList>() {
                    @Override
                    public void onResponse(Call<ResChallengeList> call, Response<ResChallengeList> response) {
                        if (response.isSuccessful()) {
                            ResChallengeList obj = response.body();

                            // Only result code 30000 updates the list. Any other code, an
                            // unsuccessful HTTP response, or a failure (empty onFailure) leaves
                            // the current views as they were.
                            if (obj.Result == 30000) {
                                List<ChallengeMainObject> list = obj.list;
                                // A first page, or the first response at all, replaces the whole
                                // adapter and the count text. Later pages only append. For
                                // example, onLoadMore handing 1 to an existing adapter calls
                                // addItems.
                                if (adapter == null || startIndex == 0) {
                                    showChallengeAdapter(obj.totalCount, list);
                                } else {
                                    adapter.addItems(list);
                                }

                                // The empty state is set only from the first page, so an empty
                                // later page never hides rows already shown.
                                if (startIndex == 0) {
                                    boolean isEmpty = (list == null || list.size() == 0);
                                    updateEmptyView(isEmpty);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResChallengeList> call, Throwable t) {

                    }
                });
    }

    private void requestJoinedChallenges(final int startIndex) {

        // Same flow as requestInvitedChallenges, but it calls the joined-challenge endpoint.
        ApiClient.getInstance(getContext()).getJoinedChallengeList(user.getUid(), user.getAccessToken(), user.getLSeq(),
                startIndex, 10, DateUtil.formatDate(new Date()),
                new Callback<ResChallengeList>() {
                    @Override
                    public void onResponse(Call<ResChallengeList> call, Response<ResChallengeList> response) {
                        if (response.isSuccessful()) {
                            ResChallengeList obj = response.body();

                            if (obj.Result == 30000) {
                                List<ChallengeMainObject> list = obj.list;
                                if (adapter == null || startIndex == 0) {
                                    showChallengeAdapter(obj.totalCount, list);
                                } else {
                                    adapter.addItems(list);
                                }

                                if (startIndex == 0) {
                                    boolean isEmpty = (list == null || list.size() == 0);
                                    updateEmptyView(isEmpty);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResChallengeList> call, Throwable t) {

                    }
                });
    }

    private void stopRefreshAndReload() {
        // Stops the spinner first, because the reload started by onResume never touches the
        // refresh state.
        refreshLayout.setRefreshing(false);
        onResume();
    }

    private void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            // Only the joined list changes the empty message. Otherwise the text already set on
            // tvEmpty is kept.
            if (selectList == 1) {
                emptyText.setText(getString(R.string.text_6559));
            }
            emptyText.setVisibility(View.VISIBLE);
            // rootLayout holds the count and the list, so it is hidden while the empty text is
            // shown.
            rootLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        countText = (TextView) findViewById(R.id.tvCount);
        myChallengeLayout = (LinearLayout) findViewById(R.id.llMyChallenge);
        challengeList = (RecyclerView) findViewById(R.id.rvChallenge);

        challengeList.setHasFixedSize(true);
        // Removing the item animator means rows are replaced or appended without change
        // animations.
        challengeList.setItemAnimator(null);
        challengeList.addItemDecoration(getDivider());

        // The value the listener gives onLoadMore is passed unchanged as startIndex. With
        // selectList -1 no request is made.
        scrollView.setOnScrollChangeListener(new LoadMoreScrollListener(
                (LinearLayoutManager)challengeList.getLayoutManager(),
                10) {
            @Override
            public void onLoadMore(int page) {
                if (selectList == 0) {
                    requestInvitedChallenges(page);
                } else if (selectList == 1) {
                    requestJoinedChallenges(page);
                }
            }
        });
    }

    private void initEmptyViews() {
        emptyText = (TextView) findViewById(R.id.tvEmpty);
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
    }

    private void initScrollAndRefresh() {
        scrollView = (NestedScrollView) findViewById(R.id.nScrollView);
        refreshLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipeRefreshView);

        refreshLayout.setOnRefreshListener(() -> stopRefreshAndReload());
    }

    /**
     * Creates a new adapter each time. The boolean is true for invitations and the default case,
     * and false for joined challenges.
     */
    private void showChallengeAdapter(int countValue, List<ChallengeMainObject> list) {

        if (selectList == 0) {
            adapter = new ChallengeListAdapter(getContext(), list, this, true);
            // Fills the "{147}" placeholder with the server total. A totalCount of 12 puts "12" in
            // its place. The joined list uses "{0}" instead.
            countText.setText(getString(R.string.text_5963).replace("{147}", "" + countValue));
        } else if (selectList == 1) {
            adapter = new ChallengeListAdapter(getContext(), list, this, false);
            countText.setText(getString(R.string.text_6558).replace("{0}", "" + countValue));
        } else {
            adapter = new ChallengeListAdapter(getContext(), list, this, true);
            countText.setText("--");
        }

        challengeList.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        Intent i = getIntent();
        if (i != null) {
            // If the extra is missing, selectList becomes -1 and onResume then finishes the
            // activity.
            selectList = i.getIntExtra("extra_select_list", -1);
        }

        // The distance-unit preference counts as metric only when it is stored as "1". A missing
        // value falls back to "0", which gives false.
        useMetricUnit = (pm.getPrefString("setting_pref",
                getString(R.string.setting_distance_unit),
                "0").equals("1"));
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_list_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }
}
