/*
 * Searches other users by nickname and lets the user send, cancel or remove a friend link from
 * each result row. The search view's listener calls searchFriends, which checks the keyword and
 * sends a request through ApiClient. The results are turned into FriendInfoObject rows and passed
 * to showSearchResult, which sets the guide text and then calls showFriendList to build an adapter
 * that holds the handler. Taps on a row come back through that handler, which picks an action from
 * the row's sortOrder. After a successful call, each action rewrites that sortOrder and refreshes
 * the adapter, so the row's next tap picks a different action. guideText and friendListView are
 * looked up in onCreate, and both must exist before any result is shown.
 */
package com.lorrario.rundayfree.ui.app.other.friend.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFindFriendsInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendFindNickNameRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsDeleteRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendFindNickNameResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsDeleteResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import app.network.ApiClient;

import friend.list.FriendSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import logging.Logger;

import analytics.Analytics;

public class FriendSearchActivity extends BaseActivity {

    FriendSearchAdapter friendAdapter;
    SearchView searchView;
    ListView friendListView;
    /**
     * Each message carries the row's FriendInfoObject in obj, and the log labels what as the view
     * position. Returning false hands the message on to the Handler's own handleMessage, which
     * this plain Handler does not override.
     */
    private Handler handler = new Handler((msg) -> {
        FriendInfoObject friendInfo = (FriendInfoObject)msg.obj;
        int state = friendInfo.getSortOrder();
        Logger.log("friendState/view position : " + state + "/" + msg.what);
        // 0: not a friend yet, 1: already a friend, 2: request pending
        switch (state){
            case 0:
                addFriend(friendInfo);
                break;
            case 1:
                // Removing a friend needs confirmation, so deleteFriend runs only from the
                // positive button. The negative button and the back key do nothing beyond closing
                // the dialog.
                popupManager.createDialog(
                        68,
                        friendInfo.getNickname(),
                        new MaterialDialog.ButtonCallback(){
                            @Override
                            public void onNegative(AlertDialog dialog) {
                                super.onNegative(dialog);

                            }

                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                deleteFriend(friendInfo);

                            }
                        },
                        new MaterialDialog.BackCallBack() {
                            @Override
                            public void doBackKeyClick() {

                            }
                        }
                ).show();
                break;
            case 2:
                cancelFriendRequest(friendInfo);
                break;
        }
        return false;
    });

    /**
     * Shown instead of a request when the keyword has only one character.
     */
    private void showShortKeywordDialog(){
        popupManager.createDialog(
                1087
        ).show();
    }

    /**
     * Clearing passes null, which searchFriends treats as an empty keyword. That restores the
     * starting guide text and empties the list. onTextChanged does nothing, so a search runs only
     * when the user submits.
     */
    private void initSearchView(){
        searchView = findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                searchFriends(null);
            }

            @Override
            public void onSearch(String cmd) {
                searchFriends(cmd);
            }

            @Override
            public void onTextChanged(String cmd) {

            }
        });

    }
    /**
     * Set in onCreate and rewritten by showSearchResult for every result, including the cleared
     * state.
     */
    TextView guideText;

    /**
     * A null or empty list removes the rows already shown. A non-empty list gets a fresh adapter,
     * and that adapter is the only place the handler is handed out.
     */
    public void showFriendList(List<FriendInfoObject> friendList){
        if(friendList != null && friendList.size() > 0){
            friendAdapter = new FriendSearchAdapter(getActivity(), friendList, handler);
            friendListView.setAdapter(friendAdapter);
        } else {
            friendListView.setAdapter(null);
        }
    }

    /**
     * Sends the user's credentials and the target's seq to withdraw a pending request. On success
     * the row goes back to NOT_ADDED, so its next tap reaches addFriend again.
     */
    public void cancelFriendRequest(FriendInfoObject friendInfo) {
        Analytics.logEvent("버튼선택","친구_신청취소");
        Logger.log("requestCancel : " + friendInfo.getSortOrder());
        FriendsCancelRequest request = new FriendsCancelRequest(
                this,
                user.getEmailAdress(),
                user.getLSeq(),
                user.getAccessToken(),
                friendInfo.getSeq()
        );
        ApiClient api = ApiClient.obtain(this);

        api.cancelFriends(request, new Callback<FriendsCancelResponse>() {
            @Override
            public void onFailure(Call<FriendsCancelResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<FriendsCancelResponse> call, Response<FriendsCancelResponse> response) {
                if(response.body().isSuccess()){
                    // This edits the same object the adapter holds, so notifyDataSetChanged is
                    // enough to redraw the row with its new state. No new list is built.
                    friendInfo.setSortOrder(FriendInfoObject.FriendLinkState.NOT_ADDED.getNum());
                    friendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reached only from the confirmation dialog in the handler. On success the row returns to
     * NOT_ADDED, and a network failure shows the not-connected dialog.
     */
    public void deleteFriend(FriendInfoObject friendInfo) {
        Logger.log("requestDelete : " + friendInfo.getSortOrder());

        FriendsDeleteRequest request = new FriendsDeleteRequest(
                this,
                user.getEmailAdress(),
                user.getLSeq(),
                user.getAccessToken(),
                friendInfo.getSeq()
        );
        ApiClient api = ApiClient.obtain(this);
        api.deleteFriends(request, new Callback<FriendsDeleteResponse>() {
            @Override
            public void onFailure(Call<FriendsDeleteResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<FriendsDeleteResponse> call, Response<FriendsDeleteResponse> response) {
                if(response.body().isSuccess()){
                    friendInfo.setSortOrder(FriendInfoObject.FriendLinkState.NOT_ADDED.getNum());
                    friendAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Sends a friend request for the row's seq. On success the row is marked REQUEST_ADD, and this
     * is the state the handler reads on the row's next tap.
     */
    public void addFriend(FriendInfoObject friendInfo) {
        Analytics.logEvent("버튼선택","친구_신청");

        Logger.log("requestFriend : " + friendInfo.getSortOrder());

        FriendsRegRequest request = new FriendsRegRequest(
                this,
                user.getEmailAdress(),
                user.getLSeq(),
                user.getAccessToken(),
                friendInfo.getSeq()
        );
        ApiClient api = ApiClient.obtain(this);
        api.registerFriends(request, new Callback<FriendsRegResponse>() {
            @Override
            public void onFailure(Call<FriendsRegResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<FriendsRegResponse> call, Response<FriendsRegResponse> response) {
                if(response.body().isSuccess()) {
                    friendInfo.setSortOrder(FriendInfoObject.FriendLinkState.REQUEST_ADD.getNum());
                    friendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A null or empty keyword clears the results without a request. For example, "a" shows the
     * short-keyword dialog and stops, while "ab" goes to the server. If the body reports no
     * success, the screen is left as it was.
     */
    public void searchFriends(String nickname){
        if(TextUtil.isNullOrEmpty(nickname)) {
            showSearchResult("",null);
            return;
        } else if(nickname.length() < 2){
            showShortKeywordDialog();
            return;
        }
        FriendFindNickNameRequest request = new FriendFindNickNameRequest(
                this,
                user.getEmailAdress(),
                user.getLSeq(),
                user.getAccessToken(),
                nickname
        );
        ApiClient api = ApiClient.obtain(this);
        api.findFriendByNickName(request, new Callback<FriendFindNickNameResponse>() {
            @Override
            public void onFailure(Call<FriendFindNickNameResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<FriendFindNickNameResponse> call, Response<FriendFindNickNameResponse> response) {
                if(response.body().isSuccess()){
                    List<RunDayFindFriendsInfo> result = response.body().friendsList;
                    if(result != null && result.size() > 0){
                        List<FriendInfoObject> friendList = new ArrayList<>();
                        for(RunDayFindFriendsInfo rdFriendInfo : result){
                            // The constructor gets friendsFlag first, and the handler later reads
                            // each row's link state through getSortOrder.
                            friendList.add(
                                    new FriendInfoObject(
                                            rdFriendInfo.getFriendsFlag(),
                                            rdFriendInfo.getUID(),
                                            rdFriendInfo.getProfileImage(),
                                            rdFriendInfo.getNickName(),
                                            rdFriendInfo.geteMail(),
                                            rdFriendInfo.getLastTrainingTime()
                                    )
                            );
                        }
                        showSearchResult(nickname,friendList);
                    } else {
                        // An empty list is passed on purpose, not null, so showSearchResult shows
                        // the no-result text naming the keyword rather than the starting guide.
                        showSearchResult(nickname,new ArrayList<>());
                    }

                }
            }
        });

    }

    /**
     * null means no search has run and shows the same text as onCreate. An empty list means the
     * search found nothing: searching "kim" with no hits shows the no-result text with "{52}"
     * replaced by "kim". Any rows hide the guide. In every case the list view is updated
     * afterwards.
     */
    public void showSearchResult(String nickname, List<FriendInfoObject> friendList){
        if(friendList == null) {
            guideText.setVisibility(View.VISIBLE);
            guideText.setText(AppUtilKt.getLocalizedText(this, 5212));
        } else if(friendList.size() < 1){
            guideText.setVisibility(View.VISIBLE);
            guideText.setText(AppUtilKt.getLocalizedText(this, 5213).replace("{52}",nickname));
        } else {
            guideText.setVisibility(View.GONE);
        }
        showFriendList(friendList);
    }

    @Override
    public void onBackPressedCallback() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide starts with the same text that showSearchResult shows for a null list.
        setTitle(AppUtilKt.getLocalizedText(this, 5211));
        setBackButton(true);

        initSearchView();

        guideText = findViewById(R.id.tvGuide);
        guideText.setText(AppUtilKt.getLocalizedText(this, 5212));
        friendListView = findViewById(R.id.lvFriend);
    }

    @Override
    protected int setLayout() {
        return R.layout.friend_search_act;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The click is routed through menuSingleClickListener, and the lambda returns false even
        // after it handles home.
        return menuSingleClickListener.onSingleClick(()->{
            int itemId = item.getItemId();

            if (itemId == android.R.id.home) {
                setResult(RESULT_OK);
                finish();
            }
            return false;

        });
    }

    @Override
    protected void setData() {

    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first open.
        Analytics.logScreen(this, "친구검색");
    }

}
