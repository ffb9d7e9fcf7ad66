// Stand-in for MPAndroidChart (not served here): a marker made of a layout. refreshContent lets a subclass fill
// the views, then measures and lays the layout out; drawAtPoint draws it at the value's pixel plus the offset,
// moved so that it stays inside the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout implements IMarker {
    private WeakReference<Chart<?>> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(Chart<?> chart) {
        chartView = new WeakReference<>(chart);
    }

    public Chart<?> getChartView() {
        return chartView == null ? null : chartView.get();
    }

    @Override
    public MPPointF getOffset() {
        // Always zero here, and there is no setOffset. MPAndroidChart's MarkerView instead returns
        // an offset stored by setOffset, which is zero until it is set.
        return new MPPointF(0f, 0f);
    }

    @Override
    public MPPointF getOffsetForDrawing(float posX, float posY) {
        MPPointF offset = getOffset();
        Chart<?> chart = getChartView();
        if (posX + offset.x < 0) {
            offset.x = -posX;
        } else if (chart != null && posX + getWidth() + offset.x > chart.getWidth()) {
            offset.x = chart.getWidth() - posX - getWidth();
        }
        if (posY + offset.y < 0) {
            offset.y = -posY;
        } else if (chart != null && posY + getHeight() + offset.y > chart.getHeight()) {
            offset.y = chart.getHeight() - posY - getHeight();
        }
        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawAtPoint(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawing(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
