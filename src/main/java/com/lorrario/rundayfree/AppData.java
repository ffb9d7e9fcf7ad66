/*
 * Holds the process-wide application state behind one lazily created singleton: app version info,
 * a persisted random device id, database and preference handles, stored account credentials, a
 * registry of open activities and several cached lookups. init must run first, because every
 * instance method reads the static context it stores, and it wires the stores in a fixed order.
 * Account email and password are written to the "user_pref" preferences only while the static
 * account check fields are both non-empty. getUser ties the database row to those stored
 * credentials, and saveSignIn and updateLoginType update both together.
 */
package com.lorrario.rundayfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.db.MintyDatabaseManager;
import com.lorrario.rundayfree.db.table.BaseTable;
import com.lorrario.rundayfree.db.table.User;
import com.lorrario.rundayfree.helper.AppUtil;
import com.lorrario.rundayfree.helper.CipherUtil;
import com.lorrario.rundayfree.network.volley.model.GradeTableData;
import com.lorrario.rundayfree.network.volley.response.SignInResponse;
import com.lorrario.rundayfree.ui.common.model.SkinObject;
import com.lorrario.rundayfree.ui.common.model.TTSFeedObject;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.market.model.MarketMoveScreen;
import com.lorrario.rundayfree.ui.plan.model.schedule.MatchDataStore;
import com.lorrario.rundayfree.ui.plan.model.schedule.PlanStore;
import crypto.CryptoUtil;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * 데이터, 프레퍼런스 등의 클래스들을 관리하는 클래스. 글로벌 부트스트랩 클래스라고 보면됨
 *
 */
public class AppData {

    /**
     * Maps spoken-feedback keys to TTSFeedObject instances; it is filled once by initTtsFeeds
     * during init.
     */
    HashMap<String, TTSFeedObject> ttsFeeds;

    /**
     * Cached for the whole process once getSkin first picks a seasonal skin, so a later month
     * change has no effect until the process restarts.
     */
    private static SkinObject skin;
    /**
     * Both must be non-empty for hasAccount to return true, which gates every write made by
     * setUserEmail and setUserPass.
     */
    public static String accountEmailCheck, accountPassCheck;
    public enum TrackerName {
        APP_TRACKER,
    }

    public static boolean hasAccount() {
        if (TextUtil.isNullOrEmpty(accountEmailCheck) ||
                TextUtil.isNullOrEmpty(accountPassCheck)) {
            return false;
        } else {
            return true;
        }
    }

    public static String getBuildTags() {
        return android.os.Build.TAGS;
    }

    /**
     * Preference key and file name under which the generated device id is persisted across
     * launches.
     */
    static String openUdidKey = "openudid";
    static String openUdidPrefsName = "openudid_prefs";

    /**
     * Filled by loadAppInfo from the package info; they stay 0 if the package lookup fails.
     */
    int versionCode = 0;
    int versionMajor = 0;
    int versionMinor = 0;
    int versionPatch = 0;
    /**
     * Random 32-character id, created on first launch and then read back from preferences on every
     * later launch.
     */
    String openUdid = "";
    /**
     * The versionName must have at least three dot-separated integers, so "2.5.1" gives major 2,
     * minor 5 and patch 3 in order; only NameNotFoundException is caught here.
     */
    private void loadAppInfo() {
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            final String[] versions = packageInfo.versionName.split("\\.");
            versionMajor = Integer.valueOf(versions[0]);
            versionMinor = Integer.valueOf(versions[1]);
            versionPatch = Integer.valueOf(versions[2]);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.debug("getInformation error : " + exception.toString());
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        // Runs whether or not the version lookup succeeded, so the device id is always loaded or
        // created.
        prefs = context.getSharedPreferences(openUdidPrefsName, Context.MODE_PRIVATE);
        openUdid = prefs.getString(openUdidKey, null); // null: default
        // The id is generated and committed synchronously only when none is stored, so later
        // launches reuse the same value.
        if (openUdid == null || openUdid.isEmpty()) {
            openUdid = generateUuid();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(openUdidKey, openUdid);
            editor.commit();
        }
    }

