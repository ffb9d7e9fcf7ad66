/*
 * Listener for a loaded sticker bitmap, load progress in percent, and a reset.
 */
package app.ui.callback;

import android.graphics.Bitmap;

import model.StickerItem;

public interface BitmapCallback {

    void onBitmapLoaded(StickerItem item, Bitmap bitmap);

    void onProgress(int percent);

    void onReset();
}
