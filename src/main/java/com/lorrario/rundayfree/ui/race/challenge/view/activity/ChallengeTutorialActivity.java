/*
 * Walks the user through a fixed list of four challenge tutorial images in a swipeable pager with
 * a dot indicator, then closes. setData builds the image list and reads the
 * extra_tutorial_is_tutorial flag, which picks the skip button's label. initUI connects the pager
 * to TutorialPagerAdapter and the indicator; the indicator's listener tracks the current page and
 * relabels the buttons. bindButtons makes skip close the screen and makes next either advance one
 * page or close on the last one.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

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

public class ChallengeTutorialActivity extends BaseActivity
{
    ViewPager viewPager;
    CirclePageIndicator pageIndicator;
    TextView skipButton;
    TextView nextButton;
    /**
     * Updated on every scroll callback, so during a swipe it holds the leftmost visible page; the
     * next button reads it to decide where to go.
     */
    int currentPage = 0;
    /**
     * Drawable resource ids in display order; the adapter, the page listener and the next button
     * all index into it, so its order sets the page order.
     */
    List<Integer> tutorialImages;
    boolean isTutorial;

    private void initUI()
    {
        viewPager = (ViewPager) findViewById(R.id.viewPagerTutorial);
        viewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager(), tutorialImages));
        viewPager.setPageTransformer(true, new PageTransformer());

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicatorTutorial);
        pageIndicator.setViewPager(viewPager);

        pageIndicator.setCentered(true);
        pageIndicator.setRadius(14);
        pageIndicator.setFillColor(R.color.color_cc);
        pageIndicator.setPageColor(R.color.color_7460d9);

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position)
            {
                // The last page is found by comparing drawable ids, which works because the four
                // ids differ. With 4 images, position 3 hides skip and sets next to text_190, and
                // positions 0 to 2 show skip with text_5483.
                if (tutorialImages.get(position).intValue() == tutorialImages.get(tutorialImages.size() - 1).intValue())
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
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // currentPage is still 0 at this point, so the pager starts on the first image.
        pageIndicator.setCurrentItem(currentPage);
    }

    private void bindButtons()
    {
        skipButton = (TextView) findViewById(R.id.tvSkip);
        // The extra only chooses between two skip labels; both labels still just finish the
        // activity.
        if (isTutorial)
            skipButton.setText(getResources().getString(R.string.text_222));
        else
            skipButton.setText(getResources().getString(R.string.text_136));
        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        nextButton = (TextView) findViewById(R.id.tvNext);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Example with 4 images: on page 2, since 2 < 3, next moves to page 3; on page 3
                // it finishes the activity.
                if (currentPage < tutorialImages.size() - 1)
                {
                    pageIndicator.setCurrentItem(currentPage + 1);
                }
                else
                {
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean useTopBar()
    {
        return false;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.tutorial_act;
    }

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected void setData()
    {
        // Rebuilt each time setData runs; the order of the add calls is the display order.
        tutorialImages = new ArrayList<>();
        tutorialImages.add(R.drawable.img_tutorial_challenge_06);
        tutorialImages.add(R.drawable.img_tutorial_challenge_02);
        tutorialImages.add(R.drawable.img_tutorial_challenge_03);
        tutorialImages.add(R.drawable.img_tutorial_challenge_04);
        pm.putBoolean("app_pref", getString(R.string.app_challenge_tutorial), true);

        Intent intent = getIntent();
        if (intent != null)
        {
            isTutorial = intent.getBooleanExtra("extra_tutorial_is_tutorial", false);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBackButton(false);
        initUI();
        bindButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (!CommonUtil.canClick())
        {
            return false;
        }

        switch (item.getItemId())
        {
            case android.R.id.home: finish();break;
        }
        return false;
    }

    /**
     * Builds one TutorialPageFragment per image id; as a state adapter it may destroy off-screen
     * fragments and rebuild them later from the same list.
     */
    public class TutorialPagerAdapter extends FragmentStatePagerAdapter
    {
        private List<Integer> pages;

        /**
         * The raw List is stored as List<Integer>, so callers must pass drawable ids only; a null
         * list gives zero pages.
         */
        public TutorialPagerAdapter(FragmentManager fm, List data)
        {
            super(fm);
            this.pages = data;
        }

        @Override
        public int getCount()
        {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return TutorialPageFragment.newInstance(pages.get(position));
        }
    }
}
