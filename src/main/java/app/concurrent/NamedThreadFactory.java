/*
 * Creates threads that all carry the same fixed name. Each runnable is wrapped in a
 * PriorityRunnable with value 0 and then handed to the default thread factory, so the default
 * factory's group and daemon settings apply.
 */
package app.concurrent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.t_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Wrapper for a normal thread factory, where threads are named {@code name}.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory delegate = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(@NonNull String name) {
        t_2.l(name, "Name must not be null");
        this.name = name;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable r) {
        Thread t = delegate.newThread(new PriorityRunnable(r, 0));
        t.setName(name);
        return t;
    }
}
