/*
 * Shows one challenge. fetchChallengeDetail requests its top data and copies the reply into state
 * held by the base race screen (raceInfo, isJoin, isHost, certHtml and more). On the first good
 * reply it builds the summary, ranking and feed tabs once; on every good reply it refreshes tab,
 * certificate-button and menu visibility. onCreate sends the first request, and onResume reloads
 * later according to firstLoad, firstLoadFailed and hasActivityResult. Menu items lead to sharing,
 * rules, invites, settings, reports and revoking, gated by the host, joined, finished and UCC
 * flags, and results from the term and setting screens can trigger a refetch or close the screen.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import adapter.TabPagerAdapter;

import analytics.AnalyticsLogger;

import api.ApiService;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeDetailTop;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeDetailTopObject;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.main.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.race.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;
import com.lorrario.rundayfree.ui.race.common.model.RaceInfoModel;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceReportActivity;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceSettingActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.u_2;

import fragment.ChallengeFeedFragment;
import fragment.ChallengeRankingFragment;
import fragment.ChallengeSummaryFragment;

import java.net.URLEncoder;
import java.util.Date;

import l6.b_2;
import l6.c_2;

import preference.LanguageType;

import q5.i_2;

/**
 * 챌린지 상세 Activity
 */
public class ChallengeDetailActivity extends BaseRaceActivity {

