/*
 * Lets the user end a smart plan by picking one of seven reasons and confirming. setData reads the
 * plan id and builds the reasons with ids 0 to 6. initUI lists them in a RecyclerView and wires
 * the end button, and onClick records the chosen reason and enables that button. Pressing the
 * button opens dialog 1189, whose positive button calls requestCancel with the plan id and the
 * chosen reason's id and text. Only a reply with Result 30000 sets RESULT_OK and closes the
 * screen; any other reply leaves it open.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SpaceItemDecoration;
import com.lorrario.rundayfree.util.CommonUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;

import o8.ApiService;
import sb.CancelReason;
import fc.CancelReasonAdapter;
import t8.ItemClickListener;
import t8.SingleClickListener;

public class PeldeDexCancelActivity extends BaseActivity implements ItemClickListener<CancelReason> {
    private Button endButton;
    private RecyclerView reasonList;
    private ArrayList<CancelReason> reasons;
    /**
     * Set only by onClick. requestCancel reads its id and text, so a reason has to be picked
     * before the request is built.
     */
    private CancelReason selectedReason;
    private int peldeDexId;

    private void requestCancel() {
        ApiService.getInstance(getContext()).cancelPeldeDex(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), this.peldeDexId, this.selectedReason.getId(), this.selectedReason.getText(), new d_2<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
            }

            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if (!response.e()) {
                    return;
                }
                // On Result 30000 the caller receives RESULT_OK (-1) before the screen finishes.
                // Other codes, or response.e() being false, leave the screen as it is.
                if (response.a().Result == 30000) {
                    PeldeDexCancelActivity.this.setResult(-1);
                    PeldeDexCancelActivity.this.finish();
                }
            }
        });
    }

    private void showCancelDialog() {
        this.popupManager.createDialog(1189, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // The cancel request is sent only from the positive button. The negative button
                // adds nothing beyond the base callback.
                PeldeDexCancelActivity.this.requestCancel();
            }
        }).show();
    }

    private void initUI() {
        this.reasonList = (RecyclerView) findViewById(R.id.rvReason);
        this.endButton = (Button) findViewById(R.id.btnEnd);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(CommonUtil.dpToPx(12));
        // The adapter gets this activity as its ItemClickListener, so a tapped reason arrives in
        // onClick.
        CancelReasonAdapter cancelReasonAdapter = new CancelReasonAdapter<>(this, R.layout.smart_training_cancel_item, this.reasons, this);
        this.reasonList.addItemDecoration(spaceItemDecoration);
        this.reasonList.setAdapter(cancelReasonAdapter);
        this.endButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PeldeDexCancelActivity.this.showCancelDialog();
            }
        });
    }

    @Override
    public void onClick(CancelReason item) {
        this.selectedReason = item;
        // Once any reason is chosen the button stays enabled. A later tap only replaces the stored
        // reason.
        this.endButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("");
        setBackButton(true);
        // A missing or non-positive plan id closes the screen before the list is built.
        if (this.peldeDexId <= 0) {
            finish();
        } else {
            initUI();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (!CommonUtil.isAvailable()) {
            return false;
        }
        int itemId = menuItem.getItemId();
        // Only the home item finishes the screen. The method returns false on every path.
        if (itemId == android.R.id.home) {
            finish();
            return false;
        }
        return false;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.peldeDexId = intent.getIntExtra("extra_smart_training_id", 0);
        }
        // One string id per reason. The loop index becomes the reason id that requestCancel sends.
        int[] textIds = {R.string.text_6225, R.string.text_6226, R.string.text_6227, R.string.text_6228, R.string.text_6229, R.string.text_6230, R.string.text_6231};
        this.reasons = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            this.reasons.add(new CancelReason(i, getString(textIds[i])));
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_cancel_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
