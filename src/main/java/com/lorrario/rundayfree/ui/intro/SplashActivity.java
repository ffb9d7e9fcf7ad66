/*
 * Drives the launch screen from its first frame to the next activity. It fetches remote system
 * settings, then runs either a membership check or a key request, then a server version check, and
 * only after that runs the startup checks, the resource download and the login routing. Results
 * arrive through Retrofit callbacks and three Handlers: startHandler for sign-in results,
 * downloadHandler for asset download events, and delayHandler for a delayed routing pass. Progress
 * is therefore a chain of callbacks, not a single method. Shared fields such as nextStep,
 * hasResumableExercise, downloadRequired and the checked flags carry decisions from one callback
 * to the next. The chain ends when goToMainActivity or proceedToNextScreen starts another screen
 * and finishes this one, or when a dialog finishes it.
 */
package com.lorrario.rundayfree.ui.intro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.common.db.table.PeldeDexTable;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.json.SystemSetting;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResIsMember;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetSplashList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerSplashObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.VersionResponse;
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.ImageUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.common.model.SkinObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.intro.term.TermActivity;

import analytics.Analytics;

import channel.ChannelRequest;

import app.asset.AssetVersionManager;

import app.prefs.MintyPreferenceManager;

import remoteconfig.RemoteConfigManager;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;
import util.SingleClickListener;

/**
 * Fields and helpers used here without a declaration in this class are inherited. These include
 * pm, dbManager, user, userData, courseData, mAppData, popupManager, dm, isDestroy and
 * remoteConfigManager, and calls such as notConnectDialog, checkVersion and the login request
 * codes.
 */
public class SplashActivity extends BaseActivity {

    /*================================================================================================
     * CONSTANT
    ================================================================================================*/
    final int playServicesRequestCode = 1001;

    //멈춰진 운동이 없습니다
    final int stateMain = 0;

    //멈춰진 운동이 있습니다!
    final int stateResume = 1;

    /**
     * proceedToNextScreen starts currentExercise directly through RundayUtil.startRunningActivity.
     */
    final int stateDelete = 2;

    /*================================================================================================
     * VARIABLES
    ================================================================================================*/
    @Nullable
    List<Exercise> exerciseList;
    /**
     * Assigned in InitTask.onPostExecute from exerciseList at exerciseIndex. proceedToNextScreen
     * launches it when nextStep is stateDelete.
     */
    Exercise currentExercise;
    /**
     * Selects the branch of proceedToNextScreen. delayHandler sets stateMain before a login from
     * the stored state, continueLoginCheck sets stateResume, and tryAutoLogin sets stateDelete.
     * Sign-in results from startHandler then act on whichever value was written last.
     */
    int nextStep = stateMain;

    /**
     * These views are looked up once in initUI. It must run before any of the visibility or
     * progress helpers touch them.
     */
    View downloadingView;
    View loginView;
    Button startButton;

    TextView titleText;
    TextView percentText;
    TextView statusText;
    ProgressBar downloadProgressBar;
    /**
     * Parcelable read from the launching intent in setData and handed on to MainActivity by
     * goToMainActivity. It stays null when the intent carries no such extra.
     */
    BasePushRes pushData;
    ImageView backgroundImage;
    /**
     * Chosen in loadSplashImage from the saved skin or a random built-in one.
     * showSplashImageFallback reads it again for its drawable and text resources.
     */
    SkinObject skinObject;

    /**
     * Created in onCreate with startHandler attached, so the sign-in results it posts are handled
     * in startHandler. It is cleared in onDestroy, after which tryAutoLogin and requestLogin skip
     * it.
     */
    @Nullable
    AccountManager trainingService;

    /**
     * Built in initUI with downloadHandler, so its version checks and download progress arrive
     * there as message codes from 100 to 109. It is null after onDestroy, and callers check for
     * that before use.
     */
    @Nullable
    AssetVersionManager downloadManager;

    /**
     * Runs the background reload of user and course data once per activity. onDestroy cancels it.
     */
    @Nullable
    InitTask initTask;

    /**
     * Set by checkResourceVersion. When true, declining the offline prompt or the first download
     * prompt finishes the activity instead of continuing without resources.
     */
    boolean downloadRequired = false;
    /**
     * continueLoginCheck reads this flag. When it is true, the version check is skipped and the
     * last stored exercise is relaunched with stateResume.
     */
    boolean autoLogin = false;
    /**
     * Set by checkPlayServices whatever the outcome. Until then the back key finishes directly and
     * startResourceDownload does nothing beyond writing the version preference.
     */
    boolean playServicesChecked = false;
    /**
     * Lets the first delayHandler pass run the GPS check and every later pass go on to login
     * routing.
     */
    boolean gpsChecked = false;
    /**
     * Guards startResourceDownload so InitTask is created at most once, even if downloadHandler
     * reports 103 or 105 several times.
     */
    boolean downloadStarted = false;
    /**
     * Set from the last stored exercise in loadLastExercise. It is passed to the data reload in
     * init and decides in onPostExecute whether the resume path runs.
     */
    boolean hasResumableExercise = false;

    /**
     * Index of the last stored exercise, for example 2 for a list of three. It stays 0 when the
     * list is null or empty.
     */
    int exerciseIndex = 0;

