/*
 * Shows the whole plan broken into weeks for the plan id in the launching intent; onCreate closes
 * the screen when that id is zero or less. A single fetch fills the goal, the total course count
 * and the date range, then hands the week list to a WeekAdapter. Day taps return to onClick: days
 * after today only show a toast, and other days open the training lobby for that day's id.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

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
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyTrainingList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.DayTrainingObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.network.CommunityApiClient;

import adapter.WeekAdapter;

import listener.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 스마트 트레이닝 계획 주간 상세
 */
public class PeldeDexCourseListActivity extends BaseActivity implements ItemClickListener<DayTrainingObject> {
    /**
     * Indexed directly by the plan goal in the response, so a goal outside this array throws.
     */
    private String[] planGoals; // 목표 값
    private TextView goalText; // 플랜이름 대신 목표 텍스트
    private TextView dateText; // 날짜
    private TextView countText; // 코스일수
    private RecyclerView weekRecycler;

    /**
     * Used only to show the plan's start and end dates, with dots as separators.
     */
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Stays 0 when the intent has no extra, and onCreate then finishes.
     */
    private int selectedTrainingId; // 아이디

    /**
     * Only result code 30000 fills the screen. Other codes, HTTP errors and failures leave the
     * views empty and show nothing.
     */
    private void loadMyTraining() {
        CommunityApiClient.create(getContext()).getPeldeDexList(
            user.getUid(), user.getAccessToken(), user.getLSeq(), selectedTrainingId,
            new Callback<ResPeldeDexGetMyTrainingList>() {
        @Override
        public void onResponse(Call<ResPeldeDexGetMyTrainingList> call,Response<ResPeldeDexGetMyTrainingList> response) {
            if (response.isSuccessful()) {
                if (response.body().Result == 30000) {
                    bindSummary(response.body());
                    showWeekList(response.body().getWeekTrainingList());
                }
            }
        }

        @Override
        public void onFailure(Call<ResPeldeDexGetMyTrainingList> call, Throwable t) {

        }
    });
    }

    /**
     * The adapter gets this activity as listener, so day taps inside any week reach onClick.
     */
    private void showWeekList(List<WeekTrainingObject> data) {
        WeekAdapter adapter = new WeekAdapter(getContext(), data, this);
        weekRecycler.setAdapter(adapter);
    }

    private void bindSummary(ResPeldeDexGetMyTrainingList response) {
        String planGoal = planGoals[response.getPlanGoal()];
        goalText.setText(planGoal);

        // Replaces the {173} placeholder with the plan's total training count.
        String count = AppUtilKt.getLocalizedText(this, 6215).replace("{173}", String.valueOf(response.getTrainingCount()));
        countText.setText(count);

        String start = apiDateFormat.format(response.getStartDate());
        String end = apiDateFormat.format(response.getEndDate());
        dateText.setText(start + " ~ " + end);
    }

    /**
     * Must run before loadMyTraining, because the callback writes into these views.
     */
    private void initUI() {
        goalText = findViewById(R.id.tvPlanGoal);
        dateText = findViewById(R.id.tvDate);
        countText = findViewById(R.id.tvCourseCount);
        weekRecycler = findViewById(R.id.rvCourseWeek);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rv_hor_divider_ee));
        weekRecycler.addItemDecoration(decoration);
    }

    @Override
    public void onBackPressedCallback() {
        finish();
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
    protected int setLayout() {
        return R.layout.smart_training_course_list_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedTrainingId = intent.getIntExtra("extra_smart_training_id", 0);
        }

        planGoals = getResources().getStringArray(R.array.smart_training_course_values);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setTitle(R.string.text_6214);
        setBackButton(true);

        // Closes before any view lookup or network call when there is no valid id.
        if (selectedTrainingId <= 0) {
            finish();
            return;
        }

        initUI();
        loadMyTraining();
    }

    @Override
    public void onClick(DayTrainingObject day) {
        // A training dated after today only shows a toast for about one second. Earlier dates and
        // today go on to reqPeldeDexTrainingLobby.
        if(AppUtils.getToday().before(day.getTrainingDate()))
        {
            final Toast tag = Toast.makeText(getContext(), AppUtilKt.getLocalizedText(this, 6315), Toast.LENGTH_SHORT);

            new CountDownTimer(1000, 1000)
            {
                public void onTick(long millisUntilFinished) {tag.show();}
                public void onFinish() {tag.cancel();}
            }.start();

            return;
        }

        // 클릭시 화면 전환
        reqPeldeDexTrainingLobby(day.getDayTrainingID());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home item is handled, and it closes this screen. The lambda returns false, and
        // menuSingleClickListener decides the returned value.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
