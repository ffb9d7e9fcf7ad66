/*
 * Runs the live workout screen that the concrete run activities build on. setData reads the
 * intent, saved state and preferences. startRun then shows the first-run guide or the countdown,
 * or resumes a restored session. When the countdown ends, the exercise, the start notice, the step
 * or pressure tracking and the location service all start. While running, it pushes distance,
 * pace, time and location values to every pager fragment, and runs the lock overlay, pause and
 * resume, the music dialog, call-based auto pause, GPS icons and friend cheer-ups.
 * moveResultActivity finishes the session and opens the result screen.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.run.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import app.network.ApiClient;
import event.EventSubscriber;
import app.dialog4.CountDownDialog;
import app.dialog4.RunFirstGuideDialog;
import app.exercise.ui.LapListener;
import app.exercise.ui.LocationDistanceListener;
import app.exercise.ui.LockableFragment;
import app.exercise.ui.RunProgressListener;
import app.exercise.ui.StepUpRunFragment;
import app.exercise.ui.StepUpSectionFragment;
import guide.popup.GuideDialogs;
import logging.Logger;
import app.media.CountDownListener;
import app.media.ShortVoicePlayer;
import app.media.StepPlayer;
import app.version.ApiResponse;
import app.notification.RunningNotifier;
import app.ui.adapter.TabPagerAdapter;
import data.EffectSoundPool;
import data.VoiceTypes;
import app.locale.LockTouchListener;
import app.course.RunSessionParams;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.MusicEvent;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.GpsStatusObject;
import com.lorrario.rundayfree.common.eventbus.model.LocationObject;
import com.lorrario.rundayfree.common.eventbus.model.PressureObject;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.FriendCheerUpData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetCheerUpListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NotiTrainingStartRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.NotiTrainingStopRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetCheerUpListResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.NotiTrainingStartResponse;
import com.lorrario.rundayfree.common.service.EndExerciseVoicePlayService;
import com.lorrario.rundayfree.common.service.ExerciseService;
import com.lorrario.rundayfree.common.service.gps.MintyLocationService;
import com.lorrario.rundayfree.common.util.AppSettings;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.DebugLogger;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.record.activity.ResultOutDoorActivity;
import com.lorrario.rundayfree.ui.common.manager.StepCounterManager;
import com.lorrario.rundayfree.ui.common.manager.StepUpManager;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply the pager fragments, the lock and unlock visuals, the start title and voice,
 * and hooks such as startExercise and endExerciseCall. They must also have bound mExerciseService
 * (mBound) before the countdown finishes, or the session will not start.
 */
public abstract class AbstractRunActivity extends BaseActivity {

    public static final String EXTRA_SMART_TRAINING_DATA = "extra_smart_training_data";
    public static final String EXTRA_RESTORE = "restore";
    public static final String EXTRA_RENEW = "renew";
    public static final String EXTRA_AUTO_END = "autoEnd";

    private static final String KEY_RESTORE = "key_restore";

    public int minCount = 60 * 1000;
    public int minGap = 60 * 1000;
    public int stepCount = 0;
    int beforeIndex = 0;
    public long beforeRunningTime = 0L;
    public int beforeSteps = 0;
    public int beforeCadence = 0;
    public List<Location> locationList = new ArrayList<>();
    public List<String> stepList = new ArrayList<>();
    protected ExerciseService mExerciseService;
    protected boolean mBound = false;
    /**
     * Stays true until the start countdown's onFinish runs. While it is true, the phone listener
     * ignores every call-state change.
     */
    protected boolean isCounting = true;
    /**
     * Set from the intent's EXTRA_RESTORE. It is overwritten from saved state when the activity is
     * recreated. It chooses the resume branch in startRun and the database reload in setData.
     */
    protected boolean restore = false;
    protected boolean renew = false;
    protected boolean runningStart = false;

    protected FrameLayout flRunMain;
    protected RelativeLayout rlRunMain, rlRunMainlock, rlRunPager;
    protected LinearLayout llRunInfo, llRunGraph;
    protected TabPagerAdapter cFragmentPagerAdapter;
    protected View vRunLine;
    protected TabLayout stRun;
    protected CustomViewPager vpRun;
    /**
     * Index of the selected tab. lock and unlock use it to pick the one fragment they notify.
     */
    protected int tabPosition = 0;
    protected ImageButton btnLock;
    protected ImageButton btnRunMusic;

    protected int courseType, exerciseType;

    protected boolean speedUse, mileUse;

    protected int planId, courseId, musicType;

    protected long paceResetTime;

    protected StepPlayer stepPlayer;

    private EffectSoundPool soundPool;

    protected User user;
    protected FB_db dbobject;
    /**
     * Mirrors the window focus. The cheer-up toast is shown only while this is true.
     */
    private boolean isFocus;

    protected TelephonyManager telephonyManager;

    protected Vibrator vibrator;

    protected AudioManager audioManager;

    protected boolean isPause;
    protected boolean useAutoPause;
    protected boolean useCheerUp;
    protected boolean useVibe;
    private TextView tvRunMusicName;

    /**
     * Countdown length handed to ShortVoicePlayer.playVoice. The same player's ticks drive the
     * countdown dialog's text.
     */
    protected int countdownTime = 5100;

    @Nullable
    private RunFirstGuideDialog guideDialog;

    @Nullable
    protected CountDownDialog startDialog;

    @Nullable
    protected Dialog pauseDialog;

    private ImageButton btnRunMusicPlay;
    private Dialog musicDialog;

    /**
     * Records whether background music was playing when pause() ran, so resume() restarts music
     * only in that case.
     */
    private boolean internalMusic;
    private ShortVoicePlayer shortVoicePlayer;

    @Nullable
    private StepCounterManager stepCounterManager;

    protected long lastUpdateRunningTime;
    protected StepUpManager stepUPManager;

    private MenuItem gspMenu0, gspMenu1, gspMenu2, gspMenu3;

    /**
     * Running second at which the last cheer-up request was sent. It stops a second request when
     * several time ticks land in the same two-minute second.
     */
    private int lastCheerUpTime;

    /**
     * Held so setData can read it. It is stored before super.onCreate runs.
     */
    @Nullable
    private Bundle savedInstanceState;

    protected RunSessionParams peldeDexData;



    /**
     * Maps a location accuracy to a GPS icon. Values of 30 or less are strong, values above 30 and
     * below 60 are fair, and everything else is weak. For example, 30 is strong, 45 is fair, and
     * 60 is weak.
     */
    protected void setGpsState(float accuracy) {

        RunEnum.GpsStatus newStatus = RunEnum.GpsStatus.GPS_WEAK;

        // The first branch claims exactly 30, so the 30 in the next test only affects values above
        // it.
        if (accuracy <= 30f) {
            newStatus = RunEnum.GpsStatus.GPS_STRONG;
        } else if (accuracy >= 30f && accuracy < 60f) {
            newStatus = RunEnum.GpsStatus.GPS_FAIR;
        }

        updateGpsStateMenu(newStatus);
    }

    /**
     * A null object or a missing current fix leaves the icon unchanged.
     */
    protected void setGpsState(LocationObject obj) {

        if (obj != null && obj.getNowLocation() != null) {
            android.location.Location newLocation = obj.getNowLocation();
            final float speedAccuracy = newLocation.getAccuracy();

            setGpsState(speedAccuracy);
        }
    }

