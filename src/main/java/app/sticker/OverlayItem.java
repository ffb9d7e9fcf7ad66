/*
 * Base class for a movable, rotatable item drawn on a canvas over an image whose position,
 * rotation, zoom and flip come from a shared ImageTransform container. Each draw or hit test first
 * rebuilds the matrix from the container's current state through updateMatrix, then maps the
 * subclass's outline points into canvas space. Those mapped corners drive the selection outline,
 * the two corner icons and the touch tests, which split each rectangle into two triangles for
 * GeometryUtil. Subclasses supply the content, its pixel size, the outline points and the scale.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.transform.ImageTransform;

import geometry.GeometryUtil;

public abstract class OverlayItem {

    protected final Matrix matrix = new Matrix();
    /**
     * Scratch output of mapPoints, overwritten by every draw and hit test, so those calls must not
     * overlap on different threads.
     */
    private final float[] corners = new float[10];
    /**
     * Five x,y points in content pixels; a subclass fills them, and the outline repeats the first
     * point as the fifth.
     */
    protected final float[] sourcePoints = new float[10];
    /**
     * Reused scratch points for the hit tests, so a touch check allocates nothing.
     */
    private final PointF cornerTopLeft = new PointF();
    private final PointF cornerTopRight = new PointF();
    private final PointF cornerBottomLeft = new PointF();
    private final PointF cornerBottomRight = new PointF();
    /**
     * Factor from content pixels to container pixels; subclasses set it in their constructor.
     */
    protected float scale;
    private Bitmap topLeftIcon;
    private Bitmap topRightIcon;
    @NonNull
    private Paint paint = new Paint();
    private boolean visible;
    private boolean selected;
    private boolean movable = true;
    private boolean editable = false;

    @NonNull
    protected final ImageTransform container;

    /**
     * Container width in pixels; it multiplies the container's translation and divides it back in
     * moveCenterTo, so it must be nonzero.
     */
    @IntRange(from = 0)
    protected int column;

    /**
     * Container height in pixels, used like column on the vertical axis.
     */
    @IntRange(from = 0)
    protected int row;

    public OverlayItem(@NonNull ImageTransform container, boolean movable, boolean editable, @IntRange(from = 1) int column, @IntRange(from = 1) int row) {
        this.movable = movable;
        this.editable = editable;
        this.container = container;
        this.column = column;
        this.row = row;
        this.visible = true;
    }

    // Draws the outline of the item and its corner icons
    private void drawHandles(Canvas canvas) {
        matrix.mapPoints(corners, sourcePoints);
        // drawLines reads 4 floats per line, so 8 floats give two lines: from index 0 the top and
        // bottom edges, from index 2 the right and left edges.
        canvas.drawLines(corners, 0, 8, paint);
        canvas.drawLines(corners, 2, 8, paint);
        if (topRightIcon != null) {
            // Each icon is drawn with its center on its mapped corner.
            canvas.drawBitmap(topRightIcon, corners[2] - topRightIcon.getWidth() / 2, corners[3] - topRightIcon.getHeight() / 2, null);
        }
        if (topLeftIcon != null) {
            canvas.drawBitmap(topLeftIcon, corners[0] - topLeftIcon.getWidth() / 2, corners[1] - topLeftIcon.getHeight() / 2, null);
        }
    }

    private boolean isSelected() {
        return selected;
    }

    public PointF getCenter() {
        // The container's translation is stored as a fraction of the container size: with column
        // 1000, translate 0.1 and a 200-pixel-wide item at scale 0.5, the center x is 100 + 50 =
        // 150.
        float dx = container.getTranslateX() * column;
        float dy = container.getTranslateY() * row;
        float cx = dx + getWidth() * scale * 0.5f;
        float cy = dy + getHeight() * scale * 0.5f;
        return new PointF(cx, cy);
    }

    public float getCenterX() {
        float dx = container.getTranslateX() * column;
        return dx + getWidth() * scale * 0.5f;
    }

    public float getCenterY() {
        float dy = container.getTranslateY() * row;
        return dy + getHeight() * scale * 0.5f;
    }

    public final void draw(@NonNull Canvas canvas, @Nullable Paint paint) {

        // Rebuilt first so the content and the handles both use the container's current state.
        updateMatrix();

        canvas.save();

        drawContent(canvas, paint);
        if (isSelected()) {
            // The outline briefly takes the caller's alpha, so fading the item fades its handles
            // too; the outline paint's own alpha is restored after.
            int alpha = this.paint.getAlpha();
            if (paint != null) {
                this.paint.setAlpha(paint.getAlpha());
            }
            drawHandles(canvas);
            this.paint.setAlpha(alpha);
        }

        canvas.restore();

    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the subclass's resources when the item is collected; super.finalize runs
            // even if recycle throws.
            recycle();
        } finally {
            super.finalize();
        }
    }

    public abstract void recycle();

    @NonNull
    public ImageTransform getContainer() {
        return container;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMovable() {
        return movable;
    }

    public void moveCenterTo(PointF center) {
        PointF currentCenter = getCenter();
        // Dividing by column and row turns a pixel offset back into the container's fractional
        // units before it is handed to container.translate.
        float dx = (center.x - currentCenter.x) * 1.0f / column;
        float dy = (center.y - currentCenter.y) * 1.0f / row;
        container.translate(dx, dy);
    }

    public void centerInContainer() {
        // Targets the pixel center of the column by row area.
        moveCenterTo(new PointF(column * 0.5f, row * 0.5f));
    }

    public boolean isTouchingTopLeft(PointF p) {

        Bitmap icon = topLeftIcon;
        if (icon == null) {
            return false;
        }

        updateMatrix();
        matrix.mapPoints(corners, sourcePoints);

        // Builds the icon's box centered on the mapped top-left corner; a 40x40 icon at (100,50)
        // spans (80,30) to (120,70). The box is not rotated with the item.
        cornerTopLeft.x = corners[0] - icon.getWidth() / 2;
        cornerTopLeft.y = corners[1] - icon.getHeight() / 2;
        cornerTopRight.x = cornerTopLeft.x + icon.getWidth();
        cornerTopRight.y = cornerTopLeft.y;
        cornerBottomLeft.x = cornerTopLeft.x;
        cornerBottomLeft.y = cornerTopLeft.y + icon.getHeight();
        cornerBottomRight.x = cornerTopRight.x;
        cornerBottomRight.y = cornerBottomLeft.y;

        // The box is split along one diagonal into two triangles, and a hit in either counts.
        return GeometryUtil.isInTriangle(p, cornerTopLeft, cornerTopRight, cornerBottomLeft)
                || GeometryUtil.isInTriangle(p, cornerTopRight, cornerBottomRight, cornerBottomLeft);
    }

    /**
     * Same test as the top-left icon, centered on the mapped top-right corner from indices 2 and
     * 3.
     */
    public boolean isTouchingTopRight(PointF p) {
        Bitmap icon = topRightIcon;
        if (icon == null) {
            return false;
        }

        updateMatrix();
        matrix.mapPoints(corners, sourcePoints);

        cornerTopLeft.x = corners[2] - icon.getWidth() / 2;
        cornerTopLeft.y = corners[3] - icon.getHeight() / 2;
        cornerTopRight.x = cornerTopLeft.x + icon.getWidth();
        cornerTopRight.y = cornerTopLeft.y;
        cornerBottomLeft.x = cornerTopLeft.x;
        cornerBottomLeft.y = cornerTopLeft.y + icon.getHeight();
        cornerBottomRight.x = cornerTopRight.x;
        cornerBottomRight.y = cornerBottomLeft.y;

        return GeometryUtil.isInTriangle(p, cornerTopLeft, cornerTopRight, cornerBottomLeft)
                || GeometryUtil.isInTriangle(p, cornerTopRight, cornerBottomRight, cornerBottomLeft);
    }

    public boolean isTouchingBody(PointF p) {

        updateMatrix();
        matrix.mapPoints(corners, sourcePoints);

        cornerTopLeft.x = corners[0];
        cornerTopLeft.y = corners[1];
        cornerTopRight.x = corners[2];
        cornerTopRight.y = corners[3];
        // Indices 4 and 5 hold the mapped (width, height) point and 6 and 7 the (0, height) point,
        // so the two triangles split the rotated quad along its diagonal from the origin to
        // (width, height).
        cornerBottomLeft.x = corners[4];
        cornerBottomLeft.y = corners[5];
        cornerBottomRight.x = corners[6];
        cornerBottomRight.y = corners[7];

        return GeometryUtil.isInTriangle(p, cornerTopLeft, cornerTopRight, cornerBottomLeft)
                || GeometryUtil.isInTriangle(p, cornerTopLeft, cornerBottomRight, cornerBottomLeft);
    }


    public void setPaint(@NonNull Paint paint) {
        this.paint = paint;
    }

    public void setTopLeftIcon(Bitmap topLeftIcon) {
        this.topLeftIcon = topLeftIcon;
    }

    public void setTopRightIcon(Bitmap topRightIcon) {
        // A null argument leaves the current icon in place, so this icon cannot be cleared here.
        if (topRightIcon != null) {
            this.topRightIcon = topRightIcon;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    protected void updateMatrix() {

        matrix.reset();

        float dx = container.getTranslateX() * column;
        float dy = container.getTranslateY() * row;
        float cx = dx + getWidth() * scale * 0.5f;
        float cy = dy + getHeight() * scale * 0.5f;
        float r = container.getRotation();
        float sx = container.getScale();
        float sy = container.getScale();

        // A flipped container mirrors horizontally and reverses the rotation
        if (container.isFlipped()) {
            r *= -1;
            sx *= -1;
        }

        // Each pre-call applies before the earlier ones, so a point is first scaled by scale, then
        // moved by (dx, dy), then rotated and container-scaled about the item's center.
        matrix.preScale(sx, sy, cx, cy);
        matrix.preRotate(r, cx, cy);
        matrix.preTranslate(dx, dy);
        matrix.preScale(scale, scale);

    }

    protected abstract void drawContent(@NonNull Canvas canvas, @Nullable Paint paint);

    public abstract int getWidth();

    public abstract int getHeight();
}
