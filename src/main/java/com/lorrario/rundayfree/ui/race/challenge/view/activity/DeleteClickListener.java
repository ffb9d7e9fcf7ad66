/*
 * Click handler for the runner delete button: it opens dialog 1217 with the activity's last loaded
 * nickname, wired to DeleteConfirmCallback and DeleteBackKeyCallback for the same target.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.view.View;

import util.SingleClickListener;

class DeleteClickListener extends SingleClickListener {

    final ChallengeRunnerInfoActivity activity;
    final int targetId;

    DeleteClickListener(final ChallengeRunnerInfoActivity activity, int targetId) {
        super();
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public void onSingleClick(View view) {
        activity.popupManager.createDialog(1217, activity.nickname, new DeleteConfirmCallback(this), new DeleteBackKeyCallback(this)).show();
    }
    
}
