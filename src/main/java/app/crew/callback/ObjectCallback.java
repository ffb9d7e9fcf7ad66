/*
 * Generic callback that reports success or failure, each with a value of type T.
 */
package app.crew.callback;

public interface ObjectCallback<T> {
    void onSuccess(T object);
    void onFailure(T object);
}
