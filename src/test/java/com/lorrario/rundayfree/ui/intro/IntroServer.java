/*
 * Gives each screen test a ReplacementServer on its own URL, points the app at it through the
 * runday.server system property, and clears the database, preferences and session singleton both
 * when built and on stop. Tests act as a second device through post, which sends JSON straight to
 * the server. storeKeys and signIn leave keys and a session where the app keeps them. waitFor,
 * answered and settle pump Robolectric's paused main looper in steps and sleep real time between
 * them, because server replies arrive from other threads as messages the looper must run. confirm
 * presses the positive button of the top dialog.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.dialog.popup.WaitingDialog;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.ReplacementServer;

/** The replacement server for the screens' tests, with the app pointed at it and nothing of an earlier test kept. */
public final class IntroServer {
    public final ReplacementServer server = new ReplacementServer();
    /**
     * Field initialisers run before the constructor body, so the server is already listening and
     * url is set by the time the property is written.
     */
    private final String url = server.start();

    /** The keys the server gave for the app to encrypt with. */
    public ResKeyGet keys;

    public IntroServer() throws Exception {
        com.lorrario.rundayfree.ui.app.ScreenServer.androidRetrofit();
        System.setProperty("runday.server", url);
        // Clearing at start as well as at stop means a test begins without state an earlier run
        // left in the statics.
        forgetTheApp();
    }

    public void stop() throws ReflectiveOperationException {
        System.clearProperty("runday.server");
        server.stop();
        forgetTheApp();
    }

    /** Drops the database, preferences and session the app keeps in statics, so no test sees another's runner. */
    private static void forgetTheApp() throws ReflectiveOperationException {
        MintyDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).reset();
        MintyPreferenceManager.resetAll();
        // The session is dropped by nulling its private static field named instance through
        // reflection; if that field is renamed, NoSuchFieldException passes out of the constructor
        // and stop.
        Field session = AppSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
    }

    /** One call straight to the server, as another device of the user would make it. */
    public String post(String path, String json) throws IOException {
        // The path is appended as given, so callers pass it with a leading slash, as every shown
        // caller does.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // Closing the output stream ends the request body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an HTTP error status, so a failing call shows up
        // as an exception and not as an error body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Stores the server's keys where the splash screen stores them; login encrypts the password with them. */
    public void storeKeys(Context context) throws IOException {
        // The raw reply is used twice: it is stored as the string the splash would save, and it is
        // parsed into keys for encryption.
        String given = post("/auth/getKey", "{}");
        MintyPreferenceManager.getInstance(context).putString("setting_pref", context.getString(R.string.res_key_get), given);
        keys = new Gson().fromJson(given, ResKeyGet.class);
    }

    /**
     * Signs a runner up (named by the email's part before the @) and in straight at the server and keeps the session as
     * the app's sign-in does.
     */
    public SignInResponse signIn(Context context, String email, String password) throws IOException {
        storeKeys(context);
        post("/RundayService/SignUp", "{\"email\":\"" + email + "\",\"nickname\":\"" + email.substring(0, email.indexOf('@'))
                + "\",\"password\":\"" + password + "\"}");
        // The password goes out encrypted with the keys fetched above, which is why storeKeys runs
        // first.
        SignInResponse session = new Gson().fromJson(post("/RundayService/SignIn", "{\"email\":\"" + email + "\",\"password\":\""
                + AppUtils.CryptoUtils.encryptAes(keys, email, password) + "\"}"), SignInResponse.class);
        // The login state and the saved login both go into AppSession, so screens opened
        // afterwards find a logged-in runner.
        AppSession.getInstance(context).updateLoginState(BaseActivity.LOGIN_TYPE.LOGIN);
        AppSession.getInstance(context).saveLogin(0, email, password, "", "", session);
        return session;
    }

    /** Runs the main looper, giving server replies time to come, until the condition holds or 10 s are up. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each of 100 ms of looper time and a 50 ms sleep: the sleep lets
        // replies from the server's threads be posted, and the idle runs them; 200 × 50 ms makes
        // the 10 s of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more after the last round, so a result that arrived during the final idle
        // still counts.
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper until the app has handled the answers to its calls, as a device has before the user opens
     * the next screen: no waiting dialog of theirs is showing.
     */
    public static boolean answered() throws InterruptedException {
        // True once no WaitingDialog among all dialogs shown so far is still showing, and true at
        // once when none was ever shown.
        return waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof WaitingDialog && dialog.isShowing()));
    }

    /** Runs the app's clock 3 s, then on until the screen shows what the test waits for (a loaded machine answers slowly). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // All 30 steps always run, giving 3 s of looper time and at least 0.9 s of sleep;
        // waitFor's result is then ignored, so settle never fails on its own.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        waitFor(done);
    }

    /**
     * The user confirms the dialog on top, which hands the click on through the main looper, and takes a second
     * before the next tap (the screens drop taps that come too soon).
     */
    static void confirm() {
        // The cast throws ClassCastException if the top dialog is not an AppCompat AlertDialog,
        // and the chain throws NullPointerException if no dialog was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of looper time both delivers the posted click and lets the screens' tap
        // interval pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
