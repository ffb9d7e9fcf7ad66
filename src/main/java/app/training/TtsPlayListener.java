package app.training;

/**
 * 텍스트를 TTS로 재생하는 listener
 */
public interface TtsPlayListener {
    /**
     * Called with the text that should be spoken aloud through TTS.
     */
    void playOnTTS(String text);
}
