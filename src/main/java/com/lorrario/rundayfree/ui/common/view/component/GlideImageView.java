/*
 * An image view that is always measured as a square: the width spec is passed for both dimensions,
 * so the height follows the width.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
