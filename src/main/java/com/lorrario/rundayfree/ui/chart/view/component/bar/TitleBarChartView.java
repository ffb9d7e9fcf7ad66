/*
 * Wraps a BaseBarChartView beneath an optional title. The title comes from the first styleable
 * attribute at construction. The title view is hidden when the title is empty or absent, and there
 * is no setter, so it cannot change later. Every public method forwards to the inner chart, so
 * data, marker and formatter behave exactly as in BaseBarChartView, including the placeholder
 * shown for empty data.
 */
package com.lorrario.rundayfree.ui.chart.view.component.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.StyleableAttrs;
import com.lorrario.rundayfree.common.chart.model.ChartItem;
import com.lorrario.rundayfree.common.chart.view.marker.ChartMarker;
import com.lorrario.rundayfree.util.StringUtil;

import f.b.a.a.c.f_2;

import java.util.ArrayList;
import java.util.HashMap;

public class TitleBarChartView extends FrameLayout {
    String title;

    TextView titleView;
    BaseBarChartView barChart;

    public TitleBarChartView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public TitleBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes must be read before inflation, because bindTitle decides the title view's
     * visibility from title.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        readAttributes(context, attrs);
        inflateLayout();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            title = context.obtainStyledAttributes(attrs, StyleableAttrs.TitleBarChartView).getString(0);
        }
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_title_bar_graph, this, false);
        addView(view);
        bindTitle(view);
        bindChart(view);
    }

    private void bindTitle(View view) {
        titleView = view.findViewById(R.id.tvGraphTitle);
        // A null title, as with the one-argument constructor, also hides the view.
        if (StringUtil.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    private void bindChart(View view) {
        // Found in the inflated layout; all four public forwarding methods call through this
        // reference.
        barChart = view.findViewById(R.id.vBaseBarChart);
    }

    public TitleBarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setData(ArrayList<ChartItem> dataset) {
        barChart.setData(dataset);
    }

    public void setData(HashMap<String, ArrayList<ChartItem>> dataset) {
        barChart.setData(dataset);
    }

    public void setMarkerView(ChartMarker markerView) {
        barChart.setMarkerView(markerView);
    }

    public void setXAxisValueFormatter(f_2 valueFormatter) {
        barChart.setXAxisValueFormatter(valueFormatter);
    }
}
