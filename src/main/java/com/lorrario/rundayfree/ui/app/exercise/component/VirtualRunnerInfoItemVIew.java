/*
 * Builds an info row with an icon, a title and a value. Icon and title come from XML attributes
 * and are applied once during inflation. Afterwards only the value text changes, through setValue.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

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
import com.lorrario.rundayfree.common.util.AppUtilKt;


public class VirtualRunnerInfoItemVIew extends FrameLayout {

    private Context context;

    private Drawable icon;
    private String title;

    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;

    public VirtualRunnerInfoItemVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes a default style attribute of 0, so all setup runs once, in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public VirtualRunnerInfoItemVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes are read before bindViews, because bindViews applies the icon and title they
        // fill in.
        readAttributes(context, attrs);
        bindViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 is the icon and index 1 a text id for AppUtilKt, with -1 when absent.
            // Without attrs, icon and title stay null and both views are left empty.
            icon = context.obtainStyledAttributes(attrs, R.styleable.virtualRunnerInfoItemAttrs).getDrawable(0);
            title = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.virtualRunnerInfoItemAttrs).getInt(1, -1));
        }
    }

    private void bindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching and then added, so this FrameLayout holds it as
        // its single child.
        View contentView = inflater.inflate(R.layout.view_virtual_runner_info_item, this, false);
        addView(contentView);

        iconView = contentView.findViewById(R.id.ivImage);
        titleView = contentView.findViewById(R.id.tvTitle);
        valueView = contentView.findViewById(R.id.tvValue);

        iconView.setImageDrawable(icon);
        titleView.setText(title);
    }

    /**
     * The value has no attribute default and stays empty until this is called.
     */
    public void setValue(String value) {
        valueView.setText(value);
    }


}
