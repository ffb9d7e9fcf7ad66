/*
 * Routes hardware media-button presses from an Android MediaSession, or from a broadcast receiver,
 * to a PlaybackCallback, and wraps audio-focus requests on the system AudioManager. The
 * constructor stores the callback in a static field, then builds and activates the session. The
 * session callback and the static receiver both pass their intents to one static key handler,
 * which reads that shared listener. releaseMediaSession releases the session and clears the
 * listener, so presses that arrive afterwards are logged but dispatch nothing.
 */
package com.lorrario.rundayfree.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Build;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.media.PlaybackCallback;

import logging.Logger;

public class CMediaControl {

    Context context;
    /**
     * Static so the static receiver, which has no instance, can reach it. It is shared by all
     * instances: the last one constructed replaces it, and releaseMediaSession on any instance
     * clears it.
     */
    static PlaybackCallback mediaButtonListener;
    AudioManager audioManager;
    MediaSession mediaSession;

    public CMediaControl(Context _context, PlaybackCallback _mediaButtonListener){
        context = _context;
        mediaButtonListener = _mediaButtonListener;
        initMediaSession();
    }

    private void initMediaSession() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaSession = new MediaSession(context, "runday");
        mediaSession.setCallback(new MediaSessionCallback());
        // These flags ask the session to receive media buttons and transport controls. The session
        // only gets button presses once setActive(true) has run.
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
    }

    public void releaseAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    public boolean isMusicPlaying(){
       // Reports whether any music is active on the device, not only this app's.
       return audioManager.isMusicActive();
    }

    public void releaseMediaSession(){
        if (mediaSession != null) {
            mediaSession.release();
        }
        mediaButtonListener = null;
    }

    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener, int focusMode) {
        if (audioManager != null) {
            // From API 26 on, the request must be an AudioFocusRequest. On both paths the result
            // code is only logged, so callers cannot tell whether focus was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                android.media.AudioAttributes playbackAttributes = new android.media.AudioAttributes.Builder()
                        .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                // Refusing delayed gain makes the request succeed or fail at once. With
                // setWillPauseWhenDucked(true) the listener is called instead of the system
                // lowering the volume itself.
                AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(focusMode)
                        .setWillPauseWhenDucked(true)
                        .setAcceptsDelayedFocusGain(false)
                        .setAudioAttributes(playbackAttributes)
                        .setOnAudioFocusChangeListener(listener)
                        .build();

                final int res = audioManager.requestAudioFocus(focusRequest);
                Logger.info("requestAudioFocus Oreo : " + res);

            } else {
                // Before API 26 the stream-based overload is used, with the same listener and
                // focus mode.
                final int res =audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, focusMode);
                Logger.info("requestAudioFocus : " + res);
            }
        }
    }


    private static boolean handleMediaKey(Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        // Only the first ACTION_UP of a press acts. Key-down events and auto-repeats return early,
        // so one tap fires the listener once.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP
                || keyEvent.getRepeatCount() != 0) {
            return true;
        }

        int keyCode = keyEvent.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                Logger.debug("KEYCODE_HEADSETHOOK");
                break;
            // All three play and pause codes call onStop, while the headset hook and stop keys are
            // only logged.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                Logger.debug("KEYCODE_MEDIA_PLAY_PAUSE");
                if (mediaButtonListener != null)  mediaButtonListener.onStop();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                Logger.debug("KEYCODE_MEDIA_NEXT");
                if (mediaButtonListener != null) mediaButtonListener.onNextTrack();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Logger.debug("KEYCODE_MEDIA_PREVIOUS");
                if (mediaButtonListener != null) mediaButtonListener.onPreviousTrack();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Logger.debug("KEYCODE_MEDIA_STOP");
                break;
            default :
                Logger.debug(keyEvent.toString());
                break;
        }

        // Always returns true, and neither caller uses the result.
        return true;
    }

    /** BroadcastReceiver for receiving the media buttons events. */
    public static class MediaControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleMediaKey(intent);
        }
    }

    public class MediaSessionCallback extends MediaSession.Callback {
        @Override
        public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
            handleMediaKey(mediaButtonIntent);
            // Returning false reports the event to the framework as not handled, even though
            // handleMediaKey has already dispatched it.
            return false;
        }
     }
}
