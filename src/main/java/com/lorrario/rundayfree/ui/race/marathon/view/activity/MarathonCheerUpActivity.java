/*
 * Lets the user send one cheer message to a runner in a marathon competition. Startup binds the
 * views and requests the user's cheer count. Only a success code there stores the count and
 * maximum, shows them, and then requests the message table, which is matched against the runner's
 * progress to fill the list. Tapping a message either sends its text at once, opens a text dialog,
 * or asks for microphone permission and then opens a voice dialog. Each send path ends in a text
 * or voice post whose answer sets a result code and closes the screen.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

import ad.TextInputDialog;
import ad.VoiceInputDialog;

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
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResCheerUpCountCheck;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResCheerUpMsgDataList;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpDataObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MsgObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;

import fh.ApiCall;
import fh.ApiCallback;
import fh.ApiResponse;

import java.io.File;
import java.util.List;

import t8.ItemClickListener;

import yc.CheerUpMsgAdapter;

public class MarathonCheerUpActivity
        extends BaseActivity implements ItemClickListener<MsgObject> {

    /**
     * maxCount stays -1 until the count response replaces it; cheerCount and maxCount are read
     * only after that response, in updateCountText and setupMessageList.
     */
    private int competitionId, targetUserId, marathonId, maxCount = -1, cheerCount;
    private double runnerDistance, totalDistance;
    /**
     * Null until the message table response arrives; findMatchingMsgList iterates it, so it may
     * only run after that response.
     */
    private List<CheerUpDataObject> cheerUpDataList;
    private TextView countText;
    private RecyclerView msgListView;

    @Override
    public void onBackPressed() {
        // No result code is set on this path, so the caller gets RESULT_CANCELED unless a result
        // was set earlier.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(false);
        setTitle("");

        // Views are bound before the count request starts, because its response writes to
        // countText.
        bindViews();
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

        clearPermissionListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isAvailable() returns false the selection is ignored; the method returns
        // false on every path, even after finishing.
        if (!CommonUtil.isAvailable())
            return false;
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.common_close:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onClick(MsgObject object) {
        // A fixed text message is posted at once with its own text, an input message first
        // collects typed text, and a voice message first needs RECORD_AUDIO; a message of none of
        // these kinds does nothing.
        if (object.isText())
            submitTextCheer(competitionId, targetUserId, object.getMsgType(), object.getMsgDataID(), object.getMsg());
        else if (object.isInputText())
            showTextInputDialog(object);
        else if (object.isVoice())
            requestVoicePermission(object);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // These defaults apply when an extra is absent, giving a progress of 70 / 100 = 70%;
            // with no intent every field stays 0.
            marathonId      = intent.getIntExtra("extra_marathon_id"        , 24);
            competitionId   = intent.getIntExtra("extra_competition_id"     , 18);
            targetUserId    = intent.getIntExtra("extra_target_user_id"     , 16);
            runnerDistance  = intent.getDoubleExtra("extra_runner_distance" , 70f);
            totalDistance   = intent.getDoubleExtra("extra_total_distance"  , 100f);
        }
    }

    private void clearPermissionListener() {
        TedPermission.create().setPermissionListener(null);
    }

    private void bindViews() {
        countText = findViewById(R.id.tvCheerUpCount);
        msgListView = findViewById(R.id.rvCheerUpMsg);
        msgListView.setOnTouchListener((v, event) -> handleListTouch(v, event));
    }

    private void updateCountText() {
        // Shows sent against allowed, e.g. 2 sent of 5 gives "2/5".
        countText.setText(cheerCount + "/" + maxCount);
    }

    private void setupMessageList() {
        // Sending is enabled only while cheerCount is below maxCount, e.g. 4 of 5 enables it and 5
        // of 5 does not; item clicks come back to this activity's onClick.
        boolean enabled = cheerCount < maxCount;
        CheerUpMsgAdapter adapter = new CheerUpMsgAdapter(getContext(), findMatchingMsgList(), enabled);
        adapter.setOnItemClickListener(this);
        msgListView.setAdapter(adapter);
    }

    private void requestVoicePermission(MsgObject object) {
        TedPermission.create().setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Granted permission goes straight to the voice dialog; denial only logs, with the
                // denied message string handed to TedPermission below.
                LogUtil.log("#### onPermissionGranted");
                showVoiceInputDialog(object);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                LogUtil.log("#### onPermissionDenied");
            }

        }).setDeniedMessage(context.getString(R.string.text_5943)).setPermissions(
                Manifest.permission.RECORD_AUDIO
        ).check();
    }

    private List<MsgObject> findMatchingMsgList() {

        // Progress is truncated to a whole percent, e.g. 69.9 of 100 km gives 69, and the first
        // entry whose percent is strictly greater wins, so with entries 50, 80, 100 a runner at 69
        // gets the 80 list; the table's order decides the match.
        for (CheerUpDataObject c : cheerUpDataList)
            if ((int) ((runnerDistance / totalDistance) * 100) < c.getPercent())
                return c.getMsgList();

        // Reached when nothing matched, e.g. a runner at 100% when the largest percent is 100,
        // since the test is strict; the null is then given to the adapter as its list.
        return null;
    }

    /**
     * Typed text replaces the message's preset text, while its type and data id are kept.
     */
    private void sendTextReply(MsgObject object, String text) {
        submitTextCheer(competitionId, targetUserId, object.getMsgType(), object.getMsgDataID(), text);
    }

    /**
     * Voice replies keep the preset text and add the recorded file's path.
     */
    private void sendVoiceReply(MsgObject object, String resultFilePath) {
        submitVoiceCheer(competitionId, targetUserId, object.getMsgType(), object.getMsgDataID(), object.getMsg(), resultFilePath);
    }

    /**
     * On ACTION_DOWN the parent is told not to intercept, so a scrolling parent cannot take the
     * gesture from the list; on ACTION_UP interception is allowed again. The event is then passed
     * to the list itself and reported as consumed.
     */
    private static boolean handleListTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        v.onTouchEvent(event);
        return true;
    }

    /**
     * Uses the signed-in user's uid, access token and LSeq; failures and non-30000 results are
     * ignored, leaving the count text and list unset.
     */
    private void loadCheerUpCount() {
        MarathonApiClient
                .getClient(getContext())
                .getCheerUpCount(user.getUid(), user.getAccessToken(), user.getLSeq(), competitionId,
                        new ApiCallback<ResCheerUpCountCheck>() {
                    @Override
                    public void onResponse(ApiCall<ResCheerUpCountCheck> call, ApiResponse<ResCheerUpCountCheck> response) {
                        if (response.isSuccessful()) {
                            ResCheerUpCountCheck body = response.body();
                            if (body.Result == 30000) {
                                cheerCount = body.getCount();
                                maxCount = body.getMax();
                                updateCountText();
                                // The message table is requested only from here, so
                                // setupMessageList sees the server's maxCount.
                                loadCheerUpMessages();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<ResCheerUpCountCheck> call, Throwable t) {

                    }
                });
    }

    private void loadCheerUpMessages() {
        MarathonApiClient
                .getClient(getContext())
                .getCheerUpMessages(new ApiCallback<ResCheerUpMsgDataList>() {
            @Override
            public void onResponse(ApiCall<ResCheerUpMsgDataList> call, ApiResponse<ResCheerUpMsgDataList> response) {
                if (response.isSuccessful()) {
                    ResCheerUpMsgDataList body = response.body();
                    if (body.Result == 30000) {
                        cheerUpDataList = body.getCheerUpDataList();
                        setupMessageList();
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<ResCheerUpMsgDataList> call, Throwable t) {

            }
        });
    }

    /**
     * competitionId and targetUserId come in as parameters while marathonId comes from the field.
     * A 30000 result sets 9008, any other result or a network failure sets 9010, and both close
     * the screen; an unsuccessful HTTP response does neither.
     */
    private void submitTextCheer(int competitionId, int targetUserId, int msgType, int msgDataId, String text) {
        MarathonApiClient
                .getClient(getContext())
                .postTextCheer(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        marathonId,
                        competitionId,
                        targetUserId,
                        msgType,
                        msgDataId,
                        text,
                        new ApiCallback<BaseResponse>() {
            @Override
            public void onResponse(ApiCall<BaseResponse> call, ApiResponse<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body.Result == 30000)
                        setResult(9008);
                    else
                        setResult(9010);
                    finish();
                }
            }
            @Override
            public void onFailure(ApiCall<BaseResponse> call, Throwable t) {
                setResult(9010);
                finish();
            }
        });
    }

    /**
     * Works like submitTextCheer, with the recording attached as a File built from voicePath and
     * the same 9008 and 9010 result codes.
     */
    private void submitVoiceCheer(int competitionId, int targetUserId, int msgType, int msgDataId, String text, String voicePath) {
        MarathonApiClient
                .getClient(getContext())
                .postVoiceCheer(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        marathonId,
                        competitionId,
                        targetUserId,
                        msgType,
                        msgDataId,
                        text,
                        new File(voicePath),
                        new ApiCallback<BaseResponse>() {
                    @Override
                    public void onResponse(ApiCall<BaseResponse> call, ApiResponse<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            if (body.Result == 30000)
                                setResult(9008);
                            else
                                setResult(9010);
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(ApiCall<BaseResponse> call, Throwable t) {
                        setResult(9010);
                        finish();
                    }
                });
    }

    private void showTextInputDialog(MsgObject object) {
        LogUtil.log("#### showCheerUpTextDialog");
        TextInputDialog dialog = new TextInputDialog(context, R.style.BottomSheetDialogTheme);
        // The keyboard is requested after show() so the dialog is already on screen.
        dialog.setOnTextSubmitListener(text -> sendTextReply(object, text));
        dialog.show();
        CommonUtil.showKeyboard(dialog);
    }

    private void showVoiceInputDialog(MsgObject object) {
        LogUtil.log("#### showCheerUpVoiceDialog");
        VoiceInputDialog voiceInputDialog = new VoiceInputDialog(context, R.style.BottomSheetDialogTheme);
        voiceInputDialog.setOnResultListener(resultFilePath -> sendVoiceReply(object, resultFilePath));
        voiceInputDialog.show();
    }

    @Override
    protected int setLayout() {
        return R.layout.race_marathon_cheer_up_act;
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
