/*
 * Both fields are final and set once in the constructor, so a row never changes after it is built.
 */
package com.lorrario.rundayfree.ui.common.model;

/**
 * A row of a single-choice list: its id and title.
 */
public class CheckObject {

	private final int id;
	private final String title;

	public CheckObject(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
