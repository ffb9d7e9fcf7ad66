/*
 * Lets the user report a crew item by choosing one of seven reasons and submitting it. setData
 * reads the report type and target id from the intent and clears the selection. onCreate sets up a
 * submit button that starts disabled and a reason list whose click handler records the choice and
 * enables the button. submitReport sends the type, target and reason. On a 30000 or 27000 result
 * it shows a dialog, and that dialog's positive button returns RESULT_OK carrying the type and
 * target id.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import model.ReportItem;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.crew.adapter.ReportItemAdapter;
import app.network.CommunityApiClient;
import app.version.ApiResponse;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewReportActivity extends BaseActivity {

    ListView reportList;
    Button submitButton;
    /**
     * The EReportType ordinal is the value that goes through intents and the API, and the values()
     * lookup in setData turns it back into the enum.
     */
    CrewFeedDetailActivity.EReportType reportType;
    /**
     * selectedIndex holds the 1-based id of the chosen reason, with 0 meaning none.
     */
    int targetId, selectedIndex;

    private void initSubmitButton() {

        submitButton = findViewById(R.id.btReport);
        // The button stays disabled until a reason is tapped, because only the item click handler
        // enables it.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReport();
            }
        });
    }

    private void initReportList() {

        reportList = findViewById(R.id.lvReport);
        final List<ReportItem> reportItems = new ArrayList<>();
        int[] textResIds = new int[] {R.string.text_5339, R.string.text_5340, R.string.text_5341, R.string.text_5342
                , R.string.text_5343, R.string.text_5344, R.string.text_5345};

        // The loop count of 7 must match the length of textResIds.
        for(int i = 0 ; i< 7 ; i++) {
            // Ids start at 1, so the 0 in selectedIndex can mean nothing is selected. The seventh
            // string gets id 7.
            reportItems.add(new ReportItem(i+1, getString(textResIds[i])));
        }

        // The adapter starts with -1 as its selected value, which matches no item id.
        final ReportItemAdapter itemAdapter = new ReportItemAdapter(this, reportItems, -1);
        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReportItem item = reportItems.get(position);
                // Tapping the selected row again skips the redraw but still enables the button.
                if(selectedIndex != item.getId()) {
                    selectedIndex = item.getId();
                    itemAdapter.setSelected(selectedIndex);
                    itemAdapter.notifyDataSetChanged();
                }
                submitButton.setEnabled(true);
            }
        });
        reportList.setAdapter(itemAdapter);
    }

    private void initTitleBar() {

        setTitle("");
        setBackButton(true);
    }

    private void finishWithResult() {

        Intent intent = new Intent();
        // Returns the same type and target id it received, so the caller can tell which item was
        // reported.
        intent.putExtra("extra_report_type", reportType.ordinal());
        intent.putExtra("extra_report_target_id", targetId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void submitReport() {

        // 신고하기
        CommunityApiClient.create(getContext()).reportCrewUser(
                user.getUid()
                , user.getAccessToken()
                , user.getLSeq()
                , reportType.ordinal()
                , targetId
                , selectedIndex - 1     // 신고 유형
                , new Callback<ApiResponse>
                        () {

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        if(response.isSuccessful()) {
                            ApiResponse res = response.body();

                            // Only 30000 and 27000 show a dialog. Any other result leaves the
                            // screen unchanged.
                            if(res.Result == 30000) {
                                showSuccessDialog();
                            } else if (res.Result == 27000) {
                                showFailureDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                    }
                });
    }

    private void showFailureDialog() {

        Dialog dlg = new PopupManager(this).createDialog(1069, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                // Both dialogs end the same way, with RESULT_OK, so the caller gets the same
                // result from either outcome.
                finishWithResult();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        });
        dlg.show();
    }

    private void showSuccessDialog() {

        Dialog dlg = new PopupManager(this).createDialog(1068, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                finishWithResult();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {

            }
        });
        dlg.show();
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
    public void onBackPressedCallback() {
        // Leaving by back sets no result, so by the Android default the caller receives
        // RESULT_CANCELED.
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
    protected int setLayout() {
        return R.layout.crew_report_act;
    }

    @Override
    protected void setData() {
        // Reset to 0 so the screen starts with no reason chosen.
        selectedIndex = 0;

        Intent intent = getIntent();
        if(intent != null) {
            // The extra is used as an index into values(). Without it, the type defaults to CREW.
            reportType = CrewFeedDetailActivity.EReportType.values()[intent.getIntExtra("extra_report_type", CrewFeedDetailActivity.EReportType.CREW.ordinal())];
            targetId = intent.getIntExtra("extra_report_target_id", -1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onMenuClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

}
