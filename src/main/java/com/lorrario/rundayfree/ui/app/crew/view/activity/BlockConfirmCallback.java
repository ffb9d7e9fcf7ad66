/*
 * Handles the block confirmation popup. Cancelling only dismisses it. Confirming records the user
 * id in the blocked list and opens the done popup, whose callback keeps a reference to this one so
 * it can reach the activity and the id.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class BlockConfirmCallback extends MaterialDialog.ButtonCallback {
    final CrewMemberInfoActivity activity;
    final int userId;

    BlockConfirmCallback(CrewMemberInfoActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onNegative(AlertDialog dialog) {
        super.onNegative(dialog);
        dialog.dismiss();
    }

    @Override
    public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        // The id is appended under the same string-resource key that isBlocked in the activity
        // reads, so reopening this member's screen hides the friend and block buttons.
        this.activity.pm.addToIntList(this.activity.getString(R.string.user_other_user_blcok), this.userId);
        this.activity.popupManager.createDialog(1249, new BlockDoneCallback(this)).show();
    }
}
