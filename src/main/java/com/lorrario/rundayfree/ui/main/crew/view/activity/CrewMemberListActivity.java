/*
 * Lists a crew's members with a search box and per-row friend actions, and opens a member's detail
 * screen on click. setData reads the crew extras and creates members, the full list. onCreate
 * wires search and the recycler, then loadMembers appends the server results to members and shows
 * them. Each search builds a filtered copy and a new adapter, while members stays complete. Friend
 * requests and cancels update the row through the adapter. onActivityResult applies what the
 * detail screen returns under request code 8013: it removes withdrawn members, copies friend
 * status and records blocks.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsCancelRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.FriendsRegRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsCancelResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.FriendsRegResponse;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.util.CommonUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.ArrayList;
import java.util.List;

import friends.FriendActionListener;

import adapters.CrewMemberAdapter;

import listeners.ItemClickListener;

import analytics.AnalyticsLogger;
import api.ApiClient;
import api.ApiService;

/**
 * The adapter calls back into this activity for row clicks and friend actions, through the two
 * interfaces.
 */
public class CrewMemberListActivity extends BaseActivity implements ItemClickListener<CrewMemberObject>, FriendActionListener<CrewMemberObject> {

    //region Views
    RecyclerView recyclerView;
    SearchView searchView;
    CrewMemberAdapter adapter;
    //endregion

    //region Params
    int crewId;
    String crewName;
    boolean isOwner;
    boolean isGuest;
    /**
     * True when the list on screen is as long as members, i.e. no filter has dropped anyone.
     */
    boolean isAllMembersShown;
    /**
     * The complete list. It is allocated in setData, filled by loadMembers and shrunk when the
     * detail screen reports a removal; search results are separate copies.
     */
    ArrayList<CrewMemberObject> members;
    //endregion

    //region Function
    private void initUI(){
        setupSearch();
        setupRecyclerView();
    }

    /**
     * Returns true at the first member who is not you, not a friend and not already requested; an
     * empty list gives false.
     */
    private boolean hasAddableMember(List<CrewMemberObject> members){
        for(CrewMemberObject member : members){
            if(! member.isMine() && ! member.isFriend() && ! member.isRequestingFriend()){
                return true;
            }
        }
        return false;
    }

    private void openMemberInfo(CrewMemberObject member){
        Intent intent = new Intent(getActivity(), CrewMemberInfoActivity.class);
        intent.putExtra("extra_crew_id", crewId);
        intent.putExtra("extra_crew_is_owner", isOwner);
        intent.putExtra("extra_user_id", member.getUserID());
        // Request code 8013 is the value onActivityResult checks before reading the returned
        // extras.
        startActivityForResult(intent, 8013);
    }
    //endregion

    //region Update
    private void refreshAddAllState(){
        // adapter is null until the first showMembers. The flag is the negation of
        // hasAddableMember, so it is true only when no row is left to add.
        if(adapter != null){
            adapter.setAddAllEnabled(! hasAddableMember(adapter.getItems()));
            adapter.refresh();
        }
    }
    //endregion

