/*
 * Checks that wrapping a context applies the language stored in the app preferences in two places:
 * the wrapped context's resource configuration and the JVM default locale. The teardown undoes
 * both side effects, so later tests start from the device locale and empty preferences.
 */
package app.locale;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.prefs.MintyPreferenceManager;

/** Every screen's context speaks the language chosen in the app, not the device's. */
@RunWith(RobolectricTestRunner.class)
public class LocaleContextWrapperTest {

    /**
     * Captured when the test instance is built, before the test body changes the default, so the
     * teardown can put it back.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreTheDeviceLocale() {
        Locale.setDefault(deviceLocale);
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void screensTakeTheAppLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        MintyPreferenceManager.getInstance(app).putStringPref("app_pref", "app_language", "ja");

        Context screen = LocaleContextWrapper.wrapWithLocale(app);

        assertEquals("ja", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ja", Locale.getDefault().getLanguage());
    }
}
