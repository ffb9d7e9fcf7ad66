/*
 * Parcelable photo entry that carries a gallery path and a picked flag, so a selection can be
 * passed between screens. CREATOR is the entry point Android uses to rebuild an item from a
 * Parcel.
 */
package gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the device gallery: its file path and whether it is picked.
 */
public class ImageItem implements Parcelable {

	private final String path;
	/**
	 * Starts false; only toggleSelected changes it after construction.
	 */
	private boolean selected;

	public ImageItem(String path) {
		this.path = path;
	}

	/**
	 * Reads in the order writeToParcel writes, path and then the flag byte; changing one side
	 * alone scrambles the fields.
	 */
	protected ImageItem(Parcel in) {
		path = in.readString();
		selected = in.readByte() != 0;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void toggleSelected() {
		selected = !selected;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeByte((byte) (selected ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel in) {
			return new ImageItem(in);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};
}
