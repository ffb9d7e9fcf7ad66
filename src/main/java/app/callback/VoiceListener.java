/*
 * A single-method callback, so a lambda can implement it; the step is passed alongside its cue.
 */
package app.callback;

import com.lorrario.rundayfree.common.json.model.Training;

/**
 * Plays the voice cue of a training step: its cue type, the cue's file or text (empty when the
 * type has none) and the step itself.
 */
public interface VoiceListener {
	void playOnVoice(int type, String voice, Training training);
}
