/*
 * Immutable value holder. Each public constructor fills the parts its chart kind uses and leaves
 * the others at 0 or null.
 */
package chartdata;

/**
 * One point or bar of the app's charts: a value at x, or a value with its colour and label
 * (bars and pie slices). The chart views turn these into the chart library's entries.
 */
public class ChartEntry {

	private final float x;
	private final float value;
	private final int color;
	private final String label;

	/**
	 * Point form: color is 0 and label null, so getLabel returns null for these entries.
	 */
	public ChartEntry(float x, float value) {
		this(x, value, 0, null);
	}

	/**
	 * Label form for bars: x and color stay 0.
	 */
	public ChartEntry(float value, String label) {
		this(0f, value, 0, label);
	}

	public ChartEntry(int color, float value, String label) {
		this(0f, value, color, label);
	}

	private ChartEntry(float x, float value, int color, String label) {
		this.x = x;
		this.value = value;
		this.color = color;
		this.label = label;
	}

	public float getX() {
		return x;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}

	public String getLabel() {
		return label;
	}
}