    /**
     * Nulling the field after releaseAll lets the later null checks in pause, resume and the music
     * code skip the player.
     */
    protected void releaseStepPlayer() {
        if (stepPlayer != null) {
            stepPlayer.releaseAll();
            stepPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored first so the saved bundle is available to setData, which decides whether this is
        // a restore.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

        setBackButton(false);
        invalidateOptionsMenu();

        // Registered for the activity's whole life. onDestroy unregisters it.
        EventBus.getInstance().register(this);
        // Does nothing if telephonyManager has not yet been fetched in setData.
        registerPhoneStateListener();

        RunningNotifier.getInstance(this).setExercise(planId, courseId);

        // Back press never leaves the screen directly. It opens the pause flow, and only while the
        // lock tag reads 0 (unlocked). When locked, back is swallowed.
        AppUtilKt.addBackPressedCallback(this, () -> {
            // The tag holds a String "0" in the layout and an Integer after lock or unlock.
            // toString then parseInt reads both forms.
            final int lockState = Integer.parseInt(btnLock.getTag().toString());
            if (lockState == 0) {
                pause();
            }
        });

    }

    @Override
    protected int setLayout() {
        return 0;
    }

    /**
     * Binds views and builds the tab pager. It calls setViewPagerFragment before the adapter is
     * attached, so the subclass can fill the adapter first.
     */
    protected void initUI() {

        flRunMain = findViewById(R.id.flRunMain);
        rlRunMain = findViewById(R.id.rlRunMain);
        rlRunMainlock = findViewById(R.id.rlRunMainlock);
        // Touches on the lock overlay go only to the double-tap detector built in setData. A
        // double tap calls onDoubleTabFeedBack.
        rlRunMainlock.setOnTouchListener((v, event) -> getDoubleTabGestureDetector().onTouchEvent(event));
        rlRunPager = findViewById(R.id.rlRunPager);

        llRunInfo = findViewById(R.id.llRunInfo);
        llRunGraph = findViewById(R.id.llRunGraph);


        btnRunMusic = findViewById(R.id.btnRunMusic);
        btnRunMusic.setOnClickListener(view -> showMusicDialog());

        // Music types 0 and 6 both hide and disable the music button for the whole session.
        if (musicType == 0 || musicType == 6) {
            btnRunMusic.setVisibility(View.INVISIBLE);
            btnRunMusic.setEnabled(false);
        }

        btnLock = findViewById(R.id.btnLock);
        btnLock.setOnClickListener(view -> {
            // Clicking only locks. Unlocking goes through unLockTouchListener, a touch gesture on
            // the same button.
            if (btnLock.getTag().toString().equals("0")) {
                lock();
            }

        });

        btnLock.setOnTouchListener(unLockTouchListener);

        cFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        setViewPagerFragment();

        vRunLine = findViewById(R.id.vRunLine);
        vpRun = findViewById(R.id.vpRun);

        vpRun.setAdapter(cFragmentPagerAdapter);
        // Keeps every page alive so each fragment keeps a view. The update loops skip any fragment
        // whose getView is null.
        vpRun.setOffscreenPageLimit(cFragmentPagerAdapter.getCount());

        stRun = findViewById(R.id.stRun);
        stRun.setupWithViewPager(vpRun);
        stRun.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tabs show only the adapter's icons. Their text is cleared.
        for (int i = 0; i < stRun.getTabCount(); i++) {
            final TabLayout.Tab tab = stRun.getTabAt(i);
            tab.setIcon(cFragmentPagerAdapter.getIconResId(i));
            tab.setText("");
        }

        // With three tabs the middle page opens first. Otherwise the first page opens.
        if (stRun.getTabCount() == 3) {
            vpRun.setCurrentItem(1);
        } else {
            vpRun.setCurrentItem(0);
        }


    }

    protected abstract void setViewPagerFragment();

    /**
     * LockTouchListener invokes this callback when its gesture completes. The callback returns
     * Unit because the listener takes a Kotlin function.
     */
    public View.OnTouchListener unLockTouchListener = new LockTouchListener(() -> {
        unlock();
        return Unit.INSTANCE;
    });

    // lock 이벤트 처리
    protected void lock() {
        // Disables swiping and shows the overlay. The music button is hidden while locked,
        // whatever the music type.
        vpRun.disableSwipe();
        getLock();
        rlRunMainlock.setVisibility(View.VISIBLE);
        btnRunMusic.setVisibility(View.INVISIBLE);

        // The tag changes only from 0 to 1, so locking twice does not repeat the icon swap. Plan
        // 21 uses its own lock icon.
        final int lockState = Integer.parseInt(btnLock.getTag().toString());

        if (lockState == 0) {
            btnLock.setTag(1);
            if (planId == 21) {
                btnLock.setImageResource(R.drawable.btn_lock_edm_walking);
            } else {
                btnLock.setImageResource(R.drawable.btn_bottom_lock_w);
            }
        }
        // Only the fragment on the current tab is told to lock.
        lockFragment();
    }

    // 잠금화면 하위 클래스에서 inactivity 화면 변경.
    protected abstract void getLock();

    // unlock 이벤트 처리
    protected void unlock() {

        // Mirrors lock(). The tag goes from 1 back to 0, swiping returns, and the overlay is
        // removed.
        vpRun.enableSwipe();
        getUnLock();

        final int lockState = Integer.parseInt(btnLock.getTag().toString());

        if (lockState == 1) {
            btnLock.setTag(0);
            if (planId == 21) {
                btnLock.setImageResource(R.drawable.btn_unlock_edm_walking);
            } else {
                btnLock.setImageResource(R.drawable.btn_bottom_unlock);
            }
        }

        rlRunMainlock.setVisibility(View.GONE);

        // The music button reappears only when the plan is not 21 and the music type is not 0.
        // Type 6 still shows it here, even though initUI hid it at start.
        if (planId != 21 && musicType != 0) {
            btnRunMusic.setVisibility(View.VISIBLE);
        }
        unLockFragment();

    }

    // 언락화면 하위 클래스에서 inactivity 화면 변경.
    protected abstract void getUnLock();

    /**
     * Casts the current tab's fragment to LockableFragment. It is skipped while the fragment has
     * no view.
     */
    private void lockFragment() {
        LockableFragment f = (LockableFragment) getFragment(tabPosition);
        if (f != null && f.getView() != null) {
            f.lock();
        }

    }

    private void unLockFragment() {
        LockableFragment f = (LockableFragment) getFragment(tabPosition);
        if (f != null && f.getView() != null) {
            f.unlock();
        }
    }

    /**
     * Uses the adapter item if it is already added. Otherwise it goes through instantiateItem on
     * the pager to get the fragment attached there.
     */
    protected Fragment getFragment(int position) {
        Fragment f = cFragmentPagerAdapter.getItem(position);
        if (f.isAdded()) {
            return f;
        }
        return (Fragment) cFragmentPagerAdapter.instantiateItem(vpRun, position);
    }

    protected void updateAltitudeFragment(double altitude) {
        if (cFragmentPagerAdapter != null) {

            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment f = (LockableFragment) getFragment(i);
                if (f.getView() != null) {

                    if (f instanceof RunProgressListener) {
                        ((RunProgressListener) f).onSpeedChanged(altitude);

                    }
                }
            }

        }
    }

