/*
 * A base pager entry holding a title, an icon id, and indicator and divider colors, all fixed at
 * construction. Subclasses such as MusicPagerItem supply the fragment by overriding
 * createFragment.
 */
package com.lorrario.rundayfree.ui.common.item;

import androidx.fragment.app.Fragment;

public class SlidingPagerItem {

    protected final CharSequence mTitle;
    protected final int iconId;
    protected final int mIndicatorColor;
    protected final int mDividerColor;

    public SlidingPagerItem(CharSequence title, int iconId, int indicatorColor, int dividerColor) {
        mTitle = title;
        this.iconId = iconId;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
    }

    public int getDividerColor() {
        return mDividerColor;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getCount(){
        //Override
        return 0;
    }

    public CharSequence getTitle(){
        return mTitle;
    }

    /**
     * Returns null in the base class, so an item that is not a subclass yields no fragment.
     */
    public Fragment createFragment() {
        // Override
        return null;
    }
}
