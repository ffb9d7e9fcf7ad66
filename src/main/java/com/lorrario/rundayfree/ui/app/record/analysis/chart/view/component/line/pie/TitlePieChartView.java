/*
 * Pairs an optional title with a BasePieChartView inside one inflated layout. The title is read
 * from the view's XML attributes at construction and shown only when it is non-empty. setData
 * passes data straight to the inner pie view, which handles empty input.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.pie;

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
import com.lorrario.rundayfree.common.util.TextUtil;


import java.util.ArrayList;

import chartdata.ChartEntry;

public class TitlePieChartView extends FrameLayout {
    TextView titleView;
    String title;

    BasePieChartView pieChartView;

    public TitlePieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * loadTitle must run first, because bindTitle reads title while the layout is being bound.
     */
    private void init(Context context, AttributeSet attrs) {
        loadTitle(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_title_pie_graph, this, false);
        addView(view);

        bindTitle(view);
        bindPieChart(view);
    }

    private void loadTitle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.titlePieChartView);
            // Reads index 0 of the styleable. With no attributes or no value, title stays null and
            // the title view is hidden.
            title = typedArray.getString(0);
        }
    }

    private void bindPieChart(View view) {
        pieChartView = view.findViewById(R.id.vBasePieChart);
    }

    private void bindTitle(View view) {
        titleView = view.findViewById(R.id.tvGraphTitle);

        // Null and empty titles both set the view to GONE, so it takes no space in the layout.
        if (TextUtil.isNullOrEmpty(title))
            titleView.setVisibility(GONE);
        else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setData(ArrayList<ChartEntry> data) {
        this.pieChartView.setData(data);
    }
}
