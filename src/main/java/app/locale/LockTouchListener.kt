/*
 * Handler for the unlock button. Pressing schedules onUnlock on the main looper after HOLD_MILLIS,
 * and ending or leaving the touch removes that scheduled call.
 */
package app.locale

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Unlocks the running screen only when the unlock button is held down for [HOLD_MILLIS], so a
 * stray touch in a pocket does not unlock it. Lifting the finger or leaving the button earlier
 * cancels.
 */
class LockTouchListener(private val onUnlock: () -> Unit) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance is shared, so removeCallbacks can find the exact call that postDelayed
     * queued.
     */
    private val unlockRunnable = Runnable { onUnlock() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                view.isPressed = true
                handler.postDelayed(unlockRunnable, HOLD_MILLIS)
            }
            MotionEvent.ACTION_MOVE -> {
                // Coordinates are relative to the view, so with width 200, x = 210 counts as
                // leaving the button.
                if (event.x < 0 || event.y < 0 || event.x > view.width || event.y > view.height) {
                    cancel(view)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> cancel(view)
        }
        // Returning true claims the gesture, so the later MOVE and UP events still reach this
        // listener.
        return true
    }

    private fun cancel(view: View) {
        view.isPressed = false
        handler.removeCallbacks(unlockRunnable)
    }

    companion object {
        const val HOLD_MILLIS = 1000L
    }
}
