/*
 * A single labelled figure: a title, a value and an optional unit, each held in its own TextView
 * from an inflated layout. The constructor finds the three views first and then applies any XML
 * attributes through the same setters that callers use later.
 */
package com.lorrario.rundayfree.ui.main.record.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;

import styleable.StyleableAttrs;

public class RecordResultItemView extends LinearLayout {

    TextView titleView;
    TextView valueView;
    TextView unitView;

    public RecordResultItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_record_result_item, this, true);
        titleView = view.findViewById(R.id.tvTitle);
        valueView = view.findViewById(R.id.tvValue);
        unitView = view.findViewById(R.id.tvUnit);

        // The attribute indices are not in field order: 0 is the title, 2 is the value and 1 is
        // the unit.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.RecordResultItemView);
        String title = typedArray.getString(0);
        String value = typedArray.getString(2);
        String unit = typedArray.getString(1);
        typedArray.recycle();
        // Missing attributes are skipped, which also keeps a null away from setUnit.
        if(title != null)
            setTitle(title);
        if(value != null)
            setValue(value);
        if(unit != null)
            setUnit(unit);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUnit(String unit) {
        // An empty unit hides the unit view with GONE, so it takes no space next to the value. A
        // null unit throws a NullPointerException at isEmpty().
        unitView.setVisibility(unit.isEmpty() ? GONE : VISIBLE);
        unitView.setText(unit);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
