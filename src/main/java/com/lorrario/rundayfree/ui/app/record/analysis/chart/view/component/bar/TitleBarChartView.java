/*
 * Places an optional title above a BaseBarChartView and forwards data, marker and formatter calls
 * to it unchanged. The title comes from an XML attribute read before inflation, because binding
 * hides the title view when the text is null or empty and shows it otherwise. The marker and
 * formatter setters only store values in the inner chart, so they must come before setData to
 * affect drawing.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

import com.github.mikephil.charting.formatter.ValueFormatter;

import chartdata.ChartEntry;

import app.chart.marker.ChartMarkerView;


public class TitleBarChartView extends FrameLayout {

    TextView titleView;
    BaseBarChartView chartView;
    String title;

    public TitleBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_title_bar_graph, this, false);
        addView(view);

        bindTitle(view);
        bindChart(view);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attribute 0 is read as a plain string. With no attrs the title stays null, and
            // bindTitle hides the title view.
            title = context.obtainStyledAttributes(attrs, R.styleable.titleBarChartView).getString(0);
        }
    }

    private void bindChart(View view) {
        // chartView stays null until inflation, and every public method forwards through it.
        chartView = view.findViewById(R.id.vBaseBarChart);
    }

    private void bindTitle(View view) {
        titleView = view.findViewById(R.id.tvGraphTitle);

        if (TextUtil.isNullOrEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setData(ArrayList<ChartEntry> chartEntries) {
        chartView.setData(chartEntries);
    }

    public void setMarkerView(ChartMarkerView markerView) {
        chartView.setMarkerView(markerView);
    }

    public void setXAxisValueFormatter(ValueFormatter xAxisFormatter) {
        chartView.setXAxisValueFormatter(xAxisFormatter);
    }

    public void setData(HashMap<String, ArrayList<ChartEntry>> chartEntries) {
        chartView.setData(chartEntries);
    }
}
