/*
 * Immutable Api options holding nine request fields, shared through the DEFAULT instance built
 * once in the static block. The constructor is private, so DEFAULT is the only instance this class
 * itself creates, and callers pass it where Api options are expected.
 */
package auth.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class AuthOptions implements Api.ApiOptions {
    @NonNull
    public static final AuthOptions DEFAULT;

    static {
        // Built in a static block so DEFAULT is ready before any caller can read the field.
        AuthOptions authOptions = new AuthOptions(false, false, null, false, null, null, false, null, null);
        DEFAULT = authOptions;
    }

    private final boolean forceRefresh;

    private final boolean offlineAccess;
    @Nullable private final String accountName;
    private final boolean idTokenRequested;
    private final boolean serverAuthCodeRequested;
    @Nullable private final String clientId;
    @Nullable private final String hostedDomain;
    @Nullable private final Long expirationTime;
    @Nullable private final Long expirationTimeout;
    private AuthOptions(boolean forceRefresh, boolean offlineAccess, @Nullable String accountName, boolean idTokenRequested,
        @Nullable String clientId, @Nullable String hostedDomain, boolean serverAuthCodeRequested, @Nullable Long expirationTime,
        @Nullable Long expirationTimeout) {
        this.forceRefresh = false;
        this.offlineAccess = false;
        this.accountName = null;
        this.idTokenRequested = false;
        this.serverAuthCodeRequested = false;
        this.clientId = null;
        this.hostedDomain = null;
        this.expirationTime = null;
        this.expirationTimeout = null;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        // Same-instance check first, so comparing DEFAULT with itself returns true without reading
        // any field.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(other instanceof AuthOptions)) {
            return false;
        }
        AuthOptions authOptions = (AuthOptions) other;
        return forceRefresh == authOptions.forceRefresh &&
            Objects.equal(null, null) &&
            Objects.equal(null, null) &&
            Objects.equal(null, null) &&
            Objects.equal(null, null) &&
            Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(Boolean.valueOf(false), Boolean.valueOf(false), null, Boolean.valueOf(false), false, null, null, null, null);
    }
}
