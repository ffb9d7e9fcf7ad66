/*
 * Api options type with no fields, used by UnsupportedClientBuilder as its expected options
 * object.
 */
package auth.client;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;

public final class EmptyOptions implements Api.ApiOptions {
    @Override
    public final boolean equals(@Nullable Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
