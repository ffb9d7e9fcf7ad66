/*
 * Finishes a block. Confirming the done popup returns RESULT_OK with the blocked user id and
 * extra_user_block true, then closes the member screen. The activity and id come through the
 * confirm callback it was built with.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;

class BlockDoneCallback extends MaterialDialog.ButtonCallback {
    final BlockConfirmCallback confirm;

    BlockDoneCallback(BlockConfirmCallback confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
        Intent result = new Intent();
        result.putExtra("extra_user_id", this.confirm.userId);
        result.putExtra("extra_user_block", true);
        this.confirm.activity.setResult(Activity.RESULT_OK, result);
        this.confirm.activity.finish();
    }
}
