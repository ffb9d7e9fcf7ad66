/*
 * Prepares a fitness test run: the screen collects gender plus either a preset test item or a
 * birth date, depending on the test type. On start it downloads a grade table and then starts the
 * run. setGender reads the course distance for the chosen gender, converts it to miles if needed,
 * and saves the choice to preferences. bindViews picks the mode: types 701–703 load a list of
 * items, and types 704–706 edit a birth date. startExercise sends either the item level or the
 * computed age with the gender code. The grade table from the response is written to a file and
 * stored in mAppData before callRunningActivity is called.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.GetGradeTableRequest;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.response.GetGradeTableResponse;
import com.lorrario.rundayfree.util.FileUtil;
import com.lorrario.rundayfree.util.RundayUtil;
import com.lorrario.rundayfree.util.JsonUtil;

import api.ApiClient;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import grade.GradeItem;

import plandata.TestItemLoader;

public class RunningReadyTestActivity extends BaseExerciseActivity {

    private FrameLayout maleLayout;
    private FrameLayout femaleLayout;
    private TextView maleText;
    private TextView femaleText;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    private FrameLayout ageLayout;
    private TextView ageTitle;
    private TextView ageValue;

    /**
     * Read from courseData in setData; bindViews uses it to choose the item mode or the birth-date
     * mode.
     */
    private int testType;
    private Calendar birthDate;
    /**
     * The current year, captured in bindViews before birthDate is replaced by the stored birthday;
     * requestGradeTable uses it to work out the age.
     */
    private int birthYear;
    private boolean male;
    /**
     * True for types 701–703. In that mode the age row opens the item picker and the request sends
     * a level instead of an age.
     */
    private boolean isPreset;
    private ArrayList<GradeItem> testItems;
    private int selectedIndex;

    /**
     * dateFormat1 is the display form; dateFormat2 parses the stored birthday string.
     */
    private final SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
    private final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * -1 until setData reads the course distance; setGender then replaces it for the chosen
     * gender.
     */
    private float distance = -1;

    private void onMaleClicked(View view) {
        // Acts only on a change, so tapping the selected gender again does not rewrite the
        // preference or recompute the distance.
        if (!maleRadio.isChecked()) {
            setGender(true);
        }
    }

    private void onFemaleClicked(View view) {
        if (!femaleRadio.isChecked()) {
            setGender(false);
        }
    }

    private void onBirthDateSelected(Object birth) {
        // The picker returns a Calendar as an Object; it is cast and shown in the display format.
        this.birthDate = (Calendar) birth;
        ageValue.setText(dateFormat1.format(birthDate.getTime()));
    }

    private void onAgeClicked(View view) {
        if (isPreset) {
            showAgePicker();
        } else {
            popupManager.showBirth(birthDate, birth -> onBirthDateSelected(birth));
        }
    }

    private void onAgePicked(NumberPicker picker, DialogInterface dialog, int which) {
        // The picker counts from 1, so subtract 1 to get the list index.
        setTestItem(picker.getValue() - 1);
    }

    private void requestGradeTable() {
        // Only one of level and age is filled; the other stays -1 in the request.
        int level = -1;
        int age = -1;

        if (isPreset) {
            level = testItems.get(selectedIndex).getLevel();
        } else {
            // Counts the birth year as age 1: a birth year 30 years before the current year gives
            // 31.
            age = birthYear - birthDate.get(Calendar.YEAR) + 1;
        }

        // Gender is sent as 1 for male and 2 for female.
        GetGradeTableRequest request = new GetGradeTableRequest(getActivity(), testType, male ? 1
                : 2, age, level);

        ApiClient.getInstance(getActivity()).getGradeTable(request, new d_2<GetGradeTableResponse>() {
            @Override
            public void b(b_2<GetGradeTableResponse> call, u_2<GetGradeTableResponse> response) {
                // The run starts only after the table has been both written to GradeTableData.txt
                // and stored in mAppData. A write error or an unsuccessful result shows popup 1050
                // instead.
                if (response.a().isSuccess()) {
                    String gradeTable = JsonUtil.getGson().toJson(response.a().gradeTable);
                    try {
                        File dir = new File("data/data/com.lorrario.rundayfree/files/etcdata/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        FileUtil.writeFile(gradeTable, "data/data/com.lorrario.rundayfree/files/etcdata/GradeTableData.txt");
                        mAppData.setGradeTable(response.a().gradeTable);
                        callRunningActivity(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showNetworkError();
                    }
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void a(b_2<GetGradeTableResponse> call, Throwable t) {
                // The Throwable callback shows the not-connected dialog.
                notConnectDialog();
            }
        });
    }

    private void setGender(boolean male) {
        this.male = male;
        // Saved so the gender choice persists under plan_test_ismale.
        pm.putBoolean("setting_pref", "plan_test_ismale", male);

        //거리값 변경
        distance = (float) (courseData.getCourse().
                getT_Dist(male ? 0 : 1));

        if (isMileUnit) {
            // Kilometres to miles; for example, 5 km becomes about 3.11.
            distance = (float) (distance / 1.609344000000865);
        }
        // Written back so courseData holds the distance in the unit on display.
        courseData.setDistance(distance);

        setDistanceText(RundayUtil.formatDistance(distance));
        updateDistanceView();

        // The two radio buttons are set by hand to stay mutually exclusive, and the selected side
        // gets the highlight colour.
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

    private void setTestItem(int index) {
        // selectedIndex supplies the level sent in requestGradeTable and the initial picker
        // position.
        selectedIndex = index;
        ageValue.setText(testItems.get(index).getName());
    }

    private void showAgePicker() {
        String[] values = getTestItemNames();
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(1);
        picker.setMaxValue(values.length);
        picker.setDisplayedValues(values);
        picker.setValue(selectedIndex + 1);
        // Stops the picker's text field from taking focus, so the value can only be changed by
        // scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.text_7075);
        dialog.setPositiveButton(R.string.text_1, (dialogInterface, i) -> onAgePicked(picker, dialogInterface, i));
        dialog.setNegativeButton(R.string.text_2, null);
        dialog.setView(picker);
        dialog.show();
    }

    private void showNetworkError() {
        popupManager.createDialog(1050).show();
    }

    private String[] getTestItemNames() {
        String[] results = new String[testItems.size()];
        for (int i = 0; i < testItems.size(); i++) {
            GradeItem item = testItems.get(i);
            results[i] = item.getName();
        }
        return results;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_running_ready_test;
    }

    @Override
    protected void bindViews(View rootView) {
        maleLayout = (FrameLayout) rootView.findViewById(R.id.flGenderMale);
        femaleLayout = (FrameLayout) rootView.findViewById(R.id.flGenderFemale);
        maleText = (TextView) rootView.findViewById(R.id.tvGenderMale);
        femaleText = (TextView) rootView.findViewById(R.id.tvGenderFemale);
        maleRadio = (RadioButton) rootView.findViewById(R.id.rbGenderMale);
        femaleRadio = (RadioButton) rootView.findViewById(R.id.rbGenderFemale);

        ageLayout = (FrameLayout) rootView.findViewById(R.id.flAge);
        ageTitle = (TextView) rootView.findViewById(R.id.tvAgeTitle);
        ageValue = (TextView) rootView.findViewById(R.id.tvAgeValue);

        settingView.setItemsVisible(false, true);
        settingView.loadSettings();

        // Runs before the test-type branch and needs courseData from setData to look up the
        // distance.
        setGender(user.isMale());

        maleLayout.setOnClickListener(v -> onMaleClicked(v));
        femaleLayout.setOnClickListener(v -> onFemaleClicked(v));

        switch (testType) {
            // 항목 선택형 테스트
            case 701:
            case 702:
            case 703:
                isPreset = true;
                TestItemLoader loader = new TestItemLoader(getContext(), testType);
                testItems = loader.load();
                // With no items the screen closes, and the return skips the age-row click
                // listener.
                if (testItems == null || testItems.size() < 1) {
                    finish();
                    return;
                }
                setTestItem(0);
                break;
            // 생년월일 입력형 테스트
            case 704:
            case 705:
            case 706:
                ageTitle.setText(R.string.text_26);

                birthDate = Calendar.getInstance();
                // Read before the birthday overwrites birthDate, so birthYear stays the current
                // year.
                birthYear = birthDate.get(Calendar.YEAR);

                String birth = user.getsBirthDay();
                if (birth != null) {
                    try {
                        // If the stored birthday fails to parse, birthDate stays at today's date.
                        birthDate.setTime(dateFormat2.parse(birth));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                ageValue.setText(dateFormat1.format(birthDate.getTime()));
                break;
            default:
                break;
        }

        ageLayout.setOnClickListener(v -> onAgeClicked(v));
    }

    @Override
    protected void setData() {
        super.setData();
        testType = courseData.getTestType();
        // Replaced once bindViews calls setGender with the user's gender.
        distance = courseData.getDistance();

        setTitle(getString(R.string.text_5005));

        setDistanceText(RundayUtil.formatDistance(distance));

        // The left button label follows the distance unit.
        setLeftButtonText(getString(isMileUnit ? R.string.text_42 : R.string.text_41));
        setRightButtonText(getString(R.string.text_302));
    }

    @Override
    protected void startExercise() {
        settingView.saveSettings();
        // Settings are saved first; the run itself starts only from the grade-table callback.
        requestGradeTable();
    }
}
