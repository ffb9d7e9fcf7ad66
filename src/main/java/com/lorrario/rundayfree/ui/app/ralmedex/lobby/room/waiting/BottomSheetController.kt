/*
 * Wraps a Material BottomSheetBehavior so callers can configure it and receive its events as plain
 * lambdas. The init block registers one callback that forwards every slide offset, but only
 * expanded and collapsed state changes, to whichever lambdas are stored at the time of the event,
 * so setting them after construction still takes effect. Peek height is set as a fraction of the
 * parent's height after the next layout pass. setState writes only when the requested state
 * differs from the current one.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.FloatRange
import com.google.android.material.bottomsheet.BottomSheetBehavior
import logging.Logger

class BottomSheetController< T : View>(
    internal val bottomSheetBehavior: BottomSheetBehavior<T>
) {
    init {
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                onSlideCallback?.invoke(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger.error("onStateChanged: $newState")
                // Dragging, settling and all other states are dropped here, so the state callback
                // sees just the two resting states.
                if(newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    onStateChangedCallback?.invoke(newState)
                }
            }
        })
    }

    val curState get() =  bottomSheetBehavior.state
    val peekHeight get() = bottomSheetBehavior.peekHeight
    fun setDraggable(isDraggable: Boolean) {
        bottomSheetBehavior.isDraggable = isDraggable
    }

    fun setFitToContents(isFitToContents: Boolean) {
        bottomSheetBehavior.isFitToContents = isFitToContents
    }

    fun setOnSlideCallback(callback: (View, Float) -> Unit){
        this.onSlideCallback = callback
    }

    fun setOnStateChangedCallback(callback: (Int) -> Unit) {
        this.onStateChangedCallback = callback
    }

    // Peek height is a fraction of the parent's height, measured once the parent has been laid out
    fun setPeekHeight(bottomSheet: T, @FloatRange(from =0.0, to=1.0) percent: Float, onMeasureHeight: ((height: Int) -> Unit)? =null) {
        val parentView = bottomSheet.parent as View

        parentView.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first so it runs once; left in place, every
                    // later layout pass would reset the peek height.
                    parentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // For example, a 2000px parent with percent 0.3 gives a peek height of 600px.
                    val height =(parentView.height * percent).toInt()
                    bottomSheetBehavior.peekHeight = height
                    onMeasureHeight?.invoke(height)
                }
            })
    }

    fun setState(state: Int) {
        Logger.error("setState: ${this.curState}, $state")
        // Skipping an equal state avoids assigning the behavior a state it already has.
        if(this.curState != state) {
            bottomSheetBehavior.state = state
        }
    }



    private var onSlideCallback: ((View, Float) -> Unit)? = null
    private var onStateChangedCallback: ((Int) -> Unit)? = null
}
