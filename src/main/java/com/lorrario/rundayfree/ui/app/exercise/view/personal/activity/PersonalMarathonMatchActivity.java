/*
 * Shows a ranked list of runners handed in by the caller and lets the user either start or open
 * one runner's details. createIntent packs an expected rank and a runner list into extras, and
 * setData copies them into fields. initUI, called from onCreate, gives the list to a RankAdapter
 * with this activity as its click listener, then scrolls to the expected rank. The start button
 * closes the screen with RESULT_OK, and a row click opens VirtualRunnerInfoActivity for that row.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.personal.activity;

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

import app.model.ParcelData;
import app.rank.RankAdapter;

import listener.ItemClickListener;

import java.util.ArrayList;

public class PersonalMarathonMatchActivity extends BaseActivity implements ItemClickListener<ParcelData> {

    /**
     * Read by initUI as a 1-based rank for the first scroll position; stays 0 when the intent has
     * no such extra.
     */
    private int					   expectedRank;
    private ArrayList<ParcelData>  runners;
    private RankAdapter            adapter;

    private Button                  startButton;
    private RecyclerView            rankList;


    /**
     * These extra keys must match the ones setData reads back; the runner list travels as
     * parcelables.
     */
    public static Intent createIntent(Activity activity, int myRank, ArrayList<ParcelData> runners) {
        return new Intent(activity, PersonalMarathonMatchActivity.class)
                .putExtra("extra_my_expected_rank", myRank)
                .putParcelableArrayListExtra("extra_runner_list", runners);
    }
    /**
     * UI Init
     * */
    private void initUI() {

        if (toolbar != null) toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        // The adapter receives the runners list exactly as setData stored it and reports row
        // clicks to onClick below.
        adapter = new RankAdapter(getContext(), runners, this);

        rankList = findViewById(R.id.rvRank);
        rankList.setHasFixedSize(true);
        rankList.setAdapter(adapter);

        // 사전에 예상한 순위로 스크롤 초기화
        int scrollPos = this.expectedRank > 0 ? this.expectedRank-1 : this.expectedRank;
        // Turns the 1-based rank into a 0-based position: rank 5 scrolls to index 4, while the
        // default 0 stays at index 0.
        rankList.scrollToPosition(scrollPos);

        startButton = findViewById(R.id.btnExerciseStart);
        // 운동시작
        startButton.setOnClickListener((v) -> {
            // RESULT_OK tells the launching screen that the user chose to start; no result data is
            // attached.
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * 가상러너 상세정보 페이지 호출
     */
    private void openRunnerInfo(int runnerId) {
        Intent intent = VirtualRunnerInfoActivity.createIntent(getActivity(), runnerId);
        startActivity(intent);
    }

    /*********************************************************************************
     *****************************  액티비티 생명주기  *****************************
     *********************************************************************************/
    @Override
    protected int setLayout() {
        return R.layout.personal_marathon_match_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.expectedRank = intent.getIntExtra("extra_my_expected_rank", 0);
            this.runners = intent.getParcelableArrayListExtra("extra_runner_list");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButton(true);
        initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.handleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            // The lambda returns false for every item, including home after finish has been
            // called.
            return false;
        });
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
    public void onBackPressedCallback() {
        finish();
    }
    /********** 아이템 클릭 **********/
    @Override
    public void onClick(ParcelData parcelData) {
        // The item's getType value is what gets sent as the runner id to the detail screen.
        openRunnerInfo(parcelData.getType());
    }
}
