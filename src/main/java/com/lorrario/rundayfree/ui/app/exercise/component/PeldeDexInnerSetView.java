/*
 * Builds a labeled value cell whose title, initial value and selectable icon come from XML
 * attributes. After construction, callers update the value, hint, color and an optional info line.
 * Clicks go to the value container rather than to the whole view.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;


public class PeldeDexInnerSetView extends FrameLayout {

    private String title;
    private String value;
    /**
     * Only controls whether the selectable icon is shown, and it is applied once during inflation.
     */
    private boolean selectable;

    private FrameLayout containerView;
    private TextView titleText;
    private TextView valueText;
    private TextView infoText;
    private ImageView selectableIcon;

    public PeldeDexInnerSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        // Attributes must be read first, because bindViews copies title, value and selectable into
        // the inflated views.
        readAttributes(context, attrs);
        bindViews();
    }

    private void bindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.smart_training_inner_set_view, this, false);
        addView(contentView);

        titleText = contentView.findViewById(R.id.tvTitle);
        valueText = contentView.findViewById(R.id.tvValue);
        infoText = contentView.findViewById(R.id.tvInfo);
        containerView = contentView.findViewById(R.id.flValueContainer);
        selectableIcon = contentView.findViewById(R.id.ivSelectable);

        // Both may be null when the view was created without attributes, which leaves the texts
        // empty.
        titleText.setText(title);
        valueText.setText(value);

        selectableIcon.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes hold text ids resolved through AppUtilKt, with -1 when absent. Index 2
            // is title, 0 value, 1 selectable. Without attrs, title and value stay null and
            // selectable false.
            title = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.peldeDexInnerSetViewAttrs).getInt(2, -1));
            value = AppUtilKt.getLocalizedText(context, context.obtainStyledAttributes(attrs, R.styleable.peldeDexInnerSetViewAttrs).getInt(0, -1));
            selectable = context.obtainStyledAttributes(attrs, R.styleable.peldeDexInnerSetViewAttrs).getBoolean(1, false);
        }
    }

    /**
     * A blank info string hides the line but is still set as its text.
     */
    public void setInfo(String info) {
        int visibility = TextUtil.isBlank(info) ? View.GONE : View.VISIBLE;
        infoText.setVisibility(visibility);
        infoText.setText(info);
    }

    public void setValue(String value) {
        // Every value set also puts the value text into selected state; nothing here clears it,
        // not even setHint.
        valueText.setSelected(true);
        valueText.setText(value);
    }

    public void setValueTextColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        valueText.setTextColor(color);
    }

    public void setHint(String hint) {
        // The text is cleared because a TextView shows its hint only while its text is empty.
        valueText.setText("");
        valueText.setHint(hint);
    }

    /**
     * The listener goes on the value container, not on this view, so taps outside the container
     * are not handled.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        containerView.setOnClickListener(listener);
    }

}
