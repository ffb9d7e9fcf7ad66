/*
 * A line chart card with a title, up to two labelled sub-values and a placeholder for missing
 * data. Construction reads colors and titles, inflates the layout, fills the header, and gives the
 * chart an initial styled data set built from null values. setData later replaces that data with
 * the given entries, styled with the current graph and highlight colors. It also reapplies the
 * axis settings and any formatters and marker stored through the setters. The color and formatter
 * setters only store values, so they must be called before setData for their values to be used.
 */
package com.lorrario.rundayfree.ui.chart.view.component.line;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.StyleableAttrs;
import com.lorrario.rundayfree.common.chart.view.formatter.TimeAxisValueFormatter;
import com.lorrario.rundayfree.common.chart.view.marker.ChartMarker;
import com.lorrario.rundayfree.util.StringUtil;

import f.b.a.a.a.b;
import f.b.a.a.c.f_2;

import java.util.List;

public class AnalysisLineChartView extends FrameLayout {
    LineChart chart;
    TextView emptyText;

    TextView subValue01;
    TextView subValue02;

    /**
     * Defaults to colorPrimary, and highlightColor defaults to RGB 255,187,115. Both are read by
     * styleDataSet each time a data set is built.
     */
    int graphColor;
    int highlightColor;

    String title;
    String subTitle01;
    String subTitle02;

    f_2 xAxisFormatter;
    f_2 yAxisFormatter;
    ChartMarker marker;

