/*
 * Keeps a list of bitmap overlays and turns raw touches into edits of the selected one.
 * onTouchEvent feeds every event to a scale detector and a gesture detector. Taps change the
 * shared selected field through select, while drags and pinches change only the overlay held in
 * selected. Each change calls invalidate, so onDraw repaints every overlay from getOverlays,
 * bottom first. Subclasses reshape the layer list and decide which overlays can be picked by
 * overriding getOverlays and isSelectable, and every other method goes through those two hooks.
 */
package com.lorrario.rundayfree.ui.app.record.image.edit.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.sticker.BitmapOverlay;

/**
 * A canvas of bitmap overlays that the user moves by dragging and sizes by pinching. A tap
 * selects the overlay under the finger (or clears the selection), a double tap and the end of a
 * touch are reported through {@link MotionViewCallback}.
 */
public class MotionView extends View {

    /**
     * Told when the selection changes, when a selected overlay is double tapped and when a touch on
     * it ends.
     */
    public interface MotionViewCallback {
        void onEntitySelected(@Nullable BitmapOverlay entity);

        void onEntityDoubleTap(@NonNull BitmapOverlay entity);

        void onEntityReleased(@NonNull BitmapOverlay entity);
    }

    /** The freely added stickers, drawn in order, so the last one is on top. */
    protected final List<BitmapOverlay> stickers = new ArrayList<>();

    /**
     * Drags and pinches act only on this overlay. At most one overlay carries the selected flag,
     * because select clears the old one first.
     */
    @Nullable
    protected BitmapOverlay selected;

    @Nullable
    private MotionViewCallback motionViewCallback;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public MotionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on empty space, or only on overlays that isSelectable rejects, finds null
                // and so clears the selection. The first tap of a double tap also arrives here, so
                // the overlay is already selected when onDoubleTap fires.
                select(findEntityAt(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Looks up the overlay itself rather than using selected, and reports only when
                // something is under the finger.
                BitmapOverlay entity = findEntityAt(e.getX(), e.getY());
                if (entity != null && motionViewCallback != null) {
                    motionViewCallback.onEntityDoubleTap(entity);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                BitmapOverlay entity = selected;
                if (entity != null && entity.isMovable()) {
                    PointF center = entity.getCenter();
                    // distanceX and distanceY are the last position minus the new one, so they are
                    // subtracted: a centre at (100, 100) and a finger moved 10 px right gives
                    // distanceX -10 and a new centre at (110, 100).
                    entity.moveCenterTo(new PointF(center.x - distanceX, center.y - distanceY));
                    invalidate();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                BitmapOverlay entity = selected;
                if (entity != null && entity.isMovable()) {
                    // The transform keeps the scale within its own bounds.
                    entity.getContainer().zoom(detector.getScaleFactor() - 1f);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(@Nullable MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    /**
     * Adds a sticker at the transform's starting size, centred and selected.
     */
    public void addSticker(@NonNull BitmapOverlay overlay) {
        // The scale is reset before centring, so an overlay reused from earlier comes back at its
        // starting size. Being appended last, it is drawn on top and is checked first in hit
        // testing.
        overlay.getContainer().setScale(overlay.getContainer().getInitialScale());
        overlay.centerInContainer();
        stickers.add(overlay);
        select(overlay);
    }

    /**
     * All overlays in drawing order, bottom first. Subclasses add their own layers around the
     * stickers.
     */
    protected List<BitmapOverlay> getOverlays() {
        return stickers;
    }

    @Nullable
    protected BitmapOverlay findEntityAt(float x, float y) {
        PointF point = new PointF(x, y);
        List<BitmapOverlay> overlays = getOverlays();
        // Top first: the last drawn overlay takes the touch.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            BitmapOverlay overlay = overlays.get(i);
            // isSelectable lets a subclass make a layer ignore touches, so the touch falls through
            // to the layer beneath or to null.
            if (isSelectable(overlay) && overlay.isTouchingBody(point)) {
                return overlay;
            }
        }
        return null;
    }

    protected boolean isSelectable(@NonNull BitmapOverlay overlay) {
        return true;
    }

    protected void select(@Nullable BitmapOverlay entity) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = entity;
        if (entity != null) {
            entity.setSelected(true);
        }
        if (motionViewCallback != null) {
            // The callback is told on every call, including a null that clears the selection and a
            // repeat of the same overlay.
            motionViewCallback.onEntitySelected(entity);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first, so a pinch and a one-finger
        // drag are recognised from the same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Only ACTION_UP, the last finger lifting, counts, and the overlay reported is whatever is
        // selected at that moment.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && selected != null && motionViewCallback != null) {
            motionViewCallback.onEntityReleased(selected);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (BitmapOverlay overlay : getOverlays()) {
            overlay.draw(canvas, null);
        }
    }

    /**
     * The picture as it is shown, without the selection frame, at the view's size.
     */
    public Bitmap getThumbnailImage() {
        BitmapOverlay wasSelected = selected;
        // The flag is cleared directly rather than through select, so the callback hears nothing
        // and the selection frame is left out of the bitmap.
        if (wasSelected != null) {
            wasSelected.setSelected(false);
        }
        // A view not yet laid out has width or height 0, which Bitmap.createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (BitmapOverlay overlay : getOverlays()) {
            overlay.draw(canvas, null);
        }
        if (wasSelected != null) {
            wasSelected.setSelected(true);
        }
        return bitmap;
    }

    /**
     * Recycles every overlay's bitmap; the view shows nothing afterwards.
     */
    public void release() {
        // Goes through getOverlays, so a subclass's extra layers are recycled too. Only the
        // stickers list is emptied here, and selected is dropped without telling the callback.
        for (BitmapOverlay overlay : getOverlays()) {
            overlay.recycle();
        }
        stickers.clear();
        selected = null;
    }
}
