/*
 * Friend screen whose tabbed fragments depend on the invite context read from the launching
 * intent. setData fills inviteObject, onCreate uses it to pick the title, and initViews builds the
 * pager: a crew or challenge id gives one page with the tab strip hidden, otherwise a friend list
 * tab and a new-request tab. The needRefreshFriends and static hasNewRequest flags defer reloading
 * a fragment until its tab is selected, and checkNewFriends asks the server about waiting requests
 * to badge the second tab.
 */
package com.lorrario.rundayfree.ui.main.friend.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.RequestBaseSyncV2;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.CheckNewFriendsResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.main.friend.model.FriendObject;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import api.ApiClient;

import fragment.ChallengeFriendFragment;
import fragment.CrewFriendFragment;
import fragment.FriendListFragment;
import fragment.NewFriendRequestFragment;

import adapter.TabPagerAdapter;

public class FriendNewActivity extends BaseActivity {


    TabPagerAdapter pagerAdapter;

    ViewPager viewPager;

    TabLayout tabLayout;

    FriendObject inviteObject;

    int currentTab;

    public boolean needRefreshFriends = false;

    public boolean showNewTab = false;

    /**
     * Static, so it is shared by every instance; selecting tab 1 while it is true clears it and
     * reloads the request list once.
     */
    public static boolean hasNewRequest;

    @Override
    protected int setLayout() {
        return R.layout.friend_act;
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
        // inviteObject is only assigned in setData when the intent is non-null, so it must be set
        // before this point.
        if (inviteObject.crewId > 0 || inviteObject.challengeId > 0) {
            setTitle(R.string.text_6535);
        } else {
            setTitle(R.string.text_6569);
        }

        setBackButton(true);
        initViews();
    }

    private void setupAdapter(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        // Crew takes priority: with both ids positive only the crew fragment is added. Ids default
        // to -1, so plain friend mode has neither.
        if (inviteObject.crewId > 0) {
            pagerAdapter.addFragment(CrewFriendFragment.newInstance(inviteObject), getString(R.string.text_6570));
        } else if (inviteObject.challengeId > 0) {
            pagerAdapter.addFragment(ChallengeFriendFragment.newInstance(inviteObject), getString(R.string.text_6570));
        } else {
            pagerAdapter.addFragment(FriendListFragment.newInstance(inviteObject), getString(R.string.text_6570));
            pagerAdapter.addFragment(NewFriendRequestFragment.newInstance(), getString(R.string.text_6571));
        }

        viewPager.setAdapter(pagerAdapter);
    }

    private void initViews() {
        viewPager = findViewById(R.id.vpFriend);
        setupAdapter(viewPager);

        tabLayout = findViewById(R.id.stFriend);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The badge of the tab being left is hidden before currentTab moves to the new
                // position.
                setTabBadge(currentTab, false);
                currentTab = tab.getPosition();
                // These casts assume the two-tab friend mode, where position 0 holds
                // FriendListFragment and position 1 NewFriendRequestFragment.
                if (currentTab == 0) {
                    if (needRefreshFriends) {
                        needRefreshFriends = false;
                        ((FriendListFragment) pagerAdapter.getItem(currentTab)).refreshFriends();
                    }
                } else if (currentTab == 1) {
                    if (hasNewRequest) {
                        hasNewRequest = false;
                        ((NewFriendRequestFragment) pagerAdapter.getItem(currentTab)).refreshRequests();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // 탭레이아웃 커스텀뷰 설정
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Custom tab views come from the adapter and must contain text_02, which setTabBadge
            // shows or hides as the badge.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(getContext(), i));
        }

        // Invite modes show a single page, so the tab strip is hidden.
        if (inviteObject.challengeId > 0 || inviteObject.crewId > 0) {
            tabLayout.setVisibility(View.GONE);
        }

        // In friend mode index 1 is the new-request tab; showNewTab comes from the push data read
        // in setData.
        if (showNewTab) {
            viewPager.setCurrentItem(1);
        }
    }


    public void openSearch() {

        Intent searchIntent = new Intent(this, FriendSearchActivity.class);
        startActivityForResult(searchIntent, 111);
    }


    public void checkNewFriends() {
        RequestBaseSyncV2 request = new RequestBaseSyncV2(this, user.getLSeq(), user.getAccessToken());
        ApiClient.getInstance(getContext()).checkNewFriends(request, new d_2<CheckNewFriendsResponse>() {

            @Override
            public void b(b_2<CheckNewFriendsResponse> call, u_2<CheckNewFriendsResponse> response) {
                // Only a non-null, successful reply changes anything; the error callback leaves
                // the badge as it is.
                if (response.a() != null && response.a().isSuccess()) {
                    // The badge follows IsNewRequest; hasNewRequest is set on any successful
                    // reply, so the next switch to tab 1 reloads the requests.
                    setTabBadge(1, response.a().IsNewRequest);
                    hasNewRequest = true;
                }
            }

            @Override
            public void a(b_2<CheckNewFriendsResponse> call, Throwable t) {

            }
        });
    }

    public void setTabBadge(int position, boolean high) {
        // Does nothing before initViews has set tabLayout or when the position has no tab, as with
        // position 1 in the single-page invite modes.
        if (tabLayout != null && position < tabLayout.getTabCount()) {
            tabLayout.getTabAt(position).getCustomView().findViewById(R.id.text_02).setVisibility(high ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 114 the fragment at the current tab is reloaded as a
        // FriendListFragment.
        if (requestCode == 114) {
            ((FriendListFragment) pagerAdapter.getItem(currentTab)).refreshFriends();
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK; the toolbar home item routes here too.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend_list_menu,menu);
        LogUtil.log("challengeID : " + inviteObject.challengeId);
        // Invite modes hide the add-friend item, so search can only be opened from the plain
        // friend list.
        if (inviteObject.crewId > 0 || inviteObject.challengeId > 0) {
            MenuItem item = menu.findItem(R.id.friend_list_menu_add);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!CommonUtil.checkClickable()){
            return false;
        }
        switch (item.getItemId()) {
            case R.id.friend_list_menu_add:
                openSearch();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            inviteObject = new FriendObject();
            inviteObject.uccInvite = intent.getBooleanExtra("extra_ucc_invite", false);
            // Missing extras fall back to false and -1, so invite becomes false even though
            // FriendObject defaults it to true, and -1 ids fail the > 0 checks for crew or
            // challenge mode.
            inviteObject.invite = intent.getBooleanExtra("extra_is_invite", false);
            inviteObject.crewId = intent.getIntExtra("extra_crew_id", -1);
            inviteObject.marathonId = intent.getIntExtra("extra_marathon_id", -1);
            inviteObject.challengeId = intent.getIntExtra("extra_challenge_id", -1);

            BasePushRes basePushRes = intent.getParcelableExtra("extra_push_data");
            // The push extra is removed after reading so later reads of this intent no longer see
            // it.
            intent.removeExtra("extra_push_data");
            // Only push type 201 opens the new-request tab; other types and a missing payload keep
            // the first tab.
            if (basePushRes != null && basePushRes.getType() == 201) {
                showNewTab = true;
            }

        }
    }


}
