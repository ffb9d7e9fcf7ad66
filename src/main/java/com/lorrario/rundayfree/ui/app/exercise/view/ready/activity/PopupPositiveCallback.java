/*
 * Handles the positive button of the dialog built by PopupDialogRunnable: after the base handling
 * it opens that runnable's url, using the bridge's activity as context.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.util.AppUtilKt;

class PopupPositiveCallback extends MaterialDialog.ButtonCallback {

	private final PopupDialogRunnable runnable;

	PopupPositiveCallback(PopupDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onPositive(AlertDialog dialog) {
		super.onPositive(dialog);
		AppUtilKt.openUrl(runnable.bridge.activity, runnable.url);
	}
}
