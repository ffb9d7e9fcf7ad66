// Stand-in for MPAndroidChart (not served here): the x axis and the side its labels go on (the left side in a
// horizontal bar chart).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    /**
     * Bottom by default, unlike MPAndroidChart, whose x axis starts at TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
