/*
 * Bottom sheet that records a short voice clip to one fixed m4a path, plays it back, and then lets
 * the user delete and re-record it or send the path to a listener. Control moves through states:
 * idle, recording (started by switchToRecordingState with a 10-second timeout and a progress
 * timer), stoppable after one second (showPlayState), and recorded (showRecordedState, with play,
 * delete and send). recordingEnabled gates the close icon, playing gates repeated playback, and
 * stopRecording is the shared teardown for the recorder, the timeout and the timer. The same path
 * is used for recording, playback, deletion and the value sent.
 */
package app.dialog2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class VoiceRecordDialog extends BottomSheetDialog {
    private VoiceSendListener listener;
    /**
     * Non-null only between startRecording and the next stopRecording.
     */
    private MediaRecorder recorder = null;
    /**
     * Created lazily on first playback and dropped by stopPlayback, so the next playback builds a
     * new one.
     */
    private MediaPlayer player = null;
    private View rootView;

    public void setListener(VoiceSendListener listener) {
        this.listener = listener;
    }

    public VoiceRecordDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_cheer_up_voice, null);
        setContentView(rootView);
        this.setCancelable(false);
        bindListeners();
    }

    private void bindListeners() {
        rootView.findViewById(R.id.ivClose).setOnClickListener(this::onCloseClicked);

        ImageView ivPlay = rootView.findViewById(R.id.ivPlay);
        ivPlay.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_btn_voice_recording));
        ivPlay.setOnClickListener(this::onRecordClicked);
    }

    private void onCloseClicked(View view) {
        // Close only works while recordingEnabled is true: before the first recording, and again
        // from one second after a recording starts. Taps in that first second are ignored.
        if (recordingEnabled){
            stopRecording();
            stopPlayback();
            dismiss();
        }
    }

    /**
     * Cleared when recording begins and set again by showPlayState one second later.
     */
    private boolean recordingEnabled = true;
    private void onRecordClicked(View view) {
        switchToRecordingState();
    }


    /**
     * Delete also comes here, so it starts a new recording at once rather than returning to the
     * idle state.
     */
    private void switchToRecordingState() {
        recordingEnabled = false;
        startRecording();
        rootView.findViewById(R.id.rlProgress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tvGuide).setVisibility(View.GONE);
        rootView.findViewById(R.id.ivDelete).setVisibility(View.GONE);
        rootView.findViewById(R.id.ivSend).setVisibility(View.GONE);
        ImageView ivPlay = rootView.findViewById(R.id.ivPlay);
        ivPlay.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_btn_voice_recording_stop_dim));
    }

    private void startPlayback() {
        // Taps during playback are ignored. playing is cleared in onPlaybackComplete or when setup
        // fails.
        if (playing) return;
        if(this.player == null) {
            this.player = new MediaPlayer();
        }
        // Any failure in reset, setDataSource, prepare or start is caught and clears playing.
        try {
            playing = true;
            this.player.reset();
            this.player.setDataSource("data/data/com.example.app/files/etcdata/new.m4a");
            this.player.prepare();
            this.player.start();
            this.player.setOnCompletionListener(this::onPlaybackComplete);
        } catch (Exception e) {
            playing = false;
        }
    }

    /**
     * Runs on uiHandler 10 s after startProgressTimer; it takes the same path as the stop button.
     */
    private void onRecordTimeout(){
        stopRecording();
        showRecordedState();
    }

    private void startRecording() {
        // Tears down any recorder and timers left from an earlier run before a new recorder writes
        // to the same file.
        stopRecording();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Records 16 kHz mono AAC in an MPEG-4 container to getVoiceFile, which also creates the
        // parent folder.
        recorder.setAudioSamplingRate(16000);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(getVoiceFile().getPath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // If prepare or start throws, the failure is only logged and the steps below still
            // run.
            Logger.log("startRecordVoice : " + e.getMessage());
        }
        startProgressTimer();
        // After one second the button becomes the stop control and close is enabled again. This
        // post goes to a separate Handler, so the removeCallbacks in stopRecording does not cancel
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            showPlayState();
        }, 1000);

    }

    private void showPlayState() {
        recordingEnabled = true;
        ImageView ivPlay = rootView.findViewById(R.id.ivPlay);
        ivPlay.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_btn_voice_recording_stop));
        ivPlay.setOnClickListener(this::onStopClicked);
    }

    private void onStopClicked(View view) {
        stopRecording();
        showRecordedState();
    }

    /**
     * Can be called when nothing is recording, because each step checks for null first.
     */
    private void stopRecording() {
        if (uiHandler!=null) uiHandler.removeCallbacks(timeoutTask);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
                // this is logged, and the recorder is still dropped.
                Logger.log("stopRecordVoice : " + e.getMessage());
            }
            recorder = null;
        }
        stopProgressTimer();
    }

    /**
     * Recorded state: the main button plays the clip, and the delete and send buttons appear.
     */
    private void showRecordedState() {
        Logger.log("#### stopRecordVoice");
        ImageView ivPlay = rootView.findViewById(R.id.ivPlay);
        ivPlay.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_btn_voice_recording_play));
        ivPlay.setOnClickListener(this::onPlayClicked);

        ImageView ivDelete = rootView.findViewById(R.id.ivDelete);
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setOnClickListener(this::onDeleteClicked);

        ImageView ivSend = rootView.findViewById(R.id.ivSend);
        ivSend.setVisibility(View.VISIBLE);
        ivSend.setOnClickListener(this::onSendClicked);
    }

    private void onPlayClicked(View view) {
        startPlayback();
    }

    private void onDeleteClicked(View view) {
        stopPlayback();
        deleteVoiceFile();
        switchToRecordingState();
    }

    /**
     * The listener receives the file path, not audio data, and is called after the sheet is
     * dismissed.
     */
    private void onSendClicked(View view) {
        stopPlayback();
        dismiss();
        if (listener!=null) listener.onSend("data/data/com.example.app/files/etcdata/new.m4a");
    }

    private void deleteVoiceFile() {
        FileUtil.deleteFile("data/data/com.example.app/files/etcdata/new.m4a");
    }

    /**
     * True from the start of startPlayback until playback completes or setup fails.
     */
    private boolean playing = false;

    private void onPlaybackComplete(MediaPlayer mediaPlayer) {
        playing = false;
    }

    /**
     * Drops the player reference even when it is not playing, so the next startPlayback creates a
     * fresh MediaPlayer.
     */
    public void stopPlayback() {
        if (this.player!=null) {
            if (this.player.isPlaying()){
                this.player.stop();
            }
            this.player = null;
        }
    }

    public interface VoiceSendListener {
        void onSend(String url);
    }

    /**
     * Milliseconds counted by progress ticks; reset to 0 on each startProgressTimer.
     */
    private long elapsedMs = 0;

    private void startProgressTimer() {
        Logger.log("#### startTimer");
        ProgressBar progress = rootView.findViewById(R.id.pbRecord);
        elapsedMs = 0;
        Runnable runnable = ()->updateProgress(progress);
        // The handler is created once and reused, so stopRecording's removeCallbacks reaches the
        // posted timeout.
        if (uiHandler==null) uiHandler = new Handler();

        // recording stops on its own after 10 seconds
        uiHandler.postDelayed(timeoutTask, 10*1000);
        timerExecutor = Executors.newSingleThreadScheduledExecutor();

        // Ticks run on the executor's thread, the first one immediately and then every
        // updateIntervalMs.
        timerFuture = timerExecutor.scheduleAtFixedRate(
                runnable,
                0,
                updateIntervalMs,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Tick period, and also the amount elapsedMs grows by on each tick.
     */
    long updateIntervalMs = 200;
    private ScheduledExecutorService timerExecutor;
    private ScheduledFuture<?> timerFuture;
    private Runnable timeoutTask = this::onRecordTimeout;
    private Handler uiHandler;

    /**
     * Converts elapsed time to a percentage of 10 s. After 3 ticks elapsedMs is 600, and
     * 600/10000*100 gives 6. The value is clamped at 100 because ticks continue until the timer is
     * stopped.
     */
    private void updateProgress(ProgressBar progress) {
        elapsedMs += updateIntervalMs;
        float duration = 10*1000;
        int percent = (int) ((elapsedMs/duration)*100);
        progress.setProgress(percent>100?100:percent);
    }

    /**
     * A new executor is built on every startProgressTimer, so each one is shut down here.
     */
    private void stopProgressTimer() {
        Logger.log("#### stopTimer");
        if (timerFuture!=null){
            timerFuture.cancel(false);
        }
        if (timerExecutor!=null){
            timerExecutor.shutdownNow();
            timerExecutor.shutdown();
        }
    }

    /**
     * Creates missing parent folders but not the file itself.
     */
    public static File getVoiceFile() {
        File file = new File("data/data/com.example.app/files/etcdata/new.m4a");
        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }
}
