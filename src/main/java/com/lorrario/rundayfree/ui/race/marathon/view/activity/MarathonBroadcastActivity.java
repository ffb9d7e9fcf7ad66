/*
 * Marathon broadcast screen with three tabs (relay, ranking, abusing), each a fragment built for
 * the marathonId read from the intent. tabPosition tracks the selected tab. The tab listener,
 * pull-to-refresh and the sync menu item all refresh only the fragment at that position. The back
 * button is passed to that fragment instead of closing the screen.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import fragment.BaseFragment;
import fragment.BroadcastAbusingFragment;
import fragment.BroadcastRankingFragment;
import fragment.BroadcastRelayFragment;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.util.AppUtil;

import adapter.TabPagerAdapter;

public class MarathonBroadcastActivity extends BaseActivity
{
    /**
     * Set to -1 when the intent carries no "extra_marathon_id"; all three fragments receive this
     * value.
     */
    int marathonId;

    /**
     * Index of the selected tab. It starts at 0, matching the first page, and is updated only by
     * onTabSelected.
     */
    int tabPosition;

    CustomSwipeRefreshLayout swipeRefresh;
    CustomViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    @Override
    protected boolean useTopBar()
    {
        return true;
    }


    @Override
    protected Activity useActivityStack()
    {
        return this;
    }


    @Override
    protected int setLayout()
    {
        return R.layout.race_marathon_broadcast_act;
    }


    @Override
    protected void setData()
    {
        // 전달받은 정보 파싱
        Intent intent = getIntent();
        if(intent != null)
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setBackButton(true);

        initViews();
    }


    private void initViews()
    {
        initSwipeRefresh();
        // Swipe refresh is wired before the tabs. Its listener only runs later, once pagerAdapter
        // exists.
        initTabLayout();
    }


    // 전체적으로 새로고침
    private void refreshAll()
    {
        // 현재 페이지를 새로고침함
        refreshCurrentPage();

        // The spinner stops right after the refresh call returns, whatever the fragment's refresh
        // does afterwards.
        swipeRefresh.setRefreshing(false);
    }

    private void refreshCurrentPage()
    {
        ((BaseFragment)pagerAdapter.getItem(tabPosition)).refresh();
    }

    private void setupPagerAdapter(ViewPager viewPager)
    {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Order of addFragment calls fixes the tab order: relay 0, ranking 1, abusing 2.
        pagerAdapter.addFragment(BroadcastRelayFragment.newInstance(marathonId), getString(R.string.text_5627));

        pagerAdapter.addFragment(BroadcastRankingFragment.newInstance(marathonId), getString(R.string.text_5628));

        pagerAdapter.addFragment(BroadcastAbusingFragment.newInstance(marathonId), getString(R.string.text_5629));

        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabLayout()
    {
        viewPager = findViewById(R.id.vpMarathonBroadcast);
        viewPager.setup();

        // Page Adapter 셋업
        setupPagerAdapter(viewPager);

        tabLayout = findViewById(R.id.stMarathonBroadcast);
        // setupWithViewPager creates the tabs from the adapter titles. The custom views below must
        // therefore be applied after this call.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // The position is recorded before refreshing, so refreshCurrentPage reloads the
                // newly selected page rather than the previous one.
                tabPosition = tab.getPosition();
                refreshCurrentPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // Replaces each tab's default view with one built by the adapter for that index.
        for(int i = 0; i < tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tabViewOfTab = tabLayout.getTabAt(i);
            tabViewOfTab.setCustomView(pagerAdapter.getTabView(getContext(), i, 1));
        }
    }

    private void initSwipeRefresh()
    {
        swipeRefresh = findViewById(R.id.swipeRefreshView);
        swipeRefresh.setOnRefreshListener(() -> refreshAll());
    }

    public void setSwipeEnabled(boolean enable)
    {
        // The null check lets callers use this before initSwipeRefresh has run.
        if(swipeRefresh != null)
            swipeRefresh.setEnabled(enable);
    }


    @Override
    public void onBackPressed()
    {
        // While the adapter exists, back is handled by the current fragment, and this activity
        // does not finish itself. It only finishes directly if the pager was never set up.
        if(pagerAdapter != null)
        {
            BaseFragment fragment = (BaseFragment)pagerAdapter.getItem(tabPosition);
            fragment.onBackPressed();
        }
        else
            finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.marathon_broadcast_menu, menu);
        return true;
    }


    // 메뉴 선택
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Taps rejected by AppUtil.isClickAllowed are ignored entirely.
        if (!AppUtil.isClickAllowed())
            return false;

        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                finish();
                break;

            case R.id.broadcastSync:
                // 현재 페이지를 새로고침함
                refreshCurrentPage();
                break;
        }

        // Returns false even for handled items.
        return false;
    }
}
