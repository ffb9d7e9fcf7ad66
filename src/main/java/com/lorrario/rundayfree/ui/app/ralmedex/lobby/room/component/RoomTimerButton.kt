/*
 * Draws a fixed-size circular button that shows two lines of centred text, a larger top line and a
 * smaller bottom line. The circle and both text paints take their colours from the theme,
 * colorPrimary and colorOnPrimary, when the view is created. Callers update the text and colours
 * through four setters. Each setter redraws only when the value actually changes. onMeasure forces
 * a square of circle_button_size, which keeps the circle and the text centres in line.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.lorrario.rundayfree.R

class RoomTimerButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    private val bgPaint: Paint
    private val topTextPaint: Paint
    private val bottomTextPaint: Paint
    /**
     * Both strings start empty, so nothing is written until the setters are called.
     */
    private var topText: String = ""
    private var bottomText: String = ""

    init {
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            color = typedValue.data
            style = Paint.Style.FILL
        }

        topTextPaint = Paint().apply {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true)
            color =  typedValue.data
            // Paint text size is in raw pixels, so 43 and 27 do not scale with screen density.
            textSize = 43f
            typeface = ResourcesCompat.getFont(context, R.font.c_exo2_bold_italic)
            textAlign = Paint.Align.CENTER
        }

        bottomTextPaint = Paint().apply {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true)
            color =  typedValue.data
            textSize = 27f
            typeface = ResourcesCompat.getFont(context, R.font.c_exo2_bold_italic)
            textAlign = Paint.Align.CENTER
        }
    }
    /**
     * super.onDraw is not called, so only the circle and the two strings are drawn. The circle's
     * radius is half the width.
     */
    override fun onDraw(canvas: Canvas) {
        // 배경 원 그리기
        val cx = width / 2f
        val cy = width / 2f
        canvas.drawCircle(cx, cy, cx, bgPaint)

        // 텍스트 그리기
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f

        // 상단 텍스트 그리기 (약간 위로 위치)
        canvas.drawText(topText, centerX, centerY, topTextPaint)

        // 하단 텍스트 그리기 (약간 아래로 위치)

        val textHeight = bottomTextPaint.descent() - bottomTextPaint.ascent()
        canvas.drawText(bottomText, centerX, centerY + textHeight, bottomTextPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = resources.getDimensionPixelSize(R.dimen.circle_button_size)
        setMeasuredDimension(size, size)
    }

    fun setBottomText(text: String) {
        // Skips invalidate when nothing changes, so calling this often, as on each tick of a
        // timer, does not trigger extra redraws.
        if (bottomText == text) return
        bottomText = text
        invalidate()
    }
    fun setBottomTextColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        // The colour resource is resolved first so the comparison is between actual colour values,
        // not resource ids.
        if (bottomTextPaint.color == color) return
        bottomTextPaint.color = color
        invalidate()
    }
    fun setTopText(text: String) {
        if (topText == text) return
        topText = text
        invalidate()
    }
    fun setTopTextColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        if (topTextPaint.color == color) return
        topTextPaint.color = color
        invalidate()
    }
}
