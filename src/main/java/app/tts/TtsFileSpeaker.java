/*
 * Speaks text by first synthesizing it into a temporary audio file with TextToSpeechHelper, then
 * playing the result through AssetPlayer, whose events go to the given PlayerListener. speakToFile
 * starts synthesis, and its completion callback calls speakText with the utterance id. release
 * frees both engines and nulls them.
 */
package app.tts;

import android.content.Context;
import android.speech.tts.UtteranceProgressListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.TextToSpeechHelper;
import com.lorrario.rundayfree.common.util.TextUtil;

import app.media.AssetPlayer;

import java.io.File;

import logging.Logger;

public class TtsFileSpeaker {
    private Context context;
    private int speechRate;
    private AssetPlayer.PlayerListener callback;
    private TextToSpeechHelper synthesizer;
    private AssetPlayer ttsEngine;

    public TtsFileSpeaker(Context context, int speechRate, AssetPlayer.PlayerListener callback) {
        this.context = context;
        this.speechRate = speechRate;
        this.callback = callback;
        initEngines();
    }

    private void initEngines() {
        // speechRate is scaled by 0.01 to give the player volume, so 80 gives 0.8.
        float volume = (float) (speechRate * 0.01);
        ttsEngine = new AssetPlayer(context, volume, callback);
        synthesizer = new TextToSpeechHelper(context);
    }

    /**
     * Playback exceptions are printed and recorded to Crashlytics instead of being thrown to the
     * caller.
     */
    public void speakText(String utteranceId, boolean streamMode) {
        try {
            ttsEngine.play(utteranceId, streamMode);
        } catch (Exception exception) {
            exception.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public void speakToFile(String ttsText) {
        if (TextUtil.isNullOrEmpty(ttsText))
            return;

        Logger.log("ttsText : " + ttsText);

        // Every call writes to the same TTS/temp.m4a under the external files folder, creating the
        // folder and the file when needed, so consecutive calls reuse one output path.
        File outputFile = FileUtil.resolveFile(context,"/TTS/temp.m4a", FileUtil.FolderType.FOLDER_EXTERNAL_FILES, FileUtil.FolderMode.CREATE_IF_NEEDED, FileUtil.FileMode.CREATE_IF_NEEDED);
        // The listener is replaced on each call; only completion triggers playback, with
        // streamMode false, while start and error are ignored.
        synthesizer.setUtteranceListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                speakText(utteranceId, false);
            }

            @Override
            public void onError(String utteranceId) {

            }
        });
        synthesizer.synthesizeToFile(ttsText, outputFile);
    }

    public void release() {
        if(ttsEngine != null) {
            ttsEngine.release();
            ttsEngine = null;
        }
        if(synthesizer != null) {
            synthesizer.shutdown();
            synthesizer = null;
        }
    }
}
