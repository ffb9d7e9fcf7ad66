/*
 * Shows a paged list of crews narrowed by one of a fixed set of filters, and opens a crew's home
 * screen when a row is tapped. Pages come from getCrewList in blocks of 25. The first page builds
 * the adapter and installs an endless-scroll listener on the outer NestedScrollView, and later
 * pages are appended to it. Choosing a new filter in the dialog bumps filterGeneration, drops the
 * adapter and reloads from offset 0, so replies still in flight for the old filter are ignored.
 * The search menu item opens the crew search screen.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewListAdapter;
import app.locale.EndlessScrollListener;
import app.network.CommunityApiClient;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import callback.AdCallback;
import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import logging.Logger;

public class CrewListActivity extends BaseActivity implements ItemClickListener<CrewObject> {

    TextView filterText;
    LinearLayout filterLayout;

    /**
     * Zero-based position in filterLabels of the chosen filter; it starts at 0, the first label,
     * and the request sends it plus one.
     */
    int filterIndex;
    /**
     * Counter bumped on every filter change; each request captures it, and its reply is used only
     * if no change happened since.
     */
    int filterGeneration;
    /**
     * Label resource ids read from R.array.crew_list_filter; filterLabels holds their localized
     * text at the same indexes.
     */
    int[] filterIds;
    String[] filterLabels;
    RecyclerView recyclerView;
    /**
     * Null until the first page arrives, and null again right after a filter change; loadCrewList
     * uses that null to choose between building a new list and appending to it.
     */
    CrewListAdapter crewAdapter;
    NestedScrollView scrollView;


    /**
     * Puts the tapped crew's id into the intent under extra_crew_id.
     */
    private void openCrewHome(CrewObject item) {
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        intent.putExtra("extra_crew_id", item.getCrewID());
        startActivity(intent);
    }

    private void openCrewSearch() {
        startActivity(new Intent(getActivity(), CrewSearchActivity.class));
    }

    // 크루 리스트 로딩
    private void loadCrewList(int offset) {
        // Captured before the call. Example: a request sent at generation 2 whose reply comes
        // after the user picked another filter (generation 3) is dropped in onResponse.
        final int generation = filterGeneration;
        // filterIndex + 1 turns the zero-based choice into the value the server gets, so the first
        // filter is sent as 1; 25 is the page size, the same value given to EndlessScrollListener.
        CommunityApiClient.create(this).getCrewList(user.getUid(), user.getAccessToken(), user.getLSeq(), filterIndex + 1, offset, 25, new Callback<ResCrewList>() {

            @Override
            public void onFailure(Call<ResCrewList> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ResCrewList> call, Response<ResCrewList> response) {
                // Both checks must pass; an unsuccessful HTTP reply, or one from an older filter
                // generation, changes nothing on screen.
                if(response.isSuccessful() && generation == filterGeneration) {
                    ResCrewList resCrewList = response.body();
                    Logger.log("okhttp resCrewList : " + new Gson().toJson(resCrewList));
                    // Only Result 30000 is taken as success; any other code leaves the list as it
                    // is.
                    if(resCrewList.Result == 30000) {
                        // No adapter means this is the first page for the current filter, so a new
                        // list is built; otherwise the page is appended to the existing rows.
                        if(crewAdapter == null)
                            showCrewList(resCrewList.getCrewList());
                        else
                            crewAdapter.addItems(resCrewList.getCrewList());
                    }
                }
            }

        });
    }

    private void initUI() {
        // 전체 크루 타이틀
        ((TextView)findViewById(R.id.tvAllCrewTitle)).setText(AppUtilKt.getLocalizedText(this, 5388));
        // 필터 타이틀
        ((TextView)findViewById(R.id.tvFilter)).setText(AppUtilKt.getLocalizedText(this, 5233));

        // 필터
        initFilter();

        // 크루 리스트
        initRecyclerView();
    }

    //------------------------------------------------------------------
    // 크루 리스트 보여주기
    //------------------------------------------------------------------
    private void showCrewList(List<CrewObject> items) {
        // A null page becomes an empty list, so the adapter is always given a list.
        if(items == null) items = new ArrayList<CrewObject>();
        crewAdapter = new CrewListAdapter(getContext(), items, R.layout.crew_list_item);
        crewAdapter.setItemClickListener(this);
        recyclerView.setAdapter(crewAdapter);

        // The listener goes on the NestedScrollView, not the RecyclerView, because the outer view
        // does the scrolling; each first page installs a new listener in place of the old one.
        scrollView.setOnScrollChangeListener(new EndlessScrollListener((LinearLayoutManager)recyclerView.getLayoutManager(), 25) {
            @Override
            public void loadPage(int page) {
                Logger.log("onLoadMore : " + page);
                // The page value from the listener is passed on unchanged as the offset argument.
                loadCrewList(page);
            }
        });
    }

    //------------------------------------------------------------------
    // 필터 초기화
    //------------------------------------------------------------------
    private void initFilter() {
        filterText = findViewById(R.id.tvFilter);
        filterLayout = findViewById(R.id.llCrewFilter);
        // The filter row is made visible here, and a click on it opens the single-choice dialog
        // with the current filterIndex checked.
        filterLayout.setVisibility(View.VISIBLE);
        filterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilterDialog(AppUtilKt.getLocalizedText(context, 5389), filterLabels, filterIndex, new AdCallback() {

                    @Override
                    public void onConveyData(Object object) {
                        // The dialog hands over the tapped position boxed as an Integer.
                        int index = (Integer)object;
                        Logger.log("uiCrewFilte : " + index);
                        // Picking the filter already in use does nothing, so no reload happens.
                        if(filterIndex != index) {
                            filterIndex = index;
                            // Bumped before the reload, so any reply to the old filter fails the
                            // generation check in loadCrewList.
                            filterGeneration++;
                            filterText.setText(filterLabels[filterIndex]);

                            // Clearing and dropping the adapter lets the next offset-0 reply
                            // rebuild the list through showCrewList instead of appending to the
                            // old rows.
                            if(crewAdapter != null) {
                                crewAdapter.clear();
                                crewAdapter = null;
                                recyclerView.setAdapter(null);
                            }

                            // 팀 리스트 가져오기
                            loadCrewList(0);
                        }
                    }

                });
            }
        });
    }

    //------------------------------------------------------------------
    // 팀 리스트 뷰 초기화
    //------------------------------------------------------------------
    private void initRecyclerView() {
        scrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.rvCrew);
        // The item animator is removed, so appended pages appear without change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onClick(CrewObject item) {
        openCrewHome(item);
    }

    /**
     * Shows the labels as a single-choice list with checkedItem marked. A tap passes the tapped
     * position to callback and closes the dialog, while the negative button only closes it. A null
     * callback is allowed.
     */
    public void showFilterDialog(String title, final String[] items, final int checkedItem, final AdCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null)
                    callback.onConveyData(which);
                dialog.dismiss();
            }

        });
        builder.setNegativeButton(AppUtilKt.getLocalizedText(this, 2), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();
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
     * initUI must run before loadCrewList, because the reply uses recyclerView and scrollView,
     * which initUI looks up. The first load starts at offset 0 with filterIndex 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title
        setTitle(AppUtilKt.getLocalizedText(this, 5435));

        // Back Status
        setBackButton(true);

        // initialize UI
        initUI();

        // 팀 리스트 가져오기
        loadCrewList(0);
    }

    @Override
    protected void setData() {
        // Labels are built in array order, so filterLabels[i] is the text for filterIds[i] and a
        // dialog position maps straight to filterIndex.
        filterIds = getResources().getIntArray(R.array.crew_list_filter);
        filterLabels = new String[filterIds.length];
        for(int i = 0; i < filterIds.length; i++)
            filterLabels[i] = AppUtilKt.getLocalizedText(this, filterIds[i]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crew_search, menu);
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_list_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Menu taps go through menuSingleClickListener; the action returns false, and whatever
        // onSingleClick returns is handed back to the framework.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                // The search item from R.menu.crew_search opens CrewSearchActivity.
                case R.id.crew_search:
                    openCrewSearch();
                    break;
            }
            return false;
        });
    }
}
