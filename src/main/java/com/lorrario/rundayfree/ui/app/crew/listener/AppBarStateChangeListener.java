/*
 * Turns each vertical offset of an AppBarLayout into one of three states and calls the subclass's
 * onStateChanged only when the state differs from the last one seen. An offset of 0 means
 * expanded, and an absolute offset at or beyond the total scroll range means collapsed.
 */
package com.lorrario.rundayfree.ui.app.crew.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
	public enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}

	/**
	 * Starts as IDLE, so the first offset in between reports nothing.
	 */
	private State currentState = State.IDLE;

	@Override
	public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		if (i == 0) {
			if (currentState != State.EXPANDED) {
				onStateChanged(appBarLayout, State.EXPANDED);
			}
			currentState = State.EXPANDED;
		} else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
			if (currentState != State.COLLAPSED) {
				onStateChanged(appBarLayout, State.COLLAPSED);
			}
			currentState = State.COLLAPSED;
		} else {
			if (currentState != State.IDLE) {
				onStateChanged(appBarLayout, State.IDLE);
			}
			currentState = State.IDLE;
		}
	}

	public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
