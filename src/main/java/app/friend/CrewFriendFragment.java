/*
 * A fragment that lists friends for a crew invitation, filters them by nickname, and flips each
 * friend's invite state with one request per tap. The FriendObject from the arguments supplies
 * crewId and the invite flags. The user's uid, access token and LSeq go with every request.
 * loadFriendList fills friendList, showFriends builds a new adapter whose taps come back through
 * handler, and toggleInviteStatus updates the tapped row when the server answers 30000. Unlike the
 * challenge screen, taps here act at once with no confirmation and no limit.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewInvite;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewInviteList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewFriendObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendObject;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.network.CommunityApiClient;

import friend.list.FriendListAdapter;

public class CrewFriendFragment extends BaseFragment {
    /**
     * Messages with what == 2 carry the tapped FriendInfoObject from the adapter and go straight
     * to the server request. Returning false lets the Handler's own handleMessage still run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = false;
            switch (msg.what) {
                case 2: {
                    FriendInfoObject friendInfo = (FriendInfoObject) msg.obj;
                    toggleInviteStatus(friendInfo);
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
    CustomSwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.friend_list_frag;
    }

    /**
     * The FriendObject is stored as Gson JSON under extra_friend_obj and parsed back in onCreate.
     * Both crew requests and showFriends read from friend.
     */
    public static CrewFriendFragment newInstance(FriendObject friendObject) {
        CrewFriendFragment friendFragment = new CrewFriendFragment();
        Bundle args = new Bundle();
        args.putString("extra_friend_obj", AppUtilKt.createGson().toJson(friendObject));
        friendFragment.setArguments(args);
        return friendFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity is left null for any other host type and is passed to FriendListAdapter in that
        // state.
        if (context instanceof FriendNewActivity) activity = (FriendNewActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            friend = AppUtilKt.createGson().fromJson(getArguments().getString("extra_friend_obj"), FriendObject.class);
        friendList = new ArrayList<>();
    }

    /**
     * The views must be bound before loadFriendList, since its callback sets their visibility and
     * text.
     */
    @Override
    protected void initViews(final View root) {
        initSearchView(root);
        initRecyclerView(root);
        initTextViews(root);
        refreshLayout = root.findViewById(R.id.swipeRefreshView);
        refreshLayout.setOnRefreshListener(() -> refreshList());
        loadFriendList();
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
     * The spinner stops at once because the reload runs asynchronously.
     */
    private void refreshList() {
        resetList();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Replacing the list keeps loadFriendList from adding the same friends a second time. Nothing
     * happens when the fragment has no context.
     */
    public void resetList() {
        if (getContext() != null) {
            friendList = new ArrayList<>();
            loadFriendList();
        }
    }

    /**
     * Case-insensitive substring match on nickname. An empty input returns every entry, so onClear
     * restores the full list. For example, "LE" matches "Lee".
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
     * This does nothing until showFriends has built an adapter.
     */
    private void refreshAdapter() {
        if (null != adapter) {
            adapter.refreshHeader();
            adapter.refreshItems();
        }
    }

    /**
     * A single crew invite request for the tapped friend. Only result 30000 changes local state;
     * other codes and failures are ignored.
     */
    private void toggleInviteStatus(final FriendInfoObject friendInfo) {
        CommunityApiClient.create(getContext()).getCrewInvite(user.getUid(), user.getAccessToken(), user.getLSeq(), friend.crewId, friendInfo.getTypeCode(), new Callback<ResCrewInvite>() {
            @Override
            public void onResponse(Call<ResCrewInvite> call, Response<ResCrewInvite> response) {
                if (response.isSuccessful()) {
                    final ResCrewInvite res = response.body();
                    if (res.Result == 30000) {
                        // Flip the invite state between 0 and 1
                        friendInfo.setBadgeCount((friendInfo.getBadgeCount() + 1) % 2);
                        adapter.refreshFriend(friendInfo);
                        refreshAdapter();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResCrewInvite> call, Throwable t) {

            }
        });
    }

    private void loadFriendList() {
        // Appends each server entry to friendList, keeping the server's order. With results, the
        // search box and list become visible; with none, only the guide shows.
        CommunityApiClient.create(getContext()).getCrewInviteList(user.getUid(), user.getAccessToken(), user.getLSeq(), friend.crewId, new Callback<ResCrewInviteList>() {
            @Override
            public void onResponse(Call<ResCrewInviteList> call, Response<ResCrewInviteList> response) {
                if (response.isSuccessful()) {
                    final ResCrewInviteList res = response.body();
                    if (res.Result == 30000) {
                        for (CrewFriendObject o : res.getFriendList()) {
                            // Unlike the challenge list, each entry also carries the last training
                            // date as a string and the invite status.
                            friendList.add(new FriendInfoObject(o.getUserID(), o.getProfileImage(), o.getNickname(), o.getLastTrainingDate().toString(), o.getIsJoin(), o.getInviteStatus()));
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
            public void onFailure(Call<ResCrewInviteList> call, Throwable t) {

            }
        });
    }

    /**
     * An empty result shows guide text 5210 and addFriendView with text 6572, both taken from the
     * fragment's own resources. A non-empty list gets a new adapter each time.
     */
    private void showFriends(final List<FriendInfoObject> friendList) {
        if (null == friendList || friendList.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            guideView.setVisibility(View.VISIBLE);
            addFriendView.setVisibility(View.VISIBLE);
            addFriendView.setText(AppUtilKt.getFragmentText(this, 6572));
            guideView.setText(AppUtilKt.getFragmentText(this, 5210));

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            addFriendView.setVisibility(View.GONE);
            // True when no friends are filtered out. For example, 6 friends with an empty filter
            // gives 6 == 6.
            boolean hasFriends = this.friendList.size() == friendList.size();
            adapter = new FriendListAdapter(activity, friendList, hasFriends, friend.isInvite, friend.uccInvite, false, handler);
            recyclerView.setAdapter(adapter);
        }
    }
}
