/*
 * Runs a paged setup flow that builds a CourseData and hands it back to the caller. setData
 * creates one CourseData, setupPager passes it to each of six fragments, and the fragments move
 * the flow by calling goToNextPage or goToPreviousPage. Swiping is turned off, so those two
 * methods are the only way to change pages, and currentPage tracks the position next to the pager.
 * Leaving the last page finishes with RESULT_OK and the data under EXTRA_CREATE_DATA, while going
 * back from the first page finishes with no result.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.exercise.component.CircleIndicator;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;

import app.ui.adapter.TabPagerAdapter;

import app.model2.CourseData;

import smartsetup.PeldeDexGoalFragment;
import smartsetup.PeldeDexPeriodFragment;
import smartsetup.PeldeDexDaysFragment;
import app.peldedex.setting.PeldeDexProfileFragment;
import app.peldedex.setting.PeldeDexRecordFragment;
import app.peldedex.setting.PeldeDexTargetPaceFragment;

public class PeldeDexCreateActivity extends BaseActivity {
    /**
     * Result extra key; PeldeDexCreatedResultActivity reads its input under this same key.
     */
    public static final String EXTRA_CREATE_DATA = "extra_smart_training_create_data";

    private CircleIndicator indicator;
    private CustomViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private CourseData createData;
    /**
     * Zero-based index of the page on screen, changed only by the two navigation methods so it
     * matches the pager.
     */
    private int currentPage = 0;

    /**
     * Returns whatever createData holds at this point, which is when the last page is left.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CREATE_DATA, createData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Page order is set by the order of addFragment calls, and goToNextPage treats the last one
     * added as the final step.
     */
    private void setupPager(CustomViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 1);
        pagerAdapter.addFragment(PeldeDexGoalFragment.newInstance(createData));
        pagerAdapter.addFragment(PeldeDexPeriodFragment.newInstance(createData));
        pagerAdapter.addFragment(PeldeDexDaysFragment.newInstance(createData));
        pagerAdapter.addFragment(PeldeDexRecordFragment.newInstance(createData));
        pagerAdapter.addFragment(PeldeDexTargetPaceFragment.newInstance(createData));
        pagerAdapter.addFragment(PeldeDexProfileFragment.newInstance(createData));

        viewPager.setAdapter(pagerAdapter);
        viewPager.disableSwipe();
        // Using the page count as the offscreen limit keeps all six pages alive, so no fragment is
        // rebuilt while the user steps back and forth.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the page that setCurrentItem selects.
                indicator.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Creates one dot per page and selects currentPage, which is 0 at this point.
        indicator.setup(pagerAdapter.getCount(), R.drawable.indicator_default,
                R.drawable.indicator_select, currentPage);
    }

    /**
     * Needs createData to be set already, because setupPager hands it to each fragment.
     */
    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        indicator = findViewById(R.id.cIndicator);
        viewPager = findViewById(R.id.vpCreateCourse);
        setupPager(viewPager);
    }

    /**
     * With six pages the last index is 5: a call on page 5 finishes with the result, and a call on
     * page 2 moves to page 3 with no animation.
     */
    public void goToNextPage() {
        if (currentPage == pagerAdapter.getCount() - 1) {
            finishWithResult();
        } else if (currentPage < pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(++currentPage, false);
        }
    }

    /**
     * On page 0 the screen closes with no result set; otherwise it steps back one page.
     */
    public void goToPreviousPage() {
        if (currentPage == 0) {
            finish();
        } else if (currentPage > 0) {
            viewPager.setCurrentItem(--currentPage, false);
        }
    }

    /**
     * Back navigation moves one page back instead of closing the screen right away.
     */
    @Override
    public void onBackPressedCallback() {
        goToPreviousPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setBackButton(true);

        initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action uses the same page-back logic as the back button.
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                goToPreviousPage();
            }

            return false;
        });
    }

    @Override
    protected void setData() {
        createData = new CourseData();
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_create_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
