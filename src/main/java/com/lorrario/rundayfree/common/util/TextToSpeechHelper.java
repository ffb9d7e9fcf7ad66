/*
 * Wraps Android TextToSpeech so the app can speak phrases or render them to files. The constructor
 * starts the engine asynchronously, and onInit picks Korean and logs the installed engines once it
 * succeeds. Every public call does nothing while tts is null, which is also the state after
 * shutdown. Both speak and synthesize use the music stream at full volume.
 */
package com.lorrario.rundayfree.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.Locale;

import logging.Logger;

public class TextToSpeechHelper {

	private TextToSpeech tts;
	private UtteranceProgressListener utteranceListener;

	public TextToSpeechHelper(final Context context) {
		initTts(context);
	}

	private void initTts(Context context) {
		// The engine is ready only when this callback reports SUCCESS. Language setup happens
		// there rather than in the constructor.
		tts = new TextToSpeech(context, status -> TextToSpeechHelper.this.onInit(status));
	}

	private void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			setLanguage(Locale.KOREAN);
			logEngines();
		}
	}

	private void logEngines() {
		if (tts != null && tts.getEngines() != null) {
			for (TextToSpeech.EngineInfo engineInfo : tts.getEngines()) {
                Logger.debug("info :" + engineInfo.name);
			}
		}
	}

	public void synthesizeToFile(String speech, File pcmFile) {

		if (tts == null) {
			return;
		}

		// The file path serves as the utterance id, so a progress listener can match completion
		// events to the file written.
		String utteranceId = pcmFile.getPath();

		Bundle args = new Bundle();
		args.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		args.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);

		tts.synthesizeToFile(speech, args, pcmFile, utteranceId);
	}
	
	public void shutdown() {
		if (tts != null) {
			// The engine is stopped before shutdown, and tts is nulled so later calls turn into
			// no-ops.
			utteranceListener = null;
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}

	public void setLanguage(final Locale locale) {
		if (tts != null) {
			tts.setLanguage(locale);
		}
	}

	public void setUtteranceListener(final UtteranceProgressListener utteranceListener) {

		this.utteranceListener = utteranceListener;
		// The listener is stored regardless, but it is applied to the engine only if tts exists at
		// this moment.
		DebugLogger.debug("#### MARATHON_CHEER_UP_PUSH : tts != null" + (tts != null));

		if (tts != null) {
			tts.setOnUtteranceProgressListener(this.utteranceListener);
		}
	}

	public void speak(final String speech) {
		speakWithId(speech, 0);
	}

	public void speakWithId(final String speech, final int id) {

		if (tts == null) {
			return;
		}

		Bundle args = new Bundle();
		args.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
		args.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);

		// QUEUE_FLUSH drops anything queued or playing. The numeric id becomes the utterance id
		// that listener callbacks receive.
		tts.speak(speech, TextToSpeech.QUEUE_FLUSH, args, id + "");
	}
	
	public void stopSpeaking() {
		
		if (tts != null && tts.isSpeaking()) {
			tts.stop();
		}
	}

}
