/*
 * Listener for a plain message or a key and locale result.
 */
package app.ui.callback;

public interface TextCallback {

    void onMessage(String message);

    void onResult(String key, String locale);
}
