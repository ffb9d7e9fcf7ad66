/*
 * Checks TermActivity's agree rules: ticking agree-all enables the agree button, unticking term 0
 * clears agree-all and disables the button, and with term 0 ticked again and only term 3 unticked
 * the button is enabled. On request 8000 the screen closes only for result 9000, and it passes
 * that code on.
 */
package com.lorrario.rundayfree.ui.intro.term;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermActivityTest {

    @Test
    public void agreeAllEnablesAgreeingAndDroppingARequiredTermDisablesIt() {
        TermActivity activity = Robolectric.buildActivity(TermActivity.class).setup().get();

        activity.agreeAllCheck.setChecked(true);
        assertTrue(activity.agreeButton.isEnabled());

        // Called directly with a checked flag and a term index, as a term's checkbox would report
        // a change.
        activity.onTermCheckChanged(false, 0);
        assertFalse(activity.agreeAllCheck.isChecked());
        assertFalse(activity.agreeButton.isEnabled());

        // Only the optional last term unticked: the required ones still allow agreeing.
        activity.onTermCheckChanged(true, 0);
        activity.onTermCheckChanged(false, 3);
        assertTrue(activity.agreeButton.isEnabled());
    }

    @Test
    public void closesWithTheJoinResultOnlyForTheJoinRequest() {
        TermActivity activity = Robolectric.buildActivity(TermActivity.class).setup().get();

        // Result code 1 on the same request leaves the screen open.
        activity.onActivityResult(8000, 1, null);
        assertFalse(activity.isFinishing());

        activity.onActivityResult(8000, 9000, null);
        assertTrue(activity.isFinishing());
        assertEquals(9000, shadowOf(activity).getResultCode());
    }
}
