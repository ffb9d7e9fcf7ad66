/*
 * Shows two lists of crews, the ones the user has joined and the ones still waiting, and opens a
 * crew's home screen when any row is tapped. onCreate binds the views through initUI, and onResume
 * sends the list request each time the screen returns to the foreground. The reply fills both
 * sections through showMyCrews and showWaitingCrews. Each fill builds a new CrewListAdapter with
 * this activity as its click listener, so both lists lead to the same onClick. Because onCreate
 * runs before onResume, the views are always bound before a reply can arrive.
 */
package com.lorrario.rundayfree.ui.main.crew.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResCrewMyList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;

import adapter.CrewListAdapter;

import api.ApiService;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.util.List;

import listener.ItemClickListener;

public class CrewMyListActivity
        extends BaseActivity
        implements ItemClickListener<CrewObject> {

    /**
     * Bound once in initMyCrewViews and reused by every refresh; each refresh swaps in a new
     * adapter rather than changing the old one.
     */
    RecyclerView myCrewRecycler;
    TextView myCrewTitle;
    TextView myCrewEmptyView;

    RecyclerView waitingCrewRecycler;
    TextView waitingCrewTitle;
    TextView waitingCrewEmptyView;

    @Override
    public void onClick(CrewObject crew) {
        // Both adapters register this activity, so a tap in either the joined or the waiting list
        // opens the crew home in the same way.
        openCrewHome(crew);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity; no result is set.
        finish();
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
        // When CommonUtil.isClickAllowed refuses, the item is ignored; false is returned on every
        // path, even after the home item is handled.
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting here instead of in onCreate reloads both lists every time the user comes back
        // to this screen.
        requestMyCrewList();
    }

    /**
     * This screen reads no intent extras, so there is nothing to prepare.
     */
    @Override
    protected void setData() {
        // to do nothing.
    }

    @Override
    protected int setLayout() {
        return R.layout.crew_my_list_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    private void openCrewHome(CrewObject crew) {
        Intent intent = new Intent(getActivity(), CrewHomeActivity.class);
        // Uses the same "extra_crew_id" key name that CrewRankActivity reads for its crew id.
        intent.putExtra("extra_crew_id", crew.getCrewID());
        startActivity(intent);
    }

    private void requestMyCrewList() {
        // Only a reply whose body Result is 30000 updates both sections. Any other code, and the
        // empty failure callback, leave whatever the lists showed before.
        ApiService.getInstance(getContext()).requestCrewMyList(
                user.getUid(), user.getAccessToken(), user.getLSeq(),
                new d_2<ResCrewMyList>() {

                    @Override
                    public void b(b_2<ResCrewMyList> call, u_2<ResCrewMyList> response) {
                        if (response.e()) {
                            ResCrewMyList body = response.a();
                            if (body.Result == 30000) {
                                showMyCrews(body.getJoinList());
                                showWaitingCrews(body.getWaitList());
                            }
                        }
                    }

                    @Override
                    public void a(b_2<ResCrewMyList> call, Throwable t) {
                    }
                });
    }

    private void showMyCrews(List<CrewObject> crews) {
        // A null or empty list counts as no crews. The title drops the whole "({53})" token, the
        // list is hidden and the empty text is shown.
        if (crews == null || crews.size() < 1) {
            myCrewTitle.setText(getString(R.string.text_5221).replace("({53})", ""));
            myCrewRecycler.setVisibility(View.GONE);
            myCrewEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Only "{53}" is replaced here, so with 3 crews a "({53})" in the template becomes "(3)",
        // while the empty branch removes the parentheses as well.
        myCrewTitle.setText(getString(R.string.text_5221).replace("{53}", "" + crews.size()));
        myCrewEmptyView.setVisibility(View.GONE);
        myCrewRecycler.setVisibility(View.VISIBLE);

        // Joined crews use the detail row layout; waiting crews use the plain square layout.
        CrewListAdapter adapter = new CrewListAdapter(getContext(), crews, R.layout.crew_list_square_detail_item);
        adapter.setOnItemClickListener(this);
        myCrewRecycler.setAdapter(adapter);
    }

    private void showWaitingCrews(List<CrewObject> crews) {
        if (crews == null || crews.size() < 1) {
            waitingCrewTitle.setText(getString(R.string.text_5232).replace("({53})", ""));
            // Unlike the joined section, having no waiting crews hides the whole section: title,
            // list and empty text.
            waitingCrewTitle.setVisibility(View.GONE);
            waitingCrewRecycler.setVisibility(View.GONE);
            waitingCrewEmptyView.setVisibility(View.GONE);
            return;
        }

        waitingCrewTitle.setText(getString(R.string.text_5232).replace("{53}", "" + crews.size()));
        waitingCrewEmptyView.setVisibility(View.GONE);
        waitingCrewRecycler.setVisibility(View.VISIBLE);

        CrewListAdapter adapter = new CrewListAdapter(getContext(), crews, R.layout.crew_list_square_item);
        adapter.setOnItemClickListener(this);
        waitingCrewRecycler.setAdapter(adapter);
    }

    private void initUI() {
        initMyCrewViews();

        initWaitingCrewViews();
    }

    private void initMyCrewViews() {
        myCrewTitle = (TextView) findViewById(R.id.tvMyCrewTitle);

        myCrewRecycler = (RecyclerView) findViewById(R.id.rvMyCrewList);
        // Fixed size and a null item animator mean a newly set adapter is drawn without change
        // animations.
        myCrewRecycler.setHasFixedSize(true);
        myCrewRecycler.setNestedScrollingEnabled(true);
        myCrewRecycler.setItemAnimator(null);

        myCrewEmptyView = (TextView) findViewById(R.id.tvMyCrewListEmpty);
    }

    private void initWaitingCrewViews() {
        waitingCrewTitle = (TextView) findViewById(R.id.tvWaitingCrewTitle);

        waitingCrewRecycler = (RecyclerView) findViewById(R.id.rvWaitingCrewList);
        waitingCrewRecycler.setHasFixedSize(true);
        waitingCrewRecycler.setNestedScrollingEnabled(true);
        waitingCrewRecycler.setItemAnimator(null);

        waitingCrewEmptyView = (TextView) findViewById(R.id.tvWaitingCrewListEmpty);
    }
}
