/*
 * A compound row view that shows an icon, a title and a value. The icon and title are read from
 * XML attributes once, during construction, and the value is set later through setValue. Every
 * constructor ends in the three-argument one, which reads the attributes first and then inflates
 * the row, so the inflated views receive values that have already been read.
 */
package com.lorrario.rundayfree.ui.plan.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.StyleableAttrs;

public class VirtualRunnerInfoItemVIew extends FrameLayout {

    private Drawable icon;
    private String title;
    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;

    public VirtualRunnerInfoItemVIew(@NonNull Context context) {
        this(context, null);
    }

    public VirtualRunnerInfoItemVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualRunnerInfoItemVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Order matters: inflateLayout applies the icon and title that readAttributes fills in.
        readAttributes(context, attrs);
        inflateLayout();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the styleable array is read as a drawable and index 1 as a string.
            // Without attrs both stay null, which leaves the icon empty and the title blank.
            icon = context.obtainStyledAttributes(attrs, StyleableAttrs.VirtualRunnerInfoItemVIew).getDrawable(0);
            title = context.obtainStyledAttributes(attrs, StyleableAttrs.VirtualRunnerInfoItemVIew).getString(1);
        }
    }

    private void inflateLayout() {
        View view = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_virtual_runner_info_item, this, false);
        // The row was inflated with this view as parent so that its layout params apply, but it
        // was not attached then, so it is added here as the only child.
        addView(view);

        iconView = (ImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        valueView = (TextView) view.findViewById(R.id.tvValue);
        iconView.setImageDrawable(icon);
        titleView.setText(title);
    }

    public void setValue(String value) {
        // The constructor always sets valueView, so this can be called any time after
        // construction.
        valueView.setText(value);
    }
}
