/*
 * Drives the media-button receiver of CMediaControl with made-up key events and records which
 * PlaybackCallback methods the control passes them to. The control is built first with its
 * callback, each press goes straight to a new MediaControlReceiver, and after releaseMediaSession
 * a press reaches nobody.
 */
package com.lorrario.rundayfree.common.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.PlaybackCallback;

/** The headset's media keys reach the running player: play or pause, next and previous. */
@RunWith(RobolectricTestRunner.class)
public class CMediaControlTest {

    /**
     * Names of the callback methods, in the order the control calls them.
     */
    private final List<String> heard = new ArrayList<>();

    private static void press(int keyCode, int action, int repeat) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, action, keyCode, repeat));
        // Each press goes to a fresh receiver, yet the control built in the test still hears it.
        new CMediaControl.MediaControlReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void onlyAReleasedKeyPressedOnceIsPassedOn() {
        CMediaControl control = new CMediaControl(RuntimeEnvironment.getApplication(), new PlaybackCallback() {
            @Override public void onNextTrack() { heard.add("next"); }
            // The play/pause key arrives at the callback as onStop.
            @Override public void onStop() { heard.add("play/pause"); }
            @Override public void onPreviousTrack() { heard.add("previous"); }
        });

        // A key going down is ignored; only the key-up event counts.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN, 0);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_UP, 0);
        // A repeat count of 1 marks a held key, and it is dropped.
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP, 1);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP, 0);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_UP, 0);
        // The headset hook key is not passed on.
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP, 0);
        control.releaseMediaSession();
        // With the session released, this next key reaches no callback.
        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP, 0);

        assertEquals(Arrays.asList("play/pause", "next", "previous"), heard);
    }
}
