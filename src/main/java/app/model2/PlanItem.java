/*
 * Immutable pair of a name and its content string, both fixed at construction and only read
 * afterwards.
 */
package app.model2;

/**
 * A row of a plan summary: a label and its value.
 */
public class PlanItem {

	private final String name;
	private final String content;

	public PlanItem(String name, String content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
