/*
 * Shows the list of users waiting to join a crew and lets each one be approved or rejected, with a
 * nickname search over the list. setData reads the crew id and auto-join flag from the intent and
 * creates the empty joinUsers list. When auto-join is on, onCreate only shows a message and never
 * requests the list. Otherwise the wait list is fetched into joinUsers and shown; search callbacks
 * show a new adapter over a filtered copy and record it in shownUsers. Approving or rejecting
 * sends a request and, on success, removes that user from both the on-screen list and joinUsers
 * through removeShownUser.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMemberJoinWaitList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewJoinUserObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.util.CommonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import listener.JoinActionListener;
import adapter.JoinUserAdapter;
import api.ApiService;

/**
 * The JoinUserAdapter reports approve and reject taps back through onApprove and onReject.
 */
public class CrewManagementSignActivity extends BaseActivity implements JoinActionListener {

    int crewId;

    RecyclerView recyclerView;

    JoinUserAdapter joinAdapter;

    /**
     * Defaults to true when the extra is missing, in which case the wait list is never requested.
     */
    boolean isAutoJoin;

    /**
     * joinUsers is the full wait list; shownUsers is whichever list the current adapter was built
     * on, the same object as joinUsers when no search is active and a filtered copy after one.
     */
    List<CrewJoinUserObject> joinUsers;
    List<CrewJoinUserObject> shownUsers;

    SearchView searchView;

    TextView emptyView;

    @Override
    protected int setLayout() {
        return R.layout.crew_management_sign_act;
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
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null) {
            crewId = intent.getIntExtra("extra_crew_id", -1);
            isAutoJoin = intent.getBooleanExtra("extra_is_auto_join", true);
        }

        // Created here so search and removal always have a list to work on, even when auto-join
        // skips the request.
        joinUsers = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI 초기화
        setTitle(R.string.text_5294);
        setBackButton(true);

        initUI();
        // In auto-join mode the list is hidden and emptyView shows an explanatory message instead
        // of fetching anything.
        if(isAutoJoin) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_5481);
            recyclerView.setVisibility(View.GONE);
        } else {
            // 가입 대기 목록 요청
            requestJoinWaitList();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!CommonUtil.isClickAllowed()) {
            return false;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return false;
    }

    private void initUI() {
        bindSearch();
        bindViews();
    }

    /** 크루 가입 승인 / 거절 API *****************************************************************************************************/

    /**
     * 가입 대기 목록 요청
     */
    private void requestJoinWaitList() {
        ApiService.getInstance(getContext())
                .getCrewJoinWaitList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId,
                        new Callback<ResCrewMemberJoinWaitList>() {
                    @Override
                    public void onResponse(Call<ResCrewMemberJoinWaitList> call, Response<ResCrewMemberJoinWaitList> response) {
                        if (response.isSuccessful()) {
                            ResCrewMemberJoinWaitList data = response.body();
                            if(data.Result == 30000) { // 요청 성공
                                // addAll appends to the list created in setData, which is empty on
                                // the single request made in onCreate.
                                joinUsers.addAll(data.getJoinWaitList());
                                // An empty wait list shows a different message and hides the list
                                // rather than building an adapter.
                                if(joinUsers.size() < 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyView.setText(R.string.text_5480);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    showJoinUsers(joinUsers);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResCrewMemberJoinWaitList> call, Throwable t) {}
                });
    }

    @Override
    public void onApprove(CrewJoinUserObject user, final int position) {
        // The adapter's position is passed along but not used; after success the row is looked up
        // again by object.
        approveJoin(user, position);
    }

    @Override
    public void onReject(CrewJoinUserObject user, final int position) {
        rejectJoin(user, position);
    }

    /**
     * 크루 가입 승인 요청
     */
    private void approveJoin(final CrewJoinUserObject joinUser, final int position) {
        ApiService.getInstance(getContext())
                .approveCrewJoin(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, joinUser.getUserID(),
                        new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse data = response.body();
                            if(data.Result == 30000) {
                                // The row is found by object in whichever list is on screen,
                                // which after a search is a filtered list. joinUser is removed
                                // from the full list by object too.
                                removeShownUser(joinUser);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {}
                });
    }

    /** 크루 가입 거절 요청 */
    private void rejectJoin(final CrewJoinUserObject joinUser, final int position) {
        ApiService.getInstance(getContext())
                .rejectCrewJoin(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, joinUser.getUserID(),
                        new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse data = response.body();
                            if(data.Result == 30000) {
                                // Same cleanup as an approval: the row and the user in the full
                                // list are removed by object.
                                removeShownUser(joinUser);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {}
                });
    }

    /**
     * 가입대기 목록 표출
     * @param users 가입대기 목록
     */
    private void showJoinUsers(List<CrewJoinUserObject> users) {
        joinAdapter = new JoinUserAdapter(getContext(), users);
        // Recording the list here is what lets removeShownUser find the row index in the list the
        // adapter was built on.
        shownUsers = users;
        joinAdapter.setJoinActionListener(this);
        recyclerView.setAdapter(joinAdapter);
    }

    private void removeShownUser(CrewJoinUserObject joinUser) {
        // Example: after a search, shownUsers is [B, D] out of joinUsers [A, B, C, D]; removing D
        // finds index 1, drops that row and D from shownUsers, then takes D out of joinUsers,
        // leaving [A, B, C].
        int index = shownUsers.indexOf(joinUser);
        if (index >= 0) {
            joinAdapter.removeItem(index);
            shownUsers.remove(joinUser);
        }
        // Runs even when the user is not on screen; with no search active shownUsers is joinUsers
        // itself, so this final remove has nothing left to take.
        joinUsers.remove(joinUser);
    }

    /**
     * View 바인드
     */
    private void bindViews() {
        emptyView = (TextView) findViewById(R.id.tvEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.rvSignWaitingUser);
        recyclerView.setHasFixedSize(true);
        // With no item animator, removed rows disappear without animation.
        recyclerView.setItemAnimator(null);
    }

    /**
     * 검색 관련 초기화
     */
    private void bindSearch() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                // Clearing the search rebuilds the adapter on joinUsers, so users already approved
                // or rejected do not come back.
                showJoinUsers(joinUsers);
            }

            @Override
            public void onQueryChanged(String s) {
                // Each query filters the full joinUsers list, not the previous result.
                showJoinUsers(filterJoinUsers(joinUsers, s));
            }

            @Override
            public void onQuerySubmit(String s) {
                showJoinUsers(filterJoinUsers(joinUsers, s));
            }
        });
    }

    /**
     * Matches by case-insensitive substring of the nickname, so key "an" matches "Daniel" and
     * "ANNA", and an empty key returns every user; users must not be null, which holds for
     * joinUsers once setData has run.
     */
    public List<CrewJoinUserObject> filterJoinUsers(List<CrewJoinUserObject> users, String key) {
        List<CrewJoinUserObject> temp = new ArrayList<>();
        for(int i=0; i<users.size(); i++) {
            if(users.get(i).getNickname().toLowerCase().contains(key.toLowerCase())) {
                temp.add(users.get(i));
            }
        }
        return temp;
    }
}
