/*
 * Wraps an MPAndroidChart PieChart and a fallback message TextView inflated from one layout.
 * bindViews sets up a donut chart once at construction, with slice labels and tap highlighting off
 * and a vertical legend on the right. setData turns each ChartEntry into a slice with its own
 * color, or shows the message when there is nothing to draw.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.pie;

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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.lorrario.rundayfree.R;

import app.chart.NonPositivePieFormatter;

import com.github.mikephil.charting.animation.Easing;

import java.util.ArrayList;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import chartdata.ChartEntry;

import com.github.mikephil.charting.utils.MPPointF;

public class BasePieChartView extends FrameLayout {
    TextView notPossibleText;

    PieChart pieChart;

    public BasePieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateLayout();
    }

    /**
     * colors must run parallel to the entries: the color at index i paints slice i. A selection
     * shift of 0 keeps a highlighted slice from moving outward.
     */
    private PieDataSet styleDataSet(PieDataSet dataSet, ArrayList<Integer> colors) {
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(0f);
        dataSet.setColors(colors);

        return dataSet;
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_pie_graph, this, false);
        addView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        notPossibleText = view.findViewById(R.id.tvNotPossible);

        // PieChart
        this.pieChart = (PieChart) view.findViewById(R.id.pieChart);
        // Values are shown as shares of the total; for example, entries 3 and 1 display as 75 and
        // 25.
        this.pieChart.setUsePercentValues(true);
        this.pieChart.getDescription().setEnabled(false);
        this.pieChart.setDragDecelerationFrictionCoef(.95f);
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setHoleColor(Color.WHITE);
        // The hole and the transparent circle share the same 50 percent radius, so no translucent
        // ring shows around the hole.
        this.pieChart.setHoleRadius(50f);
        this.pieChart.setTransparentCircleRadius(50f);
        this.pieChart.setDrawCenterText(false);
        // The first slice starts at 180 degrees, on the left, and stays there because rotation is
        // off.
        this.pieChart.setRotationAngle(180);
        this.pieChart.setRotationEnabled(false);

        this.pieChart.setHighlightPerTapEnabled(false);
        this.pieChart.setOnChartValueSelectedListener(null);
        // The animation runs once here, and setData does not start a new one.
        this.pieChart.animateY(1400, Easing.EaseInOutQuad);

        // Slice labels are off, so ChartEntry labels appear only in the legend. The label color
        // and size set next matter only if labels are turned back on.
        this.pieChart.setDrawEntryLabels(false);
        this.pieChart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.color_ff));
        this.pieChart.setEntryLabelTextSize(14f);

        this.pieChart.highlightValues(null);

        Legend l = this.pieChart.getLegend();
        l.setTextSize(14f);
        l.setTextColor(ContextCompat.getColor(getContext(), R.color.color_55));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    public void setData(ArrayList<ChartEntry> data) {
        // Null or empty input hides the chart and shows the message, and the old slices stay in
        // the chart.
        if (data == null || data.size() < 1) {
            this.pieChart.setVisibility(GONE);
            this.notPossibleText.setVisibility(VISIBLE);
            this.notPossibleText.setText(R.string.text_5091);
            return;
        }

        this.notPossibleText.setVisibility(GONE);
        this.pieChart.setVisibility(VISIBLE);

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> values = new ArrayList<>();

        // Colors and entries are built in one loop so their indices stay aligned.
        for (int i = 0; i < data.size(); i++) {
            colors.add(data.get(i).getColor());
            values.add(new PieEntry(data.get(i).getValue(), data.get(i).getLabel()));
        }

        PieDataSet dataSet = styleDataSet(new PieDataSet(values, ""), colors);

        PieData pieData = new PieData(dataSet);
        // The formatter is given the chart itself, together with the percent mode set in
        // bindViews.
        pieData.setValueFormatter(new NonPositivePieFormatter(pieChart));
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color_ff));

        this.pieChart.setData(pieData);

        this.pieChart.invalidate();
    }
}
