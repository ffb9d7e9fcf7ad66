/*
 * Wraps a bitmap as an overlay item that is placed, rotated and hit-tested by the OverlayItem base
 * class. The constructor fixes the bitmap's fit scale and fills the base class's source outline
 * with the bitmap's corner points, so outline drawing and touch tests work on the real image
 * bounds. drawContent paints the bitmap through the base matrix, optionally tinted, and recycle
 * frees the bitmap's pixels.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.transform.ImageTransform;

public class BitmapOverlay extends OverlayItem {

    @NonNull
    private Bitmap bitmap;
    /**
     * Null means the bitmap is drawn with its own colors; set through setTintColor.
     */
    private Integer tintColor;

    public BitmapOverlay(@NonNull ImageTransform container, @NonNull Bitmap bitmap, boolean movable, boolean editable, @IntRange(from = 1) int column, @IntRange(from = 1) int row) {
        super(container, movable, editable, column, row);

        this.bitmap = bitmap;

        final float width = (float) bitmap.getWidth();
        final float height = (float) bitmap.getHeight();
        // Fits the whole bitmap inside a column by row area while keeping its aspect ratio: a
        // 200x100 bitmap with column 100 and row 100 gives min(0.5, 1.0) = 0.5, so it is drawn at
        // 100x50.
        this.scale = Math.min(column * 1.0f / width, row * 1.0f / height);

        // Corners in order (0,0), (w,0), (w,h), (0,h), then the origin again; index 9 keeps its
        // default 0, which completes that last point.
        sourcePoints[0] = 0f;
        sourcePoints[1] = 0f;
        sourcePoints[2] = width;
        sourcePoints[3] = 0f;
        sourcePoints[4] = width;
        sourcePoints[5] = height;
        sourcePoints[6] = 0f;
        sourcePoints[7] = height;
        sourcePoints[8] = 0f;
    }

    public void setTintColor(Integer color) {
        this.tintColor = color;
    }

    @Override
    public void drawContent(@NonNull Canvas canvas, @Nullable Paint paint) {
        if (tintColor != null) {
            if (paint == null) {
                paint = new Paint();
            }
            // SRC_IN keeps the bitmap's alpha but replaces every visible pixel's color with the
            // tint, so the shape is drawn as a flat silhouette.
            ColorFilter filter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            // A caller-supplied paint keeps this filter after the call.
            paint.setColorFilter(filter);
        }
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public int getHeight() {
        // Unscaled pixel size; the base class multiplies it by scale for layout.
        return bitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public void recycle() {
        // Guards against recycling twice, since recycle is also reached from the base class's
        // finalize.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
