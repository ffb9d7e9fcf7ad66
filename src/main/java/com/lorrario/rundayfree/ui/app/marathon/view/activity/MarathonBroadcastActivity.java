/*
 * Shows live broadcast pages for one marathon as three tabs: relay, real-time rank and statistics.
 * Each tab is a fragment created for the marathon id read from the launching intent.
 * Swipe-to-refresh, the sync menu item and each tab selection ask the selected tab's fragment to
 * restart its loading through requestStart, and selectedTab records which page that is. Choosing a
 * course moves the pager to the real-time rank tab and forwards the competition info to it. Once
 * the pager exists, back navigation is handed to the selected fragment.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonBroadcast;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;

import app.marathon.rank.CourseAdapter;

import app.ui.adapter.TabPagerAdapter;

import app.dialog3.CompetitionListener;
import app.dialog3.MarathonBaseFragment;
import app.dialog3.MarathonRealTimeRankFragment;
import app.dialog3.MarathonRelayFragment;
import app.dialog3.MarathonStatisticsFragment;

public class MarathonBroadcastActivity extends BaseActivity implements CourseAdapter.CourseClickListener{

    /**
     * Read from the "extra_marathon_id" intent extra in setData, and -1 when the extra is absent;
     * it must be set before initViews because setupPager passes it to each fragment.
     */
    int marathonId;
    CustomSwipeRefreshLayout swipeRefresh;
    CustomViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    /**
     * Position of the tab whose fragment the refresh actions reach; it starts at 0, the first tab,
     * and only the tab listener updates it.
     */
    int selectedTab;

    private void initViews(){
        initSwipeRefresh();
        initTabs();
    }

    /**
     * Stops the spinner right after asking the fragment to reload, without waiting for that load
     * to finish.
     */
    private void refreshBroadcast(){
        refreshCurrentFragment();
        swipeRefresh.setRefreshing(false);
    }

    private void refreshCurrentFragment(){
        ((MarathonBaseFragment)getFragment(selectedTab)).requestStart();
    }


    private void setupPager(ViewPager pager){
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MarathonRelayFragment.newInstance(marathonId),
                AppUtilKt.getLocalizedText(this, 5627));
        pagerAdapter.addFragment(MarathonRealTimeRankFragment.newInstance(marathonId),
                AppUtilKt.getLocalizedText(this, 5628));
        pagerAdapter.addFragment(MarathonStatisticsFragment.newInstance(marathonId),
                AppUtilKt.getLocalizedText(this, 5629));

        pager.setAdapter(pagerAdapter);
    }

    private void initTabs(){
        viewPager = findViewById(R.id.vpMarathonBroadcast);
        // Swiping between pages is off, so pages change only through tab clicks or setCurrentItem.
        viewPager.disableSwipe();
        setupPager(viewPager);

        tabLayout = findViewById(R.id.stMarathonBroadcast);
        // Builds one tab per adapter page with its title; the custom views below can only be set
        // after this call creates the tabs.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                refreshCurrentFragment();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // custom view for each tab
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(getContext(), i, 1));
        }
    }

    private void initSwipeRefresh(){
        swipeRefresh = findViewById(R.id.swipeRefreshView);
        //refresh
        swipeRefresh.setOnRefreshListener(() -> {
            MarathonBroadcastActivity.this.refreshBroadcast();
        });
    }

    @Override
    public void onCourseSelected(ResMarathonBroadcast.CompetitionInfo competitionInfo) {
        // Switching pages also selects that tab, so the tab listener updates selectedTab and calls
        // requestStart on the rank fragment; the cast requires that fragment to implement
        // CompetitionListener.
        if(pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (getFragment(i) instanceof MarathonRealTimeRankFragment) {
                    viewPager.setCurrentItem(i);
                    ((CompetitionListener) getFragment(i)).onCompetitionInfo(competitionInfo);
                }
            }
        }
    }

    protected Fragment getFragment(int position){
        // getItem can return a fragment not yet added; instantiateItem then returns the instance
        // the pager manages for that position, so the casts and calls reach that instance.
        Fragment fragment = pagerAdapter.getItem(position);
        if(!fragment.isAdded()){
            fragment = (Fragment)this.pagerAdapter.instantiateItem(viewPager, position);
        }
        return fragment;
    }

    public void setRefreshEnabled(boolean enable){
        // Does nothing until initSwipeRefresh has assigned the view.
        if( swipeRefresh != null){
            swipeRefresh.setEnabled(enable);
        }
    }
    @Override
    public void onBackPressedCallback() {
        // Lets the selected fragment decide how to close; finish is called directly only when the
        // pager was never set up.
        if(pagerAdapter != null) {
            ((MarathonBaseFragment)pagerAdapter.getItem(selectedTab)).finishActivity();
        } else {
            finish();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_broadcast_act;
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
    protected void setData(){
        Intent i = getIntent();
        if(i != null){
            marathonId = i.getIntExtra("extra_marathon_id", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.marathon_broadcast_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return menuSingleClickListener.onSingleClick(()->{
            int itemId = item.getItemId();
            // Home finishes at once, bypassing the fragment path used by onBackPressedCallback;
            // sync refreshes the current tab without showing the swipe indicator.
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.broadcastSync) {
                refreshCurrentFragment();
            }

            return false;
        });
    }
}
