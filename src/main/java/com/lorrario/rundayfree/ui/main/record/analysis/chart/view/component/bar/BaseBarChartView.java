/*
 * Wraps an MPAndroidChart BarChart and a fallback message view and fills the chart from ChartEntry
 * lists. Inflation configures the axes, legend and chart once. Each setData call then either shows
 * the message for null or empty input, or hides it, attaches a marker, builds bar data sets and
 * redraws. One overload draws a single series indexed by position; the other draws one grouped
 * series per map key. The marker and x-axis formatter are kept in fields and take effect only on
 * the next setData call.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.bar;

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

import chart.ChartEntry;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.lorrario.rundayfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import marker.ChartMarkerView;

import u1.a_2;

import v1.c_2;
import v1.i_2;

import w1.f_2;

public class BaseBarChartView extends FrameLayout {

    TextView emptyText;
    BarChart barChart;
    ChartMarkerView markerView;
    f_2 xAxisFormatter;

    /**
     * Set by the first single-series load with more than 10 entries, so the extra zoom call is
     * made once per view, however many later loads also exceed 10.
     */
    boolean zoomApplied = false;

    public BaseBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateLayout();
    }

    /**
     * Changes and returns the same data set object; both setData overloads pass their sets through
     * it.
     */
    private v1.b_2 styleDataSet(v1.b_2 dataSet) {
        dataSet.K0(ContextCompat.getColor(getContext(), R.color.color_d5));
        dataSet.I(false);
        dataSet.M0(true);
        return dataSet;
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_bar_graph, this, false);
        addView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        emptyText = view.findViewById(R.id.tvNotPossible);
        barChart = view.findViewById(R.id.barChart);
        XAxis xAxis = barChart.getXAxis();
        xAxis.N(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.h(Color.BLACK);
        xAxis.L(false);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.N(1f);
        yAxis.h(Color.BLACK);
        yAxis.L(true);
        yAxis.I(0f);
        yAxis.m(8f, 24f, 0f);

        a_2 yAxisRight = barChart.getAxisRight();
        yAxisRight.M(false);
        yAxisRight.K(false);
        yAxisRight.L(false);

        Legend legend = barChart.getLegend();
        legend.i(14f);
        legend.h(ContextCompat.getColor(getContext(), R.color.color_55));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.I(true);
        legend.k(0f);
        legend.j(0f);
        legend.O(0f);

        // 차트 Animation 및 설정
        barChart.setPinchZoom(true);
        barChart.setScaleYEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.getDescription().g(false);
        barChart.getLegend().g(false);
        barChart.setFitBars(true);
        barChart.g(1400);
    }

    public BarChart getBarChart() {
        return barChart;
    }

    public void setData(ArrayList<ChartEntry> chartEntries) {
        // Null and empty input both hide the chart and show the text_5091 message; setData is not
        // called, so earlier chart data stays in the hidden chart.
        if(chartEntries == null || chartEntries.size() <1){
            barChart.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.text_5091);
            return;
        }

        emptyText.setVisibility(GONE);
        barChart.setVisibility(VISIBLE);

        // A marker given through setMarkerView is used as it is; otherwise one ChartMarkerView is
        // created on first use and reused by later calls.
        if (markerView == null) markerView = new ChartMarkerView(getContext());
        markerView.setChartView(barChart); // For bounds control
        barChart.setMarker(markerView);

        a_2 xAxis = barChart.getXAxis();
        xAxis.O(chartEntries.size());

        if (xAxisFormatter != null) {
            xAxis.S(xAxisFormatter);
        }

        ArrayList<c_2> values = new ArrayList<>();
        for (int i = 0; i < chartEntries.size(); i++) {
            // The x value is the list position, so entries are placed at 0, 1, 2 and so on,
            // whatever their content.
            values.add(new c_2(i, chartEntries.get(i).getValue()));
        }

        ArrayList<z1.a_2> dataSets = new ArrayList<>();
        v1.b_2 set1 = new v1.b_2(values, "");
        set1 = styleDataSet(set1);
        dataSets.add(set1);

        i_2<z1.a_2> data = new v1.a_2( dataSets);
        data.w(11f);
        data.v(ContextCompat.getColor(getContext(), R.color.color_55));

        // With 11 or more entries, the first load calls barChart.W(1.4f, 1.0f, 0f, 0f) before the
        // data is set.
        if (!zoomApplied && chartEntries.size() > 10) {
            barChart.W(1.4f, 1.0f, 0f, 0f);
            zoomApplied = true;
        }

        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * Replaces the field only; a chart that already shows data keeps its current marker until
     * setData runs again.
     */
    public void setMarkerView(ChartMarkerView markerView) {
        this.markerView = markerView;
    }

    /**
     * Stored for the next setData call; a null formatter leaves whatever the axis already has.
     */
    public void setXAxisValueFormatter(f_2 formatter) {
        this.xAxisFormatter = formatter;
    }

    public void setData(HashMap<String, ArrayList<ChartEntry>> chartEntries) {
        if(chartEntries == null || chartEntries.size() <1){
            barChart.setVisibility(GONE);
            emptyText.setVisibility(VISIBLE);
            emptyText.setText(R.string.text_5091);
            return;
        }

        emptyText.setVisibility(GONE);
        barChart.setVisibility(VISIBLE);

        if (markerView == null) markerView = new ChartMarkerView(getContext());
        markerView.setChartView(barChart); // For bounds control
        barChart.setMarker(markerView);

        a_2 xAxis = barChart.getXAxis();
        xAxis.J(true);

        if (xAxisFormatter != null) {
            xAxis.S(xAxisFormatter);
        }
        int count = chartEntries.size();
        int size = 1;

        ArrayList dataSets = new ArrayList<>();
        // HashMap iteration order is unspecified, so the order of the data sets, reversed below,
        // and the size left from the last key both depend on it; each list must hold at least one
        // entry, because its first entry supplies the set colour.
        for (String key : chartEntries.keySet()) {
            ArrayList<ChartEntry> chartEntryList = chartEntries.get(key);
            size = chartEntryList.size();
            ArrayList<c_2> values = new ArrayList<>();
            for (int i = 0; i< chartEntryList.size(); i++) {
                values.add(new c_2(i, chartEntryList.get(i).getValue()));
            }
            v1.f_2 set = styleDataSet(new v1.b_2(values, key));
            set.I0(chartEntryList.get(0).getColor());
            dataSets.add(set);
        }

        Collections.reverse(dataSets);
        
        i_2<z1.a_2> data = new v1.a_2( dataSets);
        data.w(11f);
        data.v(ContextCompat.getColor(getContext(), R.color.color_55));

        // Spacing scales with the number of series: with 2 keys groupSpace is 0.06 and 0.40 is
        // passed to getBarData().A; with 4 keys these are 0.03 and 0.20.
        float groupSpace = 0.12f / count;
        // Passes true to the same legend call that bindViews passes false to; the single-series
        // path leaves it as bindViews set it.
        barChart.getLegend().g(true);

        barChart.setData(data);

        barChart.getBarData().A(0.80f / count);

        // Passes 0 to getXAxis().I and passes getBarData().y(0.08f, groupSpace) times size to
        // getXAxis().H, then sends the same 0.08f and groupSpace to barChart.X; these calls come
        // after barChart.setData because they read getBarData().
        barChart.getXAxis().I(0);
        barChart.getXAxis().H(barChart.getBarData().y(0.08f, groupSpace) * size);
        barChart.X(0f, 0.08f, groupSpace);

        barChart.invalidate();

    }
}
