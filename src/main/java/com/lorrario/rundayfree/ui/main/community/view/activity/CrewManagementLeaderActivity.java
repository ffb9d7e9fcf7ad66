/*
 * Lets a crew leader view the crew's members, search them by nickname and remove one after
 * confirming. onCreate sets up the search box and the list, and then loadMembers fetches the
 * members for the crewId read in setData. The leader's entry is dropped, and the rest is kept in
 * members and shown. Search callbacks filter that stored list into a new list and rebuild the
 * adapter, leaving members unchanged. Tapping a row opens a confirmation popup, and confirming it
 * calls removeMember.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.core.callback.listener.ItemClickListener;
import com.lorrario.rundayfree.core.feature.community.view.adapter.CrewMemberAdapter;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMemberList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewMemberObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.view.component.SearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewManagementLeaderActivity extends BaseActivity implements ItemClickListener<CrewMemberObject> {

  RecyclerView memberRecyclerView;
  CrewMemberAdapter memberAdapter;
  /**
   * Full member list from the last successful load, with the leader removed. It stays null until
   * then, and the search callbacks return early while it is null.
   */
  List<CrewMemberObject> members;

  SearchView searchView;
  TextView emptyView;

  int crewId;

  /**
   * An empty list shows the empty-state text and hides the list. A non-empty list gets a brand-new
   * adapter on every call, so each search result rebuilds the adapter from the list passed in.
   */
  private void showMembers(List<CrewMemberObject> members) {
    if (members.size() < 1) {
      emptyView.setVisibility(View.VISIBLE);
      memberRecyclerView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.GONE);
      memberRecyclerView.setVisibility(View.VISIBLE);
      memberAdapter = new CrewMemberAdapter(getContext(), members);
      memberAdapter.setItemClickListener(this);
      memberRecyclerView.setAdapter(memberAdapter);
    }
  }

  private void confirmRemove(final CrewMemberObject member) {
    // The {56} token in popup 1060's message is replaced with the member's nickname before the
    // dialog is built.
    PopUpObject obj = popupManager.getObj(1060);
    obj.setMessage(obj.getMessage().replace("{56}", member.getNickname()));
    popupManager.createDialog(obj, new MaterialDialog.ButtonCallback() {
      @Override
      public void onNegative(AlertDialog dialog) {
        super.onNegative(dialog);
        // Cancelling resets the adapter's swipe state with resetSwipe(-1). Confirming does not
        // reset it and leaves that to the reply handled in removeMember.
        memberAdapter.resetSwipe(-1);
      }

      @Override
      public void onPositive(AlertDialog dialog) {
        super.onPositive(dialog);
        removeMember(member);
      }
    }).show();
  }

  private void loadMembers() {
    CrewApi.getInstance(getContext())
        .getMemberList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, new Callback<ResCrewMemberList>() {
          @Override
          public void onResponse(Call<ResCrewMemberList> call, Response<ResCrewMemberList> response) {
            if (response.isSuccessful()) {
              ResCrewMemberList res = response.body();
              if (res.getResult() == 30000) {
                members = res.getMemberList();
                // 크루장은 필요 없기 때문에 찾아서 제거합니다.
                if (members != null) {
                  // Only the first leader found is removed. The loop has to stop right after the
                  // removal, because continuing a for-each over a list that was changed under it
                  // would normally make the iterator throw ConcurrentModificationException.
                  for (CrewMemberObject member : members) {
                    if (member.isLeader()) {
                      members.remove(member);
                      break;
                    }
                  }
                }
                // A missing list becomes an empty one. showMembers then shows the empty-state
                // text, and the search callbacks stop returning early.
                if (members == null) {
                  members = new ArrayList<>();
                }
                showMembers(members);
              }
            }
          }

          @Override
          public void onFailure(Call<ResCrewMemberList> call, Throwable t) {

          }
        });
  }

  private void initMemberList() {
    memberRecyclerView = findViewById(R.id.rvCrewMember);
    memberRecyclerView.setHasFixedSize(true);
    memberRecyclerView.setItemAnimator(null);

    emptyView = findViewById(R.id.tvEmpty);
  }

  private void initSearch() {
    searchView = findViewById(R.id.searchView);
    searchView.setSearchListener(new SearchView.SearchListener() {
      @Override
      public void onSearchSubmit(String query) {
        if (members == null) return;
        showMembers(filterMembers(members, query));
      }

      @Override
      public void onSearchChange(String query) {
        if (members == null) return;
        showMembers(filterMembers(members, query));
      }

      @Override
      public void onSearchCleared() {
        if (members == null) return;
        showMembers(members);
      }
    });
  }

  private void initUI() {
    initSearch();
    initMemberList();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.text_5295);
    setBackButton(true);
    initUI();
    // Members are fetched only after initUI, because the reply writes into the views that initUI
    // looks up.
    loadMembers();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return false;
  }

  @Override
  protected void setData() {
    Intent intent = getIntent();
    if (intent != null) {
      // Without the extra, crewId falls back to -1, and that value is sent unchanged in the member
      // list and removal requests.
      crewId = intent.getIntExtra("extra_crew_id", -1);
    }
  }

  @Override
  protected boolean useTopBar() {
    return true;
  }

  @Override
  protected Activity useActivityStack() {
    return this;
  }

  /**
   * Returns a new list of members whose lowercased nickname contains the lowercased filter. The
   * list passed in is not modified.
   */
  public List<CrewMemberObject> filterMembers(List<CrewMemberObject> originalList, String filter) {
    // Example: nickname "RunKim" and filter "KIM" become "runkim" and "kim", so the member is
    // kept. An empty filter keeps every member, because every string contains "".
    List<CrewMemberObject> filteredList = new ArrayList<>();
    for (int i = 0; i < originalList.size(); i++) {
      String name = originalList.get(i).getNickname().toLowerCase();
      if (name.contains(filter.toLowerCase())) {
        filteredList.add(originalList.get(i));
      }
    }
    return filteredList;
  }

  @Override
  public void onItemClick(CrewMemberObject item) {
    confirmRemove(item);
  }

  private void removeMember(final CrewMemberObject member) {
    CrewApi.getInstance(getContext())
        .removeMember(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId, member.getUserID(),
            new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                  // Any other result code leaves the member in place and resets the swipe. Result
                  // 30000 sets result code 9004 for the calling screen and closes this one, so the
                  // list itself is not refreshed here. An unsuccessful HTTP response or a network
                  // failure changes nothing.
                  if (response.body().getResult() != 30000) {
                    memberAdapter.resetSwipe(-1);
                  } else {
                    setResult(9004);
                    finish();
                  }
                }
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {

              }
            });
  }

  @Override
  protected int setLayout() {
    return R.layout.crew_management_leader_act;
  }
}
