/*
 * A ViewPager whose page swiping callers can switch off and on. While swiping is off, it neither
 * intercepts nor handles touches, so the events stay with child views. Exceptions thrown by the
 * base touch handling are swallowed and reported as not handled, and onTouchEvent also logs them.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.Logger;

public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so paging works until disableSwipe is called.
     */
    private boolean swipeEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableSwipe() {
        swipeEnabled = false;
    }

    public void enableSwipe() {
        swipeEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.swipeEnabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch(Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return this.swipeEnabled ? super.onTouchEvent(ev) : false;
        }catch (Exception e){
            Logger.log(e.toString());
        }
        return false;
    }
}
