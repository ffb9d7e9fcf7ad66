/*
 * Lists incoming friend requests and lets the user accept or reject each through
 * FriendRequestAdapter, which calls back into onAccept and onReject. Requests are fetched from the
 * server into the shared requests field, which AgreeCallback, DenyCallback and their confirm
 * callbacks also edit directly before calling updateRequestList. updateRequestList switches
 * between the list and an empty guide with an add-friend button, creating the adapter on first
 * use. When opened from a push it fetches at once and clears the activity's openedFromPush flag;
 * otherwise it draws whatever requests already holds.
 */
package app.friend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsAgreeRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsDenyRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.RequestBaseSyncV2;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetFriendsRequestResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.common.view.component.CustomSwipeRefreshLayout;

import java.util.List;

import app.network.ApiClient;
import base.BaseFragment;
import friend.list.FriendRequestAdapter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import util.SingleClickListener;

public class FriendRequestFragment extends BaseFragment implements FriendRequestAdapter.RequestActionListener {

    RecyclerView requestRecycler;
    FriendRequestAdapter adapter;
    /**
     * Null until the first fetch, then replaced as a whole by the server's list; the indexes given
     * to onAccept and onReject point into it.
     */
    List<RunDayFriendsRequest> requests;
    FriendNewActivity activity;

    TextView guideView;
    TextView addButton;
    CustomSwipeRefreshLayout swipeRefresh;

    /**
     * The spinner stops right away because fetchRequests returns before the server answers.
     */
    private void refreshRequests() {
        reloadRequests();
        swipeRefresh.setRefreshing(false);
    }

    public static FriendRequestFragment newInstance() {
        return new FriendRequestFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof FriendNewActivity) {
            activity = (FriendNewActivity) context;
        }
    }

    @Override
    protected int getLayoutId() {
        // Same layout as FriendListFragment, so the same rvFriend, tvGuide and tvFriendAdd ids are
        // reused for requests.
        return R.layout.friend_list_frag;
    }

    @Override
    protected void initViews(View parentView) {
        requestRecycler = parentView.findViewById(R.id.rvFriend);
        guideView = parentView.findViewById(R.id.tvGuide);
        guideView.setText(AppUtilKt.getLocalizedText(this.activity, 6580));

        addButton = parentView.findViewById(R.id.tvFriendAdd);
        addButton.setText(AppUtilKt.getLocalizedText(this.activity, 6572));

        swipeRefresh = parentView.findViewById(R.id.swipeRefreshView);
        swipeRefresh.setOnRefreshListener(() -> refreshRequests());


        // The flag is cleared before fetching so a later initViews does not fetch again only
        // because of the same push.
        if (activity.openedFromPush) {

            activity.openedFromPush = false;
            fetchRequests();

        } else {

            // Without a push no fetch is made here; if requests is still null the empty guide is
            // shown.
            updateRequestList();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when not attached; otherwise it empties the current list and notifies the
     * adapter before fetching again.
     */
    public void reloadRequests() {
        if (getContext() != null) {
            if (requests != null && requests.size() > 0) {
                requests.clear();
                adapter.notifyDataSetChanged();
            }

            fetchRequests();
        }
    }

    private void fetchRequests() {
        RequestBaseSyncV2 request = new RequestBaseSyncV2(activity, userSession.getLSeq(), userSession.getAccessToken());
        ApiClient.obtain(activity).getFriendsRequests(request, new Callback<GetFriendsRequestResponse>() {
            @Override
            public void onFailure(Call<GetFriendsRequestResponse> call, Throwable t) {
                activity.notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetFriendsRequestResponse> call, Response<GetFriendsRequestResponse> response) {
                if (response.body().isSuccess()) {
                    requests = response.body().requestList;
                    updateRequestList();
                } else {
                    activity.checkCommonError(userSession, response.body(), null, null);
                }
            }
        });
    }

    /**
     * Also calls requestNewFriendsCheck on every redraw, so each fetch, accept or reject re-asks
     * the activity. Null or empty requests show the guide and a button that opens friend search.
     */
    final void updateRequestList() {
        activity.requestNewFriendsCheck();
        if (requests == null || requests.size() <= 0) {
            requestRecycler.setVisibility(View.GONE);
            guideView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);

            addButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    activity.openFriendSearch();
                }
            });
        } else {
            requestRecycler.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);

            // The adapter is created once with this fragment as its action listener; later lists
            // are passed through setRequests.
            if (adapter == null) {
                adapter = new FriendRequestAdapter(activity, requests, this);
                requestRecycler.setAdapter(adapter);
            } else {
                adapter.setRequests(requests);
            }
        }
    }

    /**
     * suid goes into the server request, while requestIndex goes to AgreeCallback so it can find
     * the row when the reply arrives.
     */
    @Override
    public void onAccept(int requestIndex, long suid) {
        FriendsAgreeRequest agreeRequest = new FriendsAgreeRequest(context, userSession.getEmailAdress(),
                userSession.getLSeq(),
                userSession.getAccessToken(),
                suid);

        AgreeCallback callback = new AgreeCallback(this, requestIndex);
        ApiClient.obtain(context).agreeFriends(agreeRequest, callback);
    }

    /**
     * Same as onAccept, but DenyCallback removes the row at requestIndex as soon as a success
     * arrives.
     */
    @Override
    public void onReject(int requestIndex, long suid) {
        FriendsDenyRequest denyRequest = new FriendsDenyRequest(context,
                userSession.getEmailAdress(),
                userSession.getLSeq(),
                userSession.getAccessToken(),
                suid);

        DenyCallback callback = new DenyCallback(this, requestIndex);
        ApiClient.obtain(context).denyFriends(denyRequest, callback);
    }
}