    public AnalysisLineChartView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public AnalysisLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnalysisLineChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateLayout();
    }

    /**
     * Title, first sub-title and second sub-title sit at attribute indices 2, 0 and 1. Without
     * attributes, all three stay null and their views are hidden.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        graphColor = ContextCompat.getColor(context, R.color.colorPrimary);
        highlightColor = Color.rgb(255, 187, 115);

        if (attrs != null) {
            title = context.obtainStyledAttributes(attrs, StyleableAttrs.AnalysisLineChartView).getString(2);
            subTitle01 = context.obtainStyledAttributes(attrs, StyleableAttrs.AnalysisLineChartView).getString(0);
            subTitle02 = context.obtainStyledAttributes(attrs, StyleableAttrs.AnalysisLineChartView).getString(1);
        }
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_graph, this, false);
        addView(view);

        bindTitleAndSubInfo(view);
        bindChart(view);
    }

    private void bindTitleAndSubInfo(View view) {
        TextView tvGraphTitle = view.findViewById(R.id.tvGraphTitle);
        if (StringUtil.isEmpty(title)) {
            tvGraphTitle.setVisibility(GONE);
        } else {
            tvGraphTitle.setText(title);
        }

        LinearLayout llSubInfo = view.findViewById(R.id.llSubInfo);

        LinearLayout llSubInfo01 = view.findViewById(R.id.llSubInfo01);
        TextView tvSubGraphTitle01 = view.findViewById(R.id.tvSubGraphTitle01);
        subValue01 = view.findViewById(R.id.tvSubGraphValue01);

        LinearLayout llSubInfo02 = view.findViewById(R.id.llSubInfo02);
        TextView tvSubGraphTitle02 = view.findViewById(R.id.tvSubGraphTitle02);
        subValue02 = view.findViewById(R.id.tvSubGraphValue02);

        View vDivider = view.findViewById(R.id.vDivider);

        boolean hidden01 = StringUtil.isEmpty(subTitle01);
        boolean hidden02 = StringUtil.isEmpty(subTitle02);

        // When both sub-titles are empty the whole row is hidden; when only one is empty, only its
        // half is hidden.
        if (hidden01 && hidden02) {
            llSubInfo.setVisibility(GONE);
        } else {
            if (hidden01) {
                llSubInfo01.setVisibility(GONE);
            } else {
                tvSubGraphTitle01.setText(subTitle01);
            }

            if (hidden02) {
                llSubInfo02.setVisibility(GONE);
            } else {
                tvSubGraphTitle02.setText(subTitle02);
            }

            // the divider is only needed when both sub infos are shown
            if (hidden01 || hidden02) {
                vDivider.setVisibility(GONE);
            }
        }

    }

    private void bindChart(View view) {
        emptyText = view.findViewById(R.id.tvNotPossible);
        chart = view.findViewById(R.id.chart);

        // On press, the chart asks its parent not to intercept touches, so a scrolling container
        // does not take over a drag on the chart. The request is released when the finger lifts.
        chart.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // The event goes to the chart's own handling and is then reported as consumed.
                v.onTouchEvent(event);
                return true;
            }
        });

        XAxis xAxis = chart.getXAxis();
        xAxis.f(1.0f);
        xAxis.e(0f);
        xAxis.d(10f);
        xAxis.a(5, false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(Color.BLACK);
        xAxis.a(8f, 24f, 0f);

        YAxis yAxis1 = chart.getAxisLeft();
        yAxis1.f(1.0f);
        yAxis1.e(0f);
        yAxis1.d(10f);
        yAxis1.a(5, false);
        yAxis1.a(Color.BLACK);

        AxisBase yAxis2 = chart.getAxisRight();
        yAxis2.e(false);
        yAxis2.c(false);
        yAxis2.d(false);

        // Gives the chart a styled data set with no given values before setData is ever called.
        chart.setData(new LineData(styleDataSet(new LineDataSet(null, title))));
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().a(false);
        chart.getDescription().a("");

        chart.setVisibleXRangeMinimum(0f);
        chart.a(2000, b.c);

        chart.invalidate();
    }

    private LineDataSet styleDataSet(LineDataSet dataSet) {
        dataSet.c(2f);
        dataSet.h(false);
        dataSet.g(false);
        dataSet.d(6f);
        dataSet.k(graphColor);
        dataSet.g(graphColor);
        dataSet.f(true);
        dataSet.j(graphColor);
        dataSet.i(255);
        dataSet.h(highlightColor);
        dataSet.e(true);
        dataSet.d(false);
        dataSet.b(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        return dataSet;
    }

    /**
     * values become the line. xMax, xGranularity, yMax and yGranularity are handed to the x and y
     * axes on each call, together with a fixed 0f per axis.
     */
    public void setData(List<Entry> values, float xMax, float xGranularity, float yMax, float yGranularity) {
        // Null or empty values show the placeholder and return early. The chart is not hidden and
        // keeps its previous data.
        if (values != null && values.size() >= 1) {
            emptyText.setVisibility(GONE);
        } else {
            emptyText.setText(R.string.text_5091);
            emptyText.setVisibility(VISIBLE);
            return;
        }

        // A new data set is built on each call, so colors changed through the setters take effect
        // here.
        chart.setData(new LineData(styleDataSet(new LineDataSet(values, title))));

        // A marker from setMarkerView is used if one was set; otherwise one is created once and
        // reused.
        if (marker == null) {
            marker = new ChartMarker(getContext());
        }
        marker.setChartView(chart);
        chart.setMarker(marker);

        XAxis xAxis = chart.getXAxis();
        xAxis.f(xGranularity);
        xAxis.e(0f);
        xAxis.d(xMax);
        xAxis.a(5, false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(Color.BLACK);
        xAxis.a(8f, 24f, 0f);

        // A null formatter leaves whatever formatter the axis already has.
        if (xAxisFormatter != null) {
            xAxis.a(xAxisFormatter);
        }

        YAxis yAxis1 = chart.getAxisLeft();
        yAxis1.f(yGranularity);
        yAxis1.e(0f);
        yAxis1.d(yMax);
        yAxis1.a(5, false);
        yAxis1.a(Color.BLACK);

        if (yAxisFormatter != null) {
            yAxis1.a(yAxisFormatter);
        }

        chart.a(2000, b.c);
        chart.invalidate();
    }

    /**
     * Only stored here; it is applied when setData next builds a data set.
     */
    public void setHighLightColor(int color) {
        this.highlightColor = color;
    }

    public void setGraphColor(int color) {
        this.graphColor = color;
    }

    /**
     * An empty or null value is shown as "--".
     */
    public void setTvSubGraphValue01(String value) {
        subValue01.setText(StringUtil.isEmpty(value) ? "--" : value);
    }

    public void setTvSubGraphValue02(String value) {
        subValue02.setText(StringUtil.isEmpty(value) ? "--" : value);
    }

    public void setXAxisValueFormatter(f_2 valueFormatter) {
        this.xAxisFormatter = valueFormatter;
    }

    /**
     * Acts only when the stored x formatter is a TimeAxisValueFormatter: it sets the flag on that
     * formatter and redraws so the labels follow it. Other formatters and null are ignored.
     */
    public void setXAxisTime(boolean isTimeRecord) {
        if (xAxisFormatter != null && xAxisFormatter instanceof TimeAxisValueFormatter) {
            ((TimeAxisValueFormatter) xAxisFormatter).setTimeRecord(isTimeRecord);
            chart.invalidate();
        }
    }

    public void setYAxisValueFormatter(f_2 valueFormatter) {
        this.yAxisFormatter = valueFormatter;
    }

    public void setMarkerView(ChartMarker markerView) {
        this.marker = markerView;
    }
}
