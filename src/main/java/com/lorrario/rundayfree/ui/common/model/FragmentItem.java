/*
 * Immutable page description: all three fields are final and set only through the constructors.
 */
package com.lorrario.rundayfree.ui.common.model;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * A page of a tabbed pager: its fragment, tab title and tab icon (0 for none).
 */
public class FragmentItem {

	private final Fragment fragment;
	private final String title;
	@DrawableRes
	private final int iconId;

	public FragmentItem(Fragment fragment, String title) {
		// A page without an icon gets iconId 0, which getIconId then returns.
		this(fragment, title, 0);
	}

	public FragmentItem(Fragment fragment, String title, @DrawableRes int iconId) {
		this.fragment = fragment;
		this.title = title;
		this.iconId = iconId;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public String getTitle() {
		return title;
	}

	public int getIconId() {
		return iconId;
	}
}
