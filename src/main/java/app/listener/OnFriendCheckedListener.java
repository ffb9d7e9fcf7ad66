/*
 * Callback a picker calls with the item and its new state.
 */
package app.listener;

/**
 * Told when a friend's check in a friend picker list changes.
 */
public interface OnFriendCheckedListener<T> {

    void onCheckedChanged(T item, boolean isChecked);
}