    /**
     * Months 3 through 10 pick the warm skin and the rest pick the cold one; for example, a
     * zero-based December index of 11 becomes 12, which gives warm = false and AppConfig.coldSkin.
     */
    public static SkinObject getSkin() {
        if (skin == null) {
            int month = DistanceFormatter.getMonth(new Date()) + 1;  // field value is zero-based
            boolean warm;
            if (month <= 2 || month >=11) {
                warm = false;
            } else {
                warm = true;
            }
            skin = (warm) ? AppConfig.warmSkin : AppConfig.coldSkin;
            LogUtil.debug(String.format("skin ... month : %d, warm : %b", month, warm));
        }
        return skin;
    }

    /**
     * Several keys share identical arguments, for example W_ST_bad_1, W_ST_normal_1 and W_ST_good,
     * and all four CD_ST keys except CD_ST_best share one set.
     */
    private void initTtsFeeds() {
        ttsFeeds = new HashMap<>();
        ttsFeeds.put("Tm_normal_Half_1", new TTSFeedObject(30));
        ttsFeeds.put("Tm_normal_Half_2", new TTSFeedObject(31));
        ttsFeeds.put("Tm_normal_Half_3", new TTSFeedObject(32));
        ttsFeeds.put("Tm_good_5mPass_1", new TTSFeedObject(33));
        ttsFeeds.put("Tm_good_5mLeft_1", new TTSFeedObject(34));
        ttsFeeds.put("Tm_good_5mPass_2", new TTSFeedObject(35));
        ttsFeeds.put("Tm_good_5mLeft_2", new TTSFeedObject(36));
        ttsFeeds.put("Tm_best_5mPass", new TTSFeedObject(37));
        ttsFeeds.put("Tm_best_10mPass", new TTSFeedObject(38));
        ttsFeeds.put("Tm_best_Half", new TTSFeedObject(39));
        ttsFeeds.put("Tm_best_10mLeft", new TTSFeedObject(40));
        ttsFeeds.put("Tm_best_5mLeft", new TTSFeedObject(41));
        ttsFeeds.put("W_ST_bad_1", new TTSFeedObject(1, 7, 8, 9));
        ttsFeeds.put("W_ST_bad_2", new TTSFeedObject(2, 10, 11, 12));
        ttsFeeds.put("W_ST_bad_3", new TTSFeedObject(3, 13, 14, 15));
        ttsFeeds.put("W_ST_bad_4", new TTSFeedObject(4, 16, 17, 18));
        ttsFeeds.put("W_ST_bad_5", new TTSFeedObject(5, 19, 20, 21));
        ttsFeeds.put("W_ST_normal_1", new TTSFeedObject(1, 7, 8, 9));
        ttsFeeds.put("W_ST_normal_2", new TTSFeedObject(2, 10, 11, 12));
        ttsFeeds.put("W_ST_good", new TTSFeedObject(1, 7, 8, 9));
        ttsFeeds.put("CD_ST_bad", new TTSFeedObject(6, 22, 23, 24));
        ttsFeeds.put("CD_ST_normal", new TTSFeedObject(6, 22, 23, 24));
        ttsFeeds.put("CD_ST_good", new TTSFeedObject(6, 22, 23, 24));
        ttsFeeds.put("CD_ST_best", new TTSFeedObject(6, 25, 26, 27));
    }

    /**
     * Set only by the first init call; every instance method that needs a Context reads this one.
     */
    static Context context;
    static AppData instance;
    /**
     * The context argument matters only on the very first call; later calls return the existing
     * instance and ignore it.
     */
    public static AppData getInstance(Context context) {
        init(context);
        return instance;
    }
    /**
     * The order matters: context must be stored before loadAppInfo and the stores use it, and
     * userPrefs must exist before prefsEditor and getUserWorkDay read it.
     */
    public static void init(final Context context) {
        if (instance == null) {
            AppData.context = context;
            instance = new AppData();
            instance.loadAppInfo();
            instance.getDatabase();
            instance.getPreferences();
            instance.userData = new UserData(context);
            instance.planStore = new PlanStore(context);
            instance.planModelC = new MatchDataStore(context);
            instance.userPrefs = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE); // 사용자 데이터 전용 Pref
            instance.prefsEditor = instance.userPrefs.edit();
            instance.getUserWorkDay();
            instance.initTtsFeeds();
            // Captures a wall-clock and monotonic pair that getElapsedMillis uses to build its
            // timestamp.
            instance.startTimeMillis = System.currentTimeMillis();
            instance.startElapsedRealtime = SystemClock.elapsedRealtime();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isPowerSaveMode() {
        boolean result = false;
        // Below Lollipop, power-save mode cannot be queried, so the method reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            result = powerManager.isPowerSaveMode();
        }
        return result;
    }

