/*
 * Immutable value handed to GuideAdapter, whose binding reads these package-private fields
 * directly.
 */
package guide.popup;

import android.graphics.drawable.Drawable;

/**
 * One row of a guide list: an image, a title and a description, with optional colour resources
 * for the two texts (0 keeps the row layout's colours).
 */
public class GuideItem {
    final Drawable image;
    final String title;
    final String content;
    final int titleColorRes;
    final int contentColorRes;

    public GuideItem(Drawable image, String title, String content) {
        // The short form passes 0 for both colours.
        this(image, title, content, 0, 0);
    }

    public GuideItem(Drawable image, String title, String content, int titleColorRes, int contentColorRes) {
        this.image = image;
        this.title = title;
        this.content = content;
        this.titleColorRes = titleColorRes;
        this.contentColorRes = contentColorRes;
    }
}
