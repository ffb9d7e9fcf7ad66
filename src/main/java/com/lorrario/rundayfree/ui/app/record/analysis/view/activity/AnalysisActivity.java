/*
 * Shows the analysis screen for one stored exercise as swipeable tabs. setData reads the tab
 * index, exercise id and average pace from the launching intent and loads the exercise from the
 * database. onCreate closes the screen when no exercise is loaded; otherwise it calls setupTabs,
 * which builds the pages through setupPager and then gives each tab a custom view. The starting
 * tab is selected only after a short delay.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.ui.adapter.TabPagerAdapter;
import result.AirAnalysisFragment;
import result.ResultGraphFragment;
import result.ResultIntervalFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import util.SingleClickListener;

public class AnalysisActivity extends BaseActivity {
    /**
     * Set by setData from the intent; it defaults to 0, the first tab.
     */
    int tabIndex = 0;
    TabPagerAdapter pagerAdapter;

    int exerciseId;
    /**
     * Handed unchanged to the graph fragment, and 0 when the intent carries no pace extra.
     */
    double avgPace;
    boolean loaded = false;
    Exercise exercise;

    /**
     * 사용자의 나이를 구한다.
     */
    private int getUserAge() {
        // The birthday must be in yyyy-MM-dd form, and an empty value falls back to the fixed
        // default date. A null value or an unparsable string throws inside the try, so the
        // Calendar keeps the current time and the age is computed from today.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        try {
            if(user.getsBirthDay().isEmpty()) {
                cal.setTime(dateFormat.parse("1990-01-01"));
            }
            else {
                cal.setTime(dateFormat.parse(user.getsBirthDay()));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return AppUtilKt.calculateAge(cal.getTime());
    }

    // 탭 표시 Setup
    private void setupPager(final ViewPager pager) {
        // The first tab's title is one localized text by default and another when RundayUtil marks
        // the exercise as tracked or its plan id is 98.
        String tabTitle = AppUtilKt.getLocalizedText(this, 5086);
        if(RundayUtil.isTrackedExercise(context, exercise) || exercise.getPlanId() == 98) {
            tabTitle = AppUtilKt.getLocalizedText(this, 297);
        }

        // Tabs are added in a fixed order: interval, graph, then air only for RalmeDex exercises.
        // tabIndex from the intent indexes this order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(ResultIntervalFragment.newInstance(exerciseId), tabTitle);
        // The age is computed once here, while the pages are built, and passed with the average
        // pace to the graph fragment.
        pagerAdapter.addFragment(ResultGraphFragment.newInstance(exerciseId, avgPace, getUserAge()), AppUtilKt.getLocalizedText(this, 5087));

        if(exercise.isRalmeDexExercise()) {
            AirAnalysisFragment airFragment = AirAnalysisFragment.Companion.newInstance(exercise.getRoomId());
            pagerAdapter.addFragment(airFragment, AppUtilKt.getLocalizedText(this, 3001));
        }

        // setupTabs calls this method before setupWithViewPager, so the tab layout finds the pages
        // already in place when it creates its tabs.
        pager.setAdapter(pagerAdapter);

        // 약간 딜레이를 준 후 선택된 탭으로 이동
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 100 ms later on the pager's message queue. ViewPager clamps the index
                // into its page range, so tab index 2 on an exercise with only two pages lands on
                // the graph tab.
                pager.setCurrentItem(tabIndex);
            }
        }, 100);
    }

    // 탭 버튼 Setup
    private void setupTabs() {
        final ViewPager pager = findViewById(R.id.vpAnalysis);
        setupPager(pager);

        TabLayout tabLayout = findViewById(R.id.stAnalysis);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());

                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The custom views are set only after setupWithViewPager, because the tabs exist only once
        // it has built them from the adapter. Each tab gets the view the adapter creates for its
        // position.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            View customTab = pagerAdapter.createTabView(getContext(), i, 1);
            tabItem.setCustomView(customTab);
        }
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtilKt.getLocalizedText(this, 5109));
        setBackButton(true);

        // setupPager dereferences exercise, so when no exercise was loaded the screen closes here
        // before any tab is built.
        if(exercise == null) {
            finish();
            return;
        }
        setupTabs();
    }

    @Override
    protected int setLayout() {
        return R.layout.analysis_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action closes the screen for the home item only, and it returns false for every
        // item.
        return menuSingleClickListener.handleClick(new SingleClickListener.Action() {
            @Override
            public boolean run() {
                if (item.getItemId() == android.R.id.home) {
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();

        if(intent == null) {
            finish();
            return;
        }

        // Missing extras fall back to tab 0, id -1 and pace 0. A missing or negative id closes the
        // screen before any database lookup.
        tabIndex = intent.getIntExtra("extra_tab_index", 0);
        exerciseId = intent.getIntExtra("extra_exercise_id", -1);
        avgPace = intent.getDoubleExtra("extra_avg_pace", 0);
        if(exerciseId < 0) {
            finish();
            return;
        }

        // This may leave exercise null, which onCreate checks for before building tabs.
        exercise = dbManager.getExercise(exerciseId);
    }
}
