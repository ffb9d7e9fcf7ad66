/*
 * Shows marathons in two tabs, all and attended, each a MarathonListFragment. Selecting a tab or
 * pulling to refresh calls refresh() on the fragment at the position stored in selectedTab.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bd.MarathonListFragment;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;
import com.lorrario.rundayfree.util.CommonUtil;

import u8.TabPagerAdapter;

public class MarathonListActivity extends BaseActivity {

    TabLayout tabLayout;
    CustomViewPager viewPager;
    CustomSwipeRefreshLayout refreshLayout;
    TabPagerAdapter pagerAdapter;

    int selectedTab, marathonId;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state keeps the framework from restoring fragments, so
        // setupTabs builds them anew.
        super.onCreate(null);

        setBackButton(true);
        setTitle(getString(R.string.text_5760));

        setupTabs();
        setupRefreshLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.challenge_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isAvailable())
            return false;
        // Only the home item closes the screen; every path returns false.
        if (item.getItemId() == android.R.id.home)
            finish();
        return false;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null)
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
    }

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

    /**
     * The cast holds because setupTabs adds only MarathonListFragment pages.
     */
    private void refreshTabFragment(int index) {
        MarathonListFragment fragment = (MarathonListFragment) pagerAdapter.getItem(index);
        fragment.refresh();
    }

    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTabFragment(selectedTab);
                // The spinner is cleared as soon as refresh() returns, not on any completion
                // signal from the fragment.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void setupTabs() {
        viewPager       = findViewById(R.id.vpHomeInfo);
        viewPager.disableSwipe();
        pagerAdapter    = new TabPagerAdapter(getSupportFragmentManager());

        // Index 0 is the all-marathons tab and index 1 the attended tab; selectedTab starts at 0,
        // matching the first page.
        pagerAdapter.addFragment(
                MarathonListFragment.newInstance(RaceEnum.MarathonListTabType.TOTAL), getString(R.string.text_5769));
        pagerAdapter.addFragment(
                MarathonListFragment.newInstance(RaceEnum.MarathonListTabType.ATTEND), getString(R.string.text_5770));

        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabHome);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                refreshTabFragment(selectedTab);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // Custom tab views are set after setupWithViewPager, which creates the tabs from the
        // adapter's pages.
        for (int i = 0; i < tabLayout.getTabCount(); ++i)
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(getContext(), i, 1));
    }
}
