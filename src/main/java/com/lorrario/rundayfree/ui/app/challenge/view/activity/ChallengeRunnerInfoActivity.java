/*
 * Shows one runner's challenge profile. onCreate binds the views and fetches the runner's info,
 * and the response fills the photo, nickname and three counts and decides whether the remove
 * button appears. Tapping that button goes through ChallengeDeleteClickListener and a confirmation
 * dialog back into deleteRunner. deleteRunner calls the kick API and closes the screen once the
 * success dialog is confirmed. The options menu offers a notify action on other users' profiles,
 * and swipe-to-refresh repeats the fetch.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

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
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeRunnerInfo;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRunnerNotifyActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import app.network.CommunityApiClient;

import java.util.Date;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.version.ApiResponse;

public class ChallengeRunnerInfoActivity extends BaseActivity {

    private int challengeId;

    private int targetUserId;

    private PhotoView profileView;

    private TextView nameView;

    private TextView joinCountView;

    private TextView ingCountView;

    private TextView completeCountView;

    private Button deleteButton;

    private CustomSwipeRefreshLayout swipeRefresh;
    /**
     * Holds the last nickname from the server, kept as received (possibly null or empty) so the
     * remove dialog can name the runner; it stays empty until the first fetch succeeds.
     */
    String nickname = "";
    /**
     * Read from the launch intent; when true the notify menu item is hidden.
     */
    private boolean isMine;
    /**
     * Read from the launch intent and combined with the server's isOwner flag in bindDeleteButton.
     */
    private boolean isHost;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.challenge_runner_info_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.challengeId = intent.getIntExtra("extra_challenge_id", -1);
            targetUserId = intent.getIntExtra("extra_target_user_id", -1);
            isHost = intent.getBooleanExtra("extra_is_host", false);
            isMine = intent.getBooleanExtra("extra_is_mine", false);
        }
    }

    private void openNotifyRunner() {
        Intent intent = new Intent(getContext(), RaceRunnerNotifyActivity.class);
        intent.putExtra("extra_target_user_id", targetUserId);
        intent.putExtra("extra_challenge_id", challengeId);
        intent.putExtra("extra_is_marathon", false);
        startActivity(intent);
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5496);
        setBackButton(true);

        setupRefresh();
        bindProfileViews();
        bindCountViews();


        // Views must be bound before this call because the response callback writes straight into
        // them.
        loadRunnerInfo(targetUserId);
    }

    private void setupRefresh() {
        swipeRefresh = findViewById(R.id.swipeRefreshView);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request is queued, not when the response
                // arrives, so it does not track the request.
                loadRunnerInfo(targetUserId);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void bindProfileViews() {
        profileView = findViewById(R.id.pvProfile);
        nameView = findViewById(R.id.tvName);
    }

    private void bindCountViews() {
        joinCountView = findViewById(R.id.tvJoinNum);
        ingCountView = findViewById(R.id.tvIngNum);
        completeCountView = findViewById(R.id.tvCompleteNum);
        deleteButton = findViewById(R.id.btnChallengeDelete);
    }

    /**
     * Asks the server to remove targetUserLSeq from this challenge, signed with the current user's
     * uid, token and LSeq plus a formatted current timestamp. A null body or a transport failure
     * is ignored. Success shows dialog 1218, whose confirm closes this screen; Result 28006 shows
     * the not-allowed dialog; any other result goes to the shared error handler.
     */
    final void deleteRunner(int targetUserLSeq) {
        final String secOfYear = AppUtils.formatDateTime(new Date());

        CommunityApiClient.create(ChallengeRunnerInfoActivity.this)
                .kickChallengeMember(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        secOfYear,
                        targetUserLSeq,
                        new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                ApiResponse res = response.body();
                                if (res == null) return;

                                if (res.isSuccess()) {
                                    popupManager.createDialog(1218, new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(AlertDialog dialog) {
                                            super.onPositive(dialog);
                                            // The qualified this is needed because a plain this
                                            // here would be the dialog callback.
                                            ChallengeRunnerInfoActivity.this.finish();
                                        }
                                    }).show();
                                } else {
                                    if (res.Result == 28006) {
                                        showNotAllowedDialog();
                                    } else {
                                        popupManager.checkCommonError(context, user, res, null, null);
                                    }
                                }
                            }



                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                            }
                        });
    }



    /**
     * The parameter shadows the field with the same value and is captured for bindDeleteButton.
     * Views are filled only when the HTTP call succeeds and Result equals 30000; any other
     * outcome, including failure, leaves the previous content on screen.
     */
    private void loadRunnerInfo(int targetUserId) {
        CommunityApiClient.create(getContext())
                .getChallengeRunnerInfo(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        challengeId,
                        AppUtils.formatDateTime(new Date()),
                        targetUserId,
                        new Callback<ResChallengeRunnerInfo>() {
                            @Override
                            public void onResponse(Call<ResChallengeRunnerInfo> call, Response<ResChallengeRunnerInfo> response) {
                                if (response.isSuccessful()) {
                                    ResChallengeRunnerInfo res = response.body();
                                    if (res.Result == 30000) {
                                        setProfile(res.getProfileImage(), res.getNickname());
                                        setCounts(res.getJoinCount(), res.getIngCount(), res.getCompleteCount());

                                        // Re-evaluated on every load, so a refresh can show or
                                        // hide the button as the ownership data changes.
                                        bindDeleteButton(res.isOwner(), targetUserId);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResChallengeRunnerInfo> call, Throwable t) {
                            }
                        }
                );
    }

    private void bindDeleteButton(final boolean isOwner, final int targetLSeq) {

        // Only the host may remove a runner other than the owner
        final boolean visible = isHost && !isOwner;
        // Stays null when the button is hidden, so a listener from an earlier load is removed
        // rather than left attached.
        View.OnClickListener onClickListener = null;
        if (visible) onClickListener = new ChallengeDeleteClickListener(this, targetLSeq);
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(onClickListener);


    }


    /**
     * Any value below 1, including negatives, is shown as "0": join -2 gives "0" and join 7 gives
     * "7".
     */
    private void setCounts(int join, int ing, int completed) {
        String text;

        text = join < 1 ? "0" : join + "";
        joinCountView.setText(text);

        text = ing < 1 ? "0" : ing + "";
        ingCountView.setText(text);

        text = completed < 1 ? "0" : completed + "";
        completeCountView.setText(text);
    }

    /**
     * A null or empty path clears the photo with an empty string; otherwise the server-relative
     * path is appended directly to a fixed origin, so it needs its own leading slash.
     */
    private void setProfile(String path, String name) {
        if (TextUtil.isNullOrEmpty(path)) {
            profileView.setImgPhotoCircle("");
        } else {

            profileView.setImgPhotoCircle("https://community.example:2941" + path);
        }
        nickname = name;
        // The dash is for display only; nickname keeps the raw value.
        nameView.setText(TextUtil.isNullOrEmpty(name) ? "-" : name);
    }

    private void showNotAllowedDialog() {
        popupManager.createDialog(1238).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.marathon_runner_info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action runs inside menuSingleClickListener.onMenuClick, whose return value goes back
        // to the framework; the lambda itself always returns false.
        return menuSingleClickListener.onMenuClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.notifyRunner) {
                openNotifyRunner();
            }
            return false;
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.notifyRunner);
        // Runs each time the menu is prepared, using isMine as read from the intent, so notify
        // never appears on one's own profile.
        menuItem.setVisible(!isMine);
        return super.onPrepareOptionsMenu(menu);
    }


}
