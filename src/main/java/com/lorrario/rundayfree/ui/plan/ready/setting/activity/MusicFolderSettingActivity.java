/*
 * Builds a tabbed pager for picking music by folder or by track, shaped by the "key" and
 * "value_key" extras of the starting intent. setData turns those extras, plus stored folder flags
 * in the "music_set_pref" preferences, into a list of MusicPagerItem pages. initViewPager hands
 * that list to MusicPagerAdapter, binds the SlidingTabLayout to the pager and picks the page shown
 * first. initViewPager reads pagerItems, folderType and both flags, so setData must have run
 * before it. The back key sets RESULT_CANCELED and finishes.
 */
package com.lorrario.rundayfree.ui.plan.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.view.adapter.pager.music.MusicPagerAdapter;
import com.lorrario.rundayfree.ui.common.item.MusicPagerItem;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SlidingTabLayout;
import com.lorrario.rundayfree.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicFolderSettingActivity extends BaseActivity {

    /** 뷰페이저 인스턴스 - 스워핑 애니매이션 */
    ViewPager viewPager;
    /**  어답터 */
    MusicPagerAdapter pagerAdapter;
    /** 뷰페이저 아이템 리스트 */
    List<MusicPagerItem> pagerItems;

    /** 설정 타입 */
    int folderType = -1;

    /**
     * Stored walk_folder_key and run_folder_key flags, read only when key is 4. They decide which
     * of the two pages gets the focus flag and which page opens first. For any other key they keep
     * their default of false.
     */
    boolean walkFolderEnabled;
    boolean runFolderEnabled;


    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.set_music_folder_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_93);
        setBackButton(true);

        initViewPager();
    }

    @Override
    protected void setData() {
        // 페이저에 들어갈 Fragment 추가하기
        pagerItems = new ArrayList<>();

        Intent intent = getIntent();

        if(intent != null){
            // key 3, the default when the extra is absent, gives one folder page. key 4 gives a
            // folder page and a track page, for walking (value_key 1, the default) or running
            // (value_key 2). Any other key, or key 4 with any other value_key, leaves pagerItems
            // empty.
            final int key = intent.getIntExtra("key", 3);
            folderType = intent.getIntExtra("value_key", 1);
            try{
                if(key == 3){
                    addPage(getString(R.string.text_100), R.drawable.music_folder, key);

                }else if(key == 4){

                    // Both flags default to true, so with nothing stored the folder page is the
                    // focused one.
                    walkFolderEnabled = pm.getBoolean("music_set_pref", "walk_folder_key", true);
                    runFolderEnabled = pm.getBoolean("music_set_pref", "run_folder_key", true);

                    // Example: value_key 1 with walk_folder_key stored false gives the folder page
                    // pageState 0 without focus and the track page pageState 1 with focus, and
                    // initViewPager then opens on index 1.
                    if(folderType == 1){
                        if(walkFolderEnabled){
                            addPageWithOptions(getString(R.string.text_100), R.drawable.music_folder, key, folderType, 0, true);
                            addPageWithOptions(getString(R.string.text_101), R.drawable.music_music, key, folderType, 1, false);
                        }else{
                            addPageWithOptions(getString(R.string.text_100), R.drawable.music_folder, key, folderType, 0, false);
                            addPageWithOptions(getString(R.string.text_101), R.drawable.music_music, key, folderType, 1, true);
                        }
                    }else if(folderType == 2){
                        if(runFolderEnabled){
                            addPageWithOptions(getString(R.string.text_100), R.drawable.music_folder, key, folderType, 0, true);
                            addPageWithOptions(getString(R.string.text_101), R.drawable.music_music, key, folderType, 1, false);
                        }else{
                            addPageWithOptions(getString(R.string.text_100), R.drawable.music_folder, key, folderType, 0, false);
                            addPageWithOptions(getString(R.string.text_101), R.drawable.music_music, key, folderType, 1, true);
                        }
                    }


                }

            }catch (Exception e){
                // An exception while building pages is only logged, and any pages added before it
                // stay in the list.
                LogUtil.error("setData : " + e.toString());
            }

        }

    }

    /**
     * Single-page shortcut: type and pageState are both 0 and the focus flag is set.
     */
    private void addPage(String title, int indicatorResource, final int key){
        addPageWithOptions(title, indicatorResource, key, 0, 0, true);
    }

    /**
     * Appends one page in tab order. Every page gets the same indicator color and a transparent
     * divider color, and carries key, type, pageState and the focus flag into MusicPagerItem.
     * pagerItems must already be allocated, which setData does.
     */
    private void addPageWithOptions(String title, int indicatorResource, final int key, final int type, final int pageState, boolean setFoucs){
        pagerItems.add(
                new MusicPagerItem(title, indicatorResource,
                        ContextCompat.getColor(this, R.color.color_7460d9),
                        ContextCompat.getColor(this, R.color.transparent),
                        key, type, pageState, setFoucs));

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 음악 폴더 / 음악 항목을 슬라이드 하며 선택가능한 뷰페이저
     * 구현하기;
     */
    protected void initViewPager(){

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.music_select_viewpager);

        try {
            pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), pagerItems);
            viewPager.setAdapter(pagerAdapter);

            slidingTabLayout.setCustomTabView(R.layout.tab_custom, R.id.text_01 , R.id.text_02);
            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setViewPager(viewPager, false);
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    // The tab position is used directly as an index into pagerItems, so the tab
                    // count has to match the list size.
                    return pagerItems.get(position).getIndicatorColor();
                }

                @Override
                public int getDividerColor(int position) {
                    return pagerItems.get(position).getDividerColor();
                }
            });


            slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    LogUtil.debug("onPageSelected()" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The opening page follows the focus choice made in setData: index 1 when the stored
            // flag for this mode is false, otherwise index 0.
            if(folderType == 1){                //산책설정
                if(!walkFolderEnabled){
                    viewPager.setCurrentItem(1);
                }else{
                    viewPager.setCurrentItem(0);
                }
            }else if(folderType == 2){          //달리기설정
                if(!runFolderEnabled){
                    viewPager.setCurrentItem(1);
                }else{
                    viewPager.setCurrentItem(0);
                }
            }else{
                viewPager.setCurrentItem(0);
            }

            // Only a list of exactly one page, as for key 3, hides the tab strip. An empty list
            // keeps it visible.
            if(pagerItems.size() == 1){
                slidingTabLayout.setVisibility(View.GONE);
            }else{
                slidingTabLayout.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            // Any exception thrown during setup is logged at debug level, and the setup steps
            // after it are skipped.
            LogUtil.debug(e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches return false, so the item is not reported as consumed.
        if (id == android.R.id.home) {
            finish();
            setResult(Activity.RESULT_CANCELED);
            return false;
        }else{
            return false;
        }

    }
    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED before finishing, so a caller waiting for a result sees a
        // cancel.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


}
