/*
 * Lets the user report another runner in a marathon competition or a challenge: they pick one
 * reason from a checkable list, type a message, and send both to the server. setData reads the ids
 * from the launching intent and closes the screen when the ones needed for the current mode are
 * negative. The list choice and the text field each update shared state (selectedItem, hasText),
 * and updateButtonState enables the send button only when both are present. A reply with Result
 * 30000 shows a non-cancelable dialog, and the activity closes itself one second later.
 */
package com.lorrario.rundayfree.ui.race.common.view.activity;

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
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.ui.common.model.CheckObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

import adapters.CheckAdapter;

public class RaceRunnerNotifyActivity extends BaseActivity
        implements ItemClickListener<CheckObject> {
    /**
     * Delay in milliseconds between showing the completion dialog and closing the activity.
     */
    final int finishDelayMs = 1000;
    RecyclerView recyclerView;
    CheckAdapter adapter;
    CheckObject selectedItem;
    EditText editText;
    Button notifyButton;
    AlertDialog completeDialog;
    /**
     * Chooses between the marathon request (marathonId and competitionId) and the challenge
     * request (challengeId); the launching intent can override it.
     */
    boolean isMarathon = true;
    boolean hasText;
    int marathonId;
    int competitionId;
    int targetUserId;
    int challengeId;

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
    protected void setData() {
        // Missing extras fall back to -1, which the checks below treat as invalid.
        Intent data = getIntent();
        if (data != null) {
            marathonId = data.getIntExtra("extra_marathon_id", -1);
            competitionId = data.getIntExtra("extra_competition_id", -1);
            targetUserId = data.getIntExtra("extra_target_user_id", -1);
            isMarathon = data.getBooleanExtra("extra_is_marathon", true);
            challengeId = data.getIntExtra("extra_challenge_id", -1);
        }

        // targetUserId is needed in both modes, so it is checked first; after that only the ids
        // for the active mode must be non-negative.
        if (targetUserId < 0) {
            finish();
        } else if (isMarathon) {
            if (marathonId < 0 || competitionId < 0) {
                finish();
            }
        } else {
            if (challengeId < 0) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5918);
        setBackButton(true);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here stops it from outliving the window when the delayed finish,
        // or anything else, destroys the activity while it is still shown.
        CommonUtil.dismissDialog(completeDialog);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While CommonUtil.isValidState() is false, menu taps are ignored, including the home
        // button.
        if (!CommonUtil.isValidState()) {
            return false;
        }
        // Home acts like back, but the method still returns false in every case.
        if (item.getItemId() == android.R.id.home)
            finish();

        return false;
    }

    @Override
    public void onClick(CheckObject object) {
        // Tapping the row that is already selected does nothing, and nothing here clears a
        // selection, so once a reason is chosen one always stays selected.
        if (selectedItem == null || selectedItem.getId() != object.getId()) {
            selectedItem = object;
            // The whole list is redrawn so the previously checked row also loses its check.
            adapter.setSelectedId(object.getId());
            adapter.notifyDataSetChanged();
            updateButtonState();
        }
    }

    private void initUI() {
        setupList();
        setupEditText();
        setupButton();
    }

    private void setupButton() {
        notifyButton = findViewById(R.id.btnNotify);
        notifyButton.setOnClickListener(v -> onNotifyClick(v));
    }

    private void updateButtonState() {
        // Both a chosen reason and non-empty text are required; the list click and the text
        // watcher each call this after changing their half of the condition.
        if (selectedItem == null || !hasText) {
            notifyButton.setEnabled(false);
        } else {
            notifyButton.setEnabled(true);
        }
    }

    private void setupList() {
        recyclerView = findViewById(R.id.rvNotify);
        List<CheckObject> notifyList = new ArrayList<>();
        final int[] notifies;
        if (isMarathon) {
            notifies = new int[]{
                    R.string.text_5921,
                    R.string.text_5922,
                    R.string.text_5923,
                    R.string.text_5924
            };
        } else {
            notifies = new int[]{
                    R.string.text_5921,
                    R.string.text_5922,
                    R.string.text_5924
            };
        }

        // Ids are index + 1, so a marathon gets 1, 2, 3, 4; in the other mode i = 0, 1, 2 gives 1,
        // 2 and then 4 for the last entry. These ids go to the server as the category or report
        // type.
        for (int i = 0; i < notifies.length; i++) {
            // Outside a marathon the last item keeps id 4, as the third one is left out
            if (!isMarathon && i == notifies.length - 1) {
                notifyList.add(new CheckObject(4, getString(notifies[i])));
            } else {
                notifyList.add(new CheckObject(i + 1, getString(notifies[i])));
            }
        }

        // Starts with -1 as the selected id, so no row is checked until the user taps one.
        adapter = new CheckAdapter(this, notifyList, -1, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setupEditText() {
        editText = findViewById(R.id.etNotify);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke recomputes hasText from the whole current text, so deleting
                // everything disables the button again.
                if (StringUtil.isEmpty(s)) {
                    hasText = false;
                    updateButtonState();
                } else {
                    hasText = true;
                    updateButtonState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keep the parent from taking touch events while the focused field scrolls
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editText.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Only the action bits are compared, so pointer-index bits in the action value
                    // cannot hide a scroll event.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            // On a scroll action the parent may intercept again, and the event is
                            // consumed here.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false lets the EditText handle the touch normally, such as placing the
                // cursor.
                return false;
            }
        });
    }

    /**
     * selectedItem is not checked for null here; the call relies on the button being enabled only
     * after a reason has been chosen.
     */
    private void onNotifyClick(View v) {
        if (isMarathon) {
            requestMarathonNotify(
                    marathonId,
                    competitionId,
                    targetUserId,
                    selectedItem.getId(),
                    editText.getText().toString()
            );
        } else {
            requestChallengeNotify(
                    selectedItem.getId(),
                    editText.getText().toString()
            );
        }
    }

    private void requestMarathonNotify(
            int marathonId,
            int competitionId,
            int targetUserId,
            int category,
            String message
    ) {
        // Sends the user's uid, access token and LSeq along with the ids. Only an HTTP success
        // whose body has Result 30000 shows the dialog; any other result and any network failure
        // leave the screen as it is.
        MarathonApiClient
                .getService(getContext())
                .notifyRunner(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        marathonId,
                        competitionId,
                        targetUserId,
                        category,
                        message,
                        new Callback<MarathonBaseResponse>() {
                            @Override
                            public void onResponse(
                                    Call<MarathonBaseResponse> call,
                                    Response<MarathonBaseResponse> response
                            ) {
                                if (response.isSuccessful() && response.body().Result == 30000) {
                                    showCompleteDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<MarathonBaseResponse> call, Throwable t) {

                            }
                        }
                );
    }

    private void requestChallengeNotify(int reportType, String description) {
        // Same flow as the marathon request, but keyed by challengeId, with the selected id sent
        // as the report type and the text sent as the description.
        ApiService
                .getService(getContext())
                .notifyChallengeRunner(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        targetUserId,
                        reportType,
                        description,
                        new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(
                                    Call<BaseResponse> call,
                                    Response<BaseResponse> response
                            ) {
                                if (response.isSuccessful() && response.body().Result == 30000) {
                                    showCompleteDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {

                            }
                        }
                );
    }

    private void showCompleteDialog() {
        // Inflated with a null parent because the dialog supplies its own container.
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.dlg_report_complete,
                null,
                false
        );
        // Not cancelable, so the user cannot dismiss the dialog before the delayed finish closes
        // the activity.
        completeDialog = new AlertDialog.Builder(getContext())
                .setView(layout)
                .setCancelable(false)
                .show();
        // This Handler is created on the thread that runs the response callback, and that thread
        // runs finish() after finishDelayMs.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },
                finishDelayMs
        );
    }
}
