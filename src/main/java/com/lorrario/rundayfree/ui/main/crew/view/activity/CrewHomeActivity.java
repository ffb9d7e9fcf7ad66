/*
 * Shows one crew's home screen. It reads the crew id from the launching intent, then builds the
 * toolbar, the header views and a two-tab pager. On every resume it fetches the crew detail and
 * pushes it into the header, the join button, the settings menu item and both tabs. A join tap
 * goes through a phone-auth check, which either enters the crew at once or opens an auth screen
 * whose OK result triggers the join. Results from launched screens come back through
 * onActivityResult and lead to finishing, a popup, or hiding feeds and users before the feed
 * fragments refresh.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewDetail;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.ResUserReadAuthed;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.util.AppUtil;
import com.lorrario.rundayfree.util.StringUtil;

import adapter.TabPagerAdapter;

import api.ApiService;

import crewtab.CrewFeedFragment;
import crewtab.CrewInfoFragment;
import crewtab.CrewTab;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import listener.SingleClickListener;

public class CrewHomeActivity extends BaseActivity {

    private ViewPager viewPager;

    TabPagerAdapter pagerAdapter;

    /**
     * isGuest, isOwner, isJoined and autoJoin are overwritten from crewDetail on each successful
     * detail load; isJoined first comes from the launching intent in setData.
     */
    boolean isGuest;
    /**
     * True when the crew is open, or when the user has joined with join status 1. It is recomputed
     * on each load and handed to every tab together with crewDetail.
     */
    boolean canAccessContent;
    boolean isOwner;
    boolean isJoined;
    boolean autoJoin;
    int memberCount;
    int feedCount;
    /**
     * Read from extra_crew_id and defaults to 0 when the extra is absent. It is sent with every
     * request and forwarded to the child screens and fragments.
     */
    public int crewId;

    /**
     * Set to true once the intro text exceeds five lines. While it is true, the next tap on the
     * more icon expands the text, and each tap flips it.
     */
    boolean introExpanded;

    /**
     * Null until the first successful detail load, so click handlers, the tutorial launcher and
     * the menu check it before use.
     */
    CrewDetailObject crewDetail;

    Drawable backArrowDrawable;
    Drawable whiteBackArrowDrawable;
    ImageView introMoreIcon;
    ImageView coverImage;
    TextView crewNameText;
    TextView addressText;
    TextView introText;
    LinearLayout memberNumLayout;
    LinearLayout feedNumLayout;
    TextView memberNumText;
    TextView feedNumText;
    TextView joinButton;

    /**
     * Assigned in onPrepareOptionsMenu, so it is null until the menu has been prepared; every user
     * of it checks for null first.
     */
    MenuItem settingMenuItem;

    //소모임 멤버 클릭 -> 멤버 목록 액티비티
    private void openMemberList(){
        // Reached only through the member count click, which requires a non-null crewDetail, so
        // getTitle below reads a loaded detail.
        Intent intent = new Intent(getActivity(), CrewMemberListActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_name", crewDetail.getTitle());
        intent.putExtra("extra_crew_is_guest", isGuest);
        intent.putExtra("extra_crew_is_owner", isOwner);
        startActivity(intent);
    }

    //소모임 설정 -> 설정 액티비티
    private void openSettings(){
        Intent intent = new Intent(getActivity(), CrewSettingActivity.class);
        // Request code 8014 ties this screen to the branch in onActivityResult that finishes on
        // 9002 or 9003 and shows popup 1061 on 9004.
        intent.putExtra("extra_crew_detail_object", crewDetail);
        startActivityForResult(intent, 8014);
    }


    //소모임 가이드 -> 가이드 액티비티
    private void openTutorial(boolean isFirst) {
        Intent intent = new Intent(getActivity(), CrewTutorialActivity.class);
        // isFirst is true when the detail load opens the guide automatically, and false when the
        // guide menu item opens it.
        intent.putExtra("extra_tutorial_is_tutorial", isFirst);
        // The guide menu can be tapped before the detail arrives, so a null detail sends false as
        // the leader flag.
        if(crewDetail == null) {
            intent.putExtra("extra_tutorial_crew_leader", false);
        } else {
            intent.putExtra("extra_tutorial_crew_leader", crewDetail.getIsOwner());
        }
        startActivity(intent);
    }

    //소모임 멤버초대 -> 친구초대시 초대 액티비티
    private void openFriendInvite(){
        Intent intent = new Intent(getActivity(), FriendNewActivity.class);
        intent.putExtra("extra_is_invite", true);
        intent.putExtra("extra_crew_id", crewId);
        startActivity(intent);
    }

    //소모임 피드 클릭 - >게시물 목록 액티비티
    private void openFeedList(){
        Intent intent = new Intent(getActivity(), CrewFeedListActivity.class);
        // Passes the whole loaded detail object rather than just the id.
        intent.putExtra("extra_crew_detail_object", crewDetail);
        startActivity(intent);
    }
    
    public void openReport(int reportType, int targetId, int requestCode) {
        // Uses the inherited context instead of getActivity(), and the caller chooses the request
        // code. onActivityResult acts only on 8018, reading extra_report_target_id back from the
        // result.
        Intent intent = new Intent(context, CrewReportActivity.class);
        intent.putExtra("extra_report_type", reportType);
        intent.putExtra("extra_report_target_id", targetId);
        startActivityForResult(intent, requestCode);
    }

    public void openMemberInfo(FeedObject crewFeed){
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_is_owner", crewFeed.getIsOwner());
        intent.putExtra("extra_user_id", crewFeed.getUserID());
        // 8013 routes the result to the block handling in onActivityResult, which reads
        // extra_user_block and extra_user_id.
        startActivityForResult(intent, 8013);
    }

    //소모임 상세정보 요청
    private void loadCrewDetail(){
        // Sends the signed-in user's uid, token and LSeq with crewId. Only result 30000 is
        // handled; failures and other codes leave the screen unchanged.
        ApiService.getInstance(getContext()).getCrewDetail(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new d_2<ResCrewDetail>() {
            @Override
            public void b(b_2<ResCrewDetail> call, u_2<ResCrewDetail> response) {
                if(response.e()){
                    final ResCrewDetail body = response.a();
                    switch (body.Result){
                        case 30000:
                            crewDetail = body.getCrewInfo();

                            memberCount = crewDetail.getMemberCount();
                            feedCount = crewDetail.getFeedCount();

                            if(StringUtil.isEmpty(crewDetail.getCoverImage())){
                                coverImage.setImageResource(R.drawable.img_crew_default);
                            } else {
                                // If the context is no longer valid, this returns from the whole
                                // callback, so the texts, flags, button, menu and tabs below are
                                // not updated either.
                                if(AppUtil.isInvalidContext(context)) {
                                    return;
                                }
                                Glide.with(getActivity()).load("https://health-cmnty.runday.co.kr:2941" + crewDetail.getCoverImage()).into(coverImage);
                            }

                            crewNameText.setText(crewDetail.getTitle());
                            addressText.setText(crewDetail.getLocation1());
                            // The empty-string concatenation turns the counts into text, because
                            // TextView.setText(int) would treat a bare int as a resource id.
                            feedNumText.setText(""+crewDetail.getFeedCount());
                            memberNumText.setText(""+crewDetail.getMemberCount());

                            // Example: joined with join status 0 gives isGuest true, and not
                            // joined also gives true; only joined with status 1 gives false.
                            isGuest = !crewDetail.getIsJoin() || crewDetail.getJoinStatus() != 1;
                            isOwner = crewDetail.getIsOwner();
                            isJoined = crewDetail.getIsJoin();
                            autoJoin = crewDetail.getAutoJoin();

                            // The tutorial opens on every load until the app_pref flag read by
                            // checkTutorialShown is true. This class sets that flag only when
                            // migrating it from user_pref.
                            if (!checkTutorialShown()) {
                                openTutorial(true);
                            }

                            updateSettingMenu(isJoined, crewDetail.getJoinStatus());
                            updateJoinButton(isOwner, isJoined, crewDetail.getJoinStatus(), autoJoin);

                            setIntroduction(crewDetail.getContent());

                            canAccessContent = false;
                            // && binds tighter than ||, so this reads open OR (joined AND status
                            // 1). The same test guards the member and feed count clicks.
                            if(crewDetail.getIsOpen() || crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1){
                                //열린 소모임 or 가입한 소모임이 승인 상태일 때
                                canAccessContent = true;
                            }

                            // Each adapter item is cast to CrewTab, so every page added in
                            // setupPager has to implement it.
                            if(pagerAdapter != null && pagerAdapter.getCount() > 0) {
                                for(int i = 0; i < pagerAdapter.getCount(); i++) {
                                    ((CrewTab) pagerAdapter.getItem(i)).updateCrewInfo(canAccessContent, crewDetail);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void a(b_2<ResCrewDetail> call, Throwable throwable) {
            }
        });
    }

    private void requestJoin(){
        ApiService.getInstance(getContext()).requestCrewJoin(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new d_2<BaseResponse>() {
            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if(response.e()){
                    final BaseResponse body = response.a();
                    switch (body.Result){
                        case 30000:
                            // On 30000 the local state resets to not joined, and the button is
                            // redrawn with status 0, which brings the join button back. On 25007,
                            // popup 1064 is shown instead.
                            isJoined = false;
                            updateJoinButton(isOwner, false, 0, autoJoin);
                            break;
                        case 25007:
                            showPopup1064();
                            break;
                    }
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable throwable) {

            }
        });
    }

    //소모임 가입 요청
    private void joinCrew(){
        ApiService.getInstance(getContext()).enterCrew(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new d_2<BaseResponse>() {
            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if(response.e()){
                    final BaseResponse body = response.a();
                    switch (body.Result){
                        case 30000:
                            // A successful enter reloads the full detail instead of patching
                            // fields, so the button, menu and tabs all reflect the server state.
                            loadCrewDetail();
                            break;
                    }
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable throwable) {

            }
        });

    }

    private void checkPhoneAuth(){
        ApiService.getInstance(getContext()).getUserAuthed(user.getUid(), user.getAccessToken(), user.getLSeq(), new d_2<ResUserReadAuthed>() {
            @Override
            public void b(b_2<ResUserReadAuthed> call, u_2<ResUserReadAuthed> response) {
                if(response.e()) {
                    final ResUserReadAuthed body = response.a();
                    switch (body.Result) {
                        case 30000:
                            //휴대폰 인증 여부만 조사합니다.
                            if(body.getPhoneAuthedDate() == null) {
                                //휴대폰 인증 해야 함
                                openPhoneAuth();
                            } else {
                                // A non-null phone auth date skips the auth screen. A null date
                                // opens CrewAuthActivity, and its RESULT_OK under 8012 leads back
                                // to joinCrew.
                                joinCrew();
                            }
                            break;
                    }
                }
            }

            @Override
            public void a(b_2<ResUserReadAuthed> call, Throwable throwable) {

            }
        });

    }

    private void setIntroduction(String text){
        introText.setText(text);
        // The line count is only known after layout, so the check is posted to run once the text
        // view has laid out the new text.
        introText.post(new Runnable() {
            @Override
            public void run() {
                // Example: seven lines shows the icon with introExpanded true. The first tap lifts
                // the line cap and shows the up arrow; the second restores five lines and the down
                // arrow.
                if(introText.getLineCount() > 5){
                    introExpanded = true;
                    introMoreIcon.setVisibility(View.VISIBLE);
                    introMoreIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(introExpanded) {
                                introMoreIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_up_s_gray));
                                introText.setMaxLines(Integer.MAX_VALUE);
                                introExpanded = false;
                            } else {
                                introMoreIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_s_gray));
                                introText.setMaxLines(5);
                                introExpanded = true;
                            }
                        }
                    });
                }else{
                    // Clearing the listener keeps a handler set for an earlier, longer text from
                    // toggling a shorter one, since this runs on every load.
                    introMoreIcon.setVisibility(View.INVISIBLE);
                    introMoreIcon.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Shows the item only for joined members with join status 1, and does nothing if the menu item
     * has not been prepared yet.
     */
    private void updateSettingMenu(boolean isJoined, int joinStatus) {
        if(settingMenuItem != null) {
            if (isJoined && joinStatus == 1) {
                //소모임 가입한 사람
                settingMenuItem.setVisible(true);
            } else {
                settingMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Owners never see the button, and neither do joined users with status 1. Joined users with
     * any other status get the outlined text_5272 button bound to requestJoin. Users who have not
     * joined get the filled text_5271 button bound to checkPhoneAuth. Each call replaces the
     * listener, so the action follows the latest state.
     */
    private void updateJoinButton(boolean isOwner, boolean isJoined, int joinStatus, boolean autoJoin) {
        if (isOwner) {
            //리더일경우 가입버튼 표시 안함
            joinButton.setVisibility(View.GONE);
        } else {
            if (isJoined) {
                if (joinStatus == 1) {
                    //가입한 사람
                    joinButton.setVisibility(View.GONE);
                } else {
                    //가입신청한 사람이면 가입취소 버튼 표시
                    joinButton.setVisibility(View.VISIBLE);
                    joinButton.setText(R.string.text_5272);
                    joinButton.setTextColor(getResources().getColor(R.color.color_7460d9));
                    joinButton.setBackground(getResources().getDrawable(R.drawable.bg_7460d9_outline_16));
                    joinButton.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            requestJoin();
                        }
                    });
                }
            } else {
                //가입안한 사람은가입버튼 표시
                joinButton.setVisibility(View.VISIBLE);
                joinButton.setText(R.string.text_5271);
                joinButton.setTextColor(getResources().getColor(R.color.color_ff));
                joinButton.setBackground(getResources().getDrawable(R.drawable.bg_7460d9_16));
                joinButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        checkPhoneAuth();
                    }
                });
            }
        }
    }

    //상단 탭 내용 설정
    private void setupPager(ViewPager viewPager) {

        // Page order here is tab order: index 0 is the info fragment and index 1 the feed
        // fragment. Both receive crewId as it is when the pager is built.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(CrewInfoFragment.newInstance(crewId), getString(R.string.text_5269));
        pagerAdapter.addFragment(CrewFeedFragment.newInstance(crewId), getString(R.string.text_5270));

        viewPager.setAdapter(pagerAdapter);
    }

    private void showPopup1061(){
        // Popup 1061 follows result 9004 from the settings screen.
        popupManager.createDialog(1061).show();
    }

    /**
     * Popup 1064 follows result 25007 from requestJoin.
     */
    private void showPopup1064(){
        popupManager.createDialog(1064).show();
    }

    /**
     * 화면 뷰 바인딩
     */
    private void bindViews() {
        coverImage = findViewById(R.id.ivCrewProfileBg);
        crewNameText = findViewById(R.id.tvCrewName);
        addressText = findViewById(R.id.tvAddress);
        introText = findViewById(R.id.tvIntroductory);
        introMoreIcon = findViewById(R.id.ivIntroductoryMore);
        memberNumText = findViewById(R.id.tvMemberNum);
        feedNumText = findViewById(R.id.tvFeedNum);
        memberNumLayout = findViewById(R.id.llPersonNum);
        feedNumLayout = findViewById(R.id.llFeedNum);
        joinButton = findViewById(R.id.tvBtnCrewJoin);

        // Both count areas open their lists only under the same access test used for
        // canAccessContent, and do nothing before the detail has loaded.
        memberNumLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(crewDetail != null && (crewDetail.getIsOpen() || crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1)){
                    openMemberList();
                }
            }
        });
        feedNumLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(crewDetail != null && (crewDetail.getIsOpen() || crewDetail.getIsJoin() && crewDetail.getJoinStatus() == 1)) {
                    openFeedList();
                }
            }
        });
    }

    /**
     * 상단 소모임 , 피드 탭 구성하기
     */
    private void setupTabs() {
        viewPager = findViewById(R.id.vpHomeInfo);
        setupPager(viewPager);

        TabLayout tabLayout = findViewById(R.id.tlHomeInfo);
        tabLayout.setupWithViewPager(viewPager);

        // Selecting a tab pushes the latest access flag and detail into that page; the detail may
        // still be null if the load has not finished.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CrewTab)pagerAdapter.getItem(tab.getPosition())).updateCrewInfo(canAccessContent, crewDetail);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    
    /**
     * tool bar 셋업
     */
    private void setupToolbar() {        // tool bar setting
        if(toolbar != null){
            // A transparent toolbar lets the cover image show behind it while the app bar is
            // expanded.
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        backArrowDrawable = getResources().getDrawable(R.drawable.ic_top_arrow_back_black);
        whiteBackArrowDrawable = getResources().getDrawable(R.drawable.ic_top_arrow_back_white);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // The EXPANDED state gets the white back arrow, more icon and title; any other state gets
        // the black set.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // switch the back arrow, menu icon and title color with the app bar state
                if(state == State.EXPANDED) {
                    actionBar.setHomeAsUpIndicator(whiteBackArrowDrawable);
                    if(settingMenuItem != null) {
                        settingMenuItem.setIcon(R.drawable.ic_top_more_white);
                    }
                    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));
                } else {
                    actionBar.setHomeAsUpIndicator(backArrowDrawable);
                    if(settingMenuItem != null) {
                        settingMenuItem.setIcon(R.drawable.ic_top_more);
                    }
                    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
                }
            }
        });
    }

    private void initUI() {
        // All three steps run from onCreate, so the bound views exist before onResume starts
        // loadCrewDetail, which writes into them.
        setupToolbar();
        bindViews();
        setupTabs();
    }

    private boolean checkTutorialShown() {
        // move the tutorial flag from user_pref to app_pref if it is still stored there
        if(pm.getBoolean("user_pref", "crewTutorial", false)) {
            pm.putBoolean("app_pref", "crewTutorial", true);
            pm.remove("user_pref", "crewTutorial");
        }

        return pm.getBoolean("app_pref", "crewTutorial", false);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen; no result is set for the caller.
        finish();
    }

    private void openPhoneAuth(){
        Intent intent = new Intent(getActivity(), CrewAuthActivity.class);
        // 8012 links this screen to the branch in onActivityResult that calls joinCrew on
        // RESULT_OK.
        startActivityForResult(intent, 8012);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the phone-auth screen continues to joinCrew; any other result leaves
        // the user unjoined.
        if(requestCode == 8012 && resultCode == RESULT_OK){
            joinCrew();
        } else if(requestCode == 8014){
            // 9002 and 9003 both close this screen, 9004 keeps it and shows popup 1061, and other
            // codes are ignored.
            if(resultCode == 9003){
                finish();
            } else if(resultCode == 9002) {
                finish();
            } else if(resultCode == 9004) {
                showPopup1061();
            }
        } else if(requestCode == 8018) {
            if(data != null) {
                // A missing extra yields -1, which is ignored along with 0. A positive id is
                // stored under the hide key, an underscore and crewId; for example, crew 12 gives
                // the hide key followed by _12.
                int feedId = data.getIntExtra("extra_report_target_id", -1);
                if(feedId > 0){
                    pm.addIntValue(getString(R.string.user_crew_feed_hide)+"_"+crewId, feedId);
                    // Every CrewFeedFragment in the manager is refreshed.
                    for(Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if(fragment instanceof CrewFeedFragment) {
                            ((CrewFeedFragment) fragment).refresh();
                        }
                    }
                }
            }
        } else if(requestCode == 8013) {
            if(data != null) {
                if(data.getBooleanExtra("extra_user_block", false)){
                    int userId = data.getIntExtra("extra_user_id", -1);
                    if(userId > 0){
                        // Unlike hidden feeds, blocked user ids are stored under one key for all
                        // crews.
                        pm.addIntValue(getString(R.string.user_other_user_blcok), userId);
                        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if(fragment instanceof CrewFeedFragment) {
                                ((CrewFeedFragment) fragment).refresh();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTitle and setBackButton run after super.onCreate, then initUI binds the views and
        // builds the tabs.
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5220);
        setBackButton(true);

        initUI();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume picks up changes made in the settings, member or feed screens
        // after they return.
        loadCrewDetail();
    }

    @Override
    protected void setData() {

        Intent intent = getIntent();

        if (intent != null) {
            // crewId defaults to 0 and isJoined to false when the extras are absent;
            // loadCrewDetail later overwrites isJoined.
            crewId = intent.getIntExtra("extra_crew_id", 0);
            isJoined = intent.getBooleanExtra("extra_crew_join", false);
        }
    }

    @Override
    protected int setLayout(){
        // Layout that holds the views bound in bindViews and setupTabs.
        return R.layout.crew_home_act;
    }


    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        // Returns this instance for BaseActivity's activity stack handling.
        return CrewHomeActivity.this;
    }



    /*********************** top menu **********************/
    /**
     * 상단 설정 메뉴 inflate하기
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crew_home, menu);

        // Inflates crew_home, which supplies the items looked up in onOptionsItemSelected and
        // onPrepareOptionsMenu.
        return true;
    }

    /**
     * 메뉴 클릭 이벤트
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isProcessing is never set to true, so this method returns false on every path.
        boolean isProcessing = false;

        // When AppUtil.isClickAllowed() returns false, the tap is dropped before any item is
        // handled.
        if (!AppUtil.isClickAllowed()) {
            return isProcessing;
        }

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.crew_guide:
                openTutorial(false);
                break;
            case R.id.crew_management:
                // if crewDetail is null, don't do anything
                if(crewDetail != null) {
                    openSettings();
                }
                break;
            case R.id.crew_friend_invite:
                openFriendInvite();
                break;
            default:
                break;
        }

        return isProcessing;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs whenever the menu is prepared and refreshes the reference used by updateSettingMenu
        // and the app bar listener; visibility is set only on the next detail load.
        settingMenuItem = menu.findItem(R.id.crew_setting);
        return super.onPrepareOptionsMenu(menu);
    }
}
