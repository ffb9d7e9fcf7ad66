/*
 * Base for MainActivity screens: it wires shared managers, toolbar and bottom bar state, data
 * loading, a banner slot and interstitial ads into the fragment lifecycle. onAttach keeps the host
 * MainActivity, and the later lifecycle methods depend on that. onCreateView pulls managers and
 * unit settings from the activity and returns the rootView field as it stands. onViewCreated then
 * runs loadData and initViews, either inline or through BackgroundLoadTask, and fills the banner
 * slot. requestFullScreenAd decides whether an interstitial is shown. adShowPending, pendingResult
 * and interstitialAd are shared with AdLoadCallback and InterstitialShowCallback, so the result
 * reaches the caller once an ad is dismissed or cannot load.
 */
package com.lorrario.rundayfree.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.course.PlanCourseManager;
import app.prefs.AppConfig;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.AdResultCallback;

import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * Base Fragment<br/>
 *<p>
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created in onCreateView and nulled in onDestroyView; its only use here is to post and remove
     * emptyRunnable.
     */
    private Handler handler;
    /**
     * Its body is empty, so posting it only queues a no-op on the handler's thread.
     */
    private final Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Non-null only while an async load is in flight; onPostExecute and cancelBackgroundWork both
     * reset it.
     */
    private BackgroundLoadTask loadTask;

    /**
     * Set in onAttach only when the host is a MainActivity; the lifecycle methods below call into
     * it directly.
     */
    protected MainActivity activity;
    protected AppSession appSession;
    protected PopupManager popupManager;
    protected MintyPreferenceManager prefs;
    @Nullable
    protected MintyDatabaseManager dbManager;
    @Nullable
    protected PlanCourseManager planCourseManager;
    @Nullable
    protected UserData userData;
    protected User user;
    public View rootView;
    protected final util.SingleClickListener menuSingleClickListener = new util.SingleClickListener();

    /**
     * Cached from usesAsyncLoad() in onCreateView, so onViewCreated and cancelBackgroundWork see
     * the same choice for the life of the view.
     */
    private boolean useAsyncLoad = false;

    /**
     * Runs loadData on a worker thread, then initViews on the main thread with the bundle captured
     * at creation.
     */
    public class BackgroundLoadTask extends AsyncTask<Integer, Integer, String> {
        private Bundle bundle;

        BackgroundLoadTask(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        protected String doInBackground(Integer... params) {
            // In this path loadData runs off the main thread, so it must not touch views.
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread and only after doInBackground finishes, so
            // views are set up from loaded data.
            initViews(rootView, bundle);
            handler.post(emptyRunnable);
            // Clearing the reference keeps cancelBackgroundWork from cancelling a task that has
            // already completed.
            loadTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Unit settings read from preferences; true when the stored value is "1".
     */
    protected boolean distanceUnitSetting = false;
    protected boolean paceUnitSetting = false;
    protected boolean tempUnitSetting = false;

    /* AD */
    boolean adShowPending;
    /**
     * Result held while an interstitial is shown or loaded, and handed to the caller's
     * AdResultCallback by the ad callbacks; adShowPending tells AdLoadCallback whether a finished
     * load should still be shown.
     */
    Object pendingResult;

    /**
     * The cached loaded interstitial, kept package-private so AdLoadCallback sets it on load and
     * both callbacks null it on failure.
     */
    InterstitialAd interstitialAd;
    /**
     * Kept so onDestroyView can destroy the AdView with the fragment's view.
     */
    AdView bannerAd;

    protected CompositeDisposable adStateHolder = new CompositeDisposable();

    private void applyActivityFlags() {
        activity.updateMenuTheme(isStatusBarVisible());
    }

    /**
     * Shows the app bar with a color_ff toolbar background, or hides it, then picks the
     * back-button mode from hasBackButton and enables the options menu.
     */
    private void setupToolbar() {
        if (activity.getAppBar() != null) {
            if (isAppBarVisible()) {
                activity.getAppBar().setVisibility(View.VISIBLE);
                if (activity.getToolbar() != null) {
                    activity.getToolbar().setBackgroundColor(ContextCompat.getColor(activity, R.color.color_ff));
                }
            } else {
                activity.getAppBar().setVisibility(View.GONE);
            }
        }
        // With the default hasBackButton() of true this selects NONE_USE_BACK, which turns the
        // back button on in setToolbarMode.
        setToolbarMode(hasBackButton() ? BaseActivity.TOOLBAR_TYPE.NONE_USE_BACK : BaseActivity.TOOLBAR_TYPE.NONE);
        setHasOptionsMenu(true);
    }

    /**
     * Ensures every child Fragment can set bottom bar state in a uniform way during onCreateView.
     */
    private void applyBottomBarState() {
        activity.setBannerVisible(isBottomBarVisible());
    }

    /**
     * Sub-class hook to indicate whether the toolbar shows a back button.
     *
     * @return true when the screen back button should be displayed; default is {@code true}.
     */
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Sub-class hook to indicate whether the fragment needs asynchronous data and view loading.
     *
     * @return true when data should be loaded on a background thread.
     */
    protected abstract boolean usesAsyncLoad();

    /**
     * Sub-class hook to indicate whether the fragment's status bar should be visible.
     */
    protected abstract boolean isStatusBarVisible();

    /**
     * Sub-class hook to indicate whether the fragment's app bar should be visible.
     */
    protected abstract boolean isAppBarVisible();

    /**
     * Sub-class hook to indicate whether the fragment's bottom bar should be visible.
     */
    protected abstract boolean isBottomBarVisible();

    /**
     * Sub-class hook where all data sources should be initialized.
     */
    protected abstract void loadData();

    /**
     * Sub-class hook where all view references should be initialized.
     */
    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * Builds a standard banner AdView for the container and starts its request. On success the
     * banner replaces the container contents; on failure the fallback image goes back in. It
     * always returns true.
     */
    private boolean loadBannerAd(ViewGroup container) {
        bannerAd = new AdView(activity);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(getString(R.string.admob_banner_id));
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Logger.debug("Admob Banner onAdFailedToLoad() : " + loadAdError);

                // 로드 실패시 간단한 이미지 배너 노출
                showFallbackBanner(container);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.debug("Admob Banner onAdLoaded()");
                // Removes the fallback image that loadAdsIfAllowed placed before the request.
                container.removeAllViews();
                container.addView(bannerAd);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        Logger.debug("Admob Banner Request an ad");
        bannerAd.loadAd(adRequest);
        return true;
    }

    /**
     * Asynchronous: the outcome arrives in AdLoadCallback, which shows the ad only if
     * adShowPending is still true.
     */
    private void loadFullScreenAd(AdResultCallback callback) {
        AdRequest adRequest = new AdRequest.Builder().build();
        Logger.debug("Admob FullScreen Request an ad");
        InterstitialAd.load(getContext(), activity.getString(R.string.admob_fullscreen_id), adRequest, new AdLoadCallback(this, callback));
    }

    /**
     * Skips all banner work for ad-free or ad-removed users. Otherwise the fallback image goes in
     * first, so the slot is filled while a banner loads and stays filled when offline or when
     * AdMob is disabled.
     */
    private void loadAdsIfAllowed() {
        if (AppConfig.isAdFree(activity) || RundayUtil.isAdRemoved(activity)) {
            return;
        }
        // Runs from onViewCreated, when getView() already returns the new view; layouts without
        // adContainer get no banner.
        LinearLayout container = getView().findViewById(R.id.adContainer);
        if (container != null) {
            showFallbackBanner(container);
            Logger.debug("Admob Banner loadBanner : ");
            if (AppUtil.isNetworkConnected(activity) && AppConfig.isAdmobEnabled(activity)) {
                loadBannerAd(container);
            }
        }
    }

    /**
     * Replaces the container contents with a full-width image whose height follows its aspect
     * ratio through setAdjustViewBounds.
     */
    private void showFallbackBanner(ViewGroup container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.img_banner_runday));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(layoutParams);
        container.removeAllViews();
        container.addView(imageView);
    }

    /**
     * Only NONE and NONE_USE_BACK change the back button; any other type leaves its current state.
     */
    private void setToolbarMode(BaseActivity.TOOLBAR_TYPE type) {
        activity.setToolbarType(type);
        switch (type) {
            case NONE:
                activity.setBackButton(false);
                break;
            case NONE_USE_BACK:
                activity.setBackButton(true);
                break;
            default:
                break;
        }
    }

    /**
     * cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so initViews never
     * runs for a cancelled load. The handler is touched only in async mode, and it must still be
     * non-null when this runs.
     */
    protected void cancelBackgroundWork() {
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if(useAsyncLoad) {
            handler.removeCallbacks(emptyRunnable);
        }
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        if(context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only ClassCastException is caught: it is logged and reported to Crashlytics, and
        // rootView is still returned.
        try {
            // Set default to "Portrait"
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            appSession = AppSession.getInstance(activity);
            handler = new Handler();
            planCourseManager = new PlanCourseManager(activity);
            userData = activity.getUserData();
            user = activity.getUser_2();
            dbManager = activity.getDbManager();
            popupManager = activity.getPopupManager();
            prefs = activity.getPm();
            useAsyncLoad = usesAsyncLoad();
            // Stored "1" gives true; "0" or a missing key gives the default "0", so false.
            this.distanceUnitSetting = prefs.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
            this.paceUnitSetting = prefs.getString("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");
            this.tempUnitSetting = prefs.getString("setting_pref", getString(R.string.setting_temp_unit), "0").equals("1");

            // All three steps call into the host activity, so they need activity set by onAttach.
            setupToolbar();
            applyBottomBarState();
            applyActivityFlags();
        } catch (ClassCastException ce) {
            Logger.error(ce.toString());
            FirebaseCrashlytics.getInstance().recordException(ce);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if( bannerAd != null ) {
            bannerAd.destroy();
        }
        super.onDestroyView();
        // Runs before handler is nulled on the following lines, because cancelBackgroundWork may
        // call handler.removeCallbacks.
        cancelBackgroundWork();
        this.dbManager = null;
        this.handler = null;
        this.planCourseManager = null;
        this.userData = null;
    }

    /**
     * This event is triggered soon after onCreateView().
     * Any view setup should occur here. E.g., view lookups and attaching view listeners.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the async path initViews runs later, in onPostExecute, so the ad and menu steps below
        // run before the views are initialized.
        if (useAsyncLoad) {
            try {
                loadTask = new BackgroundLoadTask(savedInstanceState);
                loadTask.execute(0);
            } catch (Exception e) {
                Logger.error("onActivityCreated err : " + e.toString());
                FirebaseCrashlytics.getInstance().recordException(e);
            }

        } else {
            loadData();
            initViews(rootView, savedInstanceState);
        }

        loadAdsIfAllowed();

        // The first fragment registers the activity as its menu host. Later fragments remove the
        // activity's current menu provider and invalidate the menu so it is rebuilt.
        if(activity.getMenuHost() == null){
            activity.setMenuHost(activity);
        } else {

            if(activity.getMenuProvider() != null) {
                activity.getMenuHost().removeMenuProvider(activity.getMenuProvider());
            }

            activity.getMenuHost().invalidateMenu();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MainActivity) {
            this.activity = (MainActivity) activity;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the activity checks for pending challenge pushes each time a
        // screen returns to the foreground.
        activity.handleChallengePush();
    }

    public void setToolbarTitle(String title) {
        this.activity.setToolBarTitle(title);
    }

    /**
     * Decides how the caller gets pendingResult back. Ad-free or purchased ad removal means the
     * callback fires at once; offline shows a popup and fires on its dismissal; online with AdMob
     * disabled fires at once; otherwise an interstitial is shown or loaded. Example: not ad-free
     * and offline leads to the popup path.
     */
    public void requestFullScreenAd(String adName, Object pendingResult, AdResultCallback callback) {
        final boolean purchasedAdRemove = RundayUtil.isAdRemoved(getContext());
        if (AppConfig.isAdFree(activity) || purchasedAdRemove) {
            if (callback != null) {
                callback.onResult(pendingResult);
            }
        } else {
            if (AppUtil.isNetworkConnected(activity)) {
                if (AppConfig.isAdmobEnabled(activity)) {
                    showFullScreenAd(pendingResult, callback);
                } else {
                    // ADMOB_DISABLE
                    if (callback != null) {
                        callback.onResult(pendingResult);
                    }
                }
            } else {
                showNotConnectedPopup(pendingResult, callback);
            }
        }
    }

    /**
     * Also re-entered from AdLoadCallback after a pending load and from InterstitialShowCallback
     * after a show failure. With a cached ad it shows right away; without one it starts a load and
     * leaves adShowPending true so the load callback shows it.
     */
    final void showFullScreenAd(Object pendingResult, AdResultCallback callback) {
        adShowPending = true;
        this.pendingResult = pendingResult;
        Logger.debug("Admob FullScreen Request an ad showAdmobFullScreen : " + (interstitialAd != null));
        if (interstitialAd != null) {
            // The AdLoadCallback here only carries this fragment and the caller's callback into
            // InterstitialShowCallback; its load methods are not invoked for this ad.
            interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(new AdLoadCallback(this, callback)));
            interstitialAd.show(activity);
            // Cleared after show() so that a later load completion does not show a second ad.
            adShowPending = false;
        } else {
            loadFullScreenAd(callback);
        }
    }

    /**
     * The result is delivered when the dialog is dismissed, whichever way it closes.
     */
    private void showNotConnectedPopup(Object pendingResult, AdResultCallback callback) {
        this.popupManager.showADPopupNotConnect(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onResult(pendingResult);
                }
            }
        });
    }
}
