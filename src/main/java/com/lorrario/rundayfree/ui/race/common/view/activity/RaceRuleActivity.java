/*
 * Shows a race's rules page in a WebView and, when a competition id is supplied, offers a button
 * for reporting the race result. setData reads the rule URL, competition id and challenge flag
 * from the intent, and closes the screen when the URL is empty. onCreate then picks the title,
 * sets up the report button and loads the page. A report flows from a ReportDialog to
 * submitIssueReport and, on success, to a completion popup that closes the screen after
 * closeDelayMillis. Links that the page passes to the HybridApp bridge open in an outside browser
 * after a confirm popup.
 */
package com.lorrario.rundayfree.ui.race.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.web.WebScriptBridge;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.race.marathon.model.MarathonEnum$RaceIssueReport;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import dialog.ReportDialog;

import listener.SingleClickListener;

public class RaceRuleActivity extends BaseActivity {

	WebView webView;	
	String ruleUrl;
	/**
	 * Set to -1 when the intent lacks it, which hides the result-report button in initUI.
	 */
	int competitionId;
	boolean isChallenge;
	Button resultReportButton;

	/**
	 * Number of milliseconds the completion popup stays up before the screen closes.
	 */
	final int closeDelayMillis = 1000;

	@Override
	protected int setLayout() {
		return R.layout.race_rule_act;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isChallenge) {
			setTitle(R.string.text_5971);
		} else {
			setTitle(R.string.text_5809);
		}
		setBackButton(true);
		initUI();
		setupWebView();
	}

	private void initUI() {

		resultReportButton = findViewById(R.ViewId.btMarathonResultReport);
		if (competitionId != -1) {
			resultReportButton.setVisibility(View.VISIBLE);
			resultReportButton.setOnClickListener(new SingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// 경기 결과 신고하기 팝업
					showResultReportDialog();
				}
			});
		} else {
			resultReportButton.setVisibility(View.GONE);
		}

	}

	// 레이스 결과 신고하기 팝업
	private void showResultReportDialog() {

		final ReportDialog reportDialog = new ReportDialog(getContext(), R.layout.dlg_marathon_reault_report, user.getEmailAdress());
		// The returned dialog is kept so that submitResultReport can dismiss it, and only once the
		// server accepts the report.
		final AlertDialog dialog = reportDialog.show();

		reportDialog.setReportCallback(new ReportDialog.ReportCallback() {
			@Override
			public void onReport(String title, String content) {

				// 발송하기
				submitResultReport(competitionId, title, content, dialog);
			}
		});
	}

	// 결과 신고하기
	private void submitResultReport(int competitionId, String title, String content, final AlertDialog dialog) {

		// The device model, the SDK level as text and a fixed app version string are sent along
		// with the report.
		String phoneName = android.os.Build.MODEL;
		String os = android.os.Build.VERSION.SDK_INT + "";
		String appVersion = "2.27.4.4";

		MarathonApiClient.getClient(getContext()).submitIssueReport(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId,
				MarathonEnum$RaceIssueReport.Result.getValue(), content, title, phoneName, os, appVersion, new d_2<BaseResponse>() {

					@Override
					public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {

						// Only result 30000 dismisses the input dialog and shows the completion
						// popup. Any other result, or a network failure, leaves the input dialog
						// open so the user can try again.
						if (response.e()) {
							if (response.a().Result == 30000) {
								CommonUtil.dismissDialog(dialog);

								showReportCompleteDialog();
							}
						}
					}

					@Override
					public void a(b_2<BaseResponse> call, Throwable t) {

					}
				});
	}

	// 결과 신고하기 : 신고 완료 팝업
	private void showReportCompleteDialog() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.dlg_report_complete, null, false);


		// Made non-cancelable so that it stays on screen until the delayed runnable dismisses it
		// and finishes the activity.
		final AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setView(layout)
				.setCancelable(false)
				.show();

		// Posts to the current thread's looper. After closeDelayMillis (1000 ms) it dismisses the
		// popup and closes the screen.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				CommonUtil.dismissDialog(dialog);
				finish();
			}
		}, closeDelayMillis);
	}

	private void setupWebView() {

		webView = (WebView) findViewById(R.ViewId.wvRaceRule);
		// An initial scale of 1, combined with overview mode and a wide viewport, fits the page to
		// the screen width.
		webView.setInitialScale(1);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ruleUrl);
		// Page script calls goBrowser through the name HybridApp. Methods marked with
		// JavascriptInterface run off the UI thread, which is why openExternalUrl moves its work
		// onto the UI thread before showing the popup.
		webView.addJavascriptInterface(new WebScriptBridge() {
			@JavascriptInterface
			@Override
			public void goBrowser(String url) {
				super.goBrowser(url);
				openExternalUrl(url);
			}
		}, "HybridApp");
	}

	private void openExternalUrl(final String url) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//확인을 누르시면 외부 브라우저가 열립니다.
				popupManager.createDialog(1144, new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(AlertDialog dialog) {
						super.onPositive(dialog);
						// Opens the URL with ACTION_VIEW only after the user confirms the popup.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						context.startActivity(intent);
					}
				}).show();
			}
		});

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!CommonUtil.isValid()) { return false;}
		if (item.getItemId() == android.R.id.home) { finish(); }
		return false;
	}

	@Override
	protected void setData() {
		Intent intent = getIntent();
		if (intent != null) {
			ruleUrl = intent.getStringExtra("extra_race_rule_url");
			competitionId = intent.getIntExtra("extra_marathon_competition_id", -1);
			isChallenge = intent.getBooleanExtra("extra_is_challenge", false);
		}
		// A missing or empty URL closes the screen at once, since there is no page to load.
		if (StringUtil.isEmpty(ruleUrl)) {
			finish();
		}
	}
}
