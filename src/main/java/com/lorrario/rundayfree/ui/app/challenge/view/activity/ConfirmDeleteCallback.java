/*
 * Handles the remove-runner confirmation buttons: the positive button calls deleteRunner on the
 * listener's activity with the listener's memberId, and the negative button adds nothing beyond
 * the base callback.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class ConfirmDeleteCallback extends MaterialDialog.ButtonCallback {

    final ChallengeDeleteClickListener listener;

    ConfirmDeleteCallback(ChallengeDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNegative(AlertDialog dialog) {
        super.onNegative(dialog);

    }

    @Override
    public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);
        listener.activity.deleteRunner(listener.memberId);

    }
}