    MintyDatabaseManager database;
    /**
     * Drops only the cached reference; the next getDatabase call fetches
     * MintyDatabaseManager.getInstance again.
     */
    public void clearDatabase() {
        database = null;
    }

    /**
     * Keyed by class name, so adding a second activity of the same class replaces the first, and
     * only the latest one is finished; LinkedHashMap keeps the order in which they were added.
     */
    HashMap<String, Activity> activities;
    public void finishAllActivities() {
        if (activities != null && !activities.isEmpty()) {
            for (String key : activities.keySet()) {
                Activity activity = activities.get(key);
                // Skips activities that are already finishing, then empties the registry so no
                // finished activity stays referenced.
                if (!activity.isFinishing()) {
                    LogUtil.info("allActivityFinish : " + activity.getLocalClassName());
                    activity.finish();
                }
            }
            activities.clear();
        }
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new LinkedHashMap<>();
        }
        activities.put(activity.getClass().getName(), activity);
    }
    public void reserved(String str) {
    }

    public Context getContext() {
        return context;
    }

    public PlanStore getPlanStore() { return planStore; }

    private long startTimeMillis = 0;
    private long startElapsedRealtime = 0;
    /**
     * Adds monotonic time elapsed since init to the wall clock captured at init, so changes to the
     * device clock do not shift the result; for example, start 1,000,000 ms at realtime 5,000 and
     * a current realtime of 8,000 gives 1,003,000.
     */
    public long getElapsedMillis() {
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
            startElapsedRealtime = SystemClock.elapsedRealtime();
        }
        return startTimeMillis + (SystemClock.elapsedRealtime() - startElapsedRealtime);
    }

    public MintyDatabaseManager getDatabase() {
        if (database == null) {
            database = MintyDatabaseManager.getInstance(context);
        }
        return database;
    }

    /**
     * Produces 32 uppercase hexadecimal characters, because the four dashes of the standard UUID
     * text are removed.
     */
    public String generateUuid() {
        return UUID.randomUUID()
                .toString().replaceAll("-", "").toUpperCase();
    }

    /**
     * -1 means no splash image has been chosen yet.
     */
    private int splashIndex = -1;
    public int getSplashIndex() {
        if (splashIndex < 0) {
            // Math.random() is in [0, 1), so the index stays within the drawable array; for
            // example, 0.7 × 3 images gives 2.1, which truncates to index 2, and the choice is
            // kept for the instance's life.
            splashIndex = (int) (Math.random() * (AppData.getSkin().getSplashDrawableResId().length));
        }
        return splashIndex;
    }
    MatchDataStore planModelC;
    PlanStore planStore;
    PrefManager preferences;
    UserData userData;
    /**
     * prefs points at the device-id preferences file opened in loadAppInfo, while userPrefs holds
     * the stored email, password and work day.
     */
    SharedPreferences prefs, userPrefs; // 사용자 데이터 전용 Pref
    SharedPreferences.Editor prefsEditor;
    HashMap<String, String> dataMap;
    private MarketMoveScreen marketMoveScreen;
    private GradeTableData gradeTableData;
    /**
     * This and the other "setting_pref" accessors go through PrefManager, so they need
     * getPreferences to have run, which init does.
     */
    public boolean isMainRefresh() {
        return preferences.getBoolean(
                "setting_pref", "main_refresh",
                false);
    }
    public MarketMoveScreen getMarketMoveScreen() { return marketMoveScreen; }
    public String getMainMoveFragment() {
        return preferences.getString(
                "setting_pref", "main_move_fragment",
                "home_frag");
    }

    public MatchDataStore getPlanModelC() {
        return planModelC;
    }

    public PrefManager getPreferences() {
        if (preferences == null) {
            preferences = PrefManager.getInstance(context);
        }
        return preferences;
    }

    /**
     * Returns an empty string when no registration id has been stored.
     */
    public String getDeviceRegId() {
        return preferences.getString("user_pref", "dvc_regid", "");
    }

    /**
     * The JSON file is parsed once and cached; if reading fails, the field stays null and the next
     * call tries again.
     */
    public GradeTableData getGradeTableData() {
        if (gradeTableData == null) {
            String inFilePath = "data/data/com.lorrario.rundayfree/files/etcdata/GradeTableData.txt";
            String inputstring;
            try {
                inputstring = FileUtil.readFile(inFilePath);
                gradeTableData = new Gson().fromJson(inputstring, GradeTableData.class);
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return gradeTableData;
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    public String getOpenUdid() {
        return openUdid;
    }

    public String getStoreName() {
        if (AppConfig.isAltStore(getContext())) {
            return AppConfig.altStoreName;
        } else {
            return AppConfig.defaultStoreName;
        }
    }

    /**
     * initStorage guarantees that database and preferences exist before the lookup; a missing row
     * is created with only its user id, so callers always get a non-null User.
     */
    public User getUser() {
        initStorage();
        User user = database.getUser("4059739389505");
        if (user == null) {
            user = new User();
            user.setUserId("4059739389505");
            database.addObject(user);
        } else {
            // A flag below 2 means the stored credentials still use the CryptoUtil format; they
            // are decrypted and written back through the setters, which re-encrypt them with
            // CipherUtil.
            if (preferences.getInt("user_pref", "accountencrypt", 0) < 2) {
                // 구버전 형식의 계정 정보를 현재 암호화 형식으로 변환
                if (!this.getUserEmail().isEmpty()) {
                    this.setUserEmail(CryptoUtil.decrypt(this.getUserEmail()));
                }
                if (!this.getUserPass().isEmpty()) {
                    this.setUserPass(CryptoUtil.decrypt(this.getUserPass()));
                }
                // The flag is advanced only when both account check fields are set, because
                // otherwise the setters above write nothing and the conversion is retried on a
                // later call.
                if (hasAccount()) preferences.putInt("user_pref", "accountencrypt", 2);
            }
            // The values copied here are the stored, CipherUtil-encrypted strings as read from
            // preferences, not plain text.
            user.setEmailAdress(this.getUserEmail());
            user.setPw(this.getUserPass());
        }
        return user;
    }

    public UserData getUserData() {
        return userData;
    }

    public String getUserEmail() {
        String ret = userPrefs.getString("user_email", "");
        return ret;
    }

    public Long getUserWorkDay() {
        Long ret = userPrefs.getLong("user_WorkDay", 0L);
        return ret;
    }

    public String getUserPass() {
        String ret = userPrefs.getString("user_pass", "");
        return ret;
    }

    public void initStorage() {
        getDatabase();
        getPreferences();
    }

    private String[] abuseWords;
    /**
     * Loaded from resources once per instance, using the first context passed in.
     */
    private String[] getAbuseWords(Context context) {
        if (abuseWords == null) {
            abuseWords = context.getResources().getStringArray(R.array.string_abuse_array);
        }
        return abuseWords;
    }

    /**
     * Writes nothing unless hasAccount is true; a null or empty value is stored as an empty string
     * rather than encrypted.
     */
    public void setUserPass(String s) {
        if (hasAccount()) {
            String pw = s;
            if (!TextUtil.isNullOrEmpty(pw)) {
                pw = CipherUtil.encrypt(pw);
            } else {
                pw = "";
            }
            prefsEditor.putString("user_pass", pw);
            prefsEditor.commit();
        }
    }

    public int getVersionPatch() {
        return versionPatch;
    }

    /**
     * Records the current versionCode next to the registration id.
     */
    public void setDeviceRegId(String regId) {
        preferences.putString("user_pref", "dvc_regid", regId);
        preferences.putInt("user_pref", "app_Vercode", versionCode);
    }

    public void setUserEmail(String s) {
        if (hasAccount()) {
            String email = s;
            if (!TextUtil.isNullOrEmpty(email)) {
                email = CipherUtil.encrypt(email);
            } else {
                email = "";
            }
            prefsEditor.putString("user_email", email);
            prefsEditor.commit();
        }
    }

    public int getVersionMajor() {
        // A major of 0 is treated as not loaded, so each such call runs loadAppInfo again, which
        // also re-reads the device id.
        if (versionMajor == 0) {
            loadAppInfo();
        }
        return versionMajor;
    }

    /**
     * Joins the character form of every signing signature in order; it returns an empty string if
     * the package cannot be found.
     */
    public static String getSignature(Context context) {
        String sigStr = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                sigStr += signature.toCharsString();
            }
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        return sigStr.trim();
    }

    public void setMainRefresh(boolean refresh) {
        preferences.putBoolean(
                "setting_pref", "main_refresh",
                refresh);
    }

    public void setUpdateSqlite(boolean update) {
        preferences.putBoolean("setting_pref", "update_sqlite", update);
    }

    public void setMainMoveFragment(String screenNo) {
        preferences.putString("setting_pref", "main_move_fragment", screenNo);
    }

    public boolean isOnline(Context context) {
        return AppUtil.isOnline(context);
    }

    public void setDataMap(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * getUser runs first, so the row exists and any pending credential conversion is done before
     * it is updated; loginState is stored as the enum ordinal.
     */
    public void updateLoginType(BaseActivity.LOGIN_TYPE loginType) {
        BaseTable user = getUser();
        ContentValue values = new ContentValue();
        values.put("loginState", loginType.ordinal());
        // Guest and logout clear the profile and credential columns, while INVALID_MODE clears
        // only the token columns; any other type changes only loginState.
        if (loginType == BaseActivity.LOGIN_TYPE.GUEST_MODE || loginType == BaseActivity.LOGIN_TYPE.LOGOUT) {
            values.put("loginType", 0);
            values.put("emailAdress", "");
            values.put("pw", "");
            values.put("firebaseUid", "");
            values.put("accessToken", "");
            values.put("lseq", "");
            values.put("isEmailComplete", false);
            values.put("nickName", "");
            values.put("isMale", true);
            values.put("sBirthDay", "");

            // These clear the stored preference credentials only while hasAccount is true.
            setUserEmail("");
            setUserPass("");
        } else if (loginType == BaseActivity.LOGIN_TYPE.INVALID_MODE) {
            // 로그인 토큰만 reset
            values.put("accessToken", "");
            values.put("lseq", "");
        }
        database.updateObject(user, user.getId(), values);
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    /**
     * The email is stored CryptoUtil-encrypted in the database row, while the password column is
     * cleared and the password goes to preferences through setUserPass.
     */
    public void saveSignIn(int loginType, String emailAdress, String pw, String sSns, String fuid,
                           SignInResponse response) {
        ContentValue values = new ContentValue();
        BaseTable user = getUser();

        String emailAdressE = CryptoUtil.encrypt(emailAdress);
        String pwE = CryptoUtil.encrypt(pw);
        values.put("loginType", loginType);
        values.put("emailAdress", emailAdressE);
        values.put("pw", "");
        values.put("firebaseUid", fuid);
        values.put("accessToken", response.getAT());
        values.put("lseq", response.getLSeq());
        values.put("uid", response.getUID());
        values.put("isEmailComplete", true);
        database.updateObject(user, user.getId(), values);
        setUserEmail(emailAdress);
        setUserPass(pw);
        // Marks the credentials as already in the current format, so getUser skips the conversion
        // on later calls.
        preferences.putInt("user_pref", "accountencrypt", 2);
    }

    public boolean isNetworkReady(Context context) {
        return AppUtil.isNetworkReady(context);
    }

    public void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            AppUtil.closeActivity(activity);
        }
    }

    public void setMarketMoveScreen(MarketMoveScreen marketMoveScreen) {
        this.marketMoveScreen = marketMoveScreen;
    }

    /**
     * Uses case-sensitive substring matching and stops at the first hit; null or empty input
     * returns false without loading the word list.
     */
    public boolean containsAbuseWord(Context context, String str) {
        boolean contaisAny = false;
        if (!TextUtil.isNullOrEmpty(str)) {
            String[] checkWords = getAbuseWords(context);
            for (String word : checkWords) {
                if (str.contains(word)) {
                    contaisAny = true;
                    break;
                }
            }
        }
        return contaisAny;
    }

    public void setGradeTableData(GradeTableData gradeTableData) {
        this.gradeTableData = gradeTableData;
    }
}
