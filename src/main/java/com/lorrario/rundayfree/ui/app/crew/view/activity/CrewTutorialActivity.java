/*
 * Shows a swipeable crew tutorial of five images. The first four are fixed, and the fifth depends
 * on whether the user is a crew leader. setData builds the image list and stores the crewTutorial
 * preference as true. onCreate then builds the pager and its indicator before the buttons. The
 * indicator listener tracks currentPage and changes the button labels on the last page. The next
 * button moves forward one page or finishes on the last one, and skip always finishes.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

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

import app.crew.feed.CrewTutorialFragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 그룹홈 튜토리얼을 제어하는 액티비티
 * {@link app.crew.feed.CrewTutorialFragment}를 포함한다.
 * */
public class CrewTutorialActivity
extends BaseActivity {
    /**
     * {@link app.crew.feed.CrewTutorialFragment}를 뿌려주는 ViewPager
     * */
    ViewPager viewPager;
    /**
     * 이미지를 표시를 표시하는 페이지를 표시 해주는 객체
     * */
    CirclePageIndicator pageIndicator;
    /**
     * 튜토리얼을 건너뛰는 버튼
     * */
    TextView skipButton;
    /**
     * 다음 이미지로 넘어가게 하는 버튼
     * 페이지가 마지막인 경우 튜토리얼을 종료 한다. */
    TextView nextButton;
    /**
     * viewpage가 가지고 있는 이미지의 리소스를 유지하는 리스트 */
    List<Integer> imageResIds;
    /**
     * 현재 페이지 번호 */
    int currentPage = 0;
    /**
     * 튜토리얼 실행 유무 */
    boolean isTutorial;
    /**
     * 현재유저의 그룹내 역할 */
    boolean isCrewLeader;

    /**
     * The skip label depends on isTutorial, which setData has already read from the intent.
     */
    private void setupButtons() {
        this.skipButton = (TextView)this.findViewById(R.id.tvSkip);
        if (this.isTutorial) {
            this.skipButton.setText(AppUtilKt.getLocalizedText(this, 222));
        } else {
            this.skipButton.setText(AppUtilKt.getLocalizedText(this, 136));
        }
        this.skipButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                CrewTutorialActivity.this.finish();
            }
        });
        this.nextButton = (TextView)this.findViewById(R.id.tvNext);
        this.nextButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // With five images and currentPage 3, this moves to page 4; on page 4 the test 4 <
                // 4 fails and the tutorial finishes.
                if (CrewTutorialActivity.this.currentPage < CrewTutorialActivity.this.imageResIds.size() - 1) {
                    // Moves through the indicator, which changes the pager page, so onPageSelected
                    // updates the labels as well.
                    CrewTutorialActivity.this.pageIndicator.setCurrentItem(CrewTutorialActivity.this.currentPage + 1);
                } else {
                    CrewTutorialActivity.this.finish();
                }
            }

        });
    }

    private void initUI() {
        this.viewPager = (ViewPager)this.findViewById(R.id.viewPagerTutorial);
        // imageResIds must already be filled by setData, because the adapter keeps this same list.
        this.viewPager.setAdapter(new TutorialPagerAdapter(this.getSupportFragmentManager(), this.imageResIds));
        this.viewPager.setPageTransformer(true, new BaseActivity.PageFadeTransformer());
        this.pageIndicator = (CirclePageIndicator)this.findViewById(R.id.indicatorTutorial);
        this.pageIndicator.setViewPager(this.viewPager);
        this.pageIndicator.setCentered(true);
        this.pageIndicator.setRadius(14.0f);
        this.pageIndicator.setFillColor(R.color.color_cc);
        this.pageIndicator.setPageColor(R.color.color_7460d9);
        this.pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
                // currentPage follows the position reported while scrolling, which is the index
                // the next button advances from.
                CrewTutorialActivity.this.currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                // The last page is found by comparing its drawable id with the last entry's id
                // rather than by index; position 4 of five matches, so skip is hidden and next
                // shows the closing label.
                if (CrewTutorialActivity.this.imageResIds.get(position).intValue() == CrewTutorialActivity.this.imageResIds.get(CrewTutorialActivity.this.imageResIds.size() - 1).intValue()) {
                    CrewTutorialActivity.this.skipButton.setVisibility(View.INVISIBLE);
                    CrewTutorialActivity.this.nextButton.setText(CrewTutorialActivity.this.getResources().getText(R.string.text_190));
                } else {
                    CrewTutorialActivity.this.skipButton.setVisibility(View.VISIBLE);
                    CrewTutorialActivity.this.nextButton.setText(CrewTutorialActivity.this.getResources().getText(R.string.text_5483));
                }
            }
        });
        // Shows page currentPage, which is 0 when the screen opens.
        this.pageIndicator.setCurrentItem(this.currentPage);
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressedCallback() {
        this.finish();
    }

    @Override
    protected void setData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Both flags default to false when the extras are absent, so the non-leader fifth
            // image is used.
            this.isTutorial = intent.getBooleanExtra("extra_tutorial_is_tutorial", false);
            this.isCrewLeader = intent.getBooleanExtra("extra_tutorial_crew_leader", false);
        }
        this.imageResIds = new ArrayList<>();
        this.imageResIds.add(R.drawable.img_tutorial_crew_01);
        this.imageResIds.add(R.drawable.img_tutorial_crew_02);
        this.imageResIds.add(R.drawable.img_tutorial_crew_03);
        this.imageResIds.add(R.drawable.img_tutorial_crew_04);
        if (this.isCrewLeader) {
            this.imageResIds.add(R.drawable.img_tutorial_crew_05);
        } else {
            this.imageResIds.add(R.drawable.img_tutorial_crew_06);
        }
        // The tutorial is recorded as seen as soon as its data loads, whether the user finishes it
        // or skips it.
        this.pm.putBoolean("app_pref", "crewTutorial", true);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar is off (useTopBar returns false) and the back button is disabled.
        this.setBackButton(false);
        this.initUI();
        this.setupButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return this.menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                this.finish();
            }
            return false;
        });
    }

    /**
     * 이미지를 뿌려 줄 {@link app.crew.feed.CrewTutorialFragment}를 제어 및 관리 하는 FragmentStatePagerAdapter */
    public class TutorialPagerAdapter
    extends FragmentStatePagerAdapter {
        /**
         * The same list object the activity built, not a copy.
         */
        private List<Integer> pageResIds;

        public TutorialPagerAdapter(FragmentManager fm, List<Integer> pageResIds) {
            super(fm);
            this.pageResIds = pageResIds;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            if (this.pageResIds == null) {
                return 0;
            }
            return this.pageResIds.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new CrewTutorialFragment is created for each position requested, built from that
            // page's drawable id.
            return CrewTutorialFragment.newInstance(this.pageResIds.get(position));
        }
    }

}
