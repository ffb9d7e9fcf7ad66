/*
 * Shows one crew member's profile, fetched by the crew id and user id taken from the launching
 * intent, and offers add or cancel friend, block and, for a crew owner viewing someone else,
 * withdrawal. Once the member loads, that single response drives every view: profile, counts, and
 * the visibility and click handler of each button. Block state comes from a JSON id list kept in
 * preferences. Friend changes update the cached member and redraw only the friend button. Exits
 * report back through setResult with the user id and flags for withdrawal, friend status or block,
 * which the member list applies.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMember;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

import analytics.Analytics;
import app.network.ApiClient;
import app.network.CommunityApiClient;
import app.version.ApiResponse;
import app.prefs.MintyPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class CrewMemberInfoActivity extends BaseActivity {
    /**
     * Filled from intent extras in setData. loadMember and withdraw send crewId and userId to the
     * community API.
     */
    private int crewId;
    private boolean isOwner;
    private int userId;
    PhotoView profilePhoto;
    TextView nameText;
    TextView roleText;
    TextView attendanceText;
    TextView feedText;
    TextView commentText;
    TextView withdrawalButton;
    ImageButton addDelFriendButton;
    ImageButton blockButton;
    /**
     * Null until loadMember succeeds. The buttons whose handlers read it are wired only after it
     * is set, and the back and home handlers check it for null.
     */
    ResCrewMember member;

    /**
     * Hides the button for self, existing friends or blocked users. Otherwise it shows a cancel
     * drawable while a request is pending, else an add drawable, and rewires the click each time.
     * Example: mine=false, friend=false, requesting=true, blocked=false shows btn_friends_del
     * bound to onDelFriendClick.
     */
    private void updateFriendButton(boolean isMine, boolean isFriend, boolean isRequesting, boolean isBlocked) {
        if (isMine || isFriend || isBlocked) {
            this.addDelFriendButton.setVisibility(View.GONE);
            return;
        }
        this.addDelFriendButton.setVisibility(View.VISIBLE);
        if (isRequesting) {
            this.addDelFriendButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_del));
            this.addDelFriendButton.setOnClickListener(view -> onDelFriendClick(view));
            return;
        }
        this.addDelFriendButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_add));
        this.addDelFriendButton.setOnClickListener(view -> onAddFriendClick(view));
    }

    /**
     * Only an owner viewing another member gets the withdrawal button; an owner viewing
     * themselves, or any non-owner, sees it hidden.
     */
    private void updateWithdrawalButton(boolean isOwner, boolean isMine) {
        if (isOwner && !isMine) {
            this.withdrawalButton.setVisibility(View.VISIBLE);
            this.withdrawalButton.setOnClickListener(view -> onWithdrawClick(view));
            return;
        }
        this.withdrawalButton.setVisibility(View.GONE);
    }

    /**
     * Each count is shown as the number followed by localized text for a fixed id; for example,
     * attendCount 5 becomes 5 followed by the text for 423.
     */
    private void showCounts(int attendCount, int feedCount, int replyCount) {
        this.attendanceText.setText(attendCount + AppUtilKt.getLocalizedText(this, 423));
        this.feedText.setText(feedCount + AppUtilKt.getLocalizedText(this, 411));
        this.commentText.setText(replyCount + AppUtilKt.getLocalizedText(this, 411));
    }

    private void showProfile(String profileImage, String nickname, boolean isLeader) {
        // A null or empty image path leaves the photo view as laid out. Otherwise the path is
        // appended to a fixed base URL and loaded as a circle.
        if (!TextUtil.isNullOrEmpty(profileImage)) {
            this.profilePhoto.setImgPhotoCircle("https://community-api.example:2941" + profileImage);
        }
        this.nameText.setText(nickname);
        if (isLeader) {
            this.roleText.setText(R.string.text_5357);
        } else {
            this.roleText.setText(R.string.text_5356);
        }
    }

    /**
     * Hidden for the viewer's own profile and for already blocked users. The listener captures the
     * userId passed in from the loaded member.
     */
    private void updateBlockButton(int userId, boolean isMine, boolean isBlocked) {
        if (isMine) {
            this.blockButton.setVisibility(View.GONE);
        } else if (isBlocked) {
            this.blockButton.setVisibility(View.GONE);
        } else {
            this.blockButton.setVisibility(View.VISIBLE);
            this.blockButton.setOnClickListener(view -> onBlockClick(userId, view));
        }
    }

    /**
     * Needs member to be loaded, which holds because the withdrawal button is wired only after
     * loadMember sets it. The {56} placeholder in popup 1074's message is replaced by the nickname
     * before the dialog is built. Confirming calls withdraw; cancelling only runs the base
     * handler.
     */
    private void showWithdrawConfirm() {
        PopUpObject popupModel = this.popupManager.getObj(1074);
        popupModel.setMessage(popupModel.getMessage().replace("{56}", this.member.getNickname()));
        this.popupManager.createDialog(popupModel, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog alertDialog) {
                super.onNegative(alertDialog);
            }

            @Override
            public void onPositive(AlertDialog alertDialog) {
                super.onPositive(alertDialog);
                CrewMemberInfoActivity.this.withdraw();
            }
        }).show();
    }

    /**
     * Shown after a successful kick. Its confirm button returns extra_withdrawal true, so the list
     * activity drops the member, then closes this screen.
     */
    private void showWithdrawDone() {
        this.popupManager.createDialog(1075, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog alertDialog) {
                super.onPositive(alertDialog);
                Intent intent = new Intent();
                intent.putExtra("extra_user_id", CrewMemberInfoActivity.this.member.getUserID());
                intent.putExtra("extra_withdrawal", true);
                intent.putExtra("extra_user_block", false);
                CrewMemberInfoActivity.this.setResult(RESULT_OK, intent);
                CrewMemberInfoActivity.this.finish();
            }
        }).show();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    private void bindViews() {
        this.profilePhoto = (PhotoView) findViewById(R.id.pvProfile);
        this.nameText = (TextView) findViewById(R.id.tvName);
        this.roleText = (TextView) findViewById(R.id.tvRole);
        this.addDelFriendButton = (ImageButton) findViewById(R.id.ibAddDelFriend);
        this.blockButton = (ImageButton) findViewById(R.id.ibUserBlock);
        this.attendanceText = (TextView) findViewById(R.id.tvAttendanceNum);
        this.feedText = (TextView) findViewById(R.id.tvFeedNum);
        this.commentText = (TextView) findViewById(R.id.tvCommentNum);
        this.withdrawalButton = (TextView) findViewById(R.id.tvBtnWithdrawal);
    }

    private void initUI() {
        bindViews();
    }

    // Blocked user ids are stored in preferences as a JSON list of integers.
    private boolean isBlocked(int userId) {
        // Reads the stored JSON from the user_pref store. A missing value yields the empty
        // default, which returns false without parsing.
        String blockJson = MintyPreferenceManager.getInstance(this.context).getString("user_pref", this.context.getString(R.string.user_other_user_blcok), "");
        if (!blockJson.isEmpty()) {
            // Example: stored [12,34] with userId 34 gives index 1, so true; userId 5 gives -1, so
            // false.
            return ((ArrayList) new Gson().fromJson(blockJson, new TypeToken<List<Integer>>() {
            }.getType())).indexOf(Integer.valueOf(userId)) != -1;
        }
        return false;
    }

    private void onDelFriendClick(View view) {
        // The friend APIs are given the member's getUID value, not the getUserID value used for
        // crew calls and results.
        this.deleteFriend(this.member.getUID());
    }

    private void onAddFriendClick(View view) {
        this.addFriend(this.member.getUID());
    }

    private void onWithdrawClick(View view) {
        this.showWithdrawConfirm();
    }

    private void onBlockClick(int userId, View view) {
        // Opens confirm popup 1248. BlockConfirmCallback carries this activity and the id through
        // to the done step.
        this.popupManager.createDialog(1248, new BlockConfirmCallback(this, userId)).show();
    }

    private void loadMember() {
        // Sends the signed-in user's uid, token and LSeq with crewId and userId. A network failure
        // does nothing, so the views stay as bound.
        CommunityApiClient.create(getContext()).getCrewMember(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), this.crewId, this.userId, new Callback<ResCrewMember>() {
            @Override
            public void onFailure(Call<ResCrewMember> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<ResCrewMember> call, Response<ResCrewMember> response) {
                if (response.isSuccessful()) {
                    ResCrewMember resCrewMember = response.body();
                    // A successful HTTP response without a body closes the screen. A body whose
                    // Result is not 30000 leaves the screen open and unfilled.
                    if (resCrewMember == null) {
                        CrewMemberInfoActivity.this.finish();
                    } else if (resCrewMember.Result == 30000) {
                        // member is stored before the view updates because every later click
                        // handler and exit path reads it.
                        CrewMemberInfoActivity.this.member = resCrewMember;
                        // Block state is read once and shared by the friend and block buttons, so
                        // a blocked member shows neither.
                        boolean isBlocked = CrewMemberInfoActivity.this.isBlocked(CrewMemberInfoActivity.this.userId);
                        CrewMemberInfoActivity.this.showProfile(CrewMemberInfoActivity.this.member.getProfileImage(), CrewMemberInfoActivity.this.member.getNickname(), CrewMemberInfoActivity.this.member.isLeader());
                        CrewMemberInfoActivity.this.updateFriendButton(CrewMemberInfoActivity.this.member.isMine(), CrewMemberInfoActivity.this.member.isFriend(), CrewMemberInfoActivity.this.member.isRequestingFriend(), isBlocked);
                        CrewMemberInfoActivity.this.showCounts(CrewMemberInfoActivity.this.member.getAttendCount(), CrewMemberInfoActivity.this.member.getFeedCount(), CrewMemberInfoActivity.this.member.getReplyCount());
                        CrewMemberInfoActivity.this.updateWithdrawalButton(CrewMemberInfoActivity.this.isOwner, CrewMemberInfoActivity.this.member.isMine());
                        CrewMemberInfoActivity.this.updateBlockButton(CrewMemberInfoActivity.this.member.getUserID(), CrewMemberInfoActivity.this.member.isMine(), isBlocked);
                    }
                }
            }
        });
    }

    private void withdraw() {
        // Removes userId from crewId through the community API. A transport failure shows the
        // no-connection dialog, and only an HTTP success with Result 30000 moves on to the done
        // popup.
        CommunityApiClient.create(getContext()).kickCrewMember(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), this.crewId, this.userId, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                CrewMemberInfoActivity.this.notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body().Result == 30000) {
                    CrewMemberInfoActivity.this.showWithdrawDone();
                }
            }
        });
    }

    public void deleteFriend(long uid) {
        // Logs an analytics event and sends a cancel request for uid. On success it sets friend
        // status 0, then redraws the friend button from the member's flags and the current block
        // list.
        Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad\ucde8\uc18c");
        FriendsCancelRequest request = new FriendsCancelRequest(this, user.getEmailAdress(), user.getLSeq(),
                user.getAccessToken(), uid);
        ApiClient.obtain(this).cancelFriends(request, new Callback<FriendsCancelResponse>() {
            @Override
            public void onFailure(Call<FriendsCancelResponse> call, Throwable throwable) {
                CrewMemberInfoActivity.this.notConnectDialog();
            }

            @Override
            public void onResponse(Call<FriendsCancelResponse> call, Response<FriendsCancelResponse> response) {
                if (response.body().isSuccess()) {
                    // Storing the status on member also makes the extra_friend_status returned on
                    // exit match what the user did.
                    CrewMemberInfoActivity.this.member.setFriendStatus(0);
                    CrewMemberInfoActivity activity = CrewMemberInfoActivity.this;
                    boolean mine = activity.member.isMine();
                    boolean friend = CrewMemberInfoActivity.this.member.isFriend();
                    boolean requestingFriend = CrewMemberInfoActivity.this.member.isRequestingFriend();
                    activity.updateFriendButton(mine, friend, requestingFriend, activity.isBlocked(activity.member.getUserID()));
                }
            }
        });
    }

    @Override
    public void onBackPressedCallback() {
        // Without a loaded member no result is set, so the caller gets the default canceled
        // result. Otherwise it receives the id, the current friend status and block false.
        if (this.member != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_user_id", this.member.getUserID());
            intent.putExtra("extra_friend_status", this.member.getFriendStatus());
            intent.putExtra("extra_user_block", false);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5363);
        setBackButton(true);
        // Views are bound before loadMember starts so its callback can fill them.
        initUI();
        loadMember();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Sets the same result as the back handler. Only the home item acts, and the lambda
        // returns false.
        return this.menuSingleClickListener.onMenuClick(() -> {
            if (menuItem.getItemId() == android.R.id.home) {
                if (CrewMemberInfoActivity.this.member != null) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_user_id", CrewMemberInfoActivity.this.member.getUserID());
                    intent.putExtra("extra_friend_status", CrewMemberInfoActivity.this.member.getFriendStatus());
                    intent.putExtra("extra_user_block", false);
                    CrewMemberInfoActivity.this.setResult(RESULT_OK, intent);
                }
                CrewMemberInfoActivity.this.finish();
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to -1 for the ids and false for the owner flag.
            this.crewId = intent.getIntExtra("extra_crew_id", -1);
            this.isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
            this.userId = intent.getIntExtra("extra_user_id", -1);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_member_info_act;
    }

    public void addFriend(long uid) {
        // Mirror of deleteFriend: on success it stores friend status 1 on member and redraws the
        // friend button with the current block state.
        Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad");
        FriendsRegRequest request = new FriendsRegRequest(this, user.getEmailAdress(), user.getLSeq(),
                user.getAccessToken(), uid);
        ApiClient.obtain(this).registerFriends(request, new Callback<FriendsRegResponse>() {
            @Override
            public void onFailure(Call<FriendsRegResponse> call, Throwable throwable) {
                CrewMemberInfoActivity.this.notConnectDialog();
            }

            @Override
            public void onResponse(Call<FriendsRegResponse> call, Response<FriendsRegResponse> response) {
                if (response.body().isSuccess()) {
                    CrewMemberInfoActivity.this.member.setFriendStatus(1);
                    CrewMemberInfoActivity activity = CrewMemberInfoActivity.this;
                    boolean mine = activity.member.isMine();
                    boolean friend = CrewMemberInfoActivity.this.member.isFriend();
                    boolean requestingFriend = CrewMemberInfoActivity.this.member.isRequestingFriend();
                    activity.updateFriendButton(mine, friend, requestingFriend, activity.isBlocked(activity.member.getUserID()));
                }
            }
        });
    }
}
