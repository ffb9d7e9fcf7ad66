/*
 * Handles the back key for the remove-runner confirmation dialog; doBackKeyClick is empty, so the
 * key adds no action of its own.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class DismissBackCallback implements MaterialDialog.BackCallBack {

    final ChallengeDeleteClickListener listener;

    DismissBackCallback(ChallengeDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void doBackKeyClick() {
    }
}
