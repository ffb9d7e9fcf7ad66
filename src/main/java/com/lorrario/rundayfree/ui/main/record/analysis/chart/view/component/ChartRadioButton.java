/*
 * A FrameLayout toggle that shows a text label and a check icon, with the icon visible only while
 * the button is selected. The constructor first reads the label and the initial selection from XML
 * attributes, then inflates the child layout and applies both, so the attributes must be read
 * before inflation.
 */
package com.lorrario.rundayfree.ui.main.record.analysis.chart.view.component;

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
import com.lorrario.rundayfree.util.StringUtil;

import res.StyleableAttrs;

public class ChartRadioButton extends FrameLayout {

    ImageView checkIcon;
    TextView contentText;

    String text;
    boolean selected;

    public ChartRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        readAttributes(context, attrs);
        inflateView();
    }

    private void inflateView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_chart_radio_btn, this, false);
        addView(view);

        checkIcon = view.findViewById(R.id.ivCheck);
        contentText = view.findViewById(R.id.tvContent);

        contentText.setText(StringUtil.isEmpty(text) ? "" : text);

        setButtonSelect(selected);


    }

    private void readAttributes(Context context, AttributeSet attrs){
        if(attrs!=null){
            // Index 0 of StyleableAttrs.ChartRadioButton holds the label and index 1 the initial
            // selection, which defaults to false; without attrs the label stays null and is shown
            // as empty text.
            text = context.obtainStyledAttributes(attrs, StyleableAttrs.ChartRadioButton).getString(0);
            selected = context.obtainStyledAttributes(attrs, StyleableAttrs.ChartRadioButton).getBoolean(1, false);
        }
    }

    public boolean isButtonSelected(){
        return selected;
    }

    /**
     * Uses checkIcon, so it works only after inflateView has run; it updates the stored flag, the
     * icon visibility and the view's own selected state together.
     */
    public void setButtonSelect(boolean selected){
        this.selected = selected;
        if(selected) checkIcon.setVisibility(VISIBLE);
        else checkIcon.setVisibility(GONE);
        setSelected(selected);
    }

    /**
     * Changes only the displayed text; the text field read from the attributes keeps its old
     * value.
     */
    public void setText(String text){
        contentText.setText(text);
    }

}
