/*
 * Lets the user report another runner, either in a marathon competition or in a challenge. The
 * intent extras choose the mode and supply the ids. A check list offers the report reasons, and a
 * text field holds the details. The send button turns on only once a reason is picked and the text
 * is non-empty, and a tap sends both to the marathon API or the community API. A Result of 30000
 * shows a completion dialog, and the screen finishes one second later.
 */
package com.lorrario.rundayfree.ui.app.other.race.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.model.CheckObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import listener.ItemClickListener;

import app.ui.adapter.CheckListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.network.CommunityApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RaceRunnerNotifyActivity extends BaseActivity implements ItemClickListener<CheckObject> {

    Button notifyButton;

    RecyclerView recyclerView;
    EditText reasonEditText;

    /**
     * Reason the user last tapped. It is null until the first tap, which keeps the send button
     * disabled.
     */
    CheckObject selectedItem;
    CheckListAdapter adapter;

    AlertDialog completeDialog;

    /**
     * True while the reason text is non-empty. The text watcher sets it, and updateButtonState
     * combines it with selectedItem.
     */
    boolean canSubmit;

    /**
     * Each id is -1 when its extra is absent, and setData finishes the screen on any negative id
     * that the chosen mode needs.
     */
    int marathonId;
    int competitionId;
    int targetUserId;
    int challengeId;

    /**
     * Milliseconds between showing the completion dialog and finishing the screen.
     */
    final int finishDelay = 1000;

    /**
     * Picks the marathon or challenge flow and also which reasons the list shows, so it must hold
     * its final value before setupRecyclerView builds the list; otherwise the default true builds
     * the marathon list.
     */
    boolean isMarathon = true;

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_runner_notify_act;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppUtilKt.getLocalizedText(this, 5918));
        setBackButton(true);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // The dialog can still be showing when the activity is destroyed by the delayed finish, so
        // it is dismissed before the window goes away.
        AppUtils.dismissDialogSafely(completeDialog);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home item is handled, and it finishes the screen; the lambda returns false in
        // every case.
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    @Override
    protected void setData() {

        // Missing extras fall back to -1, and the mode flag falls back to true. An intent with
        // none of them therefore takes the marathon path and finishes.
        Intent intent = getIntent();
        if (intent != null) {
            marathonId = intent.getIntExtra("extra_marathon_id", -1);
            competitionId = intent.getIntExtra("extra_competition_id", -1);
            targetUserId = intent.getIntExtra("extra_target_user_id", -1);
            isMarathon = intent.getBooleanExtra("extra_is_marathon", true);
            challengeId = intent.getIntExtra("extra_challenge_id", -1);
        }

        // Both modes need a target user. Marathon mode also needs marathon and competition ids,
        // and challenge mode needs only a challenge id. For example, a challenge intent with
        // challenge id 7 and target 12 passes, while one without a challenge id finishes.
        if (targetUserId < 0) {
            finish();
        } else {
            if (isMarathon) {
                if (marathonId < 0 || competitionId < 0) {
                    finish();
                }
            } else {
                if (challengeId < 0) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    private void initUI() {

        setupRecyclerView();
        setupReasonEditText();
        setupNotifyButton();

    }

    private void setupNotifyButton() {
        notifyButton = findViewById(R.id.btnNotify);
        notifyButton.setOnClickListener(this::onNotifyClick);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rvNotify);

        List<CheckObject> checkObjectList = new ArrayList<>();

        int[] textResIds;
        if (isMarathon) {
            textResIds = new int[]{R.string.text_5921, R.string.text_5922, R.string.text_5923, R.string.text_5924};
        } else {
            textResIds = new int[]{R.string.text_5921, R.string.text_5922, R.string.text_5924};
        }

        for (int i = 0; i < textResIds.length; i++) {
            // The challenge list drops the third reason but keeps id 4 for its last entry, so a
            // reason keeps the same id in both modes. Marathon gives 1, 2, 3, 4; challenge gives
            // 1, 2, 4, because at i = 2 the last index gives 4 instead of 3.
            int type = !isMarathon && i == textResIds.length - 1 ? 4 : i + 1;
            checkObjectList.add(new CheckObject(type, getString(textResIds[i])));
        }

        // The selected id starts at -1, so no row is checked; row taps come back to this
        // activity's onClick.
        adapter = new CheckListAdapter(this, checkObjectList, -1, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void setupReasonEditText() {
        reasonEditText = findViewById(R.id.etNotify);

        reasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recomputes canSubmit from the whole current text, so clearing the
                // field turns the button off again.
                if (TextUtil.isNullOrEmpty(s)) {
                    canSubmit = false;
                    updateButtonState();
                } else {
                    canSubmit = true;
                    updateButtonState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // While focused, the EditText keeps touch scrolling to itself instead of the parent
        reasonEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (reasonEditText.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // A scroll action hands interception back to the parent and is consumed here;
                    // every other event returns false, so the EditText still handles it normally.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }

                return false;
            }
        });

    }

    private void updateButtonState() {
        // Enabled only when a reason is selected and the text is non-empty; if either is missing,
        // the button turns off.
        if (selectedItem == null || !canSubmit) {
            notifyButton.setEnabled(false);
        } else {
            notifyButton.setEnabled(true);
        }
    }

    @SuppressLint("InflateParams")
    private void showCompleteDialog() {

        View completeView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_report_complete, null, false);
        // Not cancelable, so the user cannot close it during the wait before the screen finishes.
        completeDialog = new AlertDialog.Builder(getContext()).setView(completeView).setCancelable(false).show();

        // Finishes after finishDelay milliseconds, and the dialog stays up until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, finishDelay);


    }

    /**
     * The send button is the only thing that calls this, and updateButtonState enables it only
     * once selectedItem is set. The reason id sent is the CheckObject type built in
     * setupRecyclerView.
     */
    private void onNotifyClick(View view) {

        if (isMarathon) {
            requestMarathonNotify(marathonId, competitionId, targetUserId, selectedItem.getId(), reasonEditText.getText().toString());
        } else {
            requestChallengeNotify(selectedItem.getId(), reasonEditText.getText().toString());
        }

    }

    private void requestMarathonNotify(int marathonId, int competitionId, int targetUserId, int reportReason, String reason) {
        MarathonApiClient.getApi(getContext()).requestRunnerReport(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, competitionId, targetUserId, reportReason, reason, new Callback<TimedResponse>() {
            @Override
            public void onFailure(Call<TimedResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<TimedResponse> call, Response<TimedResponse> response) {
                if (response.isSuccessful()) {
                    // Only a successful HTTP response whose Result is 30000 completes the report;
                    // any other outcome leaves the screen open with the form unchanged.
                    if (response.body().Result == 30000) {
                        showCompleteDialog();
                    }
                }
            }
        });
    }

    private void requestChallengeNotify(int reportReason, String reason) {

        // The challenge and target ids come from the fields that setData filled, not from
        // parameters.
        CommunityApiClient.create(getContext()).reportChallengeRunner(user.getUid(), user.getAccessToken(), user.getLSeq(), challengeId, targetUserId, reportReason, reason, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    // Same completion rule as the marathon request: HTTP success plus a Result of
                    // 30000.
                    if (response.body().Result == 30000) {
                        showCompleteDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(CheckObject data) {

        // Tapping the row that is already selected does nothing. A new id is stored, marked in the
        // adapter and redrawn, and then the button state is recomputed.
        if (selectedItem == null || selectedItem.getId() != data.getId()) {
            selectedItem = data;
            adapter.setSelectedId(data.getId());
            adapter.notifyDataSetChanged();
            updateButtonState();
        }
    }
}
