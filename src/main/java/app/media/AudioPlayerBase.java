/*
 * Shared MediaPlayer lifecycle for the app's audio players: subclasses call initPlayer() when
 * player is null and then drive playback, while this class handles pause, resume, volume, errors
 * and release. The player is nullable and every public method that touches it checks for null, so
 * calls after release() do nothing until initPlayer() runs again. stopPosition links pause() and
 * resume(): pause records the position, and resume restarts from it only when it is non-zero.
 */
package app.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.annotation.Nullable;

import logging.Logger;

public abstract class AudioPlayerBase {
    protected int audioSessionId;
    protected Context context;
    @Nullable
    protected MediaPlayer player;
    protected AudioAttributes audioAttributes;

    protected int stopPosition;

    public AudioPlayerBase(Context context, int audioSessionID) {
        this.context = context;
        this.audioSessionId = audioSessionID;
    }

    /**
     * On any playback error the player is released through the overridable release(), so subclass
     * cleanup also runs; returning false tells MediaPlayer the error was not handled.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.info("Audio error : " + what + "/" + extra);
        release();
        return false;
    }

    protected void initPlayer() {
        player = new MediaPlayer();
        player.setAudioSessionId(audioSessionId);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Audio attributes are built only on API 26 and above; older devices rely on the
            // stream type set above.
            this.audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            player.setAudioAttributes(audioAttributes);
        }
        this.player.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            stopPosition = player.getCurrentPosition();
        }
    }

    public void release() {
        if (player != null) {
            this.player.setOnErrorListener(null);
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public void resume() {
        if (player != null) {
            if (!player.isPlaying()) {
                if (stopPosition != 0) {
                    Logger.debug("resume stopPosition : " + stopPosition);
                    player.seekTo(stopPosition);
                    player.start();
                } else {
                    Logger.debug("resume stopPosition 0");
                }
            }
        }
    }

    public void setStopPosition(int stopPosition) {
        Logger.info("stopPosition : " + stopPosition);
        this.stopPosition = stopPosition;
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            this.player.setVolume(left, right);
        }
    }

}
