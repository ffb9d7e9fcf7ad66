/*
 * Holds the settings of one menu entry: a title, and the fragment to show, either as a name string
 * or as a Fragment instance. It also holds an icon, as a resource id or as an on/off drawable
 * pair, plus indicator and divider colors. Each constructor fills a different subset of fields, so
 * getters whose field the chosen constructor did not set return null or 0.
 */
package com.lorrario.rundayfree.ui.common.item;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

public class FragmentMenuItem {

    private String name;
    private String fragment_name;
    private int iconId;
    private Fragment frag;
    private int mIndicatorColor;
    private int mDividerColor;
    private Drawable onIcon;
    private Drawable offIcon;



    /**
     * Drawable-icon form: iconId and both colors stay 0, and frag stays null.
     */
    public FragmentMenuItem(String name, String fragment_name, Drawable onIcon, Drawable offIcon) {
        this.name = name;
        this.fragment_name = fragment_name;
        this.onIcon = onIcon;
        this.offIcon = offIcon;
    }
    public int getDividerColor() {
        return mDividerColor;
    }

    /**
     * Non-null only after the Fragment constructor or setFrag; the other constructors leave it
     * null.
     */
    public Fragment getFrag() {
        return frag;
    }

    public String getFragment_name() {
        return fragment_name;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the offIcon
     */
    public Drawable getOffIcon() {
        return offIcon;
    }

    /**
     * @return the onIcon
     */
    public Drawable getOnIcon() {
        return onIcon;
    }

    public void setFrag(Fragment frag) {
        this.frag = frag;
    }

    /**
     * @param fragment_name the fragment_name to set
     */
    public void setFragment_name(String fragment_name) {
        this.fragment_name = fragment_name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param offIcon the offIcon to set
     */
    public void setOffIcon(Drawable offIcon) {
        this.offIcon = offIcon;
    }

    /**
     * @param onIcon the onIcon to set
     */
    public void setOnIcon(Drawable onIcon) {
        this.onIcon = onIcon;
    }

    /**
     * Color-only form: there is no icon of either kind, and frag stays null.
     */
    public FragmentMenuItem(String name, String fragment_name, int indicatorColor, int dividerColor) {
        this.name = name;
        this.fragment_name = fragment_name;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
    }

    /**
     * Named-fragment form with a resource icon; the on and off drawables stay null.
     */
    public FragmentMenuItem(String name, String fragment_name, int iconId, int indicatorColor, int dividerColor){
        this.name = name;
        this.iconId = iconId;
        this.fragment_name = fragment_name;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
    }

    /**
     * Instance form: fragment_name stays null, so getFragment_name returns null for items built
     * here.
     */
    public FragmentMenuItem(String name, Fragment frag, int iconId, int indicatorColor, int dividerColor){
        this.name = name;
        this.iconId = iconId;
        this.frag = frag;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
    }

}
