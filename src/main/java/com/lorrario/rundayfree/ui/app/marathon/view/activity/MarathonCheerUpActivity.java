/*
 * Lets a user send a cheer message to another marathon runner and returns the outcome to the
 * caller as a result code. onCreate binds the views and calls loadCheerUpCount. A successful count
 * response stores the used and maximum counts, shows them, then fetches the message catalogue.
 * setupAdapter shows only the message group for the runner's current progress percentage. A tapped
 * message is sent right away, opens a text-input dialog, or asks for microphone permission before
 * a voice-recording dialog. A send that ends with a success or fail result code also finishes the
 * activity.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpCountCheck;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResCheerUpMsgDataList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CheerUpDataObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MsgObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.marathon.rank.CheerUpAdapter;

import app.dialog2.CheerUpTextDialog;
import app.dialog2.VoiceRecordDialog;

import listener.ItemClickListener;

import java.io.File;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.version.ApiResponse;

import logging.Logger;

public class MarathonCheerUpActivity extends BaseActivity implements ItemClickListener<MsgObject> {
    private int marathonId;
    private int competitionId;
    private int targetUserId;
    private double runnerDistance;
    private double totalDistance;
    private TextView cheerUpCountView;
    private RecyclerView msgRecyclerView;
    /**
     * Filled in from the count-check response together with cheerUpMax; cheerUpMax stays at -1
     * until that response arrives.
     */
    private int cheerUpCount;
    private int cheerUpMax = -1;
    /**
     * Null until loadCheerUpMsgList succeeds; setupAdapter is only called after it has been
     * assigned.
     */
    private List<CheerUpDataObject> cheerUpDataList;

    private void updateCountText() {
        // Shows used/maximum, for example "3/5".
        cheerUpCountView.setText(cheerUpCount + "/" + cheerUpMax);
    }

    private void setupAdapter() {
        // The last argument tells the adapter whether any cheers remain; with 5 of 5 used it is
        // false.
        CheerUpAdapter adapter = new CheerUpAdapter(getContext(), getMsgListForProgress(), cheerUpCount < cheerUpMax);
        adapter.setClickListener(this);
        msgRecyclerView.setAdapter(adapter);
    }

    private void requestRecordPermission(MsgObject msg) {
        TedPermission.create()
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Logger.a("#### onPermissionGranted");
                        // The recording dialog opens only after RECORD_AUDIO is granted; a denial
                        // only logs and shows TedPermission's denied message.
                        showVoiceDialog(msg);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Logger.a("#### onPermissionDenied");

                    }
                })
                .setDeniedMessage(AppUtilKt.getLocalizedText(context, 5943))
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .check();
    }

    /**
     * Returns the messages of the first entry whose percent is above the runner's whole-number
     * progress. Example: 3.5 of 10 km gives (int)35.0 = 35, so with entries at 30, 50 and 100 the
     * entry at 50 is chosen. Returns null when no entry's percent is above the progress value.
     */
    private List<MsgObject> getMsgListForProgress() {
        for (CheerUpDataObject data : cheerUpDataList) {
            if((int)(runnerDistance / totalDistance * 100.0) < data.getPercent()) {
                return data.getMsgList();
            }
        }
        return null;
    }

    private void sendTextCheerUp(MsgObject msg, String value) {
        sendTextCheerUpRequest(competitionId, targetUserId, msg.getMsgType(), msg.getMsgDataID(), value);
    }

    private void sendVoiceCheerUp(MsgObject msg, String path) {
        sendVoiceCheerUpRequest(competitionId, targetUserId, msg.getMsgType(), msg.getMsgDataID(), msg.getMsg(), path);
    }

    /**
     * On ACTION_DOWN the parent is told not to intercept, so a scrolling parent does not take the
     * gesture while the list is being dragged. The event is always forwarded to the view and
     * reported as consumed.
     */
    private static boolean handleRecyclerTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Let the parent intercept touch events again.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Handle RecyclerView touch events.
        v.onTouchEvent(event);
        return true;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // Each extra falls back to its fixed default when missing, and the ratio
        // runnerDistance/totalDistance drives which message group is shown.
        if (intent != null) {
            marathonId = intent.getIntExtra("extra_marathon_id", 24);
            competitionId = intent.getIntExtra("extra_competition_id", 18);
            targetUserId = intent.getIntExtra("extra_target_user_id", 16);
            runnerDistance = intent.getDoubleExtra("extra_runner_distance", 70.0);
            totalDistance = intent.getDoubleExtra("extra_total_distance", 100.0);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_cheer_up_act;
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
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(false);
        setTitle("");
        initViews();
        // Starts the request chain: the message list is loaded only after the count check
        // succeeds.
        loadCheerUpCount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls setPermissionListener(null) on a new builder from TedPermission.create().
        releasePermissionListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                case R.id.common_close:
                    finish();
                    break;
            }
            return false;
        });
    }

    @Override
    public void onClick(MsgObject msg) {
        // Fixed text messages are sent as is with their stored text, input-text messages collect
        // the text from the user first, and voice messages need the permission check before
        // recording.
        if(msg.isText()) {
            sendTextCheerUpRequest(competitionId, targetUserId, msg.getMsgType(), msg.getMsgDataID(), msg.getMsg());
        } else if(msg.isInputText()) {
            showTextInputDialog(msg);
        } else if(msg.isVoice()) {
            requestRecordPermission(msg);
        }
    }

    private void loadCheerUpCount() {
        MarathonApiClient api = MarathonApiClient.getApi(getContext());
        api.requestCheerUpCountCheck(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                competitionId,
                new Callback<ResCheerUpCountCheck>() {
                    @Override
                    public void onFailure(Call<ResCheerUpCountCheck> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResCheerUpCountCheck> call, Response<ResCheerUpCountCheck> response) {
                        if (response.isSuccessful()) {
                            ResCheerUpCountCheck body = response.body();
                            // On any other result, or on failure, the count stays unset and no
                            // message list is requested, so the list stays empty.
                            if (body.Result == 30000) {
                                cheerUpCount = body.getCount();
                                cheerUpMax = body.getMax();
                                updateCountText();

                                loadCheerUpMsgList();
                            }
                        }
                    }
                });
    }

    private void loadCheerUpMsgList() {
        MarathonApiClient api = MarathonApiClient.getApi(getContext());
        api.requestCheerUpMsgDataList(
                new Callback<ResCheerUpMsgDataList>() {
                    @Override
                    public void onFailure(Call<ResCheerUpMsgDataList> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResCheerUpMsgDataList> call, Response<ResCheerUpMsgDataList> response) {
                        if (response.isSuccessful()) {
                            ResCheerUpMsgDataList body = response.body();
                            if (body.Result == 30000) {
                                cheerUpDataList = body.getCheerUpDataList();
                                setupAdapter();
                            }
                        }
                    }
                });
    }

    private void sendTextCheerUpRequest(int compId, int targetId, int msgType, int msgId, String msg) {
        MarathonApiClient.getApi(getContext()).sendCheerUp(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId,
                compId,
                targetId,
                msgType,
                msgId,
                msg,
                new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A transport failure reports the fail result code and closes the screen.
                        setResult(RESULT_CODE_MARATHON_CHEER_UP_FAIL);
                        finish();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse body = response.body();
                            // Only Result 30000 counts as success and returns 9008; any other
                            // result, or a transport failure, returns 9010. When response.isSuccessful() is
                            // false, no result is set and the activity stays open.
                            if (body.Result == 30000) {
                                setResult(RESULT_CODE_MARATHON_CHEER_UP_SUCCESS);
                            } else {
                                setResult(RESULT_CODE_MARATHON_CHEER_UP_FAIL);
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * Same result handling as the text request, but it uploads the recorded file at path together
     * with the message fields.
     */
    private void sendVoiceCheerUpRequest(int compId, int targetId, int msgType, int msgId, String msg, String path) {
        MarathonApiClient.getApi(getContext()).sendCheerUpMsgWithFile(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId,
                compId,
                targetId,
                msgType,
                msgId,
                msg,
                new File(path),
                new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        setResult(RESULT_CODE_MARATHON_CHEER_UP_FAIL);
                        finish();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            ApiResponse body = response.body();
                            if (body.Result == 30000) {
                                setResult(RESULT_CODE_MARATHON_CHEER_UP_SUCCESS);
                            } else {
                                setResult(RESULT_CODE_MARATHON_CHEER_UP_FAIL);
                            }
                            finish();
                        }
                    }
                });
    }

    private void showTextInputDialog(MsgObject msg) {
        Logger.a("#### showCheerUpTextDialog");
        CheerUpTextDialog dialog = new CheerUpTextDialog(context, R.style.BottomSheetDialogTheme);
        // The dialog's entered text is sent with the tapped message's type and ID.
        dialog.setListener(text -> sendTextCheerUp(msg, text));
        dialog.show();
        // Expands the bottom sheet after show(), since the sheet exists only once the dialog is
        // showing.
        AppUtils.expandBottomSheet(dialog);
    }

    private void showVoiceDialog(MsgObject msg) {
        Logger.a("#### showCheerUpVoiceDialog");
        VoiceRecordDialog dialog = new VoiceRecordDialog(context, R.style.BottomSheetDialogTheme);
        // The recorded file path from the dialog is uploaded as the voice cheer.
        dialog.setListener(path -> sendVoiceCheerUp(msg, path));
        dialog.show();
    }

    private void releasePermissionListener() {
        TedPermission.create().setPermissionListener(null);
    }

    private void initViews() {
        cheerUpCountView = findViewById(R.id.tvCheerUpCount);
        msgRecyclerView = findViewById(R.id.rvCheerUpMsg);
        // Routes the list's touches through handleRecyclerTouch so nested scrolling goes to the
        // list.
        msgRecyclerView.setOnTouchListener((v, event) ->
                MarathonCheerUpActivity.handleRecyclerTouch(v, event));
    }
}
