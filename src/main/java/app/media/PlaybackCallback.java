package app.media;

/**
 * Callbacks for playback start, stop and error.
 */
public interface PlaybackCallback {
    public void onNextTrack();
    public void onStop();
    public void onPreviousTrack();
}
