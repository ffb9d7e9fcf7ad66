/*
 * Indicator styles, each with a fixed int code. fromValue returns the style whose code matches, or
 * null for an unknown code.
 */
package com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator;

public enum TitlePageIndicator$IndicatorStyle{
    None(0), Triangle(1), Underline(2);

    public final int value;

    TitlePageIndicator$IndicatorStyle(int value){
        this.value = value;
    }

    public static TitlePageIndicator$IndicatorStyle fromValue(int value){
        for (TitlePageIndicator$IndicatorStyle t : values()){
            if (t.value == value) return t;
        }
        return null;
    }
}
