/*
 * Wraps a PieChart inflated from a layout and shows ChartItem values as percentage slices.
 * bindViews runs once from the constructor and applies fixed look and interaction settings.
 * setData then turns each item into a slice with its own y value, label and color, attaches a
 * PercentValueFormatter built for this chart, and redraws. A null or empty list hides the chart
 * and shows a message view instead.
 */
package com.lorrario.rundayfree.ui.chart.view.component.pie;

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
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.chart.common.model.ChartItem;
import com.lorrario.rundayfree.chart.common.view.formatter.PercentValueFormatter;

import f.b.a.a.a.b;
import f.b.a.a.e.b.h_2;
import f.b.a.a.h.e_2;

import java.util.ArrayList;

public class BasePieChartView extends FrameLayout {

	//-- View --//
	TextView emptyText;

    PieChart pieChart;

	public BasePieChartView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BasePieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BasePieChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added explicitly, so bindViews can search the
        // inflated root for the message view and the chart.
        View content = inflater.inflate(R.layout.view_base_pie_graph, this, false);
        addView(content);

        bindViews(content);
    }

    private void bindViews(View content) {
		emptyText = content.findViewById(R.id.tvNotPossible);
		pieChart = content.findViewById(R.id.pieChart);

		// Percent mode shows each slice as a share of the total: y values 30 and 10 appear as 75%
		// and 25%.
		pieChart.setUsePercentValues(true);
        pieChart.getDescription().a(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        // The hole and the transparent circle share the same radius value of 50.
        pieChart.setHoleRadius(50f);
        pieChart.setTransparentCircleRadius(50f);

        pieChart.setDrawCenterText(false);

        // The first slice starts at 180 degrees. With touch rotation, tap highlighting and the
        // selection listener all off, the chart only displays data.
        pieChart.setRotationAngle(180);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);

        pieChart.setOnChartValueSelectedListener(null);

        pieChart.b(1400, b.b_3);

        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.color_ff));
        pieChart.setEntryLabelTextSize(14f);

		pieChart.a(null);

        Legend legend = pieChart.getLegend();
        legend.a(14f);
        legend.a(ContextCompat.getColor(getContext(), R.color.color_55));
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.b(false);
        legend.d(0f);
        legend.e(0f);
        legend.c(0f);

    }

    public void setData(ArrayList<ChartItem> data) {

		// Data가 없을 때.
		if(data == null || data.size()< 1) {
			pieChart.setVisibility(GONE);
			emptyText.setVisibility(VISIBLE);
			emptyText.setText(R.string.text_5091);
			// The early return keeps the previous slices in the hidden chart.
			return;
		}

    	emptyText.setVisibility(GONE);
    	pieChart.setVisibility(VISIBLE);

    	// 설정.
		ArrayList<Integer> colors = new ArrayList<>();
		ArrayList<PieEntry> entries = new ArrayList<>();

        // colors and entries are filled in the same loop, so colors.get(i) belongs to slice i.
        // Three items give three entries and three colors, in item order.
        for(int i=0; i<data.size(); i++) {
			colors.add(data.get(i).getColor());

			float y = data.get(i).getY();
			String label = data.get(i).getLabel();

        	entries.add(new PieEntry(y, label));
		}

		// PieDataSet 구성
		PieDataSet dataSet = stylePieDataSet(new PieDataSet(entries, ""), colors);
		ChartData<h_2> piechartData = new PieData(dataSet);
		// Set on the whole PieData, so it applies to every slice's value text; it receives this
		// chart instance.
		piechartData.setValueFormatter(new PercentValueFormatter(pieChart));
		piechartData.a(11f);
		piechartData.b(ContextCompat.getColor(getContext(), R.color.color_ff));
		pieChart.setData(piechartData);

		pieChart.invalidate();
	}

    /**
     * Mutates and returns the given data set; the colors list is passed on unchanged, in the same
     * order as the entries.
     */
    private PieDataSet stylePieDataSet(PieDataSet dataSet, ArrayList<Integer> colors) {

        dataSet.a(false);

        dataSet.d(3f);

        dataSet.a(new e_2(0f, 40f));
        dataSet.c(0f);
        dataSet.a(colors);


        return dataSet;
    }
}
