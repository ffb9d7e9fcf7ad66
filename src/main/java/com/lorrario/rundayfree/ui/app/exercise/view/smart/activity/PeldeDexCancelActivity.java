/*
 * Lets the user cancel a smart training plan after picking one of seven fixed reasons. setData
 * reads the plan id and builds the reason list, and onCreate closes the screen when the id is not
 * positive; otherwise initUI binds the reason grid and the confirm button. Tapping a reason stores
 * it and enables confirm; confirm opens dialog 1189, and only its positive button sends the cancel
 * request. A 30000 result sets RESULT_OK and finishes, which lets the caller react to the
 * cancellation.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;

import app.version.ApiResponse;

import listener.ItemClickListener;

import app.locale.BottomSpacingDecoration;

import app.model2.ListItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.DpUtil;
import util.SingleClickListener;

import adapter.SelectableGridAdapter;

public class PeldeDexCancelActivity extends BaseActivity implements ItemClickListener<ListItem> {

    private int peldeDexId;
    /**
     * Built in setData and handed to the grid adapter in initUI, so setData must run before
     * initUI.
     */
    private ArrayList<ListItem> reasons;

    private RecyclerView reasonList;
    private Button confirmButton;

    // Data
    private ListItem selectedReason;


    /** Initialize views */
    private void initUI() {
        reasonList = findViewById(R.id.rvReason);
        confirmButton = findViewById(R.id.btnEnd);

        // Adds 12dp of bottom spacing under each reason item.
        BottomSpacingDecoration spacingDecoration = new BottomSpacingDecoration(DpUtil.dpToPx(12));
        reasonList.addItemDecoration(spacingDecoration);

        // Setup adapter
        SelectableGridAdapter reasonListAdapter = new SelectableGridAdapter<>(this, R.layout.smart_training_cancel_item, reasons, this);
        reasonList.setAdapter(reasonListAdapter);

        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button opens the confirmation dialog and never submits directly.
                confirmCancel();
            }
        });
    }


    /** Ask for confirmation before cancelling */
    private void confirmCancel() {
        // Dialog 1189 confirms the cancellation; the negative button only runs the default
        // handling and sends nothing.
        popupManager.createDialog(1189,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        // This positive button is the only path that reaches submitCancel.
                        submitCancel();
                    }
                }).show();
    }


    /** Submit training cancel */
    private void submitCancel() {
        // Sends the selected reason's code and title, so selectedReason must be set before this
        // runs; its code is the reason's position, 0 to 6.
        CommunityApiClient.create(getContext()).cancelPeldeDex(
                user.getUid(), user.getAccessToken(), user.getLSeq(), peldeDexId,
                selectedReason.getCode(), selectedReason.getTitle(),
                new Callback<ApiResponse>() {
                    // Failures are ignored, so the screen stays open with the same selection.
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable throwable) {

                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (!response.isSuccessful())
                            return;

                        ApiResponse data = response.body();
                        // Only result code 30000 reports success to the caller and closes the
                        // screen.
                        if (data.Result == 30000) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }


    /** 이유 선택 */
    @Override
    public void onClick(ListItem item) {
        // Selection is single: each tap replaces the stored reason and enables confirm, and
        // nothing disables it again.
        this.selectedReason = item;

        confirmButton.setEnabled(true);
    }


    @Override
    protected int setLayout() {
        return R.layout.smart_training_cancel_act;
    }

    @Override
    protected android.app.Activity useActivityStack() { return this; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setBackButton(true);

        if (peldeDexId <= 0) {
            finish();
        } else {
            initUI();
        }
    }

    @Override protected boolean useTopBar() { return true; }
    @Override public void onBackPressedCallback() { finish(); }


    // 동작관련 핸들러
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here, and it finishes without returning a result.
        return this.menuSingleClickListener.onMenuClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }

            return false;
        });
    }

    @Override
    protected void setData() {
        // Get data
        Intent intent = getIntent();
        if (intent != null) {
            this.peldeDexId = intent.getIntExtra("extra_smart_training_id", 0);
        }

        // Array order sets each reason's code, so text_6225 gets code 0 and text_6231 gets code 6;
        // reordering it changes the codes sent to the server.
        int[] reasonStrResIds = {
                R.string.text_6225,
                R.string.text_6226,
                R.string.text_6227,
                R.string.text_6228,
                R.string.text_6229,
                R.string.text_6230,
                R.string.text_6231
        };

        reasons = new ArrayList<>();
        for (int i = 0; i < reasonStrResIds.length; i++) {
            reasons.add(new ListItem(i, getString(reasonStrResIds[i])));
        }
    }
}
