/*
 * Shows a finished marathon's results for one course: the user's own finish status, time and pace,
 * participant counts and average paces by gender, an age-group bar chart split by gender and a
 * per-area bar chart. newInstance packs the arguments, onCreate reads them, and initViews binds
 * every section. requestLoad, or picking another course in the filter popup, calls loadResult,
 * which requests race-end data for the selected competition and fills each section from the
 * response. Results stay behind an inaccessible notice until the current time reaches the end
 * time, and a link opens the user's stored exercise for the competition.
 */
package app.dialog3;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResRaceEnd;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AreaObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.app.other.alarm.model.data.BasePushRes;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.MarathonRaceServerState;
import com.lorrario.rundayfree.ui.app.record.activity.RecordSubActivity;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.bar.BaseBarChartView;

import app.chart.BoundedLabelFormatter;
import app.chart.LabelListFormatter;
import app.chart.marker.LabelMarkerView;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import chartdata.ChartEntry;


import util.SingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarathonResultFragment extends BaseMarathonFragment {

    private int marathonId;
    /**
     * Refreshed from the selected course on each load and used by openRecordSub to find the stored
     * exercise.
     */
    private int competitionId;
    private int courseIndex = 0;
    
    private TextView inaccessibleText;
    private LinearLayout marathonResultLayout;

    private ArrayList<RaceCompetitionObject> courseList;
    private LinearLayout courseFilterLayout;
    private TextView courseFilterText;
    /**
     * Parallel to courseList: index i holds the tab title of course i.
     */
    private String[] courseTitles;
    /**
     * Indexes both courseList and courseTitles; starts at 0, the first course.
     */
    private int selectedCourseIndex;

    private TextView dataEmptyText;
    private LinearLayout dataLayout;
    
    private LinearLayout myResultLayout;
    private TextView resultText;
    private TextView timeText;
    private TextView avgPaceText;
    private TextView recordSubButton;
    
    private TextView genderTotalText;
    private TextView genderMaleText;
    private TextView genderFemaleText;

    private TextView paceTotalText;
    private TextView paceMaleText;
    private TextView paceFemaleText;

    private BaseBarChartView ageGroupChart;
    private BaseBarChartView localChart;

    /**
     * Epoch milliseconds compared against System.currentTimeMillis in updateInaccessible.
     */
    private long endTime;

    private void initCourseFilter(View view) {
        ViewGroup vgFilter = view.findViewById(R.id.vgFilter);
        courseFilterLayout = vgFilter.findViewById(R.id.llCourseFilter);
        courseFilterText = vgFilter.findViewById(R.id.tvCourseFilter);
        // Titles are built only when a list exists; the filter stays hidden for zero or one
        // course, leaving nothing to choose.
        if (courseList != null) {
            courseTitles = new String[courseList.size()];
            for (int i = 0; i < courseTitles.length; i++) {
                courseTitles[i] = courseList.get(i).getTabTitle(host);
            }
        }
        courseFilterLayout.setOnClickListener(this::onCourseFilterClick);
        courseFilterLayout.setVisibility(courseList == null || courseList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    private void initDataViews(View view) {
        dataEmptyText = view.findViewById(R.id.tvDataEmpty);
        dataLayout = view.findViewById(R.id.llData);
    }

    private void initGenderViews(View view) {
        genderTotalText = view.findViewById(R.id.tvRaceGenderTotal);
        genderMaleText = view.findViewById(R.id.tvRaceGenderMale);
        genderFemaleText = view.findViewById(R.id.tvRaceGenderFemale);
    }
    
    private void initMyResultViews(View view) {
        myResultLayout = view.findViewById(R.id.llMyRaceResult);
        resultText = view.findViewById(R.id.tvRaceResult);
        timeText = view.findViewById(R.id.tvRaceTime);
        avgPaceText = view.findViewById(R.id.tvRaceAvgPace);

        recordSubButton = view.findViewById(R.id.tvRecordSub);
        // Underlined so the text reads as a link.
        recordSubButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        recordSubButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openRecordSub();
            }
        });
    }

    private void initInaccessibleViews(View view) {
        inaccessibleText = view.findViewById(R.id.tvInaccessible);
        marathonResultLayout = view.findViewById(R.id.llMarathonResult);
    }

    /**
     * The two series are filled only if at least one of the ten age counts is positive; otherwise
     * an empty map is still passed to setData. Each series has five entries with the same labels
     * in the same order, so the axis formatter built from the male entries labels both series.
     */
    private void showAgeChart(AgeGroupObject male, AgeGroupObject female) {
        HashMap<String, ArrayList<ChartEntry>> dataMap = new HashMap<>();
        if (male.getAge10() > 0
                || male.getAge20() > 0 || male.getAge30() > 0 || male.getAge40() > 0 || male.getAge50() > 0
                || female.getAge10() > 0 || female.getAge20() > 0 || female.getAge30() > 0 || female.getAge40() > 0
                || female.getAge50() > 0) {

            ArrayList<ChartEntry> maleEntries = new ArrayList<>();
            maleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_2f304c), minVisibleValue(male.getAge10()), AppUtilKt.getLocalizedText(host, 5590)));
            maleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_2f304c), minVisibleValue(male.getAge20()), AppUtilKt.getLocalizedText(host, 5591)));
            maleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_2f304c), minVisibleValue(male.getAge30()), AppUtilKt.getLocalizedText(host, 5592)));
            maleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_2f304c), minVisibleValue(male.getAge40()), AppUtilKt.getLocalizedText(host, 5593)));
            maleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_2f304c), minVisibleValue(male.getAge50()), AppUtilKt.getLocalizedText(host, 5594)));

            dataMap.put(AppUtilKt.getFragmentText(this, 5597), maleEntries);

            ArrayList<ChartEntry> femaleEntries = new ArrayList<>();
            femaleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_e92843), minVisibleValue(female.getAge10()), AppUtilKt.getLocalizedText(host, 5590)));
            femaleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_e92843), minVisibleValue(female.getAge20()), AppUtilKt.getLocalizedText(host, 5591)));
            femaleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_e92843), minVisibleValue(female.getAge30()), AppUtilKt.getLocalizedText(host, 5592)));
            femaleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_e92843), minVisibleValue(female.getAge40()), AppUtilKt.getLocalizedText(host, 5593)));
            femaleEntries.add(new ChartEntry(ContextCompat.getColor(host, R.color.color_e92843), minVisibleValue(female.getAge50()), AppUtilKt.getLocalizedText(host, 5594)));

            dataMap.put(AppUtilKt.getLocalizedText(host, 5598), femaleEntries);

            ageGroupChart.setXAxisValueFormatter(new BoundedLabelFormatter(host, maleEntries));
        }

        ageGroupChart.setMarkerView(new LabelMarkerView(host));
        ageGroupChart.setData(dataMap);
    }

    // 값이 0 이하인 막대도 보이도록 최소값 사용
    private float minVisibleValue(float value) {
        return value <= 0 ? 0.1f : value;
    }

    /**
     * One entry per area, with its count as the bar value and its area as the label, in the order
     * received; the formatter gets the same list, so labels line up with bar positions.
     */
    private void showAreaChart(List<AreaObject> area) {
        ArrayList<ChartEntry> dataList = new ArrayList<>();
        for (AreaObject object : area) {
            dataList.add(new ChartEntry(object.getCount(), object.getArea()));
        }

        localChart.setMarkerView(new LabelMarkerView(host));
        localChart.setXAxisValueFormatter(new LabelListFormatter(host, dataList));
        localChart.setData(dataList);
    }

    private void showPaceStats(double avgTotal, double avgMale, double avgFemale) {
        // A non-positive average has no pace to format and shows "--".
        paceTotalText.setText(avgTotal <= 0 ? "--" : LocationUtil.formatPaceOrSpeed(false, false, avgTotal));
        paceMaleText.setText(avgMale <= 0 ? "--" : LocationUtil.formatPaceOrSpeed(false, false, avgMale));
        paceFemaleText.setText(avgFemale <= 0 ? "--" : LocationUtil.formatPaceOrSpeed(false, false, avgFemale));
    }

    private void showDataEmpty(boolean isEmpty) {
        if (isEmpty) {
            dataEmptyText.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            dataEmptyText.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showGenderStats(int total, int male, int female) {
        // Negative counts show "0"; other values go through formatCountOrDash.
        genderTotalText.setText(total < 0 ? "0" : AppUtilKt.formatCountOrDash(total, false));
        genderMaleText.setText(male < 0 ? "0" : AppUtilKt.formatCountOrDash(male, false));
        genderFemaleText.setText(female < 0 ? "0" : AppUtilKt.formatCountOrDash(female, false));
    }
    
    private void showMyResult(int status, long time, double pace) {
        // Any status at or above FINISH shows the block: exactly FINISH uses text 5582 and higher
        // statuses use 5584. A lower status hides the block.
        if (status >= MarathonRaceServerState.FINISH.getValue()) {
            myResultLayout.setVisibility(View.VISIBLE);
            String resultString = status == MarathonRaceServerState.FINISH.getValue() ? AppUtilKt.getLocalizedText(host, 5582) :
                    AppUtilKt.getLocalizedText(host, 5584);
            resultText.setText(resultString);
            // A non-positive time or pace shows "--" instead of a formatted value.
            timeText.setText(time <= 0 ? "--" : AppUtil.formatDuration(time));
            avgPaceText.setText(pace <= 0 ? "--" : LocationUtil.formatPaceOrSpeed(false, false, pace));
        } else {
            myResultLayout.setVisibility(View.GONE);
        }
    }

    private void updateInaccessible() {
        // Example: with endTime 1000 ms ahead the notice shows; once the clock reaches endTime the
        // results show. The -1 default is always reached.
        if (System.currentTimeMillis() >= endTime) {
            inaccessibleText.setVisibility(View.GONE);
            marathonResultLayout.setVisibility(View.VISIBLE);
        } else {
            inaccessibleText.setVisibility(View.VISIBLE);
            marathonResultLayout.setVisibility(View.GONE);
        }
    }

    private void setSelectedCourse(int selectedCourse) {
        selectedCourseIndex = selectedCourse;
        // Puts the course title into the localized template in place of "{142}"; the index must be
        // within courseTitles.
        courseFilterText.setText(AppUtilKt.getLocalizedText(host, 5913).replace("{142}", courseTitles[selectedCourseIndex]));
    }

    /**
     * The popup returns the chosen index as a boxed Integer; the data reloads only when the choice
     * actually changes.
     */
    private void onCourseSelected(Object object) {
        int selectedCourse = (int) object;
        if (selectedCourseIndex != selectedCourse) {
            setSelectedCourse(selectedCourse);
            competitionId = courseList.get(courseIndex).getCompetitionID();
            loadResult();
        }
    }

    private void onCourseFilterClick(View view) {
        // The popup is skipped when there is nothing to choose between.
        if (courseList == null || courseList.size() <= 1) {
            return;
        }
        popupManager.showSingleChoice(AppUtilKt.getLocalizedText(host, 5914), courseTitles, selectedCourseIndex, this::onCourseSelected);
    }

    private void openRecordSub() {
        // When no exercise is stored for plan 42 and this competition, dialog 1160 is shown.
        // Otherwise RecordSubActivity opens with a BasePushRes under "extra_push_data" carrying
        // the same two IDs.
        if (dbHelper.getExerciseTable(42, competitionId) == null) {
            new PopupManager(host).createDialog(1160).show();
        } else {
            Intent mIntent = new Intent(host, RecordSubActivity.class);
            BasePushRes data = new BasePushRes();
            data.setPlanID(42);
            data.setCompetitionID(competitionId);
            mIntent.putExtra("extra_push_data", data);
            startActivity(mIntent);
        }
    }

    /**
     * The list is copied because Bundle.putParcelableArrayList requires an ArrayList; courseItem
     * must not be null.
     */
    public static MarathonResultFragment newInstance(int marathonId, List<RaceCompetitionObject> courseItem, long endTime) {
        MarathonResultFragment fragment = new MarathonResultFragment();
        Bundle args = new Bundle();
        args.putInt("arg_param_marathon_id", marathonId);
        args.putLong("arg_param_marathon_endtime", endTime);
        ArrayList<RaceCompetitionObject> courseItems = new ArrayList<>();
        courseItems.addAll(courseItem);
        args.putParcelableArrayList("arg_param_course_list", courseItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.race_marathon_result_frag;
    }
    
    @Override
    protected void initViews(View view) {
        initInaccessibleViews(view);
        initCourseFilter(view);
        initDataViews(view);
        initMyResultViews(view);
        initGenderViews(view);
        initPaceViews(view);
        initChartViews(view);
    }

    private void initPaceViews(View view) {
        paceTotalText = view.findViewById(R.id.tvRaceAvgPaceTotal);
        paceMaleText = view.findViewById(R.id.tvRaceAvgPaceMale);
        paceFemaleText = view.findViewById(R.id.tvRaceAvgPaceFemale);
    }

    private void initChartViews(View view) {
        ageGroupChart = view.findViewById(R.id.vAgeGroupChart);
        localChart = view.findViewById(R.id.vLocalChart);
    }

    private void loadResult() {
        // With no courses there is no competition to ask for, so nothing is requested.
        if (courseList == null || courseList.size() == 0) {
            return;
        }
        // The competition always comes from the currently selected course before the request.
        competitionId = courseList.get(selectedCourseIndex).getCompetitionID();

        MarathonApiClient.getApi(host)
                .requestRaceEnd(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, competitionId, new Callback<ResRaceEnd>() {
                    @Override
                    public void onResponse(Call<ResRaceEnd> call, Response<ResRaceEnd> response) {
                        // Only a successful HTTP response whose body Result is 30000 updates the
                        // views; any other response, or onFailure, leaves them as they were.
                        if (response.isSuccessful()) {
                            ResRaceEnd body = response.body();
                            if (body.Result == 30000) {
                                if (body.getUserInfo() != null) {
                                    body.getUserInfo();
                                    showMyResult(body.getUserInfo().getStatus(), body.getUserInfo().getRunningTime(), body.getUserInfo().getAvgPace());
                                } else {
                                    // Without user info, status 0 is passed together with zero
                                    // time and pace.
                                    showMyResult(0, 0, 0);
                                }
                                showGenderStats(body.getGenderInfo().getCount(), body.getGenderInfo().getMaleCount(), body.getGenderInfo().getFemaleCount());
                                showPaceStats(body.getPaceInfo().getAvgPace(), body.getPaceInfo().getAvgPaceMale(), body.getPaceInfo().getAvgPaceFemale());
                                showAgeChart(body.getMaleAge(), body.getFemaleAge());
                                showAreaChart(body.getArea());
                                updateInaccessible();
                                // The empty-state text replaces the data when the total
                                // participant count is zero.
                                showDataEmpty(body.getGenderInfo().getCount() == 0);
                                
                                // Refreshes the filter label for the course just loaded.
                                setSelectedCourse(selectedCourseIndex);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResRaceEnd> call, Throwable t) {
                    }
                });
    }

    @Override
    public void requestLoad() {
        // Without a host the base class handles the request; otherwise the load starts
        // immediately.
        if (host == null) {
            super.requestLoad();
        } else {
            loadResult();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing marathon ID or end time falls back to -1.
            marathonId = getArguments().getInt("arg_param_marathon_id", -1);
            courseList = getArguments().getParcelableArrayList("arg_param_course_list");
            // The first course (courseIndex is 0) gives the initial competition, but only when the
            // list is non-empty.
            if (courseList.size() > courseIndex) {
                competitionId = courseList.get(courseIndex).getCompetitionID();
            }
            endTime = getArguments().getLong("arg_param_marathon_endtime", -1);
        }
    }

}