    /**
     * A value of -1 means "no update" for that field. For example, (1200.0, -1, 85.0, -1) sends
     * only the distance and calorie callbacks to each RunProgressListener page. The step value
     * goes to onFloorChanged.
     */
    protected void updateExerciseFragment(double distance, double pace, double calorie, int stepcount) {
        if (cFragmentPagerAdapter != null) {

            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment f = (LockableFragment) getFragment(i);
                if (f.getView() != null) {

                    if (f instanceof RunProgressListener) {
                        if (distance != -1) {
                            ((RunProgressListener) f).onDistanceChanged(distance);
                        }
                        if (pace != -1) {
                            ((RunProgressListener) f).onPaceChanged(pace);
                        }
                        if (calorie != -1) {
                            ((RunProgressListener) f).onCalorieChanged(calorie);
                        }
                        if (stepcount != -1) {
                            ((RunProgressListener) f).onFloorChanged(stepcount);
                        }
                    }
                }
            }

        }
    }

    /**
     * Sends the raw location object and speed to every page that implements
     * LocationDistanceListener.
     */
    protected void updateLocationFragment(double speed, LocationObject obj) {
        if (cFragmentPagerAdapter != null) {

            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment f = (LockableFragment) getFragment(i);
                if (f.getView() != null) {

                    if (f instanceof LocationDistanceListener) {
                        ((LocationDistanceListener) f).onLocationDistanceChanged(obj, speed);

                    }
                }
            }

        }
    }

    protected void updatePressureFragment(double speed, PressureObject obj) {
        if (cFragmentPagerAdapter != null) {

            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment f = (LockableFragment) getFragment(i);
                if (f.getView() != null) {

                    if (f instanceof LocationDistanceListener) {
                        ((RunProgressListener) f).onDistanceChanged(speed);

                    }
                }
            }

        }
    }


    /**
     * Reads fragments straight from adapter.getItem, without the instantiateItem fallback used by
     * getFragment. Only pages that already have a view are updated.
     */
    protected void updateStepFragment(int stepCount) {
        if (cFragmentPagerAdapter != null) {
            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {

                LockableFragment f = (LockableFragment) cFragmentPagerAdapter.getItem(i);
                if (f.getView() != null) {

                    if (f instanceof RunProgressListener) {
                        if (stepCount != -1) {
                            ((RunProgressListener) f).onFloorChanged(stepCount);
                        }
                    }
                }

            }
        }
    }

    /**
     * Total time goes to RunProgressListener pages. The split or pace time goes to LapListener
     * pages. One fragment can receive both.
     */
    protected void updateTimeFragment(long currentTime, long currentPaceTime) {
        if (cFragmentPagerAdapter != null) {

            for (int i = 0; i < cFragmentPagerAdapter.getCount(); i++) {
                LockableFragment f = (LockableFragment) getFragment(i);
                if (f.getView() != null) {

                    if (f instanceof RunProgressListener) {
                        ((RunProgressListener) f).onTimeChanged(currentTime);

                    }

                    if (f instanceof LapListener) {
                        ((LapListener) f).onSplitTimeChanged(currentPaceTime);
                    }
                }

            }

        }
    }

    /**
     * With no separate split time, the total time is used for both callbacks.
     */
    protected void updateTimeFragment(long currentTime) {

        updateTimeFragment(currentTime, currentTime);
    }

    /**
     * Step-up layout: page 0 may be a StepUpSectionFragment and page 1 may be a StepUpRunFragment.
     * Each gets the non -1 values. Later pages receive nothing.
     */
    protected void updateStepUpExerciseFragment(double distance, double pace, double calorie, int stepcount) {
        if (cFragmentPagerAdapter != null) {
            Fragment f = getFragment(0);
            if (f instanceof StepUpSectionFragment) {
                StepUpSectionFragment sectionFragment = (StepUpSectionFragment) getFragment(0);
                if (sectionFragment.getView() != null) {
                    if (distance != -1) {
                        sectionFragment.onDistanceChanged(distance);
                    }
                    if (pace != -1) {
                        sectionFragment.onPaceChanged(pace);
                    }
                    if (stepcount != -1) {
                        sectionFragment.onFloorChanged(stepcount);
                    }
                    if (calorie != -1) {
                        sectionFragment.onCalorieChanged(calorie);
                    }
                }


            }
            // Page 0 also receives onFloorChanged through RunProgressListener when it implements
            // it. A section fragment can therefore get the step count twice.
            if (f.getView() != null) {

                if (f instanceof RunProgressListener) {
                    if (stepcount != -1) {
                        ((RunProgressListener) f).onFloorChanged(stepcount);
                    }

                }
            }

            // The loop does work only when i is 1. Pages from index 2 on are never touched.
            for (int i = 1; i < cFragmentPagerAdapter.getCount(); i++) {
                if (i == 1) {
                    if (getFragment(i) instanceof StepUpRunFragment) {
                        StepUpRunFragment runFragment = (StepUpRunFragment) getFragment(i);
                        if (runFragment.getView() != null) {
                            if (distance != -1) {
                                runFragment.onDistanceChanged(distance);

                            }
                            if (pace != -1) {
                                runFragment.onPaceChanged(pace);
                            }
                            if (stepcount != -1) {
                                runFragment.onFloorChanged(stepcount);

                            }
                            if (calorie != -1) {
                                runFragment.onCalorieChanged(calorie);
                            }

                        }
                    }


                }
            }

        }
    }

    public boolean isSpeedUse() {
        return speedUse;
    }

    public boolean isMileUse() {
        return mileUse;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.logScreen(this, "달리기");
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // For plans in state list C that are not paused, a stopped music track is restarted at
        // lastUpdateRunningTime, so music lines up with the run time after returning to the
        // screen.
        if (!isPause && RundayUtil.isInStateListC(planId)) {
            Logger.debug("stopPosition : " + lastUpdateRunningTime);
            if (stepPlayer != null && !stepPlayer.isBgmPlaying()) {
                stepPlayer.resumeBgmPlayerAt((int) lastUpdateRunningTime);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any system-driven recreation is marked as a restore. setData reads this key after the
        // intent extras, so it wins over EXTRA_RESTORE.
        outState.putBoolean(KEY_RESTORE, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isFocus = hasFocus;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All four GPS icon items open the same GPS guide. The lambda returns false for every
        // item.
        return menuSingleClickListener.execute(() -> {
                    switch (item.getItemId()) {
                        case R.id.gsp_state_menu0:
                        case R.id.gsp_state_menu1:
                        case R.id.gsp_state_menu2:
                        case R.id.gsp_state_menu3:
                            GuideDialogs.showGpsGuide(getContext(), popupManager);
                            break;
                    }
                    return false;
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gps_state_menu, menu);

        // These four items are null until the menu is inflated here. updateGpsStateMenu depends on
        // them.
        gspMenu0 = menu.findItem(R.id.gsp_state_menu0);
        gspMenu1 = menu.findItem(R.id.gsp_state_menu1);
        gspMenu2 = menu.findItem(R.id.gsp_state_menu2);
        gspMenu3 = menu.findItem(R.id.gsp_state_menu3);

        // Plans in state list C tint all four GPS icons with color_ff.
        if (RundayUtil.isInStateListC(planId)) {
            gspMenu0.getIcon().setColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_IN);
            gspMenu1.getIcon().setColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_IN);
            gspMenu2.getIcon().setColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_IN);
            gspMenu3.getIcon().setColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_IN);
        }

        return true;
    }

    /**
     * Shows at most one of the four icons: 3 for strong, 2 for fair, 1 for weak, and 0 for off.
     * GPS_INVISIBLE hides all four.
     */
    private void updateGpsStateMenu(RunEnum.GpsStatus status) {
        // If a GPS update arrives before onCreateOptionsMenu has filled the items, the null
        // dereference is caught and only printed. The icons are then simply not changed.
        try {
            switch (status) {
                case GPS_STRONG:
                    gspMenu0.setVisible(false);
                    gspMenu1.setVisible(false);
                    gspMenu2.setVisible(false);
                    gspMenu3.setVisible(true);
                    break;
                case GPS_FAIR:
                    gspMenu0.setVisible(false);
                    gspMenu1.setVisible(false);
                    gspMenu2.setVisible(true);
                    gspMenu3.setVisible(false);
                    break;
                case GPS_WEAK:
                    gspMenu0.setVisible(false);
                    gspMenu1.setVisible(true);
                    gspMenu2.setVisible(false);
                    gspMenu3.setVisible(false);
                    break;
                case GPS_OFF:
                    gspMenu0.setVisible(true);
                    gspMenu1.setVisible(false);
                    gspMenu2.setVisible(false);
                    gspMenu3.setVisible(false);
                    break;
                case GPS_INVISIBLE:
                    gspMenu0.setVisible(false);
                    gspMenu1.setVisible(false);
                    gspMenu2.setVisible(false);
                    gspMenu3.setVisible(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens to call state only. phoneStateListener decides whether to auto pause.
     */
    private void registerPhoneStateListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregisterPhoneStateListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop call listening and bus events first, then the location service,
        // step player, effect sounds, countdown voice and dialogs.
        Logger.info("startRun onDestroy : " + runningStart);
        unregisterPhoneStateListener();
        EventBus.getInstance().unregister(this);
        stopLocationService();
        releaseStepPlayer();
        endEffectSound();
        if (shortVoicePlayer != null) {
            shortVoicePlayer.stop();
        }
        dismissStartDialog();
        dismissPauseDialog();
    }

    /**
     * Only status 2 is handled, and it shows the GPS-off icon. Other statuses leave the icon as it
     * is.
     */
    public void getGpsEvent(GpsStatusObject gpsStatus) {
        if (gpsStatus.getStatus() == 2) {
            updateGpsStateMenu(RunEnum.GpsStatus.GPS_OFF);
        }
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        Logger.info("startRun onMultiWindowModeChanged : " + isInMultiWindowMode);
    }

    /**
     * Three paths. A first-ever run shows the guide and persists the flag. A restore resumes
     * tracking without a countdown. Otherwise the countdown starts once.
     */
    protected void startRun() {

        Logger.info("startRun runningStart : " + runningStart);

        // isFirstRun is false before the first run, so the guide is shown once. Setting it to true
        // in the database skips the guide on later runs.
        if(!user.isFirstRun()){
            // The guide's dismiss listener chains into the start countdown, so this path still
            // starts the exercise.
            showFirstGuideDialog();
            ContentValue values = new ContentValue();
            values.put("isFirstRun", Boolean.TRUE);
            dbManager.updateObject(user, user.getId(), values);
        }else{
            if (restore) {
                updateLocationRunState(true);
                // Step-up sessions resume the pressure manager and feed an empty PressureObject to
                // the subclass's handler. Other sessions resume the step counter.
                if(this instanceof StepUpRunningActivity) {
                    startPressure();
                    ((StepUpRunningActivity)this).getEvent(new PressureObject());
                }else{
                    startStepCounter();
                }

            } else {
                // runningStart keeps the countdown from being shown a second time.
                if(!runningStart) {
                    showStartCountDownDialog();
                }
            }
        }
    }

    /**
     * Does nothing once the run has started. The dialog instance is reused if one already exists.
     */
    private void showFirstGuideDialog() {
        if (!runningStart) {
            if (guideDialog == null) {
                guideDialog = new RunFirstGuideDialog(getContext(), R.style.NoActionBarTheme);
            }
            // Dismissing the guide clears it and opens the start countdown.
            guideDialog.setOnDismissListener(dialog -> {
                dismissFirstGuideDialog();
                showStartCountDownDialog();
            });
            guideDialog.show();
        }
    }

    protected abstract String getStartDialogTitle();

    protected abstract VoiceTypes.StartVoiceType getStartVoiceType();

    /**
     * A new ShortVoicePlayer is created on each call. onDestroy stops the latest one.
     */
    protected void showStartCountDownDialog() {
        if (startDialog == null) {
            startDialog = new CountDownDialog(this, R.style.NoActionBarTheme);
        }

        startDialog.setTitleText(getStartDialogTitle());


        shortVoicePlayer = new ShortVoicePlayer();
        // The voice player drives both the spoken countdown and the dialog text. Each onTick
        // writes the progress value as text while the activity is not finishing.
        shortVoicePlayer.playVoice(getStartVoiceType(), countdownTime, new CountDownListener() {
            @Override
            public void onTick(int progress) {
                if(!isFinishing())  startDialog.updateCountdown(progress + "");
            }

            @Override
            public void onFinish() {
                dismissStartDialog();

                // Clearing isCounting here lets the phone listener start reacting to calls from
                // this point.
                isCounting = false;
                // The session starts only if the exercise service is bound and this is not a
                // restore. Otherwise the dialog just closes.
                if (mBound && !restore) {

                    // Order: subclass startExercise, then the step player's training start, then
                    // the server start notice, then pressure or step tracking, then location
                    // running state.
                    startExercise();
                    stepPlayer.onTrainingStart();
                    reqNotiTrainingStart();
                    // State list B plans use the pressure manager. All others use the step
                    // counter. This matches the manager setData created.
                    if (RundayUtil.isInStateListB(planId)) {
                        startPressure();
                    } else {
                        startStepCounter();
                    }
                    updateLocationRunState(true);
                }
            }
        });

        startDialog.show();
    }

    /**
     * Hook for subclasses. It runs when the countdown ends, before the step player and server are
     * told that training started.
     */
    protected void startExercise() {

    }

    /**
     * These builders return column-name to value maps. The callers pass them to
     * dbManager.updateObject against the exercise row.
     */
    protected ContentValue createExerciseTime(long runningTime) {
        ContentValue values = new ContentValue();

        values.put("runningTime", runningTime);
        return values;
    }

    protected ContentValue createExerciseStepCount(int stepCount) {
        ContentValue values = new ContentValue();

        values.put("stepCount", stepCount);
        return values;
    }

    protected ContentValue createExerciseValue(long runningTime, double distance, double pace, double calorie, int locationCount, int stepCount, int heartBeatCount) {
        ContentValue values = new ContentValue();

        values.put("runningTime", runningTime);

        values.put("courseType", heartBeatCount);
        values.put("distance", distance);
        values.put("pace", pace);
        values.put("calorie", calorie);
        values.put("locationCount", locationCount);
        values.put("stepCount", stepCount);

        return values;
    }

    protected ContentValue createExerciseAltitude(double maxAltitude) {
        ContentValue values = new ContentValue();

        values.put("maxAltitude", maxAltitude);
        return values;
    }

    protected ContentValue createExerciseFreeStep(double distance, double pace, double calorie, int stepCount) {
        ContentValue values = new ContentValue();

        values.put("distance", distance);
        values.put("pace", pace);
        values.put("calorie", calorie);
        values.put("stepCount", stepCount);

        return values;
    }

    /**
     * Delegates with a step count of -1.
     */
    protected Pressure createPressure(Exercise exercise, Pressure obj, long realExerciseTime, double realDistance) {

        return createPressure(exercise, obj, realExerciseTime, realDistance, -1);
    }

    /**
     * The distance stored is read from obj, not from the realDistance argument.
     */
    protected Pressure createPressure(Exercise exercise, Pressure obj, long realExerciseTime, double realDistance, int stepCount) {
        Pressure data = new Pressure();
        data.setExercise(exercise);
        data.setRealExerciseTime(realExerciseTime);
        data.setRealDistance(obj.getRealDistance());
        data.setStepCount(stepCount);

        return data;
    }

    /**
     * Copies position, altitude, bearing, speed and fix time from the platform Location. It then
     * adds the run's elapsed time, distance, heart rate, steps and cadence. Accuracy is truncated
     * to an int, so 12.8 is stored as 12.
     */
    protected Location createLocation(Exercise exercise, android.location.Location obj, long realExerciseTime, double realDistance, int heartBeatCount, int stepCount, int cadence, android.location.Location firstLocation) {

        Location data = new Location();
        data.setExercise(exercise);
        data.setLattitude(obj.getLatitude());
        data.setLongitude(obj.getLongitude());
        data.setAltitude(obj.getAltitude());
        data.setBearing(obj.getBearing());
        data.setSpeed(obj.getSpeed());
        data.setTime(obj.getTime());
        data.setRealExerciseTime(realExerciseTime);
        data.setRealDistance(realDistance);
        data.setHeartBeatCount(heartBeatCount);
        data.setStepCount(stepCount);
        data.setCadence(cadence);
        data.setAccuracy((int) obj.getAccuracy());

        return data;
    }

    /**
     * Sends the location service a "restore" action with the saved totals from dbobject.exercise,
     * so the service continues from them. dbobject.exercise must already be loaded, as setData
     * does on restore.
     */
    public void restoreExercise() {
        // Every service action here is sent only when location is enabled and the exercise type is
        // not indoor.
        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            Intent serviceIntent = new Intent(this, MintyLocationService.class);
            serviceIntent.setAction("restore");
            serviceIntent.putExtra("distance", dbobject.exercise.getDistance());
            serviceIntent.putExtra("totalCalorie", dbobject.exercise.getCalorie());
            serviceIntent.putExtra("totalpace", dbobject.exercise.getPace());
            serviceIntent.putExtra("locationCount", dbobject.exercise.getLocationCount());

            serviceIntent.putExtra("maxAltitude", dbobject.exercise.getMaxAltitude());
            serviceIntent.putExtra("totalAltitude", dbobject.exercise.getTotalAltitude());

            startServiceOs(serviceIntent);

        }

    }

    public void resetSection() {
        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            // Marks the current size of locationList as beforeIndex before asking the service to
            // reset its section.
            resetCadence();

            Intent serviceIntent = new Intent(this, MintyLocationService.class);
            serviceIntent.setAction("reset");
            startServiceOs(serviceIntent);
        }
    }

    private void resetCadence() {
        beforeIndex = locationList.size();
    }

    public void startLocation() {
        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            Intent serviceIntent = new Intent(this, MintyLocationService.class);
            serviceIntent.setAction("start");
            // Mode 1 for marathon plans and 0 for all others. The plan id is passed along too.
            serviceIntent.putExtra("location_update_mode", RundayUtil.isMarathonPlan(planId) ? 1 : 0);
            serviceIntent.putExtra("plan_id_update", planId);
            startServiceOs(serviceIntent);
        }
    }

    /**
     * Sends "stop" and then stops the service. When called on the main thread, runOnUiThread runs
     * the first start immediately, so "stop" is delivered before stopService.
     */
    protected void stopLocationService() {

        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            Intent intent = new Intent(getContext(), MintyLocationService.class);
            intent.setAction("stop");
            startServiceOs(intent);
            stopService(intent);
        }

    }

    /**
     * Uses the "use" action, unlike startLocation's "start". When location is off or the run is
     * indoor, it hides every GPS icon.
     */
    protected void startLocationService() {
        DebugLogger.debug("startLocationService serviceUse : " + AppUtil.isServiceRunning(this, MintyLocationService.class));
        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            Intent intent = new Intent(this, MintyLocationService.class);
            intent.setAction("use");
            intent.putExtra("location_update_mode", RundayUtil.isMarathonPlan(planId) ? 1 : 0);
            intent.putExtra("plan_id_update", planId);
            startServiceOs(intent);

        } else {
            DebugLogger.debug("not use gps");
            updateGpsStateMenu(RunEnum.GpsStatus.GPS_INVISIBLE);
        }
    }

    /**
     * All service starts here are run on the UI thread through startServiceCompat.
     */
    protected void startServiceOs(Intent intent) {
        runOnUiThread(() -> AppUtilKt.startServiceCompat(AbstractRunActivity.this, intent));
    }

    @Override
    protected Activity useActivityStack() {
        return null;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    /**
     * Positive ends the exercise through endExerciseCall. Negative resumes. The third callback
     * also resumes, so closing the dialog any other way continues the run.
     */
    protected void showPauseDialog() {
        PopUpObject popup = new PopUpObject(2, null, AppUtilKt.getLocalizedText(this, 100035), AppUtilKt.getLocalizedText(this, 165), AppUtilKt.getLocalizedText(this, 160));
        pauseDialog = popupManager.createDialog(popup, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                endExerciseCall();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                resume();
            }
        }, AbstractRunActivity.this::resume);

        // The dialog is shown only while the activity is not finishing and one was created.
        if (!isFinishing() && pauseDialog != null) {
            pauseDialog.show();
        }

    }

    /**
     * Clears the field so a later call does not dismiss a stale dialog.
     */
    private void dismissPauseDialog() {
        AppUtils.dismissDialogSafely(pauseDialog);
        pauseDialog = null;
    }

    private void dismissFirstGuideDialog() {
        AppUtils.dismissDialogSafely(guideDialog);
        guideDialog = null;
    }


    /**
     * Called when the user confirms ending in the pause dialog. Subclasses supply the end flow.
     */
    protected void endExerciseCall() {

    }

    /**
     * The detector is created in setData, so it must run before initUI wires the lock overlay to
     * it.
     */
    public GestureDetectorCompat getDoubleTabGestureDetector() {
        return doubleTabFeedBackDetector;
    }

    protected GestureDetectorCompat doubleTabFeedBackDetector;

    /**
     * Invoked on a double tap on the lock overlay. It does nothing unless a subclass overrides it.
     */
    protected void onDoubleTabFeedBack() {

    }

    /**
     * soundPool is created in setData. These helpers assume setData has run.
     */
    protected void pauseSound() {
        soundPool.pause();

    }

    protected void countDownSound() {
        soundPool.playCountDownSound();
    }

    protected void clappingSound() {
        soundPool.playClapping();
    }

    private void endEffectSound() {
        soundPool.release();
    }

    /**
     * Idempotent: a second call while paused returns at once. The pause dialog is shown in every
     * case. Audio and tracking are paused only by the two plan-specific blocks below.
     */
    public void pause() {

        if (isPause) {
            return;
        }


        showPauseDialog();

        // Standard plans, meaning not marathon, not normalized plan 16, not list B and not virtual
        // run, pause the effect sound, training and music, then pause location. The excluded plans
        // only get the dialog and the flag.
        if (!RundayUtil.isMarathonPlan(planId) && AppUtilKt.normalizePlanId(planId) != 16 && !RundayUtil.isInStateListB(planId) && !RundayUtil.isVirtualRun(getContext(), planId, courseId)) {

            pauseSound();
            if (stepPlayer != null) {
                // Read before pausing, because pauseBgmAndFocus would make isBgmPlaying report
                // false.
                internalMusic = stepPlayer.isBgmPlaying();
                stepPlayer.pauseTraining();
                stepPlayer.pauseBgmAndFocus();
            }

            pauseLocation();
        }

        // List B (step-up) plans pause the same audio but stop the pressure manager instead of
        // location.
        if (RundayUtil.isInStateListB(planId)) {
            pauseSound();
            if (stepPlayer != null) {
                internalMusic = stepPlayer.isBgmPlaying();
                stepPlayer.pauseTraining();
                stepPlayer.pauseBgmAndFocus();
            }

            pausePressure();
        }

        // Set last. resume() and the call listener check it.
        isPause = true;
    }

    /**
     * Sends "pause" to the location service. It does nothing indoors or when location is off.
     */
    public void pauseLocation() {
        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {
            Intent serviceIntent = new Intent(this, MintyLocationService.class);
            serviceIntent.setAction("pause");
            startServiceOs(serviceIntent);
        }
    }

    protected void pausePressure() {

        if (stepUPManager != null) {
            stepUPManager.pause();
        }
    }

    /**
     * Calls reset on the step-up manager.
     */
    protected void restorePressure() {

        if (stepUPManager != null) {
            stepUPManager.reset();
        }
    }

    /**
     * Mirrors pause() with the same plan conditions. It returns early if not paused, then
     * dismisses the dialog. Music restarts only if internalMusic was set at pause time.
     */
    public void resume() {

        if (!isPause) return;

        dismissPauseDialog();

        if (!RundayUtil.isMarathonPlan(planId) && AppUtilKt.normalizePlanId(planId) != 16 && !RundayUtil.isInStateListB(planId) && !RundayUtil.isVirtualRun(getContext(), planId, courseId)) {

            if (stepPlayer != null) {
                stepPlayer.onActivityPause();
                if (internalMusic) {
                    stepPlayer.resumeBgmPlayer();
                }
            }
            // Standard plans restart the step counter and send "start" to the location service.
            startStepCounter();
            startLocation();
        }

        // List B plans restart the pressure manager instead.
        if (isPause && RundayUtil.isInStateListB(planId)) {
            if (stepPlayer != null) {
                stepPlayer.onActivityPause();
                if (internalMusic) {
                    stepPlayer.resumeBgmPlayer();
                }

            }
            startPressure();
        }

        // For state list C plans, a stopped track is restarted at lastUpdateRunningTime, as in
        // onResume.
        if (RundayUtil.isInStateListC(planId)) {
            Logger.debug("stopPosition : " + lastUpdateRunningTime);
            if (stepPlayer != null && !stepPlayer.isBgmPlaying()) {
                stepPlayer.resumeBgmPlayerAt((int) lastUpdateRunningTime);
            }
        }

        isPause = false;
    }

    //################# MusicUtil
    public void getMusicEvent(MusicEvent event) {

        // Music events are ignored while there is no step player.
        if (stepPlayer == null) return;

        Logger.debug("getMusicEvent : " + event.getType());

        switch (event.getType()) {
            // The external play-pause event pauses or resumes the whole exercise, not just the
            // music. It then refreshes the dialog's play button.
            case EX_PLAY_AND_PAUSE:
                if (isPause) {
                    resume();
                } else {
                    pause();
                }

                updateMusicDialog(true);
                break;
            case PAUSE:
            // PAUSE and PLAY both toggle from the current state. If music is playing it pauses,
            // otherwise it resumes, whichever event arrived.
            case PLAY:
                setMusic(stepPlayer.isBgmPlaying());
                break;
            case NEXT:
                nextMusic();
                break;
            case PRE:
                previousMusic();
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 when no step counter exists, as for step-up plans.
     */
    protected int getStepCount() {
        int stepCount = 0;
        if (stepCounterManager != null) {
            stepCount = stepCounterManager.getTotalSteps();
        }
        return stepCount;
    }

    @EventSubscriber
    public void getTime(TrainingEvent.TimeModel event) {
        // Ticks with a total time of zero or less are ignored.
        if (event.getTotalTime() <= 0L) return;

        // For plans outside list B, each tick writes the current step count to the exercise row. A
        // restore can then continue from it through stepCounterManager.restore.
        if (!RundayUtil.isInStateListB(planId)) {
            if (dbobject.exercise != null) {
                ContentValue values = createExerciseStepCount(getStepCount());
                dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), values);
            }

        }
    }

    /**
     * The dialog is built once and reused. Later calls only show it, and the track name is
     * refreshed through updateMusicDialog.
     */
    public void showMusicDialog() {

        if (stepPlayer == null) return;

        if (musicDialog == null) {
            musicDialog = new Dialog(this, R.style.NoActionBarTheme);
            LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.run_music_dialog, null);

            tvRunMusicName = v.findViewById(R.id.tvRunMusicName);
            tvRunMusicName.setText(stepPlayer.getCurrentMusicName());

            ImageButton btnRunMusicClose = v.findViewById(R.id.btnRunMusicClose);
            btnRunMusicClose.setOnClickListener(view -> musicDialog.dismiss());

            ImageButton btnRunMusicPre = v.findViewById(R.id.btnRunMusicPre);
            btnRunMusicPre.setOnClickListener(view -> previousMusic());

            btnRunMusicPlay = v.findViewById(R.id.btnRunMusicPlay);
            btnRunMusicPlay.setOnClickListener(view -> {
                boolean playing = stepPlayer.isBgmPlaying();
                setMusic(playing);
            });

            // The play button starts with the pause image while music plays and the play image
            // otherwise.
            if (stepPlayer.isBgmPlaying()) {
                btnRunMusicPlay.setBackgroundResource(R.drawable.btn_playlist_pause);
            } else {
                btnRunMusicPlay.setBackgroundResource(R.drawable.btn_playlist_play);
            }

            ImageButton btnRunMusicNext = v.findViewById(R.id.btnRunMusicNext);
            btnRunMusicNext.setOnClickListener(view -> nextMusic());

            musicDialog.setTitle(null);
            musicDialog.setContentView(v);
            musicDialog.setCancelable(true);

            musicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        musicDialog.show();
    }

    /**
     * Toggles music from the given state. When playing is true it pauses and sets the play icon.
     * Otherwise it resumes and sets the pause icon.
     */
    private void setMusic(boolean playing) {
        int playRes = R.drawable.btn_playlist_play;
        if (playing) {
            stepPlayer.pauseBgmAndFocus();

        } else {
            stepPlayer.resumeBgmPlayer();
            playRes = R.drawable.btn_playlist_pause;
        }

        // btnRunMusicPlay exists only once the dialog has been built, so the icon is changed only
        // then.
        if (musicDialog != null) {
            btnRunMusicPlay.setBackgroundResource(playRes);
        }
    }

    /**
     * Refreshes the track name whenever the dialog exists. The play or pause icon is updated only
     * when setButton is true. Track skips pass false, because skipping does not change the playing
     * state here.
     */
    public void updateMusicDialog(boolean setButton) {

        if (stepPlayer == null) return;

        if (musicDialog != null) {
            Logger.debug("musicDialog is not null");
            Logger.debug("musicDialog setButton : " + setButton);
            Logger.debug("musicDialog stepPlayer.isBgmPlaying() : " + stepPlayer.isBgmPlaying());
            String title = stepPlayer.getCurrentMusicName();
            tvRunMusicName.setText(title);

            if (setButton) {
                if (!stepPlayer.isBgmPlaying()) {
                    btnRunMusicPlay.setBackgroundResource(R.drawable.btn_playlist_play);
                } else {
                    btnRunMusicPlay.setBackgroundResource(R.drawable.btn_playlist_pause);
                }
            }
        }
    }

    private void nextMusic() {

        stepPlayer.nextMusic(false);
        updateMusicDialog(false);
    }

    private void previousMusic() {
        stepPlayer.previousMusic();
        updateMusicDialog(false);
    }
    //################# /MusicUtil

    //################# call
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            // Calls during the start countdown are ignored.
            if (isCounting) return;
            switch (state) {
                // Returning to idle only logs. The run is not resumed automatically.
                case TelephonyManager.CALL_STATE_IDLE: {
                    Logger.info("CALL_STATE_IDLE : " + isPause + "/" + useAutoPause);
                }
                break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING: {
                    Logger.info("CALL_STATE_RINGING : " + incomingNumber + "/" + isPause + "/" + useAutoPause);

                    // Marathon plans never auto pause on a call.
                    if (RundayUtil.isMarathonPlan(planId))
                        break;

                    // Ringing or an active call pauses the run only when the call auto-pause
                    // setting is on and the run is not already paused.
                    if (!isPause && useAutoPause) {
                        pause();
                        isPause = true;
                    }
                }
                break;
            }
        }
    };

    //################# /call


    protected void startPressure() {
        // The pressure helpers act only when setData created a step-up manager.
        if (stepUPManager != null) {
            stepUPManager.start();
        }
    }

    protected void stopPressure() {
        if (stepUPManager != null) {
            stepUPManager.stop();
        }
    }

    /**
     * Nothing plays when getEndVoiceFiles returns null or an empty list. Otherwise the
     * end-of-exercise voice service gets the list.
     */
    protected void playEndVoice(boolean autoEnd, boolean isAsset) {

        ArrayList<String> voices = getEndVoiceFiles(autoEnd, isAsset);
        if (voices != null && voices.size() > 0) {
            startServiceOs(EndExerciseVoicePlayService.createIntent(getActivity(), voices, isAsset));
        }
    }

    /**
     * Returns null here, so end voices play only when a subclass overrides this.
     */
    @Nullable
    protected ArrayList<String> getEndVoiceFiles(boolean autoEnd, boolean isAsset) {
        return null;
    }

    // ======= cheer up =============

    protected void reqGetCheerUpList() {

        // Skipped when logged out, offline, or when the user has no nickname.
        if (user.getLoginState() != LOGIN_TYPE.LOGIN || !AppUtil.isNetworkConnected(getContext())
                || TextUtil.isNullOrEmpty(user.getNickName())) {
            return;
        }

        // Uses the grant training UID that reqNotiTrainingStart saved on the exercise.
        GetCheerUpListRequest request
                = new GetCheerUpListRequest(getActivity(), user.getLSeq(), user.getAccessToken(), dbobject.exercise.getGrantTrainingUID());

        ApiClient.obtain(getActivity()).getCheerUpList(request, new Callback<GetCheerUpListResponse>() {

            @Override
            public void onResponse(Call<GetCheerUpListResponse> call, Response<GetCheerUpListResponse> response) {

                // The callback ends early if the activity lifecycle is no longer active or the
                // server reports failure.
                if (!AppUtils.isLifecycleActive(getLifecycle()) || !response.body().isSuccess()) {
                    return;
                }

                List<FriendCheerUpData> cheerUpList = response.body().cheerUpList;

                if (cheerUpList == null || cheerUpList.size() <= 0) {
                    return;
                }

                // The toast names only the first friend, and only while the window has focus.
                String nick = cheerUpList.get(0).getNickname();
                if (TextUtil.isNullOrEmpty(nick)) {
                    return;
                }

                if (isFocus) {
                    String msg = AppUtilKt.getLocalizedText(context, 100205).replace("{13}", nick);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                // The clapping sound plays first. The TTS message follows after a 2000 ms delay,
                // and only if a step player still exists.
                clappingSound();
// 박수 소리 이후 TTS 응원 멘트 나오기 전에 간격을 주기 위함
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (stepPlayer != null) {
                        // The number of names read aloud comes from a preference that defaults to
                        // 1.
                        int cheerUpFriendCount = pm.getInt("app_pref", getString(R.string.cheerUpFriendcount), 1);

                        List<String> nickNames = cheerUpList.stream().map(FriendCheerUpData::getNickname).collect(Collectors.toList());
                        String ttsCheerUpText = createTtsCheerUpText(nickNames, cheerUpFriendCount);

                        stepPlayer.playTtsToFile(ttsCheerUpText);
                    }
                }, 2000);

            }

            @Override
            public void onFailure(Call<GetCheerUpListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns an empty string when the count is zero or less, or when the list is empty. It reads
     * at most cheerUpFriendCount names, using template 5157 when all fit and 5158 with the
     * remainder otherwise.
     */
    private String createTtsCheerUpText(@NonNull List<String> nickNames, int cheerUpFriendCount) {

        if (cheerUpFriendCount <= 0) return "";

        if (!nickNames.isEmpty()) {
            int listSize = nickNames.size();
            String result = getNickNames(nickNames, cheerUpFriendCount);
            if (listSize <= cheerUpFriendCount) {

                return AppUtilKt.getLocalizedText(context, 5157)
                        .replace("{45}", result);
            } else {
                // For example, names [A, B, C] with a count of 2 give result "A, B" and restSize
                // 1, which fill {45} and {46} of template 5158.
                int restSize = listSize - cheerUpFriendCount;
                return AppUtilKt.getLocalizedText(context, 5158)
                        .replace("{45}", result).replace("{46}", String.valueOf(restSize));
            }
        }

        return "";
    }

    @NonNull
    private String getNickNames(@NonNull List<String> nickNames, int cheerUpFriendCount) {
        StringBuilder result = new StringBuilder();
        // Joins the first min(size, count) names with ", " and no trailing separator. For example,
        // [A, B, C] with a count of 5 gives "A, B, C".
        int size = Math.min(nickNames.size(), cheerUpFriendCount);
        for (int i = 0; i < size; i++) {
            result.append(nickNames.get(i));
            boolean lastPosition = i == size - 1;
            if (!lastPosition) {
                result.append(", ");
            }
        }
        return result.toString();
    }

    // notify the server
    protected void reqNotiTrainingStart() {

        // No notice is sent when logged out or offline. The exercise then has no grant training
        // UID, which reqGetCheerUpList needs.
        if (user.getLoginState() != LOGIN_TYPE.LOGIN || !AppUtil.isNetworkConnected(getContext())) {
            return;
        }

        NotiTrainingStartRequest request = new NotiTrainingStartRequest(getActivity(),
                user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), planId);

        // The request carries the access token, so only the plan id is logged
        Logger.info("okhttp : " + planId);

        ApiClient.obtain(getActivity()).notifyTrainingStart(request, new Callback<NotiTrainingStartResponse>() {

            @Override
            public void onResponse(Call<NotiTrainingStartResponse> call, Response<NotiTrainingStartResponse> response) {
                // On success the training UID is written to the exercise row and to the in-memory
                // exercise, so later cheer-up requests use it.
                if (response.body().isSuccess()) {
                    long uid = response.body().trainingUID;
                    ContentValue values = new ContentValue();
                    values.put("grantTrainingUID", uid);
                    dbManager.updateObject(dbobject.exercise, dbobject.exercise.getId(), values);

                    dbobject.exercise.setGrantTrainingUID(uid);
                }
            }

            @Override
            public void onFailure(Call<NotiTrainingStartResponse> call, Throwable t) {
                // A failed start notice is recorded in Crashlytics and shows the not-connected
                // dialog.
                FirebaseCrashlytics.getInstance().recordException(t);
                notConnectDialog();
            }
        });

    }

    // notify the server
    protected void reqNotiTrainingStop(final Bundle bundle) {

        // When not logged in or offline, the result screen opens without the stop notice.
        if (user.getLoginState() != LOGIN_TYPE.LOGIN || !AppUtil.isNetworkConnected(this)) {
            moveResultActivity(bundle);
            return;
        }


        NotiTrainingStopRequest request = new NotiTrainingStopRequest(this,
                user.getEmailAdress(), user.getLSeq(), user.getAccessToken());

        // Both the response and the failure callback open the result screen, so the session
        // finishes whatever the server returns.
        ApiClient.obtain(this).notifyTrainingStop(request, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                moveResultActivity(bundle);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                moveResultActivity(bundle);
            }
        });
    }

    protected void moveResultActivity(Bundle bundle) {
        // Splits a fixed dotted string and logs its first three parts as numbers in a debug line.
        String[] appVersionArray = "3.2.1.2".split("\\.");
        DebugLogger.error(String.format("#### endExerciseCall : %d.%d.%d", Integer.valueOf(appVersionArray[0]),
                Integer.valueOf(appVersionArray[1]), Integer.valueOf(appVersionArray[2])));


        // Logs an analytics event carrying the plan and course ids before leaving.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("item_value", AnalyticsHelper.buildItemValue(courseData.getPlanId(), courseData.getCourseId()));
        Analytics.logEventWithParams("운동", hashMap);

        // Extras from the bundle are passed through to the result screen when it is given.
        // finish() then removes this activity.
        Intent i = new Intent(this, ResultOutDoorActivity.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
        finish();
    }

    /**
     * Holds the current exercise row and its section rows. exercise is loaded in setData on
     * restore and read by the service, step count and server-notice code.
     */
    class FB_db {

        Exercise exercise;

        List<SectionExercise> sectionExercises;
    }

    /**
     * Nothing is written when there is no userData.
     */
    protected void setUserData(double distance, double calorie, double pace, double avgPace) {
        if (userData != null) {
            userData.distance = distance;
            userData.calorie = calorie;
            userData.nowpace = pace;
            userData.avgpace = avgPace;
        }
    }

    protected void setSteCountAbussing(int stepCount, int currentSectionStepCount) {
        if (stepUPManager != null) {
            stepUPManager.setSteCountAbussing(stepCount, currentSectionStepCount);
        }
    }

    protected void setDataPressure(double distance, double stepUpIntencity) {
        if (stepUPManager != null) {
            stepUPManager.setData(distance, stepUpIntencity);
        }
    }

    /**
     * Tells the location service whether the run is active. It does nothing indoors or when
     * location is off.
     */
    protected void updateLocationRunState(boolean isRunning) {
        if (useLocation && exerciseType != RunEnum.ExerciseType.INDOOR.getValue()) {

            Intent serviceIntent = new Intent(getContext(), MintyLocationService.class);
            serviceIntent.setAction("update_run_state");
            serviceIntent.putExtra("extra_is_running", isRunning);
            startServiceOs(serviceIntent);
        }
    }

    /**
     * The step helpers do nothing for step-up plans, where setData creates no step counter.
     */
    protected void startStepCounter() {
        if (stepCounterManager != null) {
            stepCounterManager.start();
        }
    }

    protected void stopStepCounter() {
        if (stepCounterManager != null) {
            stepCounterManager.stop();
        }
    }


    protected boolean isIndoorExercise() {
        return exerciseType == RunEnum.ExerciseType.INDOOR.getValue();
    }


    @Override
    protected void setData() {

        final Intent intent = getIntent();

        if (intent != null) {
            // The parcelable session parameters may be replaced later in this method for
            // normalized plan 17 on restore.
            peldeDexData = intent.getParcelableExtra(EXTRA_SMART_TRAINING_DATA);
            restore = intent.getBooleanExtra(EXTRA_RESTORE, false);
            renew = intent.getBooleanExtra(EXTRA_RENEW, false);
            Logger.info("restore/renew :" + restore + "/" + renew);
        }

        // A saved bundle always wins. Because onSaveInstanceState always stores true, any
        // recreated activity takes the restore path.
        if (savedInstanceState != null) {
            restore =  savedInstanceState.getBoolean(KEY_RESTORE);
        }

        dbobject = new FB_db();
        user = getUser_2();
        planId = courseData.getPlanId();
        courseId = courseData.getCourseId();
        courseType = courseData.getCourseType();

        // Both units are stored as strings, and only "1" turns mile or speed display on. Missing
        // values default to "0".
        String distanceUnit = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0");
        mileUse = distanceUnit.equals("1");

        String speedUnit = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0");
        speedUse = speedUnit.equals("1");

        // Defaults to indoor, which turns off every location-service action in this class.
        exerciseType = pm.getInt("setting_pref", getString(R.string.setting_exercise_type), RunEnum.ExerciseType.INDOOR.getValue());

        useCheerUp = pm.getBoolean("setting_pref", getString(R.string.setting_friend_cheer), false);
        useAutoPause = pm.getBoolean("setting_pref", getString(R.string.setting_call_auto_pause), false);

        // The stored music type defaults to 1. The plan's BGM type overrides it only when it is 0,
        // 1 or 6. For example, a plan value of 3 keeps the stored setting.
        musicType = pm.getInt("music_set_pref", "key", 1);

        PlanModule module = courseData.findPlanByType(planId);
        if (module != null) {
            switch (module.T_Plan_BgmType) {
                case 0:
                    musicType = 0;
                    break;
                case 1:
                    musicType = 1;
                    break;
                case 6:
                    musicType = 6;
                    break;
                default:
                    break;
            }
        }

        useVibe = pm.getBoolean("setting_pref", getString(R.string.setting_vibration), true);

        AppSettings settings = new AppSettings(getContext());
        // Read once per session from AppSettings.
        paceResetTime = settings.getPaceResetTime();

        Logger.debug("################ paceResetTime : " + paceResetTime);

        // Must run before any pause, countdown or clapping sound, all of which use soundPool
        // without a null check.
        initEffectSound();

        // Step-up plans require this activity to be a StepUpRunningActivity, because of the cast.
        // They get only the pressure manager, and every other plan gets only the step counter.
        if (RundayUtil.isInStateListB(AppUtilKt.normalizePlanId(planId))) {
            stepUPManager = new StepUpManager(this, (StepUpRunningActivity) this, RundayUtil.isFreeStepUpTime(planId, courseId));
        } else {
            stepCounterManager = new StepCounterManager(this);
        }


        // System services are fetched here, after super.onCreate. registerPhoneStateListener in
        // onCreate depends on telephonyManager being set by then.
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Double taps trigger onDoubleTabFeedBack, and the default gesture result is still
        // returned.
        doubleTabFeedBackDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                onDoubleTabFeedBack();
                return super.onDoubleTap(e);
            }
        });

        // On restore, the most recent exercise in the user's list becomes the current one. An
        // empty list leaves dbobject.exercise null.
        if (restore) {
            MintyDatabaseManager dbManger = dbManager;
            List<Exercise> exeList = dbManger.getAllObjectExercise(user.getUserId());
            if (exeList.size() > 0) {

                dbobject.exercise = exeList.get(exeList.size() - 1);
                if (stepCounterManager != null) {
                    // The step counter resumes from the step count stored in the database, which
                    // getTime keeps up to date.
                    stepCounterManager.restore(dbobject.exercise.getStepCount());
                }

                // Normalized plan 17 rebuilds peldeDexData from its table. Keep this
                // setter-to-column pairing in step with the code that writes PeldeDexTable.
                if (AppUtilKt.normalizePlanId(planId) == 17) {

                    PeldeDexTable trainingTable =
                            dbManger.getObject(new PeldeDexTable(), dbobject.exercise);

                    if (trainingTable != null) {
                        peldeDexData = new RunSessionParams();
                        peldeDexData.setMode(trainingTable.getDayTrainingID());
                        peldeDexData.setDistance(trainingTable.getTrainingRate());
                        peldeDexData.setLevel(trainingTable.getTargetTime());
                        peldeDexData.setPace(trainingTable.getTargetPace());
                        peldeDexData.setFloor(trainingTable.getIntervalPlanID());
                        peldeDexData.setStep(trainingTable.getIntervalCourseID());
                    }
                }

            }
        }


    }


    /**
     * Released in onDestroy through endEffectSound.
     */
    private void initEffectSound() {
        soundPool = new EffectSoundPool(this);
    }

    /**
     * Requests cheer-ups every 120 seconds of running. For example, 240,400 ms gives csec 240, and
     * 240 % 120 is 0, so a request is sent once for that second.
     */
    protected void showCheerUpMsg(long runningTime) {
        int csec = (int) runningTime / 1000;
        // Second 0 never triggers, since 0 % 120 would otherwise match at the start.
        if (csec != 0) {

            if (csec % 120 == 0) {
                // Repeated ticks within the same second are ignored by comparing with
                // lastCheerUpTime.
                if (lastCheerUpTime != csec) {
                    lastCheerUpTime = csec;

                    Logger.info("lastCheerUpTime : " + lastCheerUpTime);
                    reqGetCheerUpList();
                }

            }
        }
    }

    /**
     * Called from the countdown's onFinish and onDestroy. The field is cleared so a later
     * countdown builds a new dialog.
     */
    protected void dismissStartDialog() {
        AppUtils.dismissDialogSafely(startDialog);
        startDialog = null;
    }

}
