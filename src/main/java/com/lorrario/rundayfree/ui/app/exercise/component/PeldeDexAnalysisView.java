/*
 * Builds an analysis panel from one inflated layout and fills it through three independent
 * setters. setAnalysis shows a level comparison as a sentence and as a two-bar chart, setPlanLists
 * attaches plan adapters to two lists, and setSummary formats total time, pace or speed, and a
 * count. Every view is looked up once in the constructor, so each setter relies on the layout
 * holding every id. ComparisonInfo carries the title, subtitle, current and target values that
 * drive both the sentence and the bar heights.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.bar.BaseBarChartView;

import app.model2.PlanItem;

import adapter.CoursePlanAdapter;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.ValueFormatter;

import chartdata.ChartEntry;

import app.chart.LabelListFormatter;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import com.github.mikephil.charting.data.BarData;

import com.github.mikephil.charting.data.BarDataSet;

public class PeldeDexAnalysisView extends FrameLayout {

    private TextView emojiText;
    private TextView levelText;
    private TextView levelGroupNameText;
    private TextView levelGroupDescText;
    private BaseBarChartView barChartView;

    private TextView timeText;
    private TextView paceText;
    private TextView paceUnitText;
    private TextView countText;

    private TextView composedPlanTitleText;
    private RecyclerView integratedInfoList;
    private RecyclerView planInfoList;

    /**
     * Colors are applied by entry position in the first data set: the first bar (current) is
     * purple and the second (target) light grey.
     */
    private final int[] barColors = {Color.rgb(116, 96, 217), Color.rgb(229, 229, 229)};

    public PeldeDexAnalysisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        bindViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    }

    private void bindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching and then added, so it becomes the only child of
        // this FrameLayout while `this` still supplies its layout params.
        View contentView = inflater.inflate(R.layout.smart_training_analysis_view, this, false);
        addView(contentView);

        emojiText = contentView.findViewById(R.id.tvEmoji);
        levelGroupNameText = contentView.findViewById(R.id.tvLevelGroupName);
        levelGroupDescText = contentView.findViewById(R.id.tvLevelGroupDesc);
        levelText = contentView.findViewById(R.id.tvLevel);
        barChartView = contentView.findViewById(R.id.vBaseBarChart);

        composedPlanTitleText = contentView.findViewById(R.id.tvComposedPlanTitle);
        integratedInfoList = contentView.findViewById(R.id.rvIntegratedInfo);
        planInfoList = contentView.findViewById(R.id.rvPlanInfo);

        timeText = contentView.findViewById(R.id.tvTime);
        paceText = contentView.findViewById(R.id.tvPace);
        paceUnitText = contentView.findViewById(R.id.tvPaceUnit);
        countText = contentView.findViewById(R.id.tvCount);
    }

    /**
     * comparisonInfo must be non-null, since it is read before anything else. It supplies the
     * level sentence as well as both bar values.
     */
    public void setAnalysis(String emoji, String groupItemTitle, String desc, ComparisonInfo comparisonInfo) {
        emojiText.setText(emoji);
        levelGroupNameText.setText(groupItemTitle);
        levelGroupDescText.setText(desc);
        levelText.setText(comparisonInfo.describeDifference(getContext()), TextView.BufferType.SPANNABLE);

        ArrayList<ChartEntry> data = new ArrayList<>();
        // Bar order is fixed: the current value comes first with a localized label, then the
        // target labeled "subtitle(title)", for example subtitle "Lv.3" and title "Beginner" give
        // "Lv.3(Beginner)".
        data.add(new ChartEntry(comparisonInfo.getCurrent(), AppUtilKt.getLocalizedText(getContext(), 6173)));
        data.add(new ChartEntry(comparisonInfo.getTarget(), comparisonInfo.getSubtitle() + "(" + comparisonInfo.getTitle() + ")"));

        // The formatter is given the same list as the data, so x-axis labels follow entry order.
        barChartView.setXAxisValueFormatter(new LabelListFormatter(getContext(), data));
        barChartView.setData(data);

        BarChart chart = barChartView.getBarChart();
        com.github.mikephil.charting.components.AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);

        chart.setTouchEnabled(false);
        BarData chartData = chart.getData();

        // Each set's draw-values flag is inverted from whatever setData left. Values print as
        // whole numbers: 7.9 shows as "7" because the cast truncates.
        for (IDataSet<?> set : chartData.getDataSets()) {
            set.setDrawValues(!set.isDrawValuesEnabled());

            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return ((int) value) + "";
                }
            });
        }

        chart.getBarData().setBarWidth(0.5f);
        // The cast assumes the first data set is a BarDataSet holding both entries, which is what
        // barColors is matched against.
        BarDataSet barSet = (BarDataSet) chart.getBarData().getDataSets().get(0);
        barSet.setColors(barColors);

        // A redraw is requested because the properties above were changed on data already handed
        // to the chart.
        chart.invalidate();
    }

    /**
     * Each call builds fresh adapters, replacing whatever the two lists showed before.
     */
    public void setPlanLists(String composedPlanTitle,
                             ArrayList<PlanItem> integratedPlans,
                             ArrayList<PlanItem> plans) {
        composedPlanTitleText.setText(composedPlanTitle);
        CoursePlanAdapter integratedPlanAdapter = new CoursePlanAdapter(getContext(), integratedPlans);
        integratedInfoList.setAdapter(integratedPlanAdapter);

        CoursePlanAdapter planAdapter = new CoursePlanAdapter(getContext(), plans);
        planInfoList.setAdapter(planAdapter);
    }

    public void setSummary(int totalTime, double targetPace, int count, boolean useSpeed) {
        // Indices 0 and 1 are used as hours and minutes. If splitSeconds gives [1, 5, 0], the text
        // is "1h 05m"; [0, 5, 30] gives "05m", and seconds are dropped.
        int[] parsedTime = AppUtil.splitSeconds(totalTime);

        String timeText = parsedTime[0] > 0
                ? String.format("%dh %02dm", parsedTime[0], parsedTime[1])
                : String.format("%02dm", parsedTime[1]);

        String pace = LocationUtil.formatPaceOrSpeed(useSpeed, false, targetPace);
        String countText = String.valueOf(count);

        // The unit text is picked by useSpeed and then substituted for "{166}" in a localized
        // template.
        String paceUnit = AppUtilKt.getLocalizedText(getContext(),
                useSpeed ? 42 : 41);

        // `this.` is required here because the locals timeText and countText shadow the fields.
        this.timeText.setText(timeText);
        this.paceText.setText(pace);
        this.paceUnitText.setText(AppUtilKt.getLocalizedText(getContext(), 6183).replace("{166}", paceUnit));
        this.countText.setText(countText);
    }

    /**
     * Has no setters, so its values stay fixed after construction.
     */
    public static class ComparisonInfo {

        private String title;
        private String subtitle;
        private int current;
        private int target;

        public ComparisonInfo(String title, String subtitle, int current, int target) {
            this.title = title;
            this.subtitle = subtitle;
            this.current = current;
            this.target = target;
        }

        public String getTitle() {
            return title;
        }

        public int getCurrent() {
            return current;
        }

        public int getTarget() {
            return target;
        }

        public String getSubtitle() {
            return subtitle;
        }

        /**
         * Picks one of three templates by the sign of current minus target and fills in title,
         * subtitle and the absolute gap. For example, current 5 and target 8 select the "less
         * than" branch with "3". title and subtitle must be non-null, because String.replace
         * throws on a null replacement.
         */
        public String describeDifference(Context context) {
            int difference = Math.abs(current - target);

            String messageFormat;
            if (current > target) {
                messageFormat = AppUtilKt.getLocalizedText(context, 6170);
            } else if (current < target) {
                messageFormat = AppUtilKt.getLocalizedText(context, 6171);
            } else {
                messageFormat = AppUtilKt.getLocalizedText(context, 6172);
            }

            return messageFormat
                    .replace("{161}", title)
                    .replace("{162}", subtitle)
                    .replace("{163}", String.valueOf(difference));
        }

    }

}
