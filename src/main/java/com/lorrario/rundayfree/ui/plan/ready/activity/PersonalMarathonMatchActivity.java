/*
 * Shows a ranked list of match runners passed in through the intent, where the user can open one
 * runner's details or confirm the match. createIntent packs the expected rank and the runner list
 * as extras, setData unpacks them, and initUI hands them to a RunnerRankAdapter and scrolls toward
 * the user's expected rank. Picking a runner opens VirtualRunnerInfoActivity by runner id, while
 * the start button returns RESULT_OK to the caller and closes the screen.
 */
package com.lorrario.rundayfree.ui.plan.ready.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.plan.common.activity.VirtualRunnerInfoActivity;
import com.lorrario.rundayfree.ui.plan.model.MatchRunner;
import com.lorrario.rundayfree.view.common.listener.ItemClickListener;
import com.lorrario.rundayfree.view.plan.marathon.adapter.RunnerRankAdapter;

import java.util.ArrayList;

public class PersonalMarathonMatchActivity extends BaseActivity implements ItemClickListener<MatchRunner> {

    private int expectedRank;
    private ArrayList<MatchRunner> runners;
    private RecyclerView runnerRankingView;
    private RunnerRankAdapter runnersAdapter;
    private Button startButton;

    @Override
    protected int setLayout() {
        return R.layout.personal_marathon_match_act;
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
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        initUI();
    }


    private void initUI(){
        if(toolbar != null){
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }
        // Uses runners and expectedRank as setData filled them; if the intent was null, runners is
        // still null here.
        runnersAdapter = new RunnerRankAdapter(getContext(), runners, this);
        runnerRankingView = (RecyclerView)findViewById(R.id.rvRank);
        runnerRankingView.setHasFixedSize(true);
        runnerRankingView.setAdapter(runnersAdapter);
        // The rank is 1-based and positions 0-based, so rank 3 scrolls to position 2, while 0
        // stays 0.
        runnerRankingView.scrollToPosition(expectedRank > 0 ? expectedRank - 1 : expectedRank);

        startButton = (Button)findViewById(R.id.btnExerciseStart);
        startButton.setOnClickListener(v -> {
            // The only place a result is set; leaving by back or home keeps Android's default
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();
        });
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
        if(intent != null) {
            // A missing rank defaults to 0, which scrolls to the top.
            expectedRank = intent.getIntExtra("extra_my_expected_rank", 0);
            runners = intent.getParcelableArrayListExtra("extra_runner_list");
        }
    }

    public static Intent createIntent(Activity activity, int myExpectedRank, ArrayList<MatchRunner> runners) {
        // These extra keys must match the ones setData reads.
        return new Intent(activity, PersonalMarathonMatchActivity.class)
                .putExtra("extra_my_expected_rank", myExpectedRank)
                .putParcelableArrayListExtra("extra_runner_list", runners);
    }

    private void startVirtualRunnerInfo(int virtualRunnerId){
        startActivity(VirtualRunnerInfoActivity.createIntent(getActivity(), virtualRunnerId));
    }

    @Override
    public void onRunnerSelected(MatchRunner runner) {
        // Opens runner details by id only; the rest of the runner object is not passed.
        startVirtualRunnerInfo(runner.getRunnerId());
    }
}
