/*
 * A selectable label that inflates a layout with a check icon and a text view, fills them from
 * optional XML attributes, and keeps a selected flag that controls the icon. init reads the
 * attributes before inflating, because initViews uses text and selected. setButtonSelect is the
 * one path that changes the flag, the icon's visibility and the view's own selected state
 * together. setText only changes the shown label.
 */
package com.lorrario.rundayfree.ui.chart.view.component;

import android.content.Context;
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
import com.lorrario.rundayfree.util.StringUtil;

public class ChartRadioButton extends FrameLayout {

    ImageView ivCheck;
    TextView tvContent;

    String text;
    /**
     * Read from attribute index 1 with a default of false. It stays false when the view is built
     * from code without attributes.
     */
    boolean selected;

    public ChartRadioButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ChartRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChartRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            text = context.obtainStyledAttributes(attrs, StyleableAttrs.ChartRadioButton).getString(0);
            selected = context.obtainStyledAttributes(attrs, StyleableAttrs.ChartRadioButton).getBoolean(1, false);
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_chart_radio_btn, this, false);
        addView(view);

        ivCheck = view.findViewById(R.id.ivCheck);
        tvContent = view.findViewById(R.id.tvContent);

        // Without attributes, text is null and the label starts out blank.
        tvContent.setText(StringUtil.isEmpty(text) ? "" : text);

        // Applies the attribute value, so the icon matches the flag from the first layout pass.
        setButtonSelect(selected);
    }

    public void setButtonSelect(boolean select) {
        this.selected = select;

        if (select) {
            ivCheck.setVisibility(VISIBLE);
        } else {
            ivCheck.setVisibility(GONE);
        }

        // Mirrors the flag into View.setSelected, so the view's selected drawable state follows it
        // as well.
        setSelected(select);
    }

    public boolean isButtonSelect() {
        return selected;
    }

    /**
     * Changes only the label. The text field read during inflation keeps its old value.
     */
    public void setText(String text) {
        tvContent.setText(text);
    }
}
