package app.model2;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Fields are fixed at construction. Subtitle and icon stay null unless the matching constructor is
 * used. The icon is not serialized and is null on a deserialized item.
 */
public class ListItem implements Serializable {
	private int code;
	private String title;
	private String subtitle;
	private transient Drawable icon;

	public ListItem(int code, String title) {
		this.code = code;
		this.title = title;
	}

	public ListItem(int code, String title, String subtitle) {
		this(code, title);
		this.subtitle = subtitle;
	}

	public ListItem(int code, String title, Drawable icon) {
		this(code, title);
		this.icon = icon;
	}

	public int getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Drawable getIcon() {
		return icon;
	}
}
