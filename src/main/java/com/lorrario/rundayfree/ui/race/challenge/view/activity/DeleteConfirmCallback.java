/*
 * Button callbacks for the runner-removal confirmation: the negative button only runs the base
 * behaviour, while the positive one calls deleteRunner on the listener's activity with the
 * listener's target id.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {

    final DeleteClickListener listener;
    
    DeleteConfirmCallback(final DeleteClickListener listener) {
        this.listener = listener;    
    }    

    @Override
    public void onNegative(AlertDialog dialog) {
        super.onNegative(dialog);
    }

    @Override
    public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);
        listener.activity.deleteRunner(listener.targetId);
    }
}
