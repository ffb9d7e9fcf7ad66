/*
 * A bar chart panel that switches between a chart and a placeholder message and draws either one
 * series or several grouped series of ChartItem values. Construction inflates the layout and
 * applies fixed axis, legend and chart settings once. Each setData call then rebuilds the chart
 * data from scratch. A marker and an x-axis formatter can be stored beforehand through the
 * setters, and they are attached during the next setData call. If no marker was given, one is
 * created on first use and reused afterwards.
 */
package com.lorrario.rundayfree.ui.chart.view.component.bar;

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
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.i_2;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.chart.model.ChartItem;
import com.lorrario.rundayfree.common.chart.view.marker.ChartMarker;

import f.b.a.a.c.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BaseBarChartView extends FrameLayout {
    BarChart chart;

    TextView emptyText;

    f_2 xAxisFormatter;
    ChartMarker marker;
    /**
     * Set after the first single-series call with more than 10 items, so the call it guards runs
     * at most once per view.
     */
    boolean animated = false;

    public BaseBarChartView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BaseBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseBarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_bar_graph, this, false);
        addView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        emptyText = view.findViewById(R.id.tvNotPossible);

        chart = view.findViewById(R.id.barChart);

        XAxis xAxis = chart.getXAxis();
        xAxis.f(1.0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(Color.BLACK);
        xAxis.d(false);

        YAxis yAxis1 = chart.getAxisLeft();
        yAxis1.f(1.0f);
        yAxis1.a(Color.BLACK);
        yAxis1.d(true);
        yAxis1.e(0f);
        yAxis1.a(8f, 24f, 0f);

        AxisBase yAxis2 = chart.getAxisRight();
        yAxis2.e(false);
        yAxis2.c(false);
        yAxis2.d(false);

        Legend legend = chart.getLegend();
        legend.a(14f);
        legend.a(ContextCompat.getColor(getContext(), R.color.color_55));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.b(true);
        legend.c(0f);
        legend.b(0f);
        legend.e(0f);


        chart.setPinchZoom(true);
        chart.setScaleYEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.getDescription().a(false);
        chart.getLegend().a(false);
        chart.setFitBars(true);
        chart.a(1400);
    }

    /**
     * Single series: item i becomes a bar at x = i with its value. For example, three items give
     * bars at 0, 1 and 2.
     */
    public void setData(ArrayList<ChartItem> dataset) {
        // A null or empty list hides the chart and shows the placeholder string instead. The
        // method returns before touching the chart data, so the chart keeps whatever it held.
        if (dataset == null || dataset.size() < 1) {
            chart.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.text_5091);
            return;
        } else {
            emptyText.setVisibility(GONE);
            chart.setVisibility(VISIBLE);
        }

        // Reuses a marker set through setMarkerView or created by an earlier call, and binds it to
        // this chart on every call.
        if (marker == null) {
            marker = new ChartMarker(getContext());
        }
        marker.setChartView(chart);
        chart.setMarker(marker);


        AxisBase xAxis = chart.getXAxis();
        xAxis.c(dataset.size());
        // A null formatter leaves the axis with the formatter it already had.
        if (xAxisFormatter != null) {
            xAxis.a(xAxisFormatter);
        }

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < dataset.size(); i++) {
            BarEntry _entry = new BarEntry(i, dataset.get(i).getValue());
            values.add(_entry);
        }
        BarDataSet set1;

        ArrayList<f.b.a.a.e.b.a> dataSets = new ArrayList<>();
        set1 = new BarDataSet(values, "");
        styleDataSet(set1);
        dataSets.add(set1);

        i_2<f.b.a.a.e.b.a> data = new BarData(dataSets);
        data.a(11f);
        data.b(ContextCompat.getColor(getContext(), R.color.color_55));

        // Only datasets longer than 10 items trigger this, and only on the first such call.
        if (!animated) {
            if (dataset.size() > 10) {
                chart.a((float) 1.4, 1f, 0.00f, 0.0f);
                animated = true;
            }
        }
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Grouped series: each map key becomes one labelled data set, and item j of each list becomes
     * the bar at index j of that set.
     */
    public void setData(HashMap<String, ArrayList<ChartItem>> dataset) {
        // Empty handling matches the single-series overload: a null or empty map shows the
        // placeholder and returns.
        if (dataset == null || dataset.size() < 1) {
            chart.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.text_5091);
            return;
        } else {
            emptyText.setVisibility(GONE);
            chart.setVisibility(VISIBLE);
        }

        if (marker == null) {
            marker = new ChartMarker(getContext());
        }
        marker.setChartView(chart);
        chart.setMarker(marker);

        AxisBase xAxis = chart.getXAxis();
        xAxis.b(true);
        if (xAxisFormatter != null) {
            xAxis.a(xAxisFormatter);
        }
        float groupSpace = 0.08f;
        // With n series, the bar width is 0.8/n and the bar spacing is 0.12/n, so n bars plus
        // their spacing take 0.92, and adding groupSpace 0.08 gives 1.0. For n = 3: 3 × (0.2667 +
        // 0.04) + 0.08 = 1.0.
        float groupCount = dataset.size();
        int groupXLength = 1;
        float barSpace = 0.12f / groupCount;


        ArrayList<f.b.a.a.e.b.a> dataSets = new ArrayList<>();

        for (String key : dataset.keySet()) {
            BarDataSet set;
            ArrayList<ChartItem> items = dataset.get(key);
            // Overwritten for every key, so it ends up as the item count of the last list visited.
            // With lists of different lengths, the result depends on HashMap iteration order.
            groupXLength = items.size();

            ArrayList<BarEntry> values = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                BarEntry _entry = new BarEntry(j, items.get(j).getValue());
                values.add(_entry);
            }
            set = new BarDataSet(values, key);
            styleDataSet(set);
            // An empty list has no first item, so its set skips this per-set color call.
            if (!items.isEmpty()) {
                set.g(items.get(0).getColor());
            }

            dataSets.add(set);
        }
        // HashMap iteration order is unspecified, so the reversed order of the sets is not tied to
        // the order in which keys were inserted.
        Collections.reverse(dataSets);
        i_2<f.b.a.a.e.b.a> data = new BarData(dataSets);
        data.a(11f);
        data.b(ContextCompat.getColor(getContext(), R.color.color_55));

        float barWidth = 0.8f / groupCount; // 막대너비

        chart.getLegend().a(true);

        chart.setData(data);
        // Called on the chart's current bar data, so it must come after setData, which replaces
        // that data.
        chart.getBarData().b(barWidth);
        chart.getXAxis().e(0f);
        chart.getXAxis().d(chart.getBarData().b(groupSpace, barSpace) * groupXLength);
        chart.a(0f, groupSpace, barSpace);

        chart.invalidate();
    }
    /**
     * Gives every data set the same base styling and returns the instance it was given.
     */
    private BarDataSet styleDataSet(BarDataSet dataSet) {
        int color = ContextCompat.getColor(getContext(), R.color.color_d5);
        dataSet.a(new int[]{color});
        dataSet.b(false);
        dataSet.c(true);
        return dataSet;
    }

    /**
     * Only stored here; it takes effect on the next setData call.
     */
    public void setMarkerView(ChartMarker marker) {
        this.marker = marker;
    }

    /**
     * Only stored here; it is applied to the x axis on the next setData call.
     */
    public void setXAxisValueFormatter(f_2 valueFormatter) {
        this.xAxisFormatter = valueFormatter;
    }
}
