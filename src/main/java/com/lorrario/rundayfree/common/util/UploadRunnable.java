/*
 * Background task that passes its exercise list to AccountManager.prepareRequests with an
 * UploadResultHandler on the main looper. It keeps total so the handler can read the final
 * exercise at index total - 1.
 */
package com.lorrario.rundayfree.common.util;

import android.os.Looper;

import com.lorrario.rundayfree.common.db.table.Exercise;

import java.util.List;

class UploadRunnable implements Runnable {
    final AccountManager accountManager;
    final List<Exercise> exercises;
    final int total;

    UploadRunnable(AccountManager accountManager, List<Exercise> exercises, int total) {
        this.accountManager = accountManager;
        this.exercises = exercises;
        this.total = total;
    }

    @Override
    public void run() {
        this.accountManager.prepareRequests(this.exercises, new UploadResultHandler(this, Looper.getMainLooper()));
    }
}
