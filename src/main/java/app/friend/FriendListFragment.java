/*
 * Shows the signed-in user's friends in a RecyclerView with search, pull-to-refresh and per-row
 * actions. initViews binds the views, then sends a user without a nickname to profile setup and
 * otherwise fetches the list. The reply is appended to the shared friendList in a fixed order:
 * training friends, then regular friends sorted by FriendDateComparator, then secret friends.
 * showFriends switches between the list and an empty guide, and search builds filtered copies of
 * friendList. Row actions arrive as messages on itemHandler: 0 sends a cheer-up, 1 opens the
 * friend's profile.
 */
package app.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayTrainingFriendsInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheerUpRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetFriendsListRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsListResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendObject;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendProfileActivity;
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.ProfileActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import app.version.ApiResponse;
import app.locale.FriendDateComparator;
import app.network.ApiClient;
import base.BaseFragment;
import friend.list.FriendListAdapter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import util.SingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListFragment extends BaseFragment {

    /**
     * Set only in onAttach when the host is a FriendNewActivity; most methods call through it, so
     * the fragment expects that host.
     */
    FriendNewActivity activity;
    CustomSwipeRefreshLayout swipeRefresh;
    FriendObject friend;
    FriendListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Master list, created in onCreate and appended to by loadFriends; search never changes it, it
     * only builds new lists from it.
     */
    List<FriendInfoObject> friendList;

    SearchView searchView;
    TextView addFriendButton;
    TextView guideView;

    /**
     * Passed to the adapter when it is created; each message carries a FriendInfoObject in obj,
     * and any what other than 0 or 1 is ignored. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler itemHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {     // 응원
                FriendInfoObject friendInfoObj = (FriendInfoObject)msg.obj;
                cheerUp(friendInfoObj);
            } else if (msg.what == 1) {    // 프로필화면으로 이동
                FriendInfoObject friendInfoObj = (FriendInfoObject)msg.obj;
                openFriendProfile(friendInfoObj);
            }
            return false;
        }
    });

    /**
     * The friend is serialized with Gson under "extra_friend_obj" so it fits in the argument
     * Bundle; onCreate reads it back with the same key.
     */
    public static FriendListFragment newInstance(FriendObject friend) {
        FriendListFragment frag = new FriendListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_friend_obj", AppUtilKt.createGson().toJson(friend));

        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Returns 1 when ltsTime has more than two characters and 3 otherwise, including null or
     * empty. Example: "123" gives 1, "12" gives 3. Groups 0 and 2 are set directly for training
     * and secret friends in loadFriends.
     */
    private int getFriendGroup(String ltsTime) {
        int group = 3;
        if (!TextUtil.isNullOrEmpty(ltsTime)) {
            if (ltsTime.length() > 2) {
                group = 1;
            }
        }
        return group;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.friend_list_frag;
    }

    @Override
    protected void initViews(View parentView) {
        // Views are bound first because the reply of loadFriends writes to the search view, list,
        // guide and button.
        bindSearchView(parentView);
        bindRecyclerView(parentView);
        bindViews(parentView);

        String nickName = this.userSession.getNickName();

        // With no nickname the list is not loaded and ProfileActivity opens instead; the nickname
        // is also sent in GetFriendsListRequest.
        if(TextUtil.isNullOrEmpty(nickName)) {
            openProfileSetup();
        } else {
            loadFriends();
        }

        // Runs in both branches, so the activity's new-friend check happens even when profile
        // setup opens.
        activity.requestNewFriendsCheck();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof FriendNewActivity) {
            activity = (FriendNewActivity) context;
        }
    }

    /**
     * The spinner stops right after the reload starts, not when the reply arrives, because
     * loadFriends returns before the server answers.
     */
    private void refreshFriends() {
        reloadFriends();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same key as newInstance; without arguments, friend stays null.
        if (getArguments() != null)
            friend = AppUtilKt.createGson().fromJson(getArguments().getString("extra_friend_obj"), FriendObject.class);
        friendList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchView != null) searchView.release();
    }

    /**
     * Does nothing when not attached. friendList is cleared first because loadFriends appends to
     * it; without the clear each refresh would show every friend twice.
     */
    public void reloadFriends() {
        if (getContext() != null) {
            if (friendList != null && friendList.size() > 0) {
                friendList.clear();
                adapter.notifyDataSetChanged();
            }

            loadFriends();
            activity.requestNewFriendsCheck();
        }
    }

    private void openProfileSetup() {
        int resultCode = 113;
        Intent pIntent = new Intent(activity, ProfileActivity.class);
        // Started from the host activity with request code 113, so the result goes to the
        // activity, not to this fragment.
        activity.startActivityForResult(pIntent, resultCode);
    }

    /**
     * Opens FriendProfileActivity with the friend's seq, nickname and name as extras, again
     * through the activity with request code 114.
     */
    private void openFriendProfile(FriendInfoObject friendInfoObj) {
        int resultCode = 114;
        Intent pIntent = new Intent(activity, FriendProfileActivity.class);
        pIntent.putExtra("extra_uid", friendInfoObj.getSeq());
        pIntent.putExtra("extra_name", friendInfoObj.getNickname());
        pIntent.putExtra("extra_photo_url", friendInfoObj.getName());
        activity.startActivityForResult(pIntent, resultCode);
    }

    /**
     * Sends a cheer-up for the friend's seq. A success shows dialog 73 with the nickname, marks
     * the object selected and asks the adapter to redraw that one friend; a non-success reply
     * shows nothing, and a network failure shows the activity's not-connected dialog.
     */
    private void cheerUp(FriendInfoObject friendInfoObj) {
        CheerUpRequest request = new CheerUpRequest(getActivity(), userSession.getLSeq(),
                                                    userSession.getAccessToken(),
                                                    friendInfoObj.getSeq());

        ApiClient.obtain(getActivity()).sendCheerUp(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                activity.notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                if (body.isSuccess()) {
                    // 응원처리성공
                    PopupManager popMgr = new PopupManager(getActivity());
                    popMgr.createDialog(73, friendInfoObj.getNickname(), null, null).show();

                    friendInfoObj.setSelected(true);
                    adapter.refreshFriend(friendInfoObj);
                }
            }
        });
    }

    /**
     * Appends to friendList rather than replacing it, so callers clear it first; reloadFriends
     * does this, and on the first load onCreate has just created it empty.
     */
    private void loadFriends() {
        GetFriendsListRequest request = new GetFriendsListRequest(activity, userSession.getLSeq(),
                                                                  userSession.getAccessToken(),
                                                                  userSession.getNickName());

        // 친구정보를 갱신한다.
        ApiClient.obtain(activity).getFriendsList(request, new Callback<GetFriendsListResponse>() {
            @Override
            public void onFailure(Call<GetFriendsListResponse> call, Throwable t) {
                activity.notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetFriendsListResponse> call, Response<GetFriendsListResponse> response) {
                GetFriendsListResponse body = response.body();
                if (body.isSuccess()) {
                    List<RunDayTrainingFriendsInfo> trainingFriendsList = response.body().trainingFriendsList;
                    List<RunDayFriendsInfo> friendsList = response.body().friendsList;
                    List<RunDayFriendsInfo> secretFriendsList = response.body().secretFriendsList;

                    // trainingFriendsList의 해당 객체를 FriendInfoObject로 변경한다.
                    if (trainingFriendsList != null && trainingFriendsList.size() > 0) {
                        for (RunDayTrainingFriendsInfo trainingInfo : trainingFriendsList) {
                            // Training friends get group 0, their training time both as a number
                            // and as a string, an empty last-training text and the cheer-up flag
                            // from the server.
                            FriendInfoObject fObj = new FriendInfoObject(0,
                                    trainingInfo.getUID(),
                                    trainingInfo.getProfileImage(),
                                    trainingInfo.getNickname(),
                                    trainingInfo.geteMail(), trainingInfo.getTrainingTime(), "" + trainingInfo.getTrainingTime(), "", trainingInfo.isCheerUp());
                            friendList.add(fObj);
                        }
                    }

                    List<FriendInfoObject> regularFriends = new ArrayList<>();
                    // friendsList의 해당 객체를 FriendInfoObject로 변경한다.
                    if (friendsList != null && friendsList.size() > 0) {
                        for (RunDayFriendsInfo relInfo : friendsList) {
                            // Regular friends get their group from getFriendGroup, a zero training
                            // time and their last-training text.
                            FriendInfoObject fObj = new FriendInfoObject(getFriendGroup(relInfo.getLastTrainingTime()),
                                    relInfo.getUID(),
                                    relInfo.getProfileImage(),
                                    relInfo.getNickname(),
                                    relInfo.geteMail(), 0, "",
                                    relInfo.getLastTrainingTime());

                            regularFriends.add(fObj);
                        }
                    }
                    // Only regular friends are sorted, so training friends stay first in server
                    // order and secret friends stay last.
                    Collections.sort(regularFriends, new FriendDateComparator());
                    friendList.addAll(regularFriends);

                    // secretFriendsList의 해당 객체를 FriendInfoObject로 변경한다.
                    if (secretFriendsList != null && secretFriendsList.size() > 0) {
                        for (RunDayFriendsInfo relInfo : secretFriendsList) {
                            // Secret friends always get group 2 and are appended unsorted after
                            // the regular ones.
                            FriendInfoObject fObj = new FriendInfoObject(2,
                                    relInfo.getUID(),
                                    relInfo.getProfileImage(),
                                    relInfo.getNickname(),
                                    relInfo.geteMail(), 0, "",
                                    relInfo.getLastTrainingTime());
                            friendList.add(fObj);
                        }
                    }

                    // 친구리스트를 Adapter에 할당한다.
                    if (friendList != null && friendList.size() > 0) {
                        // A non-empty list also makes the search view visible; the empty branch
                        // below hides it and uses guide text 5402, not the 5210 used by
                        // showFriends.
                        searchView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        guideView.setVisibility(View.GONE);
                        addFriendButton.setVisibility(View.GONE);
                        showFriends(friendList, false);
                    } else {
                        guideView.setVisibility(View.VISIBLE);
                        addFriendButton.setVisibility(View.VISIBLE);
                        searchView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);

                        guideView.setText(AppUtilKt.getLocalizedText(activity, 5402));
                        addFriendButton.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                activity.openFriendSearch();
                            }
                        });
                    }
                } else {
                    // 오류코드에 따른 처리
                    activity.checkCommonError(userSession, response.body(), null, null);
                }
            }
        });
    }

    private void bindRecyclerView(View parentView) {
        recyclerView = parentView.findViewById(R.id.rvFriend);
    }

    private  void bindViews(View parentView) {
        guideView = parentView.findViewById(R.id.tvGuide);
        addFriendButton = parentView.findViewById(R.id.tvFriendAdd);
        swipeRefresh = parentView.findViewById(R.id.swipeRefreshView);
        // Pull-to-refresh clears and reloads the whole list through refreshFriends.
        swipeRefresh.setOnRefreshListener(() -> refreshFriends());
    }

    private void bindSearchView(View parentView) {
        searchView = parentView.findViewById(R.id.searchView);
        // onClear shows the full list as a non-search view; onSearch and onTextChanged filter it
        // and set isSearch only for non-empty text, so deleting the text behaves like a clear.
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                showFriends(filterFriends(friendList, ""), false);
            }

            @Override
            public void onSearch(String text) {
                showFriends(filterFriends(friendList, text), !text.isEmpty());
            }

            @Override
            public void onTextChanged(String text) {
                showFriends(filterFriends(friendList, text), !text.isEmpty());
            }
        });
    }

    /**
     * Empty results during a search hide the add-friend button, because no match for a query is
     * not a missing friend list; outside a search the button shows and opens friend search. Both
     * cases use guide text 5210.
     */
    private void showFriends(List<FriendInfoObject> friends, boolean isSearch) {
        if (friends == null || friends.size() < 1) {
            // 친구목록이 없을 경우 처리
            recyclerView.setVisibility(View.GONE);
            guideView.setVisibility(View.VISIBLE);


            if (!isSearch) {
                addFriendButton.setVisibility(View.VISIBLE);
                addFriendButton.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        activity.openFriendSearch();
                    }
                });
            } else {
                addFriendButton.setOnClickListener(null);
                addFriendButton.setVisibility(View.GONE);
            }

            guideView.setText(AppUtilKt.getLocalizedText(activity, 5210));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.GONE);

            // isSearchMode is worked out here but used only when the adapter is first created. It
            // is true when the shown list is as long as the full list, as on the first load. After
            // that, setFriends gets isSearch.
            int orgCount = friendList.size();
            int serCount = friends.size();
            boolean isSearchMode = false;
            if (orgCount == serCount) isSearchMode = true;

            // The adapter is created once; later calls only hand it the new list through
            // setFriends.
            if (adapter == null) {
                adapter = new FriendListAdapter(activity, friends, isSearchMode, false, false, false, itemHandler);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setFriends(friends, isSearch);
            }

            // The listener is cleared because the button is hidden while rows are shown.
            addFriendButton.setOnClickListener(null);
        }
    }

    /**
     * Case-insensitive substring match on nickname using the default locale, keeping the order of
     * items. Example: text "Run" matches "morning runner". Empty text matches every item, so ""
     * returns a copy of the whole list.
     */
    public ArrayList<FriendInfoObject> filterFriends(List<FriendInfoObject> items, String text) {
        ArrayList<FriendInfoObject> resultList = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getNickname().toLowerCase().contains(text.toLowerCase()))
                resultList.add(items.get(i));
        }

        return resultList;
    }
}
