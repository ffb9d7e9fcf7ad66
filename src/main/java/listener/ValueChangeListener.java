/*
 * Generic single-method callback; T is the type of the changed value.
 */
package listener;

/**
 * Callback for a value that the user changed, such as a level picked in a dialog.
 */
public interface ValueChangeListener<T> {
	void onValueChanged(T value);
}
