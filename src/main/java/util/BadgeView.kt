/*
 * Builds a red oval view and adds it to the given container once, at construction; showBadge and
 * hideBadge then only switch its visibility.
 */
package util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A small red dot laid over the top-right corner of a container, marking that something new is
 * waiting there. It starts hidden.
 */
class BadgeView(context: Context, target: ViewGroup) {

    /**
     * The state of the sheet the badge's container sits in (a BottomSheetBehavior state).
     */
    var state: Int = 0

    private val dot: View = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        visibility = View.GONE
    }

    /**
     * This runs after dot is built, because Kotlin initialises in declaration order; the 8 dp size
     * is 24 pixels on a 3.0 density screen.
     */
    init {
        val size = DpUtil.dpToPx(8)
        target.addView(dot, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))
    }

    fun showBadge() {
        dot.visibility = View.VISIBLE
    }

    fun hideBadge() {
        dot.visibility = View.GONE
    }
}
