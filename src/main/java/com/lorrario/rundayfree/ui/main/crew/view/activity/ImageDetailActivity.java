/*
 * Shows the image paths received in the intent in a full-screen pager, with the top bar title
 * tracking the position as "current/total". The list comes from setData, and onCreate sets the
 * first title before initUI builds the pager around the same list.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import adapter.ImagePagerAdapter;

public class ImageDetailActivity extends BaseActivity {
    ViewPager viewPager;
    List<String> imagePaths;

    @Override
    protected int setLayout() {
        return R.layout.image_detail_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts on page one; for three images it reads "1/3".
        setTitle("1/"+imagePaths.size());
        setBackButton(true);
        initUI();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps rejected by CommonUtil.isClickAllowed are dropped, and every path returns false.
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
        initViewPager();
    }

    private void initViewPager(){
        viewPager = findViewById(R.id.vpImage);
        viewPager.setAdapter(new ImagePagerAdapter(getContext(), imagePaths));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of three images gives "3/3".
                setTitle((position+1)+"/"+imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setData() {
        // The empty list is replaced by the intent's list whenever an intent exists, and stays
        // empty only without one.
        imagePaths = new ArrayList<>();
        Intent i = getIntent();
        if(i != null){
            imagePaths = i.getStringArrayListExtra("extra_feed_images_path");
        }
    }
}
