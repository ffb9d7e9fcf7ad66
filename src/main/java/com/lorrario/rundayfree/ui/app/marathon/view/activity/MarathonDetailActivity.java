/*
 * Shows one marathon's detail screen, using the marathon id that setData reads from the launching
 * intent. onCreate requests the detail from the marathon API when the network check passes, and a
 * good response sets the title, builds the info, rank and result tabs and calls loadRaceContent.
 * The fetched marathonDetail is shared state that the header binding and the rule and site menu
 * actions read, and it stays null until that response arrives. The options menu shows either the
 * official or the plain setting item, depending on the race host. A download callback drives the
 * progress dialog for resource downloads.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceMarathonDetail;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

import app.jalnorex.BaseJalnoRexActivity;

import app.dialog3.BaseMarathonFragment;
import app.dialog3.MarathonRankFragment;
import app.dialog3.MarathonResultFragment;
import app.dialog3.RaceMarathonInfoFragment;

import app.asset.DownloadCallback;
import app.asset.DownloadCallbackHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.adapter.TabPagerAdapter;

import java.util.List;

/**
 * 마라톤 상세
 */

public class MarathonDetailActivity extends BaseJalnoRexActivity {
    /**
     * Position of the tab the user last selected. It starts at 0, the info tab, and
     * onActivityResult uses it to choose which fragment to reload.
     */
    int selectedTab = 0;
    int marathonId;
    /**
     * Null until a response with result 30000 arrives, so the header and menu code check it before
     * use.
     */
    ResRaceMarathonDetail marathonDetail;

