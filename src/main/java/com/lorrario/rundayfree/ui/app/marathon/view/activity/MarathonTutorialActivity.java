/*
 * Runs a nine-page marathon tutorial as a swipeable image pager with a page indicator and skip and
 * next buttons. setData builds the list of drawable ids, records in preferences that the marathon
 * tutorial was shown and reads whether the screen was opened in tutorial mode. onCreate then
 * builds the pager and the buttons. The page-change listener keeps currentPage in step with
 * swiping and switches the button labels on the last page, and the next button either moves ahead
 * one page or closes the screen.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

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

public class MarathonTutorialActivity extends BaseActivity {
    //화면 구성 객체
    ViewPager pager;
    CirclePageIndicator pageIndicator;
    TextView skipButton, nextButton;

    //좌우 스와이프 관련
    List<Integer> tutorialImageIds;
    /**
     * Updated from onPageScrolled with the position of the page being scrolled; the next button
     * reads it to choose the following page.
     */
    int currentPage = 0;

    //튜토리얼 모드 여부 (건너뛰기 버튼 문구 결정)
    boolean isTutorialMode;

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
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void setData() {
        // Pages appear in the order of this list, and the last-page check compares against its
        // final entry.
        tutorialImageIds = new ArrayList<Integer>();
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_01);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_02);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_03);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_04);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_05);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_06);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_07);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_08);
        tutorialImageIds.add(R.drawable.img_tutorial_marathon_09);

        // The shown flag is written here, before any page is viewed, so skipping or backing out
        // still marks the tutorial as seen.
        pm.putBoolean("app_pref", getString(R.string.app_marathon_tutorial), true);

        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra reads as false, which selects the other skip label.
            isTutorialMode = intent.getBooleanExtra("extra_tutorial_is_tutorial", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(false);

        initUI();
        initButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.runSingleClick(() -> {
            switch (item.getItemId()) {
                //Toolbar Back Button - callback method
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }

    /*------------------------------------------------------------------------------------------------
     * 뷰 초기화
     -------------------------------------------------------------------------------------------------*/
    //이미지 스와이프를 위한 View Adpater
    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Drawable ids, one page per id; a null list gives zero pages.
         */
        private List<Integer> imageIds;
        public TutorialPagerAdapter(FragmentManager fm, List<Integer> imageIds) {
            super(fm);
            this.imageIds = imageIds;
        }

        @Override
        public int getCount() {
            return (imageIds == null) ? 0 : imageIds.size();
        }
        @Override
        public Fragment getItem(int position) {
            // As a FragmentStatePagerAdapter it may destroy pages that leave the screen and
            // rebuild them through this method from the same id.
            return CrewTutorialFragment.newInstance(imageIds.get(position));
        }
    }

    //ViewPager -> PageChange event<Impl> Listener
    private void initUI() {
        pager = findViewById(R.id.viewPagerTutorial);
        pager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), tutorialImageIds));
        pager.setPageTransformer(true, new BaseActivity.PageFadeTransformer());

        pageIndicator = findViewById(R.id.indicatorTutorial);
        pageIndicator.setViewPager(pager);
        pageIndicator.setCentered(true);
        pageIndicator.setRadius(14);
        pageIndicator.setFillColor(R.color.color_cc);
        pageIndicator.setPageColor(R.color.color_7460d9);

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the position is kept; the scroll offset is ignored.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                //마지막 이미지인 경우
                if(tutorialImageIds.get(position).intValue() == tutorialImageIds.get(tutorialImageIds.size() - 1).intValue()) {
                    skipButton.setVisibility(View.INVISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_190));
                } else { //마지막 이미지가 아닌 경우
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_5483));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on page 0 because currentPage has not changed yet.
        pageIndicator.setCurrentItem(currentPage);
    }

    private void initButtons() {
        skipButton = findViewById(R.id.tvSkip);
        
        // The skip label depends on isTutorialMode; both labels are looked up as localized text.
        if(isTutorialMode) {
            skipButton.setText(AppUtilKt.getLocalizedText(this, 222));
        } else {
            skipButton.setText(AppUtilKt.getLocalizedText(this, 136));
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
                // Moves ahead one page from currentPage, so page 3 goes to 4. On page 8, the last,
                // it closes the screen as skip does.
                if (currentPage < tutorialImageIds.size() - 1) {
                    pageIndicator.setCurrentItem(currentPage + 1);
                } else {
                    finish();
                }
            }
        });
    }
}
