/*
 * Runs on the UI thread to show a confirm dialog whose positive button, through
 * PopupPositiveCallback, opens the stored url.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

class PopupDialogRunnable implements Runnable {

	final String url;
	final RunningReadyWebBridge bridge;

	PopupDialogRunnable(RunningReadyWebBridge bridge, String url) {
		this.bridge = bridge;
		this.url = url;
	}

	@Override
	public void run() {
		bridge.activity.popupManager.createDialog(1144, new PopupPositiveCallback(this)).show();
	}
}
