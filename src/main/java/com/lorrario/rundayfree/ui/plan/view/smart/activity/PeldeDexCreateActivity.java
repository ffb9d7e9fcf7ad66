/*
 * Runs a six-step plan-creation wizard in a pager whose fragments all receive the same
 * SmartTrainingCreateData draft and fill it in step by step. Swiping is disabled, so pages change
 * only through goNext and goBack, which keep currentPage in step with the pager and the dot
 * indicator. goNext on the last step returns the draft to the caller as RESULT_OK. goBack on the
 * first step, or the back key there, closes without setting a result.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.ui.plan.component.CircleIndicator;
import com.lorrario.rundayfree.util.CommonUtil;

import fragment.ConfirmFragment;
import fragment.DateFragment;
import fragment.DayFragment;
import fragment.GoalFragment;
import fragment.PaceFragment;
import fragment.SummaryFragment;

import model.SmartTrainingCreateData;

import pager.TabPagerAdapter;

public class PeldeDexCreateActivity extends BaseActivity {

    // Create Data
    private SmartTrainingCreateData trainingDraft;

    // Pager
    private CircleIndicator indicator;
    private CustomViewPager pager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the visible page, from 0 to count - 1; only goNext and goBack change it.
     */
    private int currentPage = 0;

    @Override
    protected int setLayout() {
        return R.layout.smart_training_create_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressed() {
        goBack();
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

        if (!CommonUtil.canClick()) {
            return false;
        }

        switch (item.getItemId()) {

            case android.R.id.home:
                goBack();
                break;
        }

        return false;
    }

    @Override
    protected void setData() {
        // setupPager hands this draft to every fragment, so it must exist before initUI runs, and
        // each fragment writes into this same instance.
        trainingDraft = new SmartTrainingCreateData();
    }

    private void initUI() {

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        indicator = (CircleIndicator) findViewById(R.id.cIndicator);
        pager = (CustomViewPager) findViewById(R.id.vpCreateCourse);
        setupPager(pager);
    }

    /**
     * View
     */
    private void setupPager(CustomViewPager pager) {

        // The order of addFragment calls is the step order, with Goal first and Summary last.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        pagerAdapter.addFragment(GoalFragment.newInstance(trainingDraft));
        pagerAdapter.addFragment(DateFragment.newInstance(trainingDraft));
        pagerAdapter.addFragment(DayFragment.newInstance(trainingDraft));
        pagerAdapter.addFragment(PaceFragment.newInstance(trainingDraft));
        pagerAdapter.addFragment(ConfirmFragment.newInstance(trainingDraft));
        pagerAdapter.addFragment(SummaryFragment.newInstance(trainingDraft));

        pager.setAdapter(pagerAdapter);
        pager.disableSwipe();
        // A limit equal to the page count keeps every step's fragment attached instead of letting
        // the pager destroy pages far from the current one.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicator.selectDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dot count follows the adapter, and currentPage, still 0 here, selects the first dot.
        indicator.initDots(pagerAdapter.getCount(),
                R.drawable.indicator_default,
                R.drawable.indicator_select, currentPage);
    }

    /**
     * With six pages, steps 0 to 4 move forward one page without animation. On step 5 the draft is
     * returned under extra_smart_training_create_data and the screen finishes.
     */
    public void goNext() {
        if (currentPage == pagerAdapter.getCount() - 1) {
            Intent intent = new Intent();
            intent.putExtra("extra_smart_training_create_data", trainingDraft);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else if (currentPage < pagerAdapter.getCount() - 1) {
            pager.setCurrentItem(++currentPage, false);
        }
    }

    /**
     * Step 0 closes the wizard with no result set, so the caller gets RESULT_CANCELED. Later steps
     * go back one page without animation.
     */
    public void goBack() {

        if (currentPage == 0) {
            finish();
        } else if (currentPage > 0) {
            pager.setCurrentItem(--currentPage, false);
        }
    }
}
