/*
 * Provides the shared screen behaviour for challenge detail pages. Subclasses supply the header
 * and the pager adapter, and this class wires up the swipe-to-refresh layout and the collapsing
 * app bar during onCreate. A refresh gesture passes through reloadPage and refreshPage to
 * applyChallenge, which pushes the stored challenge object into the fragment at currentPosition
 * and then stops the spinner. updateContent does nothing until raceModel is set. setChallenge
 * stores the new object before it notifies challengeDetailActivity.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceInfo;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRuleActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.ui.adapter.TabPagerAdapter;
import app.network.CommunityApiClient;
import app.challenge.fragment.ChallengeDetailBaseFragment;
import app.version.ApiResponse;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ChallengeDetailBaseActivity extends BaseActivity {
    /**
     * Index of the pager page whose fragment receives challenge data on refresh; it starts at the
     * first page.
     */
    protected int currentPosition = 0;
    protected TabPagerAdapter pagerAdapter;
    protected SwipeRefreshLayout refreshLayout;
    protected AppBarLayout appBarLayout;
    /**
     * Copied from the app bar's CoordinatorLayout params, so it holds either a pixel height or a
     * negative size constant such as WRAP_CONTENT, whichever the layout declares.
     */
    protected int appBarHeight;
    protected ImageView backgroundImage;
    protected TextView statusText;

    protected RaceInfo raceModel;
    protected ChallengeDetailObject challenge;

    String challengeTitle;
    String challengeSubtitle;

    boolean isFirstLoad;
    boolean isLoading;

    boolean isPaused = false;

    protected boolean isChallenge;
    int pageCount;

    boolean isCompleted;
    boolean isReady;
    boolean isDirty;

    public boolean isAppBarExpanded;

    public boolean isRefreshing;

    protected ChallengeDetailActivity challengeDetailActivity;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.race_detail_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle("");

        // bindRefreshLayout creates refreshLayout before bindAppBar registers the listener that
        // toggles it. setRefreshEnabled still guards against a null layout.
        bindViews();
        bindRefreshLayout();
        bindAppBar();
    }

    @Override
    protected void setData() {

    }

    /**
     * Passes the guide URL and the isChallenge flag as extras to the rules screen.
     */
    protected void startRaceRule(String guideUrl) {
        Intent intent = new Intent(getActivity(), RaceRuleActivity.class);
        intent.putExtra("extra_race_rule_url", guideUrl);

        intent.putExtra("extra_is_challenge", isChallenge);
        startActivity(intent);
    }

    private void bindViews() {
        backgroundImage = findViewById(R.id.ivMarathonBg);
        statusText = findViewById(R.id.tvMarathonStatus);
    }

    private void bindRefreshLayout() {
        // Holds the outer activity for the anonymous listener, so each pull gesture is routed to
        // reloadPage.
        final ChallengeDetailBaseActivity self = this;
        refreshLayout = findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                self.reloadPage();
            }
        });
    }

    private void bindAppBar() {
        int layoutHeight;
        appBarLayout = findViewById(R.id.app_bar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutHeight = layoutParams.height;

        appBarHeight = layoutHeight;
        // Pull-to-refresh is only enabled while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Any state other than EXPANDED, including part-way collapsed, disables the
                // gesture, so a downward pull while the bar is collapsing does not start a
                // refresh.
                if (state == State.EXPANDED) {
                    setRefreshEnabled(true);
                }
                else {
                    setRefreshEnabled(false);
                }
            }
        });
    }

    /**
     * The null check covers calls that arrive before bindRefreshLayout has assigned refreshLayout.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null)
            refreshLayout.setEnabled(enabled);
    }

    /**
     * Re-applies the cached challenge instead of fetching new data, then clears the spinner. It
     * needs pagerAdapter and refreshLayout to be non-null.
     */
    protected void refreshPage() {
        applyChallenge();

        refreshLayout.setRefreshing(false);
    }

    /**
     * Swipes that arrive before a subclass has built pagerAdapter do nothing here.
     */
    private void reloadPage() {
        if (pagerAdapter == null)
            return;

        refreshPage();
    }

    protected void applyChallenge() {
        // The cast means every page the adapter returns at currentPosition must be a
        // ChallengeDetailBaseFragment. Only that one page is updated.
        ChallengeDetailBaseFragment fragment = (ChallengeDetailBaseFragment) pagerAdapter.getItem(currentPosition);

        fragment.setChallengeDetail(challenge);
    }

    /**
     * Sends a give-up request for raceSeq with the user's id, token and LSeq, plus the current
     * time formatted by AppUtils. The activity closes only when the HTTP call succeeds and the
     * body reports success. Any other outcome leaves the screen open with no message.
     */
    public void requestChallengeResult(int raceSeq) {
        CommunityApiClient client = CommunityApiClient.create(getContext());
        client.giveupChallenge(user.getUid(), user.getAccessToken(), user.getLSeq(), raceSeq, AppUtils.formatDateTime(new Date()), new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (!response.isSuccessful())
                    return;

                ApiResponse result = response.body();

                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Stores the object before calling applyPushTab on challengeDetailActivity, so anything that
     * reads challenge during that call sees the new value.
     */
    public void setChallenge(ChallengeDetailObject challenge) {
        this.challenge = challenge;
        challengeDetailActivity.applyPushTab();
    }

    protected abstract void updateHeader();

    protected abstract void initAdapter();

    protected void updateContent() {
        // Nothing is drawn until raceModel is set. The header is then updated before the adapter
        // is rebuilt.
        if (raceModel == null)
            return;

        updateHeader();
        initAdapter();
    }

    /**
     * Targets the fragment at pageNum rather than the current page. pageNum must be a valid
     * adapter index, and that page must be a ChallengeDetailBaseFragment.
     */
    protected void applyPushToPage(BasePushRes info, int pageNum) {
        ((ChallengeDetailBaseFragment) pagerAdapter.getItem(pageNum)).setPushInfo(info);
    }

}
