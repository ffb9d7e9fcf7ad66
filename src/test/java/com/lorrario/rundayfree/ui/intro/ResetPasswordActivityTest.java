/*
 * Checks that the reset screen asks for a new password only when the email has an account. The
 * helper types an email, taps reset and waits until a given call appears in the server log. An
 * unknown email stops after the duplication check, and the signed-up one goes on to
 * ChangeNewPassword.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorrario.rundayfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private final IntroServer server;

    public ResetPasswordActivityTest() throws Exception {
        server = new IntroServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * lastCall is matched exactly, path and code together, so the wait ends only on the call this
     * case should end with.
     */
    private void reset(ResetPasswordActivity screen, String email, String lastCall) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        screen.findViewById(R.id.btResetPassword).performClick();
        // Failing here means the expected last call never reached the server within waitFor's 10
        // s.
        assertTrue(IntroServer.waitFor(() -> server.server.calls().contains(lastCall)));
    }

    @Test
    public void aNewPasswordIsAskedOnlyForAnEmailThatHasAnAccount() throws Exception {
        server.post("/RundayService/SignUp",
                "{\"email\":\"runner@example.com\",\"password\":\"running12\",\"nickname\":\"runner\",\"loginType\":1}");
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

        reset(screen, "walker@example.com", "POST /RundayService/CheckDuplicationID -> 30000");
        reset(screen, "runner@example.com", "POST /RundayService/ChangeNewPassword -> 30000");
        // The email without an account asked for none.
        assertEquals(1, server.server.calls().stream().filter(call -> call.contains("ChangeNewPassword")).count());
    }
}