    /*================================================================================================
     * LIFE CYCLE
    ================================================================================================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();

        // Dismissing first replaces any waiting dialog still showing. The one shown next stays up
        // until a later step dismisses it, such as setLoginViewVisibility, goToMainActivity or
        // proceedToNextScreen.
        AppUtil.dismissWaitingDialog();
        AppUtil.showWaitingDialog(this);
        ChannelRequest.request(this);

        // Stored exercises are read now but examined only later, in runStartupChecks, after the
        // server checks pass.
        exerciseList = dbManager.getAllObject(new Exercise());
        trainingService = new AccountManager(this, true);
        // The handler must be attached before any sign-in request, because requestLogin's replies
        // are handled in startHandler.
        trainingService.setHandler(startHandler);

        // Starts the asynchronous server chain. onCreate returns without waiting for it.
        loadRemoteConfig();
    }

    @Override
    protected void setData() {
        Intent recvIntent = getIntent();
        if (recvIntent != null) {
            // The same extra key is written back in goToMainActivity, so a push payload that
            // launched the app reaches the main screen unchanged.
            pushData = (BasePushRes) recvIntent.getParcelableExtra("extra_push_data");
        }
    }

    @Override
    protected boolean useTopBar() {
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.splash;
    }

    @Override
    protected void onDestroy() {
        AppUtil.dismissWaitingDialog();
        // downloadHandler is detached before cancelDownload runs, and the manager reference is
        // then dropped, so the manager is left holding no handler of this activity.
        if (downloadManager != null) {
            downloadManager.setHandler(null);
            downloadManager.cancelDownload();
            downloadManager = null;
        }

        exerciseList = null;

        trainingService = null;

        if (initTask != null) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute. The resume path
            // therefore never reads exerciseList after it was set to null above.
            initTask.cancel(true);
            initTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen name to analytics each time the activity comes to the front, not only on
        // first creation.
        Analytics.logScreen(this, "\uc2a4\ud50c\ub798\uc2dc");
    }

    @Override
    public void onBackPressedCallback() {
        // Before checkPlayServices has run, the back key simply finishes. Afterwards
        // backButtonDialog handles it.
        if (playServicesChecked) {
            backButtonDialog();

        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                Logger.log("onActivityResult");
                // Request code 0 comes back from the location settings screen opened by
                // checkGpsAndProceed. The result code is ignored, and the next delayHandler pass
                // finds gpsChecked true and moves on to login routing even if GPS stays off.
                delayHandler.sendEmptyMessage(0);
                break;

            //Play Service 설치 확인
            case playServicesRequestCode:
                if (resultCode == RESULT_CANCELED) {
                    Logger.log("Google Play Services must be installed");
                } else if (resultCode == RESULT_OK) {
                    Logger.log("Google Play Services was installed");
                }
                break;

            // LoginActivity and TermActivity can hand off to each other. A sign-up result of
            // RESULT_CODE_GO_LOGIN opens login, and a login result of RESULT_CODE_GO_SIGN_UP
            // reopens the terms screen, which can repeat any number of times.
            case REQUEST_CODE_SIGN_UP:
                if (resultCode == RESULT_CODE_GO_LOGIN) {
                    startLoginActivity();
                }
                break;

            case REQUEST_CODE_LOGIN:
                if (resultCode == RESULT_CODE_GO_SIGN_UP) {
                    startTermActivity();
                }
                break;

            default:
                break;
        }
    }

    /*================================================================================================
     * PROTECTED METHOD
    ================================================================================================*/
    protected boolean isLoggedInUser() {
        // Returns true only when the stored state is LOGIN or INVALID_MODE and the login type is
        // 1. For example, LOGIN with type 2 gives false, and so does GUEST_MODE with type 1.
        BaseActivity.LOGIN_TYPE loginCheck = user.getLoginState();

        //일반 로그인
        if (loginCheck == BaseActivity.LOGIN_TYPE.LOGIN || loginCheck == BaseActivity.LOGIN_TYPE.INVALID_MODE) {
            return user.getLoginType() == 1;
        }
        return false;
    }

    /*================================================================================================
     * PRIVATE METHOD
    ================================================================================================*/


    private void init() {
        // Runs on the AsyncTask worker thread, so both reloads happen off the UI thread. The flag
        // they receive was already set by loadLastExercise, which runStartupChecks calls before
        // the download events that start InitTask.
        userData.init(hasResumableExercise);
        courseData.reload(hasResumableExercise);
    }

    private void initUI() {
        // Runs first so the splash background is chosen and shown before the download and login
        // views are looked up.
        initBackground();

        downloadManager = new AssetVersionManager(this, downloadHandler);

        downloadingView = findViewById(R.id.vDownloading);
        downloadProgressBar = (ProgressBar) findViewById(R.id.pbDownload);

        titleText = (TextView) findViewById(R.id.tvTitle);
        // The title and button labels come from the localized text table by numeric id, not from
        // string resources.
        titleText.setText(AppUtilKt.getLocalizedText(this, 467));

        percentText = (TextView) findViewById(R.id.tvPercent);
        statusText = (TextView) findViewById(R.id.tvStatus);

        loginView = findViewById(R.id.vLogin);
        startButton = (Button) findViewById(R.id.btnRundayStart);
        startButton.setText(AppUtilKt.getLocalizedText(this, 5243));
    }

    private void loadLastExercise() {
        //멈춰진 운동이 있을때
        if (exerciseList != null && !exerciseList.isEmpty()) {
            // Only the last stored exercise is considered. With three rows, exerciseIndex becomes
            // 2 and isResumable is asked about element 2. With a null or empty list, both fields
            // keep their earlier values.
            exerciseIndex = exerciseList.size() - 1;

            List<Exercise> list = exerciseList;
            int lastIndex = list.size() - 1;
            hasResumableExercise = RundayUtil.isResumable(list.get(lastIndex));
        }
    }

    private void checkResourceVersion() {
        //리소스 버전 체크
        int resVersionCode = pm.getInt("app_pref", getString(R.string.app_resource_version), -1);

        //앱 최초 실행일때
        if (resVersionCode < 1) {
            // The stored resource version is -1 when it has never been written. -1 wipes the audio
            // folder and forces a full download, and 0 only marks a download as required. 1 or
            // more marks one only when the stored version list is missing or unreadable:
            // needsUpdate() returns true when that list parses.
            if (resVersionCode <= -1) {
                // The downloaded audio folder is deleted and force update is set on the manager,
                // so the next checkVersion call treats the resources as absent.
                FileUtil.deletePathRecursively("data/data/com.lorrario.rundayfree/files/audio/");
                if (downloadManager != null) {
                    downloadManager.setForceUpdate(true);
                }
            }

            downloadRequired = true;

            //기등록된 앱 일때
        } else {
            if (downloadManager != null) {
                if (!downloadManager.needsUpdate()) {
                    downloadRequired = true;
                }
            }
        }
    }

