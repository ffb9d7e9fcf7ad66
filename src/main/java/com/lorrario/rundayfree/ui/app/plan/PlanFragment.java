/*
 * Runs the main plan home screen: a category strip, a two-column grid of plan cards mixed with
 * native banner cards, an auto-advancing event banner pager, and a chain of startup popups. Each
 * onResume fetches notices and event banners; when ads are enabled, the notice chain continues
 * into today's banners and the banner popup, then the smart training popup, then reward fetching.
 * Reward fetching shows external rewards first, then a queue of challenge rewards. The plan grid
 * is built from planCourseManager modules, the favourite plan ids and nativeBanners, and
 * nativeBannerIndex carries banner assignment across cards. The first logged-in launch in a
 * process also checks the marathon server and may show a marathon popup whose button state is
 * computed from the race times. Reward lists are mirrored in preferences so rewards not yet shown
 * survive, and isRewardLoading keeps two reward fetches from overlapping.
 */
package com.lorrario.rundayfree.ui.app.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.json.model.GroupListModule;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqGetTodayBannerList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetTodayBannerList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerListObject;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonPopup;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResServerInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResVersionCheck;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonPopupObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.push.ReqPushSettig;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.EventListObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.ResEventMainLayout;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.OutRewardObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.main.ResGetMyFavoritePlanList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTodayPlanPopup;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.PopupData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NoticePopupListGetRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.NoticePopupListGetResponse;
import com.lorrario.rundayfree.common.respatch.model.enumerator.PlanEType;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeCertificateActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.ChallengeCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonBroadcastActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonReadyActivity;
import com.lorrario.rundayfree.ui.app.other.badge.view.activity.BadgeShareActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.ProfileActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.intro.LoginActivity;
import com.lorrario.rundayfree.ui.intro.SplashActivity;
import com.lorrario.rundayfree.ui.intro.term.TermActivity;

import analytics.Analytics;

import app.version.ApiResponse;
import app.version.UserAuthInfo;

import app.banner.BannerRepository;

import callback.AdCallback;
import listener.ItemClickListener;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

import app.course.PlanCourseManager;

import app.binding.MainHomeFragBinding;

import banner.BannerListener;

import app.plan.PlanItem;

import app.network.ApiClient;
import app.network.CommunityApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.DpUtil;
import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * 메인 플랜 화면.
 *
 * <p>플랜 카테고리/플랜 카드 목록, 이벤트 배너 페이저를 표시하고
 * 공지 → 배너 → 스마트 트레이닝 → 보상 순서의 팝업 체인과 마라톤 팝업을 처리한다.</p>
 */
