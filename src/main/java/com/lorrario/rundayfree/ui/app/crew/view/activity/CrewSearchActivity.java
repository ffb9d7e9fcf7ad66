/*
 * Lets the user search crews by keyword and shows the results as a paged list, opening a crew's
 * home screen when a row is tapped. A search from the SearchView bumps searchSeq and drops the
 * current adapter. A blank keyword then shows the empty state, and any other keyword requests page
 * 0. A response with a non-empty list builds the adapter and attaches a scroll listener that
 * requests later pages, and those pages are appended to the same adapter. A response is applied
 * only while its captured sequence number still equals searchSeq, so an abandoned search cannot
 * change the list.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewListAdapter;
import app.locale.EndlessRecyclerListener;
import app.network.CommunityApiClient;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;

import listener.ItemClickListener;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import logging.Logger;

import java.util.List;

public class CrewSearchActivity
extends BaseActivity
implements ItemClickListener<CrewObject> {
    /**
     * Null until a response with a non-empty list arrives for the current search, and reset to
     * null by each new search; requestCrewList uses null to choose between building the list and
     * appending to it.
     */
    CrewListAdapter crewListAdapter;
    // Incremented on every search so responses from an earlier search can be told apart.
    int searchSeq;
    RecyclerView crewRecyclerView;
    SearchView searchView;
    TextView emptyView;

    private void openCrewHome(CrewObject crew) {
        Intent intent = new Intent(this.getActivity(), CrewHomeActivity.class);
        intent.putExtra("extra_crew_id", crew.getCrewID());
        this.startActivity(intent);
    }

    private void requestCrewList(String searchKeyword, int page) {
        // Captured when the request is sent so onResponse can check whether a newer search has
        // started since.
        final int seq = this.searchSeq;
        // The same count of 25 is also given to the EndlessRecyclerListener in showCrewList, so
        // the two stay in step.
        CommunityApiClient.create(this.getContext()).searchCrewList(this.user.getUid(), this.user.getAccessToken(), this.user.getLSeq(), searchKeyword, page, 25, new Callback<ResCrewList>(){

            @Override
            public void onFailure(Call<ResCrewList> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResCrewList> call, Response<ResCrewList> response) {
                // For example, searching "a" (seq 1) and then "b" (seq 2) before "a" answers
                // leaves searchSeq at 2, so the late "a" response with seq 1 is dropped.
                if (response.isSuccessful() && seq == CrewSearchActivity.this.searchSeq) {
                    ResCrewList resCrewList = response.body();
                    // Only Result 30000 is handled; any other value leaves the screen as it is.
                    if (resCrewList.Result == 30000) {
                        // A null adapter means no rows are shown yet for this search, so this
                        // response builds the list instead of appending to it.
                        if (CrewSearchActivity.this.crewListAdapter == null) {
                            String string = searchKeyword;
                            CrewSearchActivity.this.showCrewList(string, resCrewList.getCrewList());
                        } else {
                            CrewSearchActivity.this.crewListAdapter.addItems(resCrewList.getCrewList());
                        }
                    }
                }
            }
        });
    }

    /**
     * A non-empty list gets a fresh adapter and a paging listener; a null or empty list hides the
     * RecyclerView and shows the empty text instead.
     */
    private void showCrewList(final String searchKeyword, List<CrewObject> list) {
        if (list != null && list.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
            this.crewRecyclerView.setVisibility(View.VISIBLE);
            this.crewListAdapter = new CrewListAdapter(this.getContext(), list, R.layout.crew_list_item);
            this.crewListAdapter.setItemClickListener(this);
            this.crewRecyclerView.setAdapter(this.crewListAdapter);
            RecyclerView recyclerView = this.crewRecyclerView;
            // Removes the listener left by an earlier search so that only this keyword's listener
            // requests further pages.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessRecyclerListener((LinearLayoutManager)recyclerView.getLayoutManager(), 25, false){

                @Override
                public void loadPage(int page) {
                    Logger.log("onLoadMore : " + page);
                    // searchKeyword is captured here, so every later page repeats the keyword of
                    // the search that built this list.
                    CrewSearchActivity.this.requestCrewList(searchKeyword, page);
                }
            });
        } else {
            this.crewRecyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setText(R.string.text_5229);
        }
    }

    private void bindViews() {
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.rvCrew);
        this.crewRecyclerView = recyclerView;
        // Fixed size and no item animator: appended pages are inserted without animation.
        this.crewRecyclerView.setHasFixedSize(true);
        this.crewRecyclerView.setItemAnimator(null);
        this.emptyView = (TextView)this.findViewById(R.id.tvCrewEmpty);
        // Sets the text shown before any search runs; a search with no results replaces it in
        // showCrewList.
        this.emptyView.setText(AppUtilKt.getLocalizedText(this, 5228));
    }

    private void initUI() {
        this.setupSearchView();
        this.bindViews();
    }

    private void setupSearchView() {
        this.searchView = (SearchView)this.findViewById(R.id.searchView);
        this.searchView.setSearchListener(new SearchView.SearchListener(){

            @Override
            public void onClear() {
            }

            @Override
            public void onSearch(String searchKeyword) {
                // Incremented before anything else, so every request still in flight is ignored
                // when it returns.
                CrewSearchActivity.this.searchSeq++;
                if (CrewSearchActivity.this.crewListAdapter != null) {
                    // Clearing, nulling and detaching the adapter makes the next matching response
                    // rebuild the list from page 0.
                    CrewSearchActivity.this.crewListAdapter.clear();
                    CrewSearchActivity.this.crewListAdapter = null;
                    CrewSearchActivity.this.crewRecyclerView.setAdapter(null);
                }
                // A null or empty keyword sends no request and goes straight to the empty state.
                if (TextUtil.isNullOrEmpty(searchKeyword)) {
                    CrewSearchActivity.this.showCrewList("", null);
                } else {
                    CrewSearchActivity.this.requestCrewList(searchKeyword, 0);
                }
            }

            @Override
            public void onTextChanged(String searchKeyword) {
            }
        });
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    public void onBackPressedCallback() {
        this.finish();
    }

    @Override
    protected void setData() {
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_search_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onClick(CrewObject data) {
        this.openCrewHome(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(AppUtilKt.getLocalizedText(this, 5437));
        this.setBackButton(true);
        this.initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single-click guard stops repeated taps from running this more than once; the lambda
        // returns false in every case.
        return this.menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                this.finish();
            }
            return false;
        });
    }
}
