/*
 * Runs the launch screen: it shows a default splash over a randomly chosen skin and fetches a
 * localized string table in the background. It then goes through a one-time location consent
 * dialog, runtime permission requests and a one-time battery optimization prompt, then loads a
 * splash banner and opens SplashActivity two seconds later. Control moves through callbacks: the
 * string download hops to the main looper, prepareNextScreen builds nextRunnable and starts
 * startPermissionFlow, and the callback stored in nextStep is resumed from
 * onRequestPermissionsResult or onActivityResult. handler and nextRunnable are created in
 * prepareNextScreen before loadSplashList posts to them. Push data and a share code taken from the
 * launching intent are carried to the next screen.
 */
package com.lorrario.rundayfree.ui.intro;

import retrofit2.Callback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import analytics.Analytics;

import app.banner.BannerRepository;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetSplashList;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerRemoveObject;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerSplashObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.ImageUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.common.model.SkinObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;
import retrofit2.Call;

import app.locale.LocaleContextWrapper;

import logging.Logger;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import request.RequestHandle;

import share.ShareLinkHandler;

import startup.StartupChecker;

/**
 * Launch activity; every dialog and callback below runs on the main thread except the string table
 * download and the token fetch runnable.
 */
public class IntroActivity extends Activity {
    /**
     * Storage set, used only below API 33 (TIRAMISU); see buildPermissionList.
     */
    static final String[] PERMISSIONS_STORAGE =
            new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            };

    /**
     * Media and notification set that replaces the storage set from API 33 on.
     */
    static final String[] PERMISSIONS_MEDIA =
            new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.POST_NOTIFICATIONS
            };

    /**
     * Always appended to the request list, whatever the API level.
     */
    static final String[] PERMISSIONS_LOCATION =
            new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };

    /**
     * Added only from API 29 (Q), where activity recognition is a runtime permission.
     */
    static final String[] PERMISSIONS_ACTIVITY =
            new String[]{
                    Manifest.permission.ACTIVITY_RECOGNITION
            };

    // UI
    ImageView backgroundImage, rundayBgView;
    MintyPreferenceManager prefManager;
    PopupManager popupManager;
    SkinObject skin;
    /**
     * Both are created in prepareNextScreen; loadSplashList posts nextRunnable on handler, and
     * onBackPressed removes it.
     */
    Handler handler;
    Runnable nextRunnable;
    @Nullable
    RequestHandle pendingCall;
    /**
     * Single-thread executor created only in initFcmToken, so it stays null when a stored token
     * exists, and onDestroy checks for that.
     */
    ExecutorService executor;
    User user;
    /**
     * Holds the startPermissionFlow callback so it can be resumed after the permission dialog or
     * after returning from the battery settings screen; cleared in onDestroy.
     */
    NextStepCallback nextStep;
    /**
     * Result of the latest permission check; the NextStepCallback in startPermissionFlow branches
     * on it.
     */
    boolean permissionsGranted = false;
    /**
     * Reused list, rebuilt on every check by buildPermissionList.
     */
    ArrayList<String> permissions;
    /**
     * -1 when the deep link has no numeric productId.
     */
    int productId;
    /**
     * Value of the deep link's rducc parameter; null when absent or when parsing throws.
     */
    String shareCode;
    String fcmToken;
    AppSession skinManager;
    BasePushRes pushData;

    /**
     * The placeholder is replaced with the upper-cased country code, e.g. "kr" gives
     * "String_DataTable_KR.json".
     */
    final String dataTableFileName = "String_DataTable_{Country}.json";


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before any resource lookup, so every getString call in this screen
        // goes through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode : " + requestCode + ", resultCode : " + resultCode);

        // 9001 comes from showPermissionSettingsDialog and reruns the full permission check,
        // because the user may have changed grants there; 9002 comes from
        // showBatteryOptimizationDialog and resumes the stored callback, which no longer prompts
        // because the shown flag is already saved. The result code is ignored in both cases.
        switch (requestCode) {
            case 9001: // 앱 세팅 창에서 돌아왔을 때
                startPermissionFlow();
                break;
            case 9002: // 배터리 최적화 예외처리
                if (nextStep != null) nextStep.execute();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable keeps SplashActivity from opening two seconds after the
        // user has left.
        super.onBackPressed();
        if (handler != null) {
            handler.removeCallbacks(nextRunnable);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_splash);

        popupManager = new PopupManager(this);
        user = RundayUtil.getUser(this);
        skinManager = AppSession.getInstance(this);
        prefManager = MintyPreferenceManager.getInstance(this);

        // When launched on top of an existing task, this copy closes at once, so a second launch
        // flow never starts.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setupSplashImage();

        if (!StartupChecker.isAvailable(this)) {
            StartupChecker.handleUnavailable(this);
            return;
        }

        // The stored registration id is read into fcmToken only when Play services is available; a
        // fresh token is fetched only when none is stored.
        if (checkPlayServices() && TextUtil.isNullOrEmpty(fcmToken = MintyPreferenceManager.getInstance(this).getDeviceRegId())) {
            initFcmToken();
        }

        try {
            Uri data;
            Intent intent = getIntent();
            if (intent != null) {
                // Push launches carry a parcelable extra, and deep links carry query parameters;
                // any exception in this block clears pushData but keeps whatever productId and
                // shareCode were already parsed.
                if (intent.getAction().equals("com.lorrario.rundayfree.NotificationEventReceiver.PUSH"))
                    pushData = intent.getParcelableExtra("extra_push_data");

                if ((data = intent.getData()) != null) {
                    productId = parseProductId(data);
                    shareCode = parseShareCode(data);
                }
            }
        } catch (Exception e) {
            pushData = null;
        }

        // The callback runs on the download thread and is called even when the download fails, so
        // launch always continues.
        downloadStringTable(new CompleteCallback() {
            @Override
            public void complete() {
                // Posting to the main looper is required because the dialogs and the no-argument
                // Handler created in prepareNextScreen need the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // 위치정보사용동의
                        if (!prefManager.getBoolean("setting_pref", getString(R.string.setting_location_term), false)) {
                            // The consent flag is saved as soon as the dialog is shown, so it
                            // appears only on the first launch, however it is closed.
                            showLocationPermissionDialog();
                            prefManager.putBoolean("setting_pref", getString(R.string.setting_location_term), true);
                        } else {
                            prepareNextScreen();
                        }

                        // Runs after either branch, so the country property is set on every
                        // launch.
                        Analytics.setUserProperty("Country", AppUtils.LocaleUtils.getCountryName(IntroActivity.this));
                    }
                }, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleanup is wrapped so that a failure is only printed and super.onDestroy still runs;
        // nulling popupManager makes a late showExitDialog return early.
        try {
            if (pendingCall != null) {
                pendingCall.setListener(null);
                pendingCall.cancel();
                pendingCall = null;
            }

            popupManager.dismissPermissionDialog();
            popupManager = null;
            nextStep = null;

            // shutdownNow interrupts the token runnable if it is still queued or running.
            if (executor != null)
                executor.shutdownNow();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the transition animation each time the screen pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug(requestCode + "/" + permissions.length + "/" + grantResults.length);

        // Request code 1 matches requestPermissionsIfNeeded. The first denied entry decides the
        // outcome: when no rationale may be shown, the settings dialog opens; otherwise the
        // callback runs with permissionsGranted false and leads to the exit dialog. For example,
        // if location is granted and activity recognition is denied with a rationale allowed, the
        // exit dialog appears. Empty arrays from a cancelled request skip the loop and run the
        // callback with the false set in checkPermissionsThen.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = true;
                } else { // 권한거부
                    permissionsGranted = false;
                    Logger.debug(permission + grantResult + " : not granted");
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        showPermissionSettingsDialog();
                        return;
                    } else {
                        if (nextStep != null) nextStep.execute();
                        return;
                    }
                }
            }

            // 권한 체크가 끝난 경우에만
            if (nextStep != null) nextStep.execute();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs the callback at once when everything is already granted; otherwise the system dialog is
     * shown and onRequestPermissionsResult runs it later.
     */
    protected void checkPermissionsThen(NextStepCallback nextStepRunnable) {

        nextStep = nextStepRunnable;

        if (requestPermissionsIfNeeded()) {
            permissionsGranted = true;
            if (nextStep != null)
                nextStep.execute();
        } else {
            permissionsGranted = false;
        }
    }

    /**
     * Both the button and back key continue to prepareNextScreen, so refusing location consent
     * does not stop the launch.
     */
    private void showRetryDialog() {
        popupManager.createDialog(1002, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                prepareNextScreen();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                prepareNextScreen();
            }
        }).show();
    }

    /**
     * The negative button and back key end the whole process; the positive button opens this app's
     * system settings page, and returning from it reruns the check through code 9001.
     */
    private void showPermissionSettingsDialog() {
        popupManager.createDialog(1094, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                finish();
                System.exit(0);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 9001);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                finish();
                System.exit(0);
            }
        }).show();
    }

    /**
     * Only builds nextRunnable here; loadSplashList posts it two seconds after the banner request
     * finishes. The no-argument Handler binds to the calling thread's looper, so this must be
     * called on the main thread.
     */
    private void prepareNextScreen() {
        handler = new Handler();
        nextRunnable = new Runnable() {
            @Override
            public void run() {
                // Availability is checked again because the run happens at least two seconds after
                // the earlier check.
                if (StartupChecker.isAvailable(IntroActivity.this)) {
                    Logger.debug("NextActivity runnable");

                    Intent nextActivity = new Intent(IntroActivity.this, SplashActivity.class);
                    nextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    if (pushData != null) nextActivity.putExtra("extra_push_data", pushData);
                    // When ShareLinkHandler reports the code as handled, the method returns
                    // without opening SplashActivity or finishing this screen.
                    if (shareCode != null) {
                        Logger.debug("moveShare : " + shareCode);
                        if (ShareLinkHandler.handle(IntroActivity.this, shareCode))
                            return;
                        if (ShareLinkHandler.handle(IntroActivity.this, shareCode))
                            return;
                    }

                    // Finishing removes this screen from the back stack, so back from
                    // SplashActivity never returns here.
                    startActivity(nextActivity);
                    finish();

                } else {
                    StartupChecker.handleUnavailable(IntroActivity.this);
                }
            }
        };

        startPermissionFlow();
    }

    // GooglePlay 사용가능 여부 체크
    private boolean checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(this);
        // Any code other than 0, which is success, returns false; only errors the user can resolve
        // show Play services' own dialog, with request code 9000.
        if (resultCode != 0) {
            if (availability.isUserResolvableError(resultCode))
                availability.getErrorDialog(this, resultCode, 9000).show();
            return false;
        }
        return true;
    }

    private void setupSplashImage() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        backgroundImage = findViewById(R.id.ivBg);
        rundayBgView = findViewById(R.id.ivRundayBg);

        // Wide screens are letterboxed and tall ones are stretched: 1200x1600 gives 0.75 and
        // FIT_CENTER, while 1080x2400 gives 0.45 and FIT_XY. getRealMetrics includes the system
        // bars.
        if ((double)dm.widthPixels / (double)dm.heightPixels > 0.7)
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The chosen skin object is kept in a field, because loadSplashList later attaches the
        // banner response to it and saves it again.
        skin = RundayUtil.getSkinObjects().get(skinManager.getRandomIndex());
        skinManager.setSkin(skin);
        backgroundImage.setImageResource(R.drawable.img_splash_bg_default);
        rundayBgView.setVisibility(View.GONE);
    }

    /**
     * Logs an unofficial launch when ucc is "true", and otherwise logs an official launch with the
     * URL-decoded name. Any exception while logging or reading parameters returns null instead of
     * the code.
     */
    private String parseShareCode(Uri data) {
        try {
            if (Boolean.parseBoolean(data.getQueryParameter("ucc"))) {
                Analytics.logEvent("버튼선택", "비공식_챌린지_앱실행");
            } else {
                Analytics.logEvent("버튼선택", "공식_챌린지_앱실행");
                Analytics.logEvent("챌린지_앱실행", URLDecoder.decode(data.getQueryParameter("name"), "UTF-8"));
            }
            return data.getQueryParameter("rducc");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing parameter makes parseInt receive null and throw, and text such as "abc" throws as
     * well; both give -1.
     */
    private int parseProductId(Uri data) {
        try {
            return Integer.parseInt(data.getQueryParameter("productId"));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns true only when every listed permission is granted. At the first missing one it
     * requests the whole list in one dialog with code 1 and returns false; entries that are
     * already granted come back granted in the result.
     */
    private boolean requestPermissionsIfNeeded() {
        buildPermissionList();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.debug("requestPermissions : " + permission);
                ActivityCompat.requestPermissions(
                        this, TextUtil.toStringArray(permissions), 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Example sizes: API 34 gives 4 media, 2 location and 1 activity entries, 7 in all; API 28
     * gives 3 storage and 2 location entries, 5 in all.
     */
    private void buildPermissionList() {
        if (permissions == null) {
            permissions = new ArrayList<>();
        } else
            permissions.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String perm : PERMISSIONS_MEDIA) {
                permissions.add(perm);
            }
        } else {
            for (String perm : PERMISSIONS_STORAGE) {
                permissions.add(perm);
            }
        }

        for (String perm : PERMISSIONS_LOCATION) {
            permissions.add(perm);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (String perm : PERMISSIONS_ACTIVITY) {
                permissions.add(perm);
            }
        }
    }

    /**
     * True when the system already exempts this package from battery optimization.
     */
    private boolean isBatteryOptimizationIgnored() {
        return ((PowerManager) getSystemService(POWER_SERVICE))
                .isIgnoringBatteryOptimizations(getPackageName());
    }

    /**
     * The flag is written in showBatteryOptimizationDialog before the dialog is shown, so the
     * prompt appears at most once for as long as the preference lasts.
     */
    private boolean isBatteryPromptShown() {
        return prefManager.getBoolean("app_pref", getString(R.string.app_battery_optimization), false);
    }

    /**
     * Runs the token request from a single-thread executor. A failed task stores nothing, so the
     * next launch finds an empty id and tries again.
     */
    private void initFcmToken() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // The listener is scoped to this activity, so Play services drops it when the
                // activity stops and no token is stored after that.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(IntroActivity.this, new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                if (!task.isSuccessful())
                                    return;

                                fcmToken = task.getResult();
                                Logger.info("doInBackground token received");
                                MintyPreferenceManager.getInstance(IntroActivity.this).setDeviceRegId(fcmToken);
                            }
                        });
            }
        });
    }

    private void loadSplashList() {
        // Sex is sent as 0 without a user, 1 for male and 2 otherwise; birthday is sent as an
        // empty string when unknown.
        int sex = user == null ? 0 : (user.isMale() ? 1 : 2);
        String birthday = user == null || user.getsBirthDay() == null ? "" : user.getsBirthDay();

        BannerRepository.obtain(this).requestSplashList(sex, birthday, new Callback<ResGetSplashList>() {
            @Override
            public void onFailure(Call<ResGetSplashList> call, Throwable t) {
                Logger.debug("okhttp onFailure : " + t.getMessage());
                // A network failure still moves on, after the same two-second delay.
                handler.postDelayed(nextRunnable, 2000);
            }

            @Override
            public void onResponse(Call<ResGetSplashList> call, Response<ResGetSplashList> response) {
                ResGetSplashList resSplashList = response.body();

                if (resSplashList != null && resSplashList.isSuccess()) {
                    Logger.debug("okhttp resSplashList : " + new Gson().toJson(resSplashList));
                    BannerSplashObject splashBanner = resSplashList.getSplashBanner();
                    List<BannerRemoveObject> removeBannerList = resSplashList.getRemoveBanner();

                    // Each removal entry names a banner folder under the splash directory. An
                    // empty image list deletes the whole folder, and otherwise only the listed
                    // files are deleted. Entries whose folder or file resolves outside the
                    // expected directory are skipped.
                    if (removeBannerList.size() > 0) {
                        for (BannerRemoveObject bannerObj : removeBannerList) {
                            final String IMAGE_SAVE_PATH = "data/data/com.lorrario.rundayfree/files/image/splash/" + bannerObj.getBannerSn() + "/";
                            if (!isInsideFolder("data/data/com.lorrario.rundayfree/files/image/splash/", IMAGE_SAVE_PATH))
                                continue;
                            if (bannerObj.getImageList().size() > 0) {
                                for (String fileName : bannerObj.getImageList()) {
                                    if (isInsideFolder(IMAGE_SAVE_PATH, IMAGE_SAVE_PATH + fileName))
                                        FileUtil.deleteFile(IMAGE_SAVE_PATH + fileName);
                                }
                            } else {
                                FileUtil.deleteDirectory(new File(IMAGE_SAVE_PATH));
                            }
                        }
                    }

                    if (splashBanner != null) {

                        // The response is attached to the current skin and saved again, so the
                        // skin held by the session carries the banner data.
                        skin.resGetSplashList = resSplashList;
                        skinManager.setSkin(skin);

                        String IMAGE_NAME = splashBanner.getImage();
                        final String IMAGE_SAVE_PATH = "data/data/com.lorrario.rundayfree/files/image/splash/" + splashBanner.getBannerSn() + "/";
                        File image = new File(IMAGE_SAVE_PATH + IMAGE_NAME);
                        // Both the folder and the file must resolve inside the splash directory. A
                        // cached file is decoded and shown directly; otherwise ImageUtil downloads
                        // it into that folder and sets it on the background view.
                        if (!isInsideFolder("data/data/com.lorrario.rundayfree/files/image/splash/", IMAGE_SAVE_PATH)
                                || !isInsideFolder(IMAGE_SAVE_PATH, IMAGE_SAVE_PATH + IMAGE_NAME)) {
                            Logger.debug("splash image path rejected : " + IMAGE_SAVE_PATH + IMAGE_NAME);
                        } else if (FileUtil.fileExists(image)) {
                            Logger.debug("FileUtil isExistFile : " + image.getAbsolutePath());
                            Bitmap bm = BitmapFactory.decodeFile(image.getAbsolutePath());
                            backgroundImage.setImageBitmap(bm);
                        } else {
                            ImageUtil.downloadSplashImage(IntroActivity.this, resSplashList.getImageUrl(), IMAGE_NAME, IMAGE_SAVE_PATH, skin, backgroundImage);
                        }

                        // The view count is requested with no callback, whether or not the image
                        // was shown.
                        BannerRepository.obtain(IntroActivity.this).requestViewCount(resSplashList.getSplashBanner().getBannerSn(), null);
                    }
                }

                // Posted even when the response body is null or not successful, so launch
                // continues regardless of the banner.
                handler.postDelayed(nextRunnable, 2000);
            }
        });
    }

    /**
     * Canonical paths resolve relative paths against the working directory and collapse "..", so
     * "splash/../x" resolves outside. The appended separator rejects the folder itself and sibling
     * names such as "splash2/a". An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * With permissions granted, a device that is not exempt and that has not yet seen the prompt
     * gets the battery dialog, whose 9002 return reruns this same callback and, with the flag now
     * set, loads the banner; otherwise the banner loads directly if startup is available. Without
     * permissions, the exit dialog is shown.
     */
    private void startPermissionFlow() {
        checkPermissionsThen(new NextStepCallback() {
            @Override
            public void execute() {
                if (permissionsGranted) {
                    if (!isBatteryPromptShown() && !isBatteryOptimizationIgnored()) {
                        showBatteryOptimizationDialog();
                    } else {
                        if (StartupChecker.isAvailable(IntroActivity.this))
                            loadSplashList();
                        else {
                            StartupChecker.handleUnavailable(IntroActivity.this);
                        }
                    }
                } else {
                    showExitDialog();
                }
            }
        });
    }

    /**
     * Expects a StringDataTable array of objects holding Str_ID and a Str_Data array. The lines
     * are joined with newlines, e.g. ["Hello","World"] becomes "Hello\nWorld", and the resulting
     * map is saved as JSON in preferences. Any failure is only logged, so the previously saved
     * table stays in place.
     */
    private void downloadStringTable(CompleteCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filename = dataTableFileName.replace("{Country}", AppUtils.LocaleUtils.getCountryCode().toUpperCase());
                    Logger.debug("setDownloadString filename : " + filename);
                    final String url = "https://patch.example/assets/app/json/" + filename;
                    String jsonData = FileUtil.downloadTextFromUrl(url);
                    JSONObject jObject = new JSONObject(jsonData);
                    JSONArray jsonArray = jObject.getJSONArray("StringDataTable");
                    Map<String, String> stringDataTable = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                        String key = jsonObjectItem.getString("Str_ID");
                        JSONArray jsonArrayData = jsonObjectItem.getJSONArray("Str_Data");
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < jsonArrayData.length(); j++) {
                            if (j > 0) builder.append("\n");
                            builder.append(jsonArrayData.get(j));
                        }
                        stringDataTable.put(key, builder.toString());
                    }

                    prefManager.putString("app_pref", getString(R.string.app_string_data_table), new Gson().toJson(stringDataTable));
                } catch (Exception e) {
                    Logger.debug(e.toString());
                }

                // Called after success or failure, on this worker thread rather than the main
                // thread.
                if (callback != null) callback.complete();
            }
        }).start();
    }

    /**
     * The flag is saved before the dialog is shown, so the prompt counts as shown however it is
     * closed; only the positive button opens the system exemption request with code 9002.
     */
    private void showBatteryOptimizationDialog() {
        prefManager.putBoolean("app_pref", getString(R.string.app_battery_optimization), true);
        popupManager.createDialog(1053, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 9002);
            }
        }).show();
    }

    /**
     * The positive button restarts the whole permission check, while the negative button or back
     * key ends the process. The null check covers calls that arrive after onDestroy.
     */
    private void showExitDialog() {
        if (popupManager == null)
            return;

        popupManager.createDialog(55, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        startPermissionFlow();
                    }
                }
                , new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {
                        finish();
                        System.exit(0);
                    }
                }
        ).show();
    }

    /**
     * popupManager is recreated if needed. Accepting records location use, sets the exercise type
     * to outdoor and continues; backing out records location use as false and shows the retry
     * dialog.
     */
    private void showLocationPermissionDialog() {
        if (popupManager == null) popupManager = new PopupManager(this);
        popupManager.showPermissionDialog(AppUtils.getDisplayMetrics(this), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                prefManager.putBoolean("setting_pref", getString(R.string.setting_location_use), true);
                prefManager.putInt("setting_pref", getString(R.string.setting_exercise_type), RunEnum.ExerciseType.OUTDOOR.getValue());
                prepareNextScreen();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                prefManager.putBoolean("setting_pref", getString(R.string.setting_location_use), false);
                showRetryDialog();
            }
        });
    }

    /**
     * Signals that the string table step has finished; downloadStringTable invokes it from its
     * worker thread.
     */
    public interface CompleteCallback {
        void complete();
    }

    /**
     * The step to resume once permissions are settled; it is held in nextStep between system
     * callbacks.
     */
    protected interface NextStepCallback {
        void execute();
    }
}
