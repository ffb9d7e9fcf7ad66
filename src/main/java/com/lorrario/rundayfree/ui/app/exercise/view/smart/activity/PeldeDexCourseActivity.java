/*
 * Shows the detail screen of one smart training plan, whose id arrives in the launching intent;
 * onCreate closes the screen when that id is zero or less. loadMyTraining fetches the plan and
 * stores the per-weekday training flags in trainingDays. It then finds the week that contains
 * today and fills in the summary, the calendar grid and that week's training list. Last, a
 * server-sent type may open a popup. Every popup's positive button, like the reset action, calls
 * the rebuild endpoint and then loads the plan again. The menu opens analysis, change-day and
 * cancel screens: a successful change-day reloads the plan, and a successful cancel closes this
 * screen.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart.activity;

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
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyTrainingList;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.DayTrainingObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;

import app.model2.SessionInfo;
import app.network.CommunityApiClient;
import app.locale.DividerDecoration;
import app.prefs.AppConfig;
import app.version.ApiResponse;

import adapter.CalendarDayAdapter;
import adapter.TrainingDayAdapter;

import listener.ItemClickListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lorrario.rundayfree.common.dialog.popup.WaitingDialog;

/**
 * 스마트 트레이닝 계획 상세
 */
public class PeldeDexCourseActivity extends BaseActivity implements ItemClickListener<DayTrainingObject> {
    /**
     * Indexed directly by the plan goal in the response, so a goal number outside this array
     * throws.
     */
    private String[] planGoals; // 목표 값
    /**
     * Its length sets how many calendar cells buildCalendarDays makes, and each name labels one
     * cell.
     */
    private String[] dayNames; // 주간 형식의 요일
    private TextView goalText; // 플랜이름 대신 목표 텍스트
    private TextView dateText; // 날짜
    private TextView weekText; // 훈련 주수
    private TextView dayText; // 주당 훈련 횟수
    private TextView percentText; // 힌련완료 퍼센트
    private cRingProgressView progressRing; // 진행률 링
    private GridView dayGrid; // 이번주 달력
    private LinearLayout courseListLayout;
    private TextView emptyText;
    private RecyclerView courseRecycler;

    private WaitingDialog loadingDialog;

    /**
     * Stays 0 when the intent has no extra, and onCreate then finishes at once.
     */
    private int peldeDexId; // 아이디

    /**
     * Used both to strip the time of day from today and to match calendar days against the
     * response's string dates.
     */
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM.dd");

    // 날짜 변경 화면에 넘기는 요일별 훈련 여부
    private ArrayList<Boolean> trainingDays;
    /**
     * setData replaces this pattern with one that uses the app-language locale; this first pattern
     * only applies to a list built before setData runs.
     */
    private SimpleDateFormat weekDayFormat = new SimpleDateFormat("MM/dd(E)");

