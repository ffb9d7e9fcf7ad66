/*
 * A frame layout that clips its drawing to a rounded rectangle. onSizeChanged keeps the clip path
 * matched to the view's bounds, and setCornerRadius rebuilds the path only once the view has a
 * size. A radius of zero skips clipping altogether.
 */
package com.lordezo.staticview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class CornerRadiusFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val cornerRadii = FloatArray(8)
    private val bounds = RectF()
    private val clipPath = Path()
    private var isSquare = true

    init {
        init()
    }

    private fun init() {
    }

    private fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW)
        clipPath.close()
    }

    override fun draw(canvas: Canvas) {
        if (isSquare) {
            super.draw(canvas)
        } else {
            val count = canvas!!.save()
            canvas.clipPath(clipPath)
            super.draw(canvas)
            canvas.restoreToCount(count)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        updateClipPath()
    }

    fun setCornerRadius(radius: Float) {
        // Only the first four radii are set, which Path.addRoundRect reads as the top-left and
        // top-right corners, so the bottom corners stay square.
        cornerRadii[0] = radius
        cornerRadii[1] = radius
        cornerRadii[2] = radius
        cornerRadii[3] = radius
        isSquare = radius == 0f
        if (width != 0 && height != 0) {
            updateClipPath()
            invalidate()
        }
    }
}
