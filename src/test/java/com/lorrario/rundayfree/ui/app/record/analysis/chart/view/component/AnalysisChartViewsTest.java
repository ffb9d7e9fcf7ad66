/*
 * Robolectric tests that build the titled pie and bar chart views without an attribute set and
 * feed them ChartEntry lists. entries() makes count entries of one colour with values 1, 2, 3 and
 * so on, and labels entry0, entry1 and so on. The pie test checks one slice per entry with its own
 * colour, and the switch to the no-data text on an empty list. The bar test checks that two series
 * become two datasets of half the grouped width.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.bar.TitleBarChartView;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.pie.TitlePieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import chartdata.ChartEntry;

/** The record analysis charts: what they draw from the entries, and the no-data text. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisChartViewsTest {

    /**
     * Values start at 1 rather than 0, so every entry has a non-zero value, and each label ends in
     * its index.
     */
    private static ArrayList<ChartEntry> entries(int color, int count) {
        ArrayList<ChartEntry> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new ChartEntry(color, i + 1f, "entry" + i));
        }
        return list;
    }

    @Test
    public void pieShowsOneSlicePerEntryOrTheNoDataText() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null attribute set there is no title attribute, which is why the title below is
        // GONE.
        TitlePieChartView view = new TitlePieChartView(app, null);
        PieChart chart = view.findViewById(R.id.pieChart);
        TextView message = view.findViewById(R.id.tvNotPossible);

        // Without a title attribute the title takes no room.
        assertEquals(View.GONE, view.findViewById(R.id.tvGraphTitle).getVisibility());

        // One red entry valued 1 plus a blue "walk" entry, giving two slices of different colours.
        ArrayList<ChartEntry> data = entries(Color.RED, 1);
        data.add(new ChartEntry(Color.BLUE, 1f, "walk"));
        view.setData(data);

        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, message.getVisibility());
        PieDataSet slices = chart.getData().getDataSet();
        assertEquals(2, slices.getEntryCount());
        assertEquals("walk", slices.getEntryForIndex(1).getLabel());
        // Each slice keeps the colour of its own entry.
        assertEquals(Color.RED, slices.getColor(0));
        assertEquals(Color.BLUE, slices.getColor(1));

        // An empty list hides the chart and shows the text_5091 message in its place.
        view.setData(new ArrayList<>());

        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.text_5091), message.getText().toString());
    }

    @Test
    public void groupedBarsShareTheirWidthAmongTheSeries() {
        TitleBarChartView view = new TitleBarChartView(RuntimeEnvironment.getApplication(), null);
        BarChart chart = view.findViewById(R.id.barChart);

        HashMap<String, ArrayList<ChartEntry>> series = new HashMap<>();
        series.put("run", entries(Color.RED, 3));
        series.put("walk", entries(Color.BLUE, 3));
        view.setData(series);

        assertEquals(View.VISIBLE, chart.getVisibility());
        assertTrue(chart.getLegend().isEnabled());
        // One dataset per map key, so two series give two datasets. Two bars share 0.8 of an axis
        // unit, so each is 0.8 / 2 = 0.4 wide.
        assertEquals(2, chart.getBarData().getDataSetCount());
        // Two series share 0.8 of each axis unit: bars 0.4 wide.
        assertEquals(0.4f, chart.getBarData().getBarWidth(), 1e-6f);
        // Each series takes the colour of its first entry.
        int first = chart.getBarData().getDataSetByIndex(0).getColor();
        int second = chart.getBarData().getDataSetByIndex(1).getColor();
        // A HashMap gives no order for "run" and "walk", so either dataset may come first. The
        // checks only require two different colours, each red or blue.
        assertTrue(first != second && (first == Color.RED || first == Color.BLUE));
        assertTrue(second == Color.RED || second == Color.BLUE);
    }
}
