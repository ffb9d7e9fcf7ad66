/*
 * Receives per-item results of AccountManager's request chain. Each ready item goes to
 * updateTrainingUid together with an ItemUpdateListener for the same index, while errors,
 * cancellation and failures go straight to AccountManager. The finish flag is carried through to
 * the final requestCommonInfo call on both the success path and the failure path.
 */
package com.lorrario.rundayfree.common.util;

import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import logging.Logger;

class ProgressListener implements AccountManager.ProgressCallback<ApiResponse> {
    final AccountManager accountManager;
    final boolean finish;

    ProgressListener(AccountManager accountManager, boolean finish) {
        this.accountManager = accountManager;
        this.finish = finish;
    }

    @Override
    public void onItemReady(ApiResponse apiResponse, long value, int index, int total) {
        this.accountManager.updateTrainingUid(apiResponse, value, index, total, new ItemUpdateListener(this, index, total));
    }

    @Override
    public void onError() {
        Logger.log("OnError");
        this.accountManager.postRefresh(false);
    }

    @Override
    public void onCancel() {
        Logger.log("OnCancle");
        this.accountManager.showDialog48();
    }

    @Override
    public void onFail(int index, int total, int errorCode) {
        Logger.log("OnFail : " + errorCode + "/" + (index + 1) + "/" + total);
        // Error code 10421 sets the login state to INVALID_MODE, but the chain still moves on
        // below, so one failed item does not stop the later ones.
        if (errorCode == 10421) {
            this.accountManager.appSession.updateLoginState(BaseActivity.LOGIN_TYPE.INVALID_MODE);
        }
        if (index == total - 1) {
            Logger.log("DB UPDATE END : " + (index + 1) + "/" + total);
            this.accountManager.requestCommonInfo(null, true, this.finish);
            return;
        }
        this.accountManager.sendNextRequest();
    }
}
