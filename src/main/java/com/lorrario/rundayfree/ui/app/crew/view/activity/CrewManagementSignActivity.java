/*
 * Manages a crew's pending join requests: it loads the waiting users into joinUsers, shows them,
 * and lets the user act on each row. When the intent's auto-join flag is set, which is the default
 * if the extra is missing, only a message is shown and nothing is loaded. Search callbacks rebuild
 * the adapter from a filtered copy of joinUsers, and shownUsers always points at the list the
 * adapter was built from. The adapter's row callbacks send approveCrewMember or banCrewMember, and
 * each success goes through removeShownUser to drop the user from both the visible rows and
 * joinUsers.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewSignListAdapter;
import app.crew.callback.CrewJoinCallback;
import app.network.CommunityApiClient;
import app.version.ApiResponse;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMemberJoinWaitList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewJoinUserObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewManagementSignActivity extends BaseActivity implements CrewJoinCallback {

    int crewId;
    /**
     * Taken from extra_is_auto_join with a default of true; when true, the wait list is never
     * requested.
     */
    boolean autoJoin;
    SearchView searchView;
    CrewSignListAdapter adapter;
    TextView emptyView;
    RecyclerView recyclerView;
    /**
     * All users still waiting; created in setData and filled by loadJoinWaitList, while search and
     * removals work against it.
     */
    List<CrewJoinUserObject> joinUsers;
    /**
     * The list the current adapter was built from, either joinUsers itself or a filtered copy;
     * adapter positions are looked up in it.
     */
    List<CrewJoinUserObject> shownUsers;


    private void approveJoin(CrewJoinUserObject item) {
        // Sends approveCrewMember for the crew and the row's user id.
        CommunityApiClient.create(getContext()).approveCrewMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, item.getUserID(), new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()) {
                    ApiResponse res = response.body();
                    if(res.Result == 30000) {
                        // The row is found by object in the list shown now, which may be a
                        // filtered list. The item is also removed from joinUsers, so later
                        // searches and a cleared search do not bring it back.
                        removeShownUser(item);
                    }
                }
            }

        });
    }

    private void loadJoinWaitList() {
        CommunityApiClient.create(getContext()).getCrewJoinWaitList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<ResCrewMemberJoinWaitList>() {

            @Override
            public void onFailure(Call<ResCrewMemberJoinWaitList> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResCrewMemberJoinWaitList> call, Response<ResCrewMemberJoinWaitList> response) {
                if(response.isSuccessful()) {
                    ResCrewMemberJoinWaitList res = response.body();
                    if(res.Result == 30000) {
                        // Added onto the list made in setData; it is filled only here, once per
                        // load.
                        joinUsers.addAll(res.getJoinWaitList());
                        // An empty wait list shows text_5480 in place of the list; showJoinUsers
                        // is not called, so adapter and shownUsers stay null.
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

        });
    }

    private void rejectJoin(CrewJoinUserObject item) {
        // Sends banCrewMember for the crew and the row's user id.
        CommunityApiClient.create(getContext()).banCrewMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, item.getUserID(), new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()) {
                    ApiResponse res = response.body();
                    if(res.Result == 30000) {
                        // As in approveJoin, the row and the joinUsers entry are removed by
                        // object, to keep the two lists in step.
                        removeShownUser(item);
                    }
                }
            }

        });
    }

    private void initUI() {
        // 크루 가입 유저 서치뷰 초기화
        initSearch();

        // 크루 가입 유저 리사이클러 뷰 초기화
        initJoinViews();
    }

    /**
     * The adapter and shownUsers are set together, so the positions found in removeShownUser match
     * the rows on screen.
     */
    private void showJoinUsers(List<CrewJoinUserObject> items) {
        adapter = new CrewSignListAdapter(getContext(), items);
        shownUsers = items;
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void removeShownUser(CrewJoinUserObject item) {
        // Example: with shown list [A, B, C], removing B finds index 1 and calls removeAt(1).
        // indexOf gives -1 when the user is not shown, say the search changed while the request
        // was in flight and now hides that user; then only joinUsers is updated.
        int index = shownUsers.indexOf(item);
        if (index >= 0) {
            adapter.removeAt(index);
        }
        joinUsers.remove(item);
    }

    private void initJoinViews() {
        emptyView = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.rvSignWaitingUser);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
    }

    private void initSearch() {
        searchView = findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                showJoinUsers(joinUsers);
            }

            @Override
            public void onSearch(String keyword) {
                showJoinUsers(filterJoinUsers(joinUsers, keyword));
            }

            @Override
            public void onTextChanged(String keyword) {
                showJoinUsers(filterJoinUsers(joinUsers, keyword));
            }
        });
    }

    public List<CrewJoinUserObject> filterJoinUsers(List<CrewJoinUserObject> items, String keyword) {
        List<CrewJoinUserObject> filteredList = new ArrayList<>();
        // items must not be null; it is always joinUsers, which setData creates. Matching is a
        // case-insensitive substring test, so an empty keyword keeps every user.
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getNickname().toLowerCase().contains(keyword.toLowerCase()))
                filteredList.add(items.get(i));
        }
        return filteredList;
    }

    @Override
    public void onJoinAccepted(CrewJoinUserObject item, int position) {
        rejectJoin(item);
    }

    @Override
    public void onJoinRejected(CrewJoinUserObject item, int position) {
        approveJoin(item);
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    /**
     * initUI has to run first, because both branches below use emptyView and recyclerView, which
     * initJoinViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title
        setTitle(R.string.text_5294);

        // Back Status
        setBackButton(true);

        // initialize UI
        initUI();

        // With auto-join on, text_5481 replaces the list and no request is sent.
        if(autoJoin) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_5481);
            recyclerView.setVisibility(View.GONE);
        } else {
            // 승인 대기 유저 리스트 가져오기
            loadJoinWaitList();
        }
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null) {
            crewId = intent.getIntExtra("extra_crew_id", -1);
            autoJoin = intent.getBooleanExtra("extra_is_auto_join", true);
        }

        // Created here whether or not an intent exists, so loadJoinWaitList and the filters never
        // meet a null list.
        joinUsers = new ArrayList<>();
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_management_sign_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Menu taps go through menuSingleClickListener; only the home item is handled, and it
        // closes the screen.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }
}
