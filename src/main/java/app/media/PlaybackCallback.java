package app.media;

/**
 * Callbacks for playback start, stop and error.
 */
public interface PlaybackCallback {
    public void onStart2();
    public void onStop();
    public void onError2();
}
