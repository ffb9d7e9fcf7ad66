package com.lordezo.staticview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet

import com.google.android.material.bottomnavigation.BottomNavigationView

import uc.StaticViewColors

class ttamBottomNavigationView(context: Context, attrs: AttributeSet): BottomNavigationView(context, attrs) {
    private  var  viewWidth = 0
    private   var  viewHeight = 0
    private var path = Path()
    private  var paint = Paint()
    private val curveDepth = 90

    //Top Waves
    private val  startPoint = Point()
    private val firstCurveEnd = Point()
    private val  firstControl1 = Point()
    private val  firstControl2 = Point()
    private var  midPoint = Point()
    private val  secondCurveEnd = Point()
    private val  secondControl1 = Point()
    private val  secondControl2 = Point()

    init {
        initPaint()
    }
    private fun initPaint(){
        paint.style  = Paint.Style.FILL_AND_STROKE
        paint.color =   resources.getColor(StaticViewColors.baseColor, null)
    }

    /**
     * onDraw runs before the children are drawn, so the filled shape sits beneath the menu items.
     */
    override  protected fun onDraw(c: Canvas){
        super.onDraw(c)
        c.drawPath(path, paint)
    }
    /**
     * The path depends on the view size, so it is rebuilt here once per size change rather than on
     * every draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int){
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width
        viewHeight = height
        // Place the wave points around the horizontal centre, scaled by curveDepth
        midPoint.set(viewWidth / 2, curveDepth)
        startPoint.set(midPoint.x - curveDepth * 2, 0)
        firstCurveEnd.set(midPoint.x, curveDepth)
        firstControl1.set(startPoint.x + curveDepth, 0)
        firstControl2.set(firstCurveEnd.x - curveDepth, curveDepth)
        secondCurveEnd.set(midPoint.x + curveDepth * 2, 0)
        secondControl1.set(firstCurveEnd.x + curveDepth, curveDepth)
        secondControl2.set(secondCurveEnd.x - curveDepth, 0)
        // Reset path
        path.reset()
        // Move to the starting point of the path
        path.moveTo(0f, 0f)
        // Draw lines and curves to form the path
        path.lineTo(startPoint.x.toFloat(), startPoint.y.toFloat())
        path.cubicTo(
            firstControl1.x.toFloat(),
            firstControl1.y.toFloat(),
            firstControl2.x.toFloat(),
            firstControl2.y.toFloat(),
            firstCurveEnd.x.toFloat(),
            firstCurveEnd.y.toFloat()
        )
        path.cubicTo(
            secondControl1.x.toFloat(),
            secondControl1.y.toFloat(),
            secondControl2.x.toFloat(),
            secondControl2.y.toFloat(),
            secondCurveEnd.x.toFloat(),
            secondCurveEnd.y.toFloat()
        )
        // Draw a line to the top right corner
        path.lineTo(viewWidth.toFloat(), 0f)
        // Draw a line to the bottom right corner
        path.lineTo(viewWidth.toFloat(), viewHeight.toFloat())
        // Draw a line to the bottom left corner
        path.lineTo(0f, viewHeight.toFloat())
        // Close the path to form a complete shape
        path.close()
    }
}