    /**
     * 계획 초기화 팝업
     */
    private void showResetPlanDialog() {
        // Popup 1192. The positive button rebuilds the plan through resetTraining; the negative
        // button does nothing beyond the base callback.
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
     * The dialog is built once and reused, so repeated resets show the same instance, which
     * resetTraining's callbacks dismiss.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(getContext(), AppUtilKt.getLocalizedText(this,6086));
        }
        loadingDialog.showDialog();
    }

    /**
     * A null week (today falls in no plan week) or a week with zero trainings shows the empty text
     * instead. The adapter gets this activity as listener, so item taps reach onClick.
     */
    private void showWeekCourses(WeekTrainingObject weekTrainingObject) {
        if (weekTrainingObject != null && weekTrainingObject.getWeekTrainingCount() > 0) {
            TrainingDayAdapter adapter = new TrainingDayAdapter(getContext(), weekTrainingObject.getDayTrainingList()
                , R.layout.smart_training_course_item, weekDayFormat, this);
            courseRecycler.setAdapter(adapter);

            emptyText.setVisibility(View.GONE);
            courseRecycler.setVisibility(View.VISIBLE);
        } else {
            courseRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void bindPlanSummary(WeekTrainingObject weekTrainingObject, ResPeldeDexGetMyTrainingList response) {
        String planGoal = planGoals[response.getPlanGoal()];
        goalText.setText(planGoal);

        String start = shortDateFormat.format(response.getStartDate());
        String end = shortDateFormat.format(response.getEndDate());
        dateText.setText(start + " ~ " + end);

        String courseDays = String.valueOf(response.getTrainingWeek());
        weekText.setText(AppUtilKt.getLocalizedText(PeldeDexCourseActivity.this, 6208).replace("{169}", courseDays));

        String trainingWeek = String.valueOf(response.getCountPerWeek());
        dayText.setText(AppUtilKt.getLocalizedText(PeldeDexCourseActivity.this,6209).replace("{170}", trainingWeek));

        // The value is truncated, not rounded: 7 done of 12 gives 58.33, which shows as 58%. With
        // a training count of 0, 0/0.0 is NaN and casts to 0.
        int percent = (int) (response.getTrainingCompleteCount() / (double)response.getTrainingCount() * 100);
        percentText.setText(percent + "%");
        progressRing.setPercent(percent);

        // The grid is only rebuilt when a current week was found; otherwise it keeps whatever
        // adapter it had.
        if (weekTrainingObject != null) {
            ArrayList<SessionInfo> sessionInfos = buildCalendarDays(response.getStartDate(), response.getEndDate(), weekTrainingObject);
            CalendarDayAdapter calendarDayAdapter = new CalendarDayAdapter(getContext(), sessionInfos);
            dayGrid.setAdapter(calendarDayAdapter);
        }
    }

    /**
     * Must run before loadMyTraining, because the network callback writes into these views.
     */
    private void initUI() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));
        }

        goalText = findViewById(R.id.tvPlanGoal);
        dateText = findViewById(R.id.tvDate);
        weekText = findViewById(R.id.tvWeek);
        dayText = findViewById(R.id.tvDay);
        percentText = findViewById(R.id.tvPercent);
        progressRing = findViewById(R.id.smartPlanProgress);
        dayGrid = findViewById(R.id.gvDay);
        courseListLayout = findViewById(R.id.llMoveCourseList);
        emptyText = findViewById(R.id.tvEmptyTraining);
        courseRecycler = findViewById(R.id.rvCourse);

        courseListLayout.setOnClickListener(view -> onCourseListClick(view));

        DividerDecoration decoration = new DividerDecoration(ContextCompat.getDrawable(context, R.drawable.rv_hor_divider_ea));
        courseRecycler.addItemDecoration(decoration);
    }

    /**
     * 계획 기간 안의 날짜라면 해당 일의 훈련 여부와 완료 값을 구한다.
     */
    private Object[] findDayCompletion(Date cur, Date start, Date end, WeekTrainingObject selectedData) {
        // Default result: the day is not a training day and its completion value is 0.
        Object[] result = new Object[]{false, 0};

        // Dates outside the plan range keep the default even if a training entry matches them.
        if ((cur.compareTo(start) >= 0) && (cur.compareTo(end) <= 0)) {
            // Matches by comparing the formatted yyyy-MM-dd text with each entry's string date. If
            // several entries match, the last one wins.
            for (DayTrainingObject dayTraining : selectedData.getDayTrainingList()) {
                if (apiDateFormat.format(cur).equals(dayTraining.getSTrainingDate())) {
                    result[0] = true;
                    result[1] = dayTraining.getCompletionFlag();
                }
            }
        }

        return result;
    }

    // 오늘 날짜가 해당 되는 주의 정보를 구한다.
    private WeekTrainingObject findCurrentWeek(ArrayList<WeekTrainingObject> data) {
        // Returns the first week whose range, widened by getStartOfWeek and getEndOfWeek, contains
        // today; returns null when none does.
        for (WeekTrainingObject week : data) {
            try {
                // Formatting and then parsing drops the time of day, so today compares as midnight
                // against the week bounds.
                Date today = apiDateFormat.parse(apiDateFormat.format(new Date()));
                Date start = AppUtils.getStartOfWeek(week.getWeekStartDate());
                Date end = AppUtils.getEndOfWeek(week.getWeekEndDate());
                if (today.compareTo(start) >= 0 && today.compareTo(end) <= 0) {
                    return week;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private ArrayList<SessionInfo> buildCalendarDays(Date planStartDate, Date planEndDate, WeekTrainingObject weekData) {
        ArrayList<SessionInfo> sessionInfos = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        int count = dayNames.length;
        int[] dateArr = new int[count];
        // Moves back to the Sunday of the current week. On a Wednesday (4) it goes back 3 days, so
        // the first cell is that Sunday.
        calendar.add(Calendar.DATE, (day-1) * -1);
        for (int i=0; i<count; i++) {
            String dayName = dayNames[i];
            // Only the day of the month is shown in the cell, not the month.
            int date = calendar.get(Calendar.DATE);
            Object[] itemResult = findDayCompletion(calendar.getTime(), planStartDate, planEndDate, weekData);
            // The casts match the two slots that findDayCompletion fills: a training flag and a
            // completion value.
            sessionInfos.add(new SessionInfo(dayName, date, (boolean) itemResult[0], (int) itemResult[1]));

            calendar.add(Calendar.DATE, 1);
        }
        return sessionInfos;
    }

    private void onCourseListClick(View view) {
        openCourseList();
    }

    private void openTrainingAnalysis() {
        Intent intent = new Intent(getActivity(), PeldeDexAnalysisActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        startActivity(intent);
    }

    /**
     * 트레이닝 취소
     */
    private void openTrainingCancel() {
        Intent intent = new Intent(getActivity(), PeldeDexCancelActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        // onActivityResult closes this screen when the cancel screen returns RESULT_OK.
        startActivityForResult(intent, RESULT_CODE_SMART_TRAINING_CANCEL);
    }

    /**
     * 트레이닝 날짜 변경
     */
    private void openChangeDay() {
        Intent intent = new Intent(getActivity(), PeldeDexChangeDayActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        // Sends the flags from the last successful load; the menu only opens this screen when the
        // list is non-empty.
        intent.putExtra("extra_training_day_data_list", trainingDays);
        startActivityForResult(intent, RESULT_CODE_SMART_TRAINING_CHANGE_DAY);
    }

    /**
     * 트레이닝 리스트
     */
    private void openCourseList() {
        Intent intent = new Intent(getActivity(), PeldeDexCourseListActivity.class);
        intent.putExtra("extra_smart_training_id", peldeDexId);
        startActivity(intent);
    }

    /**
     * Only result code 30000 updates the screen. Other codes, HTTP errors and failures leave the
     * screen unchanged and show nothing.
     */
    private void loadMyTraining() {
        CommunityApiClient.create(getContext()).getPeldeDexList(
            user.getUid(), user.getAccessToken(), user.getLSeq(), peldeDexId,
            new Callback<ResPeldeDexGetMyTrainingList>() {
        @Override
        public void onResponse(Call<ResPeldeDexGetMyTrainingList> call,Response<ResPeldeDexGetMyTrainingList> response) {
            if (response.isSuccessful()) {
                if (response.body().Result == 30000) {
                    // Stored first so the change-day menu can use it. The current week is then
                    // found once and shared by the summary and the list.
                    trainingDays = response.body().getTrainingDay();
                    WeekTrainingObject weekTrainingObject = findCurrentWeek(response.body().getWeekTrainingList());
                    bindPlanSummary(weekTrainingObject, response.body());
                    showWeekCourses(weekTrainingObject);

                    // Response에 있는 재생성 타입에 따른 화면 분기
                    showNoticeForType(response.body().getRecreateType(),
                        LocationUtil.formatPaceOrSpeed(false, false, response.body().getTwoWeekTargetPace()),
                        LocationUtil.formatPaceOrSpeed(false, false, response.body().getTwoWeekResultPace()));
                }
            }
        }

        @Override
        public void onFailure(Call<ResPeldeDexGetMyTrainingList> call, Throwable t) {

        }
    });
    }

    /**
     * 초기화
     */
    private void resetTraining() {
        // Taken before the request, so the callback can measure how long the rebuild took.
        long startTime = SystemClock.uptimeMillis();
        showLoadingDialog();
        CommunityApiClient.create(getContext()).rebuildPeldeDex(user.getUid(), user.getAccessToken(), user.getLSeq(),
            peldeDexId, new Callback<ApiResponse>() {
                // Runs on the main thread. loadMyTraining does not show the dialog again, so the
                // reload happens without the loading dialog.
                private void hideLoadingAndReload() {
                    AppUtils.dismissDialogSafely(loadingDialog);

                    loadMyTraining();
                }

                // Sleeps 500 ms once when under 2000 ms have passed, not up to the full 2000. A
                // response at 800 ms leads to a reload at about 1300 ms.
                private void waitMinimumAndReload(long reqTimestamp) {
                    long currTimestamp = SystemClock.uptimeMillis();
                    if(currTimestamp - reqTimestamp < 2000) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The sleep runs on a background thread, so the dismiss and reload are posted
                    // back to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> hideLoadingAndReload());
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().Result == 30000) {
                            // Success starts a new thread so the delay does not block the main
                            // thread.
                            new Thread(() -> waitMinimumAndReload(startTime)).start();
                        } else {
                            // A non-success code only dismisses the dialog; the plan is not
                            // reloaded.
                            AppUtils.dismissDialogSafely(loadingDialog);
                        }
                    } else {
                        AppUtils.dismissDialogSafely(loadingDialog);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    AppUtils.dismissDialogSafely(loadingDialog);
                }
            });
    }

    /**
     * 재생성 안내 팝업
     */
    private void showRecreateNotice() {
        // Popup 1193. The positive button rebuilds the plan, just as the other popups do.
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

    // 주차별 재생성 타입에 따른 스위칭
    private void showNoticeForType(int type, String targetPace, String resultPace) {
        // Types 0 and any unlisted value show nothing, and types 4 and 5 share one notice. Every
        // popup shown here calls resetTraining from its positive button.
        switch (type) {
            case 0: // 아무일도 일어나지 않음
                break;
            case 1:
                showPaceResultDialog(targetPace, resultPace);
                break;
            case 2:
                showPaceWarningDialog(targetPace, resultPace);
                break;
            case 3:
                showResetPlanDialog();
                break;
            case 4:
            case 5:
                showRecreateNotice();
                break;
        }
    }

    /**
     * 기록 목표 달성여부 판단
     * @param targetPace
     * @param resultPace
     */
    private void showPaceWarningDialog(String targetPace, String resultPace) {

        // Popup 1191. Its message has {178} replaced with the target pace and {179} with the
        // result pace before the dialog is built.
        PopUpObject popUpObject = popupManager.getObj(1191);
        popUpObject.setMessage(popUpObject.getMessage().replace("{178}", targetPace));
        popUpObject.setMessage(popUpObject.getMessage().replace("{179}", resultPace));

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

    /**
     * 기록 목표 달성 여부 판단
     * @param targetPace
     * @param resultPace
     */
    private void showPaceResultDialog(String targetPace, String resultPace) {

        // Popup 1190. It fills the same placeholders as the warning popup but uses a different
        // popup object.
        PopUpObject popUpObject = popupManager.getObj(1190);
        popUpObject.setMessage(popUpObject.getMessage().replace("{178}", targetPace));
        popUpObject.setMessage(popUpObject.getMessage().replace("{179}", resultPace));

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK matters. A cancelled child screen leaves this one as it is.
        switch (requestCode) {
            case RESULT_CODE_SMART_TRAINING_CANCEL:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case RESULT_CODE_SMART_TRAINING_CHANGE_DAY:
                if (resultCode == Activity.RESULT_OK) {
                    loadMyTraining();
                }
                break;
            default:
                break;
        }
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
    protected Activity useActivityStack() { return this; }

    @Override
    protected int setLayout() {
        return R.layout.smart_training_course_act;
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which onCreate treats as invalid.
            peldeDexId = intent.getIntExtra("extra_smart_training_id", 0);
        }

        planGoals = getResources().getStringArray(R.array.smart_training_course_values);
        dayNames = getResources().getStringArray(R.array.smart_training_simple_day_values);
        // Shows dates as year.month.day followed by the weekday name in the app language,
        // replacing the field's earlier pattern.
        weekDayFormat = new SimpleDateFormat("yyyy.MM.dd (E)", AppUtils.LocaleUtils.getLocaleFor(AppConfig.getAppLanguage(getContext())));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setTitle("");
        setBackButton(true);

        // Closes before any view lookup or network call when there is no valid id.
        if (peldeDexId <= 0) {
            finish();
            return;
        }

        initUI();

        loadMyTraining();
    }

    /** 요일 */
    @Override
    public void onClick(DayTrainingObject day) {
        // A training dated after today only shows a toast. Earlier dates and today go on to
        // reqPeldeDexTrainingLobby with the day's training id.
        if(AppUtils.getToday().before(day.getTrainingDate()))
        {
            final Toast tag = Toast.makeText(getContext(), AppUtilKt.getLocalizedText(this,6315), Toast.LENGTH_SHORT);

            // onTick fires once at the start and shows the toast; onFinish cancels it after about
            // one second, cutting it shorter than LENGTH_SHORT.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.smart_training_course_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The switch runs inside menuSingleClickListener, which decides the returned value. The
        // lambda itself always returns false.
        return menuSingleClickListener.onSingleClick(() -> {
            switch (item.getItemId()) {
                case R.id.smart_training_analysis: // 트레이닝 분석
                    openTrainingAnalysis();
                    break;
                case R.id.smart_training_change_date: // 트레이닝 날짜 변경
                    // Before the first successful load, or with no training days, tapping change
                    // date does nothing.
                    if (trainingDays != null && trainingDays.size() > 0) {
                        openChangeDay();
                    }
                    break;
                case R.id.smart_training_cancel: // 트레이닝 취소
                    openTrainingCancel();
                    break;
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
