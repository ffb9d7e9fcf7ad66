/*
 * Hosts the marathon list screen: two tabs, each a MarathonListFragment (TOTAL, then ATTEND), in a
 * view pager with pull-to-refresh, plus a menu item that opens the tutorial. Selecting a tab and
 * pulling to refresh both go through refreshTab, which asks the fragment at that position to
 * reload. On each view setup, the tutorial activity is launched automatically whenever the stored
 * preference flag is false. Loading is left to the child fragments, so loadData is empty and async
 * loading is off.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonTutorialActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;

import app.binding.MarathonListActivityBinding;

import app.dialog3.MarathonListFragment;

import app.ui.adapter.TabPagerAdapter;

public class MarathonFragment extends BaseFragment {

    private MarathonListActivityBinding binding;

    TabLayout tabLayout;
    CustomViewPager viewPager;
    SwipeRefreshLayout refreshLayout;

    TabPagerAdapter tabAdapter;
    /**
     * Position of the current tab. It starts at 0, the TOTAL tab, and only the tab listener
     * changes it, so a refresh before any selection reloads the first tab.
     */
    int selectedTab;

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }

    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before the base onCreateView runs, so any use of it in the base
        // class during that call sees this binding's root.
        binding = MarathonListActivityBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    protected boolean usesAsyncLoad() {
        return false;
    }

    @Override
    protected void loadData() { }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        setToolbarTitle(AppUtilKt.getLocalizedText(activity, 5760));
        initTabs(rootView);
        initRefresh(rootView);
        // When the flag is false, the tutorial opens with isTutorial true. This fragment never
        // writes the flag, so the check repeats each time the views are initialized.
        if (!isTutorialShown()) {
            openTutorial(true);
        }
    }

    private void initTabs(View v) {
        viewPager = v.findViewById(R.id.vpHomeInfo);
        // Turns off the pager's own saved state, so after the fragment is recreated the pager
        // starts from its default page instead of a restored one.
        viewPager.setSaveEnabled(false);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of these calls fixes the positions, with TOTAL at 0 and ATTEND at 1.
        // refreshTab depends on tab positions matching the adapter's items.
        tabAdapter.addFragment(MarathonListFragment.newInstance(RaceEnum.MarathonListTabType.TOTAL), AppUtilKt.getFragmentText(this, 5769));
        tabAdapter.addFragment(MarathonListFragment.newInstance(RaceEnum.MarathonListTabType.ATTEND), AppUtilKt.getFragmentText(this, 5770));
        viewPager.setAdapter(tabAdapter);

        tabLayout = v.findViewById(R.id.tabHome);
        // setupWithViewPager builds the tabs from the adapter, so the custom tab views below must
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // This fires only when the selection changes. Reselecting the current tab triggers
                // no refresh.
                refreshTab(selectedTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getTabAt cannot return null here, because i stays below getTabCount.
            tabLayout.getTabAt(i).setCustomView(tabAdapter.createTabView(getContext(), i, 1));
        }
    }

    private void initRefresh(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTab(selectedTab);
                // The spinner stops right after the refresh request, not when the child fragment
                // finishes loading.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.marathon_main_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item handling is passed through menuSingleClickListener. The tutorial item opens the
        // tutorial with isTutorial false, which sets it apart from the automatic launch.
        return menuSingleClickListener.handle(() -> onTutorialMenuItem(item));
    }

    private boolean onTutorialMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.marathon_tutorial) {
            openTutorial(false);
        }
        // false is returned for every item, including the tutorial item after it has been handled.
        return false;
    }

    private void openTutorial(boolean isTutorial) {
        Intent intent = new Intent(getContext(), MarathonTutorialActivity.class);
        // The extra tells the tutorial activity whether it was opened automatically from initViews
        // (true) or from the menu (false).
        intent.putExtra("extra_tutorial_is_tutorial", isTutorial);
        startActivity(intent);
    }

    private boolean isTutorialShown() {
        // Reads a boolean from the "app_pref" group, keyed by a string resource. A missing value
        // counts as not shown.
        return prefs.getBoolean("app_pref",
                getContext().getString(R.string.app_marathon_tutorial), false);
    }

    private void refreshTab(int position) {
        // The cast holds because every page added in initTabs is a MarathonListFragment.
        MarathonListFragment fragment = (MarathonListFragment) tabAdapter.getItem(position);
        fragment.onRefresh();
    }
}