    /**
     * Both menu items are captured in onPrepareOptionsMenu and stay null until the menu is
     * prepared, which makes bindTabContent skip until then.
     */
    MenuItem officialSettingMenuItem;
    MenuItem settingMenuItem;

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the intent has no marathon id extra.
            marathonId = intent.getIntExtra("extra_marathon_id", 0);
        }

        challengeFlag = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is made only when checkNetworkState returns true. Tabs are built only from
        // the response, so without a network the pager stays empty.
        if (checkNetworkState() == true) {
            loadMarathonDetail(marathonId);
        }

        // Progress updates reach the dialog only while it exists. Both completion and cancel hide
        // it, so the dialog closes either way.
        initResHelper(new DownloadCallbackHandler(new DownloadCallback() {
            @Override
            public void onProgress(@NonNull ResDownloadStatus downloadStatus) {
                if (downloadDialog != null){
                    downloadDialog.setProgress(downloadStatus.getPercent());
                }
            }

            @Override
            public void onComplete() {
                hideDownloading();
            }

            @Override
            public void onCancel() {
                hideDownloading();
            }
        }));

    }

    /**
     * Shows a waiting dialog that both callbacks hide, so a network failure does not leave it on
     * screen.
     */
    private void loadMarathonDetail(int marathonId){
        AppUtil.showWaitingDialog(getActivity());

        MarathonApiClient.getApi(getContext()).requestRaceMarathonDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, new Callback<ResRaceMarathonDetail>() {
            @Override
            public void onFailure(Call<ResRaceMarathonDetail> call, Throwable t) {
                AppUtil.hideWaitingDialog();
            }

            @Override
            public void onResponse(Call<ResRaceMarathonDetail> call, Response<ResRaceMarathonDetail> response) {
                AppUtil.hideWaitingDialog();

                if(response.isSuccessful()){
                    marathonDetail = response.body();
                    // Only result code 30000 leads to the title, tabs and content. A
                    // non-successful HTTP status or any other code leaves the screen without tabs
                    // and without a message.
                    if(marathonDetail.Result == 30000){
                        setTitle(marathonDetail.getMarathonInfo().getTitle(getContext(), pm));

                        // The end time is passed as epoch milliseconds through getTime().
                        setupTabs(marathonDetail.getCompetition(), marathonDetail.getMarathonInfo().getEndTime().getTime());
                        loadRaceContent();
                    }
                }
            }
        });
    }

    /**
     * Tab order is info, then rank, then result, but the rank tab is skipped when MarathonID is
     * 14. In that case position 1 holds the result fragment instead of the rank fragment.
     */
    private void setupViewPager(ViewPager viewPager, List<RaceCompetitionObject> competitionList, long endDate){
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // The numeric arguments are keys that getLocalizedText turns into the tab titles.
        tabAdapter.addFragment(RaceMarathonInfoFragment.newInstance(marathonId), AppUtilKt.getLocalizedText(this, 5776));
        if(marathonDetail.getMarathonInfo().getMarathonID() != 14){
            tabAdapter.addFragment(MarathonRankFragment.newInstance(marathonId, competitionList, endDate), AppUtilKt.getLocalizedText(this, 5777));
        }
        tabAdapter.addFragment(MarathonResultFragment.newInstance(marathonId, competitionList, endDate), AppUtilKt.getLocalizedText(this, 5778));

        viewPager.setAdapter(tabAdapter);
    }

    /**
     * Wires the pager to the tab bar. This runs only after marathonDetail is set, because
     * setupViewPager reads it.
     */
    private void setupTabs(List<RaceCompetitionObject> competitionList, long endDate){
        ViewPager vpInfo = (findViewById(R.id.vpHomeInfo));
        setupViewPager(vpInfo, competitionList, endDate);

        TabLayout tabLayout = (findViewById(R.id.tlHomeInfo));
        tabLayout.setupWithViewPager(vpInfo);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection calls requestLoad on that tab's fragment, so it reloads every
                // time it is shown. The cast assumes every page extends BaseMarathonFragment.
                selectedTab = tab.getPosition();
                ((BaseMarathonFragment)tabAdapter.getItem(tab.getPosition())).requestLoad();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // setupWithViewPager has already created one tab per adapter page, so this loop must come
        // after it to swap in the custom views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(tabAdapter.createTabView(getContext(), i, 1));
        }
    }

    /**
     * Returns early when raceModel's name is empty, leaving the image and status text untouched.
     * Otherwise it loads the background from that path, shows the status text, and styles it from
     * raceModel.getCount().
     */
    @Override
    protected void bindHeaderViews() {
        /**
         *  1. 마라톤 진행 상태 노출
         *     - D-day  : "D - 날짜"
         */

        String imgPath = raceModel.getName();
        if(TextUtil.isNullOrEmpty(imgPath) == true){
            return;
        }

        Glide.with(backgroundImage)
                .load("https://marathon.example:4010" + imgPath)
                .override(Integer.MIN_VALUE)
                .into(backgroundImage);

        if(statusText.getVisibility() != View.VISIBLE){
            statusText.setVisibility(View.VISIBLE);
        }

        int marathonRaceState = raceModel.getCount();

        // The count is matched against enum ordinals, so this depends on the enum's order. A count
        // that matches no ordinal leaves the text and background as they were.
        if (marathonRaceState == RaceEnum.MarathonRaceState.BEFORE_RACE_FEW_DAYS.ordinal()) {
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            // The "D - n" text is built from the start time only once the detail has loaded. Any
            // exception is recorded to Crashlytics with the detail serialized as JSON under a
            // custom key, and the text stays unchanged.
            try {
                if(marathonDetail != null) {
                    statusText.setText(String.format("D - %d", AppUtil.daysFromToday(marathonDetail.getMarathonInfo().getStartTime())));
                }
            }catch (Exception ex){
                FirebaseCrashlytics.getInstance().setCustomKey("resRaceMarathonDetail", AppUtilKt.createGson().toJson(marathonDetail));
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } else if (marathonRaceState == RaceEnum.MarathonRaceState.BEFORE_RACE_D_DAY.ordinal()) {
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            statusText.setText(AppUtilKt.getLocalizedText(context, 5763));

        } else if (marathonRaceState == RaceEnum.MarathonRaceState.START_RACE_BROADCASTING.ordinal()) { // 대회중 (생중계 가능)
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
            statusText.setText(AppUtilKt.getLocalizedText(context, 5764));

        } else if (marathonRaceState == RaceEnum.MarathonRaceState.START_RACE_NO_BROADCASTING.ordinal()) { // 대회중 (생중계 불가능)
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
            statusText.setText(AppUtilKt.getLocalizedText(context, 5765));

        } else if (marathonRaceState == RaceEnum.MarathonRaceState.END_RACE.ordinal()) { // 대회종료
            statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            statusText.setText(AppUtilKt.getLocalizedText(context, 5766));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.marathon_detail_menu, menu);
        return true;
    }

    /**
     * The single-click wrapper guards every item. Both rule items open the same notice URL, the
     * site item asks before opening the official URL, and the lambda always returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.handleClick(() -> {
            switch (item.getItemId()) {
                case R.id.marathon_official_rule:
                case R.id.marathon_rule:
                    if (marathonDetail != null) {
                        openRaceRule("https://marathon.example:4010" + marathonDetail.getMarathonInfo().getNoticeUrl());
                    }
                    break;

                case R.id.marathon_site:
                    if (marathonDetail != null) {
                        showOpenUrlDialog(marathonDetail.getMarathonInfo().getOfficialUrl());
                    }
                    break;

                case android.R.id.home:
                    finish();

                default:
                    break;
            }

            return false;
        });
    }

    /**
     * Runs each time the menu is prepared. It refreshes the cached items and then reapplies which
     * setting item is visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        officialSettingMenuItem = menu.findItem(R.id.marathon_official_setting);
        settingMenuItem = menu.findItem(R.id.marathon_setting);
        bindTabContent();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Exactly one of the two setting items is left visible: the official one when the host is
     * OFFICIAL, otherwise the plain one.
     */
    @Override
    protected void bindTabContent() {
        /**
         *  1. 공식 대회일 경우 공식 설정 메뉴 노출
         *  2. 비공식일 경우 일반 설정 메뉴 노출
         */
        if(raceModel == null || officialSettingMenuItem == null || settingMenuItem == null){
            return;
        }

        if(raceModel.getHost() == RaceEnum.RaceHost.OFFICIAL){
            officialSettingMenuItem.setVisible(true);
            settingMenuItem.setVisible(false);
        }else{
            officialSettingMenuItem.setVisible(false);
            settingMenuItem.setVisible(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on the payment request whatever the tab or result, or on any RESULT_OK while tab 0 is
        // selected.
        if(requestCode == REQUEST_CODE_MARATHON_PAY || (selectedTab == 0 && resultCode == Activity.RESULT_OK)){
            ((RaceMarathonInfoFragment)tabAdapter.getItem(selectedTab)).requestLoad();
        }
    }
}
