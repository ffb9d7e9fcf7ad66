/*
 * Lets the user search crews by keyword and shows the matching crews in a paged list; tapping a
 * row opens that crew's home screen. Each search from the search view increments searchSeq and
 * drops the current adapter. A blank keyword then shows the empty message, and any other keyword
 * requests page 0. The first successful page builds the adapter and installs a load-more scroll
 * listener, whose later pages are appended to the same adapter. Responses tagged with an older
 * searchSeq are discarded, so results of a replaced search never mix into the current list.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.SearchView;
import com.lorrario.rundayfree.ui.common.view.component.EndlessScrollListener2;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.List;

import adapter.CrewListAdapter;

import api.ApiService;

import listener.ItemClickListener;

public class CrewSearchActivity extends BaseActivity implements ItemClickListener<CrewObject> {

    SearchView searchView;
    RecyclerView recyclerView;
    TextView emptyView;
    CrewListAdapter adapter;
    // Incremented on every search so responses from an earlier search can be told apart.
    int searchSeq;


    @Override
    protected int setLayout() {
        return R.layout.crew_search_act;
    }



    @Override
    protected void setData() {

    }

    /**
     * Only the crew id is passed, under "extra_crew_id"; CrewHomeActivity must read the same key.
     */
    private void openCrewHome(CrewObject item){
        Intent i = new Intent(getActivity(), CrewHomeActivity.class);
        i.putExtra("extra_crew_id", item.getCrewID());
        startActivity(i);
    }

    /**
     * Pages hold 25 rows; page 0 comes from onSearch and higher pages come from the scroll
     * listener. The sequence is copied now so the callback can compare it with the value that is
     * current when the response arrives.
     */
    private void requestCrewList(String keyword, int page){
        int row = 25;
        final int seq = searchSeq;
        ApiService.getInstance(getContext()).searchCrewList(user.getUid(), user.getAccessToken(), user.getLSeq(), keyword, page, row, new d_2<ResCrewList>() {
            // A failed call leaves the screen as it was; nothing is shown or retried.
            @Override
            public void a(b_2<ResCrewList> call, Throwable t) {

            }

            @Override
            public void b(b_2<ResCrewList> call, u_2<ResCrewList> response) {
                // Example: searching "run" sets searchSeq to 1 and sends the request with seq 1;
                // if the user searches "walk" before it answers, searchSeq becomes 2 and the late
                // "run" response stops here.
                if(seq != searchSeq){
                    return;
                }
                if(response.e()){
                    ResCrewList result = response.a();
                    // Only a Result of 30000 is used; any other value leaves the screen unchanged.
                    // A null adapter means this is the first page of the current search, because
                    // onSearch clears the adapter; otherwise the page is appended.
                    if(result.Result == 30000){
                        if(adapter == null){
                            showCrewList(keyword, result.getCrewList());
                        }
                        else{
                            adapter.addItems(result.getCrewList());
                        }
                    }
                }
            }
        });
    }

    private void showCrewList(String keyword, List<CrewObject> crewList){
        int row = 25;
        // A null or empty list shows the empty-message text instead of the list, which is also the
        // path taken for a blank keyword; no adapter is created in that case.
        if(crewList != null && crewList.size() > 0){

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter = new CrewListAdapter(getContext(), crewList, R.layout.crew_list_item);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);

            // drop the load-more listener of a previous search so it doesn't page with the old keyword
            recyclerView.clearOnScrollListeners();
            // The listener captures this search's keyword, so every load-more request reuses it;
            // 25 matches the page size requested in requestCrewList.
            recyclerView.addOnScrollListener(new EndlessScrollListener2((LinearLayoutManager) recyclerView.getLayoutManager(), row, false) {
                @Override
                public void onLoadMore(int page) {
                    LogUtil.debug("onLoadMore : "+page);
                    requestCrewList(keyword, page);
                }
            });

        }
        else{
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.text_5229);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5437);
        setBackButton(true);
        initUI();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps rejected by CommonUtil.isClickAllowed are dropped, and every path returns false.
        if(!CommonUtil.isClickAllowed()){
            return false;
        }
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    private void initUI(){
        initSearchView();
        initViews();
    }

    private void initViews(){
        recyclerView = findViewById(R.id.rvCrew);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        emptyView = findViewById(R.id.tvCrewEmpty);
    }

    private void initSearchView(){
        searchView = findViewById(R.id.searchView);
        searchView.setSearchListener(new SearchView.SearchListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSearch(String keyword) {
                // Incrementing the sequence first makes any response still in flight for the
                // previous keyword stale. The old adapter is cleared and detached so the next
                // successful response builds a fresh list instead of appending to the old results.
                searchSeq++;
                if(adapter != null){
                    adapter.clear();
                    adapter = null;
                    recyclerView.setAdapter(null);
                }
                // A blank keyword sends no request and goes straight to the empty message.
                if(StringUtil.isEmpty(keyword)){
                    showCrewList("", null);
                }
                else{
                    requestCrewList(keyword, 0);
                }
            }

            @Override
            public void onTextChanged(String keyword) {

            }

        });
    }


    @Override
    public void onClick(CrewObject item) {
        openCrewHome(item);
    }




}
