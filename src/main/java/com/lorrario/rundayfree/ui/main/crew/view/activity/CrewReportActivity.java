/*
 * Lets the user report a target by picking one of seven reasons and submitting it. setData reads
 * the report type and target id from the intent. Tapping a list row records the reason and enables
 * the submit button. Submitting sends the choice; replies with Result 30000 or 27000 each show a
 * dialog whose confirm button returns the type and target id as RESULT_OK and closes the screen.
 * Other replies and failures leave the screen open with no message.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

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
import com.lorrario.rundayfree.util.CommonUtil;

import adapter.ReportReasonAdapter;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.List;

import model.ReportItem;

public class CrewReportActivity
        extends BaseActivity
{

    /**
     * Rebuilt from the ordinal in the intent; when the extra is absent, CREW is used.
     */
    CrewFeedDetailActivity.EReportType reportType;
    int targetId;

    /**
     * 0 means nothing is chosen; the listed reasons are numbered 1 to 7.
     */
    int selectedReasonId;

    Button submitButton;

    ListView reportList;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        initSubmitButton();

        initReportList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return false;
    }

    @Override
    protected void setData() {
        // Reset so that a fresh screen starts with no reason; the submit button also starts
        // disabled.
        selectedReasonId = 0;

        Intent intent = getIntent();
        if (intent != null) {
            // The caller must send an EReportType ordinal; returnResult writes the same ordinal
            // back.
            reportType = CrewFeedDetailActivity.EReportType.values()[
                    intent.getIntExtra("extra_report_type", CrewFeedDetailActivity.EReportType.CREW.ordinal())];

            // -1 when the extra is absent; the value is sent as given with the report.
            targetId = intent.getIntExtra("extra_report_target_id", -1);
        }
    }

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

    private void initSubmitButton() {
        submitButton = (Button) findViewById(R.id.btReport);
        // Stays disabled until the first row tap, so submitReport always has a reason of at least
        // 1.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    private void initReportList() {
        reportList = (ListView) findViewById(R.id.lvReport);

        final List<ReportItem> items = new ArrayList<>();
        // Seven reasons; ids follow the array order, so the third string gets id 3.
        int[] itemResId = {
                R.string.text_5339, R.string.text_5340, R.string.text_5341,
                R.string.text_5342, R.string.text_5343, R.string.text_5344, R.string.text_5345};
        for (int i = 0; i < itemResId.length; i++) {
            items.add(new ReportItem((i + 1), getString(itemResId[i])));
        }

        // -1 as the initial selected id means no row is marked as chosen at first.
        final ReportReasonAdapter adapter =
                new ReportReasonAdapter(CrewReportActivity.this, items, -1);

        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into items because the adapter was built from that
                // same list.
                ReportItem selectedItem = items.get(position);

                // Tapping the row already chosen skips the redraw but still enables the button.
                if (selectedReasonId != selectedItem.getId()) {
                    selectedReasonId = selectedItem.getId();

                    adapter.setSelectedId(selectedReasonId);

                    adapter.notifyDataSetChanged();
                }

                submitButton.setEnabled(true);
            }
        });
        reportList.setAdapter(adapter);
    }

    private void initTitleBar() {
        // The screen uses an empty title with only the back button.
        setTitle("");
        setBackButton(true);
    }

    /**
     * Both the success and the 27000 dialogs end here, so the caller receives RESULT_OK with the
     * unchanged type and target id either way.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_report_type", reportType.ordinal());
        intent.putExtra("extra_report_target_id", targetId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * For example, the third reason, id 3, is sent as 2.
     */
    private void submitReport() {
        // reason ids are 1-based in the list, the request takes them 0-based
        ApiService.getInstance(getContext()).requestCrewReport(
                user.getUid(), user.getAccessToken(), user.getLSeq(),
                reportType.ordinal(),
                targetId,
                selectedReasonId - 1,
                new d_2<BaseResponse>() {

                    @Override
                    public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                        // Only 30000 and 27000 open a dialog; any other code, and the empty
                        // failure callback, show nothing.
                        if (response.e()) {
                            BaseResponse body = response.a();
                            if (body.Result == 30000) {
                                showSuccessDialog();

                            } else if (body.Result == 27000) {
                                showFailureDialog();
                            }
                        }
                    }

                    @Override
                    public void a(b_2<BaseResponse> call, Throwable t) {
                    }
                });
    }

    private void showFailureDialog() {
        // Confirming this dialog also returns the result and finishes; its back-key callback does
        // nothing.
        new PopupManager(this).createDialog(1069,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        returnResult();
                    }
                },

                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }).show();
    }

    private void showSuccessDialog() {
        // Confirming returns the type and target id to the caller; the empty back-key callback
        // leaves the screen open.
        new PopupManager(this).createDialog(1068,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        returnResult();
                    }
                },

                new MaterialDialog.BackCallBack() {
                    @Override
                    public void doBackKeyClick() {

                    }
                }).show();
    }
}
