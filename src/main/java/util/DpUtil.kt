/*
 * Converts dp to pixels with the system density and wraps click actions in SingleClickListener; dp
 * and toPx are the same conversion under other names.
 */
package util

import android.content.res.Resources
import android.view.View

/**
 * Dimension and click helpers for views. Sizes use the system display density, so no Context is
 * needed: dpToPx(10) is 30 pixels on a 3.0 density screen.
 */
object DpUtil {

    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) = view.setOnClick(action)

    @JvmStatic
    fun setOnSingleClickListener(view: View, action: () -> Unit) = view.setOnClick(action)
}

/**
 * Runs the action on a click through a SingleClickListener, so a quick double tap acts once.
 */
fun View.setOnClick(action: () -> Unit) {
    // Each call makes a new listener, so setting the action again starts a fresh tap interval.
    setOnClickListener(object : SingleClickListener() {
        override fun onSingleClick(v: View) {
            action()
        }
    })
}

/** Same as DpUtil.setOnSingleClickListener, for the files that import it by name. */
fun setOnSingleClickListener(view: View, action: () -> Unit) = view.setOnClick(action)
