/*
 * Shows the challenge hub screen, with header counts and up to three challenge sections: invited,
 * joined and open. Each resume and each pull-to-refresh clears the emptiness flags and adapters,
 * scrolls to the top, and requests the main data again; the response callback then fills the
 * counts, builds or refills each section, and chooses between the empty message and the content.
 * Pull-to-refresh is switched on and off by two listeners: one for the scroll position and one for
 * the app bar state. The canCreateChallenge preference flag controls the create button and menu
 * item. Creating goes through a server check whose result code picks the next screen or dialog.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBase;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeMain;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeAvailableCountObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.main.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import java.util.Date;
import java.util.List;

import adapter.ChallengeAdapter;
import api.ApiService;
import listener.ItemClickListener;
import listener.SingleClickListener;

public class ChallengeMainActivity extends BaseActivity implements ItemClickListener<ChallengeMainObject> {

    /**
     * Called by the app bar state listener. initAppBar registers that listener before
     * initScrollViews assigns swipeRefresh, so the null check skips any early callback.
     */
    public void setRefreshEnabled(boolean enable) {
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(enable);
    }

    protected AppBarLayout appBar;
    protected int appBarHeight;
    /**
     * One lazily built decoration instance, shared by all three RecyclerViews through
     * createDividerDecoration.
     */
    DividerItemDecoration dividerDecoration;

    NestedScrollView scrollView;
    CustomSwipeRefreshLayout swipeRefresh;

    TextView officialCountText;
    TextView unofficialCountText;
    TextView userCountText;

    RelativeLayout inviteLayout;
    TextView inviteTitleText;
    RecyclerView invitedRecyclerView;

    RecyclerView myChallengeRecyclerView;
    TextView myChallengeTitleText;

    RecyclerView availableRecyclerView;
    TextView availableTitleText;

    ImageButton createButton;

    TextView emptyText;
    LinearLayout emptyLayout;

    /**
     * Holds the most recent successful response body; it is replaced on every reload.
     */
    ResChallengeMain challengeMainResponse;
    /**
     * The lists point directly at the response's lists, and each adapter is built over one of
     * them; resetAndLoad sets the adapters to null so the next response recreates them through the
     * bind methods.
     */
    private List<ChallengeMainObject> joinedList;
    private List<ChallengeMainObject> invitedList;
    private List<ChallengeMainObject> availableList;
    private ChallengeAdapter joinedAdapter;
    private ChallengeAdapter invitedAdapter;
    private ChallengeAdapter availableAdapter;


    /**
     * Read from preferences in setData; it hides the create button and menu item, and both click
     * paths check it again.
     */
    private boolean canCreateChallenge;

    /**
     * The override reserves no offset for the last row. With 4 items, position 3 equals 4 - 1, so
     * outRect is emptied and no divider gap follows the final row; every other row gets the normal
     * offset for the drawable set below.
     */
    private DividerItemDecoration createDividerDecoration() {
        if (dividerDecoration == null) {
            dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        outRect.setEmpty();
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                }
            };
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee);
            dividerDecoration.setDrawable(divider);
        }
        return dividerDecoration;
    }

    /**
     * Defaults to false when the key is missing, so in that case onCreate opens the tutorial with
     * isTutorial set to true.
     */
    private boolean isTutorialShown() {
        return pm.getBoolean("app_pref", getContext().getString(R.string.app_challenge_tutorial), false);
    }

    /**
     * Set to true by the response callback when a list is null or has zero items; cleared in
     * resetAndLoad before each request so they describe only the latest data.
     */
    private boolean invitedEmpty = false;
    private boolean joinedEmpty = false;
    private boolean availableEmpty = false;

    /**
     * Invite total reported by the server and shown in the invite title; it is not derived from
     * invitedList.size().
     */
    private int invitedCount = 0;

    /**
     * The spinner is stopped at once rather than when the response arrives; the reload then runs
     * in the background.
     */
    private void onSwipeRefresh() {
        swipeRefresh.setRefreshing(false);
        resetAndLoad();
    }

    /**
     * Does nothing without a logged-in user. The check request carries uid, access token, LSeq and
     * the current date as formatted by CommonUtil.
     */
    private void onCreateChallengeClicked() {
        if (user == null)
            return;

        ReqChallengeBase request = new ReqChallengeBase(
                this,
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                CommonUtil.formatDate(new Date())
        );

        ApiService
                .getInstance(this)
                .checkChallengeCreate(request, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onFailure(@NonNull ApiCall<BaseResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onResponse(@NonNull ApiCall<BaseResponse> call, @NonNull ApiResponse<BaseResponse> response) {
                        final BaseResponse body = response.body();
                        // A response without a body is dropped without any message.
                        if (body == null)
                            return;
                        // Result 30000 opens the create screen, 28010 and 28016 each show their
                        // own limit dialog, and any other code goes to the shared error handler.
                        switch (body.Result) {
                            case 30000:
                                Intent intent = new Intent(getContext(), ChallengeCreateActivity.class);
                                startActivity(intent);
                                break;
                            case 28010:
                                showCreateLimitDialog();
                                break;
                            case 28016:
                                showChallengeLimitDialog();
                                break;
                            default:
                                // Both dialog callbacks only call super, and the final runnable is
                                // empty, so the common handler's default behavior is all that
                                // runs.
                                popupManager.checkCommonError(ChallengeMainActivity.this, user, body, new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onNegative(AlertDialog dialog) {
                                        super.onNegative(dialog);
                                    }

                                    @Override
                                    public void onPositive(AlertDialog dialog) {
                                        super.onPositive(dialog);
                                    }
                                }, () -> {
                                });
                                break;
                        }
                    }
                });
    }

    /**
     * The detail screen receives only the challenge ID and is expected to load the rest itself.
     */
    private void openChallengeDetail(ChallengeMainObject data) {
        Intent intent = new Intent(getContext(), ChallengeDetailActivity.class);
        intent.putExtra("extra_challenge_id", data.challengeID);
        startActivity(intent);
    }

    /**
     * Finished and invited lists share one activity; extra_select_list 0 selects the finished view
     * here and 1 the invited view in openInvitedList.
     */
    private void openFinishedList() {
        Intent intent = new Intent(getContext(), ChallengeInvitedListActivity.class);
        intent.putExtra("extra_select_list", 0);
        startActivity(intent);
    }

    private void openInvitedList() {
        Intent intent = new Intent(getContext(), ChallengeInvitedListActivity.class);
        intent.putExtra("extra_select_list", 1);
        startActivity(intent);
    }

    /**
     * isTutorial is true when launched automatically on first visit and false when opened from the
     * menu.
     */
    private void openTutorial(boolean isTutorial) {
        Intent intent = new Intent(getContext(), ChallengeTutorialActivity.class);
        intent.putExtra("extra_tutorial_is_tutorial", isTutorial);
        startActivity(intent);
    }

    /**
     * The order matters: flags must be cleared before the response sets them, and adapters must be
     * null so the update methods rebind visibility. When checkNetworkState fails, no request is
     * made and the previous views stay as they are, apart from the scroll reset.
     */
    private void resetAndLoad() {
        invitedEmpty = joinedEmpty = availableEmpty = false;
        invitedAdapter = null;
        joinedAdapter = null;
        availableAdapter = null;
        scrollView.scrollTo(0, 0);
        if (checkNetworkState()) {
            // The open section is hidden while loading; bindAvailableAdapter shows it again only
            // if the new list is not empty.
            availableRecyclerView.setVisibility(View.GONE);
            availableTitleText.setVisibility(View.GONE);
            requestChallengeMain();
        }
    }

    /**
     * Both callbacks run for each request. A failure shows dialog 21, and a response that is not
     * successful is ignored.
     */
    private void requestChallengeMain() {
        ApiService
                .getInstance(getContext())
                .requestChallengeMain(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        CommonUtil.formatDate(new Date()), new ApiCallback<ResChallengeMain>() {
                            @Override
                            public void onFailure(ApiCall<ResChallengeMain> call, Throwable t) {
                                popupManager.createDialog(21).show();
                            }

                            @Override
                            public void onResponse(ApiCall<ResChallengeMain> call, ApiResponse<ResChallengeMain> response) {
                                if (response.isSuccessful()) {
                                    challengeMainResponse = response.body();

                                    invitedList = challengeMainResponse.invitedlist;
                                    invitedCount = challengeMainResponse.invitedCount;
                                    joinedList = challengeMainResponse.joinedlist;
                                    availableList = challengeMainResponse.availablelist;

                                    // A null list and an empty list are treated alike, so a
                                    // missing field hides its section rather than crashing the
                                    // bind step.
                                    if (invitedList == null || invitedList.size() == 0)
                                        invitedEmpty = true;
                                    if (joinedList == null || joinedList.size() == 0)
                                        joinedEmpty = true;
                                    if (availableList == null || availableList.size() == 0)
                                        availableEmpty = true;

                                    // Counts are bound before the lists. They read availableEmpty,
                                    // which is already set at this point, so an empty open list
                                    // shows "--" for all three counts.
                                    bindAvailableCounts(challengeMainResponse.availableCounts);

                                    // Each update runs on its own flag, so any mix of sections can
                                    // be visible. For example, only joined items present shows the
                                    // joined section and hides invite and open.
                                    updateInvitedList();
                                    updateJoinedList();
                                    updateAvailableList();

                                    // 오픈된 목표도 없고, 내목표도 없고, 초대된 목표도 없을때
                                    showEmptyState(invitedEmpty && joinedEmpty && availableEmpty);
                                }
                            }
                        });
    }

    /**
     * In the normal flow resetAndLoad has already set the adapter to null, so bindAvailableAdapter
     * runs. setItems only runs when a second response arrives after an adapter was built without a
     * reset in between.
     */
    private void updateAvailableList() {
        if (availableAdapter == null)
            bindAvailableAdapter();
        else
            availableAdapter.setItems(availableList);
    }

    /**
     * The empty message and the llRoot content container are shown exclusively: exactly one of the
     * two is visible after each response.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rebuild-or-refill rule as updateAvailableList, for the invited section.
     */
    private void updateInvitedList() {
        if (invitedAdapter == null)
            bindInvitedAdapter();
        else
            invitedAdapter.setItems(invitedList);
    }

    /**
     * Same rebuild-or-refill rule, for the joined section.
     */
    private void updateJoinedList() {
        if (joinedAdapter == null)
            bindJoinedAdapter();
        else
            joinedAdapter.setItems(joinedList);
    }

    /**
     * Dialog 1208 gets the string "10" as its first argument and null for the other two.
     */
    private void showChallengeLimitDialog() {
        popupManager
                .createDialog(1208,String.valueOf(10),null,null)
                .show();
    }

    /**
     * Dialog 1207 gets the string "3" as its first argument and null for the other two.
     */
    private void showCreateLimitDialog() {
        popupManager
                .createDialog(1207,String.valueOf(3),null,null)
                .show();
    }


    /**
     * Fixed size and no item animator mean list refreshes redraw without animation; the shared
     * divider is added once here, not on each bind.
     */
    private void initAvailableViews() {
        availableTitleText = findViewById(R.id.tvChallenge);
        availableRecyclerView = findViewById(R.id.rvChallenge);
        availableRecyclerView.setHasFixedSize(true);
        availableRecyclerView.setItemAnimator(null);
        availableRecyclerView.addItemDecoration(createDividerDecoration());
    }

    private void initEmptyViews() {
        emptyText = findViewById(R.id.tvEmpty);
        emptyLayout = findViewById(R.id.llRoot);
    }

    /**
     * The whole invite header is clickable and opens the invited list. SingleClickListener filters
     * repeated taps.
     */
    private void initInviteViews() {
        inviteTitleText = findViewById(R.id.tvInviteChallenge);
        inviteLayout = findViewById(R.id.rlInviteChallenge);
        invitedRecyclerView = findViewById(R.id.rvInviteChallenge);
        invitedRecyclerView.setHasFixedSize(true);
        invitedRecyclerView.setItemAnimator(null);
        invitedRecyclerView.addItemDecoration(createDividerDecoration());

        inviteLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openInvitedList();
            }
        });
    }

    private void initMyChallengeViews() {
        myChallengeTitleText = findViewById(R.id.tvMyChallenge);
        myChallengeRecyclerView = findViewById(R.id.rvMyChallenge);
        myChallengeRecyclerView.setHasFixedSize(true);
        myChallengeRecyclerView.setItemAnimator(null);
        myChallengeRecyclerView.addItemDecoration(createDividerDecoration());
    }

    /**
     * Refresh is allowed only at the very top. Scrolling to y=120 disables it, and returning to
     * y=0 enables it again. The app bar listener also calls setEnabled, so whichever event comes
     * last decides.
     */
    private void initScrollViews() {
        scrollView = findViewById(R.id.nScrollView);
        swipeRefresh = findViewById(R.id.swipeRefreshView);
        swipeRefresh.setOnRefreshListener(this::onSwipeRefresh);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                swipeRefresh.setEnabled(scrollY == 0);
            }
        });
    }

    /**
     * Only the EXPANDED state enables refresh; collapsed and intermediate states both disable it,
     * which keeps the swipe gesture from competing with the app bar.
     */
    private void initAppBar() {
        appBar = findViewById(R.id.app_bar);
        appBarHeight = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).height;
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    setRefreshEnabled(true);
                } else {
                    setRefreshEnabled(false);
                }
            }
        });
    }

    /**
     * The init calls fill the fields that later code relies on; resetAndLoad and the bind methods
     * use these views without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(R.color.color_f7f8fc);
        setBackButton(true);
        setTitle(getString(R.string.text_5950));
        // set toolbar
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        initAppBar();
        initScrollViews();
        initEmptyViews();
        initInviteViews();
        initMyChallengeViews();
        initAvailableViews();

        // The tutorial opens on top of this screen, so onResume reloads the data again once the
        // user returns.
        if (!isTutorialShown()) {
            openTutorial(true);
        }

        // header
        officialCountText = findViewById(R.id.tvChallengeCount);
        unofficialCountText = findViewById(R.id.tvInviteChallengeCount);
        userCountText = findViewById(R.id.tvChallengePeople);

        createButton = findViewById(R.id.btnChallengeCreate);
        // The button is hidden when creation is not allowed, and the click handler checks the flag
        // again before calling the server.
        if (!canCreateChallenge) {
            createButton.setVisibility(View.GONE);
        }
        createButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (canCreateChallenge) {
                    onCreateChallengeClicked();
                }
            }
        });

    }

    /**
     * The create entry is hidden under the same canCreateChallenge rule as the floating button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenge_main_menu, menu);
        if (!canCreateChallenge) {
            menu.findItem(R.id.challenge_create).setVisible(false);
        }
        return true;
    }

    /**
     * Menu taps go through the same single-click limiter, and a blocked tap returns false. Handled
     * items also return false. Home closes the screen just like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (!CommonUtil.isSingleClickAllowed()) return false;

        switch (item.getItemId()) {
            case R.id.challenge_finish:
                openFinishedList();
                break;
            case R.id.challenge_create:
                if (canCreateChallenge)
                    onCreateChallengeClicked();
                break;
            case R.id.challenge_tutorial:
                openTutorial(false);
                break;
            case android.R.id.home:
                finish();
        }
        return false;
    }

    /**
     * Reloads on every return to the screen, for example after creating a challenge or leaving a
     * detail screen, so the lists reflect any changes made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetAndLoad();
    }

    /**
     * Finishes directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_main_act;
    }

    /**
     * Fills canCreateChallenge from app_pref, with a default of false, which hides creation when
     * the key is missing.
     */
    @Override
    protected void setData() {
        canCreateChallenge = pm.getBoolean("app_pref", getString(R.string.app_ucc_challenge), false);
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    /**
     * An empty list hides both title and list and leaves the adapter null. A non-empty list shows
     * both and builds an adapter that reports taps to this activity.
     */
    private void bindAvailableAdapter() {
        if (availableEmpty) {
            availableRecyclerView.setVisibility(View.GONE);
            availableTitleText.setVisibility(View.GONE);
        } else {
            availableTitleText.setVisibility(View.VISIBLE);
            availableRecyclerView.setVisibility(View.VISIBLE);
            availableAdapter = new ChallengeAdapter(getContext(), availableList, this, false);
            availableRecyclerView.setAdapter(availableAdapter);
        }
    }

    /**
     * The invited section hides its header layout and list together when empty.
     */
    private void bindInvitedAdapter() {
        if (invitedEmpty) {
            inviteLayout.setVisibility(View.GONE);
            invitedRecyclerView.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
            invitedRecyclerView.setVisibility(View.VISIBLE);
            // The {0} placeholder takes the server invitedCount, so with a count of 7 the title
            // shows 7 even if fewer rows are listed.
            inviteTitleText.setText(getResources().getString(R.string.text_6597).replace("{0}", String.valueOf(invitedCount)));
            invitedAdapter = new ChallengeAdapter(getContext(), invitedList, this, false);
            invitedRecyclerView.setAdapter(invitedAdapter);
        }
    }

    /**
     * The joined section follows the same empty or show rule as the other bind methods.
     */
    private void bindJoinedAdapter() {
        if (joinedEmpty) {
            myChallengeTitleText.setVisibility(View.GONE);
            myChallengeRecyclerView.setVisibility(View.GONE);
        } else {
            myChallengeTitleText.setVisibility(View.VISIBLE);
            myChallengeRecyclerView.setVisibility(View.VISIBLE);
            joinedAdapter = new ChallengeAdapter(getContext(), joinedList, this, false);
            myChallengeRecyclerView.setAdapter(joinedAdapter);
        }
    }

    /**
     * The countData fields are read only when open challenges exist; an empty open list shows "--"
     * even if counts were sent.
     */
    private void bindAvailableCounts(ChallengeAvailableCountObject countData) {
        if (availableEmpty) {
            officialCountText.setText("--");
            unofficialCountText.setText("--");
            userCountText.setText("--");
        } else {
            officialCountText.setText(JsonUtil.formatNumber(countData.official, false));
            unofficialCountText.setText(JsonUtil.formatNumber(countData.unofficial, false));
            userCountText.setText(JsonUtil.formatNumber(countData.userCount, false));
        }
    }

    /**
     * Called by all three adapters, so a tap in any section opens that challenge's detail screen.
     */
    @Override
    public void onClick(ChallengeMainObject data) {
        openChallengeDetail(data);
    }
}
