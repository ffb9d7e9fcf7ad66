/*
 * Lets the user change the weekdays of a smart plan. setData reads the plan id and a Boolean list
 * from the Intent, where position i marks day i as chosen. It builds seven DayItems with indices 0
 * to 6 and puts the chosen ones in selectedDays. Each tap toggles an item, and updateConfirmButton
 * enables confirm only when some day is chosen and the pattern differs from the original. confirm
 * applies the day-count rules, sometimes through a warning dialog, before requestChangeDay sends
 * one Boolean per day. Only Result 30000 sets RESULT_OK and closes the screen.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import java.util.Arrays;
import java.util.Iterator;

import o8.ApiService;
import fc.DayAdapter;
import sb.DayItem;
import t8.ItemClickListener;

public class PeldeDexChangeDayActivity extends BaseActivity implements ItemClickListener<DayItem> {
    private ArrayList<DayItem> allDays;
    private Button confirmButton;
    private RecyclerView dayList;
    /**
     * Day pattern from the Intent, one Boolean per position. It is compared with getDayList to
     * tell whether anything changed.
     */
    private ArrayList<Boolean> originalDays;
    /**
     * Holds the same DayItem instances as allDays. onClick keeps it in step with each item's
     * selected flag.
     */
    private ArrayList<DayItem> selectedDays;
    private int peldeDexId;

    /**
     * Builds one Boolean per day in allDays order, index 0 to 6. The same shape is sent to the
     * server and compared with originalDays.
     */
    private ArrayList<Boolean> getDayList() {
        ArrayList<Boolean> arrayList = new ArrayList<>();
        Iterator<DayItem> it = this.allDays.iterator();
        while (it.hasNext()) {
            arrayList.add(Boolean.valueOf(it.next().isSelected()));
        }
        return arrayList;
    }

    // Checks for three selected days in a row, wrapping around the end of the week
    private boolean hasThreeConsecutiveDays() {
        // Marks each chosen index in a seven-slot array. The modulo lookups below then wrap the
        // week, so days 5, 6 and 0 count as a run: at i = 5, both days[6] and days[0] are true.
        boolean[] days = new boolean[7];
        Arrays.fill(days, false);
        Iterator<DayItem> it = this.selectedDays.iterator();
        while (it.hasNext()) {
            days[it.next().getIndex()] = true;
        }
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                if (days[(i + 1) % 7]) {
                    if (days[(i + 2) % 7]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void onConfirmClick(View v) {
        confirm();
    }

    private void initUI() {
        View view = this.toolbar;
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
        this.dayList = (RecyclerView) findViewById(R.id.rvDay);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(CommonUtil.dpToPx(8));
        DayAdapter dayAdapter = new DayAdapter<>(getContext(), R.layout.smart_training_set_day_item, this.allDays, this);
        this.dayList.addItemDecoration(spaceItemDecoration);
        this.dayList.setAdapter(dayAdapter);
        Button button = (Button) findViewById(R.id.btnConfirm);
        this.confirmButton = button;
        // Confirm starts disabled. onCreate then calls updateConfirmButton, and every tap checks
        // it again.
        button.setEnabled(false);
        this.confirmButton.setOnClickListener(view2 -> onConfirmClick(view2));
    }

    private void requestChangeDay() {
        // Sends the full seven-day pattern from getDayList, not just the days that changed.
        ApiService.getInstance(getContext()).changePeldeDexDay(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), this.peldeDexId, getDayList(), new d_2<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
            }

            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if (!response.e()) {
                    return;
                }
                // On Result 30000 the caller receives RESULT_OK (-1) and the screen finishes. Any
                // other reply leaves the screen open.
                if (response.a().Result == 30000) {
                    PeldeDexChangeDayActivity.this.setResult(-1);
                    PeldeDexChangeDayActivity.this.finish();
                }
            }
        });
    }

    /**
     * Warning shown for three chosen days in a row. Its positive button still sends the change.
     */
    private void showConsecutiveDialog() {
        this.popupManager.createDialog(1186, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                PeldeDexChangeDayActivity.this.requestChangeDay();
            }
        }).show();
    }

    /**
     * Warning shown for five or six chosen days. Its positive button also sends the change.
     */
    private void showCountDialog() {
        this.popupManager.createDialog(1184, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                PeldeDexChangeDayActivity.this.requestChangeDay();
            }
        }).show();
    }

    private void showTooFewDialog() {
        // Dialog 1183 has no callback, so no request follows it.
        this.popupManager.createDialog(1183).show();
    }

    private void showAllDaysDialog() {
        // Dialog 1185 has no callback, so choosing all seven days never sends a request.
        this.popupManager.createDialog(1185).show();
    }

    private void updateConfirmButton() {
        boolean hasSelection = this.selectedDays.size() > 0;
        // ArrayList.equals compares element by element. If the original is [T,F,T,F,T,F,F],
        // turning day 1 on and then off again gives the same list, and confirm is disabled again.
        boolean unchanged = this.originalDays.equals(getDayList());
        Button button = this.confirmButton;
        button.setEnabled(hasSelection && !unchanged);
    }

    @Override
    public void onClick(DayItem item) {
        // Items come from allDays, so a tapped item is the same instance held in selectedDays and
        // is found and removed here.
        if (this.selectedDays.contains(item)) {
            this.selectedDays.remove(item);
            item.setSelected(false);
        } else {
            this.selectedDays.add(item);
            item.setSelected(true);
        }
        updateConfirmButton();
    }

    protected void confirm() {
        // Rules by count of chosen days: 0 or 1 shows dialog 1183; 5 or 6 shows 1184; 7 shows
        // 1185. Counts of 2 to 4 go to the run check, which shows 1186 for three days in a row and
        // otherwise sends the change at once. For example, days 0, 2 and 4 are sent directly,
        // while days 0, 1 and 2 bring up the warning.
        int size = this.selectedDays.size();
        if (size <= 1) {
            showTooFewDialog();
            return;
        }
        // This branch skips the run check. Any five or six days of a seven-day cycle always
        // contain a run of three anyway.
        if (5 <= size && size < 7) {
            showCountDialog();
            return;
        }
        if (size == 7) {
            showAllDaysDialog();
        } else if (hasThreeConsecutiveDays()) {
            showConsecutiveDialog();
        } else {
            requestChangeDay();
        }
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
        // A missing or non-positive plan id closes the screen before the views are set up.
        if (this.peldeDexId <= 0) {
            finish();
        } else {
            initUI();
            updateConfirmButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (!CommonUtil.isAvailable()) {
            return false;
        }
        if (menuItem.getItemId() == android.R.id.home) {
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
            this.originalDays = (ArrayList) intent.getSerializableExtra("extra_training_day_data_list");
        }
        this.selectedDays = new ArrayList<>();
        // Seven day labels. The loop index 0 to 6 becomes each DayItem's index and its position in
        // getDayList.
        int[] textIds = {R.string.text_6142, R.string.text_6143, R.string.text_6144, R.string.text_6145, R.string.text_6146, R.string.text_6147, R.string.text_6148};
        this.allDays = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            this.allDays.add(new DayItem(i, getString(textIds[i])));
        }
        // Position i of the Intent list maps to day i. Only true entries are marked and added to
        // selectedDays, so the starting selection matches originalDays.
        for (int i = 0; i < this.originalDays.size(); i++) {
            boolean selected = this.originalDays.get(i).booleanValue();
            DayItem dayItem = this.allDays.get(i);
            if (selected) {
                dayItem.setSelected(selected);
                this.selectedDays.add(dayItem);
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_change_day_act;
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
