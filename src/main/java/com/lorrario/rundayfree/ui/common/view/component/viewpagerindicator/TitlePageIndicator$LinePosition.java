/*
 * Underline positions with fixed int codes. fromValue maps a code back to its position, returning
 * null if none matches.
 */
package com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator;

public enum TitlePageIndicator$LinePosition{
    Bottom(0), Top(1);

    public final int value;

    TitlePageIndicator$LinePosition(int value){
        this.value = value;
    }

    public static TitlePageIndicator$LinePosition fromValue(int value){
        for (TitlePageIndicator$LinePosition t : values()){
            if (t.value == value) return t;
        }
        return null;
    }
}
