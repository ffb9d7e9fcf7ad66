/*
 * Static holder of resolvers that is never instantiated. The copy-on-write list lets threads
 * register while others iterate, and a resolver registered twice appears twice.
 */
package resolver;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide list of tag resolvers, in the order they were registered.
 */
public final class ResolverRegistry {

    private static final List<TagResolver> resolvers = new CopyOnWriteArrayList<>();

    private ResolverRegistry() {
    }

    public static void register(@NonNull TagResolver resolver) {
        resolvers.add(resolver);
    }
}
