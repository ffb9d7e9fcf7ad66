/*
 * Shows live statistics for one marathon: the total runner count, a gender pie chart, an age bar
 * chart split by sex and a bar chart per area. The course list is fetched first by
 * loadCompetitions; when it succeeds, it fills courseTitles and requests the chart for course 0,
 * and loadMarathonChart redirects there whenever competitions is still empty. Each successful
 * chart response selects the course, stores the race start, end and elapsed time in the base
 * class's fields, sets the activity title and redraws every chart. The total-count step starts or
 * stops the base class timer. onTick then reloads once near the race start and closes the screen
 * when the race end is reached.
 */
package app.dialog3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonChart;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonCompetitionList;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AreaObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.bar.TitleBarChartView;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.pie.TitlePieChartView;

import app.chart.LabelListFormatter;
import app.chart.BoundedLabelFormatter;
import app.chart.marker.LabelMarkerView;
import chartdata.ChartEntry;
import app.marathon.state.MarathonStateChecks;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MarathonStatisticsFragment extends MarathonBaseFragment {

    LinearLayout courseFilterLayout;
    TextView courseFilterText;
    ImageView courseFilterIcon;

    TextView totalRunnerText;

    TitlePieChartView genderPieChart;
    TitleBarChartView ageBarChart, areaBarChart;

    /**
     * Null or empty until loadCompetitions succeeds; its positions match courseTitles and
     * selectedCourseIndex.
     */
    ArrayList<ResMarathonCompetitionList.CompetitionObject> competitions;
    String[] courseTitles;
    /**
     * -1 after initState until selectCourse sets it, which is why callers clamp it with Math.max
     * before loading.
     */
    int selectedCourseIndex;

    /**
     * Turns zero or negative values into 0.1 and leaves the rest as they are: 0 becomes 0.1 and 25
     * stays 25, so every age bucket gets a positive bar value.
     */
    private float nonZeroValue(float value) {
        return value <= 0.0f ? 0.1f : value;
    }

    private void refreshCourseTitles(){
        // competitions must be non-null here, which loadCompetitions checks before calling.
        final int size = competitions.size();
        courseTitles = new String[size];

        for (int i = 0; i < size; i++){
            courseTitles[i] = competitions.get(i).getTitle(getContext(), prefs);
        }
        // The arrow shows only with two or more courses, matching showCourseChoice, which opens
        // its dialog only then; the label puts the first title into the {142} placeholder, or is
        // blank when there are no courses.
        courseFilterIcon.setVisibility((size > 1) ? View.VISIBLE : View.GONE);
        courseFilterText.setText((size > 0) ? AppUtilKt.getFragmentText(this, 5913).replace("{142}", courseTitles[0]) : "");
    }

    private void onCourseSelected(Object obj) {
        int courseIndex = (Integer) obj;
        // Picking the course already shown does nothing; otherwise the label changes at once and
        // selectCourse runs again when that course's chart arrives.
        if (selectedCourseIndex != courseIndex) {
            selectCourse(courseIndex);
            loadMarathonChart(marathonId, courseIndex);
        }
    }

    private void showCourseChoice(View v) {
        if (courseTitles != null && courseTitles.length > 1) {
            popupManager.showSingleChoice(AppUtilKt.getLocalizedText(activity, 5914), courseTitles,
                    selectedCourseIndex, obj -> onCourseSelected(obj));
        }
    }

    public static MarathonStatisticsFragment newInstance(int marathonId) {
        final MarathonStatisticsFragment fragment = new MarathonStatisticsFragment();

        Bundle args = new Bundle();
        args.putInt("bundle_marathon_id", marathonId);
        fragment.setArguments(args);

        return fragment;
    }

    private void loadMarathonChart(int marathonId, int courseIndex) {
        // Without a course list there is no competition id to request, so the list is fetched
        // first and its callback comes back here with course 0; otherwise courseIndex must be a
        // valid index into competitions.
        if (competitions == null || competitions.size() < 1) {
            loadCompetitions(marathonId);
            return;
        }
        MarathonApiClient.getApi(getContext()).requestMarathonChart(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId, competitions.get(courseIndex).getCompetitionID(),
                new Callback<ResMarathonChart>() {
                    @Override
                    public void onFailure(Call<ResMarathonChart> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResMarathonChart> call, Response<ResMarathonChart> response) {
                        if (response.isSuccessful()) {
                            final ResMarathonChart body = response.body();
                            switch (body.Result) {
                                case 30000:
                                    // The course is marked only once its data has arrived, so the
                                    // label and the charts change together.
                                    selectCourse(courseIndex);

                                    final ResMarathonChart.MarathonInfo marathonInfo = body.getMarathonInfo();
                                    final Date checkTime = body.getCheckTime();

                                    // elapsedMillis is the check time minus the start: a check
                                    // time of 1,000,000 ms and a start of 400,000 ms give 600,000
                                    // ms, and the value is negative before the start.
                                    raceStart = marathonInfo.getStartTime();
                                    raceEnd = marathonInfo.getEndTime();
                                    elapsedMillis = checkTime.getTime() - raceStart.getTime();

                                    // The state is computed from the server's check time, not the
                                    // device clock.
                                    MarathonEnum.MarathonState state = getRaceState(checkTime);
                                    getActivity().setTitle(marathonInfo.getTitle(getContext(), prefs));

                                    showTotalCount(state, body.getTotalCount());

                                    showGenderChart(body.getMaleCount(), body.getFemaleCount());
                                    showAgeChart(body.getMaleAge(), body.getFemaleAge());
                                    showAreaChart(body.getArea());
                                    break;
                                // Code 50005 shows dialog 1103; other codes, failed HTTP responses
                                // and network failures change nothing.
                                case 50005:
                                    showNotFoundDialog();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * A non-30000 result or an empty list leaves competitions empty, so the next loadMarathonChart
     * sends this request again.
     */
    private void loadCompetitions(int marathonId) {
        MarathonApiClient.getApi(getContext()).requestCompetitionList(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId,
                new Callback<ResMarathonCompetitionList>() {
                    @Override
                    public void onFailure(Call<ResMarathonCompetitionList> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ResMarathonCompetitionList> call, Response<ResMarathonCompetitionList> response) {
                        if (response.isSuccessful()) {
                            final ResMarathonCompetitionList body = response.body();
                            switch (body.Result) {
                                case 30000:
                                    competitions = body.getCompetitionList();
                                    if (competitions != null && competitions.size() > 0) {
                                        // The titles must exist before the chart request, because
                                        // the chart's success path calls selectCourse, which reads
                                        // courseTitles by index.
                                        refreshCourseTitles();
                                        loadMarathonChart(marathonId, 0);
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    private void showAgeChart(AgeGroupObject male, AgeGroupObject female) {
        // The map holds both groups, keyed by the two sex labels; it stays empty when all ten
        // buckets are zero, and the chart then gets no data and keeps its previous axis formatter.
        final HashMap<String, ArrayList<ChartEntry>> maleMap = new HashMap<>();

        if (male.getAge10() > 0 || male.getAge20() > 0 || male.getAge30() > 0 || male.getAge40() > 0 || male.getAge50() > 0 || female.getAge10() > 0 || female.getAge20() > 0 || female.getAge30() > 0 || female.getAge40() > 0 || female.getAge50() > 0) {
            ArrayList<ChartEntry> maleBarGroup = new ArrayList<>();
            maleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_2f304c), nonZeroValue(male.getAge10()), AppUtilKt.getFragmentText(this, 5590)));
            maleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_2f304c), nonZeroValue(male.getAge20()), AppUtilKt.getFragmentText(this, 5591)));
            maleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_2f304c), nonZeroValue(male.getAge30()), AppUtilKt.getFragmentText(this, 5592)));
            maleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_2f304c), nonZeroValue(male.getAge40()), AppUtilKt.getFragmentText(this, 5593)));
            maleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_2f304c), nonZeroValue(male.getAge50()), AppUtilKt.getFragmentText(this, 5594)));
            maleMap.put(AppUtilKt.getFragmentText(this, 51), maleBarGroup);

            ArrayList<ChartEntry> femaleBarGroup = new ArrayList<>();
            femaleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_e92843), nonZeroValue(female.getAge10()), AppUtilKt.getFragmentText(this, 5590)));
            femaleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_e92843), nonZeroValue(female.getAge20()), AppUtilKt.getFragmentText(this, 5591)));
            femaleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_e92843), nonZeroValue(female.getAge30()), AppUtilKt.getFragmentText(this, 5592)));
            femaleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_e92843), nonZeroValue(female.getAge40()), AppUtilKt.getFragmentText(this, 5593)));
            femaleBarGroup.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_e92843), nonZeroValue(female.getAge50()), AppUtilKt.getFragmentText(this, 5594)));
            maleMap.put(AppUtilKt.getFragmentText(this, 52), femaleBarGroup);

            // The axis labels come from the first group's five entries; both groups use the same
            // five age labels in the same order.
            ageBarChart.setXAxisValueFormatter(new BoundedLabelFormatter(activity, maleBarGroup));
        }
        ageBarChart.setMarkerView(new LabelMarkerView(activity));
        ageBarChart.setData(maleMap);
    }

    private void showAreaChart(List<AreaObject> values) {
        final ArrayList<ChartEntry> areaBarGroup = new ArrayList<>();
        // One bar per area in the order the server sent them, with the count as value and the area
        // as label; an empty list gives an empty chart.
        for (AreaObject areaInfo : values) {
            areaBarGroup.add(new ChartEntry(areaInfo.getCount(), areaInfo.getArea()));
        }
        areaBarChart.setMarkerView(new LabelMarkerView(activity));
        areaBarChart.setXAxisValueFormatter(new LabelListFormatter(activity, areaBarGroup));
        areaBarChart.setData(areaBarGroup);
    }

    private void selectCourse(int index) {
        selectedCourseIndex = index;
        // index must be a valid position in courseTitles; -1 or a position past the end would
        // throw ArrayIndexOutOfBoundsException.
        courseFilterText.setText(AppUtilKt.getFragmentText(this, 5913).replace("{142}", courseTitles[selectedCourseIndex]));
    }

    private void showGenderChart(int male, int female) {
        ArrayList<ChartEntry> genderEntries = new ArrayList<>();
        // With both counts zero the pie gets an empty list; otherwise each slice label is the sex
        // label followed by text 5686 with {90} replaced by that count, so 120 men put 120 into
        // the first label.
        if (male > 0 || female > 0) {
            genderEntries.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_2f304c), male, AppUtilKt.getFragmentText(this, 51) + " " + AppUtilKt.getFragmentText(this, 5686).replace("{90}", "" + male)));
            genderEntries.add(new ChartEntry(ContextCompat.getColor(getContext(), R.color.color_e92843), female, AppUtilKt.getFragmentText(this, 52) + " " + AppUtilKt.getFragmentText(this, 5686).replace("{90}", "" + female)));
        }
        genderPieChart.setData(genderEntries);
    }

    private void showTotalCount(MarathonEnum.MarathonState state, int totalCount) {
        totalRunnerText.setText("" + totalCount);

        // The timer runs when either state check passes and stops for any other state, so every
        // chart response can switch it on or off.
        if (MarathonStateChecks.isRaceOrAfterRace(state) || MarathonStateChecks.isPreRace(state)) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    private void showNotFoundDialog() {
        popupManager.createDialog(1103).show();
    }

    private void bindCharts(View v) {
        genderPieChart = (TitlePieChartView) v.findViewById(R.id.vTitlePieChart);
        areaBarChart = (TitleBarChartView) v.findViewById(R.id.vTitleBarChart);
        ageBarChart = (TitleBarChartView) v.findViewById(R.id.vTitleBarMultiChart);
    }

    private void bindCourseFilter(View v) {
        courseFilterLayout = (LinearLayout) v.findViewById(R.id.llCourseFilter);
        courseFilterText = (TextView) v.findViewById(R.id.tvCourseFilter);
        courseFilterIcon = (ImageView) v.findViewById(R.id.ivCourseFilter);

        courseFilterLayout.setOnClickListener(clickedView -> showCourseChoice(clickedView));

        // This reflects a course list kept from an earlier view; on first creation competitions is
        // null, so the icon starts hidden until refreshCourseTitles runs.
        courseFilterIcon.setVisibility((competitions == null || competitions.size() <= 1) ? View.GONE : View.VISIBLE);
    }

    private void bindTotalRunner(View v) {
        totalRunnerText = (TextView) v.findViewById(R.id.totalRunnerNum);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.race_marathon_statistics_frag;
    }

    @Override
    protected void initViews(View v) {
        bindCourseFilter(v);

        bindTotalRunner(v);

        bindCharts(v);

        // When userVisible is false nothing loads here, and the first load comes through
        // requestStart.
        if (userVisible) {
            // Math.max turns the initial -1 into course 0.
            loadMarathonChart(marathonId, Math.max(selectedCourseIndex, 0));
        }
    }

    @Override
    protected void initState() {
        super.initState();
        selectedCourseIndex = -1;
    }

    @Override
    public void requestStart() {
        // Without a view, the filter text and charts are not bound, so nothing loads.
        if (getView() == null) {
            return;
        }

        // Without a context the base class handles the request instead.
        if (getContext() == null) {
            super.requestStart();
            return;
        }

        loadMarathonChart(marathonId, Math.max(selectedCourseIndex, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // -1 when the argument is missing.
            marathonId = getArguments().getInt("bundle_marathon_id", -1);
        }
    }

    @Override
    protected void onTick(long millis) {
        // millis counts from raceStart, so the current race time is the start plus millis; in this
        // class the timer is started only from a chart response, after raceStart has been set.
        final Date curTime = new Date(raceStart.getTime() + millis);

        // race has ended
        if (curTime.getTime() >= raceEnd.getTime()) {
            // The timer is stopped before the screen closes so that no further ticks run.
            stopTimer();
            finishActivity();
            return;
        }

        // refresh during the first second
        if (millis > 0 && millis <= 1000) {
            // Only a tick in (0, 1000] ms reloads, such as 500 ms but not 0 or 1500 ms, which
            // gives one refresh just after the start; selectedCourseIndex is valid here because
            // selectCourse set it before the timer started.
            loadMarathonChart(marathonId, selectedCourseIndex);
        }
    }
}
