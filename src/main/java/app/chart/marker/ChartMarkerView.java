/*
 * Popup marker for MPAndroidChart highlights. refreshContent takes a CandleEntry's high, or any
 * other entry's y, and turns it into text through formatValue, which subclasses override. It puts
 * that text in the layout's tvContent view. getOffset moves the marker left by half its width and
 * up by its full height, so it sits centred above the point.
 */
package app.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.lorrario.rundayfree.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class ChartMarkerView extends MarkerView {

    protected Context context;
    TextView contentView;

    public ChartMarkerView(Context context) {
        super(context, R.layout.view_graph_marker);
        this.context = context;
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Range entries show their high end instead of getY().
        if(e instanceof CandleEntry){
            CandleEntry rangeEntry = (CandleEntry) e;
            contentView.setText(formatValue(rangeEntry.getHigh()));
        }else
            contentView.setText(formatValue(e.getY()));

        super.refreshContent(e, highlight);
    }

    protected String formatValue(float value) {
        // Java's own float-to-string conversion, so a value of 3 shows as "3.0" and 12.5 as
        // "12.5".
        return value+"";
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
