/*
 * Immutable holder for a label, count, enabled flag and rank; all are set once by the constructor,
 * whose argument order differs from the field order.
 */
package app.model2;

public class SessionInfo {
	private int rank;
	private int count;
	private String label;
	private boolean enabled;

	public SessionInfo(String label, int count, boolean enabled, int rank) {
		this.label = label;
		this.count = count;
		this.enabled = enabled;
		this.rank = rank;
	}
	
	public int getRank() {		return rank;	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
