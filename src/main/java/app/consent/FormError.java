/*
 * Holds an error code and a non-null message as final fields, set once in the constructor.
 */
package app.consent;

import androidx.annotation.NonNull;

public class FormError {
    private final int code;
    private final String message;

    public FormError(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }
}
