/*
 * Collects the personal details a marathon asks for and submits them as an application. onCreate
 * wires the list and buttons, then asks the server which fields this race needs; a successful
 * answer becomes a list of ParticipateConfirmItem entries shown by ParticipateApplyAdapter. The
 * adapter reports back through the BooleanCallback methods, which enable the confirm button and
 * clear warnings. Pressing confirm copies each item's text into the name, birthday, userNumber and
 * phone fields, then posts them, and the result code picks the popup to show. Going back closes at
 * once only when nothing has been typed; otherwise it asks first.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResApplyConfirm;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResApplyConfirmInfo;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.marathon.model.ParticipateConfirmItem;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.marathon.rank.ParticipateApplyAdapter;

import app.crew.callback.BooleanCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.SingleClickListener;

public class ParticipateApplyConfirmActivity extends BaseActivity implements BooleanCallback {

    Button confirmButton;
    TextView applyInfoUrlView;
    /**
     * Reassigned from adapter.getItems() at the start of each check, and rebuilt by
     * buildConfirmItems before being handed to the adapter.
     */
    List<ParticipateConfirmItem> confirmItems;
    RecyclerView itemRecyclerView;
    ParticipateApplyAdapter adapter;
    /**
     * Stays null until requestConfirmInfo succeeds, so openApplyInfoUrl checks it before use.
     */
    ResApplyConfirmInfo confirmInfo;

    int marathonId;
    /**
     * Set only by collectInputs just before requestApply; a field whose item is not in the list
     * keeps its earlier value, initially null, and is sent that way.
     */
    String name, birthday, userNumber, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        setTitle(R.string.text_5836);

        initRecyclerView();
        initButtons();

        requestConfirmInfo();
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
    protected int setLayout() {
        return R.layout.race_participate_apply_confirm_act;
    }

    @Override
    protected void setData() {

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to -1 when the extra is missing; if there is no intent at all the field
            // keeps its default of 0.
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Routed through the single-click guard so a double tap on home can't open the exit dialog
        // twice; the lambda always returns false.
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                handleBack();
            }

            return false;
        });
    }

    @Override
    protected void showNotConnectNetwork() {
        // Both the positive button and the back key close the screen, since it can't work without
        // the network.
        popupManager.createDialog(21, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                getActivity().finish();
            }

        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                getActivity().finish();
            }
        }).show();
    }

    // 뒤로 가기
    private void handleBack() {
        // Shared by the toolbar home button and onBackPressedCallback, so both take the same path.
        if (isAllInputEmpty()) {
            finish();
        } else {
            showExitConfirmDialog();
        }
    }

    /**
     * 입력된 항목이 하나도 없으면 true
     * */
    private boolean isAllInputEmpty() {
        confirmItems = adapter.getItems();
        // A null or empty list counts as empty, so the screen closes without a prompt if the items
        // never loaded.
        if (confirmItems == null || confirmItems.size() == 0) return true;

        for (ParticipateConfirmItem item : confirmItems) {
            if (!TextUtil.isNullOrEmpty(item.getInputText())) {
                return false;
            }
        }

        return true;
    }

    /**
     * 모든 항목 입력 완료 시
     * */
    private boolean isAllItemsValid() {
        confirmItems = adapter.getItems();
        // Returns false as soon as any item reports isRequired(); an empty list returns true.
        for (ParticipateConfirmItem item : confirmItems) {
            if (item.isRequired()) {
                return false;
            }
        }

        return true;
    }

    private void initRecyclerView() {
        itemRecyclerView = findViewById(R.id.rvApply);
        itemRecyclerView.setHasFixedSize(true);
        // Animator is switched off, so item changes show without animation.
        itemRecyclerView.setItemAnimator(null);

        // The activity is passed as the BooleanCallback, which is how the adapter reaches
        // onVisibilityChanged and onEnabledChanged.
        adapter = new ParticipateApplyAdapter(getContext(), this);
        itemRecyclerView.setAdapter(adapter);
    }

    private void initButtons() {

        confirmButton = findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // 네트워크 연결 상태 확인
                if (!AppUtil.isNetworkConnected(getContext())) {
                    popupManager.createDialog(21).show();
                    return;
                }

                collectInputs();
                requestApply();
            }
        });

        applyInfoUrlView = findViewById(R.id.tvApplyInfoUrl);
        // Underlined so the text looks like a link; tapping it asks first before opening the URL.
        applyInfoUrlView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        applyInfoUrlView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showOpenUrlDialog();
            }
        });
    }

    private void collectInputs() {
        confirmItems = adapter.getItems();
        for (ParticipateConfirmItem item : confirmItems) {

            // Types other than these four are ignored, and if two items share a type the later one
            // wins.
            switch (item.getType()) {
                case NAME:
                name = item.getInputText();
                break;

                case BIRTHDAY:
                birthday = item.getInputText();
                break;

                case USER_NUM:
                userNumber = item.getInputText();
                break;

                case PHONE:
                phone = item.getInputText();
                break;
            }
        }
    }

    private void setupConfirmItems() {
        buildConfirmItems();
        adapter.setItems(confirmItems);
    }

    private void buildConfirmItems() {
        confirmItems = new ArrayList<>();

        // Each use flag must equal 1 for its field to appear, and fields are added in a fixed
        // order: name, birthday, user number, phone. For example useName=1, useBirthday=0,
        // useUserNumber=1, usePhone=1 gives three items, NAME, USER_NUM and PHONE.
        ResApplyConfirmInfo.ConfirmInfo info = confirmInfo.getConfirmInfo();

        if (info.getUseName() == 1) {
            confirmItems.add(new ParticipateConfirmItem(RaceEnum.ParticipateApplyConfirmType.NAME, false));
        }

        if (info.getUseBirthday() == 1) {
            confirmItems.add(new ParticipateConfirmItem(RaceEnum.ParticipateApplyConfirmType.BIRTHDAY, false));
        }

        if (info.getUseUserNumber() == 1) {
            // Only the user-number item gets a length from the server, passed along with its type.
            confirmItems.add(new ParticipateConfirmItem(RaceEnum.ParticipateApplyConfirmType.USER_NUM, false,
                    info.getUserNumberLength()));
        }

        if (info.getUsePhone() == 1) {
            confirmItems.add(new ParticipateConfirmItem(RaceEnum.ParticipateApplyConfirmType.PHONE, false));
        }
    }

    private void openApplyInfoUrl() {

        String applyInfoUrl = "";
        if (confirmInfo != null) {
            applyInfoUrl = confirmInfo.getApplyInfoUrl();
        }

        // A null or empty URL does nothing, so tapping the link before the info loads has no
        // effect.
        if (!TextUtil.isNullOrEmpty(applyInfoUrl)) {
            AppUtilKt.openUrl(this, applyInfoUrl);
        }
    }

    /**
     * 마라톤 참가신청 신청 요청
     * */
    private void requestApply() {
        // Sends the values collectInputs just stored, so it must run after that method.
        MarathonApiClient.getApi(getContext()).requestApplyConfirm(user.getUid(), user.getAccessToken(), user.getLSeq(),
                marathonId, name, birthday, userNumber, phone, new Callback<ResApplyConfirm>() {
            @Override
            public void onFailure(Call<ResApplyConfirm> call, Throwable err) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ResApplyConfirm> call, Response<ResApplyConfirm> res) {
                if (res.isSuccessful()) {
                    ResApplyConfirm applyConfirm = res.body();
                    // Only these five codes show a popup; any other code, on a successful HTTP
                    // response, leaves the screen as it is with no message.
                    switch (applyConfirm.Result) {
                        case 30000:
                        // The typed name and the race title fill the success popup's placeholders.
                        showSuccessDialog(name, applyConfirm.getCompetitionInfo().getTitle(getContext(), pm));
                        break;

                        case 50011:
                        showCsPhoneDialog(confirmInfo.getCsPhone());
                        break;

                        case 50005:
                        showRetryDialog();
                        break;

                        case 50018:
                        showFinishDialog(confirmInfo.getCsPhone());
                        break;

                        case 50001:
                        showLoadFailDialog();
                        break;
                    }
                } else {
                    // A non-success HTTP status is handled like a network failure.
                    notConnectDialog();
                }
            }
        });
    }

    /**
     * 마라톤 참가신청 항목 요청
     * */
    private void requestConfirmInfo() {
        MarathonApiClient.getApi(getContext()).requestApplyConfirmInfo(user.getUid(), user.getAccessToken(), user.getLSeq(),
                marathonId, new Callback<ResApplyConfirmInfo>() {
            @Override
            public void onFailure(Call<ResApplyConfirmInfo> call, Throwable err) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ResApplyConfirmInfo> call, Response<ResApplyConfirmInfo> res) {


                if (res.isSuccessful()) {
                    confirmInfo = res.body();
                    // Only result 30000 fills the list; any other code, or a non-success HTTP
                    // status, leaves it empty with no message.
                    if (confirmInfo.Result == 30000) {
                        if (confirmInfo.getConfirmInfo() == null) {
                            // A 30000 answer with no confirm info shows a popup whose positive
                            // button closes the screen.
                            showNoConfirmInfoDialog();
                        } else {
                            setupConfirmItems();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressedCallback() {
        handleBack();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // While isVisible is true the button is always disabled; when it turns false the
            // button is enabled only if isAllItemsValid passes, otherwise it keeps its current
            // state.
            confirmButton.setEnabled(false);
        } else {
            if (isAllItemsValid()) {
                confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onEnabledChanged(boolean isValid) {
        if (adapter != null) {
            adapter.setWarning(false);
        }
    }

    // 신청 성공 시 팝업
    private void showSuccessDialog(String runnerName, String raceTitle) {
        PopUpObject mPopUpObject = popupManager.getObj(1139);
        // The placeholder tokens are replaced in turn on the same message, and a null or empty
        // value becomes an empty string, so no raw token is left in the text.
        mPopUpObject.setMessage(mPopUpObject.getMessage().replace("{133}", TextUtil.isNullOrEmpty(runnerName) ? "" : runnerName));
        mPopUpObject.setMessage(mPopUpObject.getMessage().replace("{134}", TextUtil.isNullOrEmpty(raceTitle) ? "" : raceTitle));

        Dialog materialDialog = popupManager.createDialog(mPopUpObject, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // RESULT_OK lets the calling screen tell a completed application from a plain
                // close.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        materialDialog.show();
    }

    private void showLoadFailDialog() {
        popupManager.createDialog(1140).show();
        // Marks the items with a warning after the popup; onEnabledChanged clears it on the next
        // change the adapter reports.
        adapter.setWarning(true);
    }

    private void showCsPhoneDialog(String csPhone) {
        PopUpObject mPopUpObject = popupManager.getObj(1141);
        // The support phone from the info response fills the popup's placeholder, or an empty
        // string if it is missing.
        mPopUpObject.setMessage(mPopUpObject.getMessage().replace("{135}", TextUtil.isNullOrEmpty(csPhone) ? "" : csPhone));

        Dialog materialDialog = popupManager.createDialog(mPopUpObject);
        materialDialog.show();
    }

    private void showFinishDialog(String csPhone) {
        PopUpObject mPopUpObject = popupManager.getObj(1142);
        mPopUpObject.setMessage(mPopUpObject.getMessage().replace("{136}", TextUtil.isNullOrEmpty(csPhone) ? "" : csPhone));

        Dialog materialDialog = popupManager.createDialog(mPopUpObject, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // Closing on the positive button sends the user out of the form rather than back
                // to it.
                finish();
            }
        });
        materialDialog.show();
    }

    private void showRetryDialog() {
        // The only dialog here that checks popupManager for null first; without a manager nothing
        // is shown.
        if (popupManager != null) {
            Dialog materialDialog = popupManager.createDialog(1098, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    finish();
                }
            });
            materialDialog.show();
        }
    }

    // 신청 정보 화면 닫기
    private void showExitConfirmDialog() {
        Dialog materialDialog = popupManager.createDialog(1138, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // Only the positive button discards the typed input and closes; otherwise the form
                // stays open.
                finish();
            }
        });
        materialDialog.show();
    }

    private void showNoConfirmInfoDialog() {
        Dialog materialDialog = popupManager.createDialog(1150, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                finish();
            }
        });
        materialDialog.show();
    }

    private void showOpenUrlDialog() {

        Dialog mMaterialDialog = popupManager.createDialog(1144, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // The URL is opened only after the user agrees in this popup.
                openApplyInfoUrl();
            }
        });
        mMaterialDialog.show();
    }
}
