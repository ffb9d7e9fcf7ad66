/*
 * Lists virtual marathon runners in a ranked RecyclerView and lets the user open a runner's
 * profile or confirm the match with the start button. createIntent packs the expected rank and
 * runner list as extras, and setData reads them back under the same keys, so the keys in both
 * methods must stay in sync. initUI then hands the values to the adapter and the scroll position.
 * Only the start button returns RESULT_OK; back and home just close.
 */
package com.lorrario.rundayfree.ui.plan.view.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;

import java.util.ArrayList;

import rb.RunnerListItem;

import t8.ItemClickListener;

import xb.RunnerRankAdapter;

public class PersonalMarathonMatchActivity extends BaseActivity
        implements ItemClickListener<RunnerListItem> {

    public static Intent createIntent(Activity activity
            , int myExpectedRank, ArrayList<RunnerListItem> runnerList) {
        Intent intent = new Intent(activity, PersonalMarathonMatchActivity.class);
        intent.putExtra("extra_my_expected_rank", myExpectedRank);
        intent.putParcelableArrayListExtra("extra_runner_list", runnerList);
        return intent;
    }

    private RecyclerView rankRecyclerView;
    private RunnerRankAdapter rankAdapter;
    private Button startButton;

    private int myExpectedRank;
    private ArrayList<RunnerListItem> runnerList;

    @Override protected Activity useActivityStack() { return this; }

    @Override protected boolean useTopBar() { return true; }

    @Override protected int setLayout() { return R.layout.personal_marathon_match_act; }

    @Override protected void setData() {

        Intent intent = getIntent();

        if (intent != null) {
            // A missing rank extra falls back to 0, which initUI treats as the top of the list.
            myExpectedRank = intent.getIntExtra("extra_my_expected_rank", 0);
            runnerList = intent.getParcelableArrayListExtra("extra_runner_list");
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
    }

    /**
     * Called by the adapter for a tapped row, because this activity is passed to it as the
     * ItemClickListener.
     */
    @Override public void onClick(RunnerListItem data) {
        openRunnerInfo(data.getRunnerId());
    }

    @Override public void onBackPressed() { finish(); }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        // Clicks rejected by CommonUtil.isValidClick are ignored; false is returned in every case,
        // even after finishing.
        if (!CommonUtil.isValidClick()) return false;

        if (item.getItemId() == android.R.id.home) {
            // 액션바 닫기 버튼 기능
            finish();
        }

        return false;
    }

    private void initUI() {

        if (toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        // Reads runnerList and myExpectedRank, which only setData fills, so setData must have run
        // before initUI.
        rankAdapter = new RunnerRankAdapter(getContext(), runnerList, this);

        rankRecyclerView = findViewById(R.id.rvRank);
        rankRecyclerView.setHasFixedSize(true);
        rankRecyclerView.setAdapter(rankAdapter);
        // The rank is 1-based and adapter positions are 0-based: rank 5 scrolls to position 4,
        // while rank 0 stays at position 0 instead of going to -1.
        rankRecyclerView.scrollToPosition(myExpectedRank > 0 ? myExpectedRank - 1 : myExpectedRank);

        startButton = findViewById(R.id.btnExerciseStart);
        startButton.setOnClickListener(this::onStartClicked);
    }

    private void onStartClicked(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void openRunnerInfo(int runnerId) {
        startActivity(VirtualRunnerInfoActivity.createIntent(getActivity(), runnerId));
    }
}
