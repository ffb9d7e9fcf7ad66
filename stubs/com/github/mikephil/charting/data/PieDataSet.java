// Stand-in for MPAndroidChart (not served here): the slices of a pie, with the gap between slices (dp) and how
// far a selected slice moves out (dp).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /**
     * Unlike the library, there is no 20 dp cap here.
     */
    public void setSliceSpace(float space) {
        sliceSpace = Math.max(0f, space);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
