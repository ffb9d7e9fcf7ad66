/*
 * Lists every week of one smart training plan, picked by the id in the intent, under a header with
 * the plan goal, total course count and date range. onCreate checks the id, then loadWeeks fetches
 * the same training list the course screen uses. On Result 30000, bindHeader fills the header and
 * showWeekList hands all weeks to a WeekListAdapter, with this activity as the day click listener.
 * Tapping a day opens the training lobby when its date is today or earlier, and shows a short
 * toast otherwise.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyTrainingList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.DayTrainingObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;

import adapter.WeekListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiService;

import listener.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class PeldeDexCourseListActivity extends BaseActivity implements ItemClickListener<DayTrainingObject> {

    private TextView tvPlanGoal, tvDate, tvCourseCount;
    private RecyclerView rvCourseWeek;

    private int peldeDexId;
    private String[] planGoalNames;

    /**
     * Used only to display the header's date range and never parsed, unlike the course screen's
     * yyyy-MM-dd pattern.
     */
    private final SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected int setLayout() {
        return R.layout.smart_training_course_list_act;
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

        setTitle(R.string.text_6214);
        setBackButton(true);

        // peldeDexId comes from setData. A missing extra leaves it 0 and closes the screen.
        if (peldeDexId <= 0) {
            finish();
        } else {
            initUI();
            loadWeeks();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A tap refused by CommonUtil.canClick() is ignored. Only the home button is handled, and
        // false is returned either way.
        if (!CommonUtil.canClick()) {
            return false;
        }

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

        if (intent != null) {
            peldeDexId = intent.getIntExtra("extra_smart_training_id", 0);
        }

        planGoalNames = getResources().getStringArray(R.array.smart_training_course_values);
    }

    private void initUI() {

        tvPlanGoal = (TextView) findViewById(R.id.tvPlanGoal);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvCourseCount = (TextView) findViewById(R.id.tvCourseCount);
        rvCourseWeek = (RecyclerView) findViewById(R.id.rvCourseWeek);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee));
        rvCourseWeek.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onClick(DayTrainingObject data) {
        // A training date that is not after today opens the lobby; a future date shows text_6315
        // instead.
        if (!CommonUtil.getToday().before(data.getTrainingDate())) {
            // 훈련 페이지로 이동
            reqPeldeDexTrainingLobby(data.getDayTrainingID());

        } else {
            Toast t = Toast.makeText(getContext(), getString(R.string.text_6315), Toast.LENGTH_SHORT);
            // onFinish cancels the toast once the one-second countdown ends.
            CountDownTimer timer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    t.show();
                }

                @Override
                public void onFinish() {
                    t.cancel();
                }
            };
            timer.start();
        }
    }

    /**
     * API
     */
    private void loadWeeks() {
        // Only an HTTP success with Result 30000 fills the screen; failures and other results
        // leave it unfilled.
        ApiService.getInstance(getContext()).getMyTrainingList(user.getUid(), user.getAccessToken(),
                user.getLSeq(), peldeDexId, new Callback<ResPeldeDexGetMyTrainingList>() {

                    @Override
                    public void onResponse(Call<ResPeldeDexGetMyTrainingList> call, Response<ResPeldeDexGetMyTrainingList> response) {

                        if (response.isSuccessful()) {

                            ResPeldeDexGetMyTrainingList res = response.body();

                            if (res.Result == 30000) {
                                bindHeader(res);
                                showWeekList(res.getWeekTrainingList());

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResPeldeDexGetMyTrainingList> call, Throwable t) {
                    }
                });
    }

    private void bindHeader(ResPeldeDexGetMyTrainingList tData) {

        // planGoal indexes the goal names directly, so it must be a valid position in that array.
        String planGoalStr = planGoalNames[tData.getPlanGoal()];
        tvPlanGoal.setText(planGoalStr);

        // {173} in text_6215 is replaced by the plan's total training count, for example 24.
        String text = getString(R.string.text_6215).replace("{173}",
                String.valueOf(tData.getTrainingCount()));

        tvCourseCount.setText(text);

        String startDate = apiFormat.format(tData.getStartDate());
        String endDate = apiFormat.format(tData.getEndDate());
        tvDate.setText(startDate + " ~ " + endDate);
    }

    private void showWeekList(List<WeekTrainingObject> list) {

        // Gets the full week list, not only the current week, so every week of the plan is shown.
        WeekListAdapter listAdapter = new WeekListAdapter(getContext(), list, this);
        rvCourseWeek.setAdapter(listAdapter);
    }
}
