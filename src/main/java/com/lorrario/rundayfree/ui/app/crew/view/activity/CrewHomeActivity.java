/*
 * Shows one crew's home screen, with a cover image, a name, counts, an introduction, a join button
 * and two tabs, and routes the user to the crew's member, feed, settings, tutorial, invite and
 * report screens. onCreate builds the views and the pager. onResume calls loadCrewDetail, which
 * fills the shared crewDetail and the role flags and pushes them into both tab fragments. The join
 * button chains network calls: requestJoin, then optionally phone authentication through
 * onActivityResult, then checkJoinStatus, and finally loadCrewDetail again. Results from the
 * launched screens come back through onActivityResult, which can close this screen, show a dialog
 * or reload the feed fragments.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.ResUserReadAuthed;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.crew.feed.CrewBaseFragment;
import app.crew.feed.CrewFeedFragment;
import app.crew.feed.CrewSummaryFragment;

import app.ui.adapter.TabPagerAdapter;

import app.network.CommunityApiClient;

import app.version.ApiResponse;

import util.SingleClickListener;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CrewHomeActivity extends BaseActivity {

    private ViewPager pager;
    /**
     * Set from the "extra_crew_id" intent extra in setData, defaulting to 0. It is sent with every
     * detail and join request and passed to the fragments and the screens this one launches.
     */
    public int crewId;

    TextView crewNameView, feedCountView, memberCountView, addressView, introView, joinButton;
    LinearLayout feedLayout, memberLayout;
    ImageView coverImage, introMoreButton;
    MenuItem settingMenuItem;

    /**
     * isJoined, isOwner and isAutoJoin are copied from the crew detail on each load. isGuest and
     * canViewContent are derived from the join status, and isIntroCollapsed tracks the
     * introduction toggle.
     */
    boolean isJoined, isAutoJoin, isIntroCollapsed, isGuest, isOwner, canViewContent;
    int memberCount, feedCount;

    /**
     * Stays null until the first load whose result code is 30000, so each reader of it checks for
     * null or runs only after that load.
     */
    CrewDetailObject crewDetail;
    TabPagerAdapter pagerAdapter;

    /**
     * The black arrow is used while the app bar is collapsed and the white one while it is
     * expanded, as chosen in setupAppBar.
     */
    Drawable backArrowDrawable, whiteBackArrowDrawable;

    /**
     * The argument is passed as "extra_tutorial_is_tutorial": true on the automatic path from
     * loadCrewDetail and false when the menu's guide item opens it.
     */
    private void openTutorial(boolean isAuho) {
        Intent intent = new Intent(getActivity(), CrewTutorialActivity.class);
        intent.putExtra("extra_tutorial_is_tutorial", isAuho);

        // Before any detail has loaded, the leader extra falls back to false instead of
        // dereferencing a null crewDetail.
        if (crewDetail == null) {
            intent.putExtra("extra_tutorial_crew_leader", false);
        } else {
            intent.putExtra("extra_tutorial_crew_leader", crewDetail.getIsOwner());
        }

        startActivity(intent);
    }

    private void openFriendInvite() {
        Intent intent = new Intent(getActivity(), FriendNewActivity.class);
        intent.putExtra("extra_is_invite", true);
        intent.putExtra("extra_crew_id", crewId);
        startActivity(intent);
    }

    /**
     * Runs on every onResume and after checkJoinStatus, so returning from the settings or auth
     * screens refreshes the header. The response is applied only when the HTTP call succeeds and
     * the body's Result is 30000. Failures are ignored and leave the previous state on screen.
     */
    private void loadCrewDetail() {
        CommunityApiClient.create(getContext()).getCrewDetail(user.getUid(),
                user.getAccessToken(), user.getLSeq(), crewId, new Callback<ResCrewDetail>() {
                    @Override
                    public void onResponse(Call<ResCrewDetail> call, Response<ResCrewDetail> response) {
                        if (response.isSuccessful()) {
                            ResCrewDetail temp = response.body();
                            if (temp.Result == 30000) {
                                crewDetail = temp.getCrewInfo();
                                memberCount = crewDetail.getMemberCount();
                                feedCount = crewDetail.getFeedCount();

                                if (TextUtil.isNullOrEmpty(crewDetail.getCoverImage())) {
                                    coverImage.setImageResource(R.drawable.img_crew_default);
                                } else {
                                    // Glide is only started while the context is alive. When it is
                                    // destroyed, the rest of this block, including the flags and
                                    // fragment updates, is skipped for this response.
                                    if (AppUtils.isContextDestroyed(context)) return;
                                    Glide.with(getActivity())
                                            .load("https://community.example:2941" + crewDetail.getCoverImage())
                                            .into(coverImage);
                                }
                                crewNameView.setText(crewDetail.getTitle());
                                addressView.setText(crewDetail.getLocation1());
                                feedCountView.setText(String.valueOf(crewDetail.getFeedCount()));
                                memberCountView.setText(String.valueOf(crewDetail.getMemberCount()));

                                // A user counts as a guest unless they are both joined and have
                                // join status 1. For example, joined with status 0 still gives
                                // isGuest = true.
                                isGuest = !crewDetail.getIsJoin() || crewDetail.getJoinStatus() != 1;

                                isOwner = crewDetail.getIsOwner();
                                isJoined = crewDetail.getIsJoin();
                                isAutoJoin = crewDetail.getAutoJoin();

                                // The tutorial opens on each successful load for as long as the
                                // stored flag reads false.
                                if (!isTutorialShown()) {
                                    openTutorial(true);
                                }

                                updateMenuVisibility(isJoined, crewDetail.getJoinStatus());
                                updateJoinButton(isOwner, isJoined, crewDetail.getJoinStatus(), isAutoJoin);
                                setIntroduction(crewDetail.getContent());

                                // Content is viewable for an open crew or for a member with status
                                // 1. The member and feed count taps in bindViews test the same
                                // condition.
                                canViewContent = false;
                                if (crewDetail.getIsOpen() ||
                                        (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1)) {
                                    canViewContent = true;
                                }

                                // Each fragment in the adapter receives the fresh detail. The
                                // adapter is built in setupTabs from onCreate, so it exists by the
                                // time this response arrives.
                                if (pagerAdapter != null) {
                                    if (pagerAdapter.getCount() > 0) {
                                        for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                            CrewBaseFragment fragment = (CrewBaseFragment) pagerAdapter.getItem(i);
                                            fragment.setCrewDetail(canViewContent, crewDetail);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResCrewDetail> call, Throwable t) { }
                });
    }

    /**
     * Bound to the button shown to a joined user whose status is not 1. It calls
     * cancelCrewMembership. On code 30000 it clears isJoined and redraws the button with joined
     * false and status 0, which selects the not-joined branch of updateJoinButton. Code 25007
     * shows popup 1064, and any other code is ignored.
     */
    private void joinCrew() {
        CommunityApiClient.create(getContext()).cancelCrewMembership(user.getUid(),
                user.getAccessToken(), user.getLSeq(), crewId, new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse data = response.body();

                            switch (data.Result) {
                                case 30000:
                                    isJoined = false;
                                    updateJoinButton(isOwner, false, 0, isAutoJoin);
                                    break;

                                case 25007:
                                    showJoinRejectedDialog();
                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) { }
                });
    }

    /**
     * Calls the joinCrew endpoint. On code 30000 it reloads the crew detail, so the button, the
     * menu and the fragments reflect the new membership.
     */
    private void checkJoinStatus() {
        CommunityApiClient.create(getContext()).joinCrew(user.getUid(),
                user.getAccessToken(), user.getLSeq(), crewId, new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse data = response.body();
                            if (data.Result == 30000) {
                                loadCrewDetail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) { }
                });
    }

    /**
     * First checks the user's authentication record. A null phone-auth date sends the user to
     * CrewAuthActivity, and a RESULT_OK from it resumes the flow at checkJoinStatus in
     * onActivityResult. Otherwise checkJoinStatus runs directly. Any code other than 30000 stops
     * the flow silently.
     */
    private void requestJoin() {
        CommunityApiClient.create(getContext()).getUserAuthed(user.getUid(),
                user.getAccessToken(), user.getLSeq(), new Callback<ResUserReadAuthed>() {
                    @Override
                    public void onResponse(Call<ResUserReadAuthed> call, Response<ResUserReadAuthed> response) {
                        if (response.isSuccessful()) {
                            ResUserReadAuthed temp = response.body();
                            if (temp.Result == 30000) {
                                if (temp.getPhoneAuthedDate() == null) {
                                    openPhoneAuth();
                                } else {
                                    checkJoinStatus();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResUserReadAuthed> call, Throwable t) { }
                });
    }

    private void setIntroduction(String intro) {
        introView.setText(intro);
        // The line count is only known after the text has been laid out, so the check is posted to
        // run after the next layout pass instead of reading getLineCount immediately.
        introView.post(new Runnable() {
            @Override
            public void run() {
                // More than five lines enables the toggle. isIntroCollapsed starts true here, so
                // the first tap expands to unlimited lines and the next one limits the text to
                // five again.
                if (introView.getLineCount() > 5) {
                    isIntroCollapsed = true;

                    introMoreButton.setVisibility(View.VISIBLE);
                    introMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isIntroCollapsed) {
                                introMoreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_up_s_gray));
                                introView.setMaxLines(Integer.MAX_VALUE);
                                isIntroCollapsed = false;
                            } else {
                                introMoreButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_s_gray));
                                introView.setMaxLines(5);
                                isIntroCollapsed = true;
                            }
                        }
                    });
                } else {
                    // INVISIBLE keeps the button's space in the layout. Clearing the listener
                    // stops a handler left over from a longer earlier text.
                    introMoreButton.setVisibility(View.INVISIBLE);
                    introMoreButton.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * settingMenuItem is only captured in onPrepareOptionsMenu, so before the menu is prepared
     * this call does nothing. The item shows only for a joined member with status 1.
     */
    private void updateMenuVisibility(boolean isJoined, int joinStatus) {

        if (settingMenuItem != null) {
            if (isJoined && joinStatus == 1) {
                settingMenuItem.setVisible(true);
            } else {
                settingMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Picks one of three states. An owner, or a joined member with status 1, gets no button. A
     * joined user with any other status gets an outlined button wired to joinCrew. A user who has
     * not joined gets a filled button wired to requestJoin. The owner check comes first, so it
     * wins even when isJoined is false.
     */
    private void updateJoinButton(boolean isOwner, boolean isJoined, int joinStatus, boolean isAutoJoin) {
        if (isOwner) {
            joinButton.setVisibility(View.GONE);
        } else if (isJoined) {
            if (joinStatus == 1) {
                joinButton.setVisibility(View.GONE);
            } else {
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText(R.string.text_5272);
                joinButton.setTextColor(getResources().getColor(R.color.color_7460d9));
                joinButton.setBackground(getResources().getDrawable(R.drawable.bg_7460d9_outline_16));
                // SingleClickListener wraps the handler, so onSingleClick fires instead of a plain
                // onClick.
                joinButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        joinCrew();
                    }
                });
            }
        } else {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setText(R.string.text_5271);
            joinButton.setTextColor(getResources().getColor(R.color.color_ff));
            joinButton.setBackground(getResources().getDrawable(R.drawable.bg_7460d9_16));
            joinButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    requestJoin();
                }
            });
        }
    }

    /**
     * Adds the summary fragment at position 0 and the feed fragment at position 1. The tab
     * listener and loadCrewDetail cast items to CrewBaseFragment by these positions. crewId must
     * already hold the intent value here.
     */
    private void setupPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(CrewSummaryFragment.newInstance(crewId),
                AppUtilKt.getLocalizedText(this, 5269));
        pagerAdapter.addFragment(CrewFeedFragment.newInstance(crewId),
                AppUtilKt.getLocalizedText(this, 5270));
        viewPager.setAdapter(pagerAdapter);
    }

    private void showNoticeDialog() {
        popupManager.createDialog(1061).show();
    }

    private void showJoinRejectedDialog() {
        popupManager.createDialog(1064).show();
    }

    private void bindViews() {
        coverImage = findViewById(R.id.ivCrewProfileBg);
        crewNameView = findViewById(R.id.tvCrewName);
        addressView = findViewById(R.id.tvAddress);
        introView = findViewById(R.id.tvIntroductory);
        introMoreButton = findViewById(R.id.ivIntroductoryMore);

        memberCountView = findViewById(R.id.tvMemberNum);
        feedCountView = findViewById(R.id.tvFeedNum);
        memberLayout = findViewById(R.id.llPersonNum);
        feedLayout = findViewById(R.id.llFeedNum);
        joinButton = findViewById(R.id.tvBtnCrewJoin);

        // Opens the member list only when a detail is loaded and the content is viewable.
        // openMemberList reads crewDetail.getTitle, so the null check guards it.
        memberLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (crewDetail != null) {
                    if (crewDetail.getIsOpen() ||
                            (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1))
                        openMemberList();
                }
            }
        });

        feedLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (crewDetail != null) {
                    if (crewDetail.getIsOpen() ||
                            (crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1))
                        openFeedList();
                }
            }
        });
    }

    private void setupTabs() {
        pager = findViewById(R.id.vpHomeInfo);
        setupPager(pager);
        TabLayout tabLayout = findViewById(R.id.tlHomeInfo);
        tabLayout.setupWithViewPager(pager);
        // Selecting a tab pushes the current detail into that tab's fragment. Before the first
        // load this passes a null detail with canViewContent false.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CrewBaseFragment fragment = (CrewBaseFragment) pagerAdapter.getItem(tab.getPosition());
                fragment.setCrewDetail(canViewContent, crewDetail);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * The toolbar is made transparent so the cover image shows behind it. The offset listener then
     * swaps the arrow, the menu icon and the title colour between light (expanded) and dark (any
     * other state) for contrast.
     */
    private void setupAppBar() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        backArrowDrawable = getResources().getDrawable(R.drawable.ic_top_arrow_back_black);
        whiteBackArrowDrawable = getResources().getDrawable(R.drawable.ic_top_arrow_back_white);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    actionBar.setHomeAsUpIndicator(whiteBackArrowDrawable);
                    if (settingMenuItem != null) settingMenuItem.setIcon(R.drawable.ic_top_more_white);
                    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));

                } else {
                    actionBar.setHomeAsUpIndicator(backArrowDrawable);
                    if (settingMenuItem != null) settingMenuItem.setIcon(R.drawable.ic_top_more);
                    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.color_00));

                }
            }
        });

    }

    /**
     * Runs from onCreate after super.onCreate. bindViews must run before any detail response,
     * because loadCrewDetail writes straight into these views.
     */
    private void initUI() {
        setupAppBar();
        bindViews();
        setupTabs();
    }

    private boolean isTutorialShown() {
        // Moves the flag from the user preferences to the app preferences
        if (pm.getBoolean("user_pref",
                "crewTutorial", false)) {
            pm.putBoolean("app_pref",
                    "crewTutorial", true);
            pm.removePref("user_pref",
                    "crewTutorial");
        }

        // Only the app-level flag decides the result, after any value from the user-level
        // preferences has been carried over.
        return pm.getBoolean("app_pref",
                "crewTutorial", false);
    }

    private void openPhoneAuth() {
        Intent authintent = new Intent(getActivity(), CrewAuthActivity.class);
        // Its result is handled in onActivityResult, where RESULT_OK continues the join through
        // checkJoinStatus.
        startActivityForResult(authintent, REQUEST_CODE_CREW_JOIN_AUTH);
    }

    private void openFeedList() {
        Intent intent = new Intent(getActivity(), CrewFeedListActivity.class);
        intent.putExtra("extra_crew_detail_object", crewDetail);
        startActivity(intent);
    }

    /**
     * Passes the guest and owner flags as they stood after the last detail load.
     */
    private void openMemberList() {
        Intent intent = new Intent(getActivity(), CrewMemberListActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_name", crewDetail.getTitle());
        intent.putExtra("extra_crew_is_guest", isGuest);
        intent.putExtra("extra_crew_is_owner", isOwner);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(getActivity(), CrewSettingActivity.class);
        intent.putExtra("extra_crew_detail_object", crewDetail);
        // Its result codes let this screen close when the user has left or deleted the crew, or
        // show a notice when the leader has changed.
        startActivityForResult(intent, REQUEST_CODE_CREW_SETTING);
    }

    /**
     * Uses the caller's code as the request code. A result under REQUEST_CODE_CREW_REPORT is read
     * back as "extra_report_target_id" in onActivityResult.
     */
    public void openReport(int reportType, int targetId, int code) {
        Intent intent = new Intent(context, CrewReportActivity.class);
        intent.putExtra("extra_report_type", reportType);
        intent.putExtra("extra_report_target_id", targetId);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CREW_JOIN_AUTH && resultCode == RESULT_OK) {
            checkJoinStatus();
        } else if (requestCode == REQUEST_CODE_CREW_SETTING) {
            // Leaving and deleting both close this screen.
            if (resultCode == RESULT_CODE_CREW_OUT) {
                finish();
            } else if (resultCode == RESULT_CODE_CREW_DELETE) {
                finish();
            } else if (resultCode == RESULT_CODE_CHANGE_LEADER) {
                showNoticeDialog();
            }
        } else if (requestCode == REQUEST_CODE_CREW_REPORT) {
            if (data != null) {
                // The missing-extra default of -1 and any id of 0 or below are skipped. A valid
                // id, for example 57 in crew 12, is added to the int list named by the feed-hide
                // string plus "_12", and then the feeds reload.
                int reportedFeedId = data.getIntExtra("extra_report_target_id", -1);
                if (reportedFeedId > 0) {
                    pm.addToIntList(getString(
                            R.string.user_crew_feed_hide) + "_" + crewId, reportedFeedId);
                    reloadFeeds();
                }
            }
        } else if (requestCode == REQUEST_CODE_CREW_MEMBER_INFO) {
            if (data != null) {
                boolean isReportUser = data.getBooleanExtra("extra_user_block", false);
                if (isReportUser) {
                    int targetId = data.getIntExtra("extra_user_id", -1);
                    if (targetId > 0) {
                        // A blocked user's id goes into a global list that is not keyed by crew,
                        // and then the feeds reload.
                        pm.addToIntList(getString(R.string.user_other_user_blcok), targetId);
                        reloadFeeds();
                    }
                }
            }
        }
    }

    /** Every CrewFeedFragment held by the manager reloads. */
    private void reloadFeeds() {
        // Only fragments currently held by this activity's support fragment manager are checked.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CrewFeedFragment) {
                ((CrewFeedFragment) fragment).loadFeeds();
            }
        }
    }

    @Override
    public void onBackPressedCallback() { finish(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5220);
        setBackButton(true);
        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu's items are captured in onPrepareOptionsMenu, not here.
        getMenuInflater().inflate(R.menu.crew_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch of the lambda returns false. The home item finishes the screen, and the
        // management item opens the settings only after a detail has loaded.
        return menuSingleClickListener.handleClick(() -> {
            // Handle item selection
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return false;
                case R.id.crew_guide:
                    openTutorial(false);
                    break;

                case R.id.crew_friend_invite:
                    openFriendInvite();
                    break;

                case R.id.crew_management:
                    if (crewDetail != null) {
                        openSettings();
                    }
                    break;

                default: break;
            }
            return false;
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshed each time the menu is prepared. updateMenuVisibility and the app-bar listener
        // both read this field and skip the work while it is null.
        MenuItem settingItem = menu.findItem(R.id.crew_setting);
        settingMenuItem = settingItem;

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the header, the join state and the tab fragments current
        // after returning from any launched screen.
        loadCrewDetail();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent extra leaves crewId at 0 and isJoined at false. isJoined is
            // overwritten by the first successful detail load.
            crewId = intent.getIntExtra("extra_crew_id", 0);
            isJoined = intent.getBooleanExtra("extra_crew_join", false);
        }
    }

    @Override
    protected int setLayout() { return R.layout.crew_home_act; }

    @Override
    protected Activity useActivityStack() { return this; }

    @Override
    protected boolean useTopBar() { return true; }

    /**
     * The owner flag comes from the feed item, not from this screen's isOwner. A block result
     * returns under REQUEST_CODE_CREW_MEMBER_INFO.
     */
    public void openMemberInfo(FeedObject feed) {
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_is_owner", feed.getIsOwner());
        intent.putExtra("extra_user_id", feed.getUserID());
        startActivityForResult(intent, REQUEST_CODE_CREW_MEMBER_INFO);
    }


}
