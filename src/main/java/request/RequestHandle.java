/*
 * Lets a screen detach from, or stop, a request it started without knowing how the request runs.
 */
package request;

import androidx.annotation.Nullable;

/**
 * A request that is still running: the screen that started it can drop its listener and cancel it
 * when the screen goes away.
 */
public interface RequestHandle {

    /**
     * Replaces the listener told of the result; null means nobody is told.
     */
    void setListener(@Nullable Object listener);

    void cancel();
}
