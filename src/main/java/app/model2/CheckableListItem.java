/*
 * Extends ListItem with a mutable checked flag that starts false and carries no other rules.
 */
package app.model2;

public class CheckableListItem extends ListItem {
	private boolean checked;

	public CheckableListItem(int code, String title) {
		super(code, title);
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
