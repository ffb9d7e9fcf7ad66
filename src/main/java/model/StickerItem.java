/*
 * Immutable description of one share-editor sticker. Each public constructor fills only the fields
 * its kind uses and leaves the rest at 0, null or false, so a layoutRes other than 0 marks a
 * record layout sticker and a non-null bitmap marks a downloaded one.
 */
package model;

import android.graphics.Bitmap;

/**
 * A sticker of the share editor: a drawable, a record layout shown by its icon, or a downloaded
 * reward bitmap. visible is handed to the overlay that the sticker becomes.
 */
public class StickerItem {

	private final int resId;
	private final int layoutRes;
	private final Bitmap bitmap;
	private final boolean visible;
	private final boolean reward;

	/** A record layout sticker, shown in the list by its icon. */
	public StickerItem(int resId, int layoutRes, boolean visible) {
		this(resId, layoutRes, null, visible, false);
	}

	/** A drawable sticker. */
	public StickerItem(int resId, boolean visible) {
		this(resId, 0, null, visible, false);
	}

	/** A downloaded sticker. */
	public StickerItem(Bitmap bitmap, boolean visible, boolean reward) {
		this(0, 0, bitmap, visible, reward);
	}

	/**
	 * Every public constructor leads here. reward can only become true through the
	 * downloaded-sticker constructor.
	 */
	private StickerItem(int resId, int layoutRes, Bitmap bitmap, boolean visible, boolean reward) {
		this.resId = resId;
		this.layoutRes = layoutRes;
		this.bitmap = bitmap;
		this.visible = visible;
		this.reward = reward;
	}

	public int getResId() {
		return resId;
	}

	/** 0 unless this is a record layout sticker. */
	public int getLayoutRes() {
		return layoutRes;
	}

	/** null unless this is a downloaded sticker. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isReward() {
		return reward;
	}
}
