/*
 * Shows one marathon's detail screen with tabs and a state badge. When the network check passes,
 * startup requests the marathon detail behind a progress indicator; a success code sets the title,
 * builds the tabs from the competitions and end time, and calls updateRaceInfo. The response kept
 * in jalnoRex later feeds the rule and site menu items and the D-day badge. A DownloadHelper
 * listener drives the inherited download dialog's progress and hides it on cancel or completion.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import bd.RaceCompetitionFragment;
import bd.RaceNoticeFragment;
import bd.RaceTabFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResRaceMarathonDetail;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum.MarathonRaceState;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum.RaceHost;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonParser;
import com.lorrario.rundayfree.util.StringUtil;

import fh.ApiCall;
import fh.ApiCallback;
import fh.ApiResponse;

import java.util.List;

import p8.DownloadHelper;
import p8.DownloadListener;

import qc.RaceBaseActivity;

import sc.MarathonTabFragment;

import u8.TabPagerAdapter;

public class MarathonDetailActivity extends RaceBaseActivity {

    MenuItem officialSettingItem, settingItem;
    /**
     * Holds any successful HTTP body, assigned before its Result code is checked, so the menu
     * actions can use a body whose code was not 30000.
     */
    ResRaceMarathonDetail jalnoRex;
    /**
     * selectedTab starts at 0, the first tab, which onActivityResult treats specially.
     */
    int selectedTab = 0, marathonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkNetworkState())
            loadJalnoRex(marathonId);

        initResHelper(new DownloadHelper(new DownloadListener() {
            @Override
            public void onProgress(@NonNull ResDownloadStatus status) {
                // downloadDialog may be null, so progress is only forwarded while a dialog exists.
                if (downloadDialog != null)
                    downloadDialog.setProgress(status.getPercent());
            }
            @Override
            public void onCancel() {
                hideDownloading();
            }
            @Override
            public void onComplete() {
                hideDownloading();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens for request 8027 on any tab, or for RESULT_OK while the first tab is
        // selected; e.g. RESULT_OK on tab 1 does nothing. The current tab's fragment is cast to
        // RaceTabFragment.
        if (requestCode == 8027 ||
                (selectedTab == 0 && resultCode == RESULT_OK))
            ((RaceTabFragment) pagerAdapter.getItem(selectedTab)).refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.marathon_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isAvailable())
            return false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.marathon_rule:
            case R.id.marathon_official_rule:
                // jalnoRex is assigned only by the detail response. The notice path is appended
                // to the fixed host.
                if (jalnoRex == null)
                    break;
                showWebView("https://api.example:4010" + jalnoRex.getMarathonInfo().getNoticeUrl());
                break;
            case R.id.marathon_site:
                if (jalnoRex == null)
                    break;
                openExternalUrl(jalnoRex.getMarathonInfo().getOfficialUrl());
                break;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items are cached each time the menu is prepared; updateSettingMenu returns early if it
        // runs before they exist.
        officialSettingItem = menu.findItem(R.id.marathon_official_setting);
        settingItem         = menu.findItem(R.id.marathon_setting);
        updateSettingMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null)
            marathonId  = intent.getIntExtra("extra_marathon_id", 0);
        // isChallenge is inherited and set false for this screen.
        isChallenge = false;
    }

    private void setupTabs(List<RaceCompetitionObject> competitions, long endTime) {
        ViewPager viewPager = findViewById(R.id.vpHomeInfo);
        // 탭 뷰페이저 setup
        setupPagerAdapter(viewPager, competitions, endTime);
        // 탭 세부설정
        TabLayout tabLayout = findViewById(R.id.tlHomeInfo);
        // Tabs are created from the adapter's pages, so custom views can only be set after this
        // call, in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored before refreshing so onActivityResult knows the current
                // tab.
                selectedTab = tab.getPosition();
                ((MarathonTabFragment) pagerAdapter.getItem(tab.getPosition())).refresh();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        for (int i = 0; i < tabLayout.getTabCount(); ++i)
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(getContext(), i, 1));
    }

    @Override
    protected void updateRaceStateBanner() {

        // raceInfo is inherited; the whole badge update is skipped when there is no banner image.
        String imageUrl = raceInfo.getImageUrl();
        // banner imageUrl이 없으면 사용하지 않는다.
        if (StringUtil.isEmpty(imageUrl))
            return;

        // The relative image path is joined to the fixed host; Integer.MIN_VALUE is Glide's
        // original-size value, so the image is not downsized to the view.
        Glide.with (bannerImage)
                .load("https://api.example:4010" + imageUrl)
                .override(Integer.MIN_VALUE)
                .into(bannerImage);
        if (stateBadge.getVisibility() != View.VISIBLE)
            stateBadge.setVisibility(View.VISIBLE);

        // The server state is matched against MarathonRaceState ordinals, so reordering those
        // constants changes which badge is shown; a state matching none leaves the badge text and
        // background as they were.
        int resultType = raceInfo.getState();

        // 대회 시작 몇일전이면 D-n
        if (resultType == MarathonRaceState.BEFORE_RACE_FEW_DAYS.ordinal()) {
            stateBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            // Without a detail body the D-n text is left unchanged; any exception while computing
            // the day count is reported to Crashlytics with the detail body as JSON.
            try {
                if (jalnoRex != null)
                    stateBadge.setText(String.format("D - %d",
                            AppUtil.getDDay(jalnoRex.getMarathonInfo().getStartTime())));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().setCustomKey("resRaceMarathonDetail", JsonParser.getInstance().toJson(jalnoRex));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // 대회 시작 당일이면 D-Day
        else if (resultType == MarathonRaceState.BEFORE_RACE_D_DAY.ordinal()) {
            stateBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            stateBadge.setText(context.getString(R.string.text_5763));
        }
        // 대회 진행중 / 생중계
        else if (resultType == MarathonRaceState.START_RACE_BROADCASTING.ordinal()) {
            stateBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
            stateBadge.setText(context.getString(R.string.text_5764));
        }
        // 대회 진행중 / 생중계 없음
        else if (resultType == MarathonRaceState.START_RACE_NO_BROADCASTING.ordinal()) {
            stateBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_7460d9_16));
            stateBadge.setText(context.getString(R.string.text_5765));
        }
        // 대회 종료
        else if (resultType == MarathonRaceState.END_RACE.ordinal()) {
            stateBadge.setBackground(context.getResources().getDrawable(R.drawable.bg_0000_ff_24));
            stateBadge.setText(context.getString(R.string.text_5766));
        }
    }

    private void loadJalnoRex(int marathonId) {
        // The progress indicator is hidden on both success and failure of the request.
        AppUtil.showProgress(getActivity());
        MarathonApiClient
                .getClient(getContext())
                .getJalnoRex(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId,
                        new ApiCallback<ResRaceMarathonDetail>() {
            @Override
            public void onResponse(ApiCall<ResRaceMarathonDetail> call, ApiResponse<ResRaceMarathonDetail> response) {
                AppUtil.hideProgress();
                if (response.isSuccessful()) {
                    jalnoRex = response.body();
                    // Only result 30000 fills the title, tabs and race info; any other code leaves
                    // them unset.
                    if (jalnoRex.Result == 30000) {
                        // 마라톤 제목 설정
                        setTitle(jalnoRex.getMarathonInfo().getTitle(getContext(), pm));

                        // 탭 세팅
                        setupTabs(jalnoRex.getCompetition(), jalnoRex.getMarathonInfo().getEndTime().getTime());

                        // 레이스 정보 업데이트
                        updateRaceInfo();
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<ResRaceMarathonDetail> call, Throwable t) {
                AppUtil.hideProgress();
            }
        });
    }

    @Override
    protected void updateSettingMenu() {

        // The menu items exist only after onPrepareOptionsMenu and raceInfo only once race info is
        // set, so an early call changes nothing.
        if (raceInfo == null || officialSettingItem == null || settingItem == null)
            return;

        // Exactly one of the two setting items is visible: the official one for an OFFICIAL host,
        // the other for any other host.
        if (raceInfo.getHost() == RaceHost.OFFICIAL) {
            officialSettingItem.setVisible(true);
            settingItem.setVisible(false);
        } else {
            officialSettingItem.setVisible(false);
            settingItem.setVisible(true);
        }
    }

    private void setupPagerAdapter(ViewPager viewPager, List<RaceCompetitionObject> competitions, long endTime) {
        // 탭 뷰페이저 setup
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // RaceTabFragment is always at index 0, which onActivityResult relies on. When the
        // competition tab is skipped, the notice tab moves from index 2 to 1; the skip tests the
        // response's marathon id, not the marathonId field.
        pagerAdapter.addFragment(RaceTabFragment.newInstance(marathonId), getString(R.string.text_5776));
        // 마라톤 ID 14에서는 이 탭을 추가하지 않는다
        if (jalnoRex.getMarathonInfo().getMarathonID() != 14)
            pagerAdapter.addFragment(RaceCompetitionFragment.newInstance(
                    marathonId, competitions, endTime), getString(R.string.text_5777));
        pagerAdapter.addFragment(RaceNoticeFragment.newInstance(
                marathonId, competitions, endTime), getString(R.string.text_5778));
        viewPager.setAdapter(pagerAdapter);
    }
}
