/*
 * Drives the join screen against the IntroServer. With keys stored, the test fills in email,
 * password twice and nickname, picks a gender and a birth date through a dialog, then taps join
 * and confirms. It expects the sign-up call, then a sign-in call, and the profile screen started
 * next.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorrario.rundayfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {

    private final IntroServer server;

    public JoinActivityTest() throws Exception {
        server = new IntroServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aFilledFormCreatesTheAccountLogsInAndOpensTheProfile() throws Exception {
        Intent intent = new Intent().putExtra("isAgreeAD", true);
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
        // Keys are stored before join is tapped, since the sign-in that follows the sign-up
        // encrypts the password with them.
        server.storeKeys(join);
        ((EditText) join.findViewById(R.id.etEmail)).setText("runner@example.com");
        ((EditText) join.findViewById(R.id.etPw)).setText("running12");
        ((EditText) join.findViewById(R.id.etRePw)).setText("running12");
        ((EditText) join.findViewById(R.id.etNickname)).setText("runner");
        join.findViewById(R.id.rbMale).performClick();
        // The birth field opens a dialog, and confirm accepts the date it is showing, then waits
        // out the tap interval before the join tap.
        join.findViewById(R.id.flBirth).performClick();
        IntroServer.confirm();

        join.findViewById(R.id.btJoin).performClick();
        // A dialog follows the join tap, and the call checks below expect it to be confirmed.
        IntroServer.confirm();

        // The profile start comes only after both server replies, so the looper is pumped until it
        // appears.
        assertTrue(IntroServer.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null));
        assertEquals(UserInfoProfileActivity.class.getName(),
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.server.calls().contains("POST /RundayService/SignUp -> 30000"));
        // The new account logs in with the password it was created with.
        assertTrue(server.server.calls().contains("POST /RundayService/SignIn -> 30000"));
    }
}
