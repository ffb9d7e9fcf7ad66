/*
 * Lets the user report a target of the type given in the intent, choosing one of seven fixed
 * reasons, and sends the report to the community server. setData takes the report type and target
 * id from the intent. setupReasonList builds the reasons with ids 1 to 7 and enables the submit
 * button after the first tap. submitReport sends the chosen reason as a zero-based value. On a
 * success or duplicate result code it shows a dialog whose confirm button closes the screen with
 * RESULT_OK.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.module.main.community.model.ReportReason;
import com.lorrario.rundayfree.module.main.community.view.adapter.CrewReportAdapter;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CommunityApiManager;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import k.b;
import k.d;
import k.l;

public class CrewReportActivity extends BaseActivity {
	CrewFeedDetailActivity.EReportType reportType;

	int targetId;

	/**
	 * Id of the chosen reason, from 1 to 7; 0 means nothing is chosen yet, and the submit button
	 * stays disabled until a tap.
	 */
	int selectedReason;

	ListView reasonList;

	Button submitButton;

	@Override
	protected int setLayout() {
		return R.layout.crew_report_act;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setupActionBar();
		setupSubmitButton();
		setupReasonList();
	}

	@Override
	protected void setData() {
		selectedReason = 0;

		Intent intent = getIntent();

		if (intent != null) {
			// The report type arrives as an enum ordinal and defaults to CREW; an ordinal outside
			// the enum's range throws here.
			reportType = CrewFeedDetailActivity.EReportType.values()[intent.getIntExtra("extra_report_type",
					CrewFeedDetailActivity.EReportType.CREW.ordinal())];
			targetId = intent.getIntExtra("extra_report_target_id", -1);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				finish();

				break;
			}
		}

		return false;
	}

	private void setupActionBar() {
		setTitle("");

		setBackButton(true);
	}

	private void setupSubmitButton() {
		submitButton = (Button)findViewById(R.id.btReport);
		// Disabled until a reason is picked, so submitReport is not reached while selectedReason
		// is 0.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitReport();
			}
		});
	}

	private void setupReasonList() {
		reasonList = (ListView)findViewById(R.id.lvReport);

		final List<ReportReason> reasons = new ArrayList<>();

		int[] reasonStringIds = new int[] { R.string.text_5339, R.string.text_5340, R.string.text_5341, R.string.text_5342,
				R.string.text_5343, R.string.text_5344, R.string.text_5345 };

		for (int i = 0; i < reasonStringIds.length; ++i) {
			// Ids start at 1, so the first reason string gets id 1 and the seventh gets id 7.
			reasons.add(new ReportReason(i + 1, getString(reasonStringIds[i])));
		}

		// -1 is passed as the initial selected id, which matches none of the reason ids.
		final CrewReportAdapter adapter = new CrewReportAdapter(this, reasons, -1);

		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ReportReason reason = reasons.get(position);

				// A repeat tap on the reason already selected skips the redraw.
				if (selectedReason != reason.getId()) {
					selectedReason = reason.getId();

					adapter.setSelectedId(selectedReason);
					adapter.notifyDataSetChanged();
				}

				submitButton.setEnabled(true);
			}
		});

		reasonList.setAdapter(adapter);
	}

	private void submitReport() {
		CommunityApiManager.getInstance(getContext()).reportCrew(user.getUid(), user.getAccessToken(), user.getLSeq(),
				reportType.ordinal(), targetId, selectedReason - 1, new d<BaseResponse>() {
					@Override
					public void a(b<BaseResponse> call, l<BaseResponse> response) {
						if (response.d()) {
							BaseResponse res = response.a();

							// 30000 shows the completion dialog and 27000 the duplicate dialog;
							// any other code, or a failed request, leaves the screen open with no
							// message.
							if (res.getResult() == 30000) {
								showReportDoneDialog();
							} else if (res.getResult() == 27000) {
								showDuplicateDialog();
							}
						}
					}

					@Override
					public void a(b<BaseResponse> call, Throwable t) {

					}
				});
	}

	private void showDuplicateDialog() {
		new PopupManager(this).createDialog(1069, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);

				finishWithResult();
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {

			}
		}).show();
	}

	private void showReportDoneDialog() {
		new PopupManager(this).createDialog(1068, new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(AlertDialog dialog) {
				super.onPositive(dialog);

				finishWithResult();
			}
		}, new MaterialDialog.BackCallBack() {
			@Override
			public void doBackKeyClick() {

			}
		}).show();
	}

	private void finishWithResult() {
		// Both dialogs end here, so the caller gets RESULT_OK alike for an accepted report and for
		// a duplicate.
		setResult(RESULT_OK);

		finish();
	}
}
