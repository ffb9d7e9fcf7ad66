// Stand-in for MPAndroidChart (not served here): an axis: its range (set, or taken from the data by the chart),
// the values where labels go, and how labels, grid lines and the axis line are drawn.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private ValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private DashPathEffect gridDashPathEffect;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean customMinimum, customMaximum;
    protected float mAxisMinimum, mAxisMaximum;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Labels sit in the middle between two label values (under groups of bars) instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    /** Grid lines drawn as dashes of lineLength pixels with spaceLength pixels between them. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = false;
    }

    /** With force, exactly count labels are spread evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Sets the range from the data's minimum and maximum, keeping a minimum or maximum that was set, with the
     * given shares of the range added as room below and above. An empty range is widened by one each way.
     */
    public void calculate(float dataMin, float dataMax, float spaceBelow, float spaceAbove) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 0f;
        }
        float min = customMinimum ? mAxisMinimum : dataMin;
        float max = customMaximum ? mAxisMaximum : dataMax;
        if (min == max) {
            if (!customMinimum) {
                min -= 1f;
            }
            if (!customMaximum) {
                max += 1f;
            }
        }
        float range = Math.abs(max - min);
        mAxisMinimum = customMinimum ? min : min - range * spaceBelow;
        mAxisMaximum = customMaximum ? max : max + range * spaceAbove;
    }

    /** The values where labels (and grid lines) go, between the axis minimum and maximum. */
    public float[] computeLabelValues() {
        float min = mAxisMinimum, max = mAxisMaximum;
        double range = Math.abs((double) max - min);
        List<Float> values = new ArrayList<>();
        if (range > 0 && !Double.isInfinite(range)) {
            if (forceLabels) {
                double step = range / (labelCount - 1);
                for (int i = 0; i < labelCount; i++) {
                    values.add((float) (min + i * step));
                }
            } else {
                // Steps here are always 1, 2, 5 or 10 times a power of ten, so 0.37 becomes 0.5.
                // MPAndroidChart's axis renderer keeps any leading digit up to 5 and turns only
                // larger ones into 10, so its step for 0.37 is 0.4.
                double interval = niceInterval(range / labelCount);
                if (granularityEnabled && interval < granularity) {
                    interval = granularity;
                }
                double first = Math.ceil(min / interval) * interval;
                if (centerAxisLabels) {
                    first -= interval;
                }
                for (double v = first; v <= max + interval * 1e-6 && values.size() < 1000; v += interval) {
                    float value = (float) (centerAxisLabels ? v + interval / 2 : v);
                    if (value >= min - interval * 1e-6 && value <= max + interval * 1e-6) {
                        values.add(value == -0f ? 0f : value);
                    }
                }
            }
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /** The raw step rounded up to 1, 2, 5 or 10 times a power of ten, e.g. 0.37 gives 0.5 and 130 gives 200. */
    private static double niceInterval(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double share = raw / magnitude;
        double nice = share <= 1 ? 1 : share <= 2 ? 2 : share <= 5 ? 5 : 10;
        return nice * magnitude;
    }
}
