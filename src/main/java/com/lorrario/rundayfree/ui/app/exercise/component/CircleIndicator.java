/*
 * A row of dot images for an indicator: setup creates one ImageView per requested item, adds it to
 * this layout and selects a first index. select then shows the selected drawable on the matching
 * dot and the unselected drawable on every other dot.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import util.DpUtil;

public class CircleIndicator extends LinearLayout {

    private ArrayList<ImageView> indicators;
    private Context context;
    private int selectedRes;
    private int unselectedRes;

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        indicators = new ArrayList<>();
    }

    public void setup(int length, int unselectedRes, int selectedRes, int firstIdx) {
        this.removeAllViews();
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
        for(int i = 0; i < length; i++) {
            ImageView indicator = new ImageView(context);
            // The 6 dp left padding is converted to pixels through DpUtil and sets the gap before
            // each dot.
            indicator.setPadding(DpUtil.dpToPx(6), 0, 0, 0);
            indicators.add(indicator);
            this.addView(indicators.get(i));
        }
        // The first selection is applied at once, so the new dots never appear without an image.
        select(firstIdx);
    }

    /**
     * An index outside 0 to size-1 matches no dot, so every dot shows the unselected image.
     */
    public void select(int idx) {
        for(int i = 0; i < indicators.size(); i++) {
            if(i == idx) {
                indicators.get(i).setImageResource(selectedRes);
            } else {
                indicators.get(i).setImageResource(unselectedRes);
            }
        }
    }
}
