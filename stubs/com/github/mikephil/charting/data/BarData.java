// Stand-in for MPAndroidChart (not served here): the data of a bar chart, with the bar width (in x units) and the
// grouping of several sets side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super(new ArrayList<>());
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** The x width of one group: every set's bar plus its space, and the space between groups. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Puts the i-th bars of all sets side by side as group i, the groups one after another from fromX, each
     * getGroupWidth wide: half the group space, then per set half a bar space, the bar, half a bar space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With fewer than two sets this still places the bars, unlike MPAndroidChart, whose
        // groupBars throws a RuntimeException.
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int set = 0; set < mDataSets.size(); set++) {
            IBarDataSet dataSet = mDataSets.get(set);
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float groupStart = fromX + i * groupWidth + groupSpace / 2f;
                dataSet.getEntryForIndex(i).setX(groupStart + set * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f);
            }
        }
        notifyDataChanged();
    }
}
