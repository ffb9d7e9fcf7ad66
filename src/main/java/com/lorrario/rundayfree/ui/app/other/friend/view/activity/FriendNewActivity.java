/*
 * Shows the friend screen as a tabbed ViewPager whose pages depend on the launching intent.
 * setData copies invite ids and push data into friendData and openedFromPush, and onCreate,
 * initViews and the options menu read them, so friendData must be set before onCreate's body runs.
 * With a crew or challenge id above 0 there is a single page and the tab strip is hidden;
 * otherwise tab 0 is the friend list and tab 1 is the requests. Reloads are put off through
 * needsRefresh and the static hasNewFriends flag until the matching tab is selected.
 */
package com.lorrario.rundayfree.ui.app.other.friend.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RequestBaseSyncV2;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.CheckNewFriendsResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.ui.adapter.TabPagerAdapter;
import app.network.ApiClient;
import app.friend.ChallengeFriendFragment;
import app.friend.CrewFriendFragment;
import app.friend.FriendListFragment;
import app.friend.FriendRequestFragment;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

public class FriendNewActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager pager;
    TabPagerAdapter pagerAdapter;
    int currentTab;
    /**
     * Static, so the flag outlives this activity instance. It is set after a successful
     * new-friends check and cleared when tab 1 is selected, which also reloads the requests.
     */
    public static boolean hasNewFriends;
    /**
     * Set when a search result comes back while another tab is showing, so the list reloads the
     * next time tab 0 is selected.
     */
    public boolean needsRefresh = false;

    FriendObject friendData;
    public boolean openedFromPush = false;

    private void initViews() {

        pager = findViewById(R.id.vpFriend);
        setupViewPager(pager);

        tabLayout = findViewById(R.id.stFriend);
        tabLayout.setupWithViewPager(pager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the badge of the tab being left before currentTab moves, so a tab's badge
                // disappears once that tab has been visited and left.
                setTabBadgeVisible(currentTab, false);
                currentTab = tab.getPosition();
                // In the two-page layout position 0 holds FriendListFragment and position 1 holds
                // FriendRequestFragment, which the casts below rely on.
                if(currentTab == 0) {
                    if(needsRefresh) {
                        needsRefresh = false;
                        ((FriendListFragment) pagerAdapter.getItem(currentTab)).reloadFriends();
                    }
                } else if(currentTab == 1) {
                    if(hasNewFriends) {
                        hasNewFriends = false;
                        ((FriendRequestFragment) pagerAdapter.getItem(currentTab)).reloadRequests();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Tabs exist only after setupWithViewPager, so the custom views are set here;
        // setTabBadgeVisible later finds text_02 inside these views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(getContext(), i));
        }

        //-- 섭외 크루/챌린지 탭 안보이기
        if (friendData.challengeId > 0 || friendData.crewId > 0)
            tabLayout.setVisibility(View.GONE);

//-- 푸쉬로 페이지 열렸을경우 친구 추가 피드로 이동
        if(openedFromPush) {
            // Page 1 is FriendRequestFragment in the two-page layout.
            pager.setCurrentItem(1);
        }

    }

    private void setupViewPager(ViewPager viewPager) {

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Crew wins over challenge when both ids are above 0. Each invite mode gets a single page
        // under text 6570.
        if (friendData.crewId > 0)
            pagerAdapter.addFragment(CrewFriendFragment.newInstance(friendData), AppUtilKt.getLocalizedText(this, 6570));
        else if (friendData.challengeId > 0)
            pagerAdapter.addFragment(ChallengeFriendFragment.newInstance(friendData), AppUtilKt.getLocalizedText(this, 6570));
        else {
            pagerAdapter.addFragment(FriendListFragment.newInstance(friendData), AppUtilKt.getLocalizedText(this, 6570));
            pagerAdapter.addFragment(FriendRequestFragment.newInstance(), AppUtilKt.getLocalizedText(this, 6571));
        }

        viewPager.setAdapter(pagerAdapter);
    }

    public void openFriendSearch() {
        // onActivityResult does not check request code 111, so any returning result reloads or
        // flags the list.
        startActivityForResult(new Intent(this, FriendSearchActivity.class), 111);
    }

    public void requestNewFriendsCheck() {

        // Index of FriendRequestFragment in the two-page layout.
        final int newFriendsTab = 1;

        RequestBaseSyncV2 api = new RequestBaseSyncV2(this, user.getLSeq(), user.getAccessToken());
        ApiClient.obtain(getContext()).checkNewFriends(api, new Callback<CheckNewFriendsResponse>() {
            @Override
            public void onFailure(Call<CheckNewFriendsResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<CheckNewFriendsResponse> call, Response<CheckNewFriendsResponse> response) {
                // Failures are ignored. On success the badge follows IsNewRequest, but
                // hasNewFriends is set even when IsNewRequest is false, so the next visit to tab 1
                // still reloads.
                if (response.body().isSuccess()) {
                    setTabBadgeVisible(newFriendsTab, response.body().IsNewRequest);
                    hasNewFriends = true;
                }
            }
        });
    }

    public void setTabBadgeVisible(int tabIndex, boolean isVisible) {
        // Skips calls made before initViews creates tabLayout and indexes past the last tab, such
        // as index 1 in single-page invite mode.
        if(tabLayout != null && tabIndex < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            View indicator = tab.getCustomView().findViewById(R.id.text_02);
            // INVISIBLE rather than GONE keeps the tab's layout size the same when the badge
            // toggles.
            indicator.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the friend list reloads here; from another tab it reloads when the list tab is selected again.
        if (pagerAdapter.getItem(currentTab) instanceof FriendListFragment)
            ((FriendListFragment) pagerAdapter.getItem(currentTab)).reloadFriends();
        else
            needsRefresh = true;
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
    protected int setLayout() {
        return R.layout.friend_act;
    }

    @Override
    public void onBackPressedCallback() {
        // Every back exit, including the toolbar home button, returns RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Invite modes use title 6535 and the normal friend screen uses 6569.
        if (friendData.crewId > 0 || friendData.challengeId > 0)
            setTitle(AppUtilKt.getLocalizedText(this, 6535));
        else
            setTitle(AppUtilKt.getLocalizedText(this, 6569));
        setBackButton(true);

        initViews();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // friendData is built only when an intent exists. Missing extras fall back to false
            // and -1, so isInvite becomes false and the ids stay at -1, which selects the normal
            // two-tab layout.
            friendData = new FriendObject();
            friendData.uccInvite = intent.getBooleanExtra("extra_ucc_invite", false);
            friendData.isInvite = intent.getBooleanExtra("extra_is_invite", false);

            friendData.crewId = intent.getIntExtra("extra_crew_id", -1);
            friendData.marathonId = intent.getIntExtra("extra_marathon_id", -1);
            friendData.challengeId = intent.getIntExtra("extra_challenge_id", -1);

            BasePushRes data = intent.getParcelableExtra("extra_push_data");
            // Removing the push extra means a later read of this intent no longer finds it and so
            // does not open the request tab again.
            intent.removeExtra("extra_push_data");
            // Only push type 201 opens the screen on the request tab.
            if(data != null && data.getType() == 201)
                openedFromPush = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.friend_list_menu, menu);
        Logger.log("challengeID : " + friendData.challengeId);
        // The add-friend entry opens friend search, so it is hidden in crew and challenge invite
        // modes.
        if (friendData.crewId > 0 || friendData.challengeId > 0)
            menu.findItem(R.id.friend_list_menu_add).setVisible(false);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action runs inside menuSingleClickListener.onSingleClick, whose result is returned;
        // the lambda itself returns false even for the two items it handles.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressedCallback();
                    break;
                case R.id.friend_list_menu_add:
                    openFriendSearch();
                    break;
            }

            return false;

        });
    }
}
