/*
 * Entry screen for an event: on create, if the network is up, it asks the server whether the user
 * has joined. A joined user gets three tabs (personal, group, crew) in a view pager with
 * pull-to-refresh; a user who has not joined is sent to GreenpeaceJoinWebActivity with the join
 * path from the server, and this screen closes. currentTab is shared by the tab listener,
 * selectTab, the refresh handler and setSwipeEnabled, and always names the page to refresh. The
 * guide menu item uses joinUrl, which is set only through setJoinUrl.
 */
package com.lorrario.rundayfree.ui.greenpeace.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.feature.crew.view.adapter.CrewPagerAdapter;
import com.lorrario.rundayfree.feature.greenpeace.view.fragment.GreenpeaceCrewFragmentFactory;
import com.lorrario.rundayfree.feature.greenpeace.view.fragment.GreenpeaceTabFragment;
import com.lorrario.rundayfree.feature.greenpeace.view.fragment.GreenpeaceTabFragmentFactory;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.ResJoinCheck;
import com.lorrario.rundayfree.network.retrofit.service.ChallengeService;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.ui.greenpeace.model.GreenpeaceEnum$TabType;
import com.lorrario.rundayfree.util.EventTitleUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GreenpeaceMainActivity extends BaseActivity {

    TabLayout tabLayout;
    CustomViewPager viewPager;
    /**
     * Pages are added in a fixed order, so index 0 is personal, 1 is group and 2 is crew.
     */
    CrewPagerAdapter pagerAdapter;

    SwipeRefreshLayout swipeRefreshLayout;

    int eventId;
    /**
     * Holds a TabType ordinal from the intent, not a pager index; it defaults to PERSONAL (0).
     */
    int tabId;
    /**
     * Pager index of the selected tab; 0 until a tab is selected.
     */
    int currentTab;

    String joinUrl;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.greenpeace_main_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null){
            eventId = intent.getIntExtra("extra_event_id", -1);
            tabId = intent.getIntExtra("extra_tab_id", GreenpeaceEnum$TabType.PERSONAL.ordinal());
        }
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(EventTitleUtil.getTitle(getContext(), eventId));

        // When offline, only the notice is shown and no tabs are built.
        if(!NetworkUtil.isNetworkConnected(getContext())){
            showNotConnectNetwork();
        }else {
            //해당 이벤트에 대하여 가입 상태를 검사한다.
            requestJoinCheck();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.greenpeace_main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home :
                finish();
                break;
            case R.id.challenge_main_guide :
                // The guide opens only after setJoinUrl has stored a non-empty address.
                if(!StringUtil.isEmpty(joinUrl)){
                    ChallengeGuideHelper.showGuide(getContext(), popupManager, joinUrl);
                }
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //===============================================================================================

    private void initUI(){
        setupTabs();
        setupSwipeRefresh();

        //해당 탭 체크
        if(tabId == GreenpeaceEnum$TabType.GROUP.ordinal()){
            tabId = GreenpeaceEnum$TabType.PERSONAL.ordinal();
            selectTab(1);
        }
    }

    public void setSwipeEnabled(boolean isEnable, int index){
        // Only the fragment at the current index may switch pull-to-refresh; for example, a call
        // with index 2 while currentTab is 0 is ignored.
        if(swipeRefreshLayout != null && index == currentTab){
            swipeRefreshLayout.setEnabled(isEnable);
        }
    }

    public void setJoinUrl(String url){
        joinUrl = url;
    }

    private void selectTab(int index){
        // currentTab is updated at once, while the tab itself is selected 150 ms later on the main
        // looper.
        currentTab = index;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selecting the tab fires onTabSelected, which also refreshes that page.
                tabLayout.getTabAt(currentTab).select();
            }
        }, 150);
    }

    private void refreshTab(int index){
        // getItem returns the fragment that was added at that position in setupTabs.
        GreenpeaceTabFragment fragment = (GreenpeaceTabFragment) pagerAdapter.getItem(index);
        fragment.refresh();
    }

    private void requestJoinCheck(){
        NetworkUtil.showProgress(getActivity());

        // Every branch hides the progress indicator; with result 30000, a join value of 1 builds
        // the UI and any other value switches to the join page.
        ChallengeService.getInstance(getContext()).checkJoin(user.getUid(), user.getAccessToken(), user.getLSeq(), eventId, new Callback<ResJoinCheck>() {
            @Override
            public void onResponse(Call<ResJoinCheck> call, Response<ResJoinCheck> response) {
                if(response.isSuccessful()){
                    ResJoinCheck res = response.body();
                    if(res.getResult() == 30000){
                        NetworkUtil.hideProgress();

                        if(res.getJoin() == 1){
                            initUI();
                        }else {
                            openJoinWeb(res.getJoinUrl());
                        }
                    }else {
                        NetworkUtil.hideProgress();
                    }
                }else {
                    NetworkUtil.hideProgress();
                }
            }

            @Override
            public void onFailure(Call<ResJoinCheck> call, Throwable t) {
                NetworkUtil.hideProgress();
            }
        });
    }

    //===========================================================WEB(JOIN)==========================================

    /**
     * 이벤트 가입 WEB 화면으로 이동
     */
    private void openJoinWeb(String joinUrl){
        // This screen clears the stack and finishes before starting the join screen, which gets
        // the server path appended to the fixed base address.
        mAppData.clearActivityStack();
        finish();

        Intent intent = new Intent(this, GreenpeaceJoinWebActivity.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_join_url", "https://app-server.example:2941" + joinUrl);
        startActivity(intent);
    }

    //=================================================================================================

    private void setupTabs(){
        viewPager = findViewById(R.id.vpHomeInfo);
        viewPager.init();

        pagerAdapter = new CrewPagerAdapter(getSupportFragmentManager());
        //개인
        pagerAdapter.addFragment(GreenpeaceTabFragmentFactory.newInstance(GreenpeaceEnum$TabType.PERSONAL.ordinal(), eventId), getString(R.string.text_7338));
        //그룹
        pagerAdapter.addFragment(GreenpeaceTabFragmentFactory.newInstance(GreenpeaceEnum$TabType.GROUP.ordinal(), eventId), getString(R.string.text_7339));
        //크루원
        pagerAdapter.addFragment(GreenpeaceCrewFragmentFactory.newInstance(eventId), getString(R.string.text_7340));

        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabHome);
        // Tabs are created from the adapter's page titles, so tab order matches page order.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the new index and refreshes that page; reselecting the same tab does
                // nothing.
                currentTab = tab.getPosition();
                refreshTab(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    private void setupSwipeRefresh(){
        swipeRefreshLayout = findViewById(R.id.swipeRefreshView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTab(currentTab);
                // The spinner stops right after the refresh call, without waiting for the page to
                // reload its data.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //=================================================================================================

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on first creation.
        AnalyticsTracker.trackScreen(this, "\ucc4c\ub9b0\uc9c0\uba54\uc778");
    }
}
