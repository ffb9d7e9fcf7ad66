/*
 * Turns a shared challenge link into a pending move instead of navigating: handle writes the code
 * to the app session and leaves opening the challenge to later code.
 */
package share;

import android.app.Activity;

import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeMoveScreen;

import app.prefs.AppSession;

/**
 * Handles the challenge code of a shared link ("rducc", the encrypted challenge id). The code is
 * kept in AppSession as a challenge-detail move, which the main screen opens once it is up
 * (MainActivity.handleChallengePush decrypts the id).
 */
public class ShareLinkHandler {

    /**
     * Returns true only when the link was handled here in full, so the caller need not start the
     * next screen. The challenge itself opens from the main screen, so this stores the move and
     * returns false; an empty code stores nothing.
     */
    public static boolean handle(Activity activity, String shareCode) {
        // Null and empty codes are rejected before AppSession is touched, so an earlier pending
        // move stays as it was.
        if (shareCode == null || shareCode.isEmpty()) {
            return false;
        }
        AppSession.getInstance(activity).setChallengeMoveScreen(ChallengeMoveScreen.ChallengeDetail(shareCode, -1, -1));
        return false;
    }
}
