/*
 * Lists a crew's members, fetched once into members, and lets the user search them, add or cancel
 * friends, and open a member's detail screen for a result. Every search rebuilds the adapter from
 * a filtered copy, so members stays the full list. Friend actions change the tapped object's
 * status and redraw its row, and refreshAdapter recomputes whether any member can still be
 * befriended. The detail screen's result removes a withdrawn member from both lists, updates
 * friend status otherwise, and records a blocked id.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewMemberListAdapter;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import analytics.Analytics;
import app.network.ApiClient;
import app.network.CommunityApiClient;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.crew.callback.ObjectCallback;

public class CrewMemberListActivity extends BaseActivity implements ItemClickListener<CrewMemberObject>, ObjectCallback<CrewMemberObject> {

    SearchView searchView;
    RecyclerView memberRecycler;
    CrewMemberListAdapter adapter;
    int crewId;
    String crewName;
    boolean isGuest;
    boolean isOwner;
    /**
     * The full member list. Every search filters from it, and onActivityResult removes withdrawn
     * members from it.
     */
    ArrayList<CrewMemberObject> members;
    /**
     * True when the adapter was given a list as long as members, and passed into the adapter.
     */
    boolean allLoaded;
    int count = 0;

    /**
     * These extra keys match the ones CrewMemberInfoActivity.setData reads. Its result comes back
     * in onActivityResult.
     */
    private void openMemberInfo(CrewMemberObject memberObject) {
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", this.crewId);
        intent.putExtra("extra_crew_is_owner", this.isOwner);
        intent.putExtra("extra_user_id", memberObject.getUserID());
        startActivityForResult(intent, REQUEST_CODE_CREW_MEMBER_INFO);
    }

    /**
     * Returns true as soon as one member is not self, not a friend and not requesting. Example:
     * [self, friend] gives false, so the adapter is made read-only; an empty list also gives
     * false.
     */
    private boolean hasUnconnectedMember(List<CrewMemberObject> list) {
        for (CrewMemberObject crewMemberObject : list) {
            if (!crewMemberObject.isMine() && !crewMemberObject.isFriend() && !crewMemberObject.isRequestingFriend()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    private void initUI() {
        setupSearch();
        setupRecycler();
    }

    /**
     * The adapter is null until the first load shows members. This re-evaluates read-only over the
     * adapter's current members after a status change, then refreshes the header.
     */
    private void refreshAdapter() {
        CrewMemberListAdapter crewMemberListAdapter = this.adapter;
        if (crewMemberListAdapter != null) {
            crewMemberListAdapter.setReadOnly(!hasUnconnectedMember(crewMemberListAdapter.getMembers()));
            this.adapter.notifyHeaderChanged();
        }
    }

    private void loadMembers() {
        // Appends the response to members and shows the full list, acting only on Result 30000; a
        // network failure does nothing.
        CommunityApiClient.create(getContext()).getCrewMemberList(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), this.crewId, new Callback<ResCrewMemberList>() {
            @Override
            public void onFailure(Call<ResCrewMemberList> call, Throwable throwable) {
            }

            @Override
            public void onResponse(Call<ResCrewMemberList> call, Response<ResCrewMemberList> response) {
                if (response.isSuccessful()) {
                    ResCrewMemberList resCrewMemberList = response.body();
                    if (resCrewMemberList.Result == 30000) {
                        CrewMemberListActivity.this.members.addAll(resCrewMemberList.getMemberList());
                        CrewMemberListActivity.this.showMembers(CrewMemberListActivity.this.members);
                    }
                }
            }
        });
    }

    private void showMembers(List<CrewMemberObject> list) {
        // Comparing sizes tells the full list from a filtered one. For example, 10 members and a
        // filter matching 3 gives false, while a filter matching all 10 also counts as loaded.
        this.allLoaded = this.members.size() == list.size();
        // A new adapter is built on every call, so anything held only in the adapter starts over.
        this.adapter = new CrewMemberListAdapter(getContext(), list, this.allLoaded);
        this.adapter.setFriendButtonsHidden(this.isGuest);
        this.adapter.setReadOnly(!hasUnconnectedMember(list));
        this.adapter.setItemClickListener(this);
        this.adapter.setFriendListener(this);
        this.memberRecycler.setAdapter(this.adapter);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.crewId = intent.getIntExtra("extra_crew_id", 0);
            this.crewName = intent.getStringExtra("extra_crew_name");
            this.isGuest = intent.getBooleanExtra("extra_crew_is_guest", false);
            this.isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
        }
        // Allocated in setData; loadMembers, search and onActivityResult all use it.
        this.members = new ArrayList<>();
    }

    private void setupRecycler() {
        this.memberRecycler = (RecyclerView) findViewById(R.id.rvCrewMember);
        this.memberRecycler.setHasFixedSize(true);
        // A null item animator turns off RecyclerView's change animations when rows are refreshed.
        this.memberRecycler.setItemAnimator(null);
    }

    private void setupSearch() {
        this.searchView = (SearchView) findViewById(R.id.searchView);
        // Clearing shows the full list again, while typing and submitting both filter from
        // members.
        this.searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                CrewMemberListActivity.this.showMembers(CrewMemberListActivity.this.members);
            }

            @Override
            public void onSearch(String query) {
                CrewMemberListActivity.this.showMembers(CrewMemberListActivity.this.filterMembers(CrewMemberListActivity.this.members, query));
            }

            @Override
            public void onTextChanged(String query) {
                CrewMemberListActivity.this.showMembers(CrewMemberListActivity.this.filterMembers(CrewMemberListActivity.this.members, query));
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_member_list_act;
    }

    @Override
    public void onClick(CrewMemberObject memberObject) {
        openMemberInfo(memberObject);
    }

    // The adapter reports the add button through onFailure and the cancel button through onSuccess.
    @Override
    public void onFailure(final CrewMemberObject memberObject) {
        addFriend(memberObject);
    }

    @Override
    public void onSuccess(final CrewMemberObject memberObject) {
        deleteFriend(memberObject);
    }

    public void addFriend(final CrewMemberObject memberObject) {
        Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad");
        // On success the tapped object gets status 1 and its row is redrawn. Read-only is then
        // re-evaluated, since this may have been the last member who could be befriended.
        ApiClient.obtain(this).registerFriends(
                new FriendsRegRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), memberObject.getUID()),
                new Callback<FriendsRegResponse>() {
                    @Override
                    public void onFailure(Call<FriendsRegResponse> call, Throwable throwable) {
                        CrewMemberListActivity.this.notConnectDialog();
                    }

                    @Override
                    public void onResponse(Call<FriendsRegResponse> call, Response<FriendsRegResponse> response) {
                        if (response.body().isSuccess()) {
                            memberObject.setFriendStatus(1);
                            CrewMemberListActivity.this.adapter.refreshMember(memberObject);
                            CrewMemberListActivity.this.refreshAdapter();
                        }
                    }
                });
    }

    public void deleteFriend(final CrewMemberObject memberObject) {
        Analytics.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad\ucde8\uc18c");
        // Cancels by the member's UID. On success it stores status 0 and redraws the row.
        ApiClient.obtain(this).cancelFriends(
                new FriendsCancelRequest(this, user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), memberObject.getUID()),
                new Callback<FriendsCancelResponse>() {
                    @Override
                    public void onFailure(Call<FriendsCancelResponse> call, Throwable throwable) {
                    }

                    @Override
                    public void onResponse(Call<FriendsCancelResponse> call, Response<FriendsCancelResponse> response) {
                        if (response.body().isSuccess()) {
                            memberObject.setFriendStatus(0);
                            CrewMemberListActivity.this.adapter.refreshMember(memberObject);
                        }
                    }
                });
    }

    /**
     * Case-insensitive substring match on nickname that keeps list order; an empty query matches
     * everyone. Example: ann keeps Joanna.
     */
    public ArrayList<CrewMemberObject> filterMembers(ArrayList<CrewMemberObject> list, String str) {
        ArrayList<CrewMemberObject> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNickname().toLowerCase().contains(str.toLowerCase())) {
                arrayList.add(list.get(i));
            }
        }
        return arrayList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK result with data from the detail screen is applied.
        if (requestCode == REQUEST_CODE_CREW_MEMBER_INFO && resultCode == RESULT_OK && intent != null) {
            int userId = intent.getIntExtra("extra_user_id", -1);
            boolean withdrawn = intent.getBooleanExtra("extra_withdrawal", false);
            boolean blocked = intent.getBooleanExtra("extra_user_block", false);
            // The lookup runs on the adapter, which may hold a filtered list. A member outside the
            // current view is skipped, though a block is still recorded below.
            CrewMemberObject memberObject = this.adapter.getMemberByUserId(userId);
            if (memberObject != null) {
                // Withdrawn members leave both the adapter and members, so later searches don't
                // bring them back.
                if (withdrawn) {
                    this.adapter.removeMember(memberObject);
                    this.members.remove(memberObject);
                } else {
                    // A block result carries no friend status, so the default 0 is stored.
                    memberObject.setFriendStatus(intent.getIntExtra("extra_friend_status", 0));
                    this.adapter.refreshMember(memberObject);
                }
                refreshAdapter();
            }
            // Checking userId > 0 skips the -1 default used when the extra is missing.
            if (blocked && userId > 0) {
                this.pm.addToIntList(getString(R.string.user_other_user_blcok), userId);
            }
        }
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.text_5356);
        setBackButton(true);
        initUI();
        loadMembers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return this.menuSingleClickListener.onMenuClick(() -> {
            if (menuItem.getItemId() == android.R.id.home) {
                // Home finishes without setting a result.
                finish();
            }
            return false;
        });
    }
}
