/*
 * Lists the users waiting to join a crew, lets the manager approve or reject each one, and offers
 * a nickname search over the waiting list. setData reads the crew id and the auto-join flag and
 * creates waitingUsers. onCreate then shows a fixed message when auto-join is on, and otherwise
 * calls loadWaitingList. showWaitingUsers puts either the full list or a filtered copy into a new
 * adapter and remembers that list in shownUsers. Approve and reject taps reach onApprove and
 * onReject, which send the request; on result code 30000, removeShownUser drops the user from both
 * the shown list and the full list.
 */
package com.lorrario.rundayfree.ui.main.community.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.core.feature.community.view.adapter.CrewJoinAdapter;
import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMemberJoinWaitList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewJoinUserObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.community.listener.CrewJoinListener;
import com.lorrario.rundayfree.ui.main.community.view.component.SearchView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewManagementSignActivity extends BaseActivity implements CrewJoinListener {

  RecyclerView recyclerView;
  CrewJoinAdapter joinAdapter;
  /**
   * Full waiting list, created in setData and filled by loadWaitingList. Search results are built
   * from it, and removals are applied to it.
   */
  List<CrewJoinUserObject> waitingUsers;
  TextView emptyView;
  int crewId;
  boolean autoJoin;
  SearchView searchView;
  /**
   * The list the current adapter was built from: either waitingUsers itself or a filtered copy
   * returned by filterUsers.
   */
  List<CrewJoinUserObject> shownUsers;

  private void approveUser(final CrewJoinUserObject user, final int position) {
    CrewApi.getInstance(getContext())
        .approveJoin(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), crewId,
            user.getUserID(), new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                  if (response.body().getResult() == 30000) {
                    // The row is found by object in the list the adapter currently shows, which
                    // may be a search result. The full list is also updated by object, so later
                    // searches and a cleared search stay in step.
                    removeShownUser(user);
                  }
                }
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {

              }
            });
  }

  private void rejectUser(final CrewJoinUserObject user, final int position) {
    CrewApi.getInstance(getContext())
        .rejectJoin(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), crewId,
            user.getUserID(), new Callback<BaseResponse>() {
              @Override
              public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                  // Same flow as approval. Only result code 30000 removes the user; other codes,
                  // HTTP errors and network failures leave the row in place.
                  if (response.body().getResult() == 30000) {
                    removeShownUser(user);
                  }
                }
              }

              @Override
              public void onFailure(Call<BaseResponse> call, Throwable t) {

              }
            });
  }

  private void loadWaitingList() {
    CrewApi.getInstance(getContext())
        .getJoinWaitList(user.getUid(), user.getAccessToken(), user.getLSeq(), crewId,
            new Callback<ResCrewMemberJoinWaitList>() {
              @Override
              public void onResponse(Call<ResCrewMemberJoinWaitList> call, Response<ResCrewMemberJoinWaitList> response) {
                if (response.isSuccessful()) {
                  ResCrewMemberJoinWaitList res = response.body();
                  if (res.getResult() == 30000) {
                    waitingUsers.addAll(res.getJoinWaitList());
                    // When the reply has no entries, the empty text is shown and no adapter is
                    // created, so shownUsers stays unset until a search runs.
                    if (waitingUsers.size() < 1) {
                      // 비어있으면 알려주기.
                      emptyView.setVisibility(View.VISIBLE);
                      emptyView.setText(R.string.text_5480);
                      recyclerView.setVisibility(View.GONE);
                    } else {
                      showWaitingUsers(waitingUsers);
                    }
                  }
                }
              }

              @Override
              public void onFailure(Call<ResCrewMemberJoinWaitList> call, Throwable t) {

              }
            });
  }

  private void initList() {
    emptyView = findViewById(R.id.tvEmpty);
    recyclerView = findViewById(R.id.rvSignWaitingUser);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(null);
  }

  private void initSearch() {
    searchView = findViewById(R.id.searchView);
    searchView.setSearchListener(new SearchView.SearchListener() {
      @Override
      public void onSearchSubmit(String query) {
        // Searches always filter waitingUsers and never the current result, so widening a query
        // after narrowing it brings back users the narrower query had hidden.
        showWaitingUsers(filterUsers(waitingUsers, query));
      }

      @Override
      public void onSearchChange(String query) {
        showWaitingUsers(filterUsers(waitingUsers, query));
      }

      @Override
      public void onSearchCleared() {
        showWaitingUsers(waitingUsers);
      }
    });
  }

  private void initUI() {
    initSearch();
    initList();
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.text_5294);
    setBackButton(true);
    initUI();
    // autoJoin comes from setData, so setData must have run before this point. It defaults to true
    // when the extra is missing; in that case the waiting list is never requested and only the
    // text_5481 message is shown.
    if (autoJoin) {
      emptyView.setVisibility(View.VISIBLE);
      emptyView.setText(R.string.text_5481);
      recyclerView.setVisibility(View.GONE);
    } else {
      loadWaitingList();
    }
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
      crewId = intent.getIntExtra("extra_crew_id", -1);
      autoJoin = intent.getBooleanExtra("extra_is_auto_join", true);
    }
    // Created here rather than in loadWaitingList, so the search callbacks and removeShownUser
    // have a list to work on even before a load, or when auto-join skips the load.
    waitingUsers = new ArrayList<>();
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
  protected Activity useActivityStack() {
    return this;
  }

  /**
   * A new adapter is built on each call. shownUsers is set to the same list so that a later
   * removal can find the row's index in what the adapter is showing.
   */
  private void showWaitingUsers(List<CrewJoinUserObject> users) {
    joinAdapter = new CrewJoinAdapter(getContext(), users);
    shownUsers = users;
    joinAdapter.setJoinListener(this);
    recyclerView.setAdapter(joinAdapter);
  }

  /**
   * Example: with search "ki" showing [kim, kira] out of [ann, kim, kira], removing kira finds
   * index 1 in shownUsers, removes row 1 through the adapter, and then removes kira by object from
   * shownUsers and waitingUsers. With no search active both fields refer to one list, so whichever
   * removal comes first takes the user out and the later one finds nothing.
   */
  private void removeShownUser(CrewJoinUserObject user) {
    int index = shownUsers.indexOf(user);
    if (index >= 0) {
      joinAdapter.removeItem(index);
      shownUsers.remove(user);
    }
    waitingUsers.remove(user);
  }

  /**
   * Keeps the entries whose lowercased nickname contains filter, and returns them in a new list so
   * the caller's list is not changed. Example: nicknames "Kim" and "Ann" with filter "ki" keep
   * only Kim.
   */
  public List<CrewJoinUserObject> filterUsers(List<CrewJoinUserObject> originalList, String filter) {
    List<CrewJoinUserObject> filteredList = new ArrayList<>();
    for (int i = 0; i < originalList.size(); i++) {
      String name = originalList.get(i).getNickname().toLowerCase();
      if (name.contains(filter)) {
        filteredList.add(originalList.get(i));
      }
    }
    return filteredList;
  }

  @Override
  public void onReject(CrewJoinUserObject user, int position) {
    rejectUser(user, position);
  }

  @Override
  public void onApprove(CrewJoinUserObject user, int position) {
    approveUser(user, position);
  }
}
