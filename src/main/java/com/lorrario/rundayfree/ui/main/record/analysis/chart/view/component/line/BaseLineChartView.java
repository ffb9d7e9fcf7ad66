/*
 * Wraps a line chart and a message text in one FrameLayout, configured through setters that only
 * store values in fields. setData reads those fields all at once: it shows the chart, rebinds the
 * marker, and applies the axis bounds, label counts, granularity, inversion and formatters. It
 * then converts each ChartEntry to a j_2 entry and replaces the chart data with a newly styled
 * set. A null or empty list hides the chart and shows a fixed message instead, and configuration
 * set after setData shows only on the next setData call.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.line;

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

import ba.ChartMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrario.rundayfree.R;

import java.util.ArrayList;

import u1.a_2;

import v1.j_2;
import v1.k_2;

import w1.f_2;

import z9.ChartEntry;

import s1.b_2;

public class BaseLineChartView extends FrameLayout {
    boolean curve;
    int graphColor;
    int highlightColor;
    boolean invert;
    int limitLineColor;
    float limitValue;
    ChartMarkerView marker;
    /**
     * -1 means no fixed count, and setData then passes the number of entries; the same holds for
     * yLabelCount.
     */
    int xLabelCount = -1;
    int yLabelCount = -1;
    boolean xLabelForce = false;
    boolean yLabelForce = false;
    float xGranularity = 1;
    /**
     * -1 marks the bound as unset: setData applies a bound only when it is greater than -1, so any
     * value of -1 or below leaves that axis bound unchanged. The same holds for xMax, yMin and
     * yMax.
     */
    float xMin = -1;
    float xMax = -1;
    float yGranularity = 1;
    float yMin = -1;
    float yMax = -1;

    f_2 xAxisValueFormatter;
    f_2 yAxisValueFormatter;

    LineChart lineChart;
    TextView tvNotPossible;

    public BaseLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readColors(context, attrs);
        initView();
    }

    /**
     * Reads graphColor, highlightColor and curve when called, so setGraphColor, setHighLightColor
     * and setCurve affect only sets built after them.
     */
    private LineDataSet styleDataSet(LineDataSet set) {

        // 라인 두께
        set.a1(2);
        // circle dot 제거
        set.f1(false);
        set.e1(false);
        set.d1(6F);
        set.c1(graphColor);
        // 차트 색
        set.I0(graphColor);
        //차트 수치 표시 제거
        set.X0(false);
        // value 텍스트 색삭
        set.Z0(graphColor);
        set.Y0(179);
        set.U0(highlightColor);
        set.W0(true);
        // drawFill
        set.V0(false);
        set.I(false);

        // 곡선 모드
        if (curve) {
            set.h1(LineDataSet.Mode.CUBIC_BEZIER);
        }

        return set;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_base_graph, this, false);
        addView(v);
        initChart(v);
    }

    /**
     * Highlight and limit-line colors both start from the same color resource.
     */
    private void readColors(Context context, AttributeSet attrs) {
        graphColor = ContextCompat.getColor(context, R.color.colorPrimary);
        highlightColor = ContextCompat.getColor(context, R.color.color_7b7bff);
        limitLineColor = ContextCompat.getColor(context, R.color.color_7b7bff);
    }

    private void initChart(View view) {
        tvNotPossible = view.findViewById(R.id.tvNotPossible);

        lineChart = view.findViewById(R.id.lineChart);
        XAxis xAxis = lineChart.getXAxis();

        // Set a fixed position
        xAxis.W(XAxis.XAxisPosition.BOTTOM);

        xAxis.h(Color.BLACK);
        xAxis.L(true); // xAxis.GridLine 표시
        xAxis.m(8f, 24f, 0f);

        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.h(Color.BLACK);
        yAxisLeft.L(true); // yAxis.GridLine 표시
        yAxisLeft.m(8f, 24f, 0f);

        a_2 yAxisRight = lineChart.getAxisRight();
        yAxisRight.M(false);
        yAxisRight.K(false);
        yAxisRight.L(false);

        // Initial data is a styled set with null entries and an empty label; setData replaces it.
        lineChart.setData(new k_2(styleDataSet(new LineDataSet(null, ""))));
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().g(false);
        lineChart.getDescription().o("");
        lineChart.setVisibleXRangeMinimum(0);
        lineChart.f(2000, b_2.e);
        lineChart.invalidate();
    }



    /**
     * Removes the marker and touch listener from the chart; the marker field is kept, so the next
     * setData with entries attaches the same marker again.
     */
    public void clearChart(){
        lineChart.setMarker(null);
        lineChart.setOnTouchListener(null);
        lineChart.j();
    }

    public void showChart(){
        lineChart.setVisibility(VISIBLE);
        tvNotPossible.setVisibility(GONE);
    }

    // highlights the value at the right edge of the chart
    public void highlightLastValue(){
        // Uses getWidth as the x position, so it must be called after layout; before layout
        // getWidth returns 0.
        lineChart.q(lineChart.getHighlighter().a(lineChart.getWidth(), 0));
    }

    /* public method */
    public void setCurve(boolean curve) {
        this.curve = curve;
    }

    public void setData(ArrayList<ChartEntry> data) {
        // Null or empty data hides the chart and shows the fixed R.string.text_5091 message
        // through setNotPossible.
        if (data == null || data.size() < 1) {
            setNotPossible(R.string.text_5091);
        } else {
            // Undoes setNotPossible, since an earlier empty call may have hidden the chart.
            showChart();

            if (marker == null) {
                marker = new ChartMarkerView(getContext());
            }

            marker.setChartView(lineChart);
            lineChart.setMarker(marker);

            a_2 xAxis = lineChart.getXAxis();
            xAxis.N(xGranularity);
            if (xMin > -1) {
                xAxis.I(xMin);
            }
            if (xMax > -1) {
                xAxis.H(xMax);
            }

            // Label count falls back to the entry count. Example: 7 entries with xLabelCount -1
            // pass 7, and after setXLabelCount(4) they pass 4, with xLabelForce as the second
            // argument.
            xAxis.P(xLabelCount > -1 ? xLabelCount : data.size(), xLabelForce);
            xAxis.m(8f, 24f, 0f);

            if (xAxisValueFormatter != null) {
                xAxis.S(xAxisValueFormatter);
            }

            YAxis yAxisLeft = lineChart.getAxisLeft();
            yAxisLeft.N(yGranularity);
            if (yMin > -1) {
                yAxisLeft.I(yMin);
            }
            if (yMax > -1) {
                yAxisLeft.H(yMax);
            }

            yAxisLeft.P(yLabelCount > -1 ? yLabelCount : data.size(), yLabelForce);
            yAxisLeft.i0(invert);
            if (yAxisValueFormatter != null) {
                yAxisLeft.S(yAxisValueFormatter);
            }



            // Copies each ChartEntry's x and y into a new j_2 in list order, so the chart does not
            // hold the caller's list.
            ArrayList<j_2> entries=new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                entries.add(new j_2(data.get(i).getX(),data.get(i).getY()));
            }


            // The whole data object is replaced, so entries from earlier calls no longer appear.
            k_2 lineData = new k_2(styleDataSet(new LineDataSet(entries, "")));
            lineChart.setData(lineData);
            lineChart.f(2000, b_2.e);


            lineChart.invalidate();
        }
    }

    public void setGraphColor(int graphColor) {
        this.graphColor = graphColor;
    }

    public void setHighLightColor(int highLightColor) {
        this.highlightColor = highLightColor;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public void setLimitLineColor(int limitLineColor) {
        this.limitLineColor = limitLineColor;
    }

    public void setLimitValue(float limitValue) {
        this.limitValue = limitValue;
    }

    public void setMarkerView(ChartMarkerView marker) {
        this.marker = marker;
    }

    /**
     * Hides the chart entirely, whereas setText keeps it visible under the same text.
     */
    public void setNotPossible(int resId) {
        lineChart.setVisibility(GONE);
        tvNotPossible.setVisibility(VISIBLE);
        tvNotPossible.setText(resId);
    }

    /**
     * Shows the text while keeping the chart visible, for a note drawn alongside data.
     */
    public void setText(int resId) {
        lineChart.setVisibility(VISIBLE);
        tvNotPossible.setVisibility(VISIBLE);
        tvNotPossible.setText(resId);
    }

    public void setXAxisValueFormatter(f_2 xAxisValueFormatter) {
        this.xAxisValueFormatter = xAxisValueFormatter;
    }

    public void setXGranularity(float xGranularity) {
        this.xGranularity = xGranularity;
    }

    public void setXLabelCount(int xLabelCount) {
        this.xLabelCount = xLabelCount;
    }

    public void setXLabelForce(boolean xLabelForce) {
        this.xLabelForce = xLabelForce;
    }

    /**
     * setData applies only values above -1, so passing -1 returns the bound to unset.
     */
    public void setXMax(float xMax) {
        this.xMax = xMax;
    }

    public void setXMin(float xMin) {
        this.xMin = xMin;
    }

    public void setYAxisValueFormatter(f_2 yAxisValueFormatter) {
        this.yAxisValueFormatter = yAxisValueFormatter;
    }

    public void setYGranularity(float yGranularity) {
        this.yGranularity = yGranularity;
    }

    public void setYLabelCount(int yLabelCount) {
        this.yLabelCount = yLabelCount;
    }

    public void setYLabelForce(boolean yLabelForce) {
        this.yLabelForce = yLabelForce;
    }

    public void setYMax(float yMax) {
        this.yMax = yMax;
    }

    public void setYMin(float yMin) {
        this.yMin = yMin;
    }

}
