/*
 * Shows a list of chart entries as a donut pie chart, or a message in place of the chart when
 * there is nothing to plot. The constructor inflates the layout and configures the chart and its
 * legend once, in bindViews. setData then rebuilds the whole data set on every call, so pieChart
 * and emptyText must be bound before setData is first called.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component.pie;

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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.lorrario.rundayfree.R;

import java.util.ArrayList;

import chart.ChartEntry;

import formatter.PiePercentFormatter;

public class BasePieChartView extends FrameLayout {

    PieChart pieChart;
    TextView emptyText;

    public BasePieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateView();
    }

    /**
     * Styles the set and returns the same instance it receives. The colors list must be in the
     * same order as the set's entries, which setData guarantees by filling both lists in one loop.
     */
    private PieDataSet styleDataSet(PieDataSet dataSet, ArrayList<Integer> colors) {
        dataSet.L0(false);
        dataSet.W0(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.V0(0f);
        dataSet.J0(colors);
        return dataSet;
    }

    private void inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without attaching and then calling addView makes the layout this frame's
        // single child.
        View view = inflater.inflate(R.layout.view_base_pie_graph, this, false);
        addView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        emptyText = view.findViewById(R.id.tvNotPossible);
        pieChart = view.findViewById(R.id.pieChart);
        // Percent mode shows slice values as shares of the total, so entries with values 3 and 1
        // read as 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().g(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(50f);
        pieChart.setDrawCenterText(false);
        // The start angle is fixed at 180 degrees, and rotation and tap highlighting are turned
        // off, so the chart stays still and tapping a slice selects nothing.
        pieChart.setRotationAngle(180);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setOnChartValueSelectedListener(null);
        pieChart.h(1400, Easing.d);
        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.color_ff));
        pieChart.setEntryLabelTextSize(14f);
        pieChart.s(null);

        Legend legend = pieChart.getLegend();
        legend.i(14f);
        legend.h(ContextCompat.getColor(getContext(), R.color.color_55));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.I(false);
        legend.N(0);
        legend.O(0);
        legend.k(0);
    }

    public void setData(ArrayList<ChartEntry> entries) {
        // A null or empty list swaps the chart for the empty message. Any earlier chart data is
        // left in place, only hidden.
        if(entries == null || entries.size() < 1) {
            pieChart.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.text_5091);
            return;
        }
        emptyText.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // Each ChartEntry becomes one slice carrying its value and label, and its color goes to
        // the same index in colors.
        for(int i = 0; i < entries.size(); i++) {
            colors.add(entries.get(i).getColor());
            pieEntries.add(new PieEntry(entries.get(i).getValue(), entries.get(i).getLabel()));
        }
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet = styleDataSet(pieDataSet, colors);
        PieData pieData = new PieData(pieDataSet);
        pieData.u(new PiePercentFormatter(pieChart));
        pieData.w(11f);
        pieData.v(ContextCompat.getColor(getContext(), R.color.color_ff));
        pieChart.setData(pieData);
        pieChart.invalidate();
    }
}
