/*
 * Checks hit-testing for a sticker overlay drawn through an identity ImageTransform. Body touches
 * count anywhere inside the 100x100 bitmap, on either side of its diagonal. Corner icons, once
 * set, catch touches over a square centred on their corner.
 */
package app.sticker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.transform.ImageTransform;

@RunWith(RobolectricTestRunner.class)
public class BitmapOverlayTest {

    /** A 100x100 sticker in a 100x100 editor: drawn 1:1 with its top-left corner at (0, 0). */
    private BitmapOverlay sticker() {
        return new BitmapOverlay(new ImageTransform(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), true, true, 100, 100);
    }

    @Test
    public void touchesHitTheStickerBodyOnBothSidesOfItsDiagonal() {
        BitmapOverlay overlay = sticker();

        // (90, 60) lies above the line y = x and (10, 90) below it, so both triangles of the
        // rectangle are covered; (150, 50) is past the right edge.
        assertTrue(overlay.isTouchingBody(new PointF(90, 60)));
        assertTrue(overlay.isTouchingBody(new PointF(10, 90)));
        assertFalse(overlay.isTouchingBody(new PointF(150, 50)));
    }

    @Test
    public void cornerIconsTakeTouchesOnTheirWholeSquare() {
        BitmapOverlay overlay = sticker();
        overlay.setTopLeftIcon(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        overlay.setTopRightIcon(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        // Each icon is a 20x20 square centred on its corner; the lower right part of the square
        // counts as well as the upper left.
        assertTrue(overlay.isTouchingTopLeft(new PointF(-8, -8)));
        // The top-left square spans -10 to 10 on both axes, so (8, 6) counts and (15, 0) does not.
        assertTrue(overlay.isTouchingTopLeft(new PointF(8, 6)));
        // The top-right icon is centred on (100, 0), so (108, 6) falls in its square.
        assertTrue(overlay.isTouchingTopRight(new PointF(108, 6)));
        assertFalse(overlay.isTouchingTopLeft(new PointF(15, 0)));
    }

    @Test
    public void withoutIconsNoCornerIsTouched() {
        // No icon bitmap has been set, so even the corner point misses.
        assertFalse(sticker().isTouchingTopLeft(new PointF(0, 0)));
    }
}