    private void checkPlayServices() {
        // A result other than SUCCESS is an error code. Codes the user can resolve get the
        // library's own dialog, and the rest get only a toast.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                showPlayServicesErrorDialog(resultCode);
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
            }
        }

        // The flag is set even after an error, so startup continues on devices without usable Play
        // services. From here on, the back key also goes through backButtonDialog.
        playServicesChecked = true;
    }

    private void saveSystemSettings(final SystemSetting setting) {
        // Stores nothing itself, because the settings were written in loadRemoteConfig before this
        // call. Posting to the main looper runs the next request after the current callback
        // returns.
        Handler thisHandler = new Handler(Looper.getMainLooper());
        thisHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the chain if the activity was destroyed between the fetch and this posted
                // step.
                if (isDestroy) {
                    return;
                }

                // A true isSystemChecking takes the membership path and a false one takes the key
                // request path. Both can end in checkAppVersion.
                if (setting.isSystemChecking()) {
                    checkIsMember(setting);
                } else {
                    requestKey();
                }
            }
        });
    }

    private void checkIsMember(final SystemSetting setting) {
        // When checkNetworkState returns false, no request is sent and no next step starts from
        // here.
        if (checkNetworkState()) {
            reqGetIsMember(new Callback<ResIsMember>() {
                @Override
                public void onFailure(Call<ResIsMember> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<ResIsMember> call, Response<ResIsMember> response) {
                    if (!response.isSuccessful()) {
                        notConnectDialog();
                        return;
                    }
                    // Any result other than 1, including 0, shows the notice popup, and confirming
                    // that popup ends the app.
                    int res = response.body().getResults();
                    if (res == 1) {
                        //회원
                        checkAppVersion();
                    } else {
                        //비회원
                        showNoticePopup(setting);
                    }
                }
            });
        }
    }

    private void checkAppVersion() {
        // runStartupChecks is reached from here once the server reports success. Result 12402
        // offers the update dialog, and every other reply goes to checkCommonError.
        if (checkNetworkState()) {
            Logger.log("okhttp reqCheckVersion");
            checkVersion(new Callback<VersionResponse>() {
                @Override
                public void onFailure(Call<VersionResponse> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                    Logger.log("okhttp resCheckVersion : " + new Gson().toJson(response.body()));
                    if (response.body().isSuccess()) {
                        runStartupChecks();
                    } else if (response.body().Result == 12402) {
                        showSelectUpdateDialog(SplashActivity.this);
                    } else {
                        checkCommonError(user, response.body(), null, null);
                    }
                }
            });
        }
    }

    private void requestKey() {
        if (checkNetworkState()) {
            reqGetKey(new Callback<ResKeyGet>() {
                @Override
                public void onFailure(Call<ResKeyGet> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<ResKeyGet> call, Response<ResKeyGet> response) {
                    if (!response.isSuccessful()) {
                        notConnectDialog();
                        return;
                    }

                    // The whole key response is saved as JSON in setting_pref before the key
                    // check, so it is stored even when hasAesKeys fails.
                    ResKeyGet resObject = response.body();
                    //회원, 비회원 모두
                    MintyPreferenceManager.getInstance(SplashActivity.this).putString("setting_pref", getString(R.string.res_key_get), AppUtilKt.createGson().toJson(resObject));

                    //Login
                    if (AppUtils.hasAesKeys(resObject)) {
                        // user is re-read after the keys are saved, so the version check and the
                        // later login use the refreshed User.
                        user = getUser_2();
                        checkAppVersion();

                        //ERROR
                    } else {
                        showVersionDialog();
                    }
                }
            });
        }
    }

    private void showNotConnectContinueDialog() {
        // The positive button and the back key take the same path. If resources must be downloaded
        // the activity finishes; otherwise routing continues offline through delayHandler.
        notConnectDialogContinue(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                if (downloadRequired) {
                    finish();
                } else {
                    delayHandler.sendEmptyMessage(0);
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                if (downloadRequired) {
                    finish();
                } else {
                    delayHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 자동로그인 체크
     */
    private void tryAutoLogin() {
        // With nextStep set to stateDelete, every exit here that reaches proceedToNextScreen,
        // directly or through a login result, starts currentExercise with
        // RundayUtil.startRunningActivity.
        nextStep = stateDelete;

        // Every branch that does not call requestLogin marks the user as a guest and proceeds at
        // once. Only a stored login with a non-empty email and password, and an AccountManager
        // that reports isLoggedIn, goes to the server; that reply arrives in startHandler.
        if (AppUtil.isNetworkConnected(this) && trainingService != null) {
            //자동로그인 체크
            if (isLoggedInUser()) {
                String email_id = user.getEmailAdress();
                String password = user.getPw();

                //실제 값을 없는 데이터값을 비회원모드로 변경
                if (TextUtil.isNullOrEmpty(email_id) || TextUtil.isNullOrEmpty(password)) {
                    mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
                    proceedToNextScreen();

                    return;
                }

                if (trainingService.isLoggedIn()) {
                    // isAutoLogin true is passed to signInInternal. The reply still lands in
                    // startHandler, which reads nextStep, now stateDelete.
                    requestLogin(true);
                } else {
                    mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
                    proceedToNextScreen();
                }
            } else {
                mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
                proceedToNextScreen();
            }

            //비회원모드로 전환
        } else {
            mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
            proceedToNextScreen();
        }
    }

    private void goToLogin() {
        // The waiting dialog is dismissed first so it is not left above LoginActivity.
        AppUtil.dismissWaitingDialog();
        startLoginActivity();
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The login request code lets onActivityResult redirect to the terms screen when login
        // asks for sign-up.
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    private void startTermActivity() {
        Intent intent = new Intent(this, TermActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SIGN_UP);
    }

    private void loadRemoteConfig() {
        // Without a connection the chain stops at notConnectDialog, and nothing here retries.
        if (AppUtil.isNetworkConnected(getContext())) {
            if (remoteConfigManager == null) {
                remoteConfigManager = RemoteConfigManager.getInstance(this);
            }
            remoteConfigManager.fetch(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // When the fetch fails, nothing is stored and the connection dialog is shown.
                    if (task.isSuccessful()) {
                        String systemSettings = remoteConfigManager.getString(RemoteConfigManager.SYSTEM_SETTING);

                        // An empty remote value falls back to the cached copy, and a non-empty one
                        // refreshes that cache. A later launch whose fetch returns an empty string
                        // therefore still parses the last stored settings.
                        if (systemSettings.isEmpty()) {
                            systemSettings = pm.getString("app_pref", RemoteConfigManager.SYSTEM_SETTING, "");
                        } else {
                            pm.putString("app_pref", RemoteConfigManager.SYSTEM_SETTING, systemSettings);
                        }

                        Logger.log("okhttp SystemSetting : " + systemSettings);
                        // Gson returns null for an empty string, so with neither a remote nor a
                        // cached value no setting is stored and the connection dialog is shown.
                        SystemSetting setting = AppUtilKt.createGson().fromJson(systemSettings, SystemSetting.class);
                        // A non-null setting is copied field by field into app_pref, so screens
                        // opened later read these values from preferences instead of from remote
                        // config.
                        if (setting != null) {
                            //admob 사용 여부
                            pm.putBoolean("app_pref", getString(R.string.app_admob_enable), setting.isAdmobEnable());
                            //페이스북 광고 사용 여부
                            pm.putBoolean("app_pref", getString(R.string.app_ad_facebook_enable), setting.isAdFacebookEnable());

                            //내 랭크 정보 업데이트 시간
                            pm.putInt("app_pref", getString(R.string.app_period_distance_my_rank), setting.getPeriodDistanceMyRank());
                            //랭크 정보 업데이트 시간
                            pm.putInt("app_pref", getString(R.string.app_period_distance_rank_sync), setting.getPeriodDistanceRankSync());
                            pm.putInt("app_pref", getString(R.string.app_period_start_point), setting.getPeriodStartPoint());
                            //데이터 서버 업데이트 시간
                            pm.putInt("app_pref", getString(R.string.app_period_sync_data), setting.getPeriodSyncData());
                            //개인마라톤 신청시간 간격
                            pm.putInt("app_pref", getString(R.string.app_personal_marathon_time_gap), setting.getPersonalMarathonTimeGap());
                            //UCC 챌린지 사용 여부
                            pm.putBoolean("app_pref", getString(R.string.app_ucc_challenge), setting.isUccChallenge());
                            //피드 작성 간격
                            pm.putInt("app_pref", getString(R.string.app_period_feed_writing), setting.getPeriodFeedWriting());
                            //웨어러블 버전별 분기처리 시작 날짜
                            pm.putString("app_pref", getString(R.string.app_wearos_str_date), setting.wearosStrDate);

                            //GPS 업데이트 정확도
                            pm.putFloat("app_pref", getString(R.string.gps_update_accuracy), setting.gpsUpdateAccuracy);
                            //GPS 프로바이더 서버설정
                            pm.putInt("app_pref", getString(R.string.location_provider_os), setting.locationProviderOS);

                            //초기 서버 툴팁사용 여부를 저장한다.
                            pm.putBoolean("app_pref", getString(R.string.isTooltipEnalbe), setting.isTooltipEnalbe);

                            pm.putBoolean("app_pref", getString(R.string.isTooltipEnalbe), setting.isTooltipEnalbe);
                            //푸쉬 팝업 노출 기간 저장
                            pm.putString("app_pref", getString(R.string.pushPopupDate), setting.pushPopupDate);
                            //응원초대인원을 저장한다
                            pm.putInt("app_pref", getString(R.string.cheerUpFriendcount), setting.cheerUpFriendCount);

                            //RALMEDEX 운영 여부를 저장한다.
                            pm.putBoolean("app_pref", getString(R.string.useRalmedex), setting.useRalmedex);
                            pm.putInt("app_pref", getString(R.string.RalmedexRoomList), setting.RalmedexRoomList);

                            //시계결제활성화 여부를 저장한다.
                            pm.putBoolean("app_pref", getString(R.string.is_watch_pay), setting.isWatchPay());
                            //워치 결제 노출 화면 타입을 저장한다.
                            pm.putString("app_pref", getString(R.string.watch_payments_type), setting.getWatchPaymentsType());

                            // Runs after all the writes above, so the stored values are in place
                            // before the membership or key request starts.
                            saveSystemSettings(setting);
                        } else {
                            notConnectDialog();
                        }

                        // The part and sponsor configs are saved in separate try blocks. A failure
                        // on one does not block the other, neither changes the startup chain, and
                        // both run even when the setting failed to parse.
                        try {
                            String householdPart = remoteConfigManager.getString(RemoteConfigManager.PART_CONFIG);
                            pm.putString("app_pref", RemoteConfigManager.PART_CONFIG_PREF, householdPart);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String sponsor = remoteConfigManager.getString(RemoteConfigManager.SPONSOR_CONFIG);
                            pm.putString("app_pref", RemoteConfigManager.SPONSOR_CONFIG, sponsor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        notConnectDialog();
                    }
                }
            });
        } else {
            notConnectDialog();
        }
    }

    private void showPlanDeleteDialog(final Exercise exercise) {
        // The dialog id depends on the plan. See normalizePlanIdOrDefault.
        int dialogId = normalizePlanIdOrDefault(exercise);

        popupManager.createDialog(dialogId, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // Continuing keeps the exercise. tryAutoLogin sets stateDelete, so every route out
                // of it restarts this exercise.
                tryAutoLogin();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                // Stops the training notification, then deletes the rows tied to this exercise in
                // PeldeDexTable, PersonalMarathonTable and the exercise diary before the exercise
                // row itself. Routing then continues as if nothing were resumable.
                trainingService.notifyTrainingStop();
                dbManager.deleteObject(new PeldeDexTable(), exercise);
                dbManager.deleteObject(new PersonalMarathonTable(), exercise);
                dbManager.deleteExerciseDialy(exercise.getId());
                dbManager.deleteObject(exercise, exercise.getId());

                delayHandler.sendEmptyMessage(0);
            }
        }, null, false).show();
    }

    private int normalizePlanIdOrDefault(final Exercise exercise) {
        // Picks the dialog id from the normalized plan id. 16 gives 1181, 17 gives 1181 only for a
        // personal marathon, and anything else, including a plain 17, gives 2.
        int normalized = AppUtilKt.normalizePlanId(exercise.getPlanId());
        if (normalized == 16) return 1181;
        if (normalized == 17) {
            if (RundayUtil.isPersonalMarathon(context, exercise)) return 1181;
        }
        return 2;
    }

    private void checkExerciseResume(@Nullable Exercise currentExercise) {
        try {
            //멈춰진 운동이 있을때
            if (currentExercise != null) {
                // Marathon plans get the resume dialog. It offers only a continue action and has
                // an empty back handler, so the exercise cannot be dropped here.
                boolean isSmartWatch = RundayUtil.isMarathonPlan(currentExercise.getPlanId());
                if (isSmartWatch) {
                    showResumeDialog();

                } else {
                    // Other plans get the continue-or-delete dialog only when courseData has a run
                    // list or the normalized plan id is in state list D. Otherwise routing
                    // continues without asking.
                    boolean isStepUpCourse = RundayUtil.isInStateListD(AppUtilKt.normalizePlanId(currentExercise.getPlanId()));

                    if (courseData.hasRunList() || isStepUpCourse) {
                        showPlanDeleteDialog(currentExercise);

                    } else {
                        delayHandler.sendEmptyMessage(0);
                    }
                }
                //멈춰진 운동이 없을때
            } else {
                delayHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // Any exception while checking falls through to normal routing, so startup does not
            // stall on a bad exercise row.
            e.printStackTrace();
            delayHandler.sendEmptyMessage(0);
        }
    }

    private void setLoginViewVisibility(int visibility) {
        AppUtil.dismissWaitingDialog();
        // VISIBLE attaches the login click handler and fades the view in. Any other value detaches
        // the handler, so a hidden view cannot open login.
        if (visibility == View.VISIBLE) {
            startButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    goToLogin();
                }
            });

            loginView.setVisibility(visibility);
            //스탠바이 화면 에니메이션
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
            loginView.startAnimation(anim);

        } else {
            startButton.setOnClickListener(null);
            loginView.setVisibility(visibility);
        }
    }

    private void setDownloadViewVisibility(int visibility) {
        AppUtil.dismissWaitingDialog();
        if (visibility == View.VISIBLE) {
            // Progress is reset each time the view is shown, so a retry does not start from the
            // last reported percentage.
            downloadProgressBar.setProgress(0);
            percentText.setText("(0%)");
            statusText.setText("0/0");
        }
        downloadingView.setVisibility(visibility);
    }

    private void startResourceDownload() {
        // The version is written as 1 before the guard, so even a call that starts nothing marks
        // resources as set up. The next launch then takes the else branch of checkResourceVersion.
        pm.putInt("app_pref", getString(R.string.app_resource_version), 1);
        if (playServicesChecked && !downloadStarted) {
            downloadStarted = true;
            initTask = new InitTask();
            initTask.execute(0);
        }
    }

    private synchronized void continueLoginCheck() {
        // When autoLogin is set, login state is reduced to guest if the credentials are missing or
        // the stored state is not a login. stateResume then relaunches the last stored exercise
        // without contacting the server.
        if (autoLogin) {
            if (isLoggedInUser()) {
                String email_id = user.getEmailAdress();
                String password = user.getPw();

                //ID 또는 비밀번호가 없을때 비회원모드로 처리
                if (TextUtil.isNullOrEmpty(email_id) || TextUtil.isNullOrEmpty(password)) {
                    mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
                }
            } else {
                mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
            }
            nextStep = stateResume;
            proceedToNextScreen();

        } else {
            try {
                if (AppUtil.isNetworkConnected(this)) {
                    if (downloadManager != null) {
                        // The answer comes back as downloadHandler codes. For example, 103 starts
                        // InitTask directly, while 100 or 101 asks the user first.
                        downloadManager.checkVersion();
                    }
                } else {
                    showNotConnectContinueDialog();
                }
            } catch (Exception e) {
                // Exceptions are reported to Crashlytics and swallowed, and no next step is
                // scheduled.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void checkGpsAndProceed() {
        // The flag is set before the dialog, so every way out of it (a button, the back key, or a
        // return from settings) lets the next delayHandler pass skip this check.
        gpsChecked = true;

        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            popupManager.createDialog(
                    19,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(AlertDialog dialog) {
                            super.onPositive(dialog);
                            delayHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onNegative(AlertDialog dialog) {
                            super.onNegative(dialog);
                            Intent gpsOptionsIntent = new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            // Request code 0 brings control back through onActivityResult, which
                            // sends delayHandler its next message.
                            startActivityForResult(gpsOptionsIntent, 0);
                        }
                    },
                    new MaterialDialog.BackCallBack() {
                        @Override
                        public void doBackKeyClick() {
                            delayHandler.sendEmptyMessage(0);
                        }
                    }).show();
        } else {
            delayHandler.sendEmptyMessage(0);
        }
    }

    private void initBackground() {
        backgroundImage = ((ImageView) findViewById(R.id.ivBg));

        // The cast to double avoids integer division, which would give 0. A 1080x1920 screen gives
        // 0.5625 and is stretched with FIT_XY; a 1536x2048 screen gives 0.75 and uses FIT_CENTER.
        if ((dm.widthPixels / (double) dm.heightPixels) > 0.7) {
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        loadSplashImage();
    }

    private void loadSplashImage() {
        skinObject = mAppData.getSkin();
        if (skinObject == null) {
            // With no saved skin, a built-in skin is picked by the random index kept in mAppData.
            skinObject = RundayUtil.getSkinObjects().get(mAppData.getRandomIndex());
        }

        ResGetSplashList skin = skinObject.resGetSplashList;
        if (skin == null) {
            showSplashImageFallback();
            return;
        }

        BannerSplashObject data = skin.getSplashBanner();
        if (data == null) {
            showSplashImageFallback();
            return;
        }

        String fileName = data.getImage();
        // Splash images are cached per banner serial number under the app files directory. A file
        // already there is decoded directly; otherwise ImageUtil downloads it to that path.
        String targetPath = "data/data/com.lorrario.rundayfree/files/image/splash/" + data.getBannerSn() + "/";
        File dir = new File(targetPath + fileName);
        if (FileUtil.fileExists(dir)) {
            Bitmap bm = BitmapFactory.decodeFile(dir.getAbsolutePath());
            backgroundImage.setImageBitmap(bm);

        } else {
            String imageUrl = skin.getImageUrl();
            ImageUtil.downloadSplashImage(this, imageUrl, fileName, targetPath, skinObject, backgroundImage);
        }
    }

    private void showSplashImageFallback() {
        backgroundImage.setImageResource(skinObject.splashDrawable);

        ImageView rundayImage = (ImageView) findViewById(R.id.ivRundayBg);
        // A splashText of -1 marks a skin without a text overlay, so the overlay image is hidden.
        if (skinObject.splashText == -1) {
            rundayImage.setVisibility(View.GONE);

        } else {
            rundayImage.setVisibility(View.VISIBLE);
            rundayImage.setImageResource(skinObject.splashText);
        }
    }

    private void showVersionDialog() {
        // No callbacks are passed, so the startup chain stops at this dialog.
        popupManager.createDialog(1032).show();
    }

    private void showDownloadFailDialog() {
        // The check on isFinishing keeps the dialog from being shown while the activity is
        // closing.
        if (!isFinishing()) {
            popupManager.createDialog(
                    1017,
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(AlertDialog dialog) {
                            super.onPositive(dialog);
                            // Retrying resets the progress view and asks the manager to download
                            // the splash assets again. The result returns through downloadHandler.
                            setDownloadViewVisibility(View.VISIBLE);
                            if (downloadManager != null) {
                                downloadManager.downloadSplash();
                            }
                        }

                        @Override
                        public void onNegative(AlertDialog dialog) {
                            super.onNegative(dialog);
                            finish();
                        }
                    },
                    new MaterialDialog.BackCallBack() {
                        @Override
                        public void doBackKeyClick() {
                            finish();
                        }
                    }).show();
        }
    }

    private void showUnknownErrorDialog() {
        popupManager.createDialog(
                1026,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        finish();
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        // The negative button only runs the default callback, so the activity
                        // stays open with no further step.
                        super.onNegative(dialog);
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        finish();
                    }
                }).show();
    }

    private void showPlayServicesErrorDialog(int errorCode) {
        // The request code routes the resolution result to onActivityResult.
        Dialog d = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, playServicesRequestCode);
        d.setCancelable(true);
        d.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only a key-up of the back key that was not cancelled is handled, so one press
                // dismisses the dialog, finishes the activity and ends the process. Other keys
                // return false and get default handling.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                    dialogInterface.dismiss();
                    finish();
                    System.exit(0);
                    return true;
                }
                return false;
            }
        });

        d.show();
    }

    private void showDownloadRequestDialog(int message, final int status) {
        // message is the dialog id and status is the downloadHandler code that raised it. Both
        // buttons pass that code to the matching handler, and the back key always finishes.
        popupManager.createDialog(
                message,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        handleDownloadPositive(status);
                    }

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        handleDownloadNegative(status);
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        finish();
                    }
                }).show();
    }

    private void showResumeDialog() {
        popupManager.createDialog(
                1127,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        // Continuing goes through tryAutoLogin, which ends by restarting
                        // currentExercise.
                        tryAutoLogin();
                    }
                },
                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                    }
                },
                false).show();
    }

    private void showNoticePopup(final SystemSetting setting) {
        // The title and text come from the notice in the system settings, and only the localized
        // dismiss label is added here.
        String title = setting.notice.getTitle();
        String messsage = setting.notice.getMessage();
        String cancelStr = AppUtilKt.getLocalizedText(this, 1);
        PopUpObject popUpMessage = new PopUpObject(0, title, messsage, cancelStr);

        popupManager.createDialog(
                popUpMessage,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        // finish runs only if the dialog is still showing, but killApp runs in
                        // every case.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            finish();
                        }
                        //앱 종료 처리
                        AppUtil.killApp();
                    }
                },
                null,
                false).show();
    }

    private void goToMainActivity() {
        AppUtil.dismissWaitingDialog();
        MintyPreferenceManager.getInstance(this).setMainRefresh(false);

        Intent intent = new Intent(this, MainActivity.class);
        // The push payload is forwarded only when the launching intent carried one.
        if (pushData != null) {
            intent.putExtra("extra_push_data", pushData);
        }

        startActivity(intent);
        finish();
    }

    private void handleDownloadNegative(int action) {
        // Code 100 finishes only when resources are required and otherwise continues routing.
        // Codes 101 and 106 always finish, and any other code does nothing.
        switch (action) {
            case 100:
                if (downloadRequired) {
                    finish();
                } else {
                    delayHandler.sendEmptyMessage(0);
                }
                break;

            case 101:
            case 106:
                finish();
                break;

            default:
                break;
        }
    }

    private void handleDownloadPositive(int action) {
        // After onDestroy the manager is null, so the positive button does nothing.
        if (downloadManager == null) return;

        switch (action) {
            case 100:
            case 101:
                // The waiting dialog covers the asynchronous checkVersion.
                // setDownloadViewVisibility dismisses it when the next download event arrives.
                AppUtil.showWaitingDialog(getContext());
                downloadManager.checkVersion();
                break;

            case 106:
                setDownloadViewVisibility(View.VISIBLE);
                downloadManager.downloadSplash();
                break;

            default:
                break;
        }
    }

    /**
     * Receives AccountManager results. For what 5 and 8, arg1 holds the result code and arg2 a
     * secondary code. For what 7, the shoe list is fetched before proceeding.
     */
    private final Handler startHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 5:
                        case 8:
                            AppUtil.dismissWaitingDialog();
                            int resCode = msg.arg1;
                            int resCode2 = msg.arg2;
                            // Codes 12202 and 10459 show dialogs whose confirm and back actions
                            // both switch to guest and open login. Codes 10412 and 10404 open
                            // login directly. 12402 with arg2 of -4 leaves the screen as is. Any
                            // other code switches to guest and proceeds with the current nextStep.
                            if (resCode == 12202) {
                                showOutingDialog(confirmCallback, backCallback);

                            } else if (resCode == 10459) {
                                showNotExitDialog(confirmCallback, backCallback);

                            } else if (resCode == 10412 || resCode == 10404) {
                                goToLogin();

                            } else if (resCode == 12402 && resCode2 == -4) {
                                // 별도 처리 없음

                            } else {
                                mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);

                                proceedToNextScreen();
                            }
                            break;

                        case 7:
                            // Proceeding waits for the shoe list. On error a popup is shown and
                            // the chain stops there.
                            new ShoesManager(SplashActivity.this).fetchShoesList(new ShoesManager.ShoesSyncCallback() {
                                @Override
                                public void onComplete() {
                                    proceedToNextScreen();
                                }

                                @Override
                                public void onError() {
                                    AppUtil.dismissWaitingDialog();
                                    popupManager.showShoesErrorPopup(SplashActivity.this);
                                }
                            });
                            break;

                        default:
                            break;

                    }
                    // Returning false also lets the Handler run its own handleMessage, which does
                    // nothing for a plain Handler.
                    return false;
                }
            }
    );

    private final Handler downloadHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Logger.log("downloadHandler msg.what : " + msg.what);
                    switch (msg.what) {
                        case 103:
                            // Code 103 starts InitTask, subject to the guards in
                            // startResourceDownload.
                            startResourceDownload();
                            break;

                        case 105:
                            // Code 105 hides the progress view before starting, and
                            // startResourceDownload also dismisses the waiting dialog through the
                            // visibility helper.
                            setDownloadViewVisibility(View.GONE);
                            startResourceDownload();
                            break;

                        case 104:
                            Object payload = msg.obj;
                            // Progress events without a ResDownloadStatus payload are ignored.
                            if (payload instanceof ResDownloadStatus) {
                                ResDownloadStatus status = (ResDownloadStatus) payload;
                                Logger.log("Percent : " + status.getPercent() + "/" + status.getCurPos() + "/" + status.getTotalSize());

                                // The percent drives both the bar and the label. For example, 45
                                // with position 12 of 30 shows "(45%)" and "12/30".
                                downloadProgressBar.setProgress(status.getPercent());
                                percentText.setText("(" + status.getPercent() + "%)");
                                statusText.setText(status.getCurPos() + "/" + status.getTotalSize());
                            }
                            break;

                        case 102:
                            showDownloadFailDialog();
                            break;

                        case 100:
                            showDownloadRequestDialog(1018, 100);
                            break;

                        case 101:
                            showDownloadRequestDialog(1015, 101);
                            break;

                        case 106:
                            // Code 106 hides the progress view before asking, so the dialog is not
                            // shown over a stale percentage.
                            setDownloadViewVisibility(View.GONE);
                            showDownloadRequestDialog(1015, 106);
                            break;

                        case 109:
                            showUnknownErrorDialog();
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            }
    );

    /**
     * The message code is ignored. Every message schedules one routing pass 500 ms later on this
     * same handler, and returning true marks the message as handled.
     */
    private final Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first pass checks GPS and returns, and that check sends the next message
                    // when it is done.
                    if (!gpsChecked) {
                        checkGpsAndProceed();
                        return;
                    }
                    User user = getUser_2();
                    BaseActivity.LOGIN_TYPE loginCheck = user.getLoginState();

                    Logger.log("loginState : " + loginCheck);
                    // A first launch in LOGOUT state or a guest state shows the login view and
                    // waits for a tap. No further step is scheduled here.
                    if (user.isFirstApp() && loginCheck == BaseActivity.LOGIN_TYPE.LOGOUT) {
                        setLoginViewVisibility(View.VISIBLE);
                        return;
                    }

                    if (loginCheck == BaseActivity.LOGIN_TYPE.GUEST_MODE) {
                        setLoginViewVisibility(View.VISIBLE);
                        return;
                    }
                    //자동로그인 체크
                    if (loginCheck == BaseActivity.LOGIN_TYPE.LOGIN || loginCheck == BaseActivity.LOGIN_TYPE.INVALID_MODE) {
                        if (AppUtil.isNetworkConnected(SplashActivity.this)) {
                            AppUtil.showWaitingDialog(SplashActivity.this);
                            // stateMain is set so that a successful sign-in goes to MainActivity,
                            // not to an exercise.
                            nextStep = stateMain;
                            requestLogin(false);
                        } else {
                            Logger.log("offline login guest");
                            // A stored login with no connection becomes a guest and goes straight
                            // to the main screen.
                            mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
                            goToMainActivity();
                        }
                        return;
                    }
                    Logger.log("offline login or guestMode");
                    mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
                    goToMainActivity();
                }
            }, 500);

            return true;
        }
    });

    private void requestLogin(boolean isAutoLogin) {
        int loginType = user.getLoginType();
        // The login type is raised to at least 1. For example, 0 or -1 becomes 1, while 2 is kept.
        if (loginType < 1) {
            loginType = 1;
        }

        String emailId = user.getEmailAdress();
        String password = user.getPw();

        int serverMode = 0;
        if (trainingService != null) {
            // The result comes back to startHandler. With trainingService null after onDestroy,
            // nothing is sent.
            trainingService.signInInternal(isAutoLogin, loginType, serverMode, emailId, password, "", "", false);
        }
    }

    private void proceedToNextScreen() {
        // The waiting dialog is dismissed in every branch before the next screen starts.
        AppUtil.dismissWaitingDialog();
        switch (nextStep) {
            //멈춰진 운동이 없을때
            case stateMain:
                goToMainActivity();
                break;

            //멈춰진 운동이 있을때
            case stateResume:
                // Expects exerciseList to be non-empty and uses its last element, the same one
                // loadLastExercise examined.
                int size = exerciseList.size();
                Exercise resumeExercise = exerciseList.get(size - 1);

                Intent intent;
                int courseType = AppUtilKt.normalizePlanId(resumeExercise.getPlanId());
                // Activities are chosen by normalized plan id. For example, 97 opens
                // FreeRunningActivity, 42 MarathonRunningActivity, 95 StepUpRunningActivity, a 17
                // that is not a personal marathon RunningActivity, and any unlisted id such as 3
                // RunningActivity.
                switch (courseType) {
                    //자유러닝
                    case 4:
                    case 5:
                    case 7:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        intent = new Intent(SplashActivity.this, FreeRunningActivity.class);
                        break;

                    case 42:
                        intent = new Intent(SplashActivity.this, MarathonRunningActivity.class);
                        break;

                    case 17:
                        if (RundayUtil.isPersonalMarathon(context, resumeExercise)) {
                            //개인마라톤 계획
                            intent = new Intent(SplashActivity.this, PersonalMarathonRunningActivity.class);
                        } else {
                            intent = new Intent(SplashActivity.this, RunningActivity.class);
                        }
                        break;

                    case 18:
                    case 95:
                        intent = new Intent(SplashActivity.this, StepUpRunningActivity.class);
                        break;

                    //개인마라톤 계획
                    case 16:
                        intent = new Intent(SplashActivity.this, PersonalMarathonRunningActivity.class);
                        break;

                    default:
                        intent = new Intent(SplashActivity.this, RunningActivity.class);
                        break;
                }

                // Both flags are set to true so the running screen is told to restore the stored
                // exercise.
                intent.putExtra("restore", true);
                intent.putExtra("renew", true);
                startActivity(intent);
                finish();
                break;

            case stateDelete:
                // stateDelete is written only by tryAutoLogin, which runs from the resume and
                // delete dialogs. Both are shown after onPostExecute has assigned currentExercise.
                RundayUtil.startRunningActivity(this, currentExercise);
                finish();
                break;

            default:
                break;
        }
    }

    //비회원 안내
    MaterialDialog.ButtonCallback guestCallback = new MaterialDialog.ButtonCallback() {
        // Confirming switches the stored state to guest, then opens LoginActivity.
        public void onPositive(AlertDialog dialog) {
            super.onPositive(dialog);
            //상태값 변경
            mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
            goToLogin();
        }
    };

    //12202, 10459 에러처리
    MaterialDialog.ButtonCallback confirmCallback = new MaterialDialog.ButtonCallback() {
        // Shared with backCallback, so the confirm button and the back key both end as a guest on
        // the login screen.
        public void onPositive(AlertDialog dialog) {
            super.onPositive(dialog);
            //상태값 변경
            mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
            goToLogin();
        }
    };

    //12202, 10459 에러처리
    MaterialDialog.BackCallBack backCallback = new MaterialDialog.BackCallBack() {
        public void doBackKeyClick() {
            //상태값 변경
            mAppData.updateLoginState(BaseActivity.LOGIN_TYPE.GUEST_MODE);
            goToLogin();
        }
    };

    /**
     * Its Integer argument and String result are unused; the task only moves init off the UI
     * thread.
     */
    private class InitTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Runs on the worker thread and touches no views.
            init();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread and uses the index set by loadLastExercise. Without a
            // resumable exercise, routing goes straight to delayHandler.
            if (hasResumableExercise) {
                currentExercise = exerciseList.get(exerciseIndex);
                checkExerciseResume(currentExercise);
            } else {
                delayHandler.sendEmptyMessage(0);
            }
        }
    }

    /*================================================================================================
     * PUBLIC METHOD
    ================================================================================================*/
    public void runStartupChecks() {
        // The order matters. checkPlayServices sets the flag that startResourceDownload requires,
        // checkResourceVersion sets downloadRequired, and loadLastExercise sets the index and
        // resume flag that InitTask reads. Only then does continueLoginCheck start the version
        // check that leads to InitTask.
        checkPlayServices();
        checkResourceVersion();
        loadLastExercise();
        continueLoginCheck();
    }
}
