/*
 * Immutable id and text pair; both are set once in the constructor and only read afterwards.
 */
package model;

/**
 * A report reason of a list: its id (1-based, sent with the report) and its text.
 */
public class ReportItem {

	private final int id;
	private final String content;

	public ReportItem(int id, String content) {
		this.id = id;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
