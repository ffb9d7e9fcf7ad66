/*
 * Inflates a layout holding a check image and a text label, and keeps a selected flag that shows
 * or hides the check. The label text and the starting selection come from XML attributes. These
 * are read before the layout is inflated, because inflation fills the label and applies the
 * selection from those fields. Callers change the state later through setButtonSelect and setText.
 */
package com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component;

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
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;


public class ChartRadioButton extends FrameLayout {
    boolean buttonSelected;
    ImageView checkImage;
    String content;
    TextView contentView;

    public ChartRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes must be read first, because initViews reads content and buttonSelected to fill
     * the label and set the initial check.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_chart_radio_btn, this, false);
        addView(view);

        checkImage = view.findViewById(R.id.ivCheck);
        contentView = view.findViewById(R.id.tvContent);

        contentView.setText(TextUtil.isNullOrEmpty(content) ? "" : content);

        setButtonSelect(buttonSelected);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attribute 0 is an int key that getLocalizedText turns into text. Attribute 1 is the
            // starting selection and is false when absent. When attrs is null, both fields keep
            // their defaults, so the label is empty and the button starts unselected.
            content = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.chartRadioButton).getInt(0, -1));
            buttonSelected = context.obtainStyledAttributes(attrs, R.styleable.chartRadioButton).getBoolean(1, false);
        }
    }

    public boolean isButtonSelected() {
        return buttonSelected;
    }

    /**
     * Also calls setSelected, so state-based drawables in the layout follow the flag. checkImage
     * must already be bound, which the constructor guarantees.
     */
    public void setButtonSelect(boolean isSelect) {
        buttonSelected = isSelect;
        if (isSelect) {
            checkImage.setVisibility(VISIBLE);
        } else {
            checkImage.setVisibility(GONE);
        }
        setSelected(isSelect);
    }

    public void setText(String str) {
        contentView.setText(str);
    }

}
