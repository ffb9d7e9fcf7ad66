/*
 * Compound view that inflates its layout through ViewRecordInfoBinding into itself, then fills a
 * header title and the titles of three child items (info1, info2, info3) from XML attributes. Each
 * attribute is read as an integer key and resolved with AppUtilKt.getLocalizedText, and a null
 * result leaves the layout's own text in place. After construction, callers set each item's title,
 * unit and value through the forwarding setters, or reach the views directly through the public
 * binding.
 */
package com.lorrario.rundayfree.ui.app.record.component;

import com.lorrario.rundayfree.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.binding.ViewRecordInfoBinding;


import com.lorrario.rundayfree.common.util.AppUtilKt;

public class RecordInfoView extends LinearLayout {
    /**
     * Assigned once in init during construction; public so owners can reach the title and item
     * views directly.
     */
    public ViewRecordInfoBinding binding;

    public RecordInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = ViewRecordInfoBinding.inflate(inflater, this, true);

        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.RecordInfoView);

        // Indexes are positions in the R.styleable.RecordInfoView array: 3 feeds the header and 0
        // to 2 feed the three items. An absent attribute passes -1 as the key.
        String title = AppUtilKt.getLocalizedText(
                getContext(),
                attributes.getInt(3, -1)
        );

        String info1Title = AppUtilKt.getLocalizedText(
                getContext(),
                attributes.getInt(0, -1)
        );

        String info2Title = AppUtilKt.getLocalizedText(
                getContext(),
                attributes.getInt(1, -1)
        );

        String info3Title = AppUtilKt.getLocalizedText(
                getContext(),
                attributes.getInt(2, -1)
        );

        // Recycled only after all four reads, since a recycled TypedArray must not be read again.
        attributes.recycle();

        // Only non-null texts are applied, so unresolved keys keep whatever the inflated layout
        // shows.
        if (title != null) {
            setTitle(title);
        }

        if (info1Title != null) {
            setInfo1Title(info1Title);
        }

        if (info2Title != null) {
            setInfo2Title(info2Title);
        }

        if (info3Title != null) {
            setInfo3Title(info3Title);
        }
    }

    /**
     * Setters forward straight to the bound child items and take effect immediately.
     */
    public void setInfo1Title(String title) {
        binding.info1.setTitle(title);
    }

    public void setInfo1Unit(String unit) {
        binding.info1.setUnit(unit);
    }

    public void setInfo1Value(String value) {
        binding.info1.setValue(value);
    }

    public void setInfo2Title(String title) {
        binding.info2.setTitle(title);
    }

    public void setInfo2Unit(String unit) {
        binding.info2.setUnit(unit);
    }

    public void setInfo2Value(String value) {
        binding.info2.setValue(value);
    }

    public void setInfo3Title(String title) {
        binding.info3.setTitle(title);
    }

    public void setInfo3Unit(String unit) {
        binding.info3.setUnit(unit);
    }

    public void setInfo3Value(String value) {
        binding.info3.setValue(value);
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }
}
