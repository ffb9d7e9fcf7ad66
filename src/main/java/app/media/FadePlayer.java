/*
 * Plays a music file from a path or URI, with an optional random start point and two fixed volume
 * levels that serve as fade in and fade out. play() resets the shared MediaPlayer and prepares it
 * asynchronously. The prepared callback picks the start position and stores it in stopPosition;
 * unless the call was a resume, it then starts, seeks and applies the volume. resumePlayback()
 * continues from stopPosition and reapplies the chosen volume.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

import logging.Logger;

public class FadePlayer extends AudioPlayerBase {
    private static int sessionId = 1;
    int fadeDuration;
    boolean randomStart;

    private FadeListener listener;

    public interface FadeListener {
        void onComplete();
    }

    public FadePlayer(Context context, boolean randomStart, int fadeDuration, FadeListener listener) {
        super(context, sessionId);
        this.randomStart = randomStart;
        this.fadeDuration = fadeDuration;
        this.listener = listener;
    }

    private void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            this.listener.onComplete();
        }
    }

    private void onPrepared(boolean resumed, boolean fade, MediaPlayer mediaPlayer) {
        // Without randomStart the start position is 1 ms. With it, one of five offsets from 1/8 to
        // 5/8 of the duration is picked: a 240000 ms track gives 30000, 60000, 90000, 120000 or
        // 150000.
        int percent = 1;
        if (randomStart) {
            int[] percentList = new int[5];
            percentList[0] = (int) (player.getDuration() * ((double) 1 / 8));
            percentList[1] = (int) (player.getDuration() * ((double) 2 / 8));
            percentList[2] = (int) (player.getDuration() * ((double) 3 / 8));
            percentList[3] = (int) (player.getDuration() * ((double) 4 / 8));
            percentList[4] = (int) (player.getDuration() * ((double) 5 / 8));
            Random random = new Random();
            percent = percentList[random.nextInt(5)];
        }
        // This is stored even when resumed is true, so a later resume() seeks to this point rather
        // than to an older position.
        stopPosition = percent;
        if (!resumed) {
            player.start();
            // 0.125, 0.25, 0.375, 0.5, 0.625 중 무작위로 처리
            player.seekTo(percent);

            fade(fade);
        }
    }

    private void fade(boolean fade) {
        if (fade) {
            this.fadeOut();
        } else {
            this.fadeIn();
        }
    }

    @Override
    public void release() {
        if (listener != null) {
            this.listener = null;
        }
        if (player != null) {
            this.player.setOnCompletionListener(null);
            this.player.setOnPreparedListener(null);
            super.release();
        }
    }

    public void fadeIn() {
        Logger.info("Fade In !!!!!!!!!!!!");
        // The volume changes at once to full level; there is no gradual ramp.
        if (player != null) {
            player.setVolume(1f, 1f);
        }
    }

    public void fadeOut() {
        Logger.info("Fade Out !!!!!!!!!!!!");
        if (player != null) {
            player.setVolume(0.13f, 0.13f);
        }
    }

    public void play(String file, boolean fade, boolean resumed) throws Exception {
        if (player == null) {
            initPlayer();
        }

        player.reset();
        player.setDataSource(file);
        player.setOnCompletionListener(mp -> onCompletion(mp));
        player.setOnPreparedListener(sp -> onPrepared(resumed, fade, sp));
        player.prepareAsync();
    }

    public void resumePlayback(boolean fade) {
        super.resume();
        fade(fade);
    }
}
