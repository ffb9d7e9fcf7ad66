/*
 * Shows one crew member's profile, role, activity counts and friend and withdrawal controls,
 * loaded from the crew API by the crew id and user id that setData reads from the launching
 * intent. onCreate binds the views and then requests the member. A successful load stores the
 * response in member, and the bind methods build the screen from it. Friend add and cancel go
 * through NetworkManager keyed by memberUid, set the member's friend status and rebind the button.
 * On leaving, a result intent returns the user id with either the current friend status or, after
 * a withdrawal, a withdrawal flag.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMember;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.response.FriendsCancelResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsRegResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.view.component.PhotoView;
import com.lorrario.rundayfree.util.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewMemberInfoActivity extends BaseActivity {

    PhotoView profileView;
    ImageButton friendButton;
    TextView nameText;
    TextView roleText;
    TextView attendanceText;
    TextView feedText;
    TextView commentText;
    TextView withdrawalButton;

    /**
     * Each id falls back to -1 when its extra is missing. memberUid is the long id used by the
     * friend calls; memberUserId is the int id used by the crew API calls.
     */
    int crewId;
    boolean isOwner;
    long memberUid;
    int memberUserId;

    /**
     * Stays null until a load returns result 30000; the back paths and the friend handlers read it
     * afterwards.
     */
    ResCrewMember member;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_member_info_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5363);
        setBackButton(true);
        initUI();
        loadMemberInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like back: a result is set only once the member has
        // loaded, so the caller gets no update if loading never succeeded.
        if (item.getItemId() == android.R.id.home) {
            if (member != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_user_id", member.getUserID());
                intent.putExtra("extra_friend_status", member.getFriendStatus());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
            return false;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (member != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_user_id", member.getUserID());
            intent.putExtra("extra_friend_status", member.getFriendStatus());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void initUI() {
        bindViews();
    }

    private void bindViews() {
        profileView = findViewById(R.id.pvProfile);
        nameText = findViewById(R.id.tvName);
        roleText = findViewById(R.id.tvRole);
        friendButton = findViewById(R.id.ibAddDelFriend);
        attendanceText = findViewById(R.id.tvAttendanceNum);
        feedText = findViewById(R.id.tvFeedNum);
        commentText = findViewById(R.id.tvCommentNum);
        withdrawalButton = findViewById(R.id.tvBtnWithdrawal);
    }

    /**
     * The isOwner parameter is the member's leader flag, not the field of the same name, so the
     * role label describes the member rather than the viewer. With an empty path the profile image
     * is left as it was.
     */
    private void bindProfile(String imgPath, String name, boolean isOwner) {
        if (!StringUtil.isEmpty(imgPath)) {
            profileView.setImgPhotoCircle("https://images.example:2941" + imgPath);
        }
        nameText.setText(name);
        if (isOwner) {
            roleText.setText(R.string.text_5357);
        } else {
            roleText.setText(R.string.text_5356);
        }
    }

    /**
     * The button is hidden for the viewer's own profile or an existing friend. Otherwise a pending
     * request shows the delete drawable and cancels on click, and no request shows the add
     * drawable and sends one. Each rebind replaces the click listener, so the button always acts
     * on the latest status.
     */
    private void bindFriendButton(boolean isMine, boolean isFriend, boolean isRequesting) {
        if (isMine || isFriend) {
            friendButton.setVisibility(View.GONE);
        } else {
            friendButton.setVisibility(View.VISIBLE);
            if (isRequesting) {
                friendButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_del));
                friendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelFriendRequest(memberUid);
                    }
                });
            } else {
                friendButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_friends_add));
                friendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFriend(memberUid);
                    }
                });
            }
        }
    }

    /**
     * Each count is the number followed by a suffix string resource, so a count of 5 shows as "5"
     * plus that suffix.
     */
    private void bindCounts(int attendCount, int feedCount, int replyCount) {
        attendanceText.setText(attendCount + getString(R.string.text_423));
        feedText.setText(feedCount + getString(R.string.text_411));
        commentText.setText(replyCount + getString(R.string.text_411));
    }

    /**
     * The button shows only when the viewer owns the crew (the intent flag) and the member is
     * someone else, so an owner can never withdraw themselves here.
     */
    private void bindWithdrawalButton(boolean isOwner, boolean isMine) {
        if (isOwner && !isMine) {
            withdrawalButton.setVisibility(View.VISIBLE);
            withdrawalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmWithdrawal();
                }
            });
        } else {
            withdrawalButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            crewId = intent.getIntExtra("extra_crew_id", -1);
            isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
            memberUid = intent.getLongExtra("extra_uid", -1);
            memberUserId = intent.getIntExtra("extra_user_id", -1);
        }
    }

    /**
     * Popup 1075 appears only after the server accepts the withdrawal. Its positive button returns
     * the user id with the withdrawal flag set, so the list screen removes this member.
     */
    private void showWithdrawalResult() {
        popupManager.createDialog(1075, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                Intent intent = new Intent();
                intent.putExtra("extra_user_id", member.getUserID());
                intent.putExtra("extra_withdrawal", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }).show();
    }

    /**
     * The {56} placeholder in the message of popup 1074 is replaced by the member's nickname. Only
     * the positive button calls withdrawMember; the negative button just lets the dialog close.
     */
    private void confirmWithdrawal() {
        PopUpObject obj = popupManager.getObj(1074);
        String content = obj.getMessage().replace("{56}", member.getNickname());
        obj.setMessage(content);
        popupManager.createDialog(obj, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                withdrawMember();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }
        }).show();
    }

    private void loadMemberInfo() {
        // Uses crewId and memberUserId, so setData must have run before this call.
        CrewApi.getInstance(getContext()).getCrewMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, memberUserId, new Callback<ResCrewMember>() {
            @Override
            public void onResponse(Call<ResCrewMember> call, Response<ResCrewMember> response) {
                if (response.isSuccessful()) {
                    ResCrewMember data = response.body();
                    // A successful HTTP response with no body closes the screen. A result other
                    // than 30000 leaves the views unbound and member null.
                    if(data == null) {
                        finish();
                    } else if (data.getResult() == 30000) {
                        // member is assigned before binding because the click handlers and the
                        // back result read it.
                        member = data;
                        bindProfile(member.getProfileImage(), member.getNickname(), member.isLeader());
                        bindFriendButton(member.isMine(), member.isFriend(), member.isRequestingFriend());
                        bindCounts(member.getAttendCount(), member.getFeedCount(), member.getReplyCount());
                        bindWithdrawalButton(isOwner, member.isMine());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResCrewMember> call, Throwable t) {

            }
        });
    }

    private void withdrawMember() {
        // The result dialog is shown only when the response is successful and its result is 30000;
        // the screen shows nothing otherwise.
        CrewApi.getInstance(getContext()).withdrawCrewMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, memberUserId, new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse data = response.body();
                    if (data.getResult() == 30000) {
                        showWithdrawalResult();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * On success the status is set to 1 and the button is rebound. The member's isFriend and
     * isRequestingFriend, derived from that status, then choose between hiding the button and its
     * cancel or add form.
     */
    public void addFriend(long targetUid) {
        AnalyticsTracker.sendEvent("버튼선택", "친구_신청");
        new NetworkManager(this).registerFriend(user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), targetUid, new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object object, int rCode) {
                if (object instanceof FriendsRegResponse) {
                    if (((FriendsRegResponse) object).isSuccess()) {
                        member.setFriendStatus(1);
                        bindFriendButton(member.isMine(), member.isFriend(), member.isRequestingFriend());
                    }
                }
            }
        });
    }

    /**
     * Mirrors addFriend, setting the status to 0 on success before rebinding the button.
     */
    public void cancelFriendRequest(long targetUid) {
        AnalyticsTracker.sendEvent("버튼선택", "친구_신청취소");
        new NetworkManager(this).cancelFriend(user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), targetUid, new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object object, int rCode) {
                if (object instanceof FriendsCancelResponse) {
                    if (((FriendsCancelResponse) object).isSuccess()) {
                        member.setFriendStatus(0);
                        bindFriendButton(member.isMine(), member.isFriend(), member.isRequestingFriend());
                    }
                }
            }
        });
    }
}
