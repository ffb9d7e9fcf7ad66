/*
 * Shows an authorization page in a WebView and returns the outcome to the caller as an activity
 * result. onCreate reads the authorization URL and device type from intent extras, builds its own
 * toolbar, and sets up the WebView with JavaScript, a script bridge and two clients. The WebView
 * client watches navigations for callback URLs and finishes with the extracted code under
 * extra_code. The bridge lets page script finish the activity with a result string. Back presses
 * walk the WebView history before finishing.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LogUtil;

public class WatchConnectWebActivity extends BaseActivity {

	@Override
	protected int setLayout() { return R.layout.watch_connect_web_act; }

	@Override
	protected boolean useTopBar() { return false; }

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected void setData() {
	}

	private WebView webView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String authorizationUrl = getIntent().getStringExtra("extra_authorization_url");
		String connectingDeviceType = getIntent().getStringExtra("extra_connecting_device_type");

		// A missing or unrecognized device type maps to UNKNOWN and gets an empty title.
		WatchConnectType watchConnectType = WatchConnectType.getType(connectingDeviceType);
		switch (watchConnectType) {
			case FITBIT:
				title = getString(R.string.text_6317);
				break;
			case GARMIN:
				title = getString(R.string.text_585);
				break;
			default:
				title = "";
				break;
		}

		// Must run after title is chosen, since setupToolbar copies it into the toolbar.
		setupToolbar();

		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page script reaches the bridge's annotated methods as App.Result and App.Action.
		webView.addJavascriptInterface(new JsBridge(), "App");

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.setWebChromeClient(new AlertWebChromeClient());
		webView.setWebViewClient(new OAuthWebViewClient());
		webView.loadUrl(authorizationUrl);
	}

	private class AlertWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(WatchConnectWebActivity.this)
				   .setTitle("")
				   .setMessage(message)
				   .setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
				   .setCancelable(false)
				   .create()
				   .show();
			return true;
		}
	}

	/**
	 * Needed because useTopBar returns false; getSupportActionBar only returns this toolbar after
	 * setSupportActionBar, so the call order matters.
	 */
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ff));
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_top_arrow_back_black));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Steps back through pages loaded in the WebView first; only a back press on the first
		// page leaves the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	private class OAuthWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleUrl(view, url);
		}

		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			return handleUrl(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.log(">> URL = " + url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			if (isFinishing()) {
				return;
			}
			// Every choice in the dialog, the back key included, cancels the request, so a page
			// with a certificate error is never loaded.
			popupManager.createDialog(1176, new MaterialDialog.ButtonCallback() {
				@Override
				public void onNegative(AlertDialog dialog) {
					super.onNegative(dialog);
					handler.cancel();
				}

				@Override
				public void onPositive(AlertDialog dialog) {
					super.onPositive(dialog);
					handler.cancel();
				}
			}, new MaterialDialog.BackCallBack() {
				@Override
				public void doBackKeyClick() {
					handler.cancel();
				}
			}).show();
		}

		/**
		 * Checks are substring matches made in order. A code callback finishes with its code
		 * parameter, an error callback finishes without setting a result, and the two host matches
		 * finish with the oauth_verifier parameter. Returning true for these keeps the WebView
		 * from navigating to them. For example, a callback URL carrying code=abc finishes with
		 * extra_code set to abc, and a URL without the parameter gives null.
		 */
		private boolean handleUrl(WebView view, String url) {
			if (url.contains("oauth-rundayfree://oauth-callback/fitbit?code=")) {
				finishWithCode(getQueryParam(url, "code"));

			} else if (url.contains("oauth-rundayfree://oauth-callback/fitbit?error")) {
				finish();

			} else if (url.contains("health.hanbiton.com/")) {
				finishWithCode(getQueryParam(url, "oauth_verifier"));

			} else if (url.contains("health.runday.co.kr/")) {
				finishWithCode(getQueryParam(url, "oauth_verifier"));

			} else {
				view.loadUrl(url);
				return false;
			}
			return true;
		}

		private String getQueryParam(String url, String key) {
			Uri uri = Uri.parse(url);
			String code = uri.getQueryParameter(key);
			return code;
		}

		private void finishWithCode(String code) {
			// A fresh intent carries only the code, which the caller reads under extra_code with
			// RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("extra_code", code);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private class JsBridge {
		/**
		 * The handlers are built when the bridge is constructed in onCreate, so they post to the
		 * main thread. The bridge methods run on a WebView background thread, so they hand their
		 * work over instead of touching the activity directly.
		 */
		private final Handler resultHandler = new Handler();
		private final Handler actionHandler = new Handler();

		/**
		 * Only the string "0" ends the activity: it is added to the launching intent under result
		 * and returned with RESULT_OK. Any other value is only logged.
		 */
		private void finishWithResult(String result) {
			LogUtil.log("ok" + result);
			if ("0".equals(result)) {
				Intent intent = getIntent();
				intent.putExtra("result", result);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}

		@JavascriptInterface
		public void Result(final String data) {
			resultHandler.post(() -> finishWithResult(data));
		}

		@JavascriptInterface
		public void Action(final String data) {
			actionHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// When CommonUtil.isClickAllowed returns false, the tap is dropped.
		if (!CommonUtil.isClickAllowed()) {
			return false;
		}

		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return false;
	}

}
