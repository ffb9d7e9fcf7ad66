/*
 * An edit text that shows a clear icon at its right end while it is focused and non-empty; tapping
 * the icon clears the text and any error. It registers itself as its own touch, focus and text
 * listener. The overridden setters only store outside listeners, so focus changes and touches
 * outside the icon are still passed on to them.
 */
package com.lordezo.staticview;

import com.lorrario.rundayfree.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;


public class ClearEditText extends AppCompatEditText
        implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener {

    private Drawable clearIcon;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        clearIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.clearIcon));
        // The icon is tinted with the hint colors. Its bounds are set to its intrinsic size
        // because setCompoundDrawables draws a drawable with the bounds it already has.
        DrawableCompat.setTintList(clearIcon, getHintTextColors());
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        // Calls the super setters directly, because this class's overrides only store a listener
        // and would never register this view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible, false);
        setCompoundDrawables(null, null, visible ? clearIcon : null, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the icon. Gaining focus shows it only if text is already
        // present.
        if (hasFocus)
            setClearIconVisible(getText().length() > 0);
        else
            setClearIconVisible(false);

        if (focusListener != null)
            focusListener.onFocusChange(v, hasFocus);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only while focused, so text set on an unfocused field leaves the icon hidden. Clearing
        // through the icon hides it, because the length becomes 0.
        if (isFocused())
            setClearIconVisible(s.length() > 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // The hit area is a strip of icon width just inside the right padding. For example, with
        // width 300, padding 16 and icon 24, x must exceed 260. Every event there is consumed, but
        // the text is cleared only on ACTION_UP.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText(null);
            }

            return true;
        }

        // Touches elsewhere go to the stored listener; with none, this returns false.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }
}
