/*
 * Lists a crew's members other than the leader and hands leadership to the member the user
 * confirms. loadMembers fetches the list once, removes the leader entry and keeps the result in
 * members. Search callbacks build filtered copies from that list and redraw through showMembers,
 * which builds a new adapter or shows the empty view. Tapping a row opens a confirmation popup;
 * confirming sends changeCrewLeader for that member. On success the screen sets
 * RESULT_CODE_CHANGE_LEADER and finishes, while canceling or any other result clears the row
 * selection.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewLeaderListAdapter;
import app.network.CommunityApiClient;
import app.version.ApiResponse;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewManagementLeaderActivity extends BaseActivity implements ItemClickListener<CrewMemberObject> {

    /**
     * Read from extra_crew_id in setData; it is -1 when the extra is missing and stays 0 when
     * there is no intent.
     */
    int crewId;
    TextView emptyView;
    SearchView searchView;
    RecyclerView recyclerView;
    /**
     * Full member list minus the leader; search results are built from it and never change it, so
     * clearing the search shows everyone again.
     */
    List<CrewMemberObject> members;
    CrewLeaderListAdapter adapter;


    /**
     * Sends changeCrewLeader for the crew in crewId with the chosen member's user id.
     */
    private void removeMember(CrewMemberObject item) {
        CommunityApiClient.create(getContext()).changeCrewLeader(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, item.getUserID(), new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()) {
                    ApiResponse resCrewList = response.body();
                    // On Result 30000, setResult hands RESULT_CODE_CHANGE_LEADER back to the
                    // starting activity before finishing; any other code clears the selection so
                    // no row stays marked.
                    if(resCrewList.Result == 30000) {
                        setResult(RESULT_CODE_CHANGE_LEADER);
                        finish();
                    } else {
                        adapter.select(-1);
                    }
                }
            }

        });
    }

    private void loadMembers() {
        CommunityApiClient.create(getContext()).getCrewMemberList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<ResCrewMemberList>() {

            @Override
            public void onFailure(Call<ResCrewMemberList> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResCrewMemberList> call, Response<ResCrewMemberList> response) {
                if(response.isSuccessful()) {
                    ResCrewMemberList resCrewMemberList = response.body();
                    if(resCrewMemberList.Result == 30000) {
                        members = resCrewMemberList.getMemberList();
                        // Removing inside a for-each is allowed here only because the loop breaks
                        // right after; going on would throw ConcurrentModificationException. Only
                        // the first member flagged as leader is taken out.
                        if(members != null) {
                            for(CrewMemberObject crewMemberObject : members) {
                                if(crewMemberObject.isLeader()) {
                                    members.remove(crewMemberObject);
                                    break;
                                }
                            }
                        }
                        // Called even when members is null, in which case showMembers shows the
                        // empty view.
                        showMembers(members);
                    }
                }
            }

        });
    }

    private void showMembers(List<CrewMemberObject> items) {
        // Both null and an empty list, such as a search with no match, show the empty view and
        // hide the list.
        if(items == null || items.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, which includes every keystroke in the search
            // box.
            adapter = new CrewLeaderListAdapter(getContext(), items);
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    private void initUI() {
        // 멤버 서치뷰 초기화
        initSearch();

        // 멤버 리사이클러 뷰 초기화
        initMemberViews();
    }

    //------------------------------------------------------------------
    // 선택한 크루 멤버 확인 다이얼로그 보여주기
    //------------------------------------------------------------------
    private void confirmRemoveMember(final CrewMemberObject item) {
        // Popup 1060's message carries a {56} placeholder, which is replaced with the tapped
        // member's nickname.
        PopUpObject popup = popupManager.getObj(1060);
        popup.setMessage(popup.getMessage().replace("{56}", item.getNickname()));

        popupManager.createDialog(popup, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                // Canceling clears the selection that the tap made in the adapter.
                adapter.select(-1);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                removeMember(item);
            }

        }).show();
    }

    private void initMemberViews() {
        recyclerView = findViewById(R.id.rvCrewMember);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        emptyView = findViewById(R.id.tvEmpty);
    }

    private void initSearch() {
        searchView = findViewById(R.id.searchView);
        // Clearing restores the full list; both a submitted search and each text change filter
        // members by the keyword.
        searchView.setSearchListener(new SearchView.SearchListener() {

            @Override
            public void onClear() {
                showMembers(members);
            }

            @Override
            public void onSearch(String keyword) {
                showMembers(filterMembers(members, keyword));
            }

            @Override
            public void onTextChanged(String keyword) {
                showMembers(filterMembers(members, keyword));
            }

        });
    }

    /**
     * Returns a new list of the members whose nickname contains keyword, lowercasing both so case
     * is ignored; for example, keyword "RUN" matches nickname "morningrunner". A null list gives
     * an empty result, and an empty keyword matches every member.
     */
    public List<CrewMemberObject> filterMembers(List<CrewMemberObject> items, String keyword) {
        List<CrewMemberObject> filteredList = new ArrayList<>();
        for(int i = 0; items != null && i < items.size(); i++) {
            if(items.get(i).getNickname().toLowerCase().contains(keyword.toLowerCase()))
                filteredList.add(items.get(i));
        }
        return filteredList;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title
        setTitle(R.string.text_5295);

        // Back Status
        setBackButton(true);

        // initialize UI
        initUI();

        // 팀 멤버 가져오기
        loadMembers();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if(intent != null)
            crewId = intent.getIntExtra("extra_crew_id", -1);
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_management_leader_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }

    /**
     * A member tap opens the confirmation popup rather than acting at once.
     */
    @Override
    public void onClick(CrewMemberObject item) {
        confirmRemoveMember(item);
    }
}
