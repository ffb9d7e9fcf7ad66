/*
 * Lists a crew's members other than the leader, lets the list be narrowed by nickname, and kicks a
 * tapped member after a confirmation popup. The crew id comes from the launching intent in
 * setData; onCreate binds the search and list views, then requests the member list and keeps it in
 * members. Search callbacks redisplay filtered copies of members, and tapping a row opens the
 * confirmation whose positive button sends the kick request. A successful kick sets result code
 * 9004 and finishes the screen.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.util.CommonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import adapter.MemberAdapter;
import api.ApiService;
import callback.ItemClickListener;

/**
 * 크루 리더 관리 액티비티
 */
public class CrewManagementLeaderActivity extends BaseActivity implements ItemClickListener<CrewMemberObject> {

    /**
     * Read from "extra_crew_id" with -1 when absent, then sent with both the member-list and kick
     * requests.
     */
    int crewId;

    SearchView searchView;

    RecyclerView memberRecyclerView;

    MemberAdapter memberAdapter;

    TextView emptyView;

    /**
     * Full list from the last successful response, leader removed; search filters copies of it and
     * never changes it.
     */
    List<CrewMemberObject> members;

    @Override
    protected int setLayout() {
        return R.layout.crew_management_leader_act;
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI 초기화
        setTitle(R.string.text_5295);
        setBackButton(true);

        initUI();

        // 멤버 리스트 요청
        requestMemberList();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    private void initUI() {
        // 검색 바인드 
        bindSearch();
        
        // 멤버 리스트 바인드 
        bindViews();
    }

    /** 맴버 목록 요청 ***************************************************************************************************/
    private void requestMemberList() {
        ApiService.getInstance(getContext())
                .getCrewMemberList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId,
                        new Callback<ResCrewMemberList>() {
                    @Override
                    public void onResponse(Call<ResCrewMemberList> call, Response<ResCrewMemberList> response) {
                        if (response.isSuccessful()) {
                            ResCrewMemberList data = response.body();
                            if(data.Result == 30000) { // 요청 성공
                                // Keeps the response's own list, so the leader removal below
                                // changes the list that members refers to.
                                members = data.getMemberList();

                                // 리더 제거
                                if(members != null) {
                                    // Breaking right after remove stops the for-each before its
                                    // iterator advances over the changed list; only the first
                                    // member flagged as leader is taken out.
                                    for (CrewMemberObject member : members) {
                                        if (member.isLeader()) {
                                            members.remove(member);
                                            break;
                                        }
                                    }
                                }

                                // 멤버 리스트 표출
                                showMembers(members);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResCrewMemberList> call, Throwable t) {}
                });
    }

    /**
     * 멤버 리스트 표출
     *
     * @param members 멤버 리스트
     */
    private void showMembers(List<CrewMemberObject> members) {
        // A null or empty list hides the list view and shows emptyView, which is how a search with
        // no matches is shown.
        if(members == null || members.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            memberRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            memberRecyclerView.setVisibility(View.VISIBLE);

            // Every display, including each search keystroke, builds a fresh adapter rather than
            // updating the old one.
            memberAdapter = new MemberAdapter(getContext(), members);
            memberAdapter.setOnItemClickListener(this);
            memberRecyclerView.setAdapter(memberAdapter);
        }
    }


    /** 선택 멤버 처리 **********************************************************************************************************/

    /**
     * 선택 멤버 확인 팝업 표출
     */
    private void confirmKick(final CrewMemberObject member) {
        // The message from popup 1060 has its "{56}" placeholder replaced with the member's
        // nickname.
        PopUpObject popUpObject = popupManager.getObj(1060);
        popUpObject.setMessage(popUpObject.getMessage().replace("{56}", member.getNickname()));

        popupManager.createDialog(popUpObject, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                // Cancelling resets the adapter's selected position to -1 and sends nothing.
                memberAdapter.setSelectedPosition(-1);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                kickMember(member);
            }
        }).show();
    }

    /**
     * 선택 멤버 요청
     */
    private void kickMember(final CrewMemberObject member) {
        // The kick request carries crewId and the member's user ID.
        ApiService.getInstance(getContext())
                .kickCrewMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, member.getUserID(),
                        new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse data = response.body();
                            if(data.Result == 30000) { // 요청 성공
                                // The caller receives result code 9004 and this screen closes
                                // rather than refreshing its list.
                                setResult(9004);
                                finish();
                            } else {
                                // A non-30000 result resets the selected position; an HTTP error
                                // or onFailure leaves it as it was.
                                memberAdapter.setSelectedPosition(-1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {}
                });
    }

    /** 뷰 바인드 ****************************************************************************************************/
    
    private void bindViews() {
        memberRecyclerView = (RecyclerView) findViewById(R.id.rvCrewMember);
        memberRecyclerView.setHasFixedSize(true);
        memberRecyclerView.setItemAnimator(null);

        emptyView = (TextView) findViewById(R.id.tvEmpty);
    }

    /**
     * 검색 관련 초기화 
     */
    private void bindSearch() {
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onClear() {
                // Clearing the search shows the full members list again.
                showMembers(members);
            }

            @Override
            public void onQueryChanged(String s) {
                // Each query filters the full members list rather than the previous result, so
                // deleting characters widens the match again.
                showMembers(filterMembers(members, s));
            }

            @Override
            public void onQuerySubmit(String s) {
                showMembers(filterMembers(members, s));
            }
        });
    }

    /** 기타 메서드 ********************************************************************************************************/

    /**
     * MemberAdapter 클릭 리스너 - 확인 다이얼로그 표출
     */
    @Override
    public void onClick(CrewMemberObject member) {
        // A tap only opens the confirmation; nothing is sent until its positive button is pressed.
        confirmKick(member);
    }

    /**
     * 크루 멤버 필터 적용
     *
     * @param members 크루 멤버 리스트
     * @param key 검색 키워드
     * @return 필터 적용된 크루 멤버 리스트
     */
    public List<CrewMemberObject> filterMembers(List<CrewMemberObject> members, String key) {
        // Builds a new list and leaves members untouched. Both the nickname and the key are
        // lowercased before the substring test.
        List<CrewMemberObject> temp = new ArrayList<>();
        // The null check sits in the loop condition, so a null members list yields an empty
        // result.
        for(int i=0; members != null && i<members.size(); i++) {
            // Example: key "Ru" matches both "Runner" and "ceRULean", since "cerulean" contains
            // "ru"; an empty key matches every member.
            if(members.get(i).getNickname().toLowerCase().contains(key.toLowerCase())) {
                temp.add(members.get(i));
            }
        }
        return temp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!CommonUtil.isClickAllowed()) {
            return false;
        }

        // Only the home item is handled, and the method returns false either way.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }

        return false;
    }
}
