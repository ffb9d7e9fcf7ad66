/*
 * Shows the ready screen for a challenge run before it starts. The screen holds a goal value and
 * either recent and best records or a gender and age/course form, chosen by the mode the base
 * class supplies. setData copies the course's time and distance and loads the stored
 * ChallengeExercise. initUI then branches on mode 4, 5 or 7 to lay out the screen, and the setup
 * methods close the activity when the value they need is still -1. The start button checks the
 * indoor type or GPS, then calls startExercise. For modes 4 and 5 that opens the running screen
 * directly; for mode 7 it first downloads a grade table for the chosen gender plus age or course,
 * saves it to a file and the app data, and only then opens the running screen.
 */
package com.lorrario.rundayfree.ui.plan.ready.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.common.ui.listener.ChoiceCallback;
import com.lorrario.rundayfree.common.ui.listener.ClickCallback;
import com.lorrario.rundayfree.db.table.ChallengeExercise;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.network.volley.NetworkManager;
import com.lorrario.rundayfree.network.volley.response.GetGradeTableResponse;
import com.lorrario.rundayfree.network.volley.response.ResponseBase;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.model.CourseItem;
import com.lorrario.rundayfree.ui.plan.model.schedule.CourseLoader;
import com.lorrario.rundayfree.ui.plan.ready.component.PlanReadySettingItemView;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.LocationUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ChallengeReadyActivity extends BaseReadyActivity {

    ChallengeExercise exercise;             // 챌린지 운동기록

    /**
     * Read from an intent extra in setData; best dates and best values are only filled in when
     * this is true.
     */
    boolean isComplete;
    /**
     * Goal time copied from courseData in setData; -1 stays as the marker that setupDistanceGoal
     * treats as bad data and finishes on.
     */
    long exerciseTime = -1;

    TextView goalTitle;                     // 목표 제목
    TextView goalValue;                     // 목표 값
    TextView goalUnit;                      // 목표 단위

    PlanReadySettingItemView settingItemView;   // 운동 설정 뷰
    TextView tipText;                           // 운동 팁 텍스트

    Button startButton;                        // 운동 시작 버튼

    // 토탈거리 반영된 목표값
    // km/mile 단위 변환
    float distance = -1;

    LinearLayout recordLayout;
    TextView recentTitle;                   // 최근기록 제목
    TextView recentDate;                    // 최근기록 날짜
    TextView recentValue1;                  // 최근기록 값
    TextView recentUnit1;                   // 최근기록 단위
    TextView recentValue2;
    TextView recentUnit2;
    TextView bestTitle;                     // 최고기록 제목
    TextView bestDate;                      // 최고기록 날짜
    TextView bestValue1;                    // 최고기록 값
    TextView bestUnit1;                     // 최고기록 단위
    TextView bestRecordValue2;
    TextView bestRecordUnit2;

    LinearLayout infoSettingLayout;         // 운동 설정 컨테이너
    FrameLayout maleLayout;                 // 성별 컨테이너 - 남
    FrameLayout femaleLayout;               // 성별 컨테이너 - 여
    TextView maleLabel;                     // 성별 텍스트 - 남
    TextView femaleLabel;                   // 성별 텍스트 - 여
    RadioButton maleRadio;                  // 성별 라디오 버튼 - 남
    RadioButton femaleRadio;                // 성별 라디오 버튼 - 여
    FrameLayout ageLayout;                  // 나이/코스 수정 레이아웃
    TextView ageTitle;                      // 나이/코스 타이틀
    TextView ageValue;                      // 나이/코스 값
    ArrayList<CourseItem> courseList;       // 코스 리스트
    Calendar birthDate;                     // 생년월일 - 기준 날짜
    boolean isMale;                         // 현재 선택된 성별
    /**
     * Year at setup time, read from the same Calendar before the stored birthday is parsed into
     * it, so the later age math measures against the current year rather than the birth year.
     */
    int currentYear;                        // 현재 연도
    /**
     * Set from courseData inside setupAgeGoal's switch and sent unchanged to getGradeTable.
     */
    int courseType;
    /**
     * Zero-based index into courseList of the chosen course; the picker shows it one-based.
     */
    int selectedIndex;
    /**
     * True only for course types 701-703; decides whether the age row opens the course picker or
     * the birth date popup, and whether the grade request sends a course id or an age.
     */
    boolean hasCourseList;

    @Override
    protected int setLayout() {
        return R.layout.set_challenge_run_act;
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
        // Back simply closes the screen with no confirmation step.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 백버튼 설정
        setBackButton(true);

        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.guide:
            {
                ChallengeGuideHelper.showGuide(getContext(), popupManager, mode);
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }
        }
        // Both the handled items and any unmatched item return false.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // PageTracker
        AnalyticsTracker.trackScreen(this, "코스안내");
        // refreshState runs on every resume, not only the first, so the setting view is re-synced
        // each time the screen comes back.
        if (settingItemView != null) {
            settingItemView.refreshState();
        }
    }

    @Override
    protected void setData() {
        super.setData();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, which keeps best dates and best values empty.
            isComplete = intent.getBooleanExtra("extra_is_complete", false);
        }

        exerciseTime = courseData.getTime();
        distance = courseData.getDistance();

        // Each record method below checks this for null before reading it, so a null result only
        // leaves record fields blank.
        exercise = dbManager.getCourseTable(new ChallengeExercise(), mode, courseId);
    }

    /**
     * 운동 시작
     **/
    @Override
    protected void startExercise() {
        // 설정뷰 상태 반영
        settingItemView.applySettings();
        // applySettings runs first so the chosen options are stored before the running screen
        // opens; any mode other than 4, 5 or 7 does nothing here.
        switch (mode) {
            case 4:
            case 5:
                callRunningActivity(true);
                break;
            case 7:
                // Mode 7 does not start right away; the running screen opens only from the grade
                // table request's success path.
                requestGradeTable();
                break;
        }
    }

    /** 초기화 **/
    private void initUI() {
        goalTitle = findViewById(R.id.tvGoalTitle);
        goalValue = findViewById(R.id.tvGoal);
        goalUnit = findViewById(R.id.tvGoalUnit);

        settingItemView = findViewById(R.id.PlanReadySettingItemView);
        // Modes 5 and 7 pass (false, true) to the option visibility and then rebuild the options
        // so the change takes effect.
        if(mode == 5 || mode == 7) {
            settingItemView.setOptionVisibility(false, true);
            settingItemView.updateOptions();
        }

        tipText = findViewById(R.id.tvTip);

        startButton = findViewById(R.id.run_set_start_bt);
        startButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onSingleClick(View view) {
                // Indoor runs skip the GPS check entirely; outdoor runs need the GPS provider
                // turned on, otherwise the popup shows instead of starting.
                if(settingItemView.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue()){
                    startIndoorExercise();
                }else{
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                        showGpsDisabledPopup();
                    }else {
                        startExercise();
                    }
                }
            }
        });

        /** 개인 최고기록 **/
        recordLayout = findViewById(R.id.llRecord);
        recentTitle = findViewById(R.id.tvRecentDTitle);
        recentDate = findViewById(R.id.tvRecentRecordDate);
        recentValue1 = findViewById(R.id.tvRecentRecord_01);
        recentUnit1 = findViewById(R.id.tvRecentRecordUnit_01);
        recentValue2 = findViewById(R.id.tvRecentRecord_02);
        recentUnit2 = findViewById(R.id.tvRecentRecordUnit_02);

        bestTitle = findViewById(R.id.tvBestDTitle);
        bestDate = findViewById(R.id.tvBestRecordDate);
        bestValue1 = findViewById(R.id.tvBestRecord_01);
        bestUnit1 = findViewById(R.id.tvBestRecordUnit_01);
        bestRecordValue2 = findViewById(R.id.tvBestRecord_02);
        bestRecordUnit2 = findViewById(R.id.tvBestRecordUnit_02);

        /** 기본 설정 정보 **/
        infoSettingLayout = findViewById(R.id.llInfoSetting);
        maleLayout = findViewById(R.id.flGenderMale);
        femaleLayout = findViewById(R.id.flGenderFemale);
        maleLabel = findViewById(R.id.tvGenderMale);
        femaleLabel = findViewById(R.id.tvGenderFemale);
        maleRadio = findViewById(R.id.rbGenderMale);
        femaleRadio = findViewById(R.id.rbGenderFemale);
        ageLayout = findViewById(R.id.flAge);
        ageTitle = findViewById(R.id.tvAgeTitle);
        ageValue = findViewById(R.id.tvAgeValue);

        // 모드에 따라 타입 변경
        switch (mode) {
            // Mode 5 shows a distance goal with time records plus pace, mode 4 shows a time goal
            // with distance records plus pace, and mode 7 shows the gender and age form with no
            // records.
            case 5:
            {
                setupTimeGoal();
                showRecentDate();
                showPaceRecords();
                break;
            }
            case 7:
            {
                setupAgeGoal();
                break;
            }
            case 4:
            {
                setupDistanceGoal();
                showRecentDate();
                showPaceRecords();
                break;
            }
        }
    }

    /**
     * The recent date shows whenever a record exists; the best date also needs isComplete.
     */
    private void showRecentDate() {
        if (exercise == null) return;

        recentDate.setText(shortDateFormat.format(exercise.getRecentExDate()));
        if (isComplete) {
            bestDate.setText(shortDateFormat.format(exercise.getBestExDate()));
        }
    }

    /**
     * Unit labels are set even when exercise is null, so the unit still shows beside an empty
     * value.
     */
    private void showDistanceRecords() {
        recentValue1.setVisibility(View.VISIBLE);
        recentUnit1.setVisibility(View.VISIBLE);
        bestValue1.setVisibility(View.VISIBLE);
        bestUnit1.setVisibility(View.VISIBLE);

        if (isMile) {
            if (exercise != null) {
                recentValue1.setText(LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_MILE, exercise.getRecentExDistance()));
                if (isComplete) {
                    bestValue1.setText(LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_MILE, exercise.getBestExDistance()));
                }
            }
            recentUnit1.setText(R.string.text_42);
            bestUnit1.setText(R.string.text_42);
        } else {
            if (exercise != null) {
                recentValue1.setText(LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_KM, exercise.getRecentExDistance()));
                if (isComplete) {
                    bestValue1.setText(LocationUtil.formatDistance(LocationUtil.UNIT.DISTANCE_KM, exercise.getBestExDistance()));
                }
            }
            recentUnit1.setText(R.string.text_41);
            bestUnit1.setText(R.string.text_41);
        }
    }

    private void showPaceRecords() {
        if (exercise == null) {
            return;
        }

        recentValue2.setVisibility(View.VISIBLE);
        recentUnit2.setVisibility(View.VISIBLE);
        bestRecordValue2.setVisibility(View.VISIBLE);
        bestRecordUnit2.setVisibility(View.VISIBLE);

        // Stored times are divided by 1000 before being passed to formatPace along with the
        // distance.
        recentValue2.setText(LocationUtil.formatPace(isMile, isPaceUnit, exercise.getRecentExDistance(), exercise.getRecentExTime() / 1000));
        if (isComplete) {
            bestRecordValue2.setText(LocationUtil.formatPace(isMile, isPaceUnit, exercise.getBestExDistance(), exercise.getBestExTime() / 1000));
        }

        // Three cases: mile pace, km pace, or no pace unit, where the unit views are hidden and
        // only the value shows.
        if (isMile && isPaceUnit) {
            recentUnit2.setText(R.string.text_182);
            bestRecordUnit2.setText(R.string.text_182);
        } else if (isPaceUnit) {
            recentUnit2.setText(R.string.text_181);
            bestRecordUnit2.setText(R.string.text_181);
        } else {
            recentUnit2.setVisibility(View.GONE);
            bestRecordUnit2.setVisibility(View.GONE);
        }
    }

    /**
     * Formatted times need no unit label, so the unit views are hidden before the null check and
     * stay hidden even without a record.
     */
    private void showTimeRecords() {
        recentValue1.setVisibility(View.VISIBLE);
        recentUnit1.setVisibility(View.GONE);
        bestValue1.setVisibility(View.VISIBLE);
        bestUnit1.setVisibility(View.GONE);

        if (exercise == null) {
            return;
        }

        recentValue1.setText(NetworkUtil.formatTime(exercise.getRecentExTime()));
        if (isComplete) {
            bestValue1.setText(NetworkUtil.formatTime(exercise.getBestExTime()));
        }
    }

    /**
     * Mode 5 layout: the goal is the distance from courseData, while both record titles and values
     * show times.
     */
    private void setupTimeGoal() {
        if (distance < 0) {    // 잘못된 운동 데이터
            finish();
            return;
        }
        setTitle(getString(R.string.text_220001));
        goalTitle.setText(R.string.text_302);
        updateGoalText();

        recentTitle.setText(R.string.text_33);
        bestTitle.setText(R.string.text_33);

        showTimeRecords();
    }

    /**
     * 연령/성별 챌린지 UI 셋팅
     */
    private void setupAgeGoal() {

        // 초기 최근기록/최고기록 레이아웃 GONE
        recordLayout.setVisibility(View.GONE);
        // 성별/연령 레이아웃 VISIBLE
        infoSettingLayout.setVisibility(View.VISIBLE);

        // This check runs after the layout swap, so records are already hidden when it finishes;
        // distance here is still courseData's value from setData, before gender replaces it.
        if (distance < 0) {    // 잘못된 운동 데이터
            finish();
            return;
        }

        setTitle(getString(R.string.text_5005));
        goalTitle.setText(R.string.text_302);
        // Goal text is drawn here and again inside selectGender with the gender-specific distance.
        updateGoalText();
        tipText.setText(R.string.text_7001);

        // 성별 설정
        selectGender(user.isMale());
        // Tapping the gender that is already checked is ignored, so the distance is not recomputed
        // for no change.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(maleRadio.isChecked())   return;
                selectGender(true);
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(femaleRadio.isChecked())   return;
                selectGender(false);
            }
        });

        // Types 701-703 pick a named course from a loaded list, and 704 and 705 use a birth date;
        // any other type leaves hasCourseList false and birthDate unset.
        switch (courseType = courseData.getCourseType()) {
            case 701:
            case 702:
            case 703:
            {
                hasCourseList = true;
                courseList = new CourseLoader(getContext(), courseType).load();
                // A null or empty list closes the screen, since selectCourse, the picker and the
                // grade request all index into it.
                if (courseList == null || courseList.size() < 1) {
                    // 로딩 중 에러가 발생한 경우
                    finish();
                    return;
                }
                selectCourse(0);
                break;
            }
            case 704:
            case 705:
            {
                ageTitle.setText(R.string.text_26);
                // Starts as today; if the stored birthday is null or fails to parse, today stays
                // as the shown birth date.
                birthDate = Calendar.getInstance();
                currentYear = birthDate.get(Calendar.YEAR);
                String birthDay = user.getsBirthDay();
                if (birthDay != null) {
                    try {
                        birthDate.setTime(isoDateFormat.parse(birthDay));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                ageValue.setText(dotDateFormat.format(birthDate.getTime()));
                break;
            }
        }
        // One row serves both cases: hasCourseList picks the picker or the birth popup, and the
        // popup's result replaces the birthDate used for the age sent later.
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasCourseList) {
                    showCoursePicker();
                } else {
                    popupManager.showBirth(birthDate, new ChoiceCallback() {
                        @Override
                        public void onConveyData(Object object) {
                            birthDate = (Calendar) object;
                            ageValue.setText(dotDateFormat.format(birthDate.getTime()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Mode 4 layout: the goal is the course time shown without a unit, and the records show
     * distances.
     */
    private void setupDistanceGoal() {
        if (exerciseTime < 0) { // 잘못된 운동 데이터
            finish();
            return;
        }
        setTitle(getString(R.string.text_220000));
        goalTitle.setText(R.string.text_301);
        goalValue.setText(NetworkUtil.formatTime(exerciseTime));
        goalUnit.setVisibility(View.GONE);

        recentTitle.setText(R.string.text_32);
        bestTitle.setText(R.string.text_32);

        showDistanceRecords();
    }

    /**
     * 성별 선택
     * @param male
     */
    private void selectGender(boolean male) {
        isMale = male;

        // 0 for male and 1 for female selects the target distance; the grade request uses a
        // separate code, 1 or 2.
        int genderType = male ? 0 : 1;
        // 변경된 성별 조건에 따른 거리 값 가져오기
        if (isMile) {   // mile 단위인 경우
            // Miles are km divided by about 1.609344; for example, a 5.0 km target becomes about
            // 3.107, which updateGoalText shows as 3.11. The result is written back into
            // courseData, so later reads of courseData see the gender-specific distance.
            this.courseData.setDistance((float) ((double) courseData.getChallenge().getT_Dist(genderType) / 1.609344000000865));
        } else {
            this.courseData.setDistance(this.courseData.getChallenge().getT_Dist(genderType));
        }

        distance = this.courseData.getDistance();
        updateGoalText();

        if (male) {
            // 라디오버튼
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
            // 텍스트
            maleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            femaleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        } else {
            // 라디오버튼
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
            // 텍스트
            maleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            femaleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        }
    }

    /**
     * Builds one of two request shapes: a course id with age -1, or an age with course id -1.
     */
    private void requestGradeTable() {
        NetworkManager manager = new NetworkManager(getActivity(), true);
        int age;
        int cID;
        if (hasCourseList) {
            cID = courseList.get(selectedIndex).getId();
            age = -1;
        } else {
            // Counts the birth year as age 1; for example, a birth year five years before
            // currentYear gives 6. Relies on birthDate set by the 704/705 branch or by the birth
            // popup.
            age = currentYear - birthDate.get(Calendar.YEAR) + 1;
            cID = -1;
        }

        // Gender is sent as 1 for male and 2 for female.
        manager.getGradeTable(courseType, (isMale ? 1 : 2), age, cID, new NetworkManager.ResultCallback<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase result, int resultCode) {
                // Only result code -9999 is acted on; any other code neither starts the run nor
                // shows a dialog.
                if (resultCode == -9999) {
                    if (result.isSuccess()) {
                        GetGradeTableResponse response = (GetGradeTableResponse) result;
                        // The table is serialized back to JSON and written to a file under
                        // etcdata, then kept in memory through mAppData before the running screen
                        // opens.
                        String s = new Gson().toJson(response.getGradeTable());
                        try {
                            File dir = new File("data/data/com.lorrario.rundayfree/files/etcdata/");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            FileUtil.writeString(s, "data/data/com.lorrario.rundayfree/files/etcdata/GradeTableData.txt");
                            mAppData.setGradeTable(response.getGradeTable());
                            callRunningActivity(true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showErrorDialog();
                        }
                    } else {
                        showErrorDialog();
                    }
                }
            }
        });
    }

    /**
     * Miles use two decimals and km one; for example, 3.107 shows as 3.11 mi while 5.0 shows as
     * 5.0 km. It also re-shows the unit view that setupDistanceGoal hides.
     */
    private void updateGoalText() {
        String g, u;
        if (isMile) {
            // String.format uses the default locale, so the decimal mark follows the device
            // setting.
            g = String.format("%.2f", distance);
            u = getString(R.string.text_42);
        } else {
            g = String.format("%.1f", distance);
            u = getString(R.string.text_41);
        }
        goalValue.setText(g);
        goalUnit.setVisibility(View.VISIBLE);
        goalUnit.setText(u);
    }

    /**
     * Names keep courseList order, so index i here matches index i in courseList.
     */
    private String[] getCourseNames() {
        String[] names = new String[courseList.size()];
        for (int i=0;i<courseList.size();i++) {
            names[i] = courseList.get(i).getName();
        }
        return names;
    }

    private void selectCourse(int index) {
        selectedIndex = index;
        ageValue.setText(courseList.get(index).getName());
    }

    private void showCoursePicker() {
        final String[] names = getCourseNames();
        final NumberPicker picker = new NumberPicker(getActivity());
        // Picker values run from 1 to n; selectedIndex + 1 maps in and value - 1 maps back. For
        // example, with three courses, picking the second gives value 2 and index 1.
        picker.setMinValue(1);
        picker.setMaxValue(names.length);
        picker.setDisplayedValues(names);
        picker.setValue(selectedIndex + 1);
        // Blocks focus on the picker's inner text field so the names can only be scrolled, not
        // typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.text_7075);
        builder.setPositiveButton(R.string.text_1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectCourse(picker.getValue() - 1);
            }
        });
        // Cancel keeps the current selection unchanged.
        builder.setNegativeButton(R.string.text_2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setView(picker);
        builder.show();
    }

    private void showErrorDialog()
    {
        // Shared error dialog for a rejected grade request or a failed file write.
        popupManager.createDialog(1050).show();
    }

    /**
     * Instance formatters using the default locale: the short format is for record dates, the dot
     * format for the shown birth date, and the ISO format for parsing the user's stored birthday.
     */
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy/MM/dd");
    SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
