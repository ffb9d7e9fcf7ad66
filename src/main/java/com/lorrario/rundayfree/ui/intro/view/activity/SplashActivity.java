/*
 * Runs the app's startup sequence on the splash screen and ends by opening the main screen, the
 * login screen, or a running screen that restores or restarts an unfinished exercise. The chain is
 * fetchRemoteConfig, then handleSetting, then a membership or key request, then the version check
 * and startupFlow. That starts the resource download, whose handler messages trigger a background
 * init, a GPS prompt and a final login decision in navHandler. Asynchronous steps pass control
 * through three Handlers and dialog callbacks. The flags and exercise fields below are written by
 * earlier steps and read by later ones, so the order of the steps matters.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.db.table.Exercise;
import com.lorrario.rundayfree.db.table.PersonalMarathonTable;
import com.lorrario.rundayfree.db.table.PeldeDexTable;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.json.SystemSetting;
import com.lorrario.rundayfree.network.remotecofig.RemoteConfigManager;
import com.lorrario.rundayfree.network.retrofit.auth.model.response.ResIsMember;
import com.lorrario.rundayfree.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.VersionResponse;
import com.lorrario.rundayfree.respatch.model.ResDownloadStatus;
import com.lorrario.rundayfree.ui.common.model.SkinObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.ui.plan.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.PersonalMarathonRunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.plan.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.AccountHelper;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.ShoesUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sdk.SdkInitializer;

import java.util.List;

import download.ResourceDownloader;

import listener.SingleClickListener;

import pref.LanguageType;

import analytics.AnalyticsLogger;

public class SplashActivity extends BaseActivity {
    // 구글 플레이 서비스를 사용할 수 있는지에 대한 여부 확인 액티비티를 호출하는 리퀘스트(요청) 코드
    final int REQUEST_PLAY_SERVICES = 1001;

    // 다음 액션에 대한 행동 종류
    final int ACTION_MAIN = 0;
    /**
     * navigateNext reads these values from nextAction. MAIN opens the main screen, RESUME reopens
     * the last stored exercise in restore mode, and RESTART hands the checked exercise to
     * RundayUtil.startExercise.
     */
    final int ACTION_RESUME = 1;
    final int ACTION_RESTART = 2;
    /**
     * The default is MAIN. resumeLogin sets RESTART, the loginReady branch of checkLoginStatus
     * sets RESUME, and navHandler resets it to MAIN before an online login.
     */
    int nextAction = ACTION_MAIN;

    // UI 관련 변수
    ImageView bgImage;
    View downloadView;
    ProgressBar downloadProgress;
    TextView titleText;
    TextView statusText;
    View loginView;
    Button startButton;

    // 새로운 리소스들을 다운로드하는 서비스
    @Nullable
    ResourceDownloader downloader;

    // 로그인 데이터를 가져오는 variable
    @Nullable
    AccountHelper loginHelper;

    // 운동 유지 여부를 결정하기 위해 데이터 관련 variable
    @Nullable
    List<Exercise> exercises;
    /**
     * This is the exercise chosen by InitTask.onPostExecute from exercises[exerciseIndex]. The
     * RESTART branch of navigateNext uses it later.
     */
    Exercise exercise;

    // 버전 체크가 완료되면 다음 스탭으로 이동하기 위한 variable
    boolean playServicesOk = false;
    /**
     * When true, checkLoginStatus skips the resource download, settles the login type locally and
     * switches to resume navigation.
     */
    boolean loginReady = false;
    /**
     * Set by checkResourceVersion when resources are old or not ready. Cancel and network-error
     * dialogs then close the app instead of continuing to the login step.
     */
    boolean finishOnBack = false;
    /**
     * Computed by findLastExercise before the download starts. It tells InitTask whether to load
     * exercise data and whether to check the last exercise afterwards.
     */
    boolean needsExercise = false;
    /**
     * Lets navHandler run the GPS prompt once. checkGpsEnabled sets it first, so the navHandler
     * message that follows goes on to the login branch instead of prompting again.
     */
    boolean locationChecked = false;

    /**
     * Index of the last stored exercise, size - 1. It stays 0 when the list is empty, and in that
     * case needsExercise stays false, so the index is not used.
     */
    int exerciseIndex = 0;
    /**
     * Both download-finished messages, 103 and 105, call startInit. This flag makes sure only one
     * InitTask is ever executed.
     */
    boolean taskStarted = false;

    /**
     * Push payload taken from the launching intent in setData. goMain forwards it to the main
     * screen.
     */
    BasePushRes pushData;

    // 새로운 리소스 다운로드와 init을 관리하는 task
    @Nullable
    InitTask initTask;

    // Handler
    private final Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.log("downloadHandler msg.what : " + msg.what);
            // ResourceDownloader posts its states here. Codes 100, 101 and 106 show a download
            // dialog whose callback code is passed on to onDownloadCancel and onDownloadRetry. 102
            // offers a retry, 104 carries a ResDownloadStatus for the progress bar, and 103 and
            // 105 mean the download is done, so init starts. 105 and 106 also hide the download
            // view, and 109 asks to exit.
            switch (msg.what) {
                case 100:
                    showDownloadDialog(1018, 100);
                    break;
                case 101:
                    showDownloadDialog(1015, 101);
                    break;
                case 102:
                    showRetryDialog();
                    break;
                case 103:
                    startInit();
                    break;
                case 104:
                    if (msg.obj instanceof ResDownloadStatus) {
                        ResDownloadStatus status = (ResDownloadStatus) msg.obj;

                        // Each progress message sets the bar, the title with the percent, and the
                        // byte position over the total size. For example, 40 gives the title text
                        // followed by "(40%)".
                        downloadProgress.setProgress(status.getPercent());
                        titleText.setText(getString(R.string.text_467) + "(" + status.getPercent() + "%)");
                        statusText.setText(status.getCurPos() + "/" + status.getTotalSize());
                    }
                    break;
                case 105:
                    setDownloadVisible(View.GONE);
                    startInit();
                    break;
                case 106:
                    setDownloadVisible(View.GONE);
                    showDownloadDialog(1015, 106);
                    break;
                case 109:
                    showExitDialog();
                    break;
            }
            return false;
        }
    });

    /**
     * Any message here runs the final routing step after 500 ms. The message content is ignored,
     * so callers use sendEmptyMessage(0) to step forward from InitTask, checkExercise, the GPS
     * dialog, the settings screen, and the cancel and error paths.
     */
    private final Handler navHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            navHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first pass only triggers the GPS check. That check sends another
                    // navHandler message, and the second pass reaches the login decision below.
                    if (!locationChecked) {
                        checkGpsEnabled();
                        return;
                    }

                    User user = getCurrentUser();
                    LOGIN_TYPE loginState = user.getLoginState();
                    LogUtil.log("loginState : " + loginState);

                    // A first launch while logged out, and guest mode, both show the start button
                    // and wait for the user. A logged-in or INVALID_MODE user logs in again when
                    // online; offline, the user is switched to guest and sent to the main screen.
                    if (user.isFirstApp() && loginState == LOGIN_TYPE.LOGOUT) {
                        // For first time
                        setLoginVisible(View.VISIBLE);
                    } else if (loginState == LOGIN_TYPE.GUEST_MODE) {
                        // 비회원
                        setLoginVisible(View.VISIBLE);
                    } else if (loginState == LOGIN_TYPE.LOGIN || loginState == LOGIN_TYPE.INVALID_MODE) {
                        if (TimeUtil.isNetworkAvailable(SplashActivity.this)) {
                            TimeUtil.showProgress(SplashActivity.this);

                            // Reset to MAIN so that a successful login, reported through
                            // errorHandler, lands on the main screen and not on an exercise
                            // restore.
                            nextAction = ACTION_MAIN;
                            doLogin(false);
                        } else {
                            LogUtil.log("offline login guest");
                            mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                            goMain();
                        }
                    } else {
                        LogUtil.log("offline login or guestMode");
                        mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                        goMain();
                    }
                }
            }, 500);

            return true;
        }
    });

    /**
     * AccountHelper reports login results here. arg1 carries the result code and arg2 an error
     * code.
     */
    private final Handler errorHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // falls through
                case 8:
                    TimeUtil.hideProgress();
                    int resultCode = msg.arg1;
                    int errorCode = msg.arg2;
                    // 12202 and 10459 show dialogs that switch to guest mode and open login. 10412
                    // and 10404 open login directly. Any other code falls back to guest mode and
                    // continues, except the pair 12402 with -4, which does nothing here.
                    if (resultCode == 12202) {
                        showOutingDialog(outingCallback, backCallback);
                    } else if (resultCode == 10459) {
                        showNotExitDialog(outingCallback, backCallback);
                    } else if (resultCode == 10412 || resultCode == 10404) {
                        startLoginFlow();
                    } else if (resultCode != 12402 || errorCode != -4) {
                        mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                        navigateNext();
                    }
                    break;
                case 7:
                    // For what 7, ShoesUtil checks its service before navigation continues. On
                    // error the progress is hidden and the shoes error popup is shown, and the
                    // flow stops there.
                    ShoesUtil util = new ShoesUtil(SplashActivity.this);
                    util.checkService(new ShoesUtil.ServiceCheckCallback() {
                        @Override
                        public void onError() {
                            TimeUtil.hideProgress();
                            popupManager.showShoesErrorPopup(SplashActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            navigateNext();
                        }
                    });
                    break;
            }
            return false;
        }
    });

    /**
     * First step of the chain, started from onCreate. With no network the chain stops at
     * notConnectDialog. Otherwise the remote settings are fetched, cached in app_pref, and passed
     * to handleSetting.
     */
    private void fetchRemoteConfig() {
        if (TimeUtil.isNetworkAvailable(getContext())) {
            // The manager is created lazily on first use, so fetchRemoteConfig can reuse an
            // instance that already exists.
            if (remoteConfigManager == null) {
                remoteConfigManager = RemoteConfigManager.getInstance(this);
            }
            remoteConfigManager.fetchAndActivate(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    {
                        // An empty remote value or a failed fetch falls back to the last stored
                        // copy. A non-empty value is stored for later launches, so the app works
                        // when the fetch returns nothing new.
                        String rundaySetting = task.isSuccessful() ? remoteConfigManager.getString(RemoteConfigManager.RundaySetting) : "";
                        if (rundaySetting.isEmpty()) {
                            rundaySetting = pm.getString("app_pref", RemoteConfigManager.RundaySetting, "");
                        } else {
                            pm.putString("app_pref", RemoteConfigManager.RundaySetting, rundaySetting);
                        }

                        SystemSetting setting = JsonUtil.getInstance().fromJson(rundaySetting, SystemSetting.class);
                        // The startup chain continues only through handleSetting. An unparsable
                        // setting stops here.
                        if (setting != null) {
                            // Each remote flag and period is copied into app_pref under its
                            // resource-string key, so other screens can read them without holding
                            // the SystemSetting object.
                            pm.putBoolean("app_pref", getString(R.string.app_admob_enable), setting.isAdmobEnable());
                            pm.putBoolean("app_pref", getString(R.string.app_ad_facebook_enable), setting.isAdFacebookEnable());
                            pm.putInt("app_pref", getString(R.string.app_period_distance_my_rank), setting.getPeriodDistanceMyRank());
                            pm.putInt("app_pref", getString(R.string.app_period_distance_rank_sync), setting.getPeriodDistanceRankSync());
                            pm.putInt("app_pref", getString(R.string.app_period_start_point), setting.getPeriodStartPoint());
                            pm.putInt("app_pref", getString(R.string.app_period_sync_data), setting.getPeriodSyncData());
                            pm.putInt("app_pref", getString(R.string.app_personal_marathon_time_gap), setting.getPersonalMarathonTimeGap());
                            pm.putBoolean("app_pref", getString(R.string.app_ucc_challenge), setting.isUccChallenge());
                            pm.putInt("app_pref", getString(R.string.app_period_feed_writing), setting.getPeriodFeedWriting());

                            pm.putString("app_pref", getString(R.string.app_wearos_str_date), setting.wearosStrDate);
                            pm.putFloat("app_pref", getString(R.string.gps_update_accuracy), setting.gpsUpdateAccuracy);
                            pm.putInt("app_pref", getString(R.string.location_provider_os), setting.locationProviderOS);
                            pm.putBoolean("app_pref", getString(R.string.isTooltipEnalbe), setting.isTooltipEnalbe);

                            handleSetting(setting);
                        }
                    }
                }
            });
        } else {
            // Offline launches end here with the not-connected dialog. The later startup steps are
            // never reached from this path.
            notConnectDialog();
        }
    }

    /**
     * Used by the outing dialogs shown from errorHandler. Confirming drops to guest mode and opens
     * the login screen.
     */
    private final MaterialDialog.ButtonCallback outingCallback = new MaterialDialog.ButtonCallback() {
        public void onPositive(AlertDialog dialog) {
            super.onPositive(dialog);

            mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
            startLoginFlow();
        }
    };

    /**
     * Asks whether to keep or drop the interrupted exercise. Dialog 1181 is used for plan type 16,
     * and for plan type 17 when the course is a personal marathon course. All other plans use
     * dialog 2.
     */
    private void confirmDeleteExercise(final Exercise exercise) {
        int dialogId = 2;
        if (JsonUtil.getPlanType(exercise.getPlanId()) == 16) {
            dialogId = 1181;
        } else if (JsonUtil.getPlanType(exercise.getPlanId()) == 17 && RundayUtil.isPersonalMarathonCourse(context, exercise.getPlanId(), exercise.getCourseIndex())) {
            dialogId = 1181;
        }

        MaterialDialog dlg = popupManager.createDialog(dialogId, new MaterialDialog.ButtonCallback() {
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                // The negative choice discards the exercise. The login helper state is cleared,
                // the rows tied to the exercise are deleted from PeldeDexTable,
                // PersonalMarathonTable and the diary table, then the exercise row itself is
                // deleted. After that the normal routing continues.
                loginHelper.clearExerciseState();

                dbManager.deleteObject(new PeldeDexTable(), exercise);
                dbManager.deleteObject(new PersonalMarathonTable(), exercise);
                dbManager.deleteExerciseDialy(exercise.getId());
                dbManager.deleteObject(exercise, exercise.getId());

                navHandler.sendEmptyMessage(0);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                // The positive choice keeps the exercise: resumeLogin sets RESTART and settles the
                // login before restarting it.
                resumeLogin();
            }
        }, null, false);
        dlg.show();
    }

    /**
     * Same handling as outingCallback: the user becomes a guest and the login screen opens.
     */
    private final MaterialDialog.ButtonCallback defaultCallback = new MaterialDialog.ButtonCallback() {
        public void onPositive(AlertDialog dialog) {
            super.onPositive(dialog);

            mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
            startLoginFlow();
        }
    };

    /**
     * Back key handler passed with outingCallback. It behaves like the positive button.
     */
    private final MaterialDialog.BackCallBack backCallback = new MaterialDialog.BackCallBack() {
        @Override
        public void doBackKeyClick() {
            mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
            startLoginFlow();
        }
    };

    /**
     * Decides what to do with the last unfinished exercise after InitTask. Plan type 42 always
     * asks to resume. Plan types 98 and 99, or any course data with progress, ask whether to keep
     * or delete it. Otherwise, or on null or on any exception, routing continues through
     * navHandler.
     */
    private void checkExercise(@Nullable Exercise exercise) {
        try {
            if (exercise != null) {
                boolean isMarathon = JsonUtil.getPlanType(exercise.getPlanId()) == 42;
                if (isMarathon) {
                    showResumeDialog();
                } else {
                    boolean mustDelete = JsonUtil.getPlanType(exercise.getPlanId()) == 99 || JsonUtil.getPlanType(exercise.getPlanId()) == 98;
                    if (courseData.hasProgress() || mustDelete) {
                        confirmDeleteExercise(exercise);
                    } else {
                        navHandler.sendEmptyMessage(0);
                    }
                }
            } else {
                navHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            navHandler.sendEmptyMessage(0);
        }
    }

    private void showRetryDialog() {
        // Skipped while the activity is finishing, because a dialog cannot be shown then. Retry
        // shows the download view again and asks the downloader to retry; cancel or back closes
        // the splash.
        if (!isFinishing()) {
            MaterialDialog dlg = popupManager.createDialog(1017, new MaterialDialog.ButtonCallback() {
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);

                    finish();
                }

                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);

                    setDownloadVisible(View.VISIBLE);
                    if (downloader != null) {
                        downloader.retry();
                    }
                }
            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                    finish();
                }
            });
            dlg.show();
        }
    }

    private void showExitDialog() {
        // Exit confirmation for downloader code 109. The negative button only closes the dialog,
        // while confirm or back finishes the activity.
        MaterialDialog dlg = popupManager.createDialog(1026, new MaterialDialog.ButtonCallback() {
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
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
        });
        dlg.show();
    }

    /**
     * 구글 서비스가 부족할 경우 show error dialog
     *
     * @param errorCode
     */
    private void showPlayServicesError(int errorCode) {
        // Uses the Play services error dialog, so its resolution flow reports back under
        // REQUEST_PLAY_SERVICES in onActivityResult.
        Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, REQUEST_PLAY_SERVICES);

        errorDialog.setCancelable(true);
        errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only a completed, uncancelled back-key release ends the app. The dialog is
                // dismissed, the activity finishes, and System.exit stops the process.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)
                        && !event.isCanceled()) {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                    return true;
                }
                return false;
            }
        });

        errorDialog.show();
    }

    /**
     * Shown by fetchKey when the received key fails CommonUtil.isValidKey. No callback is
     * attached, so the startup chain does not continue from it.
     */
    private void showWarningDialog() {
        MaterialDialog dlg = popupManager.createDialog(1032);
        dlg.show();
    }

    /**
     * 다운로드 관련 dialog를 show
     *
     * @param dialogOption
     * @param callBack
     */
    private void showDownloadDialog(int dialogOption, final int callBack) {
        // callBack is the downloader message code, 100, 101 or 106. It is passed to
        // onDownloadCancel or onDownloadRetry so that each button knows which download state it
        // answers.
        MaterialDialog dialog = popupManager.createDialog(dialogOption, new MaterialDialog.ButtonCallback() {
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                onDownloadCancel(callBack);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                onDownloadRetry(callBack);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                finish();
            }
        });

        dialog.show();
    }

    /**
     * If GPS is off, asks the user to enable it. The negative button opens the location settings
     * under request code 0, and onActivityResult then resumes routing. Positive or back continue
     * without GPS.
     */
    private void checkGpsEnabled() {
        locationChecked = true;

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MaterialDialog materialDialog = popupManager.createDialog(19, new MaterialDialog.ButtonCallback() {
                public void onNegative(AlertDialog dialog) {
                    super.onNegative(dialog);
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsOptionsIntent, 0);
                }

                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);

                    navHandler.sendEmptyMessage(0);
                }
            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {
                    navHandler.sendEmptyMessage(0);
                }
            });

            materialDialog.show();
        } else {
            navHandler.sendEmptyMessage(0);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 로그인 확인, 로그인 관련 동작
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 미완료된 마라톤 운동에 대한 pop 처리
     */
    private void showResumeDialog() {
        // Marathon plans (type 42) cannot be discarded from the splash screen, so the only action
        // is to resume through resumeLogin. The back handler is empty, so back leaves this dialog
        // open.
        MaterialDialog dlg = popupManager.createDialog(1127, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                resumeLogin();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        }, false);
        dlg.show();
    }

    /**
     * Shown by setLoginVisible when a saved account exists, as a hint next to the start button.
     */
    private void showLoginHint() {
        MaterialDialog dlg = popupManager.createDialog(1166);
        dlg.show();
    }

    /**
     * Shown when the membership check fails. The popup takes its title and message from
     * setting.notice. Its button closes the splash only if the dialog is still showing, and
     * TimeUtil.onNoticeClosed runs in both cases.
     */
    private void showNoticeDialog(SystemSetting setting) {
        PopUpObject po = new PopUpObject(0, setting.notice.getTitle(), setting.notice.getMessage(), getString(R.string.text_1));

        MaterialDialog dialog = popupManager.createDialog(po, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog alertDialog) {
                super.onPositive(alertDialog);

                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        finish();
                    }
                }

                TimeUtil.onNoticeClosed();
            }
        }, null, false);

        dialog.show();
    }

    /**
     * 자동 로그인 정보를 설정한다.
     */
    private synchronized void checkLoginStatus() {
        // With loginReady set, the login type is settled without any request: only an auto-login
        // user with a stored email and password keeps the current login type, and everyone else
        // becomes a guest. It then navigates in RESUME mode.
        if (loginReady) {
            if (isAutoLoginUser()) {
                String emailName = user.getEmailAdress();
                String password = user.getPw();

                if (StringUtil.isEmpty(emailName) || StringUtil.isEmpty(password)) {
                    mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                }
            } else {
                mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
            }

            nextAction = ACTION_RESUME;
            navigateNext();
        } else {
            // Otherwise the resource download starts. Its handler messages later lead to
            // startInit. Offline, the network-error dialog decides between closing and skipping
            // straight to routing, and exceptions are only reported to Crashlytics.
            try {
                if (TimeUtil.isNetworkAvailable(SplashActivity.this)) {
                    if (downloader != null) {
                        downloader.start();
                    }
                } else {
                    showNetworkError();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    // 새로운 데이터를 가져오는 Task와 관련 함수들
    /////////////////////////////////////////////////////////////////////////////////////////
    private class InitTask extends AsyncTask<Integer, Integer, String> {

        /**
         * Runs init, which loads user and course data, off the main thread.
         */
        @Override
        protected String doInBackground(Integer... params) {
            init();
            return null;
        }

        /**
         * Runs on the main thread after loading. It checks the last exercise when findLastExercise
         * flagged one; otherwise it goes straight to routing.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (needsExercise) {
                exercise = exercises.get(exerciseIndex);
                checkExercise(exercise);
            } else {
                navHandler.sendEmptyMessage(0);
            }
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
     * 리소스 버전을 저장하고 초기화 task를 한 번만 실행한다.
     */
    private void startInit() {
        // Marks resources as current, version 1, so checkResourceVersion on later launches takes
        // the up-to-date branch. The task itself starts only after checkPlayServices and only
        // once.
        pm.putInt("app_pref", getString(R.string.app_resource_version), 1);
        if (playServicesOk && !taskStarted) {
            taskStarted = true;

            initTask = new InitTask();
            initTask.execute(0);
        }
    }

    /**
     * 다운로드 진행 화면의 표시 여부를 설정한다.
     *
     * @param visibile
     */
    private void setDownloadVisible(int visibile) {
        // The progress overlay is hidden whenever the download view changes. Showing the view
        // resets it to 0%, with a 0/0 status, before new progress messages arrive.
        TimeUtil.hideProgress();

        if (visibile == View.VISIBLE) {
            // init progress
            downloadProgress.setProgress(0);

            titleText.setText(getString(R.string.text_467) + "(0%)");
            statusText.setText("0/0");
        }

        downloadView.setVisibility(visibile);
    }

    /**
     * 로그인 버튼이 보이도록 설정
     * 버튼에 대한 listener를 설정하는 부분
     *
     * @param visibile
     */
    private void setLoginVisible(int visibile) {
        // Showing the login area binds the start button to the login flow and fades the view in.
        // Hiding it removes the listener, so a hidden button cannot start the flow.
        TimeUtil.hideProgress();

        if (visibile == View.VISIBLE) {
            startButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    startLoginFlow();
                }
            });
            loginView.setVisibility(visibile);
            loginView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha));

            if (mAppData != null && mAppData.getSavedAccount() != null) {
                showLoginHint();
            }
        } else {
            startButton.setOnClickListener(null);
            loginView.setVisibility(visibile);
        }
    }

    /**
     * Login types below 1 are raised to 1, so a stored 0 logs in as type 1. The result comes back
     * asynchronously through errorHandler, or through the helper's own handling.
     */
    private void doLogin(boolean auto) {
        int type = user.getLoginType();
        if (type < 1) {
            type = 1;
        }

        String id = user.getEmailAdress();
        String pw = user.getPw();
        if (loginHelper != null) {
            loginHelper.login(auto, type, 0, id, pw, "", "", false);
        }
    }

    /**
     * Both loads receive needsExercise, so exercise data is prepared only when there is an
     * unfinished exercise to check.
     */
    private void init() {
        userData.init(needsExercise);
        courseData.load(needsExercise);
    }

    private void initUI() {
        bgImage = findViewById(R.id.ivBg);

        // Wide screens fit the background inside the view, and narrow ones stretch it to fill. For
        // example, 1080x1920 gives 0.5625, so FIT_XY is used; 1200x1600 gives 0.75, so FIT_CENTER
        // is used.
        double ratio = (double) dm.widthPixels / (double) dm.heightPixels;
        if (ratio > 0.7) {
            bgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Without a current skin, the skin at the saved index in the skin list is used. A
        // splashText of -1 means the skin has no text overlay.
        SkinObject so = mAppData.getSkin();
        if (so == null) {
            so = RundayUtil.getSkinList().get(mAppData.getSkinIndex());
        }
        bgImage.setImageResource(so.splashDrawable);

        ImageView textBg = findViewById(R.id.ivRundayBg);
        if (so.splashText == -1) {
            textBg.setVisibility(View.GONE);
        } else {
            textBg.setVisibility(View.VISIBLE);
            textBg.setImageResource(so.splashText);
        }

        // The downloader posts its progress and results to downloadHandler. checkLoginStatus
        // starts it, and onDestroy detaches and releases it.
        downloader = new ResourceDownloader(this, downloadHandler);

        downloadView = findViewById(R.id.vDownloading);
        downloadProgress = findViewById(R.id.pbDownload);
        titleText = findViewById(R.id.tvTitle);
        statusText = findViewById(R.id.tvStatus);

        loginView = findViewById(R.id.vLogin);
        startButton = findViewById(R.id.btnRundayStart);
    }

    /**
     * nextAction에 따라 메인, 운동 복구 또는 운동 재시작 화면으로 이동한다.
     */
    private void navigateNext() {
        // Final step for login-related paths. The progress overlay is hidden, then nextAction
        // decides the target; every non-main target also closes the splash.
        TimeUtil.hideProgress();
        if (nextAction == ACTION_MAIN) {
            goMain();
        } else if (nextAction == ACTION_RESUME) {
            // RESUME reopens the newest stored exercise, so exercises must be loaded and not
            // empty. Plan types 4, 5, 7, 98 and 99 use the free run screen, 42 the marathon
            // screen, 16 the personal marathon screen, and 18 step-up. Type 17 depends on the
            // course, and every other type uses the standard running screen.
            Exercise lastExercise = exercises.get(exercises.size() - 1);
            int planType = JsonUtil.getPlanType(lastExercise.getPlanId());
            Intent intent;
            switch (planType) {
                case 4:
                case 5:
                case 7:
                case 98:
                case 99:
                    intent = new Intent(this, FreeRunningActivity.class);
                    break;
                case 42:
                    intent = new Intent(this, MarathonRunningActivity.class);
                    break;
                case 16:
                    intent = new Intent(this, PersonalMarathonRunningActivity.class);
                    break;
                case 17:
                    if (RundayUtil.isPersonalMarathonCourse(context, lastExercise.getPlanId(), lastExercise.getCourseIndex())) {
                        intent = new Intent(this, PersonalMarathonRunningActivity.class);
                    } else {
                        intent = new Intent(this, RunningActivity.class);
                    }
                    break;
                case 18:
                    intent = new Intent(this, StepUpRunningActivity.class);
                    break;
                default:
                    intent = new Intent(this, RunningActivity.class);
                    break;
            }
            // Both flags go to the running screen together with the restore request.
            intent.putExtra("restore", true);
            intent.putExtra("renew", true);
            startActivity(intent);
            finish();
        } else if (nextAction == ACTION_RESTART) {
            // RESTART starts the exercise that checkExercise examined, after the user chose to
            // keep it in the resume or delete dialog.
            RundayUtil.startExercise(this, exercise);
            finish();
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
    protected void setData() {
        // Keeps any push payload so that goMain can pass it on after startup.
        Intent intent = getIntent();
        if (intent != null) {
            pushData = intent.getParcelableExtra("extra_push_data");
        }
    }

    /**
     * 사용자가 마지막으로 운동한 기록이 있는지 확인한다,
     * 또한 미완료된 운동인 경우 복구가 필요한 것으로 표시한다.
     */
    private void findLastExercise() {
        // Only the newest exercise matters. needsExercise is true when its plan can be resumed and
        // it is not complete; an empty or null list leaves the flag false.
        if (exercises != null && !exercises.isEmpty()) {
            exerciseIndex = exercises.size() - 1;
            needsExercise = !RundayUtil.isNonResumablePlan(exercises.get(exerciseIndex).getPlanId()) && !exercises.get(exerciseIndex).isCompleteExercise();
        }
    }

    /**
     * 이전 버전에 대한 리소스의 가용성을 체크해서 다운로드해야하는지를 확인한다.
     */
    private void checkResourceVersion() {
        // 내부에 저장되어 있는 리소스의 버전 정보를 읽어들인다.
        int resourceVer = pm.getInt("app_pref", getString(R.string.app_resource_version), -1);
        // 결과를 통해 다운로드 여부 결정
        if (resourceVer < 1) {
            // 이전 버전이니 업데이트
            // 이전 버전 리소스를 삭제
            if (resourceVer <= -1) {
                // A missing version (default -1) clears the old audio files and forces a full
                // download. 0 only marks the resources as outdated. In both cases cancelling the
                // download closes the app.
                FileUtil.deleteDirectory("data/data/com.lorrario.rundayfree/files/audio/");
                if (downloader != null) {
                    downloader.setForceUpdate(true);
                }
            }

            // The download cannot be skipped while resources are outdated, so dialogs that would
            // otherwise continue without it finish instead.
            finishOnBack = true;
        } else {
            // 현재 버전과 같으므로 다운로드 여부를 체크
            if (downloader != null && !downloader.isResourceReady()) {
                finishOnBack = true;
            }
        }
    }

    /**
     * Checks Play services availability. Resolvable problems get the Play services dialog, and
     * unresolvable ones get a toast. playServicesOk gates startInit and the back-key behaviour.
     */
    private void checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                showPlayServicesError(resultCode);
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
            }

            playServicesOk = false;
        }

        playServicesOk = true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 시스템 셋팅 값을 처리하는 핸들러 호출
    private void handleSetting(SystemSetting setting) {
        // Continues on the main looper. The check on isDestroy stops the chain if the activity has
        // already been destroyed. A setting in system-check mode goes through the membership
        // request; otherwise the key request is used.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }

                if (setting.isSystemChecking()) {
                    checkMembership(setting);
                } else {
                    fetchKey();
                }
            }
        });
    }

    /**
     * Version check before startup. Success continues to startupFlow, Result 12402 shows the
     * select-update dialog, and other results go to checkCommonError. A failed call shows the
     * not-connected dialog.
     */
    private void checkAppVersionFlow() {
        if (checkNetworkState()) {
            checkVersion(new Callback<VersionResponse>() {
                @Override
                public void onFailure(Call<VersionResponse> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                    if (response.body().isSuccess()) {
                        startupFlow();
                    } else if (response.body().Result == 12402) {
                        showSelectUpdateDialog(SplashActivity.this);
                    } else {
                        checkCommonError(user, response.body(), null, null);
                    }
                }
            });
        }
    }

    /**
     * Cancel on dialog 100 closes the app only when resources must be downloaded (finishOnBack).
     * Otherwise it skips ahead to routing. Cancel on 101 or 106 always closes.
     */
    private void onDownloadCancel(int callBack) {
        switch (callBack) {
            case 100:
                if (finishOnBack) {
                    finish();
                } else {
                    navHandler.sendEmptyMessage(0);
                }
                break;
            case 101:
            case 106:
                finish();
                break;
        }
    }

    /**
     * 100 and 101 restart the download behind the progress overlay. 106 shows the download view
     * again and retries from where it stopped.
     */
    private void onDownloadRetry(int callBack) {
        if (downloader == null) {
            return;
        }
        switch (callBack) {
            case 100:
                TimeUtil.showProgress(getContext());
                if (downloader != null) {
                    downloader.start();
                }
                break;
            case 101:
                TimeUtil.showProgress(getContext());
                if (downloader != null) {
                    downloader.start();
                }
                break;
            case 106:
                setDownloadVisible(View.VISIBLE);
                downloader.retry();
                break;
        }
    }

    /**
     * Request code 8001; a 9001 result in onActivityResult moves on to the terms screen.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 8001);
    }

    /**
     * Clears the language-changed flag, passes on any push payload, and replaces the splash with
     * the main screen.
     */
    private void goMain() {
        TimeUtil.hideProgress();
        LanguageType.getInstance(this).setChanged(false);
        Intent intent = new Intent(this, MainAct.class);
        if (pushData != null) {
            intent.putExtra("extra_push_data", pushData);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The progress overlay is hidden first so that it does not stay over the login screen.
     */
    private void startLoginFlow() {
        TimeUtil.hideProgress();
        goLogin();
    }

    /**
     * Request code 8000; a 9000 result returns to the login screen.
     */
    private void goTerms() {
        Intent intent = new Intent(this, TermActivity.class);
        startActivityForResult(intent, 8000);
    }

    /**
     * Used when the download cannot start offline. Both the button and back follow finishOnBack:
     * close the app, or continue to routing without new resources.
     */
    private void showNetworkError() {
        notConnectDialogContinue(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                if (finishOnBack) {
                    finish();
                } else {
                    navHandler.sendEmptyMessage(0);
                }
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                if (finishOnBack) {
                    finish();
                } else {
                    navHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////
    // activity에 대한 표준 이벤트 함수들
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8001 and 8000 link the login and terms screens together, so each can send the user to
        // the other. The Play services result is only logged. Code 0 returns from the location
        // settings opened by checkGpsEnabled and resumes routing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8001:
                if (resultCode == 9001) {
                    goTerms();
                }
                break;
            case 8000:
                if (resultCode == 9000) {
                    goLogin();
                }
                break;
            case REQUEST_PLAY_SERVICES:
                if (resultCode == RESULT_CANCELED) {
                    LogUtil.log("Google Play Services must be installed");
                } else if (resultCode == RESULT_OK) {
                    LogUtil.log("Google Play Services was installed");
                }
                break;
            case 0:
                LogUtil.log("onActivityResult");
                navHandler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * Before Play services is confirmed, back simply closes the splash. After that it shows the
     * shared back-button dialog.
     */
    @Override
    public void onBackPressed() {
        if (playServicesOk) {
            backButtonDialog();
        } else {
            finish();
        }
    }

    /**
     * Shows the UI and a progress overlay, initializes the SDKs, loads all stored exercises for
     * the later checks, and points the login helper's results at errorHandler before starting the
     * chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        TimeUtil.hideProgress();
        TimeUtil.showProgress(this);

        SdkInitializer.initialize(this);

        exercises = dbManager.getAllObject(new Exercise());

        loginHelper = new AccountHelper(this, true);
        loginHelper.setHandler(errorHandler);

        fetchRemoteConfig();
    }

    /**
     * The downloader handler is detached before release so that no late message reaches a
     * destroyed screen. Cancelling InitTask keeps onPostExecute from running after destruction.
     */
    @Override
    protected void onDestroy() {
        TimeUtil.hideProgress();

        if (downloader != null) {
            downloader.setHandler(null);
            downloader.release();
            downloader = null;
        }

        exercises = null;
        loginHelper = null;
        if (initTask != null) {
            initTask.cancel(true);
            initTask = null;
        }

        super.onDestroy();
    }

    /**
     * Logs this screen to analytics each time it is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsLogger.logScreen(this, "스플래시");
    }

    /**
     * True only for LOGIN or INVALID_MODE users whose login type is 1.
     */
    protected boolean isAutoLoginUser() {
        LOGIN_TYPE loginState = user.getLoginState();
        if (loginState == LOGIN_TYPE.LOGIN || loginState == LOGIN_TYPE.INVALID_MODE) {
            int loginType = user.getLoginType();
            if (loginType == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Chosen when the user keeps an unfinished exercise. RESTART is set first so that every
     * branch, including a successful auto-login, ends by restarting it. Without network, a login
     * helper, usable credentials or canAutoLogin, the user continues as a guest.
     */
    private void resumeLogin() {
        nextAction = ACTION_RESTART;
        if (TimeUtil.isNetworkAvailable(this) && loginHelper != null) {
            if (isAutoLoginUser()) {
                String emailName = user.getEmailAdress();
                String password = user.getPw();

                if (StringUtil.isEmpty(emailName) || StringUtil.isEmpty(password)) {
                    mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                    navigateNext();
                } else {
                    if (loginHelper.canAutoLogin()) {
                        doLogin(true);
                    } else {
                        mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                        navigateNext();
                    }
                }
            } else {
                mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
                navigateNext();
            }
        } else {
            mAppData.setLoginType(LOGIN_TYPE.GUEST_MODE);
            navigateNext();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // startup flow related functions
    ////////////////////////////////////////////////////////////////////
    private void checkMembership(SystemSetting setting) {
        // Used while the system check is active. Results equal to 1 continue to the version check,
        // and other results show the notice dialog. Transport or HTTP failures show the
        // not-connected dialog.
        if (checkNetworkState()) {
            reqGetIsMember(new Callback<ResIsMember>() {
                @Override
                public void onFailure(Call<ResIsMember> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<ResIsMember> call, Response<ResIsMember> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getResults() == 1) {
                            checkAppVersionFlow();
                        } else {
                            showNoticeDialog(setting);
                        }
                    } else {
                        notConnectDialog();
                    }
                }
            });
        }
    }

    /**
     * Stores the received key response as JSON under setting_pref before validating it. A valid
     * key refreshes user from getCurrentUser and continues to the version check.
     */
    private void fetchKey() {
        if (checkNetworkState()) {
            reqGetKey(new Callback<ResKeyGet>() {
                @Override
                public void onFailure(Call<ResKeyGet> call, Throwable t) {
                    notConnectDialog();
                }

                @Override
                public void onResponse(Call<ResKeyGet> call, Response<ResKeyGet> response) {
                    if (response.isSuccessful()) {
                        ResKeyGet data = response.body();
                        LanguageType pref = LanguageType.getInstance(SplashActivity.this);
                        pref.putString("setting_pref", getString(R.string.res_key_get), JsonUtil.getInstance().toJson(data));

                        if (CommonUtil.isValidKey(data)) {
                            user = getCurrentUser();
                            checkAppVersionFlow();
                        } else {
                            showWarningDialog();
                        }
                    } else {
                        notConnectDialog();
                    }
                }
            });
        }
    }

    /**
     * Order matters. Play services sets playServicesOk for startInit, the resource check sets
     * finishOnBack and the force-update flag before the download starts, and findLastExercise sets
     * needsExercise and exerciseIndex for InitTask before checkLoginStatus starts the download or
     * resolves the login.
     */
    public void startupFlow() {
        checkPlayServices();
        checkResourceVersion();
        findLastExercise();
        checkLoginStatus();
    }
}
