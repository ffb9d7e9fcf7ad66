/*
 * Lists marathons in two tabs, all and attended, each a MarathonListFragment built with a RaceEnum
 * tab type. Swiping between pages is disabled, so the page changes only through the tab bar.
 * Selecting a tab or pulling to refresh calls onRefresh on the fragment at selectedTab. Back and
 * the toolbar home button both close the screen.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;

import app.dialog3.MarathonListFragment;

import app.ui.adapter.TabPagerAdapter;

/**
 * 마라톤 대회 목록 액티비티
 *
 */

public class MarathonListActivity extends BaseActivity {
    CustomViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    CustomSwipeRefreshLayout swipeRefreshLayout;

    int marathonId;
    /**
     * Starts at 0, matching the first tab. The swipe-refresh handler reads it to know which
     * fragment to refresh.
     */
    int selectedTab;

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_list_act;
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
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to -1 when the intent has no marathon id extra.
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
        }

    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setBackButton(true);
        setTitle(AppUtilKt.getLocalizedText(this, 5760));

        setupTabs();
        setupSwipeRefresh();
    }

    private void setupTabs(){
        viewPager = (findViewById(R.id.vpHomeInfo));
        // Page swiping is turned off, so only tab clicks change pages and fire the selection
        // listener.
        viewPager.disableSwipe();

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MarathonListFragment.newInstance(RaceEnum.MarathonListTabType.TOTAL), AppUtilKt.getLocalizedText(this, 5769));
        pagerAdapter.addFragment(MarathonListFragment.newInstance(RaceEnum.MarathonListTabType.ATTEND), AppUtilKt.getLocalizedText(this, 5770));
        viewPager.setAdapter(pagerAdapter);


        tabLayout = (findViewById(R.id.tabHome));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // Refreshes on every selection, so switching tabs always reloads the list.
                refreshTab(selectedTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // This must follow setupWithViewPager, which creates the tabs that these custom views
        // replace.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(getContext(), i, 1));
        }
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = (findViewById(R.id.swipeRefreshView));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTab(selectedTab);
                // The spinner is cleared right after the refresh call instead of waiting for the
                // fragment to finish loading.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The cast holds because both pages added in setupTabs are MarathonListFragment instances.
     */
    private void refreshTab(int tabIndex) {
        ((MarathonListFragment)pagerAdapter.getItem(tabIndex)).onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenge_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.handleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }

            return false;
        });
    }
}
