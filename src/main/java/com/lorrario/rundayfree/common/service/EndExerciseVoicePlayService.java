/*
 * Foreground service that plays a list of speech files one after another once an exercise goal is
 * reached, then stops itself. createIntent packs the file names and an asset flag. onStartCommand
 * reads the speech rate, builds a TtsFileSpeaker and speaks the first file, and the player's
 * completion callback speaks each following file. When the list runs out, stopPlayback releases
 * the player and stops the service. The latest constructed instance is kept in a static field for
 * getInstance.
 */
package com.lorrario.rundayfree.common.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.media.AssetPlayer;
import app.notification.RunningNotifier;
import app.prefs.MintyPreferenceManager;
import app.tts.TtsFileSpeaker;

import com.lorrario.rundayfree.R;

import java.util.ArrayList;

/**
 * 설정에 따른 목표 도달 후 후속 멘트 재생용 지속 서비스
 */
public class EndExerciseVoicePlayService extends Service {
    /**
     * Constructing a new instance stops any earlier one and replaces the static reference, so
     * getInstance points at the newest service.
     */
    public EndExerciseVoicePlayService() {
        if(instance != null) {
            instance.stopSelf();
            instance = null;
        }
        instance = this;
        prefs = MintyPreferenceManager.getInstance(this);
    }

    private static EndExerciseVoicePlayService instance;
    public static EndExerciseVoicePlayService getInstance() { return instance; }

    private static String extraFiles = "extra_files";
    private static String extraIsAsset = "extra_is_asset";

    private TtsFileSpeaker voicePlayer;
    public TtsFileSpeaker getVoicePlayer() { return voicePlayer; }

    private MintyPreferenceManager prefs;
    /**
     * Shared by the first speakText call and the completion callback. It is reset on each start
     * command, so a second start on the same instance begins from the first file.
     */
    private int speakIndex = 0;

    /**
     * The extra keys must match those read in onStartCommand; isAsset is passed unchanged to every
     * speakText call.
     */
    public static Intent createIntent(Activity context, ArrayList<String> speakFileNames, boolean isAsset) {
        return new Intent(context, EndExerciseVoicePlayService.class)
                .putExtra(extraFiles, speakFileNames).putExtra(extraIsAsset, isAsset);
    }

    /**
     * Clearing voicePlayer after release makes repeat calls harmless: the completion path calls
     * this, stopSelf leads to onDestroy, and that calls it again with the player already null.
     */
    public void stopPlayback() {
        if(voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a missing or empty file list, skips playback, but the service still
        // goes to the foreground below.
        if(intent != null) {
            ArrayList<String> speakFileNames = intent.getStringArrayListExtra(extraFiles);
            boolean isAsset = intent.getBooleanExtra(extraIsAsset, false);
            if(speakFileNames != null && speakFileNames.size() > 0) {
                // Speech rate is read from "setting_pref" under the key from
                // R.string.setting_speechRate, defaulting to 100 when unset or when prefs is null.
                int voiceSpeed = (prefs != null) ? prefs.getInt(
                        "setting_pref",
                        getString(R.string.setting_speechRate), 100) : 100;
                // A player from an earlier start command is released first so two players never
                // speak at once.
                if(voicePlayer != null) {
                    voicePlayer.release();
                }
                speakIndex = 0;
                voicePlayer = new TtsFileSpeaker(getBaseContext(), voiceSpeed, new AssetPlayer.PlayerListener() {
                    @Override
                    public void onPrepared() { }

                    // Trace with files [a, b]: the start speaks a and sets the index to 1, the
                    // first completion speaks b and sets it to 2, and the next completion finds 2
                    // not below 2 and stops.
                    @Override
                    public void onComplete() {
                        if(speakIndex < speakFileNames.size()) {
                            voicePlayer.speakText(speakFileNames.get(speakIndex++), isAsset);
                        }
                        else {
                            stopPlayback();
                        }
                    }
                });

                // The index was just reset and the list is non-empty, so this speaks the first
                // file and leaves the index at 1 for the callback.
                if(speakIndex < speakFileNames.size()) {
                    voicePlayer.speakText(speakFileNames.get(speakIndex++), isAsset);
                }
                else {
                    stopPlayback();
                }
            }
        }

        // 서비스 사용중 사라지지 않도록 할 Notification
        startForeground(1000,
                RunningNotifier.getInstance(getApplication()).getIdleNotification());
        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
