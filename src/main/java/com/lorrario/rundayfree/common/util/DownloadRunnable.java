/*
 * Background task that passes its exercise list to AccountManager.prepareRequests with a
 * DownloadResultHandler on the main looper, so the handler's work runs on the UI thread. The
 * single exercise feeds the handler's closing sync dialog.
 */
package com.lorrario.rundayfree.common.util;

import android.os.Looper;

import com.lorrario.rundayfree.common.db.table.Exercise;

import java.util.List;

class DownloadRunnable implements Runnable {
    final AccountManager accountManager;
    final List<Exercise> exercises;
    final Exercise exercise;

    DownloadRunnable(AccountManager accountManager, List<Exercise> exercises, Exercise exercise) {
        this.accountManager = accountManager;
        this.exercises = exercises;
        this.exercise = exercise;
    }

    @Override
    public void run() {
        this.accountManager.prepareRequests(this.exercises, new DownloadResultHandler(this, Looper.getMainLooper()));
    }
}
