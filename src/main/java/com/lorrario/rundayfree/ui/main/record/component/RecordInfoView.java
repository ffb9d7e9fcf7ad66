/*
 * A compound view that inflates a layout with a heading and three info entries, and forwards each
 * setter call to the matching bound child. At construction, XML attributes give the heading and
 * the three entry titles. Values and units come only later, through the setters.
 */
package com.lorrario.rundayfree.ui.main.record.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import databinding.RecordInfoBinding;

import styleable.StyleableAttrs;

public class RecordInfoView extends LinearLayout {

    public RecordInfoBinding binding;

    public RecordInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        binding = RecordInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // The TypedArray is read in full before recycle(), because it must not be used after it is
        // recycled. Index 3 feeds the heading, and indices 0 to 2 feed the titles of entries 1 to
        // 3, in that order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.RecordInfoView);
        String title = typedArray.getString(3);
        String info1Title = typedArray.getString(0);
        String info2Title = typedArray.getString(1);
        String info3Title = typedArray.getString(2);
        typedArray.recycle();
        // A null result means the attribute was not set in XML, so the text the inflated layout
        // already has is left in place.
        if(title != null)
            setTitle(title);
        if(info1Title != null)
            setInfo1Title(info1Title);
        if(info2Title != null)
            setInfo2Title(info2Title);
        if(info3Title != null)
            setInfo3Title(info3Title);
    }


    public void setTitle(String title) {
        binding.title.setText(title);
    }

    public void setInfo1Title(String title) {
        binding.info1.setTitle(title);
    }
    public void setInfo1Value(String value) {
        binding.info1.setValue(value);
    }
    public void setInfo1Unit(String unit) {
        binding.info1.setUnit(unit);
    }
    public void setInfo2Title(String title) {
        binding.info2.setTitle(title);
    }
    public void setInfo2Value(String value) {
        binding.info2.setValue(value);
    }
    public void setInfo2Unit(String unit) {
        binding.info2.setUnit(unit);
    }
    public void setInfo3Title(String title) {
        binding.info3.setTitle(title);
    }
    public void setInfo3Value(String value) {
        binding.info3.setValue(value);
    }
    public void setInfo3Unit(String unit) {
        binding.info3.setUnit(unit);
    }

}
