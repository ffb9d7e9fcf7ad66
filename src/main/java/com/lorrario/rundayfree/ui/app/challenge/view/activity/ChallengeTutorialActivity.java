/*
 * Shows a swipeable challenge tutorial of four images with a circle indicator and skip and next
 * buttons. setData builds the image list, records in preferences that the tutorial was shown and
 * reads the tutorial flag from the intent. initUI and initButtons then read imageIds and
 * isTutorial. The page listener keeps currentPage in step with scrolling and swaps the button
 * labels on the last image. The next button either moves on through the indicator or finishes on
 * the last page. TutorialPagerAdapter turns each drawable id into a CrewTutorialFragment.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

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
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator.CirclePageIndicator;

import app.crew.feed.CrewTutorialFragment;

import java.util.ArrayList;
import java.util.List;

public class ChallengeTutorialActivity extends BaseActivity
{
    ViewPager viewPager;
    CirclePageIndicator indicator;
    TextView skipButton;
    TextView nextButton;
    /**
     * Page index updated from scroll callbacks; the next button reads it to decide between
     * advancing and closing.
     */
    int currentPage = 0;
    List<Integer> imageIds;
    /**
     * Selects which localized label the skip button shows. It stays false when the intent lacks
     * the extra.
     */
    boolean isTutorial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(false);
        initUI();
        initButtons();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.tutorial_act;
    }

    @Override
    protected boolean useTopBar() {
        return false;
    }

    private void initButtons() {
        skipButton = findViewById(R.id.tvSkip);

        // The two numeric keys give different localized skip labels depending on isTutorial.
        if (isTutorial) {
            skipButton.setText(AppUtilKt.getLocalizedText(this, 222));
        }
        else {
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
                // With four images the last index is 3. From page 2 a tap moves to page 3, and
                // from page 3 it closes the screen. Setting the item on the indicator also moves
                // the attached pager.
                if (currentPage < imageIds.size() - 1)
                    indicator.setCurrentItem(currentPage + 1);
                else {
                    finish();
                }
            }
        });
    }

    private void initUI() {
        viewPager = findViewById(R.id.viewPagerTutorial);
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager(), imageIds);
        viewPager.setAdapter(adapter);
        // Pages fade into one another. The true argument makes the pager draw its pages in reverse
        // order.
        viewPager.setPageTransformer(true, new PageFadeTransformer());

        indicator = findViewById(R.id.indicatorTutorial);
        indicator.setViewPager(viewPager);

        indicator.setCentered(true);
        indicator.setRadius(14);
        indicator.setFillColor(R.color.color_cc);
        indicator.setPageColor(R.color.color_7460d9);

        // Set listener for indicators
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so during a forward swipe
                // currentPage still holds the page being left until the scroll settles.
                currentPage = position;
            }

            // Compares drawable resource ids, not positions, so the last-page branch runs for any
            // page whose drawable matches the final one. With the four distinct ids in setData
            // this happens only at index 3.
            @Override
            public void onPageSelected(int position) {
                // On the last image, hide the skip button and change the next button's text
                if (imageIds.get(position).intValue() == imageIds.get(imageIds.size() - 1).intValue())
                {
                    skipButton.setVisibility(View.INVISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_190));
                }
                else
                {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getResources().getText(R.string.text_5483));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the starting page through the indicator. currentPage is still 0 at this point.
        indicator.setCurrentItem(currentPage);
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void setData() {
        imageIds = new ArrayList<Integer>();
        imageIds.add(R.drawable.img_tutorial_challenge_06);
        imageIds.add(R.drawable.img_tutorial_challenge_02);
        imageIds.add(R.drawable.img_tutorial_challenge_03);
        imageIds.add(R.drawable.img_tutorial_challenge_04);

        // Remember that the challenge tutorial was shown
        pm.putBoolean("app_pref", getString(R.string.app_challenge_tutorial), true);

        // A missing intent leaves isTutorial at its default of false.
        Intent intent = getIntent();
        if (intent != null) {
            isTutorial = intent.getBooleanExtra("extra_tutorial_is_tutorial", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Runs the handling through menuSingleClickListener. The home item closes the screen, and
        // the lambda returns false in every case.
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home)
                ChallengeTutorialActivity.this.finish();
            return false;
        });
    }

    /**
     * Keeps the list it is given and builds a new fragment for each index on demand. A null list
     * gives zero pages.
     */
    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        private List<Integer> images;

        public TutorialPagerAdapter(FragmentManager fm, List images) {
            super(fm);
            this.images = images;
        }

        @Override
        public Fragment getItem(int index) {
            return CrewTutorialFragment.newInstance(images.get(index));
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }
    }
}
