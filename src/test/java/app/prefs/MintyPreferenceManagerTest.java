/*
 * Exercises the preference manager and the AppConfig language helpers against Robolectric's
 * SharedPreferences. The manager is a cached instance tied to a context, so each test clears it
 * with resetAll before and after. resetAll also clears stored values, and the last test pins down
 * which ones survive.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MintyPreferenceManagerTest {

    private Context context;
    private MintyPreferenceManager prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MintyPreferenceManager.resetAll(); // an earlier test's manager holds that test's context
        prefs = MintyPreferenceManager.getInstance(context);
    }

    @After
    public void tearDown() {
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void languageIsDerivedOnceAndThenKept() {
        // The first load derives a language and stores it under app_pref/app_language, so the
        // following read returns the same code.
        String first = AppConfig.loadLanguage(context, prefs);
        assertEquals(first, prefs.getString2("app_pref", "app_language", ""));

        prefs.putStringPref("app_pref", "app_language", "ja");
        assertEquals("ja", AppConfig.loadLanguage(context, prefs));
        // The {Lang} placeholder is filled with the stored language, here "ja".
        assertEquals("https://help.example/ja/faq", AppConfig.replaceLangTag(context, "https://help.example/{Lang}/faq"));
    }

    @Test
    public void onlyEnglishAndJapaneseKeepTheirCode() {
        assertEquals("en", AppConfig.normalizeLanguage("en"));
        assertEquals("ja", AppConfig.normalizeLanguage("ja"));
        // Any code other than English or Japanese falls back to "ko".
        assertEquals("ko", AppConfig.normalizeLanguage("fr"));
    }

    @Test
    public void intListAddsEachNumberOnce() {
        prefs.addToIntList("seen", 3);
        prefs.addToIntList("seen", 5);
        prefs.addToIntList("seen", 3);
        // The list is kept as a bracketed string in user_pref. The repeated 3 is skipped and
        // first-insertion order is kept.
        assertEquals("[3,5]", prefs.getString2("user_pref", "seen", ""));
    }

    @Test
    public void resetKeepsAppPrefsAndTheLanguageAndBgmSettings() {
        prefs.putString("app_pref", "user_email", "a@b.c");
        prefs.putInt("setting_pref", "bgm_version", 3);
        prefs.putInt("setting_pref", "setting_orientation", 1);
        prefs.putBoolean("user_pref", "logged_in", true);

        MintyPreferenceManager.resetAll();

        SharedPreferences app = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        SharedPreferences setting = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        SharedPreferences user = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        assertEquals("a@b.c", app.getString("user_email", ""));
        // bgm_version survives the reset, while the other setting_pref key and the user_pref key
        // are removed; app_pref is left whole.
        assertTrue(setting.contains("bgm_version"));
        assertFalse(setting.contains("setting_orientation"));
        assertFalse(user.contains("logged_in"));
    }
}