public class PlanFragment extends BaseFragment
        implements PlanAdapter.EventListener,
                   BannerFragment.BannerActionListener,
                   BannerListener {

    /**
     * Sleep between pager advances in PollingTask, so each event banner stays on screen for about
     * five seconds before the next page is selected.
     */
    private static final int POLL_INTERVAL_MS   = 5000;
    /**
     * The what-value PollingTask sends; pageHandler ignores the message contents and always moves
     * one page forward.
     */
    private static final int MSG_ADVANCE_PAGE   = 0;

    /**
     * Static, so it keeps its value across fragment instances in the same process;
     * onActivityCreated clears it on the first logged-in run, so the marathon server check runs
     * once per process.
     */
    private static boolean isFirstLaunch = true;

    /**
     * Set in onCreateView; every view lookup in this class goes through it, so view code must run
     * only while the view exists.
     */
    private MainHomeFragBinding binding;
    private MainActivity mainActivity;
    /**
     * The last card list built by refreshPlanList; scrollToAdPosition reads cards from it through
     * the positions stored in adIndices.
     */
    private ArrayList<PlanItem> planItems;
    private PlanGroupAdapter categoryAdapter;
    /**
     * Null until refreshPlanList loads it from planCourseManager; checkPeldeDexPopup tests for
     * null before it reads module index 13.
     */
    @Nullable
    private List<PlanModule> planModules;
    /**
     * The group whose plans are on screen; onFavoriteChanged compares its T_Group with 1 to decide
     * whether a favourite toggle rebuilds the grid.
     */
    @Nullable
    private GroupListModule selectedGroup;

    /**
     * Copied from the marathon response's join flag each time loadMarathonPopup succeeds.
     */
    private boolean isJoined;
    private boolean isReadyClosed;      // 마라톤 준비 마감 시각이 지났는지 여부
    /**
     * The last successful marathon response; computeMarathonButtonType, onMarathonButtonClick and
     * the marathon open methods all read it, so they can only run after loadMarathonPopup has
     * stored one.
     */
    private ResMarathonPopup marathonPopup;

    /**
     * Cancelled and cleared in onDestroyView so it does not outlive the view.
     */
    private Timer refreshTimer;

    // ── 이벤트 배너 가로 슬라이드 페이저 ─────────────────────────────────────
    Thread pollingThread;
    /**
     * The pager position modulo the event count, so it stays inside eventList even though pager
     * positions keep growing as pages advance.
     */
    private int bannerPageIndex;
    /**
     * The events from the last successful layout response; the pager adapter, the counter text and
     * startPolling all read it.
     */
    private List<EventListObject> eventList;

    /**
     * The last exercise row found by isLastExerciseFinished; initViews passes it to resumeExercise
     * when that row can still be resumed.
     */
    private Exercise pendingExercise;
    private RaceEnum.RaceBtnType raceBtnType;  // 마라톤 버튼 상태 (READY_ENABLE / BROADCASTING / NONE)

    /**
     * The banner for the one-per-day banner popup; showBannerPopupIfNeeded shows the popup only
     * when this is set.
     */
    private BannerObject mainBanner;
    /**
     * Supplies the banner cards in the grid; its list is shuffled when loaded, when a category is
     * picked and whenever createPlanItem has used every banner.
     */
    private BannerListObject nativeBanners;

    /**
     * Consumed from the front by showNextNoticePopup, one notice per dismissal.
     */
    private List<PopupData> noticePopups;

    // ── 보상 큐 ──────────────────────────────────────────────────────────────
    private List<OutRewardObject> outRewards;
    /**
     * Rebuilt by buildRewardQueue as item, sticker, badge and certificate rewards in that order;
     * showNextRewardTake takes from the front.
     */
    private List<RewardTakeObject> rewardQueue;

    /**
     * Replaced by the server list on a successful favourite load and changed in place by
     * onFavoriteChanged; buildPlanTypeList uses it to fill group 1.
     */
    private ArrayList<Integer> favoritePlanIds = new ArrayList<>();
    /**
     * Stays true until a favourite list arrives from the server or a favourite is toggled; after
     * that, loadFavoritePlans rebuilds from the local list without a request.
     */
    private boolean needsFavoriteLoad = true;
    /**
     * Group number passed to findGroup; 1 is the group that buildPlanTypeList fills from the
     * favourites, and loadFavoritePlans switches to 2 when there are none.
     */
    private int selectedGroupType = 1;
    /**
     * buildPlanItems appends the list position of each ad card; scrollToAdPosition checks only the
     * entries at index 1 and 2.
     */
    private ArrayList<Integer> adIndices = new ArrayList<>();      // 광고 카드가 들어간 목록 위치
    /**
     * Guard that stops a second reward fetch while one is in progress or its popups are still
     * showing; set on fetch, on first launch and for a logged-out user, and cleared by onPause or
     * when the reward queue runs out.
     */
    private boolean isRewardLoading = false;

    /** onResume 후 보상 조회를 지연 실행하기 위한 Handler */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted one second after onResume and removed in onPause, so leaving the screen within that
     * second cancels the reward fetch.
     */
    private Runnable scrollRunnable = () -> fetchRewardTake();

    /**
     * Index of the next native banner to put on a banner card; it is reset to 0 whenever the grid
     * is rebuilt for a new category or a favourite toggle.
     */
    private int nativeBannerIndex = 0;

    /**
     * Each of these four lists mirrors a user_pref entry; fetchRewardTake reloads them from
     * preferences before it appends new server rewards.
     */
    private List<RewardTakeObject> stickerRewards = new ArrayList<>();
    private List<RewardTakeObject> itemRewards = new ArrayList<>();
    private List<RewardTakeObject> badgeRewards = new ArrayList<>();
    private List<RewardTakeObject> certificateRewards = new ArrayList<>();

    /**
     * Running sum of vertical scroll deltas in both directions, used as the scroll depth for ad
     * exposure thresholds.
     */
    private int scrollOffset = 0;

    /** 폴링 스레드의 메시지를 받아 배너 페이저를 다음 페이지로 넘긴다 */
    private Handler pageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                // Moves the pager one page forward; pages wrap back to the start of eventList
                // through the modulo in the page change listener.
                int nextItem = binding.challengePager.getCurrentItem() + 1;
                binding.challengePager.setCurrentItem(nextItem);
            } catch (Exception e) {
            }
        }
    };

    // ─── 통계 전송 ───────────────────────────────────────────────────────────

    /** 배너 클릭 통계 서버 전송 (성별/생년월일) */
    private void sendPlanStat(int serial) {
        // Nothing is sent when offline or when there is no user; gender goes out as 1 for male and
        // 2 otherwise, and the birthday is parsed with AppUtil.dashDateFormat and re-formatted
        // with AppUtil.dotDateFormat.
        try {
            if (AppUtil.isNetworkConnected(mainActivity)) {
                if (user != null) {
                    int gender = user.isMale() ? 1 : 2;
                    String birthday = AppUtil.dotDateFormat.format(AppUtil.dashDateFormat.parse(user.getsBirthDay()).getTime());
                    BannerRepository.obtain(mainActivity).requestClickLog(serial, gender, birthday, null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // ─── 팝업 시퀀스 관리 ────────────────────────────────────────────────────

    /** 공지 팝업 목록 조회 — 다시 보지 않기로 한 공지를 제외하고 정렬한 뒤 순서대로 표시 */
    private void fetchNoticePopups() {
        // Offline goes straight to the activity's failure popup, and the rest of the popup chain
        // does not start from here.
        if (AppUtil.isNetworkConnected(mainActivity)) {
            NoticePopupListGetRequest request = new NoticePopupListGetRequest(mainActivity, user.getLSeq(),
                    user.getAccessToken(), AppConfig.getAppLanguage(mainActivity));
            Logger.info("okhttp req NoticePopupListGetRequest");
            ApiClient.obtain(mainActivity).getNoticePopupList(request, new Callback<NoticePopupListGetResponse>() {

                // A network failure still advances the chain, using whatever notices remain from
                // an earlier fetch.
                @Override public void onFailure(Call<NoticePopupListGetResponse> call, Throwable t) {
                    showNextNoticePopup();
                }

                @Override public void onResponse(Call<NoticePopupListGetResponse> call, Response<NoticePopupListGetResponse> response) {
                    Logger.info("okhttp res NoticePopupListGetRequest : " + new Gson().toJson(response.body()));
                    if (response.body().isSuccess()) {
                        noticePopups = response.body().popupList;

                        if (noticePopups != null && noticePopups.size() > 0) {
                            Iterator<PopupData> iterator = noticePopups.iterator();
                            while (iterator.hasNext()) {
                                PopupData data = iterator.next();
                                // Each notice has its own preference key built from "show_notice"
                                // plus its id; the default is true, and a stored false means the
                                // user asked not to see that notice again.
                                boolean flag = prefs.getBoolean("setting_pref", "show_notice" + data.getNoticePopupId(), true);
                                if (!flag) iterator.remove();
                            }
                            // Sorted only after the opted-out notices are removed, so the display
                            // order follows the comparator across the remaining notices.
                            Collections.sort(noticePopups, AppUtils.SortComparators.getPopupOrderComparator());
                        }

                        // Starts consuming the queue; when it is empty this moves straight to the
                        // banner step or the favourite load.
                        showNextNoticePopup();
                    } else {
                        // A server-side failure reports to the activity. A network failure
                        // (onFailure above) continues the chain without notices.
                        mainActivity.showFailNoticePopupList();
                    }
                }
            });
        } else {
            mainActivity.showFailNoticePopupList();
        }
    }

    /** 오늘의 배너 조회 — 메인/네이티브 배너 저장 후 즐겨찾기 플랜 로드, 배너 팝업 단계로 진행 */
    private void fetchBanners(final boolean usePopup) {
        // usePopup is carried through to continueAfterBanner; when it is false, only favourites
        // load and the chain stops after the banner step.
        try {
            if (AppUtil.isNetworkConnected(mainActivity)) {
                ReqGetTodayBannerList request = new ReqGetTodayBannerList(mainActivity, user.getsBirthDay(), user.isMale() ? 1 : 2);
                BannerRepository.obtain(mainActivity).requestTodayBanners(request, new Callback<ResGetTodayBannerList>() {

                    // Favourites load before the popup step, so the grid is rebuilt with the
                    // freshly stored native banners either way.
                    private void proceed() {
                        loadFavoritePlans();
                        continueAfterBanner(usePopup);
                    }

                    // A failed banner request still loads favourites and continues the popup
                    // chain, just without banners.
                    @Override public void onFailure(Call<ResGetTodayBannerList> call, Throwable t) {
                        proceed();
                    }

                    @Override public void onResponse(Call<ResGetTodayBannerList> call, Response<ResGetTodayBannerList> response) {
                        if (response.isSuccessful()) {
                            ResGetTodayBannerList resGetTodayBannerList = response.body();
                            if (resGetTodayBannerList == null) return;
                            // Only result 30000 stores banners and proceeds; any other result ends
                            // this callback without a further step.
                            if (resGetTodayBannerList.Result != 30000) return;

                            mainBanner = resGetTodayBannerList.getMainBanner();
                            nativeBanners = resGetTodayBannerList.getNativeBanner();

                            // Shuffled only when there are at least two banners, so the banner
                            // cards appear in a different order on each load.
                            if (nativeBanners != null && nativeBanners.getBannerList().size() > 1) {
                                Collections.shuffle(nativeBanners.getBannerList());
                            }

                            proceed();
                        }
                    }
                });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ─── API 호출: 이벤트 배너 레이아웃 조회 ───────────────────────────────

    /** 이벤트 목록 조회 → 이벤트 배너 표시 */
    private void fetchEventLayout() {
        // The response is used only while the fragment lifecycle is active, so binding is not
        // touched after the view is gone.
        CommunityApiClient.create(mainActivity).getEventMainLayout(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResEventMainLayout>() {

            @Override public void onFailure(Call<ResEventMainLayout> call, Throwable t) {
            }

            @Override public void onResponse(Call<ResEventMainLayout> call, Response<ResEventMainLayout> response) {
                Logger.info("okhttp reqGetNoticePopupList : " + new Gson().toJson(response.body()));
                if (!response.isSuccessful()) return;
                if (!AppUtils.isLifecycleActive(getLifecycle())) return;
                ResEventMainLayout resMainBanner = response.body();
                if (resMainBanner.Result == 30000) {
                    Logger.info("okhttp resMainBanner : " + new Gson().toJson(resMainBanner.getList()));
                    eventList = resMainBanner.getList();
                    // Polling is enabled here, so two or more events start auto-advancing as soon
                    // as the layout arrives.
                    showEventBanners(true);
                }
            }
        });
    }

    /** 앱 버전 체크 API 호출 → 업데이트 필요 시 업데이트 다이얼로그 표시 */
    private void checkAppVersion() {
        // Called only from showMarathonPopup when the button state is READY_ENABLE.
        MarathonApiClient.getApi(mainActivity).requestVersionCheck(new Callback<ResVersionCheck>() {

            @Override public void onFailure(Call<ResVersionCheck> call, Throwable t) {
            }

            @Override public void onResponse(Call<ResVersionCheck> call, Response<ResVersionCheck> response) {
                if (response.isSuccessful()) {
                    ResVersionCheck resVersionCheck = response.body();
                    // An update is offered only when the result is 30000 and getAppUpdate returns
                    // 1.
                    if (resVersionCheck.Result == 30000 && resVersionCheck.getAppUpdate() == 1) {
                        showUpdateDialog();
                    }
                }
            }
        });
    }

    /** 이벤트 푸시 설정 저장 — 서버 동기화 후 로컬 설정 갱신 및 결과 다이얼로그 표시 */
    private void savePushSettings(boolean normalPush, boolean friendPush, boolean eventPush) {
        // The three flags are sent as 1 or 0, with the constructor taking event, friend and normal
        // in that order, the reverse of this method's parameters.
        ReqPushSettig mReqPushSettig = new ReqPushSettig(mainActivity, user.getUid(), user.getAccessToken(), user.getLSeq(),
                eventPush ? 1 : 0,
                friendPush ? 1 : 0,
                normalPush ? 1 : 0);
        CommunityApiClient.create(mainActivity).updatePushSettings(mReqPushSettig, new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body().isSuccess()) {
                    // Only the event flag is stored locally; the all-push flag is written, and
                    // only as true, when all three flags are on.
                    prefs.putBoolean("setting_pref", getString(R.string.setting_event_push), eventPush);
                    Analytics.logEvent("버튼선택", "설정_이벤트_푸시받기_"+ (eventPush ? "Y" : "N"));

                    if (eventPush && friendPush && normalPush) {
                        prefs.putBoolean("setting_pref", getString(R.string.setting_all_push), true);
                        Analytics.logEvent("버튼선택", "설정_전체_푸시받기_"+ (eventPush ? "Y" : "N"));
                    }

                    // The result dialog id depends on whether event push was turned on, and the
                    // current date is formatted into the dialog text.
                    int id = eventPush ? 1267 : 1268;
                    popupManager.createDialog(id, DateTimeUtils.formatDate(new Date(), null), null, null, false).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    // ─── API 호출: 보상 조회 ────────────────────────────────────────────────

    private void fetchRewardTake() {
        // Returns early while a fetch or its popups are still running; the flag is cleared by
        // showNextRewardTake when the queue is empty, or by onPause.
        if (isRewardLoading) return;
        isRewardLoading = true;
        // Requests every reward kind at once through the TOTAL reward type ordinal.
        CommunityApiClient.create(mainActivity).takeBadgeReward(user.getUid(), user.getAccessToken(), user.getLSeq(), ChallengeEnum.RewardType.TOTAL.ordinal(), new Callback<ResRewardTake>() {
            @Override
            public void onResponse(Call<ResRewardTake> call, Response<ResRewardTake> response) {

                if (response.isSuccessful() && AppUtils.isLifecycleActive(getLifecycle())) {

                    ResRewardTake resGetChallengeList = response.body();
                    if (resGetChallengeList.Result == 30000) {
                        Logger.info("okhttp resRewardTake : " + AppUtilKt.createGson().toJson(resGetChallengeList));
                        // Lists are reloaded from preferences first, so rewards left over from an
                        // earlier session stay in front of the new ones.
                        outRewards = loadOutRewards();
                        itemRewards = loadRewardList(mainActivity.getString(R.string.user_reward_take));
                        stickerRewards = loadRewardList(mainActivity.getString(R.string.user_sticker_take));
                        badgeRewards = loadRewardList(mainActivity.getString(R.string.user_badge_take));
                        certificateRewards = loadRewardList(mainActivity.getString(R.string.user_certificate_take));

                        if (resGetChallengeList.getOutRewardList() != null && resGetChallengeList.getOutRewardList().size() > 0) {
                            outRewards.addAll(resGetChallengeList.getOutRewardList());
                        }

                        // Sorted by reward type ordinal; an item whose type matches none of the
                        // four branches is not kept.
                        for (int i = 0; i < resGetChallengeList.getItemList().size(); i++) {
                            RewardTakeObject rewardTakeObject = resGetChallengeList.getItemList().get(i);
                            if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.EXTERNAL_LINK.ordinal())
                                itemRewards.add(rewardTakeObject);
                            else if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.STICKER.ordinal())
                                stickerRewards.add(rewardTakeObject);
                            else if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.BADGE.ordinal())
                                badgeRewards.add(rewardTakeObject);
                            else if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.CERTIFICATION.ordinal())
                                certificateRewards.add(rewardTakeObject);
                        }

                        //챌린지 보상 로컬 저장
                        saveRewardLists();

                        //외부보상 사용 하는 유저 처리
                        buildRewardQueue();
                        // External rewards are shown before the challenge reward queue.
                        showOutRewardPopup();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResRewardTake> call, Throwable t) {

            }
        }, false);
    }

    /**
     * Callers pass isLastExerciseFinished, so the marathon popup is skipped while an unfinished
     * exercise is waiting to be restored.
     */
    private void checkMarathonServer(final boolean isCheck) {
        MarathonApiClient.getApi(mainActivity).requestServerInfo(new Callback<ResServerInfo>() {

            @Override public void onResponse(Call<ResServerInfo> call, Response<ResServerInfo> response) {
                if (response.isSuccessful() && response.body().Result == 30000 && isCheck) {
                    loadMarathonPopup();
                }
            }

            @Override public void onFailure(Call<ResServerInfo> call, Throwable t) {
            }
        });
    }

    /** 스마트 트레이닝 오늘 플랜 팝업 확인. 알림이 꺼져 있거나 오늘 플랜이 없으면 보상 조회로 진행 */
    private void checkPeldeDexPopup() {
        // Defaults to true and stays true if reading the preference throws, so the smart training
        // check still runs.
        boolean isNoticeOn = true;
        try {
            isNoticeOn = prefs.getBoolean("setting_pref", mainActivity.getString(R.string.setting_smart_training_notice), true);
        } catch (Exception e) {
        }
        if (isNoticeOn) {
            CommunityApiClient.create(mainActivity).getPeldeDexTodayPlanPopup(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResPeldeDexTodayPlanPopup>() {

                @Override public void onFailure(Call<ResPeldeDexTodayPlanPopup> call, Throwable t) {
                }

                @Override public void onResponse(Call<ResPeldeDexTodayPlanPopup> call, Response<ResPeldeDexTodayPlanPopup> response) {
                    if (response.isSuccessful()) {
                        final ResPeldeDexTodayPlanPopup resTodayPlan = response.body();
                        // A result other than 30000 ends the chain here, and the reward fetch is
                        // not started from this path.
                        if (resTodayPlan.Result != 30000) {
                            return;
                        }
                        if (resTodayPlan.isTodayPlan()) {
                            popupManager.showPeldeDexPopup(new AdCallback() {

                                @Override public void onConveyData(Object object) {
                                    // The popup reports the user's choice as a Boolean; true opens
                                    // training, false continues to the reward fetch.
                                    boolean isOk = (Boolean) object;
                                    if (isOk) {
                                        // A recreate type of 0 opens the ready screen for the
                                        // day's training. It uses module index 13, the same one
                                        // openLobby checks, and downloads that module
                                        // first if needed. Any other recreate type opens the
                                        // course screen.
                                        if (resTodayPlan.getRecreateType() == 0) {
                                            if (planModules != null) {
                                                final PlanModule planModule = planModules.get(13);
                                                // Copied into a final local so the download-complete
                                                // lambda can open the same training after a
                                                // download.
                                                final int dayTragingId = resTodayPlan.getDayTrainingID();

                                                if (!mainActivity.getResHelper().isPlanMissing(planModule.getT_DownloadKey())) {
                                                    mainActivity.movePeldeDexReady(dayTragingId);
                                                } else {
                                                    mainActivity.showPlanDownloadDialog(planModule,
                                                            () -> mainActivity.movePeldeDexReady(dayTragingId));
                                                }
                                            }
                                        } else {
                                            mainActivity.movePeldeDexCourse(resTodayPlan.getPeldeDexID());
                                        }
                                    } else {
                                        // Declining the smart training popup moves the chain on to
                                        // rewards.
                                        fetchRewardTake();
                                    }
                                }
                            });
                        } else {
                            fetchRewardTake();
                        }
                    }
                }
            });
        } else {
            fetchRewardTake();
        }
    }

    // ─── 챌린지 보상 로컬 저장 ───────────────────────────────────────────────

    /** 보상 유형별(외부보상/아이템/스티커/배지/인증서) 로컬 저장 */
    private void saveRewardLists() {
        // Only non-empty lists are written, so an empty list leaves whatever value its preference
        // already holds.
        String rewardJson;
        if (outRewards != null && outRewards.size() > 0) {
            rewardJson = AppUtilKt.createGson().toJson(outRewards);
            prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_out_reward_take), rewardJson);
        }
        if (itemRewards != null && itemRewards.size() > 0) {
            rewardJson = AppUtilKt.createGson().toJson(itemRewards);
            prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_reward_take), rewardJson);
        }
        if (stickerRewards != null && stickerRewards.size() > 0) {
            rewardJson = AppUtilKt.createGson().toJson(stickerRewards);
            prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_sticker_take), rewardJson);
        }
        if (badgeRewards != null && badgeRewards.size() > 0) {
            rewardJson = AppUtilKt.createGson().toJson(badgeRewards);
            prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_badge_take), rewardJson);
        }
        if (certificateRewards != null && certificateRewards.size() > 0) {
            rewardJson = AppUtilKt.createGson().toJson(certificateRewards);
            prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_certificate_take), rewardJson);
        }
    }

    // ─── 광고 스크롤 제어 (디스플레이 크기별 적정 위치) ──────────────────────

    /** 스크롤 위치가 광고 카드에 도달하면 해당 광고의 노출을 한 번만 기록한다 */
    private void scrollToAdPosition(int point) {
        // Thresholds depend on screen width: widths above 800 and up to 1500 use 900 and 2200 for
        // the second and third ad card, other widths use 1690 and 3600. For example, at width 1080
        // a scroll depth of 1000 records the card at adIndices index 1, and 2300 records the one
        // at index 2; pinned keeps each exposure from being counted twice.
        try {
            if (mainActivity.getDm().widthPixels <= 1500 && mainActivity.getDm().widthPixels > 800) {
                if (point >= 2200 && adIndices.size() > 2) {
                    if (!planItems.get(adIndices.get(2)).pinned) {
                        planItems.get(adIndices.get(2)).pinned = true;
                        onPlanShown(planItems.get(adIndices.get(2)).getBannerSerial());
                    }
                } else if (point >= 900 && adIndices.size() > 1 && !planItems.get(adIndices.get(1)).pinned) {
                    planItems.get(adIndices.get(1)).pinned = true;
                    onPlanShown(planItems.get(adIndices.get(1)).getBannerSerial());
                }
            } else if (point >= 3600 && adIndices.size() > 2) {
                if (!planItems.get(adIndices.get(2)).pinned) {
                    planItems.get(adIndices.get(2)).pinned = true;
                    onPlanShown(planItems.get(adIndices.get(2)).getBannerSerial());
                }
            } else if (point >= 1690 && adIndices.size() > 1 && !planItems.get(adIndices.get(1)).pinned) {
                planItems.get(adIndices.get(1)).pinned = true;
                onPlanShown(planItems.get(adIndices.get(1)).getBannerSerial());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("mainFragment scrollToPoint : " + e.getMessage());
        }
    }

    // ─── 마라톤 상단 헤더 제어 ───────────────────────────────────────────────

    /** 마라톤 상단 헤더 영역 표시/숨김 */
    private void setHeaderVisible(boolean visible) {
        if (visible) binding.marathonRaceFrame.setVisibility(View.VISIBLE);
        else binding.marathonRaceFrame.setVisibility(View.GONE);
    }

    // ─── 플랜 목록 갱신 ──────────────────────────────────────────────────────

    /** 선택된 그룹 기준으로 플랜 카드 목록을 구성해 {@link PlanAdapter}로 화면 갱신. 목록이 비면 빈 상태 뷰 표시 */
    private void refreshPlanList() {
        try {
            // The group is looked up again on every refresh, so a category change only needs
            // selectedGroupType to be set first.
            selectedGroup = findGroup(selectedGroupType);
            planModules = planCourseManager.getPlanList();
            // Assigned to both the field and a local so the adapter, the decoration and
            // scrollToAdPosition all use the same list.
            ArrayList<PlanItem> items = planItems = buildPlanItems();
            if (binding.notMyPlan != null) {
                boolean isEmpty = items.size() <= 0;
                binding.notMyPlan.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
            if (binding.mainPlan != null) {
                // A new two-column staggered layout manager is made on each refresh, and it moves
                // items between spans to fill gaps.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                layoutManager.invalidateSpanAssignments();
                PlanAdapter adapter = new PlanAdapter(mainActivity, user, R.layout.home_plan_item, planItems, this);
                // Removes every existing decoration first; without this, each refresh would stack
                // another spacing decoration on the grid.
                while (binding.mainPlan.getItemDecorationCount() > 0) {
                    binding.mainPlan.removeItemDecorationAt(0);
                }
                if (planItems.size() > 0) {
                    try {
                        // Added only for a non-empty list, and a failure here is recorded without
                        // stopping the adapter from being set.
                        PlanItemDecoration decoration = new PlanItemDecoration(planItems);
                        binding.mainPlan.addItemDecoration(decoration);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                binding.mainPlan.setLayoutManager(layoutManager);
                binding.mainPlan.setHasFixedSize(true);
                binding.mainPlan.setItemAnimator(new DefaultItemAnimator());
                binding.mainPlan.setAdapter(adapter);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Any failure while building the list restarts the app from the splash screen.
            AppUtil.restartAfterError(mainActivity);
        }
    }

    /** 이벤트 푸시 동의 팝업 — 저장된 날짜보다 새 팝업 날짜가 늦고 이벤트 푸시가 꺼져 있을 때 표시 */
    private void showAdEventPopup() {
        // Both dates are read as text and parsed with the same pattern; one is the configured
        // popup date and the other is the last date the user answered.
        String beforeDate = prefs.getString2("app_pref", getString(R.string.pushPopupDate), "2023-04-27T00:00:00.000Z");
        String saveBeforeDate = prefs.getString2("setting_pref", getString(R.string.savePushPopupDate), "2023-04-26T00:00:00.000Z");

        long timeBefore = DateTimeUtils.parseToMillis(beforeDate, "yyyy-MM-dd'T'HH:mm:ss");
        long timeSaveBefore = DateTimeUtils.parseToMillis(saveBeforeDate, "yyyy-MM-dd'T'HH:mm:ss");
        boolean normalPush = prefs.getBoolean("setting_pref", getString(R.string.setting_normal_push), true);
        boolean pointPush = prefs.getBoolean("setting_pref", getString(R.string.setting_friend_push), true);
        boolean eventPush = prefs.getBoolean("setting_pref", getString(R.string.setting_event_push), false);

        Logger.warn("showAdEventPopup : " + timeBefore + "/" + timeSaveBefore + "/" + eventPush);
        // Shows the popup only when the last answered date is earlier than the configured date and
        // event push is off, so a user who has answered sees it again only after the configured
        // date moves forward.
        if (timeSaveBefore < timeBefore) {
            if (!eventPush) {
                popupManager.createDialog(1269, new MaterialDialog.ButtonCallback() {
                    @Override public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        // Both buttons store the configured date first, then sync push settings
                        // with the current normal and friend flags; only the event flag differs.
                        prefs.putStringPref("setting_pref", getString(R.string.savePushPopupDate), beforeDate);
                        savePushSettings(normalPush, pointPush, false);
                    }

                    @Override public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        prefs.putStringPref("setting_pref", getString(R.string.savePushPopupDate), beforeDate);
                        savePushSettings(normalPush, pointPush, true);
                    }
                }, null, false).show();
            }
        }
    }

    /** 종료되지 않은 운동 복구 다이얼로그 — 취소 시 운동 기록 삭제, 확인 시 운동 화면 복원 */
    private void showRestoreDialog(Exercise exercise) {
        // Dialog 1181 is used for plan 16 and for plan 17 when it is a virtual run; every other
        // plan uses dialog 2.
        int dialogId = exercise.getPlanId() != 16 && (exercise.getPlanId() != 17
                || !RundayUtil.isVirtualRun(mainActivity, exercise.getPlanId(), exercise.getCourseIndex())) ? 2
                : 1181;
        popupManager.createDialog(dialogId, new MaterialDialog.ButtonCallback() {

            @Override public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                // Cancelling tells the server the training stopped and deletes the exercise and its
                // linked rows.
                new AccountManager(mainActivity, true).notifyTrainingStop();
                // The exercise's dependent rows are deleted first and the exercise row last; when
                // there is no database manager, only the server is told.
                if (dbManager != null) {
                    dbManager.deleteObject(new PeldeDexTable(), exercise);
                    dbManager.deleteObject(new PersonalMarathonTable(), exercise);
                    dbManager.deleteExerciseDialy(exercise.getId());
                    BaseTable table = exercise;
                    dbManager.deleteObject(table, table.getId());
                }
            }

            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                restoreExercise(exercise);
            }
        }, new MaterialDialog.BackCallBack() {

            // The back key does nothing, so the dialog can only be closed through one of its
            // buttons.
            @Override public void doBackKeyClick() {
            }
        }).show();
    }

    private void showMarathonEndedDialog() {
        popupManager.createDialog(1152).show();
    }

    private void resumeExercise(Exercise exercise) {
        // Marathon plans get a dialog that can only restore and has no cancel button; other plans
        // may also be discarded.
        if (RundayUtil.isMarathonPlan(exercise.getPlanId())) {
            showRestoreOnlyDialog(exercise);
        } else {
            showRestoreDialog(exercise);
        }
    }

    /** 배너 팝업 표시 — 마지막으로 닫은 날이 지났고 메인 배너가 있으면 팝업. 표시 여부 반환 */
    private boolean showBannerPopupIfNeeded() {
        boolean isShow = false;
        try {
            // The stored time is when the banner popup last used this key; 0 means it has never
            // been shown.
            long lastDate = prefs.getLong("setting_pref", mainActivity.getString(R.string.setting_evnet_time), 0L);
            long now = System.currentTimeMillis();
            long showTime;
            if (lastDate > 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastDate);
                // The popup is shown again only after the end of the stored day. For example, a
                // stored time of 10:00 gives a show time of 23:59:59 that same day, so it
                // reappears from the next day on; with no stored time, the show time is now.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                showTime = calendar.getTimeInMillis();
            } else {
                showTime = now;
            }
            if (now >= showTime && mainBanner != null) {
                // Any banner popup already open is dismissed first so two do not stack.
                popupManager.dismissBannerPopup();
                popupManager.showBannerPopup(mainBanner, mainActivity.getString(R.string.setting_evnet_time), new DialogInterface.OnDismissListener() {

                    @Override public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissing the banner popup is what moves the chain on to the smart
                        // training check.
                        checkPeldeDexPopup();
                    }
                }, new BannerListener() {
                    @Override public void onBannerClick(BannerObject bannerObject) {
                        Logger.warn("############### 배너 팝업 클릭 " + bannerObject.getBannerSn());
                        Analytics.logEvent("광고", "AOS_" + bannerObject.getBannerType() + "_배너클릭_" + bannerObject.getBannerTitle());

                        sendPlanStat(bannerObject.getBannerSn());
                        mainActivity.moveScreen(bannerObject);
                    }

                    @Override
                    public void onBannerExposed(BannerObject bannerObject) {
                        Logger.warn("############### 배너 팝업 노출 " + bannerObject.getBannerSn());
                        Analytics.logEvent("광고", "AOS_" + bannerObject.getBannerType() + "_배너노출_" + bannerObject.getBannerTitle());

                        onPlanShown(bannerObject.getBannerSn());
                    }
                });
                // True tells continueAfterBanner that the dismiss listener above will continue the
                // chain, so it must not call the next step itself.
                isShow = true;
            }
            return isShow;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    // ─── 다이얼로그 생성 유틸 ────────────────────────────────────────────────

    /** 업데이트 다이얼로그 표시 → Play Store 이동 후 앱 종료. 뒤로가기 시 즉시 종료 */
    private void showUpdateDialog() {
        // Both the positive button and the back key end in exitApp, so the app is closed either
        // way.
        popupManager.createDialog(28, new MaterialDialog.ButtonCallback() {

            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID"));
                startActivity(intent);
                exitApp();
            }
        }, new MaterialDialog.BackCallBack() {

            @Override public void doBackKeyClick() {
                exitApp();
            }
        }).show();
    }

    /** 복원만 가능한 플랜의 운동 복구 다이얼로그 */
    private void showRestoreOnlyDialog(Exercise exercise) {
        // Has only a positive button; the back key does nothing, and the trailing false is passed
        // through to createDialog.
        popupManager.createDialog(1127, new MaterialDialog.ButtonCallback() {

            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                restoreExercise(exercise);
            }
        }, new MaterialDialog.BackCallBack() {

            @Override public void doBackKeyClick() {
            }
        }, false).show();
    }

    private void showMarathonPopup(final RaceEnum.RaceBtnType mRaceBtnType) {
        // No popup is shown for NONE; the header and buttons decide separately what NONE means.
        if (mRaceBtnType == RaceEnum.RaceBtnType.NONE) {
            return;
        }
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dlg_marathon_main_popup, null, false);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mainActivity).setView(view).show();
        view.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                AppUtils.dismissDialogSafely(mAlertDialog);
            }
        });

        RaceEnum.RaceBtnType mType = RaceEnum.RaceBtnType.READY_ENABLE;
        MarathonPopupObject marathonInfo = marathonPopup.getMarathonInfo();
        // READY_ENABLE uses the first popup image and every other state uses the second.
        String imgUrl = (mRaceBtnType == mType) ? marathonInfo.getPopupImageUrl() : marathonInfo.getPopupImageUrl2();
        ImageView ivMarathonPopupImg = (ImageView) view.findViewById(R.id.ivMarathonPopupImg);
        // The image path from the response is relative and is joined to the race server base
        // address.
        Glide.with(mainActivity).load("https://race-server.example:4010" + imgUrl).override(Integer.MIN_VALUE).into(ivMarathonPopupImg);
        ivMarathonPopupImg.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                AppUtils.dismissDialogSafely(mAlertDialog);
                // Uses the field, which loadMarathonPopup set to the same value just before
                // calling this method.
                onMarathonButtonClick(raceBtnType);
            }
        });
        if (mRaceBtnType == mType) {
            checkAppVersion();
        }
    }

    /** 남은 공지 팝업을 하나씩 표시. 모두 소진되면 배너 단계(광고 사용 시) 또는 즐겨찾기 플랜 로드로 진행 */
    private void showNextNoticePopup() {
        // Each notice's dismiss listener calls back here, so the notices show one at a time until
        // the queue is empty.
        if (noticePopups != null && noticePopups.size() > 0) {
            showNoticePopup(noticePopups.remove(0));
        } else if (AppConfig.isAdmobEnabled(mainActivity)) {
            fetchBanners(true);
        } else {
            loadFavoritePlans();
        }
    }

    /** 앱 종료 처리 */
    private void exitApp() {
        // The task is moved to the back and finished before the process is ended.
        mainActivity.moveTaskToBack(true);
        mainActivity.finish();
        AppUtil.killApp();
    }

    private void showBroadcastDialog(int dialogId) {
        // A new PopupManager is made for this dialog, separate from the shared popupManager.
        new PopupManager(mainActivity).createDialog(dialogId, new MaterialDialog.ButtonCallback() {

            @Override public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                openMarathonBroadcast();
            }
        }).show();
    }

    /** 평가 유도 팝업 — 아직 평가하지 않았고 운동 횟수가 10으로 나눠 3이 남을 때 표시 */
    private void showRatingPopup() {
        // Shown only to users who have not rated and whose run count ends in 3 when divided by 10,
        // for example 3, 13 and 23; the "played" flag is set only on the positive button, so
        // declining asks again at the next matching count.
        int runCount = user.getRunCount();
        Logger.info("run Count : " + runCount);
        if (!MintyPreferenceManager.getInstance().getBoolean("setting_pref", "played", false) && runCount % 10 == 3) {
            PopUpObject popUpObject = new PopUpObject(2, AppUtilKt.getLocalizedText(mainActivity, 100068),
                    AppUtilKt.getLocalizedText(mainActivity, 100069), AppUtilKt.getLocalizedText(mainActivity, 207),
                    AppUtilKt.getLocalizedText(mainActivity, 206));
            // Skipped while the activity is finishing, so no dialog is attached to a closing
            // window.
            if (!mainActivity.isFinishing()) {
                popupManager.createDialog(popUpObject, new MaterialDialog.ButtonCallback() {

                    @Override public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        MintyPreferenceManager.getInstance().putBoolean("setting_pref", "played", true);
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }

    private void showMarathonNotReadyDialog() {
        new PopupManager(mainActivity).createDialog(1137).show();
    }

    /** 플랜 모듈로 카드 아이템 생성. 배너 카드는 네이티브 배너를 순서대로 배정하고, 노출 조건이 안 맞으면 null */
    @Nullable
    private PlanItem createPlanItem(PlanModule module) {
        PlanItem item;
        boolean isVisible;
        try {
            // The resource helper is created on demand, because the download check below needs it.
            if (mainActivity.getResHelper() == null) {
                mainActivity.initResHelper();
            }
            // A card counts as downloaded only when its download key is non-empty and the helper
            // does not report the plan as missing.
            boolean isDownloaded = !module.getT_DownloadKey().isEmpty() && !mainActivity.getResHelper().isPlanMissing(module.getT_DownloadKey());
            // Type 100 marks a banner slot; type 100 with T_PlanN 101 is treated as a normal card
            // and gets no banner.
            boolean isBanner = module.T_PlanT == 100 && module.T_PlanN != 101;
            BannerObject bannerObject;
            // A banner card past the end of the list gets no banner; one whose banner has an empty
            // image URL is dropped without advancing the index.
            if (isBanner && nativeBanners.getBannerList().size() > nativeBannerIndex) {
                bannerObject = nativeBanners.getBannerList().get(nativeBannerIndex);
                if (bannerObject.getImageUrl().isEmpty()) {
                    return null;
                }
            } else {
                bannerObject = null;
            }
            // Banner cards are always enabled, other cards only when their plan type is a
            // favourite; the position is the banner index before it is advanced.
            item = new PlanItem.Builder(module)
                    .setBanner(bannerObject)
                    .setEnabled(isBanner || favoritePlanIds.contains(module.getT_PlanT()))
                    .setActive(isDownloaded)
                    .setPosition(nativeBannerIndex)
                    .build();
            if (isBanner) {
                nativeBannerIndex++;
            }
            // Once every banner has been used, the list is reshuffled and assignment starts again
            // at 0. For example, with three banners the cards get 0, 1 and 2, then the next banner
            // card gets 0 of the new order.
            if (isBanner && nativeBannerIndex >= nativeBanners.getBannerList().size()) {
                if (nativeBanners.getBannerList().size() > 1) {
                    Collections.shuffle(nativeBanners.getBannerList());
                }
                nativeBannerIndex = 0;
            }
            isVisible = isPlanItemVisible(item);
        } catch (Exception e) {
            // Records the banner index and list size with the exception to show how far assignment
            // had got.
            FirebaseCrashlytics.getInstance().setCustomKey("bannerList", nativeBannerIndex + "/" + (nativeBanners != null ? nativeBanners.getBannerList().size() : 0));
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        if (isVisible) {
            return item;
        }
        return null;
    }

    /** 배너 단계 이후: 배너 팝업을 띄우지 않았으면 스마트 트레이닝 팝업으로 진행 */
    private void continueAfterBanner(boolean usePopup) {
        // Goes to the smart training check only when a popup was wanted and none was shown; when
        // one was shown, its dismiss listener continues the chain.
        if (usePopup && !showBannerPopupIfNeeded()) {
            checkPeldeDexPopup();
        }
    }

    /** 참가 여부, 관람 모드, 현재 시각, 완주 기록을 기준으로 마라톤 버튼 상태 계산 */
    private RaceEnum.RaceBtnType computeMarathonButtonType() {
        // The ready window opens readyEnableMin minutes before the start and closes readyCloseMin
        // minutes after it. For example, a 10:00 start with 30 and 10 gives a ready window from
        // 9:30 to 10:10.
        long startTime = marathonPopup.getMarathonInfo().getStartTime().getTime();
        long endTime = marathonPopup.getMarathonInfo().getEndTime().getTime();
        long readyStartTime = startTime - marathonPopup.getMarathonInfo().getReadyEnableMin() * 60 * 1000;
        long readyCloseTime = startTime + marathonPopup.getMarathonInfo().getReadyCloseMin() * 60 * 1000;
        long now = System.currentTimeMillis();
        boolean join = marathonPopup.isJoin();
        RaceEnum.MarathonRaceServerState status = marathonPopup.getUserInfo().getStatus();
        // A joined user in visit mode 1 gets READY_ENABLE from the window start to its close,
        // unless they have finished or already have a local exercise row for plan 42 with this
        // competition id; otherwise BROADCASTING until the end time, and NONE outside that span.
        if (join) {
            int visitMode = marathonPopup.getMarathonInfo().getVisitMode();
            if (visitMode == 1) {
                if (now >= readyStartTime && now <= endTime) {
                    Exercise exercise = dbManager != null ? dbManager.getExerciseTable(42, marathonPopup.getUserInfo().getCompetitionID())
                            : null;
                    if (status.ordinal() < RaceEnum.MarathonRaceServerState.FINISH.ordinal() && exercise == null) {
                        if (now <= readyCloseTime) {
                            return RaceEnum.RaceBtnType.READY_ENABLE;
                        }
                        return RaceEnum.RaceBtnType.BROADCASTING;
                    }
                    return RaceEnum.RaceBtnType.BROADCASTING;
                }
                return RaceEnum.RaceBtnType.NONE;
            }
            // A joined user in any other visit mode gets READY_ENABLE only inside the ready
            // window, and only when not finished and with no exercise row for plan 42 with this
            // competition id.
            Exercise exercise = dbManager != null ? dbManager.getExerciseTable(42, marathonPopup.getUserInfo().getCompetitionID()) : null;
            if (now >= readyStartTime && now <= readyCloseTime
                    && status.ordinal() < RaceEnum.MarathonRaceServerState.FINISH.ordinal() && exercise == null) {
                return RaceEnum.RaceBtnType.READY_ENABLE;
            }
            return RaceEnum.RaceBtnType.NONE;
        }
        // A user who has not joined gets BROADCASTING in visit mode 1 from the window start until
        // just before the end time, and NONE otherwise.
        if (marathonPopup.getMarathonInfo().getVisitMode() == 1 && now >= readyStartTime && now < endTime) {
            return RaceEnum.RaceBtnType.BROADCASTING;
        }
        return RaceEnum.RaceBtnType.NONE;
    }

    // ─── 챌린지 보상 팝업 순환 ──────────────────────────────────────────────

    /** 보상 큐에서 다음 보상을 꺼내 팝업을 표시하고, 없으면 보상 처리 종료 */
    private void showNextRewardTake() {
        // Each dialog's close callback calls this method again, so the rewards show one after
        // another until the queue is empty.
        if (rewardQueue.size() > 0) {
            // 큐 앞에서 하나씩 꺼내 해당 다이얼로그 표시. 닫히면 자신을 다시 호출해 사이클 유지
            RewardTakeObject rewardTakeObject = rewardQueue.get(0);
            rewardQueue.remove(0);
            List<RewardTakeObject> rewardList = new ArrayList<>();
            String prefRewardTake = "";
            if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.EXTERNAL_LINK.ordinal()) {
                rewardList = itemRewards;
                prefRewardTake = mainActivity.getString(R.string.user_reward_take);
                popupManager.showExternalLinkPopup(rewardTakeObject.getRewardImage(), rewardTakeObject.getExLink(), new AdCallback() {

                    @Override public void onConveyData(Object object) {
                        //외부 링크 보상
                        showNextRewardTake();
                    }
                });

            } else if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.STICKER.ordinal()) {
                rewardList = stickerRewards;
                prefRewardTake = mainActivity.getString(R.string.user_sticker_take);
                popupManager.showStickerTake(rewardTakeObject, new AdCallback() {

                    @Override public void onConveyData(Object object) {
                        //스티커
                        showNextRewardTake();
                    }
                });

            } else if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.BADGE.ordinal()) {
                rewardList = badgeRewards;
                prefRewardTake = mainActivity.getString(R.string.user_badge_take);
                final BadgeObject badgeObject = new BadgeObject(0, rewardTakeObject.getRewardDataID(),
                        rewardTakeObject.getRewardImage(), rewardTakeObject.getRewardName(), rewardTakeObject.getRewardContent(), rewardTakeObject.getCompleteDate());
                Logger.info("okhttp rewardTakeObject : " + AppUtilKt.createGson().toJson(badgeObject));
                popupManager.showBadgeDetail(badgeObject, new AdCallback() {

                    @Override public void onConveyData(Object object) {
                        // The share screen is filled from the badge built above, not from the
                        // object passed in; only the callback's type is checked.
                        if (object instanceof BadgeObject) {
                            final BadgeObject badgeObject1 = (BadgeObject) object;
                            Bundle param = new Bundle();
                            param.putString("extra_badge_img_url", badgeObject.getBgImage());
                            param.putString("extra_badge_title", badgeObject.getBgName());
                            param.putString("extra_badge_subtitle", badgeObject.getBgContent());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy.MM.dd");
                            param.putString("extra_badge_gain_date", simpleDateFormat.format(badgeObject.getCompleteDate()));
                            param.putInt("extra_badge_id", badgeObject.getBgDataID());
                            AppUtilKt.startActivityPlain(mainActivity, BadgeShareActivity.class, param);
                        }
                    }
                }, new AdCallback() {

                    @Override public void onConveyData(Object object) {
                        //배지
                        showNextRewardTake();
                    }
                });

            } else if (rewardTakeObject.getRewardType() == ChallengeEnum.RewardType.CERTIFICATION.ordinal()) {
                rewardList = certificateRewards;
                prefRewardTake = mainActivity.getString(R.string.user_certificate_take);
                popupManager.showCertificationPopup(rewardTakeObject, new AdCallback() {

                    @Override public void onConveyData(Object object) {
                        // Certificates without a link open nothing; otherwise the relative link is
                        // joined to the community server base address.
                        if (TextUtil.isNullOrEmpty(((RewardTakeObject) object).getExLink())) {
                            return;
                        }

                        Bundle param = new Bundle();
                        param.putString("extra_certification_url", "https://community-server.example:2941" + rewardTakeObject.getExLink());
                        AppUtilKt.startActivityPlain(mainActivity, ChallengeCertificateActivity.class, param);
                    }
                }, new AdCallback() {

                    @Override public void onConveyData(Object object) {
                        //체력 인증
                        showNextRewardTake();
                    }
                });
            }

            //보상 리스트 삭제 후 Preference 업데이트
            rewardList.remove(0);

            String rewardJson;
            if (rewardList.size() > 0) {
                rewardJson = AppUtilKt.createGson().toJson(rewardList);
                prefs.putStringPref("user_pref", prefRewardTake, rewardJson);
            } else {
                prefs.putStringPref("user_pref", prefRewardTake, "");
            }
        } else {
            // The flag is cleared only once every reward has been shown, which allows the next
            // fetch.
            isRewardLoading = false;
        }
    }

    /** 그룹 번호에 맞는 그룹 모듈 조회. 목록이 없으면 빈 모듈 반환 */
    private GroupListModule findGroup(int groupType) {
        // The manager is created on demand because this can run before anything else has set it.
        if (planCourseManager == null) {
            planCourseManager = new PlanCourseManager(mainActivity);
        }
        List<GroupListModule> groups = planCourseManager.getGroupList();
        if (groups == null) {
            return new GroupListModule();
        }
        // Returns the first group whose T_Group matches; when none matches, the previous
        // selectedGroup is returned unchanged.
        for (GroupListModule group : groups) {
            if (group.T_Group == groupType) {
                selectedGroup = group;
                break;
            }
        }
        return selectedGroup;
    }

    /** 선택된 그룹에 표시할 플랜 타입 목록 구성. 즐겨찾기 그룹에는 배너(100) 자리를 사이사이에 끼워 넣는다 */
    private ArrayList<Integer> buildPlanTypeList() {
        ArrayList<Integer> planTypes = new ArrayList<>();
        GroupListModule group = selectedGroup;
        Integer bannerType = 100;
        // For group 1, each group plan that has a module and is a favourite is added, and a banner
        // slot follows whenever the list size reaches 2, 5 or 8. The sizes include inserted slots,
        // so plans A, B, C, D, E, F give A B 100 C D 100 E F 100.
        if (group.T_Group == 1) {
            for (Integer planType : group.T_Group_Plan) {
                for (PlanModule module : planModules) {
                    if (module.getT_PlanT() == planType.intValue() && favoritePlanIds.indexOf(planType) != -1) {
                        planTypes.add(planType);
                        if (nativeBanners != null && (planTypes.size() == 2 || planTypes.size() == 5 || planTypes.size() == 8)
                                && nativeBanners.getBannerList().size() > 0) {
                            planTypes.add(bannerType);
                        }
                    }
                }
            }
            Logger.warn("planImg groupPlan : " + planTypes);
            // An empty favourites group becomes type 101 plus a banner slot, and a single
            // favourite gets one banner slot after it.
            if (planTypes.size() == 0) {
                planTypes.add(101);
                planTypes.add(bannerType);
            } else if (planTypes.size() == 1) {
                planTypes.add(bannerType);
            }
        } else {
            for (Integer planType : group.T_Group_Plan) {
                for (PlanModule module : planModules) {
                    if (module.getT_PlanT() == planType.intValue()) {
                        // In other groups, a banner slot is kept only when banners exist and the
                        // list is non-empty; when nativeBanners is null the slot is added here and
                        // removed by removeBannerPlaceholders.
                        if (nativeBanners != null && planType.intValue() == 100) {
                            if (nativeBanners.getBannerList().size() > 0) {
                                planTypes.add(planType);
                            }
                            continue;
                        }
                        planTypes.add(planType);
                    }
                }
            }
        }
        return removeBannerPlaceholders(planTypes);
    }

    /** 플랜 타입 목록을 카드 아이템으로 변환하고 광고 카드 위치를 기록 */
    private ArrayList<PlanItem> buildPlanItems() {
        // Each type uses the first module with that plan type, and types whose card comes back
        // null are skipped.
        ArrayList<Integer> planTypes = buildPlanTypeList();
        ArrayList<PlanItem> items = new ArrayList<>();
        for (Integer planType : planTypes) {
            PlanItem item = null;
            for (PlanModule module : planModules) {
                if (module.getT_PlanT() == planType.intValue()) {
                    item = createPlanItem(module);
                    break;
                }
            }
            if (item != null) {
                if (item.getTypeValue() == PlanEType.광고.getValue()) {
                    // Records the ad card's position in the final list, after any null cards were
                    // dropped, so scrollToAdPosition reads the right card.
                    adIndices.add(items.size());
                }
                items.add(item);
            }
        }
        return items;
    }

    private List<OutRewardObject> loadOutRewards() {
        // An empty or missing stored value gives a new empty list, as does a stored list that
        // parses to empty.
        String json = prefs.getString2("user_pref", mainActivity.getString(R.string.user_out_reward_take), "");
        if (!TextUtil.isNullOrEmpty(json)) {
            List<OutRewardObject> list = AppUtilKt.createGson().fromJson(json, new TypeToken<List<OutRewardObject>>() {}.getType());
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    private void setupPager() {
        // Turns off saved-state restore for the pager and sets a 16 px gap between pages.
        binding.challengePager.setSaveEnabled(false);
        binding.challengePager.setPageMargin(16);
    }

    /** 인디케이터 텍스트 갱신 — 현재 위치/전체 건수 표시 */
    private void updateBannerCounter(int position) {
        // Shows a one-based position over the total, for example position 0 of 3 events gives
        // "1/3"; with no events the indicator is hidden.
        int current = position + 1;
        int size = eventList.size();
        if (size > 0) {
            String counter = String.format(Locale.getDefault(), "%d/%d", current, size);
            binding.indicator.setText(counter);
        } else {
            binding.indicator.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        binding.marathonRaceAttend.setOnClickListener(view -> onMarathonButtonClick(raceBtnType));
        binding.marathonRaceClose.setOnClickListener(view -> setHeaderVisible(false));
    }

    private List<RewardTakeObject> loadRewardList(String key) {
        // Same parse rule as loadOutRewards: an empty value or an empty parsed list gives a new
        // empty list.
        String json = prefs.getString2("user_pref", key, "");
        if (!TextUtil.isNullOrEmpty(json)) {
            List<RewardTakeObject> list = AppUtilKt.createGson().fromJson(json, new TypeToken<List<RewardTakeObject>>() {}.getType());
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    private void loadProfileImage() {
        // The profile photo path is relative and is joined to the community server base address.
        binding.profile.setImgPhotoCircle("https://community-server.example:2941" + user.getProfilePhotoUrl());
    }

    /** 이벤트 배너 페이저 셋업 — 어댑터 연결, 페이지 변경 시 인디케이터 갱신, 중앙 페이지에서 시작 */
    private void setupBannerPager() {
        EventPagerAdapter adapter = new EventPagerAdapter(getChildFragmentManager(), eventList);
        binding.challengePager.setAdapter(adapter);
        binding.challengePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (eventList != null && eventList.size() > 0) {
                    // Position is taken modulo the event count, so position 7 with 3 events gives
                    // index 1.
                    bannerPageIndex = position % eventList.size();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (eventList != null && eventList.size() > 0) {
                    bannerPageIndex = position % eventList.size();
                    updateBannerCounter(bannerPageIndex);
                }
            }
        });
        // Starts from the middle of the looped page range, so the pager can move forward for a
        // long time before reaching the end.
        int startItem = binding.challengePager.getChildCount() * EventPagerAdapter.LOOP_COUNT / 2;
        binding.challengePager.setCurrentItem(startItem);
    }

    /** 아래로 스크롤한 누적 거리로 광고 노출 위치 확인 */
    private void setupScrollListener() {
        binding.scrollMain.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Upward scrolls lower the running offset but only downward scrolls check ad
                // thresholds.
                int delta = scrollY - oldScrollY;
                scrollOffset += delta;
                if (delta > 0) {
                    scrollToAdPosition(scrollOffset);
                }
            }
        });
        binding.mainPlan.setHasFixedSize(true);
    }

    /** 언어(한국어 1 / 그 외 2)와 광고 사용 여부로 카드 표시 여부 판단 */
    private boolean isPlanItemVisible(PlanItem item) {
        // Korean gives language 1 and anything else 2; a card is shown only when its language list
        // holds that value, for example [1, 2] shows everywhere and [2] is hidden on a Korean
        // device.
        int language = AppConfig.loadLanguage(mainActivity, prefs).equals(Locale.KOREAN.getLanguage()) ? 1 : 2;
        // Type 2 cards are hidden when there are no native banners or when ads are disabled.
        if (nativeBanners == null && item.getTypeValue() == 2) {
            return false;
        }
        if (!AppConfig.isAdmobEnabled(mainActivity) && item.getTypeValue() == 2) {
            return false;
        }
        for (Integer itemLanguage : item.getLanguages()) {
            if (itemLanguage.intValue() == language) {
                return true;
            }
        }
        return false;
    }

    private void setupCategoryList() {
        // Starts on group 1; picking a category resets banner assignment, reshuffles when there
        // are two or more banners, rebuilds the grid, and then marks the category in the adapter.
        selectedGroupType = 1;
        categoryAdapter = new PlanGroupAdapter(mainActivity, R.layout.main_plan_category, new ItemClickListener<GroupListModule>() {
            @Override
            public void onClick(GroupListModule group) {
                selectedGroup = group;
                selectedGroupType = group.T_Group;
                if (nativeBanners != null) {
                    if (nativeBanners.getBannerList().size() > 1) {
                        Collections.shuffle(nativeBanners.getBannerList());
                    }
                    nativeBannerIndex = 0;
                }
                refreshPlanList();
                categoryAdapter.setPlanCategoryEnum(group);
            }
        });
        binding.mainCategory.setHasFixedSize(true);
        binding.mainCategory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first category chip gets 8 dp of left space and the others 5 dp, and every
                // chip gets 5 dp on the right.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left += DpUtil.dpToPx(8);
                } else {
                    outRect.left += DpUtil.dpToPx(5);
                }
                outRect.right += DpUtil.dpToPx(5);
            }
        });
        binding.mainCategory.setAdapter(categoryAdapter);
        binding.mainCategory.invalidate();
    }

    /** 마지막 운동 기록이 정상 종료됐는지 확인. 미종료면 복구 대상으로 pendingExercise에 보관 */
    private boolean isLastExerciseFinished() {
        // With no database manager, the last exercise counts as finished, so no restore is
        // offered.
        MintyDatabaseManager db = dbManager;
        if (db == null) {
            return true;
        }
        List<?> exercises = db.getAllObject(new Exercise());
        if (exercises != null && !exercises.isEmpty()) {
            // Only the last row is checked; it is kept in pendingExercise, and the method returns
            // false when RundayUtil reports it as resumable.
            pendingExercise = (Exercise) exercises.get(exercises.size() - 1);
            return !RundayUtil.isResumable(pendingExercise);
        }
        return true;
    }

    /** 공지 팝업 버튼 동작 처리 */
    private void handleNoticeAction(Dialog dialog, String action) {
        switch (action) {
            case "goProfile":
                if (dialog != null) {
                    // The dismiss listener is cleared first so closing this notice does not
                    // continue the chain with the next notice while the user is sent elsewhere.
                    dialog.setOnDismissListener(null);
                    AppUtils.dismissDialogSafely(dialog);
                }
                if (AppUtil.isNetworkConnected(mainActivity)) {
                    startActivity(new Intent(mainActivity, ProfileActivity.class));
                    break;
                }
                mainActivity.notConnectDialog();
                break;
            case "goSignIn":
            case "goSignUp": {
                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    AppUtils.dismissDialogSafely(dialog);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_expire_guest_mode", true);
                bundle.putString("extra_activity_name", TermActivity.class.getSimpleName());
                AppUtilKt.startActivityPlain(mainActivity, TermActivity.class, bundle);
                // The main activity is finished after opening the term screen; any other action
                // value is ignored.
                mainActivity.finish();
                break;
            }
            default:
                break;
        }
    }

    /** 보상 큐 구성 (아이템 → 스티커 → 배지 → 인증서 순) */
    private void buildRewardQueue() {
        // The order here must match the order showNextRewardTake removes from each type list.
        rewardQueue = new ArrayList<>();
        rewardQueue.addAll(itemRewards);
        rewardQueue.addAll(stickerRewards);
        rewardQueue.addAll(badgeRewards);
        rewardQueue.addAll(certificateRewards);
    }

    private void openMarathonBroadcast() {
        if (mainActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_marathon_id", marathonPopup.getMarathonInfo().getMarathonID());
            AppUtilKt.startActivityPlain(mainActivity, MarathonBroadcastActivity.class, bundle);
        }
    }

    /** 마라톤 플랜을 선택 상태로 저장하고 준비 화면으로 이동 */
    private void openMarathonReady() {
        if (planCourseManager == null) {
            planCourseManager = new PlanCourseManager(mainActivity);
        }
        // Plan 42 is stored in the manager and in preferences, and MAIN_POPUP is recorded as the
        // way the marathon was entered, before the ready screen opens.
        planCourseManager.setPlanId(42);
        // Preferences are fetched from the activity when the base fragment has not set them.
        if (prefs == null) {
            prefs = mainActivity.getPm();
        }
        prefs.putInt("user_pref", mainActivity.getString(R.string.user_select_plan), 42);
        prefs.putInt("app_pref", mainActivity.getString(R.string.app_marathon_in_type),
                RaceEnum.MarathonInType.MAIN_POPUP.ordinal());
        if (mainActivity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_marathon_id", marathonPopup.getMarathonInfo().getMarathonID());
            bundle.putInt("extra_competition_id", marathonPopup.getUserInfo().getCompetitionID());
            AppUtilKt.startActivityPlain(mainActivity, MarathonReadyActivity.class, bundle);
        }
    }

    private void onMarathonButtonClick(RaceEnum.RaceBtnType type) {
        // READY_ENABLE checks isReadyClosed, which the timer from loadMarathonPopup flips at the
        // ready close time; after that, visit mode 1 offers broadcast and other modes show the
        // not-ready dialog.
        if (type == RaceEnum.RaceBtnType.READY_ENABLE) {
            if (isReadyClosed) {
                if (marathonPopup.getMarathonInfo().getVisitMode() == 1) {
                    showBroadcastDialog(1088);
                } else {
                    showMarathonNotReadyDialog();
                }
            } else {
                openMarathonReady();
            }
        } else if (System.currentTimeMillis() >= marathonPopup.getMarathonInfo().getEndTime().getTime()) {
            showMarathonEndedDialog();
        } else {
            openMarathonBroadcast();
        }
    }

    /** 플랜 종류에 맞는 운동 화면을 복원 모드로 실행 */
    private void restoreExercise(Exercise exercise) {
        try {
            if (mainActivity == null) {
                return;
            }
            // The plan id is normalized first: 4, 5, 7 and 96 to 99 open free running; 42 opens
            // marathon running with the exercise's target id and course index; 16 opens the
            // personal marathon screen; 17 opens it only for a virtual run; everything else opens
            // the normal running screen.
            int planType = AppUtilKt.normalizePlanId(exercise.getPlanId());
            Intent intent;
            if (planType == 4 || planType == 5 || planType == 7) {
                intent = new Intent(mainActivity, FreeRunningActivity.class);
            } else if (planType == 42) {
                intent = new Intent(mainActivity, MarathonRunningActivity.class);
                intent.putExtra("extra_marathon_id", exercise.getTargetId());
                intent.putExtra("extra_competition_id", exercise.getCourseIndex());
            } else if (planType == 16) {
                intent = new Intent(mainActivity, PersonalMarathonRunningActivity.class);
            } else if (planType == 17) {
                if (RundayUtil.isVirtualRun(mainActivity, exercise.getPlanId(), exercise.getCourseIndex())) {
                    intent = new Intent(mainActivity, PersonalMarathonRunningActivity.class);
                } else {
                    intent = new Intent(mainActivity, RunningActivity.class);
                }
            } else if (planType >= 96 && planType <= 99) {
                intent = new Intent(mainActivity, FreeRunningActivity.class);
            } else {
                intent = new Intent(mainActivity, RunningActivity.class);
            }
            // Every target screen gets restore set to true, so it continues the unfinished
            // exercise.
            intent.putExtra("restore", true);
            startActivity(intent);
        } catch (IllegalStateException e) {
            // startActivity throws IllegalStateException when the fragment is not attached; the
            // plan id is recorded and nothing is opened.
            FirebaseCrashlytics.getInstance().setCustomKey("planId", exercise.getPlanId());
        }
    }

    /** 네이티브 배너가 없으면 배너 자리(100)를 제거 */
    private ArrayList<Integer> removeBannerPlaceholders(ArrayList<Integer> planTypes) {
        if (nativeBanners == null) {
            // Walks backwards so removing an entry does not shift the indices still to be checked.
            for (int i = planTypes.size() - 1; i >= 0; i--) {
                if (planTypes.get(i).intValue() == 100) {
                    planTypes.remove(i);
                }
            }
        }
        return planTypes;
    }

    /** 플랜 카드의 링크 클릭 → 해당 URL을 외부 앱으로 오픈 */
    @Override
    public void openLink(String url) {
        // Opens the URL with ACTION_VIEW, so any app that handles it may respond.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected boolean usesAsyncLoad() {
        return true;
    }

    @Override
    public void openCrew() {
        mainActivity.movePlanCourse(18, -1);
    }

    public void loadMarathonPopup() {
        MarathonApiClient.getApi(mainActivity).requestMarathonPopup(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResMarathonPopup>() {

            @Override public void onResponse(Call<ResMarathonPopup> call, Response<ResMarathonPopup> response) {

                if (response.isSuccessful()) {
                    final ResMarathonPopup resMarathonPopup = response.body();
                    if (resMarathonPopup.Result == 30000 && resMarathonPopup.getMarathonInfo() != null) {
                        marathonPopup = resMarathonPopup;
                        isJoined = resMarathonPopup.isJoin();

                        // Milliseconds left until the ready window closes: start time plus
                        // readyCloseMin minutes minus now. For example, a 10:00 start with 10
                        // minutes, checked at 10:05, gives 5 minutes.
                        long diff = marathonPopup.getMarathonInfo().getStartTime().getTime() + (marathonPopup.getMarathonInfo().getReadyCloseMin() * 60 * 1000) - System.currentTimeMillis();
                        isReadyClosed = diff <= 0L;
                        if (!isReadyClosed) {
                            // When time remains, a delayed task flips isReadyClosed at the close
                            // time, so a later click sees the change without a new request.
                            new Handler().postDelayed(new Runnable() {

                                @Override public void run() {
                                    isReadyClosed = true;
                                }
                            }, diff);
                        }
                        // The state is worked out once per response and kept in raceBtnType for
                        // the attend button and the popup image.
                        raceBtnType = computeMarathonButtonType();
                        showMarathonPopup(raceBtnType);
                    }
                }
            }

            @Override public void onFailure(Call<ResMarathonPopup> call, Throwable t) {
            }
        });
    }

    /** 즐겨찾기 플랜 목록을 처음 한 번 서버에서 받아온 뒤 플랜 목록 갱신. 즐겨찾기가 없으면 두 번째 그룹을 선택 */
    public void loadFavoritePlans() {
        // The server is asked only until the first successful answer; after that the grid is
        // rebuilt from the local favourite list.
        if (needsFavoriteLoad) {
            CommunityApiClient.create(mainActivity).getFavoritePlanList(new UserAuthInfo(mainActivity, user.getUid(), user.getAccessToken(), user.getLSeq()), new Callback<ResGetMyFavoritePlanList>() {

                @Override public void onFailure(Call<ResGetMyFavoritePlanList> call, Throwable t) {
                    // A failed request still rebuilds the grid with the current favourites.
                    refreshPlanList();
                }

                @Override
                public void onResponse(Call<ResGetMyFavoritePlanList> call, Response<ResGetMyFavoritePlanList> response) {
                    Logger.info("okhttp reqGetNoticePopupList : " + new Gson().toJson(response.body()));
                    if (response.body().isSuccess()) {
                        needsFavoriteLoad = false;
                        favoritePlanIds = response.body().planList;
                        // With no favourites, selection moves to group type 2 and the category
                        // adapter is updated before the grid is rebuilt.
                        if (categoryAdapter != null && favoritePlanIds.size() == 0) {
                            selectedGroupType = 2;
                            categoryAdapter.setTGroup(1);
                        }
                        refreshPlanList();
                    }
                }
            });
        } else {
            refreshPlanList();
        }
    }

    @Override
    public void openPlanGroup(int tGroup, int tPlanT) {
        Logger.info("movePlanCourse : " + tGroup + ", " + tPlanT);
        mainActivity.movePlanCourse(tGroup, tPlanT);
    }

    /** 이벤트 배너 표시 — 첫 이벤트 이미지 로드, 페이저 셋업, 2개 이상이면 자동 넘김 시작 */
    public void showEventBanners(boolean enablePolling) {
        if (eventList != null) {
            // The first event image is loaded into the banner area with a colour placeholder; an
            // empty list hides the banner section instead.
            if (eventList.size() > 0) {
                Glide.with(mainActivity)
                        .load("https://community-server.example:2941" + eventList.get(0).getImageUrl())
                        .override(Integer.MIN_VALUE)
                        .placeholder(R.color.color_ee)
                        .error(R.color.color_ee)
                        .fallback(R.color.color_ee)
                        .into(binding.area);

                binding.eventBanner.setVisibility(View.VISIBLE);
                binding.indicator.setVisibility(View.VISIBLE);

                setupBannerPager();

                // A single event shows its counter and no polling starts; two or more start
                // polling only when enablePolling is true.
                if (eventList.size() == 1) {
                    updateBannerCounter(0);
                } else if (enablePolling) {
                    startPolling();
                }
            } else {
                binding.eventBanner.setVisibility(View.GONE);
            }
        }
    }

    /** 로그인 상태면 스토어 페이지, 닉네임이 없으면 프로필 편집, 비로그인이면 로그인 화면으로 이동 */
    @Override public void openRecord() {
        // Users not logged in go to the login screen in settings mode; logged-in users without a
        // nickname open the profile screen with request code 113; everyone else gets the shop
        // page.
        if (user.getLoginState() != BaseActivity.LOGIN_TYPE.LOGIN) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSetting", true);
            AppUtilKt.startActivityPlain(mainActivity, LoginActivity.class, bundle);
        } else {
            if (TextUtil.isNullOrEmpty(user.getNickName())) {
                Bundle params = new Bundle();
                AppUtilKt.startActivityWithRequest(mainActivity, ProfileActivity.class, params, 113);
            } else {
                AppUtilKt.openUrl(mainActivity, "https://shop.example/");
            }
        }
    }

    /** 챌린지 플랜이 다운로드돼 있으면 챌린지 코스 화면으로, 아니면 다운로드 유도 */
    @Override
    public void openMarathon() {
        // Module index 12 is checked; once downloaded, plan 16 is stored in the manager and
        // preferences before the course screen opens.
        final PlanModule planModule = planCourseManager.getPlanList().get(12);
        if (!mainActivity.getResHelper().isPlanMissing(planModule.getT_DownloadKey())) {
            planCourseManager.setPlanId(16);
            prefs.putInt("user_pref", mainActivity.getString(R.string.user_select_plan), 16);

            Intent intent = new Intent(mainActivity, ChallengeCourseActivity.class);
            mainActivity.startActivity(intent);
        } else {
            mainActivity.showPlanDownloadDialog(planModule);
        }
    }

    public void showNoticePopup(PopupData data) {
        // Dismissing the notice moves on to the next one, and a button action goes to
        // handleNoticeAction.
        popupManager.showNoticePopup(data, dialogInterface -> showNextNoticePopup(),
                (dialog, action) -> handleNoticeAction(dialog, action));
    }

    @Override public void selectMenu(int tPlanN) {
        mainActivity.onMenuClick(tPlanN);
    }

    @Override
    public void openEvent(int competitionId) {
        Bundle param = new Bundle();
        param.putInt("extra_marathon_id", competitionId);
        AppUtilKt.startActivityPlain(mainActivity, MarathonDetailActivity.class, param);
    }

    /** 챌린지 상세 화면 이동 */
    @Override
    public void openChallengeDetail(int challengeId) {
        Intent intent = new Intent(mainActivity, ChallengeDetailActivity.class);
        intent.putExtra("extra_challenge_id", challengeId);
        startActivity(intent);
    }

    /** 이벤트가 있으면 배너 자동 넘김 폴링 스레드 시작 */
    public void startPolling() {
        // A new thread is started on each call; stopPolling interrupts the last one started.
        if (eventList != null && eventList.size() != 0) {
            pollingThread = new Thread(new PollingTask());
            pollingThread.start();
        }
    }

    /** 자동 넘김 중지 — Handler 메시지 제거 후 폴링 스레드 중단 */
    public void stopPolling() {
        if (pageHandler != null) {
            // Pending advance messages are removed so a queued page change does not run after the
            // screen pauses.
            pageHandler.removeCallbacksAndMessages(null);
        }
        if (pollingThread != null) {
            pollingThread.interrupt();
        }
    }

    /** 뷰 초기화. 종료되지 않은 운동이 있으면 복구 다이얼로그 표시 */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Categories are set up before anything else, and the restore check runs last so its
        // dialog appears over the finished layout.
        setupCategoryList();
        setupScrollListener();
        loadProfileImage();
        setupClickListeners();
        setupPager();
        showRatingPopup();
        if (!isLastExerciseFinished()) {
            resumeExercise(pendingExercise);
        }
    }

    @Override
    public void openTarget(int bridge) {
        mainActivity.moveBridge(bridge);
    }

    @Override
    public void onBannerClick(BannerObject banner) {
        Logger.warn("############### 배너 클릭 " + banner.getBannerSn());
        Analytics.logEvent("광고", "AOS_" + banner.getBannerType() + "_배너클릭_" + banner.getBannerTitle());

        sendPlanStat(banner.getBannerSn());
        mainActivity.moveScreen(banner);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A user who is not logged in is sent to the splash screen with guest-expire extras, and
        // the reward guard is set so no reward fetch starts.
        if (user.getLoginState() != BaseActivity.LOGIN_TYPE.LOGIN) {
            isRewardLoading = true;
            Bundle extras = savedInstanceState != null ? savedInstanceState : new Bundle();
            extras.putBoolean("extra_expire_guest_mode", true);
            extras.putString("extra_activity_name", LoginActivity.class.getSimpleName());
            AppUtilKt.startActivityPlain(mainActivity, SplashActivity.class, extras);
        } else if (isFirstLaunch) {
            isFirstLaunch = false;
            isRewardLoading = true;
            checkMarathonServer(isLastExerciseFinished());
        }

        // Runs for every user, logged in or not.
        showAdEventPopup();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads set mainActivity, so it is set whichever one the platform calls.
        if (context instanceof MainActivity) this.mainActivity = (MainActivity) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView is called, and the same root view is
        // returned.
        binding = MainHomeFragBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        super.onCreateView(inflater, container, savedInstanceState);

        mainActivity.setToolBarTitle("");
        mainActivity.setBackButton(false);
        mainActivity.updateStatusBarColor();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Any open popup is hidden before the view is destroyed.
        popupManager.hideDialog();
        super.onDestroyView();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (selectedGroup != null) selectedGroup = null;
    }

    @Override public void onPause() {
        super.onPause();
        // Clearing the guard lets the next onResume fetch rewards again; the delayed fetch and
        // pager polling are stopped together.
        isRewardLoading = false;
        mainHandler.removeCallbacks(scrollRunnable);
        stopPolling();
    }

    /** 공지 → 배너 → 스마트 트레이닝 → 보상 팝업 체인과 이벤트 배너 조회 시작 */
    @Override public void onResume() {
        super.onResume();

        Analytics.logScreen(mainActivity, "플랜선택");

        fetchNoticePopups();
        fetchEventLayout();

        // The reward fetch waits one second and is skipped while a fetch or its popups are still
        // running.
        if (!isRewardLoading) {
            mainHandler.postDelayed(scrollRunnable, 1000);
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** 즐겨찾기 토글 — 목록에 추가/제거 후 즐겨찾기 그룹이면 목록 갱신 */
    @Override
    public void onFavoriteChanged(PlanItem item, boolean stateOrder) {
        Logger.info("planImg onMyPlanClick " + (favoritePlanIds.indexOf(item.getPlanType()) == -1));
        // Adds the plan when stateOrder is true and it is not already a favourite; otherwise it
        // removes matching entries.
        if (stateOrder && favoritePlanIds.indexOf(item.getPlanType()) == -1) {
            favoritePlanIds.add(item.getPlanType());
        } else {
            for (int i = 0; i < favoritePlanIds.size(); i++) {
                if (favoritePlanIds.get(i) == item.getPlanType()) {
                    favoritePlanIds.remove(i);
                }
            }
        }

        // Marks favourites as loaded so the rebuild uses the local list, and restarts banner
        // assignment; only group 1 is rebuilt, because other groups do not depend on favourites.
        needsFavoriteLoad = false;
        nativeBannerIndex = 0;
        if (selectedGroup.T_Group - 1 == 0) {
            loadFavoritePlans();
        }
    }

    @Override
    protected void loadData() {
        // Clears any arguments so they are not used again.
        if (getArguments() != null) getArguments().clear();
    }

    /** 스마트 트레이닝 플랜이 다운로드돼 있으면 내 플랜 확인 요청, 아니면 다운로드 유도 */
    @Override
    public void openLobby() {
        // Module index 13 is checked; a downloaded plan asks the activity to check the user's
        // plan, otherwise the download dialog opens.
        final PlanModule planModule = planCourseManager.getPlanList().get(13);
        if (!mainActivity.getResHelper().isPlanMissing(planModule.getT_DownloadKey())) {
            mainActivity.reqPeldeDexCheckMyPlan();
        } else {
            mainActivity.showPlanDownloadDialog(planModule);
        }
    }

    /** 배너 노출 횟수 서버 전송 */
    @Override
    public void onPlanShown(int bannerSn) {
        // The exposure count is sent only when online; nothing is queued for later.
        if (AppUtil.isNetworkConnected(mainActivity)) {
            BannerRepository.obtain(mainActivity).requestViewCount(bannerSn, null);
        }
    }

    /** 플랜 카드 클릭 — 광고 카드는 배너 화면, 연결 대상이 있으면 해당 화면, 그 외는 플랜 코스로 이동 */
    @Override
    public void onPlanClicked(@Nullable PlanItem item) {
        if (item != null) {
            // Ad cards find their banner by serial number; other cards open their bridge target
            // when it is above 0 and otherwise open the plan course for their plan type.
            if (item.getTypeValue() ==  PlanEType.광고.getValue()) {
                // The banner is matched by the item's serial; its position is the fallback index.
                BannerObject bannerObject = null;
                for (BannerObject banner : nativeBanners.getBannerList()) {
                    if (banner.getBannerSn() == item.getBannerSerial()) bannerObject = banner;
                }
                if (bannerObject == null) bannerObject = nativeBanners.getBannerList().get(item.getPosition());
                Logger.warn("############### 배너 클릭 " + bannerObject.getBannerSn());
                Analytics.logEvent("광고", "AOS_" + bannerObject.getBannerType() + "_배너클릭_" + bannerObject.getBannerTitle());

                sendPlanStat(bannerObject.getBannerSn());
                mainActivity.moveScreen(bannerObject);
            } else {
                if (item.getBridge() > 0) openTarget(item.getBridge());
                else mainActivity.movePlanCourse(item.getPlanType(), -1);
            }
        }
    }

    /** 외부 보상을 하나씩 화면으로 보여주고, 모두 소진되면 챌린지 보상 팝업으로 진행 */
    public void showOutRewardPopup() {
        // Only one external reward is shown per call, and the rest are stored; while any remain,
        // the challenge reward queue is not started from this call.
        if (outRewards.size() > 0) {
            final OutRewardObject rewardTakeObject = outRewards.get(0);
            outRewards.remove(0);
            Intent intent = new Intent(mainActivity, ChallengeOutRewardActivity.class);
            intent.putExtra("extra_out_reward_item", AppUtilKt.createGson().toJson(rewardTakeObject));
            startActivity(intent);

            String rewardJson;
            if (outRewards.size() > 0) {
                rewardJson = AppUtilKt.createGson().toJson(outRewards);
                prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_out_reward_take), rewardJson);
            } else {
                prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_out_reward_take), "");
            }
        } else {
            // Clears the stored value before moving on to the challenge reward queue.
            prefs.putStringPref("user_pref", mainActivity.getString(R.string.user_out_reward_take), "");
            showNextRewardTake();
        }
    }

    /** 배너 노출 — 통계 기록 후 노출 횟수 전송 */
    @Override
    public void onBannerExposed(BannerObject banner) {
        // Logs the exposure event and then sends the view count through onPlanShown.
        Logger.warn("############### 배너 노출 " + banner.getBannerSn());
        Analytics.logEvent("광고", "AOS_" + banner.getBannerType() + "_배너노출_" + banner.getBannerTitle());

        onPlanShown(banner.getBannerSn());
    }

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }

    @Override
    protected boolean isBottomBarVisible() {
        return true;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            this.mainActivity = (MainActivity) activity;
        }
    }

    /** 일정 간격으로 배너 페이저 넘김 메시지를 보낸다 */
    private class PollingTask implements Runnable {

        @Override public void run() {
            // Loops until interrupted; an interrupt during the sleep ends the loop through the
            // catch.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                    // pageHandler stays set across pause and resume, so a restarted thread
                    // advances the pager again.
                    if (pageHandler != null) {
                        pageHandler.sendEmptyMessage(MSG_ADVANCE_PAGE);
                    }
                } catch (InterruptedException e) {
                    Logger.info("interupt발생");
                    break;
                }
            }
        }
    }
}
