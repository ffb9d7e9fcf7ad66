/*
 * Strategy interface collected by ResolverRegistry; implementations map a tag to an int.
 */
package resolver;

import androidx.annotation.NonNull;

/**
 * Turns a tag into a number: resolve gives the tag's own value, resolveFallback the value used
 * when the tag has none.
 */
public interface TagResolver {
    int resolve(@NonNull String tag);

    int resolveFallback(@NonNull String tag);
}
