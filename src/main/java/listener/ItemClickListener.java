/*
 * Generic single-method callback; T is whatever the caller's items are.
 */
package listener;

/**
 * Callback for a tap on an item of a list, a dialog button or another chosen value.
 */
public interface ItemClickListener<T> {
	void onClick(T item);
}
