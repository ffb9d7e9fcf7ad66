package app.media;

/**
 * Media button callbacks: next track, play/pause (onStop) and previous track.
 */
public interface PlaybackCallback {
    public void onNextTrack();
    public void onStop();
    public void onPreviousTrack();
}
