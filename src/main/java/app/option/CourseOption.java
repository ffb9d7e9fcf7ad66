/*
 * Immutable pair of a display title and an integer code; the constructor sets both, and afterwards
 * they are only read.
 */
package app.option;

/**
 * A choice of a test run's course, such as a grade: its label and the code sent for it.
 */
public class CourseOption {

	private final String title;
	private final int code;

	public CourseOption(String title, int code) {
		this.title = title;
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public int getCode() {
		return code;
	}
}
