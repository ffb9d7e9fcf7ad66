/*
 * Holds one alarm-list entry: an image given either as a resource id or as a URL, a title, body
 * text, a time string, a new flag and a type code. Fields are set only through the constructors,
 * and all but type are read back through getters.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.alarm;

public class AlarmObject {
	String		imageUrl;
	int			imgResId;
	String		title, content;
	String		time;
	boolean		isNew;
	int			type;

	/**
	 * Resource-image form; imageUrl stays null and type stays 0.
	 */
	public AlarmObject(int imgResId, String title, String content,
			String time, boolean isNew) {
		super();
		this.imgResId = imgResId;
		this.title = title;
		this.content = content;
		this.time = time;
		this.isNew = isNew;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImgResId() {
		return imgResId;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * URL-image form; imgResId and type keep their default 0.
	 */
	public AlarmObject(String imageUrl, String title, String content,
			String time, boolean isNew) {
		super();
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
		this.time = time;
		this.isNew = isNew;
	}

	/**
	 * Same as the URL form, but also records the type code.
	 */
	public AlarmObject(String imageUrl, String title, String content,
			String time, boolean isNew, int type) {
		super();
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
		this.time = time;
		this.isNew = isNew;
		this.type = type;
	}

}
