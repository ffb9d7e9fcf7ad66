/*
 * Generic callback with two notifications, an item action and a click, each carrying a T.
 */
package app.ui.callback2;

public interface ItemActionCallback<T> {
    void onItemAction(T object);
    void onClick(T object);
}
