/*
 * Edits the weekdays of a smart training plan. setData reads the plan id and the original per-day
 * flags from the intent, builds seven day items with codes 0 to 6, checks the flagged ones and
 * seeds selectedDays with them. Each tap toggles an item in selectedDays, and confirm is enabled
 * only while at least one day is selected and the items' checked states differ from the originals.
 * Confirm runs count and spacing rules that either warn and block, ask for confirmation, or
 * submit. The request sends the checked state of all seven items, and a 30000 result returns
 * RESULT_OK.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;

import app.version.ApiResponse;

import listener.ItemClickListener;

import app.model2.CheckableListItem;

import app.locale.BottomSpacingDecoration;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.DpUtil;

import adapter.SelectableAdapter;

public class PeldeDexChangeDayActivity extends BaseActivity implements ItemClickListener<CheckableListItem> {

    private int peldeDexId;
    private ArrayList<CheckableListItem> dayItems;
    private RecyclerView dayList;
    private Button confirmButton;

    // Data
    private ArrayList<CheckableListItem> selectedDays;
    /**
     * Must list flags in the same order as dayItems, index i for code i, because it is compared
     * with currentDayStates by List.equals.
     */
    private ArrayList<Boolean> originalDays; // 처음엔 선택된 요일 Flag 리스트


    /** Initialize views */
    private void initUI() {
        if (toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        dayList = findViewById(R.id.rvDay);

        // Adds 8dp of bottom spacing under each day item.
        BottomSpacingDecoration spacingDecoration = new BottomSpacingDecoration(DpUtil.dpToPx(8));
        dayList.addItemDecoration(spacingDecoration);

        // Setup adapter
        SelectableAdapter dayListAdapter = new SelectableAdapter(getContext(), R.layout.smart_training_set_day_item, dayItems, this);
        dayList.setAdapter(dayListAdapter);

        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setEnabled(false); //최초에는 변경 전과 동일하므로 비활성화
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    // 현재 요일 Flag 리스트 얻기
    private ArrayList<Boolean> currentDayStates() {
        // Reads each item's checked flag in dayItems order rather than selectedDays, giving one
        // flag per weekday for comparison and submission.
        ArrayList<Boolean> flags = new ArrayList<>();
        for (CheckableListItem item : dayItems)
            flags.add(item.getChecked());
        return flags;
    }

    private boolean hasThreeConsecutiveDays() { // three selected days in a row, wrapping around the week
        boolean[] weekCircle = {false, false, false, false, false, false, false};

        Arrays.fill(weekCircle, false);
        // Each selected item's code, 0 to 6, marks its slot in the week.
        for (CheckableListItem item : selectedDays) {
            weekCircle[item.getCode()] = true;
        }

        for (int i = 0; i < 7; i++)
        {
            if (weekCircle[i]) {
                // The modulo wraps the week, so with codes 5, 6 and 0 selected the check at i = 5
                // looks at 6 and (5+2)%7 = 0 and returns true, while codes 0, 2 and 4 give false.
                int nextDay = (i + 1) % 7;
                int nextNextDay = (i + 2) % 7;

                if (weekCircle[nextDay] && weekCircle[nextNextDay])
                    return true;
            }
        }

        return false;
    }


    /**
    * Validate and submit new training day change
    * */
    protected void validateAndSubmit() {
        // Validate
        int daysLen = selectedDays.size();
        // Branch order matters: 0 or 1 days warn with 1183; 5 or 6 days ask for confirmation with
        // 1184; 7 days warn with 1185; only 2 to 4 days reach the consecutive check, so 3 days
        // with codes 0, 1 and 2 ask for confirmation with 1186, while codes 0, 2 and 4 submit at
        // once.
        if (daysLen <= 1) {
            showTooFewDaysWarning();

        } else if (5 <= daysLen && daysLen < 7) { //medium count
            confirmMediumCount();

        } else if (daysLen == 7) { //all days
            showAllDaysWarning();

        } else if (hasThreeConsecutiveDays()) {
            confirmConsecutiveDays();

        } else { //checked ok
            submitChange();
        }
    }


    private void submitChange() {
        // Submits currentDayStates, the seven checked flags, not the selectedDays list.
        CommunityApiClient.create(getContext()).changePeldeDexDay(
                user.getUid(), user.getAccessToken(), user.getLSeq(), peldeDexId,
                currentDayStates(),
                new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (!response.isSuccessful())
                            return;

                        ApiResponse data = response.body();
                        // Only result code 30000 reports the change to the caller and closes the
                        // screen.
                        if (data.Result == 30000) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }


    private void showTooFewDaysWarning() {
        // A warning with no callback, so nothing is submitted and the user must change the
        // selection.
        popupManager.createDialog(1183).show();
    }


    private void confirmMediumCount() {
        // Positive submits the change anyway; negative only runs the default handling.
        popupManager.createDialog(1184,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        submitChange();
                    }
                }).show();
    }


    private void showAllDaysWarning() {
        // Warns only; a seven-day selection can never be submitted.
        popupManager.createDialog(1185).show();
    }


    private void confirmConsecutiveDays() {
        // Positive submits despite three consecutive days; negative sends nothing.
        popupManager.createDialog(1186,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        submitChange();
                    }
                }).show();
    }


    // 확인
    private void onConfirmClick(View view) {
        validateAndSubmit();
    }


    // 변경 전과 상태가 변경되면 확인 활성화
    private void updateConfirmButton() {
        // An empty selection keeps confirm disabled even when it differs from the original.
        boolean hasSelectedDays = selectedDays.size() > 0;
        boolean isSameAsOriginal = originalDays.equals(currentDayStates());
        confirmButton.setEnabled(hasSelectedDays && !isSameAsOriginal);
    }


    /** 요일 선택 */
    @Override
    public void onClick(CheckableListItem item) {
        // Toggles membership, so selectedDays keeps tap order rather than weekday order;
        // hasThreeConsecutiveDays uses only codes, so the order does not affect it.
        if (selectedDays.contains(item))
            selectedDays.remove(item);
        else
            selectedDays.add(item);

        updateConfirmButton();
    }


    @Override
    protected int setLayout() {
        return R.layout.smart_training_change_day_act;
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
            // Recomputes the enabled state from the data instead of relying on the fixed disable
            // in initUI.
            updateConfirmButton();
        }
    }

    @Override protected boolean useTopBar() { return true; }
    @Override public void onBackPressedCallback() { finish(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
            // The flags arrive as a Serializable that is cast to ArrayList<Boolean>; the loop at
            // the end of setData needs this extra to be present.
            this.originalDays = (ArrayList<Boolean>) intent.getSerializableExtra("extra_training_day_data_list");
        }

        selectedDays = new ArrayList<>();
        // Position in this array becomes each day's code, which hasThreeConsecutiveDays uses as
        // the week slot and which sets the order of the submitted flags.
        int[] dayTypeStrResIds = {
                R.string.text_6142,
                R.string.text_6143,
                R.string.text_6144,
                R.string.text_6145,
                R.string.text_6146,
                R.string.text_6147,
                R.string.text_6148
        };

        dayItems = new ArrayList<>();
        for (int i = 0; i < dayTypeStrResIds.length; i++) {
            dayItems.add(new CheckableListItem(i, getString(dayTypeStrResIds[i])));
        }

        // 기존 요일 체크 표시
        for (int i = 0; i < originalDays.size(); i++) {
            // Index i of originalDays maps to dayItems i, so it may hold at most seven entries;
            // only true flags check the item and add it to selectedDays, so both start in step.
            boolean selected = originalDays.get(i);
            CheckableListItem item = dayItems.get(i);
            if (selected) {
                item.setChecked(selected);
                selectedDays.add(item);
            }
        }
    }
}
