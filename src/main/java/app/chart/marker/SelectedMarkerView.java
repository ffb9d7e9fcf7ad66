/*
 * Marker text on a padded badge background, with an indicator drawable painted centred on the
 * highlighted point. getOffset's zero y puts the text's top at the point, below the indicator. The
 * three-argument constructor sets selected, which pins the text to a given y, and supplies a
 * reference value that is formatted as zero.
 */
package app.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.LocationUtil;

import com.github.mikephil.charting.utils.MPPointF;
import util.DpUtil;

public class SelectedMarkerView extends ChartMarkerView{
    private boolean selected;
    private float selectedOffset;
    private float referenceValue;

    /**
     * Padding goes through DpUtil.dp, so it scales with screen density.
     */
    public SelectedMarkerView(Context context) {
        super(context);
        contentView.setBackground(context.getResources().getDrawable(R.drawable.bg_735fd7_7));
        contentView.setPadding(DpUtil.dp(8),DpUtil.dp(3),DpUtil.dp(8),DpUtil.dp(3));
    }

    public SelectedMarkerView(Context context,float offset,float reference) {
        this(context);
        selected = true;
        selectedOffset = offset;
        referenceValue = reference;
    }

    @Override
    public void drawAtPoint(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawing(posX, posY);

        // Saving here lets restoreToCount undo the translate, so later chart drawing is not
        // shifted.
        int saveId = canvas.save();
        // a fixed vertical position is used when one was given
        float yPos = selected?selectedOffset:posY + offset.y;

        Drawable selectMarker = context.getResources().getDrawable(R.drawable.indicator_select);
        // Raw pixels, not dp: the indicator is a 40 by 40 pixel square centred on the point, and
        // it is drawn before the translate.
        int halfSize = 20;
        selectMarker.setBounds((int)posX - halfSize,(int)posY - halfSize,(int)posX + halfSize,(int)posY + halfSize);
        selectMarker.draw(canvas);
        canvas.translate(posX + offset.x, yPos);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    protected String formatValue(float value) {
        // An exact float match with referenceValue prints as 0. For the one-argument constructor
        // referenceValue stays 0, so this changes nothing there.
        return LocationUtil.formatPaceOrSpeed(false,false,value == referenceValue?0:value);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2),0);
    }
}
