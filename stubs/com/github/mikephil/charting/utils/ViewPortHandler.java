// Stand-in for MPAndroidChart (not served here): the chart's content area in pixels (the view minus the room
// that axis labels and the legend take), set by the chart before each draw.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public float contentLeft() {
        return content.left;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentBottom() {
        return content.bottom;
    }

    public float contentWidth() {
        return content.width();
    }

    public float contentHeight() {
        return content.height();
    }

    public boolean isInBoundsLeft(float x) {
        return content.left <= x + 1f;
    }

    public boolean isInBoundsRight(float x) {
        return content.right >= x - 1f;
    }

    public boolean isInBoundsTop(float y) {
        return content.top <= y + 1f;
    }

    public boolean isInBoundsBottom(float y) {
        return content.bottom >= y - 1f;
    }
}
