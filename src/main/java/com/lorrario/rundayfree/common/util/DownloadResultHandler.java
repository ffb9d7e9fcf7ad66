/*
 * Takes download progress messages on the looper it is given and forwards them to the
 * AccountManager held by its DownloadRunnable. A what of 0 opens a numbered progress display with
 * arg1, 1 updates it with arg1, and 2 closes it, may show a sync dialog for the runnable's
 * exercise, and clears downloadThread. Other what values are ignored.
 */
package com.lorrario.rundayfree.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadResultHandler extends Handler {
    final DownloadRunnable runnable;

    DownloadResultHandler(DownloadRunnable downloadRunnable, Looper looper) {
        super(looper);
        this.runnable = downloadRunnable;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                if (what == 2) {
                    this.runnable.accountManager.dismissNumberProgress();
                    if (this.runnable.accountManager.uploadCount > 0) {
                        AccountManager accountManager = this.runnable.accountManager;
                        accountManager.showSyncDialog(accountManager.buildSyncObject(this.runnable.exercise), false);
                    }
                    this.runnable.accountManager.downloadThread = null;
                }
            } else {
                this.runnable.accountManager.setProgress(message.arg1);
            }
        } else {
            this.runnable.accountManager.showNumberProgress(message.arg1);
        }
    }
}
