/*
 * Runs a nine-page marathon tutorial in a ViewPager, each page a fragment showing one drawable
 * from a fixed list. Preparing the data also records in app preferences that the tutorial was
 * shown. A circle indicator follows the pager, and its page listener keeps currentPage up to date
 * and swaps the skip and next labels on the last page. The next button advances one page, or
 * closes the screen on the last one. An intent flag only changes the wording of the skip button.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator.CirclePageIndicator;
import com.lorrario.rundayfree.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import tutorial.TutorialPageFragment;

/**
 * DESC: 마라톤 튜토리얼
 */

public class MarathonTutorialActivity extends BaseActivity {

    ViewPager pager;
    CirclePageIndicator pageIndicator;
    int currentPage = 0;
    /**
     * The order here is the page order; the adapter holds this same list, and the last entry's id
     * marks the final page.
     */
    List<Integer> pageImages;

    TextView skipView;
    TextView nextView;

    boolean fromSettings;

    @Override
    protected int setLayout() {
        return R.layout.tutorial_act;
    }

    @Override
    protected boolean useTopBar() {
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void setData() {
        pageImages = new ArrayList<>();
        pageImages.add(R.drawable.img_tutorial_marathon_01);
        pageImages.add(R.drawable.img_tutorial_marathon_02);
        pageImages.add(R.drawable.img_tutorial_marathon_03);
        pageImages.add(R.drawable.img_tutorial_marathon_04);
        pageImages.add(R.drawable.img_tutorial_marathon_05);
        pageImages.add(R.drawable.img_tutorial_marathon_06);
        pageImages.add(R.drawable.img_tutorial_marathon_07);
        pageImages.add(R.drawable.img_tutorial_marathon_08);
        pageImages.add(R.drawable.img_tutorial_marathon_09);

        // Set while the data is prepared, so leaving early through skip or back still counts as
        // shown.
        pm.setBoolean("app_pref", getString(R.string.app_marathon_tutorial), true);

        Intent intent = getIntent();
        if (intent != null) {
            fromSettings = intent.getBooleanExtra("extra_tutorial_is_tutorial", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(false);
        initUI();
        initButtons();
    }

    //=====================================================================================
    // 버튼
    //=====================================================================================

    private void initButtons() {
        skipView = (TextView) findViewById(R.id.tvSkip);
        // fromSettings stays false when the extra is absent, so the default wording is text_136.
        if (fromSettings) {
            skipView.setText(getResources().getString(R.string.text_222));
        } else {
            skipView.setText(getResources().getString(R.string.text_136));
        }

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextView = (TextView) findViewById(R.id.tvNext);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances through the indicator so the pager and the dots move together; from the
                // last index, 8, the button closes the screen instead.
                if (currentPage < pageImages.size() - 1) {
                    pageIndicator.setCurrentItem(currentPage + 1);
                } else {
                    finish();
                }
            }
        });
    }

    //=====================================================================================
    // UI, 뷰
    //=====================================================================================


    private void initUI() {
        pager = (ViewPager) findViewById(R.id.viewPagerTutorial);
        pager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), pageImages));
        PageTransformer transformer = new PageTransformer();
        pager.setPageTransformer(true, transformer);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicatorTutorial);
        pageIndicator.setViewPager(pager);
        pageIndicator.setCentered(true);
        pageIndicator.setRadius(14f);
        pageIndicator.setFillColor(R.color.color_cc);
        pageIndicator.setPageColor(R.color.color_7460d9);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentPage is taken from scroll callbacks, which also fire while a swipe is in
                // progress, so it tracks the page the next button advances from.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                // The last page is found by comparing drawable ids, which matches only index 8 as
                // long as the listed ids differ; there skip becomes INVISIBLE, so it keeps its
                // layout space, and next gets the closing label.
                if (pageImages.get(position).intValue() == pageImages.get(pageImages.size() - 1).intValue()) {
                    skipView.setVisibility(View.INVISIBLE);
                    nextView.setText(getResources().getText(R.string.text_190));
                } else {
                    skipView.setVisibility(View.VISIBLE);
                    nextView.setText(getResources().getText(R.string.text_5483));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting page 0 at the end keeps the indicator in step with the starting page.
        pageIndicator.setCurrentItem(currentPage);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //  뷰 페이저
    ///////////////////////////////////////////////////////////////////////////////////////////

    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the list passed in rather than a copy, so the activity's pageImages backs both the
         * page count and the images.
         */
        private List<Integer> images;

        /**
         * The raw List parameter is read back as Integer drawable ids in getItem.
         */
        public TutorialPagerAdapter(FragmentManager fm, List pageImageList) {
            super(fm);
            images = pageImageList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter can ask again for a page whose fragment it dropped, so
            // each call builds a new fragment from the id.
            return TutorialPageFragment.newInstance(images.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            if (images == null) {
                return 0;
            } else {
                return images.size();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A refused click is ignored, and every path through this method returns false.
        if (!CommonUtil.isClickAllowed()) {return false;}

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }
}
