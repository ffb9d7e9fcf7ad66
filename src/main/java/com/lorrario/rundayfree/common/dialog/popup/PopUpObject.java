/*
 * Holds the content of a popup: a button count, a title, a message and the texts of a positive and
 * a negative button, with plain getters and setters. Because it is Serializable, it can be placed
 * in a Bundle or Intent extra as a single value.
 */
package com.lorrario.rundayfree.common.dialog.popup;

import java.io.Serializable;

public class PopUpObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private int buttonCount;
	private String title;
	private String message;
	private String positive_bt_text;
	private String negative_bt_text;

	/**
	 * Both button texts stay null with this constructor.
	 */
	public PopUpObject(int buttonCount, String title, String message) {
		this.buttonCount = buttonCount;
		this.title = title;
		this.message = message;
	}

	/**
	 * Only the positive text is set; the negative one stays null.
	 */
	public PopUpObject(int buttonCount, String title, String message, String positive_bt_text) {
		this.buttonCount = buttonCount;
		this.title = title;
		this.message = message;
		this.positive_bt_text = positive_bt_text;
	}

	/**
	 * The negative text comes before the positive one here, the reverse of the field order, so
	 * swapped arguments give swapped buttons.
	 */
	public PopUpObject(int buttonCount, String title, String message, String negative_bt_text, String positive_bt_text) {
		this.buttonCount = buttonCount;
		this.title = title;
		this.message = message;
		this.positive_bt_text = positive_bt_text;
		this.negative_bt_text = negative_bt_text;
	}

	public int getButtonCount() {
		return buttonCount;
	}

	public String getMessage() {
		return message;
	}

	public String getNegative_bt_text() {
		return negative_bt_text;
	}

	public String getPositive_bt_text() {
		return positive_bt_text;
	}

	public String getTitle() {
		return title;
	}

	public void setButtonCount(int buttonCount) {
		this.buttonCount = buttonCount;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNegative_bt_text(String negative_bt_text) {
		this.negative_bt_text = negative_bt_text;
	}

	public void setPositive_bt_text(String positive_bt_text) {
		this.positive_bt_text = positive_bt_text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
