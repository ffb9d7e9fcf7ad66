/*
 * Builds a tabbed pager of music picker pages from the launching Intent. setData reads "key" and
 * "value_key" into musicItems and the selection fields, and initTabs hands that list to
 * MusicPagerAdapter, binds SlidingTabLayout to the ViewPager and opens the page whose item is
 * marked selected. Key 3 yields a single folder page, for which the tab strip is hidden. Key 4
 * yields a folder page and a second page for the walk (value_key 1) or run (value_key 2) slot,
 * choosing between them from walk_folder_key or run_folder_key in music_set_pref. Leaving by back
 * or by the home button sets RESULT_CANCELED.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.item.MusicPagerItem;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SlidingTabLayout;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import adapter.MusicPagerAdapter;

public class MusicFolderSettingActivity extends BaseActivity {

    /**
     * Page descriptors in tab order; entry i backs pager page i and supplies the tab colors for
     * position i.
     */
    List<MusicPagerItem> musicItems;
    ViewPager viewPager;
    MusicPagerAdapter adapter;

    /**
     * Stays -1 until setData copies "value_key", which defaults to 1; the walk row sends 1 and the
     * run row sends 2.
     */
    int selectedType = -1;
    /**
     * Read from music_set_pref only when key is 4; otherwise both keep the field default false.
     */
    boolean walkFolderSelected, runFolderSelected;

    /**
     * Adds a page with pathType 0, position 0 and selected set, as used for the one-page folder
     * list.
     */
    private void addSimplePagerItem(String title, int icon, int type) {

        addPagerItem(title, icon, type, 0, 0, true);
    }

    /**
     * Appends one page; pathType carries the walk/run slot, and selected marks which of the two
     * pages matches the stored folder flag.
     */
    private void addPagerItem(String title, int icon, int type, int pathType, int position, boolean selected) {

        MusicPagerItem item = new MusicPagerItem(title, icon,
                ContextCompat.getColor(this, R.color.color_7460d9),
                ContextCompat.getColor(this, R.color.transparent),
                type,
                pathType,
                position,
                selected
        );
        musicItems.add(item);
    }

    protected void initTabs() {

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.music_select_viewpager);

        // initTabs reads the list that setData built, so a null musicItems or any other failure
        // here is only logged and the activity keeps running.
        try {
            adapter = new MusicPagerAdapter(getSupportFragmentManager(), musicItems);
            viewPager.setAdapter(adapter);

            slidingTabLayout.setCustomTabView(R.layout.tab_custom, R.id.text_01, R.id.text_02);
            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setViewPager(viewPager, false);
            // Colors are looked up by tab position, so musicItems needs an entry for every page
            // the adapter exposes.
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {

                    return musicItems.get(position).getIndicatorColor();
                }

                @Override
                public int getDividerColor(int position) {

                    return musicItems.get(position).getDividerColor();
                }
            });

            // Page changes are only logged; swiping between pages does not change any stored
            // setting.
            slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    LogUtil.log("onPageSelected()" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Mirrors setData's selected flag: with value_key 1 and walk_folder_key false, index 1
            // is shown, otherwise index 0. For key 3 the flags stay false, so index 1 is requested
            // on a one-page pager, and ViewPager clamps that to 0.
            if (selectedType == 1) {
                if (!walkFolderSelected)
                    viewPager.setCurrentItem(1);
                else
                    viewPager.setCurrentItem(0);
            } else if (selectedType == 2) {
                if (!runFolderSelected)
                    viewPager.setCurrentItem(1);
                else
                    viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(0);
            }

            if (musicItems.size() == 1) {       // hide the tabs when there is only one page
                slidingTabLayout.setVisibility(View.GONE);
            } else {
                slidingTabLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            LogUtil.log(e.toString());
        }
    }

    @Override
    public void onBackPressed() {

        // Signals RESULT_CANCELED to any caller waiting for a result before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_93);
        setBackButton(true);

        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ignores the tap while CommonUtil.isAvailable() is false; the method returns false on
        // every path.
        if (!CommonUtil.isAvailable())
            return false;

        switch (item.getItemId()) {
            case android.R.id.home:

                // Home closes the screen and, like back, reports RESULT_CANCELED.
                finish();
                setResult(RESULT_CANCELED);
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setData() {

        // A fresh list on each call; with a null Intent, or with key 4 and a value_key other than
        // 1 or 2, it stays empty.
        musicItems = new ArrayList<MusicPagerItem>();

        Intent intent = getIntent();
        if (intent != null) {

            // Defaults are key 3 (single folder page) and value_key 1 (walk slot).
            int pageKey = intent.getIntExtra("key", 3);
            selectedType = intent.getIntExtra("value_key", 1);

            try {
                if (pageKey == 3) {
                    addSimplePagerItem(getString(R.string.text_100), R.drawable.music_folder, pageKey);
                } else if (pageKey == 4) {

                    // Both flags default to true, which marks the folder page as selected; false
                    // marks the second page instead.
                    walkFolderSelected = pm.getBoolean("music_set_pref", "walk_folder_key", true);
                    runFolderSelected = pm.getBoolean("music_set_pref", "run_folder_key", true);

                    // Example: from the run row, value_key 2 with run_folder_key false adds the
                    // folder page (selected false) and then the second page (selected true), and
                    // initTabs opens index 1.
                    if (selectedType == 1) {

                        if (!walkFolderSelected) {
                            addPagerItem(getString(R.string.text_100), R.drawable.music_folder, pageKey, selectedType, 0, false);
                            addPagerItem(getString(R.string.text_101), R.drawable.music_music, pageKey, selectedType, 1, true);
                        } else {
                            addPagerItem(getString(R.string.text_100), R.drawable.music_folder, pageKey, selectedType, 0, true);
                            addPagerItem(getString(R.string.text_101), R.drawable.music_music, pageKey, selectedType, 1, false);
                        }
                    } else if (selectedType == 2) {
                        if (!runFolderSelected) {
                            addPagerItem(getString(R.string.text_100), R.drawable.music_folder, pageKey, selectedType, 0, false);
                            addPagerItem(getString(R.string.text_101), R.drawable.music_music, pageKey, selectedType, 1, true);
                        } else {
                            addPagerItem(getString(R.string.text_100), R.drawable.music_folder, pageKey, selectedType, 0, true);
                            addPagerItem(getString(R.string.text_101), R.drawable.music_music, pageKey, selectedType, 1, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions while building pages are logged, and any pages added before the
                // failure are kept.
                LogUtil.logError("setData : " + e.toString());
            }
        }
    }

    /**
     * Layout holding the sliding_tabs strip and music_select_viewpager that initTabs looks up.
     */
    @Override
    protected int setLayout() {
        return R.layout.set_music_folder_act;
    }

    @Override
    protected Activity useActivityStack() {
        // Hands this instance to BaseActivity's activity-stack handling.
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
