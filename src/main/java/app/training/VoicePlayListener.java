/*
 * Plays a training voice message chosen by an int type, for a given training.
 */
package app.training;

import com.lorrario.rundayfree.common.json.model.Training;

/**
 * 트레이닝 음성을 재생하는 listener
 */
public interface VoicePlayListener {
    void playOnVoice(int type, String message, Training training);
}
