/*
 * Process-wide singleton holding state shared across screens: registered activities, the runner
 * data cache, a table of text-to-speech feeds, the skin, the grade table and a clock anchor. init
 * must run, directly or through getInstance, before any instance method, because appContext and
 * helper are set only there and the first context passed is the one kept. User data lives in a
 * database row under a fixed id. getUser creates that row on first use and migrates credentials
 * saved under an older encryption version, while saveLogin and updateLoginState rewrite its login
 * fields. Values loaded lazily are cached in fields until reload or a setter replaces them.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.BaseTable;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.GradeTableData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeMoveScreen;
import com.lorrario.rundayfree.ui.common.model.SkinObject;
import com.lorrario.rundayfree.ui.common.model.TTSFeedObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.course.RunnerDataCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import logging.Logger;

public class AppSession {

    private ChallengeMoveScreen challengeMoveScreen;

    static AppSession instance;

    /**
     * Keyed by activity class name, so registering a second instance of the same class replaces
     * the first in the map. It is created lazily as a LinkedHashMap, so iteration follows
     * first-registration order.
     */
    HashMap<String, Activity> activities;
    HashMap<String, TTSFeedObject> ttsFeeds;

    RunnerDataCache helper;
    static Context appContext;
    private SkinObject skin = null;
    /**
     * A value of -1 means no index has been chosen yet. See getRandomIndex.
     */
    private int randomIndex = -1;
    private int unusedIndex = -1;

    /**
     * A wall-clock reading and a monotonic reading taken at the same moment, used by
     * getElapsedTime. 0 means not yet set.
     */
    private long startTimeMillis = 0l;
    private long startElapsedRealtime = 0l;

    private String[] abuseWords;
    private GradeTableData gradeTable;

    /**
     * Only the first call does anything. Later calls ignore their context, and the TTS table and
     * clock anchor are built once.
     */
    public static void init(Context context) {
        if (instance == null) {
            AppSession.appContext = context;
            instance = new AppSession();
            instance.helper = new RunnerDataCache(AppSession.appContext);
            instance.initTtsFeeds();

            instance.startTimeMillis = System.currentTimeMillis();
            instance.startElapsedRealtime = SystemClock.elapsedRealtime();
        }
    }

    public static AppSession getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * Loaded from resources with the caller's context on first use, then cached until reload
     * clears it.
     */
    private String[] getAbuseWords(Context context) {
        if (abuseWords == null) {
            abuseWords = context.getResources().getStringArray(R.array.string_abuse_array);
        }
        return abuseWords;
    }

    /**
     * Maps feed keys to TTSFeedObject entries. Several keys share the same arguments: W_ST_bad_1,
     * W_ST_normal_1 and W_ST_good all use (1, 7, 8, 9), and the CD_ST keys except best share (6,
     * 22, 23, 24).
     */
    private void initTtsFeeds(){

        ttsFeeds = new HashMap<>();

        ttsFeeds.put("Tm_normal_Half_1", new TTSFeedObject(30));
        ttsFeeds.put("Tm_normal_Half_2", new TTSFeedObject(31));
        ttsFeeds.put("Tm_normal_Half_3",new TTSFeedObject(32));

        ttsFeeds.put("Tm_good_5mPass_1", new TTSFeedObject(33));
        ttsFeeds.put("Tm_good_5mLeft_1",new TTSFeedObject(34));

        ttsFeeds.put("Tm_good_5mPass_2", new TTSFeedObject(35));
        ttsFeeds.put("Tm_good_5mLeft_2",new TTSFeedObject(36));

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

    public void finishAllActivities() {
        // With no registered activities it returns at once, leaving the main fragment preference
        // unchanged.
        if(activities == null || activities.isEmpty()) return;
        for (String key : activities.keySet()) {
            Activity activity = activities.get(key);
            if (!activity.isFinishing()) {
                Logger.log("allActivityFinish : " + activity.getLocalClassName());
                activity.finish();
            }
        }
        // Clearing the map after finishing means the next session starts with no stale activity
        // references, and the main screen is reset to "home_frag".
        MintyPreferenceManager.getInstance(appContext).setMainMoveFragment("home_frag");
        activities.clear();
    }

    /**
     * Drops what was read in the former language: the runner data lists and the abuse words are
     * read again on their next use.
     */
    public void reload() {
        helper = new RunnerDataCache(appContext);
        abuseWords = null;
    }

    public ChallengeMoveScreen getChallengeMoveScreen() {
        return challengeMoveScreen;
    }

    // Current wall-clock time derived from the monotonic clock since the stored reference point
    public long getElapsedTime() {
        // Re-anchors only if the fields are zero, since init normally sets them. Example: with an
        // anchor of 1,000,000 ms wall time at 5,000 ms monotonic, a monotonic reading of 8,000
        // returns 1,003,000, unaffected by later changes to the system clock.
        if (startTimeMillis == 0l) {
            startTimeMillis = System.currentTimeMillis();
            startElapsedRealtime = SystemClock.elapsedRealtime();
        }
        return startTimeMillis + (SystemClock.elapsedRealtime() - startElapsedRealtime);
    }

    public int getRandomIndex() {
        if (randomIndex < 0) {
            // Picked once per process in the range 0 to skinObjects.size() - 1 and then fixed. An
            // empty list yields 0, which is also kept.
            randomIndex = (int) (Math.random() * RundayUtil.skinObjects.size());
        }
        return randomIndex;
    }

    public RunnerDataCache getHelper() {
        return helper;
    }

    public SkinObject getSkin() {
        return skin;
    }

    public GradeTableData getGradeTable() {
        // Parsed from a file on the first call. Only IOException is caught: it is printed and
        // reported, null is returned, and the next call tries again. A parse error propagates.
        if (gradeTable == null) {
            try {
                String json = FileUtil.readTextFile("data/data/com.lorrario.rundayfree/files/etcdata/GradeTableData.txt");
                gradeTable = AppUtilKt.createGson().fromJson(json, GradeTableData.class);
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return gradeTable;
    }

    public User getUser() {
        // Every caller shares the row under this fixed id, and it is created and saved on first
        // access.
        User user = MintyDatabaseManager.getInstance(appContext).getUser("4059739389505");
        if (user == null) {
            user = new User();
            user.setUserId("4059739389505");
            MintyDatabaseManager.getInstance(appContext).addObject(user);
        } else {
            // Version 0 is assumed when the preference is unset.
            int accountEncryptVersion = MintyPreferenceManager.getInstance(appContext).getInt("user_pref", "accountencrypt", 0);
            String legacyEmail = MintyPreferenceManager.getInstance(appContext).getUserEmail();
            String legacyPassword = MintyPreferenceManager.getInstance(appContext).getUserPass();

            // Re-save credentials stored before account encryption version 2
            if (accountEncryptVersion < 2) {
                // If the stored key data parses to null, nothing is re-saved and the version stays
                // below 2, so migration is tried again on the next call. Legacy values are
                // Base64-decoded before being saved through the encrypted path, and the version
                // moves to 2 only when the key data has AES keys.
                String resKeyGetStr = MintyPreferenceManager.getInstance(appContext).getString2("setting_pref", "res_key_get", "");
                ResKeyGet resKeyGet = AppUtilKt.createGson().fromJson(resKeyGetStr, ResKeyGet.class);

                if (resKeyGet != null) {
                    if (!legacyEmail.isEmpty()) {
                        MintyPreferenceManager.getInstance(appContext).saveEncryptedEmail(AppUtils.CryptoUtils.decodeBase64(legacyEmail));
                    }
                    if (!legacyPassword.isEmpty()) {
                        MintyPreferenceManager.getInstance(appContext).saveEncryptedPassword(AppUtils.CryptoUtils.decodeBase64(legacyPassword));
                    }
                    if (AppUtils.hasAesKeys(resKeyGet))
                        MintyPreferenceManager.getInstance(appContext).putInt("user_pref", "accountencrypt", 2);
                }
            }

            // The returned user gets the email and password just read from preferences, not the
            // row's own values.
            user.setEmailAdress(legacyEmail);
            user.setPw(legacyPassword);
        }
        return user;
    }

    public boolean containsAbuse(Context context, String nickName) {

        // Matching is a case-sensitive substring test, so "xbadx" matches an abuse word "bad".
        // Null or empty names never match.
        if (TextUtil.isNullOrEmpty(nickName)) return false;

        String[] abuseWords = getAbuseWords(context);
        for (String abuse : abuseWords) {
            if (nickName.contains(abuse)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPowerSaveMode() {
        return ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
    }

    public void registerActivity(Activity activity) {
        // Creates the map on first use, so finishAllActivities must handle it being null.
        if (activities == null) {
            activities = new LinkedHashMap<>();
        }
        activities.put(activity.getClass().getName(), activity);
    }

    /**
     * Writes the Base64-encoded email, an empty pw and the token and ids from signInResponse to
     * the user row. It then saves the raw email and password through the encrypted preference
     * path.
     */
    public void saveLogin(int loginType, String email, String password, String firebaseUid, String accessToken, SignInResponse signInResponse) {

        ContentValue contentValue = new ContentValue();

        // getUser may first run the pending credential migration, whose preference writes are then
        // overwritten below.
        BaseTable user = getUser();

        String encodeEmail = AppUtils.CryptoUtils.encodeBase64(email);
        String encodePassword = AppUtils.CryptoUtils.encodeBase64(password);

        contentValue.put("loginType", loginType);
        contentValue.put("emailAdress", encodeEmail);

        //이메일 로그인시에는 pw 미저장
        contentValue.put("pw", "");

        contentValue.put("firebaseUid", firebaseUid);
        contentValue.put("accessToken", signInResponse.AT);

        contentValue.put("lseq", signInResponse.LSeq);
        contentValue.put("uid", signInResponse.UID);

        contentValue.put("isEmailComplete", true);
        MintyDatabaseManager.getInstance(appContext).updateObject(user, user.getId(), contentValue);

        MintyPreferenceManager.getInstance(appContext).saveEncryptedEmail(email);
        MintyPreferenceManager.getInstance(appContext).saveEncryptedPassword(password);

        // Marks the credentials as version 2 so getUser skips its migration.
        MintyPreferenceManager.getInstance(appContext).putInt("user_pref", "accountencrypt", 2);
    }

    public void setChallengeMoveScreen(ChallengeMoveScreen challengeMoveScreen) {
        this.challengeMoveScreen = challengeMoveScreen;
    }

    /**
     * The state is stored as its ordinal, so reordering LOGIN_TYPE changes what stored values
     * mean. Guest and logout blank the login and profile fields and both encrypted credentials,
     * invalid mode clears only the token and lseq, and any other state changes only loginState.
     */
    public void updateLoginState(BaseActivity.LOGIN_TYPE loginType) {
        BaseTable user = getUser();
        ContentValue contentValue = new ContentValue();
        contentValue.put("loginState", loginType.ordinal());
        if (loginType == BaseActivity.LOGIN_TYPE.GUEST_MODE
                || loginType == BaseActivity.LOGIN_TYPE.LOGOUT
        ) {
            contentValue.put("loginType", 0);
            contentValue.put("emailAdress", "");
            contentValue.put("pw", "");
            contentValue.put("firebaseUid", "");
            contentValue.put("accessToken", "");
            contentValue.put("lseq", "");
            contentValue.put("isEmailComplete", false);
            contentValue.put("nickName", "");
            contentValue.put("isMale", true);
            contentValue.put("sBirthDay", "");

            MintyPreferenceManager.getInstance(appContext).saveEncryptedEmail("");
            MintyPreferenceManager.getInstance(appContext).saveEncryptedPassword("");
        } else if (loginType == BaseActivity.LOGIN_TYPE.INVALID_MODE) {
            contentValue.put("accessToken", "");
            contentValue.put("lseq", "");
        }

        MintyDatabaseManager.getInstance(appContext).updateObject(user, user.getId(), contentValue);
    }

    public void setSkin(SkinObject skin) {
        this.skin = skin;
    }

    public void setGradeTable(GradeTableData gradeTable) {
        this.gradeTable = gradeTable;
    }


}
