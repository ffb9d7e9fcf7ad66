/*
 * Wraps a bar chart and an empty-state label, styles the axes once at construction, and then draws
 * either one series from a list or several grouped series from a map. Both setData overloads
 * switch between the chart and the empty label, attach a marker (created on demand unless one was
 * supplied) and apply the stored x-axis formatter. For that reason setMarkerView and
 * setXAxisValueFormatter take effect only if called before setData. The list form places bar i at
 * x = i. The map form makes one data set per key and groups them so each group spans one x unit.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lorrario.rundayfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.github.mikephil.charting.formatter.ValueFormatter;

import chartdata.ChartEntry;

import app.chart.marker.ChartMarkerView;

public class BaseBarChartView extends FrameLayout {

    BarChart barChart;
    TextView emptyText;
    ChartMarkerView markerView;
    ValueFormatter xAxisFormatter;
    /**
     * Set by the first list with more than ten entries, which triggers a zoom. It never resets, so
     * later setData calls do not zoom again on top of the current scale.
     */
    boolean zoomApplied = false;

    public BaseBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateView();
    }

    /**
     * Shared base style. The map overload then overrides the color per series, so only
     * single-series bars keep the color set here.
     */
    private BarDataSet styleDataSet(BarDataSet set) {
        set.setColors(ContextCompat.getColor(getContext(), R.color.color_d5));
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        return set;
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_bar_graph, this, false);
        addView(view);

        initChart(view);
    }

    private void initChart(View view) {
        emptyText = view.findViewById(R.id.tvNotPossible);
        barChart = view.findViewById(R.id.barChart);
        XAxis xAxis = barChart.getXAxis();
        // Granularity 1 keeps x labels on whole numbers, matching the bar indices used as x
        // values.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();

        leftAxis.setGranularity(1f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        // Bars start from zero, and the horizontal grid is dashed with dashes of length 8 and gaps
        // of 24.
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(8f, 24f, 0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        // Legend placement is prepared here, but the legend is disabled below and only the map
        // overload of setData turns it on.
        Legend l = barChart.getLegend();
        l.setTextSize(14f);
        l.setTextColor(ContextCompat.getColor(getContext(), R.color.color_55));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(true);
        l.setYOffset(0f);
        l.setXOffset(0f);
        l.setYEntrySpace(0f);

        // Pinch zoom acts on x only, because y scaling is turned off.
        barChart.setPinchZoom(true);
        barChart.setScaleYEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setFitBars(true);
        barChart.animateY(1400);

    }

    //Bar 그래프 가져오기
    public BarChart getBarChart() {
        return barChart;
    }

    //Bar 그래프 데이터 셋팅
    public void setData(final ArrayList<ChartEntry> chartEntries) {

        // At least one entry is needed. A null or empty list hides the chart and shows the empty
        // message instead.
        if (chartEntries != null && chartEntries.size() >= 1) {
            emptyText.setVisibility(GONE);
            barChart.setVisibility(VISIBLE);
            if (markerView == null) {
                markerView = new ChartMarkerView(getContext());
            }
            markerView.setChartView(barChart);
            barChart.setMarker(markerView);
            XAxis xl = barChart.getXAxis();
            // One label per entry, so with granularity 1 each bar gets its own label.
            xl.setLabelCount(chartEntries.size());
            if (xAxisFormatter != null) {
                xl.setValueFormatter(xAxisFormatter);
            }

            ArrayList<BarEntry> barEntries = new ArrayList<>();

            // Bar x positions are list indices; for example, three entries become bars at 0, 1 and
            // 2. A formatter therefore receives indices, not values taken from the entries.
            for (int i = 0; i < chartEntries.size(); i++) {
                barEntries.add(new BarEntry(i, chartEntries.get(i).getValue()));
            }
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            BarDataSet set1 = new BarDataSet(barEntries, "");
            set1 = styleDataSet(set1);
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(11f);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color_55));
            // Example: a first call with 12 entries zooms x by 1.4 from the left edge and sets the
            // flag. A first call with 8 entries does not zoom and leaves the flag false, so a
            // later call with more than ten entries still zooms.
            if (!zoomApplied) {
                if (chartEntries.size() > 10) {
                    barChart.zoom(1.4f, 1f, 0f, 0f);
                    zoomApplied = true;
                }
            }
            barChart.setData(data);

            barChart.invalidate();

        } else {
            barChart.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.text_5091);
        }
    }

    public void setMarkerView(ChartMarkerView markerView) {
        this.markerView = markerView;
    }

    public void setXAxisValueFormatter(ValueFormatter xAxisFormatter) {
        this.xAxisFormatter = xAxisFormatter;
    }

    public void setData(HashMap<String, ArrayList<ChartEntry>> chartEntries) {

        // Each value list must hold at least one entry, because the series color is read from its
        // first entry.
        if (chartEntries != null && chartEntries.size() >= 1) {

            emptyText.setVisibility(GONE);
            barChart.setVisibility(VISIBLE);

            if (markerView == null) {
                markerView = new ChartMarkerView(getContext());
            }
            markerView.setChartView(barChart);
            barChart.setMarker(markerView);
            XAxis xl = barChart.getXAxis();
            // Centered labels sit in the middle of each bar group instead of at its left edge.
            xl.setCenterAxisLabels(true);
            if (xAxisFormatter != null) {
                xl.setValueFormatter(xAxisFormatter);
            }

            // After the loop this holds the length of the last series visited, and the x axis
            // spans that many groups.
            int tmpSize = 1;

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            for (String str : chartEntries.keySet()) {

                ArrayList<ChartEntry> chartArray = chartEntries.get(str);
                tmpSize = chartArray.size();

                ArrayList<BarEntry> barEntries = new ArrayList<>();

                for (int i = 0; i < chartArray.size(); i++) {
                    barEntries.add(new BarEntry(i, chartArray.get(i).getValue()));
                }

                // The map key becomes the data set's label, which is the text shown in the legend.
                BarDataSet set1 = new BarDataSet(barEntries, str);
                set1 = styleDataSet(set1);
                set1.setColor(chartArray.get(0).getColor());
                dataSets.add(set1);

            }
            // Reverses the HashMap iteration order. This sets the order of bars inside each group
            // and of the legend entries.
            Collections.reverse(dataSets);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(11f);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color_55));

            // With 2 series, the group space is 0.06 and the bar width is 0.4. With 4 series, they are
            // 0.03 and 0.2. The 0.12 and 0.8 shares are split evenly across the series.
            float tmpGroupSpace = 0.12f / chartEntries.size();
            barChart.getLegend().setEnabled(true);
            barChart.setData(data);
            // Must follow barChart.setData, because getBarData returns the data just attached.
            barChart.getBarData().setBarWidth(0.8f / chartEntries.size());
            barChart.getXAxis().setAxisMinimum(0);
            // getGroupWidth(0.08, tmpGroupSpace) is series count × (bar width + tmpGroupSpace) +
            // 0.08. With 2 series that is 2 × (0.4 + 0.06) + 0.08 = 1.0, and with 4 it is 4 × (0.2
            // + 0.03) + 0.08 = 1.0. So the maximum equals tmpSize and the groups fill the axis
            // exactly.
            barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(0.08f, tmpGroupSpace) * tmpSize);
            // Starts the first group at x = 0 and moves the bars into place. It must come after
            // the bar width is set and uses the same spacing values as the axis maximum.
            barChart.groupBars(0f, 0.08f, tmpGroupSpace);
            barChart.invalidate();

        } else {
            // Same empty state as the list overload.
            barChart.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.text_5091);

        }


    }
}
