/*
 * Wraps an MPAndroidChart LineChart and a fallback message TextView, both inflated from one layout
 * into this frame. Construction loads default colors, inflates the layout, and sets up the axes
 * and an empty styled data set. Callers then set axis options, colors and curve mode through the
 * setters, and setData reads all of those fields to rebuild the axes and a new data set. Options
 * set after setData take effect only on the next setData call.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrario.rundayfree.R;

import com.github.mikephil.charting.animation.Easing;

import java.util.ArrayList;

import com.github.mikephil.charting.components.AxisBase;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.formatter.ValueFormatter;

import chartdata.ChartEntry;

import app.chart.marker.ChartMarkerView;

public class BaseLineChartView extends FrameLayout {
    /**
     * Defaults come from loadColors. graphColor and highlightColor are read each time styleDataSet
     * styles a data set.
     */
    int graphColor, highlightColor, limitLineColor;
    float limitValue;
    boolean curve, invert;

    TextView notPossibleText;
    LineChart chart;

    ChartMarkerView markerView;
    ValueFormatter xValueFormatter, yValueFormatter;

    /**
     * A value of -1 means unset, and setData then uses the entry count as the label count. The
     * force flags are passed as the second argument to setLabelCount.
     */
    int xLabelCount=-1, yLabelCount=-1;
    boolean xLabelForce=false, yLabelForce=false;

    /**
     * A min or max of -1 or below counts as unset and is not applied to the axis. Granularity 1 is
     * the minimum step between axis labels.
     */
    float xGranularity=1, xMin=-1, xMax=-1;
    float yGranularity=1, yMin=-1, yMax=-1;

    public BaseLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * loadColors must run before inflateLayout, because bindViews styles the initial empty data
     * set with graphColor and highlightColor.
     */
    private void init(Context context, AttributeSet attrs) {
        loadColors(context, attrs);
        inflateLayout();
    }

    /**
     * Circles and fill are turned off even though their colors are set. Values are hidden, and
     * only a vertical highlight line is drawn when an entry is selected. Returns the same object
     * it was given.
     */
    private LineDataSet styleDataSet(LineDataSet dataSet) {
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(6f);

        dataSet.setCircleColor(graphColor);
        dataSet.setColor(graphColor);
        dataSet.setDrawFilled(false);
        dataSet.setFillColor(graphColor);
        dataSet.setFillAlpha(179);

        dataSet.setHighLightColor(highlightColor);
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        dataSet.setDrawValues(false);

        // Cubic smoothing applies only when setCurve(true) came before this call; otherwise the
        // library's default mode stays.
        if (curve)
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        return dataSet;
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false and then added explicitly, so its root
        // becomes a child of this frame.
        View view = inflater.inflate(R.layout.view_base_graph, this, false);
        addView(view);

        bindViews(view);
    }

    private void loadColors(Context context, AttributeSet attrs) {
        graphColor = ContextCompat.getColor(context, R.color.colorPrimary);
        highlightColor = ContextCompat.getColor(context, R.color.color_7b7bff);
        limitLineColor = ContextCompat.getColor(context, R.color.color_7b7bff);
    }

    private void bindViews(View view) {
        notPossibleText = view.findViewById(R.id.tvNotPossible);

        // LineChart
        chart = view.findViewById(R.id.lineChart);
        // The grid uses dashes 8 long with gaps of 24 and phase 0, matching the left axis.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(true);
        xAxis.enableGridDashedLine(8f, 24f, 0f);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(Color.BLACK);
        yAxis.setDrawGridLines(true);
        yAxis.enableGridDashedLine(8f, 24f, 0f);

        // The right axis is hidden entirely, so only the left axis shows values.
        AxisBase axisRight = chart.getAxisRight();
        axisRight.setDrawLabels(false);
        axisRight.setDrawAxisLine(false);
        axisRight.setDrawGridLines(false);

        // An empty data set gives the chart styled data to hold until setData supplies entries.
        LineDataSet dataSet = styleDataSet(new LineDataSet(null, ""));
        chart.setData(new LineData(dataSet));

        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setText("");

        chart.setVisibleXRangeMinimum(0);
        chart.animateX(2000, Easing.EaseInCubic);

        chart.invalidate();
    }

    /**
     * Removes the marker and touch listener, then clear() drops the chart's data. A later setData
     * installs markerView again.
     */
    public void clearChart() {
        this.chart.setMarker(null);
        this.chart.setOnTouchListener(null);
        chart.clear();
    }

    public void showChart() {
        this.chart.setVisibility(VISIBLE);
        this.notPossibleText.setVisibility(GONE);
    }

    /**
     * Highlights the entry the highlighter finds at pixel x equal to the chart width and y 0,
     * which is the right edge of the chart.
     */
    public void highlightAtCenter() {
        chart.highlightValue(chart.getHighlighter().getHighlight(chart.getWidth(), 0));
    }

    public void setCurve(boolean curve) {
        this.curve = curve;
    }

    /**
     * Null or empty input shows the message and returns early, so the previous chart data stays in
     * the chart.
     */
    public void setData(ArrayList<ChartEntry> data) {
        if (data == null || data.size() < 1) {
            setNotPossible(R.string.text_5091);
            return;
        }

        showChart();

        // A marker from setMarkerView is kept. Otherwise one is created on the first call and
        // reused after that.
        if (markerView == null)
            markerView = new ChartMarkerView(getContext());

        markerView.setChartView(chart);
        chart.setMarker(markerView);

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(xGranularity);
        // For example, setXMin(0) applies 0, but setXMin(-1) is skipped, so setAxisMinimum is not
        // called.
        if (xMin > -1)
            xAxis.setAxisMinimum(xMin);
        if (xMax > -1)
            xAxis.setAxisMaximum(xMax);
        // With 7 entries and no setXLabelCount, 7 labels are requested. xLabelForce asks the
        // library for exactly that count.
        xAxis.setLabelCount(xLabelCount > -1 ? xLabelCount : data.size(), xLabelForce);
        xAxis.enableGridDashedLine(8f, 24f, 0f);
        if (xValueFormatter != null)
            xAxis.setValueFormatter(xValueFormatter);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setGranularity(yGranularity);
        if (yMin > -1)
            yAxis.setAxisMinimum(yMin);
        if (yMax > -1)
            yAxis.setAxisMaximum(yMax);
        yAxis.setLabelCount(yLabelCount > -1 ? yLabelCount : data.size(), yLabelForce);
        // setInvert(true) flips the y axis, so larger values plot lower.
        yAxis.setInverted(invert);
        if (yValueFormatter != null)
            yAxis.setValueFormatter(yValueFormatter);

        ArrayList<Entry> values = new ArrayList<>();

        // Each ChartEntry's x and value become one Entry, kept in input order.
        for (int i = 0; i < data.size(); i++)
            values.add(new Entry(data.get(i).getX(), data.get(i).getValue()));

        // A fresh data set is styled here, so color and curve changes made since construction
        // apply.
        LineDataSet dataSet = styleDataSet(new LineDataSet(values, ""));

        chart.setData(new LineData(dataSet));

        // Replays the 2000 ms left-to-right reveal for the new data.
        chart.animateX(2000, Easing.EaseInCubic);
        chart.invalidate();
    }

    public void setGraphColor(@ColorInt int graphColor) {
        this.graphColor = graphColor;
    }

    public void setHighLightColor(@ColorInt int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public void setLimitLineColor(@ColorInt int limitLineColor) {
        this.limitLineColor = limitLineColor;
    }

    public void setLimitValue(float limitValue) {
        this.limitValue = limitValue;
    }

    public void setMarkerView(ChartMarkerView markerView) {
        this.markerView = markerView;
    }

    public void setNotPossible(@StringRes int resId) {
        this.chart.setVisibility(GONE);
        this.notPossibleText.setVisibility(VISIBLE);
        this.notPossibleText.setText(resId);
    }

    /**
     * Unlike setNotPossible, this keeps the chart visible and shows the message alongside it.
     */
    public void setText(@StringRes int resId) {
        this.chart.setVisibility(VISIBLE);
        this.notPossibleText.setVisibility(VISIBLE);
        this.notPossibleText.setText(resId);
    }

    public void setXAxisValueFormatter(ValueFormatter xValueFormatter) {
        this.xValueFormatter = xValueFormatter;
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

    public void setXMax(float xMax) {
        this.xMax = xMax;
    }

    public void setXMin(float xMin) {
        this.xMin = xMin;
    }

    public void setYAxisValueFormatter(ValueFormatter yValueFormatter) {
        this.yValueFormatter = yValueFormatter;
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