    /**
     * 챌린지 정보 Data Model
     */
    ChallengeDetailTopObject challengeDetail;
    /**
     * 인증 화면 이미지
     */
    ImageView certificateButton;
    /**
     * 첫번째 데이터 로드
     */
    boolean firstLoad = true;
    /**
     * 종료 라벨
     */
    TextView finishLabel;
    /**
     * 유료 라벨
     */
    TextView payLabel;
    /**
     * 액티비티 리턴이 되었는지 여부
     */
    boolean hasActivityResult;
    /**
     * 챌린지 메뉴 - 친구초대
     */
    MenuItem friendInviteMenuItem;
    /**
     * 챌린지 메뉴 - 진행중
     */
    MenuItem ingMenuItem;
    /**
     * 챌린지 메뉴 - 완료
     */
    MenuItem finishMenuItem;
    /**
     * 챌린지 메뉴 - 신고
     */
    MenuItem report01MenuItem, report02MenuItem;
    /**
     * 요약/랭킹/피드 View Pager
     */
    CustomViewPager homeInfoPager;
    /**
     * 챌린지 메뉴 - 중단
     */
    MenuItem revokeMenuItem;
    /**
     * 챌린지 메뉴 - 세팅
     */
    MenuItem settingMenuItem;
    /**
     * 챌린지 메뉴 - 공유
     */
    MenuItem share01MenuItem, share02MenuItem;
    /**
     * 푸시 Data Model
     */
    BasePushRes pushData;
    /**
     * Rule menu items, looked up in onPrepareOptionsMenu like the other items; both open the rule
     * page built from contestHtml, and updateMenuVisibility never changes their visibility.
     */
    MenuItem rule01MenuItem, rule02MenuItem;
    /**
     * 첫번째 데이터 로드 실패 여부
     */
    boolean firstLoadFailed;
    /**
     * 약관 화면 결과 런처
     */
    private final ActivityResultLauncher<Intent> termLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> onJoinResult(result));

    /**
     * 인증 화면 이동
     */
    private void openCertificate() {
        // Nothing happens while certHtml is empty; otherwise certHtml is appended to the fixed
        // community host prefix to form the URL the certificate screen loads.
        if (!StringUtil.isEmpty(certHtml)) {
            Intent intent = new Intent(this, ChallengeCertificateActivity.class);
            intent.putExtra("extra_certification_url", "https://community.example:2941" + certHtml);
            startActivity(intent);
        }
    }

    /**
     * 친구 초대 화면으로 이동
     *
     * @param challengeId - 챌린지 고유번호
     */
    private void openFriendInvite(int challengeId) {
        // Both invite flags are set to true along with the challenge id, and the invite screen is
        // started without waiting for a result.
        Intent intent = new Intent(getActivity(), FriendNewActivity.class);
        intent.putExtra("extra_ucc_invite", true);
        intent.putExtra("extra_is_invite", true);
        intent.putExtra("extra_challenge_id", challengeId);
        startActivity(intent);
    }

    /**
     * 신고 화면으로 이동
     */
    private void openReport() {
        // The report type is the ordinal of EReportType.CHALLENGE and the target is this
        // challenge's id; request code 8032 is not matched by this class's onActivityResult, so
        // that result only reaches the superclass.
        Intent intent = new Intent(this, RaceReportActivity.class);
        intent.putExtra("extra_report_type", FeedType.EReportType.CHALLENGE.ordinal());
        intent.putExtra("extra_report_target_id", challengeId);
        startActivityForResult(intent, 8032);
    }

    /**
     * 설정 화면으로 이동
     */
    private void openSetting() {
        // Request code 8035 is matched in onActivityResult, which closes this screen when the
        // settings screen returns extra_is_delete as true.
        Intent intent = new Intent(this, RaceSettingActivity.class);
        intent.putExtra("extra_setting_type", RaceSettingActivity.SettingType.CHALLENGE.ordinal());
        intent.putExtra("extra_challenge_id", challengeId);
        startActivityForResult(intent, 8035);
    }

    /**
     * 챌린지 공유하기
     */
    private void shareChallenge() {
        // Any exception thrown while logging or building the link, including from URL encoding, is
        // printed and nothing is shared.
        try {
            // UCC challenges log one event; official ones log a different event plus a second one
            // carrying the challenge name with spaces turned into underscores.
            if (isUccChallenge) {
                AnalyticsLogger.logEvent(
                        "버튼선택", "비공식_챌린지_공유");
            } else {
                AnalyticsLogger.logEvent(
                        "버튼선택", "공식_챌린지_공유");
                AnalyticsLogger.logEvent(
                        "챌린지_공유",
                        challengeDetail
                                .getChallengeName()
                                .replace(
                                        " ",
                                        "_"));
            }

            String name = challengeDetail.getChallengeName().replace(" ", "_");
            // The template's {0} gets the challenge id encrypted with the key object stored as
            // JSON in the settings preference, {1} gets "1" for a UCC challenge and "0" otherwise,
            // and {2} gets the URL-encoded name. For example, a UCC challenge named "Night Run"
            // fills {1} with 1 and {2} with Night_Run, since letters and underscores pass through
            // the encoder unchanged.
            String link =
                    "https://web.example/challenge_join.html?rducc={0}&ucc={1}&name={2}"
                            .replace(
                                    "{0}",
                                    CommonUtil.Crypto
                                            .encrypt(
                                                    JsonUtil.getInstance()
                                                            .fromJson(
                                                                    LanguageType.getInstance(this)
                                                                            .getString("setting_pref", getString(R.string.res_key_get), ""),
                                                                    ResKeyGet.class),
                                                    String.valueOf(challengeId)))
                            .replace("{1}", isUccChallenge ? "1" : "0")
                            .replace("{2}", URLEncoder.encode(name, "UTF-8"));
            // The link and a second fixed host are passed into this chained call, whose outcome
            // arrives in onComplete below.
            b_2.b()
                    .a()
                    .c(
                            Uri.parse(
                                    link))
                    .b(
                            "https://share.example")
                    .a()
                    .b(
                            this,
                            new q5.d_2<c_2>() {
                                @Override
                                public void onComplete(
                                        @NonNull i_2<c_2> task) {
                                    // Only when this check on the task passes is the returned Uri
                                    // shared; otherwise the callback does nothing.
                                    if (task
                                            .p()) {
                                        Uri uri = task.l().f();
                                        LogUtil.d("moveShare = " + uri);
                                        // The share text is the localized template with {0}
                                        // replaced by the current title, which
                                        // fetchChallengeDetail sets to the challenge name,
                                        // followed by a new line and the returned Uri.
                                        String share =
                                                getString(R.string.text_6598)
                                                        .replace("{0}", getTitle())
                                                        + "\n"
                                                        + uri;
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                                        // Wrapping the send intent in a chooser lets the user pick
                                        // the target app each time.
                                        Intent shareIntent =
                                                Intent.createChooser(sendIntent, "공유");
                                        startActivity(shareIntent);
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 네트워크 연결 시 상세 정보 요청
     */
    private void requestDetailIfOnline() {
        // When checkNetworkState reports no connection, no request is sent and nothing is retried
        // from here.
        if (checkNetworkState()) {
            fetchChallengeDetail();
        }
    }

    /**
     * 뷰페이저 탭 어댑터 등록
     */
    private void setupPagerAdapter(ViewPager pager) {
        // Summary is always tab 0, ranking follows only when useRanking is set, and feed comes
        // last only when useFeed is set, so feed sits at index 2 with ranking and 1 without.
        // onJoinResult and fetchChallengeDetail rely on this order when they cast
        // pagerAdapter.getItem. Because setupTabs runs once, later changes to useRanking or
        // useFeed add or remove no tabs.
        pagerAdapter =
                new TabPagerAdapter(
                        getSupportFragmentManager());
        pagerAdapter.addFragment(
                ChallengeSummaryFragment.newInstance(challengeId),
                getString(R.string.text_5776));
        if (useRanking) {
            pagerAdapter.addFragment(
                    ChallengeRankingFragment.newInstance(challengeId),
                    getString(R.string.text_5777));
        }
        if (useFeed) {
            pagerAdapter.addFragment(
                    ChallengeFeedFragment.newInstance(challengeId, isHost), getString(R.string.text_5270));
        }
        pager.setAdapter(pagerAdapter);
    }

    /**
     * 챌린지 중도 포기 dialog 보여주기
     */
    private void showRevokeDialog() {
        // Dialog 1175 is shown, and only its positive button triggers revokeChallenge for the
        // current challengeId.
        popupManager
                .createDialog(
                        1175,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(
                                    AlertDialog dialog) {
                                super.onPositive(dialog);
                                revokeChallenge(challengeId);
                            }
                        })
                .show();
    }

    /**
     * Tapping the certificate image calls openCertificate, which does nothing until a reply has
     * set certHtml.
     */
    private void bindCertificateView() {
        certificateButton = findViewById(R.id.ivCertificate);
        certificateButton.setOnClickListener(v -> openCertificate());
    }

    /**
     * Called only from the first successful reply, after useRanking and useFeed are known, since
     * setupPagerAdapter builds the tab list from them.
     */
    private void setupTabs() {
        homeInfoPager = findViewById(R.id.vpHomeInfo);
        setupPagerAdapter(homeInfoPager);
        TabLayout tabLayout = findViewById(R.id.tlHomeInfo);
        tabLayout.setupWithViewPager(homeInfoPager);
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The index is stored first because updateCertificateVisibility and
                        // refreshTab both read tabIndex.
                        tabIndex = tab.getPosition();
                        updateCertificateVisibility();
                        refreshTab();
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // set after it; each tab i gets pagerAdapter.createTabView for index i.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(getContext(), i, 1));
        }
    }

    private void updateCertificateVisibility() {
        // The button shows only on the summary tab of a completed challenge with certificate HTML;
        // for example isComplete true, a non-empty certHtml and tabIndex 1 hide it.
        if (isComplete && !StringUtil.isEmpty(certHtml) && tabIndex == 0) {
            certificateButton.setVisibility(View.VISIBLE);
        } else {
            certificateButton.setVisibility(View.GONE);
        }
    }

    /**
     * 약관 화면 결과 처리
     */
    private void onJoinResult(final ActivityResult result) {
        getActivity()
                .runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // hasActivityResult is set even when the summary tab is not
                                // selected, so the next onResume skips its reload in every case.
                                hasActivityResult = true;
                                // The result is ignored unless the summary tab is selected; the
                                // cast holds because index 0 always holds
                                // ChallengeSummaryFragment. Result code 30000 also refetches the
                                // detail before the fragment receives the code.
                                if (tabIndex == 0) {
                                    if (result.getResultCode() == 30000) {
                                        requestDetailIfOnline();
                                    }
                                    ((ChallengeSummaryFragment)
                                            pagerAdapter.getItem(tabIndex))
                                            .onTermResult(result.getResultCode());
                                }
                            }
                        });
    }

    /**
     * 약관 화면 오픈
     */
    public void openTermWeb(String url) {
        // The term page's result returns through termLauncher to onJoinResult; the challenge id is
        // sent along with the URL.
        Intent intent = new Intent(getActivity(), ChallengeTermWebActivity.class);
        intent.putExtra("extra_term_url", url);
        intent.putExtra("extra_challenge_id", challengeId);
        termLauncher.launch(intent);
    }

    /**
     * 챌린지 상세 정보 조회 요청
     */
    public void fetchChallengeDetail() {
        // Today's date, formatted by CommonUtil.formatDate, is sent with the user's uid, access
        // token and LSeq.
        String getDate = CommonUtil.formatDate(new Date());
        ApiService.getInstance(getContext())
                .requestChallengeDetailTop(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        getDate,
                        new fh.d_2<ResChallengeDetailTop>() {
                            // A failed first load is retried on the next resume; no message is shown.
                            @Override
                            public void a(
                                    fh.b_2<ResChallengeDetailTop> call,
                                    Throwable error) {
                                // Only a failure during the first load is recorded; later failures
                                // leave all state as it was.
                                if (firstLoad) {
                                    firstLoadFailed = true;
                                }
                            }

                            @Override
                            public void b(
                                    fh.b_2<ResChallengeDetailTop> call,
                                    u_2<ResChallengeDetailTop> response) {
                                if (response.e()) {
                                    ResChallengeDetailTop response1 =
                                            response
                                                    .a();
                                    // Only Result 30000 updates the screen; if that reply carries
                                    // no data nothing changes and firstLoad stays true.
                                    if (response1.Result ==
                                            30000) {
                                        challengeDetail = response1.getData();
                                        if (challengeDetail != null) {
                                            setTitle(challengeDetail.getChallengeName());
                                            // These fields are copied before setupTabs and the
                                            // visibility updates below, which all read them.
                                            useRanking = challengeDetail.useRanking();
                                            useFeed = challengeDetail.useFeed();
                                            contestHtml = challengeDetail.getContestHtml();
                                            // raceInfo gathers ended, complete, banner and payment
                                            // state that bindHeaderViews and updateMenuVisibility
                                            // read.
                                            raceInfo =
                                                    new RaceInfoModel(
                                                            RaceEnum.RaceType.CHALLENGE,
                                                            challengeDetail.isEnded(),
                                                            challengeDetail.isComplete(),
                                                            challengeDetail.getBannerImage(),
                                                            challengeDetail.getChallengePayment());
                                            isJoin = challengeDetail.isJoin();
                                            isUccChallenge = challengeDetail.isUccChallenge();
                                            isComplete = challengeDetail.isComplete();
                                            certHtml = challengeDetail.getCertHtml();
                                            isHost = challengeDetail.isHost();
                                            isAllowInvite = challengeDetail.isAllowInvite();
                                            // Clearing firstLoad here is what lets onResume call
                                            // reloadData on later resumes.
                                            if (firstLoad) {
                                                firstLoad = false;
                                                setupTabs();
                                            }
                                            // Later replies skip setupTabs and only rerun these
                                            // visibility updates.
                                            updateTabsVisibility();
                                            updateCertificateVisibility();
                                            // The feed fragment's index follows the tab order
                                            // built in setupPagerAdapter: 2 when ranking exists, 1
                                            // otherwise.
                                            if (useFeed) {
                                                ((ChallengeFeedFragment)
                                                        pagerAdapter.getItem(useRanking ? 2 : 1))
                                                        .setUseFeed(useFeed);
                                            }
                                        }
                                    } else {
                                        // Other result codes go to checkCommonError; both its
                                        // positive button and the back key close this screen only
                                        // when Result is 28000.
                                        checkCommonError(
                                                user,
                                                response.a(),
                                                new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(
                                                            AlertDialog dialog) {
                                                        super.onPositive(dialog);
                                                        if (response
                                                                .a()
                                                                .Result
                                                                == 28000) {
                                                            finish();
                                                        }
                                                    }
                                                },
                                                new MaterialDialog.BackCallBack() {
                                                    @Override
                                                    public void doBackKeyClick() {
                                                        if (response
                                                                .a()
                                                                .Result
                                                                == 28000) {
                                                            finish();
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }
                        });
    }

    /**
     * 푸시 데이터 처리
     */
    public void handlePushData() {
        // Push types 730 to 733 and 735 move the pager to tab 2 and hand the push to processPush;
        // other types leave pushData in place. homeInfoPager is only set by setupTabs, so this
        // needs the first successful load to have happened.
        if (pushData != null) {
            switch (pushData.getType()) {
                case 730:
                case 731:
                case 732:
                case 733:
                case 735:
                    tabIndex = 2;
                    homeInfoPager.setCurrentItem(2);
                    if (pushData != null) {
                        processPush(pushData);
                        // Clearing pushData keeps the same push from being processed again on a
                        // later call.
                        pushData = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 데이터 리로드
     */
    @Override
    protected void reloadData() {
        // The base reload runs first, then the detail is refetched if online.
        super.reloadData();
        requestDetailIfOnline();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8035 from the settings screen is handled; a true extra_is_delete
        // closes this screen, while a missing intent or a false flag keeps it open.
        switch (requestCode) {
            case 8035:
                if (data != null) {
                    boolean isDelete =
                            data.getBooleanExtra("extra_is_delete", false);
                    if (isDelete) {
                        finish();
                    }
                }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called directly, so the superclass back handling does not run.
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the id is written back; the push extra is not, so a push from the intent is read
        // only once.
        super.onSaveInstanceState(outState);
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("extra_challenge_id", challengeId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // This runs before the first request so the certificate view exists when the reply updates
        // its visibility.
        bindCertificateView();
        // The first fetch happens here. onResume skips reloading until that fetch has built the
        // tabs and cleared firstLoad, or has failed.
        requestDetailIfOnline();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.challenge_detail_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isClickable returns false the selection is dropped and no action runs.
        if (!CommonUtil.isClickable()) {
            return false;
        }

        LogUtil.d("onOptionsItemSelected : " + item.getItemId());
        switch (item.getItemId()) {
            case R.id.challenge_share01:
            case R.id.challenge_share02:
                // Sharing and friend invites are allowed only for the host or when isAllowInvite
                // is set; anyone else sees dialog 1210.
                if (isAllowInvite || isHost) {
                    shareChallenge();
                } else {
                    popupManager.createDialog(1210).show();
                }
                break;
            case R.id.challenge_rule01:
            case R.id.challenge_rule02:
                // contestHtml is appended to the community host prefix; updateMenuVisibility
                // replaces an empty value with a default provision path.
                openRuleWeb("https://community.example:2941" + contestHtml);
                break;
            case R.id.challenge_friend_invite:
                if (isAllowInvite || isHost) {
                    openFriendInvite(challengeId);
                } else {
                    popupManager.createDialog(1210).show();
                }
                break;
            case R.id.challenge_setting:
                openSetting();
                break;
            case R.id.challenge_report01:
            case R.id.challenge_report02:
                openReport();
                break;
            case R.id.challenge_revoke:
                showRevokeDialog();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // false is returned for every item, including the ones handled above.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The items are looked up again each time the menu is prepared, then updateMenuVisibility
        // applies the current flags to them.
        ingMenuItem = menu.findItem(R.id.challenge_ing);
        finishMenuItem = menu.findItem(R.id.challenge_finish);
        share01MenuItem = menu.findItem(R.id.challenge_share01);
        share02MenuItem = menu.findItem(R.id.challenge_share02);
        rule01MenuItem = menu.findItem(R.id.challenge_rule01);
        rule02MenuItem = menu.findItem(R.id.challenge_rule02);
        friendInviteMenuItem = menu.findItem(R.id.challenge_friend_invite);
        settingMenuItem = menu.findItem(R.id.challenge_setting);
        report01MenuItem = menu.findItem(R.id.challenge_report01);
        report02MenuItem = menu.findItem(R.id.challenge_report02);
        revokeMenuItem = menu.findItem(R.id.challenge_revoke);
        updateMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on resume only after the first load, and not right after a result from the term
        // screen. The flag is reset so only one resume is skipped. A failed first load has no
        // tabs to reload yet, so only its request is sent again.
        if (!firstLoad && !hasActivityResult) {
            reloadData();
        } else if (firstLoad && firstLoadFailed) {
            firstLoadFailed = false;
            requestDetailIfOnline();
        }
        hasActivityResult = false;
    }

    /**
     * 헤더 부분 ui 변경
     */
    @Override
    protected void bindHeaderViews() {
        // raceInfo is read before the finishing check, so a successful reply must already have set
        // it.
        String bannerUrl = raceInfo.getBannerImage();
        // Returning early while finishing avoids starting an image load into a closing screen.
        if (isFinishing()) {
            return;
        }
        // An empty banner URL loads the bundled default challenge image instead.
        Glide.with(bannerView).load(StringUtil.isEmpty(bannerUrl) ? getResources().getDrawable(R.drawable.img_challenge_dafault) : bannerUrl).override(Integer.MIN_VALUE).into(bannerView);
        // The finish and pay labels are only ever made visible here, never hidden again.
        if (raceInfo.isEnded()) {
            finishLabel = findViewById(R.id.tvFinish);
            finishLabel.setVisibility(View.VISIBLE);
        }
        // Any payment type other than FREE shows the pay label.
        if (raceInfo.getPayment() != ChallengeEnum.ChallengePayment.FREE) {
            payLabel = findViewById(R.id.tvPay);
            payLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 메뉴 visible값 조정, 공개/비공개, 종료 여부, 진행여부
     */
    @Override
    protected void updateMenuVisibility() {
        // Nothing changes until raceInfo exists and the menu has been prepared;
        // onPrepareOptionsMenu sets all item fields together, so these two stand for the rest.
        if (null != raceInfo && null != ingMenuItem && null != finishMenuItem) {
            // The menu treats a challenge as finished when it has ended or the user has not
            // joined, so an open challenge the user never joined shows the finish item.
            boolean isFinish = raceInfo.isEnded() || !isJoin;
            finishMenuItem.setVisible(isFinish);
            ingMenuItem.setVisible(!isFinish);
            if (StringUtil.isEmpty(contestHtml)) {
                contestHtml = "/challenge/provision?challengeID=0";
            }
            // In this branch the user has joined: the host loses revoke and the first report item,
            // and a non-host member loses setting and sees revoke until the challenge is complete.
            if (!isFinish) {
                if (isHost) {
                    revokeMenuItem.setVisible(false);
                    report01MenuItem.setVisible(false);
                } else if (isJoin) {
                    settingMenuItem.setVisible(false);
                    revokeMenuItem.setVisible(!raceInfo.isComplete());
                } else {
                    share01MenuItem.setVisible(false);
                    friendInviteMenuItem.setVisible(false);
                    settingMenuItem.setVisible(false);
                    revokeMenuItem.setVisible(false);
                }
                // Official challenges also hide the first report, invite and first share items.
                if (!isUccChallenge) {
                    report01MenuItem.setVisible(false);
                    friendInviteMenuItem.setVisible(false);
                    share01MenuItem.setVisible(false);
                }
            } else {
                // In the finished branch the host loses the second report item and a non-host who
                // never joined loses the second share item; official challenges lose both. For
                // example, an ended UCC challenge viewed by a non-host who never joined hides only
                // the second share item here.
                if (isHost) {
                    report02MenuItem.setVisible(false);
                } else if (!isJoin) {
                    share02MenuItem.setVisible(false);
                }
                if (!isUccChallenge) {
                    report02MenuItem.setVisible(false);
                    share02MenuItem.setVisible(false);
                }
            }
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The challenge id defaults to 0. Both extras are removed after reading; the id is put
            // back on the intent in onSaveInstanceState.
            challengeId = intent.getIntExtra("extra_challenge_id", 0);
            pushData = intent.getParcelableExtra("extra_push_data");
            intent.removeExtra("extra_challenge_id");
            intent.removeExtra("extra_push_data");
        }
        // dataSet records that setData has run.
        dataSet = true;
    }
}
