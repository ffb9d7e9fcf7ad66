/*
 * Collects a runner's identity entries for one marathon, submits them for confirmation and answers
 * the server's result code with a dialog. On creation it binds the list and buttons, then requests
 * the confirmation settings for the marathon id taken from the launching intent; a successful
 * reply decides which rows (name, birthday, user number, phone) the adapter shows. The adapter
 * calls back through the listener methods to toggle the confirm button, and the confirm button
 * copies the current row values into the four string fields before submitting. The settings reply
 * is kept so later dialogs can read the support phone and info link.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResApplyConfirm;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResApplyConfirmInfo;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum$ParticipateApplyConfirmType;
import com.lorrario.rundayfree.ui.race.marathon.model.ParticipateApplyConfirmItem;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.List;

import listener.AdapterListener;

import click.SingleClickListener;

import adapter.ParticipateApplyConfirmAdapter;

public class ParticipateApplyConfirmActivity extends BaseActivity implements AdapterListener {

    /**
     * Rebuilt by buildConfirmItems and reassigned from the adapter by each read helper, so it
     * refers to whatever list the adapter returned on the last read.
     */
    List<ParticipateApplyConfirmItem> confirmItems;
    /**
     * -1 when the intent lacks the extra; sent unchanged with both requests.
     */
    int marathonId;

    Button confirmButton;
    TextView applyInfoLink;

    RecyclerView applyRecyclerView;
    ParticipateApplyConfirmAdapter applyAdapter;

    /**
     * Filled only by loadInputValues; a field stays null when no row of its type was built.
     */
    String userName, birthday, userNumber, phone;

    /**
     * Null until the settings request succeeds; stored even when its Result is not 30000.
     */
    ResApplyConfirmInfo applyConfirmInfo;

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.race_participate_apply_confirm_act;
    }

    @Override
    protected void setData() {
        // Without an intent marathonId keeps its default of 0, not -1.
        Intent intent = getIntent();
        if (intent != null) {
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(R.string.text_5836);

        // The adapter is created before the settings request so the reply has an adapter to fill
        // with rows.
        setupRecyclerView();
        setupButtons();
        requestConfirmInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pMenuItem) {
        // Rapid repeat taps are dropped by CommonUtil.isClickAllowed; every branch returns false,
        // including after the home button is handled.
        if (!CommonUtil.isClickAllowed()) return false;

        switch (pMenuItem.getItemId()) {
            case android.R.id.home:
                handleBackPress(); return false;
            default: return false;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void showNotConnectNetwork() {
        // Both the positive button and the back key finish the activity, so either way of
        // dismissing this popup closes the screen.
        popupManager.createDialog(21, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                ParticipateApplyConfirmActivity.this.getActivity().finish();
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                ParticipateApplyConfirmActivity.this.getActivity().finish();
            }
        })
                .show();
    }

    /**
     * Shared by the toolbar home button and the system back key: leaves at once when nothing was
     * typed, otherwise asks first.
     */
    private void handleBackPress() {
        if (areAllInputsEmpty()) {
            finish();
        } else {
            showExitConfirmDialog();
        }
    }

    /**
     * Copies each row's value into the field for its type; if two rows had the same type the later
     * one would win.
     */
    private void loadInputValues() {
        confirmItems = applyAdapter.getItems();

        for (ParticipateApplyConfirmItem item : confirmItems) {
            switch (item.getType()) {
                case BIRTHDAY:
                    birthday = item.getValue();
                    break;
                case NAME:
                    this.userName = item.getValue();
                    break;
                case USER_NUM:
                    this.userNumber = item.getValue();
                    break;
                case PHONE:
                    phone = item.getValue();
                    break;
            }
        }
    }

    /**
     * A null or empty row list counts as empty, so back exits at once before the settings arrive;
     * e.g. rows name "" and birthday filled return false and trigger the exit dialog.
     */
    private boolean areAllInputsEmpty() {
        confirmItems = applyAdapter.getItems();

        if (confirmItems == null || confirmItems.size() == 0) {
            return true;
        }

        for (ParticipateApplyConfirmItem item : confirmItems) {
            if (!StringUtil.isEmpty(item.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * An empty row list counts as valid.
     */
    private boolean isAllItemsValid() {
        confirmItems = applyAdapter.getItems();

        for (ParticipateApplyConfirmItem item : confirmItems) {
            if (item.hasError()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Sends the user's credentials, the marathon id and the four values last loaded; the reply's
     * Result code picks one dialog, a code not listed shows nothing, and an unsuccessful reply or
     * a failed call shows the not-connected dialog.
     */
    private void submitApplication() {
        MarathonApiClient.getInstance(getContext()).requestApplyConfirm(user.getUid(), user.getAccessToken(), user.getLSeq(),
                marathonId, userName, birthday, userNumber, phone, new d_2<ResApplyConfirm>() {
                    @Override
                    public void b(b_2<ResApplyConfirm> call, u_2<ResApplyConfirm> response) {
                        if (response.e()) {
                            ResApplyConfirm res = response.a();
                            switch (res.Result) {
                                case 30000:
                                    // The success message uses the name the user typed, not one
                                    // returned by the server.
                                    showApplySuccessDialog(userName, res.getCompetitionInfo().getTitle(ParticipateApplyConfirmActivity.this.getContext(), pm));
                                    break;
                                case 50001:
                                    showAlreadyAppliedDialog();
                                    break;
                                case 50011:
                                    // The support phone comes from the stored settings reply, not
                                    // from this apply reply.
                                    showCsPhoneDialog(applyConfirmInfo.getCsPhone());
                                    break;
                                case 50018:
                                    showCsPhoneExitDialog(applyConfirmInfo.getCsPhone());
                                    break;
                                case 50005:
                                    showClosedDialog();
                                    break;
                            }
                        } else {
                            notConnectDialog();
                        }
                    }

                    @Override
                    public void a(b_2<ResApplyConfirm> call, Throwable throwable) {
                        notConnectDialog();
                    }
                });
    }

    private void showApplyInfoDialog() {
        popupManager.createDialog(1144, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                openApplyInfoUrl();
            }
        }).show();
    }

    private void openApplyInfoUrl() {
        // With no settings reply or an empty link, the tap does nothing after the popup.
        String url = applyConfirmInfo != null ? applyConfirmInfo.getApplyInfoUrl(): "";
        if (!StringUtil.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private void showCsPhoneExitDialog(String csPhone) {
        // Placeholder {136} is replaced by the support phone, or by an empty string when it is
        // missing; confirming closes the screen.
        PopUpObject obj = popupManager.getObj(1142);
        obj.setMessage(obj.getMessage().replace("{136}",
                StringUtil.isEmpty(csPhone) ? "": csPhone));
        popupManager.createDialog(obj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                ParticipateApplyConfirmActivity.this.finish();
            }
        }).show();
    }

    private void showCsPhoneDialog(String csPhone) {
        PopUpObject obj = popupManager.getObj(1141);
        // Same substitution with placeholder {135}, but this popup leaves the screen open for
        // another attempt.
        obj.setMessage(obj.getMessage().replace("{135}",
                StringUtil.isEmpty(csPhone) ? "": csPhone));
        popupManager.createDialog(obj).show();
    }

    private void showApplySuccessDialog(String name, String competitionInfo) {
        PopUpObject obj = popupManager.getObj(1139);
        // Both placeholders are filled in turn, {133} with the name and {134} with the competition
        // title, each blank when empty.
        obj.setMessage(obj.getMessage().replace("{133}",
                StringUtil.isEmpty(name) ? "": name));
        obj.setMessage(obj.getMessage().replace("{134}",
                StringUtil.isEmpty(competitionInfo) ? "": competitionInfo));
        popupManager.createDialog(obj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // The only path in this screen that sets RESULT_OK before finishing.
                ParticipateApplyConfirmActivity.this.setResult(RESULT_OK);
                ParticipateApplyConfirmActivity.this.finish();
            }
        }).show();
    }

    private void showNoConfirmInfoDialog() {
        popupManager.createDialog(1150, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                ParticipateApplyConfirmActivity.this.finish();
            }
        }).show();
    }

    private void showClosedDialog() {
        if (popupManager != null) {
            popupManager.createDialog(1098, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    ParticipateApplyConfirmActivity.this.finish();
                }
            }).show();
        }
    }

    private void showAlreadyAppliedDialog() {
        // Besides the popup, flags the rows as being in error through the adapter.
        popupManager.createDialog(1140).show();
        applyAdapter.setErrorState(true);
    }

    private void showExitConfirmDialog() {
        popupManager.createDialog(1138, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                ParticipateApplyConfirmActivity.this.finish();
            }
        }).show();
    }

    /**
     * Only Result 30000 with non-null confirm info builds rows; 30000 with null confirm info shows
     * a popup that closes the screen, and any other code leaves the list empty.
     */
    private void requestConfirmInfo() {
        MarathonApiClient.getInstance(getContext()).requestApplyConfirmInfo(user.getUid(), user.getAccessToken(), user.getLSeq(),
                marathonId, new d_2<ResApplyConfirmInfo>() {
                    @Override
                    public void b(b_2<ResApplyConfirmInfo> call, u_2<ResApplyConfirmInfo> response) {
                        if (response.e()) {
                            applyConfirmInfo = response.a();
                            if (applyConfirmInfo.Result == 30000) {
                                if (applyConfirmInfo.getConfirmInfo() == null) {
                                    showNoConfirmInfoDialog();
                                } else {
                                    initConfirmItems();
                                }
                            }
                        } else {
                            notConnectDialog();
                        }
                    }

                    @Override
                    public void a(b_2<ResApplyConfirmInfo> call, Throwable throwable) {
                        notConnectDialog();
                    }
                });
    }

    private void initConfirmItems() {
        buildConfirmItems();
        applyAdapter.setItems(confirmItems);
    }

    private void setupButtons() {
        confirmButton = (Button) findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Offline, popup 21 is shown without the finish callbacks used in
                // showNotConnectNetwork, so the screen stays open.
                if (!TimeUtil.isNetworkConnected(ParticipateApplyConfirmActivity.this.getContext())) {
                    ParticipateApplyConfirmActivity.this.popupManager.createDialog(21).show();
                } else {
                    loadInputValues();
                    submitApplication();
                }
            }
        });

        applyInfoLink = (TextView) findViewById(R.id.tvApplyInfoUrl);
        // Replaces the paint flags with underline only, so the link text is drawn underlined.
        applyInfoLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        applyInfoLink.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showApplyInfoDialog();
            }
        });
    }

    private void setupRecyclerView() {
        applyRecyclerView = (RecyclerView) findViewById(R.id.rvApply);
        applyRecyclerView.setHasFixedSize(true);
        // No item animator, so rows change in place without animation when errors appear or clear.
        applyRecyclerView.setItemAnimator(null);

        applyAdapter = new ParticipateApplyConfirmAdapter(getContext(), this);
        applyRecyclerView.setAdapter(applyAdapter);
    }

    /**
     * Each settings flag equal to 1 adds a row, always in the order name, birthday, user number,
     * phone; any other value skips it, e.g. flags 1, 0, 1, 0 give name then user number. Only the
     * user-number row receives a length. Needs applyConfirmInfo and its confirm info to be
     * non-null, which requestConfirmInfo checks first.
     */
    private void buildConfirmItems() {
        confirmItems = new ArrayList<>();
        ResApplyConfirmInfo.ConfirmInfo confirmInfo = applyConfirmInfo.getConfirmInfo();
        if (confirmInfo.getUseName() == 1) {
            confirmItems.add(new ParticipateApplyConfirmItem(RaceEnum$ParticipateApplyConfirmType.NAME, false));
        }
        if (confirmInfo.getUseBirthday() == 1) {
            confirmItems.add(new ParticipateApplyConfirmItem(RaceEnum$ParticipateApplyConfirmType.BIRTHDAY, false));
        }
        if (confirmInfo.getUseUserNumber() == 1) {
            confirmItems.add(new ParticipateApplyConfirmItem(RaceEnum$ParticipateApplyConfirmType.USER_NUM, false, confirmInfo.getUserNumberLength()));
        }
        if (confirmInfo.getUsePhone() == 1) {
            confirmItems.add(new ParticipateApplyConfirmItem(RaceEnum$ParticipateApplyConfirmType.PHONE, false));
        }
    }

    // true disables the confirm button; false re-enables it only when no item has an error.
    @Override
    public void setConfirmButtonEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(false);
        } else {
            // While any row has an error the button keeps whatever state it had.
            if (isAllItemsValid()) {
                confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void setLoadingState(boolean state) {
        // Whatever the flag, clears the adapter's error state, undoing the flag set by
        // showAlreadyAppliedDialog.
        if (applyAdapter != null) {
            applyAdapter.setErrorState(false);
        }
    }
}
