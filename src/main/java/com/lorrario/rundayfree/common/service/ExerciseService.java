/*
 * Bound service that hosts the StepPlayer running an exercise session. Clients bind, get the
 * instance through LocalBinder, then call startExercise or startExerciseWithSteps. A start command
 * with an intent marks the service running and promotes it to the foreground with the running
 * notification. onDestroy clears the flag and releases the player.
 */
package com.lorrario.rundayfree.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.media.StepPlayer;
import app.notification.RunningNotifier;
import app.service.TrainingService;

import com.lorrario.rundayfree.common.json.model.Step;

import java.util.List;

import logging.Logger;

public class ExerciseService extends TrainingService {

    /**
     * Returns the outer instance directly, so binding works only from the same process.
     */
    public class LocalBinder extends Binder {
        public ExerciseService getService() {
            return ExerciseService.this;
        }
    }

    final IBinder binder = new LocalBinder();

    /**
     * Set true only by a start command with a non-null intent and false in onDestroy; binding
     * alone leaves it false.
     */
    boolean running;
    public boolean isRunning() { return running; }

    StepPlayer session;
    public StepPlayer getSession() { return session; }

    /**
     * Nulling the field lets a later startExercise build a fresh StepPlayer.
     */
    private void releaseSession() {
        if(session != null) {
            session.releaseAll();
            session = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.c("onDestroy");
        running = false;
        releaseSession();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            running = true;
            startForeground(1002,
                    RunningNotifier.getInstance(this).getRunningNotification());
        }
        // Not restarted by the system if the process is killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startExercise(int exerciseType, int contentId) {
        startExerciseWithSteps(exerciseType, contentId, null);
    }

    /**
     * Only the first call creates the player. Later calls while a session exists ignore their
     * arguments and call onActivityPause on the existing session instead.
     */
    public void startExerciseWithSteps(int exerciseType, int contentId, List<Step> exerciseSteps) {

        if(session == null) {
            session = new StepPlayer(this, exerciseType, contentId, exerciseSteps);
        }
        else {
            session.onActivityPause();
        }
    }
}
