/*
 * Shows one smart training plan, picked by the id in the intent. The screen has a summary header
 * with the goal, date range, week and per-week counts and a completion ring, a grid with one cell
 * per dayNames entry for the current calendar week, and the course list of the week that contains
 * today. loadTraining fetches the plan. Its success callback stores the training days, finds the
 * current week with findCurrentWeek, passes it to bindSummary and showWeekCourses, then calls
 * show, which may open a recreate dialog. Confirming that dialog runs resetTraining, which reloads
 * through loadTraining. The change-day and cancel screens report back through onActivityResult.
 */
package com.lorrario.rundayfree.ui.plan.view.smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyTrainingList;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.DayTrainingObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.HorizontalDividerDecoration;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LocationUtil;

import adapter.DayGridAdapter;
import adapter.PeldeDexCourseAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import loading.LoadingDialog;

import api.ApiService;

import model.DayItem;

import listener.ItemClickListener;

import language.LanguageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PeldeDexCourseActivity extends BaseActivity implements ItemClickListener<DayTrainingObject> {

    private TextView tvPlanGoal, tvDate, tvWeek, tvDay, tvPercent;
    private cRingProgressView smartPlanProgress;
    private GridView gvDay;
    private LinearLayout llMoveCourseList;
    private TextView tvEmptyTraining;
    private RecyclerView rvCourse;

    private int peldeDexId;
    private String[] planGoalNames, dayNames;

    /**
     * Training days from the last successful load. It is null until then, gates the change-day
     * menu item and is handed to the change-day screen.
     */
    private ArrayList<Boolean> trainingDays;

    // Load popup
    private LoadingDialog loadingDialog;

    /**
     * Used to match the server's day strings in findDayState, and to strip the time of day in
     * findCurrentWeek by formatting and then parsing.
     */
    private final SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats the plan's start and end as month.day for the summary date range.
     */
    private final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("MM.dd");
    /**
     * Holds a default-locale pattern only until setData replaces it. The course adapter receives
     * whichever instance is set when showWeekCourses runs.
     */
    private SimpleDateFormat completeDateFormat = new SimpleDateFormat("MM/dd(E)");

    @Override
    protected int setLayout() {
        return R.layout.smart_training_course_act;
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

    /**
     * Request codes match the launches below. 9016 is the change-day screen, and RESULT_OK from it
     * reloads the plan. 9017 is the cancel screen, and RESULT_OK from it also closes this screen.
     * Any other code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9016:
                if (resultCode == Activity.RESULT_OK) {
                    loadTraining();
                }
                break;
            case 9017:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setBackButton(true);

        // peldeDexId is only assigned in setData, so that must have run before this check.
        // Without a valid id nothing is loaded.
        if (peldeDexId <= 0) {
            finish();
        } else {
            initUI();
            loadTraining();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.smart_training_course_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // When CommonUtil.canClick() returns false the tap is dropped. Every path returns false,
        // whether the item was handled or not.
        if (!CommonUtil.canClick()) {
            return false;
        }

        switch (item.getItemId()) {

            case R.id.smart_training_change_date:
                // trainingDays is only set by a successful loadTraining. Before that, or when the
                // list is empty, the change-day item does nothing.
                if (trainingDays != null && trainingDays.size() > 0) {
                    openChangeDay();
                }
                break;

            case R.id.smart_training_analysis:
                openAnalysis();
                break;

            case R.id.smart_training_cancel:
                openCancel();
                break;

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
        dayNames = getResources().getStringArray(R.array.smart_training_simple_day_values);
        // Swaps in a year-first pattern with the short weekday, in the locale of the language
        // chosen in the app, so course dates are read in that language.
        completeDateFormat = new SimpleDateFormat("yyyy.MM.dd (E)",
                CommonUtil.LocaleHelper.getLocale(LanguageUtil.getLanguage(getContext())));
    }

    private void initUI() {

        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        tvPlanGoal = (TextView) findViewById(R.id.tvPlanGoal);

        // init day
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvPercent = (TextView) findViewById(R.id.tvPercent);
        smartPlanProgress = (cRingProgressView) findViewById(R.id.smartPlanProgress);
        gvDay = (GridView) findViewById(R.id.gvDay);

        // init course
        llMoveCourseList = (LinearLayout) findViewById(R.id.llMoveCourseList);
        llMoveCourseList.setOnClickListener(view -> onMClick(view));

        tvEmptyTraining = (TextView) findViewById(R.id.tvEmptyTraining);
        rvCourse = (RecyclerView) findViewById(R.id.rvCourse);

        // initUI runs once per onCreate, so this divider is added only once; another call would
        // stack a second divider.
        HorizontalDividerDecoration dividerDecoration = new HorizontalDividerDecoration(
                ContextCompat.getDrawable(context, R.drawable.rv_hor_divider_ea));
        rvCourse.addItemDecoration(dividerDecoration);

    }

    /**
     * 트레이닝 리스트를 보여준다
     *
     * @param tData 목표, 시작일, 종료일, 주차, 주기, 완료개수, 목표코스수
     */
    private void bindSummary(WeekTrainingObject currentTData, ResPeldeDexGetMyTrainingList tData) {

        // planGoal is used directly as an index, so it must be a valid position in the
        // smart_training_course_values array.
        String goalStr = planGoalNames[tData.getPlanGoal()];
        tvPlanGoal.setText(goalStr);

        String startDate = yearMonthFormat.format(tData.getStartDate());
        String endDate = yearMonthFormat.format(tData.getEndDate());
        tvDate.setText(startDate + " ~ " + endDate);

        String weekStr = String.valueOf(tData.getTrainingWeek());
        tvWeek.setText(getString(R.string.text_6208).replace("{169}", weekStr));

        String weekPerStr = String.valueOf(tData.getCountPerWeek());
        tvDay.setText(getString(R.string.text_6209).replace("{170}", weekPerStr));

        // Completed over total courses, as a whole percent truncated toward zero. For example, 3
        // of 12 gives 25, and 1 of 3 gives 33.33, which becomes 33. The same value drives the text
        // and the ring.
        int percentValue = (int) (((double) tData.getTrainingCompleteCount() / (double) tData.getTrainingCount()) * 100.0);
        tvPercent.setText(percentValue + "%");
        smartPlanProgress.setPercent(percentValue);

        // If no week contains today, the grid is not rebuilt and keeps any adapter it already had.
        if (currentTData != null) {
            ArrayList<DayItem> dayItemList = getCurrentDateList(tData.getStartDate(), tData.getEndDate(),
                    currentTData);
            DayGridAdapter gridAdapter = new DayGridAdapter(getContext(), dayItemList);
            gvDay.setAdapter(gridAdapter);
        }
    }

    /**
     * 현재 날짜 타입의 리스트를 가져온다.
     *
     * @return list
     */
    private ArrayList<DayItem> getCurrentDateList(Date start, Date end, WeekTrainingObject data) {

        ArrayList<DayItem> dayItemList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Rewinding by currentDay - 1 days
        // lands on this week's Sunday: on a Wednesday the value is 4, so the calendar moves back 3
        // days.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        int size = dayNames.length;
        int[] completeFgArr = new int[size];

        String day;
        int date;
        boolean currentTrainingDay;
        int completeFg;
        Object[] objArr;
        calendar.add(Calendar.DAY_OF_MONTH, (currentDay - 1) * -1);

        // Steps forward one day per dayNames entry, so dayNames[0] is paired with Sunday,
        // dayNames[1] with Monday and so on. Each cell gets its day-of-month number plus the
        // training and completion state from findDayState.
        for (int i = 0; i < size; i++) {
            day = dayNames[i];
            date = calendar.get(Calendar.DAY_OF_MONTH);

            // The calendar still carries the current time of day, so findDayState compares that
            // moment, not midnight, against start and end.
            objArr = findDayState(calendar.getTime(), start, end, data);
            currentTrainingDay = (boolean) objArr[0];
            completeFg = (int) objArr[1];

            DayItem item = new DayItem(day, date, currentTrainingDay, completeFg);
            dayItemList.add(item);

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dayItemList;
    }

    /**
     * get current date axis for smart training, complete flag
     */
    private Object[] findDayState(Date calendarDate, Date start, Date end, WeekTrainingObject data) {

        Object[] objArr = new Object[2];  // 0: trainingFlag, 1: completeFg
        objArr[0] = false;
        objArr[1] = 0;

        // Dates outside the plan's start-to-end range keep the defaults false and 0. Inside it, a
        // DayTrainingObject whose date string equals this date in yyyy-MM-dd form marks the day.
        // The loop does not break, so with duplicates the last match wins.
        if (calendarDate.compareTo(start) >= 0 && calendarDate.compareTo(end) <= 0) {

            List<DayTrainingObject> list = data.getDayTrainingList();

            for (DayTrainingObject dt : list) {
                if (apiFormat.format(calendarDate).equals(dt.getSTrainingDate())) {
                    objArr[0] = true;
                    objArr[1] = dt.getCompletionFlag();
                }
            }
        }

        return objArr;
    }

    /**
     * 주차 리스트 중 현재 날짜가 해당하는 주차 데이터 리턴
     */
    private WeekTrainingObject findCurrentWeek(ArrayList<WeekTrainingObject> list) {

        // Returns the first week whose start-of-day to end-of-day span contains today, or null
        // when none does. If several weeks match, the list order decides.
        WeekTrainingObject currentTData = null;

        Date start, end;
        for (WeekTrainingObject d : list) {
            try {
                // Formatting and then reparsing with the day-only pattern gives today at midnight.
                // A ParseException only skips the week being checked.
                Date currentDate = apiFormat.parse(apiFormat.format(new Date()));
                start = CommonUtil.toStartOfDay(d.getWeekStartDate());
                end = CommonUtil.toEndOfDay(d.getWeekEndDate());

                if (currentDate.compareTo(start) >= 0 && currentDate.compareTo(end) <= 0) {
                    currentTData = d;
                    break;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return currentTData;
    }

    @Override
    public void onClick(DayTrainingObject data) {
        // The lobby opens for a training date of today or earlier. A future date only shows the
        // text_6315 toast.
        if (!CommonUtil.getToday().before(data.getTrainingDate())) {
            // 훈련 페이지로 이동
            reqPeldeDexTrainingLobby(data.getDayTrainingID());
        } else {
            Toast t = Toast.makeText(getContext(), getString(R.string.text_6315), Toast.LENGTH_SHORT);
            // The toast is shown from onTick and cancelled in onFinish when the one-second
            // countdown ends.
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
     * activity move
     */

    // smart training change day
    private void openChangeDay() {
        // Passes the loaded training days along with the plan id. The result comes back under
        // request 9016.
        Intent intent = new Intent(getActivity(), PeldeDexChangeDayActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        intent.putExtra("extra_training_day_data_list", trainingDays);
        startActivityForResult(intent, 9016);
    }

    private void openCancel() {
        Intent intent = new Intent(getActivity(), PeldeDexCancelActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        // The result comes back under request 9017, and RESULT_OK then finishes this screen.
        startActivityForResult(intent, 9017);
    }

    private void openAnalysis() {
        Intent analysisIntent = new Intent(getActivity(), PeldeDexAnalysisActivity.class);
        analysisIntent.putExtra("extra_smart_training_id", peldeDexId);
        // Started without asking for a result, so returning from analysis does not reload the
        // plan.
        startActivity(analysisIntent);
    }

    /**
     * course List move
     */
    private void onMClick(View v) {
        // Only the course-list row uses this handler; any other view id does nothing.
        switch (v.getId()) {

            case R.id.llMoveCourseList:
                openCourseList();
                break;
        }
    }

    private void openCourseList() {
        Intent intent = new Intent(getActivity(), PeldeDexCourseListActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        startActivity(intent);
    }

    /**
     * API
     */
    private void loadTraining() {

        // user comes from BaseActivity and supplies the credentials for the request. Only an HTTP
        // success whose body has Result 30000 updates the screen. Any other outcome, including
        // onFailure, leaves the views as they were.
        ApiService.getInstance(getContext()).getMyTrainingList(user.getUid(), user.getAccessToken(),
                user.getLSeq(), peldeDexId, new Callback<ResPeldeDexGetMyTrainingList>() {

                    @Override
                    public void onResponse(Call<ResPeldeDexGetMyTrainingList> call, Response<ResPeldeDexGetMyTrainingList> response) {

                        if (response.isSuccessful()) {

                            ResPeldeDexGetMyTrainingList res = response.body();

                            if (res.Result == 30000) {

                                // Stored before binding, so the change-day menu item works as soon
                                // as the first load arrives.
                                trainingDays = res.getTrainingDay();

                                // list, current week 데이터 분리
                                WeekTrainingObject currentTData = findCurrentWeek(res.getWeekTrainingList());

                                bindSummary(currentTData, res);
                                showWeekCourses(currentTData);

                                // Runs on every successful load, including the reload after
                                // resetTraining, so a recreate type returned by the server opens
                                // its dialog each time. Both two-week values are converted from
                                // speed into pace strings for the dialog text.
                                show(res.getRecreateType(),
                                        LocationUtil.formatPaceFromSpeed(false, false, res.getTwoWeekTargetPace()),
                                        LocationUtil.formatPaceFromSpeed(false, false, res.getTwoWeekResultPace()));

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResPeldeDexGetMyTrainingList> call, Throwable t) {
                    }
                });
    }

    /**
     * API
     */
    private void resetTraining() {
        // Uptime is recorded before the request so sleepLoop can measure how long the loading
        // dialog has been showing.
        long startTime = SystemClock.uptimeMillis();
        showLoading();

        ApiService.getInstance(getContext()).recreatePeldeDex(user.getUid(), user.getAccessToken(), user.getLSeq(),
                peldeDexId, new Callback<BaseResponse>() {

                    // Runs on a worker thread. If less than 2000 ms have passed since the request
                    // started, it sleeps once for 500 ms. For example, a reply after 300 ms keeps
                    // the dialog up for about 800 ms, while a reply after 2500 ms adds no pause.
                    // It then posts to the main looper, because the dialog and the reload must run
                    // there.
                    private void sleepLoop() {
                        long distance = SystemClock.uptimeMillis() - startTime;

                        if (distance < 2000) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        new Handler(Looper.getMainLooper()).post(() -> {
                            CommonUtil.dismissDialog(loadingDialog);
                            loadTraining();
                        });
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                        // A non-success response or a Result other than 30000 only dismisses the
                        // dialog; only Result 30000 goes through the pause and the reload.
                        if (response.isSuccessful()) {

                            BaseResponse res = response.body();

                            if (res.Result == 30000) {
                                new Thread(() -> sleepLoop()).start();
                            } else {
                                CommonUtil.dismissDialog(loadingDialog);
                            }
                        } else {
                            CommonUtil.dismissDialog(loadingDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        CommonUtil.dismissDialog(loadingDialog);
                    }
                });
    }

    private void showRecreateNoticeDialog() {

        // Popup 1193 is fetched by id. Only the positive button asks the server to recreate the
        // plan; the negative button just closes the dialog.
        popupManager.createDialog(1193, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                resetTraining();
            }
        }).show();
    }

    /**
     * {178}: 2주 목표 페이스
     * {179}: 2주 결과 페이스
     */
    private void showPaceChangeDialog(String beforeCp, String changedCp) {

        // Fills both placeholders in the message of popup 1190, writing the message back after
        // each replacement: {178} gets beforeCp and {179} gets changedCp.
        PopUpObject popUpObject = popupManager.getObj(1190);
        String msg = popUpObject.getMessage();

        msg = msg.replace("{178}", beforeCp);
        popUpObject.setMessage(msg);

        msg = popUpObject.getMessage();
        msg = msg.replace("{179}", changedCp);
        popUpObject.setMessage(msg);

        popupManager.createDialog(popUpObject, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                resetTraining();
            }
        }).show();
    }

    private void showRestDialog() {

        // Popup 1192 takes no pace values; confirming it also recreates the plan and reloads.
        popupManager.createDialog(1192, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                resetTraining();
            }
        }).show();
    }

    /**
     * {178}: 2주 목표 페이스
     * {179}: 2주 결과 페이스
     */
    private void showPaceAdjustDialog(String beforeCp, String changedCp) {

        // Same placeholder filling as showPaceChangeDialog, applied to popup 1191.
        PopUpObject popUpObject = popupManager.getObj(1191);
        String msg = popUpObject.getMessage();

        msg = msg.replace("{178}", beforeCp);
        popUpObject.setMessage(msg);

        msg = popUpObject.getMessage();
        msg = msg.replace("{179}", changedCp);
        popUpObject.setMessage(msg);

        popupManager.createDialog(popUpObject, new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                resetTraining();
            }
        }).show();
    }

    private void showLoading() {
        // The loading dialog is built once and reused by later resetTraining calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), getString(R.string.text_6086));
        }

        loadingDialog.showDialog();
    }

    /**
     * recreateType에 따라 재생성 안내 팝업을 보여준다
     */
    private void show(int type, String beforeCp, String changedCp) {
        // Types 1 and 2 open the pace dialogs with both paces, type 3 opens the rest dialog, and
        // types 4 and 5 open the plain recreate notice. Any other value, 0 included, shows
        // nothing.
        switch (type) {
            case 1:
                showPaceChangeDialog(beforeCp, changedCp);
                break;
            case 2:
                showPaceAdjustDialog(beforeCp, changedCp);
                break;
            case 3:
                showRestDialog();
                break;
            case 4:
            case 5:
                showRecreateNoticeDialog();
                break;
        }
    }

    private void showWeekCourses(WeekTrainingObject currentTData) {

        // The list needs a current week with at least one training; otherwise the empty-state text
        // takes its place. This activity is the click listener, so row taps reach onClick.
        if (currentTData != null && currentTData.getWeekTrainingCount() > 0) {
            PeldeDexCourseAdapter recyclerViewAdapter = new PeldeDexCourseAdapter(getContext(), currentTData.getDayTrainingList(),
                    R.layout.smart_training_course_item, completeDateFormat, this);

            rvCourse.setAdapter(recyclerViewAdapter);
            tvEmptyTraining.setVisibility(View.GONE);
            rvCourse.setVisibility(View.VISIBLE);

        } else {
            rvCourse.setVisibility(View.GONE);
            tvEmptyTraining.setVisibility(View.VISIBLE);
        }
    }
}
