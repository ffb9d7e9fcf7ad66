// Stand-in for MPAndroidChart (not served here): a text drawn in the chart's bottom right corner (none by default).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * Empty by default, unlike MPAndroidChart, whose description text starts as "Description
     * Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
