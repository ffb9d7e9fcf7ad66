/*
 * Abstract base for the app's screens: onCreate builds shared services (session, database,
 * preferences, popups, course data, asset downloads) in a fixed order and calls the subclass hooks
 * setLayout, useActivityStack, useTopBar and setData along the way. The rest is shared behaviour
 * that subclasses call: mapping server result codes to popups, moving from a plan and course id to
 * the right ready or course screen while writing the choice to both PlanCourseManager and
 * preferences, plan and course asset downloads with a progress dialog, and banner and interstitial
 * ads. Interstitial state lives in package-visible fields read and written by AdLoadCallback and
 * FullScreenCallback. A tag-counted progress dialog is shared by the ad flow and any other caller.
 */
package com.lorrario.rundayfree.ui.common.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.ChallengeExercise;
import com.lorrario.rundayfree.common.db.table.MarketError;
import com.lorrario.rundayfree.common.db.table.MarketPurchase;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResIsMember;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.RewardTakeObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexCheckMyPlan;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.VersionResponse;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.StepUpType;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeCertificateActivity;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.BeginnerCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.ChallengeCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.DailyRunningCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.DailyWalkingCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.EdmCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.FreeCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.IntervalCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.LsdCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.UpgradeCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyChallengeActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyFreeActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyLsdActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyPersonalMarathonActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyTestActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCreateActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCreatedResultActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.app.other.badge.view.activity.BadgeShareActivity;
import com.lorrario.rundayfree.ui.app.other.bridge.BridgeActivity;
import com.lorrario.rundayfree.ui.app.plan.PlanFragment;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.common.view.component.ExceptionHandler;
import com.lorrario.rundayfree.ui.intro.SplashActivity;

import io.reactivex.disposables.CompositeDisposable;

import ads.AdResultCallback;

import analytics.Analytics;
import analytics.CourseLabelUtil;

import app.version.ApiResponse;
import app.version.AppVersionInfo;

import app.asset.AssetVersionManager;
import app.asset.DownloadCallback;
import app.asset.DownloadCallbackHandler;
import app.asset.AssetDownloadDialog;

import auth.api.AuthKeyRepository;

import remoteconfig.RemoteConfigManager;

import app.course.PlanCourseManager;
import app.course.RunSessionParams;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import logging.Logger;
import util.SingleClickListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.locale.LocaleContextWrapper;

import helper.LocationSettingsHelper;

import app.model2.CourseData;

import app.network.ApiClient;
import app.network.CommunityApiClient;

import app.order.OrderClient;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;

import app.prefs.AppConfig;
import app.prefs.AppSession;
import app.prefs.FragmentCache;
import app.prefs.MintyPreferenceManager;

import okhttp3.ResponseBody;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

@Deprecated
public abstract class BaseActivity extends AppCompatActivity implements ComponentCallbacks2 {

	/**
	 * Request codes sit in the 8000 range and the result codes below in the 9000 range; every
	 * value shown is distinct, so a received code points to one flow.
	 */
	public final static int REQUEST_CODE_SIGN_UP = 8000;
	public static final int REQUEST_CODE_LOGIN = 8001;
	public final static int REQUEST_CODE_IMAGE_CROP = 8003;
	public final static int REQUEST_CODE_IMAGE_EDIT = 8004;
	public final static int REQUEST_CODE_IMAGE_CAPTURE = 8005;
	public final static int REQUEST_CODE_PROFILE_CHANGE = 8006;
	public final static int REQUEST_CODE_PROFILE_BG_CHANGE = 8007;
	public final static int REQUEST_CODE_COMMUNITY_HOME = 8008;
	public final static int REQUEST_CODE_CREW_CREATE = 8009;
	public final static int REQUEST_CODE_CREW_FEED_EDIT = 8010;
	public final static int REQUEST_CODE_CREW_COMMENT_EDIT = 8011;
	public final static int REQUEST_CODE_CREW_JOIN_AUTH = 8012;
	public final static int REQUEST_CODE_CREW_MEMBER_INFO = 8013;
	public final static int REQUEST_CODE_CREW_SETTING = 8014;
	public final static int REQUEST_CODE_CREW_CHANGE_LEADER = 8015;
	public final static int REQUEST_CODE_CREW_MANAGEMENT_SIGN = 8016;
	public final static int REQUEST_CODE_CREW_MODIFY = 8017;
	public final static int REQUEST_CODE_CREW_REPORT = 8018;
	public final static int REQUEST_CODE_CREW_FRIEND_INVITE = 8019;
	public final static int REQUEST_CODE_CREW_FEED_WRITE = 8020;
	public final static int REQUEST_CODE_CREW_FEED_DETAIL = 8021;
	public final static int REQUEST_CODE_RACE_MAIN = 8022;
	public final static int REQUEST_CODE_MARATHON_CHEER_UP = 8023;
	public final static int REQUEST_CODE_MARKET_DETAIL = 8024;
	public final static int REQUEST_CODE_BADGE_MAIN = 8025;
	public final static int REQUEST_CODE_CHALLENGE_JOIN = 8026;
	public final static int REQUEST_CODE_MARATHON_PAY = 8027;
	public final static int REQUEST_CODE_FEED_MEMBER_INFO = 8028;
	public final static int REQUEST_CODE_FEED_WRITE = 8029;
	public final static int REQUEST_CODE_FEED_DETAIL = 8030;
	public final static int REQUEST_CODE_FEED_EDIT = 8031;
	public final static int REQUEST_CODE_FEED_REPORT = 8032;
	public final static int REQUEST_CODE_FEED_COMMENT_EDIT = 8033;
	public final static int REQUEST_CODE_CHALLENGE_MODIFY = 8034;
	public final static int REQUEST_CODE_CHALLENGE_SETTING = 8035;

	public final static int RESULT_CODE_GO_LOGIN = 9000;
	public final static int RESULT_CODE_GO_SIGN_UP = 9001;
	public final static int RESULT_CODE_CREW_DELETE = 9002;
	public final static int RESULT_CODE_CREW_OUT = 9003;
	public final static int RESULT_CODE_CHANGE_LEADER = 9004;
	public final static int RESULT_CODE_CREW_MODIFY = 9005;
	public final static int RESULT_CODE_CREW_FEED_MODIFY = 9006;
	public final static int RESULT_CODE_CREW_FEED_DELETE = 9007;
	public final static int RESULT_CODE_MARATHON_CHEER_UP_SUCCESS = 9008;
	public final static int RESULT_CODE_MARATHON_CHEER_UP_TIME_LIMITED_FAIL = 9009;
	public final static int RESULT_CODE_MARATHON_CHEER_UP_FAIL = 9010;
	public final static int RESULT_CODE_MARKET_LIKE_CHANGE = 9011;
	public final static int RESULT_CODE_REFRESH_BADGE_MAIN = 9012;
	public final static int RESULT_CODE_PERSONAL_MARATHON_START = 9013;
	public final static int RESULT_CODE_SMART_TRAINING_CREATE = 9014;       // 스마트 훈련 생성
	public final static int RESULT_CODE_SMART_TRAINING_CREATE_RESULT = 9015;       // 스마트 훈련 생성 후 플랜 할당 성공
	public final static int RESULT_CODE_SMART_TRAINING_CHANGE_DAY = 9016;       // 스마트 훈련 요일 변경
	public final static int RESULT_CODE_SMART_TRAINING_CANCEL = 9017;       // 스마트 훈련 취소
	public final static int RESULT_CODE_FEED_DELETE = 9018;
	public final static int RESULT_CODE_FEED_MODIFY = 9019;

	public enum LOGIN_TYPE {
		LOGOUT,
		LOGIN,
		GUEST_MODE,
		INVALID_MODE
	}

	public enum TOOLBAR_TYPE {
		NONE, // 바 없음
		NONE_USE_BACK // 뒤로가기만 사용
	}

	/**
	 * Set to the activity itself as the first step of onCreate, before any helper that calls
	 * getContext runs.
	 */
	protected Context context;

	/**
	 * Filled by onCreate with the display's real metrics, which include the areas taken by system
	 * bars.
	 */
	public DisplayMetrics dm;

	/**
	 * Disposed in onDestroy, so subscriptions that subclasses add end with the screen.
	 */
	protected CompositeDisposable compositeDisposable = new CompositeDisposable();
	protected MintyDatabaseManager dbManager;
	public MintyPreferenceManager pm;
	public PopupManager popupManager;
	/**
	 * Read from the session in onCreate and may be null; methods that dereference it (order
	 * retries, member check, smart-training requests, challenge plan 7) need a signed-in user.
	 */
	@Nullable
	protected User user;
	protected PlanCourseManager courseData;
	protected UserData userData;
	public RemoteConfigManager remoteConfigManager;

	/**
	 * Name of the selected fragment, home_frag until setSelected_fragment changes it.
	 */
	protected String selected_fragment = "home_frag";
	@Nullable
	public AssetDownloadDialog downloadDialog;

	public AssetVersionManager resHelper;

	/**
	 * Loaded from app_pref in onCreate, 0 when nothing is stored.
	 */
	public int periodFeedWriting = 0;

