/*
 * Shows the signed-in user's finished challenges as a list that loads ten at a time. After the
 * views are set up, onCreate requests the first page at offset 0. The scroll listener on the
 * surrounding NestedScrollView requests later pages, passing its own offset. The response callback
 * builds a new adapter for the first page and appends to the existing adapter for later pages.
 * Only the first page decides between the empty message and the list, and tapping a row opens the
 * detail screen for that challenge's id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrario.rundayfree.R;
import listener.ItemClickListener;
import com.lorrario.rundayfree.feature.race.challenge.view.adapter.ChallengeListAdapter;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.ResChallengeMain;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.network.retrofit.challengeapi.ChallengeService;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChallengeFinishListActivity extends BaseActivity
                                         implements ItemClickListener<ChallengeMainObject> {
    DividerItemDecoration divider;

    TextView countText;

    NestedScrollView scrollView;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    LinearLayout myChallengeLayout;
    /**
     * Created by showChallengeList, and later pages are appended to this instance, so it stays
     * null until some page arrives.
     */
    ChallengeListAdapter challengeAdapter;

    TextView emptyText;
    LinearLayout rootLayout;

    /**
     * True only when the stored distance-unit setting is "1"; every adapter this screen builds
     * receives it.
     */
    boolean useMileUnit;

    @Override
    protected int setLayout() {
        return R.layout.challenge_finish_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }


    // 데이터 셋팅
    @Override
    protected void setData() {
        // Reads the unit from the "setting_pref" store with a default of "0", so a missing setting
        // means the non-mile unit.
        String distanceUnit = pm.getString(
                "setting_pref",
                getString(R.string.setting_distance_unit),
                "0");

        useMileUnit = distanceUnit.equals("1");
    }

    // 뒤로가기 버튼 클릭
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) finish();
        // Returns false even after finishing, so the item is reported as not consumed here.
        return false;
    }

    // 백키 처리
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(getString(R.string.text_5962));

        // initRefreshViews must run before initListViews, because the scroll listener is attached
        // to scrollView, which is looked up there.
        initRefreshViews();
        initEmptyViews();
        initListViews();

        // Offset 0 marks the first page: only for this value does the callback replace the adapter
        // and update the empty state.
        loadChallenges(0);
    }

    @Override
    public void onItemClick(ChallengeMainObject item) {
        openChallengeDetail(item);
    }

    // 새로고침 초기화
    private void initRefreshViews() {
        scrollView = findViewById(R.id.nScrollView);

        swipeRefresh = findViewById(R.id.swipeRefreshView);
        // Pulling to refresh only clears the indicator; it does not request the list again.
        swipeRefresh.setOnRefreshListener(() -> swipeRefresh.setRefreshing(false));
    }

    // 빈 화면 View 초기화
    private void initEmptyViews() {
        emptyText = findViewById(R.id.tvEmpty);
        rootLayout= findViewById(R.id.llRoot);
    }

    // RecyclerView초기화
    private void initListViews() {
        countText = findViewById(R.id.tvCount);
        myChallengeLayout=findViewById(R.id.llMyChallenge);

        recyclerView = findViewById(R.id.rvChallenge);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(getDivider());
        // The layout manager is cast to LinearLayoutManager, so the layout must give the
        // RecyclerView a linear one; 10 is the same page size that loadChallenges requests.
        scrollView.setOnScrollChangeListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager(), 10) {
            @Override
            public void onLoadMore(int position) {
                loadChallenges(position);
            }
        });
    }

    // 요소별 간격 설정.
    private DividerItemDecoration getDivider() {
        // The decoration is built once and cached in divider, so every call returns the same
        // instance.
        if (divider == null) {
            divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);

                    LogUtil.debug("position : " + position + ", count : " + state.getItemCount());

                    // The last adapter position gets an empty offset, so no divider space follows
                    // the final row; with 5 items, position 4 is emptied and positions 0 to 3 keep
                    // the default divider offset.
                    if (position == state.getItemCount()-1)
                        outRect.setEmpty();
                    else
                        super.getItemOffsets(outRect, view, parent, state);
                }
            };

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee);
            divider.setDrawable(drawable);
        }

        return divider;
    }

    /**
     * Requests up to 10 finished challenges for the current user, starting at start. The callback
     * does nothing when the call fails or the HTTP status is unsuccessful.
     */
    private void loadChallenges(int start) {
        ChallengeService
                .getInstance(getContext())
                .requestFinishedChallenges(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        start, 10,
                        new Callback<ResChallengeMain>() {
                            @Override
                            public void onResponse(Call<ResChallengeMain> call, Response<ResChallengeMain> response) {
                                if (response.isSuccessful()) {
                                    ResChallengeMain res = response.body();

                                    // The body is used only when its result code equals 30000; any
                                    // other code leaves the screen unchanged.
                                    if (res.getResult() == 30000) {
                                        List<ChallengeMainObject> challenges = res.getList();

                                        ChallengeListAdapter adapter = ChallengeFinishListActivity.this.challengeAdapter;

                                        // A later page is appended when an adapter exists. The
                                        // first page, or a later page that arrives before any
                                        // adapter exists, goes through showChallengeList and
                                        // replaces the whole list.
                                        if (adapter != null && start != 0)
                                            adapter.addItems(challenges);
                                        else
                                            showChallengeList(challenges);

                                        if (start == 0) {
                                            // A null list counts as empty, as does a list of size
                                            // 0.
                                            boolean isEmpty = challenges == null || challenges.size() == 0;
                                            toggleEmptyState(isEmpty);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeMain> call, Throwable t) {

                            }
                        });
    }

    /**
     * Builds a fresh adapter with this activity as the click listener and useMileUnit as it stands
     * at this moment.
     */
    private void showChallengeList(List<ChallengeMainObject> challenges) {
        challengeAdapter =
            new ChallengeListAdapter(
                    getContext(),
                    challenges,
                    ChallengeFinishListActivity.this,
                    true,
                    useMileUnit
            );

        recyclerView.setAdapter(challengeAdapter);

        // Replaces the "{147}" token with the size of this list, e.g. 10 for a full first page.
        // Pages appended later through addItems do not change this text.
        countText.setText(getString(R.string.text_5963).replace("{147}", (challenges == null ? 0 : challenges.size()) + ""));
    }

    private void toggleEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyText.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.GONE);
        }
        else {
            emptyText.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    // 챌린지 상세
    private void openChallengeDetail(ChallengeMainObject challenge) {
        Intent intent = new Intent(getContext(), ChallengeDetailActivity.class);

        intent.putExtra("extra_challenge_id", challenge.getChallengeID());
        startActivity(intent);
    }
}
