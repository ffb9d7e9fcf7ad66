/*
 * Per-item callback that ProgressListener passes to updateTrainingUid; it moves the request chain
 * forward after each database update.
 */
package com.lorrario.rundayfree.common.util;

import logging.Logger;

class ItemUpdateListener implements AccountManager.DbUpdateCallback {
    final ProgressListener listener;
    final int index;
    final int total;

    ItemUpdateListener(ProgressListener progressListener, int index, int total) {
        this.listener = progressListener;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onSuccess(long trainingUid) {
        Logger.log("DB UPDATE SUCCESS : " + trainingUid + "/" + (this.index + 1) + "/" + this.total);
        // With total 3, index 2 is the last item, so a success there requests common info with the
        // stored finish flag instead of calling sendNextRequest.
        if (this.index == this.total - 1) {
            Logger.log("DB UPDATE END : " + (this.index + 1) + "/" + this.total);
            ProgressListener progressListener = this.listener;
            progressListener.accountManager.requestCommonInfo(null, true, progressListener.finish);
            return;
        }
        this.listener.accountManager.sendNextRequest();
    }

    @Override
    public void onFailure(long trainingUid) {
        // Only logs the failure; the chain advances solely from onSuccess.
        Logger.log("DB UPDATE FAIL : " + trainingUid);
    }
}
