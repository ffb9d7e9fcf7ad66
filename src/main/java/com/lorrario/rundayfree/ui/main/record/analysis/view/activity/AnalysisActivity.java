/*
 * Hosts two analysis tabs for one exercise: a record analysis tab and a pace analysis tab. setData
 * reads the exercise id, average pace and starting tab from the launching intent and loads the
 * exercise. onCreate then builds the pager and tabs, which needs those fields already filled. A
 * missing intent or a negative exercise id closes the screen.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import analysis.PaceAnalysisFragment;
import analysis.RecordAnalysisFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import adapter.TabPagerAdapter;

public class AnalysisActivity extends BaseActivity {
    int exerciseId;
    Exercise exercise;

    double avgPace;

    int tabIndex = 0;
    boolean loaded = false;

    TabPagerAdapter pagerAdapter;

    private void setupPager(ViewPager viewPager) {

        // The first tab's title defaults to one string and switches to another for special
        // exercises or plan id 98.
        int tab2 = R.string.text_5086;

        if(RundayUtil.isSpecialExercise(context, exercise)
                || exercise.getPlanId() == 98) {
            tab2 = R.string.text_297;
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(RecordAnalysisFragment.newInstance(exerciseId), getString(tab2));



        // The user's birthday is parsed into calendar for the pace tab. An empty birthday falls
        // back to a fixed default date. A parse failure leaves calendar at the current time,
        // because the exception is only printed.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            if (user.getsBirthDay().isEmpty()) {
                calendar.setTime(format.parse("1990-01-01"));
            } else {
                calendar.setTime(format.parse(user.getsBirthDay()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerAdapter.addFragment(PaceAnalysisFragment.newInstance(exerciseId, avgPace, JsonUtil.convertDate(calendar.getTime())), getString(R.string.text_5087));
        viewPager.setAdapter(pagerAdapter);

        // The intent's starting tab is selected 100 ms after the adapter is set, not immediately.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(tabIndex);
            }
        }, 100);
    }

    private void setupTabs() {
        ViewPager viewPager = findViewById(R.id.vpAnalysis);
        setupPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.stAnalysis);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter and would drop views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(getContext(), i, 1));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(TimeUtil.getText(this, 5109));
        setBackButton(true);
        setupTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While AppUtil.canClick is false the item is ignored. The method returns false in every
        // case, including after closing on the home item.
        if(!AppUtil.canClick()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return false;
    }

    @Override
    protected void setData() {
        Intent i = getIntent();
        if(i == null) {
            finish();
            return;
        }

        // Missing extras default to the first tab, an exercise id of -1 and an average pace of 0.
        // A negative id closes the screen before the exercise is looked up.
        tabIndex = i.getIntExtra("extra_tab_index", 0);

        exerciseId = i.getIntExtra("extra_exercise_id", -1);
        avgPace = i.getDoubleExtra("extra_avg_pace", 0);
        if(exerciseId < 0) {
            finish();
            return;
        }
        exercise = dbManager.getExercise(exerciseId);
    }

    @Override
    protected int setLayout() {
        return R.layout.analysis_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }
}