	protected FragmentCache fragmentManager;

	protected Handler handler;

	// 현재 화면의 레이아웃
	protected int layout = 0;

	protected Toolbar toolbar;
	@Nullable
	protected ViewGroup vgToolBar;
	protected ActionBar actionBar;

	protected boolean useLocation = false;

	/**
	 * Becomes true at the start of onDestroy and is false for the rest of the activity's life.
	 */
	protected boolean isDestroy;

	/**
	 * App-indexing client built in onCreate; onStart connects it and onStop disconnects it.
	 */
	private GoogleApiClient client;

	/**
	 * Banner view created by loadAdmobBanner and destroyed in onDestroy when present.
	 */
	private AdView admobView;

	protected TOOLBAR_TYPE toolbar_type;

	/**
	 * Session singleton; onCreate fetches it only when still null, and it tracks the activity
	 * stack and the login state.
	 */
	protected AppSession mAppData;

	protected final SingleClickListener menuSingleClickListener = new SingleClickListener();

	/**
	 * 화면 데이터를 셋팅한다.
	 */
	abstract protected void setData();

	/**
	 * 화면 구성에 필요한 레이아웃 리턴
	 * @return 리턴 리소스는 xml 파일
	 */
	@LayoutRes
	abstract protected int setLayout();

	/**
	 * 액티비티 스택 관리여부
	 */
	abstract protected Activity useActivityStack();

	/**
	 * 툴바 사용 여부
	 */
	abstract protected boolean useTopBar();

	/**
	 * back 버튼 정의
	 */
	public void onBackPressedCallback() {
		// Default back handling, registered at the end of onCreate, asks before closing the app.
		backButtonDialog();
	}

	protected void checkVersion(Callback<VersionResponse> callback) {
		ApiClient.obtain(getContext()).getVersion(new AppVersionInfo(getContext()), callback);
	}

	protected void reqGetKey(Callback<ResKeyGet> callback) {
		AuthKeyRepository.sharedInstance(getContext()).fetchKey(callback);
	}

	/**
	 * Reads the email straight from user, so a signed-in user is required.
	 */
	protected void reqGetIsMember(Callback<ResIsMember> callback) {
		AuthKeyRepository.sharedInstance(getContext()).checkMember(user.getEmailAdress(), callback);
	}

	// 주문 정보 재전송
    protected void reqRetryPostOrder() {
        // Resends the purchases saved for this user and removes each saved row once the server has
        // dealt with it. A row is removed on success or on an error status below 400 (for example
        // 302). It is kept for a later retry on 4xx or 5xx (for example 404 or 503) or on a
        // network failure, where onFailure does nothing.
        final List<MarketPurchase> purchaseList = dbManager.getAllObjectWithColumn(new MarketPurchase(), "uid", user.getUid());
        if (purchaseList != null) {
            for (final MarketPurchase purchase : purchaseList) {
                OrderClient orderClient = OrderClient.obtain(getContext());
                final String store = purchase.getType();
                final String orderId = purchase.getOrderId();
                final int productId = purchase.getStoreId();
                orderClient.sendOrder(store, orderId, productId,
                        new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    dbManager.deleteObject(purchase, purchase.getId());
                                } else {
                                    RetrofitApiBase.logErrorMsg(response);
                                    if (response.code() < 400) {
                                        dbManager.deleteObject(purchase, purchase.getId());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {}
                        });
            }
        }
	}

