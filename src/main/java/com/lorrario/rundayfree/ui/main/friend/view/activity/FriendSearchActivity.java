/*
 * Lets the signed-in user search other users by nickname and send, cancel or remove friend links
 * from the result rows. The SearchView's search and clear events go to searchFriends. It checks
 * the keyword, calls the nickname API and hands the mapped rows to showSearchResult, which sets
 * the guide text and rebuilds the list adapter through showFriendList. Row actions come back as
 * Messages to the shared handler, which picks add, delete or cancel from the row's getRanking
 * value. Each API success updates that same FriendInfoObject in place and redraws through
 * friendInfoAdapter, so these actions depend on a list having been shown first.
 */
package com.lorrario.rundayfree.ui.main.friend.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFindFriendsInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendFindNickNameRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsDeleteRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendFindNickNameResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsDeleteResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.ui.main.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

import httpcall.ApiCall;
import httpcall.ApiCallback;
import httpcall.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import apiclient.ApiClient;

import friendlist.FriendInfoAdapter;

import analytics.AnalyticsLogger;

public class FriendSearchActivity extends BaseActivity {
    SearchView searchView;
    TextView guideText;
    ListView friendListView;
    /**
     * Replaced on every non-empty result; the request callbacks call notifyDataSetChanged on
     * whichever adapter is current at the time the response arrives.
     */
    FriendInfoAdapter friendInfoAdapter;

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
        return R.layout.friend_search_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5211);
        setBackButton(true);
        initSearchView();
        guideText = (TextView)findViewById(R.id.tvGuide);
        friendListView = (ListView)findViewById(R.id.lvFriend);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs the screen view to analytics on every resume, so coming back from another screen is
        // counted again.
        AnalyticsLogger.logScreen(this, "친구검색");
    }

    /**
     * This dialog is the only reaction to a one-character keyword: no request is sent, and the
     * current list and guide text stay as they were.
     */
    private void showSearchLengthWarning() {
        popupManager.createDialog(1087).show();
    }

    private void initSearchView(){
        searchView = (SearchView) findViewById(R.id.searchView);

        searchView.setSearchListener(new SearchView.SearchListener() {
            // Typing alone never searches; a request starts only from onSearch.
            @Override
            public void onTextChanged(String text) {

            }

            @Override
            public void onSearch(String keyword) {
                searchFriends(keyword);
            }

            // Clearing passes null, which searchFriends handles like an empty keyword and shows
            // the initial guide with an empty list.
            @Override
            public void onClear() {
                searchFriends(null);
            }
        });
    }

    /**
     * A null or empty list removes the rows from the list view. Each non-empty result gets a new
     * adapter bound to that list.
     */
    public void showFriendList(List<FriendInfoObject> friendInfoObjectList){
        if(friendInfoObjectList != null && friendInfoObjectList.size() > 0) {
            // The handler is passed in so row taps inside the adapter come back to this activity
            // as Messages whose obj is the row's FriendInfoObject.
            friendInfoAdapter = new FriendInfoAdapter(getActivity(), friendInfoObjectList, handler);
            friendListView.setAdapter(friendInfoAdapter);
        }else{
            friendListView.setAdapter(null);
        }
    }

    // Handles list item actions according to the friend's link state
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // This is the adapter's own row object, so the state set on it later by the request
            // callbacks appears in the list after notifyDataSetChanged.
            final FriendInfoObject friendInfo = (FriendInfoObject)msg.obj;
            int position = friendInfo.getRanking();
            LogUtil.log("friendState/view position : " + position + "/" + msg.what);
            // The action is chosen by the link-state number from getRanking; msg.what is only
            // logged. 0 sends a request, 1 asks for confirmation before deleting, 2 cancels a
            // pending request, and any other value does nothing.
            switch(position){
                case 0:
                    addFriend(friendInfo);
                    break;
                case 1:
                    // Dialog 68 gets the friend's name; only the positive button deletes, while
                    // the negative button and the back key just close it.
                    popupManager.createDialog(68,
                            friendInfo.getName(),
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(AlertDialog dialog) {
                                    super.onNegative(dialog);
                                }

                                @Override
                                public void onPositive(AlertDialog dialog) {
                                    super.onPositive(dialog);
                                    deleteFriend(friendInfo);
                                }
                            }, new MaterialDialog.BackCallBack() {
                                @Override
                                public void doBackKeyClick() {

                                }
                            }).show();
                    break;
                case 2:
                    cancelFriendRequest(friendInfo);
                    break;

            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for this plain Handler.
            return false;
        }
    });

    /**
     * Withdraws a pending request to the row's user, who is identified to the server by
     * getJoinTime along with the signed-in user's email, sequence number and access token.
     */
    public void cancelFriendRequest(final FriendInfoObject friendInfo){
        AnalyticsLogger.logEvent("버튼선택", "친구_신청취소");
        LogUtil.log("requestCancel : "+friendInfo.getRanking());
        FriendsCancelRequest request = new FriendsCancelRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), friendInfo.getJoinTime()
        );
        ApiClient.getInstance(this).requestFriendCancel(request, new ApiCallback<FriendsCancelResponse>() {
            @Override
            public void onResponse(ApiCall<FriendsCancelResponse> call, ApiResponse<FriendsCancelResponse> response) {
                if(response.body().isSuccess()){
                    // On success the row returns to NOT_ADDED, so the adapter can again offer the
                    // add action; a non-success body leaves it unchanged.
                    friendInfo.setRanking(FriendInfoObject.FriendLinkState.NOT_ADDED.getNum());
                    friendInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiCall<FriendsCancelResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Runs only after the confirmation dialog's positive button and sends the same identifiers as
     * the cancel request, but to the delete endpoint.
     */
    public void deleteFriend(final FriendInfoObject friendInfo){
        LogUtil.log("requestDelete : "+friendInfo.getRanking());
        FriendsDeleteRequest request = new FriendsDeleteRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), friendInfo.getJoinTime());
        ApiClient.getInstance(this).requestFriendDelete(request, new ApiCallback<FriendsDeleteResponse>() {
            @Override
            public void onResponse(ApiCall<FriendsDeleteResponse> call, ApiResponse<FriendsDeleteResponse> response) {
                if(response.body().isSuccess()){
                    friendInfo.setRanking(FriendInfoObject.FriendLinkState.NOT_ADDED.getNum());
                    friendInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiCall<FriendsDeleteResponse> call, Throwable t) {
                // A network failure shows the not-connected dialog and the row keeps its current
                // state.
                notConnectDialog();
            }
        });
    }

    public void addFriend(final FriendInfoObject friendInfo){
        AnalyticsLogger.logEvent("버튼선택", "친구_신청");
        LogUtil.log("requestFriend : "+friendInfo.getRanking());
        // The target user is identified by getJoinTime, as in the cancel and delete requests.
        FriendsRegRequest request = new FriendsRegRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), friendInfo.getJoinTime());
        ApiClient.getInstance(this).requestFriendRegister(request, new ApiCallback<FriendsRegResponse>() {
            @Override
            public void onResponse(ApiCall<FriendsRegResponse> call, ApiResponse<FriendsRegResponse> response) {
                if(response.body().isSuccess()){
                    // A successful request moves the row to REQUEST_ADD, so a later tap on it
                    // reaches the cancel branch of the handler.
                    friendInfo.setRanking(FriendInfoObject.FriendLinkState.REQUEST_ADD.getNum());
                    friendInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiCall<FriendsRegResponse> call, Throwable t) {
                notConnectDialog();
            }
        });
    }

    /**
     * Null or empty shows the initial guide and clears the list, one character shows the length
     * warning, and two or more characters query the server. For example "a" stops at the warning
     * while "ab" is sent.
     */
    public void searchFriends(final String keyword){
        if(StringUtil.isEmpty(keyword)){
            showSearchResult("", null);
        }else {
            if(keyword.length() < 2) {
                showSearchLengthWarning();
            }else{
                FriendFindNickNameRequest searchRequest = new FriendFindNickNameRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), keyword);
                ApiClient.getInstance(this).requestFindNickName(searchRequest, new ApiCallback<FriendFindNickNameResponse>() {
                    @Override
                    public void onResponse(ApiCall<FriendFindNickNameResponse> call, ApiResponse<FriendFindNickNameResponse> response) {
                        // A response that is not a success changes nothing on screen.
                        if(response.body().isSuccess()){
                            List<RunDayFindFriendsInfo> friendsInfoList = response.body().friendsList;
                            if(friendsInfoList != null && friendsInfoList.size() > 0) {
                                List<FriendInfoObject> list = new ArrayList<>();
                                for(RunDayFindFriendsInfo info : friendsInfoList){
                                    // Each server entry becomes one row, with the friends flag
                                    // passed as the first constructor argument.
                                    list.add(new FriendInfoObject(info.getFriendsFlag(),
                                            info.getUID(),
                                            info.getProfileImage(),
                                            info.getNickName(),
                                            info.geteMail(),
                                            info.getLastTrainingTime()));
                                }
                                showSearchResult(keyword, list);
                            }else{
                                // A success with no matches passes an empty list rather than null,
                                // so showSearchResult shows the no-match text instead of the
                                // initial guide.
                                showSearchResult(keyword, new ArrayList<FriendInfoObject>());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<FriendFindNickNameResponse> call, Throwable t) {
                        notConnectDialog();
                    }
                });
            }
        }
    }

    /**
     * Null means no search has run and shows text_5212. An empty list means no match: for keyword
     * "kim", the "{52}" placeholder in text_5213 becomes "kim". Any rows hide the guide. The list
     * view is updated in every case.
     */
    public void showSearchResult(String keyword, List<FriendInfoObject> friendInfoObjectList){
        if(friendInfoObjectList == null){
            guideText.setVisibility(View.VISIBLE);
            guideText.setText(getString(R.string.text_5212));
        }else{
            if(friendInfoObjectList.size() < 1){
                guideText.setVisibility(View.VISIBLE);
                guideText.setText(getString(R.string.text_5213).replace("{52}", keyword));
            }else{
                guideText.setVisibility(View.GONE);
            }
        }
        showFriendList(friendInfoObjectList);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onBackPressed() {
        // Always RESULT_OK, whether or not any friend link changed on this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When CommonUtil.isClickAllowed returns false, the tap is ignored, including the home
        // button.
        if(!CommonUtil.isClickAllowed())
            return false;
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }

        // Returns false even after handling home.
        return false;
    }


}
