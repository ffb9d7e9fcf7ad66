/*
 * Single result row with title, value and unit text views: it inflates view_record_result_item
 * into itself, caches the three views, and seeds them from XML attributes. The title attribute is
 * a localized-text key, while value and unit are taken as plain strings. Parent views later call
 * the same setters to change the row.
 */
package com.lorrario.rundayfree.ui.app.record.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;


public class RecordResultItemView extends LinearLayout {
    /**
     * Found once in init. The setters use them without null checks, so they rely on the layout
     * defining tvTitle, tvValue and tvUnit.
     */
    TextView unitView, titleView, valueView;

    public RecordResultItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.view_record_result_item, this, true);

        titleView = root.findViewById(R.id.tvTitle);
        valueView = root.findViewById(R.id.tvValue);
        unitView = root.findViewById(R.id.tvUnit);

        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.RecordResultItemView);

        String title = AppUtilKt.getLocalizedText(
                getContext(),
                attributes.getInt(0, -1)
        );

        // getString returns null for an absent attribute, and the checks below skip null values.
        String value = attributes.getString(2);

        String unit = attributes.getString(1);

        attributes.recycle();

        if (title != null) {
            setTitle(title);
        }

        if (value != null) {
            setValue(value);
        }

        if (unit != null) {
            setUnit(unit);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUnit(String unit) {
        // unit must be non-null. An empty string collapses the unit view with GONE so it takes no
        // space; any other text shows it.
        unitView.setVisibility(unit.isEmpty() ? View.GONE : View.VISIBLE);
        unitView.setText(unit);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
