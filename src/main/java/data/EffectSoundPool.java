/*
 * Wraps one ToneGenerator on the music stream and plays a fixed tone for each run event. Each play
 * call starts a tone that stops after its duration; pause cuts it short and release frees the
 * generator. After release, or when the constructor could not create a generator, every call does
 * nothing.
 */
package data;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short effect sounds of a run: the countdown tick, the end of the countdown and the clapping
 * at the finish, played as tones on the music stream.
 */
public class EffectSoundPool {

	/**
	 * ToneGenerator volume on its 0 to 100 scale.
	 */
	private static final int VOLUME = 80;

	private ToneGenerator toneGenerator;

	public EffectSoundPool(Context context) {
		try {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, VOLUME);
		} catch (RuntimeException e) {
			// No audio output: the sounds are skipped.
			toneGenerator = null;
		}
	}

	private void play(int tone, int durationMs) {
		if (toneGenerator != null)
			toneGenerator.startTone(tone, durationMs);
	}

	public void playCountDownSound() {
		play(ToneGenerator.TONE_PROP_BEEP, 150);
	}

	public void playEndSound() {
		play(ToneGenerator.TONE_PROP_BEEP2, 400);
	}

	public void playClapping() {
		play(ToneGenerator.TONE_PROP_ACK, 600);
	}

	public void pause() {
		if (toneGenerator != null)
			toneGenerator.stopTone();
	}

	public void release() {
		if (toneGenerator != null) {
			toneGenerator.release();
			// Cleared so that later calls, including a second release, do nothing.
			toneGenerator = null;
		}
	}
}
