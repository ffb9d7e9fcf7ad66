/*
 * Shows the challenge home screen, which fills three lists (invited, joined, available) and three
 * summary counts from the community API. Each resume calls reloadData, which clears the empty
 * flags and adapters and then starts fetchChallengeMain. That call's callback sets the flags, and
 * the refresh/setup methods then pick section visibility and build the adapters. Pull-to-refresh
 * is switched by both the scroll position and the app bar state. Challenge creation is gated by a
 * preference flag read in setData and is first checked with the server, whose result code picks
 * the next screen or dialog; tapping a row opens its detail screen through onClick.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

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
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeMain;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeAvailableCountObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;

import app.version.ApiResponse;
import app.network.CommunityApiClient;
import app.challenge.adapter.ChallengeMainAdapter;

import listener.ItemClickListener;


import util.SingleClickListener;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 ** 챌린지
 */

public class ChallengeMainActivity extends BaseActivity implements ItemClickListener<ChallengeMainObject> {
    /**
     * Loaded from preferences in setData and false until then; when false, the create button and
     * menu item are hidden and both click paths do nothing.
     */
    private boolean ucChallengeEnabled;

    private ChallengeMainAdapter challengeInvitedAdapter;
    private ChallengeMainAdapter challengeJoinedAdapter;
    private ChallengeMainAdapter challengeAvailableAdapter;
    /**
     * One lazily built instance is shared by all three recycler views, so each list gets the same
     * divider drawable and last-row rule.
     */
    DividerItemDecoration dividerDecoration;
    private List<ChallengeMainObject> invitedList;
    private List<ChallengeMainObject> joinedList;
    private List<ChallengeMainObject> availableList;

    /**
     * Set to true only in the fetch callback when a list is null or has no items, and reset to
     * false by reloadData before each fetch.
     */
    private boolean invitedEmpty = false;
    private boolean joinedEmpty = false;
    private boolean availableEmpty = false;

    protected AppBarLayout appBarLayout;

    NestedScrollView scrollView;

    CustomSwipeRefreshLayout refreshLayout;

    ResChallengeMain challengeMain;

    /**
     * Taken straight from the app bar's layout params in initAppBar, so it is whatever height the
     * layout declares.
     */
    protected int appBarHeight;

    /**
     * Comes from the server's invitedCount field rather than the invited list size, and is
     * substituted into the invite section title.
     */
    private int invitedCount = 0;

    TextView challengeCountText;

    TextView inviteCountText;

    TextView peopleCountText;

    RecyclerView inviteRecyclerView;
    RelativeLayout inviteLayout;
    TextView inviteTitleText;

    RecyclerView joinedRecyclerView;
    TextView joinedTitleText;
    RecyclerView availableRecyclerView;
    TextView availableTitleText;

    ImageButton createButton;

