/*
 * Shows the signed-in user's crews in two lists, joined crews and crews they are waiting on, and
 * opens a crew's home screen when a row is tapped. onCreate runs initUI to look up the views.
 * onResume calls loadMyCrews on every resume, and its callback hands the response's join list and
 * wait list to showMyCrews and showWaitingCrews. Each of those builds a new CrewListAdapter with
 * this activity as the click listener, so taps come back through onClick to openCrewHome. The
 * views must be looked up in onCreate before onResume runs, because the callback writes to them.
 */
package com.lorrario.rundayfree.ui.app.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crew.adapter.CrewListAdapter;
import app.network.CommunityApiClient;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMyList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import listener.ItemClickListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewMyListActivity extends BaseActivity implements ItemClickListener<CrewObject> {

    /**
     * These view fields stay null until initUI runs from onCreate; every later method relies on
     * them being set.
     */
    RecyclerView myCrewList;
    RecyclerView waitingCrewList;
    TextView myCrewEmptyView;
    TextView waitingCrewEmptyView;
    TextView myCrewTitle;
    TextView waitingCrewTitle;

    private void openCrewHome(CrewObject crew) {

        // 크루 조회
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        // Only the crew id is sent to the next screen, under the "extra_crew_id" key.
        intent.putExtra("extra_crew_id", crew.getCrewID());
        startActivity(intent);
    }


    /**
     * Runs from onResume, so the lists reload each time the user comes back, for example after
     * leaving a crew home screen. The request uses the uid, access token and sequence value of the
     * inherited user object.
     */
    private void loadMyCrews() {

        // 나의 크루 리스트 조회
        CommunityApiClient.create(getContext()).getMyCrewList(
                user.getUid()
                , user.getAccessToken()
                , user.getLSeq()
                , new Callback<ResCrewMyList>
                        () {

            @Override
            public void onResponse(Call<ResCrewMyList> call, Response<ResCrewMyList> response) {
                if(response.isSuccessful()) {
                    ResCrewMyList res = response.body();
                    // Only a Result of 30000 updates the screen; any other result leaves the lists
                    // from the previous load in place.
                    if(res.Result == 30000) {
                        // One response fills both sections, so the joined and waiting lists always
                        // come from the same load.
                        showMyCrews(res.getJoinList());
                        showWaitingCrews(res.getWaitList());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResCrewMyList> call, Throwable t) {

            }
        });


    }

    private void showMyCrews(List<CrewObject> list) {

        // A null list and an empty list take the same branch.
        if(list != null && list.size() >= 1) {
            // The localized title's "{53}" token is replaced with the count, so three joined crews
            // put "3" in its place.
            myCrewTitle.setText(AppUtilKt.getLocalizedText(this, 5221).replace("{53}", "" + list.size()));
            myCrewEmptyView.setVisibility(View.GONE);
            myCrewList.setVisibility(View.VISIBLE);

            // Each load builds a new adapter that replaces the old one. This list uses the detail
            // layout, while the waiting list uses the plain square layout.
            CrewListAdapter adapter = new CrewListAdapter(getContext(), list, R.layout.crew_list_square_detail_item);
            adapter.setItemClickListener(this);

            myCrewList.setAdapter(adapter);

        } else {
            // 리스트 없을 경우,
            myCrewTitle.setText(AppUtilKt.getLocalizedText(this, 5221).replace("({53})",""));
            myCrewList.setVisibility(View.GONE);
            myCrewEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showWaitingCrews(List<CrewObject> list) {

        if(list != null && list.size() >= 1) {

            // Same count substitution as the joined title. For example, two pending crews put "2"
            // in place of "{53}".
            waitingCrewTitle.setText(AppUtilKt.getLocalizedText(this, 5232).replace("{53}", "" + list.size()));
            waitingCrewTitle.setVisibility(View.VISIBLE);
            waitingCrewEmptyView.setVisibility(View.GONE);
            waitingCrewList.setVisibility(View.VISIBLE);

            CrewListAdapter adapter = new CrewListAdapter(getContext(), list, R.layout.crew_list_square_item);
            adapter.setItemClickListener(this);

            waitingCrewList.setAdapter(adapter);

        } else {
            // 리스트 없을 경우,
            waitingCrewTitle.setText(AppUtilKt.getLocalizedText(this, 5232).replace("({53})",""));
            // With nothing pending, the title, list and empty text are all hidden, so the waiting
            // section disappears. The joined section shows its empty text instead.
            waitingCrewTitle.setVisibility(View.GONE);
            waitingCrewList.setVisibility(View.GONE);
            waitingCrewEmptyView.setVisibility(View.GONE);
        }
    }

    private void initUI() {

        initMyCrewViews();
        initWaitingCrewViews();
    }

    private void initMyCrewViews() {

        myCrewTitle = findViewById(R.id.tvMyCrewTitle);
        myCrewList = findViewById(R.id.rvMyCrewList);
        // setHasFixedSize only holds while the list's size does not change with its contents.
        // Removing the item animator means swapping in a new adapter on each resume plays no
        // change animation.
        myCrewList.setHasFixedSize(true);
        myCrewList.setNestedScrollingEnabled(true);
        myCrewList.setItemAnimator(null);
        myCrewEmptyView = findViewById(R.id.tvMyCrewListEmpty);
    }

    private void initWaitingCrewViews() {

        waitingCrewTitle = findViewById(R.id.tvWaitingCrewTitle);
        waitingCrewList = findViewById(R.id.rvWaitingCrewList);
        // Configured the same way as the joined list, for the same reasons.
        waitingCrewList.setHasFixedSize(true);
        waitingCrewList.setNestedScrollingEnabled(true);
        waitingCrewList.setItemAnimator(null);
        waitingCrewEmptyView = findViewById(R.id.tvWaitingCrewListEmpty);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5230);
        setBackButton(true);
        initUI();
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_my_list_act;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMyCrews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The whole menu action runs inside menuSingleClickListener. Only the home button is
        // handled, and the lambda returns false in every case.
        return menuSingleClickListener.onMenuClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            return false;
        });
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    /**
     * Taps from either adapter arrive here, because both adapters were given this activity as
     * their listener.
     */
    @Override
    public void onClick(CrewObject crew) {
        openCrewHome(crew);
    }
}
