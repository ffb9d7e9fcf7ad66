/*
 * Runs the home screen: the plan grid, the event banner pager, the marathon popup and a chain of
 * startup popups. The first creation after login calls loadNoticePopups, which walks the notices.
 * It then loads today's banners and favorite plans, which build the grid, then shows a banner or
 * PeldeDex popup, then queued rewards in the order external links, stickers, badges,
 * certifications. The grid is rebuilt by refreshPlanList from selectedGroup, planModules,
 * myPlanIds and nativeBanner, with nativeBannerIndex and adIndices changing on every rebuild. A
 * parallel server-info call fills marathonPopup, readyClosed and raceBtnType, which the popup and
 * the race buttons then read.
 */
package com.lorrario.rundayfree.ui.main.home.view.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.json.model.GroupListModule;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.network.AuthApiRequest;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.ResGetTodayBannerList;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerListObject;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerObject;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResMarathonPopup;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResServerInfo;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResVersionCheck;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonPopupObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.EventListObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.ResEventMainLayout;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.ResRewardTake;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.main.ResGetMyFavoritePlanList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexTodayPlanPopup;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.PopupData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.NoticePopupListGetRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.NoticePopupListGetResponse;
import com.lorrario.rundayfree.respatch.model.enumerator.PlanEType;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.intro.view.activity.LoginActivity;
import com.lorrario.rundayfree.ui.intro.view.activity.TermActivity;
import com.lorrario.rundayfree.ui.main.bridge.BridgeActivity;
import com.lorrario.rundayfree.ui.main.home.model.enumerator.MainEnum;
import com.lorrario.rundayfree.ui.main.home.view.adapter.EventPagerAdapter;
import com.lorrario.rundayfree.ui.main.home.view.adapter.HomePlanAdapter;
import com.lorrario.rundayfree.ui.main.home.view.adapter.HomePlanCategoryAdapter;
import com.lorrario.rundayfree.ui.main.setting.view.activity.ProfileActivity;
import com.lorrario.rundayfree.ui.plan.view.course.activity.ChallengeCourseActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonBroadcastActivity;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.race.marathon.view.activity.MarathonReadyActivity;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import analytics.AnalyticsLogger;
import bannerapi.BannerApi;
import bannerview.BannerCallback;
import base.BaseFragment;
import callback.DataCallback;
import listener.ItemClickListener;
import config.LanguageType;
import config.LanguageUtil;
import course.CourseDataManager;
import http.ApiCall;
import retrofit2.Callback;
import http.ApiResponse;
import planitem.PlanItem;
import rundayapi.ApiService;
import rundayapi.ApiServiceV2;
import viewhelper.BadgeHelper;
import viewhelper.PlanItemDecoration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class MainFragment extends BaseFragment
        implements MainListeners.MainClickListener, HomePlanAdapter.PlanEventListener, BannerCallback {
    /**
     * Static, so it holds across every instance of the fragment in the process. onActivityCreated
     * runs the startup chain only while it is true and then clears it; onViewReady reloads banners
     * only once it is false.
     */
    private static boolean firstLoad = true;

    // Ad positions in planItems list
    private ArrayList<Integer> adIndices = new ArrayList<>();
    // Favorite plan types (T_PlanT)
    ArrayList<Integer> myPlanIds = new ArrayList<>();
    // Whether the favorite plans still have to be fetched from the server
    private boolean needFavoriteFetch = true;
    // Selected plan category (T_Group)
    private int selectedGroup = 1;
    /**
     * Set true when the startup chain starts or when onResume schedules a reward refresh. It is
     * cleared by onPause and when the certification queue runs empty. onResume schedules
     * refreshTask only while it is false, so at most one refresh is queued per resume.
     */
    private boolean screenActive = false;
    /**
     * Posts refreshTask on the main thread; onPause removes any pending post so the reward refresh
     * cannot fire while the screen is paused.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = this::refreshRewards;
    /**
     * Filled by loadNoticePopups with the notices still enabled in prefs, sorted;
     * showNextNoticePopup removes one from the head per dismissal.
     */
    private List<PopupData> noticePopupList;
    /**
     * The four reward queues are rebuilt by their load methods from JSON in prefs and then
     * extended with server items. Each show method takes items from the head and writes what is
     * left back to prefs, so a chain cut short resumes at the next loadRewards.
     */
    private List<RewardTakeObject> badgeRewards;
    private List<RewardTakeObject> externalLinkRewards;
    private List<RewardTakeObject> certificationRewards;
    private List<RewardTakeObject> stickerRewards;
    /**
     * Badge drawn on the profile photo; null until bindProfileView runs, which
     * setProfileBadgeVisible checks.
     */
    private BadgeHelper profileBadge;
    View rootView;
    NestedScrollView scrollView;
    /**
     * Null until refreshPlanList reads the local plan list. showPeldeDexPopup returns early while
     * it is null, and buildPlanIds and createPlanItems iterate it.
     */
    @Nullable
    private List<PlanModule> planModules;
    /**
     * Items of the grid currently shown; adIndices holds positions into this list and
     * updateScrollAdViews reads the ads through them.
     */
    private ArrayList<PlanItem> planItems;
    /**
     * Assigned only when the popup response has Result 30000 and non-null marathon info. The race
     * button handlers and getRaceButtonType dereference it, so they must run after that
     * assignment.
     */
    private ResMarathonPopup marathonPopup;
    /**
     * Only cancelled and cleared in onDestroyView.
     */
    private Timer popupTimer;
    // Ready window of the marathon has already closed
    private boolean readyClosed;
    /**
     * Holds the join flag from the popup response, forced to true in test mode.
     */
    private boolean isJoined;
    private List<EventListObject> eventList;
    /**
     * Event index in 0..size-1, taken as the pager position modulo the event count.
     */
    private int eventPageIndex;
    // Banners
    private BannerObject mainBanner; // only for popup
    private BannerListObject bottomBanner;
    private BannerListObject nativeBanner; // on-screen ads
    // ----- Views --------------------
    private HomePlanCategoryAdapter categoryAdapter;
    private RecyclerView categoryRecycler;
    private RecyclerView planRecycler;
    private TextView emptyPlanText;
    /**
     * Created lazily by startEventAutoSlide and dropped by stopEventAutoSlide, so a null value
     * means no slide is pending.
     */
    private Handler eventSlideHandler;
    /**
     * Set as a side effect of isLastExerciseFinished; onViewReady passes it to showResumeDialog
     * right after that call returns false.
     */
    private Exercise lastExercise;
    /**
     * Result of getRaceButtonType from the latest marathon popup response; the attend button and
     * the popup image both hand it to handleRaceButton.
     */
    private RaceEnum.RaceBtnType raceBtnType;
    private FrameLayout marathonRaceLayout;
    private ImageView marathonAttendButton;
    private ImageView marathonCloseButton;
    // ---- Events ----
    private RelativeLayout eventBannerLayout;
    private ImageView eventAreaImage;
    private TextView eventIndicator;
    private ViewPager eventPager;
    /**
     * Position in nativeBanner's list of the banner the next ad item gets. createPlanItem advances
     * it per ad and wraps it to 0 with a reshuffle; category changes and favorite changes reset it
     * to 0.
     */
    private int nativeBannerIndex = 0;
    private EventPagerAdapter eventPagerAdapter;
    /**
     * Group whose plans the grid shows. It is set by category clicks and findGroupModule, and
     * cleared in onDestroyView and on a recreated view.
     */
    @Nullable
    private GroupListModule selectedGroupModule;
    /**
     * Running sum of vertical scroll deltas, used in place of the raw scrollY for the ad
     * impression thresholds.
     */
    int scrollOffset = 0;

    /**
     * Returns false only when the last Exercise row returned by the database is restorable, has
     * TrainingUID 0 and is not complete. Before the restorability test it stores that row in
     * lastExercise, so callers read lastExercise only after a false result.
     */
    private boolean isLastExerciseFinished() {
        // A missing databaseManager gives a null list, which counts as finished, so no resume
        // dialog appears.
        List<?> exerciseList = databaseManager != null ? databaseManager.getAllObject(new Exercise())
                : null;
        if (exerciseList == null)
            return true;
        if (exerciseList.size() == 0)
            return true;

        // Takes the last element of getAllObject's list as the exercise to check; earlier rows are
        // ignored.
        lastExercise = (Exercise) exerciseList.get(exerciseList.size() - 1);
        if (RundayUtil.isUnrestorablePlan(lastExercise.getPlanId()))
            return true;
        // A non-zero TrainingUID counts as finished whatever the completion flag says. For
        // example, a row with TrainingUID 7 and isCompleteExercise false still returns true.
        if (lastExercise.getTrainingUID() != 0)
            return true;

        return lastExercise.isCompleteExercise();
    }

    private void onProfileClick(View v) {
            activity.showProfileMenu();
    }

    /**
     * Called through refreshTask, which onResume posts one second after the screen becomes active.
     */
    private void refreshRewards() {
        loadRewards();
    }

    /**
     * Runs when the today-banner popup is dismissed, so the PeldeDex step follows the banner popup
     * in the startup chain.
     */
    private void onPopupDismissed(DialogInterface dialog) {
        showPeldeDexPopup();
    }

    /**
     * Each dismissed notice advances the chain; the last one leads to banners or favorite plans
     * through showNextNoticePopup.
     */
    private void onNoticeDismissed(DialogInterface dialog) {
            showNextNoticePopup();
    }

    /**
     * For each of the three navigation actions the dismiss listener is removed before dismissing,
     * so closing the dialog does not advance the notice chain while the user leaves for sign-up,
     * sign-in or the profile. Any other type string matches no case and leaves the dialog as it
     * is.
     */
    private void handleNoticeAction(Dialog dialog, String type) {
        switch (type) {
            case "goSignUp":
                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    CommonUtil.dismissDialog(dialog);
                }
                activity.moveSign(TermActivity.class.getSimpleName());
                break;
            case "goSignIn":
                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    CommonUtil.dismissDialog(dialog);
                }
                activity.moveSign(LoginActivity.class.getSimpleName());
                break;
            case "goProfile":
                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    CommonUtil.dismissDialog(dialog);
                }
                // The profile screen opens only with a network connection; otherwise the
                // activity's no-connection dialog is shown instead.
                if (TimeUtil.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ProfileActivity.class);
                    startActivity(intent);
                } else
                    activity.notConnectDialog();
                break;
        }
    }

    private void onMarathonAttendClick(View v) {
        // Uses the button type stored by loadMarathonPopup; the click before any popup response
        // would reach handleRaceButton with a null type and marathonPopup unset.
        handleRaceButton(raceBtnType);
    }

    private void onMarathonCloseClick(View v) {
        setMarathonRaceVisible(false);
    }

    private void openMarathonBroadcast() {
        if (!isAdded() || activity == null) {
            return;
        }
        if (!isAdded() || activity == null) {
            return;
        }
            // Passes the marathon id from marathonPopup, so this needs a prior successful
            // loadMarathonPopup.
            Intent intent = new Intent(activity, MarathonBroadcastActivity.class);
            intent.putExtra("extra_marathon_id", marathonPopup.getMarathonInfo().getMarathonID());
            startActivity(intent);
    }

    private void openMarathonReady() {
        // Plan 42 is written as the selected plan to both courseDataManager and user prefs, with
        // MAIN_POPUP as the entry type, before the attach check; these writes happen even when no
        // screen is opened.
        courseDataManager.setSelectedPlan(42);
        prefs.putInt("user_pref",
                activity.getString(R.string.user_select_plan),
                42);
        prefs.putInt("app_pref",
                activity.getString(R.string.app_marathon_in_type),
                RaceEnum.MarathonInType.MAIN_POPUP.ordinal());
        if (!isAdded() || activity == null) {
            return;
        }
            // The ready screen receives both the marathon id and the user's competition id from
            // the popup response.
            Intent intent = new Intent(activity, MarathonReadyActivity.class);
            intent.putExtra("extra_marathon_id", marathonPopup.getMarathonInfo().getMarathonID());
            intent.putExtra("extra_competition_id", marathonPopup.getUserInfo().getCompetitionID());
            startActivity(intent);
    }

    /**
     * With READY_ENABLE and the window still open, the ready screen opens directly. After the
     * window closes, visit mode 1 shows dialog 1088, whose confirm opens the broadcast; other
     * visit modes show dialog 1137. Any other type opens the broadcast unless the current time has
     * reached the marathon end time, in which case the ended dialog is shown.
     */
    private void handleRaceButton(RaceEnum.RaceBtnType type) {
        if (type == RaceEnum.RaceBtnType.READY_ENABLE) {
            if (readyClosed) {
                // ready window already closed
                if (marathonPopup.getMarathonInfo().getVisitMode() == 1) {
                    showBroadcastPopup(1088);
                } else {
                    showMarathonReadyPopup();
                }
            } else {
                openMarathonReady();
            }
        } else {
            // BROADCAST phase
            if (System.currentTimeMillis() >= marathonPopup.getMarathonInfo().getEndTime().getTime())
                showMarathonEndedDialog();
            else
                openMarathonBroadcast();
        }
    }


    /**
     * Chooses the running activity from the plan type of the stored exercise and starts it with
     * "restore" set to true. The types 4, 5, 7, 98 and 99 go to free running, 42 to the marathon
     * screen with its marathon and competition ids, 16 to personal marathon, and 17 depends on the
     * course. Everything else goes to RunningActivity.
     */
    private void resumeExercise(Exercise ex) {
        try {
            if (activity == null)
                return;
            Intent intent;

            switch (JsonUtil.getPlanType(ex.getPlanId())) {
                case 4:
                case 5:
                case 7:
                case 98:
                case 99:
                    intent = new Intent(activity, FreeRunningActivity.class);
                    break;
                case 42:
                    intent = new Intent(activity, MarathonRunningActivity.class);
                    intent.putExtra("extra_marathon_id", ex.getTargetId());
                    intent.putExtra("extra_competition_id", ex.getCourseIndex());
                    break;
                case 16:
                    intent = new Intent(activity, PersonalMarathonRunningActivity.class);
                    break;
                case 17:
                    // Type 17 opens the personal marathon screen only for the course index flagged
                    // as a personal marathon course; its other courses open the regular running
                    // screen.
                    if (RundayUtil.isPersonalMarathonCourse(activity, ex.getPlanId(),
                            ex.getCourseIndex()))
                        intent = new Intent(activity, PersonalMarathonRunningActivity.class);
                    else
                        intent = new Intent(activity, RunningActivity.class);
                    break;

                default:
                    intent = new Intent(activity, RunningActivity.class);
                    break;
            }
            intent.putExtra("restore", true);
            startActivity(intent);
        } catch (IllegalStateException e) {
            // An IllegalStateException, such as starting an activity from a fragment that is no
            // longer attached, is not rethrown; only the plan id is attached to Crashlytics as a
            // custom key.
            FirebaseCrashlytics.getInstance().setCustomKey("planId", ex.getPlanId());
        }
    }

    /**
     * Leaves the list untouched while native banners exist. Without them, the ad markers 100 are
     * removed in place and the same list is returned, so for example [3, 5, 100, 7] becomes [3, 5,
     * 7].
     */
    private ArrayList<Integer> removeAdMarker(ArrayList<Integer> idList) {
        if (nativeBanner != null)
            return idList;
        // Without native banners, drop the ad entries (100)
        for (int i = 0; true; i++) {
            if (i >= idList.size())
                break;
            if (idList.get(i) == 100)
                idList.remove(i);
        }
        return idList;
    }

    /**
     * Sends a banner click stat with gender 1 for male and 2 otherwise, and the birthday reparsed
     * from BIRTHDAY_FORMAT into API_DATE_FORMAT. Nothing is sent when offline or when user is
     * null. A birthday that fails to parse is only logged, so no stat is sent for it.
     */
    private void sendBannerClickStat(int bannerId) {
        try {
            if (activity.checkNetworkState()) {
                if (user != null) {
                    int gender = user.isMale() ? 1
                            : 2;
                    long date = TimeUtil.BIRTHDAY_FORMAT.parse(user.getsBirthDay()).getTime();
                    String birthDay = TimeUtil.API_DATE_FORMAT.format(date);
                    BannerApi.getInstance(activity).sendClickStat(bannerId, gender, birthDay,
                            null);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the notice list when online and otherwise calls showFailNoticePopupList. A
     * transport failure calls nothing, so no later step of the startup chain is started from it.
     */
    private void loadNoticePopups() {
        if (TimeUtil.isNetworkAvailable(activity)) {
            NoticePopupListGetRequest req = new NoticePopupListGetRequest(
                    activity, user.getLSeq(), user.getAccessToken(),
                    LanguageUtil.getLanguageCode(activity));
            ApiServiceV2.getInstance(activity).getNoticePopupList(req,
                    new Callback<NoticePopupListGetResponse>() {
                        @Override
                        public void onFailure(
                                ApiCall<NoticePopupListGetResponse> call,
                                Throwable t) {
                        }

                        @Override
                        public void onResponse(
                                ApiCall<NoticePopupListGetResponse> call,
                                ApiResponse<NoticePopupListGetResponse> res) {
                            // Only a response whose body reports success moves the chain on; a
                            // body reporting failure calls showFailNoticePopupList.
                            if (res.body().isSuccess()) {
                                noticePopupList = res.body().popupList;
                                if (noticePopupList != null
                                        && noticePopupList.size() > 0) {
                                    // check show_notice from shared pref
                                    for (Iterator<PopupData> iterator = noticePopupList
                                            .iterator(); iterator.hasNext(); ) {
                                        PopupData p = iterator.next();
                                        // Each notice has its own boolean pref "show_notice" plus
                                        // its id, defaulting to true. For example, a notice with
                                        // id 12 is dropped only when "show_notice12" was stored as
                                        // false.
                                        if (!prefs.getBoolean(
                                                "setting_pref",
                                                "show_notice"
                                                        + p.getNoticePopupId(),
                                                true))
                                            iterator.remove();
                                    }
                                    // Sorted with noticeOrder after filtering, so the head of the
                                    // list is the first notice shown.
                                    Collections
                                            .sort(noticePopupList,
                                                    CommonUtil.PlanComparators.noticeOrder());
                                }
                                // Called even when the list is null or emptied by the filter;
                                // showNextNoticePopup then skips straight to banners or favorite
                                // plans.
                                showNextNoticePopup();
                            } else {
                                activity.showFailNoticePopupList();
                            }
                        }
                    });
        } else {
            activity.showFailNoticePopupList();
        }
    }

    // ---- Banner job ---- ---- ----

    private void loadTodayBanners(boolean popup) {
        // With popup false, as on a recreated view, only the banners and the plan grid are
        // refreshed and no popup step follows.
        try {
            if (activity.checkNetworkState()) {
                BannerApi.getInstance(activity).getTodayBannerList(
                        new Callback<ResGetTodayBannerList>() {
                            @Override
                            public void onFailure(
                                    ApiCall<ResGetTodayBannerList> call,
                                    Throwable t) {
                                // A failed request still builds the grid through
                                // loadFavoritePlans, with whatever banners are already stored, and
                                // with popup true it still moves on to the banner popup or
                                // PeldeDex step.
                                FirebaseCrashlytics.getInstance().recordException(t);
                                loadFavoritePlans();
                                if (popup) {
                                    if (!showTodayBannerPopup())
                                        showPeldeDexPopup();
                                }

                            }

                            @Override
                            public void onResponse(
                                    ApiCall<ResGetTodayBannerList> call,
                                    ApiResponse<ResGetTodayBannerList> res) {
                                if (res.isSuccessful()) {
                                    ResGetTodayBannerList m = res.body();
                                    // Only Result 30000 stores the banners and continues; any
                                    // other result, or an unsuccessful HTTP response, ends the
                                    // chain here without building the grid.
                                    if (m.Result == 30000) {
                                        mainBanner = m.getMainBanner();
                                        bottomBanner = m.getBottomBanner();
                                        // A null native banner list makes removeAdMarker and
                                        // isPlanVisible drop every ad item from the grid.
                                        nativeBanner = m.getNativeBanner();
                                        // shuffle the banner list
                                        if (nativeBanner != null
                                                && nativeBanner.getBannerList()
                                                .size() > 1)
                                            Collections.shuffle(nativeBanner
                                                    .getBannerList());
                                        // The grid is built after the banners are stored, so ad
                                        // items get native banners attached in createPlanItem.
                                        loadFavoritePlans();
                                        if (popup) {
                                            if (!showTodayBannerPopup())
                                                showPeldeDexPopup();
                                        }
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Called on every onResume. The result is applied only while the lifecycle is still active and
     * the Result is 30000; failures leave the previous event list shown.
     */
    private void loadEventLayout() {
        ApiService.getInstance(activity).getEventMainLayout(user.getUid(),
                user.getAccessToken(), user.getLSeq(),
                new Callback<ResEventMainLayout>() {

                    @Override
                    public void onFailure(
                            ApiCall<ResEventMainLayout> call,
                            Throwable t) {
                    }

                    @Override
                    public void onResponse(
                            ApiCall<ResEventMainLayout> call,
                            ApiResponse<ResEventMainLayout> res) {
                        if (res.isSuccessful() && CommonUtil.isLifecycleActive(getLifecycle())) {
                            ResEventMainLayout m = res.body();
                            if (m.Result == 30000) {
                                eventList = m.getList();
                                showEventBanners(true);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the popup data, works out when the ready window closes, derives raceBtnType and shows
     * the popup. Responses without marathon info, or with another Result than 30000, leave
     * marathonPopup as it was and show nothing.
     */
    public void loadMarathonPopup() {
        MarathonApiClient.getInstance(activity)
                .getMarathonPopup(user.getUid(), user.getAccessToken(), user.getLSeq(),
                        new Callback<ResMarathonPopup>() {
                            @Override
                            public void onResponse(
                                    ApiCall<ResMarathonPopup> call,
                                    ApiResponse<ResMarathonPopup> res) {
                                if (res.isSuccessful()) {
                                    ResMarathonPopup popup = res.body();
                                    if (popup.Result == 30000 && popup.getMarathonInfo() != null) {
                                        marathonPopup = popup;
                                        if (LanguageUtil.isTestMode()) {
                                            isJoined = true;
                                        } else {
                                            isJoined = popup.isJoin();
                                        }
                                        // time left until the ready window closes
                                        long remaining = marathonPopup.getMarathonInfo().getStartTime().getTime()
                                                + marathonPopup.getMarathonInfo().getReadyCloseMin() * 60 * 1000
                                                - System.currentTimeMillis();
                                        readyClosed = remaining <= 0L;
                                        if (!readyClosed) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    readyClosed = true;
                                                }
                                            }, remaining);
                                        }
                                        // getRaceButtonType reads marathonPopup, which is assigned
                                        // above, so this call must stay after that assignment.
                                        raceBtnType = getRaceButtonType();
                                        showMarathonPopup(raceBtnType);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(
                                    ApiCall<ResMarathonPopup> call,
                                    Throwable t) {
                            }
                        });
    }

    /**
     * Shows the update dialog only when Result is 30000 and getAppUpdate() equals 1; any failure
     * or other value shows nothing.
     */
    private void checkAppVersion() {
        MarathonApiClient.getInstance(activity)
                .checkVersion(
                        new Callback<ResVersionCheck>() {
                            @Override
                            public void onFailure(
                                    ApiCall<ResVersionCheck> call,
                                    Throwable t) {
                            }

                            @Override
                            public void onResponse(
                                    ApiCall<ResVersionCheck> call,
                                    ApiResponse<ResVersionCheck> res) {
                                if (res.isSuccessful()) {
                                    ResVersionCheck m = res.body();
                                    if (m.Result == 30000
                                            && m.getAppUpdate() == 1) {
                                        showUpdateDialog();
                                    }
                                }
                            }
                        });
    }

    /**
     * Fetches all reward types, rebuilds the four queues from prefs first so items left over from
     * an interrupted chain come before the new ones, then sorts each server item into its queue by
     * reward type ordinal. Items of any other type are dropped. The chain starts with external
     * links, then stickers, badges and certifications.
     */
    private void loadRewards() {
        ApiService
                .getInstance(activity)
                .getRewardTake(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        ChallengeEnum.RewardType.TOTAL.ordinal(),
                        new Callback<ResRewardTake>() {

                            @Override
                            public void onFailure(
                                    ApiCall<ResRewardTake> call,
                                    Throwable t) {
                            }

                            @Override
                            public void onResponse(
                                    ApiCall<ResRewardTake> call,
                                    ApiResponse<ResRewardTake> res) {
                                // Responses arriving after the lifecycle is no longer active are
                                // ignored, so no reward dialog opens over a stopped screen.
                                if (!res.isSuccessful()
                                        || !CommonUtil.isLifecycleActive(getLifecycle()))
                                    return;

                                ResRewardTake m = res.body();
                                if (m.Result == 30000) {
                                    loadStickerRewards();
                                    loadExternalLinkRewards();
                                    loadBadgeRewards();
                                    loadCertificationRewards();

                                    for (int i = 0; i < m.getItemList()
                                            .size(); i++) {
                                        RewardTakeObject reward = (RewardTakeObject) m
                                                .getItemList().get(i);
                                        if (reward.getRewardType() == ChallengeEnum.RewardType.EXTERNAL_LINK
                                                .ordinal())
                                            externalLinkRewards.add(reward);
                                        else if (reward.getRewardType() == ChallengeEnum.RewardType.STICKER
                                                .ordinal())
                                            stickerRewards.add(reward);
                                        else if (reward.getRewardType() == ChallengeEnum.RewardType.BADGE
                                                .ordinal())
                                            badgeRewards.add(reward);
                                        else if (reward
                                                .getRewardType() == ChallengeEnum.RewardType.CERTIFICATION
                                                .ordinal()) {
                                            certificationRewards.add(reward);
                                        }
                                    }

                                    showNextExternalLink();
                                }
                            }
                        }, false);
    }

    /**
     * showMarathon comes from isLastExerciseFinished in onActivityCreated, so the marathon popup
     * is requested only when there is no unfinished exercise to resume.
     */
    private void loadServerInfo(boolean showMarathon) {
        MarathonApiClient.getInstance(this.activity)
                .getServerInfo(new Callback<ResServerInfo>() {
                    @Override
                    public void onFailure(ApiCall<ResServerInfo> call,
                                  Throwable t) {
                    }

                    @Override
                    public void onResponse(ApiCall<ResServerInfo> call,
                                  ApiResponse<ResServerInfo> res) {
                        if (!res.isSuccessful())
                            return;
                        ResServerInfo m = res.body();
                        if (m.Result == 30000 && showMarathon)
                            loadMarathonPopup();
                    }
                });
    }

    /**
     * Skips to loadRewards when the smart training notice setting is off; a failure reading it
     * keeps the default true. Otherwise it asks the server for today's plan. With a plan it offers
     * the popup, and declining it or having no plan also leads to loadRewards. A non-30000 result
     * or a failed call starts nothing further.
     */
    private void showPeldeDexPopup() {
        boolean check = true;

        try {
            check = prefs.getBoolean(
                    "setting_pref",
                    activity.getString(R.string.setting_smart_training_notice),
                    true);
        } catch (Exception e) {
        }
        if (!check)
            loadRewards();
        else
            ApiService.getInstance(this.activity).getPeldeDexTodayPlanPopup(user.getUid(),
                    user.getAccessToken(), user.getLSeq(),
                    new Callback<ResPeldeDexTodayPlanPopup>() {
                        @Override
                        public void onFailure(
                                ApiCall<ResPeldeDexTodayPlanPopup> call,
                                Throwable t) {
                        }

                        @Override
                        public void onResponse(
                                ApiCall<ResPeldeDexTodayPlanPopup> call,
                                ApiResponse<ResPeldeDexTodayPlanPopup> res) {
                            if (res.isSuccessful()) {
                                ResPeldeDexTodayPlanPopup m = res.body();
                                if (m.Result != 30000)
                                    return;
                                else if (m.isTodayPlan()) {
                                    dialogManager.showPeldeDexPopup(answer ->
                                    {
                                        if ((Boolean) answer) {
                                            // A recreate type of 0 opens the ready screen for
                                            // today's training, and any other value opens the
                                            // course screen for the PeldeDex id.
                                            boolean recreateType = m.getRecreateType() == 0;
                                            if (recreateType) {
                                                // Accepting before the grid has loaded planModules
                                                // does nothing and does not continue to rewards.
                                                if (planModules == null)
                                                    return;
                                                PlanModule pm = planModules.get(13); // smart training plan
                                                int trainingId = m
                                                        .getDayTrainingID();
                                                // When the smart training plan's resources are
                                                // missing, the download dialog runs first and its
                                                // completion callback opens the ready screen with
                                                // the same training id.
                                                if (activity.resHelper
                                                        .isDownloaded(pm.getT_DownloadKey()))
                                                    activity.movePeldeDexReady(
                                                            trainingId);
                                                else
                                                    activity.showPlanDownloadDialog(
                                                            pm,
                                                            () -> {
                                                        activity.movePeldeDexReady(trainingId);
                                                    });
                                            } else {
                                                activity.movePeldeDexCourse(m.getPeldeDexID());
                                            }
                                        } else
                                            loadRewards();
                                    });
                                } else
                                    loadRewards();
                            }
                        }
                    });
    }

    /**
     * Sends impression stats for ad items once they are scrolled into view.
     */
    private void updateScrollAdViews(int y) {
        // Marks the second and third ad of the grid as seen once the accumulated scroll passes a
        // threshold, and sends each impression at most once through its impressionSent flag. The
        // first ad (adIndices 0) is not handled here.
        try {
            int density = activity.dm.widthPixels;
            // Despite its name, density holds the screen width in pixels. Widths over 800 up to
            // 1500 use 900 and 2200 as thresholds, and all other widths use 1690 and 3600. For
            // example, at width 1080 and y 950 the second ad is sent; at y 2300 the else-if skips
            // the second ad and the third is sent.
            if (density <= 1500 && density > 800) {
                if (y >= 2200 && adIndices.size() > 2) {
                    if (!planItems.get(adIndices.get(2)).impressionSent) {
                        planItems.get(adIndices.get(2)).impressionSent = true;
                        onPlanImageLoaded(planItems
                                .get(adIndices.get(2)).getBannerSn());
                    }
                } else if (y >= 900 && adIndices.size() > 1) {
                    if (!planItems.get(adIndices.get(1)).impressionSent) {
                        planItems.get(adIndices.get(1)).impressionSent = true;
                        onPlanImageLoaded(planItems
                                .get(adIndices.get(1)).getBannerSn());
                    }
                }
            } else {
                if (y >= 3600 && adIndices.size() > 2) {
                    if (!planItems.get(adIndices.get(2)).impressionSent) {
                        planItems.get(adIndices.get(2)).impressionSent = true;
                        onPlanImageLoaded(planItems
                                .get(adIndices.get(2)).getBannerSn());
                    }
                } else if (y >= 1690 && adIndices.size() > 1) {
                    if (!planItems.get(adIndices.get(1)).impressionSent) {
                        planItems.get(adIndices.get(1)).impressionSent = true;
                        onPlanImageLoaded(planItems
                                .get(adIndices.get(1)).getBannerSn());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, such as planItems not yet built, is only logged, so scrolling
            // goes on without a stat.
            e.printStackTrace();
            LogUtil.info("mainFragment scrollToPoint : " + e.getMessage());
        }
    }

    /**
     * A null event list leaves the views as they are, and an empty one hides the banner area.
     * Otherwise the first event's image fills the area image, the pager is rebuilt, and a single
     * event gets a fixed 1/1 indicator. More events slide automatically when autoSlide is true.
     */
    public void showEventBanners(boolean autoSlide) {
        List<EventListObject> events = this.eventList;
        if (events != null) {
            if (events.size() > 0) {
                // The image path from the event is appended to a fixed host prefix; h0, l and j
                // each get color_ee as the image placeholder colors.
                Glide.with(activity)
                        .load("https://photos.example:2941" + this.eventList.get(0).getImageUrl())
                        .h0(R.color.color_ee)
                        .l(R.color.color_ee)
                        .j(R.color.color_ee)
                        .into(eventAreaImage);
                eventBannerLayout.setVisibility(View.VISIBLE);
                eventIndicator.setVisibility(View.VISIBLE);
                setupEventPager();
                if (this.eventList.size() == 1) {
                    updateEventIndicator(0);
                } else if (autoSlide) {
                    startEventAutoSlide();
                }
            } else {
                eventBannerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setMarathonRaceVisible(boolean visible) {
        if (visible)
            marathonRaceLayout.setVisibility(View.VISIBLE);
        else
            marathonRaceLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the grid in a fixed order: the group module first, then planModules from the local
     * database, then the items, since buildPlanIds reads both. Any exception is recorded and
     * passed to TimeUtil.handleError, leaving the previous adapter in place.
     */
    private void refreshPlanList() {
        try {
            selectedGroupModule = findGroupModule(selectedGroup);

            // course info from local DB
            planModules = courseDataManager.getPlanList();

            // New planItems list ----
            planItems = createPlanItems();
            if (emptyPlanText != null) {
                // The empty-state text shows only when no item survived filtering, for example a
                // favorites group with no favorites and no ads.
                emptyPlanText.setVisibility(planItems.size() > 0 ? View.GONE
                        : View.VISIBLE);
            }
            if (planRecycler != null) {
                // A new two-column staggered layout manager and adapter are made on every rebuild,
                // so no span or scroll state carries over from the previous list.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                        2, StaggeredGridLayoutManager.VERTICAL);
                layoutManager
                        .setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                layoutManager.invalidateSpanAssignments();
                HomePlanAdapter mPlanAdapter = new HomePlanAdapter(
                        activity, user,
                        R.layout.home_plan_item, planItems, this);
                // ---- remove decoration if any ----
                while (planRecycler.getItemDecorationCount() > 0)
                    planRecycler.removeItemDecorationAt(0);
                if (planItems.size() > 0) {
                    try {
                        PlanItemDecoration decoration = new PlanItemDecoration(planItems);
                        planRecycler.addItemDecoration(decoration);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                // The manager, fixed size flag and animator are set before setAdapter, so the
                // first layout of the new adapter already uses them.
                planRecycler.setLayoutManager(layoutManager);
                planRecycler.setHasFixedSize(true);
                planRecycler.setItemAnimator(new DefaultItemAnimator());
                planRecycler.setAdapter(mPlanAdapter);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            TimeUtil.handleError(activity);
        }
    }

    /**
     * Shows the head badge and removes it from the queue. The share callback opens badge sharing,
     * and the close callback shows the next badge, so one badge is on screen at a time. Once the
     * queue is empty the chain moves to certifications.
     */
    private void showNextBadge() {

        if (badgeRewards.size() > 0) {
            RewardTakeObject reward = badgeRewards.get(0);
            badgeRewards.remove(0);

            BadgeObject badge = new BadgeObject(0,
                    reward.getRewardDataID(), reward.getRewardImage(),
                    reward.getRewardName(), reward.getRewardContent(),
                    reward.getCompleteDate());
            dialogManager.showBadgeDetail(badge, new DataCallback() {
                @Override
                public void onConveyData(Object data) {
                    if (data instanceof BadgeObject) {
                        BadgeObject badge = (BadgeObject) data;
                        activity.moveBadgeShare(badge);
                    }
                }
            }, new DataCallback() {
                @Override
                public void onConveyData(Object data) {
                    showNextBadge();
                }
            });
            // Stores only what is still unshown, as JSON, or an empty string, so loadBadgeRewards
            // restores just the remainder next time.
            if (badgeRewards.size() > 0) {
                String obj = JsonUtil.getGson().toJson(
                        badgeRewards);
                prefs.putString("user_pref",
                        activity.getString(R.string.user_badge_take), obj);
            } else
                prefs.putString("user_pref",
                        activity.getString(R.string.user_badge_take), "");
        } else {
            prefs.putString("user_pref",
                    activity.getString(R.string.user_badge_take), "");
            showNextCertification();
        }
    }

    /**
     * Dialog 1181 is used for plan 16 and for plan 17's personal marathon courses, and dialog 2
     * for all others. Discarding clears the running state and deletes the exercise's rows from the
     * PeldeDex, personal marathon and daily tables, then the exercise row itself; confirming
     * resumes it. The back key does nothing.
     */
    private void showUnfinishedExerciseDialog(final Exercise ex) {
        int urgency = ex.getPlanId() == 16
                || (ex.getPlanId() == 17 && RundayUtil
                .isPersonalMarathonCourse(activity, ex.getPlanId(), ex.getCourseIndex())) ? 1181
                : 2;
        dialogManager
                .createDialog(
                        urgency,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);
                                new AccountHelper(activity, true)
                                        .clearRunningState();

                                if (databaseManager != null) {
                                    databaseManager.deleteObject(
                                            new PeldeDexTable(), ex);
                                    databaseManager
                                            .deleteObject(
                                                    new PersonalMarathonTable(),
                                                    ex);
                                    databaseManager.deleteExerciseDialy(ex
                                            .getId());
                                    // The exercise is deleted last, through its BaseTable type and
                                    // id, after the tables that refer to it.
                                    BaseTable table = ex;
                                    databaseManager.deleteObject(table,
                                            table.getId());
                                }

                            }

                            @Override
                            public void onPositive(
                                    AlertDialog dialog) {
                                super.onPositive(dialog);
                                resumeExercise(ex);
                            }
                        },
                        new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                            }
                        }).show();
    }

    private void showMarathonEndedDialog() {
        dialogManager.createDialog(1152).show();
    }

    /**
     * Last step of the reward chain. It shows certifications one at a time; the first callback
     * opens the certificate screen and the second shows the next. Once the queue is empty
     * screenActive goes false, so the next onResume schedules another reward refresh.
     */
    private void showNextCertification() {
        if (certificationRewards.size() > 0) {
            RewardTakeObject reward = certificationRewards.get(0);
            certificationRewards.remove(0);
            dialogManager.showCertificationPopup(
                    reward, new DataCallback() {
                        @Override
                        public void onConveyData(Object data) {
                            RewardTakeObject reward = (RewardTakeObject) data;
                            activity.moveCertificationActivity(reward);
                        }
                    }, new DataCallback() {
                        @Override
                        public void onConveyData(Object data) {
                            showNextCertification();
                        }
                    });
            if (certificationRewards.size() > 0) {
                String obj = JsonUtil.getGson().toJson(
                        certificationRewards);
                prefs.putString(
                        "user_pref",
                        activity.getString(R.string.user_certificate_take),
                        obj);
            } else
                prefs.putString(
                        "user_pref",
                        activity.getString(R.string.user_certificate_take),
                        "");
        } else {
            screenActive = false;
            prefs.putString(
                    "user_pref",
                    activity.getString(R.string.user_certificate_take),
                    "");
        }
    }

    /**
     * First step of the reward chain; each popup's close callback shows the next link, and when
     * none are left it hands over to stickers.
     */
    private void showNextExternalLink() {
        if (externalLinkRewards.size() > 0) {
            RewardTakeObject reward = externalLinkRewards.get(0);
            externalLinkRewards.remove(0);
            dialogManager.showExternalLinkPopup(
                    reward.getRewardImage(), reward.getExLink(),
                    new DataCallback() {
                        @Override
                        public void onConveyData(Object data) {
                            showNextExternalLink();
                        }
                    });
            if (externalLinkRewards.size() > 0) {
                String obj = JsonUtil.getGson().toJson(
                        externalLinkRewards);
                prefs.putString("user_pref",
                        activity.getString(R.string.user_reward_take), obj);
            } else
                prefs.putString("user_pref",
                        activity.getString(R.string.user_reward_take), "");
        } else {
            prefs.putString("user_pref",
                    activity.getString(R.string.user_reward_take), "");
            showNextSticker();
        }
    }

    /**
     * Plan 42 gets a dialog offering only resume; every other plan gets the resume-or-discard
     * dialog.
     */
    private void showResumeDialog(final Exercise ex) {
        if (ex.getPlanId() == 42)
            showMarathonResumeDialog(ex);
        else
            showUnfinishedExerciseDialog(ex);
    }

    private boolean showTodayBannerPopup() {
        try {
            // The stored value is a time in a day on which the popup was set aside; a zero or
            // missing value means the popup may show now.
            long eventdDayPref = prefs
                    .getLong(
                            "setting_pref",
                            activity.getString(R.string.setting_evnet_time),
                            0L);
            long today = System.currentTimeMillis();
            long eventdDay = today;
            // The cutoff is 23:59:59 of the stored day. For example, a value from the 5th at 14:00
            // blocks the popup until 23:59:59 on the 5th, and it shows again from the 6th.
            if (eventdDayPref > 0) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(eventdDayPref);
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                eventdDay = c.getTimeInMillis();
            }
            if (today >= eventdDay && mainBanner != null) {
                // Returns true once the popup is shown, so the caller skips PeldeDex here; the
                // popup's dismiss listener runs the PeldeDex step later instead.
                dialogManager
                        .showBannerPopup(
                                mainBanner,
                                activity.getString(R.string.setting_evnet_time),
                                dialog -> onPopupDismissed(dialog),
                                new BannerCallback() {
                                    @Override
                                    public void onBannerShown(
                                            BannerObject d) {
                                        LogUtil.info("############### 배너 팝업 노출 "
                                                + d.getBannerSn());
                                        AnalyticsLogger
                                                .logEvent("광고",
                                                        "AOS_"
                                                                + d.getBannerType()
                                                                + "_배너노출_"
                                                                + d.getBannerTitle());
                                        // The popup's impression is reported through the same view
                                        // stat used for grid ads, keyed by the banner serial
                                        // number.
                                        onPlanImageLoaded(d.getBannerSn());
                                    }

                                    @Override
                                    public void onBannerClicked(
                                            BannerObject d) {
                                        LogUtil.info("############### 배너 팝업 클릭 "
                                                + d.getBannerSn());
                                        AnalyticsLogger
                                                .logEvent("광고",
                                                        "AOS_"
                                                                + d.getBannerType()
                                                                + "_배너클릭_"
                                                                + d.getBannerTitle());
                                        sendBannerClickStat(d
                                                .getBannerSn());
                                        activity.moveScreen(d);
                                    }
                                });
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return false;
    }

    /**
     * Dialog 28 has only two outcomes handled here: confirming opens the store page and then
     * exits, and the back key also exits, so the app cannot be used without updating from this
     * dialog.
     */
    private void showUpdateDialog() {
        dialogManager
                .createDialog(
                        28,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(
                                    AlertDialog dialog) {
                                super.onPositive(dialog);
                                Intent email = new Intent(
                                        Intent.ACTION_VIEW);

                                email.setData(Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
                                startActivity(email);
                                exitApp();
                            }
                        }, new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {
                                exitApp();
                            }
                        }).show();
    }

    /**
     * The trailing false is passed on to createDialog unchanged; the back key does nothing and
     * there is no discard path.
     */
    private void showMarathonResumeDialog(final Exercise ex) {
        dialogManager.createDialog(1127,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        resumeExercise(ex);
                    }
                }, new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }, false).show();
    }

    /**
     * A NONE type shows nothing. The ready image uses the first popup URL and any other type uses
     * the second; tapping the image closes the dialog and runs handleRaceButton with the stored
     * raceBtnType.
     */
    private void showMarathonPopup(RaceEnum.RaceBtnType race) {
        if (race == RaceEnum.RaceBtnType.NONE)
            return;

        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_marathon_main_popup, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .show();

        TextView close = ((TextView) view.findViewById(R.id.tvClose));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
            }
        });

        RaceEnum.RaceBtnType readyEnable = RaceEnum.RaceBtnType.READY_ENABLE;
        String popupImage;
        MarathonPopupObject popupModule = marathonPopup.getMarathonInfo();
        if (race == readyEnable)
            popupImage = popupModule.getPopupImageUrl();
        else
            popupImage = popupModule.getPopupImageUrl2();
        final ImageView info = ((ImageView) view.findViewById(R.id.ivMarathonPopupImg));
        Glide.with(activity)
                .load("https://race.example:4010" + popupImage)
                .into(info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.dismissDialog(dialog);
                handleRaceButton(raceBtnType);
            }
        });

        // The version check runs only with the ready popup, so an outdated app is stopped before a
        // runner enters the race.
        if (race == readyEnable) {
            checkAppVersion();
        }
    }

    /**
     * Takes notices from the head of the list, one per dismiss. Once the list is empty, banners
     * load with the popup step only when ads are enabled. With ads disabled only the plan list
     * loads and the chain stops here.
     */
    private void showNextNoticePopup() {
        if (noticePopupList == null || noticePopupList.size() <= 0) {

            if (LanguageUtil.isAdEnabled(activity))
                loadTodayBanners(true);
            else
                loadFavoritePlans();
            return;
        }
        // remove(0) both takes the next notice and shrinks the list, so each dismissal moves one
        // step until the list is empty.
        PopupData data = noticePopupList.remove(0);
        showNoticePopup(data);
    }

    /**
     * A fresh PopupManager is made for each call; confirming opens the broadcast screen for the
     * stored marathon.
     */
    private void showBroadcastPopup(int type) {
        (new PopupManager(activity)).createDialog(type, new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                openMarathonBroadcast();
            }
        }).show();
    }

    private void showMarathonReadyPopup() {
        (new PopupManager(activity)).createDialog(1137)
                .show();
    }

    /**
     * The task moves to the back and the activity finishes before TimeUtil.exitProcess ends the
     * process.
     */
    private void exitApp() {
        activity.moveTaskToBack(true);
        activity.finish();
        TimeUtil.exitProcess();
    }

    /**
     * Shows one sticker at a time, with each close showing the next; when none are left it moves
     * the chain on to badges.
     */
    private void showNextSticker() {
        if (stickerRewards.size() > 0) {
            RewardTakeObject reward = stickerRewards.get(0);
            stickerRewards.remove(0);
            dialogManager.showStickerTake(reward,
                    new DataCallback() {

                        @Override
                        public void onConveyData(Object data) {
                            showNextSticker();
                        }
                    });
            if (stickerRewards.size() > 0) {
                String obj = JsonUtil.getGson().toJson(
                        stickerRewards);
                prefs.putString("user_pref",
                        activity.getString(R.string.user_sticker_take), obj);
            } else
                prefs.putString("user_pref",
                        activity.getString(R.string.user_sticker_take), "");
        } else {
            prefs.putString("user_pref",
                    activity.getString(R.string.user_sticker_take), "");
            showNextBadge();
        }
    }

    // Asks for a store rating when the run count ends in 3 (every tenth run) until rated
    private void showRatingPopup() {
        int plaied = activity.getUser().getRunCount();
        LogUtil.debug("run Count : " + plaied);
        // The "played" flag lives in LanguageType's setting_pref and is set only by the positive
        // button, so declining asks again at the next run count ending in 3, for example 13 after
        // 3.
        if (!LanguageType.getInstance().getBoolean(
                "setting_pref",
                "played", false)
                && plaied % 10 == 3) {
            PopUpObject popUp = new PopUpObject(
                    2,
                    activity.getString(R.string.text_100068),
                    activity.getString(R.string.text_100069),
                    activity.getString(R.string.text_207),
                    activity.getString(R.string.text_206));
            // The dialog is skipped while the activity is finishing, but the check above has
            // already run.
            if (!activity.isFinishing()) {
                dialogManager.createDialog(popUp,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(
                                    AlertDialog dialog) {
                                super.onNegative(dialog);
                            }

                            @Override
                            public void onPositive(
                                    AlertDialog dialog) {
                                super.onPositive(dialog);
                                LanguageType.getInstance().putBoolean(
                                        "setting_pref",
                                        "played",
                                        true);
                                Uri uri = Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree");
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }).show();
            }
        }

    }

    /**
     * Returns a built item, or null when isPlanVisible hides it or any step throws; callers skip
     * nulls. Each ad item consumes one native banner and moves nativeBannerIndex on.
     */
    @Nullable
    private PlanItem createPlanItem(PlanModule pm) {
        PlanItem item;
        boolean visible;
        try {
            // resHelper is created on demand before the download check reads it.
            if (activity.resHelper == null)
                activity.initResHelper();
            // plan resources already downloaded
            boolean hasRes = !pm.getT_DownloadKey().isEmpty()
                    && activity.resHelper.isDownloaded(pm.getT_DownloadKey());
            // ----
            boolean Ad = pm.E_Type == PlanEType.광고.getValue() && pm.T_PlanN != 101;
            BannerObject banner = null;

            if (Ad) {
                // Past the end of the banner list the item gets a null banner while still
                // recording the current index.
                if (nativeBanner.getBannerList().size() > nativeBannerIndex)
                    banner = (BannerObject) nativeBanner.getBannerList().get(nativeBannerIndex);
            }
            // Ads are marked as my-plan items whatever myPlanIds holds, and every item records the
            // index of the banner it got.
            item = new PlanItem
                    .Builder(pm)
                    .setBanner(banner)
                    .setMyPlan(Ad || myPlanIds.contains(pm.getT_PlanT()))
                    .setDownloaded(hasRes)
                    .setBannerIndex(nativeBannerIndex)
                    .build();
            if (Ad)
                nativeBannerIndex++;

            // After the last banner is used the list is reshuffled and the index starts over. For
            // example, with 3 banners, ads get indices 0, 1, 2; after the third the index is 3, so
            // the list is shuffled and it goes back to 0.
            if (Ad && nativeBannerIndex >= nativeBanner.getBannerList().size()) {
                if (nativeBanner.getBannerList().size() > 1) {
                    // shuffle the banner list
                    Collections.shuffle(
                            nativeBanner.getBannerList());
                }
                nativeBannerIndex = 0;
            }
            visible = isPlanVisible(item);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().setCustomKey("bannerList", nativeBannerIndex + "/"
                    + nativeBanner.getBannerList().size());
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        return visible ? item : null;
    }

    /**
     * Works out which race button applies now from the marathon timing, the join flag in the
     * response, the visit mode, the server status and any local exercise row for plan 42 and this
     * competition. The test-mode override in isJoined is not used here.
     */
    private RaceEnum.RaceBtnType getRaceButtonType() {
        long startTime = marathonPopup.getMarathonInfo().getStartTime()
                .getTime();
        long endTime = marathonPopup.getMarathonInfo().getEndTime()
                .getTime();
        // readyOpenTime is start minus readyEnableMin minutes and readyCloseTime is start plus
        // readyCloseMin minutes. For example, with start 10:00, readyEnableMin 60, readyCloseMin
        // 30 and end 13:00, a joined visit-mode-1 runner with no local row and status before
        // FINISH gets READY_ENABLE from 9:00 to 10:30, BROADCASTING until 13:00, and NONE outside.
        long readyOpenTime = startTime - marathonPopup.getMarathonInfo()
                .getReadyEnableMin() * 60 * 1000;
        long readyCloseTime = startTime + marathonPopup.getMarathonInfo()
                .getReadyCloseMin() * 60 * 1000;
        long currentTime = System.currentTimeMillis();
        boolean isJoin = marathonPopup.isJoin();
        RaceEnum.MarathonRaceServerState status = marathonPopup
                .getUserInfo().getStatus();

        if (isJoin) {
            if (marathonPopup.getMarathonInfo().getVisitMode() == 1) {
                if (currentTime < readyOpenTime
                        || currentTime > endTime)
                    return RaceEnum.RaceBtnType.NONE;

                Exercise ex = databaseManager != null ? databaseManager
                        .getExerciseTable(
                                42,
                                marathonPopup.getUserInfo()
                                        .getCompetitionID())
                        : null;
                // For visit mode 1, a finished status or an existing local exercise row switches
                // straight to BROADCASTING.
                if (status.ordinal() < RaceEnum.MarathonRaceServerState.FINISH
                        .ordinal() && ex == null) {
                    return currentTime <= readyCloseTime ? RaceEnum.RaceBtnType.READY_ENABLE
                            : RaceEnum.RaceBtnType.BROADCASTING;
                } else
                    return RaceEnum.RaceBtnType.BROADCASTING;

            } else {
                Exercise ex = databaseManager != null ? databaseManager
                        .getExerciseTable(
                                42,
                                marathonPopup.getUserInfo()
                                        .getCompetitionID())
                        : null;

                // Without visit mode 1 the ready button appears only inside the ready window,
                // before FINISH and with no local exercise row; everything else gives NONE.
                return currentTime < readyOpenTime
                        || currentTime > readyCloseTime
                        || status.ordinal() >= RaceEnum.MarathonRaceServerState.FINISH
                        .ordinal() || ex != null ? RaceEnum.RaceBtnType.NONE
                        : RaceEnum.RaceBtnType.READY_ENABLE;
            }
        } else if (marathonPopup.getMarathonInfo().getVisitMode() == 1
                && currentTime >= readyOpenTime && currentTime < endTime)
            return RaceEnum.RaceBtnType.BROADCASTING;
        else
            return RaceEnum.RaceBtnType.NONE;
    }

    private void bindEventViews(View v) {
        eventBannerLayout = (RelativeLayout) v.findViewById(R.id.rlEventBanner);
        eventAreaImage = ((ImageView) v.findViewById(R.id.ivArea));
        eventIndicator = ((TextView) v.findViewById(R.id.tvIndicator));
        eventPager = ((ViewPager) v.findViewById(R.id.viewPagerChallenge));
        // The pager neither saves nor restores its own state, so the page set by setupEventPager
        // applies after recreation; the margin is 16 pixels.
        eventPager.setSaveEnabled(false);
        eventPager.setPageMargin(16);
    }

    /**
     * Creates courseDataManager on demand. A null group list gives a new GroupListModule that is
     * not stored. When no group matches, whatever selectedGroupModule already held is returned.
     */
    private GroupListModule findGroupModule(int group) {
        // course info from local DB
        if (courseDataManager == null)
            courseDataManager = new CourseDataManager(activity);
        List<GroupListModule> list = courseDataManager.getGroupList();
        if (list == null)
            return new GroupListModule();
        for (GroupListModule groupModule : list) {
            if (groupModule.T_Group == group) {
                // The match is also stored in selectedGroupModule, so the caller's assignment gets
                // the same object.
                selectedGroupModule = groupModule;
                break;
            }
        }

        return selectedGroupModule;
    }

    private void bindMarathonViews(View v) {
        marathonRaceLayout = ((FrameLayout) v.findViewById(R.id.flMarathonRace));
        marathonAttendButton = ((ImageView) v.findViewById(R.id.ivMarathonRaceAttend));
        marathonAttendButton
                .setOnClickListener(this::onMarathonAttendClick);
        marathonCloseButton = ((ImageView) v.findViewById(R.id.ivMarathonRaceClose));
        marathonCloseButton
                .setOnClickListener(this::onMarathonCloseClick);
    }

    /**
     * Builds the plan type list used to create the displayed plans.
     */
    private ArrayList<Integer> buildPlanIds() {
        // Only plans present in planModules are added; a group plan id without a module is left
        // out.
        ArrayList<Integer> idList = new ArrayList<>();

        if (selectedGroupModule.T_Group == 1) {
            // show my-plans in the category "My"
            for (int idPlan : selectedGroupModule.T_Group_Plan) {
                for (PlanModule pm : planModules) {
                    // In group 1 only favorites are listed, in the group's own order. An ad marker
                    // 100 follows once the list reaches 2, 5 or 8 entries, counting earlier
                    // markers. For example, favorites a to f give [a, b, 100, c, d, 100, e, f,
                    // 100].
                    if (pm.getT_PlanT() == idPlan
                            && myPlanIds.indexOf(idPlan) != -1) {
                        idList.add(idPlan);
                        // ---- AD ----
                        if (idList.size() == 2
                                || idList.size() == 5 || idList.size() == 8) {
                            idList.add(100);
                        }
                        // ---- AD ----
                    }
                }
            }
            LogUtil.info("planImg groupPlan : " + idList);
            // With no favorites the list becomes [101, 100], and with one favorite [x, 100], so
            // the first row still has content.
            if (idList.size() == 0) {
                idList.add(101);
                idList.add(100);
            } else if (idList.size() == 1) {
                idList.add(100);
            }
        } else {
            // Keep only plans within their open period
            for (int idPlan : selectedGroupModule.T_Group_Plan) {
                // Other groups keep a plan only inside its open period from T_Opentime to
                // T_Endtime, and no ad markers are added for them.
                for (PlanModule pm : planModules) {
                    if (pm.getT_PlanT() == idPlan
                            && JsonUtil.isInPeriod(pm.T_Opentime,
                            pm.T_Endtime))
                        idList.add(idPlan);
                }
            }
        }
        // With no native banners, the ad markers added above are removed before items are built.
        return removeAdMarker(idList);
    }

    private void loadBadgeRewards() {
        // A new list on each call; an empty stored string or a stored empty array leaves it empty.
        badgeRewards = new ArrayList<>();
        String takeBadge = prefs.getString(
                "user_pref",
                activity.getString(R.string.user_badge_take),
                "");
        if (!StringUtil.isEmpty(takeBadge)) {
            List<RewardTakeObject> list = (List<RewardTakeObject>) JsonUtil
                    .getGson().fromJson(takeBadge,
                            new TypeToken<List<RewardTakeObject>>() {
                            }.getType());
            if (list != null && list.size() > 0)
                badgeRewards.addAll(list);
        }
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    private void loadCertificationRewards() {
        // Same load as the badge queue but from the certificate key, so shown certificates do not
        // reappear after being removed from prefs.
        certificationRewards = new ArrayList<>();
        String takeCertification = prefs
                .getString(
                        "user_pref",
                        activity.getString(R.string.user_certificate_take),
                        "");
        if (!StringUtil.isEmpty(takeCertification)) {
            List<RewardTakeObject> list = (List<RewardTakeObject>) JsonUtil
                    .getGson().fromJson(takeCertification,
                            new TypeToken<List<RewardTakeObject>>() {
                            }.getType());
            if (list != null && list.size() > 0)
                certificationRewards.addAll(list);
        }
    }

    /**
     * Creates plan items according to the list of plan types.
     */
    private ArrayList<PlanItem> createPlanItems() {
        // adIndices is cleared before the loop, since the old positions belonged to the previous
        // list.
        ArrayList<Integer> planTypes = buildPlanIds();
        ArrayList<PlanItem> items = new ArrayList<>();
        // ad positions refer to the new list only
        adIndices.clear();
        for (int planType : planTypes) {
            PlanItem item = null;
            // Only the first module whose plan type matches is used, even when more share the same
            // type.
            for (PlanModule pm : planModules) {
                if (pm.getT_PlanT() == planType) {
                    item = createPlanItem(pm);
                    break;
                }
            }
            if (item != null) {
                // The ad's position is its index in items after skipped nulls. For example, types
                // [a, b, 100, c] with a hidden give items [b, ad, c] and adIndices [1].
                if (item.getPlanEType() == PlanEType.광고.getValue())
                    adIndices.add(items.size());
                items.add(item);
            }
        }
        return items;
    }

    private void updateEventIndicator(int page) {
        // Pages are zero-based, so page 1 of 5 events shows "2/5"; an empty list hides the
        // indicator instead.
        int current = page + 1;
        int count = eventList.size();
        if (count > 0) {
            String txt = String.format(Locale.getDefault(), "%d/%d",
                    current, count);
            eventIndicator.setText(txt);
        } else
            eventIndicator.setVisibility(View.GONE);
    }

    private void loadExternalLinkRewards() {
        // Same load as the other queues but from the reward key, for external link rewards.
        externalLinkRewards = new ArrayList<>();
        String takeReward = prefs.getString(
                "user_pref",
                activity.getString(R.string.user_reward_take),
                "");
        if (!StringUtil.isEmpty(takeReward)) {
            List<RewardTakeObject> list = (List<RewardTakeObject>) JsonUtil
                    .getGson().fromJson(takeReward,
                            new TypeToken<List<RewardTakeObject>>() {
                            }.getType());
            if (list != null && list.size() > 0)
                externalLinkRewards.addAll(list);
        }
    }

    private void loadStickerRewards() {
        // Same load as the other queues but from the sticker key.
        stickerRewards = new ArrayList<>();
        String takeSticker = prefs.getString(
                "user_pref",
                activity.getString(R.string.user_sticker_take),
                "");
        if (!StringUtil.isEmpty(takeSticker)) {
            List<RewardTakeObject> list = (List<RewardTakeObject>) JsonUtil
                    .getGson().fromJson(takeSticker,
                            new TypeToken<List<RewardTakeObject>>() {
                            }.getType());
            if (list != null && list.size() > 0)
                stickerRewards.addAll(list);
        }
    }

    private void bindProfileView(View v) {
        final PhotoView profileView = (PhotoView) v.findViewById(R.id.pvProfile);
        // The user's profile photo path is appended to a fixed host prefix and drawn as a circle;
        // tapping it opens the activity's profile menu.
        String profileUrl = "https://photos.example:2941"
                + user.getProfilePhotoUrl();
        profileView.setImgPhotoCircle(profileUrl);
        profileView
                .setOnClickListener(this::onProfileClick);
        // The badge sits at the top-end corner of the photo with a margin of 5, hidden or shown
        // later through setProfileBadgeVisible.
        profileBadge = new BadgeHelper(activity, profileView,
                Gravity.TOP | Gravity.END, R.color.badge_color);
        profileBadge.setBadgeMargin(5);
    }

    private void setupEventPager() {
        // Builds a new adapter from eventList on every call. The page listener maps the looping
        // page position back to an event with page % size, for example page 12 with 5 events gives
        // index 2.
        eventPagerAdapter = new EventPagerAdapter(
                getChildFragmentManager(), eventList);
        eventPager.setAdapter(eventPagerAdapter);
        eventPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                if (eventList != null && eventList.size() > 0) {
                    eventPageIndex = page % eventList.size();
                    updateEventIndicator(eventPageIndex);
                }
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                if (eventList != null && eventList.size() > 0)
                    eventPageIndex = page % eventList.size();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first page is set to the pager's child count times LOOP_COUNT, halved, so the pager
        // does not start at position 0 and auto sliding moves forward from there.
        int startPage = eventPager.getChildCount()
                * EventPagerAdapter.LOOP_COUNT / 2;
        eventPager.setCurrentItem(startPage);
    }

    private void setupCategoryView(View v) {
        // Group 1 is selected whenever the category view is set up, until a click or an empty
        // favorites response changes it.
        selectedGroup = 1;
        categoryAdapter = new HomePlanCategoryAdapter(activity,
                R.layout.main_plan_category, new ItemClickListener<GroupListModule>() {
            @Override
            public void onClick(GroupListModule item) {
                selectedGroupModule = item;
                selectedGroup = item.T_Group;
                // Changing category reshuffles the native banners and resets the index, so each
                // new grid hands out banners from the start of a new order.
                if (nativeBanner != null) {
                    if (nativeBanner.getBannerList().size() > 1) {
                        // shuffle + start from 0 for the next iteration
                        Collections.shuffle(
                                nativeBanner.getBannerList());
                    }
                    nativeBannerIndex = 0;
                }
                refreshPlanList();
                // change category img, title
                categoryAdapter.setPlanCategoryEnum(item);
            }
        });
        categoryRecycler = ((RecyclerView) v.findViewById(R.id.rvMainCategory));
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first category gets 8dp on the left and the others 5dp, with 5dp on the
                // right of every item.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left += CommonUtil
                            .dpToPx(8);
                } else {
                    outRect.left += CommonUtil
                            .dpToPx(5);
                }
                outRect.right += CommonUtil.dpToPx(5);
            }
        });
        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.invalidate();
    }

    /**
     * Language code 1 means Korean and 2 any other language. Ad items, E type 2, are hidden when
     * there are no native banners or ads are disabled. Anything else is visible only if its
     * language list contains the current code, so an empty list hides it.
     */
    private boolean isPlanVisible(PlanItem planItem) {
        // check language type
        int typeLang = LanguageUtil
                .getLanguage(activity, prefs).equals(
                        Locale.KOREAN.getLanguage()) ? 1 : 2;
        // hide ads without native banners
        if (nativeBanner == null && planItem.getPlanEType() == 2)
            return false;
        // hide ads where they are disabled
        if (!LanguageUtil.isAdEnabled(activity)
                && planItem.getPlanEType() == 2)
            return false;
        for (int type : planItem.getLanguages()) {
            if (type == typeLang)
                return true;
        }
        return false;
    }

    @Override
    public void onPeldeDexClick() {
        // Index 13 of the plan list is used as the smart training plan; when its resources are
        // missing the download dialog is shown instead of the plan check.
        PlanModule pm = (PlanModule) courseDataManager.getPlanList().get(
                13); // smart training plan
        if (activity.resHelper.isDownloaded(pm.getT_DownloadKey()))
            activity.reqPeldeDexCheckMyPlan();
        else
            activity.showPlanDownloadDialog(pm);
    }

    @Override
    public void onPlanImageLoaded(int idPlan) {
        // Called with banner serial numbers from both ad cards and banner popups; the view stat is
        // sent only while online.
        if (activity.checkNetworkState())
            BannerApi.getInstance(activity)
                    .sendViewStat(idPlan, null);
    }

    @Override
    public void openUrl(String url) {
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(url)));
    }

    @Override
    protected void clearArguments() {
        // Empties the existing bundle in place rather than replacing it, so the fragment keeps the
        // same arguments object.
        Bundle bundle = getArguments();
        if (bundle != null)
            bundle.clear();
    }

    @Override
    public void onCourseClick() {
        // The course button opens plan 18 with course index -1.
        activity.movePlanCourse(18, -1);
    }

    @Override
    public void onChallengeClick() {
        activity.moveFragment("challenge_frag");
    }

    @Override
    public void movePlanCourse(int planId, int courseIndex) {
        LogUtil.debug("movePlanCourse : " + planId + ", " + courseIndex);
        activity.movePlanCourse(planId, courseIndex);
    }

    @Override
    public void onMarketClick() {
        // A user who is not logged in goes to login with isSetting, started from the activity with
        // request code 11. A user without a nickname goes to the profile with request code 113,
        // started from this fragment. Only a complete profile prepares the market and switches to
        // it.
        if (user.getLoginState() != BaseActivity.LOGIN_TYPE.LOGIN) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("isSetting", true);
            activity.startActivityForResult(intent, 11);
        } else if (StringUtil.isEmpty(user.getNickName())) {
            startActivityForResult(new Intent(activity, ProfileActivity.class), 113);
        } else {
            marketHelper.prepare();
            activity.moveFragment(MainEnum.MenuEnum.MARKET.fragmentName);
        }
    }

    /**
     * Ad cards open the banner shown on the card. Bridge cards store the
     * selected bridge and plan in prefs and in courseDataManager before opening the bridge screen.
     */
    @Override
    public void onPlanClick(@Nullable PlanItem planItem) {
        if (planItem != null) {
            if (planItem.getPlanEType() == PlanEType.광고.getValue()) {
                BannerObject d = null;
                // The banner is found first by serial number, because native banner lists are
                // shuffled after items are built; only without a match is the index stored on the
                // item used.
                for (Object o : nativeBanner.getBannerList()) {
                    if (((BannerObject) o).getBannerSn() == planItem.getBannerSn()) {
                        d = (BannerObject) o;
                        break;
                    }
                }
                if (d == null)
                    d = (BannerObject) nativeBanner.getBannerList().get(planItem.getBannerIndex());
                LogUtil.info("############### 배너 클릭 " + d.getBannerSn());
                AnalyticsLogger.logEvent("광고", "AOS_"
                        + d.getBannerType() + "_배너클릭_" + d.getBannerTitle());
                sendBannerClickStat(d.getBannerSn());
                activity.moveScreen(d);
            } else if (planItem.getBridgeId() > 0) {
                // The bridge and plan ids are written to user prefs and to courseDataManager
                // before the bridge screen opens with its bridge id.
                prefs.putInt("user_pref", getString(R.string.user_select_bridge), planItem.getBridgeId());
                prefs.putInt("user_pref", getString(R.string.user_select_plan), planItem.getPlanId());
                courseDataManager.setSelectedPlan(planItem.getPlanId());
                courseDataManager.setSelectedBridge(planItem.getBridgeId());
                Intent intent = new Intent(activity, BridgeActivity.class);
                intent.putExtra("extra_bridge_id", planItem.getBridgeId());
                startActivity(intent);
            } else {
                // A plain plan card opens the plan's course list with course index -1.
                activity.movePlanCourse(planItem.getPlanId(), -1);
            }
        }
    }

    ////// ---------------- CALLBACK -----------------------------------------------

    @Override
    public void onChallengeCourseClick() {
        // Index 12 of the plan list is used as the challenge plan. Once its resources are
        // downloaded, plan 16 is stored as selected before the challenge course screen opens;
        // otherwise the download dialog is shown.
        PlanModule pm = (PlanModule) courseDataManager.getPlanList().get(
                12); // challenge plan
        if (activity.resHelper.isDownloaded(pm.getT_DownloadKey())) {
            courseDataManager.setSelectedPlan(16);
            prefs.putInt(
                    "user_pref",
                    activity.getString(R.string.user_select_plan),
                    16);
            activity.startActivity(new Intent(activity,
                    ChallengeCourseActivity.class));
        } else {
            activity.showPlanDownloadDialog(pm);
        }
    }

    @Override
    public void onChallengeDetailClick(int idChallenge) {
        Intent intent = new Intent(activity,
                ChallengeDetailActivity.class);
        intent.putExtra("extra_challenge_id", idChallenge);
        startActivity(intent);
    }

    @Override
    public void onMarathonDetailClick(int idMarathon) {
        // Open MarathonDetailActivity
        Intent intent = new Intent(activity,
                MarathonDetailActivity.class);
        intent.putExtra("extra_marathon_id", idMarathon);
        startActivity(intent);
    }

    public void showNoticePopup(PopupData data) {
        // Dismissing a notice shows the next one, and button actions in the notice go through
        // handleNoticeAction.
        dialogManager.showNoticePopup(
                data,
                dialog -> onNoticeDismissed(dialog),
                (dialog, type) -> handleNoticeAction(dialog, type));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A user who is not logged in is sent to login, with screenActive set so onResume does not
        // schedule a reward refresh.
        if (user.getLoginState() != BaseActivity.LOGIN_TYPE.LOGIN) {
            screenActive = true;
            activity.moveSign(LoginActivity.class.getSimpleName());
        } else {
            // The startup chain runs only on the first creation in the process. Notices and server
            // info start together, and the marathon popup is requested only without an exercise to
            // resume.
            if (firstLoad) {
                firstLoad = false;
                screenActive = true;
                loadNoticePopups();
                loadServerInfo(isLastExerciseFinished());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is hidden before the view is torn down, so it does not outlive the screen it
        // was shown over.
        dialogManager.hideDialog();
        LogUtil.info("onDestroyView");
        super.onDestroyView();
        if (popupTimer != null) {
            popupTimer.cancel();
            popupTimer = null;
        }
        // Clearing the group makes the next refreshPlanList look it up again from selectedGroup.
        if (selectedGroupModule != null) {
            selectedGroupModule = null;
        }
    }

    @Override
    public void onPause() {
        LogUtil.info("onPause");
        super.onPause();
        screenActive = false;
        // ----
        mainHandler.removeCallbacks(refreshTask);
        stopEventAutoSlide();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(activity, "플랜선택");
        // The event layout is reloaded on every resume, while rewards are refreshed only when
        // screenActive is false. For example, after the certification queue has emptied, returning
        // to this screen refreshes rewards a second later.
        loadEventLayout();
        if (!screenActive) {
            screenActive = true;

            mainHandler.postDelayed(refreshTask, 1000);
        }
    }

    public void startEventAutoSlide() {
        // No slide starts without events. Each run first stops the handler, which discards it,
        // then moves one page and schedules itself again, so one slide is pending at a time, every
        // 5000 ms.
        if (eventList == null || eventList.size() == 0)
            return;
        if (eventSlideHandler == null)
            eventSlideHandler = new Handler();
        eventSlideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopEventAutoSlide();
                // The page moves only while the activity is set, but the next slide is still
                // scheduled.
                if (activity != null) {
                    int current = eventPager.getCurrentItem() + 1;
                    eventPager.setCurrentItem(current);
                }
                startEventAutoSlide();
            }
        }, 5000);
    }

    public void stopEventAutoSlide() {
        if (eventSlideHandler != null) {
            // Clears every pending runnable, then drops the handler so startEventAutoSlide creates
            // a new one.
            eventSlideHandler.removeCallbacksAndMessages(null);
            eventSlideHandler = null;
        }
    }

    /**
     * Banner : Impression stat.
     */
    @Override
    public void onBannerShown(BannerObject d) {
        LogUtil.info("############### 배너 노출 " + d.getBannerSn());
        AnalyticsLogger.logEvent("광고", "AOS_"
                + d.getBannerType() + "_배너노출_" + d.getBannerTitle());
        onPlanImageLoaded(d.getBannerSn());
    }

    @Override
    public void onBridgeClick(int bridgeType) {
        activity.moveBridge(bridgeType);
    }

    @Override
    protected void onViewReady(View v, Bundle savedInstanceState) {
        // Views are bound before any data arrives; the grid and its empty text are set up here but
        // filled by refreshPlanList.
        rootView = v;

        bindMarathonViews(v);
        setupCategoryView(v);
        bindProfileView(v);
        bindEventViews(v);

        scrollView = (NestedScrollView) v.findViewById(R.id.scMain);
        scrollView
                .setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(
                            NestedScrollView v,
                            int scrollX,
                            int scrollY,
                            int oldScrollX,
                            int oldScrollY) {
                        // Adds the change since the last event, for example scrolling from 100 to
                        // 180 adds 80. Only downward scrolls check ad impressions.
                        scrollOffset += (scrollY - oldScrollY);
                        int y = scrollOffset;
                        if (scrollY - oldScrollY > 0)
                            updateScrollAdViews(y);
                    }
                });

        planRecycler = (RecyclerView) v.findViewById(R.id.rvMainPlan);
        planRecycler.setHasFixedSize(true);
        emptyPlanText = (TextView) v.findViewById(R.id.tvNotMyPlan);
        // ----
        if (!firstLoad) {
            if (selectedGroupModule != null) {
                selectedGroupModule = null;
            }

            loadTodayBanners(false);
        }

        // The rating check and the resume check run on every view creation, not only on the first
        // load.
        showRatingPopup();
        if (!isLastExerciseFinished())
            showResumeDialog(lastExercise);
        if (activity != null) {
            activity.onHomeViewReady();
        }
        // ----
    }

    /**
     * Fetches favorites from the server once. A successful response stores them and clears
     * needFavoriteFetch, and later calls only rebuild the grid. A failed call rebuilds the grid
     * with the current list, and a response without success rebuilds nothing.
     */
    public void loadFavoritePlans() {
        if (needFavoriteFetch) {
            ApiService.getInstance(activity)
                    .getMyFavoritePlanList(
                            new AuthApiRequest(activity,
                                    user.getUid(),
                                    user.getAccessToken(),
                                    user.getLSeq()),
                            new Callback<ResGetMyFavoritePlanList>() {

                                @Override
                                public void onFailure(
                                        ApiCall<ResGetMyFavoritePlanList> call,
                                        Throwable t) {
                                    refreshPlanList();
                                }

                                @Override
                                public void onResponse(
                                        ApiCall<ResGetMyFavoritePlanList> call,
                                        ApiResponse<ResGetMyFavoritePlanList> res) {
                                    if (res.body().isSuccess()) {
                                        needFavoriteFetch = false;
                                        myPlanIds = res.body().planList;

                                        // With no favorites the selection moves to group 2 and the
                                        // adapter gets setTGroup(1), so the first grid shown is
                                        // not the empty favorites group.
                                        if (categoryAdapter != null &&
                                                myPlanIds.size() ==
                                                        0) {
                                            selectedGroup = 2;
                                            categoryAdapter.setTGroup(1);
                                        }
                                        refreshPlanList();
                                    }
                                }
                            });
        } else
            refreshPlanList();
    }

    /**
     * Banner : Opens the banner target & sends click stat.
     */
    @Override
    public void onBannerClicked(BannerObject d) {
        LogUtil.info("############### 배너 클릭 " + d.getBannerSn());
        AnalyticsLogger.logEvent("광고", "AOS_"
                + d.getBannerType() + "_배너클릭_" + d.getBannerTitle());
        sendBannerClickStat(d.getBannerSn());
        activity.moveScreen(d);
    }

    /**
     * Does nothing before bindProfileView has created the badge.
     */
    public void setProfileBadgeVisible(boolean visible) {
        if (profileBadge != null) {
            if (visible)
                profileBadge.show();
            else
                profileBadge.hide();
        }
    }

    @Override
    public void onFavoriteChanged(PlanItem planItem,
                                  boolean result) {
        LogUtil.debug("planImg onMyPlanClick "
                + (myPlanIds.indexOf(planItem.getPlanId()) == -1));
        // A true result adds the plan only if it is absent, so it is not added twice. A false
        // result, or a plan already in the list, removes matching entries instead.
        if (result && myPlanIds.indexOf(planItem.getPlanId()) == -1)
            myPlanIds.add(planItem.getPlanId());
        else {
            for (int j = 0; j < myPlanIds.size(); j++) {
                if (myPlanIds.get(j) == planItem.getPlanId())
                    myPlanIds.remove(j);
            }
        }
        // The local list stays the source of favorites, so the rebuild below does not fetch from
        // the server; the banner index restarts at 0.
        needFavoriteFetch = false;
        nativeBannerIndex = 0;
        // The grid is rebuilt only while group 1, the favorites group, is selected; other groups
        // do not show favorites.
        if (selectedGroupModule.T_Group - 1 == 0)
            loadFavoritePlans();
    }

    @Override
    public boolean isHeaderHidden() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    protected boolean shouldShowFooter() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected String getScreenName() {
        return "home_frag";
    }
}
