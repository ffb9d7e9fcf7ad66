/*
 * Exposes goBrowser to page scripts. Such calls arrive off the UI thread, so the url is passed to
 * PopupDialogRunnable on the UI thread, which asks before opening it.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import android.webkit.JavascriptInterface;

import com.lorrario.rundayfree.common.network.web.WebScriptBridge;

class RunningReadyWebBridge extends WebScriptBridge {

	final RunningReadyActivity activity;

	RunningReadyWebBridge(RunningReadyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void goBrowser(String url) {
		super.goBrowser(url);
		activity.getActivity().runOnUiThread(new PopupDialogRunnable(this, url));
	}
}
