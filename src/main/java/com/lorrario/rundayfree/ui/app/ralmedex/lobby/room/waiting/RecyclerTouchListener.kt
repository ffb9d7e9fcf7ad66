/*
 * Detects short taps on a RecyclerView and calls onClick without consuming any touch. ACTION_DOWN
 * records the first pointer's position. ACTION_UP measures the press from the event's downTime and
 * compares the release point with that position. onClick fires only when both checks pass.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import time.ElapsedTime

internal class RecyclerTouchListener(private val onClick: ()->Unit) : RecyclerView.SimpleOnItemTouchListener() {
    /**
     * Overwritten on each ACTION_UP before it is read.
     */
    private var touchEventTime = ElapsedTime(0) * 1000

    private var downPositionX = 0f
    private var downPositionY = 0f

    // A touch counts as a tap only if it moved less than 15px on both axes
    private fun didNotMove(upPositionX: Float, upPositionY: Float): Boolean {
        val deltaX = Math.abs(upPositionX - this.downPositionX)
        val deltaY = Math.abs(upPositionY - this.downPositionY)

        return deltaX < 15 && deltaY < 15
    }

    private fun isFastPress(duration: ElapsedTime): Boolean {
        return duration < ElapsedTime(1) * 1000
    }


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            this.downPositionX = e.getX(0)
            this.downPositionY = e.getY(0)
        }
        if (e.action == MotionEvent.ACTION_UP) {
            // Duration is this event's time minus the time of the matching down event.
            this.touchEventTime = ElapsedTime(e.eventTime -e.downTime)
            val upPositionX = e.getX(0)
            val upPositionY = e.getY(0)
            if (isFastPress(this.touchEventTime) && didNotMove(upPositionX, upPositionY)) {
                onClick()
            }
        }
        // Returning false lets the RecyclerView and its items keep handling every event, so
        // scrolling and item clicks are unaffected.
        return false
    }

}
