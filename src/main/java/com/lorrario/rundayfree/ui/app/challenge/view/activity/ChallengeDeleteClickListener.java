/*
 * Handles taps on the remove-runner button by showing confirmation dialog 1217 with the runner's
 * nickname; the dialog's confirm callback later reads this listener's activity and memberId to
 * call deleteRunner.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import android.view.View;

import util.SingleClickListener;

class ChallengeDeleteClickListener extends SingleClickListener {

    final ChallengeRunnerInfoActivity activity;

    final int memberId;

    ChallengeDeleteClickListener(ChallengeRunnerInfoActivity activity, int memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public void onSingleClick(View v) {
        activity.popupManager.createDialog(
                1217,
                activity.nickname,
                new ConfirmDeleteCallback(ChallengeDeleteClickListener.this),
                new DismissBackCallback(ChallengeDeleteClickListener.this)
        ).show();
    }
}
