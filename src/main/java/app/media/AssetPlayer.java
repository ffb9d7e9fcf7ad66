/*
 * Plays one sound from the app's packaged assets or from a path or URI string, reusing the
 * MediaPlayer that AudioPlayerBase creates on first use. Each play() resets the player, attaches
 * callbacks and prepares asynchronously. Playback starts and the volume is applied only once
 * preparation finishes, and then the listener is told. release() drops the listener and detaches
 * the callbacks before the base class frees the player.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class AssetPlayer extends AudioPlayerBase {

    private PlayerListener listener;
    private static int sessionId;
    private float volume;

    public interface PlayerListener {
        void onComplete();

        void onPrepared();
    }

    public AssetPlayer(Context context, float volume, PlayerListener listener) {
        super(context, sessionId);
        this.volume = volume;
        this.listener = listener;
    }

    private void onCompletion(MediaPlayer mp) {
        // Zeroing stopPosition turns a later resume() into a no-op, because the base class only
        // seeks and restarts for a non-zero position.
        stopPosition = 0;
        if (listener != null) {
            this.listener.onComplete();
        }
    }

    private void onPrepared(MediaPlayer mp) {
        player.start();
        player.setVolume(volume, volume);
        if (listener != null) {
            this.listener.onPrepared();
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

    public void play(String name, boolean assetPlay) throws Exception {
        if (player == null) {
            initPlayer();
        }

        player.reset();
        if (assetPlay) {
            AssetFileDescriptor afd = context.getAssets().openFd(name);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } else {
            player.setDataSource(name);
        }
        player.setOnCompletionListener(mp -> onCompletion(mp));
        player.setOnPreparedListener(sp -> onPrepared(sp));
        player.prepareAsync();
    }
}
