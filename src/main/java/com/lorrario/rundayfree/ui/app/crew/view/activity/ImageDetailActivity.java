/*
 * Shows a swipeable full-screen pager of images whose paths come from the intent, with the title
 * showing the current position as "n/total". setData reads the paths, onCreate sets the first
 * title, and the page listener updates the title on each page change.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import app.crew.adapter.ImagePagerAdapter;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 선택한 이미지 들을 확대 하여 보여 주는 액티비티
 */
public class ImageDetailActivity
extends BaseActivity {
    /**
     * {@link app.crew.adapter.ImagePagerAdapter}를 관리 하는 ViewPager 객체 */
    ViewPager viewPager;
    /**
     * 선택한 이미지의 경로를 유지 하는 리스트 */
    List<String> imagePaths;

    private void setupViewPager() {
        this.viewPager = this.findViewById(R.id.vpImage);
        this.viewPager.setAdapter(new ImagePagerAdapter(this.getContext(), this.imagePaths));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Turns the zero-based position into a one-based label; position 0 of three paths
                // gives "1/3".
                ImageDetailActivity.this.setTitle(position + 1 + "/" + ImageDetailActivity.this.imagePaths.size());
            }
        });
    }

    private void initUI() {
        this.setupViewPager();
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
        // Starts as an empty list, so without an intent the title in onCreate becomes "1/0".
        this.imagePaths = new ArrayList<String>();
        Intent intent = this.getIntent();
        if (intent != null) {
            this.imagePaths = intent.getStringArrayListExtra("extra_feed_images_path");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.image_detail_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first title is set here because the page listener runs only when the page changes,
        // not for the page shown at start.
        this.setTitle("1/" + this.imagePaths.size());
        this.setBackButton(true);
        this.initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single-click guard stops repeated taps from running this more than once; the lambda
        // returns false in every case.
        return this.menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                this.finish();
            }
            return false;
        });
    }

}
