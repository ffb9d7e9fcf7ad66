/*
 * Draws a fixed-size circular button with an optional centred icon. The circle colour starts as
 * the theme's colorPrimary and can be replaced with setButtonColor. setIcon decodes a drawable
 * resource and scales it to a square bitmap. onMeasure forces a square of circle_button_size,
 * which onDraw relies on when it uses the width for both centre coordinates. Each setter calls
 * invalidate to redraw.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lorrario.rundayfree.R

class RoomModeButton
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : AppCompatButton(context, attrs, defStyleAttr) {
    private val paint: Paint
    private val iconPaint: Paint
    // Stays null until setIcon is called; while it is null, only the circle is drawn.
    private var iconBitmap: Bitmap? = null

    init {
        paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
                color = typedValue.data
                style = Paint.Style.FILL
            }
        iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    // super.onDraw is not called, so the button's own text is not drawn. The circle fills the view
    // with radius width / 2.
    override fun onDraw(canvas: Canvas) {
        // 원 그리기
        val cx = width / 2f
        val cy = width / 2f
        canvas.drawCircle(cx, cy, cx, paint)

        // 아이콘 그리기
        iconBitmap?.let { bitmap ->
            val iconX = cx - bitmap.width / 2f
            val iconY = cy - bitmap.height / 2f
            canvas.drawBitmap(bitmap, iconX, iconY, iconPaint)
        }
    }

    // Ignores the parent's measure specs and always reports a square of circle_button_size.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = resources.getDimensionPixelSize(R.dimen.circle_button_size)
        setMeasuredDimension(size, size)
    }

    fun setButtonColor(
        @ColorRes colorRes: Int,
    ) {
        paint.color = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    // 아이콘 설정
    fun setIcon(
        @DrawableRes iconRes: Int,
    ) {
        val bitmap = BitmapFactory.decodeResource(resources, iconRes)
        // The icon is scaled to 60 percent of the button size; for example, a 100 px button gives
        // a 60 px by 60 px bitmap.
        val iconSize = (resources.getDimensionPixelSize(R.dimen.circle_button_size) * 0.6f).toInt()
        iconBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, false)
        invalidate()
    }
}
