/*
 * Shows a swipeable crew tutorial of five image pages, where the fifth image depends on whether
 * the launching intent marks the user as a crew leader. setData builds the image list and stores
 * the crewTutorial preference flag. onCreate then builds the pager and indicator before the skip
 * and next buttons. The page listener keeps currentPage up to date and swaps the button texts on
 * the last page, while the next button advances one page or closes the screen from the last one.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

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

import fragment.TutorialPageFragment;

public class CrewTutorialActivity extends BaseActivity {

    ViewPager viewPager;
    CirclePageIndicator indicator;
    TextView skipButton, nextButton;
    /**
     * Index of the page reported in onPageScrolled; the next button reads it to decide whether to
     * advance or finish.
     */
    int currentPage  = 0;

    /**
     * Drawable resource ids, one per page; filled in setData and shared by the adapter, the page
     * listener and the next button.
     */
    List<Integer> pageImages;
    boolean isTutorial;
    boolean isCrewLeader;
    @Override
    protected int setLayout() {
        return R.layout.tutorial_act;
    }


    @Override
    public void onBackPressed() {
        finish();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(false);
        initUI();
        initButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!CommonUtil.isClickAllowed()){
            return false;
        }
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    private void initUI(){
        viewPager = findViewById(R.id.viewPagerTutorial);
        // pageImages must already be filled here, since the adapter keeps this same list.
        viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), pageImages));
        viewPager.setPageTransformer(true, new PageTransformer());

        indicator = findViewById(R.id.indicatorTutorial);
        indicator.setViewPager(viewPager);
        indicator.setCentered(true);
        indicator.setRadius(14.0f);
        indicator.setFillColor(R.color.color_cc);
        indicator.setPageColor(R.color.color_7460d9);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentPage follows the position reported while scrolling rather than the one
                // from onPageSelected.
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                // The last page is found by comparing resource ids with the final list entry: with
                // five images, position 4 matches, hiding the skip button and relabelling next,
                // and any earlier position restores both. This relies on the last image id not
                // appearing earlier in the list.
                if(pageImages.get(position).intValue() == pageImages.get(pageImages.size()-1).intValue()){
                    skipButton.setVisibility(View.INVISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_190));
                }
                else{
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_5483));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Moves the pager to currentPage, which is 0 on creation.
        indicator.setCurrentItem(currentPage);

    }

    private void initButtons(){
        skipButton= findViewById(R.id.tvSkip);
        // isTutorial changes only the skip label; both labels finish the activity.
        if(isTutorial){
            skipButton.setText(getResources().getString(R.string.text_222));
        }
        else {
            skipButton.setText(getResources().getString(R.string.text_136));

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
                // Example with five pages: from currentPage 3 a tap moves to page 4; from page 4
                // (size minus one) it closes the screen.
                if(currentPage < pageImages.size() -1) {
                    indicator.setCurrentItem(currentPage + 1);
                }
                else{
                    finish();
                }
            }
        });
    }

    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        private List<Integer> images;
        public TutorialPagerAdapter(FragmentManager fm, List images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            // Returns 0 pages when no list was given.
            if(images == null){
                return 0;
            }
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            return TutorialPageFragment.newInstance(images.get(position));
        }
    }

    @Override
    protected void setData() {
        Intent i = getIntent();
        if(i != null){
            isTutorial = i.getBooleanExtra("extra_tutorial_is_tutorial", false);
            isCrewLeader = i.getBooleanExtra("extra_tutorial_crew_leader", false);
        }
        pageImages = new ArrayList<>();
        pageImages.add(R.drawable.img_tutorial_crew_01);
        pageImages.add(R.drawable.img_tutorial_crew_02);
        pageImages.add(R.drawable.img_tutorial_crew_03);
        pageImages.add(R.drawable.img_tutorial_crew_04);
        // Four shared pages plus one chosen by isCrewLeader, so the list always holds five
        // entries. Missing extras default to false, which gives the non-leader page.
        if(isCrewLeader) {
            pageImages.add(R.drawable.img_tutorial_crew_05);
        }
        else{
            pageImages.add(R.drawable.img_tutorial_crew_06);
        }
        // The crewTutorial flag in app_pref is set as soon as the data is prepared, before any
        // page has been shown.
        pm.putBoolean("app_pref", "crewTutorial", true);
    }
}
