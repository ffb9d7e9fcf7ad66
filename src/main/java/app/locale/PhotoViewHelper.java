/*
 * Final class with a single static hook, onPhotoEvent, taking a PhotoView.PhotoListener; its body
 * is empty.
 */
package app.locale;

import com.lorrario.rundayfree.ui.common.view.component.PhotoView;

public final class PhotoViewHelper {

  public static void onPhotoEvent(PhotoView.PhotoListener listener) {
  }
}
