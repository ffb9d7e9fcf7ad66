/*
 * Speaks a list of texts or asset items one after another as a foreground service, then stops
 * itself. createIntent packs the list and an asset flag. onStartCommand builds a TtsPlayer at the
 * saved speech rate and starts the first item, and the player's onDone callback steps through the
 * rest of the list. A static field holds the latest instance, which getInstance hands to callers
 * that want to stop playback.
 */
package com.lorrario.rundayfree.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;

import g8.NotificationHelper;

import h8.SpeechCallbacks;

import java.util.ArrayList;

import vc.TtsPlayer;

import x7.LanguageType;

public class EndExerciseVoicePlayService extends Service {
    private static EndExerciseVoicePlayService instance = null;
    private static String extraFilesKey = "extra_files";
    private static String extraIsAssetKey = "extra_is_asset";
    private TtsPlayer speechPlayer;
    /**
     * An instance field that onStartCommand does not reset, so a later start command on the same
     * instance continues from where the previous list left off.
     */
    private int playIndex = 0;
    private LanguageType prefHelper;

    public static EndExerciseVoicePlayService getInstance() {
        return instance;
    }

    public static Intent createIntent(Activity activity, ArrayList<String> speechTexts, boolean isAsset) {
        Intent intent = new Intent(activity, EndExerciseVoicePlayService.class);
        intent.putExtra(extraFilesKey, speechTexts);
        intent.putExtra(extraIsAssetKey, isAsset);
        return intent;
    }

    /**
     * Only one instance is kept: a previous instance is asked to stop before this one replaces it
     * in the static field.
     */
    public EndExerciseVoicePlayService() {
        if (instance != null) {
            instance.stopSelf();
            instance = null;
        }

        instance = this;
        prefHelper = LanguageType.getInstance(this);
    }

    public TtsPlayer getSpeechPlayer() {
        return speechPlayer;
    }

    /**
     * Leaves speechPlayer null, so getSpeechPlayer returns null afterward, and then stops the
     * service.
     */
    public void stopPlayback() {
        if (speechPlayer != null) {
            speechPlayer.stop();
            speechPlayer = null;
        }

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ArrayList<String> files = intent.getStringArrayListExtra(extraFilesKey);
            boolean isAsset = intent.getBooleanExtra(extraIsAssetKey, false);

            if (files != null && files.size() > 0) {
                int speechRate = 100;

                if (prefHelper != null) {
                    speechRate = prefHelper.getInt("setting_pref", getString(R.string.setting_speechRate), 100);
                }

                speechPlayer = new TtsPlayer(getBaseContext(), speechRate, new SpeechCallbacks.Listener() {
                    @Override
                    public void onDone() {
                        // Example with three items: the first is spoken before this callback runs,
                        // leaving the index at 1. Items 1 and 2 follow, leaving it at 3, and the
                        // next onDone finds 3 equal to the size and stops. onError does nothing,
                        // so only onDone advances the list.
                        if (playIndex < files.size()){
                            speechPlayer.speak(files.get(playIndex++), isAsset);
                        }else{
                            stopPlayback();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });

                if (playIndex < files.size()){
                    speechPlayer.speak(files.get(playIndex++), isAsset);
                }else{
                    stopPlayback();
                }
            }
        }

        Notification notification = NotificationHelper.getInstance(getApplication()).buildEndNotification();
        // Called on every start command, even when the intent is null or the list is empty.
        startForeground(1000, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
