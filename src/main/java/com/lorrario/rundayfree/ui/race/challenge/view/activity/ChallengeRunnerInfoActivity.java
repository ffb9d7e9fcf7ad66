/*
 * Shows one runner's profile inside a challenge, with name, photo and three counts, and lets a
 * host remove that runner. setData reads the challenge id, target user id and the host and self
 * flags from the intent. onCreate binds the views and calls loadRunnerInfo, which the
 * pull-to-refresh listener also calls again. A load with Result 30000 fills the views and decides
 * whether the delete button shows. Removal runs through DeleteClickListener, which opens a
 * confirmation dialog; its DeleteConfirmCallback calls deleteRunner, and a successful delete shows
 * a dialog whose positive button closes the activity.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.ResChallengeRunnerInfo;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.ui.race.common.view.activity.RaceRunnerNotifyActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;
import api.ApiService;

import java.util.Date;

public class ChallengeRunnerInfoActivity extends BaseActivity
{
    /**
     * Set from the intent; when true, onPrepareOptionsMenu hides the notify-runner menu item.
     */
    private boolean isMine;
    /**
     * Set from the intent and combined with the loaded owner flag in setupDeleteButton.
     */
    private boolean isHost;
    /**
     * Defaults to -1 when the extra is missing and stays 0 if there is no intent; it is sent with
     * every request and with the notify intent.
     */
    private int challengeId;
    private PhotoView photoView;
    private TextView nameText;
    private TextView joinCountText;
    private TextView ingCountText;
    private TextView completeCountText;
    private Button deleteButton;
    private int targetUserId;
    private CustomSwipeRefreshLayout swipeRefresh;
    /**
     * Package-visible so DeleteClickListener can put the last loaded name into its confirmation
     * dialog; it stays empty until a load with Result 30000 arrives.
     */
    String nickname = "";

    private void bindProfileViews()
    {
        photoView = (PhotoView) findViewById(R.id.pvProfile);
        nameText = (TextView) findViewById(R.id.tvName);
    }
    private void setupRefresh()
    {
        swipeRefresh = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefreshView);
        // Each pull reloads the same runner, and the spinner is cleared at once without waiting
        // for the request to finish.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRunnerInfo(targetUserId);
                swipeRefresh.setRefreshing(false); // 로딩 종료
            }
        });
    }

    /**
     * Starts RaceRunnerNotifyActivity for this runner and challenge, with extra_is_marathon set to
     * false.
     */
    private void openNotifyRunner() {
        Intent intent = new Intent(getContext(), RaceRunnerNotifyActivity.class);
        intent.putExtra("extra_target_user_id", targetUserId);
        intent.putExtra("extra_challenge_id", challengeId);
        intent.putExtra("extra_is_marathon", false);
        startActivity(intent);
    }

    /**
     * Package-visible and final so DeleteConfirmCallback can call it after the user confirms. A
     * null body ends quietly. On success a dialog appears whose positive button finishes the
     * activity. Result 28006 shows the dialog from showErrorPopup, and any other failure goes to
     * the common error check.
     */
    final void deleteRunner(final int targetId) {
        ApiService.getInstance(ChallengeRunnerInfoActivity.this).deleteChallengeRunner(user.getUid(),
                user.getAccessToken(), user.getLSeq(), challengeId, CommonUtil.formatDate(new Date()), targetId, new d_2<BaseResponse>() {
                    @Override
                    public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                        BaseResponse res = response.a();
                        if (res == null) return;
                        if (res.isSuccess()) {
                            popupManager.createDialog(1218, new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(AlertDialog dialog) {
                                    super.onPositive(dialog);
                                    finish();
                                }
                            }).show();
                        } else {
                            switch (res.Result) {
                                case 28006: {
                                    showErrorPopup();
                                    break;
                                }
                                default: {
                                    popupManager.checkCommonError(context, user, res, null, null);
                                    break;
                                }
                            }
                        }
                    }
                    @Override
                    public void a(b_2<BaseResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches the runner for the current challenge, stamped with the current formatted date. Views
     * change only when response.e() is true and the reply's Result is 30000; any other Result, or
     * the failure callback, leaves the screen as it was. targetId is passed on to
     * setupDeleteButton, so a delete acts on the runner that was loaded.
     */
    private void loadRunnerInfo(int targetId) {
        ApiService service = ApiService.getInstance(getContext());
        service.getChallengeRunnerInfo(
                user.getUid()
                ,user.getAccessToken()
                ,user.getLSeq()
                ,challengeId
                ,CommonUtil.formatDate(new Date())
                ,targetId
                , new d_2<ResChallengeRunnerInfo>(){
                    @Override
                    public void b(b_2<ResChallengeRunnerInfo> call, u_2<ResChallengeRunnerInfo> response) {
                        if (response.e()) {
                            ResChallengeRunnerInfo retValue = response.a();
                            switch (retValue.Result) {
                                case 30000: {
                                    setProfile(retValue.getProfileImage(), retValue.getNickname());
                                    setCountTexts(retValue.getJoinCount(), retValue.getIngCount(), retValue.getCompleteCount());
                                    setupDeleteButton(retValue.isOwner(), targetId);
                                    break;
                                }
                            }
                        }
                    }
                    @Override
                    public void a(b_2<ResChallengeRunnerInfo> call, Throwable t) {
                    }
                });
    }

    /**
     * Runs again on every successful load, so visibility and the listener follow the latest owner
     * flag, and a hidden button also loses its listener. Example: isHost true with isOwner false
     * shows the button, while isOwner true hides it.
     */
    private void setupDeleteButton(boolean isOwner, int targetId) {
        // Only the host may remove a runner other than the challenge owner
        boolean needDelete = isHost && !isOwner;

        DeleteClickListener deleteClickListener = new DeleteClickListener(this, targetId);

        deleteButton.setVisibility(needDelete ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(needDelete ? deleteClickListener : null);
    }

    private void setCountTexts(int joinCount, int ingCount, int completeCount) {
        // Counts below 1, negatives included, show as "0": -2 shows "0" and 7 shows "7".
        joinCountText.setText(joinCount < 1 ? "0" : joinCount + "");
        ingCountText.setText(ingCount < 1 ? "0" : ingCount + "");
        completeCountText.setText(completeCount < 1 ? "0" : completeCount + "");
    }

    /**
     * An empty path gives the photo view an empty string; otherwise the server's path is appended
     * to a fixed host prefix.
     */
    private void setProfile(String photo, String name) {
        if (StringUtil.isEmpty(photo)) {
            photoView.setImgPhotoCircle("");
        } else {
            photoView.setImgPhotoCircle("https://community.example:2941" + photo);
        }

        // Stored even when empty, so the delete dialog can receive an empty name while the screen
        // shows "-".
        nickname = name;
        nameText.setText(StringUtil.isEmpty(name) ? "-" : name);
    }

    private void showErrorPopup() {
        popupManager.createDialog(1238).show();
    }

    private void bindCountViews()
    {
        joinCountText = (TextView) findViewById(R.id.tvJoinNum);
        ingCountText = (TextView) findViewById(R.id.tvIngNum);
        completeCountText = (TextView) findViewById(R.id.tvCompleteNum);
        deleteButton = (Button) findViewById(R.id.btnChallengeDelete);
    }

    @Override
    protected boolean useTopBar()
    {
        return true;
    }

    @Override
    protected int setLayout()
    {
        return R.layout.challenge_runner_info_act;
    }

    @Override
    protected Activity useActivityStack()
    {
        return this;
    }

    @Override
    protected void setData()
    {
        Intent intent = getIntent();
        if (intent != null) {
            challengeId = intent.getIntExtra("extra_challenge_id", -1);
            targetUserId = intent.getIntExtra("extra_target_user_id", -1);
            isHost = intent.getBooleanExtra("extra_is_host", false);
            isMine = intent.getBooleanExtra("extra_is_mine", false);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The bind calls must come before loadRunnerInfo, because its response writes to those
        // view fields and to deleteButton; the request uses targetUserId and challengeId, which
        // only setData fills.
        setTitle(R.string.text_5496);
        setBackButton(true);
        setupRefresh();
        bindProfileViews();
        bindCountViews();
        loadRunnerInfo(targetUserId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.marathon_runner_info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // When CommonUtil.canClick returns false the tap is ignored; every path returns false,
        // even after handling the item.
        if (!CommonUtil.canClick()) {
            return false;
        }

        switch(item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.notifyRunner: {
                openNotifyRunner();
                break;
            }
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Runs each time the menu is prepared, so the notify item shows only while isMine is
        // false.
        menu.findItem(R.id.notifyRunner).setVisible(!isMine);
        return super.onPrepareOptionsMenu(menu);
    }
}
