/*
 * A LinearLayout row with an icon and a title, both taken from XML attributes when it is built and
 * changed later through its setters by PlanReadySettingItemListView.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;


public class PlanReadySettingItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleText;

    public PlanReadySettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanReadySettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlanReadySettingItemView);

        // Attribute index 0 is the icon and index 1 an integer text id; a missing text id defaults
        // to -1 and is passed to getLocalizedText as is.
        Drawable icon = typedArray.getDrawable(0);
        int textId = typedArray.getInt(1, -1);
        String title = AppUtilKt.getLocalizedText(context, textId);

        typedArray.recycle();
        // Attaching to this layout makes the inflated icon and title children of the row itself.
        LayoutInflater.from(getContext()).inflate(R.layout.plan_ready_setting_item, this, true);
        titleText = findViewById(R.id.tvTitle);
        iconView = findViewById(R.id.ivIcon);

        iconView.setImageDrawable(icon);
        titleText.setText(title);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setText(int textId) {
        // Takes an Android string resource id, unlike setText(String), which takes already
        // localized text.
        titleText.setText(textId);
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }
}
