/*
 * Takes upload progress messages on its looper for the AccountManager held by its UploadRunnable.
 * A what of 0 opens a numbered progress display with arg1, 1 updates it with arg1, and 2 closes it
 * and picks the follow-up step. Other what values are ignored.
 */
package com.lorrario.rundayfree.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

class UploadResultHandler extends Handler {
    final UploadRunnable runnable;

    UploadResultHandler(UploadRunnable uploadRunnable, Looper looper) {
        super(looper);
        this.runnable = uploadRunnable;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                if (what == 2) {
                    this.runnable.accountManager.dismissNumberProgress();
                    Logger.log("uploadCount/downloadCount : " + this.runnable.accountManager.uploadCount + "/" + this.runnable.accountManager.downloadCount);
                    // With nothing uploaded, it posts a refresh; otherwise, if the progress dialog
                    // flag is off, it sends message 7 to AccountManager's handler. With
                    // uploadCount 3, it examines exercises.get(2): a sync dialog is shown for that
                    // exercise if its plan id passes RundayUtil.isInStateListC and it is
                    // incomplete. Failing that, a dialog is shown for the final exercise at index
                    // total - 1 if that one is complete; otherwise message 7 is sent. uploadCount
                    // and total must not exceed the list size.
                    if (this.runnable.accountManager.uploadCount <= 0) {
                        this.runnable.accountManager.postRefresh(false);
                    } else if (!this.runnable.accountManager.showProgressDialog) {
                        this.runnable.accountManager.handler.sendEmptyMessage(7);
                    } else if (RundayUtil.isInStateListC(this.runnable.exercises.get(this.runnable.accountManager.uploadCount - 1).getPlanId()) && !this.runnable.exercises.get(this.runnable.accountManager.uploadCount - 1).isCompleteExercise()) {
                        AccountManager accountManager = this.runnable.accountManager;
                        accountManager.showSyncDialog(accountManager.buildSyncObject(this.runnable.exercises.get(this.runnable.accountManager.uploadCount - 1)), false);
                    } else if (this.runnable.exercises.get(this.runnable.total - 1).isCompleteExercise()) {
                        AccountManager manager = this.runnable.accountManager;
                        manager.showSyncDialog(manager.buildSyncObject(this.runnable.exercises.get(this.runnable.total - 1)), false);
                    } else {
                        this.runnable.accountManager.handler.sendEmptyMessage(7);
                    }
                }
            } else {
                this.runnable.accountManager.setProgress(message.arg1);
            }
        } else {
            this.runnable.accountManager.showNumberProgress(message.arg1);
        }
    }
}
