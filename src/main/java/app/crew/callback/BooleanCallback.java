/*
 * Carries two boolean notifications: an enabled-state change and a visibility change.
 */
package app.crew.callback;

public interface BooleanCallback {
    void onEnabledChanged(boolean enabled);
    void onVisibilityChanged(boolean hide);
}
