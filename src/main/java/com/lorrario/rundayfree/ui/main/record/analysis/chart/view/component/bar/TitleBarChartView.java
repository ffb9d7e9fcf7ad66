/*
 * Places an optional title above a BaseBarChartView and passes data, marker and x-axis formatter
 * calls straight through to it. The title is read from the XML attributes before the layout is
 * inflated, because binding the title view needs it.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chart.ChartEntry;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import marker.ChartMarkerView;

import res.StyleableAttrs;

import w1.f_2;

public class TitleBarChartView extends FrameLayout {

    TextView titleText;
    BaseBarChartView chartView;

    String title;

    public TitleBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readTitle(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_title_bar_graph, this, false);
        addView(view);
        bindTitle(view);
        bindChart(view);
    }

    private void readTitle(Context context, AttributeSet attrs) {
        // Reads index 0 of StyleableAttrs.TitleBarChartView; with no attrs, title stays null.
        if(attrs != null){
            title = context.obtainStyledAttributes(attrs, StyleableAttrs.TitleBarChartView).getString(0);
        }
    }

    private void bindChart(View view) {
        // The nested chart is looked up by id, so every forwarding method needs the layout to
        // contain vBaseBarChart.
        chartView = view.findViewById(R.id.vBaseBarChart);
    }

    private void bindTitle(View view) {
        titleText = view.findViewById(R.id.tvGraphTitle);
        // An empty or null title hides the title view; otherwise the view is shown with the title
        // text.
        if (StringUtil.isEmpty(title)) titleText.setVisibility(GONE);
        else {
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }
    }

    public void setData(ArrayList<ChartEntry> chartEntries) {
        chartView.setData(chartEntries);
    }

    public void setMarkerView(ChartMarkerView markerView) {
        chartView.setMarkerView(markerView);
    }

    public void setXAxisValueFormatter(f_2 formatter) {
        chartView.setXAxisValueFormatter(formatter);
    }

    public void setData(HashMap<String, ArrayList<ChartEntry>> data) {
        chartView.setData(data);
    }
}
