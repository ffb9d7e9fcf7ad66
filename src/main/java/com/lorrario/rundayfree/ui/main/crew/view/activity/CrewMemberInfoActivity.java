/*
 * Shows one crew member's profile, activity counts and action buttons. From here the viewer can
 * send or cancel a friend request, block the member, or remove them from the crew when the viewer
 * is the owner. setData reads the crew id, owner flag and user id from the launching intent.
 * onCreate binds the views and calls loadMemberInfo, which stores the server reply in member and
 * feeds the update methods that set text, icons and button visibility. Leaving by back, by home,
 * through the block popup or through the removal popup sets a RESULT_OK intent. That intent
 * carries the user id plus a friend status, a block flag or a withdrawal flag, which the list
 * screen reads back.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMember;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.PhotoView;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsLogger;
import api.ApiClient;
import api.ApiService;
import preference.LanguageType;

public class CrewMemberInfoActivity extends BaseActivity {

    //region View
    PhotoView profileView;
    TextView nameView;
    TextView roleView;
    TextView attendanceView;
    TextView feedCountView;
    TextView commentCountView;
    TextView withdrawalButton;
    ImageButton friendButton;
    ImageButton blockButton;
    //endregion

    //region Param
    private int crewId;
    /**
     * Comes from the launching intent and decides whether the withdrawal button may appear; it is
     * passed to updateWithdrawalButton in place of the member's own leader flag.
     */
    private boolean isOwner;
    /**
     * The member whose profile is shown; -1 when the intent lacks the extra. It is used for the
     * profile query, the removal call and the block lookup.
     */
    private int userId;
    /**
     * Null until loadMemberInfo gets result code 30000. The friend and removal handlers
     * dereference it, and they are attached only by the update methods that run after it is set.
     */
    ResCrewMember member;
    //endregion

    //region Update
    private void updateProfile(String imgUrl, String name, boolean leader){
        // The image is set only for a non-empty path, which is appended to a fixed server host;
        // otherwise the layout's default image stays.
        if(!StringUtil.isEmpty(imgUrl)) {
            profileView.setImgPhotoCircle("https://server.example:2941" + imgUrl);
        }
        nameView.setText(name);
        if(leader) {
            roleView.setText(R.string.text_5357);
        }else{
            roleView.setText(R.string.text_5356);
        }
    }

    private void updateFriendButton(boolean me, boolean friend, boolean requestingFriend, boolean blocked){
        // No friend action is offered on your own profile, for an existing friend or for a blocked
        // member. Otherwise the icon and the listener are chosen together from requestingFriend,
        // so one button toggles between cancel and add.
        if(me || friend || blocked){
            friendButton.setVisibility(View.GONE);
        }else{
            friendButton.setVisibility(View.VISIBLE);
            if(requestingFriend) {
                friendButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_del));
                friendButton.setOnClickListener(this::onCancelFriendClick);
            }else {
                friendButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_add));
                friendButton.setOnClickListener(this::onAddFriendClick);
            }
        }
    }

    private void updateCounts(int attendCount, int feedCount, int commentCount){
        // Each count is a number with a resource suffix appended; for example, attendCount 12
        // shows "12" followed by text_423. The feed and comment counts share the suffix text_411.
        attendanceView.setText(attendCount + getString(R.string.text_423));
        feedCountView.setText(feedCount + getString(R.string.text_411));
        commentCountView.setText(commentCount + getString(R.string.text_411));
    }

    private void updateWithdrawalButton(boolean leader, boolean me){
        // The leader argument receives the caller's isOwner, so the button shows only for a crew
        // owner viewing someone else.
        if(leader && !me){
            withdrawalButton.setVisibility(View.VISIBLE);
            withdrawalButton.setOnClickListener(this::onWithdrawalClick);
        }else{
            withdrawalButton.setVisibility(View.GONE);
        }
    }

    private void updateBlockButton(int userId, boolean me, boolean blocked){
        // Hidden on your own profile and once the member is already blocked; otherwise the click
        // captures this member's id for onBlockClick.
        if(me){
            blockButton.setVisibility(View.GONE);
        }else if(blocked){
            blockButton.setVisibility(View.GONE);
        } else{
            blockButton.setVisibility(View.VISIBLE);
            blockButton.setOnClickListener(view -> onBlockClick(userId, view));
        }
    }
    //endregion

    //region Function
    private void initUI(){
        bindViews();
    }

    private void bindViews(){
        profileView  = findViewById(R.id.pvProfile);
        nameView = findViewById(R.id.tvName);
        roleView = findViewById(R.id.tvRole);
        friendButton = findViewById(R.id.ibAddDelFriend);
        blockButton  = findViewById(R.id.ibUserBlock);
        attendanceView = findViewById(R.id.tvAttendanceNum);
        feedCountView = findViewById(R.id.tvFeedNum);
        commentCountView = findViewById(R.id.tvCommentNum);
        withdrawalButton = findViewById(R.id.tvBtnWithdrawal);
    }

    // blocked user ids are stored as a JSON list of integers
    private boolean isBlocked(int userID){
        // The block list is a JSON string in preferences, with "" as the default, so a missing
        // entry means nobody is blocked.
        String json = LanguageType.getInstance(this.context).getString("user_pref", context.getString(R.string.user_other_user_blcok), "");
        if(!json.isEmpty()) {
            Gson gson = new Gson();
            // Parses the stored JSON into Integers; indexOf compares by equals after autoboxing.
            // For example, stored "[5,12]" with userID 12 returns true, and with userID 7 returns
            // false.
            ArrayList<Integer> arr = gson.fromJson(json, new TypeToken<List<Integer>>() {
            }.getType());
            if (arr.indexOf(userID) != -1) {
                return true;
            }
        }
        return false;
    }

    //endregion

    //region Action
    private void onCancelFriendClick(View view){
        // Friend calls use the member's UID from the loaded reply, not the userId from the intent.
        cancelFriendRequest(member.getUID());
    }

    private void onAddFriendClick(View view){
        requestFriend(member.getUID());
    }

    private void onWithdrawalClick(View view){
        showKickConfirmDialog();
    }

    private void onBlockClick(final int userID, View view){
        // Asks for confirmation first; the negative button only dismisses.
        popupManager.createDialog(1248, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog d) {
                super.onNegative(d);
                d.dismiss();
                // 차단하지 않기
            }

            @Override
            public void onPositive(AlertDialog d) {
                super.onPositive(d);
                // On confirm, the id is appended to the stored block list before the follow-up
                // popup appears. Only that popup's positive button returns the block result and
                // closes the screen.
                d.dismiss();
                // 차단하기
                pm.addIntToList(getString(R.string.user_other_user_blcok), userID);
                // 친구차단 후 팝업
                popupManager.createDialog(1249, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog d) {
                        super.onPositive(d);
                        d.dismiss();
                        // No friend status is put here, so the list screen falls back to its
                        // default of 0 for this row.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("extra_user_id", userID);
                        returnIntent.putExtra("extra_user_block", true);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                }).show();
            }
        }).show();

    }

    //endregion

    //region Service
    private void loadMemberInfo(){
        ApiService service = ApiService.getService(getContext());
        // Sends the session's uid, token and LSeq with crewId and userId from the intent.
        service.getMemberInfo(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, userId, new d_2<ResCrewMember>() {
            @Override
            public void b(b_2<ResCrewMember> call, u_2<ResCrewMember> response) {
                // Work happens only when response.e() holds; a null body closes the screen at
                // once.
                if(response.e()) {
                    ResCrewMember result = response.a();
                    if (result == null) {
                        finish();
                        return;
                    }
                    // For any other result code, member stays null and the views keep their layout
                    // defaults.
                    if (result.Result == 30000) {
                        member = result;
                        // The block state is read once and shared by the friend and block updates,
                        // so both buttons agree.
                        boolean blocked = isBlocked(userId);
                        updateProfile(member.getProfileImage(), member.getNickname(), member.isLeader());
                        updateFriendButton(member.isMine(), member.isFriend(), member.isRequestingFriend(), blocked);
                        updateCounts(member.getAttendCount(), member.getFeedCount(), member.getReplyCount());
                        updateWithdrawalButton(isOwner, member.isMine());
                        updateBlockButton(member.getUserID(), member.isMine(), blocked);
                    }
                }
            }

            @Override
            public void a(b_2<ResCrewMember> call, Throwable t) {

            }
        });
    }



    public void requestFriend(long tarUid) {
        AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad");

        FriendsRegRequest request = new FriendsRegRequest(this, user.getEmailAdress(), user.getLSeq(),
                user.getAccessToken(), tarUid);
        ApiClient.getClient(this).regFriend(request, new d_2<FriendsRegResponse>() {
            @Override
            public void a(b_2<FriendsRegResponse> call, Throwable t) {
                // A Throwable here shows the connection dialog and leaves the button as it was.
                notConnectDialog();
            }

            @Override
            public void b(b_2<FriendsRegResponse> call, u_2<FriendsRegResponse> response) {
                FriendsRegResponse result = response.a();
                // On success the status is set to 1 on the cached member, and the button is
                // rebuilt from its getters, so the icon and listener follow without a reload.
                if (result != null && result.isSuccess()) {
                    member.setFriendStatus(1);
                    updateFriendButton(member.isMine(), member.isFriend(), member.isRequestingFriend(), isBlocked(member.getUserID()));
                }
            }
        });
    }

    public void cancelFriendRequest(long tarUid) {
        AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad\ucde8\uc18c");

        FriendsCancelRequest request = new FriendsCancelRequest(this, user.getEmailAdress(), user.getLSeq(),
                user.getAccessToken(), tarUid);

        ApiClient.getClient(this).cancelFriend(request, new d_2<FriendsCancelResponse>() {
            @Override
            public void a(b_2<FriendsCancelResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void b(b_2<FriendsCancelResponse> call, u_2<FriendsCancelResponse> response) {
                FriendsCancelResponse result = response.a();
                if (result != null && result.isSuccess()) {
                    // Mirrors requestFriend with status 0, and the button is rebuilt the same way.
                    member.setFriendStatus(0);
                    updateFriendButton(member.isMine(), member.isFriend(), member.isRequestingFriend(), isBlocked(member.getUserID()));
                }
            }
        });
    }

    private void kickMember(){
        ApiService service = ApiService.getService(getContext());
        // Removal targets crewId and userId from the intent, not fields of member.
        service.kickMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, userId, new d_2<BaseResponse>() {
            @Override
            public void b(b_2<BaseResponse> call, u_2<BaseResponse> response) {
                if(response.e()) {
                    BaseResponse result = response.a();
                    // The completion popup appears only for result code 30000; other codes leave
                    // the screen open with no message.
                    if (result.Result == 30000) {
                        showWithdrawalDoneDialog();
                    }
                }

            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }
    //endregion

    //region Dialog
    private void showWithdrawalDoneDialog() {
        popupManager.createDialog(1075, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                Intent returnIntent = new Intent();
                // The withdrawal flag tells the list screen to drop this row instead of updating
                // its friend status.
                returnIntent.putExtra("extra_user_id", member.getUserID());
                returnIntent.putExtra("extra_withdrawal", true);
                returnIntent.putExtra("extra_user_block", false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }).show();
    }

    private void showKickConfirmDialog() {
        // Takes popup template 1074 and replaces its "{56}" placeholder with the member's
        // nickname, so member must already be loaded.
        PopUpObject obj = popupManager.getObj(1074);
        obj.setMessage(obj.getMessage().replace("{56}", member.getNickname()));

        popupManager.createDialog(obj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                // The removal request is sent only after the positive button.
                kickMember();
            }

        }).show();
    }
    //endregion

    //region Lifecycle
    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressed(){
        // Returns the friend status so the list can sync with any add or cancel made here. If
        // member never loaded, no result is set before finish, and the caller gets Android's
        // default RESULT_CANCELED.
        if(member != null){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("extra_user_id", member.getUserID());
            returnIntent.putExtra("extra_friend_status", member.getFriendStatus());
            returnIntent.putExtra("extra_user_block", false);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5363);
        setBackButton(true);

        // Views must be bound before loadMemberInfo, because its callback writes to them.
        initUI();
        loadMemberInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isAvailable() is false, the item is ignored and false is returned.
        if (!CommonUtil.isAvailable())
            return false;

        switch (item.getItemId()) {
            case android.R.id.home:{
                // Sends back the same result as onBackPressed, so back and the top-bar home button
                // agree.
                if (member != null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("extra_user_id", member.getUserID());
                    returnIntent.putExtra("extra_friend_status", member.getFriendStatus());
                    returnIntent.putExtra("extra_user_block", false);
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                finish();
                break;
            }
        }
        return false;
    }
    //endregion

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave crewId and userId at -1 and isOwner false.
            crewId = intent.getIntExtra("extra_crew_id", -1);
            isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
            userId = intent.getIntExtra("extra_user_id",-1);
        }
    }
    @Override
    protected int setLayout() {
        return R.layout.crew_member_info_act;
    }
}
