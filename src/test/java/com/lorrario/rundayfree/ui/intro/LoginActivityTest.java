/*
 * Checks the login screen against the IntroServer for one runner who is signed up straight at the
 * server. A wrong password must bring an error dialog and start nothing, and after a one-second
 * pause the right password opens the profile screen and asks for the shoes list. A malformed email
 * must show popup 1003's message with no sign-in call made.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final IntroServer server;

    public LoginActivityTest() throws Exception {
        server = new IntroServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Fills both fields and taps login; the caller then waits for whatever the tap sets off.
     */
    private void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPw)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneOpensTheProfileOfANewUser() throws Exception {
        // The account exists before the screen starts, as if it had been made on another device.
        server.post("/RundayService/SignUp",
                "{\"email\":\"runner@example.com\",\"password\":\"running12\",\"nickname\":\"runner\",\"loginType\":1}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Keys are stored before the first tap, since login encrypts the password with them.
        server.storeKeys(login);

        logIn(login, "runner@example.com", "walking12");
        // Waiting for the logged code of this rejected sign-in first ties the dialog checked next
        // to this call and not to anything earlier.
        assertTrue(IntroServer.waitFor(() -> server.server.calls().contains("POST /RundayService/SignIn -> 10404")));
        assertTrue(IntroServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Nothing was started, so the failed login left the user on this screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        // The user takes a second before trying again: the button drops taps that come too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        logIn(login, "runner@example.com", "running12");
        assertTrue(IntroServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserInfoProfileActivity.class.getName(), next.getComponent().getClassName());
        // The shoes list call is made on the way to the profile screen, so by now it is in the
        // log.
        assertTrue(server.server.calls().contains("POST /RundayService/GetShoesList -> 30000"));
    }

    @Test
    public void aMalformedEmailIsRejectedBeforeAnyCall() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        logIn(login, "runner@example", "running12");
        // Time enough for a call to reach the server, were one sent.
        Thread.sleep(1000);
        // Idling the looper lets the check's dialog appear; the sleep before it gives a stray call
        // time to reach the log.
        shadowOf(Looper.getMainLooper()).idle();

        // android.R.id.message is the message view of a standard alert dialog.
        TextView shown = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The expected text is read from PopupManager's entry 1003, not written out, so the
        // comparison does not depend on the language.
        assertEquals(new PopupManager(login).getObj(1003).getMessage(), shown.getText().toString());
        // Any entry mentioning SignIn, with whatever code, would fail this check.
        assertFalse(server.server.calls().stream().anyMatch(call -> call.contains("SignIn")));
    }
}
