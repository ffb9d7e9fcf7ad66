/*
 * Shows a paged list of challenges in one of two modes picked by the extra_select_list extra. Mode
 * 0 loads the user's challenges through getChallengeList and mode 1 loads invited ones through
 * fetchChallengeList. Every onResume, including each pull-to-refresh that goes through it, reloads
 * from offset 0. That reload rebuilds the adapter, sets the count line and toggles the empty view.
 * Scrolling the outer NestedScrollView makes the endless-scroll listener request more pages, which
 * the same loaders append in pages of 10. Tapping a row opens ChallengeDetailActivity for that
 * challenge.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import retrofit2.Response;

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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;

import listener.ItemClickListener;

import app.locale.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.network.CommunityApiClient;

import retrofit2.Callback;
import retrofit2.Call;

import app.challenge.adapter.ChallengeMainAdapter;

import logging.Logger;

public class ChallengeInvitedListActivity extends BaseActivity implements ItemClickListener<ChallengeMainObject> {

    NestedScrollView scrollView;
    RecyclerView challengeList;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    LinearLayout myChallengeLayout;
    DividerItemDecoration divider;
    TextView emptyText;
    LinearLayout rootLayout;
    ChallengeMainAdapter adapter;
    /**
     * True only when the stored distance-unit preference is "1"; the default "0" gives false.
     */
    boolean metricUnit;
    TextView countText;
    private int selectList;   // 목록 종류 (0, 1), -1 이면 화면을 닫는다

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

        if(getIntent()!=null) {
            // When the extra is absent the default -1 is stored, and onResume then closes the
            // screen.
            selectList = getIntent().getIntExtra("extra_select_list", -1);
        }

        metricUnit = pm.getString("setting_pref",
                getString(R.string.setting_distance_unit),
                "0").equals("1");
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_list_act;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        // -1 and 0 share one title; any other value leaves the title unset here.
        if(selectList==-1) {
            setTitle(AppUtilKt.getLocalizedText(this, 5962));
        }
        else if(selectList==0) {
            setTitle(AppUtilKt.getLocalizedText(this, 5962));
        }
        else if(selectList==1) {
            setTitle(AppUtilKt.getLocalizedText(this, 6401));
        }

        // Order matters: initRecyclerView attaches its scroll listener to the scrollView that
        // initViews finds.
        initViews();
        initEmptyView();
        initRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return, so each visit reloads page one and rebuilds the
        // adapter instead of appending to it.
        if(selectList==-1) {
            finish();
        }
        else if(selectList==0) {
            loadMyChallenges(0);
        }
        else if(selectList==1) {
            loadInvitedChallenges(0);
        }
    }

    /**
     * Built once and cached, so repeated calls return the same instance. The override drops the
     * offset only for the final item. With 5 items, position 4 gets an empty rect while positions
     * 0 to 3 keep the default divider space.
     */
    private DividerItemDecoration getDividerDecoration() {
        if (divider == null) {
            divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    Logger.log("position : " + position + ", count : " + state.getItemCount());
                    // 마지막 항목 아래에는 구분선을 두지 않는다
                    if (position == state.getItemCount() - 1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };
            // Vertical DividerItemDecoration sizes each gap from this drawable's intrinsic height,
            // so changing the drawable changes the row spacing.
            Drawable horDivider = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee);
            divider.setDrawable(horDivider);
        }

        return divider;
    }

    @Override
    public void onClick(ChallengeMainObject item) {

        openChallengeDetail(item);
    }

    private void refreshList() {
        // The spinner stops right away rather than after the reload. onResume then requests offset
        // 0 again for the current mode.
        swipeRefreshLayout.setRefreshing(false);
        onResume();
    }



    private void initViews() {
        scrollView = findViewById(R.id.nScrollView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshView);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshList();
        });
    }

    private void initEmptyView()
    {
        emptyText = findViewById(R.id.tvEmpty);
        emptyText.setText(AppUtilKt.getLocalizedText(this, 5965));

        rootLayout = findViewById(R.id.llRoot);
    }

    private void initRecyclerView() {

        countText = findViewById(R.id.tvCount);
        myChallengeLayout = findViewById(R.id.llMyChallenge);

        challengeList = findViewById(R.id.rvChallenge);
        challengeList.setHasFixedSize(true);
        challengeList.setItemAnimator(null);
        challengeList.addItemDecoration(getDividerDecoration());
        // The listener is given the list's LinearLayoutManager and the number 10, and calls
        // loadPage with a skip offset. loadPage forwards it to the current mode's loader, and mode
        // -1 loads nothing.
        scrollView.setOnScrollChangeListener(new EndlessScrollListener((LinearLayoutManager) challengeList.getLayoutManager(),
                10) {
            @Override
            public void loadPage(int skip) {
                if(selectList == 0) loadMyChallenges(skip);
                else if(selectList==1) loadInvitedChallenges(skip);
            }
        });
    }

    private void loadMyChallenges(int offset) {
        // Requests up to 10 items starting at offset, stamped with the current time as formatted
        // by AppUtils. A failed call leaves the list as it is. Only a successful response whose
        // Result is 30000 changes the screen.
        CommunityApiClient
                .create(getContext())
                .getChallengeList(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        offset,
                        10,
                        AppUtils.formatDateTime(new Date()),
                        new Callback<ResChallengeList>() {
                            @Override
                            public void onFailure(Call<ResChallengeList> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(Call<ResChallengeList> call, Response<ResChallengeList> response) {
                                if (response.isSuccessful()) {
                                    ResChallengeList result = response.body();
                                    if (result.Result == 30000) {
                                        List<ChallengeMainObject> list = result.list;

                                        // A null list is treated as empty, so the adapter and the
                                        // size check below always get a list.
                                        if (list == null) {
                                            list = new ArrayList<>();
                                        }

                                        // Worked case: onResume calls with offset 0, so
                                        // setupAdapter builds a fresh adapter from the first page.
                                        // A later scroll call with skip 10 appends through
                                        // addItems. Offset 0 always rebuilds, even when an adapter
                                        // already exists.
                                        if (adapter != null && offset != 0) {
                                            adapter.addItems(list);
                                        } else {
                                            setupAdapter(result.totalCount, list);
                                        }

                                        // Only the first page decides the empty state, so a short
                                        // or empty later page never hides the list.
                                        if(offset == 0) {
                                            boolean isEmpty = list.size() == 0;
                                            updateEmptyView(isEmpty);
                                        }
                                    }
                                }
                            }
                        });
    }

    private void loadInvitedChallenges(int offset) {
        // Same paging and response handling as loadMyChallenges, against fetchChallengeList; a
        // change to one should be mirrored in the other.
        CommunityApiClient
                .create(getContext())
                .fetchChallengeList(user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        offset,
                        10,
                        AppUtils.formatDateTime(new Date()),
                        new Callback<ResChallengeList>() {
                            @Override
                            public void onFailure(Call<ResChallengeList> call, Throwable t) {

                            }

                            @Override
                            public void onResponse(Call<ResChallengeList> call, Response<ResChallengeList> response) {
                                if (response.isSuccessful()) {
                                    ResChallengeList result = response.body();
                                    if (result.Result == 30000) {
                                        List<ChallengeMainObject> list = result.list;

                                        if (list == null) {
                                            list = new ArrayList<>();
                                        }

                                        if (adapter != null && offset != 0) {
                                            adapter.addItems(list);
                                        } else {
                                            setupAdapter(result.totalCount, list);
                                        }

                                        if(offset == 0) {
                                            boolean isEmpty = list.size() == 0;
                                            updateEmptyView(isEmpty);
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Replaces any existing adapter; the final boolean differs by mode. totalCount is spliced into
     * a localized template. The two templates use different placeholders, {147} and {0}, so each
     * replace must match its own text id. Other modes show "--".
     */
    private void setupAdapter(int totalCount, List<ChallengeMainObject> list) {
        if(selectList==0) {
            adapter = new ChallengeMainAdapter(getContext(), list, this, true);
            countText.setText(AppUtilKt.getLocalizedText(this, 5963).replace("{147}", "" + totalCount));
        }
        else if(selectList==1) {
            adapter = new ChallengeMainAdapter(getContext(), list, this, false);
            countText.setText(AppUtilKt.getLocalizedText(this, 6558).replace("{0}", "" + totalCount));
        }
        else {
            adapter = new ChallengeMainAdapter(getContext(), list, this, true);
            countText.setText("--");
        }
        challengeList.setAdapter(adapter);
    }

    private void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            // Mode 1 swaps in its own empty message, while mode 0 keeps the one set in
            // initEmptyView. rootLayout is hidden while the list is empty and shown otherwise.
            if(selectList==1) {
                emptyText.setText(AppUtilKt.getLocalizedText(this, 6559));
            }

            emptyText.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openChallengeDetail(ChallengeMainObject item) {
        Intent openDetail = new Intent(getContext(), ChallengeDetailActivity.class);
        // Uses the same extra_challenge_id key that ChallengeEditActivity reads its id from.
        openDetail.putExtra("extra_challenge_id", item.challengeID);
        startActivity(openDetail);

    }

}
