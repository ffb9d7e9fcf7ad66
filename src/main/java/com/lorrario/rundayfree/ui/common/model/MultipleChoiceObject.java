/*
 * The title is fixed at construction while checked stays mutable, so a list can tick and untick
 * the same row object.
 */
package com.lorrario.rundayfree.ui.common.model;

/**
 * A row of a multiple-choice list: its title and whether it is ticked.
 */
public class MultipleChoiceObject {

	private final String title;
	private boolean checked;

	public MultipleChoiceObject(String title, boolean checked) {
		this.title = title;
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
