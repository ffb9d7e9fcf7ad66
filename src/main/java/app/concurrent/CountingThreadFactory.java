package app.concurrent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.t_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wrapper for a normal thread factory, where threads are named {@code name[count]}, where
 * {@code count} is a 0-based counter.
 */
public class CountingThreadFactory implements ThreadFactory {

    @NonNull
    private final String name;

    private final ThreadFactory delegate = Executors.defaultThreadFactory();
    private final AtomicInteger counter = new AtomicInteger();

    public CountingThreadFactory(@NonNull String name) {
        t_2.l(name, "Name must not be null");
        this.name = name;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable r) {
        Thread t = delegate.newThread(new PriorityRunnable(r, 0));
        // getAndIncrement is atomic, so concurrent calls still get distinct numbers. With name
        // "io", threads are named io[0], io[1], io[2] in creation order.
        t.setName(name + "[" + counter.getAndIncrement() + "]");
        return t;
    }
}
