/*
 * Shows the pie chart view under an optional title read from the layout attributes, and passes
 * data to the inner chart unchanged.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.pie;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.ArrayList;

import attrs.StyleableAttrs;

import chart.ChartEntry;

public class TitlePieChartView extends FrameLayout {

    TextView titleView;
    String title;
    BasePieChartView pieChartView;

    public TitlePieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read before inflating because bindTitle decides the title's visibility
        // from the title field.
        readAttributes(context, attrs);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_title_pie_graph, this, false);
        addView(view);

        bindTitle(view);
        bindPieChart(view);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Only index 0 of the styleable is read, as the title; with no attributes the title
            // stays null.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TITLE_PIE_CHART_VIEW);
            title = typedArray.getString(0);
        }
    }

    private void bindPieChart(View v) {
        pieChartView = v.findViewById(R.id.vBasePieChart);
    }

    private void bindTitle(View view) {
        titleView = view.findViewById(R.id.tvGraphTitle);
        // An empty title sets the text view to GONE, so it takes no space in the layout.
        if(StringUtil.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * The inner view handles null and empty lists by showing its empty message.
     */
    public void setData(ArrayList<ChartEntry> entries) {
        pieChartView.setData(entries);
    }
}
