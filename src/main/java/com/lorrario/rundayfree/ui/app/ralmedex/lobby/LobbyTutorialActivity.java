/*
 * Shows a full-screen pager of tutorial image fragments with a circle indicator and Skip and Next
 * buttons. setData fills the six drawable ids and reads the tutorial flag. initUI builds the pager
 * from those ids, so setData must already have run when onCreate reaches it. The indicator's page
 * listener keeps currentPage in step with the pager and swaps the button texts on the last page.
 * setupButtons wires Next to move forward using currentPage, or to finish on the last page.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator.CirclePageIndicator;

import app.crew.feed.CrewTutorialFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the RalmeDex lobby tutorial as a pager of six images. Only finishing from the last page with
 * Next stores the "tutorial seen" preference. Skip, Back and Home just close the screen.
 */
public class LobbyTutorialActivity extends BaseActivity {

    RelativeLayout tutorialLayout;

    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    TextView skipButton;
    TextView nextButton;

    List<Integer> imageIds;
    boolean isTutorial;

    int currentPage = 0;

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(false);

        initUI();
        setupButtons();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The click goes through menuSingleClickListener and its lambda's result is returned; that
        // result is false in every case, including after Home finishes the screen.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        imageIds = new ArrayList<>();
        // The order of these ids is the page order. The last entry is also what onPageSelected
        // compares against to detect the final page.
        imageIds.add(R.drawable.img_tutorial_ralmedex_main01);
        imageIds.add(R.drawable.img_tutorial_ralmedex_main02);
        imageIds.add(R.drawable.img_tutorial_ralmedex_main03);
        imageIds.add(R.drawable.img_tutorial_ralmedex_main04);
        imageIds.add(R.drawable.img_tutorial_ralmedex_main05);
        imageIds.add(R.drawable.img_tutorial_ralmedex_main06);

        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to false when the extra is missing. It only chooses the Skip label
            // text in setupButtons.
            isTutorial = intent.getBooleanExtra("extra_tutorial_is_tutorial", false);
        }
    }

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


    private void initUI() {
        tutorialLayout = findViewById(R.id.rlTutorial);

        viewPager = findViewById(R.id.viewPagerTutorial);
        // The adapter gets the same list reference as imageIds, so the page count comes from that
        // list.
        viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), imageIds));
        viewPager.setPageTransformer(true, new PageFadeTransformer());

        pageIndicator = findViewById(R.id.indicatorTutorial);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCentered(true);
        pageIndicator.setRadius(14);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentPage follows the left-hand page during a scroll, so once a swipe settles
                // it equals the shown page. Next reads it to decide between advancing and
                // finishing.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                //마지막 페이지일때 skip 버튼 없애기
                if(imageIds.get(position).intValue() == imageIds.get(imageIds.size()-1).intValue()){
                    skipButton.setVisibility(View.INVISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_190));
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_5483));
                }
            }
        });
        pageIndicator.setCurrentItem(currentPage);
    }

    private void setupButtons() {

        skipButton = findViewById(R.id.tvSkip);

        if(isTutorial){
            // The label comes from localized text key 222 when opened as a tutorial and from 136
            // otherwise; either way Skip only finishes.
            skipButton.setText(AppUtilKt.getLocalizedText(this,222));
        } else {
            skipButton.setText(AppUtilKt.getLocalizedText(this,136));
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextButton = findViewById(R.id.tvNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With six images, Next on pages 0 to 4 moves to currentPage + 1. On page 5 it
                // stores the seen flag and finishes.
                if(currentPage < imageIds.size() - 1) {
                    pageIndicator.setCurrentItem(currentPage + 1);
                } else {
                    pm.putBoolean("app_pref", getString(R.string.app_lobby_tutorial), true);
                    finish();
                }
            }
        });

    }


    /**
     * Supplies one CrewTutorialFragment per drawable id. As a FragmentStatePagerAdapter it may
     * destroy off-screen fragments and rebuild them later through getItem.
     */
    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        private List<Integer> images;

        public TutorialPagerAdapter(FragmentManager fragmentManager, List list) {
            super(fragmentManager);
            this.images = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a NullPointerException.
            if (images == null) {
                return 0;
            }
            return images.size();
        }

        @Override
        public Fragment getItem(int i) {
            return CrewTutorialFragment.newInstance(images.get(i));
        }

    }
}