    //region Service
    private void loadMembers(){
        ApiService service = ApiService.getService(getContext());
        service.getMemberList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new d_2<ResCrewMemberList>() {
            @Override
            public void b(b_2<ResCrewMemberList> call, u_2<ResCrewMemberList> response) {
                if(response.e()) {
                    ResCrewMemberList result = response.a();
                    // Results are appended, so members and the shown list are the same object and
                    // isAllMembersShown becomes true.
                    if (result.Result == 30000) {
                        members.addAll(result.getMemberList());
                        showMembers(members);
                    }
                }
            }

            @Override
            public void a(b_2<ResCrewMemberList> call, Throwable t) {

            }
        });
    }

    private void showMembers(List<CrewMemberObject> memberList){
        // For example, 10 members and a filter that matches 3 gives false; a filter that matches
        // all 10 gives true.
        isAllMembersShown = members.size() == memberList.size();
        // A fresh adapter is built on every call, so each search or clear replaces the previous
        // adapter and its listeners.
        adapter = new CrewMemberAdapter(getContext(), memberList, isAllMembersShown);
        adapter.setGuest(isGuest);
        adapter.setAddAllEnabled(! hasAddableMember(memberList));
        adapter.setItemClickListener(this);
        adapter.setFriendActionListener(this);
        recyclerView.setAdapter(adapter);
    }
    //endregion

    //region Setup
    private void setupRecyclerView(){
        recyclerView = findViewById(R.id.rvCrewMember);
        recyclerView.setHasFixedSize(true);
        // Removing the item animator makes in-place row updates redraw without animation.
        recyclerView.setItemAnimator(null);
    }
    //endregion

    //region Action
    private void setupSearch(){
        searchView = findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onSearchTextChanged(String searchText) {
                // Each change filters the full members list anew, not the previous result, so
                // deleting characters widens the matches again.
                showMembers(filterMembers(members,searchText));
            }

            @Override
            public void onSearchSubmit(String searchText) {
                showMembers(filterMembers(members,searchText));
            }

            @Override
            public void onSearchCleared() {
                showMembers(members);
            }
        });
    }
    public void requestFriend(CrewMemberObject member){
        AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad");
        FriendsRegRequest request = new FriendsRegRequest(this, user.getEmailAdress(), user.getLSeq(),
                user.getAccessToken(), member.getUID());
        ApiClient.getClient(this).regFriend(request, new d_2<FriendsRegResponse>() {
            @Override
            public void a(b_2<FriendsRegResponse> call, Throwable t) {
                notConnectDialog();
            }

            @Override
            public void b(b_2<FriendsRegResponse> call, u_2<FriendsRegResponse> response) {
                FriendsRegResponse result = response.a();
                if (result != null && result.isSuccess()) {
                    // member is the same object the adapter holds. After setting status 1, the row
                    // is refreshed, and the add-all state is recomputed because one fewer member
                    // may be addable.
                    member.setFriendStatus(1);
                    adapter.updateMember(member);
                    refreshAddAllState();
                }
            }
        });
    }

    public void cancelFriendRequest(CrewMemberObject member) {
        AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uce5c\uad6c_\uc2e0\uccad\ucde8\uc18c");

        FriendsCancelRequest request = new FriendsCancelRequest(this, user.getEmailAdress(), user.getLSeq(),
                user.getAccessToken(), member.getUID());

        ApiClient.getClient(this).cancelFriend(request, new d_2<FriendsCancelResponse>() {
            @Override
            public void b(b_2<FriendsCancelResponse> call, u_2<FriendsCancelResponse> response) {
                FriendsCancelResponse result = response.a();
                if (result != null && result.isSuccess()) {
                    // The status is reset on the shared object and the row is redrawn.
                    member.setFriendStatus(0);
                    adapter.updateMember(member);
                }
            }

            @Override
            public void a(b_2<FriendsCancelResponse> call, Throwable t) {

            }
        });
    }
    //endregion

    //region Interface
    @Override
    public void onClick(CrewMemberObject data) {
        openMemberInfo(data);
    }

    @Override
    public void onRequestFriend(CrewMemberObject data) {
        requestFriend(data);
    }

    @Override
    public void onCancelFriend(CrewMemberObject data) {
        cancelFriendRequest(data);
    }
    //endregion

    //region Lifecycle
    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 8013 && resultCode == Activity.RESULT_OK){
            if(data != null){
                // A missing id gives -1, and findMember then finds no row.
                int userId = data.getIntExtra("extra_user_id", -1);
                boolean withdrawal = data.getBooleanExtra("extra_withdrawal", false);
                boolean block = data.getBooleanExtra("extra_user_block", false);
                CrewMemberObject member = adapter.findMember(userId);
                if(member != null){
                    // Removing the member from both the adapter and members keeps withdrawn
                    // members out of later searches.
                    if(withdrawal){
                        adapter.removeMember(member);
                        members.remove(member);
                    }else {
                        // Defaults to 0 when absent, which is the case for a block result.
                        int friendStatus = data.getIntExtra("extra_friend_status", 0);
                        member.setFriendStatus(friendStatus);
                        adapter.updateMember(member);
                    }
                    refreshAddAllState();
                }
                if(block){
                    // The block is also recorded here, but only for a positive id, in the same
                    // preference list that the detail screen reads.
                    if(userId > 0) {
                        pm.addIntToList(getString(R.string.user_other_user_blcok), userId);
                    }
                }
            }
        }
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
        if(!CommonUtil.isAvailable())
            return  false;

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }
    //endregion

    //region Init
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unlike the detail screen, a missing crew id defaults to 0 here.
            crewId = intent.getIntExtra("extra_crew_id", 0);
            crewName = intent.getStringExtra("extra_crew_name");
            isGuest = intent.getBooleanExtra("extra_crew_is_guest",false);
            isOwner = intent.getBooleanExtra("extra_crew_is_owner", false);
        }
        // members is allocated whether or not an intent exists, so loadMembers and filterMembers
        // always have a list to use.
        members = new ArrayList<CrewMemberObject>();
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_member_list_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }
    @Override
    protected boolean useTopBar() {
        return true;
    }
    //endregion

    //region Search
    public ArrayList<CrewMemberObject> filterMembers(ArrayList<CrewMemberObject> members, String text){
        // Substring match against the lowercased nickname. text is lowercased too, and an empty
        // text matches everyone. For example, nickname "RunKim" matches "kim".
        ArrayList<CrewMemberObject> filteredList = new ArrayList<>();
        for(int i = 0; i < members.size(); i++){
            String filterText = members.get(i).getNickname().toLowerCase();
            if(filterText.contains(text.toLowerCase())){
                filteredList.add(members.get(i));
            }
        }
        return filteredList;
    }
    //endregion
}
