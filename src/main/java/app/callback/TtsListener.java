/*
 * Has one abstract method, so a lambda or method reference can implement it.
 */
package app.callback;

/**
 * Speaks a text through the host's text-to-speech engine.
 */
public interface TtsListener {
	void playOnTTS(String text);
}
