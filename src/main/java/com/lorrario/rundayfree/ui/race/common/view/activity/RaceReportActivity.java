/*
 * Lets the user pick one of seven report reasons for a crew, feed, reply or challenge and sends
 * that report to the server. setData reads the report type and target id from the intent. onCreate
 * then builds the title bar, a disabled report button and the reason list. Tapping a reason stores
 * its 1-based id and enables the button, and the button's click picks an API call by report type.
 * A 30000 or 27000 result opens a dialog whose confirm button returns RESULT_OK and closes the
 * screen.
 */
package com.lorrario.rundayfree.ui.race.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.race.challenge.view.feed.model.FeedType;
import com.lorrario.rundayfree.util.CommonUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import api.ApiService;

import report.ReportItem;

import adapter.ReportListAdapter;

public class RaceReportActivity extends BaseActivity {
	
	ListView reportList;
	/**
	 * Holds the 1-based id of the chosen reason, with 0 meaning none is chosen. Every API call
	 * sends this value minus one.
	 */
	int selectedReportIndex;
	Button reportButton;
	FeedType.EReportType reportType;
	/**
	 * Id of the item being reported, or -1 when the intent does not carry one.
	 */
	int targetId;
	
	@Override
	protected int setLayout() {
		return R.layout.crew_report_act;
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
		setupTitleBar();
		setupReportButton();
		setupReportList();
	}
	
	private void setupReportButton() {
		reportButton = (Button) findViewById(R.ViewId.btReport);
		// Stays disabled until a reason is tapped, so the click handler never sends a report with
		// selectedReportIndex still at 0.
		reportButton.setEnabled(false);
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FEED passes 0 and REPLY passes 1 to the shared feed call. Every other type,
				// including CREW, goes to reportCrew.
				if (reportType == FeedType.EReportType.CHALLENGE) {
					reportChallenge();
				} else if (reportType == FeedType.EReportType.FEED) {
					reportFeedOrReply(0);
				} else if (reportType == FeedType.EReportType.REPLY) {
					reportFeedOrReply(1);
				} else {
					reportCrew();
				}
			}
		});
	}
	
	private void setupReportList() {
		reportList = (ListView)findViewById(R.ViewId.lvReport);
		
		final List<ReportItem> reportItems = new ArrayList<>();
		int[] reportTitles = {
				R.string.text_5339, R.string.text_5340, R.string.text_5341, R.string.text_5342, R.string.text_5343, R.string.text_5344, R.string.text_5345
		};
		// Ids start at 1, so the seven titles get ids 1 to 7 in array order; the fourth title, for
		// example, gets id 4.
		for (int i=0;i<reportTitles.length;i++) {
			reportItems.add(new ReportItem((i+1), getString(reportTitles[i])));
		}

		final ReportListAdapter adapter = new ReportListAdapter(this, reportItems, -1);
		reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long l) {
				ReportItem item = reportItems.get(position);
				
				// Tapping the reason that is already selected skips the redraw, but the button is
				// enabled either way.
				if (selectedReportIndex != item.getId()) {
					selectedReportIndex = item.getId();
					adapter.setSelectedIndex(selectedReportIndex);
					adapter.notifyDataSetChanged();
				}
				reportButton.setEnabled(true);
			}
		});
		reportList.setAdapter(adapter);
	}

	private void setupTitleBar() {
		setTitle("");
		setBackButton(true);
	}
	private void finishWithResult() {
		setResult(Activity.RESULT_OK);
		finish();
	}
	private void reportFeedOrReply(int reportType/*0=피드,1=댓글*/) {
		Date currentDate = new Date();
		String reportDateTime = CommonUtil.getDateString(currentDate);
		
		// Sends the reason as id minus one, so the third row (id 3) goes out as 2. Result 30000
		// shows the success dialog and 27000 the failure dialog. Any other result, or a network
		// failure, shows nothing and keeps the screen open.
		ApiService.getApiService(getContext()).reportFeed(user.getUid(), user.getAccessToken(), user.getLSeq(), reportDateTime, reportType, this.targetId, (this.selectedReportIndex - 1), new d_2<BaseResponse>() {
			
			@Override
			public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
				if (response.e()) {
					int result = response.a().Result;
					if (result == 30000) {
						showSuccessDialog();
					} else if (result == 27000) {
						showFailDialog();
					}
				}
			}
			
			@Override
			public void a(b_2<BaseResponse> call, Throwable t) {
			}
		});
	}
	private void reportChallenge() {
		Date currentDate = new Date();
		String reportDateTime = CommonUtil.getDateString(currentDate);
		
		// Works like the feed call but passes -1 in the type position. Any result other than 30000
		// or 27000 is handed to checkCommonError.
		ApiService.getApiService(getContext()).reportChallenge(user.getUid(), user.getAccessToken(), user.getLSeq(), reportDateTime, -1, this.targetId, (this.selectedReportIndex - 1), new d_2<BaseResponse>() {
			
			@Override
			public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
				if (response.e()) {
					int result = response.a().Result;
					if (result == 30000) {
						showSuccessDialog();
					} else if (result == 27000) {
						showFailDialog();
					} else {
						checkCommonError(user, response.a(), null, null);
					}
				}
			}
			
			@Override
			public void a(b_2<BaseResponse> call, Throwable t) {
			}
		});
	}
	private void reportCrew() {
		
		// The type argument is reportType's ordinal, which is 0 when reportType is CREW.
		ApiService.getApiService(getContext()).reportCrew(user.getUid(), user.getAccessToken(), user.getLSeq(), reportType.ordinal(), this.targetId, (this.selectedReportIndex - 1), new d_2<BaseResponse>() {
			
			@Override
			public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
				if (response.e()) {
					int result = response.a().Result;
					if (result == 30000) {
						showSuccessDialog();
					} else if (result == 27000) {
						showFailDialog();
					}
				}
			}
			
			@Override
			public void a(b_2<BaseResponse> call, Throwable t) {
			}
		});
	}
	
	/**
	 * On confirm this also returns RESULT_OK, so the caller gets OK for both outcomes. Its
	 * back-key callback is empty.
	 */
	private void showFailDialog() {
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
	
	private void showSuccessDialog() {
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
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!CommonUtil.isValid()) { return false;}
		if (item.getItemId() == android.R.id.home) { finish(); }
		return false;
	}
	
	@Override
	protected void setData() {
		// Resets to 0 so that no reason counts as chosen until a row is tapped.
		selectedReportIndex = 0;

		Intent intent = getIntent();
		if (intent != null) {
			// The extra must be a valid EReportType ordinal from 0 to 3, because
			// values()[reportTypeIndex] throws on anything else. When the extra is absent it
			// defaults to CREW's 0.
			int reportTypeIndex = intent.getIntExtra(FeedType.EXTRA_REPORT_TYPE, FeedType.EReportType.CREW.ordinal());
			reportType = FeedType.EReportType.values()[reportTypeIndex];
			targetId = intent.getIntExtra(FeedType.EXTRA_REPORT_TARGET_ID, -1);
		}
	}
}