	// 스토어 자동 로그인 오류 재전송
	protected void reqRetryPostStoresAutoLoginError() {
		// Same retry pattern as reqRetryPostOrder but with a 500 threshold: a 404 deletes the
		// saved error, while a 503 or a network failure keeps it for the next call.
		final List<MarketError> errors = dbManager.getAllObjectWithColumn(new MarketError(), "uid", user.getUid());
		if (errors != null) {
			for (final MarketError error : errors) {
				final int storeId = error.getStoreId();
				final String userId = error.getUserId();

				OrderClient orderClient = OrderClient.obtain(getContext());
                orderClient.sendAutoLoginError(storeId, userId,
						new Callback<ResponseBody>() {
							@Override
							public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
								if (response.isSuccessful()) {
									dbManager.deleteObject(error, error.getId());
								} else {
									RetrofitApiBase.logErrorMsg(response);
									if (response.code() < 500) {
										dbManager.deleteObject(error, error.getId());
									}
								}
							}

							@Override
							public void onFailure(Call<ResponseBody> call, Throwable t) {}
						});
			}
		}
	}

	public PlanCourseManager getCourseData() {
		return courseData;
	}

	@Nullable
	public ViewGroup getVgToolBar() {
		return vgToolBar;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public Context getContext() {
		return context;
	}

	public Activity getActivity() {return this;}

	// UserData, 사용자 관련 데이터 저장소
	public UserData getUserData() {
		return userData;
	}

	public MintyDatabaseManager getDbManager() {
		return dbManager;
	}

	public MintyPreferenceManager getPm() {
		return pm;
	}

	public PopupManager getPopupManager() {
		return popupManager;
	}

	public FragmentCache getMintyFragmentManager() {
		return fragmentManager;
	}

	/**
	 *  현재 선택된 프래그먼트명을 가져오기 위함
	 */
	public String getSelected_fragment() {
		return selected_fragment;
	}

	/**
	 * 현재 선택된 프래그먼트명을 저장하기 위함
	 */
	public void setSelected_fragment(String selected_fragment) {
		this.selected_fragment = selected_fragment;
	}

	/**
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added and FLAG_TRANSLUCENT_STATUS cleared for
	 * setStatusBarColor to take effect; the light-status-bar flag turns the status icons dark for
	 * a light background.
	 */
	public void setStatusColor(@ColorRes int colorRes){
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Every resource lookup of this activity goes through the context returned by
		// LocaleContextWrapper.wrapWithLocale.
		super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initResHelper and setLayout, since the helpers after this
		// point call getContext.
		context = this;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		Logger.log("onScrollChange hight : " + dm.heightPixels);

		// Runs before setLayout so resHelper exists for subclasses; downloadHandler is a field set
		// at construction, so it is ready here.
		initResHelper();

		// A layout of 0 skips setContentView, leaving the content to the subclass.
		layout = setLayout();
		if (layout != 0)
			setContentView(layout);

		if (mAppData == null) {
			mAppData = AppSession.getInstance(this);
		}

		// A non-null return is registered with the session so finishAllActivities can close it
		// later.
		Activity registActivity = useActivityStack();
		if (registActivity != null) {
			mAppData.registerActivity(registActivity);
		}

		// Must run after setContentView because setToolBar looks up R.id.toolbar in the layout.
		if (useTopBar()) {
			setToolBar();
		}

		remoteConfigManager = RemoteConfigManager.getInstance(this);
		dbManager = MintyDatabaseManager.getInstance(this);
		pm = MintyPreferenceManager.getInstance(this);
		popupManager = new PopupManager(this);
		handler = new Handler();
		// Everything below is ready before setData runs, so subclasses can use these fields there.
		user = getUser_2();
		courseData = new PlanCourseManager(this);

		userData = new UserData(context);
		// Location use and the feed-writing period come from preferences, defaulting to false and
		// 0.
		useLocation = pm.getBoolean("setting_pref", getString(R.string.setting_location_use), false);
		periodFeedWriting = pm.getInt("app_pref", getString(R.string.app_period_feed_writing), 0);

		// Built here and connected in onStart.
		client = new GoogleApiClient.Builder(this)
				.addApi(AppIndex.API)
				.build();

		fragmentManager = new FragmentCache(this);
		// setData runs before the location check, so it also runs for a screen that is about to be
		// closed.
		setData();

		// When LocationSettingsHelper.isEnabled is false, every registered activity is closed, the
		// settings screen opens, and onCreate returns before the back callback is registered.
		if (LocationSettingsHelper.isEnabled(this)) {
			AppUtil.dismissWaitingDialog();
			// 공통 예외처리 핸들러
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		} else {
			mAppData.finishAllActivities();
			LocationSettingsHelper.openSettings(this);
			return;
		}

		// Sends system back presses to onBackPressedCallback, which subclasses may override.
		AppUtilKt.addBackPressedCallback(this, this::onBackPressedCallback);
	}

	protected void setNotTouchPager(ViewPager pager) {
		final GestureDetector detector = new GestureDetector(new GestureDetector.SimpleOnGestureListener());
		// The listener returns true for every event, so the pager takes in all touches and cannot
		// be swiped; only ACTION_MOVE reaches the detector, and its result is ignored.
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) detector.onTouchEvent(motionEvent);
				return true;
			}
		});
	}

	/**
	 * Page transformer in which the page moving off to the right fades and shrinks in place while
	 * the page on the left stays full size. Example at position 0.4: alpha 0.6, scale 0.75 + 0.6 ×
	 * 0.25 = 0.9, and translationX of minus 0.4 page widths, which cancels the pager's own slide.
	 */
	public class PageFadeTransformer implements ViewPager.PageTransformer{
		@Override
		public void transformPage(View view, float position){
			final int pageWidth = view.getWidth();

			// Positions are in page widths with 0 as the centred page; pages fully off screen are
			// made invisible.
			if ( position < -1){
				view.setAlpha(0);

			} else if ( position <= 0){ // [-1,0]
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if ( position <= 1){ // (0,1]
				view.setAlpha(1 - position);
				view.setTranslationX(pageWidth * -position);
				float scaleFactor = 0.75f + (1 - Math.abs(position)) * 0.25f;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+Infinity]
				view.setAlpha(0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Set first so code that runs during teardown can see the flag.
		isDestroy = true;

		if (admobView != null) {
			admobView.destroy();
		}

		// Waiting 다이얼로그 숨기기
		AppUtil.hideWaitingDialog();
		compositeDisposable.dispose();
		super.onDestroy();
	}

	// 타켓 FragmentManager 아래의 Fragment 리스트를 모두 제거
	protected void resetFragment(FragmentManager fragmentManager) {
		// Each fragment is removed in its own committed transaction; commit is asynchronous, so
		// the removals take effect later.
		List<Fragment> fragmentList = fragmentManager.getFragments();
		for (Fragment sub_fragment : fragmentList) {
			Logger.logDebug("############ remove " + sub_fragment.getClass().getSimpleName());
			fragmentManager.beginTransaction().remove(sub_fragment).commit();
		}
	}

	// 운동 인트로로 이동
	public void callRunningActivity(boolean isFreeRun) {
		callRunningActivity(isFreeRun, null);
	}

	/**
	 * Logs the start event, picks the running screen, then finishes every registered activity and
	 * this one.
	 */
	public void callRunningActivity(boolean isFreeRun, RunSessionParams runParams) {
		// 운동 시작시 이벤트 추가
		HashMap<String, String> params = new HashMap<>();
		// The event parameter is the CourseLabelUtil label for the current plan and course.
		params.put("종료", CourseLabelUtil.getLabel(courseData.getPlanId(), courseData.getCourseId()));
		Analytics.logEventWithParams("운동", params);

		Intent intent;
		if (isFreeRun) {
			// Free runs are routed by normalized plan id: 16 and 17 open
			// PersonalMarathonRunningActivity, 18 and 95 open StepUpRunningActivity, and anything
			// else opens FreeRunningActivity; non-free runs always open RunningActivity.
			int pid = AppUtilKt.normalizePlanId(courseData.getPlanId());
			switch (pid) {
				case 16:
				case 17:
					intent = new Intent(this, PersonalMarathonRunningActivity.class);
					break;
				case 18:
				case 95:
					intent = new Intent(this, StepUpRunningActivity.class);
					break;
				default:
					intent = new Intent(this, FreeRunningActivity.class);
					break;
			}
		} else {
			intent = new Intent(this, RunningActivity.class);
		}
		// runParams is null when the one-argument overload is used, and restore is always false
		// from here.
		intent.putExtra("extra_smart_training_data", runParams);
		intent.putExtra("restore", false);

		startActivity(intent);
		mAppData.finishAllActivities();
		finish();
	}

	/**
	 * Popup 67; every exit path, including the back key, finishes the activity.
	 */
	public void showNotUseTTSDialog() {
		popupManager.createDialog(67, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				finish();
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				finish();
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				finish();
			}
		}).show();
	}

	public void showFailNoticePopupList() {
		// Popup 1033 ends the app: positive dismisses, finishes and kills the process.
		Dialog dialog = popupManager.createDialog(1033, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// Removes any key listener attached to the dialog before it is shown.
		dialog.setOnKeyListener(null);
		dialog.show();
	}

	public void showInvalidLoginDialog() {
		// Popup 60: positive or back sets the login state to INVALID_MODE and restarts at the
		// intro, while negative only closes.
		popupManager.createDialog(60, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				mAppData.updateLoginState(LOGIN_TYPE.INVALID_MODE);
				AppUtil.restartToIntro(BaseActivity.this);
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				mAppData.updateLoginState(LOGIN_TYPE.INVALID_MODE);
				AppUtil.restartToIntro(BaseActivity.this);
			}
		}).show();
	}

	/**
	 * Fills the {4} placeholder in popup 62's message with the session user's email; positive or
	 * back switches to GUEST_MODE and restarts at the intro. Requires a non-null session user.
	 */
	public void showOutingDialog() {
		User user = getUser_2();
		PopUpObject popup = popupManager.getObj(62);
		String msg = popup.getMessage();
		msg = msg.replace("{4}", user.getEmailAdress());
		popup.setMessage(msg);

		popupManager.createDialog(popup, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				mAppData.updateLoginState(LOGIN_TYPE.GUEST_MODE);
				AppUtil.restartToIntro(BaseActivity.this);
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				mAppData.updateLoginState(LOGIN_TYPE.GUEST_MODE);
				AppUtil.restartToIntro(BaseActivity.this);
			}
		}).show();
	}

	public void showOutingDialog(MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.BackCallBack backCallBack) {
		showOutingDialog(getUser_2().getEmailAdress(), buttonCallback, backCallBack);
	}

	/**
	 * Same popup with an email and callbacks supplied by the caller.
	 */
	public void showOutingDialog(String emailAddress, final MaterialDialog.ButtonCallback buttonCallback, final MaterialDialog.BackCallBack backCallBack){
		PopUpObject popup = popupManager.getObj(62);
		String msg = popup.getMessage();
		msg = msg.replace("{4}", emailAddress);
		popup.setMessage(msg);

		popupManager.createDialog(popup, buttonCallback, backCallBack).show();
	}

	/**
	 * Popup 57 with the same guest-mode restart on positive or back.
	 */
	public void showNotExitDialog(){
		popupManager.createDialog(57, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				mAppData.updateLoginState(LOGIN_TYPE.GUEST_MODE);
				AppUtil.restartToIntro(BaseActivity.this);
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				mAppData.updateLoginState(LOGIN_TYPE.GUEST_MODE);
				AppUtil.restartToIntro(BaseActivity.this);
			}
		}).show();
	}

	public void showNotExitDialog(MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.BackCallBack backCallBack){
		popupManager.createDialog(57, buttonCallback, backCallBack).show();
	}

	public void serverNotUseDialog(MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.BackCallBack backCallBack) {
		popupManager.createDialog(58, buttonCallback, backCallBack).show();
	}

	// 네트워크 연결 오류 알림창
	protected void showNotConnectNetwork() {
		// Popup 21; closing it with positive or back finishes this activity.
		popupManager.createDialog(21, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				getActivity().finish();
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				getActivity().finish();
			}
		}).show();
	}

	protected void showCrewAbuseError() {
		// Builds a new PopupManager for one popup; crew and feed errors share popup 1086, and
		// marathon errors use 1162.
		PopupManager popupManager = new PopupManager(this);
		popupManager.createDialog(1086).show();
	}

	protected void showFeedAbuseError() {
		PopupManager popupManager = new PopupManager(this);
		popupManager.createDialog(1086).show();
	}

	protected void showMarathonAbuseError() {
		PopupManager popupManager = new PopupManager(this);
		popupManager.createDialog(1162).show();
	}

	public void initResHelper() {
		// Uses downloadHandler so progress, cancel and completion reach this activity's download
		// dialog; needsUpdate is called right after construction.
		this.resHelper = new AssetVersionManager(this, downloadHandler);
		this.resHelper.needsUpdate();
	}

	public void initResHelper(Handler handler) {
		// Overload that sends download events to a handler the caller supplies instead of
		// downloadHandler.
		this.resHelper = new AssetVersionManager(this, handler);
		this.resHelper.needsUpdate();
	}

	public void showSelectUpdateDialog(final SplashActivity splashActivity) {
		// Popup 27 offers an optional update: positive opens the Play Store page and finishes,
		// while negative or back hides the waiting dialog and, when a SplashActivity is given,
		// resumes its startup checks. checkCommonError passes null, so from there only the waiting
		// dialog is hidden.
		popupManager.createDialog(27, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				AppUtil.hideWaitingDialog();
				if (splashActivity != null) {
					splashActivity.runStartupChecks();
				}
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
				startActivity(intent);
				finish();
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				AppUtil.hideWaitingDialog();
				if (splashActivity != null) {
					splashActivity.runStartupChecks();
				}
			}
		}).show();
	}

	public void showUpdateDialog() {
		// Popup 28 has only a positive path, to the Play Store page, and gets no back callback.
		popupManager.createDialog(28, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lorrario.rundayfree"));
				startActivity(intent);
				finish();
			}
		}, null).show();
	}

	public void backButtonDialog() {
		// Builds the exit prompt from localized text ids rather than from a stored popup.
		PopUpObject popup = new PopUpObject(
				2,
				AppUtilKt.getLocalizedText(this, 160),
				AppUtilKt.getLocalizedText(this, 100049),
				AppUtilKt.getLocalizedText(this, 2),
				AppUtilKt.getLocalizedText(this, 1));

		Dialog dialog = popupManager.createDialog(popup, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(final AlertDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				// Confirming finishes and kills the process, ending every screen at once; the back
				// callback is empty.
				super.onPositive(dialog);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {

			}
		});
		dialog.show();
	}

	protected boolean killAndRestart() {
		// Reads the stored key response JSON; when AppUtils.hasAesKeys reports no keys it restarts
		// at the intro and returns true, otherwise it returns false and does nothing else.
		final MintyPreferenceManager pm = MintyPreferenceManager.getInstance(context);
		String json = pm.getString("setting_pref", context.getString(R.string.res_key_get), "");
		ResKeyGet instance = AppUtilKt.createGson().fromJson(json, ResKeyGet.class);
		boolean hasKey = AppUtils.hasAesKeys(instance);
		if (!hasKey) {
			AppUtil.restartToIntro(getActivity());
		}
		return !hasKey;
	}

	public boolean checkNetworkState() {
		// When offline, shows popup 21, whose positive button or back finishes the activity; the
		// connectivity state is returned either way.
		boolean isNetConnected = AppUtil.isNetworkConnected(getContext());
		if (!isNetConnected) {
			notConnectDialog(new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(AlertDialog dialog) {
					super.onPositive(dialog);
					finish();
				}
			}, new MaterialDialog.BackCallBack() {
				@Override
				public void doBackKeyClick() {
					finish();
				}
			});
		}

		return isNetConnected;
	}

	public void checkCommonError(User user, ApiResponse response, final MaterialDialog.ButtonCallback buttonCallback, final MaterialDialog.BackCallBack backCallBack) {
		// Wraps the caller's callbacks so either may be null, and passes showDefault true, so
		// codes outside the list still show popup 21.
		checkCommonError(user, response, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
				if (buttonCallback != null) {
					buttonCallback.onNegative(dialog);
				}
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				if (buttonCallback != null) {
					buttonCallback.onPositive(dialog);
				}
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {
				if (backCallBack != null) {
					backCallBack.doBackKeyClick();
				}
			}
		}, true);
	}

	// 공통 서버 오류 코드 처리, 처리한 경우 true
	public boolean checkCommonError(User user, ApiResponse response, MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.BackCallBack backCallBack, boolean showDefault) {
		// Maps response.Result to a popup id and shows it with the given callbacks. It returns
		// false only for an unlisted code with showDefault false, and true in every other case,
		// including the silent group (10303, 12301 and others) that shows nothing. Example: Result
		// 10402 shows popup 59 with the code, while an unlisted 99999 shows popup 21 when
		// showDefault is true and returns false with no popup otherwise.
		int result = response.Result;
		switch (result) {
			case 309:
			case 10421:
			case 11702:
				popupManager.createDialog(60, buttonCallback, backCallBack).show();
				break;
			case 10101:
			case 10102:
				popupManager.createDialog(58, result, buttonCallback, backCallBack).show();
				break;
			case 10301:
			case 10432:
				popupManager.createDialog(37, result, buttonCallback, backCallBack).show();
				break;
			case 10302:
				popupManager.createDialog(36, buttonCallback, backCallBack).show();
				break;
			case 10303:
			case 12301:
			case 12501:
			case 12901:
			case 12906:
			case 12907:
				return true;
			case 10304:
				// Clears data and restarts; the cast holds because context is this activity.
				AppUtil.clearAndRestart((Activity) context);
				break;
			case 10401:
			case 10404:
				popupManager.createDialog(34, result, buttonCallback, backCallBack).show();
				break;
			case 10402:
			case 10403:
			case 10431:
			case 10461:
			case 10462:
			case 10701:
			case 10801:
			case 10802:
			case 10803:
			case 10804:
			case 10901:
			case 10902:
			case 10903:
			case 10905:
			case 11001:
			case 11002:
			case 11602:
			case 11701:
			case 11703:
			case 11901:
			case 12101:
			case 12201:
				popupManager.createDialog(59, result, buttonCallback, backCallBack).show();
				break;
			case 10405:
				popupManager.createDialog(53, result, buttonCallback, backCallBack).show();
				break;
			case 10411:
			case 10412:
				popupManager.createDialog(36, result, buttonCallback, backCallBack).show();
				break;
			case 10459:
				// 10459 and 12202 insert the user's email, so user must be non-null for them.
				popupManager.createDialog(59, result, user.getEmailAdress(), buttonCallback, backCallBack).show();
				break;
			case 11601:
				popupManager.createDialog(64, result, buttonCallback, backCallBack).show();
				break;
			case 12202:
				popupManager.createDialog(62, result, user.getEmailAdress(), buttonCallback, backCallBack).show();
				break;
			case 12401:
				// 12401 and 12402 ignore the passed callbacks and use the update dialogs' own
				// handlers.
				showUpdateDialog();
				break;
			case 12402:
				showSelectUpdateDialog(null);
				break;
			case 12801:
			case 12802:
			case 12903:
			case 12904:
			case 12905:
				popupManager.createDialog(21, buttonCallback, backCallBack).show();
				break;
			case 12804:
				popupManager.createDialog(75, buttonCallback, backCallBack).show();
				break;
			case 12805:
				popupManager.createDialog(21, buttonCallback, backCallBack).show();
				break;
			case 12908:
				popupManager.createDialog(1231, buttonCallback, backCallBack).show();
				break;
			case 12909:
				popupManager.createDialog(1232, buttonCallback, backCallBack).show();
				break;
			case 20000:
			case 22001:
			case 22002:
				popupManager.createDialog(21, result, buttonCallback, backCallBack).show();
				break;
			case 21002:
				popupManager.createDialog(1028, buttonCallback, backCallBack).show();
				break;
			case 21004:
				popupManager.createDialog(1037, buttonCallback, backCallBack).show();
				break;
			case 21005:
				popupManager.createDialog(1036, buttonCallback, backCallBack).show();
				break;
			case 28000:
				popupManager.createDialog(1236, result, buttonCallback, backCallBack).show();
				break;
			default:
				if (!showDefault) {
					return false;
				}
				popupManager.createDialog(21, result, buttonCallback, backCallBack).show();
				break;
		}
		return true;
	}

	public void notConnectDialog() {
		notConnectDialog(null, null);
	}

	public void notConnectDialog(MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.BackCallBack backCallBack) {
		// Skipped while the activity is finishing.
		if (!isFinishing()) {
			popupManager.createDialog(21, buttonCallback, backCallBack).show();
		}
	}

	public void notConnectDialogContinue() {
		notConnectDialogContinue(null, null);
	}

	public void notConnectDialogContinue(MaterialDialog.ButtonCallback buttonCallback, MaterialDialog.BackCallBack backCallBack) {
		// Same as notConnectDialog but with popup 23.
		if (!isFinishing()) {
			popupManager.createDialog(23, buttonCallback, backCallBack).show();
		}
	}

	/**
	 * Created at construction, before onCreate, which is why initResHelper can pass it during
	 * onCreate; its callbacks update or close downloadDialog.
	 */
	private final Handler downloadHandler = new DownloadCallbackHandler(new DownloadCallback() {
		@Override
		public void onProgress(@NonNull ResDownloadStatus status) {
			// Progress is applied only while the dialog is showing, passing status.getPercent
			// straight to setProgress.
			if (BaseActivity.this.downloadDialog != null && downloadDialog.isShowing()) {
				BaseActivity.this.downloadDialog.setProgress(status.getPercent());
			}
		}

		@Override
		public void onCancel() {
			hideDownloading();
		}

		@Override
		public void onComplete() {
			// 다운로드 완료 시 플랜 갱신
			Fragment fragment = fragmentManager.getMainFragment();
			// After a finished download, the plan list reloads only if the main fragment is a
			// PlanFragment.
			if (fragment instanceof PlanFragment) {
				((PlanFragment) fragment).loadFavoritePlans();
			}
			hideDownloading();
		}
	});

	private void showDownLoading() {
		// Built once per download: hideDownloading nulls it, so the next call builds a new dialog
		// bound to the current resHelper.
		if (this.downloadDialog == null) {
			this.downloadDialog = new AssetDownloadDialog(this, this.resHelper, downloadHandler);
		}
		this.downloadDialog.show();
	}

	public void hideDownloading() {
		// An exception while dismissing is printed and swallowed; the field is nulled only after a
		// dismiss that succeeds.
		try {
			if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
				this.downloadDialog.dismiss();
				this.downloadDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 플랜 다운로드 확인 팝업 표시
	 * @param pm 플랜 모듈 객체
	 */
	public void showPlanDownloadDialog(PlanModule pm) {
		showPlanDownloadDialog(pm, null);
	}

	/**
	 * 플랜 다운로드 확인 팝업 표시
	 * @param pm 플랜 모듈 객체
	 * @param listener 다운로드 종료 리스너
	 */
	public void showPlanDownloadDialog(PlanModule pm, AssetVersionManager.CompleteListener listener) {
		// Replaces {186} in popup 1194's title with the localized plan name, then shows the
		// confirm popup.
		PopUpObject popup = popupManager.getObj(1194);
		String msg = popup.getTitle();
		msg = msg.replace("{186}", AppUtilKt.getLocalizedText(this,pm.getT_PlanN()));
		popup.setTitle(msg);

		showPlanDownLoadDialog(popup, pm.getT_DownloadKey());
		// The listener is set right after the popup shows, before any positive click can start the
		// download.
		resHelper.setCompleteListener(listener);
	}

	public void showPlanDownLoadDialog(PopUpObject popup, final String downloadKey) {
		popupManager.createDialog(popup, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				// Opens the progress dialog before starting the plan download, so the download
				// handler has a dialog to update.
				super.onPositive(dialog);
				showDownLoading();
				resHelper.downloadPlan(downloadKey);
			}
		}).show();
	}

	/**
	 * 코스 다운로드 확인 팝업 표시
	 * @param cm 코스 모듈 객체
	 * @param planId 플랜명 텍스트 ID
	 */
	public void showCourseDownloadDialog(CourseModule cm, int planId) {
		showCourseDownloadDialog(cm, planId, null);
	}

	/**
	 * 코스 다운로드 확인 팝업 표시
	 * @param cm 코스 모듈 객체
	 * @param planId 플랜명 텍스트 ID
	 * @param listener 다운로드 종료 리스너
	 */
	public void showCourseDownloadDialog(CourseModule cm, int planId, AssetVersionManager.CompleteListener listener) {
		PopUpObject popup = popupManager.getObj(1242);
		String msg = popup.getTitle();
		// Same flow as the plan version with popup 1242; planId here is the text id of the plan
		// name, not a plan type.
		msg = msg.replace("{186}", AppUtilKt.getLocalizedText(this,planId));

		popup.setTitle(msg);
		showCourseDownLoadDialog(popup, cm.T_DownloadKey);
		resHelper.setCompleteListener(listener);
	}

	public void showCourseDownLoadDialog(PopUpObject popup, final String downloadKey) {
		popupManager.createDialog(popup, new MaterialDialog.ButtonCallback() {
			@Override
			public void onNegative(AlertDialog dialog) {
				super.onNegative(dialog);
			}

			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);
				showDownLoading();
				resHelper.downloadCourse(downloadKey);
			}
		}).show();
	}

	public void changeActionbarTitle(final String title) {
		// Posted to the handler created in onCreate, so the title changes later on that thread and
		// callers on other threads can use it; before onCreate, handler is null.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (toolbar != null) {
					toolbar.setTitle(title);
				} else {
					Logger.log("toolbar null");
				}
			}
		});
	}

	public void setToolbarType(TOOLBAR_TYPE toolbar_type) {
		// Stores the type only; no toolbar view changes here.
		if (this.toolbar_type == toolbar_type) {
			return;
		}
		this.toolbar_type = toolbar_type;
	}

	public void setSelectMusicValue(int value) {
		// Stored under the key "key" in music_set_pref; the getter returns 1 when nothing is
		// stored.
		pm.putInt("music_set_pref", "key", value);
	}

	public int getSelectMusicValue() {
		return pm.getInt("music_set_pref", "key", 1);
	}

	/**
	 * toolbar의 action bar backButton을 활성화 하기 위하여 생성
	 * @param flag backButton의 활성화 여부
	 */
	public void setBackButton(boolean flag) {
		// actionBar is set only by setToolBar, so screens without a top bar skip this.
		if (actionBar == null)
			return;

		actionBar.setHomeButtonEnabled(flag);
		actionBar.setDisplayHomeAsUpEnabled(flag); // 좌측 상단에 표시할지 여부
		actionBar.setDisplayUseLogoEnabled(false);

		if (flag) {
			// This icon is not tinted, unlike the one setToolBar installs.
			Drawable actionBarIcon = getResources().getDrawable(R.drawable.ic_top_arrow_back_black);
			actionBar.setHomeAsUpIndicator(actionBarIcon);
		}
	}

	public void setToolBar() {
		int mainBg = R.color.color_ff;
		int textColor = R.color.color_00;

		// Requires R.id.toolbar in the content view; vgToolBar is optional and may stay null.
		vgToolBar = findViewById(R.id.vgToolBar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(ContextCompat.getColor(this, mainBg));
		toolbar.setTitleTextColor(ContextCompat.getColor(this, textColor));
		actionBar = getSupportActionBar(); // 액션바 얻어오기
		int drawableResId = R.drawable.ic_top_arrow_back_black;

		Drawable actionBarIcon = ContextCompat.getDrawable(this, drawableResId);
		// SRC_ATOP tints the back arrow with the title text color.
		actionBarIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, textColor), PorterDuff.Mode.SRC_ATOP));
		actionBar.setHomeAsUpIndicator(actionBarIcon);

		// Runs last so the toolbar background and the status bar end up the same color.
		updateStatusBarColor();
	}

	public void updateStatusBarColor() {
		// Uses color_ff for both the toolbar and the status bar, with dark status icons.
		int color = getBackgroundColor();
		toolbar.setBackgroundColor(color);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().setStatusBarColor(color);
	}

	@ColorInt
	private int getBackgroundColor() {
		int backgroundColor;
		backgroundColor = getResources().getColor(R.color.color_ff, null);
		return backgroundColor;
	}


	public void moveSign(String extraActivity) {
		// Goes back through SplashActivity with the guest-expired flag and the name of the screen
		// to return to, then closes this one.
		startActivity(new Intent(this, SplashActivity.class)
				.putExtra("extra_expire_guest_mode", true)
				.putExtra("extra_activity_name", extraActivity));

		finish();
	}

	// 마라톤 상세 페이지 이동
	public void moveMarathonDetail(int marathonID) {
		Intent intent = new Intent(BaseActivity.this, MarathonDetailActivity.class);
		intent.putExtra("extra_marathon_id", marathonID);
		startActivity(intent);
	}

	// 스마트 훈련 대기
	public void movePeldeDexReady(int studentPeldeDexID) {
		// Selects plan 17 in memory and in preferences before asking the server for the day's
		// training.
		courseData.setPlanId(17);
		pm.putInt("user_pref", getString(R.string.user_select_plan), 17);

		reqPeldeDexTrainingLobby(studentPeldeDexID);
	}

	public void movePeldeDexCourse(int studentPeldeDexID) {
		// Makes the same plan 17 selection, then opens the course screen for that training id.
		courseData.setPlanId(17);
		pm.putInt("user_pref", getString(R.string.user_select_plan), 17);

		Intent intent = new Intent(BaseActivity.this, PeldeDexCourseActivity.class);
		intent.putExtra("extra_smart_training_id", studentPeldeDexID);
		startActivity(intent);
	}

	public void moveBadgeShare(BadgeObject badgeObject) {
		Intent intent = new Intent(BaseActivity.this, BadgeShareActivity.class);
		intent.putExtra("extra_badge_img_url", badgeObject.getBgImage());
		intent.putExtra("extra_badge_title", badgeObject.getBgName());
		intent.putExtra("extra_badge_subtitle", badgeObject.getBgContent());
		// The completion date is formatted as yy.MM.dd, so getCompleteDate must be non-null.
		intent.putExtra("extra_badge_gain_date", new SimpleDateFormat("yy.MM.dd").format(badgeObject.getCompleteDate()));
		intent.putExtra("extra_badge_id", badgeObject.getBgDataID());
		startActivity(intent);
	}

	public void moveBridge(int bridge_id) {
		// An unknown bridge id returns silently. Spaces in the localized plan name become
		// underscores in the event label, and the id is stored in preferences and as the selected
		// index before BridgeActivity opens.
		PlanModule planModule = courseData.findPlanByBridge(bridge_id);
		if (planModule == null)
			return;

		Analytics.logEvent("버튼선택", "기업전용관_" + AppUtilKt.getLocalizedText(this, planModule.T_PlanN).replace(" ", "_"));
		Logger.logDebug("버튼클릭 : 기업전용관_" + AppUtilKt.getLocalizedText(this, planModule.T_PlanN).replace(" ", "_"));

		pm.putInt("user_pref", getString(R.string.user_select_bridge), bridge_id);
		courseData.setSelectedIndex(bridge_id);

		Intent intent = new Intent(BaseActivity.this, BridgeActivity.class);
		intent.putExtra("extra_bridge_id", bridge_id);
		startActivity(intent);
	}

	// 인증서 이동
	public void moveCertificationActivity(RewardTakeObject rewardTakeObject) {
		String exLink = rewardTakeObject.getExLink();
		// A null or empty link does nothing; otherwise the link is appended to a fixed host.
		if (TextUtil.isNullOrEmpty(exLink)) {
			return;
		}

		Intent intent = new Intent(BaseActivity.this, ChallengeCertificateActivity.class);
		intent.putExtra("extra_certification_url", "https://community.example:2941" + exLink);
		startActivity(intent);
	}

	// 브라우저 띄우기
	public void moveWebBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	// 플랜/코스 선택 시 해당 화면으로 이동
	public void movePlanCourse(final int plan_id, int course_id) {
		// Resolves the plan, redirects bridge plans, makes sure plan assets exist and stores the
		// plan choice. It then branches on the normalized plan type, opening a ready screen when a
		// course is chosen and a course list otherwise. An unknown plan returns silently.
		Logger.log("planID : " + plan_id + "/courseID:" + course_id);
		PlanModule planModule = courseData.findPlanByType(plan_id);
		if (planModule == null)
			return;

		// 기업 전용관 이동
		int bridgeId = planModule.T_Bridge;
		if (bridgeId > 0) {
			// A plan with a positive T_Bridge opens the bridge screen instead of any course.
			moveBridge(bridgeId);
			return;
		}

		// newCourseID stays -1 when no course matches; otherwise it is the id after
		// adjustCourseId, and several branches test it to choose between the ready screen and the
		// course list.
		int newCourseID = -1;
		CourseModule courseModule = courseData.findCourse(planModule, plan_id, course_id);
		if (null != courseModule) {
			newCourseID = courseData.adjustCourseId(plan_id, courseModule.getT_ID());
		}

		// Without an asset manager nothing opens.
		if (resHelper == null) return;

		// 플랜 다운로드 처리
		if (resHelper.isPlanMissing(planModule.getT_DownloadKey())) {
			// Missing plan assets show the download popup and return before any preference is
			// written.
			showPlanDownloadDialog(planModule);
			return;
		}

		// From here on the plan is stored in both preferences and PlanCourseManager, which the
		// next screens read.
		pm.putInt("user_pref", getString(R.string.user_select_plan), plan_id);
		courseData.setPlanId(plan_id);

		AnalyticsLogEvent(plan_id);
		int planType = AppUtilKt.normalizePlanId(plan_id);

		switch (planType) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 19:
				// Plans 1, 2, 3, 6 and 19 test newCourseID. With a course, 6 opens the LSD ready
				// screen and the others the generic one; without a course, 2, 3 and 6 open their
				// own course lists, while 1 and 19 open the beginner list.
				if (newCourseID > -1 && courseModule != null) {
					courseData.setCourseId(courseModule.getT_ID());
					pm.putInt("user_pref", getString(R.string.user_select_course), courseModule.getT_ID());

					if (planType == 6) {
						startActivity(new Intent(BaseActivity.this, RunningReadyLsdActivity.class));
					} else {
						// Plan type 3 also logs the course-specific label.
						if (planType == 3) {
							Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));
						}

						startActivity(new Intent(BaseActivity.this, RunningReadyActivity.class));
					}
				} else {
					if (planType == 2)
						startActivity(new Intent(BaseActivity.this, UpgradeCourseActivity.class));
					else if (planType == 3)
						startActivity(new Intent(BaseActivity.this, DailyRunningCourseActivity.class));
					else if (planType == 6)
						startActivity(new Intent(BaseActivity.this, LsdCourseActivity.class));
					else
						startActivity(new Intent(BaseActivity.this, BeginnerCourseActivity.class));
				}
				break;
			case 11:
			case 12:
			case 13:
				// Interval plans and plans 20 and 21 test the raw course_id rather than
				// newCourseID.
				if (course_id > -1 && courseModule != null) {
					courseData.setCourseId(courseModule.getT_ID());
					pm.putInt("user_pref", getString(R.string.user_select_course), courseModule.getT_ID());
					startActivity(new Intent(BaseActivity.this, RunningReadyActivity.class));
				} else {
					startActivity(new Intent(BaseActivity.this, IntervalCourseActivity.class));
				}
				break;
			case 15:
				if (newCourseID > -1 && courseModule != null) {
					Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));
					// For plan 15 the chosen course id is stored only when it is 1501 to 1504; any
					// other id opens the ready screen with the course id already stored.
					switch (courseModule.getT_ID()) {
						case 1501:
						case 1502:
						case 1503:
						case 1504:
							courseData.setCourseId(courseModule.getT_ID());
							pm.putInt("user_pref", getString(R.string.user_select_course), courseModule.getT_ID());
							break;
					}
					startActivity(new Intent(BaseActivity.this, RunningReadyActivity.class));
				} else {
					startActivity(new Intent(BaseActivity.this, DailyWalkingCourseActivity.class));
				}
				break;
			case 17:
				// Plan 17 asks the server whether a smart plan is assigned, and the screen to open
				// is chosen in the response.
				reqPeldeDexCheckMyPlan();
				break;
			case 20:
				if (course_id > -1 && courseModule != null) {
					courseData.setCourseId(courseModule.getT_ID());
					pm.putInt("user_pref", getString(R.string.user_select_course), courseModule.getT_ID());
					startActivity(new Intent(BaseActivity.this, RunningReadyActivity.class));
				} else {
					startActivity(new Intent(BaseActivity.this, BeginnerCourseActivity.class));
				}
				break;
			case 21:
				if (course_id > -1 && courseModule != null) {
					courseData.setCourseId(courseModule.getT_ID());
					pm.putInt("user_pref", getString(R.string.user_select_course), courseModule.getT_ID());

					// Plan 21 also checks course assets: a missing course shows the course
					// download popup, with the plan name id, instead of the ready screen.
					if (!resHelper.isCourseMissing(courseModule.T_DownloadKey)) {
						startActivity(new Intent(BaseActivity.this, RunningReadyActivity.class));
					} else {
						showCourseDownloadDialog(courseModule, planModule.getT_PlanN(), null);
					}
				} else {
					startActivity(new Intent(BaseActivity.this, EdmCourseActivity.class));
				}
				break;
			case 4:
			case 5:
			case 7:
			case 16:
			case 18:
			case 1005:
			case 1104:
			case 1204:
			case 1304:
				// Challenge plans set the goal and then open RunningReadyChallengeActivity,
				// telling it whether the stored best result already meets that goal; plans 7 and
				// 16 open their own ready screens and return.
				if (newCourseID > -1 && courseModule != null) {
					courseData.setCourseId(courseModule.getT_ID());
					pm.putInt("user_pref", context.getString(R.string.user_select_course), courseModule.getT_ID());

					// 운동 대기 화면 띄우기 전에 모든 필요 정보 갖고오기
					ChallengeExercise challengeExercise = dbManager.getCourseTable(new ChallengeExercise(), plan_id, courseData.adjustCourseId(plan_id, courseModule.getT_ID()));
					boolean isComplete = true;

					switch (planType) {
						case 4:
							// The time goal is T_Time times 1000. For example, T_Time 1800 gives
							// 1,800,000, and a best time of at least that counts as complete.
							isComplete = challengeExercise != null && challengeExercise.getBestExTime() >= courseModule.getT_Time() * 1000;
							Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));
							// The same scaled time is stored as the challenge time for the run.
							courseData.setChallengeTime(courseModule.getT_Time() * 1000);
							break;
						case 5:
						case 1005:
							// Distance counts as complete only when the best distance is strictly
							// greater than T_Dist.
							isComplete = challengeExercise != null && challengeExercise.getBestExDistance() > courseModule.getT_Dist();
							Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));

							String unitSetting = pm.getString2("setting_pref", getString(R.string.setting_distance_unit), "0");
							// With unit setting "1" the goal is divided by about 1.609344, so 10
							// becomes about 6.21; any other value keeps the stored number.
							if (unitSetting.equals("1")) { // 마일
								courseData.setChallengeDistance((float) (courseModule.getT_Dist() / 1.609344000000865));
							} else { // 킬로미터
								courseData.setChallengeDistance(courseModule.getT_Dist());
							}
							break;
						case 7:
							Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));
							// Picks the distance variant for the user, 0 when isMale is true and 1
							// otherwise, so a non-null user is needed.
							final int userType = user.isMale() ? 0 : 1;
							String unitSetting2 = pm.getString2("setting_pref", getString(R.string.setting_distance_unit), "0");
							if (unitSetting2.equals("1")) { // 마일
								courseData.setChallengeDistance((float) (courseModule.getT_Dist(userType) / 1.609344000000865));
							} else { // 킬로미터
								courseData.setChallengeDistance(courseModule.getT_Dist(userType));
							}
							startActivity(new Intent(BaseActivity.this, RunningReadyTestActivity.class));
							return;
						case 16:
							Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));
							// Personal marathon keeps T_Dist with no unit conversion.
							courseData.setChallengeDistance(courseModule.getT_Dist());
							startActivity(new Intent(BaseActivity.this, RunningReadyPersonalMarathonActivity.class));
							return;
						case 18:
							isComplete = challengeExercise != null && challengeExercise.getBestExDistance() > courseModule.getT_Dist();
							Analytics.logEvent("버튼선택", "계단오르기도전_" + StepUpType.getType(courseData.getCourseId()).courseName);
							// Step-up stores T_Dist times 1000 and the floor goal; its analytics
							// label comes from the course id stored just above.
							courseData.setChallengeDistance(courseModule.getT_Dist() * 1000);
							courseData.setGoalFloor(courseModule.getT_Floor());
							break;
						case 1104:
						case 1204:
						case 1304:
							isComplete = challengeExercise != null && challengeExercise.getBestExTime() >= courseModule.getT_Time() * 1000;
							Analytics.logEvent("버튼선택", getLogEventItemValue(plan_id, course_id));
							// Plans 1104, 1204 and 1304 follow the same time rule as plan 4.
							courseData.setChallengeTime(courseModule.getT_Time() * 1000);
							break;
						default:
							isComplete = false;
							break;
					}

					Intent intent = new Intent(context, RunningReadyChallengeActivity.class);
					intent.putExtra("extra_is_complete", isComplete);
					startActivity(intent);
				} else {
					startActivity(new Intent(BaseActivity.this, ChallengeCourseActivity.class));
				}
				break;
			default:
				// Other plan types go to moveFree only when RundayUtil.isInStateListD accepts
				// them; the rest do nothing.
				if (RundayUtil.isInStateListD(planType))
					moveFree(plan_id, course_id);
				break;
		}
	}

	/**
	 * 로그 검색용 Get 이벤트 설정
	 * @param plan_id seleted plan id
	 * @param course_id seleted course id
	 * @return 이벤트 값을 추출 규칙에 맞춰 추출
	 */
	private String getLogEventItemValue(int plan_id, int course_id) {
		// Builds the analytics label for a plan and course, switching on the raw plan_id, not the
		// normalized one. Any exception, such as a missing course in a branch that reads it, is
		// swallowed and leaves the label as built so far, usually empty. Example: plan 16 with
		// T_Dist 10.5 gives 가상마라톤_10.5km through the #.## format.
		String logItemString = "";
		try {
			PlanModule planModule = courseData.findPlanByType(plan_id);
			CourseModule courseModule = courseData.findCourse(planModule, plan_id, course_id);
			int courseId;
			if (null != courseModule) {
				// The plan 3 and plan 15 branches match the adjusted course id, for example 201 to
				// 204 for plan 3.
				courseId = courseData.adjustCourseId(plan_id, courseModule.getT_ID());
			} else {
				courseId = -1;
			}

			switch (plan_id) {
				case 3:
					switch (courseId) {
						case 201:
							logItemString = "매일달리기_컨디션나쁨";
							break;
						case 202:
							logItemString = "매일달리기_컨디션보통";
							break;
						case 203:
							logItemString = "매일달리기_컨디션좋음";
							break;
						case 204:
							logItemString = "매일달리기_컨디션최상";
							break;
					}
					break;
				case 4:
					logItemString = "시간달리기도전_" + courseModule.getT_Time();
					break;
				case 5:
					logItemString = "거리달리기도전_" + (courseModule.getT_Dist() * 1000);
					break;
				case 7:
					logItemString = "체력시험도전_" + AppUtilKt.getLocalizedText(this, courseModule.getT_Name()).replace("-", "_");
					break;
				case 1005:
					return "샘플헬스_클럽_" + courseModule.getT_Dist() + "K";
				case 1104:
					return "샘플러닝_버디_" + courseModule.getT_Time();
				case 1204:
					return "샘플뮤직_" + AppUtilKt.getLocalizedText(this, courseModule.getT_Name()) + "_" + courseModule.getT_Time();
				case 1304:
					return "샘플모터스_" + AppUtilKt.getLocalizedText(this, courseModule.getT_Name()) + "_" + courseModule.getT_Time();
				case 16:
					DecimalFormat dist_format = new DecimalFormat("#.##");
					return "가상마라톤_" + dist_format.format(courseModule.getT_Dist()) + "km";
				case 15:
					switch (courseId) {
						case 1501:
							logItemString = "매일즐겁게걷기_가볍게걷기";
							break;
						case 1502:
							logItemString = "매일즐겁게걷기_빠르게걷기";
							break;
						case 1503:
							logItemString = "매일즐겁게걷기_파워워킹";
							break;
						case 1504:
							logItemString = "매일즐겁게걷기_인터벌워킹";
							break;
					}
					// case 18 로 이어짐
				case 18:
					logItemString = "계단오르기도전_" + StepUpType.getType(courseData.getCourseId()).courseName;
					break;
				default:
					AppUtilKt.getLocalizedText(this, courseModule.getT_Name());
					break;
			}
		} catch (Exception e) {}

		return logItemString;
	}

	// 프리 러닝 실행
	public void moveFree(final int plan_id, int course_id) {
		// Stores the plan first; a negative course_id opens the free course list, otherwise the
		// course is stored and the free ready screen opens with it.
		pm.putInt("user_pref", getString(R.string.user_select_plan), plan_id);
		courseData.setPlanId(plan_id);

		if (course_id < 0) {
			startActivity(new Intent(getActivity(), FreeCourseActivity.class));
		} else {
			CourseModule courseModule = courseData.findCourse(courseData.findPlanByType(plan_id), plan_id, course_id);

			pm.putInt("user_pref", getString(R.string.user_select_course), course_id);
			courseData.setCourseId(course_id);
			try {
				// Guarded because courseModule is null when the plan or course is not found; the
				// failure is only printed.
				courseData.setCourseType(courseModule.T_Ctype);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String itemValue;
			// The label prefix depends on plan id 98, 96, 97 or 1099 and defaults to 자유달리기; the
			// current course's localized name, with spaces removed, follows after an underscore.
			if (plan_id == 98) {
				itemValue = "자유걷기";
			} else if (plan_id == 96) {
				itemValue = "하이킹";
			} else if (plan_id == 97) {
				itemValue = "트레일러닝";
			} else if (plan_id == 1099) {
				itemValue = "샘플헬스_클럽_" + "자유달리기";
			} else {
				itemValue = "자유달리기";
			}

			itemValue += "_" + AppUtilKt.getLocalizedText(context, courseData.getCurrentCourse().getT_Name()).replace(" ", "");
			Analytics.logEvent("버튼선택", itemValue);

			Intent intent = new Intent(getActivity(), RunningReadyFreeActivity.class);
			intent.putExtra(RunningReadyFreeActivity.EXTRA_FREE_RUN_COURSE, course_id);
			startActivity(intent);

		}
	}

	public User getUser_2() {
		// Reads the session user on each call and may return null.
		return mAppData.getUser();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Passes the system trim level to Glide so its caches shrink along with the app.
		Glide.get(this).trimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Low memory drops Glide's whole memory cache.
		Glide.get(this).clearMemory();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the indexing action before disconnecting, the reverse of onStart's order.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connects before starting the indexing action.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	// This method gets called by onStart and onStop to generate an "Action" object.
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("Base Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}

	// 스마트훈련 내 플랜 체크
	public void reqPeldeDexCheckMyPlan() {
		// Only a successful response with Result 30000 moves on: an assigned smart plan opens its
		// course screen, otherwise the create screen opens. Other results and network failures are
		// ignored silently. Requires a signed-in user.
		CommunityApiClient
				.create(this)
				.getPeldeDexCheckPlan(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResPeldeDexCheckMyPlan>() {
					@Override
					public void onResponse(Call<ResPeldeDexCheckMyPlan> call, Response<ResPeldeDexCheckMyPlan> response) {
						if (!response.isSuccessful()) {
							return;
						}
						ResPeldeDexCheckMyPlan body = response.body();
						if (body.Result == 30000) {
							if (body.isAssignedSmartPlan()) {
								movePeldeDexCourse(body.getPeldeDexID());
							} else {
								movePeldeDexCreate();
							}
						}
					}

					@Override
					public void onFailure(Call<ResPeldeDexCheckMyPlan> call, Throwable t) {
					}
				});
	}

	private void movePeldeDexCreate() {
		Intent intent = new Intent(this, PeldeDexCreateActivity.class);
		// Uses RESULT_CODE_SMART_TRAINING_CREATE as the request code, so onActivityResult receives
		// that value as requestCode.
		startActivityForResult(intent, RESULT_CODE_SMART_TRAINING_CREATE);
	}

	public void movePeldeDexCreatedResult(CourseData courseData) {
		Intent intent = new Intent(this, PeldeDexCreatedResultActivity.class);
		intent.putExtra("extra_smart_training_create_data", courseData);
		startActivityForResult(intent, RESULT_CODE_SMART_TRAINING_CREATE_RESULT);
	}

	public void reqPeldeDexTrainingLobby(final int studentPeldeDexID) {
		CommunityApiClient.create(getContext())
				.getPeldeDexTrainingLobby(
						user.getUid(),
						user.getAccessToken(),
						user.getLSeq(),
						studentPeldeDexID,
						new Callback<ResPeldeDexTrainingLobby>() {
							@Override
							public void onResponse(Call<ResPeldeDexTrainingLobby> call, Response<ResPeldeDexTrainingLobby> response) {
								if (!response.isSuccessful()) {
									return;
								}
								ResPeldeDexTrainingLobby body = response.body();
								if (body.Result == 30000) {
									// On Result 30000 the lobby's plan and course replace the
									// current selection in memory and preferences.
									final int planId = body.getPlanID();
									final int courseId = body.getCourseID();

									// 훈련 시작시 코스 정보 필요
									courseData.setPlanId(planId);
									pm.putInt("user_pref", getString(R.string.user_select_plan), planId);
									courseData.setCourseId(courseId);
									pm.putInt("user_pref", getString(R.string.user_select_course), courseId);

									CourseModule course = courseData.getCourse(planId, courseId);
									if (course != null) {
										// T_Group is used as an index into TrainingGroup.values(),
										// so it must lie within the enum's range. VRUN opens the
										// personal marathon ready screen and every other group the
										// generic one; if no course matches, nothing opens.
										RunEnum.TrainingGroup group = RunEnum.TrainingGroup.values()[course.getT_Group()];
										Intent intent = null;
										switch (group) {
											case VRUN:
												intent = new Intent(getContext(), RunningReadyPersonalMarathonActivity.class);
												break;
											default:
												intent = new Intent(getContext(), RunningReadyActivity.class);
												break;
										}
										intent.putExtra("extra_smart_day_training_id", studentPeldeDexID);
										intent.putExtra("extra_smart_training_lobby", body);
										startActivity(intent);
                                    }
                                }
							}

							@Override
							public void onFailure(Call<ResPeldeDexTrainingLobby> call, Throwable t) {
							}
						});
	}

	/**
	 * Decides how an interstitial is handled. Ad-free or ad-removed users get data back at once,
	 * and online use with AdMob enabled goes through showAdmobFullScreen. Online use without AdMob
	 * also returns at once, while offline use shows the local ad popup and returns data when it is
	 * dismissed.
	 */
	public void showAdFullScreen(final String contentId, final Object data, final AdResultCallback callback) {
        boolean isAdRemoved = RundayUtil.isAdRemoved(getContext());
        boolean isAdFreeMode = AppConfig.isAdFree(getContext());
        if (!isAdFreeMode && !isAdRemoved) {
			if (AppUtil.isNetworkConnected(getContext())) {
				if (AppConfig.isAdmobEnabled(getContext())) {
					showAdmobFullScreen(data, callback);
				} else {
					if (callback != null) {
						callback.onResult(data);
					}
				}
			} else {
				showRundayAdFullScreen(data, callback);
			}
		} else {
			if (callback != null) {
				callback.onResult(data);
			}
		}
	}

	private void showRundayAdFullScreen(final Object data, final AdResultCallback callback) {
		// The callback fires when the offline ad popup is dismissed, whatever way it is closed.
		popupManager.showADPopupNotConnect(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onResult(data);
				}
			}
		});
	}

	/**
	 * Requests a standard banner: when it loads, the placeholder in the container is replaced by
	 * the ad, and when it fails, the local banner image is put back. Returns true in every case.
	 */
	private boolean loadAdmobBanner(final ViewGroup adContainer) {
		admobView = new AdView(getContext());
		admobView.setAdSize(AdSize.BANNER);
		admobView.setAdUnitId(getString(R.string.admob_banner_id));
		admobView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Logger.log("Admob Banner onAdLoaded()");
				adContainer.removeAllViews();
				adContainer.addView(admobView);
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError error) {
				super.onAdFailedToLoad(error);
				Logger.log("Admob Banner onAdFailedToLoad() : " + error);
				loadRundayBanner(adContainer);
			}
		});

		// Create an ad request.
		Logger.log("Admob Banner Request an ad");
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		admobView.loadAd(adRequest);
		return true;
	}

	/**
	 * Tag under which the interstitial flow holds the shared progress dialog.
	 */
	public final static String AD_LOADING_DIALOG_KEY = "ad_loading_dialog_key";

	/**
	 * Package-visible interstitial state shared with AdLoadCallback and FullScreenCallback: the
	 * loaded ad, whether a show is pending, and the object handed back when the flow ends.
	 */
	InterstitialAd interstitialAdmob;
	boolean isReqShow;
	Object deliverAdObj;

	private void loadAdmobFullScreen(final AdResultCallback callback) {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The result arrives in AdLoadCallback, which stores the ad on this activity.
		InterstitialAd.load(getContext(), getContext().getString(R.string.admob_fullscreen_id), adRequest, new AdLoadCallback(this, callback));
	}

	/**
	 * Marks a show as pending and remembers the data. With a loaded ad it hides the spinner, shows
	 * the ad and clears the flag; otherwise it shows the spinner and starts a load, and
	 * AdLoadCallback calls back here once the ad arrives, taking the first branch.
	 */
	final void showAdmobFullScreen(Object deliverData, final AdResultCallback callback) {
		isReqShow = true;
		deliverAdObj = deliverData;
		Logger.log("admob : " + isReqShow);
		if (interstitialAdmob != null) {
			hideProgressDialog(AD_LOADING_DIALOG_KEY);
			interstitialAdmob.show(this);
			isReqShow = false;
		} else {
			showProgressDialog(AD_LOADING_DIALOG_KEY);
			loadAdmobFullScreen(callback);
		}
	}

	private void loadBanner() {
        // Skipped for ad-free or ad-removed users. The local banner is placed first so the
        // container is filled while AdMob loads, and AdMob is tried only when online and enabled.
        boolean isAdFreeMode = AppConfig.isAdFree(getContext());
        if (isAdFreeMode) {
			return;
		}

        if (RundayUtil.isAdRemoved(context)) {
            return;
        }

		LinearLayout adContainer = findViewById(R.id.adContainer);
		if (adContainer != null) {
			// 기본 이미지 출력
			loadRundayBanner(adContainer);

			if (AppUtil.isNetworkConnected(getContext()) && AppConfig.isAdmobEnabled(getContext())) {
				loadAdmobBanner(adContainer);
			}
		}
	}

	private void loadRundayBanner(ViewGroup container) {
		// Full-width image with adjustViewBounds, so its height follows the drawable's aspect
		// ratio; it replaces whatever the container held.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_banner_runday));
		iv.setAdjustViewBounds(true);
		iv.setLayoutParams(param);
        container.removeAllViews();
		container.addView(iv);
	}

	private Dialog loadingDialog;

	/**
	 * Tags currently holding the progress dialog; created along with the dialog and nulled when it
	 * closes.
	 */
	private HashSet<String> regiLodingDialogHash;

	/**
	 * Removes the tag and closes the dialog only when no tag is left. Example: show(a), show(b),
	 * hide(a) keeps it open, and hide(b) closes it. A null or empty tag removes nothing but still
	 * closes the dialog if the set is already empty. IllegalArgumentException from dismiss is
	 * swallowed.
	 */
	public void hideProgressDialog(String tag) {
		if (loadingDialog != null) {
			try {
				if (!TextUtil.isNullOrEmpty(tag)) {
					regiLodingDialogHash.remove(tag);
				}
				if (regiLodingDialogHash.size() < 1) {
					regiLodingDialogHash = null;
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			} catch (IllegalArgumentException e) {}
		}
	}

	/**
	 * On first use, creates a non-cancelable dialog holding a ProgressBar. It then registers the
	 * tag if non-empty and shows the dialog if hidden; the set keeps each tag once, so repeated
	 * calls with the same tag count once.
	 */
	public void showProgressDialog(String tag) {
		if (loadingDialog == null) {
			regiLodingDialogHash = new HashSet<>();

			loadingDialog = new Dialog(this, R.style.SimpleDialog);
			loadingDialog.setCancelable(false);

			ProgressBar progressBar = new ProgressBar(BaseActivity.this);
			loadingDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (!TextUtil.isNullOrEmpty(tag)) {
			regiLodingDialogHash.add(tag);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected final int LOGIN_TYPE_EMAIL = 1;

	/**
	 * Logs the plan-selection event with a fixed label for known plan ids; for any other id it
	 * uses the localized plan name, and logs nothing when the plan is unknown or the name is
	 * empty.
	 */
	public void AnalyticsLogEvent(int planID) {
		switch (planID) {
			case 1:
				Analytics.logEvent("플랜선택", "30분달리기도전");
				break;
			case 2:
				Analytics.logEvent("플랜선택", "30분달리기능력향상");
				break;
			case 3:
				Analytics.logEvent("플랜선택", "매일달리기");
				break;
			case 4:
				Analytics.logEvent("플랜선택", "시간달리기도전");
				break;
			case 5:
				Analytics.logEvent("플랜선택", "거리달리기도전");
				break;
			case 6:
				Analytics.logEvent("플랜선택", "LSD트레이닝");
				break;
			case 7:
				Analytics.logEvent("플랜선택", "체력시험도전");
				break;
			case 11:
				Analytics.logEvent("플랜선택", "인터벌트레이닝초급");
				break;
			case 12:
				Analytics.logEvent("플랜선택", "인터벌트레이닝중급");
				break;
			case 13:
				Analytics.logEvent("플랜선택", "인터벌트레이닝고급");
				break;
			case 15:
				Analytics.logEvent("플랜선택", "매일즐겁게걷기");
				break;
			case 16:
				Analytics.logEvent("플랜선택", "가상마라톤");
				break;
			case 17:
				Analytics.logEvent("플랜선택", "맞춤형러닝플랜");
				break;
			case 18:
				Analytics.logEvent("플랜선택", "계단오르기도전");
				break;
			case 20:
				Analytics.logEvent("플랜선택", "나이스걷기");
				break;
			case 95:
				Analytics.logEvent("플랜선택", "자유계단오르기");
				break;
			case 96:
				Analytics.logEvent("플랜선택", "하이킹");
				break;
			case 97:
				Analytics.logEvent("플랜선택", "트레일러닝");
				break;
			case 98:
				Analytics.logEvent("플랜선택", "자유걷기");
				break;
			case 99:
				Analytics.logEvent("플랜선택", "자유달리기");
				break;
			default: {
				// 플랜정보
				PlanModule planModule = courseData.findPlanByType(planID);
				if (planModule == null) {
					return;
				}
                String string = AppUtilKt.getLocalizedText(this,planModule.getT_PlanN());
				if (string.isEmpty()) return;

				Analytics.logEvent("플랜선택", string);
			}
		}
	}

}
