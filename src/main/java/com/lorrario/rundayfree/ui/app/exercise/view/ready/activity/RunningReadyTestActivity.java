/*
 * Ready screen for a test course. The user picks a gender and either a grade (tests 701 to 703) or
 * a birth date (tests 704 to 706). Choosing a gender saves it to preferences and sets the
 * challenge distance from the course for that gender, converted to miles when needed. Starting
 * requests a grade table for the test type, gender and grade or age. On success it writes the
 * table as JSON to a file, stores it in app data and launches the run; otherwise it shows an error
 * dialog.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.course.CourseOptionList;
import app.network.ApiClient;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetGradeTableRequest;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetGradeTableResponse;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;

import app.option.CourseOption;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunningReadyTestActivity extends BaseReadyActivity {
    private FrameLayout maleLayout;
    private FrameLayout femaleLayout;
    private FrameLayout ageLayout;
    private TextView maleText;
    private TextView femaleText;
    private TextView ageTitleText;
    private TextView ageValueText;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    private ArrayList<CourseOption> gradeItems;
    /**
     * The display format is shown on screen, and the API format parses the stored birthday.
     */
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int testType;
    private boolean isMale;
    private boolean hasGradeList;
    private int selectedIndex;
    /**
     * Stays -1 until setData or setGender reads the course distance.
     */
    private float distance = -1;
    private Calendar birthDate;
    /**
     * Set only for tests 704 to 706, where it is used to work out the age sent in the request.
     */
    private int currentYear;

    private void setGender(boolean male) {
        isMale = male;
        pm.putBoolean("setting_pref", "plan_test_ismale", male);
        // The course keeps one distance per gender: index 0 for male and 1 for female.
        distance = courseData.getCurrentCourse().getT_Dist(male ? 0 : 1);
        // Kilometres to miles. For example, 5 km becomes about 3.107.
        if (distanceUnitMile) {
            distance = (float) (distance / 1.609344000000865);
        }
        courseData.setChallengeDistance(distance);
        setMainValue(RundayUtil.formatNumber(distance));
        refreshValueViews();

        if (male) {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
            maleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            femaleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        } else {
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
            maleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            femaleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        }
    }

    private void setSelectedGrade(int item) {
        selectedIndex = item;
        // item must be a valid index into gradeItems.
        CourseOption gradeItem = gradeItems.get(selectedIndex);
        ageValueText.setText(gradeItem.getTitle());
    }

    private void onGradeSelected(NumberPicker picker, DialogInterface dialog, int item) {
        // Picker values are 1-based, so value 1 maps to gradeItems index 0.
        setSelectedGrade(picker.getValue() - 1);
    }

    private void onBirthSelected(Object date) {
        birthDate = (Calendar) date;
        ageValueText.setText(displayDateFormat.format(birthDate.getTime()));
    }

    private void showErrorDialog() {
        popupManager.createDialog(1050).show();
    }

    private void showGradePicker() {
        String[] items = getGradeNames();

        NumberPicker picker = new NumberPicker(getActivity());
        // Values 1 to n stand for the grade titles, and the picker opens on the current selection.
        picker.setMinValue(1);
        picker.setMaxValue(items.length);
        picker.setDisplayedValues(items);
        picker.setValue(selectedIndex + 1);

        // Keeps the picker's text field from taking focus, so a value can only be chosen by
        // scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.text_7075);
        builder.setPositiveButton(R.string.text_1,
                (d, item) -> onGradeSelected(picker, d, item)
        );
        builder.setNegativeButton(R.string.text_2, null);
        builder.setView(picker);
        builder.show();
    }

    private String[] getGradeNames() {
        String[] titles = new String[gradeItems.size()];
        for (int i = 0; i < gradeItems.size(); i++) {
            CourseOption gradeItem = gradeItems.get(i);
            titles[i] = gradeItem.getTitle();
        }
        return titles;
    }

    private void showAgeDialog() {
        popupManager.showBirth(birthDate,
                (date) -> onBirthSelected(date)
        );
    }

    private void onMaleClicked(View v) {
        // Tapping the gender already chosen does nothing, so the preference and distance are not
        // rewritten.
        if (maleRadio.isChecked()) {
            return;
        }
        setGender(true);
    }

    private void onFemaleClicked(View v) {
        if (femaleRadio.isChecked()) {
            return;
        }
        setGender(false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.view_running_ready_test;
    }

    @Override
    protected void setData() {
        super.setData();
        // The course id decides which branch of the switch in addContentView runs.
        testType = courseData.getCourseId();
        distance = courseData.getChallengeDistance();
        setTitle(AppUtilKt.getLocalizedText(this, 5005));
        setMainValue(RundayUtil.formatNumber(distance));
        setValueUnit(AppUtilKt.getLocalizedText(this, distanceUnitMile ? 42 : 41));
        setValueTitle(AppUtilKt.getLocalizedText(this, 302));
    }

    @Override
    protected void addContentView(View view) {
        maleLayout = view.findViewById(R.id.flGenderMale);
        femaleLayout = view.findViewById(R.id.flGenderFemale);
        maleText = view.findViewById(R.id.tvGenderMale);
        femaleText = view.findViewById(R.id.tvGenderFemale);
        maleRadio = view.findViewById(R.id.rbGenderMale);
        femaleRadio = view.findViewById(R.id.rbGenderFemale);

        ageLayout = view.findViewById(R.id.flAge);
        ageTitleText = view.findViewById(R.id.tvAgeTitle);
        ageValueText = view.findViewById(R.id.tvAgeValue);

        settingList.setExerciseMode(false, true);
        settingList.refresh();

        // Starts from the user's stored gender, which also sets the distance and the radio state.
        setGender(user.isMale());
        maleLayout.setOnClickListener(v -> onMaleClicked(v));
        femaleLayout.setOnClickListener(v -> onFemaleClicked(v));

        switch (testType) {
            case 701:
            case 702:
            case 703: {
                hasGradeList = true;
                CourseOptionList optionList = new CourseOptionList(getContext(), testType);
                gradeItems = optionList.getCourseOptions();

                // With no grade options the screen closes, and the click listener below is never
                // attached.
                if (gradeItems == null || gradeItems.size() < 1) {
                    finish();
                    return;
                }

                setSelectedGrade(0);
                break;
            }
            case 704:
            case 705:
            case 706: {
                ageTitleText.setText(R.string.text_26);

                // The birth date defaults to today, and currentYear is captured from that same
                // instance.
                birthDate = Calendar.getInstance();
                currentYear = birthDate.get(Calendar.YEAR);

                // A missing or unparsable birthday leaves the date at today.
                String sBirth = user.getsBirthDay();
                if (sBirth != null) {
                    try {
                        Date date = apiDateFormat.parse(sBirth);
                        birthDate.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                ageValueText.setText(displayDateFormat.format(birthDate.getTime()));
                break;
            }
        }

        ageLayout.setOnClickListener((v) -> {
                    // Grade tests open the number picker and age tests open the birth date picker.
                    if (hasGradeList) {
                        showGradePicker();
                    } else {
                        showAgeDialog();
                    }
                }
        );
    }

    @Override
    protected void startExercise() {
        settingList.saveSettings();
        requestGradeTable();
    }

    private void requestGradeTable() {
        int grade;
        int age;

        // Only one of grade and age is sent; the other is -1.
        if (hasGradeList) {
            grade = gradeItems.get(selectedIndex).getCode();
            age = -1;
        } else {
            grade = -1;
            // The age counts the birth year as 1. A birth year equal to the current year gives 1,
            // and ten years earlier gives 11.
            age = currentYear - birthDate.get(Calendar.YEAR) + 1;
        }

        // Gender is sent as 1 for male and 2 for female.
        GetGradeTableRequest request = new GetGradeTableRequest(getActivity(), testType, isMale ? 1 : 2, age, grade);
        ApiClient.obtain(getActivity()).getGradeTable(request, new Callback<GetGradeTableResponse>() {
            @Override
            public void onFailure(Call<GetGradeTableResponse> call, Throwable t) {
                // A transport failure shows the connection dialog instead of the error dialog.
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<GetGradeTableResponse> call, Response<GetGradeTableResponse> response) {
                // 받은 그레이드 테이블을 로컬에 저장한다
                if (response.body() != null && response.body().isSuccess()) {
                    String result = AppUtilKt.createGson().toJson(response.body().gradeTable);
                    try {
                        File file = new File("data/data/com.lorrario.rundayfree/files/etcdata/");
                        // The directory is created first so the write below has somewhere to go.
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        FileUtil.writeTextToPath(result, "data/data/com.lorrario.rundayfree/files/etcdata/GradeTableData.txt");
                        // The table is stored and the run started only after the file write
                        // succeeds. An IOException shows the error dialog instead.
                        mAppData.setGradeTable(response.body().gradeTable);
                        callRunningActivity(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showErrorDialog();
                    }
                } else {
                    // A missing body or an unsuccessful result does not start the run.
                    showErrorDialog();
                }
            }
        });
    }
}
