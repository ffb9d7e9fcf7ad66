/*
 * Lists a crew's members with a nickname search, inline friend requests and a detail screen opened
 * for a result. members holds the full list loaded once; each search builds a filtered list from
 * it, and showMembers puts a new adapter on the RecyclerView for every list shown. Filtered lists
 * hold the same CrewMemberObject instances as members, so a friend-status change made through the
 * adapter also shows in the full list. When the detail screen returns, the member is updated or,
 * after a withdrawal, removed, and the adapter's all-added flag is computed again.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.module.common.listener.ItemClickListener;
import com.lorrario.rundayfree.module.feature.community.view.adapter.CrewMemberAdapter2;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.response.FriendsCancelResponse;
import com.lorrario.rundayfree.network.volley.response.FriendsRegResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.listener.CrewMemberActionListener;
import com.lorrario.rundayfree.ui.main.community.view.component.SearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewMemberListActivity extends BaseActivity implements ItemClickListener<CrewMemberObject>, CrewMemberActionListener<CrewMemberObject> {

    RecyclerView memberRecyclerView;
    SearchView searchView;
    /**
     * Replaced on every showMembers call, so the friend handlers, refreshAdapter and
     * onActivityResult always act on the list currently shown.
     */
    CrewMemberAdapter2 memberAdapter;

    /**
     * The unfiltered member list. setData creates it empty and only a successful loadMembers fills
     * it; a withdrawal removes an entry.
     */
    ArrayList<CrewMemberObject> members;

    boolean isGuest;
    boolean isOwner;
    /**
     * True when the shown list is as long as the full list. A keyword that matches every member
     * therefore still counts as the full list.
     */
    boolean isFullList;

    int crewId;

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
        return R.layout.crew_member_list_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5356);
        setBackButton(true);
        initUI();
        loadMembers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initUI() {
        initSearchView();
        initRecyclerView();
    }

    private void initSearchView(){
        searchView = findViewById(R.id.searchView);
        // Typing and submitting both filter from the full list, never from the last result, so
        // deleting characters widens the matches again; clearing shows the full list.
        searchView.setSearchListener(new SearchView.SearchListener(){

            @Override
            public void onQueryChanged(String keyword) {
                showMembers(filterMembers(members, keyword));
            }

            @Override
            public void onSearch(String keyword) {
                showMembers(filterMembers(members, keyword));
            }

            @Override
            public void onClear() {
                showMembers(members);
            }
        });
    }
    private void initRecyclerView() {
        memberRecyclerView = findViewById(R.id.rvCrewMember);
        memberRecyclerView.setHasFixedSize(true);

        memberRecyclerView.setItemAnimator(null);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            crewId = intent.getIntExtra("extra_crew_id", 0);
            // The crew name extra is read but its value is not kept.
            intent.getStringExtra("extra_crew_name");
            isGuest = intent.getBooleanExtra("extra_crew_is_guest", false);
            isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
        }
        // Created even without an intent, so the search callbacks and loadMembers always have a
        // list to work on.
        members = new ArrayList<>();
    }

    private void loadMembers() {
        CrewApi.getInstance(getContext()).getCrewMemberList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<ResCrewMemberList>() {
            @Override
            public void onResponse(Call<ResCrewMemberList> call, Response<ResCrewMemberList> response) {
                if (response.isSuccessful()) {
                    ResCrewMemberList data = response.body();
                    // Members are added only for result 30000; any other result leaves the list
                    // empty.
                    if (data.getResult() == 30000) {
                        members.addAll(data.getMemberList());
                        showMembers(members);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResCrewMemberList> call, Throwable t) {

            }
        });
    }

    /**
     * Returns true as soon as one member is neither the viewer, a friend, nor someone with a
     * pending request. For [self, friend] it returns false, and callers pass the negation, so the
     * adapter gets all-added set to true.
     */
    private boolean hasAddableMember(List<CrewMemberObject> list) {
        Iterator<CrewMemberObject> iterator = list.iterator();
        while (iterator.hasNext()) {
            CrewMemberObject object = iterator.next();
            if (!object.isMine() && !object.isFriend() && !object.isRequestingFriend()) {
                return true;
            }
        }
        return false;
    }

    private void openMemberInfo(CrewMemberObject object) {
        // Passes the crew id, the owner flag and both member ids; request code 8013 is the one
        // onActivityResult checks.
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_is_owner", isOwner);
        intent.putExtra("extra_uid", object.getUID());
        intent.putExtra("extra_user_id", object.getUserID());
        startActivityForResult(intent, 8013);
    }

    /**
     * Computes the all-added flag again from the adapter's current items and refreshes. Does
     * nothing before the first showMembers has created an adapter.
     */
    private void refreshAdapter() {
        if (memberAdapter != null) {
            memberAdapter.setAllAdded(!hasAddableMember(memberAdapter.getItems()));
            memberAdapter.refresh();
        }
    }

    private void showMembers(List<CrewMemberObject> memberList) {
        isFullList = members.size() == memberList.size();

        memberAdapter = new CrewMemberAdapter2(getContext(), memberList, isFullList);
        memberAdapter.setGuest(isGuest);
        memberAdapter.setAllAdded(!hasAddableMember(memberList));
        memberAdapter.setItemClickListener(this);
        memberAdapter.setActionListener(this);
        memberRecyclerView.setAdapter(memberAdapter);
    }

    /**
     * Case-insensitive substring match on nickname. An empty keyword matches everyone because
     * contains("") is true. The input list is left unchanged and the result holds the same element
     * objects.
     */
    public ArrayList<CrewMemberObject> filterMembers(ArrayList<CrewMemberObject> memberList, String keyword) {
        ArrayList<CrewMemberObject> newMemberList = new ArrayList();

        for (int i = 0; i < memberList.size(); ++i) {
            if (memberList.get(i).getNickname().toLowerCase().contains(keyword.toLowerCase()))
                newMemberList.add(memberList.get(i));
        }

        return newMemberList;
    }

    /**
     * On success status 1 is stored on the shared object, the adapter row is updated, and the
     * all-added flag is computed again, since this member may have been the last one who could be
     * added.
     */
    public void requestFriend(CrewMemberObject memberObject) {
        AnalyticsTracker.sendEvent("버튼선택", "친구_신청");
        new NetworkManager(this).registerFriend(user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), memberObject.getUID(), new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object object, int rCode) {
                if (object instanceof FriendsRegResponse) {
                    if (((FriendsRegResponse) object).isSuccess()) {
                        memberObject.setFriendStatus(1);
                        memberAdapter.updateItem(memberObject);
                        refreshAdapter();
                    }
                }
            }
        });
    }

    /**
     * Mirrors requestFriend with status 0, which can make a member addable again and clear the
     * all-added flag.
     */
    public void cancelFriend(CrewMemberObject memberObject) {
        AnalyticsTracker.sendEvent("버튼선택", "친구_신청취소");
        new NetworkManager(this).cancelFriend(user.getEmailAdress(), user.getLSeq(), user.getAccessToken(), memberObject.getUID(), new NetworkManager.ResultCallback() {
            @Override
            public void onResult(Object object, int rCode) {
                if (object instanceof FriendsCancelResponse) {
                    if (((FriendsCancelResponse) object).isSuccess()) {
                        memberObject.setFriendStatus(0);
                        memberAdapter.updateItem(memberObject);
                        refreshAdapter();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The member is found through the current adapter by user id; if it is not found nothing
        // changes. A withdrawal removes it from the adapter and from the full list. Otherwise the
        // returned friend status is applied, defaulting to 0 when the extra is missing.
        if (requestCode == 8013) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int userId = data.getIntExtra("extra_user_id", -1);
                    boolean withdrawal = data.getBooleanExtra("extra_withdrawal", false);

                    CrewMemberObject member = memberAdapter.findByUserId(userId);
                    if (member != null) {
                        if (withdrawal) {
                            memberAdapter.removeItem(member);
                            members.remove(member);
                        } else {
                            int friendStatus = data.getIntExtra("extra_friend_status", 0);

                            member.setFriendStatus(friendStatus);
                            memberAdapter.updateItem(member);
                        }

                        refreshAdapter();
                    }
                }
            }
        }
    }

    /**
     * Adapter callbacks route to the request, detail and cancel actions above.
     */
    @Override
    public void onFriendAddClick(CrewMemberObject item) {
        requestFriend(item);
    }

    @Override
    public void onItemClick(CrewMemberObject item) {
        openMemberInfo(item);
    }

    @Override
    public void onFriendCancelClick(CrewMemberObject item) {
        cancelFriend(item);
    }

}
