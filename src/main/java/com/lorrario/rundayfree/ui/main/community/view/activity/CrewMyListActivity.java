/*
 * Shows the user's joined crews and waiting crews from one API call, split into two lists. The
 * call runs in onResume, so both lists are rebuilt whenever the screen comes back into view. Each
 * list gets its own adapter with its own item layout. Clicking a crew in either list opens
 * CrewHomeActivity with that crew's id.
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
import com.lorrario.rundayfree.module.common.listener.ItemClickListener;
import com.lorrario.rundayfree.module.feature.community.view.adapter.CrewListAdapter;
import com.lorrario.rundayfree.network.retrofit.api.CrewApi;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.ResCrewMyList;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewMyListActivity extends BaseActivity implements ItemClickListener<CrewObject> {

    TextView myCrewTitle;
    RecyclerView myCrewList;
    TextView myCrewEmptyText;

    TextView waitingCrewTitle;
    RecyclerView waitingCrewList;
    TextView waitingCrewEmptyText;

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
        return R.layout.crew_my_list_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_5230);
        setBackButton(true);
        initUI();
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

    /**
     * Loading here rather than in onCreate refreshes membership after returning from a crew's home
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadMyCrews();
    }

    private void initUI() {
        initMyCrewViews();
        initWaitingCrewViews();
    }

    private void initMyCrewViews() {
        myCrewTitle = findViewById(R.id.tvMyCrewTitle);
        myCrewList = findViewById(R.id.rvMyCrewList);

        myCrewList.setHasFixedSize(true);
        // Nested scrolling stays on for both lists because they share one screen; animations are
        // off so rebuilt lists don't animate.
        myCrewList.setNestedScrollingEnabled(true);
        myCrewList.setItemAnimator(null);

        myCrewEmptyText = findViewById(R.id.tvMyCrewListEmpty);
    }

    private void initWaitingCrewViews() {
        waitingCrewTitle = findViewById(R.id.tvWaitingCrewTitle);
        waitingCrewList = findViewById(R.id.rvWaitingCrewList);

        waitingCrewList.setHasFixedSize(true);
        waitingCrewList.setNestedScrollingEnabled(true);
        waitingCrewList.setItemAnimator(null);

        waitingCrewEmptyText = findViewById(R.id.tvWaitingCrewListEmpty);
    }

    /**
     * This screen reads no intent extras.
     */
    @Override
    protected void setData() {
    }

    private void loadMyCrews() {
        CrewApi.getInstance(getContext()).getMyCrewList(user.getUid(), user.getAccessToken(), user.getLSeq(), new Callback<ResCrewMyList>() {
            @Override
            public void onResponse(Call<ResCrewMyList> call, Response<ResCrewMyList> response) {
                if (response.isSuccessful()) {
                    ResCrewMyList data = response.body();
                    // Both sections update only for result 30000; other results keep whatever was
                    // shown before.
                    if (data.getResult() == 30000) {
                        showJoinedCrews(data.getJoinList());
                        showWaitingCrews(data.getWaitList());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResCrewMyList> call, Throwable t) {

            }
        });
    }

    /**
     * With no joined crews, "({53})" is removed from the title, parentheses included, and the
     * empty text replaces the list. With 3 crews, {53} becomes 3 and a new adapter is set.
     */
    private void showJoinedCrews(List<CrewObject> joinList) {
        if (joinList == null || joinList.size() < 1) {
            myCrewTitle.setText(getString(R.string.text_5221).replace("({53})", ""));
            myCrewList.setVisibility(View.GONE);
            myCrewEmptyText.setVisibility(View.VISIBLE);
        } else {
            myCrewTitle.setText(getString(R.string.text_5221).replace("{53}", joinList.size() + ""));
            myCrewEmptyText.setVisibility(View.GONE);
            myCrewList.setVisibility(View.VISIBLE);
            CrewListAdapter adapter = new CrewListAdapter(getContext(), joinList, R.layout.crew_list_square_detail_item);
            adapter.setItemClickListener(this);
            myCrewList.setAdapter(adapter);
        }
    }

    /**
     * Unlike the joined section, an empty waiting list hides the whole section, title and empty
     * text included, rather than showing an empty message.
     */
    private void showWaitingCrews(List<CrewObject> waitList) {
        if (waitList == null || waitList.size() < 1) {
            //대기팀없음 | 대기팀있음
            waitingCrewTitle.setText(getString(R.string.text_5232).replace("({53})", ""));
            waitingCrewTitle.setVisibility(View.GONE);
            waitingCrewList.setVisibility(View.GONE);
            waitingCrewEmptyText.setVisibility(View.GONE);
        } else {
            waitingCrewTitle.setText(getString(R.string.text_5232).replace("{53}", waitList.size() + ""));
            waitingCrewTitle.setVisibility(View.VISIBLE);
            waitingCrewEmptyText.setVisibility(View.GONE);
            waitingCrewList.setVisibility(View.VISIBLE);
            CrewListAdapter adapter = new CrewListAdapter(getContext(), waitList, R.layout.crew_list_square_item);
            adapter.setItemClickListener(this);
            waitingCrewList.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(CrewObject item) {
        openCrewHome(item);
    }

    private void openCrewHome(CrewObject crewObject) {
        // Only the crew id is passed; the crew home screen is started without a result.
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        intent.putExtra("extra_crew_id", crewObject.getCrewID());
        startActivity(intent);
    }

}
