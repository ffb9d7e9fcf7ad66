/*
 * Lists the runners of a personal marathon and opens a runner's detail screen when one is tapped.
 * Callers build the launch intent with createIntent, and setData unpacks the same runner list from
 * it. initUI then gives that list to a RankAdapter, with this activity as the click listener, so
 * setData must have run before initUI. A tapped item's type value is forwarded as the index for
 * VirtualRunnerInfoActivity.
 */
package com.lorrario.rundayfree.ui.app.record.planpersonal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.exercise.view.personal.activity.VirtualRunnerInfoActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import listener.ItemClickListener;

import app.model.ParcelData;

import app.rank.RankAdapter;

import java.util.ArrayList;

public class PersonalMarathonRankActivity extends BaseActivity implements ItemClickListener<ParcelData> {

    private RankAdapter adapter;
    private RecyclerView rankList;
    /**
     * Filled by setData from the intent; it stays null if there is no intent, and is then handed
     * to the adapter as null.
     */
    private ArrayList<ParcelData> runners;

    @Override
    protected int setLayout() {
        return R.layout.personal_marathon_rank_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        this.initUI();
    }

    private void initUI() {
        // Toolbar
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        // Adapter
        adapter = new RankAdapter(getContext(), runners, this);

        // RecyclerView
        rankList = findViewById(R.id.rvRank);
        rankList.setHasFixedSize(true);
        rankList.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            runners = intent.getParcelableArrayListExtra("extra_runner_list");
        }
    }

    @Override
    public void onClick(ParcelData item) {
        // The item's type, not its position in the list, becomes the runner index for the info
        // screen.
        openRunnerInfo(item.getType());
    }

    private void openRunnerInfo(int index) {
        this.startActivity(VirtualRunnerInfoActivity.createIntent(getActivity(), index));
    }

    public static Intent createIntent(Activity from, ArrayList<ParcelData> runners) {
        // This extra key must match the one read in setData, or the list arrives as null.
        return new Intent(from, PersonalMarathonRankActivity.class)
                .putParcelableArrayListExtra("extra_runner_list", runners);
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
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.handleClick(() -> {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    finish();
                    break;
            }
            return false;
        });
    }
}
