/*
 * A setting row showing an icon and a title, filled from XML attributes at construction and
 * changed later through setters that PlanReadySettingItemListView calls.
 */
package com.lorrario.rundayfree.ui.plan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;

import x7.StyleableAttrs;

public class PlanReadySettingItemView extends LinearLayout {
    private final TextView titleView;
    private final ImageView iconView;

    public PlanReadySettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the icon from index 0 and the title from index 1 of the styled attributes and recycles
     * the array before inflating. Inflating with attach set to true adds the row layout under this
     * view, so the lookups find both children.
     */
    public PlanReadySettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PlanReadySettingItemView);
        Drawable icon = typedArray.getDrawable(0);
        String title = typedArray.getString(1);
        typedArray.recycle();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.plan_ready_setting_item, this, true);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        iconView = (ImageView) view.findViewById(R.id.ivIcon);
        iconView.setImageDrawable(icon);
        titleView.setText(title);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    /**
     * Takes a string resource id; the String overload below sets literal text.
     */
    public void setText(int titleResourceId) {
        titleView.setText(titleResourceId);
    }

    public void setText(String title) {
        titleView.setText(title);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }
}
