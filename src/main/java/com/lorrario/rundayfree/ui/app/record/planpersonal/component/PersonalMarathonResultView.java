/*
 * Custom view that inflates the personal marathon result layout and fills it for either a
 * completed or a disqualified run. The constructor loads the level names and binds every child
 * view; after that, the four public setters can be called in any order. Each setter switches on
 * the result. COMPLETE fills in text and configures a line chart, while DISQUALIFICATION shows
 * "--" placeholders or hides panels. Taps on the rank row go to an optional RankClickListener.
 */
package com.lorrario.rundayfree.ui.app.record.planpersonal.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.BaseLineChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import chartdata.ChartEntry;

import app.chart.PaceFormatter;
import app.chart.DecimalValueFormatter;

import app.chart.marker.LocationMarkerView;
import app.chart.marker.ScoreMarkerView;

public class PersonalMarathonResultView extends FrameLayout {

    /**
     * One 24-hour HH:mm:ss formatter, reused by setTimeResult for both start and finish times.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    // 변수 정의
    private String[] levelNames;
    /**
     * Null until setEventListener is called; notifyRankClick skips the callback while it is null.
     */
    private RankClickListener eventListener;

    // 레이아웃 정의
    private LinearLayout rankListLayout;

    // 뷰 정의
    private TextView goalPace;
    private TextView avgPace;
    private TextView levelText;
    private TextView myRankText;
    private TextView totalNumText;
    private TextView startTimeText;
    private TextView finishTimeText;
    private TextView raceResult;

    private RelativeLayout pacePanel;
    private RelativeLayout rankChartPanel;

    private BaseLineChartView rankChartView;
    private BaseLineChartView paceChartView;

