/*
 * Shows a tabbed pager of music-choice pages built from the launching Intent. setData reads the
 * "key" and "value_key" extras and builds the page list. For key 3 it builds one folder page. For
 * key 4 it builds a folder page and a music page, and the selected one follows a walk or run flag
 * read through pm. initPager binds those items to the ViewPager through a SlidingPagerAdapter,
 * colors each tab from its item, picks the opening page from the same flags, and hides the tab
 * strip when there is only one page. Back and the home button both set RESULT_CANCELED.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.item.MusicPagerItem;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SlidingTabLayout;

import app.ui.adapter.SlidingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class MusicFolderSettingActivity extends BaseActivity {
  // viewpager
  ViewPager          viewPager;
  /**
   * Filled by setData and read by the adapter and tab colorizer. It stays empty when the Intent is
   * null, when key is neither 3 nor 4, or when key is 4 and value_key is neither 1 nor 2.
   */
  List<MusicPagerItem> pagerItems;
  SlidingPagerAdapter pagerAdapter;

  /**
   * Set only when key is 4. Otherwise it keeps false, which makes initPager open page 1 for a
   * value_key of 1 or 2.
   */
  boolean walkFolderSelected;
  boolean runFolderSelected;
  /**
   * Stays -1 until setData replaces it with value_key, which defaults to 1. Value 1 selects the
   * walk flag and 2 the run flag, both here and in initPager.
   */
  int     valueKey      = -1;

  /**
   * Short form for a one-page list: value 0, index 0, selected true.
   */
  private void addPagerItem(String title, int iconRes, int key) {
    addPagerItem(title, iconRes, key, 0, 0, true);
  }

  /**
   * Every item gets the same indicator color and a transparent divider color, which the colorizer
   * in initPager returns for each position.
   */
  private void addPagerItem(String title, int iconRes, int key, int value, int index, boolean selected) {
    this.pagerItems.add(new MusicPagerItem(
            title,
            iconRes,
            ContextCompat.getColor(this, R.color.color_7460d9),
            ContextCompat.getColor(this, R.color.transparent),
            key, value, index, selected));
  }

  /**
   * Needs pagerItems already built by setData. On a null list the size check throws, and any
   * exception in this block is only logged, leaving the pager half set up.
   */
  protected void initPager() {
    SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    this.viewPager = (ViewPager)this.findViewById(R.id.music_select_viewpager);

    try {
      SlidingPagerAdapter adapter = new SlidingPagerAdapter(this.getSupportFragmentManager(), this.pagerItems);
      this.pagerAdapter = adapter;
      this.viewPager.setAdapter(adapter);
      tabLayout.setCustomTabView(R.layout.tab_custom, R.id.text_01, R.id.text_02);
      tabLayout.setDistributeEvenly(true);
      tabLayout.setViewPager(this.viewPager, false);
      tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
        @Override
        public int getIndicatorColor(int position) {
          return MusicFolderSettingActivity.this.pagerItems.get(position).getIndicatorColor();
        }

        @Override
        public int getDividerColor(int position) {
          return MusicFolderSettingActivity.this.pagerItems.get(position).getDividerColor();
        }
      });
      tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          Logger.debug("onPageSelected()" + position);
        }
      });
      // The opening page mirrors setData: a true flag opens the folder page at index 0, and a
      // false flag opens the music page at index 1. For example, value_key 2 with the run flag
      // false opens page 1.
      if(this.valueKey == 1) {
        if(!this.walkFolderSelected) {
          this.viewPager.setCurrentItem(1);
        } else {
          this.viewPager.setCurrentItem(0);
        }
      } else if(this.valueKey == 2) {
        if(!this.runFolderSelected) {
          this.viewPager.setCurrentItem(1);
        } else {
          this.viewPager.setCurrentItem(0);
        }
      } else {
        this.viewPager.setCurrentItem(0);
      }

      // A one-page list, as built for key 3, needs no tabs.
      if(this.pagerItems.size() == 1) {
        tabLayout.setVisibility(View.GONE);
      } else {
        tabLayout.setVisibility(View.VISIBLE);
      }
    } catch(Exception e) {
      Logger.debug(e.toString());
    }
  }

  @Override
  public void onBackPressedCallback() {
    this.setResult(RESULT_CANCELED);
    this.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(AppUtilKt.getLocalizedText(this,93));
    setBackButton(true);
    initPager();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return menuSingleClickListener.onMenuItemClick(() -> {
      if(item.getItemId() == android.R.id.home) {
        finish();
        this.setResult(Activity.RESULT_CANCELED);
      }
      return false;
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void setData(){
    this.pagerItems = new ArrayList<>();
    Intent intent = getIntent();
    if(intent != null) {
      // When the extras are absent, key defaults to 3 and value_key to 1. MusicSettingActivity
      // sends key 3.
      int key = intent.getIntExtra("key", 3);
      this.valueKey = intent.getIntExtra("value_key", 1);
      try {
        if(key == 3) {
          this.addPagerItem(AppUtilKt.getLocalizedText(this,100), R.drawable.music_folder, key);
        } else if(key == 4) {
          // Both flags default to true, so when nothing is stored the folder item is marked
          // selected.
          this.walkFolderSelected = this.pm.getBoolean("music_set_pref", "walk_folder_key", true);
          this.runFolderSelected = this.pm.getBoolean("music_set_pref", "run_folder_key", true);
          // A true flag marks the folder item (index 0) selected, and a false flag marks the music
          // item (index 1).
          if(this.valueKey == 1) {
            if(this.walkFolderSelected) {
              this.addPagerItem(AppUtilKt.getLocalizedText(this,100), R.drawable.music_folder, key, this.valueKey, 0, true);
              this.addPagerItem(AppUtilKt.getLocalizedText(this,101), R.drawable.music_music, key, this.valueKey, 1, false);
            } else {
              this.addPagerItem(AppUtilKt.getLocalizedText(this,100), R.drawable.music_folder, key, this.valueKey, 0, false);
              this.addPagerItem(AppUtilKt.getLocalizedText(this,101), R.drawable.music_music, key, this.valueKey, 1, true);
            }
          } else if(this.valueKey == 2) {
            if(this.runFolderSelected) {
              this.addPagerItem(AppUtilKt.getLocalizedText(this,100), R.drawable.music_folder, key, this.valueKey, 0, true);
              this.addPagerItem(AppUtilKt.getLocalizedText(this,101), R.drawable.music_music, key, this.valueKey, 1, false);
            } else {
              this.addPagerItem(AppUtilKt.getLocalizedText(this,100), R.drawable.music_folder, key, this.valueKey, 0, false);
              this.addPagerItem(AppUtilKt.getLocalizedText(this,101), R.drawable.music_music, key, this.valueKey, 1, true);
            }
          }
        }
      } catch(Exception e) {
        // After an error, the items added so far are kept.
        Logger.error("setData : " + e.toString());
      }
    }

  }

  @Override
  protected int setLayout() {
    return R.layout.set_music_folder_act;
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
