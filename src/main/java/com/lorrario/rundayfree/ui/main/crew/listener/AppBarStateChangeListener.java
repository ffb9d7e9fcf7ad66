/*
 * Turns AppBarLayout offset updates into three coarse states and reports only transitions to the
 * subclass's onStateChanged. The last reported state is kept in a field and compared against on
 * every offset update.
 */
package com.lorrario.rundayfree.ui.main.crew.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset that is neither zero nor the full scroll range fires no
     * callback.
     */
    private State state= State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if(i==0){
            if(state!= State.EXPANDED){
                onStateChanged(appBarLayout,State.EXPANDED);
            }
            state= State.EXPANDED;
        }else if(Math.abs(i)>=appBarLayout.getTotalScrollRange()){
            if(state!=State.COLLAPSED){
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state=State.COLLAPSED;
        }else{
            if(state!=State.IDLE){
                onStateChanged(appBarLayout, State.IDLE);
            }
            state=State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