    /**
     * Only this two-argument constructor exists, so the view can be inflated from XML but not
     * built from a Context alone; all child views are bound before it returns.
     */
    public PersonalMarathonResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.loadLevelNames();
        this.inflateLayout();
    }

    private void inflateLayout() {
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added, so the bind methods below search
        // resultView, not this, for their children.
        View resultView = inflater.inflate(R.layout.personal_marathon_result_view, this, false);
        addView(resultView);

        this.bindRaceResultView(resultView);
        this.bindPaceViews(resultView);
        this.bindRankViews(resultView);
        this.bindTimeViews(resultView);
    }

    private void loadLevelNames() {
        // setRankResult indexes this array directly by level, so the array order decides which
        // level value shows which name.
        levelNames = getResources().getStringArray(R.array.setting_running_level);
    }

    private void bindPaceViews(View resultView) {
        goalPace = resultView.findViewById(R.id.tvGoalPace);
        avgPace = resultView.findViewById(R.id.tvAvgPace);
        pacePanel = resultView.findViewById(R.id.rlPaceChart);
        paceChartView = resultView.findViewById(R.id.paceChart);
    }

    private void bindRankViews(View resultView) {
        levelText = resultView.findViewById(R.id.tvLevel);
        myRankText = resultView.findViewById(R.id.tvMyRank);
        totalNumText = resultView.findViewById(R.id.tvTotalNum);
        rankListLayout = resultView.findViewById(R.id.llRankList);
        rankChartPanel = resultView.findViewById(R.id.rlRankChart);
        rankChartView = resultView.findViewById(R.id.rankChart);
    }

    private void bindRaceResultView(View resultView) {
        raceResult = resultView.findViewById(R.id.tvRaceResult);
    }

    private void bindTimeViews(View resultView) {
        startTimeText = resultView.findViewById(R.id.tvStartTime);
        finishTimeText = resultView.findViewById(R.id.tvFinishTime);
    }

    /**
     * The view argument is unused, but it lets this method serve as a View.OnClickListener method
     * reference.
     */
    private void notifyRankClick(View view) {
        if (eventListener != null) {
            eventListener.onRankClick();
        }
    }

    public void setEventListener(RankClickListener listener) {
        this.eventListener = listener;
    }

    public void setPaceResult(
            RunEnum.PersonalMarathonResult result,
            double goal,
            double avg,
            ArrayList<ChartEntry> paces
    ) {
        switch (result) {
            case COMPLETE:
                // Finds the smallest and largest pace. The first entry seeds both values. An entry
                // above highest cannot also be below lowest, so the else-if misses nothing. With
                // an empty list, both values stay 0.
                float highest = 0F;
                float lowest = 0F;
                for (int i = 0; i < paces.size(); i++) {
                    ChartEntry entry = paces.get(i);
                    if (i == 0) {
                        lowest = entry.getValue();
                        highest = entry.getValue();
                    } else if (entry.getValue() > highest) {
                        highest = entry.getValue();
                    } else if (entry.getValue() < lowest) {
                        lowest = entry.getValue();
                    }
                }
                // The range is widened to include the goal, which is drawn as the limit line.
                // Example: paces 6.0, 5.5 and 6.5 with goal 5.0 give highest 6.5 and lowest 5.0,
                // so the y axis later spans 4.0 to 7.5.
                if (goal > highest) {
                    highest = (float) goal;
                } else if (goal < lowest) {
                    lowest = (float) goal;
                }

                goalPace.setText(LocationUtil.formatPaceOrSpeed(false, false, goal));
                avgPace.setText(LocationUtil.formatPaceOrSpeed(false, false, avg));

                paceChartView.setMarkerView(new LocationMarkerView(getContext(), false, highest));
                paceChartView.setGraphColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
                paceChartView.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color_99));
                paceChartView.setLimitValue((float) goal);
                paceChartView.setLimitLineColor(ContextCompat.getColor(getContext(), R.color.color_feab07));
                paceChartView.setInvert(true);
                paceChartView.setXLabelCount(paces.size());
                paceChartView.setXLabelForce(true);
                paceChartView.setXAxisValueFormatter(new DecimalValueFormatter(getContext()));
                // One unit of padding above and below. With an empty list and goal 6.0, highest
                // becomes 6.0 and lowest stays 0, so the axis runs from -1 to 7.
                paceChartView.setYMax(highest + 1);
                paceChartView.setYMin(lowest - 1);
                paceChartView.setYAxisValueFormatter(new PaceFormatter(getContext()));
                paceChartView.setData(paces);

                pacePanel.setVisibility(VISIBLE);
                break;
            // A disqualified run shows placeholders and hides the whole pace panel; paces, goal
            // and avg are not read in this branch.
            case DISQUALIFICATION:
                goalPace.setText("--");
                avgPace.setText("--");
                pacePanel.setVisibility(GONE);
                break;
        }
    }

    public void setRankResult(
            RunEnum.PersonalMarathonResult result,
            int level, int myRank, int totalNum, ArrayList<ChartEntry> ranks
    ) {
        // On COMPLETE, level must be a valid index into levelNames or the lookup throws. The rank
        // appears as a bare number beside "/" and the total, for example 3 and "/12".
        switch (result) {
            case COMPLETE:
                // 텍스트 설정
                levelText.setText(levelNames[level]);
                myRankText.setText(myRank + "");
                // The row click handler set next goes through notifyRankClick; it is installed
                // only on COMPLETE, and a disqualified result hides the row instead.
                totalNumText.setText("/" + totalNum);

                // 초기화
                rankListLayout.setOnClickListener(this::notifyRankClick);

                rankChartView.setMarkerView(new ScoreMarkerView(getContext()));
                rankChartView.setGraphColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
                rankChartView.setHighLightColor(ContextCompat.getColor(getContext(), R.color.color_99));
                rankChartView.setInvert(true);
                rankChartView.setXLabelCount(ranks.size());
                rankChartView.setXLabelForce(true);
                rankChartView.setXAxisValueFormatter(new DecimalValueFormatter(getContext()));
                // Unlike the pace chart, the y axis covers the whole possible rank range rather
                // than the data; totalNum 12 gives 1 to 12.
                rankChartView.setYMin(1);
                rankChartView.setYMax(totalNum);
                rankChartView.setData(ranks);

                totalNumText.setVisibility(VISIBLE);
                rankListLayout.setVisibility(VISIBLE);
                rankChartPanel.setVisibility(VISIBLE);
                break;
            // Rank text becomes placeholders, and the total, the clickable row and the chart are
            // hidden; level, myRank, totalNum and ranks are not read.
            case DISQUALIFICATION:
                levelText.setText("--");
                myRankText.setText("--");

                totalNumText.setVisibility(GONE);
                rankListLayout.setVisibility(GONE);
                rankChartPanel.setVisibility(GONE);
                break;
        }
    }

    public void setTimeResult(RunEnum.PersonalMarathonResult result, Date startTime, Date finishTime) {
        switch (result) {
            case COMPLETE:
                startTimeText.setText(timeFormat.format(startTime));
                finishTimeText.setText(timeFormat.format(finishTime));
                break;
            // Only the finish time is blanked; startTime is formatted for both results.
            case DISQUALIFICATION:
                startTimeText.setText(timeFormat.format(startTime));
                finishTimeText.setText("--");
                break;
        }
    }

    /**
     * Text, text colour and background are set together in each case, so switching from one result
     * to the other fully replaces the previous look.
     */
    public void setRaceResult(RunEnum.PersonalMarathonResult result) {
        switch (result) {
            case COMPLETE:
                raceResult.setText(R.string.text_5582);
                raceResult.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
                raceResult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ff_7460d9_12));
                break;
            case DISQUALIFICATION:
                raceResult.setText(R.string.text_5584);
                raceResult.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ae));
                raceResult.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ff_ae_12));
                break;
        }
    }

    /**
     * onRankClick carries no data, so the implementer must already hold whatever it needs to react
     * to a rank-row tap.
     */
    public interface RankClickListener {

        void onRankClick();
    }
}
