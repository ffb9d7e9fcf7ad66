/*
 * Turns the app bar's vertical offset into one of three states, EXPANDED at 0, COLLAPSED once the
 * offset's magnitude reaches the total scroll range, IDLE in between, and passes each change once
 * to onStateChanged. The last reported state is kept in currentState, so further offsets in the
 * same band cause no callback.
 */
package com.lorrario.rundayfree.ui.main.community.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener
{
    public enum State
    {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset partway through the range reports nothing, while a first
     * offset of 0 reports EXPANDED.
     */
    private State currentState = State.IDLE;

    /**
     * Final, so subclasses cannot skip the change filtering; they only implement onStateChanged.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset)
    {
        // expanded (offset = 0)
        if (offset == 0)
        {
            if (currentState != State.EXPANDED)
            {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        }
        else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange())
        {
            // collapsed
            if (currentState != State.COLLAPSED)
            {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        }
        else
        {
            // idle
            if (currentState != State.IDLE)
            {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    // 상태가 바뀔 때만 호출된다
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
