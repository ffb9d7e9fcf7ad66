/*
 * A fragment that lists friends who can be invited to a challenge, filters them by nickname, and
 * sends invitations. The FriendObject from the arguments supplies the challenge id and the invite
 * flags. The user's uid, access token and LSeq go with every request. loadInviteList fills
 * friendList from the server, showFriends builds a new adapter for the full or filtered list, and
 * the adapter reports taps back through handler. A confirmed tap leads to sendInvite, whose result
 * code picks either a row refresh or a popup. inviteCount grows on each successful invite and
 * decides whether a tap asks for confirmation or only shows the notice.
 */
package app.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.ResChallengeInviteList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeInviteFriendObject;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendObject;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import app.version.ApiResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.BaseFragment;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.network.CommunityApiClient;

import friend.list.FriendListAdapter;

public class ChallengeFriendFragment extends BaseFragment {
    /**
     * This handler is given to every FriendListAdapter built in showFriends. Messages with what ==
     * 2 carry the tapped FriendInfoObject in obj, and other values are ignored. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case 2: {
                    // Past 30 invites only a notice is shown
                    if (inviteCount <= 30) {
                        FriendInfoObject friendInfo = (FriendInfoObject) msg.obj;
                        // Dialog 1227 is filled with the friend's nickname. The invite request
                        // goes out only from the positive button, after the base callback has run.
                        popupManager.createDialog(1227, friendInfo.getNickname(), new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                sendInvite(friendInfo);
                            }
                        }, null).show();
                    } else {
                        popupManager.createDialog(1209).show();
                    }
                }
                break;
            }
            return result;
        }
    });
    TextView guideView, addFriendView;
    SearchView searchView;
    RecyclerView recyclerView;
    FriendListAdapter adapter;
    List<FriendInfoObject> friendList;
    FriendObject friend;
    FriendNewActivity activity;
    /**
     * Counts successful invites (result 30000) since onCreate. resetList and pull-to-refresh do
     * not reset it, so the count carries across list reloads.
     */
    private int inviteCount = 0;
    CustomSwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return com.lorrario.rundayfree.R.layout.friend_list_frag;
    }

    /**
     * The FriendObject is stored as Gson JSON under extra_friend_obj and parsed back in onCreate.
     * Network calls and showFriends read friend.challengeId, friend.isInvite and friend.uccInvite,
     * so they need that value.
     */
    public static ChallengeFriendFragment newInstance(FriendObject friendObject) {
        ChallengeFriendFragment friendFragment = new ChallengeFriendFragment();
        Bundle args = new Bundle();
        args.putString("extra_friend_obj", AppUtilKt.createGson().toJson(friendObject));
        friendFragment.setArguments(args);
        return friendFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity stays null when the host is not a FriendNewActivity. It is passed as is to the
        // adapter, to getLocalizedText and to checkCommonError.
        if (context instanceof FriendNewActivity) activity = (FriendNewActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            friend = AppUtilKt.createGson().fromJson(getArguments().getString("extra_friend_obj"), FriendObject.class);
        inviteCount = 0;
        friendList = new ArrayList<>();
    }

    /**
     * The views are bound before loadInviteList because its callback and showFriends write to
     * searchView, recyclerView and guideView.
     */
    @Override
    protected void initViews(final View root) {
        initSearchView(root);
        initRecyclerView(root);
        initTextViews(root);
        refreshLayout = root.findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(() -> refreshList());
        loadInviteList();
    }

    private void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.rvFriend);
    }

    private void initTextViews(View root) {
        guideView = root.findViewById(R.id.tvGuide);
        addFriendView = root.findViewById(R.id.tvFriendAdd);
    }

    private void initSearchView(View root) {
        searchView = root.findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                showFriends(filterFriends(friendList, ""));
            }

            @Override
            public void onTextChanged(String input) {
                showFriends(filterFriends(friendList, input));
            }

            @Override
            public void onSearch(String input) {
                showFriends(filterFriends(friendList, input));
            }
        });
    }

    /**
     * The load is asynchronous, so the refresh spinner stops right away rather than when the new
     * data arrives.
     */
    private void refreshList() {
        resetList();
        refreshLayout.setRefreshing(false);
    }

    /**
     * A fresh list is made before reloading because loadInviteList appends to friendList. Nothing
     * happens while the fragment has no context.
     */
    public void resetList() {
        if (getContext() != null) {
            friendList = new ArrayList<>();
            loadInviteList();
        }
    }

    /**
     * Case-insensitive substring match on nickname, which returns a new list and leaves the source
     * list as it is. For example, input "ki" matches "Kim". An empty input matches every entry
     * because contains("") is true, which is how onClear shows the whole list.
     */
    public ArrayList<FriendInfoObject> filterFriends(List<FriendInfoObject> friendList, String input) {
        ArrayList<FriendInfoObject> result = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            if (friendList.get(i).getNickname().toLowerCase().contains(input.toLowerCase())) {
                result.add(friendList.get(i));
            }
        }
        return result;
    }

    /**
     * The adapter is rebuilt in showFriends, so this refreshes whichever one is current and does
     * nothing before the first list is shown.
     */
    private void refreshAdapter() {
        if (null != adapter) {
            adapter.refreshHeader();
            adapter.refreshItems();
        }
    }

    /**
     * Sends the invite for one friend with the current date-time formatted by AppUtils. The
     * response code picks the outcome: the row is updated on success, and a popup is shown for the
     * known error codes.
     */
    private void sendInvite(final FriendInfoObject friendInfo) {
        CommunityApiClient.create(getContext()).inviteToChallenge(user.getUid(), user.getAccessToken(), user.getLSeq(), friend.challengeId, friendInfo.getTypeCode(), AppUtils.formatDateTime(new Date()), new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    final ApiResponse res = response.body();
                    if (res == null) return;

                    // The result codes come from the ApiResponse body. A null body has already
                    // returned without any UI change.
                    switch (res.Result) {
                        case 30000: {
                            // The counter goes up before the row refresh, so the next tap in the
                            // handler already sees the new count.
                            inviteCount++;
                            // Rank is set to 0 on the shared FriendInfoObject, and refreshFriend
                            // then redraws that entry.
                            friendInfo.setRank(0);
                            adapter.refreshFriend(friendInfo);
                            refreshAdapter();
                        }
                        break;

                        // These three codes all show popup 1228 with the friend's nickname.
                        case 28001:
                        case 28003:
                        case 28016: {
                            popupManager.createDialog(1228, friendInfo.getNickname(), null, null).show();
                        }
                        break;

                        case 28010: {
                            popupManager.createDialog(1229, friendInfo.getNickname(), null, null).show();
                        }
                        break;
                        // 28013 and 28014 show the same popup 1229 as 28010.
                        case 28013:
                        case 28014: {
                            popupManager.createDialog(1229, friendInfo.getNickname(), null, null).show();
                        }
                        break;

                        case 28015: {
                            // The same popup 1209 that the handler shows once inviteCount is over
                            // 30.
                            popupManager.createDialog(1209).show();
                        }
                        break;
                        default: {
                            // Any other code goes to the shared checkCommonError handling. The
                            // button callbacks here only call their base versions, and the
                            // back-key callback does nothing.
                            popupManager.checkCommonError(activity, user, res, new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(AlertDialog dialog) {
                                    super.onNegative(dialog);
                                }

                                @Override
                                public void onPositive(AlertDialog dialog) {
                                    super.onPositive(dialog);
                                }
                            }, new MaterialDialog.BackCallBack() {
                                @Override
                                public void doBackKeyClick() {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Appends the server's invite candidates to friendList, keeping the order the server sends.
     * With results, it reveals the search box and list; with none, it shows only the guide text.
     */
    private void loadInviteList() {
        CommunityApiClient.create(getContext()).getChallengeInvites(user.getUid(), user.getAccessToken(), user.getLSeq(), friend.challengeId, AppUtils.formatDateTime(new Date()), new Callback<ResChallengeInviteList>() {
            @Override
            public void onResponse(Call<ResChallengeInviteList> call, Response<ResChallengeInviteList> response) {
                if (response.isSuccessful()) {
                    final ResChallengeInviteList res = response.body();
                    if (res.Result == 30000) {
                        for (ChallengeInviteFriendObject o : res.getFriendList()) {
                            // Uses the four-argument FriendInfoObject constructor: user ID,
                            // profile image, nickname and join flag.
                            friendList.add(new FriendInfoObject(o.getUserID(), o.getProfileImage(), o.getNickname(), o.getIsJoin()));
                        }
                        if (null != friendList && friendList.size() > 0) {
                            searchView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            guideView.setVisibility(View.GONE);
                            showFriends(friendList);
                        } else {
                            guideView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResChallengeInviteList> call, Throwable t) {

            }
        });
    }

    /**
     * An empty or null list hides the list and shows guide text 5210, and addFriendView is hidden
     * in both branches. A non-empty list always gets a new adapter.
     */
    private void showFriends(final List<FriendInfoObject> friendList) {
        if (null == friendList || friendList.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            guideView.setVisibility(View.VISIBLE);
            addFriendView.setVisibility(View.GONE);
            guideView.setText(AppUtilKt.getLocalizedText(activity, 5210));

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            addFriendView.setVisibility(View.GONE);
            // True only when the shown list is as long as the full list. For example, with 8
            // friends an empty filter gives 8 == 8, so true, while a filter matching 3 gives
            // false.
            boolean hasFriends = this.friendList.size() == friendList.size();
            adapter = new FriendListAdapter(activity, friendList, hasFriends, friend.isInvite, friend.uccInvite, false, handler);
            recyclerView.setAdapter(adapter);
        }
    }
}