    LinearLayout emptyRoot;
    TextView emptyText;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return ChallengeMainActivity.this;
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_main_act;
    }

    /**
     * On the first call this builds the decoration with the horizontal divider drawable and caches
     * it. Later calls return the same object.
     */
    private DividerItemDecoration getDividerDecoration() {
        if (dividerDecoration == null) {
            dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // For the last adapter position the offsets are cleared, so no divider space
                    // is kept below the last row. For example, with 5 items, position 4 gets an
                    // empty rect while positions 0 to 3 keep the default offset.
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };

            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee);
            dividerDecoration.setDrawable(divider);
        }
        return dividerDecoration;
    }

    private boolean isTutorialShown() {
        // Reads a preference whose key comes from a string resource and defaults to false. On
        // first use this makes onCreate open the tutorial in its initial mode.
        return pm.getBoolean("app_pref", getContext().getString(R.string.app_challenge_tutorial), false);
    }

    private void refreshData() {
        // Stops the swipe spinner at once instead of waiting for the network reply; reloadData
        // then does the actual reload.
        refreshLayout.setRefreshing(false);
        reloadData();
    }

    private void requestCreateChallenge() {
        // Without a logged-in user no request is sent and the tap is silently ignored.
        if (user == null) {
            return;
        }

        // The request carries the user's uid, access token and the user's LSeq value, plus the
        // current time formatted by AppUtils.
        ReqChallengeBase requestBody = new ReqChallengeBase(this, user.getUid(), user.getAccessToken(), user.getLSeq(), AppUtils.formatDateTime(new Date()));
        CommunityApiClient.create(this).closeChallenge(requestBody, new Callback<ApiResponse>() {
            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                ApiResponse body = response.body();
                // A reply with no body, such as an error status, ends here without any dialog.
                if (body == null){
                    return;
                }

                int result = body.Result;
                // The server's result code picks the outcome: 30000 opens the create screen, 28010
                // and 28016 open their own dialogs, and anything else falls to the default branch.
                switch (result) {
                    case 30000 :
                        Intent intent = new Intent(getContext(), ChallengeCreateActivity.class);
                        startActivity(intent);
                        break;
                    case 28010 :
                        showCountDialog();
                        break;
                    case 28016 :
                        showLimitDialog();
                        break;
                    // any other result goes through the common error handling
                    default:
                        // The dialog buttons only call through to the base callback, and the
                        // trailing action is empty, so nothing happens here after the common
                        // handler.
                        popupManager.checkCommonError(ChallengeMainActivity.this, user, body, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                            }

                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                        }, () -> {
//            할게 없음
                        });

                        break;
                }
            }
        });
    }

    private void openChallengeDetail(ChallengeMainObject challenge) {
        Intent intent = new Intent(getContext(), ChallengeDetailActivity.class);
        intent.putExtra("extra_challenge_id", challenge.challengeID);

        startActivity(intent);
    }

    private void openInvitedList() {
        Intent intent = new Intent(getContext(), ChallengeInvitedListActivity.class);
        // The value 0 chooses which list ChallengeInvitedListActivity shows; openJoinedList passes
        // 1 to the same screen.
        intent.putExtra("extra_select_list", 0);

        startActivity(intent);
    }

    private void openJoinedList() {
        Intent intent = new Intent(getContext(), ChallengeInvitedListActivity.class);
        intent.putExtra("extra_select_list", 1);

        startActivity(intent);
    }

    private void openTutorial(boolean isInit) {
        Intent intent = new Intent(getContext(), ChallengeTutorialActivity.class);
        // True when opened automatically on first launch from onCreate, false when opened from the
        // menu.
        intent.putExtra("extra_tutorial_is_tutorial", isInit);

        startActivity(intent);
    }


    private void reloadData() {
        availableEmpty = false;
        invitedEmpty = false;
        joinedEmpty = false;

        // Clearing the adapters makes the refresh methods rebuild them through the setup path
        // after the next response instead of appending to the old lists.
        challengeInvitedAdapter = null;
        challengeJoinedAdapter = null;
        challengeAvailableAdapter = null;

        // Returns to the top so the scroll listener allows pull-to-refresh again.
        scrollView.scrollTo(0, 0);
        // With no network nothing is requested, and the sections keep their current state.
        if (checkNetworkState()) {
            // The available section stays hidden until the response decides whether it has items.
            availableRecyclerView.setVisibility(View.GONE);
            availableTitleText.setVisibility(View.GONE);

            fetchChallengeMain();
        }
    }

    private void fetchChallengeMain() {
        // Callbacks from this request update the views directly, so the views found in onCreate
        // must already exist, and the user must be set before this runs.
        CommunityApiClient.create(getContext()).getChallengeMain(user.getUid(), user.getAccessToken(), user.getLSeq(), AppUtils.formatDateTime(new Date()),new Callback<ResChallengeMain>() {
            @Override
            public void onFailure(Call<ResChallengeMain> call, Throwable t) {
                // Any transport failure shows dialog 21 from the popup manager, and the lists are
                // left as they were.
                popupManager.createDialog(21).show();
            }

            @Override
            public void onResponse(Call<ResChallengeMain> call, Response<ResChallengeMain> response) {
                // A non-successful HTTP status is ignored, so the screen keeps its previous
                // content.
                if (response.isSuccessful()) {
                    challengeMain = response.body();

                    invitedList = challengeMain.invitedlist;
                    invitedCount = challengeMain.invitedCount;
                    joinedList = challengeMain.joinedlist;
                    availableList = challengeMain.availablelist;

                    // A null list counts as empty, so later code tests only the flags, never the
                    // list itself.
                    if (invitedList == null || invitedList.size() == 0) {
                        invitedEmpty = true;
                    }

                    if (joinedList == null || joinedList.size() == 0) {
                        joinedEmpty = true;
                    }

                    if (availableList == null || availableList.size() == 0) {
                        availableEmpty = true;
                    }

                    // This must follow the flag checks, because showAvailableCounts reads
                    // availableEmpty to choose between dashes and real numbers.
                    showAvailableCounts(challengeMain.availableCounts);
                    refreshInvitedList();
                    refreshJoinedList();
                    refreshAvailableList();

                    // The shared empty message appears only when all three flags are true. For
                    // example, with invited empty, joined empty and available holding 2 items, the
                    // content root stays visible.
                    setEmptyVisible(invitedEmpty && joinedEmpty && availableEmpty);
                }
            }
        });
    }

    private void refreshAvailableList() {
        // When no adapter exists, setup decides visibility and builds one; otherwise the new items
        // are passed to the existing adapter's addItems.
        if (challengeAvailableAdapter == null) {
            setupAvailableAdapter();
        } else {
            challengeAvailableAdapter.addItems(availableList);
        }
    }

    private void setEmptyVisible(boolean isEmpty) {
        // The message view and the content root are always switched in opposite directions, so
        // exactly one of them is visible.
        if (isEmpty) {
            emptyText.setVisibility(View.VISIBLE);
            emptyRoot.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            emptyRoot.setVisibility(View.VISIBLE);
        }
    }

    private void refreshInvitedList() {
        if (challengeInvitedAdapter == null) {
            setupInviteAdapter();
        } else {
            challengeInvitedAdapter.addItems(invitedList);
        }
    }

    private void refreshJoinedList() {
        if (challengeJoinedAdapter == null) {
            setupJoinedAdapter();
        } else {
            challengeJoinedAdapter.addItems(joinedList);
        }
    }

    private void showLimitDialog() {
        // Shows dialog 1208 with the string "10" as its argument; showCountDialog does the same
        // with dialog 1207 and "3".
        popupManager.createDialog(1208, String.valueOf(10), null, null).show();
    }

    private void showCountDialog() {
        popupManager.createDialog(1207, String.valueOf(3), null, null).show();
    }

    private void initAvailableView() {
        availableTitleText = findViewById(R.id.tvChallenge);

        availableRecyclerView = findViewById(R.id.rvChallenge);
        // Fixed size and no item animator are set for each list. Together with the shared divider,
        // the three init methods prepare their lists the same way.
        availableRecyclerView.setHasFixedSize(true);
        availableRecyclerView.setItemAnimator(null);
        availableRecyclerView.addItemDecoration(getDividerDecoration());
    }

    private void initEmptyView() {
        emptyText = findViewById(R.id.tvEmpty);
        emptyRoot = findViewById(R.id.llRoot);
    }

    private void initInviteView() {
        inviteTitleText = findViewById(R.id.tvChallengeInvite);

        inviteLayout = findViewById(R.id.rlInviteChallenge);
        inviteRecyclerView = findViewById(R.id.rvInviteChallenge);

        inviteRecyclerView.setHasFixedSize(true);
        inviteRecyclerView.setItemAnimator(null);
        inviteRecyclerView.addItemDecoration(getDividerDecoration());

        // Tapping the invite header opens the list screen with selection 1, the same target as
        // openJoinedList.
        inviteLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openJoinedList();
            }
        });
    }

    private void initJoinedView() {
        joinedTitleText = findViewById(R.id.tvMyChallenge);

        joinedRecyclerView = findViewById(R.id.rvMyChallenge);
        joinedRecyclerView.setHasFixedSize(true);
        joinedRecyclerView.setItemAnimator(null);
        joinedRecyclerView.addItemDecoration(getDividerDecoration());
    }

    private void initScrollView() {
        scrollView = findViewById(R.id.nScrollView);

        refreshLayout = findViewById(R.id.swipeRefreshView);
        // A swipe runs refreshData, which hides the spinner and reloads everything.
        refreshLayout.setOnRefreshListener(() -> refreshData());

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // Refresh is allowed only at the very top (y == 0). The app bar listener also
                // toggles the same layout, so whichever event fires last decides.
                refreshLayout.setEnabled(y == 0);
            }
        });
    }

    private void initAppBar() {
        appBarLayout = findViewById(R.id.app_bar);

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        appBarHeight = lp.height;

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Any state other than EXPANDED, collapsed or in between, turns pull-to-refresh
                // off.
                if (state == State.EXPANDED) {
                    setRefreshEnabled(true);
                } else {
                    setRefreshEnabled(false);
                }
            }
        });
    }

    private void setupAvailableAdapter() {
        // When empty, both the title and the list are hidden and no adapter is created, so
        // challengeAvailableAdapter stays null.
        if (availableEmpty) {
            availableRecyclerView.setVisibility(View.GONE);
            availableTitleText.setVisibility(View.GONE);
        } else {
            availableTitleText.setVisibility(View.VISIBLE);
            availableRecyclerView.setVisibility(View.VISIBLE);

            // The adapter gets the activity as its click listener, so row taps arrive at onClick;
            // the invite and joined adapters are built the same way.
            challengeAvailableAdapter = new ChallengeMainAdapter(getContext(), availableList, this, false);
            availableRecyclerView.setAdapter(challengeAvailableAdapter);
        }
    }

    private void setupInviteAdapter() {
        if (invitedEmpty) {
            inviteLayout.setVisibility(View.GONE);
            inviteRecyclerView.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
            inviteRecyclerView.setVisibility(View.VISIBLE);

            // The localized title has a "{0}" placeholder that is replaced with invitedCount; for
            // example a count of 4 puts "4" in place of "{0}".
            inviteTitleText.setText(AppUtilKt.getLocalizedText(this, 6597).replace("{0}", String.valueOf(invitedCount)));

            challengeInvitedAdapter = new ChallengeMainAdapter(getContext(), invitedList, this, false);
            inviteRecyclerView.setAdapter(challengeInvitedAdapter);
        }
    }

    private void setupJoinedAdapter() {
        if (joinedEmpty) {
            joinedTitleText.setVisibility(View.GONE);
            joinedRecyclerView.setVisibility(View.GONE);
        } else {
            joinedTitleText.setVisibility(View.VISIBLE);
            joinedRecyclerView.setVisibility(View.VISIBLE);

            challengeJoinedAdapter = new ChallengeMainAdapter(getContext(), joinedList, this, false);
            joinedRecyclerView.setAdapter(challengeJoinedAdapter);
        }
    }

    private void showAvailableCounts(ChallengeAvailableCountObject countObject) {
        // With no available challenges all three counters show "--" and the count object is not
        // read.
        if (availableEmpty) {
            challengeCountText.setText("--");
            inviteCountText.setText("--");
            peopleCountText.setText("--");
        } else {
            // Each count goes through formatCountOrDash with false; official, unofficial and
            // userCount fill the challenge, invite and people counters.
            challengeCountText.setText(AppUtilKt.formatCountOrDash(countObject.official, false));
            inviteCountText.setText(AppUtilKt.formatCountOrDash(countObject.unofficial, false));
            peopleCountText.setText(AppUtilKt.formatCountOrDash(countObject.userCount, false));
        }
    }

    @Override
    public void onClick(ChallengeMainObject object) {
        openChallengeDetail(object);
    }

    public void setRefreshEnabled(boolean isEnable) {
        // Guarded because the app bar listener can fire before initScrollView has assigned
        // refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isEnable);
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusColor(R.color.color_f7f8fc);
        setBackButton(true);

        setTitle(AppUtilKt.getLocalizedText(this, 5950));

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        // The app bar is set up first, so its listener is attached while refreshLayout may still
        // be unset, which is what the null check in setRefreshEnabled handles.
        initAppBar();
        initScrollView();
        initEmptyView();
        initInviteView();
        initJoinedView();
        initAvailableView();

        if (!isTutorialShown()) {
            openTutorial(true);
        }

        // These counters are found here, before onResume starts the first fetch whose callback
        // writes to them.
        challengeCountText = findViewById(R.id.tvChallengeCount);
        inviteCountText = findViewById(R.id.tvInviteChallengeCount);
        peopleCountText = findViewById(R.id.tvChallengePeople);

        createButton = findViewById(R.id.btnChallengeCreate);
        // If setData has not set the flag by now, it is still false and the button is hidden.
        if (!ucChallengeEnabled) {
            createButton.setVisibility(View.GONE);
        }

        createButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is checked again at tap time, so the button never sends a request
                // unless the preference is on.
                if (ucChallengeEnabled) {
                    requestCreateChallenge();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenge_main_menu, menu);
        // The create item is hidden the same way as the button when the preference flag is off.
        if (!ucChallengeEnabled) {
            menu.findItem(R.id.challenge_create).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menuSingleClickListener wrapper receives the menu action, and the lambda itself
        // always returns false.
        return menuSingleClickListener.handleClick(() -> {
            switch (item.getItemId()) {
                case R.id.challenge_finish :
                    openInvitedList();
                    break;
                case R.id.challenge_tutorial :
                    openTutorial(false);
                    break;
                case R.id.challenge_create :
                    // Like the button, the create item checks the flag before sending the server
                    // request.
                    if (ucChallengeEnabled) {
                        requestCreateChallenge();
                    }
                    break;
                case android.R.id.home:
                    finish();
                    break;
            }

            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also gives the first load, and it refreshes the lists after
        // returning from detail, create or tutorial screens.
        reloadData();
    }

    @Override
    protected void setData() {
        // The flag is read from the "app_pref" store under a key from a string resource, and
        // defaults to false when it is not set.
        ucChallengeEnabled = pm.getBoolean("app_pref", getString(R.string.app_ucc_challenge), false);
    }
}
