/*
 * Declares nothing but a private constructor, so it cannot be instantiated elsewhere.
 */
package annotations;

public final class Utils {
    private Utils() {
        // prevent instantiation
    }
}
